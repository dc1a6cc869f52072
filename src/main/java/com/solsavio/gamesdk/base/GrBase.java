/*
 * Holds OnCallBack, a no-argument callback that GrBaseUtil runs when its guide closes.
 */
package com.solsavio.gamesdk.base;

public class GrBase {

    public interface OnCallBack {
        void onCall();
    }
}
