/*
 * Returns the straight-line pixel distance between the centres of two views on screen.
 * getViewDistance builds each centre from the on-screen location plus half the measured size, and
 * getDistance applies Pythagoras, truncating to int (offsets 3 and 4 give 5).
 */
package com.solsavio.gamesdk.utils;

import android.view.View;

public class PixelUtil {
    /**
     * 获取两个view中心点之间的距离
     *
     * @param such    view1
     * @param another view2
     * @return 两个view中心点的距离
     */
    public static int getViewDistance(View such, View another) {
        // Centres use measured size, so a view that has not been measured counts as zero-size and
        // its top-left corner is used instead.
        int[] referencePoint = new int[2];
        int[] currentPoint = new int[2];
        such.getLocationOnScreen(referencePoint);
        another.getLocationOnScreen(currentPoint);
        return getDistance(referencePoint[0] + such.getMeasuredWidth() / 2, referencePoint[1] + such.getMeasuredHeight() / 2,
                currentPoint[0] + another.getMeasuredWidth() / 2, currentPoint[1] + another.getMeasuredHeight() / 2);
    }

    public static int getDistance(int x1, int y1, int x2, int y2) {
        int disX = x2 - x1;
        int disY = y2 - y1;
        return (int) Math.sqrt(disX * disX + disY * disY);
    }
}
