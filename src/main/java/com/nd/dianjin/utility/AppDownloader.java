/*
 * Downloads one APK into the "dianjin" folder on external storage while showing a cancellable
 * horizontal progress dialog, then opens the system installer on the saved file. onPreExecute
 * creates the dialog, doInBackground streams the body in 8192-byte chunks and publishes the
 * running byte count, onProgressUpdate turns that count into a size-and-percent message, and
 * onPostExecute dismisses the dialog and starts the install. The cancelled flag is shared by the
 * cancel button, the read loop and onPostExecute.
 */
package com.nd.dianjin.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloader extends AsyncTask<String, Integer, Boolean> {

	final private String downloadDir = Environment
			.getExternalStorageDirectory() + "/dianjin/";
	private String fileName;
	private HttpURLConnection connection;
	
	Context context;
	/**
	 * Static and replaced in each onPreExecute, so starting a second download points every running
	 * task at the newest dialog.
	 */
	public static DownloadProgressDailog progressDialog;

	
	/**
	 * Set by the cancel button and by the catch block. The read loop checks it before each chunk,
	 * and onPostExecute installs only while it is false.
	 */
	boolean cancelled = false;

	public AppDownloader(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	protected Boolean doInBackground(String... url) {
		InputStream in = null;
		FileOutputStream out = null;
		try {

			connection = (HttpURLConnection) new URL(url[0]).openConnection();
			// The declared content length becomes both the bar maximum and the denominator of the
			// percentage in setReceivedSize.
			progressDialog.setProgressMax(connection.getContentLength());
			in = connection.getInputStream();
			File dir = new File(downloadDir);
			if(!dir.exists()){
				// mkdir creates only the last folder level, which is enough because the parent is
				// the external storage root.
				dir.mkdir();
			}
			File file = new File(dir,fileName);
			out = new FileOutputStream(file);
			byte[] data = new byte[8192];
			int total = 0;
			int curPos = 0;
			// Each pass writes up to 8192 bytes and publishes the cumulative total: three full
			// reads publish 8192, 16384 and 24576.
			while (!cancelled && (curPos = in.read(data)) != -1) {
				out.write(data, 0, curPos);
				total += curPos;
				publishProgress(total);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			if (!cancelled) {
				LogUtil.e("AppDownloader", "下载失败 " + e);
			}
			// Marking the download cancelled on any failure keeps onPostExecute from opening the
			// installer on a partial file. The streams are closed here because the normal close
			// calls were skipped.
			cancelled=true;
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e2) {
			}
		}

		// The result is true when the download stopped early, but onPostExecute reads the field
		// rather than this value.
		return cancelled;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		
		if(!cancelled){
			//安装apk
				File apkfile = new File(downloadDir + this.fileName);
				Intent i = new Intent(); 
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		       i.setAction(Intent.ACTION_VIEW);   
		       // The file is passed as a file URI with the APK MIME type so the system package
		       // installer handles it.
		       i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");    
		       context.startActivity(i);
		}
		
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		progressDialog = new AppDownloader.DownloadProgressDailog(context);
		progressDialog.setIcon(0);
		progressDialog.setTitle(fileName);

		progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Disconnecting can end a read in progress with an exception, which the catch
				// block handles without logging because cancelled is already set.
				cancelled = true;
				if (connection != null) connection.disconnect();
			}
		});
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		progressDialog.setReceivedSize(progress[0]);
	}

	/**
	 * Progress dialog whose message shows received and total size in megabytes plus a percentage,
	 * alongside the bar.
	 */
	public class DownloadProgressDailog extends ProgressDialog {

		private int receivedSize;

		private int progressMax;


		private String text = "";

		public DownloadProgressDailog(Context context) {
			super(context);
			progressMax = 0;
			receivedSize = 0;
			this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		public void setProgressMax(int progressMax) {
			this.progressMax = progressMax;
			this.setMax(progressMax);
		}

		public void setReceivedSize(int receivedSize) {

			// Sizes use 1048576 bytes per megabyte and are rounded half-up to one decimal. For
			// 5242880 of 10485760 bytes the text reads "5.0M/总10.0M  50%".
			double rRsize = (double) receivedSize / 1048576;
			BigDecimal rSize = new BigDecimal(rRsize).setScale(1,
					BigDecimal.ROUND_HALF_UP);
			double rPmax = (double) progressMax / 1048576;
			BigDecimal pMax = new BigDecimal(rPmax).setScale(1,
					BigDecimal.ROUND_HALF_UP);

			// The long cast keeps 100 * receivedSize from overflowing int once more than about 21
			// million bytes have been received.
			long percent = (100 * (long) receivedSize / progressMax);
			text = "" + rSize + "M/总" + pMax + "M  " + percent + "%";
			this.receivedSize = receivedSize;
			this.setMessage(text);
			this.setProgress(receivedSize);

		}

	}
}
