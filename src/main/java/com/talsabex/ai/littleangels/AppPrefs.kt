package com.talsabex.ai.littleangels

import android.content.Context
import android.content.SharedPreferences

class AppPrefs {
    private val KEY_USER_LOGIN = "isLogin"
    private val KEY_FIREBASE_TOKEN = ""
    private val NAME = "com.talsabex.ai.littleangels"

    /**
     * Requires MainApplication.onCreate to have run first, since the shared instance is
     * dereferenced with !!.
     */
    private val preference: SharedPreferences = MainApplication.instance!!.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = preference.edit()

    /* Remove all stored preferences */
    fun clearLocalData() {
        // commit() writes synchronously, so the stored data is gone before this returns.
        preference.edit().clear().commit()
    }

    /* Save user login status in preference
     * @param isLogin*/
    fun saveUserLogin(isLogin: Boolean) {
        editor.putBoolean(KEY_USER_LOGIN, isLogin).apply()
    }

    /* Save user Firebase Token
     * @param token*/
    fun saveFirebaseToken(token: String) {
        editor.putString(KEY_FIREBASE_TOKEN, token).apply()
    }

    /* Get user login status from preference */
    fun getIsUserLogin(): Boolean {
        // Returns false when no login status has been saved yet.
        return preference.getBoolean(KEY_USER_LOGIN, false)
    }

    /* Get firebase token from preference
     */
    fun getFireBaseToken(): String? {
        return preference.getString(KEY_FIREBASE_TOKEN, "")
    }

}
