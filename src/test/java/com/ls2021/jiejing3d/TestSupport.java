package com.ls2021.jiejing3d;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.scenic.MineFragment;

/** Shared by the tests: the backend stand-in, and waiting for requests that finish on the main looper. */
public class TestSupport {

    public static void startBackend() {
        backend.BackendStub.start();
    }

    /** Opens the 我的 tab, taps one of its rows and answers the screen that the row starts. */
    public static Intent tapMineRow(int row) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(row).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Polls for at most 10 s of wall-clock time. Each round first runs what background work has
     * posted to the main looper, then tests the condition.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms sleep gives worker threads time to answer before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked failure, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 10 s");
    }
}
