/*
 * Issues one download request through an HTTP client and turns the reply into a DownloadResponse,
 * after first checking the shared response cache for a stored file. execute loops on failures and
 * asks the client's retry handler whether to try again. handleResponse maps status codes: success
 * builds a response carrying the file path and range start, 301 or 302 re-enter execute with a
 * redirect request, and other codes throw HttpException. execute writes url and method before
 * handleResponse reads them, so the two must run in that order.
 */
package download;

import com.lidroid.xutils.exception.HttpException;

import java.io.IOException;
import java.net.UnknownHostException;

import cache.CacheHolder;
import cache.ResponseCache;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import app.net.RedirectHandler;
import app.net.RedirectStrategy;

/**
 * 下载请求<br>
 * 该类只负责发起请求，请求成功则返回{@link DownloadResponse}，否则抛出{@link HttpException}
 */
public class DownloadRequest
{
	private final AbstractHttpClient client;
	private final HttpContext context;

	/**
	 * Byte offset passed to each successful DownloadResponse; it starts from ResponseCache's
	 * default until setRangeStart replaces it.
	 */
	private long rangeStart;
	/**
	 * A field rather than a local, so failures counted inside a redirect's nested execute add to
	 * the outer call's count, and the count carries over to later calls on the same instance.
	 */
	private int retryCount = 0;

	private String method;
	private String url;
	private String filePath;

	private RedirectStrategy redirectHandler;

	public DownloadRequest(AbstractHttpClient client, HttpContext context, String filePath)
	{
		this.client = client;
		this.context = context;
		this.filePath = filePath;
		this.rangeStart = ResponseCache.getDefaultRangeStart();
	}

	/**
	 * Only called from execute, after url and method have been set for the request being handled.
	 */
	private DownloadResponse handleResponse(HttpResponse response) throws HttpException, IOException
	{
		if (response == null) throw new HttpException("response is null");
		StatusLine status = response.getStatusLine();
		int statusCode = status.getStatusCode();
		// Every code below 300 counts as success, for example 200 or 206, and informational 1xx
		// codes fall in here too.
		if (statusCode < 300)
		{
			DownloadResponse res = new DownloadResponse(response, filePath, url, rangeStart);
			res.setMethod(method);
			return res;
		} else if (statusCode == 302 || statusCode == 301)
		{ // Moved Temporarily ||Moved Permanently
			// The default redirect handler is created only when a redirect first arrives and no
			// strategy was set through setRedirectHandler.
			if (redirectHandler == null)
			{
				redirectHandler = new RedirectHandler();
			}
			HttpRequestBase redirectRequest = redirectHandler.buildRedirectRequest(response);
			if (redirectRequest != null)
			{
				// The redirect goes through the whole execute path again, including the cache
				// lookup and retry loop, and overwrites url and method with the redirect target's
				// values.
				return execute(redirectRequest);
			}
			// If no follow-up request can be built, null is returned instead of an exception, so
			// callers of execute must handle a null result.
			return null;
		} else if (statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE)
		{
			throw new HttpException(statusCode, "maybe the file has downloaded completely");
		}
		throw new HttpException(statusCode, status.getReasonPhrase());
	}

	/**
	 * 发起请求
	 */
	public DownloadResponse execute(HttpRequestBase request) throws HttpException
	{
		DownloadResponse response = null;
		// The client's own retry handler decides every retry, so the retry policy is set on the
		// client, not here.
		HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
		boolean retry = true;
		IOException cause = null; //记录上一次失败的原因

		//一直发起请求，直到成功或者重试处理器不再允许重试
		while (retry)
		{
			try
			{
				//获得url，method
				url = request.getURI().toString();
				method = request.getMethod();

				//尝试从缓存中读取
				ResponseCache responseCache = CacheHolder.responseCache;
				// The cache is consulted only for methods it reports as supported; a hit returns a
				// response built from the cached file path with no network call.
				if (responseCache.supportsCache(method))
				{
					String cachedFilePath = responseCache.getCachedFile(url);
					if (cachedFilePath != null)
					{
						response = new DownloadResponse(cachedFilePath);
						return response;
					}
				}

				//下载，处理响应
				HttpResponse httpResponse = client.execute(request, context);

				// An HttpException thrown here is rethrown below without a retry, while an
				// IOException from reading the response is retried like a network failure.
				response = handleResponse(httpResponse);
				return response;
			}
			catch (UnknownHostException e)
			{
				cause = e;
				// The count is incremented before the call, so the first failure is reported as
				// attempt 1, the second as 2, and so on.
				retry = retryHandler.retryRequest(cause, ++retryCount, context);
			} catch (IOException e)
			{
				cause = e;
				retry = retryHandler.retryRequest(cause, ++retryCount, context);
			} catch (NullPointerException e)
			{
				// Failures that are not I/O errors are wrapped in an IOException, keeping the
				// original as its cause, because the retry handler only accepts IOException.
				cause = new IOException(e.getMessage());
				cause.initCause(e);
				retry = retryHandler.retryRequest(cause, ++retryCount, context);
			} catch (HttpException e)
			{
				throw e;
			} catch (Throwable e)
			{
				cause = new IOException(e.getMessage());
				cause.initCause(e);
				retry = retryHandler.retryRequest(cause, ++retryCount, context);
			}
		}

		//请求多次失败
		throw new HttpException(cause);
	}

	public void setRangeStart(long rangeStart)
	{
		this.rangeStart = rangeStart;
	}

	public void setRedirectHandler(RedirectStrategy redirectHandler)
	{
		this.redirectHandler = redirectHandler;
	}
}
