package com.ls2021.jiejing3d;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the open screens and the settings the code reads.
 */
public class ZZApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static ZZApplication instance;
    /**
     * Screens add themselves in their onCreate. Entries stay here until finishAllActivities clears
     * them.
     */
    private final List<Activity> activities = new ArrayList<>();

    /** Set from the switch config at the start; gates login, VIP and update prompts. */
    public static boolean logActivityOrder = false;
    public static String channel = "YOUR_CHANNEL";
    public static String appName = "YOUR_APP_NAME";
    public static String umengAppKey = "YOUR_UMENG_APP_KEY";
    public static String encodedConfig = "YOUR_ENCODED_CONFIG";
    public static String privacyPolicyUrl = "https://privacy.example/privacy";
    public static String userAgreementUrl = "https://privacy.example/user";
    public static String mainPageUrl = "https://privacy.example/help";
    public static String settingsPageUrl = "https://privacy.example/location";
    public static String shareText = "YOUR_SHARE_TEXT";
    public static String emptyText = "";
    public static String region = "";

    public static ZZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Runs once the user has agreed to the privacy policy. The SDKs in use start on first use. */
    public void initSdks() {
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every registered screen that is not already finishing, then empties the list, so a
     * second call does nothing until screens register again.
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
