/*
 * Stand-in for the db4o object database (com.db4o), written for this program: the store is a
 * file of the stored objects, written through XStream.
 */
package com.db4o;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The global settings, per class.
 */
public class Configuration {

    final Map<Class<?>, ObjectClass> classes = new ConcurrentHashMap<Class<?>, ObjectClass>();

    public ObjectClass objectClass(Class<?> c) {
        return classes.computeIfAbsent(c, k -> new ObjectClass());
    }

    /**
     * Whether the setting is on for the class, a superclass or an interface of it.
     */
    boolean cascades(Class<?> c, boolean onUpdate) {
        if (c == null) {
            return false;
        }
        ObjectClass oc = classes.get(c);
        if (oc != null && (onUpdate ? oc.cascadeOnUpdate : oc.cascadeOnDelete)) {
            return true;
        }
        for (Class<?> i : c.getInterfaces()) {
            if (cascades(i, onUpdate)) {
                return true;
            }
        }
        return cascades(c.getSuperclass(), onUpdate);
    }
}
