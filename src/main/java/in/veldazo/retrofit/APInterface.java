/*
 * Retrofit service interface mapping each method to an HTTP endpoint relative to the Retrofit base
 * URL. Almost every method returns a Call of Gson JsonObject, so callers parse the raw JSON
 * themselves; one payment lookup returns a JsonArray. Calls needing a signed-in user take the
 * session token as the accessToken header, while sign-up, login, OTP and lookup calls send none.
 * Arguments travel as query parameters, a JSON body or a multipart part, fixed per method by its
 * annotations, and nothing runs until the caller enqueues or executes the returned Call.
 */
package in.veldazo.retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APInterface {

    @POST("user/login/social")
    Call<JsonObject> SocialSignIn (@Body JsonObject jsonObject);

    @POST("user/register/social")
    Call<JsonObject> socialRegister (@Body JsonObject jsonObject);

    @POST("user/register")
    Call<JsonObject> SignupApi(@Body JsonObject jsonObject);

    /**
     * Category and topic lookups send the chosen category id as a query parameter, and the topic
     * variant adds a topic id.
     */
    @GET("category")
    Call<JsonObject> preferenceCategories(@Header("accessToken") String token, @Query("categoryId") int categoryId);

    @GET("category/topic")
    Call<JsonObject> preferenceTopic(@Header("accessToken") String token, @Query("categoryId") int categoryId,@Query("topicId") int topicId);

    /**
     * OTP values go as query parameters on a POST with no body.
     */
    @POST("user/verifyOtp")
    Call<JsonObject> VerifyOTP(@Query("mobile") String mobile, @Query("otp") String otp);

    @POST("user/resendOtp")
    Call<JsonObject> ResendOTP(@Query("mobile") String mobile);

    @POST("user/addBankAccount")
    Call<JsonObject> AddBank(@Header("accessToken") String token, @Body JsonObject jsonObject);

    @PUT("user/updateUserDetails")
    Call<JsonObject> SaveContactDetail(@Header("accessToken") String token, @Body JsonObject jsonObject);

    @GET("user/referrerDetails")
    Call<JsonObject> getReferrerName(@Query("referralCode") String referralCode);

    /**
     * Full filter set for quiz/all: cash topic id is a String while the other bounds are ints, and
     * the time bounds are Strings.
     */
    @GET("quiz/all")
    Call<JsonObject> getAllByFilters(@Header("accessToken") String token, @Query("cash_quiz_topic_id") String cash_quiz_topic_id,
                                     @Query("free_quiz_topic_id") int free_quiz_topic_id, @Query("entry_fees_min") int entry_fees_min,
                                     @Query("entry_fees_max") int entry_fees_max, @Query("total_spots_min") int total_spots_min,
                                     @Query("total_spots_max") int total_spots_max, @Query("filled_spots_min") int filled_spots_min,
                                     @Query("filled_spots_max") int filled_spots_max, @Query("time_min")String time_min,
                                     @Query("time_max") String time_max);

    /**
     * Same path as the filtered overload but with only the two topic ids and no token header.
     */
    @GET("quiz/all")
    Call<JsonObject> getAllByFilters(@Query("cash_quiz_topic_id") String cash_quiz_topic_id, @Query("free_quiz_topic_id") int free_quiz_topic_id);

    @GET("category/all")
    Call<JsonObject> getAllCategories(@Header("accessToken") String token);

    @POST("user/checkMobile")
    Call<JsonObject> checkUserMobile(@Query("mobile") String mobile);

    @POST("user/checkEmail")
    Call<JsonObject> checkUserEmail(@Query("emailId") String emailId);

    @POST("user/resetPassword")
    Call<JsonObject> resetPassword(@Body JsonObject object);

    /**
     * Shares the category/topic path with preferenceTopic but sends a topic name instead of a
     * topic id and no token.
     */
    @GET("category/topic")
    Call<JsonObject> searchCategories(@Query("categoryId") String categoryId, @Query("topicName") String topicName);

    @POST("user/forgotPassword")
    Call<JsonObject> forgotPassword(@Query("mobile") String mobile);

    @GET("user/details")
    Call<JsonObject> getCounterValue(@Header("accessToken") String token);

    @POST("user/login")
    Call<JsonObject> addLoginDetails(@Body JsonObject object);

    /**
     * Three methods share quiz/getUserQuizzes and differ only in which of pageNo, pageSize and
     * type they send; a null String query value is left out of the URL by Retrofit.
     */
    @GET("quiz/getUserQuizzes")
    Call<JsonObject> GetUserQuiz(@Header("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize ,@Query("type") String type);

    @GET("quiz/getUserQuizzes")
    Call<JsonObject> GetUserQuizByDefault(@Header("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("quiz/getUserQuizzes")
    Call<JsonObject> GetUserQuizByDefault(@Header("accessToken") String token, @Query("type") String type);

    @POST("quiz/join")
    Call<JsonObject> JoinQuiz(@Header("accessToken") String token, @Query("quizId") String quizId);

    @GET("user/payoutMethods")
    Call<JsonObject> GetPayoutMethos(@Header("accessToken") String token);

    /**
     * Amount is a double sent as a query parameter together with the isProdEnv flag.
     */
    @POST("user/createOrder")
    Call<JsonObject> CreateOrderRazorpay(@Header("accessToken") String token, @Query("isProdEnv") boolean isProdEnv, @Query("amount") double amount);

    @POST("user/verifyResetOtp")
    Call<JsonObject> GetResetOtpVerify(@Query("mobile") String mobile,  @Query("otp") String otp);

    @POST("user/resendResetOtp")
    Call<JsonObject> ResetResendOTP(@Query("mobile") String mobile);

    @POST("user/checkPayment")
    Call<JsonObject> CheckPayment(@Header("accessToken") String token, @Query("merchantTxnId") String merchantTxnId);

    @GET("app/checkVersion")
    Call<JsonObject> CheckVersion(@Query("deviceType") String deviceType);

    @PUT("quiz/startQuiz")
    Call<JsonObject> startTheQuiz(@Header("accessToken") String token, @Query("quizId") int quizId);

    /**
     * The path ends in the literal segment quizId, while the id itself goes as a query parameter.
     */
    @GET("quiz/questions/quizId")
    Call<JsonObject> GetQuizQuestions(@Header("accessToken") String token, @Query("quizId") int quizId);
    @GET("quiz")
    Call<JsonObject> getQuizDetail(@Header("accessToken") String token, @Query("quizId") int quizId);

    /**
     * Multipart upload: the caller builds the part, including its form name and file body.
     */
    @Multipart
    @POST("user/uploadProfilePic")
    Call<JsonObject> uploadProfilePic(@Header("accessToken") String token, @Part MultipartBody.Part imgFile);

    @PUT("user/updateUser")
    Call<JsonObject> updateUserDetails(@Header("accessToken") String token, @Body JsonObject object);

    @GET("user/verifyBank")
    Call<JsonObject> verifyBank(@Query("ifsc") String ifsc);

    @POST("user/addCash")
    Call<JsonObject> CreateOrder(@Header("accessToken") String token, @Query("isProdEnv") boolean isProdEnv, @Query("amount") double amount);

    /**
     * VerifyPayment is overloaded: this form takes the token and returns an object, the later one
     * takes the environment flag and returns an array.
     */
    @POST("user/verifyPayment")
    Call<JsonObject> VerifyPayment(@Header("accessToken") String token, @Query("isProdEnv") boolean isProdEnv, @Query("orderId") String orderId);

    @GET("wallet/transactions/all")
    Call<JsonObject> UserTransactionsAll(@Header("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize );

    @GET("user/payouts/all")
    Call<JsonObject> PayoutAllTransactions(@Header("accessToken") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize );

    @POST("user/withdraw")
    Call<JsonObject> WithdrawAmount(@Header("accessToken") String token, @Body JsonObject object);

    @DELETE("user/bankOrUpi")
    Call<JsonObject> DeleteBankORUpi(@Header("accessToken") String token, @Query("type") String type, @Query("fundAccountId") String fundAccountId );

    @GET("reward/allUserRewards")
    Call<JsonObject> GetAllRewards(@Header("accessToken") String token);

    @GET("quiz/questions/getAnswers")
    Call<JsonObject> GetQuizAnswer(@Header("accessToken") String token, @Query("quizId") int quizId);

    @POST("quiz/questions/saveAnswers")
    Call<JsonObject> CallSaveQuizForResume(@Header("accessToken") String token, @Body JsonObject object);

    @POST("quiz/questions/submit")
    Call<JsonObject> SubmitQuiz(@Header("accessToken") String token, @Body JsonObject object);

    @POST("user/addUpiId")
    Call<JsonObject> AddUpi(@Header("accessToken") String token, @Body JsonObject object);

    @PUT("reward/updateReward")
    Call<JsonObject> UpdateRewards(@Header("accessToken") String token, @Query("rewardId") int rewardId);

    /**
     * Takes the quiz id as a String and no token, unlike getQuizDetail.
     */
    @GET("quiz/findById")
    Call<JsonObject> getQuizFindBYIDDetail(@Query("quizId") String quizId);

    /**
     * Leaderboard page request; the leaderboard screen passes a page size of 10.
     */
    @GET("leaderboard/all")
    Call<JsonObject> leaderBoardDetails(@Header("accessToken") String token, @Query("quizId") int quizId,
                                        @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("contactUs/app/all")
    Call<JsonObject> contactUsAll(@Body JsonObject object);

    @POST("contactUs/app")
    Call<JsonObject> contactUs(@Header("accessToken") String token, @Body JsonObject object);

    /**
     * Deletes the account identified by the token alone, with no body or query parameters.
     */
    @DELETE("user/delete")
    Call<JsonObject> DeleteUser(@Header("accessToken") String token);

    /**
     * Sets the JSON content type explicitly; the boxed Boolean lets a null environment flag be
     * dropped from the query.
     */
    @POST("users/create-order")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> CashFreeToken(@Body JsonObject obj, @Query("prodEnvironment") Boolean prodEnvironment);

    @GET("users/getPaymentByOrderId")
    Call<JsonArray> VerifyPayment(@Query("orderId") String orderId, @Query("prodEnvironment") boolean prodEnvironment);

    @POST("user/updatePayment")
    Call<JsonObject> VerifyUpdatePayment(@Header("accessToken") String token, @Body JsonObject object);

    /**
     * Sends device details without any token header.
     */
    @POST("app/saveDeviceInfo")
    Call<JsonObject> saveDeviceInfo(@Body JsonObject object);
}
