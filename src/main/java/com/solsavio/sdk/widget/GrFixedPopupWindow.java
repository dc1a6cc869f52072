package com.solsavio.sdk.widget;

import android.widget.PopupWindow;

/**
 * The popup window the float buttons are drawn in.
 */
public class GrFixedPopupWindow extends PopupWindow {
}
