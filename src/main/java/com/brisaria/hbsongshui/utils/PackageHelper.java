/*
 * Drives the app self-update. checkUpdate shows a dialog when needUpdatePackage is set. Its
 * positive button either installs an APK already cached or calls update, which clears old files
 * and starts a thread running downloadUpdateFile. That method streams the URL into apk.temp and
 * posts DOWNLOAD_START, DOWNLOAD_ING, DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to the dialog's Handler.
 * On completion the handler calls updatePackage, which opens the installer and exits the process.
 * The threads share the static flags isDownLoading and hasDownLoad and the static dialog. Separate
 * helpers detect a first launch by version code and prompt removal of matching old packages.
 */
package com.brisaria.hbsongshui.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyinfeng.util.Manager;
import com.brisaria.hbsongshui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PackageHelper {
	private static final String TAG = "PackageHelper:";

	/**
	 * Handler message codes; for DOWNLOAD_ING, arg1 carries the percent done.
	 */
	public static final int DOWNLOAD_START = 0;
	public static final int DOWNLOAD_ING = 1;
	public static final int DOWNLOAD_COMPLETE = 2;
	public static final int DOWNLOAD_FAIL = 3;
	/**
	 * Must be set before getUpdateApkFilePath or update runs, since the path is cut from it and a
	 * null value throws NullPointerException.
	 */
	public static String upadteAPKUrl;
	static File homeFile = new File(Manager.getCACHE_APK_DIR());
	private static String apkPath;
	public static String updateInfo = "是否升级?";
	public static boolean force_update = false;
	public static boolean needUpdatePackage = false;
	/**
	 * Goes false when update starts a run and true again only when the handler sees
	 * DOWNLOAD_COMPLETE.
	 */
	static  boolean hasDownLoad = true;
	/**
	 * Written by the UI thread and read by the download thread on every chunk; setting it false
	 * ends the read loop at the next chunk.
	 */
	static volatile boolean isDownLoading = false;

	public static AlertDialog dialog;

	/**
	 * True only when a non-empty file exists at the final APK path.
	 */
	public static boolean hasUpdateApkFile() {
		File updateApkFile = new File(getUpdateApkFilePath());
		return updateApkFile.exists() && updateApkFile.length() > 0;
	}

	public static String getUpdateApkFilePath() {
		return Manager.getCACHE_APK_DIR()
				+ upadteAPKUrl
						.substring(upadteAPKUrl.lastIndexOf("/") + 1);
	}

	public static void update(final Handler handler) {
		// Drops progress messages still queued from an earlier run, so they do not overwrite the
		// new display.
		handler.removeMessages(DOWNLOAD_ING);
		hasDownLoad=false;
		if (!homeFile.exists())
			homeFile.mkdirs();
		// If the final APK already exists, no thread starts and the handler receives no messages.
		if (!hasUpdateApkFile()) {
			// Removes any .apk or .temp file, matched case-insensitively, so a fresh download
			// starts from an empty folder.
			for (File f : homeFile.listFiles()) {
				if (f.getName().toLowerCase().endsWith(".apk")
						|| f.getName().toLowerCase().endsWith(".temp")) {
					f.delete();
				}

			}
			
			// Set before the thread starts, so the read loop does not wait on DOWNLOAD_START.
			isDownLoading = true;
			Thread downloadThread=new Thread(){
				public void run() {
					try {
						downloadUpdateFile(upadteAPKUrl,handler);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(DOWNLOAD_FAIL);
					}
					super.run();
				}
			};
			downloadThread.start();
		}
	}

	@SuppressLint("NewApi")
	private static void downloadUpdateFile(String downloadUrl,Handler handler) throws Exception {

		handler.sendEmptyMessage(DOWNLOAD_START);
		int count = 0;
		int updateFileSize = 0;
		long fileSize = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File tempFile = new File(Manager.getCACHE_APK_DIR()
				+ "apk.temp");
		if (!tempFile.exists()) {
			tempFile.createNewFile();
		}
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent","PacificHttpClient");
			if (updateFileSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="	+ updateFileSize + "-");
			}
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// getContentLength is -1 when the server sends no length; a byte count can never equal
			// that, so such a download always ends as DOWNLOAD_FAIL.
			updateTotalSize = httpConnection.getContentLength();
			// Other error statuses make getInputStream throw, which also lands in the catch.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// Opening with append false truncates any leftover temp content.
			fos = new FileOutputStream(tempFile, false);
			byte[] buffer = new byte[4096];
			int readsize = 0;
			// The read happens before the flag is tested, so on cancellation the last chunk read
			// is discarded and the size check below fails.
			while (((readsize = is.read(buffer)) > 0) && isDownLoading) {// 读完或取消下载时退出
				fos.write(buffer, 0, readsize);
				fileSize += readsize;// 记录下载的大小;
				// Throttles progress updates: with a 100000-byte total, the first chunk always
				// sends and count becomes 10; the next message needs more than 20 percent, then
				// more than 30, and so on. count rises by only 10 per chunk even after a larger
				// jump.
				if ((count == 0)
						|| (int) (100 * fileSize / updateTotalSize) - 10 > count) {
					count += 10;// 每隔10更新一次
					Message msg = new Message();
					msg.what = DOWNLOAD_ING;
					// Integer division truncates: 4096 of 100000 bytes gives 4.
					msg.arg1 = (int) (fileSize * 100 / updateTotalSize);
					handler.sendMessage(msg);
				}
			}
			// Success requires the byte count to equal the reported length exactly; a short read
			// or a cancel gives DOWNLOAD_FAIL.
			if (fileSize > 0 && fileSize == updateTotalSize)
				handler.sendEmptyMessage(DOWNLOAD_COMPLETE);
			else
				handler.sendEmptyMessage(DOWNLOAD_FAIL);
		} catch (Exception e) {
			handler.sendEmptyMessage(DOWNLOAD_FAIL);
			e.printStackTrace();

		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}

			// Runs after the catch as well. The temp file is kept only on an exact size match,
			// when it becomes the URL-derived APK path; otherwise it is deleted so
			// hasUpdateApkFile stays false.
			if (fileSize != updateTotalSize) {
				tempFile.delete();
			} else {
				File updateApkFile = new File(getUpdateApkFilePath());
				updateApkFile.createNewFile();
				tempFile.renameTo(updateApkFile);
			}
		}
	}

	/**
	 * Returns false with no UI when needUpdatePackage is unset. The no-argument Handler binds to
	 * the calling thread's Looper, so this must run on a Looper thread, normally the UI thread.
	 */
	public static boolean checkUpdate(final Context context) {

		if (!needUpdatePackage)
			return false;
		View view = View.inflate(context, R.layout.package_update_dialog, null);
		final TextView dialog_text = (TextView) view.findViewById(R.id.package_update_dialog_tv_msg);
		dialog_text.setText(updateInfo);
		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.package_update_dialog_pb);
		@SuppressLint("HandlerLeak") 
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DOWNLOAD_START:
					isDownLoading=true;
					dialog_text.setText("准备下载");
					pb.setVisibility(View.VISIBLE);
					break;
				case DOWNLOAD_ING:
					dialog_text.setText(context.getString(R.string.app_downloading)+":"+ msg.arg1 + "%");
					pb.setProgress(msg.arg1);
					break;
				case DOWNLOAD_COMPLETE:
					hasDownLoad = true;
					pb.setProgress(100);
					dialog_text.setText("下载完成");
					isDownLoading=false;
					PackageHelper.updatePackage(context);
					boolean hasDialog = dialog == null ? false : true;
					if(hasDialog & dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case DOWNLOAD_FAIL:
					isDownLoading=false;
					dialog_text.setText("下载失败");
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.update_title);
		builder.setView(view);
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (Manager.getCACHE_HOME_PATH().equals("")) {
						Toast.makeText(context, "", Toast.LENGTH_LONG).show();

					}
					// Stops a second download from starting while one is running.
					if (isDownLoading) {
						Toast.makeText(context, "正在下载更新包...", Toast.LENGTH_SHORT).show();	
						return ;
					}
					// Clears the private mShowing field of the dialog's superclass by reflection
					// so the dialog stays up after the click and can show progress; any reflection
					// failure lands in the catch.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, false);
					Manager.deleteFileCache();
					// Installs straight away only when the file exists and hasDownLoad is true;
					// since hasDownLoad starts true, a file left from an earlier launch also
					// qualifies.
					if (hasUpdateApkFile() && hasDownLoad) {
						PackageHelper.updatePackage(context);
					} else {
						PackageHelper.update(handler);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// A forced update has no way to decline except the back key.
		if (!force_update) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Clearing the flag cancels a running download at its next chunk, and
						// mShowing is set back to true so dismiss really closes the dialog.
						isDownLoading=false;
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
		}
		dialog = builder.show();
		dialog.setCancelable(true);
		// The key listener sees BACK before the dialog does and kills the process, so back exits
		// the app even though the dialog is cancelable.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					android.os.Process.killProcess(android.os.Process.myPid());
					return true;
				}
				return false;
			}
		});
		return true;
	}
	

	/**
	 * Scans installed packages for names containing one prefix, excluding one exact name; any
	 * match triggers a prompt whose button starts uninstalling every match.
	 */
	public static void checkOldVersion(final Context context) {
		PackageManager manager = context.getPackageManager();
		final List<PackageInfo> packageList = manager
				.getInstalledPackages(0);
		boolean hasOldVersion = false;
		for (PackageInfo packageInfo : packageList) {
			String pName = packageInfo.packageName;
			if (pName.contains("com.m1905.mobile") && !pName.equals("com.m1905.mobilefree")) {
				hasOldVersion = true;
				break;
			}
		}
		if (hasOldVersion)
			new AlertDialog.Builder(context).setTitle("温馨提示：")
					.setMessage("新版本已安装成功，请卸载老版本程序。")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reuses the same list, so uninstallPackage repeats the same name test
							// and starts one ACTION_DELETE per matching package.
							unInstallPackage(context, packageList);
						}
					}).show();
	}

	/**
	 * Needs dialog set by checkUpdate, because the NullPointerException from a null dialog is not
	 * among the caught exceptions. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
	 * installer. System.exit then ends the process right after the installer is launched.
	 */
	public static void updatePackage(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + getUpdateApkFilePath()), "application/vnd.android.package-archive");
		Manager.deleteFileCache();
		context.startActivity(i);
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	private static void unInstallPackage(Context context,
			List<PackageInfo> packageList) {
		for (PackageInfo packageInfo : packageList) {
			String pName = packageInfo.packageName;
			if (pName.contains("com.m1905.mobile")
					&& !pName.equals("com.m1905.mobilefree")) {
				Uri packageURI = Uri.parse("package:" + pName);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
						packageURI);
				context.startActivity(uninstallIntent);
			}
		}
	}

	@SuppressLint("ShowToast")
	public static boolean isFirstOpen(Context context) {
		boolean result = false;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			int versionCode = info.versionCode;
			if (versionCode != Manager.appInfoSp.getInt("packageVersionCode", 0))
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Storing the current code makes isFirstOpen return false until the installed versionCode
	 * changes; commit writes synchronously.
	 */
	public static void setFirstOpen(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			int versionCode = info.versionCode;
			Manager.appInfoSpEditor.putInt("packageVersionCode", versionCode).commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
}
