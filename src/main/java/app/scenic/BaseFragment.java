/*
 * Base fragment that inflates a subclass layout, caches view lookups, and runs the subclass's
 * loadData at most once, only after the view exists and the fragment has been marked visible
 * through setUserVisibleHint. onCreateView sets things up in a fixed order: inflate, initViews,
 * mark the view created, build the presenter and API client, then try the lazy load. Requests go
 * through the presenter with this fragment as the ResponseCallback, whose default handlers do
 * nothing until a subclass overrides them.
 */
package app.scenic;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ls2021.jiejing3d.util.network.http.HttpException;

import androidx.annotation.Nullable;

import api.ApiClient;
import net.rentarex.ResponseCallback;
import net.rentarex.ScenicPresenter;

public abstract class BaseFragment extends Fragment implements ResponseCallback {

    public   ApiClient UserApi;
    public ScenicPresenter presenter;

    public Context context;

    private View rootView;
    private boolean userVisible = false;
    private boolean viewCreated = false;
    /**
     * Starts true and is set false right after the first loadData, so later visibility changes or
     * view recreations do not reload.
     */
    public boolean lazyLoadPending = true;
    private SparseArray<View> viewCache;
    /**
     * 说明: 获取当前Fragment的布局ID
     */
    public abstract int getLayoutId();

    /**
     * Returns null until onCreateView has inflated rootView. Found views are kept by id in
     * viewCache. The cast is unchecked, so asking for the wrong view type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(final int id) {
        T mView = null;

        if (null == rootView) {
            return null;
        }

        mView = (T) viewCache.get(id);
        if (mView == null) {
            mView = (T) rootView.findViewById(id);
            viewCache.put(id, mView);
        }
        return mView;
    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 视图已创建且对用户可见时，只加载一次数据
     */
    private void tryLazyLoad() {
        if (lazyLoadPending && userVisible && viewCreated) {
            loadData();

            lazyLoadPending = false;
        }
    }

    public void initPresenter() {
        // Needs an attached activity; otherwise getActivity returns null and the next line throws.
        context = getActivity();
        presenter = ScenicPresenter.getInstance(context.getApplicationContext());
        UserApi = new ApiClient(context);
    }


    public void sendRequest(int requestId) {
        if (presenter != null) {
            presenter.requestById(requestId, this);
        }
    }

    public void sendRequestWithFlag(int requestId, boolean mFlag) {
        if (presenter != null) {
            presenter.postRequest(requestId, mFlag, this);
        }
    }

    public void sendRequestWithType(String type, int requestId) {
        if (presenter != null) {
            presenter.postUrlRequest(type, requestId, this);
        }
    }

    public void releasePresenter() {
        if (presenter != null) {
            presenter.unregister();
        }
    }


    @Override
    public Object fetchData(int requestId, String content) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int requestId, Object data) {

    }

    @Override
    public void onFailure(int requestId, int httpCode, Object errorMsg) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Recreated on each inflation, so views from an earlier root are never returned.
        viewCache = new SparseArray<>();
        initViews();
        viewCreated = true;
        // Must come before tryLazyLoad. loadData sends requests through presenter, and sendRequest
        // silently drops them while presenter is null, yet lazyLoadPending would still be cleared.
        initPresenter();
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before onCreateView. The load then waits until onCreateView calls
        // tryLazyLoad with viewCreated true.
        if (isVisibleToUser) {
            userVisible = true;
            tryLazyLoad();
        } else {
            userVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
