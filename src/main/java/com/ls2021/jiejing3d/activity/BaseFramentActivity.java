package com.ls2021.jiejing3d.activity;

/**
 * Base of MainActivity, the screen that hosts the tab fragments: the same request frame.
 */
public class BaseFramentActivity extends BaseActivity {
}
