package com.galnovex.uap.um.control;

import android.content.Context;
import android.widget.GridView;

import com.galnovex.uap.um.control.image.ImageItem;
import com.galnovex.uap.um.control.image.ImageSelectorAdapter;

import java.util.ArrayList;
import java.util.List;

/** A grid of images from the paths it is given; the user picks some. Three columns of square cells. */
public class ImageSelector extends GridView {
    private ImageSelectorAdapter adapter;

    public ImageSelector(Context context) {
        super(context);
        setNumColumns(3);
    }

    /** Shows these images, none selected; scrolling loads the cells it stops on. */
    public void setImages(List<String> paths) {
        List<ImageItem> images = new ArrayList<ImageItem>();
        for (String path : paths) {
            images.add(new ImageItem(path));
        }
        adapter = new ImageSelectorAdapter(getContext(), this, images);
        setAdapter(adapter);
        setOnScrollListener(adapter.listener);
    }

    /** The selected paths, a JSON array. */
    public String getSelectImage() {
        return adapter.getSelectImage();
    }

    /** A row is as tall as a column is wide. */
    public int getRowHeight() {
        return getColumnWidth();
    }
}
