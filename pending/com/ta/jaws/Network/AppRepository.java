package com.ta.jaws.Network;

import com.ta.jaws.Merchant.Model.Dranoto.CouponDetailsResponse;
import com.ta.jaws.Merchant.Model.Dranoto.MerchantCouponRedemResponse;
import com.ta.jaws.Merchant.Model.Dranoto.MerchantPassWordChangeModel;
import com.ta.jaws.Merchant.Model.Home.RecentTransactionDetails;
import com.ta.jaws.Merchant.Model.Login.MerchantDetailsResponse;
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentDetails;
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentSummary;
import com.ta.jaws.Model.RendaVan.BankTransferRecentsResponse;
import com.ta.jaws.Model.RendaVan.BankTransferResponse;
import com.ta.jaws.Model.RendaVan.ImpsChargesResponse;
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponse;
import com.ta.jaws.Model.WeldaVia.BABillFetchModel;
import com.ta.jaws.Model.WeldaVia.BABillPaymentModel;
import com.ta.jaws.Model.WeldaVia.BAEmailReceiptModel;
import com.ta.jaws.Model.WeldaVia.BARecentsTransModel;
import com.ta.jaws.Model.Altenor.AltenorElectricityBillFetch;
import com.ta.jaws.Model.Altenor.AltenorElectricityBillPaymentResponse;
import com.ta.jaws.Model.Altenor.AltenorWaterBillFetch;
import com.ta.jaws.Model.Altenor.AltenorWaterBillPaymentResponse;
import com.ta.jaws.Model.Dranoto.MerchantListResponse;
import com.ta.jaws.Model.Grievance.GrievanceStatusList;
import com.ta.jaws.Model.Home.BalancEnquiryResponse;
import com.ta.jaws.Model.Home.NoficationsResponse;
import com.ta.jaws.Model.Home.UserLogoutResponse;
import com.ta.jaws.Model.Home.ViewProfileResponse;
import com.ta.jaws.Model.Home.WalletStatementResponse;
import com.ta.jaws.Model.LoadMoney.FundingLimitResponse;
import com.ta.jaws.Model.LoadMoney.InsertWalletCreditResponse;
import com.ta.jaws.Model.LoadMoney.RPPencrptResponse;
import com.ta.jaws.Model.LoadMoney.UpiSharedIntentInsertLog;
import com.ta.jaws.Model.LoadMoney.UpiSharedIntentOrderStatus;
import com.ta.jaws.Model.Login.EmailSmsResponse;
import com.ta.jaws.Model.Login.LoginResponse;
import com.ta.jaws.Model.Login.MerchantLoginResponse;
import com.ta.jaws.Model.Login.ResendOtpResponse;
import com.ta.jaws.Model.Login.ValidateLoginOtpResponse;
import com.ta.jaws.Model.Login.samplemodel;
import com.ta.jaws.Model.MerchantPay.VendorDetailsModel;
import com.ta.jaws.Model.MerchantPay.VendorPaymentModel;
import com.ta.jaws.Model.MiniStatement.FeedbackResponse;
import com.ta.jaws.Model.MiniStatement.ReportFraudResponse;
import com.ta.jaws.Model.Profile.ClosureReqOTPValidateModel;
import com.ta.jaws.Model.Profile.ClosureReqResendOTP;
import com.ta.jaws.Model.Profile.UpdateBankDetailsResponse;
import com.ta.jaws.Model.Profile.UpdateUserProfileResponse;
import com.ta.jaws.Model.Profile.WalletClosureInsertModel;
import com.ta.jaws.Model.Profile.WalletClosureModel;
import com.ta.jaws.Model.Registration.GenerateAadhaarTokenResponse;
import com.ta.jaws.Model.Registration.GenerateJanaadharOtpResponse;
import com.ta.jaws.Model.Registration.GenerateOtpResponse;
import com.ta.jaws.Model.Registration.ManageTPINResponse;
import com.ta.jaws.Model.Registration.PanVerificationResponse;
import com.ta.jaws.Model.Registration.RegistationResponse;
import com.ta.jaws.Model.Registration.VaildateOtpResponse;
import com.ta.jaws.Model.Registration.ValiadteJanaadhaatOtpResponse;
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel;
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel;
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel;
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel;
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel;
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel;
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel;
import com.ta.jaws.Model.Rupay.RupayPhysicalCardStatusModel;
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel;
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel;
import com.ta.jaws.Model.Rupay.RupayUnblockCardModel;
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel;
import com.ta.jaws.Model.Rupay.RupayUpdateChannelStatusResponseModel;
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel;
import com.ta.jaws.Model.Rupay.RupayVerifySecurityResponseModel;
import com.ta.jaws.Model.Rupay.RupayViewCardModel;
import com.ta.jaws.Model.Rupay.getCardStausResponseModel;
import com.ta.jaws.Model.Splash.VersionCheckResponse;
import com.ta.jaws.Model.UPIService.UPIIDValidate;
import com.ta.jaws.Model.UPIService.UPIPayResponseModel;
import com.ta.jaws.Model.VCIP.VcipBlockSlot;
import com.ta.jaws.Model.VCIP.VcipCalenderResponse;
import com.ta.jaws.Model.VCIP.VcipGetStatementResponse;
import com.ta.jaws.Model.WalletFT.BeneficaryWalletStatusResponse;
import com.ta.jaws.Model.WalletFT.WalletTransferBeneficaryResponse;
import com.ta.jaws.Model.WalletFT.WalletTransferResponse;
import com.ta.jaws.Model.dranoTo.DranotoListResponse;

import ee.Unit;

import fd.RegisterResponse;

import ge.Continuation;

import app.auth.ServerResponse;

import retrofit2.Response;

/**
 * Stateless pass-through to the API object from RetrofitInstance.Companion.getJanaadharapi().
 * Every method forwards its arguments unchanged and returns that call's result as is. Nothing here
 * validates, transforms, caches, retries or de-duplicates, so each invocation issues its own
 * request, and null or malformed input reaches the API layer untouched. Each method's Response
 * type parameter must stay compatible with the API method it forwards to, or the call won't
 * compile.
 */
public final class AppRepository {


    /**
     * The class holds no fields, so every instance behaves the same and instances can be created
     * freely.
     */
    public AppRepository() {
    }

    //Version Check
    public final Object VersionCheck(RequestBodies.RequestBody request, Continuation<? super Response<VersionCheckResponse>> Cont) {
        // The API object is fetched on every call rather than kept in a field, so whatever
        // getJanaadharapi() returns at call time is used. The Object result is returned as it
        // comes back. The payload type is fixed only by the continuation's type parameter, so
        // callers get no compile-time check on the returned Object itself.
        return RetrofitInstance.Companion.getJanaadharapi().JAWVersionCheck(request, Cont);
    }


    //Register Check
    public final Object RegistrationCheck(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<RegisterResponse>> continuation) {
        // The response type is RegisterResponse from package fd, not from Model.Registration like
        // the neighbouring registration calls, so callers import it from there.
        return RetrofitInstance.Companion.getJanaadharapi().RegisterCheckResponse(requestBody, continuation);
    }

    //Register Detail
    public final Object RegistrationDetail(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ServerResponse>> continuation) {
        // The only method typed on app.auth.ServerResponse. Code handling this result works with
        // that type rather than a Model.Registration class.
        return RetrofitInstance.Companion.getJanaadharapi().RegisterDetailResponse(requestBody, continuation);
    }

    //Generate OTP
    public final Object GenerateUserOtp(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<GenerateOtpResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().generateOtpRequest(requestBody, continuation);
    }
    //Validate OTP
    public final Object VaildateUserOtp(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<VaildateOtpResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().validateOtpRequest(requestBody, continuation);
    }

    //Manage Tpin
    public final Object TpinManagement(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ManageTPINResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().manageTpinRequest(requestBody, continuation);
    }

    //Change Tpin
    public final Object ChangeTpinManagement(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ManageTPINResponse>> continuation) {
        // Shares ManageTPINResponse with TpinManagement but forwards to changeTpinRequest, not
        // manageTpinRequest. Matching types do not make the two interchangeable.
        return RetrofitInstance.Companion.getJanaadharapi().changeTpinRequest(requestBody, continuation);
    }

    //Generate Aadhaar token
    public final Object AadhaarToken(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<GenerateAadhaarTokenResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().AadhaarTokenRequest(requestBody, continuation);
    }

    //Generate Jan aadhaar otp
    public final Object userGenerateJanAadhaarOtp(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<GenerateJanaadharOtpResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().generateJanAadharOTP(requestBody, continuation);
    }


    //User Validate Jan Aadhaar otp
    public final Object ValidateUserJanAadhaarOtp(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ValiadteJanaadhaatOtpResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().validateJanAadhaarOtpRequest(requestBody, continuation);
    }

    //User Registration
    public final Object UsersRegistation(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<RegistationResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().UserRegisationRequest(requestBody, continuation);
    }

    //Wallet Statement report
    public final Object userWalletSatement(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletStatementResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().walletStatementRequest(requestBody, continuation);
    }
    //Pan Verification
    public final Object panVerifcation(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<PanVerificationResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().PanVerificationRequest(requestBody, continuation);
    }

    //User Balance
    public final Object balanceEnquiry(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BalancEnquiryResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().BalanceEnquiryRequest(requestBody, continuation);
    }

    //User Logout
    public final Object logoutUser(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UserLogoutResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().UserLogoutRequest(requestBody, continuation);
    }

    //Upi Pay Request
    public final Object UPIPayRequest(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UPIPayResponseModel>> continuation) {
        // The Java method and the API method share the name UPIPayRequest. Every call is
        // forwarded, including repeats.
        return RetrofitInstance.Companion.getJanaadharapi().UPIPayRequest(requestBody, continuation);
    }

    //UPI Validate Request
    public final Object UPIVpaValidate(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UPIIDValidate>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().UPIValidateVPARequest(requestBody, continuation);
    }

    // FundingLimitRespons
    public final Object FundingLimit(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<FundingLimitResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().UserFundingLimits(requestBody, continuation);
    }

    //FundingLimit New
    public final Object FundingLimitNew(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<FundingLimitResponse>> continuation) {
        // Same request and FundingLimitResponse types as FundingLimit, but it forwards to
        // UserFundingLimitsNew rather than UserFundingLimits. Swapping the two compiles silently.
        return RetrofitInstance.Companion.getJanaadharapi().UserFundingLimitsNew(requestBody, continuation);
    }

    // Insert Wallet Credit Request
    public final Object InsertWalletCredit(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<InsertWalletCreditResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().InserWalletCreditRequest(requestBody, continuation);
    }

    // Usr Bank Beneficary Details
    public final Object BankBeneficaryList(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletBankBenefiacryResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().BankBeneficaryListRequest(requestBody, continuation);
    }

    // IMPs Charges
    public final Object ImpsCharges(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ImpsChargesResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().ImpsChargesRequest(requestBody, continuation);
    }

    // Bank IMPs Transfer
    public final Object BankImpsTransfer(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BankTransferResponse>> continuation) {
        // Each call sends a new transfer request. Nothing in this class suppresses a repeated
        // call, so a second invocation reaches the server as a second request.
        return RetrofitInstance.Companion.getJanaadharapi().BankTransferRequest(requestBody, continuation);
    }

    // IMPs Recents List
    public final Object BankImpsRecents(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BankTransferRecentsResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().BankTransferRecentsRequest(requestBody, continuation);
    }

    // Wallet Transfer Beneficary
    public final Object WalletFundTransferBeneficary(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletTransferBeneficaryResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().WalletTransferBeneficaryRequest(requestBody, continuation);
    }

    // Wallet Fund Transfer
    public final Object WalletFundTransfer(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletTransferResponse>> continuation) {
        // Each call sends its own WalletTransferRequest. A repeated invocation is not detected
        // here.
        return RetrofitInstance.Companion.getJanaadharapi().WalletTransferRequest(requestBody, continuation);
    }

    // Beneficary Wallet Status
    public final Object BeneficaryKycStatus(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BeneficaryWalletStatusResponse>> continuation) {
        // The Java method and the API method share the name BeneficaryKycStatus, but the response
        // type is BeneficaryWalletStatusResponse.
        return RetrofitInstance.Companion.getJanaadharapi().BeneficaryKycStatus(requestBody, continuation);
    }

    // Edit User Profile
    public final Object editUserProfile(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpdateUserProfileResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().updateProfileRequest(requestBody, continuation);
    }

    // Update Bank Details
    public final Object UpdateUserBankDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpdateBankDetailsResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().UpdateBankDetailsRequest(requestBody, continuation);
    }

    // Load Money RppEncrpt
    public final Object LoadMoneyRppEncrpt(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<RPPencrptResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().LoadMoneyRppEncrptRequest(requestBody, continuation);
    }

    //View User Profile
    public final Object viewUserProfile(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ViewProfileResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().viewProfileRequest(requestBody, continuation);
    }

    //Resend User Otp

    public final Object ResendUserOtp(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ResendOtpResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().ResendOtpRequest(requestBody, continuation);
    }


    //User Report Fraud
    public final Object UserReportFraud(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ReportFraudResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().ReportFraudRequest(requestBody, continuation);
    }

    //User Feedback
    public final Object UserFeedback(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<FeedbackResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().feedbackRequest(requestBody, continuation);
    }

    //User Notification
    public final Object userNotification(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<NoficationsResponse>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().notificationsRequest(requestBody, continuation);
    }


    //User Grievance Status
    public final Object GrievanceStatus(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<GrievanceStatusList>> continuation) {
        return RetrofitInstance.Companion.getJanaadharapi().GrievanceStatus(requestBody, continuation);
    }

    //BA Recent Transaction

    public final Object BARecentTransactionDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BARecentsTransModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().BARecentsTrans(requestBody, continuation);
    }
    //BA Bill Fetch

    public final Object BAFetchBillDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BABillFetchModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().BABillFetch(requestBody, continuation);
    }

    //BA Bill Payment

    public final Object BABillPaymentDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BABillPaymentModel>> continuation){
        // Forwards to BABillPayment. As with the other payment calls, a second invocation sends a
        // second request.
        return RetrofitInstance.Companion.getJanaadharapi().BABillPayment(requestBody, continuation);
    }

    //BA Email Reciept

    public final Object BAEmailReceiptDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BAEmailReceiptModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().BAEmailReceipt(requestBody, continuation);
    }


    //UPI Shared Intent Insert

    public final Object UpiSharedIntentInsert(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpiSharedIntentInsertLog>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().UpiSharedIntentInsert(requestBody, continuation);
    }

    //UPI Shared Intent Transaction Status

    public final Object UpiSharedIntentTransactionStatus(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpiSharedIntentOrderStatus>> continuation){
        // The API method is UpiOrderStatus, not a name matching this method, and the response is
        // UpiSharedIntentOrderStatus.
        return RetrofitInstance.Companion.getJanaadharapi().UpiOrderStatus(requestBody, continuation);
    }


    //SMS
    public final Object EmailSms(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<EmailSmsResponse>> continuation){
        // The response is EmailSmsResponse and the API method is getSms. Both are reached through
        // this single method.
        return RetrofitInstance.Companion.getJanaadharapi().getSms(requestBody, continuation);
    }
    //Login

    public final Object loginencrptUser(RequestBodies.RequestBody requestBody,
                                        Continuation<? super Response<LoginResponse>> continuation){
        // Forwards to the API's getLogin, not loginUser. loginUser below takes a different
        // argument type and returns a different model.
        return RetrofitInstance.Companion.getJanaadharapi().getLogin(requestBody, continuation);
    }
    /**
     * The only method taking a Unit instead of a RequestBodies.RequestBody. It returns
     * samplemodel, not LoginResponse, and forwards to the API's loginUser, a different method from
     * the getLogin used by loginencrptUser above.
     */
    public final Object loginUser(Unit unit,
                                  Continuation<? super Response<samplemodel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().loginUser(unit, continuation);
    }

    //Validate Login OTP
    public final Object userLoginOtp(RequestBodies.RequestBody requestBody,
                                     Continuation<? super Response<ValidateLoginOtpResponse>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().validateLoginOtp(requestBody, continuation);
    }
    /*-------------------------------------- Merchant Details--------------------------------------------------*/
    //Merchant Login

    public final Object MerchantResponse(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantLoginResponse>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().MerchantLoginData(requestBody, continuation);
    }

    //Merchant Statement List

    public final Object merchantListSatementResponse(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantListResponse>> continuation){
        // Despite the "Statement" in the name, the response is MerchantListResponse from
        // Model.Dranoto, and the API method is MerchantListData.
        return RetrofitInstance.Companion.getJanaadharapi().MerchantListData(requestBody, continuation);
    }

    /**
     * Returns MerchantPassWordChangeModel from Merchant.Model.Dranoto and forwards to
     * GetMPasswordChange.
     */
    public final Object getMPasswordChange(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantPassWordChangeModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().GetMPasswordChange(requestBody, continuation);
    }

    /**
     * Placed under the merchant heading, yet this and the closure calls below use Model.Profile
     * types (WalletClosureModel here). It forwards to UserClosureBankAccountDetails.
     */
    public final Object getUserAccountDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletClosureModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().UserClosureBankAccountDetails(requestBody, continuation);
    }




    /**
     * Forwards to ClosureReqInsertDetails and returns WalletClosureInsertModel from Model.Profile.
     */
    public final Object getInsertClosureDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletClosureInsertModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().ClosureReqInsertDetails(requestBody, continuation);
    }

    //Account Closure Resend OTP

    public final Object AccountClosureResendOTP(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ClosureReqResendOTP>> continuation){
            // Forwards to getClosureResendOTP. No sequencing with the insert or validate calls is
            // enforced here, so any call order is the caller's responsibility.
            return RetrofitInstance.Companion.getJanaadharapi().getClosureResendOTP(requestBody, continuation);
    }

    //Account Closure Validate OTP

    public final Object ValidateAccountClosureOTP(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ClosureReqOTPValidateModel>> continuation){
        // Forwards to getClosureValidateOTP. Nothing here links this to a preceding insert or
        // resend call.
        return RetrofitInstance.Companion.getJanaadharapi().getClosureValidateOTP(requestBody, continuation);
    }

    /**
     * Uses CouponDetailsResponse from Merchant.Model.Dranoto and forwards to GetCouponDetails.
     */
    public final Object getCouponDeatils(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<CouponDetailsResponse>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().GetCouponDetails(requestBody, continuation);
    }

    /**
     * Uses VendorDetailsModel from Model.MerchantPay, not a Merchant model, and forwards to
     * GetVendorDetails.
     */
    public final Object getVendorDeatils(
            RequestBodies.RequestBody requestBody,
           Continuation<? super Response<VendorDetailsModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().GetVendorDetails(requestBody, continuation);
    }

    /**
     * DranotoListResponse comes from Model.dranoTo with a lowercase e. That is a separate
     * package from the Model.Dranoto used by merchantListSatementResponse, and imports must keep
     * the two apart.
     */
    public final Object VoucherList(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<DranotoListResponse>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().voucherList(requestBody, continuation);
    }

    /**
     * Uses VendorPaymentModel from Model.MerchantPay and forwards to GetVendorPayment. A repeated
     * call is sent again.
     */
    public final Object getVendorPayment(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<VendorPaymentModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().GetVendorPayment(requestBody, continuation);
    }
    /**
     * The method has the same name as its response type. Java keeps method and type names apart,
     * so MerchantDetailsResponse in the generic argument still means the imported model class.
     */
    public final Object MerchantDetailsResponse(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantDetailsResponse>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().MerchantDetailsData(requestBody, continuation);
    }

    //Merchant Payment Summary
    public final Object MerchantPaySummary(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantPaymentSummary>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().paymentSummaryMerchant(requestBody, continuation);
    }

    //Merchant Payment Details
    public final Object MerchantPaymentDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantPaymentDetails>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().paymentDetailsMerchant(requestBody, continuation);
    }

    /**
     * Method and response type are both named RecentTransactionDetails. The response type is the
     * one imported from Merchant.Model.Home, and the API method called is
     * recentTransactionDetails.
     */
    public final Object RecentTransactionDetails(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<RecentTransactionDetails>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().recentTransactionDetails(requestBody, continuation);
    }

    //Coupon Redemtion
    public final Object CouponRedemition(
            RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantCouponRedemResponse>> continuation){
        // Forwards to RedemCoupon and returns MerchantCouponRedemResponse.
        return RetrofitInstance.Companion.getJanaadharapi().RedemCoupon(requestBody, continuation);
    }

    /*-------------------------------------- Manage RUPAY CARD--------------------------------------------------*/

    public final Object  Rupay3DESEncryption(RequestBodies.RequestBody requestBody,
                                             Continuation<? super Response<Rupay3DESResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayEncryption3DES(requestBody, continuation);
    }

    /**
     * Takes and returns the same types as Rupay3DESEncryption but forwards to RupayEncryption3DES1
     * instead of RupayEncryption3DES. The trailing 1 is the only thing telling the two apart, so
     * the compiler cannot catch a call to the wrong one.
     */
    public final Object  Rupay3DESEncryption1(RequestBodies.RequestBody requestBody,
                                              Continuation<? super Response<Rupay3DESResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayEncryption3DES1(requestBody, continuation);
    }

    public final Object  RupayCardGeneration(RequestBodies.RequestBody requestBody,
                                             Continuation<? super Response<RupayCardGenerationResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayCardGeneration(requestBody, continuation);
    }

    public final Object  RupayPermanentBlock(RequestBodies.RequestBody requestBody,
                                             Continuation<? super Response<RupayBlockPermanentResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayPermanentBlock(requestBody, continuation);
    }

    public final Object  RupayUnblockCard(RequestBodies.RequestBody requestBody,
                                      Continuation<? super Response<RupayUnblockCardModel>> continuation){
        // The API method name reverses the word order: UnblockRupayCard.
        return RetrofitInstance.Companion.getJanaadharapi().UnblockRupayCard(requestBody, continuation);
    }

    public final Object  RupayChangePIN(RequestBodies.RequestBody requestBody,
                                        Continuation<? super Response<RupayChangePINResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayChangePIN(requestBody, continuation);
    }

    public final Object  RupayForgotPIN(RequestBodies.RequestBody requestBody,
                                        Continuation<? super Response<RupayForgotPINResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayForgotPIN(requestBody, continuation);
    }

    public final Object  RupayGenerateCardPIN(RequestBodies.RequestBody requestBody,
                                              Continuation<? super Response<RupayGeneratePINResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayGenerateCardPIN(requestBody, continuation);
    }

    public final Object  RupayGetCardStatus(RequestBodies.RequestBody requestBody,
                                            Continuation<? super Response<getCardStausResponseModel>> continuation){
        // Forwards to RupayGetCardStausRequest. The response class name starts lowercase:
        // getCardStausResponseModel.
        return RetrofitInstance.Companion.getJanaadharapi().RupayGetCardStausRequest(requestBody, continuation);
    }

    public final Object  PhysicalRupayCardStatus(RequestBodies.RequestBody requestBody,
                                                 Continuation<? super Response<RupayPhysicalCardStatusModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayPhysicalCardStatus(requestBody, continuation);
    }

    public final Object  RupayViewCard(RequestBodies.RequestBody requestBody,
                                       Continuation<? super Response<RupayViewCardModel>> continuation){
        // Forwards to ViewRupayOriginalCard, whose name differs from this method's.
        return RetrofitInstance.Companion.getJanaadharapi().ViewRupayOriginalCard(requestBody, continuation);
    }

    public final Object  RupayUpdateChannelStatus(RequestBodies.RequestBody requestBody,
                                             Continuation<? super Response<RupayUpdateChannelStatusResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayUpdateChannelStatus(requestBody, continuation);
    }

    public final Object  RupayPhysicalCard(RequestBodies.RequestBody requestBody,
                                                Continuation<? super Response<RupayApplyPhysicalCardModel>> continuation){
        // Forwards to ApplyRupayPhyscialCard and returns RupayApplyPhysicalCardModel.
        return RetrofitInstance.Companion.getJanaadharapi().ApplyRupayPhyscialCard(requestBody, continuation);
    }

    public final Object  RupayVerifySecurity(RequestBodies.RequestBody requestBody,
                                              Continuation<? super Response<RupayVerifySecurityResponseModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayVerifySecurity(requestBody, continuation);
    }

    public final Object RupayUpdateLimits(RequestBodies.RequestBody requestBody,
                                      Continuation<? super Response<RupayUpdateLimitsResponseModel>> continuation){
        // Forwards to RupayLimitsUpdate, with the words in a different order from this method's
        // name.
        return RetrofitInstance.Companion.getJanaadharapi().RupayLimitsUpdate(requestBody, continuation);
    }

    public final Object RupayUpdateAddress(RequestBodies.RequestBody requestBody,
                                      Continuation<? super Response<RupayUpdateAddressModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayUpdateAddress(requestBody, continuation);
    }

    /**
     * Method name, response type and API method name are all RupaySaveAddressModel. In the type
     * argument the name resolves to the imported class, not to this method.
     */
    public final Object RupaySaveAddressModel(RequestBodies.RequestBody requestBody,
                                      Continuation<? super Response<RupaySaveAddressModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupaySaveAddressModel(requestBody, continuation);
    }

    public final Object RupayTransactionHistory(RequestBodies.RequestBody requestBody,
                                                   Continuation<? super Response<RupayTransactionHistoryModel>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().RupayTransactionHistory(requestBody, continuation);
    }

    /*-----Altenor---*/

    public final Object AltenorElectricityFetchBill(RequestBodies.RequestBody requestBody,
                                                Continuation<? super Response<AltenorElectricityBillFetch>> continuation){
        // Forwards to ElectricityBillFetch and returns AltenorElectricityBillFetch.
        return RetrofitInstance.Companion.getJanaadharapi().ElectricityBillFetch(requestBody, continuation);
    }



    public final Object AltenorElectricityPayment(RequestBodies.RequestBody requestBody,
                                               Continuation<? super Response<AltenorElectricityBillPaymentResponse>> continuation){
        // Forwards to payElectricityBill. It is a separate API method from the fetch above, and
        // nothing here requires a fetch to have run first.
        return RetrofitInstance.Companion.getJanaadharapi().payElectricityBill(requestBody, continuation);
    }





    public final Object AltenorWaterBillFetch(RequestBodies.RequestBody requestBody,
                                                   Continuation<? super Response<AltenorWaterBillFetch>> continuation){
        // Method and response type share the name AltenorWaterBillFetch. The API method is
        // WaterBillFetch.
        return RetrofitInstance.Companion.getJanaadharapi().WaterBillFetch(requestBody, continuation);
    }



    public final Object AltenorWaterPayment(RequestBodies.RequestBody requestBody,
                                                 Continuation<? super Response<AltenorWaterBillPaymentResponse>> continuation){
        // Forwards to payWaterBill. As with electricity, fetch and payment are independent calls
        // at this level.
        return RetrofitInstance.Companion.getJanaadharapi().payWaterBill(requestBody, continuation);
    }


    /*-------VCIP---------*/

    public final Object VCIPinsert(RequestBodies.RequestBody requestBody,
                                           Continuation<? super Response<VcipCalenderResponse>> continuation){
        // Returns VcipCalenderResponse, the same type as VCIPgetCalendar, but forwards to
        // InsertVcip. Code reading the result cannot tell from the type which request produced it.
        return RetrofitInstance.Companion.getJanaadharapi().InsertVcip(requestBody, continuation);
    }



    public final Object VCIPBlockSlot(RequestBodies.RequestBody requestBody,
                                      Continuation<? super Response<VcipBlockSlot>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().VcipBlockSlotRequest(requestBody, continuation);
    }


    public final Object VCIPgetCalendar(RequestBodies.RequestBody requestBody,
                                      Continuation<? super Response<VcipCalenderResponse>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().VcipGetCalendarRequest(requestBody, continuation);
    }

    public final Object VCIPgetStatement(RequestBodies.RequestBody requestBody,
                                      Continuation<? super Response<VcipGetStatementResponse>> continuation){
        return RetrofitInstance.Companion.getJanaadharapi().vcipGetStatement(requestBody, continuation);
    }

}
