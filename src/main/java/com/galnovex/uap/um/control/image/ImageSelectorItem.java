/*
 * Shows one image file as a square, center-cropped thumbnail that the user can toggle as selected.
 * loadImageFromPath records the path and then queues an ImageViewLoader on ImageLoaderManager. The
 * loader decodes a downsampled bitmap, and its callback caches it in the adapter and posts it to
 * the UI thread. A tap toggles the selection and reports it to the adapter, keyed by path. onDraw
 * then adds a red border and the select icon, whose bitmap and paint are static and shared by
 * every item.
 */
package com.galnovex.uap.um.control.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.draveto.summer.util.FileUtils;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.util.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageSelectorItem extends ImageView {
	
	public final static String TAG = ImageSelectorItem.class.getName();
	
	private boolean mIsSelectedItem = false;
	private String mImagePath = "";
	private int mPosition = -1;
	private OnClickListener mOnClick = null;
	private ImageSelectorAdapter adapter = null;

	/**
	 * Once setLoaded(true) has been called, later loader callbacks neither cache nor show their
	 * bitmap.
	 */
	private boolean isLoaded = false;
	
	static private Bitmap select_icon = null;
	static private Paint select_paint = null;
	private static FileUtils fileUtils;
	
	static{
		// Loaded and scaled to getSize("30") on both sides when the class is first used, so every
		// instance draws this one bitmap.
		select_icon = BitmapUtil.getBitmapFromSrc("", "icon_data_select.png");
		select_icon = Bitmap.createScaledBitmap(select_icon, UMAttributeHelper.getSize("30"), UMAttributeHelper.getSize("30"), true);		
		select_paint = new Paint();
		select_paint.setColor(Color.RED);
		select_paint.setStyle(Paint.Style.STROKE);
		select_paint.setStrokeWidth(4);
		
	}

	public ImageSelectorItem(ImageSelectorAdapter isa, Context context) {
		super(context);
		adapter = isa;
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}
		
	/**
	 * mImagePath is set before the task is queued so the posted runnable can compare against it.
	 * If the view is given another path before decoding ends, the older bitmap is still cached but
	 * is not shown.
	 */
	public synchronized void loadImageFromPath(int position,String path){
		
		mImagePath = path;
		ImageViewLoader loader = new ImageViewLoader(path, new ImageLoaderCallback() {
			@Override
			public void callback(final Bitmap bitmap) {
				//图片回调-更新UI
				if (bitmap != null&&!isLoaded) {
					// Caching happens on the worker thread, and setting the bitmap is posted to
					// the UI thread. Both are skipped for a null bitmap or after setLoaded(true),
					// and the bitmap is not set once the view shows another path.
					adapter.addBitmapCache(path, bitmap);
					((Activity) getContext()).runOnUiThread(new Runnable() {
		                public void run() {
		                    if (path.equals(mImagePath)) {
		                        setImageBitmap(bitmap);
		                    }
		                }
		            });					
				}
			}
		});
		Log.d("ImageLoader", "loading - " + position + " to View - " + this.getId());
		ImageLoaderManager.instance().addTask(position, loader);		
	}
	

	public boolean isSelectedItem() {
		return mIsSelectedItem;
	}
	
	public void setSelectedItem(boolean value){
		
		// An item with an empty path ignores selection changes, so the flag, the adapter and the
		// drawing stay as they are until a path is set.
		if(!TextUtils.isEmpty(mImagePath)){
			Log.d("selectItem", "selectItem - " + mPosition +  " -> " + value);
			mIsSelectedItem = value;
			adapter.setSelectItem(mImagePath, value);
			invalidate();
		}
		
	}
	
	/**
	 * Stores the listener instead of passing it to ImageView, so it fires only from onTouchEvent,
	 * after the selection has been toggled.
	 */
	public void setOnClickListener(OnClickListener l) {
		mOnClick = l;
	}
	
	private void _switch(){
		setSelectedItem(!isSelectedItem());
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	        	this.setScaleX( ImageSelectorAdapter.SCALE );
	        	this.setScaleY( ImageSelectorAdapter.SCALE );
				break;
			case MotionEvent.ACTION_UP:
				resetScale();   
				_switch();
				if(mOnClick != null){
					mOnClick.onClick(this);
				}
				break;
			case MotionEvent.ACTION_CANCEL:    
				resetScale();
				break;
	    	default:
	    		break;
	    }
	    
			return true;
	}
	
	
	private void resetScale(){
		this.setScaleX( 1.0f );
    	this.setScaleY( 1.0f );
	}
	
	/*
	 * 设定宽度与高度相等。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获得布局宽度
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		// 调用View的测量方法，设定控件的宽度和高度，并强制设定其宽高相同
		setMeasuredDimension(widthSpecSize, widthSpecSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try{
			super.onDraw(canvas);
			if(isSelectedItem()){
				// The clip bounds cover the area being drawn, so the stroke-4 rectangle outlines
				// it, while the icon sits at a fixed 70, 10 pixel offset whatever the view size.
				Rect rect = canvas.getClipBounds();
				canvas.drawRect(rect,select_paint);
				canvas.drawBitmap(select_icon,70,10,select_paint);
			}			
		}catch(Exception e){
			System.out.println("MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
		}
	}	
	
	private String getImageName(String path) {
		String fName = path.split("/")[path.split("/").length - 1];
		return fName;
	}
	
	private void runUI(Activity ctx,final ImageSelectorItem item ,final Bitmap bitmap){
		ctx.runOnUiThread(new Runnable(){
            public void run() {
                item.setImageBitmap(bitmap);
                item.setTag(bitmap);
                item.setClickable(true);
            }

        });
	}

	  
	/**
	 * Returns 1 when the image is no larger than the target. Otherwise it returns the smaller
	 * rounded ratio, e.g. 1200x900 against 300x200 gives min(4, 5) = 4.
	 */
	private int computeScale(BitmapFactory.Options opts, int targetWidth, int targetHeight) {
		int sampleSize = 1;
	    // A zero target dimension would divide by zero, so in that case the sample size stays 1.
	    if (targetWidth != 0 && targetHeight != 0) {	        
	        int bitmapWidth  = opts.outWidth;  
	        int bitmapHeight = opts.outHeight; 	        
	        if (bitmapWidth > targetWidth || bitmapHeight > targetHeight) {
	            int widthScale = Math.round((float) bitmapWidth / targetWidth);  
	            int heightScale = Math.round((float) bitmapHeight / targetHeight);  
	            sampleSize = widthScale < heightScale ? widthScale : heightScale;  
	        }  
	    }  
	    return sampleSize;
	}
	
	/**
	 * Encodes as JPEG, then re-encodes at a quality lowered by 10 on each pass until the size in
	 * whole KB is at most 100. For example, 103423 bytes gives 100 and stops, while 103424 gives
	 * 101 and continues. Finally it decodes the last bytes into a new bitmap.
	 */
	public static Bitmap compressImage(Bitmap image,String nn) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
        int quality = 100;  
        while ( baos.toByteArray().length / 1024>100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩 
        	baos.reset();//重置baos即清空baos  
        	image.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中  
            quality -= 10;//每次都减少10  
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;  
    }  
	
	/**
	 * Decodes the file twice: first with inJustDecodeBounds to read the size without allocating
	 * pixels, then with inSampleSize from computeScale against 300 by 200. The interrupt checks
	 * let a cancelled task stop before decoding or before the callback, and an undecodable file
	 * produces no callback.
	 */
	public class ImageViewLoader implements Runnable{

		private String path = "";
		private Bitmap bitmap = null;
		private ImageLoaderCallback callback;
		

		public ImageViewLoader(String filePath, ImageLoaderCallback imageCallback) {
			callback = imageCallback;
			path = filePath;
		}
		@Override
		public void run() {
			long start = System.currentTimeMillis();
			if ( ! Thread.currentThread().isInterrupted()) {  
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
			    if ( ! Thread.currentThread().isInterrupted()) { 
			        BitmapFactory.decodeFile(path, options);
				    //-- 计算缩放比例
				    options.inSampleSize = computeScale(options, 300, 200) ;
				    //-- 生成缩放后的图象
				    options.inJustDecodeBounds = false;  
				    if ( ! Thread.currentThread().isInterrupted()) {
				        if ( ! Thread.currentThread().isInterrupted()) {
				        	bitmap = BitmapFactory.decodeFile(path, options);
				        	if (bitmap != null) { 
				        		if ( ! Thread.currentThread().isInterrupted()) {
						            Log.d(TAG, "load image  - " + (System.currentTimeMillis() - start));	            	
						            if ( ! Thread.currentThread().isInterrupted()) {
						            	callback.callback(bitmap);
						            }
				        		}
				        	}
				        }
				    }	            
			    }
			}  	
		}
	}
	
	/**
	 * Passing true makes pending and future loader callbacks discard their bitmaps, and passing
	 * false lets them through again.
	 */
	public void setLoaded(boolean loaded){
		isLoaded = loaded;
	}
	
	public void setPosition(int position) {
		mPosition = position;
	}
	
	/**
	 * 设置图片本地路径
	 * @param path
	 */
	public void setImagePath(String path){
		// Changing the path without loading makes any in-flight bitmap for the old path skip
		// setImageBitmap, and a non-empty path enables selection.
		mImagePath = path;
	}
}
