/*
 * Reads and writes app settings in one private SharedPreferences file. One Editor is shared by
 * every setter, and each setter writes a single key and commits it at once, so a getter called
 * afterwards on any instance sees the value. Getters fall back to a fixed default when a key has
 * never been written. Some defaults are null, some an empty string, and radioVal defaults to 1
 * rather than 0.
 */
package ralbeza.com.drupeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPref {

    SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and reused by every setter, so each commit writes only the
     * one pending change that setter made.
     */
    SharedPreferences.Editor editor;

    public UserPref(Context context) {
        sharedPreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setPhone(String phone) {
        // commit() writes to storage synchronously on the calling thread and returns a success
        // flag that these setters discard.
        editor.putString("phone", phone).commit();
    }

    public String getPhone() {
        // Returns null until setPhone has been called, so callers must handle a missing number.
        return sharedPreferences.getString("phone", null);
    }

    public String getPassword() {
        return sharedPreferences.getString("pass", null);
    }

    public void setPassword(String mobile_number) {
        // The value goes under the "pass" key, the same key getPassword reads.
        editor.putString("pass", mobile_number).commit();
    }

    public String getPackData() {
        // Defaults to an empty string, not null, so callers can parse it without a null check.
        return sharedPreferences.getString("allValue", "");
    }

    public void setPackData(String obj) {
        editor.putString("allValue", obj).commit();
    }

    public void setValue(int i) {
        editor.putInt("val", i).commit();
    }

    public int getValue() {
        return sharedPreferences.getInt("val", 0);
    }

    public void setRadioButtonValue(int val) {
        editor.putInt("radioVal", val).commit();
    }

    public int getRadioButtonValue() {
        // Defaults to 1 rather than 0, so an unset store reads as 1.
        return sharedPreferences.getInt("radioVal", 1);
    }

    public void setAppValue(int j) {
        // Stored under "vall", a key separate from the "val" used by setValue.
        editor.putInt("vall", j).commit();
    }

    public int getAppValue() {
        return sharedPreferences.getInt("vall", 0);
    }

    public void setAllAppsInfo(String allAppsInfo) {
        editor.putString("allAppsInfo", allAppsInfo).commit();
    }

    public String getAllAppsInfo() {
        return sharedPreferences.getString("allAppsInfo", null);
    }

    public void setPackageName(String packageName) {
        editor.putString("packageName", packageName).commit();
    }

    public String getPackageName() {
        return sharedPreferences.getString("packageName", null);
    }

    public void setisLogin(int isLogin) {
        editor.putInt("isLogin", isLogin).commit();
    }

    public int getisLogin() {
        return sharedPreferences.getInt("isLogin", 0);
    }


    public void setOnRequestPerm(int onRequestPerm) {
        editor.putInt("onRequestPerm", onRequestPerm).commit();
    }

    public int getOnRequestPerm() {
        return sharedPreferences.getInt("onRequestPerm", 0);
    }

    public void setCurrAppPermision(int currAppPermision) {
        editor.putInt("currAppPermision", currAppPermision).commit();
    }

    public int getCurrAppPermision() {
        return sharedPreferences.getInt("currAppPermision", 0);
    }


    public void setServiceCallVal(int scv) {
        editor.putInt("scv", scv).commit();
    }

    public int getServiceCallVal() {
        return sharedPreferences.getInt("scv", 0);
    }

    public void setServicePackName(String servicePackName) {
        editor.putString("servicePackName", servicePackName).commit();
    }

    public String serviceGetName() {
        // Defaults to an empty string, unlike getPackageName, which returns null when its key is
        // unset.
        return sharedPreferences.getString("servicePackName", "");
    }

    public boolean getfirstCall() {
        return sharedPreferences.getBoolean("firstCall", false);
    }

    public void setfirstCall(boolean firstCall) {
        editor.putBoolean("firstCall", firstCall).commit();
    }


    public void setStopSer(int stopSer) {
        editor.putInt("stopSer", stopSer).commit();
    }

    public int getStopSer() {
        return sharedPreferences.getInt("stopSer", 0);
    }
}
