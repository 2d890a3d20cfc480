/*
 * Runs one wallet top-up through the PhonePe Pay Page and returns the updated balance to the
 * screen that opened it. A click on the add-cash button builds a JSON pay request, Base64-encodes
 * it, signs it with a SHA-256 checksum and launches the PhonePe intent. When that intent returns,
 * checkStatus asks the status API about the same transaction id. On success, CallCheckPayment asks
 * the app backend to credit the wallet, getCountValue refreshes the cached session profile, and
 * the activity finishes with RESULT_OK. Each stage writes a Firestore record keyed by
 * MERCHANT_TID, and the results are shared through the amount and MERCHANT_TID fields.
 */
package `in`.veldazo.phonepesdk

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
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
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment

import `in`.veldazo.R
import `in`.veldazo.base.AbstractBaseActivity
import `in`.veldazo.phonepe.ApiUtilities
import `in`.veldazo.session.SessionManager
import `in`.veldazo.utility.AnalyticsUtil
import `in`.veldazo.utility.FirestoreUtil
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

class AddCashPhonepeActivity : AbstractBaseActivity() {
    var back: ImageView? = null
    var tv_balance: TextView? = null
    var bt_add_cash: AppCompatButton? = null
    var sessionManager: SessionManager? = null
    var et_amount: EditText? = null
    var add_ten: TextView? = null
    var add_twenty: TextView? = null
    var add_fifty: TextView? = null
    /**
     * EntryFee, QuizID and duration come from the launching Intent and are copied unchanged into
     * every result Intent, so the caller gets its quiz context back on both the back and success
     * paths.
     */
    var EntryFee =""
    var QuizID=""
    var duration=""

    /**
     * Used both inside the checksum and in setUrl, so the two must stay the same string or the
     * signature will not match the request.
     */
    var apiEndPoint = "/pg/v1/pay"

    /**
     * Computed once when the activity is constructed, so every pay attempt, status check, backend
     * check and Firestore record from this screen instance carries the same transaction id.
     */
    val MERCHANT_TID = "QA"+System.currentTimeMillis()
    val BASE_URL = "https://api-preprod.phonepe.com/"

    var MERCHANT_ID = "YOUR_MERCHANT_ID"

    var salt = "YOUR_SALT_KEY"

    val PackageString = "com.phonepe.app"

    val CallbackUrl = "https://api.payments-host.example/v1/phonepe/webhook"

    /**
     * Holds the last submitted amount already multiplied by 100, so the asynchronous status and
     * backend callbacks record the same figure that was sent.
     */
    var amount =0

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

        sessionManager = SessionManager(this)
        try {
            // getStringExtra returns null for a missing extra, and null.toString() yields the text
            // "null", so these fields are never Kotlin null.
            EntryFee = intent.getStringExtra("EntryFee").toString()
            QuizID= intent.getStringExtra("QuizID").toString()
            duration= intent.getStringExtra("duration").toString()
        }catch (e:Exception){}


        // Returns RESULT_OK with the same extras as the success path, with WalletBal taken from
        // whatever balance the session currently holds.
        back!!.setOnClickListener(View.OnClickListener {
            val intent = Intent()
            intent.putExtra("EntryFee", EntryFee)
            intent.putExtra("QuizID", QuizID)
            intent.putExtra("duration", duration)
            intent.putExtra("WalletBal",sessionManager!!.walletBalance)
            setResult(RESULT_OK, intent)
            finish()
        })

        // Must run before any click, because getImplicitIntent below throws PhonePeInitException
        // when the SDK has not been initialised.
        PhonePe.init(this@AddCashPhonepeActivity, PhonePeEnvironment.RELEASE, MERCHANT_ID, "")

        Log.e("string_signature",PhonePe.getPackageSignature())

        bt_add_cash!!.setOnClickListener(View.OnClickListener {
            // Blank or non-numeric input fails toIntOrNull, and values above Int.MAX_VALUE / 100
            // are rejected so the multiplication by 100 below cannot overflow.
            if (et_amount!!.getText().toString().trim { it <= ' ' }.toIntOrNull()?.takeIf { it <= Int.MAX_VALUE / 100 } == null) {
                Utility.ShowToast(
                    this@AddCashPhonepeActivity,
                    "Enter amount to recharge"
                )
            } else {
                // For example, an input of " 25 " is trimmed to 25 and sent as 2500.
                amount = et_amount!!.getText().toString().trim { it <= ' ' }
                    .toInt() * 100
                val data = JSONObject()
                data.put("merchantId", MERCHANT_ID)
                data.put("merchantTransactionId", MERCHANT_TID)
                data.put("merchantUserId", "MUID"+sessionManager!!.userID)
                data.put("amount",amount)
                data.put("mobileNumber",sessionManager!!.mobileNUmber)
                data.put("callbackUrl", CallbackUrl)

                // Writes the "add_cash" record before anything is launched; the later
                // "add_cash_failed" and "add_cash_success" records reuse the same MERCHANT_TID, so
                // they can be matched up.
                FirestoreUtil.addCash(sessionManager!!.mobileNUmber, sessionManager!!.userEmail, amount.toString(), System.currentTimeMillis().toString(), "Phonepe", "Pay_Page", MERCHANT_TID, "add_cash")



                val paymentInstrument = JSONObject()
                paymentInstrument.put("type", "PAY_PAGE")
                data.put("paymentInstrument", paymentInstrument)

                val deviceContext = JSONObject()
                deviceContext.put("deviceOS", "ANDROID")
                data.put("deviceContext", deviceContext)

                // Payload base64 encoded
                val encodedPayload =
                    Base64.encodeToString(data.toString().toByteArray(Charset.defaultCharset()), Base64.NO_WRAP)
                // Checksum: SHA256 of (base64 encoded payload + API end point + salt)
                val checksum =
                    sha256(encodedPayload + apiEndPoint + salt) + "###1" // "1" is the salt key index

                Log.d("AddCashPay", "onCreate: $encodedPayload")
                Log.d("AddCashPay", "onCreate: $checksum")
                Log.d("AddCashPay", "MERCHANT_TID: $MERCHANT_TID")
                Log.d("AddCashPay", "MERCHANT_ID: $MERCHANT_ID")

                // The request carries the exact encoded payload and checksum computed above;
                // changing either one after hashing would invalidate the signature.
                val b2bPGRequest = B2BPGRequestBuilder()
                    .setData(encodedPayload)
                    .setChecksum(checksum)
                    .setUrl(apiEndPoint)
                    .build()
                    .also {
                        Log.d("AddCashPay", "onCreate: $encodedPayload")
                        Log.d("AddCashPay", "onCreate: $checksum")
                    }

                // If PhonePeInitException is thrown, only a stack trace is printed and no activity
                // starts, so onActivityResult never runs.
                try {
                    val intent = PhonePe.getImplicitIntent(
                        this@AddCashPhonepeActivity,
                        b2bPGRequest,
                        ""
                    )
                    // A null intent is skipped silently, which also leaves onActivityResult
                    // uncalled.
                    intent?.let {
                        startActivityForResult(it, 1)
                    }

                } catch (e: PhonePeInitException) {
                    e.printStackTrace()
                }


            }
        })


        // Adds 10 to the field. An empty field becomes "10", a non-numeric field is left as it is,
        // and "15" becomes "25".
        add_ten!!.setOnClickListener(View.OnClickListener {
            val numberAsString: String? = et_amount!!.text.toString().trim { it <= ' ' }
            if (numberAsString.toString() == "") {
                et_amount!!.setText("10")
            } else {
                val number: Int? = numberAsString.toString().toIntOrNull() ?: return@OnClickListener

                var amount_new = number!!.plus(10)
                et_amount!!.setText("$amount_new")
            }
        })
        // Same rule as add_ten with a step of 20.
        add_twenty!!.setOnClickListener(View.OnClickListener {
            val numberAsString: String? = et_amount!!.text.toString().trim { it <= ' ' }
            if (numberAsString.toString() == "") {
                et_amount!!.setText("20")
            } else {
                val number: Int? = numberAsString.toString().toIntOrNull() ?: return@OnClickListener

                var amount_new = number!!.plus(20)
                et_amount!!.setText("$amount_new")
            }
        })
        // Same rule as add_ten with a step of 50.
        add_fifty!!.setOnClickListener(View.OnClickListener {
            val numberAsString: String? = et_amount!!.text.toString().trim { it <= ' ' }
            if (numberAsString.toString() == "") {
                et_amount!!.setText("50")
            } else {
                val number: Int? = numberAsString.toString().toIntOrNull() ?: return@OnClickListener

                var amount_new = number!!.plus(50)
                et_amount!!.setText("$amount_new")
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 matches startActivityForResult above. resultCode is not checked, so the
        // status lookup alone decides success.
        if (requestCode == 1){
            try {
                Log.d("AddCashPay", "onActivityResult: $data")
                // A null result Intent throws here and is caught below, so checkStatus is skipped
                // in that case.
                Log.d("AddCashPay", "onActivityResult: ${data!!.data}")
                checkStatus()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("", Unit.toString())
            }
        }
    }

    /**
     * Queries the PhonePe status API for MERCHANT_TID and either starts the backend credit or
     * records a failure.
     */
    private fun checkStatus() {
        // The X-VERIFY input is the status path with both ids, followed directly by the salt; the
        // hash then gets the same "###1" suffix as the pay checksum.
        val string = "/pg/v1/status/${MERCHANT_ID}/${MERCHANT_TID}" + salt
        val finalxHeader = sha256(string) + "###1"
        Log.d("phonepe", "onCreate  xverify : $finalxHeader")

        val headers = mapOf(
            "Content-Type" to "application/json",
            "X-VERIFY" to finalxHeader,
            "X-MERCHANT-ID" to MERCHANT_ID
        )
        // The network call runs on the IO dispatcher, and the result is handled on Main because it
        // shows toasts and starts further calls. Tying it to lifecycleScope cancels it if the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val response = try {
                // An IOException becomes a null response, which the branch below treats the same
                // as an unsuccessful one.
                ApiUtilities.getApiInterface().checkStatus(MERCHANT_ID,MERCHANT_TID.toString(), headers)
            } catch (e: IOException) {
                null
            }
            withContext(Dispatchers.Main) {
                Log.d("phonepe", "onCreate: ${response?.body()}")

                val responseBody = response?.body()
                // The backend credit starts only when a body exists and its success flag is true.
                if (responseBody != null && responseBody.success) {
                    Log.d("phonepe", "onCreate: success")

                    Toast.makeText(this@AddCashPhonepeActivity, responseBody.message, Toast.LENGTH_SHORT).show()
                    CallCheckPayment()
                } else {
                    // Records the failure with the same transaction id and amount as the
                    // "add_cash" record.
                    FirestoreUtil.addCash(sessionManager!!.mobileNUmber, sessionManager!!.userEmail, amount.toString(), System.currentTimeMillis().toString(), "Phonepe", "Pay_Page", MERCHANT_TID, "add_cash_failed")
                }
            }
        }
    }
    /**
     * Returns the digest as lowercase hex with two digits per byte, so the result is always 64
     * characters, for example a 0x0a byte becomes "0a".
     */
    private fun sha256(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(input.toByteArray(Charsets.UTF_8))
        return hash.joinToString("") { "%02x".format(it) }
    }

    /**
     * Asks the app backend to credit the wallet for MERCHANT_TID using the user token. The
     * progress dialog shown here is dismissed in every callback path.
     */
    fun CallCheckPayment() {
        Utility.showProgressDialog(this)
        val call = apiInterface.CheckPayment(
            sessionManager!!.userToken,
            MERCHANT_TID
        )
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Utility.dismissProgressDialog()
                if (response.body() != null) {
                    try {
                        val `object` = JSONObject(response.body().toString())
                        val message = `object`.getString("message")
                        // Success is decided by an exact match on this message text; any other
                        // message is only shown as a toast.
                        if (message == "Cash added successfully") {

                            FirestoreUtil.addCash(sessionManager!!.mobileNUmber, sessionManager!!.userEmail, amount.toString(), System.currentTimeMillis().toString(), "Phonepe", "Pay_Page", MERCHANT_TID, "add_cash_success")
                            Utility.ShowToast(
                                this@AddCashPhonepeActivity,
                                "Recharge successful of Rs " + et_amount!!.getText()
                                    .toString().trim { it <= ' ' })
                        } else {
                            Utility.ShowToast(this@AddCashPhonepeActivity, message)
                        }
                        // Starts an asynchronous profile refresh, so the new wallet balance is
                        // saved only when that response arrives.
                        getCountValue()
                        // Throws JSONException when the response has no data object, which skips
                        // the delayed finish below and leaves the activity open.
                        `object`.getJSONObject("data")
                        // WalletBal is read when this block runs 500 ms later, so it includes the
                        // refreshed balance only if getCountValue has already answered by then.
                        Handler().postDelayed({
                            val intent = Intent()
                            intent.putExtra("EntryFee", EntryFee)
                            intent.putExtra("QuizID", QuizID)
                            intent.putExtra("duration", duration)
                            intent.putExtra("WalletBal",sessionManager!!.walletBalance)
                            setResult(RESULT_OK, intent)
                            finish()
                        }, 500)
                    } catch (e: JSONException) {
                        Utility.dismissProgressDialog()
                        e.printStackTrace()
                    }
                } else {
                    // A null body means an error response; its error body is parsed as MyError to
                    // show the server message, and any parse failure is only printed.
                    try {
                        val gson = Gson()
                        val type =
                            object : TypeToken<MyError?>() {}.type
                        val errorResponse =
                            gson.fromJson<MyError?>(response.errorBody()!!.charStream(), type)
                        Utility.ShowToast(
                            this@AddCashPhonepeActivity,
                            errorResponse!!.message.toString()
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // A network failure only closes the dialog: no toast, no Firestore record, and the
            // activity stays open.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Utility.dismissProgressDialog()
            }
        })
    }

    override fun onResume() {
        // Shows the cached balance formatted through Utility each time the screen becomes visible,
        // including after the PhonePe screen closes.
        val walletValue: String = Utility.getFormatedNumber(sessionManager!!.walletBalance)
        tv_balance!!.setText(walletValue)
        AnalyticsUtil.LogScreen(this, "AddCashPhonepeActivity")
        super.onResume()
    }
    /**
     * Fetches the user profile and overwrites the cached session fields with it; all errors inside
     * onResponse are swallowed.
     */
    private fun getCountValue() {
        val call: Call<JsonObject> = apiInterface.getCounterValue(sessionManager!!.userToken)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    if (response.body() != null) {
                        val jsonObject = JSONObject(response.body().toString())
                        Log.e("message", jsonObject.getString("message"))
                        // Any missing key in data throws before the first save, so the session is
                        // updated either completely or not at all.
                        val data = jsonObject.getJSONObject("data")
                        val joinedQuizCount = data.getInt("joinedQuizCount")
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
                        // Clears the amount field only after a successful refresh.
                        et_amount!!.text!!.clear()
                        sessionManager!!.saveWalletBalance(wallet)
                        // Shows the raw wallet string from the server, unlike onResume, which
                        // formats it first.
                        tv_balance!!.setText(wallet)
                    } else {
                        val gson = Gson()
                        val type =
                            object : TypeToken<MyError?>() {}.type
                        val errorResponse =
                            gson.fromJson<MyError>(response.errorBody()!!.charStream(), type)
                        Utility.ShowToast(applicationContext, errorResponse.message)
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure leaves the session and the screen unchanged.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
        })
    }
}
