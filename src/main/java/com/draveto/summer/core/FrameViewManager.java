package com.draveto.summer.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The frames of one window by id; the window's own page is the frame "root".
 */
public class FrameViewManager {
    private final Map<String, FrameView> frames = new LinkedHashMap<String, FrameView>();

    public FrameViewManager(Context context) {
    }

    public void addFrame(String id, FrameView frame) {
        frames.put(id, frame);
    }

    public FrameView getFrame(String id) {
        return frames.get(id);
    }

    /** The ids of the frames, in the order they were added. */
    public java.util.Set<String> getFrameIds() {
        return frames.keySet();
    }

    public void removeFrame(String id) {
        frames.remove(id);
    }
}
