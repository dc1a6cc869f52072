package adstub;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in part: the ad attribution SDKs are not served, so their stand-ins only log and record
 * each call here (sdk:call), where a test can see what reached them.
 */
public final class AdEvents {

    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void add(String sdk, String call) {
        sent.add(sdk + ":" + call);
        Log.i("AdStandIn", sdk + ":" + call);
    }
}
