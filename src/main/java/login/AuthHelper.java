/*
 * Lifecycle contract for an auth page: setup, resume, release.
 */
package login;

public interface AuthHelper {
    /**
     * 配置授权页的界面与监听
     */
    void setup();

    void onResume();

    void release();
}
