// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: the project's own
// app.net.HttpCallback is this callback (start, loading progress at its rate, success, failure).
package com.lidroid.xutils.http.callback;

import app.net.HttpCallback;

public abstract class RequestCallBack<T> extends HttpCallback<T> {
}
