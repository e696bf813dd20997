package com.nd.dianjin.utility;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

//图片异步下载
final class ImageLoadTask extends AsyncTask{
		private String url;
		private ImageLoader loader;
		private final WeakReference viewRef;
		private String key;
		
		public ImageLoadTask(ImageLoader loaderRef,ImageView imageView,String imageViewTag){
			loader = loaderRef;
			viewRef = new WeakReference(imageView);
			key = imageViewTag;
		}

		@Override
		protected final Object doInBackground(Object... param) {
			Bitmap bitmap = null;
			if(!isCancelled()){
				url = ((String[])param)[0];
			    bitmap = loader.loadBitmap(url,key);	
			}
			
			return bitmap;
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap)result;
			
			if(isCancelled()){
				bitmap = null;
			}
			
			ImageView imageView = (ImageView)viewRef.get();
			if(imageView != null && bitmap != null ){
				imageView.setImageBitmap(bitmap);
			}
		}
}
