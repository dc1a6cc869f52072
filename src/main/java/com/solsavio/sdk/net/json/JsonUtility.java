package com.solsavio.sdk.net.json;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Beans from JSON and beans to form params, by field names.
 */
public class JsonUtility {

    /**
     * A new bean of the type with each field set from the JSON key of its name; missing keys
     * leave the default.
     */
    public static Object createStrongObjectFromJSON(Type type, String json) throws Exception {
        // Only a plain Class works here; a parameterized type fails this cast.
        Class<?> cls = (Class<?>) type;
        JSONObject object = new JSONObject(json);
        // The bean needs a no-argument constructor, of any visibility, since it is made
        // accessible.
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        // Only fields declared on the class itself are filled, not inherited ones.
        for (Field field : cls.getDeclaredFields()) {
            String name = field.getName();
            // isNull is true both for a missing key and for JSON null, so both keep the
            // constructor's value.
            if (Modifier.isStatic(field.getModifiers()) || object.isNull(name)) continue;
            field.setAccessible(true);
            Class<?> t = field.getType();
            if (t == int.class) field.setInt(bean, object.getInt(name));
            else if (t == long.class) field.setLong(bean, object.getLong(name));
            else if (t == boolean.class) field.setBoolean(bean, object.getBoolean(name));
            else field.set(bean, object.getString(name));
        }
        return bean;
    }

    /**
     * The bean's set fields by name, as request params.
     */
    public static Map<String, Object> toParams(Object bean) {
        Map<String, Object> params = new HashMap<>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                // Primitive fields box to non-null values, so an int of 0 is still sent; only null
                // references are left out.
                Object value = field.get(bean);
                if (value != null) params.put(field.getName(), value);
            } catch (IllegalAccessException e) {
                // A field that can't be read is skipped and the rest still go out.
                e.printStackTrace();
            }
        }
        return params;
    }
}
