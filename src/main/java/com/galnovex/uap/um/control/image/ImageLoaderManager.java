/*
 * Holds image-loading Runnables keyed by list position in one shared instance and runs them on
 * threads. addTask stores each task and, unless the lock is set, also starts it on a new thread at
 * once. The loadImages methods later run stored tasks on a fixed pool sized to the stored count,
 * then empty the store and shut the pool down.
 */
package com.galnovex.uap.um.control.image;

import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageLoaderManager {
	private static ImageLoaderManager loader = new ImageLoaderManager();
	private SparseArray<Runnable> pool = null;
	private int MAX_COUNT = 50;
	private Handler handler = new Handler();
	private ExecutorService executor = null;
	private Thread imageLoader = null;
	private boolean lock = false;

	public ImageLoaderManager() {
		pool = new SparseArray<Runnable>();
	}

	public static ImageLoaderManager instance() {
		return loader;
	}

	public void setLock(boolean value) {
		lock = value;
	}

	public synchronized void addTask(int position, Runnable task) {
		// A later task for the same position replaces the earlier one.
		pool.put(position, task);
		Log.d("ImageLoader", "ready to loading - " + position);
		if (!lock) {
			new Thread(task).start();
		}
	}

	public void loadImages() {
		if (executor != null && executor.isTerminated()) {
			executor = null;
		}
		// Runs every stored task only when no earlier pool is still running.
		if (pool.size() >= 1 && executor == null) {
			synchronized (pool) {
				executor = Executors.newFixedThreadPool(pool.size());
				for (int i = 0; i < pool.size(); i++)
					executor.execute(pool.valueAt(i));
				pool.clear();
				executor.shutdown();
			}
		}
	}

	/**
	 * Waits up to one second for the earlier pool, then runs only stored tasks at positions from
	 * first through last inclusive. Every stored task is dropped afterwards.
	 */
	public void loadImages(int firstPosition, int lastPosition) {
		Log.d("ImageLoader", firstPosition + " to " + lastPosition);
		if (executor != null && !executor.isTerminated()) {
			try {
				executor.awaitTermination(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		executor = null;
		if (pool.size() >= 1 && executor == null) {
			synchronized (pool) {
				executor = Executors.newFixedThreadPool(pool.size());
				for (int i = firstPosition; i <= lastPosition; i++) {
					ImageSelectorItem.ImageViewLoader item = (ImageSelectorItem.ImageViewLoader) pool.get(i);
					if (item != null) {
						executor.execute(item);
					}
				}
				pool.clear();
				executor.shutdown();
			}
		}
	}
}
