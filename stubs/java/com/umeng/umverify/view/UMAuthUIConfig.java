// Stand-in for the Umeng verify SDK's com.umeng.umverify.view.UMAuthUIConfig: the auth page's
// look; keeps what is set.
package com.umeng.umverify.view;

public class UMAuthUIConfig {
    public String appPrivacyOneName, appPrivacyOneUrl, appPrivacyTwoName, appPrivacyTwoUrl;
    public int appPrivacyBaseColor, appPrivacyColor;
    public boolean switchAccHidden, logBtnToastHidden, lightColor;
    public int webNavTextSize, screenOrientation;
    public String authPageActIn, activityOut, authPageActOut, activityIn;
    public String vendorPrivacyPrefix, vendorPrivacySuffix;
    public String pageBackgroundPath, logoImgPath, logBtnBackgroundPath;

    public static class Builder {
        private final UMAuthUIConfig c = new UMAuthUIConfig();

        public Builder setAppPrivacyOne(String name, String url) {
            c.appPrivacyOneName = name;
            c.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.appPrivacyTwoName = name;
            c.appPrivacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            c.appPrivacyBaseColor = baseColor;
            c.appPrivacyColor = color;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            c.switchAccHidden = hidden;
            return this;
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            c.logBtnToastHidden = hidden;
            return this;
        }

        public Builder setLightColor(boolean light) {
            c.lightColor = light;
            return this;
        }

        public Builder setWebNavTextSize(int size) {
            c.webNavTextSize = size;
            return this;
        }

        public Builder setAuthPageActIn(String authPageIn, String activityOut) {
            c.authPageActIn = authPageIn;
            c.activityOut = activityOut;
            return this;
        }

        public Builder setAuthPageActOut(String activityIn, String authPageOut) {
            c.activityIn = activityIn;
            c.authPageActOut = authPageOut;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            c.vendorPrivacyPrefix = prefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            c.vendorPrivacySuffix = suffix;
            return this;
        }

        public Builder setPageBackgroundPath(String path) {
            c.pageBackgroundPath = path;
            return this;
        }

        public Builder setLogoImgPath(String path) {
            c.logoImgPath = path;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            c.logBtnBackgroundPath = path;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            c.screenOrientation = orientation;
            return this;
        }

        public UMAuthUIConfig create() {
            return c;
        }
    }
}
