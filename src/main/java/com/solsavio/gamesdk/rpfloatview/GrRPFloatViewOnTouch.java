/*
 * Drags a floating button around the screen. On release it snaps the button to the left or right
 * edge, saves that spot with SPUtil and reports the outcome to a WeakHandler.
 * setGrFloatViewOntouch must run before touches arrive, because it supplies the handler, the
 * GrRPFloatView to move and the screen bounds used for clamping and for choosing a side.
 * ACTION_DOWN records where the finger landed, ACTION_MOVE moves the view by the finger's raw
 * travel, and ACTION_UP snaps it and decides whether the gesture was a tap. When the session's
 * hide_red_button flag is 1, a drag also shows GrHideFloatView as a drop target, and releasing
 * over it destroys the floating view.
 */
package com.solsavio.gamesdk.rpfloatview;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.utils.PixelUtil;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;

@SuppressWarnings({"all"})
public class GrRPFloatViewOnTouch implements View.OnTouchListener {


	private GrRPFloatView floatLayout;

	// Created on the first getInstance call and shared after that; the constructor is public, so
	// any instance built with new keeps its own separate state.
	private static GrRPFloatViewOnTouch instance;
	private WeakHandler handler;
	private int screenWidth;
	private int screenHeight;
	private boolean isFloatSmall = false; // 是否是小的悬浮按钮
	private boolean isPopShow = false;
	private boolean isStartTimer = false;

	// Resting Y of the view. It is set from dy on each release, and during a drag the finger's
	// vertical travel is added to it.
	public int screenY;

	private boolean isRecordPosition = false;
	private int recordX;
	private int recordY;

	private int dx;
	private int dy;
	private int screenX;

	private boolean isMove = false;

	// These side codes also serve as the Message.what sent on release. position starts on the left
	// and switches to the right when a nonzero recorded x is restored.
	private final int POSITIONLEFT = 10013;
	private final int POSITIONRIGHT = 10022;
	private int position = POSITIONLEFT;
	private boolean isHideViewAdd = false;


	public static GrRPFloatViewOnTouch getInstance(){
		if (instance == null) {
			instance = new GrRPFloatViewOnTouch();
		}
		return instance;
	}

	public GrRPFloatViewOnTouch() {

	}


	// The passed width and height replace the measured screen size only in limited cases. In
	// landscape, width is used if it is nonzero, smaller than the screen and less than a quarter
	// narrower: with a screen of 2400, width 2000 differs by 400 < 600 and is used, while 1600
	// differs by 800 and is ignored. In portrait, any nonzero height smaller than the screen is
	// used.
	public void setGrFloatViewOntouch(Context context, WeakHandler handler, GrRPFloatView grFloatView,
	                                  int width, int height) {
		this.handler = handler;
		this.floatLayout = grFloatView;

		screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
		screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());

		if (screenWidth > screenHeight) {
			if (screenWidth > width && width != 0){
				if (screenWidth - width < screenWidth / 4) {
					screenWidth = width;
				}
			}
		} else {
			if (screenHeight > height && height != 0){
				screenHeight = height;
			}
		}

	}

	// 是否是小悬浮按钮
	public void setIsFloatSmall(boolean flag) {
		isFloatSmall = flag;
	}

	public boolean isRecordPosition() {
		return isRecordPosition;
	}

	// Seeds every position field with a saved x,y so the first drag starts from there; any nonzero
	// x is treated as meaning the view was on the right edge.
	public void setRecordPosition(boolean recordPosition, int x, int y) {
		this.isRecordPosition = recordPosition;
		if (x != 0) {
			position = POSITIONRIGHT;
		}
		recordX = x;
		recordY = y;
		this.screenX = x;
		this.screenY = y;
		this.dx = x;
		this.dy = y;
	}

	public void setIsPopShow(boolean flag) {
		isPopShow = flag;
	}

	private float mTouchStartX;//touch事件手指按下屏幕的X坐标点 当然 这个变量必须是全局的
	private float mTouchStartY; //touch事件手指按下屏幕的y坐标点 当然 这个变量必须是全局的
	private int lastX; //悬浮窗View的OnTouch事件刚按下去屏幕的X坐标点
	private int lastY; //悬浮窗View的OnTouch事件刚按下去屏幕的y坐标点



	// 根据坐标距离, 来判断是回到左还是右
	private Message floatViewToGo(View v, MotionEvent event, Message msg) {
		// The side is chosen by the view's left edge against half the screen width: with
		// screenWidth 1080, a view at x 500 snaps to x 0 and one at x 600 snaps right.
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		if (location[0] < screenWidth >> 1){
			//在屏幕的左边
			screenX = 0;
			floatLayout.update(screenX, screenY, -1, -1);
			SPUtil.share("solsavio_float_location",screenX+"|"+screenY);
			msg.what = POSITIONLEFT;
			position = POSITIONLEFT;
		} else {
			//在屏幕的右边
			screenX = screenWidth ;
			// On the right, the content view's height serves as the button size, so the view sits
			// at screenWidth minus that height; the saved value is "x|y" for the final placement.
			floatLayout.getContentView().measure(0, 0);
			int height = floatLayout.getContentView().getHeight();
			floatLayout.update(screenX - height, screenY, -1, -1);
			SPUtil.share("solsavio_float_location",(screenX-height)+"|"+screenY);
			msg.what = POSITIONRIGHT;
			position = POSITIONRIGHT;
		}

		return msg;

	}

	// Posts flag as obj and type as what. Until setGrFloatViewOntouch has supplied a handler it
	// does nothing, so GrAPI can call it from lifecycle hooks before any float view exists.
	public void isFloatHint(boolean flag, int type) {
		if (handler != null) {
			Message msg = new Message();
			msg.obj = flag;
			msg.what = type;
			handler.sendMessage(msg);
		}
	}

	// 是否需要启动计时
	public void isStartTimer(boolean flag) {
		this.isStartTimer = flag;
	}

	// The button counts as over the hide target when the distance between their centres is at most
	// the target's measured width; if either view is absent the answer is false.
	private boolean isFloatViewInHide(){
		View showView = GrRPFloatView.getInstance().getFloatLayout();
		View hideView = GrHideFloatView.getInstance().getFloatView();
		if (showView == null || hideView == null){
			return false;
		}
		int distance = PixelUtil.getViewDistance(GrRPFloatView.getInstance().getFloatLayout(),GrHideFloatView.getInstance().getFloatView());
		int radius = GrHideFloatView.getInstance().getFloatView().getMeasuredWidth();
		return distance <= radius;
	}

	// A drag counts as movement only after the finger travels more than 50 px horizontally from
	// the down point; vertical travel alone never triggers it.
	private boolean isMovingDistance(MotionEvent event){
		int x = (int) event.getRawX();
		int abs = Math.abs(x - lastX);
		return abs > 50;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// In small mode, a down touch first posts message 10021 with obj false.
				if (isFloatSmall) {
					Message msg = new Message();
					msg.what = 10021;
					msg.obj = false;
					handler.sendMessage(msg);
				}
				// mTouchStartX is the offset inside the view. The move step subtracts it from the
				// raw X so the same part of the button stays under the finger.
				mTouchStartX = event.getX(); //取得按下时的坐标
				mTouchStartY = event.getY();
				lastX = (int) event.getRawX();
				//获取到手指触摸的ｙ坐标
				lastY = (int) event.getRawY();

				break;

			case MotionEvent.ACTION_MOVE:
				// The hide target is added once per gesture, guarded by isHideViewAdd. On each
				// later move its image switches between big and small depending on overlap.
				if (GrBaseInfo.getInstance().getSessionObj().getHide_red_button() == 1){


					if (!isHideViewAdd && isMovingDistance(event)){
						isHideViewAdd = true;
						GrHideFloatView.getInstance().startFloatView();
					}

					if (isHideViewAdd) {
						if (isFloatViewInHide()) {
							GrHideFloatView.getInstance().showHideImg(GRR.drawable.solsavio_float_hide_big);
						} else {
							GrHideFloatView.getInstance().showHideImg(GRR.drawable.solsavio_float_hide_small);
						}
					}

				}

				// The timer message is posted at most once after isStartTimer(true), because the
				// flag is cleared here.
				if (isStartTimer) {
					Message msg = new Message();
					msg.what = 10023;
					handler.sendMessage(msg);
					isStartTimer = false;
				}

				// While a pop-up is showing, moves are not consumed and the view stays put, but
				// the hide-target and timer steps above have already run.
				if (isPopShow) {
					return false;
				}



				// The recorded x and y are copied into screenX/screenY only while those are still
				// zero. Each is used once, because the recorded value is cleared afterwards.
				if (isRecordPosition) {
					if (lastX != 0 && screenX == 0 && position == POSITIONRIGHT && recordX != 0){
						screenX = recordX;
						recordX = 0;
					}

					if (lastY != 0 && screenY == 0 && recordY != 0) {
						screenY = recordY;
						recordY = 0;
					}
				}


				// dx is the raw X minus the in-view offset; dy is the rest Y plus the finger's
				// vertical travel. For example, rest 300, down at raw Y 500, now at 560 gives dy
				// 360.
				dx = (int) (event.getRawX() - mTouchStartX);
				dy = (int) (event.getRawY() - lastY + screenY);

				// From Android N the far edge is clamped using the content height as the button
				// size: only dx in landscape, only dy in portrait. With a width of 1920 and a size
				// of 120, dx 1850 becomes 1800.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					floatLayout.getContentView().measure(0, 0);
					int height = floatLayout.getContentView().getHeight();

					if (screenWidth > screenHeight) {

						if (dx > screenWidth - height) {

							dx = screenWidth - height;

						}
					} else {
						if (dy > screenHeight - height) {
							dy = screenHeight - height;
						}

					}

				}

				this.floatLayout.update(dx, dy, -1, -1);

				break;

			case MotionEvent.ACTION_UP:


				// Releasing over the target destroys the float view, and the target itself is
				// removed whenever it was added during this gesture.
				if (GrBaseInfo.getInstance().getSessionObj().getHide_red_button() == 1){
					if (GrRPFloatView.getInstance() != null && isFloatViewInHide()){
						GrRPFloatView.getInstance().onDestroyFloatView();
					}

					if (GrHideFloatView.getInstance() != null && isHideViewAdd){
						isHideViewAdd = false;
						GrHideFloatView.getInstance().onDestroyFloatView();
					}
				}

				// The last dragged Y becomes the new rest Y before snapping, so floatViewToGo
				// keeps that height.
				screenY = dy;
				// Snapping sets msg.what to the side code and updates position; the tap test below
				// then fills obj.
				Message msg = floatViewToGo(v, event, new Message());

				//来解决点击事件和OnTouch事件冲突
				if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
					// A release within 10 px of the down point on both axes is a tap. obj false
					// and a false return let the view's click handling run; otherwise obj is true
					// and the event is consumed.
					msg.obj = false;
					handler.sendMessage(msg);
					return false;
				} else {
					msg.obj = true;
					handler.sendMessage(msg);
					return true;
				}



		}

		return false;


	}



	// Clears only the drag and rest coordinates; recordX/recordY, position and the flags keep
	// their values.
	public void onDestory(){
		this.lastX = 0;
		this.lastY = 0;
		this.dx = 0;
		this.dy = 0;
		this.screenX = 0;
		this.screenY = 0;
	}
}
