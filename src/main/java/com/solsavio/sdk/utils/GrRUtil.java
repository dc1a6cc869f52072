package com.solsavio.sdk.utils;

import android.content.Context;

import com.solsavio.sdk.common.GrSDK;

public class GrRUtil {

    /**
     * The text of the app's string resource of that name; the name itself when there is none.
     */
    public static String string(String name) {
        Context context = GrSDK.getInstance().getApplication();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 when nothing matches, so string("abc") without such a resource
        // returns abc.
        return id == 0 ? name : context.getString(id);
    }
}
