/*
 * Lets the user add money to a wallet and hands the quiz extras plus the resulting balance back to
 * the activity that opened it. onCreate wires the amount field and quick-add chips, registers this
 * activity as the Cashfree checkout callback, initialises the PhonePe SDK and builds one signed
 * UPI intent request that every tap of the add button reuses. The PhonePe result returns through
 * onActivityResult, which queries the payment status on the server. On the Cashfree path,
 * doDropCheckoutPayment needs order_token and order_ID filled first; its outcome arrives in
 * onPaymentVerify or onPaymentFailure. A verified order then refreshes the profile through
 * getCountValue and finishes with RESULT_OK.
 */
package `in`.veldazo.wallet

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

import com.cashfree.pg.api.CFPaymentGatewayService
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.CFTheme
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.ui.api.CFDropCheckoutPayment
import com.cashfree.pg.ui.api.CFPaymentComponent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder
import com.phonepe.intent.sdk.api.PhonePe
import com.phonepe.intent.sdk.api.PhonePeInitException
import com.phonepe.intent.sdk.api.UPIApplicationInfo
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment

import `in`.veldazo.R
import `in`.veldazo.base.AbstractBaseActivity
import `in`.veldazo.phonepe.ApiUtilities
import `in`.veldazo.session.SessionManager
import `in`.veldazo.utility.MyError
import `in`.veldazo.utility.Utility

import java.io.IOException
import java.lang.reflect.Type
import java.math.BigInteger
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCashActivity : AbstractBaseActivity(), CFCheckoutResponseCallback {

    var sessionManager: SessionManager? = null
    var back: ImageView? = null
    var bt_add_cash: AppCompatButton? = null
    var et_amount: EditText? = null
    var tv_balance: TextView? = null
    var add_ten: TextView? = null
    var add_twenty: TextView? = null
    var add_fifty: TextView? = null
    /**
     * Sent unchanged as the environment flag to both CreateOrder and VerifyPayment, so both calls
     * always target the same environment.
     */
    var ProductionEnvironment = false
    /**
     * Filled from the order-creation response and read by doDropCheckoutPayment, so it must be set
     * before that method runs.
     */
    var order_token: String = ""
    var order_ID: String = ""
    /**
     * Holds the entered amount times 100, so typing 25 stores 2500.
     */
    var amount: Int = 0
    /**
     * These three values come from the launching intent and are returned unchanged in every result
     * intent this activity sets.
     */
    var EntryFee: String = ""
    var QuizID: String = ""
    var duration: String = ""


    /**
     * Used in the request checksum, in the status X-VERIFY hash and as the X-MERCHANT-ID header,
     * so all three must agree.
     */
    var MERCHANT_ID = "YOUR_MERCHANT_ID"
    var salt = "YOUR_SALT_KEY"
    var newRandomId: String = "" + Calendar.getInstance().getTimeInMillis()
    /**
     * The same transaction ID goes into the payment payload and into the status path in
     * checkStatus; the status query only matches the payment because both use this value.
     */
    var MERCHANT_TID = "transaction_123"
    var cfEnvironment = CFSession.Environment.SANDBOX
    /**
     * Used both as the payload's targetApp and as the package passed to getImplicitIntent.
     */
    var PayUpiPackage = "com.phonepe.simulator"

    /**
     * Part of the hashed checksum input and also passed as the request URL, so the signed path and
     * the called path stay the same.
     */
    var apiEndPoint = "/pg/v1/pay";

    var payloadBase64 =
        "eyJtZXJjaGFudFRyYW5zYWN0aW9uSWQiOiJ0eG5pZCIsIm1lcmNoYW50SWQiOiJQR1RFU1RQQVlVQVQxMzkiLCJhbW91bnQiOjIwMCwibW9iaWxlTnVtYmVyIjoiNzkwODgzNDYzNSIsImNhbGxiYWNrVXJsIjoiaHR0cHM6XC9cL3F1aXpuYXRpb24tc3RhZy1hcGlzLnVwLnJhaWx3YXkuYXBwXC9xdWl6bmF0aW9uXC92MVwvcGhvbmVwZVwvd2ViaG9vayIsInBheW1lbnRJbnN0cnVtZW50Ijp7InR5cGUiOiJVUElfSU5URU5UIiwidGFyZ2V0QXBwIjoiY29tLnBob25lcGUuc2ltdWxhdG9yIn0sImRldmljZUNvbnRleHQiOnsiZGV2aWNlT1MiOiJBTkRST0lEIn19"

    var saltIndex = 1

    lateinit var b2BPGRequest: B2BPGRequestBuilder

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


        // getStringExtra gives null for a missing key, and toString() on that null yields the text
        // "null", so these fields never hold Kotlin null.
        try {
            EntryFee = intent.getStringExtra("EntryFee").toString()
            QuizID = intent.getStringExtra("QuizID").toString()
            duration = intent.getStringExtra("duration").toString()
        } catch (e: Exception) {
        }

        // Leaving with the back arrow still reports RESULT_OK, with the current saved wallet
        // balance and the original quiz extras.
        back!!.setOnClickListener {
            val returnIntent = Intent()
            returnIntent.putExtra("EntryFee", EntryFee)
            returnIntent.putExtra("QuizID", QuizID)
            returnIntent.putExtra("duration", duration)
            returnIntent.putExtra("WalletBal", sessionManager!!.getWalletBalance())
            setResult(RESULT_OK, returnIntent)
            finish()
        }

        // Registers this activity once so that Cashfree delivers doPayment outcomes to
        // onPaymentVerify and onPaymentFailure; a later doPayment has no listener without this
        // step.
        try {
            val cfPaymentService = CFPaymentGatewayService.getInstance()
            cfPaymentService.setCheckoutCallback(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The SDK must be initialised before setFlowId, getUpiApps and getImplicitIntent; those
        // later calls sit inside catches for PhonePeInitException.
        PhonePe.init(this, PhonePeEnvironment.SANDBOX, MERCHANT_ID, "");
        Log.e("string_signature", PhonePe.getPackageSignature());

        try {
            // The user ID serves as the flow ID; the installed UPI apps are only logged, and an
            // empty list skips the log.
            PhonePe.setFlowId(sessionManager!!.getUserID());
            val upiApps: List<UPIApplicationInfo> = PhonePe.getUpiApps()
            if (upiApps.isNotEmpty()) {
                Log.e(
                    "upiApps",
                    upiApps.get(0).packageName + " " + upiApps.get(0).applicationName
                );
            }
        } catch (e: PhonePeInitException) {
            e.printStackTrace();
        }

        // The payload carries the merchant and transaction IDs, a user ID, an amount, a mobile
        // number, the callback URL, a UPI_INTENT instrument aimed at PayUpiPackage and the device
        // OS.
        val data = JSONObject()
        try {
            var a = 1000

            data.put("MERCHANT_ID", MERCHANT_ID);
            data.put("merchantTransactionId", MERCHANT_TID);
            data.put("merchantUserId", "2334");
            data.put("amount", a);
            data.put("mobileNumber", "9000000000");
            data.put(
                "callbackUrl",
                "https://payments-staging.example/app/v1/phonepe/webhook"
            );
            val paymentInstrument = JSONObject()
            paymentInstrument.put("type", "UPI_INTENT");
            paymentInstrument.put("targetApp", PayUpiPackage);
            data.put("paymentInstrument", paymentInstrument);
            val deviceContext = JSONObject()
            deviceContext.put("deviceOS", "ANDROID");
            data.put("deviceContext", deviceContext);


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // NO_WRAP keeps the Base64 text on one line; the checksum below is hashed over this exact
        // string, so any inserted newline would change the signed data.
        val dataString: String = data.toString()
        val payloadBase64 =
            Base64.encodeToString(dataString.toByteArray(Charset.defaultCharset()), Base64.NO_WRAP);

        // Checksum is SHA-256 of payload + endpoint + salt, followed by "###" and the salt index
        var string = payloadBase64 + apiEndPoint + salt;
        // A normal result is 64 hex characters plus "###1", 68 characters in all; if sha256
        // returns null the text becomes "null###1".
        var checkSum = sha256(string) + "###" + 1;

        Log.d("Veldazo", "onCreate: "+payloadBase64)
        Log.d("Veldazo", "onCreate: "+checkSum)

        // Built once here, so every tap below sends this same data, checksum and URL.
        val b2BPGRequestBuilder = B2BPGRequestBuilder()
        val b2BPGRequest =
            b2BPGRequestBuilder.setData(payloadBase64).setChecksum(checkSum).setUrl(apiEndPoint)
                .build()

        bt_add_cash!!.setOnClickListener {
            // Rejects blank text, non-numbers and values above Int.MAX_VALUE / 100 (21474836), so
            // the multiplication by 100 below cannot overflow; "21474837" shows the toast.
            if (et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull()?.takeIf { it <= Int.MAX_VALUE / 100 } == null) {
                Utility.ShowToast(this, "Enter amount to recharge")
            } else {
                amount = et_amount!!.text.toString().trim({ it <= ' ' }).toInt() * 100

                try {
                    // A null intent launches nothing and gives no message; otherwise the result
                    // comes back to onActivityResult under B2B_PG_REQUEST_CODE.
                    val intent = PhonePe.getImplicitIntent(
                        this@AddCashActivity,
                        b2BPGRequest,
                        PayUpiPackage
                    )
                    if (intent != null) {
                        startActivityForResult(
                            intent,
                           B2B_PG_REQUEST_CODE
                        )
                    }
                } catch (e: PhonePeInitException) {
                    e.printStackTrace()
                }
            }

        }


        // An empty field becomes 10 and a number gets 10 added ("15" becomes "25"); text that is
        // not a number returns early and leaves the field unchanged.
        add_ten!!.setOnClickListener {
            if (et_amount!!.text.toString().trim { it <= ' ' }.isEmpty()) {
                et_amount!!.setText("10")
            } else {
                val amount: Int = (et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull() ?: return@setOnClickListener) + 10
                et_amount!!.setText("" + amount)
            }
        }
        // Same rules as the ten chip, adding 20.
        add_twenty!!.setOnClickListener {
            if (et_amount!!.text.toString().trim { it <= ' ' }.isEmpty()) {
                et_amount!!.setText("20")
            } else {
                val amount: Int = (et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull() ?: return@setOnClickListener) + 20
                et_amount!!.setText("" + amount)
            }

        }
        // Same rules as the ten chip, adding 50.
        add_fifty!!.setOnClickListener {
            if (et_amount!!.text.toString().trim { it <= ' ' }.isEmpty()) {
                et_amount!!.setText("50")
            } else {
                val amount: Int = (et_amount!!.text.toString().trim { it <= ' ' }.toIntOrNull() ?: return@setOnClickListener) + 50
                et_amount!!.setText("" + amount)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result under this request code starts a status check, whatever resultCode is; the
        // returned data is only logged.
        if (requestCode == B2B_PG_REQUEST_CODE) {
            Log.d("Veldazo", "onActivityResult: "+data)
            Log.d("Veldazo", "onActivityResult: "+data?.data)
            checkStatus()
        }
    }


    private fun checkStatus() {
        // The hash covers the status path, merchant ID, transaction ID and salt concatenated, then
        // gets "###1" appended, mirroring the payment checksum.
        val xVerify: String =
            sha256("/pg/v1/status/" + MERCHANT_ID + "/" + MERCHANT_TID + salt) + "###" + 1

        Log.d("phonepe", "onCreate  xverify : $xVerify")

        val headerMap = mapOf(
            "Content-Type" to "application/json",
            "X-VERIFY" to xVerify,
            "X-MERCHANT-ID" to MERCHANT_ID
        )

        // Runs the network call on the IO dispatcher within the activity's lifecycle scope; an
        // IOException becomes a null response, while other exceptions are not caught here.
        lifecycleScope.launch(Dispatchers.IO) {
            val response = try {
                ApiUtilities.apiInterface.checkStatus(MERCHANT_ID, MERCHANT_TID, headerMap);
            } catch (e: IOException) {
                null
            }
            // Switches back to the main thread for the Toast; a null response, a null body or
            // success == false produce no message.
            withContext(Dispatchers.Main) {
                Log.d("phonepe", "onCreate: " + response?.body().toString())
                response?.body()?.let {
                    if (it.success) {
                        Log.d("phonepe", "onCreate: success")
                        Toast.makeText(this@AddCashActivity, it.message, Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }

    }

    private fun CashFreeTokenApi() {
        Utility.showProgressDialog(this)
        try {
            val call: Call<JsonObject?> = apiInterface.CreateOrder(
                sessionManager!!.getUserToken(),
                ProductionEnvironment,
                amount.toString().toDouble()
            )
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    Utility.dismissProgressDialog()
                    try {
                        val jsonObject = JSONObject(response.body().toString())
                        val data = jsonObject.getJSONObject("data")
                        order_token = data.getString("payment_session_id")
                        order_ID = data.getString("order_id")
                        Log.e("order_token", order_token)

                        doDropCheckoutPayment()

                    } catch (e: JSONException) {
                        Utility.dismissProgressDialog()
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    Utility.dismissProgressDialog()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Needs order_token and order_ID already set; it builds a session, six payment modes and a
     * green theme, then starts checkout, whose outcome arrives through the callbacks registered in
     * onCreate.
     */
    fun doDropCheckoutPayment() {
        try {
            Log.e("OrderToken", order_token)
            val cfSession = CFSession.CFSessionBuilder()
                .setEnvironment(cfEnvironment)
                .setPaymentSessionID(order_token)
                .setOrderId(order_ID)
                .build()

            //These are the Payment Modes that can be used in Drop Checkout
            val cfPaymentComponent = CFPaymentComponent.CFPaymentComponentBuilder()
                .add(CFPaymentComponent.CFPaymentModes.CARD)
                .add(CFPaymentComponent.CFPaymentModes.UPI)
                .add(CFPaymentComponent.CFPaymentModes.NB)
                .add(CFPaymentComponent.CFPaymentModes.WALLET)
                .add(CFPaymentComponent.CFPaymentModes.PAY_LATER)
                .add(CFPaymentComponent.CFPaymentModes.EMI)
                .build()


            val cfTheme = CFTheme.CFThemeBuilder()
                .setNavigationBarBackgroundColor("#4CAF50")
                .setNavigationBarTextColor("#ffffff")
                .setButtonBackgroundColor("#4CAF50")
                .setButtonTextColor("#ffffff")
                .setPrimaryTextColor("#000000")
                .setSecondaryTextColor("#000000")
                .build()

            //Drop Checkout with the theme above
            val cfDropCheckoutPayment = CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder()
                .setSession(cfSession)
                .setCFUIPaymentModes(cfPaymentComponent)
                .setCFNativeCheckoutUITheme(cfTheme)
                .build()
            val gatewayService = CFPaymentGatewayService.getInstance()
            //for drop checkout
            gatewayService.doPayment(this, cfDropCheckoutPayment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by Cashfree with the order ID; the order is then confirmed with the app's own server
     * through CallVerifyOrder.
     */
    override fun onPaymentVerify(orderID: String) {
        Log.e("onPaymentVerify", "verifyPayment triggered")
        CallVerifyOrder(orderID)
    }

    /**
     * Only logs the failure and shows a toast with the order ID and reason; no result is set and
     * the activity stays open.
     */
    override fun onPaymentFailure(cfErrorResponse: CFErrorResponse, orderID: String) {
        Log.e("onPaymentFailure $orderID", cfErrorResponse.message)
        Utility.ShowToast(
            this,
            "PaymentFailure $orderID   Due to : " + cfErrorResponse.message
        )
    }

    /**
     * Confirms a Cashfree order on the server, then refreshes the profile and returns the balance
     * to the caller after a delay.
     */
    private fun CallVerifyOrder(orderId: String) {
        Utility.showProgressDialog(this)
        val call: Call<JsonObject?> = apiInterface.VerifyPayment(
            sessionManager!!.getUserToken(),
            ProductionEnvironment, orderId
        )
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Utility.dismissProgressDialog()
                try {
                    // A null body turns into the text "null", which JSONObject rejects with a
                    // JSONException, so nothing after this line runs.
                    val jsonObject = JSONObject(response.body().toString())
                    val data = jsonObject.getJSONObject("data")
                    val msg = jsonObject.getString("message")
                    // getString throws if transactionId is missing, which skips the toast, the
                    // refresh and the return below even though the value is never used.
                    val transactionId = data.getString("transactionId")
                    Utility.ShowToast(this@AddCashActivity, msg)

                    getCountValue()

                    // getCountValue is asynchronous, so the balance read 500 ms later is the
                    // refreshed one only if that response has already been saved.
                    val handler = Handler()
                    handler.postDelayed({
                        val returnIntent = Intent()
                        returnIntent.putExtra("EntryFee", EntryFee)
                        returnIntent.putExtra("QuizID", QuizID)
                        returnIntent.putExtra("duration", duration)
                        returnIntent.putExtra("WalletBal", sessionManager!!.getWalletBalance())
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    }, 500)
                } catch (e: JSONException) {
                    Utility.dismissProgressDialog()
                    e.printStackTrace()
                }
            }

            // A network failure only hides the dialog; the activity stays open and no result is
            // set.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Utility.dismissProgressDialog()
            }
        })
    }

    /**
     * Redisplays the saved balance each time the activity resumes, including after returning from
     * the payment app.
     */
    override fun onResume() {
        val walletbal: String = Utility.getFormatedNumber(sessionManager!!.getWalletBalance())
        tv_balance!!.text = walletbal
        super.onResume()
    }

    private fun getCountValue() {

        // Fetches the user's profile and counts, then mirrors them into SessionManager and the
        // balance view.
        val counterValue: Call<JsonObject?> =
            apiInterface.getCounterValue(sessionManager!!.userToken)
        counterValue.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    if (response.body() != null) {
                        val jsonObject = JSONObject(response.body().toString())
                        Log.e("message", jsonObject.getString("message"))
                        // Every field is read before anything is saved, so a single missing key
                        // throws and the catch below skips all of the saves, leaving the stored
                        // profile unchanged.
                        val result = jsonObject.getJSONObject("data")
                        val JoinedQCount = result.getInt("joinedQuizCount")
                        val walletBalnce = result.getString("wallet")
                        val userName = result.getString("name")
                        val userEmail = result.getString("emailId")
                        val mobileNo = result.getString("mobile")
                        val profilePic = result.getString("profilePic")
                        val userID = result.getString("id")
                        val refCode = result.getString("referralCode")
                        val playedQuiz: Int = result.getInt("playedQuizCount")
                        val wonQuizCount: Int = result.getInt("wonQuizCount")
                        sessionManager!!.saveLoginInfo(userEmail, userName)
                        sessionManager!!.saveMobileNUmber(mobileNo)
                        sessionManager!!.saveUserID(userID)
                        sessionManager!!.saveProfilePic(profilePic)
                        sessionManager!!.saveQuizPlayNWon(playedQuiz, wonQuizCount)
                        sessionManager!!.SaveReferralCode(refCode)
                        // Clears the amount field only after a successful refresh, then stores and
                        // shows the new balance.
                        et_amount!!.text.clear()
                        sessionManager!!.saveWalletBalance(walletBalnce)
                        tv_balance!!.text = walletBalnce


                    } else {
                        // A non-2xx response has a null body, so the error body is parsed as
                        // MyError and its message is shown; any exception here is swallowed by the
                        // empty catch.
                        val gson = Gson()
                        val type: Type =
                            object : TypeToken<MyError>() {}.type
                        val errorResponse: MyError = gson.fromJson(
                            response.errorBody()!!.charStream(),
                            type
                        )
                        Utility.ShowToast(applicationContext, errorResponse.message)
                    }
                } catch (e: Exception) {
                }
            }

            // Network failures are ignored, leaving the previously saved balance in place.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
            }
        })
    }

    companion object {
        private const val B2B_PG_REQUEST_CODE = 777 // Request code for the PhonePe payment intent


        /**
         * Returns 64 lowercase hex characters, or null only when SHA-256 is unavailable;
         * BigInteger with signum 1 treats the digest as positive, so a first byte above 0x7f gives
         * no minus sign.
         */
        fun sha256(text: String): String? {
            try {
                val md = MessageDigest.getInstance("SHA-256")
                val messageDigest =
                    md.digest(text.toByteArray(StandardCharsets.UTF_8)) // Calculate the SHA-256 hash of the input

                // Convert the hash to a zero-padded hexadecimal string
                val hashText = String.format("%064x", BigInteger(1, messageDigest))
                return hashText
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            return null
        }
    }
}
