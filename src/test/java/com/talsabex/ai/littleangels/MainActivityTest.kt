/*
 * Robolectric tests that start MainActivity from the launcher intent and check what it shows,
 * stores, asks for and starts. launch() builds and sets up the activity, then idles the main
 * looper. started() takes the next started intent and checks its target class. tap() joins them:
 * it takes the intro intent that each launch starts first, clicks a view and returns the
 * WebViewActivity intent. The prefs of the one application object keep the login flag and token
 * across launches within a test, so earlier steps shape later launches.
 */
package com.talsabex.ai.littleangels

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val dashboard = "https://app.portal.example/dashboard/index"

    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs whatever setup posted to the main looper, so the tests see finished startup work.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** The next activity that [activity] started, checked to be [type]. */
    private fun started(activity: MainActivity, type: Class<*>): Intent {
        // Each call removes the oldest intent still queued, so intents must be taken in start
        // order; it gives null once none are left.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    private fun tap(id: Int): Intent {
        val activity = launch()
        // The intro intent comes first, so it must be taken before the web intent can be reached.
        started(activity, InstructionActivity::class.java)
        activity.findViewById<View>(id).performClick()
        return started(activity, WebViewActivity::class.java)
    }

    /** The launcher opens the home screen, stores the token and asks for the camera. */
    @Test
    fun start() {
        assertEquals(app, MainApplication.instance)
        val activity = launch()
        assertEquals("Login", activity.findViewById<Button>(R.id.btn_login).text)
        assertEquals("Enquiry", activity.findViewById<TextView>(R.id.btn_enquiry).text)
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result!!.token, app.getPrefs().getFireBaseToken())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(101, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        // Only CAMERA is granted, yet the next launch requests nothing, so the storage permission
        // alone does not set off a request.
        shadowOf(app as Application).grantPermissions(Manifest.permission.CAMERA)
        assertNull(shadowOf(launch()).lastRequestedPermission)
    }

    @Test
    fun loginOpensDashboardWithToken() {
        val url = tap(R.id.btn_login).getStringExtra("url")
        // The token is appended as a query parameter; with token "abc" the url is the dashboard
        // address followed by "?device_token=abc".
        assertEquals(dashboard + "?device_token=" + app.getPrefs().getFireBaseToken(), url)
    }

    @Test
    fun enquiryOpensEnquiryPage() {
        val url = tap(R.id.btn_enquiry).getStringExtra("url")
        assertEquals("https://app.portal.example/enquiry?school_id=MTAwMC8yMDE5LTExLTE5IDA2OjI0OjA2", url)
    }

    /** After a Login tap the home screen hides Login on resume, and the next start goes to the dashboard. */
    @Test
    fun loggedInStart() {
        val shadowApp = shadowOf(app as Application)
        // Granting CAMERA keeps both launches in this test from requesting permissions.
        shadowApp.grantPermissions(Manifest.permission.CAMERA)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().findViewById<View>(R.id.btn_login).performClick()
        // Pausing and resuming reruns the resume step, which must read the flag that the click
        // just set.
        home.pause().resume()
        assertEquals(View.GONE, home.get().findViewById<View>(R.id.btn_login).visibility)
        // Drops the intents from this first run so that launch() below sees only its own.
        shadowApp.clearNextStartedActivities()

        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_login).visibility)
        // Once logged in, the start skips the intro and opens the bare dashboard with no token
        // parameter, then finishes.
        assertEquals(dashboard, started(activity, WebViewActivity::class.java).getStringExtra("url"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    /** The page of the url extra loads in a WebView that keeps the links it follows. */
    @Test
    fun webPage() {
        val intent = tap(R.id.btn_enquiry)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // WebViewActivity sets the WebView itself as its content view, so it is the first child of
        // the content frame.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).lastLoadedUrl)
        // false means the WebView loads the link itself instead of handing it off.
        assertFalse(webView.webViewClient.shouldOverrideUrlLoading(webView, "https://app.portal.example/other"))
    }

    /** The intro opens over the home screen and moves every 3 s, wrapping, until destroyed. */
    @Test
    fun introSlides() {
        val intent = started(launch(), InstructionActivity::class.java)
        val intro = Robolectric.buildActivity(InstructionActivity::class.java, intent).setup()
        val begin = System.currentTimeMillis()
        val pager = intro.get().findViewById<ViewPager>(R.id.viewPager)
        val tabs = intro.get().findViewById<TabLayout>(R.id.tab_layout)
        // Sleeps until ms have passed since begin, then runs the looper tasks that are due, so
        // each checkpoint must lie ahead of the elapsed time.
        fun at(ms: Long): Int {
            Thread.sleep(ms - (System.currentTimeMillis() - begin))
            ShadowLooper.idleMainLooper()
            return pager.currentItem
        }
        assertEquals(4, tabs.tabCount)
        // Still on page 0 at 2 s; the first move comes at 3 s, so page 1 is expected at 4.5 s.
        assertEquals(0, at(2000))
        assertEquals(1, at(4500))
        pager.setCurrentItem(3, false)
        // The 6 s move starts from page 3, the last of the 4 pages, and wraps to 0.
        assertEquals(0, at(7500))

        pager.getChildAt(0).findViewById<ImageView>(R.id.image).performClick()
        assertTrue(intro.get().isFinishing)
        intro.destroy()
        // Had the timer outlived destroy, its 9 s move would show page 1 here.
        assertEquals(0, at(10500))

        (pager.adapter as InstructionActivity.ViewPagerAdapter).setList(arrayListOf(R.drawable.ic_slider_1))
        // The tab count follows the adapter's new list, so the tabs are bound to the pager.
        assertEquals(1, tabs.tabCount)
    }
}
