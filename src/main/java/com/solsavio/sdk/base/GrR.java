/*
 * Re-exports some ids from the app's generated R under nested classes named after resource types,
 * so SDK code can write GrR.string, GrR.drawable, GrR.layout and GrR.id instead of naming the app
 * package's R. Each constant takes its value from the matching R field.
 */
package com.solsavio.sdk.base;

import com.cmln.xxhbb.R;

/**
 * The SDK's resource ids in the app's R.
 */
public final class GrR {

    /**
     * Both names must exist as string resources in the app, or this class does not compile.
     */
    public static final class string {
        public static final int gr_error_parameters = R.string.gr_error_parameters;
        public static final int gr_network_error = R.string.gr_network_error;
    }

    /**
     * Two toolbar image pairs, each with a _left variant.
     */
    public static final class drawable {
        public static final int gr_toolbar_normalbtn = R.drawable.gr_toolbar_normalbtn;
        public static final int gr_toolbar_normalbtn_left = R.drawable.gr_toolbar_normalbtn_left;
        public static final int solsavio_toolbar_redpacket = R.drawable.solsavio_toolbar_redpacket;
        public static final int solsavio_toolbar_redpacket_left = R.drawable.solsavio_toolbar_redpacket_left;
    }

    public static final class layout {
        public static final int gr_service_floatwindow = R.layout.gr_service_floatwindow;
    }

    public static final class id {
        public static final int img_floatwindows = R.id.img_floatwindows;
    }
}
