/*
 * Copies the platform's resource ids from the app package's R class into nested drawable, layout
 * and id classes, so platform code refers to GRR instead of the app's R. Each line names an R
 * field directly, so renaming or removing that resource in the app breaks compilation here.
 */
package com.solsavio.gamesdk.base;

import com.cmln.xxhbb.R;

/**
 * The platform's resource ids in the app's R.
 */
public final class GRR {

    /**
     * Float button images at two sizes, plus red packet images for wake up, notice and dormancy;
     * the last two come in left and right pairs.
     */
    public static final class drawable {
        public static final int solsavio_float_hide_big = R.drawable.solsavio_float_hide_big;
        public static final int solsavio_float_hide_small = R.drawable.solsavio_float_hide_small;
        public static final int solsavio_wake_up_red_packet = R.drawable.solsavio_wake_up_red_packet;
        public static final int solsavio_notice_red_packet_left = R.drawable.solsavio_notice_red_packet_left;
        public static final int solsavio_notice_red_packet_right = R.drawable.solsavio_notice_red_packet_right;
        public static final int solsavio_dormancy_red_packet_left = R.drawable.solsavio_dormancy_red_packet_left;
        public static final int solsavio_dormancy_red_packet_right = R.drawable.solsavio_dormancy_red_packet_right;
    }

    /**
     * Two float window layouts, one for the shown window and one for the hidden window.
     */
    public static final class layout {
        public static final int solsavio_service_floatwindow = R.layout.solsavio_service_floatwindow;
        public static final int solsavio_service_floatwindow_hide = R.layout.solsavio_service_floatwindow_hide;
    }

    public static final class id {
        public static final int gr_fl_floatwindows = R.id.gr_fl_floatwindows;
        public static final int gr_img_floatwindows = R.id.gr_img_floatwindows;
        public static final int gr_img2_floatwindows = R.id.gr_img2_floatwindows;
        public static final int solsavio_img_floatwindows_hide = R.id.solsavio_img_floatwindows_hide;
    }
}
