/*
 * Hosts the cocos2d-x game view and acts as the Android side of a native bridge. Native callbacks
 * report battery level, SMS send results, album picks and push registration IDs, while public
 * methods let game code open store pages, web pages, SMS, payments and a Facebook like button.
 * onCreate configures Facebook, keeps the screen on, registers the battery and SMS-sent receivers,
 * shows a full-screen logo and creates the like view; onCreateView builds the GL surface and hands
 * it to the plugin wrappers. The logo fades through a worker thread in onCloseLogoActivity that
 * calls updatelogoAlpha, which posts to mHandler so view changes happen on the UI thread;
 * logo_alpha, isRunning and mLogoView are the state they share. Push registration caches its ID in
 * private preferences, tied to the app's version code.
 */
package org.cocos2dx.cpp;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.codapayments.sdk.CodaSDK;
import com.codapayments.sdk.interfaces.PaymentResultHandler;
import com.codapayments.sdk.model.ItemInfo;
import com.codapayments.sdk.model.PayInfo;
import com.codapayments.sdk.model.PayResult;
import com.dominogaple.poker.R;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.topfun.tool.LocalNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.FacebookWrapper;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class DominoGapleAppActivity extends Cocos2dxActivity implements
		PaymentResultHandler {

	private WebView m_webView;

	/**
	 * Receiver for ACTION_BATTERY_CHANGED, registered in onCreate; each broadcast updates
	 * currentBattery and forwards it to native code.
	 */
	private BroadcastReceiver mBatteryInfoReceiver = null;
	private int currentBattery = 0;
	private AudioManager mAudioManager = null;
	private BroadcastReceiver mGcntest = null;

	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Preference key under which storeRegistrationId saves the registration ID and
	 * getRegistrationId reads it back.
	 */
	public static final String PROPERTY_REG_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Preference key for the version code stored with the ID; if it differs from the running
	 * version, getRegistrationId reports no ID.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Sender ID passed to gcm.register and used to address the upstream message in
	 * registerInBackground.
	 */
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	GoogleCloudMessaging gcm;

	/**
	 * Loaded from preferences in startGoogleMsgReg, then overwritten on the background thread by
	 * registerInBackground.
	 */
	String regid;

	/**
	 * Upstream message IDs: the first incrementAndGet gives 1, the next 2; it is atomic because it
	 * is used off the UI thread.
	 */
	AtomicInteger msgId = new AtomicInteger();

	/**
	 * Application context set in onCreate; the preference and GCM helpers depend on onCreate
	 * having run first.
	 */
	Context context;

	/**
	 * Full-screen splash logo; it is set to null once the handler removes it, and that ends the
	 * fade loop.
	 */
	private ImageView mLogoView = null;

	/**
	 * Logo alpha from 255 (opaque) down to 0; the fade thread writes it and the handler reads it.
	 */
	int logo_alpha = 255;

	/**
	 * Cleared when the fade reaches 0; tells the handler to remove the logo and tells the fade
	 * loop to stop.
	 */
	boolean isRunning = true;

	Handler mHandler;

	/**
	 * Like button created once in onCreate and reused by createFbLikeBtn and the setters below,
	 * which all do nothing while it is null.
	 */
	LikeView m_fbLikeView = null;
	
    @Override
    protected void onLoadNativeLibraries(){
        super.onLoadNativeLibraries();
    }


    /**
     * Sets the global SimpleFacebook configuration from string resources, asking for profile,
     * email and friends permissions in one prompt; onCreate calls it before anything else uses
     * Facebook.
     */
    protected void initFacebook(){
        // Set the permission
        Permission[] permissions = new Permission[] {
                Permission.USER_ABOUT_ME,
                Permission.EMAIL,
                Permission.USER_FRIENDS
        };

        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getResources().getString(R.string.facebook_app_id))
                .setNamespace(getResources().getString(R.string.facebook_namespace))
                .setAskForAllPermissionsAtOnce(true)
                .setPermissions(permissions)
                .build();

        SimpleFacebook.setConfiguration(configuration);
    }

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// super.onCreate runs first so the inherited mFrameLayout exists before the logo is added
		// to it below.
		super.onCreate(savedInstanceState);
		
        initFacebook();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		context = getApplicationContext();

		mBatteryInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Level as a percentage of scale: level 45 with scale 50 gives 45*100/50 = 90.
				// Multiplying before dividing keeps integer precision; a missing scale defaults to
				// 100, so the level is then used as is.
				currentBattery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				nativeOnBatteryChanged(currentBattery);
			}
		};
		registerReceiver(mBatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Broadcasts from the sent PendingIntent in sendSMS arrive here; the result code set by
		// the SMS system is passed to native code.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sendSMSResultCallback(getResultCode());
			}
		}, new IntentFilter("SENT_SMS_ACTION"));
 
		// The logo covers the game view until onCloseLogoActivity fades it out; it is added after
		// the GL view so it draws on top.
		mLogoView = new ImageView(this);
		mLogoView.setImageResource(R.drawable.topofun);
		mLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mFrameLayout.addView(mLogoView);
		
		// Obtains the LocalNotification singleton in onCreate, before onResume and onPause call
		// into it.
		LocalNotification.getInstance();
		
		
		
		// The handler is created in onCreate on the main thread and is bound to the main looper,
		// so handleMessage runs on the UI thread. Once isRunning is false, the first message removes
		// the logo and nulls it, which in turn ends the loop in onCloseLogoActivity.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					  // Devices at or below JELLY_BEAN use setAlpha(int), newer ones use
					  // setImageAlpha; both apply logo_alpha in 0..255 and invalidate to force a
					  // redraw.
					  if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
			   			{
				           
			   				if(mLogoView != null )
				            {
			   					Log.d("updatelogoAlpha",""+logo_alpha);
			   					mLogoView.setAlpha(logo_alpha);
			   					mLogoView.invalidate();
				            }
			   			}else
			   			{
			   				if(mLogoView != null )
				            {
			   					Log.d("updatelogoAlpha",""+logo_alpha);
				            	mLogoView.setImageAlpha(logo_alpha);
				            	mLogoView.invalidate();
				            }
			   			}
					  // Removal happens in the same message that applies alpha 0, so the logo is
					  // transparent when it leaves; the null checks above cover any message that
					  // arrives later.
					  if(!isRunning)
			        	{
			        		Log.d(TAG, "remove logo come here");
			        		mFrameLayout.removeView(mLogoView);
			        		mLogoView = null;
			        	}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	};
	
	//create fb like view 
	if( m_fbLikeView == null){
	// Starts out pointing at a fixed page; createFbLikeBtn later replaces the object ID with the
	// one the caller passes.
	m_fbLikeView = new LikeView(DominoGapleAppActivity.this);
	Log.d("appActivity", "m_fbLikeView = " + m_fbLikeView.toString());
	
	m_fbLikeView.setObjectIdAndType(
	"https://www.facebook.com/examplegamepage",
	LikeView.ObjectType.PAGE);
	// Puts the like count and social text below the button.
	m_fbLikeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.BOTTOM);
	}
		
			            	
	}

	@Override
	public void onResume() {

		super.onResume();

		// Plugin, Facebook and local-notification helpers get the activity lifecycle forwarded
		// after super.
		PluginWrapper.onResume();
		FacebookWrapper.onResume(this);
		LocalNotification.getInstance().onResume(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		PluginWrapper.onPause();
		LocalNotification.getInstance().onPause(false);
	}

    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// EGL config with 5/6/5 red/green/blue bits, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		// The plugin wrapper gets the activity and the new surface here, before the view is
		// returned to Cocos2dxActivity.
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		FacebookWrapper.onCreate(this);
		return glSurfaceView;
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		Log.d("appActivity", "onActivityResult" + requestCode + resultCode);
		
		// Plugins see the result first, and super runs only if no plugin claims it; the Facebook
		// proxy below receives every result either way.
		if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		FacebookWrapper.getProxy().onActivityResult(requestCode, resultCode, data);
		
		// 1001 is the request code from startAlbumSelection. A non-OK result reports "-1" in place
		// of a URL, with the type extra sent back so native code can tell which picker it was.
		if (requestCode == 1001) {
			if (resultCode != RESULT_OK) {
				String output = "-1";
				int type = data.getExtras().getInt("type");
				DominoGapleAppActivity.albumSelectionCallback(output, type);
				Log.e("appActivity", "onActivityResult resultCode err");
			} else {
				// On success the imageUrl extra and the same type are passed to native code.
				final String imgurl = data.getExtras().getString("imageUrl");
				Log.d("appActivity imgurl", imgurl.toString());
				int type = data.getExtras().getInt("type");
				DominoGapleAppActivity.albumSelectionCallback(imgurl, type);

				Log.d("appActivity", "onActivityResult");
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * Receives the battery percentage computed by the receiver in onCreate.
	 */
	public native static void nativeOnBatteryChanged(int power);

    /**
     * Receives the registration ID through sendRegistrationIdToBackend.
     */
    public native static void nativeSendGoogleMsgRegid2Server(String regid2);


	/**
	 * Opens AlbumActivity with the caller's type; the answer comes back in onActivityResult under
	 * request code 1001.
	 */
	public void startAlbumSelection(int type) {
		Log.d("appActivity", "startAlbumSelection");
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 1001);
	}

	public void openFaceBookApp(String web_url, String fb_app_page_id) {
		Log.d("appActivity", "openFaceBookApp");
		try {
			// throws when the Facebook app is not installed
			getPackageManager().getPackageInfo("com.facebook.katana", 0);

			Uri uri = Uri.parse("fb://page/" + fb_app_page_id);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		} catch (PackageManager.NameNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web_url)));
		}
	}
	
	public void sendSMS(String phoneNum, String smsContent)
	{
		Log.d("sendSMS","sendSMS");
		// divideMessage splits long text into SMS-sized parts. Each part is sent with the same
		// sent and delivered PendingIntents, so the SENT_SMS_ACTION receiver, and with it the
		// native callback, can fire several times for one call.
		SmsManager smsManager = SmsManager.getDefault();
		final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        final Intent sentIntent = new Intent(SENT_SMS_ACTION);
        //完整的意图，PendingIntent是封装了Intent  
        PendingIntent sentPI = PendingIntent.getBroadcast(DominoGapleAppActivity.this, 0, sentIntent, 0);  
		final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
        final Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
        //完整的意图，PendingIntent是封装了Intent  
        PendingIntent deliverPI = PendingIntent.getBroadcast(DominoGapleAppActivity.this, 0, deliverIntent, 0); 
        ArrayList<String> list = smsManager.divideMessage(smsContent);  
        for (String text : list) 
        { 
            //参数1：目的手机号；参数2：短信中心号码；参数3：短信内容  
            //最后两个参数：当短信发送前和发送成功后分别对应的PendingIntent  
            smsManager.sendTextMessage(phoneNum, null, text, sentPI, deliverPI);  
        }
	}

	/**
	 * Goes to the Play Store only when Play services report SUCCESS and appStoreUrl is neither
	 * null nor the text "null" in any case; otherwise webViewUrl opens in AppWebView under request
	 * code 1002.
	 */
	public void showWebView(String webViewUrl, String appStoreUrl) {
		Log.d("appActivity", "showWebView");
		Log.d("appActivity appStoreUrl", appStoreUrl);

		int resultCode = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(getApplicationContext());
		Log.d("appActivity appStoreUrl ", resultCode + "");

		if (resultCode == ConnectionResult.SUCCESS && appStoreUrl != null
				&& !appStoreUrl.equalsIgnoreCase("null")) {
			Log.d("show ", "appStoreUrl");
			// Takes the Play Store app's launch intent, points it at the store's URL handler
			// activity and sets appStoreUrl as its data.
			Intent launchIntent = getPackageManager()
					.getLaunchIntentForPackage("com.android.vending");
			ComponentName comp = new ComponentName("com.android.vending",
					"com.google.android.finsky.activities.LaunchUrlHandlerActivity");
			launchIntent.setComponent(comp);
			launchIntent.setData(Uri.parse(appStoreUrl));
			DominoGapleAppActivity.this.startActivity(launchIntent);

		} else {
			Intent intent = new Intent(this, AppWebView.class);
			Log.d("show ", "webViewUrl");
			intent.putExtra("url", webViewUrl);
			startActivityForResult(intent, 1002);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys move the music stream one step and show the system volume UI; returning true
		// consumes the key. Other keys, or a missing AudioManager, fall through to super.
		if (mAudioManager != null) {
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume + 1, AudioManager.FLAG_SHOW_UI);
				return true;
				
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume - 1, AudioManager.FLAG_SHOW_UI);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

 
	/**
	 * Checks Play services, loads any cached ID, unregisters it if present, then always registers
	 * again in the background, so each call ends with a fresh ID stored and sent to native code.
	 */
	public void startGoogleMsgReg() {
		Log.d("startGoogleMsgReg", " startGoogleMsgReg ");
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = getRegistrationId(context);
			// getRegistrationId returns "" when nothing is stored or the version changed, so
			// unregister only runs for an ID cached under the current version.
			if (!regid.isEmpty()) {
				try
				{
            	gcm.unregister();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
            }
			registerInBackground();
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
        
        Log.d("startGoogleMsgReg", " start to send intent ");
	}

	 /**
	  * Only SUCCESS counts as available; any other status gives false, and startGoogleMsgReg then
	  * skips registration.
	  */
	 private boolean checkPlayServices() {
	        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
	        Log.d("checkPlayServices", " result "+ result);
	        if (result == ConnectionResult.SUCCESS) {
	            return true;
	        }
	        else
	        {
	            return false;
	        }
	    }
	
	/**
	 * Stores the ID with the current version code so that a later app update makes
	 * getRegistrationId return ""; commit writes synchronously, and registerInBackground calls
	 * this from its worker thread.
	 */
	private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }


    /**
     * Returns "" both when nothing is stored and when the stored version differs; callers only
     * test isEmpty.
     */
    private String getRegistrationId(Context context) {
    	
    	Log.d("getRegistrationId", "getRegistrationId");
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        else
        {
        	Log.d("getRegistrationId", "id stored "+ registrationId);
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // A missing version reads as Integer.MIN_VALUE, which no version code equals, so it counts
        // as a change.
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
    
    /**
     * gcm.register blocks on the network, so it runs in an AsyncTask. The order is: register, hand
     * the ID to native code, store it, then send an upstream message. A register failure skips all
     * later steps, while a send failure is only logged. onPostExecute logs the result string on
     * the UI thread.
     */
    private void registerInBackground() {
    	
    	Log.d("registerInBackground ", "regester in back");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    Log.d("registerInBackground ", msg);
                    sendRegistrationIdToBackend(regid);
                    
                    storeRegistrationId(context, regid);
                    
                    Log.d("registerInBackground ", "start to send msg");
                    try
        			{
                    	Bundle data = new Bundle();
                        data.putString("my_message", "Hello World");
                        data.putString("my_action","com.google.android.gcm.demo.app.ECHO_NOW");
                        String id = Integer.toString(msgId.incrementAndGet());
                        gcm.send(SENDER_ID + "@gcm.googleapis.com", id, data);
        			}catch (IOException ex) {
        				String msgsent = "Error :" + ex.getMessage();
        				// If there is an error, don't just keep trying to send them.
                        // Just exit.
        				Log.d("registerInBackground ", " send exception "+msgsent);
        			}

                } catch (IOException ex) {
                    msg = "Error :"  + ex.getMessage();
                    // If there is an error, don't just keep trying to send them.
                    // Just exit.
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d("onPostExecute ",msg);
            }
        }.execute(null, null, null);
    }
    
    /**
     * Version code of this app's own package, which is expected to exist; the checked exception is
     * rethrown unchecked.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    /**
     * Registration preferences live in an app-private file named after the activity's simple class
     * name.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return getSharedPreferences(DominoGapleAppActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
    
    /**
     * Hands the new registration ID to native code.
     */
    private void sendRegistrationIdToBackend(String regid)
    {
    	nativeSendGoogleMsgRegid2Server(regid);
    }
    
	private void AppFlyerSendLoginTrack(String uerid)
	{
		
	}

	/**
	 * Runs on a new thread. The JSON must hold order_id, user_id, item_code, item_name and
	 * item_price as strings, and a missing key throws JSONException, which is logged before any
	 * payment starts. item_price "15000" becomes 15000.0, and a non-numeric price is caught by the
	 * outer handler. The item type is always 1, and order_id is the first ItemInfo argument as
	 * well as PayInfo's order ID.
	 */
	public void onCodePayPayProduct(String param) {

		try {
			Thread payThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						try {

							JSONObject paramObj = new JSONObject(param);
							String order_id;
							String user_id;
							String item_code;
							String item_name;
							String item_price;

							String item_type;

							order_id = paramObj.getString("order_id");
							user_id = paramObj.getString("user_id");
							item_code = paramObj.getString("item_code");
							item_name = paramObj.getString("item_name");
							item_price = paramObj.getString("item_price");

							item_type = "1";

							ArrayList<ItemInfo> mItemInfos = new ArrayList<ItemInfo>();

							ItemInfo iteminfo = new ItemInfo(order_id,
									item_name,
									Double.parseDouble(item_price),
									Short.parseShort(item_type));

							mItemInfos.add(iteminfo);

							// the payment SDK needs a looper on this worker thread
							Looper.prepare();

							// The SDK instance is bound to this activity and its class; PayInfo
							// takes the key, country, currency and environment from CodePayConfig.
							CodaSDK codaPay = CodaSDK.getInstance(DominoGapleAppActivity.this,
									DominoGapleAppActivity.class);

							PayInfo payInfo = new PayInfo(
									CodePayConfig.IDN_API_KEY, order_id,
									CodePayConfig.IDN_COUNTRY_CODE,
									CodePayConfig.IDN_CURRENCY_CODE,
									CodePayConfig.ENVIRONMENT, mItemInfos);
							codaPay.pay(payInfo);
							
							// Blocks this worker thread to dispatch messages queued on its looper;
							// the thread stays alive until that looper quits.
							Looper.loop();
							
						} catch (JSONException e) {
							Log.d("json err", e.toString());
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			payThread.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleClose(PayResult payResult) {

		if(payResult != null)
		{

			if (payResult.getResultCode() != 0) // if not success
			{
				if (payResult.getResultDesc() != null)
				{
					if (payResult.getResultDesc().length() > 0)
					{ // if got the data
					}
				}
			}
			
		}
	}

	@Override
	public void handleResult(PayResult payResult) {
		

		int resultCode = payResult.getResultCode();
		
	}


	/**
	 * Called once the game has loaded. It starts a thread that calls updatelogoAlpha every 10 ms
	 * until isRunning clears or the logo is gone. The thread only changes fields and posts
	 * messages, and all view work happens on the UI thread through mHandler.
	 */
	public void onCloseLogoActivity() {

		Log.d("appActivity", "onGameLoadComplete");
        try
        {
					new Thread(new Runnable() { 

		        		public void run() {
		        			Log.d(TAG, "remove logo");
		        			while (isRunning && mLogoView != null ) {
		        				
		        		         	try {
								         	Thread.sleep(10);
		        		         			Log.d("thread"," updatelogoAlpha ");
		        		         			updatelogoAlpha();
		        		         			
		        		             		} catch (InterruptedException e) {
		        		         			e.printStackTrace();
		        		             		}
		        		         	}

		        		    
		        		}

		        		}).start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private void updatelogoAlpha()
    {
		 
		// Fades the logo by 8 alpha steps per call and clamps at 0. Starting from 255 that takes
		// 32 calls, roughly 320 ms plus scheduling at the 10 ms sleep, and the clamp on the last
		// step also clears isRunning so the fade loop and the handler both stop.
		if( (logo_alpha - 8) >= 0 )
        {
        	logo_alpha -=8;
        }
        else{
        	logo_alpha = 0;
        	isRunning = false;
        }

	    // The message carries no value; the handler reads logo_alpha when it runs, so it applies
	    // the latest value, which may be newer than the one current at posting.
	    mHandler.sendMessage(mHandler.obtainMessage());
    }
	
	/**
	 * Native sinks for the SMS-sent result code and the album picker's URL and type.
	 */
	public native static void sendSMSResultCallback(int result);
	public native static void albumSelectionCallback(String imgurl, int type);
    /**
     * Log tag shared by the GCM, logo and plugin code.
     */
    static final String TAG = "Google Message";
    
	
	/**
	 * Opens the user's messaging app with the number and text filled in through an smsto: URI and
	 * the sms_body extra; the user sends it, and no SENT_SMS_ACTION callback follows.
	 */
	public void sendSMSSelecMessager(String phoneNum, String smsContent)
	{
		Log.d("sendSMSSelecMessager","sendSMS");
		Log.d("sendSMSSelecMessager phoneNum = ",phoneNum);
		Log.d("sendSMSSelecMessager smsContent = ",smsContent);
		
        Uri smsToUri = Uri.parse("smsto:"+phoneNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsContent);
		startActivity(intent);
		
	}
	
	//FACEBOOK
    
    public void createFbLikeBtn(String objId){
    	// View work is posted to the UI thread. The page object becomes objId, and the view is
    	// added to mFrameLayout with a top padding of -400 pixels.
    	Log.d("appActivity", "showFBLikeButton");
		runOnUiThread(new Runnable() {
			public void run() {
				
				try {
					Log.d("Google Message", "showFBLikeButton");
					if(m_fbLikeView != null){
					

					Log.d("appActivity", "m_fbLikeView = " + m_fbLikeView.toString());
					m_fbLikeView.setObjectIdAndType(
					objId,
					LikeView.ObjectType.PAGE);
					
					m_fbLikeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.BOTTOM);

					mFrameLayout.addView(m_fbLikeView);
					m_fbLikeView.setPadding(0, -400, 0, 0); 
					
					}
				} catch (Exception e) {
					Log.e("showFBLikeButton", " Exception : " + e.toString());
					e.printStackTrace();
				}
			}
		});

    }
    /**
     * Detaches the view from the layout but keeps the object, so createFbLikeBtn can add it again.
     */
    public void removeFbLikeBtn(){
    	Log.d("appActivity", "removeFbLikeBtn");
		runOnUiThread(new Runnable() {
			public void run() {
				
				try {
					Log.d("Google Message", "removeFbLikeBtn");
					if(m_fbLikeView != null){
					mFrameLayout.removeView(m_fbLikeView);
					}
				} catch (Exception e) {
					Log.e("removeFbLikeBtn", " Exception : " + e.toString());
					e.printStackTrace();
				}
			}
		});

    }
    
    /**
     * INVISIBLE hides the button but keeps its layout space, unlike GONE.
     */
    public  void setFbLikeBtnVisible(boolean isVisible){
    	
    	Log.d("appActivity", "LikeView setFbLikeBtnVisible " + isVisible);
		runOnUiThread(new Runnable() {
			public void run() {
				
				try {
					Log.d("Google Message", "removeFbLikeBtn");
					if(m_fbLikeView != null){
						if(isVisible){
							m_fbLikeView.setVisibility(View.VISIBLE);
						}
						else{
							m_fbLikeView.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					Log.e("removeFbLikeBtn", " Exception : " + e.toString());
					e.printStackTrace();
				}
			}
		});

    }

    /**
     * Vertical placement comes from setting the top padding to y, and horizontal placement from
     * centering the like view's content; the half-size offsets are only logged.
     */
    public void setFbLikeBtnPosition(final int x,final int y){
    	
    	Log.d("appActivity", "LikeView setFbLikeBtnPosition x = " + x + " y = " +y);
		runOnUiThread(new Runnable() {
			public void run() {
				
				try {
					Log.d("Google Message", "removeFbLikeBtn");
					if(m_fbLikeView != null){
					

						Log.d("Google Message", "width = " + m_fbLikeView.getWidth() + " height = " +m_fbLikeView.getHeight());
						Log.d("Google Message", "x = " + (x - m_fbLikeView.getWidth()/2) + " y = " +(y - m_fbLikeView.getHeight()/2) );
						
						m_fbLikeView.setPadding(0, y, 0, 0); 
						
						Log.d("Google Message", "left = " + m_fbLikeView.getLeft());
						Log.d("Google Message", "top = " + m_fbLikeView.getTop());
						Log.d("Google Message", "right = " + m_fbLikeView.getRight());
						Log.d("Google Message", "bottom = " + m_fbLikeView.getBottom());
						
						m_fbLikeView.setHorizontalAlignment(LikeView.HorizontalAlignment.CENTER);
					}
				} catch (Exception e) {
					Log.e("removeFbLikeBtn", " Exception : " + e.toString());
					e.printStackTrace();
				}
			}
		});
    }
    
    /**
     * Applies the color to the like view's foreground (its text) on the UI thread.
     */
    public void setNativeForegroundColor(final int color){
    	
    	Log.d("appActivity", "setNativeForegroundColor " + color);
		runOnUiThread(new Runnable() {
			public void run() {
				
				try {
					Log.d("Google Message", "removeFbLikeBtn");
					if(m_fbLikeView != null){
						m_fbLikeView.setForegroundColor(color);
					}
				} catch (Exception e) {
					Log.e("removeFbLikeBtn", " Exception : " + e.toString());
					e.printStackTrace();
				}
			}
		});
    }
}
