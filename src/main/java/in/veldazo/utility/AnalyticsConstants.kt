/*
 * Keeps a fixed set of screen-name strings in one process-wide singleton, so callers share one
 * spelling for each label. Nothing here reads or sends the values.
 */
package `in`.veldazo.utility

/**
 * Each property is a var, so a reassignment from any code replaces the value for every later
 * reader in the same process, and nothing here resets it.
 */
object AnalyticsConstants {

    /**
     * Each stored string starts with a capital letter and uses underscores, whatever the case of
     * its property name.
     */
    var side_menu_screen = "Side_menu"
    var topic_screen = "Topic_list"
    var category_screen = "Category_list"
    var profile_screen = "Profile_screen"
    var profile_detail_screen = "Profile_detail"
    var refer_friend_screen = "Refer_friend"
    var contactUs_screen = "ContactUs_screeen"
    var wallet_screen = "Wallet_screen"
    var add_cash_screen = "Add_cash"
    var withdraw_screen = "Withdraw_screen"
    var bank_detail_screen = "Bank_details"
    var add_upi_screen = "Add_upi"
    var update_forcefully_screen = "Update_forcefully"
    var contact_detail_screen = "Contact_details"
    /**
     * Property names mix capitalised and lowercase forms, so callers must use each name exactly as
     * declared.
     */
    var New_password_screen = "New_password"
    var Otp_verify_screen = "Otp_verify"
    var register_screen = "Register_screen"
    var forgot_reset_screen = "Forgot_password"
    var landing_screen = "Landing_screen"
    var login_screen = "Login_screen"
    var filter_screen = "Filter_screen"
    var quiz_list_screen = "Quiz_list"
    var quiz_details_screen = "Quiz_details"
    var leaderboard_list_screen = "Leaderboard_list"
    var join_quiz_screen = "Join_quiz"
    var questions_screen = "Questions_screen"
    var congratulations_screen = "Congratulations_screen"
    var refer_reward_screen = "Refer_reward"
    var my_rewards_screen = "My_rewards"

}
