package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrSDK;

import oaid.DeviceIdService;

/**
 * The device's advertising id (OAID), fetched once from the device identifier service.
 */
public class SolsavioMSAID {

    private static SolsavioMSAID instance;
    private String oaid;

    public static SolsavioMSAID getInstance() {
        if (instance == null) {
            instance = new SolsavioMSAID();
        }
        return instance;
    }

    public String getOAID() {
        // Only a non-null id is cached; a null answer means the service is asked again on the next
        // call.
        if (oaid == null) {
            oaid = DeviceIdService.getOAID(GrSDK.getInstance().getApplication());
        }
        return oaid;
    }
}
