package com.solsavio.sdk.net.reflection;

import java.lang.reflect.Type;

public class ReflectionUtils {

    /**
     * The type JsonUtility fills: the bean class itself.
     */
    public static Type discoverType(Class<?> cls) {
        // This must stay a Class, because JsonUtility casts it back.
        return cls;
    }
}
