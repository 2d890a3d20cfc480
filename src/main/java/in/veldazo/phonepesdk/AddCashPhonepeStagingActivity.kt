/*
 * Collects a top-up amount, builds a signed pay-page request for the PhonePe SDK, and launches its
 * payment activity. When that activity returns, a signed status query is sent for the same
 * merchant transaction id. Only a successful status leads to the app's own payment confirmation
 * call, followed by a profile and wallet refresh into SessionManager. The activity then returns
 * EntryFee, QuizID, duration and the stored wallet balance to its caller. These are the same
 * extras the back button returns.
 */
package `in`.veldazo.phonepesdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder
import com.phonepe.intent.sdk.api.PhonePe
import com.phonepe.intent.sdk.api.PhonePeInitException

import `in`.veldazo.R
import `in`.veldazo.base.AbstractBaseActivity
import `in`.veldazo.phonepe.ApiUtilities
import `in`.veldazo.session.SessionManager
import `in`.veldazo.utility.MyError
import `in`.veldazo.utility.Utility

import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCashPhonepeStagingActivity : AbstractBaseActivity() {
    var bt_add_cash: AppCompatButton? = null
    var back: ImageView? = null
    var amount = 0
    var add_ten: TextView? = null
    var add_twenty: TextView? = null
    var add_fifty: TextView? = null
    var et_amount: EditText? = null
    var sessionManager: SessionManager? = null
    var tv_balance: TextView? = null
    var apiEndPoint = "/pg/v1/pay"
    /**
     * Generated once when the activity is created, so every pay attempt and every status check
     * from this instance uses the same transaction id.
     */
    val MERCHANT_TID = "QA" + System.currentTimeMillis()
    val BASE_URL = "https://api-preprod.phonepe.com/"

    var ProductionEnvironment = false

    var MERCHANT_ID = "YOUR_MERCHANT_ID"
    var salt = "YOUR_SALT_KEY"
    val PackageString = "com.phonepe.simulator"
    val CallbackUrl = "https://api.sample-app.example/app/v1/phonepe/webhook"
    val APPID = ""
    var EntryFee= ""
    var QuizID= ""
    var duration= ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_cash)

        back = findViewById(R.id.iv_back)
        bt_add_cash = findViewById(R.id.bt_add_cash)
        et_amount = findViewById(R.id.et_amount)
        tv_balance = findViewById(R.id.tv_balance)
        add_ten = findViewById(R.id.add_ten)
        add_twenty = findViewById(R.id.add_twenty)
        add_fifty = findViewById(R.id.add_fifty)
        sessionManager = SessionManager(this@AddCashPhonepeStagingActivity)

        try {

            // getStringExtra gives null for a missing extra, and Kotlin's null.toString() turns
            // that into the text "null". That text is what gets passed back through the result
            // Intent.
            EntryFee= intent.getStringExtra("EntryFee").toString()
            QuizID= intent.getStringExtra("QuizID").toString()
            duration= intent.getStringExtra("duration").toString()

        }catch (e:java.lang.Exception){}


        // Ends the screen with RESULT_OK even though nothing was paid, echoing the incoming extras
        // plus the current session wallet balance.
        back!!.setOnClickListener {
            val intent = Intent()
            intent.putExtra("EntryFee", EntryFee)
            intent.putExtra("QuizID", QuizID)
            intent.putExtra("duration", duration)
            intent.putExtra("WalletBal", sessionManager!!.getWalletBalance())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }



        PhonePe.init(this)
        bt_add_cash!!.setOnClickListener {

            // Accepts only text that parses as an Int no larger than Int.MAX_VALUE / 100
            // (21474836), so the multiplication by 100 on the next line cannot overflow. Empty or
            // non-numeric text shows the toast instead.
            if (et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull()?.takeIf { it <= Int.MAX_VALUE / 100 } == null) {
                Utility.ShowToast(this@AddCashPhonepeStagingActivity, "Enter amount to recharge")
            } else {
                // Converts the entered amount to hundredths, for example "25" becomes 2500.
                amount = et_amount!!.text.toString().trim().toInt() * 100

                // Build the request body
                val data = JSONObject()
                data.put("merchantId", MERCHANT_ID)
                data.put("merchantTransactionId", MERCHANT_TID)
                data.put("merchantUserId", "MUID" + sessionManager!!.userID)
                data.put("amount", amount)
                data.put("mobileNumber", sessionManager!!.mobileNUmber)
                // The callback URL is sent inside the signed payload, so the server side of the
                // payment flow learns where to report.
                data.put("callbackUrl", CallbackUrl)

                val paymentInstrument = JSONObject()
                paymentInstrument.put("type", "PAY_PAGE")
                data.put("paymentInstrument", paymentInstrument)

                val deviceContext = JSONObject()
                deviceContext.put("deviceOS", "ANDROID")
                data.put("deviceContext", deviceContext)

                // Convert the data JSON object to a string
                val jsonString = data.toString()

                // Encode the JSON string in Base64
                val charset = Charset.defaultCharset()
                val bytes = jsonString.toByteArray(charset)
                // NO_WRAP keeps the Base64 on one line, so no newline characters enter the hashed
                // string or the request data.
                val payloadBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)

                // Generate a checksum (using the SHA256 function)
                val checksum = sha256(payloadBase64 + apiEndPoint + salt) + "###1"

                // Log the results
                Log.d("PayApp", "onCreate: $payloadBase64")
                Log.d("PayApp", "onCreate: $checksum")
                val builder = B2BPGRequestBuilder()
                val request =
                    builder.setData(payloadBase64).setChecksum(checksum).setUrl(apiEndPoint).build()
                Log.d("PayApp", "onCreate: $payloadBase64")
                Log.d("PayApp", "onCreate: $checksum")

                try {
                    // A null intent skips the launch silently. A PhonePeInitException is only
                    // printed, so in either case the user sees no message.
                    val intent = PhonePe.getImplicitIntent(
                        this@AddCashPhonepeStagingActivity,
                        request,
                        ""
                    )
                    if (intent != null) {
                        // Request code 1 is the value onActivityResult tests to start the status
                        // check.
                        startActivityForResult(intent, 1)
                    }
                } catch (e: PhonePeInitException) {
                    e.printStackTrace()
                }
            }
        }
    // The quick-add buttons add 10, 20 or 50 to the typed amount. Empty text becomes the button
    // value, and text that does not parse as an Int leaves the field unchanged. For example, "15"
    // with the twenty button becomes "35".
    add_ten!!.setOnClickListener {
        if (et_amount!!.text.toString().trim { it <= ' ' } != "") {
            val money =
                et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull() ?: return@setOnClickListener
            et_amount!!.setText("" + (money + 10))
        } else {
            et_amount!!.setText("" + 10)
        }
    }

    add_twenty!!.setOnClickListener{
        if (et_amount!!.text.toString().trim { it <= ' ' } != "") {
            val money =
                et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull() ?: return@setOnClickListener
            et_amount!!.setText("" + (money + 20))
        } else {
            et_amount!!.setText("" + 20)
        }
    }


    add_fifty!!.setOnClickListener{
        if (et_amount!!.text.toString().trim { it <= ' ' } != "") {
            val money =
                et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull() ?: return@setOnClickListener
            et_amount!!.setText("" + (money + 50))
        } else {
            et_amount!!.setText("" + 50)
        }
    }}


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code is not examined, and the server status query decides the outcome. If no
        // Intent comes back, the data!! access throws, the catch logs it, and checkStatus is not
        // called.
        if (requestCode == 1) {
            try {
                Log.d("PayApp", "onActivityResult: ${data}")
                Log.d("PayApp", "onActivityResult: ${data!!.data}")
                checkStatus()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("", Unit.toString())
            }
        }
    }

    private fun checkStatus() {
        //Constant === "/pg/v1/status/{merchantId}/{transactionId}"
        val X_VERIFY =
            sha256("/pg/v1/status/$MERCHANT_ID/$MERCHANT_TID$salt") + "###1"
        Log.d("phonepe", "onCreate  xverify : $X_VERIFY")
        val headers = mapOf(
            "Content-Type" to "application/json",
            "X-VERIFY" to X_VERIFY,
            "X-MERCHANT-ID" to MERCHANT_ID
        )

        // The network call runs on the IO dispatcher and the UI work on Main. Using lifecycleScope
        // means the coroutine is cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val response = try {
                ApiUtilities.apiInterface.checkStatus(
                    MERCHANT_ID,
                    MERCHANT_TID,
                    headers
                )
            } catch (e: IOException) {
                // An IOException yields a null response, so the Main block does nothing and the
                // user gets no feedback.
                null
            }
            withContext(Dispatchers.Main) {
                Log.d("phonepe", "onCreate: ${response?.body()}")
                if (response?.body() != null) {
                    // Only a body with success true reaches CallCheckPayment. A false success, or
                    // any non-body response, ends the flow here.
                    if (response.body()!!.success) {
                        Log.d("phonepe", "onCreate: success")
                        Toast.makeText(
                            this@AddCashPhonepeStagingActivity,
                            response.body()!!.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        CallCheckPayment()
                    }
                }
            }
        }
    }

    /**
     * Hashes the UTF-8 bytes of the input with SHA-256. Each of the 32 digest bytes is formatted
     * as two lowercase hex digits, so the result is always 64 characters.
     */
    private fun sha256(input: String): String {
        val bytes = input.toByteArray()

        val crypt = MessageDigest.getInstance("SHA-256")
        val digest = crypt.digest(bytes)

        val hexString = digest.map {
            "%02x".format(it)
        }.fold("") { acc, b -> acc + b }

        return hexString
    }


    /**
     * Tells the app's own backend, using the user token, to check the same merchant transaction
     * id. On success it refreshes the profile and then finishes.
     */
    fun CallCheckPayment() {



        Utility.showProgressDialog(this@AddCashPhonepeStagingActivity)


        // apiInterface here is used unqualified, unlike ApiUtilities.apiInterface in checkStatus,
        // so the two calls go through different interfaces.
        val call = apiInterface.CheckPayment(
            sessionManager!!.userToken, MERCHANT_TID
        )
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Utility.dismissProgressDialog()
                if (response.body() != null) {
                    try {
                        val jsonObject = JSONObject(response.body().toString())
                        val message = jsonObject.getString("message")
                        Utility.ShowToast(this@AddCashPhonepeStagingActivity, message)
                        // The value is discarded, but getJSONObject throws a JSONException when
                        // "data" is missing. That skips the refresh and the delayed finish, and
                        // only dismisses the dialog.
                        jsonObject.getJSONObject("data")
                        getCountValue()

                        // Finishes after 500 ms with the same extras as the back button. WalletBal
                        // is read from the session at that moment, whether or not getCountValue
                        // has saved the new balance yet.
                        Handler().postDelayed({

                            val intent = Intent()
                            intent.putExtra("EntryFee", EntryFee)
                            intent.putExtra("QuizID", QuizID)
                            intent.putExtra("duration", duration)
                            intent.putExtra("WalletBal", sessionManager!!.getWalletBalance())
                            setResult(Activity.RESULT_OK, intent)
                            finish()

                        }, 500)

                    } catch (e: JSONException) {
                        Utility.dismissProgressDialog()
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val gson = Gson()
                        val type = object : TypeToken<MyError?>() {}.type
                        // A non-body response is parsed from the error stream as MyError for its
                        // message. Any parse failure is only printed.
                        val errorResponse: MyError =
                            gson.fromJson(response.errorBody()!!.charStream(), type)
                        Utility.ShowToast(
                            this@AddCashPhonepeStagingActivity,
                            errorResponse.message.toString()
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }

            // A transport failure only hides the progress dialog and shows no message.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Utility.dismissProgressDialog()
            }
        })
    }

    override fun onResume() {
        // Reads the stored balance each time the screen returns to the foreground, including after
        // the payment activity closes.
        val str: String? = Utility.getFormatedNumber(sessionManager!!.walletBalance)
        tv_balance!!.text = str
        super.onResume()
    }

    /**
     * Fetches the user's profile and counters and writes them into SessionManager. It then clears
     * the amount field and shows the new wallet value.
     */
    private fun getCountValue() {
        val call = apiInterface.getCounterValue(sessionManager!!.userToken)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    if (response.body() != null) {

                        val jsonObject1 = JSONObject(response.body().toString())

                        val message = jsonObject1.getString("message")
                        Log.e("message", message)
                        val data = jsonObject1.getJSONObject("data")
                        // The count itself is unused, but getInt throws when the key is absent.
                        // The catch below then swallows it and abandons the whole update,
                        // including the wallet save.
                        data.getInt("joinedQuizCount")
                        val wallet = data.getString("wallet")
                        val name = data.getString("name")
                        val emailId = data.getString("emailId")
                        val mobile = data.getString("mobile")
                        val profilePic = data.getString("profilePic")
                        val id = data.getString("id")
                        val referralCode = data.getString("referralCode")
                        val playedQuizCount = data.getInt("playedQuizCount")
                        val wonQuizCount = data.getInt("wonQuizCount")

                        sessionManager!!.saveLoginInfo(emailId, name)
                        sessionManager!!.saveMobileNUmber(mobile)
                        sessionManager!!.saveUserID(id)
                        sessionManager!!.saveProfilePic(profilePic)
                        sessionManager!!.saveQuizPlayNWon(playedQuizCount, wonQuizCount)
                        sessionManager!!.SaveReferralCode(referralCode)
                        et_amount!!.text!!.clear()
                        // The wallet is saved as the raw string from the server, and tv_balance
                        // shows it without the formatting used in onResume.
                        sessionManager!!.saveWalletBalance(wallet)
                        tv_balance!!.text = wallet
                    } else {
                        val gson = Gson()
                        val type = object : TypeToken<MyError?>() {}.type
                        val errorResponse: MyError =
                            gson.fromJson(response.errorBody()!!.charStream(), type)
                        Utility.ShowToast(applicationContext, errorResponse.message)
                    }
                } catch (e: Exception) {
                }
            }

            // Network failures are ignored, so the session keeps its previous values.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {}
        })
    }

}
