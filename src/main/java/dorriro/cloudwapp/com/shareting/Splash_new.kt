/*
 * Shows the launch screen, then sends the user to the home or login screen after a delay. onCreate
 * subscribes to the "news" messaging topic, logs a Base64 SHA digest of each signing certificate,
 * and builds a TimerTask that routes on saved login keys. If all eight runtime permissions are
 * already granted, that task runs after 500 ms; otherwise the permissions are requested and
 * onRequestPermissionsResult schedules it after 3000 ms. The Timer field links scheduling to
 * onDestroy, which cancels it so a splash closed early launches nothing.
 */
package dorriro.cloudwapp.com.shareting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Timer
import java.util.TimerTask

import dorriro.cloudwapp.com.shareting.Network_Data.InternetCo
import dorriro.cloudwapp.com.shareting.Network_Data.Progress_Dialog
import dorriro.cloudwapp.com.shareting.Network_Data.Utils

class Splash_new : AppCompatActivity() {

    internal var useremail: String? = null
    internal var progress_dailog: Progress_Dialog? = null
    private var timer: Timer? = null
    private var tt: TimerTask? = null
    internal lateinit var i: Intent
    internal lateinit var utils: Utils
    internal lateinit var handler: Handler
    internal var context: Context? = null
    /**
     * Both permission checks read indexes 0 to 7 directly, so adding or removing an entry here
     * means changing both of them.
     */
    private val mPermission = arrayOf(
        "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.INTERNET",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"
    )
    /**
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    private val REQUEST_CODE_PERMISSION = 8
    //  First page..
    @SuppressLint("PackageManagerGetSignatures")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_new)


        progress_dailog = Progress_Dialog(this)
        utils = Utils(this, findViewById(R.id.lay))

        // The success listener is empty, so the subscription result changes nothing on this
        // screen.
        FirebaseMessaging.getInstance().subscribeToTopic("news")
            .addOnSuccessListener {

            }

        try {
            // GET_SIGNATURES makes info.signatures hold the signing certificates that the loop
            // digests.
            val info = packageManager.getPackageInfo(
                "dorriro.cloudwapp.com.shareting",
                PackageManager.GET_SIGNATURES
            )
            for (signature in info.signatures) {
                // "SHA" selects SHA-1 in the standard Java providers. A new digest is created for
                // each certificate, so each logged hash covers one certificate only.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))

            }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {

        }
        // Login state lives in the private "MyPrefLogin" store. getString returns null when the
        // "useremail" key is absent.
        val pref = applicationContext.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
        useremail = pref.getString("useremail", null)

        // Opens the next screen once the timer fires
        handler = Handler()
        tt = object : TimerTask() {
            override fun run() {

                // run() executes on the Timer's background thread, not the UI thread. That is why
                // each Intent adds FLAG_ACTIVITY_NEW_TASK.
                if (InternetCo.isConnected(this@Splash_new)) {

                    // Kotlin's infix `and` evaluates both sides. Home opens only when both
                    // "userid" and "username" exist, so a store holding just "userid" leads to
                    // LoginActivity.
                    if (pref.contains("userid") and pref.contains("username")) {
                        i = Intent(this@Splash_new, Home_Activity::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(i)
                        // finish() takes the splash off the back stack, so Back from the next
                        // screen does not return here.
                        finish()
                    } else {
                        i = Intent(this@Splash_new, LoginActivity::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(i)
                        finish()
                    }


                } else {
                    // With no connection, the task posts an empty block and starts nothing, so the
                    // user stays on this screen.
                    this@Splash_new.runOnUiThread {
                    }
                }

            }

        }


        try {
            // checks for permissions at runtime
            if (ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[0]
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[1]
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[2]
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[3]
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[4]
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[5]
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[6]
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    mPermission[7]
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                timer = Timer()
                // Permissions are already granted here, so a short 500 ms delay is enough before
                // routing.
                timer!!.schedule(tt, 500)
            } else {
                // requests permissions at runtime
                ActivityCompat.requestPermissions(
                    this,
                    mPermission,
                    REQUEST_CODE_PERMISSION
                )
            }

        } catch (e: Exception) {
            // Any exception from the checks is printed. In that case no timer is scheduled and no
            // request is made.
            e.printStackTrace()
        }
    }

    // Get permission status
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result with another request code is ignored.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // checks the number of permissions
            if (grantResults.size == mPermission.size
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
                && grantResults[3] == PackageManager.PERMISSION_GRANTED
                && grantResults[4] == PackageManager.PERMISSION_GRANTED
                && grantResults[5] == PackageManager.PERMISSION_GRANTED
                && grantResults[6] == PackageManager.PERMISSION_GRANTED
                && grantResults[7] == PackageManager.PERMISSION_GRANTED
            ) {
                timer = Timer()
                timer!!.schedule(tt, 3000)
            } else {
                // Denial schedules the same 3000 ms task as full approval, so routing goes ahead
                // whether or not the permissions were granted.
                timer = Timer()
                timer!!.schedule(tt, 3000)
            }
        }
    }

    // A splash left before the delay opens nothing.
    override fun onDestroy() {
        super.onDestroy()
        // The safe call handles the case where no timer exists, such as when the permission dialog
        // is still open. cancel() drops the pending task, so it cannot start an activity after
        // this one is destroyed.
        timer?.cancel()
    }
}
