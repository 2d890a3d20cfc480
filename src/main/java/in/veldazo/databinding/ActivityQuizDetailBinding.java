/*
 * Declares the typed view handles for the quiz-detail layout and the static factories that produce
 * them. Every handle is a public final field, filled once by the protected constructor; a concrete
 * subclass calls it with views it has already located and cast. The inflate overloads load
 * R.layout.activity_quiz_detail through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap a view already inflated from that layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones that take it as Object.
 */
package in.veldazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivityQuizDetailBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btShareQuiz;
    @NonNull
    public final android.widget.LinearLayout countTimer;
    @NonNull
    public final android.widget.RelativeLayout detailsBg;
    @NonNull
    public final android.widget.ImageView dot;
    @NonNull
    public final android.widget.ImageView img2;
    @NonNull
    public final android.widget.ImageView ivBack;
    /**
     * GifImageView comes from the android-gif-drawable library; it extends ImageView and can play
     * an animated GIF drawable, so ImageView calls still work on it.
     */
    @NonNull
    public final pl.droidsonroids.gif.GifImageView ivGif;
    /**
     * The four CircleImageView handles, from the hdodenhof library, extend ImageView and draw
     * their image clipped to a circle; they are declared and assigned in the same order as their
     * numbered names.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivIcon1;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivIcon2;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivIcon3;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivIcon4;
    /**
     * Held as AppCompatButton, the same type as showAnswerBtn and startQuizBtn further down, so
     * any of the three can be used wherever an AppCompatButton or plain Button is expected.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton joinQuizBtn;
    @NonNull
    public final android.widget.LinearLayout line1;
    @NonNull
    public final android.widget.LinearLayout line2;
    @NonNull
    public final android.widget.LinearLayout line3;
    @NonNull
    public final android.widget.LinearLayout line4;
    @NonNull
    public final android.widget.LinearLayout line5;
    @NonNull
    public final android.widget.LinearLayout line6;
    @NonNull
    public final android.widget.LinearLayout llData;
    @NonNull
    public final android.widget.LinearLayout llEnteryfee;
    @NonNull
    public final android.widget.LinearLayout llLive;
    @NonNull
    public final android.widget.LinearLayout llRatePoints;
    @NonNull
    public final android.widget.LinearLayout llRatePoints3;
    @NonNull
    public final android.widget.LinearLayout llRatePoints4;
    @NonNull
    public final android.widget.LinearLayout llWinner;
    @NonNull
    public final android.widget.LinearLayout popup;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * SwipeRefreshLayout shows its pull-to-refresh spinner only once an OnRefreshListener is set
     * on it; nothing in this class sets one.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullRefresh;
    @NonNull
    public final android.widget.LinearLayout readLess;
    @NonNull
    public final android.widget.LinearLayout readMore;
    @NonNull
    public final android.widget.RelativeLayout rlCashPoint;
    @NonNull
    public final android.widget.RelativeLayout rlDummyLeaderboard;
    @NonNull
    public final android.widget.RelativeLayout rlParticipants;
    @NonNull
    public final android.widget.RelativeLayout rlParticipants1;
    @NonNull
    public final android.widget.RelativeLayout rlParticipants3;
    @NonNull
    public final android.widget.RelativeLayout rlParticipants4;
    @NonNull
    public final android.widget.RelativeLayout rlTimer;
    @NonNull
    public final android.widget.RelativeLayout rlView1;
    @NonNull
    public final android.widget.RelativeLayout rlView2;
    @NonNull
    public final android.widget.RelativeLayout rlView3;
    @NonNull
    public final android.widget.RelativeLayout rlView4;
    @NonNull
    public final android.widget.RelativeLayout rlViewParticipants;
    @NonNull
    public final android.widget.LinearLayout rlWinnings;
    /**
     * A RecyclerView shows no rows until an adapter and a layout manager are attached, and nothing
     * here attaches either, so code using this handle must supply both.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLeaderboard;
    @NonNull
    public final android.widget.RelativeLayout seeParticipantsPopup;
    @NonNull
    public final android.widget.LinearLayout shimmer;
    /**
     * ShimmerFrameLayout, from the Facebook shimmer library, animates a shimmer over its children;
     * nothing here starts or stops that animation.
     */
    @NonNull
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerFrameLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton showAnswerBtn;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton startQuizBtn;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.TextView textView3;
    @NonNull
    public final android.widget.TextView tpcName;
    @NonNull
    public final android.widget.TextView tvCancelled;
    @NonNull
    public final android.widget.TextView tvCashwon;
    /**
     * Although named like text views, tvCashwon1 to tvCashwon4 are typed ImageView, so setText on
     * them will not compile; treat them as images.
     */
    @NonNull
    public final android.widget.ImageView tvCashwon1;
    @NonNull
    public final android.widget.ImageView tvCashwon2;
    @NonNull
    public final android.widget.ImageView tvCashwon3;
    @NonNull
    public final android.widget.ImageView tvCashwon4;
    @NonNull
    public final android.widget.TextView tvCompleted;
    @NonNull
    public final android.widget.TextView tvDuration;
    @NonNull
    public final android.widget.TextView tvEnteryFee;
    @NonNull
    public final android.widget.TextView tvLeftSpot;
    @NonNull
    public final android.widget.TextView tvLive;
    @NonNull
    public final android.widget.TextView tvParticipants;
    @NonNull
    public final android.widget.TextView tvParticipantsCount;
    /**
     * Also an ImageView despite its name, so it takes drawables, not text.
     */
    @NonNull
    public final android.widget.ImageView tvParticipantsName;
    @NonNull
    public final android.widget.TextView tvPoints;
    @NonNull
    public final android.widget.TextView tvRank;
    @NonNull
    public final android.widget.TextView tvReviewing;
    @NonNull
    public final android.widget.TextView tvShowTime;
    @NonNull
    public final android.widget.TextView tvTime1;
    @NonNull
    public final android.widget.TextView tvTime3;
    @NonNull
    public final android.widget.TextView tvTime4;
    @NonNull
    public final android.widget.TextView tvTimer;
    @NonNull
    public final android.widget.TextView tvTotalSpot;
    @NonNull
    public final android.widget.TextView tvTotalWinnig;
    @NonNull
    public final android.widget.TextView tvViewParticipents;
    @NonNull
    public final android.widget.TextView tvWinner;
    @NonNull
    public final android.widget.TextView tvWinners;
    /**
     * The parameters follow the field order exactly, and each is stored in the field of the same
     * name. A subclass passing views in another order would put them in the wrong fields, or fail
     * with a ClassCastException where it casts its array slots to these types.
     */
    protected ActivityQuizDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btShareQuiz
        , android.widget.LinearLayout countTimer
        , android.widget.RelativeLayout detailsBg
        , android.widget.ImageView dot
        , android.widget.ImageView img2
        , android.widget.ImageView ivBack
        , pl.droidsonroids.gif.GifImageView ivGif
        , de.hdodenhof.circleimageview.CircleImageView ivIcon1
        , de.hdodenhof.circleimageview.CircleImageView ivIcon2
        , de.hdodenhof.circleimageview.CircleImageView ivIcon3
        , de.hdodenhof.circleimageview.CircleImageView ivIcon4
        , androidx.appcompat.widget.AppCompatButton joinQuizBtn
        , android.widget.LinearLayout line1
        , android.widget.LinearLayout line2
        , android.widget.LinearLayout line3
        , android.widget.LinearLayout line4
        , android.widget.LinearLayout line5
        , android.widget.LinearLayout line6
        , android.widget.LinearLayout llData
        , android.widget.LinearLayout llEnteryfee
        , android.widget.LinearLayout llLive
        , android.widget.LinearLayout llRatePoints
        , android.widget.LinearLayout llRatePoints3
        , android.widget.LinearLayout llRatePoints4
        , android.widget.LinearLayout llWinner
        , android.widget.LinearLayout popup
        , android.widget.ProgressBar progressBar
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullRefresh
        , android.widget.LinearLayout readLess
        , android.widget.LinearLayout readMore
        , android.widget.RelativeLayout rlCashPoint
        , android.widget.RelativeLayout rlDummyLeaderboard
        , android.widget.RelativeLayout rlParticipants
        , android.widget.RelativeLayout rlParticipants1
        , android.widget.RelativeLayout rlParticipants3
        , android.widget.RelativeLayout rlParticipants4
        , android.widget.RelativeLayout rlTimer
        , android.widget.RelativeLayout rlView1
        , android.widget.RelativeLayout rlView2
        , android.widget.RelativeLayout rlView3
        , android.widget.RelativeLayout rlView4
        , android.widget.RelativeLayout rlViewParticipants
        , android.widget.LinearLayout rlWinnings
        , androidx.recyclerview.widget.RecyclerView rvLeaderboard
        , android.widget.RelativeLayout seeParticipantsPopup
        , android.widget.LinearLayout shimmer
        , com.facebook.shimmer.ShimmerFrameLayout shimmerFrameLayout
        , androidx.appcompat.widget.AppCompatButton showAnswerBtn
        , androidx.appcompat.widget.AppCompatButton startQuizBtn
        , android.widget.TextView textView
        , android.widget.TextView textView3
        , android.widget.TextView tpcName
        , android.widget.TextView tvCancelled
        , android.widget.TextView tvCashwon
        , android.widget.ImageView tvCashwon1
        , android.widget.ImageView tvCashwon2
        , android.widget.ImageView tvCashwon3
        , android.widget.ImageView tvCashwon4
        , android.widget.TextView tvCompleted
        , android.widget.TextView tvDuration
        , android.widget.TextView tvEnteryFee
        , android.widget.TextView tvLeftSpot
        , android.widget.TextView tvLive
        , android.widget.TextView tvParticipants
        , android.widget.TextView tvParticipantsCount
        , android.widget.ImageView tvParticipantsName
        , android.widget.TextView tvPoints
        , android.widget.TextView tvRank
        , android.widget.TextView tvReviewing
        , android.widget.TextView tvShowTime
        , android.widget.TextView tvTime1
        , android.widget.TextView tvTime3
        , android.widget.TextView tvTime4
        , android.widget.TextView tvTimer
        , android.widget.TextView tvTotalSpot
        , android.widget.TextView tvTotalWinnig
        , android.widget.TextView tvViewParticipents
        , android.widget.TextView tvWinner
        , android.widget.TextView tvWinners
    ) {
        // The local field count tells the base class how many observable fields this binding may
        // register; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignment order does not matter here, since every field is final and written exactly
        // once before the constructor returns.
        this.btShareQuiz = btShareQuiz;
        this.countTimer = countTimer;
        this.detailsBg = detailsBg;
        this.dot = dot;
        this.img2 = img2;
        this.ivBack = ivBack;
        this.ivGif = ivGif;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.joinQuizBtn = joinQuizBtn;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.line5 = line5;
        this.line6 = line6;
        this.llData = llData;
        this.llEnteryfee = llEnteryfee;
        this.llLive = llLive;
        this.llRatePoints = llRatePoints;
        this.llRatePoints3 = llRatePoints3;
        this.llRatePoints4 = llRatePoints4;
        this.llWinner = llWinner;
        this.popup = popup;
        this.progressBar = progressBar;
        this.pullRefresh = pullRefresh;
        this.readLess = readLess;
        this.readMore = readMore;
        this.rlCashPoint = rlCashPoint;
        this.rlDummyLeaderboard = rlDummyLeaderboard;
        this.rlParticipants = rlParticipants;
        this.rlParticipants1 = rlParticipants1;
        this.rlParticipants3 = rlParticipants3;
        this.rlParticipants4 = rlParticipants4;
        this.rlTimer = rlTimer;
        this.rlView1 = rlView1;
        this.rlView2 = rlView2;
        this.rlView3 = rlView3;
        this.rlView4 = rlView4;
        this.rlViewParticipants = rlViewParticipants;
        this.rlWinnings = rlWinnings;
        this.rvLeaderboard = rvLeaderboard;
        this.seeParticipantsPopup = seeParticipantsPopup;
        this.shimmer = shimmer;
        this.shimmerFrameLayout = shimmerFrameLayout;
        this.showAnswerBtn = showAnswerBtn;
        this.startQuizBtn = startQuizBtn;
        this.textView = textView;
        this.textView3 = textView3;
        this.tpcName = tpcName;
        this.tvCancelled = tvCancelled;
        this.tvCashwon = tvCashwon;
        this.tvCashwon1 = tvCashwon1;
        this.tvCashwon2 = tvCashwon2;
        this.tvCashwon3 = tvCashwon3;
        this.tvCashwon4 = tvCashwon4;
        this.tvCompleted = tvCompleted;
        this.tvDuration = tvDuration;
        this.tvEnteryFee = tvEnteryFee;
        this.tvLeftSpot = tvLeftSpot;
        this.tvLive = tvLive;
        this.tvParticipants = tvParticipants;
        this.tvParticipantsCount = tvParticipantsCount;
        this.tvParticipantsName = tvParticipantsName;
        this.tvPoints = tvPoints;
        this.tvRank = tvRank;
        this.tvReviewing = tvReviewing;
        this.tvShowTime = tvShowTime;
        this.tvTime1 = tvTime1;
        this.tvTime3 = tvTime3;
        this.tvTime4 = tvTime4;
        this.tvTimer = tvTimer;
        this.tvTotalSpot = tvTotalSpot;
        this.tvTotalWinnig = tvTotalWinnig;
        this.tvViewParticipents = tvViewParticipents;
        this.tvWinner = tvWinner;
        this.tvWinners = tvWinners;
    }
    /**
     * Uses the app-wide default component, so callers that never set one get the same result as
     * passing null through the deprecated overload.
     */
    @NonNull
    public static ActivityQuizDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The root and attachToRoot arguments keep their LayoutInflater meaning: root supplies
        // layout params, and when attachToRoot is true the new view is also added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityQuizDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here, with the layout resource fixed, so the returned binding
        // always wraps a fresh activity_quiz_detail hierarchy.
        return androidx.databinding.ViewDataBinding.<ActivityQuizDetailBinding>inflateInternal(inflater, in.veldazo.R.layout.activity_quiz_detail, root, attachToRoot, component);
    }
    /**
     * Convenience form for inflating with no parent, for example for setContentView.
     */
    @NonNull
    public static ActivityQuizDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ActivityQuizDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and attachToRoot false, so the new view gets no parent layout params
        // and is not attached anywhere.
        return androidx.databinding.ViewDataBinding.<ActivityQuizDetailBinding>inflateInternal(inflater, in.veldazo.R.layout.activity_quiz_detail, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from activity_quiz_detail instead of inflating a new
     * one, using the default component.
     */
    public static ActivityQuizDetailBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ActivityQuizDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The base call is given the layout id so it can build the binding class for that layout;
        // the result is cast to this type.
        return (ActivityQuizDetailBinding)bind(component, view, in.veldazo.R.layout.activity_quiz_detail);
    }
}
