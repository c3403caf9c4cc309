/*
 * Base screen for media playback that opens without login, keeps the display awake and makes the
 * status bar transparent when content is set up.
 */
package com.dormevan.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.jaeger.library.StatusBarUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * 页面 沉浸式状态栏，保持屏幕常亮
 *
 */
public class MediaPlayerBaseActivity extends BaseActivity {

    public Map<Integer, View> views6 = new LinkedHashMap<>();

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The flag lasts only while this window is shown, so the screen stays lit during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setTransparent(this);
        setNavigationBarColor2(Color.BLACK);
    }
    
}
