/*
 * An empty binder group that declares no members of its own.
 */
package com.galnovex.uap.um.binder;

public class SimpleBinderGroup implements IBinderGroup {
}
