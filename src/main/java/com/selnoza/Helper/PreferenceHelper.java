/*
 * Stores login, passcode, push token, profile images, a selected date and several list values as
 * strings in one private SharedPreferences file. Each value has a setter and getter pair on its
 * own key; getters fall back to an empty string both when the key is absent and when reading
 * throws. setLoginDetails writes three keys at once with commit, while the single-key setters use
 * apply, and clearAllData blanks only the name and mobile number. Every method re-fetches the
 * preferences from the Context it receives, so calls may come in any order.
 */
package com.selnoza.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Reassigned on every call with the preferences for the Context passed in, so it only holds
     * whatever the latest call fetched and no method reads it before setting it.
     */
    SharedPreferences sharedpreferences;

    /**
     * Name of the preferences file; all methods read and write this one file in MODE_PRIVATE, so
     * every key below shares it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    
    public static final String CE_ID = "ce_id";
    public static final String USER_NAME = "userName";
    public static final String MOBILE_NO = "mobileNo";
    public static final String PASSCODE = "passcode";
    public static final String LAUNCH_SCREEN = "launchScreen";
    public static final String FCM_TOKEN = "fcmToken";
    public static final String PROFILE_IMG = "profileImg";
    public static final String PROFILE_BG_IMG = "profileBGImg";
    public static final String PREVIOUS_DATE_SELECT = "previousDateSelect";
    public static final String BURIAL_LIST = "burialList";
    public static final String PB_LIST = "partnerBankList";
    public static final String CB_LIST = "clientBankList";
    public static final String VAULT_LIST = "VaultList";
    
    /**
     * Puts all three values in one editor so they are written together; commit writes
     * synchronously and returns a success flag, which is ignored here.
     */
    public void setLoginDetails(Context context, String ce_id,String user_name,String MobileNo){

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(CE_ID,ce_id);
        editor.putString(USER_NAME,user_name);
        editor.putString(MOBILE_NO,MobileNo);
        editor.commit();
    }


    /**
     * Sets USER_NAME and MOBILE_NO to empty strings rather than removing them, which their getters
     * cannot tell apart from absent keys; CE_ID, passcode, FCM token and all other keys keep their
     * values.
     */
    public void clearAllData(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(USER_NAME,"");
        editor1.putString(MOBILE_NO,"");
        editor1.apply();

    }
    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * getPassCode right after sees the new value.
     */
    public void setPassCode(Context mContext, String passcode){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(PASSCODE,passcode);
        editor1.apply();

    }
    /**
     * The default "" covers a missing key; the catch also turns a failure such as a non-string
     * value under PASSCODE into "", so callers cannot distinguish an unset passcode from a read
     * error.
     */
    public String getPassCode(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(PASSCODE, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stores the push token under FCM_TOKEN, replacing any earlier token; getFcmToken returns ""
     * until this has run.
     */
    public void setFcmToken(Context mContext, String fcmToken){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(FCM_TOKEN,fcmToken);
        editor1.apply();

    }
    public String getFcmToken(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(FCM_TOKEN, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The launch screen value is stored as given; which strings mean what is decided by the
     * callers.
     */
    public void setLaunchScreenStatus(Context context, String screenValue){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(LAUNCH_SCREEN,screenValue);
        editor1.apply();

    }
    public String getLaunchScreenStatus(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(LAUNCH_SCREEN, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shares the CE_ID key with setLoginDetails(); whichever call runs last decides the stored
     * value.
     */
    public void setCE_ID(Context context, String ce_id){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(CE_ID,ce_id);
        editor1.apply();

    }
    /**
     * Returns whichever value setCE_ID or setLoginDetails wrote last, or "" if neither has run;
     * clearAllData leaves it in place.
     */
    public String getCE_ID(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(CE_ID, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The image is held as a string, in whatever form the caller passes.
     */
    public void setProfileImg(Context context, String img){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(PROFILE_IMG,img);
        editor1.apply();

    }
    public String getProfileImg(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(PROFILE_IMG, "");
        } catch (Exception e) {
            return "";
        }
    }

    public void setProfileBGImg(Context context, String img){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(PROFILE_BG_IMG,img);
        editor1.apply();

    }
    public String getProfileBGImg(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(PROFILE_BG_IMG, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Writes the same USER_NAME key that setLoginDetails fills and clearAllData blanks.
     */
    public void setUserName(Context context, String userFName){
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(USER_NAME,userFName);
        editor1.apply();

    }
    public String getUserName(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(USER_NAME, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shares the MOBILE_NO key with setLoginDetails(), and clearAllData() resets it to "".
     */
    public void setMobileNo(Context mContext, String mobileNo){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(MOBILE_NO,mobileNo);
        editor1.apply();

    }
    public String getMobileNo(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(MOBILE_NO, "");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * The date is stored as an opaque string; no format is checked here.
     */
    public void setPreviousDateSelect(Context mContext, String previousDate){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(PREVIOUS_DATE_SELECT,previousDate);
        editor1.apply();

    }
    public String getPreviousDateSelect(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(PREVIOUS_DATE_SELECT, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each list is stored as one string under its own key, so a whole list has to be serialised by
     * the caller before saving and parsed after reading; a new call replaces the old list
     * entirely.
     */
    public void setBurialList(Context mContext, String burial){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(BURIAL_LIST,burial);
        editor1.apply();

    }
    public String getBurialList(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(BURIAL_LIST, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same single-string storage as the burial list, under PB_LIST.
     */
    public void setPbList(Context mContext, String partnerBank){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(PB_LIST,partnerBank);
        editor1.apply();

    }
    public String getPbList(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(PB_LIST, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same single-string storage, under CB_LIST.
     */
    public void setCbList(Context mContext, String clientBank){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(CB_LIST,clientBank);
        editor1.apply();

    }
    public String getCbList(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(CB_LIST, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same single-string storage, under VAULT_LIST, replacing any previous value.
     */
    public void setVaultList(Context mContext, String vault){
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putString(VAULT_LIST,vault);
        editor1.apply();

    }
    /**
     * Returns "" when no vault list has been saved, so callers parsing the result need to handle
     * an empty string.
     */
    public String getVaultList(Context context){

        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            return sharedpreferences.getString(VAULT_LIST, "");
        } catch (Exception e) {
            return "";
        }
    }

}
