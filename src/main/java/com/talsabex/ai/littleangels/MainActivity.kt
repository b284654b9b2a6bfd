/*
 * Entry screen that fetches a Firebase instance token, asks for camera and storage permission, and
 * opens WebViewActivity pages through two buttons. The token fetch completes asynchronously and
 * saves into AppPrefs, and the login button later reads it to build the dashboard URL. Clicking
 * login also stores a login flag, which onCreate and onResume read to hide the login button and,
 * on launch, to go straight to the dashboard. Without the flag, the intro slideshow is started on
 * top of this screen.
 */
package com.talsabex.ai.littleangels

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        getFirebaseInstanceId()

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together under code 101, but only when camera
            // permission is missing.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), 101);
        }

        // One Intent is shared by both buttons; each click overwrites its "url" extra before
        // starting the activity.
        val webIntent = Intent(this, WebViewActivity::class.java)

        val btnLogin = findViewById<Button>(R.id.btn_login)
        btnLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The token is read at click time, so it holds whatever the Firebase callback last
                // saved.
                webIntent.putExtra("url", "https://app.portal.example/dashboard/index?device_token=" + MainApplication.instance!!.getPrefs().getFireBaseToken())
                // Stored before navigating, so the next launch takes the direct-to-dashboard
                // branch below.
                MainApplication.instance!!.getPrefs().saveUserLogin(true)
                startActivity(webIntent)
            }
        })

        val btnEnquiry = findViewById<TextView>(R.id.btn_enquiry)
        btnEnquiry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                webIntent.putExtra("url", "https://app.portal.example/enquiry?school_id=MTAwMC8yMDE5LTExLTE5IDA2OjI0OjA2")
                startActivity(webIntent)
            }
        })
        // When the stored login flag is true, the dashboard opens without a device_token and this
        // screen is closed; otherwise the intro slides open over it.
        if (MainApplication.instance!!.getPrefs().getIsUserLogin()) {
            val btnLogin = findViewById<Button>(R.id.btn_login)
            btnLogin.visibility = View.GONE

            val webIntent = Intent(this, WebViewActivity::class.java)
            webIntent.putExtra("url", "https://app.portal.example/dashboard/index")
            startActivity(webIntent)
            finish()
        } else {
            startActivity(Intent(this, InstructionActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs again after returning from the slideshow or the web view, so a login made earlier
        // in this session hides the button.
        if (MainApplication.instance!!.getPrefs().getIsUserLogin()) {
            val btnLogin = findViewById<Button>(R.id.btn_login)
            btnLogin.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * Used to fetch Instance ID of firebase device instance
     */
    private fun getFirebaseInstanceId() {
        // The listener fires once the lookup finishes; on failure it logs and returns, leaving any
        // previously stored token in place.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (!task.isSuccessful) {
                    Log.w("FirebaseToke", "getInstanceId failed", task.exception)
                    return
                }

                // Get new Instance ID token
                val token = task.result!!.token
                // Overwrites the previously stored token in AppPrefs.
                MainApplication.instance!!.getPrefs().saveFirebaseToken(token)
                Log.i("++toke", "");

            }
        })
    }

}
