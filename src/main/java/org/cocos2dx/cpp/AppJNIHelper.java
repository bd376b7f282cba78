/*
 * Static helpers, called from native game code, that gather device identifiers, read network and
 * clipboard state, open links, schedule local notifications, log purchases and run a background
 * ping loop. getDeviceInfo builds a persistent install ID by reconciling up to three copies of a
 * 36-character UUID file and caches the result in sID. getIMEI adds the primary device ID and
 * dual-SIM IDs from getimei, whose fallbacks each probe a different telephony API by reflection.
 * getAveragePing starts a thread that runs until stopStatPing clears the shared volatile flag, and
 * it reports results through a native method.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.topfun.tool.LocalNotification;
import com.topfun.tool.notification.Notification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJNIHelper {
	/**
	 * Hidden directory under the public external storage directory that holds the third copy of
	 * the install ID.
	 */
	private static final String DIRNAME = ".com.gap.game";
	/**
	 * File name of the ID copy both in app-private files and at the external storage root.
	 */
	private static final String FILENAME = ".gap_account_install.dat";
	/**
	 * File name of the third ID copy, kept in DIRNAME or at the external root when DIRNAME can't
	 * be created.
	 */
	private static final String FILENAME2 = ".gapacount.dat";
	/**
	 * Volatile because stopStatPing writes it on the caller's thread while the ping thread reads
	 * it on each pass of its loop.
	 */
	private static volatile boolean needPing = true;
	private static String LOG_TAG = "AppJNIHelper";
	/**
	 * While false, LogD writes nothing.
	 */
	private static boolean DEBUG = false;
	/**
	 * Created on the first purchase event and reused for later ones.
	 */
	private static AppEventsLogger eventLogger = null;
	/**
	 * Cached install UUID; once it is non-null, getDeviceInfo skips all file work for the rest of
	 * the process.
	 */
	private static String sID = null;
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}
	
	protected static void LogD(String msg) {
		if (DEBUG) {
			Log.d(LOG_TAG, msg);
		}
	}
	
	
	
	/**
	 * From API 23, when READ_PHONE_STATE is not granted and no rationale is due, the permission is
	 * requested and the method goes on without waiting, because the request completes
	 * asynchronously. The reads below can then throw, and the catch returns "". When the ID is
	 * valid the result looks like "model:M&version_release:R[&imei1:A&imei2:B]&mac:C&imei:D".
	 */
	public static String getIMEI(){
		String s = "";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //先判断有没有权限
                if (ContextCompat.checkSelfPermission(Cocos2dxHelper.getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
                    }
                }
            }
			TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();
            boolean isImei = false;
			if(!TextUtils.isEmpty(imei)){
			    isImei = check(imei);
            }
			String deviceInfoParam = "model:"+Build.MODEL+"&version_release:"+Build.VERSION.RELEASE;
			String[] imeiArray = getimei();
			// The dual-SIM pair is added only when getimei found both slots.
			if(imeiArray[0] != null && imeiArray[1] != null ){
				deviceInfoParam += "&imei1:"+imeiArray[0]+"&imei2:"+imeiArray[1];
			}
			String wifi_mac = getWifiMac();
			deviceInfoParam += "&mac:"+wifi_mac;
			// Without a valid IMEI nothing is reported
			if(isImei){
                s = deviceInfoParam + "&imei:"+imei;
            }
		} catch (Exception e) {

		}
		return s;
	}

    /**
     * Opens the system Settings screen every time on versions before M. From M, it opens Settings
     * only when the read-phone-state app-op for this UID and package is set to ignored. It always
     * returns "".
     */
    public static String getIMEIPermisson(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断有没有权限
            if (ContextCompat.checkSelfPermission(Cocos2dxHelper.getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(Cocos2dxHelper.getActivity(), Manifest.permission.READ_PHONE_STATE);
            }
            AppOpsManager appOpsManager = (AppOpsManager) Cocos2dxHelper.getActivity().getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE,
                    android.os.Process.myUid(), Cocos2dxHelper.getActivity().getPackageName()) == AppOpsManager.MODE_IGNORED) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                Cocos2dxHelper.getActivity().startActivity(intent);
            }
        }else{
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            Cocos2dxHelper.getActivity().startActivity(intent);

        }
        return "";
    }

    /**
     * Rejects the empty string and two fixed placeholder values. Any other string passes, whatever
     * its length or characters.
     */
    private static boolean check(String imei){
        return  !(imei.isEmpty()
                || imei.equals("000000000000000")
                || imei.equals("00000000000000"));
    }
	
	/**
	 * Resolves sID on the first call and then appends CPU, Android ID, IMSI, SIM serial and build
	 * serial, each as an "&key:value" pair. When external storage is both readable and writable,
	 * three copies are reconciled: installation1 in app-private files, installation2 at the
	 * external root and installation3 in DIRNAME. Otherwise only the private copy is used.
	 */
	public static String getDeviceInfo() {
		if (sID == null) {
		    try{
				File installation1 = new File(Cocos2dxHelper.getActivity().getFilesDir(), FILENAME);
				LogD("getUuid installation3 isExternalStorageReadable = "+isExternalStorageReadable()+" isExternalStorageWritable = "+isExternalStorageWritable());
				if(isExternalStorageReadable() && isExternalStorageWritable()){
					File installation2 = new File(Environment.getExternalStorageDirectory(), FILENAME);
					File installation = new File(Environment.getExternalStoragePublicDirectory(DIRNAME).toString());
					LogD("getUuid installation : "+installation.getPath());
					boolean isSuccess = true;
					// When mkdirs fails, installation3 falls back to the external root, so both
					// external copies then live side by side there.
					if(!installation.exists()){
						LogD("getUuid installation3 has not file");
						isSuccess = installation.mkdirs();
						LogD("getUuid installation3 create "+isSuccess);
					}
					File installation3 = null;
					if(isSuccess){
						installation3 = new File(Environment.getExternalStoragePublicDirectory(DIRNAME), FILENAME2);
					}else{
						installation3 = new File(Environment.getExternalStorageDirectory(), FILENAME2);
					}
					LogD("getUuid installation1 : "+installation1.getPath());
					LogD("getUuid installation2 : "+installation2.getPath());
					LogD("getUuid installation3 : "+installation3.getPath());
					sID = null;
					// Copies are tried in the order installation3, installation2, installation1.
					// The first one whose content is exactly 36 characters wins and is written
					// over the other two. For example, if installation3 is missing and
					// installation2 holds a valid UUID, that UUID is written to installation3 and
					// installation1.
					if(installation1.exists() || installation2.exists() || installation3.exists()){
						LogD("getUuid has one not empty");
						boolean hasCorrectData = false;
						String fileContent = "";
						if(installation3.exists()){
							fileContent = readInstallationFile(installation3);
							LogD("installation3 fileContent = "+fileContent+" fileContent lenght = "+fileContent.length());
							if(!fileContent.isEmpty() && fileContent.length() == 36){
								writeInstallationFile(installation2, fileContent);
								writeInstallationFile(installation1, fileContent);
							    hasCorrectData = true;
							}
						}
						if(!hasCorrectData){
							if(installation2.exists()){
								fileContent = readInstallationFile(installation2);
								LogD("installation2 fileContent = "+fileContent+" fileContent lenght = "+fileContent.length());
								if(!fileContent.isEmpty() && fileContent.length() == 36){
								    writeInstallationFile(installation3, fileContent);
								    writeInstallationFile(installation1, fileContent);
								    hasCorrectData = true;
								}
							}
						}
						if(!hasCorrectData){
							if(installation1.exists()){
								fileContent = readInstallationFile(installation1);
								LogD("installation1 fileContent = "+fileContent+" fileContent lenght = "+fileContent.length());
							    if(!fileContent.isEmpty() && fileContent.length() == 36){
							    	writeInstallationFile(installation2, fileContent);
								    writeInstallationFile(installation3, fileContent);
								    hasCorrectData = true;
							    }
							}
						}
						// When no copy is valid, writing "" makes writeInstallationFile store a
						// fresh random UUID in the private file. That file is then read back and
						// copied outward, so all three copies hold the same new ID.
						if(!hasCorrectData || fileContent.isEmpty()){
							LogD("hasCorrectData is false");
							writeInstallationFile(installation1,"");
							sID = readInstallationFile(installation1);
							writeInstallationFile(installation2, sID);
							writeInstallationFile(installation3, sID);
						}else{
							LogD("hasCorrectData is true");
							sID = fileContent;
						}
					}else{
							LogD("all empty");
							writeInstallationFile(installation1,"");
							sID = readInstallationFile(installation1);
							writeInstallationFile(installation2, sID);
							writeInstallationFile(installation3, sID);
					}
				}else{
					// Without external storage only the private file counts. A missing file, or
					// content of the wrong length, is replaced with a newly generated UUID.
					if (!installation1.exists()) {
						writeInstallationFile(installation1,"");
					}
					sID = readInstallationFile(installation1);
					LogD("getUuid  sID1 : "+sID);
					if(sID.isEmpty() || sID.length()!=36){
						 writeInstallationFile(installation1,"");
						 sID = readInstallationFile(installation1);
					}
				}
		    }catch (Exception e) {
		    	// Errors are only logged; sID keeps whatever value it had reached before the
		    	// failure.
		    	LogD("getUuid  Exception : "+e.toString());
		    }
		}
		LogD("getUuid  sID length : "+sID.length()+"sid = "+sID);
		// String concatenation turns any null from the getters below into the literal text "null"
		// in the output.
		String outID = "&uuid:"+sID+"&cpu:"+getCpu();
		outID += "&android_id:"+getAndroidID();
		outID += "&imsi:"+getIMSI();
		outID += "&SimSerialNumber:"+getSimSerialNumber();
		outID += "&SerialNumber:"+getSerialNumber();
	    LogD("getUuid  outID : "+outID);
		return outID;
	}
	
	/**
	 * Reads the whole file as bytes and decodes them with the platform default charset. Any
	 * IOException, such as a missing file, gives "", which callers treat as invalid because its
	 * length is not 36.
	 */
	private static String readInstallationFile(File installation) {
		String s ="";
		try {
			RandomAccessFile f = new RandomAccessFile(installation, "r");
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			f.close();
			s = new String(bytes);
		} catch (IOException e) {
			LogD("readInstallationFile err "+e.toString());
		}
		return s;
	}

	/**
	 * Overwrites the file. An empty argument stores a new random UUID instead, whose canonical
	 * string form is 36 characters long, which is why the reconciliation checks for that length.
	 * Write errors are only logged.
	 */
	private static void writeInstallationFile(File installation,String uuid) {

		try {
			FileOutputStream out = new FileOutputStream(installation);
			if(uuid.isEmpty()){
				String id = UUID.randomUUID().toString();
				out.write(id.getBytes());
			}else{
				out.write(uuid.getBytes());
			}
			out.close();
		} catch (IOException e) {
			LogD("writeInstallationFile err "+e.toString());
		}
	}
	
	/**
	 * True only when storage is mounted read-write; a read-only mount counts as readable but not
	 * writable.
	 */
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Returns the ANDROID_ID secure setting, or "" if the lookup throws.
	 */
	private static String getAndroidID() {
		String android_id;
		try {
            android_id = Settings.Secure.getString(
					Cocos2dxHelper.getActivity().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.e("getAndroidID", " Exception : " + e.toString());
			e.printStackTrace();
			android_id = "";
		}

		return android_id;
	}
	
	/**
	 * Returns "" when the call throws, for example a SecurityException without phone-state
	 * permission.
	 */
	public static String getSimSerialNumber(){
		try {
			TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String getSerialNumber(){
		return Build.SERIAL;
	}
	
	/**
	 * Reads only the first line of /proc/cpuinfo and returns the text after the first colon and
	 * the whitespace that follows it. For example, "Processor\t: ARMv7 Processor rev 1" gives
	 * "ARMv7 Processor rev 1". I/O failures give null.
	 */
	private static String getCpu() {
		FileReader fstream = null;
		BufferedReader in = null;
		try {
			fstream = new FileReader("/proc/cpuinfo");
			in = new BufferedReader(fstream);
			String line = in.readLine();
			return line.split(":\\s+", 2)[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fstream != null) {
					fstream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	

	private static String getIMSI() {
		String subscriberId;
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = mTelephonyMgr.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
			subscriberId = "";
		}
		return subscriberId;
	}
	
	/**
	 * Strips the colons, so "aa:bb:cc:11:22:33" becomes "aabbcc112233". Returns "" when there is
	 * no WifiManager, no connection info, no address, or an exception.
	 */
	private static String getWifiMac() {
		String wifi_mac;
		try {
			wifi_mac = "";
			WifiManager wifiMan = (WifiManager)Cocos2dxHelper.getActivity().getSystemService( Context.WIFI_SERVICE);
			if (wifiMan != null) {
				WifiInfo wifiInf = wifiMan.getConnectionInfo();
				if (wifiInf != null && wifiInf.getMacAddress() != null) {
					wifi_mac = wifiInf.getMacAddress().replaceAll(":", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			wifi_mac = "";
		}
		return wifi_mac;
	}

	/**
	 * First targets the stock browser component. If that activity is absent, the component is
	 * cleared so the system resolves any handler for the VIEW intent; this second attempt is not
	 * wrapped in a catch.
	 */
	public static void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            DominoGapleAppActivity.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setComponent(null);
            DominoGapleAppActivity.getContext().startActivity(intent);
        }
	}
	
	/**
	 * True only when an active network exists and reports itself available; any exception leaves
	 * the result false.
	 */
	public static boolean isNetworkReachable() {
		boolean bRet = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo == null) {
				bRet = false;
			} else {
				bRet = netInfo.isAvailable();
			}
		} catch (Exception e) {

		}
		return bRet;
	}
	
	/**
	 * Returns false only when the package manager reports the hard-coded package as not found.
	 */
	public static boolean isInstallPackage(){
		PackageManager pm = Cocos2dxHelper.getActivity().getPackageManager();
		boolean ret = true;
        String pkgName = "com.facebook.katana";
        try {
            pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        	ret = false;
        }
        return ret;
	}
	
	/**
	 * Returns false for a null context or when there is no Wi-Fi NetworkInfo.
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	 
	/**
	 * Unlike its neighbours this method is not static, so it needs an AppJNIHelper instance.
	 */
	public boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
     * 获取当前网络连接的类型信息
     * @param context
     * @return
     */
    public static int getConnectedType(Context context) {
        // Returns the ConnectivityManager type constant of the active network if it is available,
        // and -1 otherwise.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * The clipboard write is posted to the main thread through PluginWrapper, so this returns
     * before the copy happens. copyStr is captured by the Runnable, and failures at either level
     * are swallowed.
     */
    public static void copyStrToClip(String copyStr) {
        try {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
					try {
						ClipboardManager c = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						c.setPrimaryClip(ClipData.newPlainText("mytext", copyStr));
					} catch (Exception ex) {

					}
                }
            });
        } catch (Exception ex) {

        }
    }

	public static String getStrFromClip() {
		// Returns the text of the first clip item. An empty clipboard, no items, or a non-text
		// first item all give "".
		ClipboardManager c = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = c.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return "";
		}
		return clip.getItemAt(0).getText().toString();
	}
	
	public static int getNetworkType(){
		// Codes: 100 for Wi-Fi, 0 for mobile, -1 for no active network. Other network types and
		// exceptions also give 0.
		int bRet = 0;
		try {
			ConnectivityManager conn = (ConnectivityManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if(netInfo == null){
				bRet = -1;
			}else{
				if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
					bRet = 100;
				}else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE){
					bRet = 0;
				}
			}
		} catch (Exception e) { 
			Log.e("Fail to check network status", e.toString());
			bRet = 0;
		}
		return bRet;
	}
	
	public static void stopStatPing(){
		// The running loop sees this only at its next check, after its current ping and its
		// 60-second sleep. The flag is never set back to true, so any thread started later exits
		// after its first 5-second wait.
		needPing = false;
	}

	/**
	 * Each call starts a new thread, so repeated calls ping in parallel. Each thread waits 5
	 * seconds, then runs a 3-packet ping with a 3-second deadline once a minute until needPing
	 * goes false.
	 */
	public static void getAveragePing(String pingUrl){
		try {
			Thread pingo = new Thread(new Runnable() {
				public void run() {
					try{
					    Thread.sleep(5000);
					} catch(InterruptedException e) {
						e.printStackTrace();
						return;
					}
					while(needPing) {		
						 try {
							 String line;
							 Process process = null;
							 StringBuffer output = null;
							 // API 16 and below run one command string through Runtime.exec. Newer
							 // versions pass separate arguments and merge stderr into the stream
							 // read below.
							 if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
								 String cmd = "/system/bin/ping -w 3 -c 3 " + pingUrl; 
								 process = Runtime.getRuntime().exec(cmd);
							 } else {
								process = new ProcessBuilder()
								 .command("/system/bin/ping", "-w", "3", "-c", "3", pingUrl)
								 .redirectErrorStream(true)
								 .start();								 
							 }
							 BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));				

							 int count = 0;
							 output = new StringBuffer();
							 // readLine drops line breaks, so all the output lines are joined into
							 // one string.
							 while( (line = reader.readLine()) != null) {
								 output.append(line);
								 count ++;
							 }

							 reader.close();
							 if(count > 0){
									 String pingVal = output.toString();
									 // The offset 2+8 is the length of "statistics", so the
									 // substring starts just after that word. For example, "--- h
									 // ping statistics ---3 packets transmitted..." becomes "---3
									 // packets transmitted..." once trimmed.
									 int index = pingVal.lastIndexOf("statistics");
									 if( index > 0) {
										 pingVal = pingVal.substring(index+2+8);
										 pingVal = pingVal.trim();
										 //pingVal should be return to the native call as average ping value.
										nativeReportPingVal(pingUrl, pingVal); 
								     }								
								}
								// Reached only when no IOException was thrown above.
								process.destroy();
						 } catch (IOException e) {
						 	e.printStackTrace();
						 }

						try{
						 	Thread.sleep(60*1000);
						} catch(InterruptedException e) { 
						 	// An interrupt during the wait ends the loop for good.
						 	break; 
						}
					}
				}
			});
		 	pingo.start();
		 } catch(Exception e) {
			 e.printStackTrace();
		 }		
	}
	
	/**
	 * Implemented in the native game library; both report results back to it.
	 */
	private static native void nativeReportPingVal(String url, String pingVal);
	private static native void nativeReportIsSimulator(int isSimulator);
	/**
	 * Flags an emulator from build fingerprint, model and hardware name patterns and reports the
	 * result as 1 or 0.
	 */
	public static void checkSimulator() {
		boolean simulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
		nativeReportIsSimulator(simulator ? 1 : 0);
	}
	/**
	 * Tries five dual-SIM strategies in a fixed order and keeps the first result that has both
	 * slots non-null. If none succeeds, both entries are null.
	 */
	public static String[] getimei(){
		String[] imeiArray = new String[2];
		try {
			String[] imeiArrayTmp = getImeisunsang();
			if(imeiArrayTmp[0] != null && imeiArrayTmp[1] != null){
				imeiArray = imeiArrayTmp;
			}else{
				imeiArrayTmp = IMEI_initQualcommDoubleSim();
				if(imeiArrayTmp[0] != null && imeiArrayTmp[1] != null){
					imeiArray =  imeiArrayTmp;
				}else{
					imeiArrayTmp = IMEI_initMtkSecondDoubleSim();
					if(imeiArrayTmp[0] != null && imeiArrayTmp[1] != null){
						imeiArray =  imeiArrayTmp;
					}else{
						imeiArrayTmp = IMEI_initMtkDoubleSim();
						if(imeiArrayTmp[0] != null && imeiArrayTmp[1] != null){
							imeiArray =  imeiArrayTmp;
						}else{
							imeiArrayTmp = IMEI_initSpreadDoubleSim();
							if(imeiArrayTmp[0] != null && imeiArrayTmp[1] != null){
								imeiArray =  imeiArrayTmp;
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return imeiArray;
	}
	/**
	 * Accepts lengths from 11 to 19 inclusive, so a 15-digit ID passes and a 10-character one does
	 * not.
	 */
	private static Boolean checkimei(String IMEI) {
        Integer LEN = IMEI.length();
        if (LEN > 10 && LEN < 20) {
            return true;
        }
        return false;
    }

    /**
     * Reads the slot constants from the internal Phone class, falling back to 0 and 1, then calls
     * the hidden getDeviceIdGemini(int). Any failure, including a null result that breaks trim,
     * returns whatever slots were filled so far.
     */
    private static String[] IMEI_initMtkDoubleSim() {
		String[] imei = new String[2];
		try{
			TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            Integer simId_1, simId_2;
            try {
            	Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);
                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception e) {
            	simId_1 = 0;
            	simId_2 = 1;
            }
            Method m1 = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
            String imei_1 = ((String) m1.invoke(telephonyManager, simId_1)).trim();
            if (checkimei(imei_1)) {
            	imei[0] = imei_1;
            }
            
            String imei_2 =  ((String) m1.invoke(telephonyManager, simId_2)).trim();
            if (checkimei(imei_2)) {
            	imei[1] = imei_2;
            }
			
		}catch(Exception e){
			
		}
		return imei;
	}
	
	/**
	 * Uses the same slot constants but gets a separate TelephonyManager per slot from the hidden
	 * getDefault(int), then reads each one's device ID.
	 */
	private static String[] IMEI_initMtkSecondDoubleSim() {
		String[] imei = new String[2];
		try{
			TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            Integer simId_1, simId_2;
            try {
            	Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                simId_1 = (Integer) fields1.get(null);
                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                simId_2 = (Integer) fields2.get(null);
            } catch (Exception e) {
            	simId_1 = 0;
            	simId_2 = 1;
            }
            
            Method mx = TelephonyManager.class.getMethod("getDefault", int.class);
		    TelephonyManager tm1 = (TelephonyManager) mx.invoke(telephonyManager, simId_1);
		    String imei_1 = tm1.getDeviceId().trim();
            if (checkimei(imei_1)) {
            	imei[0] = imei_1;
            }

		    TelephonyManager tm2 = (TelephonyManager) mx.invoke(telephonyManager, simId_2);
		    String imei_2 = tm2.getDeviceId().trim();
            if (checkimei(imei_2)) {
            	imei[1] = imei_2;
            }
    		
		}catch(Exception e){
		}
		return imei;
	}
	
	/**
	 * Slot 0 comes from the default TelephonyManager. Slot 1 comes from the service name that
	 * PhoneFactory.getServiceName returns for index 1, looked up through getSystemService.
	 */
	private static String[] IMEI_initSpreadDoubleSim() {
		String[] imei = new String[2];
		try{
			Class<?> c = Class.forName("com.android.internal.telephony.PhoneFactory");
            Method m = c.getMethod("getServiceName", String.class, int.class);
            String spreadTmService = (String) m.invoke(c, Context.TELEPHONY_SERVICE, 1);
            TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
            String imei_1 = telephonyManager.getDeviceId().trim();
            if (checkimei(imei_1)) {
            	imei[0] = imei_1;
            }
            TelephonyManager telephonyManager1 = (TelephonyManager) Cocos2dxHelper.getActivity()
          				.getSystemService(spreadTmService);
            String imei_2 = telephonyManager1.getDeviceId().trim();
            if (checkimei(imei_2)) {
            	imei[1] = imei_2;
            }
		}catch(Exception e){
			
		}
		return imei;
	}
	
	/**
	 * Calls getDeviceId(int) on the "phone_msim" service with fixed slots 0 and 1. Exceptions end
	 * the probe early and keep any slot already filled.
	 */
	public static String[] IMEI_initQualcommDoubleSim() {
		String[] imei = new String[2];
		try{
			TelephonyManager systemService = (TelephonyManager) Cocos2dxHelper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> cx = Class.forName("android.telephony.MSimTelephonyManager");
            Object obj = Cocos2dxHelper.getActivity().getSystemService("phone_msim");
            Integer simId_1 = 0, simId_2 = 1;
            Method md = cx.getMethod("getDeviceId", int.class);
            String imei_1 = ((String) md.invoke(obj, simId_1)).trim();
            if (checkimei(imei_1)) {
            	imei[0] = imei_1;
            }
            
            String imei_2 = ((String) md.invoke(obj, simId_2)).trim();
            if(checkimei(imei_2)){
            	imei[1] = imei_2;
            }

		}catch(Exception e){
			
		}
		return imei;
	}

	/**
	 * Tries getDeviceIdGemini for slots 0 and 1. If either lookup or call fails, both slots are
	 * retried with getDeviceId(int). Unlike the other probes, results are not length-checked, and
	 * a Gemini value stays in place if the retry fails before overwriting it.
	 */
	private static String[] getImeisunsang(){
        String[] imei = new String[2];
		String imeiSIM1;
        try {
            imeiSIM1 = getDeviceIdBySlot(Cocos2dxHelper.getActivity(), "getDeviceIdGemini", 0);
            imei[0] = imeiSIM1;
            String imeiSIM2 = getDeviceIdBySlot(Cocos2dxHelper.getActivity(), "getDeviceIdGemini", 1);
            imei[1] = imeiSIM2;
        } catch (GeminiMethodNotFoundException e1) {
        	e1.printStackTrace();
        	try {
        		imeiSIM1 = getDeviceIdBySlot(Cocos2dxHelper.getActivity(), "getDeviceId", 0);
                imei[0] = imeiSIM1;
                String imeiSIM2 = getDeviceIdBySlot(Cocos2dxHelper.getActivity(), "getDeviceId", 1);
                imei[1] = imeiSIM2;
    		} catch (GeminiMethodNotFoundException e2) {
    			e2.printStackTrace();
    		}
        }
        return imei;
	}
	
	/**
	 * Looks the method up on the runtime class of the TelephonyManager, which may be a subclass,
	 * and invokes it with the slot. A null result gives null. Any reflection or invocation error
	 * becomes GeminiMethodNotFoundException carrying the method name.
	 */
	private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID)
			throws GeminiMethodNotFoundException {

		String deviceId = null;

		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try{

			Class<?> telephonyClass = Class.forName(telephony.getClass().getName());

			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);

			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone = getSimID.invoke(telephony, obParameter);

			if(ob_phone != null){
				deviceId = ob_phone.toString();

			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}

		return deviceId;
	}

	/**
	 * Checked exception that tells getImeisunsang to move to its next method name.
	 */
	private static class GeminiMethodNotFoundException extends Exception {

		private static final long serialVersionUID = -996812356902545308L;

		public GeminiMethodNotFoundException(String info) {
			super(info);
		}
	}

    /**
     * "at" is in epoch seconds: the current time in milliseconds divided by 1000, plus delay. For
     * example, 1,000,000 ms with a delay of 60 gives 1060. title must not be null; an empty title
     * is left out of the payload. Returns the id of the notification that LocalNotification
     * created.
     */
    public static int scheduleNotify(String title, String msg, int delay, int pushid){
        JSONObject paras = new JSONObject();
        try {
            paras.put("smallIcon","ic_stat_gcm");
            paras.put("icon","icon");
            paras.put("at",(new Date()).getTime()/1000 + delay);
            paras.put("text",msg);
            paras.put("id",pushid);
            if (!title.isEmpty()) {
                paras.put("title",title);
            }
        } catch (JSONException e) {
            Log.d("AppJNIHelper","scheduleNotify:JSONException");
            e.printStackTrace();
        }

        Notification notification = LocalNotification.getInstance().schedule(paras);
        return notification.getId();
    }
    /**
     * Pass the id that scheduleNotify returned.
     */
    public static void cancelNofity(int id){
        LocalNotification.getInstance().cancel(id);
    }
    /**
     * Logs a purchase of one item, with price taken as a whole amount in a fixed currency code.
     * The BigDecimal is built from the int, so the amount carries no fractional part.
     */
    public static void fbLogEventOfPurchaseSucess(int price) {
        Log.d("AppJNIHelper","fbLogEventOfPurchaseSucess + price = "+price);
        if (eventLogger == null) {
            eventLogger = AppEventsLogger.newLogger(Cocos2dxHelper.getActivity());
        }
        Bundle params = new Bundle();
        params.putLong(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1L);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,"product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,"1000");
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"IDR");
        BigDecimal bigPrice = new BigDecimal(price);
        eventLogger.logPurchase(bigPrice,Currency.getInstance("IDR"),params);
    }
}
