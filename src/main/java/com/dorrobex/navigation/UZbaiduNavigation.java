/*
 * Exposes script-callable methods that start turn-by-turn navigation between two points through
 * the Baidu navigation SDK and pass marker overlays to the guidance screen. jsmethod_start makes
 * sure the storage folder exists and initialises the engine if needed. Then start applies
 * settings, reports success, builds the start and end route nodes from the call's parameters and
 * requests a route, and the route handler opens DemoGuideActivity on message 8000. Overlay items
 * stored beforehand go to that activity as extras, while the other overlay methods only send
 * broadcast intents. The static mModuleContext carries the current call to callBack and the point
 * builders.
 */
package com.dorrobex.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZbaiduNavigation extends UZModule {
	
	/**
	 * Error code reported when engine initialisation fails; an authentication failure instead
	 * passes its own nonzero status through as the code.
	 */
	private static final int INIT_ENGINE_FAIL = 2;
	
	/**
	 * Route nodes rebuilt from the current call's parameters on each drive start; launchNavigator
	 * sends them as a two-element list, start first.
	 */
	private BNRoutePlanNode mStartPoint;
	private BNRoutePlanNode mEndPoint;
	
	/**
	 * Values copied out of the call's start and end objects; in this class they are read only to
	 * build the two route nodes.
	 */
	private double mStartLat;
	private double mStartLon;
	private String mStartAddress;
	
	private double mEndLat;
	private double mEndLon;
	private String mEndAddress;
	
	/**
	 * Static, so every call to jsmethod_start replaces it, and callBack, initStartPoint and
	 * initEndPoint all read it. Each init answer points it back at the call that it answers.
	 */
	public static UZModuleContext mModuleContext;
	
	/**
	 * Set by initDirs on every start call; it is null when external storage is not mounted, and
	 * then start returns without any callback.
	 */
	private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "BDNavigation";
    
    /**
     * Items from the last setItemOverlay call; null or empty means the guidance activity gets no
     * overlay extras, and jsmethod_overlayShow resets it to null.
     */
    private JSONArray mItemOverlays;
    
	public UZbaiduNavigation(UZWebView webView) {
		super(webView);
	}

	/**
	 * If initDirs returns false, neither branch runs and the script receives no callback.
	 */
	public void jsmethod_start(final UZModuleContext moduleContext) {
		
		mModuleContext = moduleContext;
		
		if(initDirs()){
			if(BaiduNaviManagerFactory.getBaiduNaviManager().isInited()){
				start(moduleContext);
			} else {
				initNavi(moduleContext);
			}
		}
	}
	
	private void initNavi(final UZModuleContext moduleContext){
		if(!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()){
			
			// The listener captures moduleContext, so each answer reports to the call that
			// triggered init even if a later call has replaced the static context.
			BaiduNaviManagerFactory.getBaiduNaviManager().init(context(), mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
	
				@Override
				public void onAuthResult(int status, String msg) {
					mModuleContext = moduleContext;
					// Only a nonzero status is reported; a zero status gives no callback here, and
					// success comes later from start through initSuccess.
					if(0 != status){
						callBack(false, status, "key校验失败" + msg);
					}
				}
				
				@Override
				public void initStart() {
					Log.e("dev","initStart");
				}
				
				@Override
				public void initSuccess() {
					start(moduleContext);
				}
				
				@Override
				public void initFailed(int errCode) {
					mModuleContext = moduleContext;
					callBack(false, INIT_ENGINE_FAIL, "导航引擎初始化失败");
				}
			});
		} 
	}
	
    private void start(UZModuleContext moduleContext){
    	
    	// Success is sent before any route is planned, so it only confirms the engine is ready;
    	// later route planning results produce no further callback to the script.
    	mModuleContext = moduleContext;
    	initSetting(moduleContext);
    	initTTS();
    	callBack(true, 0, "");
    	// Only type "drive", which is also the default when the type is absent, plans a route; any
    	// other type stops after the success callback.
    	String type = moduleContext.optString("type", "drive");
    	
    	if(TextUtils.equals(type, "drive")){
	    	initStartPoint();
	    	initEndPoint();
	    	startNavigation(moduleContext);
    	}
    	
    }
    
    private void initTTS(){
    	// Voice setup runs only when the app config supplies an app id under the baiduNavigation
    	// feature; otherwise it is skipped without any report.
    	String ttsAppId = getFeatureValue("baiduNavigation", "android_tts_appid");
    	if(!TextUtils.isEmpty(ttsAppId)){
    		BaiduNaviManagerFactory.getTTSManager().initTTS(context(), getSdcardDir(), APP_FOLDER_NAME, ttsAppId);
    	}
    }
    
    private void startNavigation(UZModuleContext moduleContext){
    	if(BaiduNaviManagerFactory.getBaiduNaviManager().isInited()){
    		launchNavigator(moduleContext);
    	}
    }
    
    private void initSetting(UZModuleContext moduleContext){
    	// showConditionBar defaults to true, which selects full view mode 0, and false selects
    	// mode 1.
    	boolean showConditionBar = moduleContext.optBoolean("showConditionBar", true);
    	if(!showConditionBar){
    		BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setFullViewMode(1);
    	}else {
    		BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setFullViewMode(0);
    	}
    }
    
    /**
     * Creates the BDNavigation folder under the storage root when it is missing, and returns false
     * when getSdcardDir finds no mounted storage.
     */
    private boolean initDirs() {  
        mSDCardPath = getSdcardDir();  
        if (mSDCardPath == null) {  
            return false;  
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {  
            try {    
                f.mkdir();  
            } catch (Exception e) {  
                e.printStackTrace();
                return false;  
            }
        }
        return true;  
    }
    
    private String getSdcardDir() {  
        // Returns null unless the storage state equals MEDIA_MOUNTED, compared case-insensitively.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {  
            return Environment.getExternalStorageDirectory().toString();  
        }  
        return null;  
    }
    
    private void initStartPoint(){
    	// Reads from the static context, which start has just set to the same call; start and
    	// start.position must both be present because their lookups are dereferenced directly.
    	JSONObject start = mModuleContext.optJSONObject("start");
	    JSONObject startPosition = start.optJSONObject("position");
	    mStartLon = startPosition.optDouble("lon");
	    mStartLat = startPosition.optDouble("lat");
	    
	    String title = start.optString("title");
	    mStartAddress = start.optString("address");
	    
		// The title becomes the node name and the address becomes its description.
		mStartPoint = new BNRoutePlanNode.Builder()
		.latitude(mStartLat)
		.longitude(mStartLon)
		.name(title)
		.description(mStartAddress)
		.coordinateType(3).build();
    }
    
    private void initEndPoint(){
    	// Same shape as the start point: end.position.lon/lat, plus title and address.
    	JSONObject end = mModuleContext.optJSONObject("end");
	    JSONObject endPosition = (JSONObject) end.opt("position");
			
	    mEndLon = endPosition.optDouble("lon");
	    mEndLat = endPosition.optDouble("lat");
	    
	    String title = end.optString("title");
	    mEndAddress = end.optString("address");
	    
		mEndPoint = new BNRoutePlanNode.Builder()
		.latitude(mEndLat)
		.longitude(mEndLon)
		.name(title)
		.description(mEndAddress)
		.coordinateType(3).build();
	}
	
	/**
	 * For example, callBack(false, 2, msg) sends {"status":false} with err {"msg":msg,"code":2};
	 * msg is left out when null or empty, and on success only {"status":true} is sent.
	 */
	private void callBack(boolean status, int code, String msg){
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		try {
			ret.put("status", status);
			if(null!=msg&&!msg.equalsIgnoreCase("")){
				err.put("msg", msg);
			}
			err.put("code", code);
			if(status){
				mModuleContext.success(ret, false);
			} else {
				mModuleContext.error(ret, err, false);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


    /**
     * 发起导航算路
     */
    private void launchNavigator(UZModuleContext moduleContext) {
    	
    	List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(mStartPoint);
        list.add(mEndPoint);

        int routeMode = intRouteMode(moduleContext);
        
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                routeMode,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 8000://开始导航
                                Intent intent = new Intent(context(), DemoGuideActivity.class);
                                if(null!=mItemOverlays&&mItemOverlays.length()>0){
	                                intent.putExtra("widgetInfo", getWidgetInfo());
	                                intent.putExtra("overlays", mItemOverlays.toString());
                                }
                                startActivity(intent);
                                // Removing the handler after launch stops later route messages
                                // from reaching it.
                                BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                                break;
                            case 1002://没有设置算路参数的情况下的诱导信息
                                Bundle bundle = (Bundle) msg.obj;
                                if (bundle != null) {
                                    String info = bundle.getString("traffic_limit_info");
                                    Log.d("OnSdkDemo", "info = " + info);
                                }
                                break;
                            case 1003://算路失败
                                BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                                break;
                        }
                    }
                });
    }
    
    public void jsmethod_setItemOverlay(UZModuleContext moduleContext) {
    	// Stores items only for the next guidance launch; to change a screen that is already open,
    	// jsmethod_updateItemOverlay broadcasts the items instead.
    	mItemOverlays = moduleContext.optJSONArray("items");
    }
    
    public void jsmethod_updateItemOverlay(UZModuleContext moduleContext) {
    	Intent intent = new Intent("com.dorrobex.updateoverlay");
    	// The items parameter must be present, since toString is called on the optJSONArray
    	// result.
    	intent.putExtra("updateItemOverlay",moduleContext.optJSONArray("items").toString());
    	context().sendBroadcast(intent);
    }
    
    public void jsmethod_removeOneItem(UZModuleContext moduleContext) {
    	Intent intent = new Intent("com.dorrobex.removeoverlay");
    	String name = moduleContext.optString("name");
    	intent.putExtra("name",name);
    	context().sendBroadcast(intent);
    	
    	
    }
    
    public void jsmethod_overlayShow(UZModuleContext moduleContext) {
    	Intent intent = new Intent("com.dorrobex.showoverlay");
    	boolean show = moduleContext.optBoolean("show");
    	intent.putExtra("show",show);
    	context().sendBroadcast(intent);
    	// Clearing the stored items means the next start launches without overlay extras unless
    	// setItemOverlay is called again.
    	mItemOverlays = null;
    }
    
    public void jsmethod_clearItemOverlay(UZModuleContext moduleContext) {
    	Intent intent = new Intent("com.dorrobex.clearoverlay");
    	// The broadcast carries no extras, only its action.
    	context().sendBroadcast(intent);
    	
    	
    }
    
    private int intRouteMode(UZModuleContext moduleContext){
    	// Matching ignores case: "MIN_TIME" gives 16, "min_dist" gives 128, "min_toll" gives 8,
    	// and "recommend", a missing value or any unknown string gives 1.
    	String routeModeStr = moduleContext.optString("routeMode", "recommend");
    	
    	int route = 1;
    	
		//推荐:recommend;最快捷:min_time;最经济:min_toll;最短路程:min_dist;最路线:avoid_trafficJam
		if(routeModeStr.equalsIgnoreCase("min_time")){
			route = 16;
		}else if(routeModeStr.equalsIgnoreCase("min_dist")){
			route =  128;
		}else if(routeModeStr.equalsIgnoreCase("min_toll")){
			route =  8;
		}else if(routeModeStr.equalsIgnoreCase("avoid_trafficJam")){
			route =  16;
		}else{
			route = 1;
		}
		
		return route;
    }

}
