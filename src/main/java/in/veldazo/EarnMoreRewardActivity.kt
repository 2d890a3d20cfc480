/*
 * Shows a screen of ways to earn more rewards, where the back icon closes the screen, one row
 * opens InviteFriendActivity and another opens MyQuizActivity. The layout is bound through data
 * binding in onCreate, and the screen name is sent to AnalyticsUtil whenever the screen resumes.
 */
package `in`.veldazo

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import `in`.veldazo.databinding.ActivityEarnMoreRewardBinding
import `in`.veldazo.myquiz.MyQuizActivity
import `in`.veldazo.utility.AnalyticsUtil

class EarnMoreRewardActivity : AppCompatActivity() {

    lateinit var earnMoreRewardBinding: ActivityEarnMoreRewardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earn_more_reward)
        earnMoreRewardBinding = DataBindingUtil.setContentView(this, R.layout.activity_earn_more_reward)

        earnMoreRewardBinding.ivBack.setOnClickListener { finish() }

        earnMoreRewardBinding.rlReferFrnd.setOnClickListener {

            startActivity(Intent(this@EarnMoreRewardActivity, InviteFriendActivity::class.java))

        }

        earnMoreRewardBinding.rlPlayFirstQuiz.setOnClickListener {

            startActivity(Intent(this@EarnMoreRewardActivity, MyQuizActivity::class.java))

        }
    }

    override fun onResume() {
        // Logging here rather than in onCreate records the screen each time it returns to the
        // foreground, not only when it is first created.
        AnalyticsUtil.LogScreen(this@EarnMoreRewardActivity,"EarnMoreRewardActivity");
        super.onResume()
    }
}
