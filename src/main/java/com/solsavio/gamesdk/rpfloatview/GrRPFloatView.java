/*
 * Shows the red-packet float button as one shared popup window. startFloatView fetches the
 * red-packet config, keeps the show flag and five image URLs, and then calls showFloatView, even
 * on failure. showFloatView builds and places the window on the main thread and starts a tick
 * timer that turns the button dormant after about three seconds. GrRPFloatViewOnTouch receives
 * this window and its handler and reports drags, menu and popup changes, which restart or stop the
 * timer. The notice flag, set by startRedPacketNotice and cleared by GrRPFloatMenuOnClick,
 * switches the image and halts the timer tasks.
 */
package com.solsavio.gamesdk.rpfloatview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @Description: 红包福利按钮
 */
public class GrRPFloatView extends GrFixedPopupWindow {

    private FrameLayout floatView;
    private ImageView awakeImage;
    private ImageView dormantImage;
    private View parentView;
    private GrRPFloatMenuOnClick floatViewOnClick;
    private int screenHeight, screenWidth, parentWidth, parentHeight;
    /**
     * Starts at the left edge and is reset to it on destroy. The two edge constants also serve as
     * the handler's message codes.
     */
    private int position = 10013;
    private final int POSITIONLEFT = 10013;
    private final int POSITIONRIGHT = 10022;
    private String h5_sdk_url = null;
    private boolean isRedPacket = false;
    private boolean isStart = false;
    private View floatLayout;
    private boolean isLandscape;
    private int cnt;

    private static volatile GrRPFloatView instance;

    public boolean isHasNotice() {
        return isHasNotice;
    }

    public void setHasNotice(boolean hasNotice) {
        isHasNotice = hasNotice;
    }

    private boolean isHasNotice;

    public static GrRPFloatView getInstance() {
        if (instance == null) {
            synchronized (GrRPFloatView.class) {
                if (instance == null) {
                    instance = new GrRPFloatView();
                }
            }
        }
        return instance;
    }

    private boolean isFirLogin = true;

    public void startFloatView() {
        SystemService.getInstance().getRedPaket(null, new HttpCallBack() {
            @Override
            public void onResponse(int msgId, Object result) {
                switch (msgId) {
                    // 获取红包配置
                    case 37:
                        // Only when ret is "1" are the flag and URLs replaced. Otherwise the URLs
                        // keep their earlier values (null at first), and the bundled drawables are
                        // shown instead.
                        try {
                            JSONObject jsonObj = new JSONObject((String) result);
                            String ret = jsonObj.getString("ret");
                            if (ret.equals("1")) {
                                JSONObject jsonData = jsonObj.getJSONObject("data");
                                int rpShow = jsonData.getInt("red_show_data");
                                boolean isRpShow = false;
                                // A red_show_data of exactly 1 enables showing; any other value
                                // disables it.
                                if (1 == rpShow) {
                                    isRpShow = true;
                                }
                                GrConnectSDK.getInstance().setRpShow(isRpShow);
                                Log.d("xyy_hb", "rpShow: " + GrConnectSDK.getInstance().isRpShow());

                                JSONObject jsonActivity = jsonData.getJSONObject("activity");

                                wake_up_red_packet = jsonActivity.getString("wake_up_red_packet");
                                notice_red_packet_left = jsonActivity.getString("notice_red_packet_left");
                                notice_red_packet_right = jsonActivity.getString("notice_red_packet_right");
                                dormancy_red_packet_left = jsonActivity.getString("dormancy_red_packet_left");
                                dormancy_red_packet_right = jsonActivity.getString("dormancy_red_packet_right");
                            } else {
                                Log.d("xyy_hb", "ret != 1");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs after a parse failure as well, so the button appears with its
                        // default images.
                        showFloatView();
                        break;
                }
            }

            @Override
            public void onFailure(int msgId, String result) {
                Log.d("xyy_hb", "getRedPaket onFailure");
                showFloatView();
            }
        });
    }

    private void showFloatView() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isStart = false;
                initView();
                startTimer();

            }
        });

    }

    public View getFloatLayout() {
        return floatLayout;
    }

    private String wake_up_red_packet;
    private String notice_red_packet_left;
    private String notice_red_packet_right;
    private String dormancy_red_packet_left;
    private String dormancy_red_packet_right;

    private void initView() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            GrSDK.getInstance().getContext().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Orientation is read from the display size; for example, 2340x1080 counts as
            // landscape.
            isLandscape = dm.widthPixels > dm.heightPixels;

            LayoutInflater inflater = LayoutInflater.from(GrSDK.getInstance().getContext());
            floatLayout = inflater.inflate(GRR.layout.solsavio_service_floatwindow, null, false);

            floatView = floatLayout.findViewById(GRR.id.gr_fl_floatwindows);
            awakeImage = floatLayout.findViewById(GRR.id.gr_img_floatwindows);
            dormantImage = floatLayout.findViewById(GRR.id.gr_img2_floatwindows);
            showAwakeImg(GRR.drawable.solsavio_wake_up_red_packet, wake_up_red_packet);
            parentView = GrSDK.getInstance().getContext().getWindow().getDecorView();
            parentView = ((ViewGroup) parentView).getChildAt(0);
            screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
            screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());
            // Util.getFloatPosition returns percentages of the screen, which are turned into
            // pixels below with multiplication first. For example, {0, 50} on a 1080x2340 screen
            // gives x = 0, y = 1170.
            int[] location = Util.getFloatPosition(GrSDK.getInstance().getContext());
            parentWidth = parentView.getWidth();
            parentHeight = parentView.getHeight();
            floatViewOnClick = new GrRPFloatMenuOnClick(isRedPacket, GrSDK.getInstance().getContext());
            // The touch handler receives this window, the handler and the content-root size, so it
            // can post edge and menu messages back.
            GrRPFloatViewOnTouch.getInstance().setGrFloatViewOntouch(GrSDK.getInstance().getContext(), handler, this,
                    parentWidth, parentHeight);
            floatView.setOnTouchListener(GrRPFloatViewOnTouch.getInstance());
            floatView.setOnClickListener(floatViewOnClick);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setContentView(floatLayout);
            if (!isShowing()) {
                showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, location[0] * screenWidth / 100, location[1] * screenHeight / 100);
                // The same pixel position is recorded in the touch handler as the starting point
                // for dragging.
                GrRPFloatViewOnTouch.getInstance().setRecordPosition(true, location[0] * screenWidth / 100, location[1] * screenHeight / 100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 定时器
     */
    private Timer timer;

    /**
     * 开始定时器
     */
    private void startTimer() {
        // Each start returns the button to its large state in the touch handler before counting
        // begins again.
        GrRPFloatViewOnTouch.getInstance().setIsFloatSmall(false);
        cnt = 0;
        // A cancelled Timer cannot schedule again, so the old one is stopped and a new one is
        // built.
        if (timer != null) {
            timer.cancel();
        }
        GrRPFloatViewOnTouch.getInstance().isStartTimer(true);
        //创建定时器
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // When a notice is active, the task stops at its next tick without counting, so
                // the button never turns dormant while the notice shows.
                if (isHasNotice) {
                    Log.d("xyy_hb", "isHasNotice");
                    cancel();
                    return;
                }
                cnt++;
                // Ticks run 200 ms after start and then every 100 ms. Tick 28 therefore falls at
                // 2900 ms and marks the button small, and tick 30 at 3100 ms switches the image.
                if (cnt == 28) {
                    isFloatViewSmall = true;
                    GrRPFloatViewOnTouch.getInstance().setIsFloatSmall(true);
                }
                if (cnt >= 30) {
                    // Posted to the view because TimerTask runs on the timer thread, while images
                    // and window updates must happen on the main thread.
                    floatView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (position == POSITIONLEFT) {
                                showDormantImg(GRR.drawable.solsavio_dormancy_red_packet_left, dormancy_red_packet_left);
                            } else {
                                showDormantImg(GRR.drawable.solsavio_dormancy_red_packet_right, dormancy_red_packet_right);
                            }

                            if (position == POSITIONRIGHT && !isLandscape) {
                                getContentView().measure(0, 0);
                                // The dormant image shows 80/162 of the content width. For
                                // example, a width of 162 px gives width = 80, so on a 1080 px
                                // screen x = 1000.
                                int width = getContentView().getWidth() * 80 / 162;
                                int x = screenWidth - width;
                                // A content root narrower than the screen by less than a quarter
                                // is used as the right edge. For example, with a 1080 screen, a
                                // parent of 1000 and a width of 80, x = 920; a parent width of 0
                                // keeps the screen edge.
                                if (screenWidth > parentWidth && parentWidth != 0 && screenWidth - parentWidth < screenWidth / 4) {
                                    x = parentWidth - width;
                                }
                                // The y comes from the touch handler's last screen position, and
                                // -1 keeps the current window size.
                                update(x, GrRPFloatViewOnTouch.getInstance().screenY, -1, -1);
                            }
                            // After the first dormant switch the flag is cleared, so later
                            // switches also snap right until initView reads the orientation again.
                            isLandscape = false;
                        }
                    });

                    // Stops this task only, not a timer that a restart made meanwhile.
                    cancel();
                }
            }
        }, 200, 100);
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        // Timer.cancel also drops any ticks still queued, and calling it on an already cancelled
        // timer has no effect.
        if (timer != null) {
            timer.cancel();
        }
        cnt = 0;
    }

    private boolean isFloatViewSmall;
    /**
     * Runs on the main looper, so its image and visibility changes are safe from any thread that
     * posts.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 贴靠左侧 / 右侧
                case POSITIONLEFT:
                case POSITIONRIGHT:
                    BaseApi.getInstance().uploadSDKBehavior(15);
                    position = msg.what;
                    // After the button docks at an edge, it shows the side-specific notice image
                    // while a notice is active, else the wake-up image. The dormancy countdown
                    // then restarts.
                    if (isHasNotice) {
                        if (position == POSITIONLEFT) {
                            showAwakeImg(GRR.drawable.solsavio_notice_red_packet_left, notice_red_packet_left);
                        } else {
                            showAwakeImg(GRR.drawable.solsavio_notice_red_packet_right, notice_red_packet_right);
                        }
                    } else {
                        showAwakeImg(GRR.drawable.solsavio_wake_up_red_packet, wake_up_red_packet);
                    }
                    startTimer();
                    break;
                // 关闭菜单
                case 10017:
                    // Closing the menu restarts the countdown only when the button is still large;
                    // a small button stays dormant until message 10021.
                    if (!isFloatViewSmall) {
                        startTimer();
                    }
                    floatLayout.setVisibility(View.VISIBLE);
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
                    break;
                // 隐藏菜单
                case 10002:
                    floatLayout.setVisibility(View.GONE);
                    break;
                // 弹窗显示
                case 10020:
                    isPopMenuShow = true;
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10024:
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
                    break;
                // 弹窗隐藏
                case 10025:
                    isPopMenuShow = false;
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                // 休眠状态恢复
                case 10021:
                    // Waking from dormancy restores the large image and flags but does not restart
                    // the timer; a later message has to do that.
                    cancelTimer();
                    if (isHasNotice) {
                        if (position == POSITIONLEFT) {
                            showAwakeImg(GRR.drawable.solsavio_notice_red_packet_left, notice_red_packet_left);
                        } else {
                            showAwakeImg(GRR.drawable.solsavio_notice_red_packet_right, notice_red_packet_right);
                        }
                    } else {
                        showAwakeImg(GRR.drawable.solsavio_wake_up_red_packet, wake_up_red_packet);
                    }
                    isFloatViewSmall = false;
                    GrRPFloatViewOnTouch.getInstance().setIsFloatSmall(false);
                    break;
                // 横竖屏切换
                case 10023:
                    cancelTimer();
                    break;
            }
            // This check comes after every message, so a message that restarts the timer while the
            // popup shows is cancelled again at once.
            if (isPopMenuShow) {
                cancelTimer();
            }
            return false;
        }
    });

    private boolean isPopMenuShow;


    public void onDestroyFloatView() {
        // The touch handler is reset and the timer stopped before dismissing, so no queued tick
        // changes a window that is going away.
        GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
        GrRPFloatViewOnTouch.getInstance().onDestory();
        cancelTimer();
        isRedPacket = false;
        position = POSITIONLEFT;
        if (isShowing()) {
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

    private void showAwakeImg(int resId, String path) {
        if (GrSDK.getInstance().getContext() != null) {
            dormantImage.setVisibility(View.GONE);
            awakeImage.setVisibility(View.VISIBLE);
            // The bundled drawable is shown when the URL fails to load, and it is loaded directly
            // when the path is null or empty.
            RequestOptions requestOptions = new RequestOptions().error(resId);
            Glide.with(GrSDK.getInstance().getContext()).load(TextUtils.isEmpty(path) ? resId : path).
                            apply(requestOptions).into(awakeImage);
        }
    }

    private void showDormantImg(int resId, String path) {
        if (GrSDK.getInstance().getContext() != null) {
            awakeImage.setVisibility(View.GONE);
            dormantImage.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions().error(resId);
            Glide.with(GrSDK.getInstance().getContext()).load(TextUtils.isEmpty(path) ? resId : path).
                            apply(requestOptions).into(dormantImage);
        }
    }


    public void startRedPacketNotice() {
        try {
            Log.d("xyy_hb", "startRedPacketNotice");
            // The flag is set before the null check, so a notice that arrives before any view
            // exists still stops the next timer task.
            isHasNotice = true;
            if (floatView == null) {
                return;
            }
            if (position == POSITIONLEFT) {
                showAwakeImg(GRR.drawable.solsavio_notice_red_packet_left, notice_red_packet_left);
            } else {
                showAwakeImg(GRR.drawable.solsavio_notice_red_packet_right, notice_red_packet_right);
            }

            // A new listener replaces the old one, which also resets its click timing.
            floatViewOnClick = new GrRPFloatMenuOnClick(isRedPacket, GrSDK.getInstance().getContext());
            floatView.setOnClickListener(floatViewOnClick);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void startRedPacketDormancy() {
        try {
            Log.d("xyy_hb", "startRedPacketDormancy");
            // Only restarts the countdown; if the notice flag is still set, the first tick cancels
            // it again.
            startTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
