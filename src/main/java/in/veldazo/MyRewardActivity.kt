/*
 * Shows the user's scratch-card rewards and wallet balance, and links to the withdraw, add-cash,
 * invite and earn-more screens. onCreate reads the optional "myRewards" extra and loads the reward
 * list with getAllRewards into a two-column grid backed by ScratchCardAdapter. onResume calls
 * getCountValue, which copies profile, quiz counts and wallet from the server into SessionManager
 * and then redraws the balance. showpopup opens a scratch dialog, and once enough is scratched it
 * calls UpdateRewards, which reloads both the list and the counters. In every callback, a reply
 * with no body is read as a MyError whose message is toasted, and codes 401 or 406 log the user
 * out.
 */
package `in`.veldazo

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.anupkumarpanwar.scratchview.ScratchView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import `in`.veldazo.adapter.ScratchCardAdapter
import `in`.veldazo.base.AbstractBaseActivity
import `in`.veldazo.databinding.ActivityMyRewardBinding
import `in`.veldazo.models.ScratchCardItemList
import `in`.veldazo.phonepesdk.AddCashPhonepeActivity
import `in`.veldazo.session.SessionManager
import `in`.veldazo.utility.AnalyticsUtil
import `in`.veldazo.utility.MyError
import `in`.veldazo.utility.Utility
import `in`.veldazo.wallet.WithdrawActivity
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyRewardActivity : AbstractBaseActivity() {

    lateinit var myRewardBinding: ActivityMyRewardBinding
    lateinit var sessionManager: SessionManager
    /**
     * Used only by showpopup to run the reward update and the dialog dismissal 2000 ms after the
     * card is revealed.
     */
    val handler = Handler()
    /**
     * Stays empty unless the launching intent carries a "myRewards" extra, and onBackPressed
     * compares it with "rewardScreen".
     */
    var myRewards = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_reward)
        myRewardBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_reward)
        sessionManager = SessionManager(this)
        myRewardBinding.ivBack.setOnClickListener { onBackPressed() }

        myRewardBinding.withdrawBtn.setOnClickListener {

            startActivity(Intent(this, WithdrawActivity::class.java))

        }

        val extras = intent.extras
        if (extras != null && extras.containsKey("myRewards")) {
            // getString returns a nullable String, so a key present with a null value becomes the
            // text "null" here, which does not match "rewardScreen" in onBackPressed.
            myRewards = extras.getString("myRewards").toString()
        }

        myRewardBinding.addCash.setOnClickListener {

            startActivity(Intent(this, AddCashPhonepeActivity::class.java))

        }

        myRewardBinding.rlReferFrnd.setOnClickListener {

            startActivity(Intent(this, InviteFriendActivity::class.java))

        }

        myRewardBinding.rlRewards.setOnClickListener {

            startActivity(Intent(this, EarnMoreRewardActivity::class.java))

        }

        // Passing true shows the progress dialog for this first load, while the refresh after a
        // scratch passes false.
        getAllRewards(true)

    }

    override fun onResume() {
        // The counters are fetched again on every resume, so the balance reflects changes made on
        // the withdraw or add-cash screens.
        getCountValue()
        sessionManager.saveRewardBadgeVisible(false)

        // Shows the cached balance at once, and getCountValue overwrites tvBalance again when its
        // reply arrives.
        val strBalance = Utility.getFormatedNumber(sessionManager.getWalletBalance())
        myRewardBinding.tvBalance.text = strBalance

        AnalyticsUtil.LogScreen(this@MyRewardActivity,"MyRewardActivity");
        super.onResume()
    }

    /**
     * Requests the user's counter data with the stored token and saves each field into
     * SessionManager. JSONObject getters throw on a missing key, and the empty catch swallows it,
     * so values read after that point are not saved while earlier saves remain.
     */
    private fun getCountValue() {

        val jsonCall = apiInterface.getCounterValue(sessionManager.getUserToken())
        jsonCall.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                try {
                    if (response.body() != null) {

                        // The Gson JsonObject is serialized back to text and parsed as an org.json
                        // JSONObject for field access.
                        val strResponse = response.body().toString()
                        val jsonObject = JSONObject(strResponse)

                        Log.e("message", jsonObject.getString("message"))

                        val data = jsonObject.getJSONObject("data")

                        val strDateOfBirth = data.getString("dateOfBirth")

                        sessionManager.saveDOB(strDateOfBirth)

                        val joinedQuizCount = data.getInt("joinedQuizCount")
                        val strWallet = data.getString("wallet")
                        val strName = data.getString("name")
                        val strEmail = data.getString("emailId")
                        val strPhone = data.getString("mobile")
                        val strPic = data.getString("profilePic")
                        val strID = data.getString("id")
                        val strReferralCode = data.getString("referralCode")
                        val playedQuizCount = data.getInt("playedQuizCount")
                        val wonQuizCount = data.getInt("wonQuizCount")

                        sessionManager.saveLoginInfo(strEmail!!, strName!!)
                        sessionManager.saveMobileNUmber(strPhone)
                        sessionManager.saveUserID(strID)
                        sessionManager.saveProfilePic(strPic!!)

                        sessionManager.saveQuizPlayNWon(playedQuizCount, wonQuizCount)

                        sessionManager.SaveReferralCode(strReferralCode)
                        sessionManager.saveWalletBalance(strWallet)

                        // Reads the balance back from SessionManager so this label is formatted
                        // the same way as in onResume.
                        val strBalance = Utility.getFormatedNumber(sessionManager.getWalletBalance())
                        myRewardBinding.tvBalance.text = strBalance

                    } else {

                        val gson = Gson()
                        val type = object : TypeToken<MyError>() {

                        }.type
                        // If errorBody is null, the non-null assertion throws and the catch ends
                        // the callback with no toast or logout.
                        val errorResponse: MyError? = gson.fromJson(response.errorBody()!!.charStream(), type)
                        Utility.ShowToast(applicationContext, errorResponse!!.message)

                        // Codes 406 and 401 clear the session through LogoutFromApp and close this
                        // screen, while any other error code only shows the toast.
                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(this@MyRewardActivity)
                            finish()
                        }
                    }


                } catch (e: Exception) {

                }

            }

            // A network failure is ignored, so the balance keeps the cached value shown by
            // onResume.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {


            }
        })

    }

    /**
     * Fetches all rewards and maps each entry of "data" to a ScratchCardItemList holding id,
     * amount, expiry date and the expired and scratched flags.
     */
    private fun getAllRewards(progress: Boolean) {

        if (progress)
            Utility.showProgressDialog(this)

        val jsonCall = apiInterface.GetAllRewards(sessionManager.getUserToken())
        jsonCall.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                // The dialog is dismissed before parsing, so it closes on both success and error
                // replies, and onFailure dismisses it too.
                Utility.dismissProgressDialog()

                try {
                    if (response.body() != null) {

                        val strResponse = response.body().toString()
                        val jsonObject = JSONObject(strResponse)

                        Log.e("message", jsonObject.getString("message"))

                        val jsonArray = jsonObject.getJSONArray("data")

                        val arrayList = ArrayList<ScratchCardItemList>()

                        for (i in 0 until jsonArray.length()) {

                            val rewardObject = jsonArray.getJSONObject(i)

                            val scratchCardItemList = ScratchCardItemList()
                            scratchCardItemList.setRewardId(rewardObject.getString("id"))
                            scratchCardItemList.setAmount(rewardObject.getInt("amount"))
                            scratchCardItemList.setExpireDate(rewardObject.getString("expiryDate"))
                            scratchCardItemList.isExpired = rewardObject.getBoolean("isExpired")
                            scratchCardItemList.isScratched = rewardObject.getBoolean("isScratched")

                            arrayList.add(scratchCardItemList)

                        }

                        // An empty list installs no new adapter, so the RecyclerView keeps
                        // whatever it showed before, such as the cards from an earlier load.
                        if (arrayList.size > 0) {

                            // Lays the cards out two per row, scrolling vertically.
                            myRewardBinding.rvRewards.layoutManager = GridLayoutManager(this@MyRewardActivity, 2, LinearLayoutManager.VERTICAL, false)
                            myRewardBinding.rvRewards.adapter = ScratchCardAdapter(arrayList, this@MyRewardActivity)

                        }

                    } else {

                        val gson = Gson()
                        val type = object : TypeToken<MyError>() {

                        }.type
                        val errorResponse: MyError? = gson.fromJson(response.errorBody()!!.charStream(), type)
                        Utility.ShowToast(applicationContext, errorResponse!!.message)

                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(this@MyRewardActivity)
                            finish()
                        }
                    }


                } catch (e: Exception) {


                }


            }


            override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                Utility.dismissProgressDialog()


            }
        })

    }

    /**
     * Reports a scratched reward by its id. On success it reloads the list without the progress
     * dialog, so the card's scratched state updates, and it refreshes the counters so a won amount
     * appears in the balance.
     */
    fun UpdateRewards(progress: Boolean, rewardID: Int) {

        if (progress)
            Utility.showProgressDialog(this)

        val jsonCall = apiInterface.UpdateRewards(sessionManager.getUserToken(), rewardID)
        jsonCall.enqueue(object : Callback<JsonObject> {

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                Utility.dismissProgressDialog()

                try {
                    if (response.body() != null) {

                        val strResponse = response.body().toString()
                        val jsonObject = JSONObject(strResponse)

                        Log.e("message", jsonObject.getString("message"))

                        getAllRewards(false)
                        getCountValue()

                    } else {

                        val gson = Gson()
                        val type = object : TypeToken<MyError>() {

                        }.type
                        val errorResponse: MyError? = gson.fromJson(response.errorBody()!!.charStream(), type)
                        Utility.ShowToast(applicationContext, errorResponse!!.message)

                        if (response.code() == 406 || response.code() == 401) {
                            Utility.LogoutFromApp(this@MyRewardActivity)
                            finish()
                        }
                    }


                } catch (e: Exception) {


                }


            }


            override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                Utility.dismissProgressDialog()


            }
        })

    }

    /**
     * Opens a scratch-card dialog for one reward, sized to the full screen width and height in
     * pixels. An amount of 0 hides the cash row and shows the better-luck text, and any other
     * amount shows the you-won text.
     */
    fun showpopup(amount: Int, id: Int?) {

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.scratch_card_dialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val width = resources.displayMetrics.widthPixels * 1
        val height = resources.displayMetrics.heightPixels * 1
        dialog.window!!.setLayout(width, height)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show()

        var scratchView = dialog.findViewById<ScratchView>(R.id.scratch_view)
        var winAmount = dialog.findViewById<TextView>(R.id.winAmount)
        var tvYouWon = dialog.findViewById<TextView>(R.id.tv_you_won)
        var llCash = dialog.findViewById<LinearLayout>(R.id.ll_cash)
        var ivGif = dialog.findViewById<GifImageView>(R.id.iv_gif)
        var ivClose = dialog.findViewById<ImageView>(R.id.iv_close)
        var rlLayout = dialog.findViewById<RelativeLayout>(R.id.rl_layout)

        if (amount == 0) {
            llCash.setVisibility(View.GONE)
            tvYouWon.text = getString(R.string.better_luck_str)
        } else {
            llCash.setVisibility(View.VISIBLE)
            tvYouWon.text = getString(R.string.you_won_str)
        }
        winAmount.text = amount.toString()

        // Closing by the icon or by tapping the outer layout dismisses the dialog without
        // reporting the reward, unless the reveal threshold was already reached.
        ivClose.setOnClickListener(View.OnClickListener {

            dialog.dismiss()

        })

        rlLayout.setOnClickListener(View.OnClickListener {

            dialog.dismiss()

        })

        // Set when a third is first reached, so the card is reported and the popup closed once.
        var reported = false
        scratchView!!.setRevealListener(object : ScratchView.IRevealListener {
            override fun onRevealed(scratchView: ScratchView?) {}
            override fun onRevealPercentChangedListener(scratchView: ScratchView, percent: Float) {
                // percent is a fraction from 0 to 1, so a first callback at 0.40 passes the check
                // and sets reported, and later callbacks at 0.6 or 0.9 do nothing.
                if (percent >= 0.33 && !reported) {
                    reported = true
                    Log.e("Reveal Percentage", "onRevealPercentChangedListener: $percent")
                    if (amount == 0) {
                        ivGif.setVisibility(View.GONE)
                    } else {
                        ivGif.setVisibility(View.VISIBLE)
                    }
                    // Clears the remaining overlay so the whole card shows at once after a third
                    // is scratched.
                    scratchView.clear()
                    // The 2000 ms delay lets the user see the amount and the animation before the
                    // dialog closes. The posted runnable is not cancelled if the dialog is closed
                    // by hand, so the update still runs once the delay passes.
                    handler.postDelayed({

                        UpdateRewards(true, id!!)

                        dialog.dismiss()
                    }, 2000)
                }
            }
        })
    }

    /**
     * Shows the expired-reward message as a toast.
     */
    fun showExpiredToast() {

        Utility.ShowToast(this, getString(R.string.reward_expired_str))

    }

    /**
     * When the screen was opened with "rewardScreen", back starts HomeActivity with NEW_TASK and
     * CLEAR_TASK, which clears the existing task and leaves HomeActivity as its only screen
     * instead of returning to the previous one.
     */
    override fun onBackPressed() {

        if (myRewards.equals("rewardScreen")) {

            val intent = Intent(this, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()

        } else {

            super.onBackPressed()

        }
    }
}
