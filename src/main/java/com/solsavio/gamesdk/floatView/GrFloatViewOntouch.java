/*
 * Handles touches on the floating button: it drags the button, snaps it to the nearer side on
 * release, and reports what happened by sending message codes to the handler given in
 * setGrFloatViewOntouch. A touch that starts on the shrunken icon only asks for the full icon
 * back. When the session enables the hide button, a long enough drag shows a GrHideFloatView
 * target, and dropping the button on that target destroys the floating view. Positions live in
 * fields shared across events: DOWN records the start, MOVE computes the new place, and UP saves
 * and snaps it.
 */
package com.solsavio.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.rpfloatview.GrHideFloatView;
import com.solsavio.gamesdk.utils.PixelUtil;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;

/**
 * 悬浮窗点击处理
 */
public class GrFloatViewOntouch implements View.OnTouchListener {

	private static GrFloatViewOntouch instance;
	private GrFloatView floatLayout;

	private float mTouchStartX; // 相对于控件的x坐标
	private float mTouchStartY; // 相对于控件的y坐标
	private int recordX, recordY;
	private int screenWidth, screenHeight, screenX;
	/**
	 * Current top of the window; it is public because GrFloatView reads it when it moves the
	 * shrunken icon to the right edge.
	 */
	public int screenY;
	private int lastX, lastY;
	private int dx, dy;
	/**
	 * False for the rest of a gesture that began on the small icon, so the MOVE events of that
	 * gesture do not drag the button; UP sets it back to true.
	 */
	private boolean isSendMsg = true;
	/* 小图标 */
	private boolean isFloatSmall = false;
	/* 判断其他 popwindow 是否显示 */
	private boolean isPopShow = false;
	/**
	 * GrFloatView sets this when its timer starts, so the first MOVE stops the timer exactly once.
	 */
	private boolean isStartTimer = false;
	private boolean isRecordPosition = false;
	/* 悬浮窗位置 */
	private final int POSITIONLEFT = 10013;
	private final int POSITIONRIGHT = 10022;
	private int position = POSITIONLEFT;
	private WeakHandler handler;

	private boolean isHideViewAdd = false;

	public static GrFloatViewOntouch getInstance() {
		if (instance == null) {
			instance = new GrFloatViewOntouch();
		}
		return instance;
	}

	/**
	 * Must run before any touch reaches onTouch, because handler and floatLayout are read there
	 * without a null check.
	 */
	public void setGrFloatViewOntouch(Context context, WeakHandler weakHandler,
			GrFloatView floatView, int parentWidth, int parentHeight) {
		handler = weakHandler;
		floatLayout = floatView;
		screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance()
				.getContext());
		screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance()
				.getContext());
		// 父布局宽（高）小于屏幕时，以父布局为准
		if (screenWidth > screenHeight) {
			if (screenWidth > parentWidth && parentWidth != 0) {
				if (screenWidth - parentWidth < screenWidth / 4)
					screenWidth = parentWidth;
			}
		} else {
			if (screenHeight > parentHeight && parentHeight != 0) {
				screenHeight = parentHeight;
			}
		}
	}

	public void setIsFloatSmall(boolean is) {
		isFloatSmall = is;
	}

	public boolean isRecordPosition() {
		return isRecordPosition;
	}

	/**
	 * A non-zero x means the button starts docked right. recordX/Y keep the first shown position
	 * so that onTouch can restore it after a reset to 0.
	 */
	public void setRecordPosition(boolean is, int x, int y) {
		isRecordPosition = is;
		if (x != 0)
			position = POSITIONRIGHT;
		recordX = x;
		recordY = y;
		screenX = x;
		screenY = y;
		dx = x;
		dy = y;
	}

	public void setIsPopShow(boolean is) {
		isPopShow = is;
	}

	/**
	 * Compares the button's on-screen x with half the width. Left snaps to x 0; right snaps to
	 * screenWidth minus the content height. The result is saved as "x|y" under
	 * solsavio_float_location, and msg.what is set to the side.
	 */
	private Message floatViewToGo(View v, MotionEvent event, Message msg) {
		int rightX = 0;
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		if (location[0] < (screenWidth >> 1)) {
			screenX = 0;
			floatLayout.update(screenX, screenY, -1, -1);
			SPUtil.share("solsavio_float_location", screenX + "|" + screenY);
			msg.what = POSITIONLEFT;
			position = POSITIONLEFT;
		} else {
			screenX = screenWidth;
			floatLayout.getContentView().measure(0, 0);
			int height = floatLayout.getContentView().getHeight();
			rightX = screenX - height;
			floatLayout.update(rightX, screenY, -1, -1);
			SPUtil.share("solsavio_float_location", rightX + "|" + screenY);
			msg.what = POSITIONRIGHT;
			position = POSITIONRIGHT;
		}
		return msg;
	}

	public void isFloatHint(boolean isTouch, int code) {
		// 发送事件到 handler
		if (handler != null) {
			Message msg = new Message();
			msg.obj = isTouch;
			msg.what = code;
			handler.sendMessage(msg);
		}
	}

	public void isStartTimer(boolean is) {
		isStartTimer = is;
	}

	// 判断图标距离隐藏图标的距离
	private boolean isFloatViewInHide() {
		// True when PixelUtil.getViewDistance is at most the hide target's measured width; false
		// when either view is absent.
		View floatLayoutView = GrFloatView.getInstance().getFloatLayout();
		if (floatLayoutView != null && GrHideFloatView.getInstance().getFloatView() != null) {
			double distance = PixelUtil.getViewDistance(GrFloatView
					.getInstance().getFloatLayout(), GrHideFloatView
					.getInstance().getFloatView());
			if (distance <= GrHideFloatView.getInstance().getFloatView()
					.getMeasuredWidth()) {
				return true;
			}
		}
		return false;
	}

	// 判断小图标是否进行移动
	private boolean isMovingDistance(MotionEvent event) {
		// Only horizontal movement counts: more than 50 px of raw x since DOWN.
		if (Math.abs((int) event.getRawX() - lastX) > 50)
			return true;
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true consumes the DOWN, so a press on the small icon does not produce a
			// click on the view.
			if (isFloatSmall) {
				// 小图标模式下，还原成大图标
				Message msg2 = new Message();
				msg2.what = 10021;
				msg2.obj = false;
				handler.sendMessage(msg2);
				isSendMsg = false;
				return true;
			} else {
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// 悬浮球停掉计数
			if (isStartTimer) {
				Message msg = new Message();
				msg.what = 10023;
				handler.sendMessage(msg);
				isStartTimer = false;
			}

			// The timer stop above still runs for gestures that started on the small icon.
			if (!isSendMsg) {
				return false;
			}

			if (GrBaseInfo.getInstance().getSessionObj().getHide_red_button() == 1) {
				if (!isHideViewAdd && isMovingDistance(event)) {
					isHideViewAdd = true;
					GrHideFloatView.getInstance().startFloatView();
				}
				if (isHideViewAdd) {
					if (isFloatViewInHide()) {// 图标距离隐藏图标足够近
						// 显示大的图标
						GrHideFloatView.getInstance().showHideImg(
								GRR.drawable.solsavio_float_hide_big);
					} else
						GrHideFloatView.getInstance().showHideImg(
								GRR.drawable.solsavio_float_hide_small);
				}
			}

			if (isPopShow) {
				return false;
			}

			if (isRecordPosition) {
				// 如果 ACTION_DOWN 事件 x,y值都为 0，左右（x轴）位置校验
				if (lastX != 0 && screenX == 0
						&& position == POSITIONRIGHT && recordX != 0) {
					screenX = recordX;
					recordX = 0;
				}
				// 上下（y轴）位置校验
				if (lastY != 0 && screenY == 0 && recordY != 0) {
					screenY = recordY;
					recordY = 0;
				}
			}
			// dx keeps the finger's offset inside the view. dy adds the vertical drag to the
			// stored top: screenY 400, DOWN at raw y 500 and MOVE at 560 give dy 460.
			dx = (int) (event.getRawX() - mTouchStartX);
			dy = (int) event.getRawY() - lastY + screenY;
			// Android 7.0 以上限制不超出屏幕边界
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				floatLayout.getContentView().measure(0, 0);
				int height = floatLayout.getContentView().getHeight();
				// 横屏情况
				if (screenWidth > screenHeight) {
					if (dx > (screenWidth - height)) {
						dx = screenWidth - height;
					}
					// 竖屏情况
				} else {
					if (dy > (screenHeight - height)) {
						dy = screenHeight - height;
					}
				}
			}
			floatLayout.update(dx, dy, -1, -1);
			break;
		case MotionEvent.ACTION_UP:
			if (GrBaseInfo.getInstance().getSessionObj().getHide_red_button() == 1) {
				if (GrFloatView.getInstance() != null
						&& isFloatViewInHide()) {
					GrFloatView.getInstance().onDestroyFloatView();
				}
				if (GrHideFloatView.getInstance() != null && isHideViewAdd) {
					isHideViewAdd = false;
					GrHideFloatView.getInstance().onDestroyFloatView();
				}
			}
			isSendMsg = true;
			// The last computed dy becomes the new top; a release with no MOVE reuses the dy from
			// an earlier drag.
			screenY = dy;
			// 判断图标位置是否移动 ,如果起始位置和抬起位置小于 10 就认为是点击事件
			Message msg = floatViewToGo(v, event, new Message());
			if (Math.abs((int) event.getRawX() - lastX) < 10
					&& Math.abs((int) event.getRawY() - lastY) < 10) {
				msg.obj = false;
				handler.sendMessage(msg);
				return false;
			}
			// 调用 handler 发送数据
			msg.obj = true;
			handler.sendMessage(msg);
			return true;
		}
		return false;
	}

	/**
	 * Zeroes only the positions. isRecordPosition, recordX and recordY stay set, so the next drag
	 * can restore the recorded place.
	 */
	public void onDestory() {
		lastX = 0;
		lastY = 0;
		dx = 0;
		dy = 0;
		screenX = 0;
		screenY = 0;
	}
}
