/*
 * Static helpers that tie game downloads to a WebView page: they resolve the APK path, start,
 * cancel or install a download, and push each state change to the page by calling its
 * App.execdowncmd script with (id, progress, status). DownloadDao holds the status, progress and
 * file path for each id. ReportHub maps each id to its running download so cancelDownload can find
 * it later. Two small parsers turn JSON into SoftInfo and AppInfo objects.
 */
package com.zb.wxhbzs.ui.ad;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zb.wxhbzs.download.DownloadDao;
import com.zb.wxhbzs.download.InstalledPackages;
import com.zb.wxhbzs.model.AppInfo;
import com.zb.wxhbzs.model.SoftInfo;
import com.zb.wxhbzs.ui.report.ReportHub;
import com.zb.wxhbzs.ui.report.ReportSink;
import com.zb.wxhbzs.ui.util.AppUtils;
import com.zb.wxhbzs.ui.util.StorageDirs;
import com.zb.wxhbzs.ui.util.DialogHelper;

public class DownloadUtils {
	
	/**
	 * The stored path for soft_id is reused only when it names an existing regular file; an empty,
	 * missing or deleted path falls back to a path built from the url inside the external download
	 * directory.
	 */
	public static String getDownloadFilePath(Context context,DownloadDao downloadDao, String soft_id, String url) {
		com.qihoo.gamead.core.util.Logger.log("down", "getDownloadFilePath,soft_id" + soft_id + ",url:"+url);
		String fileName = downloadDao.getFilePath(soft_id);
		if (TextUtils.isEmpty(fileName) || !(new File(fileName)).isFile()) {
			fileName = AppUtils.buildApkPath(StorageDirs.getExternalDir("download",context), url);
		}
		return fileName;
	}

	/**
	 * Returns null when json is not a JSON array; if an element lacks softid or softpname, parsing
	 * stops there and the entries read so far are returned.
	 */
	public static List parseSoftList(String json) {
		List appList = null;
		try {
			JSONArray jArray = new JSONArray(json);
			appList = new ArrayList();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				String softid = obj.getString("softid");
				String softpname = obj.getString("softpname");

				SoftInfo soft = new SoftInfo();
				soft.setSoftId(softid);
				soft.setPackageName(softpname);
				appList.add(soft);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appList;
	}
	
	public static void startDownload(Context context, com.net.http.HttpDownloader downloader, String softid,String soft_name,String soft_pname, String url,ReportSink reportSink,ReportHub downloadTasks,WebView wv) {
		DownloadDao dao = new DownloadDao(context);
		int status = dao.getStatus(softid);
		// A download whose stored status equals the LOADING value is not started twice; the user
		// only sees a toast.
		if (status == com.a.a.c.e.LOADING.a()) {
			DialogHelper.showToast(context, "正在下载中");
			return;
		}
		String fileName = DownloadUtils.getDownloadFilePath(context, dao, softid, url);
		com.qihoo.gamead.core.util.Logger.log("down","startDownload.fileName:"+fileName);
		// The result of downloader.a is kept under softid so cancelDownload can look it up; the
		// callback gets the same map and file path.
		downloadTasks.put(softid, downloader
				.a(url, fileName, true, false,
						new GameDownloadCallback(reportSink,softid, dao, context,wv,fileName,soft_name,soft_pname,url,downloadTasks)));
	}
	
	public static void startDownloadById(Context context, String softid, ReportHub downloadTasks,WebView wv) {
		DownloadDao dao = new DownloadDao(context);
		final String path = dao.getFilePath(softid);
		com.qihoo.gamead.core.util.Logger.log("download","softid:"+softid);
		// With no stored path there is nothing to install, so the page is reset to progress 0,
		// status 0.
		if (path == null || path.trim().length() == 0) {
			DialogHelper.showToast(context, "无效的文件路径,softid:" + softid);
			execDownloadCmd(wv,softid, 0, 0);
			return;
		}
		AppUtils.installApk(context, path, new DownloadCleanupListener(wv, softid, downloadTasks, dao));
	}
	
	static void execDownloadCmd(WebView wv, String soft_id, int progress, int status) {
		com.qihoo.gamead.core.util.Logger.log("down", "execdowncmdJs.soft_id:" + soft_id +",progress:"+progress+",status:"+status+",wv:"+wv);
		if (wv != null) {
			// 调用页面中的js方法更新下载状态
			wv.loadUrl(String.format("javascript:App.execdowncmd(%s,%d,%d)", toJsArgument(soft_id), progress, status));
		}
	}

	private static String toJsArgument(String value) {
		if (value == null) {
			return "null";
		}
		if (value.matches("-?\\d+")) {
			return value;
		}
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	static void notifyError(WebView wv,int status,String msg) {
    }	
	
	
	public static void syncDownloadStates(Context context, List softList,WebView wv) {
    	
        if (wv == null){
        	return;
        }

    	InstalledPackages installedPackage = InstalledPackages.getInstance();
        DownloadDao dao = new DownloadDao(context);
    	
        for (int i = 0, length = softList.size(); i < length; i++) {
            SoftInfo soft = (SoftInfo) softList.get(i);
            
            final String soft_id = soft.getSoftId();
            final String softpname = soft.getPackageName();

            // An installed package always reports progress 200, status 0, whatever the stored
            // download state is.
            boolean installed = installedPackage.contains(softpname);
            if (installed) {
            	execDownloadCmd(wv, soft_id, 200, 0);
            } else {
                int status = dao.getStatus(soft_id);
            	
                // Stored statuses map to page calls: -1 gives (0, 0), 5 gives (100, 0), 2 gives
                // (stored progress, 1) and 3 gives (stored progress, 0); any other status sends
                // nothing.
                switch (status) {
					case -1:
						execDownloadCmd(wv,soft_id, 0, 0);
						break;
					case 5:
						execDownloadCmd(wv,soft_id, 100, 0);
						break;
					case 2:
						int progress = dao.getProgress(soft_id);
						execDownloadCmd(wv,soft_id, progress, 1);
						break;
					case 3:
						progress = dao.getProgress(soft_id);
						execDownloadCmd(wv,soft_id, progress, 0);
						break;
					default:
						break;
				}
            }
        }
    }
	
    public static void setDownloadStatus(String softid, int status,WebView wv) {
      if (wv != null) {
    	  // Only statuses 1 and 4 update the page, as (0, 0) and (100, 0); other values are
    	  // ignored.
    	  switch (status) {
	    	case 1:
	            execDownloadCmd(wv, softid, 0, 0);
	    		break;
	    	case 4:
	            execDownloadCmd(wv, softid, 100, 0);
	    		break;
	    	}
      }
    }

    public static void resetDownload(String msg) {
    }
    
    public static void cancelDownload(String softid,ReportHub downloadTasks) {
        com.a.a.c.c task = (com.a.a.c.c) downloadTasks.get(softid);
        // An id with no registered task is a no-op. Otherwise the task's a() is called, the
        // reporter gets onCancel and the entry is removed, so a later cancel for the same id does
        // nothing.
        if (task != null) {
        	task.a();
        	downloadTasks.getReporter().onCancel(softid);
        	downloadTasks.remove(softid);
        }
    }

    public static void updateProgress(String soft_id,int progress,WebView wv) {
        if (wv != null) {
        	execDownloadCmd(wv, soft_id, progress, 1);
        }
    }
    
    /**
     * 对象为空时记录日志
     * @param obj 要检查的对象
     * @param msg 为空时记录的日志
     * @return 不为空时返回true
     */
    public static boolean checkNotNull(Object obj, String msg) {
        // Logs msg and returns false when obj is null.
        if (obj == null) {
            com.qihoo.gamead.core.util.Logger.log("test", msg);
            return false;
        }
        return true;
    }
    
    public static AppInfo parseAppInfo(String json){
        AppInfo app = null;
        try {
        	// All four keys are read before an AppInfo is created, so malformed JSON or any
        	// missing key makes the method return null.
        	JSONObject jObj = new JSONObject(json);
            String softid = jObj.getString("softid");
    	    String softpname = jObj.getString("softpname");
    	    String softname = jObj.getString("softname");
    	    String url = jObj.getString("url");

    	    app = new AppInfo();
        	app.setSoftId(softid);
        	app.setPackageName(softpname);
        	app.setName(softname);
        	app.setUrl(url);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	
        return app;
    }

}
