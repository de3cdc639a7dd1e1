/*
 * Persists user and UI settings in the private SharedPreferences file "userInfo" through static
 * accessors. Each typed getter and setter pair hands off to the generic get/set helpers at the
 * end. Those helpers reopen the file on every call and commit writes synchronously, so no instance
 * or setup call is needed. Unset string keys read back as an empty string and unset ints as zero,
 * which the login and saved-password checks rely on. A coordinate pair is cached in static
 * doubles, filled by loadData or getCurX and kept in step by saveData.
 */
package com.valbeza.dazhong;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {
	private static final String CUR_TAB = "CUR_TAB";
	private static final String VVSHOP_URL1 = "VVSHOP_URL1";
	private static final String VVSHOP_URL2 = "VVSHOP_URL2";
	private static final String MY_PHONE 	= "MY_PHONE";
	private static final String PASS_WORD 	= "password";
	private static final String MY_NAME 	= "MY_NAME";
	private static final String MAIN_FRAG_HEIGHT = "main_frag_height";
    private static final String TROUBLE_PHONE = "TROUBLE_PHONE";
    private static final String RESCUE_PHONE = "RESCUE_PHONE";
    private static final String MAIN_UID = "uid";
    private static final String SAVE_PWD = "save_pwd";
    private static final String MY_ICON = "MY_ICON";

    /**
     * Looked up by getAdminTypeString with an offset of two, so type 2 selects the first of these
     * seven labels.
     */
    static final String []adminString = {"技术专家", "二手车评估师", "售后接待", "新车销售", "救援人员", "二手车销售", "俱乐部人员"};

	/**
	 * Both handles are reassigned by each accessor and carry no meaning between calls.
	 */
	private static SharedPreferences shared ;
	private static SharedPreferences.Editor editor ;
	
	public static void setCurTab(Context context, int index) {
		setIntValue(context, CUR_TAB, index);
	}

	/**
	 * Reads the key directly instead of through getIntValue so that an unset tab defaults to 2
	 * rather than 0.
	 */
	public static int getCurTab(Context context) {
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return shared.getInt(CUR_TAB, 2);
	}

    public static void setMainFragHeight(Context context, int nHeight) {
        setIntValue(context, MAIN_FRAG_HEIGHT, nHeight);
    }

    public static int getMainFragHeight(Context context) {
        return getIntValue(context, MAIN_FRAG_HEIGHT);
    }
	
	public static String getVVShop1(Context context){
		return getStringValue(context, VVSHOP_URL1);
	}
	public static void setVVShop1(Context context, String info){
		setStringValue(context, VVSHOP_URL1, info);
	}
	public static String getVVShop2(Context context){
		return getStringValue(context, VVSHOP_URL2);
	}
	public static void setVVShop2(Context context, String info){
		setStringValue(context, VVSHOP_URL2, info);
	}
	
	public static String getMyPhone(Context context){
		return getStringValue(context, MY_PHONE);
	}
	public static void setMyPhone(Context context, String phone){
		setStringValue(context, MY_PHONE, phone);
	}
	public static String getPassword(Context context){
		return getStringValue(context, PASS_WORD);
	}
	public static void setPassword(Context context, String password){
		setStringValue(context, PASS_WORD, password);
	}
	public static String getMyName(Context context) {
		return getStringValue(context, MY_NAME);
	}
	public static void setMyName(Context context, String name) {
		setStringValue(context, MY_NAME, name);
	}

    public static String getMyIcon(Context context) {
        return getStringValue(context, MY_ICON);
    }
    public static void setMyIcon(Context context, String information) {
        setStringValue(context, MY_ICON, information);
    }

    public static String getTroublePhone(Context context) {
        return getStringValue(context, TROUBLE_PHONE);
    }

    public static void setTroublePhone(Context context, String information) {
        setStringValue(context, TROUBLE_PHONE, information);
    }

    public static String getRescuePhone(Context context) {
        return getStringValue(context, RESCUE_PHONE);
    }

    public static void setRescuePhone(Context context, String information) {
        setStringValue(context, RESCUE_PHONE, information);
    }
	/**
	 * Example: type 5 gives index 3, the fourth label; type 1 or 9 falls outside 0..6 and yields
	 * an empty string.
	 */
	public static String getAdminTypeString(int type) {
		int index = type - 2;
		if (index >= 0 && index < adminString.length)
			return adminString[index];
		else 
			return "";
	}

    /**
     * True once any non-empty string is stored under this key; calling setChkPwd with "" turns it
     * back off.
     */
    public static boolean isChkPwd(Context context) {
        return !getStringValue(context, SAVE_PWD).equals("");
    }

    public static void setChkPwd(Context context, String phone) {
        setStringValue(context, SAVE_PWD, phone);
    }

    /**
     * Logged in means a non-empty value under key "uid"; an absent key reads as "" and so reports
     * false.
     */
    public static boolean isLogin(Context context) {
        return !getStringValue(context, MAIN_UID).equals("");
    }

    /**
     * In-memory copy of the saved coordinates; stays 0 until loadData, getCurX or saveData runs.
     */
    public static double currPosX = 0;
    public static double currPosY = 0;

    private static final String CURRPOS_X = "prev_center_posx";
    private static final String CURRPOS_Y = "prev_center_posy";

    /**
     * Returns nothing; like loadData it refreshes both cached coordinates from storage.
     */
    public static void getCurX(Context context) {
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Stored values are floats, widened to double here; the literals are the defaults when
        // nothing was saved.
        currPosX = shared.getFloat(CURRPOS_X, 116.404f);
        currPosY = shared.getFloat(CURRPOS_Y, 39.915f);
    }

    public static void loadData(Context context) {
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        currPosX = shared.getFloat(CURRPOS_X, 116.404f);
        currPosY = shared.getFloat(CURRPOS_Y, 39.915f);
    }

    /**
     * Values are narrowed to float for storage but cached at full double precision, so the cache
     * can differ slightly from what a later loadData reads back.
     */
    public static void saveData(Context context, double x, double y) {
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putFloat(CURRPOS_X, (float) x);
        editor.putFloat(CURRPOS_Y, (float) y);
        // commit writes synchronously, so the values are on disk before the cache is updated.
        editor.commit();
        currPosX = x;
        currPosY = y;

    }
	
	
	
	static void setIntValue(Context context, String key, int nValue) {
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		editor.putInt(key, nValue).commit();
	}
	static int getIntValue(Context context, String key) {
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return shared.getInt(key, 0);
	}
    static float getFloatValue(Context context, String key) {
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return shared.getFloat(key, 0);
    }

    static void setFloatValue(Context context, String key, float nValue) {
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putFloat(key, nValue).commit();
    }
	/**
	 * With the "" default, callers such as isLogin can call equals on the result without a null
	 * check when the key is missing.
	 */
	static String getStringValue(Context context, String key) {
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return shared.getString(key, "");
	}
	static void setStringValue(Context context, String key, String value) {
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		editor.putString(key, value).commit();
	}
}
