package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ls2021.jiejing3d.TestSupport;
import com.ls2021.jiejing3d.util.network.http.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScenicPresenterTest {

    /** Records each callback; fetchData answers or throws what it is given. */
    static class Recorder implements ResponseCallback {
        final Object answer;
        final List<String> calls = new ArrayList<>();
        Thread loadThread, resultThread;
        Object data;
        int code;

        Recorder(Object answer) {
            this.answer = answer;
        }

        @Override
        public Object fetchData(int requestId, String url) throws HttpException {
            loadThread = Thread.currentThread();
            if (answer instanceof HttpException) throw (HttpException) answer;
            if (answer instanceof RuntimeException) throw (RuntimeException) answer;
            return answer;
        }

        @Override
        public void onSuccess(int requestId, Object data) {
            resultThread = Thread.currentThread();
            calls.add("success " + requestId);
            this.data = data;
        }

        @Override
        public void onFailure(int requestId, int resultCode, Object e) {
            resultThread = Thread.currentThread();
            calls.add("failure " + requestId);
            code = resultCode;
            data = e;
        }
    }

    /** One method: the presenter keeps the first context it is given, so it sees this one. */
    @Test
    public void failureCodesAndDroppedIds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScenicPresenter presenter = ScenicPresenter.getInstance(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder offline = new Recorder("never");
        presenter.requestById(3, offline);
        Recorder dropped = new Recorder("never");
        presenter.requestById(0, dropped);
        TestSupport.waitFor(() -> !offline.calls.isEmpty());
        assertEquals(ScenicPresenter.NO_NETWORK_CODE, offline.code);
        assertNull(offline.loadThread);
        assertNull(offline.data);
        shadowOf(cm).setActiveNetworkInfo(network);

        // threads and the HttpException code are BaseActivityTest's; any other exception:
        Recorder other = new Recorder(new IllegalStateException());
        presenter.requestById(9, other);
        TestSupport.waitFor(() -> !other.calls.isEmpty());
        assertEquals(ScenicPresenter.UNKNOWN_ERROR_CODE, other.code);
        assertTrue(other.data instanceof IllegalStateException);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failure 3][failure 9]", "" + offline.calls + other.calls);
        assertTrue(dropped.calls.isEmpty());
    }
}
