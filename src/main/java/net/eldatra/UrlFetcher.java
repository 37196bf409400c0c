/*
 * Picks a source from the url's prefix, a local file path, an app asset or a network URL, copies
 * it into the caller's stream in 4096-byte chunks while reporting progress, and returns when the
 * result expires.
 */
package net.eldatra;

import util.ErrorLogger;
import app.util.IoUtils;
import app.util.NetworkPolicy;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import cache.ResponseCache;

public class UrlFetcher extends Fetcher {

    @Override
    public long load(String url, OutputStream os, ResponseCache.ProgressRequest<?> request) {
        // A missing or cancelled request, or one without a target, yields -1 before anything is
        // opened.
        if (request == null || request.isCanceled() || request.getTarget() == null) {
            return -1;
        }
        long expireTime = -1;
        BufferedInputStream bufferedInputStream = null;
        NetworkPolicy.check();
        try {
            long total = 0;
            //本地文件
            if (url.startsWith("/")) {
                FileInputStream fis = new FileInputStream(url);
                // available() stands in for the total size reported to progress.
                total = fis.available();
                bufferedInputStream = new BufferedInputStream(fis);
                expireTime = System.currentTimeMillis() + getMaxAge();//添加过期时间
            }//asset文件
            else if(url.startsWith("assets/")){
                // substring(7) strips the "assets/" prefix, so "assets/img/a.png" opens
                // "img/a.png".
                InputStream is = getContext().getAssets().open(url.substring(7,url.length()));
                total = is.available();
                bufferedInputStream = new BufferedInputStream(is);
                expireTime = Long.MAX_VALUE;//永久存在缓存中
            }
            //网络加载
            else {
                URLConnection urlConnection = new URL(url).openConnection();
                //添加连接超时时间
                urlConnection.setConnectTimeout(getConnectTimeout());
                //添加读取超时时间
                urlConnection.setReadTimeout(getReadTimeout());
                total = urlConnection.getContentLength();
                bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
                // getExpiration gives 0 when the server sends no expiry, which is below the
                // current time, so maxAge from now is used instead.
                expireTime = urlConnection.getExpiration();//服务器给出的过期时间
                if (expireTime < System.currentTimeMillis()) {
                    expireTime = System.currentTimeMillis() + getMaxAge();
                }
            }
            if (request.isCanceled() || request.getTarget() == null) {
                return -1;
            }
            byte[] bytes = new byte[4096];
            long loaded = 0;
            int len;
            while ((len = bufferedInputStream.read(bytes)) != -1) {
                os.write(bytes, 0, len);
                loaded += len;
                // Cancelling mid-copy returns -1 with the bytes already written left in os.
                if (request.isCanceled() || request.getTarget() == null) {
                    return -1;
                }
                request.updateProgress(total, loaded);//进度更新
            }
            os.flush();
        } catch (Throwable e) {
            ErrorLogger.log(e.getMessage(), e);
            return -1;
        } finally {
            // Only the input is closed; os stays open for its owner.
            IoUtils.closeQuietly(bufferedInputStream);
        }
        return expireTime;
    }
}
