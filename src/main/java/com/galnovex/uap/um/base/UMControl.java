package com.galnovex.uap.um.base;

/** A UM control: properties by name, and events. */
public interface UMControl {
    void setProperty(String name, String value);

    void setProperty(UMAttributeSet attributes);

    String getProperty(String name);

    String getAllProperty();

    void setEvent(String name, OnEventListener listener);
}
