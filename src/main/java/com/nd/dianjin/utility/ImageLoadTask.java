/*
 * Loads one bitmap in the background through ImageLoader.loadBitmap with the given URL and key. It
 * then sets the bitmap on the target ImageView only if the task was not cancelled and the view
 * still exists.
 */
package com.nd.dianjin.utility;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

//图片异步下载
final class ImageLoadTask extends AsyncTask<String, Void, Bitmap>{
		private String url;
		private ImageLoader loader;
		/**
		 * Held weakly so a pending load does not keep a discarded view alive; the update is
		 * skipped once the view is collected.
		 */
		private final WeakReference<ImageView> viewRef;
		private String key;
		
		public ImageLoadTask(ImageLoader loaderRef,ImageView imageView,String imageViewTag){
			loader = loaderRef;
			viewRef = new WeakReference<ImageView>(imageView);
			key = imageViewTag;
		}

		@Override
		protected final Bitmap doInBackground(String... param) {
			Bitmap bitmap = null;
			if(!isCancelled()){
				url = param[0];
			    bitmap = loader.loadBitmap(url,key);	
			}
			
			return bitmap;
		}
		
		@Override
		protected final void onPostExecute(Bitmap result) {
			Bitmap bitmap = result;
			
			// A cancelled task never sets its result, even when loading finished.
			if(isCancelled()){
				bitmap = null;
			}
			
			ImageView imageView = viewRef.get();
			if(imageView != null && bitmap != null ){
				imageView.setImageBitmap(bitmap);
			}
		}
}
