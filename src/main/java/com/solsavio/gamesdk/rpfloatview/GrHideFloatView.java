/*
 * Shows a small image in a popup window over the SDK's current Activity, kept as one shared
 * instance. startFloatView posts initView to the main thread. initView inflates the layout, loads
 * the image into floatView through Glide, and shows the window near the centre of the content
 * view. onDestroyFloatView dismisses the window, except while its host Activity is finishing or
 * destroyed.
 */
package com.solsavio.gamesdk.rpfloatview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

/**
 * @Description: 隐藏红包福利按钮
 */
public class GrHideFloatView extends GrFixedPopupWindow {

    private ImageView floatView;
    private View parentView;
    private boolean isShow;
    private int screenHeight, screenWidth;
    private View floatLayout;
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile GrHideFloatView instance;

    public static GrHideFloatView getInstance() {
        if (instance == null) {
            synchronized (GrHideFloatView.class) {
                if (instance == null) {
                    instance = new GrHideFloatView();
                }
            }
        }
        return instance;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void startFloatView() {
        showFloatView();
    }

    private void showFloatView() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });

    }

    public View getFloatView(){
        return floatView;
    }

    /**
     * 设置添加屏幕的特殊布局参数
     */
    private void initView() {
        try {

            LayoutInflater inflater = LayoutInflater.from(GrSDK.getInstance().getContext());
            // Inflated without a parent, so the root's XML layout params are dropped and the
            // WRAP_CONTENT sizes set below decide the popup size.
            floatLayout =  inflater.inflate(GRR.layout.solsavio_service_floatwindow_hide, null, false);

            floatView = floatLayout.findViewById(GRR.id.solsavio_img_floatwindows_hide);
            // floatView must be assigned before this call, because showHideImg loads into that
            // field.
            showHideImg(GRR.drawable.solsavio_float_hide_small);
            parentView = GrSDK.getInstance().getContext().getWindow().getDecorView();
            // The first child of the decor view (the content root) is only the anchor whose window
            // token showAtLocation needs.
            parentView = ((ViewGroup) parentView).getChildAt(0);
            screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
            screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setContentView(floatLayout);

            if (!isShowing()) {
                // The offsets are 1% of the screen in each axis from centre; for example, a
                // 1080x2340 screen gives x = 10, y = 23. The isShowing check stops a repeated
                // start from showing the window a second time.
                showAtLocation(parentView, Gravity.CENTER, screenWidth / 100, screenHeight / 100);
            }
        } catch (Exception ex) {
            // Any failure here, such as a missing context or view, is only printed and the window
            // stays hidden.
            ex.printStackTrace();
        }
    }

    /**
     * Skipped when the SDK context is null. Otherwise floatView must already be inflated.
     */
    public void showHideImg(int resId) {
        if (GrSDK.getInstance().getContext() !=null){
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(GrSDK.getInstance().getContext()).load(resId).
                            apply(requestOptions).into(floatView);
        }
    }


    public void onDestroyFloatView() {
        if (isShowing()) {
            // The content view's context is unwrapped to its base context, so the window can tell
            // whether it belongs to an Activity. A finishing or destroyed Activity skips dismiss;
            // any non-Activity base context dismisses directly.
            ContextWrapper contextWrapper = (ContextWrapper) getContentView().getContext();
            Context context = contextWrapper.getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

}
