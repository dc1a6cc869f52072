/*
 * Shows a draggable floating button as one shared popup window over the game activity, and shrinks
 * it to an edge icon when it is left idle. startFloatView inflates the layout and places it from a
 * saved position. It then hands the main-thread handler to the GrFloatViewOntouch singleton, which
 * reports drags, docking and menu state back as message codes. Those messages start or stop a 100
 * ms timer whose ticks first mark the button small and then swap in the edge-icon drawable.
 * startRedPacketModel picks the normal or red-packet look once per start, and onDestroyFloatView
 * tears the button down.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

/**
 * UI
 */
public class GrFloatView extends GrFixedPopupWindow {

	/**
	 * volatile together with the double-checked lock in getInstance, so another thread never sees
	 * a partly built instance.
	 */
	private static volatile GrFloatView instance;
	private View floatLayout;
	private int screenWidth, screenHeight;
	private ImageButton floatView;
	private int parentWidth;
	private int parentHeight;
	/* 悬浮窗位置 */
	private final int POSITIONLEFT = 10013;
	private final int POSITIONRIGHT = 10022;
	/**
	 * Docking side. initView sets it to POSITIONRIGHT when the stored x is non-zero, and later the
	 * docking messages set it; only POSITIONRIGHT changes where the shrunken icon is moved.
	 */
	private int position = POSITIONLEFT;
	/* 计时器 判断是否显示小图标 */
	private int cnt;
	private Timer timer;
	/**
	 * True from tick 28 until a 10021 message restores the full icon; while it is true, a 10017
	 * show message does not restart the timer.
	 */
	private boolean isFloatViewSmall;
	/* 判断内部其他布局是否显示 */
	private boolean isPopMenuShow;
	private View parentView;
	private GrFloatMenuOnClick floatViewOnClick;
	private String red_packet_url = null;
	private boolean isRedPacket = false;
	/**
	 * Set once startRedPacketModel has chosen the drawable; startFloatView clears it so the choice
	 * is made again for each new start.
	 */
	private boolean isStart = false;
	/**
	 * Runs on the main looper, so the view changes made for each code sent by the touch listener
	 * happen on the UI thread.
	 */
	private WeakHandler handler = new WeakHandler(Looper.getMainLooper(),
			new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					// 开启计时器并显示悬浮窗
					case 10017:
						if (!isFloatViewSmall) {
							startTimer();
						}
						floatLayout.setVisibility(View.VISIBLE);
						GrFloatViewOntouch.getInstance().setIsPopShow(false);
						break;
					// 停止计时
					case 10023:
						cancelTimer();
						break;
					// 弹出菜单显示
					case 10020:
						isPopMenuShow = true;
						GrFloatViewOntouch.getInstance().setIsPopShow(true);
						cancelTimer();
						break;
					case 10024:
						GrFloatViewOntouch.getInstance().setIsPopShow(false);
						break;
					// 弹出菜单关闭
					case 10025:
						isPopMenuShow = false;
						GrFloatViewOntouch.getInstance().setIsPopShow(false);
						startTimer();
						break;
					// 小图标还原成大图标
					case 10021:
						cancelTimer();
						if (isRedPacket) {
							floatView
									.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket);
						} else {
							floatView
									.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn);
						}
						isFloatViewSmall = false;
						GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
						startTimer();
						break;
					// 停靠右侧
					case POSITIONRIGHT:
						BaseApi.getInstance().uploadSDKBehavior(15);
						position = msg.what;
						startTimer();
						break;
					// 停靠左侧
					case POSITIONLEFT:
						BaseApi.getInstance().uploadSDKBehavior(15);
						position = msg.what;
						startTimer();
						break;
					// 隐藏悬浮窗
					case 10002:
						floatLayout.setVisibility(View.GONE);
						break;
					}
					// The docking and restore cases restart the timer; this stops it again while
					// the popup menu is open.
					if (isPopMenuShow) {
						cancelTimer();
					}
					return false;
				}
			});
	private boolean isFirLogin = true;

	public static GrFloatView getInstance() {
		if (instance == null) {
			synchronized (GrFloatView.class) {
				if (instance == null) {
					instance = new GrFloatView();
				}
			}
		}
		return instance;
	}

	/**
	 * initView must build and show the window before the timer starts, because the timer's ticks
	 * use floatView.
	 */
	public void startFloatView() {
		isStart = false;
		initView();
		startTimer();
	}

	/* 获取悬浮窗 view 对象 */
	public View getFloatLayout() {
		return floatLayout;
	}

	/**
	 * Does nothing until initView has set floatView, and runs only once per start. A missing or
	 * empty red packet URL selects the normal drawables, and the small flag selects the edge
	 * variant. The click listener is rebuilt because GrFloatMenuOnClick takes the red packet flag
	 * when it is constructed.
	 */
	public void startRedPacketModel() {
		try {
			if (floatView == null) {
				return;
			}
			if (!isStart) {
				LoginReturn loginResponse = GrBaseInfo.getInstance()
						.getSessionObj();
				if (loginResponse != null) {
					red_packet_url = loginResponse.getRed_packet_url() == null ? ""
							: loginResponse.getRed_packet_url();
				} else {
					red_packet_url = "";
				}
				if (!"".equals(red_packet_url)) {
					if (isFloatViewSmall) {
						floatView
								.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket_left);
					} else {
						floatView
								.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket);
					}
					isRedPacket = true;
				} else {
					if (isFloatViewSmall) {
						floatView
								.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn_left);
					} else {
						floatView
								.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn);
					}
					isRedPacket = false;
				}
				floatViewOnClick = new GrFloatMenuOnClick(isRedPacket, GrSDK
						.getInstance().getContext());
				floatView.setOnClickListener(floatViewOnClick);
				isStart = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		try {
			floatLayout = LayoutInflater.from(GrSDK.getInstance().getContext())
					.inflate(GrR.layout.gr_service_floatwindow, null, false);
			floatView = floatLayout
					.findViewById(GrR.id.img_floatwindows);
			// 可以在哪个view上显示
			parentView = ((ViewGroup) GrSDK.getInstance().getContext()
					.getWindow().getDecorView()).getChildAt(0);
			// 获取屏幕的宽度和高度
			screenWidth = ScreenUtils
					.getScreenWidth(GrSDK.getInstance().getContext());
			screenHeight = ScreenUtils
					.getScreenHeight(GrSDK.getInstance().getContext());
			/* 获取存储 SP 中的值 */
			int[] location = Util
					.getFloatPosition(GrSDK.getInstance().getContext());
			// Stored values are used as percentages of the screen size: location {100, 40} on a
			// 1080x1920 screen shows the button at (1080, 768), and the non-zero x docks it right.
			if (location[0] != 0)
				position = POSITIONRIGHT;
			parentWidth = parentView.getWidth();
			parentHeight = parentView.getHeight();
			floatViewOnClick = new GrFloatMenuOnClick(isRedPacket, GrSDK
					.getInstance().getContext());
			// 给 UI 设置事件监听
			GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(
					GrSDK.getInstance().getContext(), handler, this,
					parentWidth, parentHeight);

			floatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
			floatView.setOnClickListener(floatViewOnClick);
			floatView.setTag(false);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setContentView(floatLayout);
			// Only the first show records the starting position with the touch listener, so drags
			// start from that position.
			if (!isShowing()) {
				showAtLocation(parentView, Gravity.LEFT | Gravity.TOP,
						location[0] * screenWidth / 100, location[1]
								* screenHeight / 100);
				GrFloatViewOntouch.getInstance().setRecordPosition(true,
						location[0] * screenWidth / 100, location[1]
								* screenHeight / 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 开启计时器 */
	private void startTimer() {
		GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
		cnt = 0;
		if (timer != null) {
			timer.cancel();
		}
		GrFloatViewOntouch.getInstance().isStartTimer(true);
		timer = new Timer();
		// Fires at once and then every 100 ms. Tick 1 runs at 0 ms, so cnt reaches 28 at about 2.7
		// s and 30 at about 2.9 s.
		timer.schedule(new TimerTask() {
			public void run() {
				cnt++;
				// 判断时间
				if (cnt == 28) {
					isFloatViewSmall = true;
					GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
				}
				// 小图标隐藏时间
				if (cnt >= 30) {
					// post moves the drawable swap and update onto the UI thread, because
					// TimerTask runs on the Timer's own thread.
					floatView.post(new Runnable() {
						public void run() {
							if (isRedPacket) {
								floatView
										.setBackgroundResource(GrR.drawable.solsavio_toolbar_redpacket_left);
							} else {
								floatView
										.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn_left);
							}
							if (position == POSITIONRIGHT) {
								getContentView().measure(0, 0);
								// Only 80/162 of the content width stays on screen: a 162 px wide
								// view gives width 80 and x = screenWidth - 80. A parent narrower
								// than the screen by less than a quarter uses the parent's right
								// edge instead. The vertical position comes from the touch
								// listener.
								int width = getContentView().getWidth() * 80 / 162;
								int x = screenWidth - width;
								if (screenWidth > parentWidth
										&& parentWidth != 0) {
									if (screenWidth - parentWidth < screenWidth / 4)
										x = parentWidth - width;
								}
								update(x, GrFloatViewOntouch.getInstance().screenY, -1, -1);
							}
						}
					});
					// Stops this task only, not a timer that a restart made meanwhile.
					cancel();
				}
			}
		}, 0, 100);
	}

	/**
	 * Cancelling a Timer drops its scheduled task; cnt is reset so the next start counts from
	 * zero.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		cnt = 0;
	}

	/**
	 * Clears the listener state and the timer first. The window is dismissed only when its base
	 * context is not an Activity that is finishing or destroyed.
	 */
	public void onDestroyFloatView() {
		GrFloatViewOntouch.getInstance().setIsPopShow(false);
		GrFloatViewOntouch.getInstance().onDestory();
		cancelTimer();
		isRedPacket = false;
		if (isShowing()) {
			Context context = ((ContextWrapper) getContentView().getContext())
					.getBaseContext();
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
