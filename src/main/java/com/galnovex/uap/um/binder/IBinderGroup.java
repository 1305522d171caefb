package com.galnovex.uap.um.binder;

/** The binders of one list row. */
public interface IBinderGroup {
}
