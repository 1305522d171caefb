package com.galnovex.uap.um.base;

import java.util.LinkedHashMap;

/** A control's attributes by name. */
public class UMAttributeSet extends LinkedHashMap<String, String> {
    /** Takes the attribute out of the set. */
    public String pop(String name) {
        return remove(name);
    }
}
