package com.ls2021.jiejing3d.activity;

/**
 * The panorama page: the same WebView page as PanoramaWebActivity, showing the "url" extra.
 */
public class VRWebActivity extends PanoramaWebActivity {
}
