package com.solsavio.sdk.pluginInterface;

/**
 * Reads the ad platform channel the game was installed from.
 */
public interface GRTTChannel {

    String getChannel();

    /**
     * SolsavioChannel reads getChannel only when this is true.
     */
    boolean isSupported();

    String getVersion();

    boolean isSupportMethod(String methodName);
}
