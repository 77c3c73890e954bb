/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method returns a Call
 * that sends nothing until execute or enqueue runs it, and the response body is converted into the
 * model type the Call names. Paths have no leading slash, so each resolves relative to the base
 * URL of the Retrofit instance that builds the implementation. Every method except the GET status
 * check takes the Authorization header value first, so callers pass the token on each request.
 * Bodies take three shapes: form fields from a map, multipart parts, or one prebuilt RequestBody.
 */
package com.miravia.utils;

import com.miravia.client.model.AddBookingModel;
import com.miravia.client.model.AddRatingModel;
import com.miravia.client.model.ChangePassModel;
import com.miravia.client.model.ClientDetailModel;
import com.miravia.client.model.DeleteBookingModel;
import com.miravia.client.model.ModelNotificationCl;
import com.miravia.client.model.NewBookModel;
import com.miravia.client.model.NotificationCountModel;
import com.miravia.client.model.OfferListModel;
import com.miravia.client.model.OtpModel;
import com.miravia.client.model.RatingModel;
import com.miravia.client.model.SalonDetailModel;
import com.miravia.client.model.SearchModel;
import com.miravia.client.model.ServiceModelList;
import com.miravia.client.model.SignupModel;
import com.miravia.salon.models.ForgotPassModel;
import com.miravia.salon.models.ModelAcceptReject;
import com.miravia.salon.models.ModelAddAdvertisement;
import com.miravia.salon.models.ModelAddBarber;
import com.miravia.salon.models.ModelAddService;
import com.miravia.salon.models.ModelBagdgeCount;
import com.miravia.salon.models.ModelBarberList;
import com.miravia.salon.models.ModelBookingList;
import com.miravia.salon.models.ModelCategoryList;
import com.miravia.salon.models.ModelCheckoutId;
import com.miravia.salon.models.ModelDeleteBarber;
import com.miravia.salon.models.ModelImageUpload;
import com.miravia.salon.models.ModelNotification;
import com.miravia.salon.models.ModelNotificationSL;
import com.miravia.salon.models.ModelOfferList;
import com.miravia.salon.models.ModelSalonImages;
import com.miravia.salon.models.ModelServiceImageList;
import com.miravia.salon.models.ModelServiceList;
import com.miravia.salon.models.ModelSignUp;
import com.miravia.salon.models.ModelSubscriptionList;
import com.miravia.salon.models.ModelTermsCondi;
import com.miravia.salon.models.PaymenModel;
import com.miravia.salon.models.ServiceImageDelete;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit checks a method's annotations when that method is first invoked, unless eager
 * validation is switched on. A mismatched pairing, such as a FieldMap without FormUrlEncoded or a
 * named Part without Multipart, therefore fails at that call rather than when the service is
 * created.
 */
public interface APIInterface {
    /**
     * FormUrlEncoded with FieldMap turns each map entry into a form field. Retrofit rejects a null
     * map, or a null key or value inside it, with IllegalArgumentException before anything is
     * sent. A null header argument is left out of the request rather than sent empty.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ModelSignUp> signin(@Header("Authorization") String auth_token, @FieldMap Map<String, String> params);

    /**
     * Takes the same map shape as signin but posts it to social_login. The reply is read as the
     * same ModelSignUp type, so both login flows parse into one model.
     */
    @FormUrlEncoded
    @POST("social_login")
    Call<ModelSignUp> socialLoginsalon(@Header("Authorization") String auth_token, @FieldMap Map<String, String> login);
    /**
     * Parts go into the body in parameter order. The unnamed image must be a ready-made
     * MultipartBody.Part carrying its own name and filename, while each named RequestBody becomes
     * a form-data part under the name given. Retrofit skips any part passed as null, so a signup
     * can be sent without an image part.
     */
    @Multipart
    @POST("signup")
    Call<ModelSignUp>signup(@Header("Authorization") String auth_token,
                            @Part MultipartBody.Part image,
                            @Part("full_name") RequestBody fname,
                            @Part("password") RequestBody pass,
                            @Part("email") RequestBody email,
                            @Part("account_type") RequestBody acc_type,
                            @Part("country_code") RequestBody code,
                            @Part("phone_number") RequestBody phone_no,
                            @Part("latitude") RequestBody lat,
                            @Part("longitude") RequestBody lng,
                            @Part("location") RequestBody loc,
                            @Part("gender") RequestBody gender,
                            @Part("salon_name") RequestBody salon_name,
                            @Part("category") RequestBody category,
                            @Part("specification") RequestBody specification,
                            @Part("working_hour") RequestBody working_hour,
                            @Part("time_schedule") RequestBody time_schedule);
    /**
     * Posts to otp_verification and reads an OtpModel. otp_verify and client/otp_verification are
     * separate paths that parse into the same type.
     */
    @FormUrlEncoded
    @POST("otp_verification")
    Call<OtpModel> salonveryfication(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * The reply is parsed as a ModelCheckoutId. Which map keys are required is decided by the
     * server; nothing here checks them.
     */
    @FormUrlEncoded
    @POST("key_generate_request")
    Call<ModelCheckoutId> getkeyGenerateRequest(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * ModelBookingList is also the response type of client/my_booking, so the salon and client
     * booking lists parse into one model.
     */
    @FormUrlEncoded
    @POST("my_booking")
    Call<ModelBookingList> getBookingList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * This method and the next post to the same notification_list path but deserialize into
     * different models. The server reply must fit whichever type the caller picked, so a change to
     * that response affects both.
     */
    @FormUrlEncoded
    @POST("notification_list")
    Call<ModelNotificationSL> getnewNotificationList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
   /**
    * Same endpoint as getnewNotificationList, read as ModelNotification. That type is also used
    * for client/notification_list in notificationList.
    */
   @FormUrlEncoded
   @POST("notification_list")
   Call<ModelNotification> getNotificationList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * The response is parsed as a ModelBarberList; any filtering comes only from the map entries
     * the caller supplies.
     */
    @FormUrlEncoded
    @POST("barber_list")
    Call<ModelBarberList> getBarberList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * delete_barber and delete_service both reply with ModelDeleteBarber, so one model covers both
     * deletions.
     */
    @FormUrlEncoded
    @POST("delete_barber")
    Call<ModelDeleteBarber> deleteBarberList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Differs from deleteBarberList only in the path string.
     */
    @FormUrlEncoded
    @POST("delete_service")
    Call<ModelDeleteBarber> deleteservices(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Service image deletion has its own ServiceImageDelete response type, unlike the two deletes
     * above.
     */
    @FormUrlEncoded
    @POST("delete_service_image")
    Call<ServiceImageDelete> deleteserviceimgaes(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * The barber is attached to the salon given in salon_id. A null image leaves the picture part
     * out, because Retrofit skips null parts.
     */
    @Multipart
    @POST("addBarber")
    Call<ModelAddBarber> addBarber(@Header("Authorization") String auth_token,
                                   @Part MultipartBody.Part image,
                                   @Part("full_name") RequestBody Bname,
                                   @Part("email") RequestBody email,
                                   @Part("phone_number") RequestBody phone_no,
                                   @Part("status") RequestBody status,
                                   @Part("bio") RequestBody bio,
                                   @Part("salon_id") RequestBody salonid);
    /**
     * Sends the same parts as addBarber except the last, which carries barber_id instead of
     * salon_id. Both replies parse as ModelAddBarber.
     */
    @Multipart
    @POST("updateBarber")
    Call<ModelAddBarber> updateBarber(@Header("Authorization") String auth_token,
                                   @Part MultipartBody.Part image,
                                   @Part("full_name") RequestBody Bname,
                                   @Part("email") RequestBody email,
                                   @Part("phone_number") RequestBody phone_no,
                                   @Part("status") RequestBody status,
                                   @Part("bio") RequestBody bio,
                                   @Part("barber_id") RequestBody barberid);

    /**
     * Part names go to the server exactly as written here, so renaming one of these strings
     * changes the field the server receives.
     */
    @Multipart
    @POST("add_advertisement")
    Call<ModelAddAdvertisement> addAdvertisement(@Header("Authorization") String auth_token,
                                                 @Part MultipartBody.Part image,
                                                 @Part("salon_id") RequestBody salon_id,
                                                 @Part("day") RequestBody day,
                                                 @Part("title") RequestBody title,
                                                 @Part("descpription") RequestBody desc,
                                                 @Part("service_id") RequestBody service_id);

    /**
     * The body holds only the image part. If image is null no part is added, and OkHttp's
     * MultipartBody.Builder throws IllegalStateException when asked to build a body with no parts.
     */
    @Multipart
    @POST("uploadSingleImage")
    Call<ModelImageUpload> uploadSingleImage(@Header("Authorization") String auth_token,
                                             @Part MultipartBody.Part image);
    /**
     * The image part comes first, then salon_id and the remaining fields in parameter order. Any
     * null RequestBody is dropped, which leaves that field out of the request rather than sending
     * it empty.
     */
    @Multipart
    @POST("updateprofile")
    Call<ModelSignUp> updateProfile(@Header("Authorization") String auth_token,
                                    @Part MultipartBody.Part image,
                                    @Part("salon_id") RequestBody salon_id,
                                    @Part("full_name") RequestBody fname,
                                    @Part("salon_name") RequestBody salon_name,
                                    @Part("email") RequestBody email,
                                    @Part("account_type") RequestBody acc_type,
                                    @Part("phone_number") RequestBody phone_no,
                                    @Part("country_code") RequestBody code,
                                    @Part("latitude") RequestBody lat,
                                    @Part("longitude") RequestBody lng,
                                    @Part("location") RequestBody loc,
                                    @Part("category") RequestBody category,
                                    @Part("specification") RequestBody sp,
                                    @Part("time_schedule") RequestBody time_schedule,
                                    @Part("bio") RequestBody bio);
    /**
     * There is no FormUrlEncoded or Multipart annotation here. The caller builds the whole body,
     * including its content type, and Retrofit passes it through unchanged; a null body throws
     * IllegalArgumentException.
     */
    @POST("addServices")
    Call<ModelAddService> addservice(@Header("Authorization") String auth_token, @Body RequestBody body);
    /**
     * show_count and update_badge_count both reply with ModelBagdgeCount, while the client/ count
     * paths use NotificationCountModel instead.
     */
    @FormUrlEncoded
    @POST("show_count")
    Call<ModelBagdgeCount> show_count(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * This method and getOfferPlanList take the same header and map shape and differ only in path
     * and response model.
     */
    @FormUrlEncoded
    @POST("subscription_plan_list")
    Call<ModelSubscriptionList> getSubscriptionPlanList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * advertisement_plan_list is read as ModelOfferList, a different type from the OfferListModel
     * used by client/offer_list.
     */
    @FormUrlEncoded
    @POST("advertisement_plan_list")
    Call<ModelOfferList> getOfferPlanList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * ModelAcceptReject is shared with add_subscription_advertisement, the payment status post,
     * the social login checks and accept_reject_booking.
     */
    @FormUrlEncoded
    @POST("add_subscription")
    Call<ModelAcceptReject> addSubscription(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    @FormUrlEncoded
    @POST("add_subscription_advertisement")
    Call<ModelAcceptReject> addSubscriptionAdvertisement(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * The only GET and the only call without an Authorization header. Retrofit URL-encodes the
     * resourcePath value into the query string, and a null value drops the parameter entirely.
     */
    @GET("status")
    Call<PaymenModel> checkPaymentStatusRequestPay(@Query("resourcePath") String resoursePath);
    /**
     * Posts a status check to check_payment_status with the token and a form map. The reply is a
     * ModelAcceptReject rather than the PaymenModel returned by the GET above.
     */
    @FormUrlEncoded
    @POST("check_payment_status")
    Call<ModelAcceptReject> CheckPaymentStatusRequest(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * otp_verify is a different path from otp_verification, although both parse an OtpModel.
     */
    @FormUrlEncoded
    @POST("otp_verify")
    Call<OtpModel> otpverification(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /*API'S FOR CLIENT SIDE*/
    @FormUrlEncoded
    @POST("client/login")
    Call<SignupModel> clientsignin(@Header("Authorization") String auth_token, @FieldMap Map<String, String> params);
    /**
     * Posts to the salon check path; the client variant below differs only in its client/ prefix.
     */
    @FormUrlEncoded
    @POST("social_login_check")
    Call<ModelAcceptReject> salon_social_login_check(@Header("Authorization") String auth_token, @FieldMap Map<String, String> login);
    /**
     * Returns ModelAcceptReject, like the salon check, so both checks are read the same way.
     */
    @FormUrlEncoded
    @POST("client/social_login_check")
    Call<ModelAcceptReject> client_social_login_check(@Header("Authorization") String auth_token, @FieldMap Map<String, String> login);

    /**
     * Sends the same first eleven parts as the salon signup, in the same order, but without the
     * salon-only fields. It posts to client/signup and reads a SignupModel instead of a
     * ModelSignUp.
     */
    @Multipart
    @POST("client/signup")
    Call<SignupModel>clientsignup(@Header("Authorization") String auth_token,
                                  @Part MultipartBody.Part image,
                                  @Part("full_name") RequestBody fname,
                                  @Part("password") RequestBody pass,
                                  @Part("email") RequestBody email,
                                  @Part("account_type") RequestBody acc_type,
                                  @Part("country_code") RequestBody code,
                                  @Part("phone_number") RequestBody phone_no,
                                  @Part("latitude") RequestBody lat,
                                  @Part("longitude") RequestBody lng,
                                  @Part("location") RequestBody loc,
                                  @Part("gender") RequestBody gender);

    /**
     * Client OTP check under the client/ prefix; the reply is the same OtpModel as the salon
     * paths.
     */
    @FormUrlEncoded
    @POST("client/otp_verification")
    Call<OtpModel> clientveryfication(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * The client service list is read as ServiceModelList, while the salon service_list below is
     * read as ModelServiceList.
     */
    @FormUrlEncoded
    @POST("client/service_list")
    Call<ServiceModelList> getClientServiceList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Posts to service_list with no client/ prefix.
     */
    @FormUrlEncoded
    @POST("service_list")
    Call<ModelServiceList> getServiceList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * forgotpass and forgotpassclient differ only by the client/ prefix. Both path strings are
     * sent exactly as written, and both parse ForgotPassModel.
     */
    @FormUrlEncoded
    @POST("forgot_passowrd")
    Call<ForgotPassModel> forgotpass(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    @FormUrlEncoded
    @POST("client/forgot_passowrd")
    Call<ForgotPassModel> forgotpassclient(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * The category list is fetched with the same header and map shape as the other form posts.
     */
    @FormUrlEncoded
    @POST("category_list")
    Call<ModelCategoryList> getcategorylist(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Client social login reads SignupModel, whereas socialLoginsalon reads ModelSignUp.
     */
    @FormUrlEncoded
    @POST("client/social_login")
    Call<SignupModel> socialLogin(@Header("Authorization") String auth_token, @FieldMap Map<String, String> login);

    /**
     * Salon logout uses the salon/ prefix and returns ModelSignUp; the client logout below returns
     * SignupModel.
     */
    @FormUrlEncoded
    @POST("salon/logout")
    Call<ModelSignUp> salonLogout(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    @FormUrlEncoded
    @POST("client/logout")
    Call<SignupModel> logout(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * client/searchItems and client/salon_list both return SearchModel, so their results parse
     * into the same model.
     */
    @FormUrlEncoded
    @POST("client/searchItems")
    Call<SearchModel> clientsearchList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Client details come back as ClientDetailModel.
     */
    @FormUrlEncoded
    @POST("client/client_detail")
    Call<ClientDetailModel> client_detail(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Posts to client/salon_detail and reads SalonDetailModel, which is a different type from the
     * salon-side read of salon_detail below.
     */
    @FormUrlEncoded
    @POST("client/salon_detail")
    Call<SalonDetailModel> salon_detail(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Ratings come back as RatingModel.
     */
    @FormUrlEncoded
    @POST("client/salonRatingList")
    Call<RatingModel> getRatingList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * The salon-side profile read posts to salon_detail without the client/ prefix. It parses
     * ModelSignUp, the same type the salon login and profile update return.
     */
    @FormUrlEncoded
    @POST("salon_detail")
    Call<ModelSignUp> getprofiledetails(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * Each map entry becomes a form field; a null key or value makes Retrofit throw before the
     * request is sent.
     */
    @FormUrlEncoded
    @POST("client/addBook")
    Call<AddBookingModel> addBooking(@Header("Authorization") String auth_token, @FieldMap Map<String, String> params);

    /**
     * Rating submission replies with AddRatingModel.
     */
    @FormUrlEncoded
    @POST("client/addRating")
    Call<AddRatingModel> addRating(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Uses ModelBookingList, like the salon my_booking call.
     */
    @FormUrlEncoded
    @POST("client/my_booking")
    Call<ModelBookingList> getMyBooking(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * This method and newnotificationList post to the same client/notification_list path but read
     * ModelNotification and ModelNotificationCl respectively.
     */
    @FormUrlEncoded
    @POST("client/notification_list")
    Call<ModelNotification> notificationList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * client/newBooking is read as NewBookModel.
     */
    @FormUrlEncoded
    @POST("client/newBooking")
    Call<NewBookModel> getBookinglist(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    @FormUrlEncoded
    @POST("client/notification_list")
    Call<ModelNotificationCl> newnotificationList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * Booking deletion replies with DeleteBookingModel.
     */
    @FormUrlEncoded
    @POST("client/delete_booking")
    Call<DeleteBookingModel> deletebooking(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * Shares the ModelAcceptReject response with the subscription and payment status calls.
     */
    @FormUrlEncoded
    @POST("accept_reject_booking")
    Call<ModelAcceptReject> acceptRejectBooking(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * Salon badge update, read into the same ModelBagdgeCount as show_count.
     */
    @FormUrlEncoded
    @POST("update_badge_count")
    Call<ModelBagdgeCount> update_badge_count(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * The client count read and update both use NotificationCountModel.
     */
    @FormUrlEncoded
    @POST("client/show_count")
    Call<NotificationCountModel> getnotificationcount(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("client/update_badge_count")
    Call<NotificationCountModel> updatenotificationcount(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * client/offer_list is read as OfferListModel.
     */
    @FormUrlEncoded
    @POST("client/offer_list")
    Call<OfferListModel> offerlist(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Unlike clientsignup, there is no password part and client_id follows the image. Null parts
     * are left out of the body.
     */
    @Multipart
    @POST("client/updateProfile")
    Call<SignupModel>clientProfileUpdate(@Header("Authorization") String auth_token,
                                  @Part MultipartBody.Part image,
                                  @Part("client_id") RequestBody clientid,
                                  @Part("full_name") RequestBody fname,
                                  @Part("email") RequestBody email,
                                  @Part("account_type") RequestBody acc_type,
                                  @Part("phone_number") RequestBody phone_no,
                                  @Part("country_code") RequestBody code,
                                  @Part("latitude") RequestBody lat,
                                  @Part("longitude") RequestBody lng,
                                  @Part("location") RequestBody loc);
    /**
     * Same path and parts as clientProfileUpdate plus all_notification_setting as the last part.
     * Passing null for that part sends the same parts as clientProfileUpdate.
     */
    @Multipart
    @POST("client/updateProfile")
    Call<SignupModel>clientnotiProfileUpdate(@Header("Authorization") String auth_token,
                                         @Part MultipartBody.Part image,
                                         @Part("client_id") RequestBody clientid,
                                         @Part("full_name") RequestBody fname,
                                         @Part("email") RequestBody email,
                                         @Part("account_type") RequestBody acc_type,
                                         @Part("phone_number") RequestBody phone_no,
                                         @Part("country_code") RequestBody code,
                                         @Part("latitude") RequestBody lat,
                                         @Part("longitude") RequestBody lng,
                                         @Part("location") RequestBody loc,
                                         @Part("all_notification_setting") RequestBody allholiday);
    /**
     * client/contactUs and salon/contactUs differ only in prefix and both reply with
     * ModelTermsCondi.
     */
    @FormUrlEncoded
    @POST("client/contactUs")
    Call<ModelTermsCondi> contactUs(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    @FormUrlEncoded
    @POST("salon/contactUs")
    Call<ModelTermsCondi> saloncontactUs(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Shares SearchModel with clientsearchList.
     */
    @FormUrlEncoded
    @POST("client/salon_list")
    Call<SearchModel> clientsalonList(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * The api/ prefix is part of the relative path, so these three calls resolve under the base
     * URL with that extra segment. All of them return ModelTermsCondi.
     */
    @FormUrlEncoded
    @POST("api/get_faq")
    Call<ModelTermsCondi> getFaq(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    @FormUrlEncoded
    @POST("api/get_privacy_policy")
    Call<ModelTermsCondi> getPrivacyPolicy(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("api/get_terms_condition")
    Call<ModelTermsCondi> getTermsCondition(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * deleteBackgroundImage, showSalonBackgroundImage and addSalonBackgroundImage all parse into
     * ModelSalonImages.
     */
    @FormUrlEncoded
    @POST("deleteBackgroundImage")
    Call<ModelSalonImages> removeSalomimages(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * The client change-password call uses the client/ prefix; the salon call below has none, and
     * both read ChangePassModel.
     */
    @FormUrlEncoded
    @POST("client/change_password")
    Call<ChangePassModel> changePassMethod(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("change_password")
    Call<ChangePassModel> changeSalonPassMethod(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);

    /**
     * Reads the salon images with a form map, while adding images uses a raw body.
     */
    @FormUrlEncoded
    @POST("showSalonBackgroundImage")
    Call<ModelSalonImages> getSalomimages(@Header("Authorization") String auth_token, @FieldMap Map<String, String> param);
    /**
     * Like addservice, the caller must build the complete body and its content type, because no
     * encoding annotation is present.
     */
    @POST("addSalonBackgroundImage")
    Call<ModelSalonImages> addSalomimages(@Header("Authorization") String auth_token, @Body RequestBody body);
    /**
     * editServices replies with the same ModelAddService as addservice and also takes a
     * caller-built body.
     */
    @POST("editServices")
    Call<ModelAddService> editServices(@Header("Authorization") String auth_token, @Body RequestBody body);
    /**
     * Another caller-built body; the reply is parsed as ModelServiceImageList.
     */
    @POST("addServicesImage")
    Call<ModelServiceImageList> addServiceimages(@Header("Authorization") String auth_token, @Body RequestBody body);
}
