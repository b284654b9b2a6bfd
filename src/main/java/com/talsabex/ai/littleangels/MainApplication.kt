/*
 * Application subclass that publishes itself as the process-wide instance in onCreate, so other
 * classes can reach shared preferences, toasts and a connectivity check through it.
 */
package com.talsabex.ai.littleangels

import android.app.Application
import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.os.StrictMode
import android.widget.Toast

class MainApplication : Application() {
    private val TAG = MainApplication::class.java.simpleName

    private var prefs: AppPrefs? = null
    private var mylocation: Location? = null

    override fun onCreate() {
        super.onCreate()
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        instance = this
    }

    /**
     * Lazily creates a single AppPrefs on the first call and returns that same object afterwards.
     */
    fun getPrefs(): AppPrefs {
        if (prefs == null)
            prefs = AppPrefs()
        return prefs!!
    }


    fun showToast(message: String) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show()
    }


    fun isNetworkAvailable(): Boolean {
        val cm = instance!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // False when there is no active network, or when one exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected
    }

    companion object {
        var instance: MainApplication? = null
    }
}
