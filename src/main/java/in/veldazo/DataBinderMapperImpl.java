/*
 * Turns a layout resource id plus its inflated root view into the matching generated binding
 * object, and turns a root tag back into the layout id. A static block maps each of the seventeen
 * bound layouts' R.layout ids to a small private number. getDataBinder switches on that number,
 * checks the root's tag and constructs the BindingImpl. getLayoutId and convertBrIdToString read
 * two nested holder classes whose maps are filled only when those methods first touch them. The
 * resource ids, the private numbers and the tag strings must agree across all three tables, so a
 * new bound layout needs an entry in each.
 */
package in.veldazo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.veldazo.databinding.ActivityAddBankDetailsBindingImpl;
import in.veldazo.databinding.ActivityContactAdminBindingImpl;
import in.veldazo.databinding.ActivityContactUsBindingImpl;
import in.veldazo.databinding.ActivityCreatePasscodeBindingImpl;
import in.veldazo.databinding.ActivityEarnMoreRewardBindingImpl;
import in.veldazo.databinding.ActivityForgotPasswordBindingImpl;
import in.veldazo.databinding.ActivityLoginBindingImpl;
import in.veldazo.databinding.ActivityMyRewardBindingImpl;
import in.veldazo.databinding.ActivityOtpactivityBindingImpl;
import in.veldazo.databinding.ActivityProfileBindingImpl;
import in.veldazo.databinding.ActivityProfileDetailBindingImpl;
import in.veldazo.databinding.ActivityQuizDetailBindingImpl;
import in.veldazo.databinding.ActivityShowAnswerBindingImpl;
import in.veldazo.databinding.ActivitySignUpBindingImpl;
import in.veldazo.databinding.ActivityStartQuizBindingImpl;
import in.veldazo.databinding.ActivityWithdrawBindingImpl;
import in.veldazo.databinding.StartQuizShimmerBindingImpl;

import java.util.HashMap;

/**
 * Finds the binding class of each data-bound layout of the app. DataBindingUtil asks it through
 * androidx.databinding.DataBinderMapperImpl with a layout id and the inflated root, whose tag must
 * be "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private numbers for the switch, 1 to 17. They must stay positive and distinct, because
   * getDataBinder treats 0 as "not one of these layouts", and 0 is what SparseIntArray.get returns
   * for an absent key.
   */
  private static final int LAYOUT_ACTIVITYADDBANKDETAILS = 1;
  private static final int LAYOUT_ACTIVITYCONTACTADMIN = 2;
  private static final int LAYOUT_ACTIVITYCONTACTUS = 3;
  private static final int LAYOUT_ACTIVITYCREATEPASSCODE = 4;
  private static final int LAYOUT_ACTIVITYEARNMOREREWARD = 5;
  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 6;
  private static final int LAYOUT_ACTIVITYLOGIN = 7;
  private static final int LAYOUT_ACTIVITYMYREWARD = 8;
  private static final int LAYOUT_ACTIVITYOTPACTIVITY = 9;
  private static final int LAYOUT_ACTIVITYPROFILE = 10;
  private static final int LAYOUT_ACTIVITYPROFILEDETAIL = 11;
  private static final int LAYOUT_ACTIVITYQUIZDETAIL = 12;
  private static final int LAYOUT_ACTIVITYSHOWANSWER = 13;
  private static final int LAYOUT_ACTIVITYSIGNUP = 14;
  private static final int LAYOUT_ACTIVITYSTARTQUIZ = 15;
  private static final int LAYOUT_ACTIVITYWITHDRAW = 16;
  private static final int LAYOUT_STARTQUIZSHIMMER = 17;

  /**
   * Maps an R.layout id to the private number above. The capacity of 17 matches the number of
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Filled once when the class is initialized, before any getDataBinder call can read it. If a
    // layout is missing here, getDataBinder returns null for it even when a switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_add_bank_details, LAYOUT_ACTIVITYADDBANKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_contact_admin, LAYOUT_ACTIVITYCONTACTADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_create_passcode, LAYOUT_ACTIVITYCREATEPASSCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_earn_more_reward, LAYOUT_ACTIVITYEARNMOREREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_my_reward, LAYOUT_ACTIVITYMYREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_otpactivity, LAYOUT_ACTIVITYOTPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_profile_detail, LAYOUT_ACTIVITYPROFILEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_quiz_detail, LAYOUT_ACTIVITYQUIZDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_show_answer, LAYOUT_ACTIVITYSHOWANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_start_quiz, LAYOUT_ACTIVITYSTARTQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.activity_withdraw, LAYOUT_ACTIVITYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(in.veldazo.R.layout.start_quiz_shimmer, LAYOUT_STARTQUIZSHIMMER);
  }

  /**
   * Returns null when layoutId is not one of this app's bound layouts, without looking at the
   * view. Otherwise it returns a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_login gives 7, and a layout id not put above gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch. A known layout whose root has no tag therefore fails
      // here with a RuntimeException rather than with the per-layout message.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag of its own layout. equals is false for a tag that is
      // not a String or that names another layout, and the case then throws. Trace: layout 7 with
      // tag "layout/activity_login_0" builds ActivityLoginBindingImpl, while the same id with tag
      // "layout/activity_profile_0" throws an IllegalArgumentException naming activity_login.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDBANKDETAILS: {
          // A BindingImpl constructor, as ActivityAddBankDetailsBindingImpl shows, maps the views
          // into its fields and marks a rebind pending, so the returned object is ready to use.
          if ("layout/activity_add_bank_details_0".equals(tag)) {
            return new ActivityAddBankDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_bank_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTADMIN: {
          if ("layout/activity_contact_admin_0".equals(tag)) {
            return new ActivityContactAdminBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_admin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTUS: {
          if ("layout/activity_contact_us_0".equals(tag)) {
            return new ActivityContactUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEPASSCODE: {
          if ("layout/activity_create_passcode_0".equals(tag)) {
            return new ActivityCreatePasscodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_passcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEARNMOREREWARD: {
          if ("layout/activity_earn_more_reward_0".equals(tag)) {
            return new ActivityEarnMoreRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_earn_more_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
          if ("layout/activity_forgot_password_0".equals(tag)) {
            return new ActivityForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYREWARD: {
          if ("layout/activity_my_reward_0".equals(tag)) {
            return new ActivityMyRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTPACTIVITY: {
          if ("layout/activity_otpactivity_0".equals(tag)) {
            return new ActivityOtpactivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otpactivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILEDETAIL: {
          if ("layout/activity_profile_detail_0".equals(tag)) {
            return new ActivityProfileDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUIZDETAIL: {
          if ("layout/activity_quiz_detail_0".equals(tag)) {
            return new ActivityQuizDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quiz_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWANSWER: {
          if ("layout/activity_show_answer_0".equals(tag)) {
            return new ActivityShowAnswerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUP: {
          if ("layout/activity_sign_up_0".equals(tag)) {
            return new ActivitySignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTQUIZ: {
          if ("layout/activity_start_quiz_0".equals(tag)) {
            return new ActivityStartQuizBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_quiz is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWITHDRAW: {
          if ("layout/activity_withdraw_0".equals(tag)) {
            return new ActivityWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
        }
        // start_quiz_shimmer is the only bound layout here without the activity_ prefix. Its tag
        // still follows the same layout/<name>_0 pattern.
        case  LAYOUT_STARTQUIZSHIMMER: {
          if ("layout/start_quiz_shimmer_0".equals(tag)) {
            return new StartQuizShimmerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for start_quiz_shimmer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, for a layout id not listed. Every constant
    // from 1 to 17 has a case that returns or throws, so a matched number never falls through to
    // here.
    return null;
  }

  /**
   * Only merge layouts bind several root views, and none of this app's bound layouts is one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * The inverse of the tag check: it maps a root tag such as "layout/activity_withdraw_0" to
   * R.layout.activity_withdraw. It returns 0 for a null tag or for any tag not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here is what triggers its static block, so the map is built on
    // the first call and not when this mapper is loaded. The null check on the boxed Integer
    // avoids an unboxing NullPointerException for unknown tags.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns "_all" for BR._all and null for every other id, because SparseArray.get yields null
   * for absent keys and the table holds that single entry.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class: Java runs its static block only on first use, which is the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(BR._all, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map. Its seventeen tags must match the strings tested in
   * getDataBinder exactly, or getLayoutId and getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      // Keys are root-view tags and values are R.layout ids. A HashMap created with capacity 17
      // holds all seventeen entries without resizing.
      sKeys.put("layout/activity_add_bank_details_0", in.veldazo.R.layout.activity_add_bank_details);
      sKeys.put("layout/activity_contact_admin_0", in.veldazo.R.layout.activity_contact_admin);
      sKeys.put("layout/activity_contact_us_0", in.veldazo.R.layout.activity_contact_us);
      sKeys.put("layout/activity_create_passcode_0", in.veldazo.R.layout.activity_create_passcode);
      sKeys.put("layout/activity_earn_more_reward_0", in.veldazo.R.layout.activity_earn_more_reward);
      sKeys.put("layout/activity_forgot_password_0", in.veldazo.R.layout.activity_forgot_password);
      sKeys.put("layout/activity_login_0", in.veldazo.R.layout.activity_login);
      sKeys.put("layout/activity_my_reward_0", in.veldazo.R.layout.activity_my_reward);
      sKeys.put("layout/activity_otpactivity_0", in.veldazo.R.layout.activity_otpactivity);
      sKeys.put("layout/activity_profile_0", in.veldazo.R.layout.activity_profile);
      sKeys.put("layout/activity_profile_detail_0", in.veldazo.R.layout.activity_profile_detail);
      sKeys.put("layout/activity_quiz_detail_0", in.veldazo.R.layout.activity_quiz_detail);
      sKeys.put("layout/activity_show_answer_0", in.veldazo.R.layout.activity_show_answer);
      sKeys.put("layout/activity_sign_up_0", in.veldazo.R.layout.activity_sign_up);
      sKeys.put("layout/activity_start_quiz_0", in.veldazo.R.layout.activity_start_quiz);
      sKeys.put("layout/activity_withdraw_0", in.veldazo.R.layout.activity_withdraw);
      sKeys.put("layout/start_quiz_shimmer_0", in.veldazo.R.layout.start_quiz_shimmer);
    }
  }
}
