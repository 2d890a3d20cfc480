/*
 * Home screen of a quiz app: it fetches quiz categories with their topics from the server, caches
 * them as a JSON string in SessionManager, and lists the topics of one category in a RecyclerView.
 * CallQuizApi parses the response, puts the last selected category first, saves the list and hands
 * off to setdatafromsession, which reads the cache back and renders entry 0. A popup lets the user
 * switch category, and a debounced search box queries the server. Both use the shared CategoryID
 * field, and both drive quiz_list_view_swipper between its list, empty and loading children. Each
 * onResume refreshes the drawer's login state, the user's counters and profile through
 * getCountValue, and runs a version and maintenance check that can cover the main layout. When the
 * app starts offline, a connectivity receiver is registered with this activity as its RefreshData
 * and is unregistered in onDestroy.
 */
package `in`.veldazo

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import `in`.veldazo.adapter.HomeTopicListAdapter
import `in`.veldazo.adapter.PopupListAdapter
import `in`.veldazo.base.AbstractBaseActivityForUpdate
import `in`.veldazo.loginsignup.LandingActivity
import `in`.veldazo.loginsignup.LoginActivity
import `in`.veldazo.models.QuizList
import `in`.veldazo.models.QuizTopicList
import `in`.veldazo.myquiz.MyQuizActivity
import `in`.veldazo.profile.ProfileActivity
import `in`.veldazo.retrofit.AppConstants
import `in`.veldazo.session.SessionManager
import `in`.veldazo.utility.AnalyticsUtil
import `in`.veldazo.utility.FirestoreUtil
import `in`.veldazo.utility.MyError
import `in`.veldazo.utility.NetworkChangeReceiver
import `in`.veldazo.utility.NetworkUtils
import `in`.veldazo.utility.NoInternectconnectionActivity
import `in`.veldazo.utility.RefreshData
import `in`.veldazo.utility.Utility
import `in`.veldazo.wallet.WalletActivity

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeActivity : AbstractBaseActivityForUpdate(), RefreshData {
    var TAG = "HomeActivity"
    lateinit var iv_menu: ImageView
    lateinit var drawer: DrawerLayout
    lateinit var sessionManager: SessionManager
    lateinit var iv_user_profile: CircleImageView
    lateinit var iv_linkedin: ImageView
    lateinit var iv_youtube: ImageView
    lateinit var iv_insta: ImageView
    lateinit var iv_fb: ImageView
    lateinit var iv_switch: Switch
    lateinit var iv_mute: ImageView
    lateinit var iv_reward_count: ImageView
    /**
     * Assigned only in afterTextChanged, so the first keystroke's removeCallbacks in onTextChanged
     * reads it before it is set and throws, which that handler catches.
     */
    lateinit var myRunnable: Runnable
    /**
     * Main-thread handler that delays the search runnable; created in onCreate before any text can
     * change.
     */
    lateinit var handler: Handler
    var MY_REQUEST_CODE = 101
    lateinit var myQuiz: LinearLayout
    lateinit var profile: LinearLayout
    lateinit var home: LinearLayout
    lateinit var pull_refresh: SwipeRefreshLayout
    lateinit var edtSearch: EditText
    lateinit var iv_search: AppCompatImageView
    lateinit var iv_cross: AppCompatImageView
    lateinit var tv_exit: TextView
    lateinit var ll_tnc: LinearLayout
    lateinit var ll_how_to_delete: LinearLayout
    lateinit var ll_how_to_play: LinearLayout
    lateinit var ll_privacy_policy: LinearLayout
    lateinit var ll_contactus: LinearLayout
    lateinit var ll_logout: LinearLayout
    lateinit var rl_counter: RelativeLayout
    lateinit var tv_user_name: TextView
    lateinit var ll_login: LinearLayout
    var CatID=""
    /**
     * Id of the category whose topics are on screen. It is set from cache entry 0 in
     * setdatafromsession and on each popup pick, and it stays empty until categories load. Search
     * sends it as is, while getPreferenceTopic converts it with toInt, so it must hold digits
     * there.
     */
    var CategoryID = ""
    lateinit var ll_no_internet: LinearLayout
    lateinit var counterValue: TextView
    /**
     * Rebuilt on each successful category load with the category names in server order, without
     * the selected-first reordering applied to the list itself.
     */
    lateinit var quizItem: ArrayList<String>
    /**
     * Store page opened by the update button through ACTION_VIEW.
     */
    var Updateurl="https://play.google.com/store/apps/details?id=in.veldazo&hl=en"
    lateinit var tv_update: TextView
    lateinit var tv_skip: TextView
    lateinit var rl_force_update: RelativeLayout
    lateinit var rl_maintenance: RelativeLayout
    lateinit var rl_main: RelativeLayout
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var tv_app_version: TextView
    lateinit var iv_wallet: ImageView
    /**
     * Child 0 is the topic list, 1 the empty or error view, and 2 the view shown while a request
     * is running, as used by CallQuizApi and searchApiCalling.
     */
    lateinit var quiz_list_view_swipper: ViewFlipper
    lateinit var tv_view: TextView
    lateinit var appUpdateManager : AppUpdateManager
    lateinit var tv_mute_unmute: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var fireStoreDB : FirebaseFirestore
    /**
     * Always created in onCreate but registered only in the offline branch, so unregistering it
     * can find nothing to remove.
     */
    private lateinit var mNetworkReceiver: BroadcastReceiver

    /**
     * sessionManager must be created before showlogin runs, since showlogin reads it and lateinit
     * would throw otherwise. All views are bound before any listener or loader touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        iv_menu = findViewById(R.id.iv_menu)
        iv_fb = findViewById(R.id.iv_fb_icon)
        iv_linkedin = findViewById(R.id.iv_linkedin)
        iv_youtube = findViewById(R.id.iv_youtube)
        iv_insta = findViewById(R.id.iv_insta)
        iv_wallet = findViewById(R.id.iv_wallet)
        drawer = findViewById(R.id.drawer)
        recyclerView = findViewById(R.id.recyclerView)
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout)
        quiz_list_view_swipper = findViewById(R.id.quiz_list_view_swipper)
        tv_view = findViewById(R.id.tv_view)
        edtSearch = findViewById(R.id.edt_search)
        profile = findViewById(R.id.navigation_profile)
        home = findViewById(R.id.navigation_home)
        myQuiz = findViewById(R.id.navigation_my_quiz)
        iv_search = findViewById(R.id.iv_search)
        iv_cross = findViewById(R.id.iv_cross)
        ll_logout = findViewById(R.id.ll_logout)
        ll_contactus = findViewById(R.id.ll_contactus)
        ll_login = findViewById(R.id.ll_login)
        ll_privacy_policy = findViewById(R.id.ll_privacy_policy)
        ll_how_to_play = findViewById(R.id.ll_how_to_play)
        ll_how_to_delete = findViewById(R.id.ll_how_to_delete)
        ll_no_internet = findViewById(R.id.ll_no_internet)
        ll_tnc = findViewById(R.id.ll_tnc)
        rl_counter = findViewById(R.id.rl_counter)
        tv_user_name = findViewById(R.id.tv_user_name)
        counterValue = findViewById(R.id.counterValue)
        iv_user_profile = findViewById(R.id.iv_user_profile)
        pull_refresh = findViewById(R.id.pull_refresh)
        iv_switch = findViewById(R.id.iv_switch)
        iv_mute = findViewById(R.id.iv_mute)
        tv_mute_unmute = findViewById(R.id.tv_mute_unmute)
        tv_app_version = findViewById(R.id.tv_app_version)
        rl_force_update = findViewById(R.id.rl_force_update)
        rl_maintenance = findViewById(R.id.rl_maintenance)
        tv_exit = findViewById(R.id.tv_exit)
        rl_main = findViewById(R.id.rl_main)
        tv_update = findViewById(R.id.tv_update)
        tv_skip = findViewById(R.id.tv_skip)
        iv_reward_count = findViewById(R.id.iv_reward_count)
        sessionManager = SessionManager(this)
        mNetworkReceiver = NetworkChangeReceiver(this)
        appUpdateManager = AppUpdateManagerFactory.create(this)
        fireStoreDB = FirebaseFirestore.getInstance()
        handler = Handler()
        showlogin()
        // Each creation of this screen resets the stored quiz details to false and empty strings.
        sessionManager.saveQuizDetails(false, "", "", "")
        Utility.hasNotificationPermission(this)
        MediaPlayer.create(this,R.raw.previous)

        // This extra is only logged; it does not change where the user lands.
        if (intent.hasExtra("NotificationRedirection")) {
            Log.e("NotificationRedirection",intent.getStringExtra("NotificationRedirection").toString())
        }
        // Any "data" extra opens MyQuizActivity on top of this screen when logged in. Without a
        // login the extra is ignored and the home screen stays.
        if (intent.hasExtra("data")) {
            if (sessionManager.isLogin()) {
                val intent = Intent(this, MyQuizActivity::class.java)
                startActivity(intent)
            }
        }
        iv_wallet.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this,
                WalletActivity::class.java))
        })
        tv_update.setOnClickListener(View.OnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Updateurl)))
            } catch (e: java.lang.Exception) {

            }
        })
        // The saved skip flag makes onResume stop calling CheckVersion, so the optional update
        // panel does not come back on later resumes. The forced panel hides this button, so the
        // flag can only be set for an optional update.
        tv_skip.setOnClickListener(View.OnClickListener {
            rl_force_update.visibility = View.GONE
            rl_main.visibility = View.VISIBLE
            sessionManager.saveSkipForceUpdate(true)
        })
        // The four social icons each open a fixed profile page through openSocial, which swallows
        // any failure to start a viewer.
        iv_fb.setOnClickListener {
            openSocial("https://www.facebook.com/profile.php?id=100000000000001")
        }
        iv_insta.setOnClickListener {
            openSocial("https://www.instagram.com/sample.page/")
        }

        iv_linkedin.setOnClickListener {
            openSocial("https://www.linkedin.com/company/sample-company/")
        }

        iv_youtube.setOnClickListener {
            openSocial("https://www.youtube.com/@samplechannel")
        }
        // The receiver is registered only when there is no connection, so it can call Refreshdata
        // once the network returns.
        if (NetworkUtils.getConnectivityStatus(this) == NetworkUtils.TYPE_NOT_CONNECTED) {
            Utility.ShowToast(
                this,
                "Please turn on internet of your phone to access the app."
            )
            recyclerView.visibility = View.GONE
            ll_no_internet.visibility = View.VISIBLE
            tv_view.text = "Data Not Found.."
            tv_view.isClickable = false
            // This activity stays underneath the no-internet screen with the receiver registered,
            // so a later connectivity change can reload categories here.
            registerNetworkBroadcast()
            switchToNoInternetActivity()
        } else {
            recyclerView.visibility = View.VISIBLE
            ll_no_internet.visibility = View.GONE
            tv_view.isClickable = true
            // An empty cache string means no categories were stored yet, so they are fetched with
            // the loader. Otherwise the cached list is shown without a network call until a
            // pull-to-refresh or receiver reload.
            if (sessionManager.getQuizList() == "") {
                try {
                    CallQuizApi(true)
                } catch (ex: Exception) {
                    // This catch only sees errors raised while building or enqueuing the call;
                    // network errors arrive in the callback's onFailure.
                    quiz_list_view_swipper.displayedChild = 1
                }
            } else {
                setdatafromsession()
            }
        }

        // A checked switch is stored as true and shows the unmute icon with the str_mute label.
        // onResume restores the switch from the same stored value, so both places must keep this
        // mapping.
        iv_switch.setOnClickListener(View.OnClickListener {
            if (iv_switch.isChecked) {
                sessionManager.saveSoundMuteUnmute(true)
                iv_mute.setImageResource(R.drawable.unmute)
                tv_mute_unmute.text = getString(R.string.str_mute)
            } else {
                iv_mute.setImageResource(R.drawable.mute)
                tv_mute_unmute.text = getString(R.string.str_unmute)
                sessionManager.saveSoundMuteUnmute(false)
            }
        })
        // Only the Go action is handled, and it just hides the keyboard and consumes the event.
        // The search itself is started by the text watcher, not by this key.
        edtSearch.setOnEditorActionListener { textView, i, keyEvent -> //when Enter is clicked then this lines run
            if (i == EditorInfo.IME_ACTION_GO) {
                edtSearch.clearFocus()
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edtSearch.windowToken, 0)
                return@setOnEditorActionListener true
            }
            false
        }
        onActivityCreated()
        // onResume runs right after onCreate and also calls getCountValue for logged-in users, so
        // a fresh start sends this request twice.
        if (sessionManager.isLogin()) {
            getCountValue()
        }
    }

    /**
     * Runs on every return to the screen, so login state, counters, profile picture, sound switch
     * and the version check are all refreshed from the session and server each time.
     */
    override fun onResume() {
        showlogin()
        AnalyticsUtil.LogScreen(this, "HomeScreen")
        tv_app_version.text = "App Version: v${BuildConfig.VERSION_NAME}"
        if (sessionManager.isLogin()) {
            getCountValue()
            ll_contactus.visibility = View.GONE
        } else {
            ll_contactus.visibility = View.VISIBLE
        }
        showProfile()
        iv_switch.isChecked = sessionManager.getSoundMuteUnmute()
        if (iv_switch.isChecked) {
            iv_mute.setImageResource(R.drawable.unmute)
            tv_mute_unmute.text = getString(R.string.str_mute)
        } else {
            iv_mute.setImageResource(R.drawable.mute)
            tv_mute_unmute.text = getString(R.string.str_unmute)
        }
        // After the user skips an optional update, the version and maintenance check no longer
        // runs on resume.
        if (!sessionManager.getSkipForceUpdate()) {
            CheckVersion()
        }
        super.onResume()
    }

    /**
     * Only the logged-in branch writes tv_user_name; after logout the field keeps whatever text it
     * last had.
     */
    fun showlogin() {
        if (sessionManager.isLogin()) {
            ll_logout.visibility = View.VISIBLE
            ll_login.visibility = View.GONE
            tv_user_name.text = sessionManager.getUserName()
        } else {
            ll_logout.visibility = View.GONE
            ll_login.visibility = View.VISIBLE
        }
    }

    /**
     * Any touch while some view has focus hides the keyboard and clears the search box's focus;
     * the event is then dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            edtSearch.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun onActivityCreated() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Each edit cancels the pending search so only the last edit in a burst triggers a
            // request.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                try {
                    handler.removeCallbacks(myRunnable)
                } catch (e: java.lang.Exception) {
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // Debounce: search runs 500 ms after the last edit
                myRunnable = Runnable {
                    // Example: typing "a" posts the search at time t, typing "b" 200 ms later
                    // removes it and posts a new one, which runs at t+700. An empty box still
                    // calls searchApiCalling, so clearing the text fetches the blank-query result
                    // for the current category.
                    if (edtSearch.text.isNotEmpty()) {
                        iv_search.visibility = View.GONE
                        iv_cross.visibility = View.VISIBLE
                        searchApiCalling()
                    } else {
                        iv_search.visibility = View.VISIBLE
                        iv_cross.visibility = View.GONE
                        searchApiCalling()
                    }
                }
                handler.postDelayed(myRunnable, 500)
            }
        })

        // The current category is saved so that CallQuizApi puts it first after the reload.
        // Clearing the search text also fires the watcher, so a blank-query search follows 500 ms
        // later and may replace the adapter after the reload.
        pull_refresh.setOnRefreshListener {
            if (NetworkUtils.getConnectivityStatus(this) != NetworkUtils.TYPE_NOT_CONNECTED) {
                sessionManager.saveSelectedCategoryID(CategoryID)
                edtSearch.text.clear()
                try {
                    CallQuizApi(false)
                } catch (ex: Exception) {
                    quiz_list_view_swipper.displayedChild = 1
                }
            } else {
                // When offline, nothing is fetched and only the spinner is stopped.
                pull_refresh.isRefreshing = false
            }
        }

        iv_menu.setOnClickListener(View.OnClickListener {
            drawer.openDrawer(Gravity.LEFT)
            // The drawer opens without dimming the content behind it.
            drawer.setScrimColor(resources.getColor(android.R.color.transparent))
        })
        // The login flag and token are cleared before LandingActivity starts. The NEW_TASK and
        // CLEAR_TASK flags drop this activity and the rest of the task, so back cannot return
        // here.
        ll_logout.setOnClickListener(View.OnClickListener {
            sessionManager.SaveLogin(false)
            sessionManager.createUserToken("")
            sessionManager.logoutUser()
            val intent =
                Intent(this, LandingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        })
        ll_login.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            drawer.closeDrawer(Gravity.LEFT, true)
            // Records which entry point sent the user to login; the other values used here are
            // "myquiz" and "profile".
            sessionManager.saveLoginFrom("Home")
        })
        // The four document items differ only in the WebLink and title extras passed to
        // PolicyActivity, and each closes the drawer afterwards.
        ll_privacy_policy.setOnClickListener {
            val i = Intent(this, PolicyActivity::class.java)
            i.putExtra("WebLink", AppConstants.PRIVACYPOLICYURL)
            i.putExtra("title", "Privacy Policy")
            startActivity(i)
            drawer.closeDrawer(Gravity.LEFT, true)
        }
        ll_tnc.setOnClickListener {
            val i = Intent(this, PolicyActivity::class.java)
            i.putExtra("WebLink", AppConstants.TERMSCONDITIONURL)
            i.putExtra("title", "Terms & Conditions")
            startActivity(i)
            drawer.closeDrawer(Gravity.LEFT, true)
        }
        ll_how_to_play.setOnClickListener {
            val i = Intent(this, PolicyActivity::class.java)
            i.putExtra("WebLink", AppConstants.HOWTOUSEURL)
            i.putExtra("title", "How to Play")
            startActivity(i)
            drawer.closeDrawer(Gravity.LEFT, true)
        }
        ll_how_to_delete.setOnClickListener {
            val i = Intent(this, PolicyActivity::class.java)
            i.putExtra("WebLink", AppConstants.DATADELETIONURL)
            i.putExtra("title", "How to Delete Account")
            startActivity(i)
            drawer.closeDrawer(Gravity.LEFT, true)
        }
        ll_contactus.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    this,
                    ContactAdminActivity::class.java
                )
            )
            drawer.closeDrawer(Gravity.LEFT, true)
        })
        // A logged-out user is sent to login with a toast instead of opening their quizzes.
        myQuiz.setOnClickListener {
            if (sessionManager.isLogin()) {
                val i = Intent(this@HomeActivity, MyQuizActivity::class.java)
                startActivity(i)
            } else {
                sessionManager.saveLoginFrom("myquiz")
                Utility.ShowToast(getApplicationContext(), "Login to access your quizzes")
                val it = Intent(this, LoginActivity::class.java)
                startActivity(it)
            }
        }
        profile.setOnClickListener(View.OnClickListener {
            if (sessionManager.isLogin()) {
                startActivity(Intent(this, ProfileActivity::class.java))
            } else {
                sessionManager.saveLoginFrom("profile")
                Utility.ShowToast(getApplicationContext(), "Login to access Profile")
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
        })
        // Clearing the text also triggers the watcher, so 500 ms later the icons are set again and
        // a blank-query search runs.
        iv_cross.setOnClickListener {
            edtSearch.text.clear()
            iv_search.visibility = View.VISIBLE
            iv_cross.visibility = View.GONE
        }
    }

    /**
     * Callers invoke this only when the cached string is non-empty, and CallQuizApi saves only
     * non-empty lists. The quizList[0] accesses below rely on at least one category being present.
     */
    fun setdatafromsession() {
        val quizListString = sessionManager.getQuizList()
        Log.e("TypeList", quizListString.toString())
        val quizListType = object : TypeToken<ArrayList<QuizList?>?>() {}.type
        val quizList: ArrayList<QuizList> = Gson().fromJson(quizListString, quizListType)
        recyclerView.layoutManager = LinearLayoutManager(this@HomeActivity)
        recyclerView.adapter = HomeTopicListAdapter(this, quizList[0].getQuizTopicLists())
        // Entry 0 is the category CallQuizApi moved to the front, which is the last one the user
        // selected if it still exists.
        CategoryID = quizList[0].getQuizID()
        tv_view.text = quizList[0].getQuizName()
        if (quizList[0].getQuizTopicLists().size == 0) {
            quiz_list_view_swipper.displayedChild = 1
        } else {
            quiz_list_view_swipper.displayedChild = 0
        }
        // Each call replaces the popup listener, which then captures this quizList, so the popup
        // always offers the most recently loaded categories.
        tv_view.setOnClickListener { view ->
            val window: ListPopupWindow =
                createListPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, quizList)
            window.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    window.dismiss()
                    // A fresh adapter is built for the picked category, and the steps below record
                    // the choice locally, in Firestore, in analytics and on the server.
                    recyclerView.layoutManager = LinearLayoutManager(this@HomeActivity)
                    recyclerView.adapter =
                        HomeTopicListAdapter(
                            this@HomeActivity,
                            quizList[position].getQuizTopicLists()
                        )
                    // Later searches and getPreferenceTopic use the category chosen here, and it
                    // is saved so that the next category reload puts it first.
                    CategoryID = quizList[position].getQuizID()
                    sessionManager.saveSelectedCategoryID(CategoryID)
                    var fromMobNumber = sessionManager.getMobileNUmber()
                    var categoryID = quizList[position].getQuizID()
                    var categoryName = quizList[position].getQuizName()
                    // The stored mobile number, category id and name are passed to FirestoreUtil
                    // for this category change.
                    FirestoreUtil.StoreCategoryChange(fromMobNumber,categoryID,categoryName)
                    // The category id is converted with toInt here, so a non-numeric id throws
                    // inside this click handler before the rest runs.
                    AnalyticsUtil.onCategoryItemClick(
                        this@HomeActivity,
                        quizList[position].getQuizName(),
                        quizList[position].getQuizID().toInt()
                    )
                    // Sends the choice to the server; the response is ignored.
                    getPreferenceCategories(CategoryID)
                    tv_view.text = quizList[position].getQuizName()
                    // An empty topic list for the picked category switches to the empty view
                    // instead of showing a blank list.
                    if (quizList[position].getQuizTopicLists().size == 0) {
                        quiz_list_view_swipper.displayedChild = 1
                    } else {
                        quiz_list_view_swipper.displayedChild = 0
                    }
                }
            })
            window.show()
        }
    }

    /**
     * The query is trimmed of every leading and trailing character up to and including space,
     * which covers control characters; for example "  math " becomes "math". It is sent with the
     * current CategoryID, and the loading child shows until the response arrives.
     */
    private fun searchApiCalling() {
        var service = apiInterface.searchCategories(CategoryID, edtSearch.text.toString().trim { it <= ' ' })
        quiz_list_view_swipper.displayedChild = 2
        service.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    // A null body means a non-2xx response; it is shown as empty, just like an
                    // empty data array, a parse error or a network failure.
                    if (response.body() != null) {
                        val jsonObject = JSONObject(response.body().toString())
                        Log.e("message", jsonObject.getString("message"))
                        val dataJsonArray = jsonObject.getJSONArray("data")
                        val quizTopicList = ArrayList<QuizTopicList>()
                        val quizTopicLength = dataJsonArray.length()
                        for (topic in 0 until quizTopicLength) {
                            val quizTopic = QuizTopicList()
                            val quizTopicObject = dataJsonArray.getJSONObject(topic)
                            quizTopic.setQuizTopicID(quizTopicObject.getString("id"))
                            quizTopic.setQuizTopicName(quizTopicObject.getString("name"))
                            quizTopic.setQuizTopicImage(quizTopicObject.getString("imagePath"))
                            quizTopic.setQuizTopicCategoryID(quizTopicObject.getString("categoryId"))
                            quizTopicList.add(quizTopic)
                        }
                        // Results replace the adapter only when at least one topic is returned, so
                        // an empty result leaves the old adapter behind the empty view.
                        if (quizTopicList.size > 0) {
                            quiz_list_view_swipper.displayedChild = 0
                            recyclerView.layoutManager =
                                LinearLayoutManager(this@HomeActivity)
                            recyclerView.adapter =
                                HomeTopicListAdapter(this@HomeActivity, quizTopicList)
                        } else {
                            quiz_list_view_swipper.displayedChild = 1
                        }
                    } else {
                        quiz_list_view_swipper.displayedChild = 1
                    }
                } catch (ex: java.lang.Exception) {
                    quiz_list_view_swipper.displayedChild = 1
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                quiz_list_view_swipper.displayedChild = 1
            }
        })
    }

    /**
     * Loads the user's counters and profile fields, stores them in the session, and updates the
     * counter badge, reward dot and profile picture. A missing key makes getString or getInt
     * throw, which the outer catch swallows, leaving any later fields unsaved.
     */
    private fun getCountValue() {
        val service = apiInterface.getCounterValue(sessionManager.getUserToken())
        service.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    if (response.body() != null) {
                        val jsonObject = JSONObject(response.body().toString())
                        Log.e("message", jsonObject.getString("message"))
                        val dataJson = jsonObject.getJSONObject("data")
                        val count = dataJson.getInt("joinedQuizCount")
                        val wallet = dataJson.getString("wallet")
                        val name = dataJson.getString("name")
                        val emailId = dataJson.getString("emailId")
                        val mobile = dataJson.getString("mobile")
                        val profilePic = dataJson.getString("profilePic")
                        val id = dataJson.getString("id")
                        val referalCode = dataJson.getString("referralCode")
                        val playedCount = dataJson.getInt("playedQuizCount")
                        val wonCount = dataJson.getInt("wonQuizCount")
                        val rewardsCount = dataJson.getInt("rewardCount")
                        // The reward dot appears only for a positive count; zero or a negative
                        // count hides it.
                        if (rewardsCount > 0) {
                            iv_reward_count.visibility = View.VISIBLE
                        }else{
                            iv_reward_count.visibility = View.GONE
                        }
                        // These fields are saved before showProfile so that it loads the new
                        // profile picture.
                        sessionManager.saveLoginInfo(emailId, name)
                        sessionManager.saveMobileNUmber(mobile)
                        sessionManager.saveUserID(id)
                        sessionManager.saveProfilePic(profilePic)
                        sessionManager.saveQuizPlayNWon(playedCount, wonCount)
                        sessionManager.SaveReferralCode(referalCode)
                        showProfile()
                        // Example: a joined count of 0 hides the counter and stores 0, while 3
                        // shows "3" and stores 3.
                        if (count == 0) {
                            rl_counter.visibility = View.GONE
                            sessionManager.saveCountVal(0)
                        } else {
                            rl_counter.visibility = View.VISIBLE
                            counterValue.text = "$count"
                            sessionManager.saveCountVal(count)
                        }
                        sessionManager.saveWalletBalance(wallet)
                        val dob = dataJson.getString("dateOfBirth")
                        sessionManager.saveDOB(dob)

                        println(sessionManager.getWalletBalance() + " sessionManager.getWalletBalance")
                    } else {
                        // The error body is parsed as MyError. For a logged-in user, a 406 or 401
                        // logs out and finishes this activity, and the toast still runs afterwards
                        // for every error code. A missing or malformed error body throws into the
                        // catch below.
                        val errorResponse = Gson().fromJson<MyError>(
                            response.errorBody()!!.charStream(), object : TypeToken<MyError>() {}.type
                        ) as MyError
                        if (sessionManager.isLogin()) {
                            if (response.code() == 406 || response.code() == 401) {
                                Utility.LogoutFromApp(this@HomeActivity)
                                finish()
                            }
                            Utility.ShowToast(
                                this@HomeActivity,
                                errorResponse.getMessage()
                            )
                        }
                    }
                } catch (ex: Exception) {
                }
            }

            // Network failures are ignored, so the counter and profile keep their earlier values.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
        })
    }

    /**
     * isProgress chooses whether the loading child is shown; pull-to-refresh and reconnect pass
     * false because the refresh spinner or the existing list is already on screen.
     */
    private fun CallQuizApi(isProgress: Boolean) {
        try {
            if (isProgress) quiz_list_view_swipper.displayedChild = 2
            val jsonObjectCall = apiInterface.getAllCategories(sessionManager.getUserToken())
            jsonObjectCall.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    if (response.body() != null) {
                        pull_refresh.isRefreshing = false
                        // The list child is shown before parsing; an empty data array switches to
                        // the empty view further down.
                        quiz_list_view_swipper.displayedChild = 0
                        // onRestart reloads only when this session flag is true, and every
                        // response branch here stores false.
                        sessionManager.saveEmptyQuizes(false)
                        try {
                            val jsonObject = JSONObject(response.body().toString())
                            Log.e("message", jsonObject.getString("message"))
                            val quizJsonArray = jsonObject.getJSONArray("data")
                            val quizList = ArrayList<QuizList>()
                            quizItem = ArrayList()
                            val quizlength = quizJsonArray.length()
                            for (i in 0 until quizlength) {
                                val quiz = QuizList()
                                val quizObjects = quizJsonArray.getJSONObject(i)
                                quiz.setQuizID(quizObjects.getString("id"))
                                quiz.setQuizName(quizObjects.getString("name"))
                                quizItem.add(quizObjects.getString("name"))
                                //Topics of this category
                                val quizTopicArray = quizObjects.getJSONArray("topics")
                                val quizTopicList = ArrayList<QuizTopicList>()
                                val quizTopicLength = quizTopicArray.length()
                                for (topic in 0 until quizTopicLength) {
                                    val quizTopic = QuizTopicList()
                                    val quizTopicObject = quizTopicArray.getJSONObject(topic)
                                    quizTopic.setQuizTopicID(quizTopicObject.getString("id"))
                                    quizTopic.setQuizTopicName(quizTopicObject.getString("name"))
                                    quizTopic.setQuizTopicImage(quizTopicObject.getString("imagePath"))
                                    quizTopic.setQuizTopicCategoryID(quizTopicObject.getString("categoryId"))
                                    quizTopicList.add(quizTopic)
                                }
                                quiz.setQuizTopicLists(quizTopicList)
                                // The previously selected category goes first
                                if (sessionManager.getSelectedCategoryID() == quizObjects.getString("id")) {
                                    quizList.add(0, quiz)
                                } else {
                                    quizList.add(quiz)
                                }
                            }
                            // The list goes through the session string and back, so cold starts
                            // and fresh loads both render through setdatafromsession.
                            if (quizList.size > 0) { //Add Data to Session
                                val gson = Gson()
                                val serializedQuizList = gson.toJson(quizList)
                                sessionManager.SaveQuizList(serializedQuizList)
                                setdatafromsession()
                            } else {
                                quiz_list_view_swipper.displayedChild = 1
                            }
                        } catch (e: JSONException) {
                            // On malformed JSON the list child stays visible with whatever adapter
                            // it already had, and the cache is left unchanged.
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            pull_refresh.isRefreshing = false
                            val errorResponse = Gson().fromJson<MyError>(
                                response.errorBody()!!.charStream(), object : TypeToken<MyError>() {}.type
                            ) as MyError
                            // A null message makes the !! throw, and the catch below then skips
                            // the cache clear and the logout check.
                            Utility.ShowToast(this@HomeActivity, errorResponse.getMessage()!!)
                            sessionManager.saveEmptyQuizes(false)
                            quiz_list_view_swipper.displayedChild = 1
                            // This exact server message clears the cache, so the next start
                            // fetches again, and it disables the category popup.
                            if (errorResponse.getMessage() == "Category not found") {
                                sessionManager.SaveQuizList("")
                                tv_view.text = "Data Not Found.."
                                tv_view.isClickable = false
                            }
                            // A 500 status logs the user out and closes this screen.
                            if (response.code() == 500) {
                                Utility.LogoutFromApp(this@HomeActivity)
                                finish()
                            }
                        } catch (ex: java.lang.Exception) {
                        }
                    }
                }

                // On a network failure the spinner stops and the empty view is shown; the cached
                // list is kept.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    pull_refresh.isRefreshing = false
                    quiz_list_view_swipper.displayedChild = 1
                }
            })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The width is chosen in raw pixels from the display metrics. Example: 1080×2400 gives 600,
     * 1080×1920 gives 520, and 720×1280 gives 460.
     */
    private fun createListPopupWindow(
        anchor: View,
        width: Int,
        categoryList: List<QuizList>
    ): ListPopupWindow {
        val popup = ListPopupWindow(this)
        val adapter: ListAdapter = PopupListAdapter(categoryList)
        popup.anchorView = anchor
        val metrics = DisplayMetrics()
        getWindowManager().getDefaultDisplay().getMetrics(metrics)
        val heightPixels = metrics.heightPixels
        val widthPixels = metrics.widthPixels
        if (heightPixels >= 2300 && widthPixels >= 1000) {
            popup.width = 600
        } else if (heightPixels >= 1500 && widthPixels >= 1000) {
            popup.width = 520
        } else {
            popup.width = 460
        }
        popup.setAdapter(adapter)
        return popup
    }

    /**
     * A non-numeric catId throws NumberFormatException at toInt, which is caught and printed. The
     * server response, success or failure, is ignored.
     */
    fun getPreferenceCategories(catId: String) {
        try {
            val jsonCall = apiInterface.preferenceCategories(sessionManager.getUserToken(), catId.toInt())
            jsonCall.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {}

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
            })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The session filter is cleared before the request. CategoryID.toInt is outside any try, so an
     * empty or non-numeric CategoryID throws to the caller.
     */
    fun getPreferenceTopic(topicId: Int) {
        sessionManager.ClearFilter()
        val jsonCall = apiInterface.preferenceTopic(
            sessionManager.getUserToken(),
            CategoryID.toInt(),
            topicId
        )
        jsonCall.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {}

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
        })
    }

    /**
     * An empty stored picture path skips loading, so the view keeps its current image. Otherwise
     * the placeholder shows until Picasso finishes.
     */
    fun showProfile() {
        if (sessionManager.getProfilePic() != "") {
            Picasso.get().load(sessionManager.getProfilePic()).placeholder(R.drawable.user_icon)
                .into(iv_user_profile)
        }
    }

    /**
     * isConnected is ignored. This reloads the categories without the loader and hides the
     * offline banner.
     */
    override fun Refreshdata(isConnected: Boolean) {
        try {
            CallQuizApi(false)
        } catch (ex: java.lang.Exception) {
            quiz_list_view_swipper.displayedChild = 1
        }
        // The offline banner is hidden at once, before the reload's response arrives.
        ll_no_internet.visibility = View.GONE
        Handler().postDelayed({
        }, 3000)
    }

    /**
     * Called only from the offline branch of onCreate; the receiver then hears system connectivity
     * broadcasts.
     */
    private fun registerNetworkBroadcast() {
        registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * onDestroy always calls this, even if the receiver was never registered. In that case
     * unregisterReceiver throws IllegalArgumentException, which is caught and printed.
     */
    protected fun unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkChanges()
    }

    /**
     * A logged-in user's back press closes every activity below this one in the task that shares
     * its affinity; a logged-out user's back press closes only this screen.
     */
    override fun onBackPressed() {
        edtSearch.clearFocus()
        if (sessionManager.isLogin()) {
            finishAffinity()
            finish()
        } else {
            finish()
        }
    }

    private fun switchToNoInternetActivity() {
        val intent = Intent(this@HomeActivity, NoInternectconnectionActivity::class.java)
        startActivity(intent)
    }

    /**
     * The category reload on restart happens only when the stored empty-quizzes flag is true.
     */
    override fun onRestart() {
        if (sessionManager.getEmptyQuizes()) {
            CallQuizApi(false)
        }
        super.onRestart()
    }

    /**
     * Asks the server for the ANDROID release info and toggles the update and maintenance panels
     * over rl_main. Only a body whose statusCode string equals "200" is acted on. Any other
     * response, a missing key or a network failure leaves the panels as they were.
     */
    private fun CheckVersion() {
        apiInterface.CheckVersion("ANDROID").enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    if (response.body() != null) {
                        val jsonObject = JSONObject(response.body().toString())
                        Log.e("message", jsonObject.getString("message"))
                        val statusCode = jsonObject.getString("statusCode")
                        if (statusCode == "200") {
                            val dataJson = jsonObject.getJSONObject("data")
                            val latest_version = dataJson.getString("latestVersion")
                            val force_update = dataJson.getBoolean("forceUpdateEnabled")
                            val maintain = dataJson.getBoolean("maintenanceModeEnabled")
                            val device_type = dataJson.getString("deviceType")
                            // This is an exact string comparison, not an ordering. Any
                            // latestVersion other than the app's own version name, older or newer,
                            // shows the update panel.
                            if (BuildConfig.VERSION_NAME.equals(latest_version)) {
                                rl_force_update.visibility = View.GONE
                                rl_main.visibility = View.VISIBLE
                            } else { //Force update
                                // forceUpdateEnabled only decides whether the skip button appears;
                                // both branches show the update panel and hide rl_main.
                                if (force_update) {
                                    rl_force_update.visibility = View.VISIBLE
                                    rl_main.visibility = View.GONE
                                    tv_skip.visibility = View.GONE
                                } else { //Simple Alert
                                    rl_force_update.visibility = View.VISIBLE
                                    rl_main.visibility = View.GONE
                                    tv_skip.visibility = View.VISIBLE
                                }
                            }
                            // This runs after the update check; maintenance hides rl_main, and
                            // without it rl_main stays hidden while the update panel is shown.
                            if (maintain) {
                                rl_maintenance.visibility = View.VISIBLE
                                rl_main.visibility = View.GONE
                                // The exit button closes the whole task, and no other control is
                                // offered while maintenance is on.
                                tv_exit.setOnClickListener { finishAffinity() }
                            } else {
                                rl_maintenance.visibility = View.GONE
                                // rl_main becomes visible only when neither the maintenance panel
                                // nor the update panel is showing.
                                rl_main.visibility = if (rl_force_update.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                            }
                        }
                    } else {
                        val errorResponse = Gson().fromJson<MyError>(
                            response.errorBody()!!.charStream(), object : TypeToken<MyError>() {}.type
                        ) as MyError
                    }
                } catch (ex: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {}
        })
    }
    /**
     * Opens the URL in any app that handles ACTION_VIEW. If none can, or the start fails, the
     * exception is swallowed and nothing happens.
     */
    fun openSocial(url:String){
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: java.lang.Exception) {

        }
    }
}
