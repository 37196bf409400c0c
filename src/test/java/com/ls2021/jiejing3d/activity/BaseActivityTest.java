/*
 * Tests the request plumbing that activities and pages share. A subclass supplies fetchData and
 * the onSuccess/onFailure hooks, and sendRequest runs the fetch and passes the outcome to one
 * hook. TinyActivity records the threads and outcomes it sees, so the first test can check three
 * things: the fetch runs off the main thread, the hooks run on it, and a thrown HttpException
 * arrives in onFailure. TinyFragment checks lazy loading: of two pages in a MessagePagerAdapter,
 * only the shown one calls loadData.
 */
package com.ls2021.jiejing3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ls2021.jiejing3d.R;
import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import net.rentarex.ScenicPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scenic.BaseFragment;
import pager.MessagePagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Request 1 answers, request 2 fails with an HttpException; the hooks record what reaches them. */
    public static class TinyActivity extends BaseActivity {
        /**
         * One shared instance lets the test check by identity, with assertSame, that the exact
         * exception thrown reaches onFailure as its data.
         */
        static final HttpException FAILURE = new HttpException(503, "down");
        final List<String> calls = new ArrayList<>();
        /**
         * Both threads are written from other threads and read by the test after waitFor. The test
         * compares them with the main looper's thread.
         */
        Thread fetchThread, hookThread;
        Object failureData;

        @Override
        public Object fetchData(int requestId, String arg) throws HttpException {
            fetchThread = Thread.currentThread();
            // Any id other than 2 succeeds, so request 1 yields "reply 1" and the hook records
            // "success 1 reply 1".
            if (requestId == 2) {
                throw FAILURE;
            }
            return "reply " + requestId;
        }

        @Override
        public void onSuccess(int requestId, Object data) {
            hookThread = Thread.currentThread();
            calls.add("success " + requestId + " " + data);
        }

        @Override
        public void onFailure(int requestId, int code, Object data) {
            hookThread = Thread.currentThread();
            calls.add("failure " + requestId + " " + code);
            failureData = data;
        }
    }

    /** A page that sends request 5 from its lazy load and records the reply. */
    public static class TinyFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            // Any existing layout will do, because initViews is empty and the page looks up no
            // views.
            return R.layout.item_loading_end;
        }

        @Override
        public void initViews() {
        }

        @Override
        public void loadData() {
            sendRequest(5);
        }

        @Override
        public Object fetchData(int requestId, String content) {
            return "page " + requestId;
        }

        @Override
        public void onSuccess(int requestId, Object data) {
            calls.add("success " + data);
        }
    }

    @Test
    public void buildHookRunsOffTheMainThreadAndItsHttpExceptionReachesOnFailure() {
        // setup() takes the activity through create, start and resume, and UserApi must be set by
        // the end of that.
        TinyActivity activity = Robolectric.buildActivity(TinyActivity.class).setup().get();
        assertNotNull(activity.UserApi);

        activity.sendRequest(1);
        activity.sendRequest(2);
        // The two replies may arrive in either order, so the checks below use contains rather than
        // positions. The wait ends once both hooks have run.
        TestSupport.waitFor(() -> activity.calls.size() == 2);

        assertTrue(activity.calls.contains("success 1 reply 1"));
        // onFailure receives ScenicPresenter.HTTP_ERROR_CODE as its code, not the exception's own
        // 503. The exception itself arrives as the data argument.
        assertTrue(activity.calls.contains("failure 2 " + ScenicPresenter.HTTP_ERROR_CODE));
        assertSame(TinyActivity.FAILURE, activity.failureData);
        assertNotSame(Looper.getMainLooper().getThread(), activity.fetchThread);
        assertSame(Looper.getMainLooper().getThread(), activity.hookThread);
    }

    @Test
    public void onlyThePageShownInAMessagePagerAdapterLoadsItsData() {
        TinyActivity activity = Robolectric.buildActivity(TinyActivity.class).setup().get();
        TinyFragment shown = new TinyFragment();
        TinyFragment next = new TinyFragment();
        ViewPager pager = new ViewPager(activity);
        // The pager needs a view id so the fragment manager can attach the page fragments to it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new MessagePagerAdapter(activity.getSupportFragmentManager(),
                Arrays.<Fragment>asList(shown, next), new String[]{"a", "b"}));

        TestSupport.waitFor(() -> !shown.calls.isEmpty());
        // The neighbour page is attached by the adapter, yet its calls stay empty: being added
        // does not trigger loadData, only being shown does.
        assertTrue(next.isAdded());
        assertEquals(Arrays.asList("success page 5"), shown.calls);
        assertTrue(next.calls.isEmpty());
        // Page titles come from the string array by position, so page 1 is "b".
        assertEquals("b", pager.getAdapter().getPageTitle(1));
    }
}
