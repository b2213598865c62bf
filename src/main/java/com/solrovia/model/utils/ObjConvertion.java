package com.solrovia.model.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Turns a request object into the form that is POSTed: each public field, as a string.
 */
public class ObjConvertion {

    /**
     * A field redeclared in a subclass (uid, uuid, t_login, equip_type of BaseRequest) gives the
     * subclass value. Null fields are left out, as Volley refuses null form values.
     */
    public static Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = new HashMap<String, String>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                        || !seen.add(field.getName())) {
                    continue;
                }
                try {
                    Object value = field.get(obj);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
