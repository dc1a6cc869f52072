package oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device identifier service (MSA, not served): a device here has none, so it
 * makes a random advertising id once per install and keeps it.
 */
public class DeviceIdService {

    public static String getOAID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid_stand_in", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
