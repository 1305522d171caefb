/*
 * Adapts a list of ImageItem to ImageSelectorItem cells, tracks which image paths are selected,
 * and caches decoded bitmaps by path in one LRU cache shared by all instances. getView shows a
 * shared placeholder, restores the selection mark, and either shows the cached bitmap or asks the
 * cell to load from the path. The scroll listener locks ImageLoaderManager while a finger drags
 * the list. When scrolling stops, it unlocks the manager and runs the stored loads for the visible
 * rows.
 */
package com.galnovex.uap.um.control.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galnovex.uap.um.control.ImageSelector;
import com.galnovex.uap.um.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 图片选择控件适配器
 */

@SuppressLint("ClickableViewAccessibility")
public class ImageSelectorAdapter extends BaseAdapter {
    private static final String TAG = ImageSelectorAdapter.class.getName();
    public final static float SCALE = 0.92F;
    static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * maxMemory is in bytes and sizeOf counts bytes, so the cache holds a quarter of the heap
     * limit: a 256 MB limit gives a 64 MB cache.
     */
    static final int cacheSize = maxMemory / 4;

    private List<ImageItem> mImages = null;
    private Context mContext = null;
    private ImageSelector mControl = null;
    public String selectMethod;

    /**
     * Static, so the placeholder is loaded once by the first adapter and shared by all cells.
     */
    private static Bitmap defaultBitmap = null;
    private HashMap<String, Boolean> selectItems;
    private int state;
    private int cont;
    protected int scrollStart;
    protected int scrollEnd;
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts the bytes of pixel data: a 100×100 ARGB_8888 bitmap has 400 bytes per row,
            // giving 40,000.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        }
    };

    /**
     * Public so the owning view can register it on the list.
     */
    public AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.d(TAG, "scrollState :" + scrollState);
            state = scrollState;
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // scrolling stopped: unlock and load the visible range
                    ImageLoaderManager.instance().setLock(false);
                    // The range runs from the first visible row to first plus child count,
                    // inclusive in loadImages: first 10 with 6 children loads positions 10 to 16.
                    scrollEnd = view.getFirstVisiblePosition();
                    loadImage(view.getFirstVisiblePosition(),
                            view.getFirstVisiblePosition() + view.getChildCount());
                    Log.d("TAG", "scrool_end:" + scrollEnd);
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    // While locked, addTask only stores tasks without starting them. Fling and
                    // other states leave the lock unchanged.
                    ImageLoaderManager.instance().setLock(true);
                    scrollStart = view.getFirstVisiblePosition();
                    Log.d("TAG", "scrool_stat1:" + scrollStart);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Log.d("TAG", "totalItemCount :" + totalItemCount);
            Log.d(TAG, "firstVisibleItem :" + firstVisibleItem);
            Log.d("TAG", "view.getChildCount :" + view.getChildCount());
        }
    };

    public ImageSelectorAdapter(Context ctx, ImageSelector control, List<ImageItem> images) {
        selectItems = new HashMap<String, Boolean>();
        if (ctx == null) {
            // Thrown after selectItems is created but before any other field is set.
            throw new Error("ctx is null");
        }
        this.mControl = control;
        this.mImages = images;
        if (mImages == null) {
            // A null list becomes empty, so getCount returns 0.
            mImages = new ArrayList<ImageItem>();
        }
        this.mContext = ctx;

        if (defaultBitmap == null) {
            defaultBitmap = BitmapUtil.loadIdImage("friends_sends_pictures_no", mContext);
        }

    }

    public int getCount() {
        int count = 0;
        if (mImages != null) {
            count = mImages.size();
        }
        return count;
    }

    public Object getItem(int position) {
        return mImages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View view, ViewGroup parent) {
        ImageSelectorItem cell = null;
        // Only new cells get a click listener, an id and layout params; recycled cells keep
        // theirs.
        if (view == null) {
            cell = new ImageSelectorItem(this, mContext);
            cell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // for dynamic ids, use View.generateViewId() where available
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                cell.setId(View.generateViewId());
            } else {
                cell.setId(100000 + position);
            }
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, mControl.getRowHeight());
            cell.setLayoutParams(lp);
        } else {
            cell = (ImageSelectorItem) view;
        }
        // Shows the placeholder first so a recycled cell does not show its old image while the new
        // one loads.
        cell.setImageBitmap(defaultBitmap);
        cell.setPosition(position);
        // set parts
        ImageItem item = (ImageItem) this.getItem(position);
        cell.setImagePath(item.getImagePath());
        String path = item.getImagePath();

        // Selection is kept by path, not by position, so it follows the image when the list
        // changes.
        if (selectItems.containsKey(path)) {
            cell.setSelectedItem(selectItems.get(path));
        } else {
            cell.setSelectedItem(false);

        }
        Bitmap cached = bitmapCache.get(path);
        // On a cache miss the cell loads the image from the path; on a hit the cached bitmap is
        // shown and the cell is marked loaded.
        if (null == cached) {
            cell.setLoaded(false);
            cell.loadImageFromPath(position, path);
        } else {
            cell.setLoaded(true);
            cell.setImageBitmap(cached);
        }

        return cell;
    }

    private void recycleBitmapCaches(int fromPosition, int toPosition) {
        Log.d("TAG2", "fromPosition :" + fromPosition);
        Bitmap delBitmap = null;
        Bitmap bitmap;
        if (scrollStart > scrollEnd) {
            for (int del = fromPosition; del > toPosition; del--) {
                if (del < mImages.size() - 1) {
                    ImageItem item = (ImageItem) getItem(del);
                    delBitmap = bitmapCache.get(item.imagePath);
                    if (null != delBitmap) {
                        Log.d(TAG, "release position:" + del);
                        bitmapCache.remove(item.imagePath);
                        delBitmap.recycle();
                    }
                    bitmap = BitmapUtil.loadIdImage("friends_sends_pictures_no", mContext);
                    if (null != bitmap) {
                        if (!bitmap.isRecycled()) {
                        }
                    }
                }
            }
        } else {
            for (int del = fromPosition; del < toPosition; del++) {
                ImageItem item = (ImageItem) getItem(del);
                delBitmap = bitmapCache.get(item.imagePath);
                if (null != delBitmap) {
                    Log.d(TAG, "release position:" + del);
                    bitmapCache.remove(item.imagePath);
                    delBitmap.recycle();
                }
            }
        }

    }

    public void loadImage(final int firstPosition, final int lastPosition) {
        // Hands the inclusive range to the shared manager, which runs only the stored tasks in it.
        ImageLoaderManager.instance().loadImages(firstPosition, lastPosition);
    }

    public String getSelectImage() {
        JSONArray jsonArray = new JSONArray();
        // Reports keys whose value is true; HashMap order is not defined, so the JSON array order
        // can vary between calls.
        for (String key : selectItems.keySet()) {
            if (selectItems.get(key)) {
                jsonArray.put(key);
            }
        }
        return jsonArray.toString();
    }


    public void setSelectMethod(String selectMethod) {
        this.selectMethod = selectMethod;

    }

    public void setSelectItem(String key, boolean value) {
        if (value) {
            // Deselecting removes the key rather than storing false, so every stored entry is
            // true.
            selectItems.put(key, value);
        } else {
            selectItems.remove(key);
        }

    }

    public void addBitmapCache(String path, Bitmap bitmap) {
        // When the total byte size passes cacheSize, the least recently used entries are evicted;
        // entryRemoved is empty, so evicted bitmaps are only dropped from the cache.
        bitmapCache.put(path, bitmap);
    }
}
