package com.mivivex.cw_plugin.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.mivivex.cw_plugin.app.SdkMyApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

/**
 * 描述：SharedPreferences管理类
 */
public class SharedPreferencesUtils {

    private static final String KEY_TODAT_DATA = "key_today_data";
    private static final String KEY_TODAT_REMIND = "key_today_remind";
    private static final String KEY_MUSIC = "key_music";
    /**
     * The token is saved under the key string "key_base_url", so changing this string makes tokens
     * saved earlier unreachable.
     */
    private static final String KEY_TOKEN = "key_base_url";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TYPE_PAY = "key_type_pay";
    private static final String KEY_MOBILE_ACCOUNT = "key_mobile_account";

    //JPush registration_id 绑定一次 用户id
    private static final String KEY_JPUPSH_TYPE = "key_jpush_type";
    private static final String KEY_LOACTION_LIST = "key_location_list";
    /**
     * Initialised when the class loads, so SdkMyApp.getInstance() must already return the
     * application before any method here is first called.
     */
    private static final SharedPreferences PREFERENCES = PreferenceManager.getDefaultSharedPreferences(SdkMyApp.getInstance());

    /**
     * 保存日期
     */
    public static void setToday(int date){
        addIntValue(KEY_TODAT_DATA,date);
    }

    /**
     * 获取日期值
     * @return -1：为默认值
     */
    public static int getToday(){
        return getIntValue(KEY_TODAT_DATA,-1);
    }

    /**
     * 设置今天是否已经弹出过登陆框
     * @param isRemind
     */
    public static void setRemind(boolean isRemind){
        addBooleanValue(KEY_TODAT_REMIND,isRemind);
    }

    public static boolean getRemind(){
        return getBooleanValue(KEY_TODAT_REMIND,false);
    }
    /**
     * 设置是否弹出登陆框
     * @return true:可以弹，false：不弹
     */
    public static boolean getTodayRemind(){
        // If the flag is false, the result is always true. If it is true, the stored day of month
        // is compared with today's. A missing stored day is first set to today, so it matches and
        // false is returned. For example, with the flag set on the 5th, calls on the 5th return
        // false. On the 6th, the call stores 6, clears the flag and returns true. Only the day of
        // month is compared, so the 5th of the next month also counts as the same day.
        boolean remind = getRemind();
        if(remind){
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int today = getToday();
            if(today == -1){
                setToday(day);
            }
            if(day == getToday()){
                return false;
            }else{
                setToday(day);
                setRemind(false);
                return true;
            }
        }else{
            return true;
        }
    }
    /**
     * 设置"音乐开关"的状态
     * @param isOpen  true：开  false：关
     */
    public static void setMusic(boolean isOpen){
        addBooleanValue(KEY_MUSIC, isOpen);
    }

    /**
     * 获取"音乐开关"状态
     * @return true: 开  false：关
     */
    public static boolean getMusic(){
        return getBooleanValue(KEY_MUSIC,false);
    }

    /**
     * token key
     * @param token 使用者唯一标识
     */
    public static void setToken(String token){
        addStringValue(KEY_TOKEN, token);
    }

    /**
     * 获取token
     * @return
     */
    public static String getToken(){
        return getStringValue(KEY_TOKEN);
    }

    public static void setType(String type){
        addStringValue(KEY_TYPE,type);
    }
    public static String getType(){
        return getStringValue(KEY_TYPE);
    }

    public static void setPayType(int payType) {
        addIntValue(KEY_TYPE_PAY, payType);
    }
    public static int getPayType(){
        // Returns 0 when no pay type has been stored.
        return getIntValue(KEY_TYPE_PAY);
    }

    public static void setMobile(String mobile) {
        addStringValue(KEY_MOBILE_ACCOUNT, mobile);
    }
    public static String getMobile(){
        return getStringValue(KEY_MOBILE_ACCOUNT);
    }
    /**
     * 绑定一次
     * @param userId
     */
    public static void setJpushType(int userId){
        addIntValue(KEY_JPUPSH_TYPE, userId);
    }

    /**
     * -1 代表没有绑定过 大于0 代表绑定过 用户的id
     * @return 默认值 -1
     */
    public static int getJpushType(){
        return getIntValue(KEY_JPUPSH_TYPE, -1);
    }


    private static SharedPreferences getAppPreference() {
        return PREFERENCES;
    }

    /**
     * Removes all key-value pairs from the preferences activity.
     */
    public static void clearPreferences() {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read already sees the change.
        getAppPreference().edit().clear().apply();
    }

    /**
     * Removes the mapping from the collection of preferences activity for the specified {@code key}.
     */
    public static void removePreferences(String key) {
        getAppPreference().edit().remove(key).apply();
    }

    private static void addStringValue(String key, String value) {
        getAppPreference().edit().putString(key, value).apply();
    }

    private static String getStringValue(String key) {
        // A missing key yields "" rather than null; getBean treats "" as "nothing stored".
        return getAppPreference().getString(key, "");
    }

    private static void addBooleanValue(String key, boolean value) {
        getAppPreference().edit().putBoolean(key, value).apply();
    }

    private static boolean getBooleanValue(String key) {
        return getAppPreference().getBoolean(key, false);
    }

    private static boolean getBooleanValue(String key, boolean defaultValue) {
        return getAppPreference().getBoolean(key, defaultValue);
    }

    private static void addIntValue(String key, int value) {
        SharedPreferences.Editor editor = getAppPreference().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static int getIntValue(String key) {
        return getAppPreference().getInt(key, 0);
    }

    private static int getIntValue(String key, int defaultValue) {
        return getAppPreference().getInt(key, defaultValue);
    }

    private static void addLongValue(String key, long value) {
        getAppPreference().edit().putLong(key, value).apply();
    }

    private static long getLongValue(String key) {
        return getAppPreference().getLong(key, 0);
    }

        public static void putBean(String key, Object obj) {
            // A non-Serializable argument throws at once. An IOException during writing, such as a
            // field that cannot be serialized, is only printed and nothing is stored.
            if (obj instanceof Serializable) {// obj必须实现Serializable接口，否则会出问题
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(
                            baos);
                    oos.writeObject(obj);
                    String encoded = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                    addStringValue(key,encoded);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                throw new IllegalArgumentException("the obj must implement Serializble");
            }

        }

        /**
         * 得到保存对象
         * @param key
         * @return
         */
        public static Object getBean(String key) {
            Object result = null;
            try {
                String str = getStringValue(key);
                if(str.equals("")){
                    return null;
                }
                // Any failure while decoding or deserializing is printed, and null is returned,
                // the same as for a missing key. Callers cast the result to the type they stored.
                byte[] bytes = Base64.decode(str.getBytes(), Base64.NO_PADDING);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                result = ois.readObject();
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }

}
