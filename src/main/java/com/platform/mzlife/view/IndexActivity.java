/*
 * Hosts the Cordova web app from bundled assets, starts the push and share SDKs, and checks a
 * server for a newer build. onCreate builds the check URL from string resources and starts
 * ThreadImp, which calls getServerVer to fill the shared fields newVerCode, apkUrl, isMustUpdate
 * and updateContent from a JSON array. ThreadImp then posts a success flag to handler, which
 * compares newVerCode with the installed versionCode and, when newer, calls doNewVersionUpdate to
 * force or offer the download.
 */
package com.platform.mzlife.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.cordova.DroidGap;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONObject;

public class IndexActivity extends DroidGap {
	Resources res;
	Context context;
	//服务端IP
	String serviceip;
	//服务端项目名
	String servicename;
	String serviceUrl;
	
	//一个临时路径
	final String tempUrl="/more/androidVersionUp.json";
	
	final String tag = "IndexActivity";
	
	//超时参数
	public final int  connectTimeout=15000;
	/**
	 * Connect and read timeouts are in milliseconds (15 seconds each) and are applied separately
	 * by getServerVer, so a slow server fails into ThreadImp's catch instead of blocking
	 * indefinitely.
	 */
	public final int  readTimeout=15000;
	
	//新软件名称
	String newVerName = "";
	//新软件版本号
	int newVerCode = -1;	
	//下载路径
	String apkUrl = "";
	//是否必须更新
	String isMustUpdate;
	//更新内容
	String updateContent;
	
	//对应线程取得的结果
	Handler handler = new Handler(){
		// The Handler is built during field initialisation on the UI thread, so handleMessage runs
		// there and may show Toasts and dialogs; msg.obj is the Boolean posted by ThreadImp.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean updateFlag = (Boolean)msg.obj;
			if(updateFlag){
				int nowVerCode = getVerCode(context);
				Log.i(tag, nowVerCode+"   "+newVerCode);
				//比较版本号
				if(newVerCode > nowVerCode){
					// With no download address there is nothing to open, so no prompt is shown.
					if(apkUrl == null || apkUrl.equals("")){
						
					}else{
						doNewVersionUpdate();
					}
				}
			}
		}
	};
	ProgressDialog pd = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.setLogLevel(preferences.getString("loglevel", "ERROR"));
        res = getResources();
        
        context = this;
        serviceip = res.getString(R.string.service_ip);
        servicename = res.getString(R.string.service_name);
        // Plain concatenation with no separators added, so any slashes between host, project name
        // and tempUrl must already be in the resource strings.
        serviceUrl = serviceip + servicename+tempUrl;
        
        super.loadUrl("file:///android_asset/www/index.html");
		
        /** 设置是否开启debug模式，如果不开启，控制台不打印内容 **/
  		JPushInterface.setDebugMode(true);
  		/** 调用极光推送初始化方法*/
  		JPushInterface.init(this);
    	// Must start after serviceUrl is set; the network call runs off the UI thread and reports
    	// back only through handler.
    	new Thread(new ThreadImp()).start();
        /*****************分享 SDK**********************/
        ShareSDK.initSDK(this);
        
    }
    
    
    /**
     * Returns -1 when the package lookup fails.
     */
    public int getVerCode(Context context){
        int verCode = -1;
        try{
            //注意这里的参数是当前的包名，也就是你想知道哪个应用程序的版本号，就传那个应用程序的包名
            String packName = context.getPackageName();
            verCode = context.getPackageManager().getPackageInfo(packName, 0).versionCode;  //获取版本号
        }catch(PackageManager.NameNotFoundException e){
            Log.e("版本号获取异常", e.getMessage());
        }
        return verCode;
    }
    
    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getVerName(Context context){
        String verName = "";
        try{
            //注意这里的参数是当前的包名，也就是你想知道哪个应用程序的版本号，就传那个应用程序的包名
            String packName = context.getPackageName();
            verName = context.getPackageManager().getPackageInfo(packName, 0).versionName;  //获取版本名称
        }catch(PackageManager.NameNotFoundException e){
            Log.e("版本名称获取异常", e.getMessage());
        }
        return verName;
    }
    
    
    public class ThreadImp implements Runnable{
		@Override
		public void run() {
			boolean updateFlag = true;
			try {
				// Any network, JSON or number-parsing failure lands in the catch, where the flag
				// is cleared and newVerCode reset so handler shows nothing.
				updateFlag = getServerVer();
			}catch (Exception e) {
				Log.e(TAG, e.toString());
				newVerCode = -1;
				updateFlag = false;
			}
			final Message msg = handler.obtainMessage(1, Boolean.valueOf(updateFlag));
			handler.sendMessage(msg);
		}
	}
  
    /**
	 * 从json里面获取最新应用程序的版本号
	 */
	public boolean getServerVer() throws Exception{
		boolean executeFlag = true;
		URL url = new URL(serviceUrl);
		HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
		httpConnection.setDoInput(true);
		httpConnection.setDoOutput(false);
		httpConnection.setConnectTimeout(connectTimeout);
		httpConnection.setReadTimeout(readTimeout);
		httpConnection.setRequestMethod("GET");
		httpConnection.connect();
		// The body is read only after a successful connect; errors here propagate to ThreadImp.
		InputStreamReader reader = new InputStreamReader(httpConnection.getInputStream());
		BufferedReader bReader = new BufferedReader(reader);
		String jsonTem = "";
		String json = "";
		while((jsonTem = bReader.readLine()) != null)
		{
			json += jsonTem;	//读取反馈信息
		}
		bReader.close();
		httpConnection.disconnect();
		// An empty or blank body reports failure without touching the version fields.
		if(json != null && json.trim() != "" && json.trim().length() > 0){
			// Expects a JSON array and reads only its first element; getString throws if any of
			// the five keys is missing, and verCode must parse as an int.
			JSONArray array = new JSONArray(json);
			JSONObject jsonObj = array.getJSONObject(0);
			// When verCode is empty, newVerCode keeps its previous value, -1 on a first run.
			if(jsonObj.getString("verCode") != null && jsonObj.getString("verCode").length() > 0)
				newVerCode = Integer.parseInt(jsonObj.getString("verCode"));
			newVerName = jsonObj.getString("verName");
			apkUrl = jsonObj.getString("apkUrl");
			isMustUpdate = jsonObj.getString("isMustUpdate");
			updateContent = jsonObj.getString("updateContent");
		}else{
			//未获取到信息
			executeFlag = false;
		}
		return executeFlag;
		
	}
	
	
	public void doNewVersionUpdate(){
		StringBuffer sb = new StringBuffer(updateContent);
		// Only the exact value Y forces an update; anything else, including null, shows the
		// optional dialog.
		if(isMustUpdate != null && isMustUpdate.equals("Y")){
			Toast toast=Toast.makeText(this, "发现新版本!", Toast.LENGTH_SHORT);
			toast.show();
			Uri uri = Uri.parse(apkUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Finishing before opening apkUrl closes the app so the user cannot keep using it
			// without updating.
			finish();
		    startActivity(intent);
		}else{
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle("软件更新")
					.setMessage(sb.toString())
					// 设置内容
					.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 更新
									pd = new ProgressDialog(IndexActivity.this);
									// Hands apkUrl to whatever activity handles ACTION_VIEW,
									// leaving this activity running.
									Uri uri = Uri.parse(apkUrl);
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								    startActivity(intent);
								}

							})
					.setNegativeButton("暂不更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Declining only closes the dialog; the check runs again on
									// the next onCreate.
									dialog.dismiss();
								}
							}).create();// 创建
			// 显示对话框
			dialog.show();
		}
		
	}
}
