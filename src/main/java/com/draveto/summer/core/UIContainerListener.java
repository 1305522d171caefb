package com.draveto.summer.core;

/**
 * Told of an event of a frame, such as "onPageFinished".
 */
public interface UIContainerListener {
    void doEvent(Object... args);
}
