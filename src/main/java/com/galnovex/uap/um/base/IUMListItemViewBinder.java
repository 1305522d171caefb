package com.galnovex.uap.um.base;

/** Builds a list row of one type. */
public interface IUMListItemViewBinder {
}
