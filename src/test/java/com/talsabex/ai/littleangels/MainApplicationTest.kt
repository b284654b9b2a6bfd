/*
 * Robolectric tests of MainApplication's helpers: its preferences, its toast and its network
 * check. Each test runs on the application object Robolectric creates and reads the results back
 * through Robolectric shadows.
 */
package com.talsabex.ai.littleangels

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /** The login flag and the token start empty, are kept, and are cleared together. */
    @Test
    fun preferences() {
        val prefs = app.getPrefs()
        assertFalse(prefs.getIsUserLogin())
        assertEquals("", prefs.getFireBaseToken())
        prefs.saveUserLogin(true)
        prefs.saveFirebaseToken("token-1")
        // A fresh AppPrefs reads the saved values, so they are stored outside the object that
        // wrote them.
        assertTrue(AppPrefs().getIsUserLogin())
        assertEquals("token-1", AppPrefs().getFireBaseToken())
        // One call resets both the login flag and the token to their starting values.
        prefs.clearLocalData()
        assertFalse(prefs.getIsUserLogin())
        assertEquals("", prefs.getFireBaseToken())
    }

    @Test
    fun showToast() {
        app.showToast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
    }

    /** A network counts only while it is active and connected. */
    @Test
    fun isNetworkAvailable() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Robolectric's default active network counts as connected.
        assertTrue(app.isNetworkAvailable())
        // This network is still flagged available but its state is DISCONNECTED, so the check
        // depends on being connected, not on availability.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertFalse(app.isNetworkAvailable())
        // With no active network the check returns false.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(app.isNetworkAvailable())
    }
}
