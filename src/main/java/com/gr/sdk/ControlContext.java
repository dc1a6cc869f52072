/*
 * A static registry from an integer type to its Control; addControl replaces any control already
 * held for that type, and getControl returns null for a type never added.
 */
package com.gr.sdk;

import com.gr.sdk.interfaces.Control;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel controls by their SOLSAVIO_INIT_SDK_TYPE number.
 */
public class ControlContext {

    private static final Map<Integer, Control> controls = new HashMap<>();

    public static void addControl(int type, Control control) {
        controls.put(type, control);
    }

    public static Control getControl(int type) {
        return controls.get(type);
    }
}
