package onekey;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the carrier's one-key sign-in service (a sign-in service, not rebuilt): it is never
 * available here, so the account and password login is used.
 */
public class OneKeyAuth {

    public static boolean init(Context context) {
        Log.i("OneKeyAuth", "one-key sign-in stand-in: not available");
        return false;
    }
}
