/*
 * Gives view models one suspend entry point per server operation, covering registration and OTPs,
 * wallet and bank transfers, bill payments, merchant vouchers, card management and VCIP
 * scheduling. Each takes a RequestBodies.RequestBody and returns the retrofit2.Response unchanged.
 * The bodies are built upstream: VoucherRedemption, for example, encrypts its JSON payload and
 * session key and wraps them before handing them to a view model constructed with a fresh
 * AppRepository. No status check happens here, so callers must test isSuccessful before trusting
 * body(), which can be null. Every method except loginUser applies !! to its argument, so a null
 * body throws NullPointerException before the API method is invoked.
 */
package com.ta.jaws.Network

import com.ta.jaws.Merchant.Model.Dranoto.CouponDetailsResponse
import com.ta.jaws.Merchant.Model.Dranoto.MerchantCouponRedemResponse
import com.ta.jaws.Merchant.Model.Dranoto.MerchantPassWordChangeModel
import com.ta.jaws.Merchant.Model.Home.RecentTransactionDetails
import com.ta.jaws.Merchant.Model.Login.MerchantDetailsResponse
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentDetails
import com.ta.jaws.Merchant.Model.Reports.MerchantPaymentSummary
import com.ta.jaws.Model.RendaVan.BankTransferRecentsResponse
import com.ta.jaws.Model.RendaVan.BankTransferResponse
import com.ta.jaws.Model.RendaVan.ImpsChargesResponse
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponse
import com.ta.jaws.Model.WeldaVia.BABillFetchModel
import com.ta.jaws.Model.WeldaVia.BABillPaymentModel
import com.ta.jaws.Model.WeldaVia.BAEmailReceiptModel
import com.ta.jaws.Model.WeldaVia.BARecentsTransModel
import com.ta.jaws.Model.Altenor.AltenorElectricityBillFetch
import com.ta.jaws.Model.Altenor.AltenorElectricityBillPaymentResponse
import com.ta.jaws.Model.Altenor.AltenorWaterBillFetch
import com.ta.jaws.Model.Altenor.AltenorWaterBillPaymentResponse
import com.ta.jaws.Model.Dranoto.MerchantListResponse
import com.ta.jaws.Model.Grievance.GrievanceStatusList
import com.ta.jaws.Model.Home.BalancEnquiryResponse
import com.ta.jaws.Model.Home.NoficationsResponse
import com.ta.jaws.Model.Home.UserLogoutResponse
import com.ta.jaws.Model.Home.ViewProfileResponse
import com.ta.jaws.Model.Home.WalletStatementResponse
import com.ta.jaws.Model.LoadMoney.FundingLimitResponse
import com.ta.jaws.Model.LoadMoney.InsertWalletCreditResponse
import com.ta.jaws.Model.LoadMoney.RPPencrptResponse
import com.ta.jaws.Model.LoadMoney.UpiSharedIntentInsertLog
import com.ta.jaws.Model.LoadMoney.UpiSharedIntentOrderStatus
import com.ta.jaws.Model.Login.EmailSmsResponse
import com.ta.jaws.Model.Login.LoginResponse
import com.ta.jaws.Model.Login.MerchantLoginResponse
import com.ta.jaws.Model.Login.ResendOtpResponse
import com.ta.jaws.Model.Login.ValidateLoginOtpResponse
import com.ta.jaws.Model.Login.samplemodel
import com.ta.jaws.Model.MerchantPay.VendorDetailsModel
import com.ta.jaws.Model.MerchantPay.VendorPaymentModel
import com.ta.jaws.Model.MiniStatement.FeedbackResponse
import com.ta.jaws.Model.MiniStatement.ReportFraudResponse
import com.ta.jaws.Model.Profile.ClosureReqOTPValidateModel
import com.ta.jaws.Model.Profile.ClosureReqResendOTP
import com.ta.jaws.Model.Profile.UpdateBankDetailsResponse
import com.ta.jaws.Model.Profile.UpdateUserProfileResponse
import com.ta.jaws.Model.Profile.WalletClosureInsertModel
import com.ta.jaws.Model.Profile.WalletClosureModel
import com.ta.jaws.Model.Registration.GenerateAadhaarTokenResponse
import com.ta.jaws.Model.Registration.GenerateJanaadharOtpResponse
import com.ta.jaws.Model.Registration.GenerateOtpResponse
import com.ta.jaws.Model.Registration.ManageTPINResponse
import com.ta.jaws.Model.Registration.PanVerificationResponse
import com.ta.jaws.Model.Registration.RegistationResponse
import com.ta.jaws.Model.Registration.VaildateOtpResponse
import com.ta.jaws.Model.Registration.ValiadteJanaadhaatOtpResponse
import com.ta.jaws.Model.Rupay.Rupay3DESResponseModel
import com.ta.jaws.Model.Rupay.RupayApplyPhysicalCardModel
import com.ta.jaws.Model.Rupay.RupayBlockPermanentResponseModel
import com.ta.jaws.Model.Rupay.RupayCardGenerationResponseModel
import com.ta.jaws.Model.Rupay.RupayChangePINResponseModel
import com.ta.jaws.Model.Rupay.RupayForgotPINResponseModel
import com.ta.jaws.Model.Rupay.RupayGeneratePINResponseModel
import com.ta.jaws.Model.Rupay.RupayPhysicalCardStatusModel
import com.ta.jaws.Model.Rupay.RupaySaveAddressModel
import com.ta.jaws.Model.Rupay.RupayTransactionHistoryModel
import com.ta.jaws.Model.Rupay.RupayUnblockCardModel
import com.ta.jaws.Model.Rupay.RupayUpdateAddressModel
import com.ta.jaws.Model.Rupay.RupayUpdateChannelStatusResponseModel
import com.ta.jaws.Model.Rupay.RupayUpdateLimitsResponseModel
import com.ta.jaws.Model.Rupay.RupayVerifySecurityResponseModel
import com.ta.jaws.Model.Rupay.RupayViewCardModel
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Model.Splash.VersionCheckResponse
import com.ta.jaws.Model.UPIService.UPIIDValidate
import com.ta.jaws.Model.UPIService.UPIPayResponseModel
import com.ta.jaws.Model.VCIP.VcipBlockSlot
import com.ta.jaws.Model.VCIP.VcipCalenderResponse
import com.ta.jaws.Model.VCIP.VcipGetStatementResponse
import com.ta.jaws.Model.WalletFT.BeneficaryWalletStatusResponse
import com.ta.jaws.Model.WalletFT.WalletTransferBeneficaryResponse
import com.ta.jaws.Model.WalletFT.WalletTransferResponse
import com.ta.jaws.Model.dranoTo.DranotoListResponse


import fd.RegisterResponse


import app.auth.ServerResponse

import retrofit2.Response

/**
 * Stateless pass-through to the API object from RetrofitInstance.Companion.getJanaadharapi().
 * Every method forwards its arguments unchanged and returns that call's result as is. Nothing here
 * validates, transforms, caches, retries or de-duplicates, so each invocation issues its own
 * request, and null or malformed input reaches the API layer untouched. Each method's Response
 * type parameter must stay compatible with the API method it forwards to, or the call won't
 * compile.
 */
class AppRepository {


    /**
     * The class holds no fields, so every instance behaves the same and instances can be created
     * freely.
     */

    //Version Check
    suspend fun VersionCheck(request: RequestBodies.RequestBody?): Response<VersionCheckResponse> {
        // The API object is fetched on every call rather than kept in a field, so whatever
        // getJanaadharapi() returns at call time is used. The Response is returned as it
        // comes back.
        return RetrofitInstance.janaadharapi.JAWVersionCheck(request!!)
    }


    //Register Check
    suspend fun RegistrationCheck(requestBody: RequestBodies.RequestBody?): Response<RegisterResponse> {
        // The response type is RegisterResponse from package fd, not from Model.Registration like
        // the neighbouring registration calls, so callers import it from there.
        return RetrofitInstance.janaadharapi.RegisterCheckResponse(requestBody!!)
    }

    //Register Detail
    suspend fun RegistrationDetail(requestBody: RequestBodies.RequestBody?): Response<ServerResponse> {
        // The only method typed on app.auth.ServerResponse. Code handling this result works with
        // that type rather than a Model.Registration class.
        return RetrofitInstance.janaadharapi.RegisterDetailResponse(requestBody!!)
    }

    //Generate OTP
    suspend fun GenerateUserOtp(requestBody: RequestBodies.RequestBody?): Response<GenerateOtpResponse> {
        // Forwards to generateOtpRequest. It and VaildateUserOtp share no state here, so whatever
        // the validation needs must travel in the body the caller builds.
        return RetrofitInstance.janaadharapi.generateOtpRequest(requestBody!!)
    }
    //Validate OTP
    suspend fun VaildateUserOtp(requestBody: RequestBodies.RequestBody?): Response<VaildateOtpResponse> {
        // The method and response type are spelled Vaildate while the API method is
        // validateOtpRequest, so a search for either spelling alone misses the other.
        return RetrofitInstance.janaadharapi.validateOtpRequest(requestBody!!)
    }

    //Manage Tpin
    suspend fun TpinManagement(requestBody: RequestBodies.RequestBody?): Response<ManageTPINResponse> {
        // Forwards to manageTpinRequest and returns its ManageTPINResponse unexamined.
        return RetrofitInstance.janaadharapi.manageTpinRequest(requestBody!!)
    }

    //Change Tpin
    suspend fun ChangeTpinManagement(requestBody: RequestBodies.RequestBody?): Response<ManageTPINResponse> {
        // Shares ManageTPINResponse with TpinManagement but forwards to changeTpinRequest, not
        // manageTpinRequest. Matching types do not make the two interchangeable.
        return RetrofitInstance.janaadharapi.changeTpinRequest(requestBody!!)
    }

    //Generate Aadhaar token
    suspend fun AadhaarToken(requestBody: RequestBodies.RequestBody?): Response<GenerateAadhaarTokenResponse> {
        // Forwards to AadhaarTokenRequest and returns GenerateAadhaarTokenResponse. The
        // registration OTP calls below use separate API methods and share nothing with it here.
        return RetrofitInstance.janaadharapi.AadhaarTokenRequest(requestBody!!)
    }

    //Generate Jan aadhaar otp
    suspend fun userGenerateJanAadhaarOtp(requestBody: RequestBodies.RequestBody?): Response<GenerateJanaadharOtpResponse> {
        // The API method spells the name generateJanAadharOTP, one letter short of this method's
        // JanAadhaar.
        return RetrofitInstance.janaadharapi.generateJanAadharOTP(requestBody!!)
    }


    //User Validate Jan Aadhaar otp
    suspend fun ValidateUserJanAadhaarOtp(requestBody: RequestBodies.RequestBody?): Response<ValiadteJanaadhaatOtpResponse> {
        // Forwards to validateJanAadhaarOtpRequest. The response class is spelled
        // ValiadteJanaadhaatOtpResponse, and imports must match that spelling exactly.
        return RetrofitInstance.janaadharapi.validateJanAadhaarOtpRequest(requestBody!!)
    }

    //User Registration
    suspend fun UsersRegistation(requestBody: RequestBodies.RequestBody?): Response<RegistationResponse> {
        // Forwards to UserRegisationRequest. Its RegistationResponse is a different type from the
        // RegisterResponse and ServerResponse returned by the two registration calls above.
        return RetrofitInstance.janaadharapi.UserRegisationRequest(requestBody!!)
    }

    //Wallet Statement report
    suspend fun userWalletSatement(requestBody: RequestBodies.RequestBody?): Response<WalletStatementResponse> {
        // Forwards to walletStatementRequest. WalletStatementResponse lives in Model.Home, not
        // with the Model.MiniStatement classes.
        return RetrofitInstance.janaadharapi.walletStatementRequest(requestBody!!)
    }
    //Pan Verification
    suspend fun panVerifcation(requestBody: RequestBodies.RequestBody?): Response<PanVerificationResponse> {
        // Forwards to PanVerificationRequest and hands back PanVerificationResponse unchecked;
        // callers read isSuccessful and body() themselves.
        return RetrofitInstance.janaadharapi.PanVerificationRequest(requestBody!!)
    }

    //User Balance
    suspend fun balanceEnquiry(requestBody: RequestBodies.RequestBody?): Response<BalancEnquiryResponse> {
        // Forwards to BalanceEnquiryRequest. The response class is spelled BalancEnquiryResponse,
        // without the final e of Balance.
        return RetrofitInstance.janaadharapi.BalanceEnquiryRequest(requestBody!!)
    }

    //User Logout
    suspend fun logoutUser(requestBody: RequestBodies.RequestBody?): Response<UserLogoutResponse> {
        // Forwards to UserLogoutRequest. This class clears nothing locally, so any session state
        // the app keeps is left for the caller to handle.
        return RetrofitInstance.janaadharapi.UserLogoutRequest(requestBody!!)
    }

    //Upi Pay Request
    suspend fun UPIPayRequest(requestBody: RequestBodies.RequestBody?): Response<UPIPayResponseModel> {
        // The Java method and the API method share the name UPIPayRequest. Every call is
        // forwarded, including repeats.
        return RetrofitInstance.janaadharapi.UPIPayRequest(requestBody!!)
    }

    //UPI Validate Request
    suspend fun UPIVpaValidate(requestBody: RequestBodies.RequestBody?): Response<UPIIDValidate> {
        // Forwards to UPIValidateVPARequest and returns UPIIDValidate. UPIPayRequest above does
        // not call it first, so validating before paying is up to the caller.
        return RetrofitInstance.janaadharapi.UPIValidateVPARequest(requestBody!!)
    }

    // FundingLimitRespons
    suspend fun FundingLimit(requestBody: RequestBodies.RequestBody?): Response<FundingLimitResponse> {
        // Forwards to UserFundingLimits and returns FundingLimitResponse from Model.LoadMoney, the
        // same package as the wallet credit and RPP calls below.
        return RetrofitInstance.janaadharapi.UserFundingLimits(requestBody!!)
    }

    //FundingLimit New
    suspend fun FundingLimitNew(requestBody: RequestBodies.RequestBody?): Response<FundingLimitResponse> {
        // Same request and FundingLimitResponse types as FundingLimit, but it forwards to
        // UserFundingLimitsNew rather than UserFundingLimits. Swapping the two compiles silently.
        return RetrofitInstance.janaadharapi.UserFundingLimitsNew(requestBody!!)
    }

    // Insert Wallet Credit Request
    suspend fun InsertWalletCredit(requestBody: RequestBodies.RequestBody?): Response<InsertWalletCreditResponse> {
        // Forwards to InserWalletCreditRequest, spelled without the t. Each call is its own credit
        // request, and nothing here stops a repeat.
        return RetrofitInstance.janaadharapi.InserWalletCreditRequest(requestBody!!)
    }

    // Usr Bank Beneficary Details
    suspend fun BankBeneficaryList(requestBody: RequestBodies.RequestBody?): Response<WalletBankBenefiacryResponse> {
        // Forwards to BankBeneficaryListRequest. The response is WalletBankBenefiacryResponse from
        // Model.RendaVan, spelled differently from the method name.
        return RetrofitInstance.janaadharapi.BankBeneficaryListRequest(requestBody!!)
    }

    // IMPs Charges
    suspend fun ImpsCharges(requestBody: RequestBodies.RequestBody?): Response<ImpsChargesResponse> {
        // Forwards to ImpsChargesRequest. Nothing carries the charges it returns into
        // BankImpsTransfer, so any link between a charge quote and a transfer lives in the bodies
        // the caller builds.
        return RetrofitInstance.janaadharapi.ImpsChargesRequest(requestBody!!)
    }

    // Bank IMPs Transfer
    suspend fun BankImpsTransfer(requestBody: RequestBodies.RequestBody?): Response<BankTransferResponse> {
        // Each call sends a new transfer request. Nothing in this class suppresses a repeated
        // call, so a second invocation reaches the server as a second request.
        return RetrofitInstance.janaadharapi.BankTransferRequest(requestBody!!)
    }

    // IMPs Recents List
    suspend fun BankImpsRecents(requestBody: RequestBodies.RequestBody?): Response<BankTransferRecentsResponse> {
        // Forwards to BankTransferRecentsRequest and returns BankTransferRecentsResponse. The
        // method name says Imps where the API method and the type say BankTransfer.
        return RetrofitInstance.janaadharapi.BankTransferRecentsRequest(requestBody!!)
    }

    // Wallet Transfer Beneficary
    suspend fun WalletFundTransferBeneficary(requestBody: RequestBodies.RequestBody?): Response<WalletTransferBeneficaryResponse> {
        // Forwards to WalletTransferBeneficaryRequest. It and WalletFundTransfer below are
        // independent calls, so this class does not require a beneficiary lookup before a
        // transfer.
        return RetrofitInstance.janaadharapi.WalletTransferBeneficaryRequest(requestBody!!)
    }

    // Wallet Fund Transfer
    suspend fun WalletFundTransfer(requestBody: RequestBodies.RequestBody?): Response<WalletTransferResponse> {
        // Each call sends its own WalletTransferRequest. A repeated invocation is not detected
        // here.
        return RetrofitInstance.janaadharapi.WalletTransferRequest(requestBody!!)
    }

    // Beneficary Wallet Status
    suspend fun BeneficaryKycStatus(requestBody: RequestBodies.RequestBody?): Response<BeneficaryWalletStatusResponse> {
        // The Java method and the API method share the name BeneficaryKycStatus, but the response
        // type is BeneficaryWalletStatusResponse.
        return RetrofitInstance.janaadharapi.BeneficaryKycStatus(requestBody!!)
    }

    // Edit User Profile
    suspend fun editUserProfile(requestBody: RequestBodies.RequestBody?): Response<UpdateUserProfileResponse> {
        // Forwards to updateProfileRequest. The edit returns UpdateUserProfileResponse from
        // Model.Profile, while viewUserProfile below returns ViewProfileResponse from Model.Home.
        return RetrofitInstance.janaadharapi.updateProfileRequest(requestBody!!)
    }

    // Update Bank Details
    suspend fun UpdateUserBankDetails(requestBody: RequestBodies.RequestBody?): Response<UpdateBankDetailsResponse> {
        // Forwards to UpdateBankDetailsRequest. Like the profile edit, each call sends a fresh
        // request with the body it is given.
        return RetrofitInstance.janaadharapi.UpdateBankDetailsRequest(requestBody!!)
    }

    // Load Money RppEncrpt
    suspend fun LoadMoneyRppEncrpt(requestBody: RequestBodies.RequestBody?): Response<RPPencrptResponse> {
        // Forwards to LoadMoneyRppEncrptRequest and returns RPPencrptResponse. The method name and
        // the API name share the Encrpt spelling.
        return RetrofitInstance.janaadharapi.LoadMoneyRppEncrptRequest(requestBody!!)
    }

    //View User Profile
    suspend fun viewUserProfile(requestBody: RequestBodies.RequestBody?): Response<ViewProfileResponse> {
        // Forwards to viewProfileRequest. The receiver is evaluated before the argument, so a null
        // body throws from !! after the API object is fetched but before any request is sent.
        return RetrofitInstance.janaadharapi.viewProfileRequest(requestBody!!)
    }

    //Resend User Otp

    suspend fun ResendUserOtp(requestBody: RequestBodies.RequestBody?): Response<ResendOtpResponse> {
        // Forwards to ResendOtpRequest. Account closure has its own resend,
        // AccountClosureResendOTP, which reaches a different API method.
        return RetrofitInstance.janaadharapi.ResendOtpRequest(requestBody!!)
    }


    //User Report Fraud
    suspend fun UserReportFraud(requestBody: RequestBodies.RequestBody?): Response<ReportFraudResponse> {
        // Forwards to ReportFraudRequest. ReportFraudResponse and the FeedbackResponse used below
        // both come from Model.MiniStatement.
        return RetrofitInstance.janaadharapi.ReportFraudRequest(requestBody!!)
    }

    //User Feedback
    suspend fun UserFeedback(requestBody: RequestBodies.RequestBody?): Response<FeedbackResponse> {
        // Forwards to feedbackRequest, which is lowercase unlike most of the API methods used
        // here.
        return RetrofitInstance.janaadharapi.feedbackRequest(requestBody!!)
    }

    //User Notification
    suspend fun userNotification(requestBody: RequestBodies.RequestBody?): Response<NoficationsResponse> {
        // Forwards to notificationsRequest. The response class is spelled NoficationsResponse.
        return RetrofitInstance.janaadharapi.notificationsRequest(requestBody!!)
    }


    //User Grievance Status
    suspend fun GrievanceStatus(requestBody: RequestBodies.RequestBody?): Response<GrievanceStatusList> {
        // The method and the API method share the name GrievanceStatus, and the result type is
        // GrievanceStatusList.
        return RetrofitInstance.janaadharapi.GrievanceStatus(requestBody!!)
    }

    //BA Recent Transaction

    suspend fun BARecentTransactionDetails(requestBody: RequestBodies.RequestBody?): Response<BARecentsTransModel> {
        // Forwards to BARecentsTrans and returns BARecentsTransModel from Model.WeldaVia, the
        // package of the bill calls below.
        return RetrofitInstance.janaadharapi.BARecentsTrans(requestBody!!)
    }
    //BA Bill Fetch

    suspend fun BAFetchBillDetails(requestBody: RequestBodies.RequestBody?): Response<BABillFetchModel> {
        // Forwards to BABillFetch. Fetched bill data reaches BABillPaymentDetails only through the
        // body the caller builds, because nothing here links the two.
        return RetrofitInstance.janaadharapi.BABillFetch(requestBody!!)
    }

    //BA Bill Payment

    suspend fun BABillPaymentDetails(requestBody: RequestBodies.RequestBody?): Response<BABillPaymentModel> {
        // Forwards to BABillPayment. As with the other payment calls, a second invocation sends a
        // second request.
        return RetrofitInstance.janaadharapi.BABillPayment(requestBody!!)
    }

    //BA Email Reciept

    suspend fun BAEmailReceiptDetails(requestBody: RequestBodies.RequestBody?): Response<BAEmailReceiptModel> {
        // Forwards to BAEmailReceipt. Each call sends its own request, so invoking it twice asks
        // twice.
        return RetrofitInstance.janaadharapi.BAEmailReceipt(requestBody!!)
    }


    //UPI Shared Intent Insert

    suspend fun UpiSharedIntentInsert(requestBody: RequestBodies.RequestBody?): Response<UpiSharedIntentInsertLog> {
        // The method and the API method are both UpiSharedIntentInsert. The result is
        // UpiSharedIntentInsertLog, while the status call below returns
        // UpiSharedIntentOrderStatus.
        return RetrofitInstance.janaadharapi.UpiSharedIntentInsert(requestBody!!)
    }

    //UPI Shared Intent Transaction Status

    suspend fun UpiSharedIntentTransactionStatus(requestBody: RequestBodies.RequestBody?): Response<UpiSharedIntentOrderStatus> {
        // The API method is UpiOrderStatus, not a name matching this method, and the response is
        // UpiSharedIntentOrderStatus.
        return RetrofitInstance.janaadharapi.UpiOrderStatus(requestBody!!)
    }


    //SMS
    suspend fun EmailSms(requestBody: RequestBodies.RequestBody?): Response<EmailSmsResponse> {
        // The response is EmailSmsResponse and the API method is getSms. Both are reached through
        // this single method.
        return RetrofitInstance.janaadharapi.getSms(requestBody!!)
    }
    //Login

    suspend fun loginencrptUser(requestBody: RequestBodies.RequestBody?): Response<LoginResponse> {
        // Forwards to the API's getLogin, not loginUser. loginUser below takes a different
        // argument type and returns a different model.
        return RetrofitInstance.janaadharapi.getLogin(requestBody!!)
    }
    /**
     * The only method taking a Unit instead of a RequestBodies.RequestBody. It returns
     * samplemodel, not LoginResponse, and forwards to the API's loginUser, a different method from
     * the getLogin used by loginencrptUser above.
     */
    suspend fun loginUser(unit: Unit): Response<samplemodel> {
        // The argument is a non-null Unit passed straight through, so this is the one method with
        // no !! and no NullPointerException path of its own.
        return RetrofitInstance.janaadharapi.loginUser(unit)
    }

    //Validate Login OTP
    suspend fun userLoginOtp(requestBody: RequestBodies.RequestBody?): Response<ValidateLoginOtpResponse> {
        // Forwards to validateLoginOtp. It is distinct from VaildateUserOtp and
        // ValidateUserJanAadhaarOtp, which reach other API methods and return other types.
        return RetrofitInstance.janaadharapi.validateLoginOtp(requestBody!!)
    }
    /*-------------------------------------- Merchant Details--------------------------------------------------*/
    //Merchant Login

    suspend fun MerchantResponse(requestBody: RequestBodies.RequestBody?): Response<MerchantLoginResponse> {
        // Forwards to MerchantLoginData. MerchantLoginResponse is imported from Model.Login,
        // alongside the user login models, not from Merchant.Model.Login.
        return RetrofitInstance.janaadharapi.MerchantLoginData(requestBody!!)
    }

    //Merchant Statement List

    suspend fun merchantListSatementResponse(requestBody: RequestBodies.RequestBody?): Response<MerchantListResponse> {
        // Despite the "Statement" in the name, the response is MerchantListResponse from
        // Model.Dranoto, and the API method is MerchantListData.
        return RetrofitInstance.janaadharapi.MerchantListData(requestBody!!)
    }

    /**
     * Returns MerchantPassWordChangeModel from Merchant.Model.Dranoto and forwards to
     * GetMPasswordChange.
     */
    suspend fun getMPasswordChange(requestBody: RequestBodies.RequestBody?): Response<MerchantPassWordChangeModel> {
        return RetrofitInstance.janaadharapi.GetMPasswordChange(requestBody!!)
    }

    /**
     * Placed under the merchant heading, yet this and the closure calls below use Model.Profile
     * types (WalletClosureModel here). It forwards to UserClosureBankAccountDetails.
     */
    suspend fun getUserAccountDetails(requestBody: RequestBodies.RequestBody?): Response<WalletClosureModel> {
        return RetrofitInstance.janaadharapi.UserClosureBankAccountDetails(requestBody!!)
    }




    /**
     * Forwards to ClosureReqInsertDetails and returns WalletClosureInsertModel from Model.Profile.
     */
    suspend fun getInsertClosureDetails(requestBody: RequestBodies.RequestBody?): Response<WalletClosureInsertModel> {
        return RetrofitInstance.janaadharapi.ClosureReqInsertDetails(requestBody!!)
    }

    //Account Closure Resend OTP

    suspend fun AccountClosureResendOTP(requestBody: RequestBodies.RequestBody?): Response<ClosureReqResendOTP> {
            // Forwards to getClosureResendOTP. No sequencing with the insert or validate calls is
            // enforced here, so any call order is the caller's responsibility.
            return RetrofitInstance.janaadharapi.getClosureResendOTP(requestBody!!)
    }

    //Account Closure Validate OTP

    suspend fun ValidateAccountClosureOTP(requestBody: RequestBodies.RequestBody?): Response<ClosureReqOTPValidateModel> {
        // Forwards to getClosureValidateOTP. Nothing here links this to a preceding insert or
        // resend call.
        return RetrofitInstance.janaadharapi.getClosureValidateOTP(requestBody!!)
    }

    /**
     * Uses CouponDetailsResponse from Merchant.Model.Dranoto and forwards to GetCouponDetails.
     */
    suspend fun getCouponDeatils(requestBody: RequestBodies.RequestBody?): Response<CouponDetailsResponse> {
        return RetrofitInstance.janaadharapi.GetCouponDetails(requestBody!!)
    }

    /**
     * Uses VendorDetailsModel from Model.MerchantPay, not a Merchant model, and forwards to
     * GetVendorDetails.
     */
    suspend fun getVendorDeatils(requestBody: RequestBodies.RequestBody?): Response<VendorDetailsModel> {
        return RetrofitInstance.janaadharapi.GetVendorDetails(requestBody!!)
    }

    /**
     * DranotoListResponse comes from Model.dranoTo with a lowercase e. That is a separate
     * package from the Model.Dranoto used by merchantListSatementResponse, and imports must keep
     * the two apart.
     */
    suspend fun VoucherList(requestBody: RequestBodies.RequestBody?): Response<DranotoListResponse> {
        return RetrofitInstance.janaadharapi.voucherList(requestBody!!)
    }

    /**
     * Uses VendorPaymentModel from Model.MerchantPay and forwards to GetVendorPayment. A repeated
     * call is sent again.
     */
    suspend fun getVendorPayment(requestBody: RequestBodies.RequestBody?): Response<VendorPaymentModel> {
        return RetrofitInstance.janaadharapi.GetVendorPayment(requestBody!!)
    }
    /**
     * The method has the same name as its response type. Java keeps method and type names apart,
     * so MerchantDetailsResponse in the generic argument still means the imported model class.
     */
    suspend fun MerchantDetailsResponse(requestBody: RequestBodies.RequestBody?): Response<MerchantDetailsResponse> {
        return RetrofitInstance.janaadharapi.MerchantDetailsData(requestBody!!)
    }

    //Merchant Payment Summary
    suspend fun MerchantPaySummary(requestBody: RequestBodies.RequestBody?): Response<MerchantPaymentSummary> {
        // Forwards to paymentSummaryMerchant. MerchantPaymentSummary comes from
        // Merchant.Model.Reports, like the details call below.
        return RetrofitInstance.janaadharapi.paymentSummaryMerchant(requestBody!!)
    }

    //Merchant Payment Details
    suspend fun MerchantPaymentDetails(requestBody: RequestBodies.RequestBody?): Response<MerchantPaymentDetails> {
        // Forwards to paymentDetailsMerchant. The method and the response type are both named
        // MerchantPaymentDetails; in the type argument the name means the imported class.
        return RetrofitInstance.janaadharapi.paymentDetailsMerchant(requestBody!!)
    }

    /**
     * Method and response type are both named RecentTransactionDetails. The response type is the
     * one imported from Merchant.Model.Home, and the API method called is
     * recentTransactionDetails.
     */
    suspend fun RecentTransactionDetails(requestBody: RequestBodies.RequestBody?): Response<RecentTransactionDetails> {
        return RetrofitInstance.janaadharapi.recentTransactionDetails(requestBody!!)
    }

    //Coupon Redemtion
    suspend fun CouponRedemition(requestBody: RequestBodies.RequestBody?): Response<MerchantCouponRedemResponse> {
        // Forwards to RedemCoupon and returns MerchantCouponRedemResponse.
        return RetrofitInstance.janaadharapi.RedemCoupon(requestBody!!)
    }

    /*-------------------------------------- Manage RUPAY CARD--------------------------------------------------*/

    suspend fun Rupay3DESEncryption(requestBody: RequestBodies.RequestBody?): Response<Rupay3DESResponseModel> {
        // Forwards to RupayEncryption3DES and returns Rupay3DESResponseModel. This class performs
        // no encryption of its own.
        return RetrofitInstance.janaadharapi.RupayEncryption3DES(requestBody!!)
    }

    /**
     * Takes and returns the same types as Rupay3DESEncryption but forwards to RupayEncryption3DES1
     * instead of RupayEncryption3DES. The trailing 1 is the only thing telling the two apart, so
     * the compiler cannot catch a call to the wrong one.
     */
    suspend fun Rupay3DESEncryption1(requestBody: RequestBodies.RequestBody?): Response<Rupay3DESResponseModel> {
        return RetrofitInstance.janaadharapi.RupayEncryption3DES1(requestBody!!)
    }

    /**
     * The method and the API method share the name RupayCardGeneration, and the result is
     * RupayCardGenerationResponseModel.
     */
    suspend fun RupayCardGeneration(requestBody: RequestBodies.RequestBody?): Response<RupayCardGenerationResponseModel> {
        return RetrofitInstance.janaadharapi.RupayCardGeneration(requestBody!!)
    }

    /**
     * Forwards to the same-named RupayPermanentBlock. The response type puts the words in a
     * different order: RupayBlockPermanentResponseModel.
     */
    suspend fun RupayPermanentBlock(requestBody: RequestBodies.RequestBody?): Response<RupayBlockPermanentResponseModel> {
        return RetrofitInstance.janaadharapi.RupayPermanentBlock(requestBody!!)
    }

    suspend fun RupayUnblockCard(requestBody: RequestBodies.RequestBody?): Response<RupayUnblockCardModel> {
        // The API method name reverses the word order: UnblockRupayCard.
        return RetrofitInstance.janaadharapi.UnblockRupayCard(requestBody!!)
    }

    /**
     * Forwards to RupayChangePIN. The three PIN calls here reach three separate API methods with
     * three response types, so one cannot stand in for another.
     */
    suspend fun RupayChangePIN(requestBody: RequestBodies.RequestBody?): Response<RupayChangePINResponseModel> {
        return RetrofitInstance.janaadharapi.RupayChangePIN(requestBody!!)
    }

    /**
     * Forwards to RupayForgotPIN and returns RupayForgotPINResponseModel.
     */
    suspend fun RupayForgotPIN(requestBody: RequestBodies.RequestBody?): Response<RupayForgotPINResponseModel> {
        return RetrofitInstance.janaadharapi.RupayForgotPIN(requestBody!!)
    }

    /**
     * Forwards to RupayGenerateCardPIN. The response type drops the word Card:
     * RupayGeneratePINResponseModel.
     */
    suspend fun RupayGenerateCardPIN(requestBody: RequestBodies.RequestBody?): Response<RupayGeneratePINResponseModel> {
        return RetrofitInstance.janaadharapi.RupayGenerateCardPIN(requestBody!!)
    }

    suspend fun RupayGetCardStatus(requestBody: RequestBodies.RequestBody?): Response<getCardStausResponseModel> {
        // Forwards to RupayGetCardStausRequest. The response class name starts lowercase:
        // getCardStausResponseModel.
        return RetrofitInstance.janaadharapi.RupayGetCardStausRequest(requestBody!!)
    }

    /**
     * Forwards to RupayPhysicalCardStatus. It and RupayGetCardStatus above return different
     * models, so their results cannot be swapped.
     */
    suspend fun PhysicalRupayCardStatus(requestBody: RequestBodies.RequestBody?): Response<RupayPhysicalCardStatusModel> {
        return RetrofitInstance.janaadharapi.RupayPhysicalCardStatus(requestBody!!)
    }

    suspend fun RupayViewCard(requestBody: RequestBodies.RequestBody?): Response<RupayViewCardModel> {
        // Forwards to ViewRupayOriginalCard, whose name differs from this method's.
        return RetrofitInstance.janaadharapi.ViewRupayOriginalCard(requestBody!!)
    }

    /**
     * Forwards to RupayUpdateChannelStatus and returns RupayUpdateChannelStatusResponseModel.
     */
    suspend fun RupayUpdateChannelStatus(requestBody: RequestBodies.RequestBody?): Response<RupayUpdateChannelStatusResponseModel> {
        return RetrofitInstance.janaadharapi.RupayUpdateChannelStatus(requestBody!!)
    }

    suspend fun RupayPhysicalCard(requestBody: RequestBodies.RequestBody?): Response<RupayApplyPhysicalCardModel> {
        // Forwards to ApplyRupayPhyscialCard and returns RupayApplyPhysicalCardModel.
        return RetrofitInstance.janaadharapi.ApplyRupayPhyscialCard(requestBody!!)
    }

    /**
     * Forwards to RupayVerifySecurity. This class keeps no record of the outcome, so no later
     * method here checks it.
     */
    suspend fun RupayVerifySecurity(requestBody: RequestBodies.RequestBody?): Response<RupayVerifySecurityResponseModel> {
        return RetrofitInstance.janaadharapi.RupayVerifySecurity(requestBody!!)
    }

    suspend fun RupayUpdateLimits(requestBody: RequestBodies.RequestBody?): Response<RupayUpdateLimitsResponseModel> {
        // Forwards to RupayLimitsUpdate, with the words in a different order from this method's
        // name.
        return RetrofitInstance.janaadharapi.RupayLimitsUpdate(requestBody!!)
    }

    /**
     * Forwards to RupayUpdateAddress and returns RupayUpdateAddressModel. RupaySaveAddressModel
     * below reaches a different API method.
     */
    suspend fun RupayUpdateAddress(requestBody: RequestBodies.RequestBody?): Response<RupayUpdateAddressModel> {
        return RetrofitInstance.janaadharapi.RupayUpdateAddress(requestBody!!)
    }

    /**
     * Method name, response type and API method name are all RupaySaveAddressModel. In the type
     * argument the name resolves to the imported class, not to this method.
     */
    suspend fun RupaySaveAddressModel(requestBody: RequestBodies.RequestBody?): Response<RupaySaveAddressModel> {
        return RetrofitInstance.janaadharapi.RupaySaveAddressModel(requestBody!!)
    }

    /**
     * Forwards to RupayTransactionHistory and returns RupayTransactionHistoryModel.
     */
    suspend fun RupayTransactionHistory(requestBody: RequestBodies.RequestBody?): Response<RupayTransactionHistoryModel> {
        return RetrofitInstance.janaadharapi.RupayTransactionHistory(requestBody!!)
    }

    /*-----Altenor---*/

    suspend fun AltenorElectricityFetchBill(requestBody: RequestBodies.RequestBody?): Response<AltenorElectricityBillFetch> {
        // Forwards to ElectricityBillFetch and returns AltenorElectricityBillFetch.
        return RetrofitInstance.janaadharapi.ElectricityBillFetch(requestBody!!)
    }



    /**
     * As with every method here, the Response comes back whether or not the status was 2xx, so a
     * caller must check isSuccessful before treating the bill as paid.
     */
    suspend fun AltenorElectricityPayment(requestBody: RequestBodies.RequestBody?): Response<AltenorElectricityBillPaymentResponse> {
        // Forwards to payElectricityBill. It is a separate API method from the fetch above, and
        // nothing here requires a fetch to have run first.
        return RetrofitInstance.janaadharapi.payElectricityBill(requestBody!!)
    }





    suspend fun AltenorWaterBillFetch(requestBody: RequestBodies.RequestBody?): Response<AltenorWaterBillFetch> {
        // Method and response type share the name AltenorWaterBillFetch. The API method is
        // WaterBillFetch.
        return RetrofitInstance.janaadharapi.WaterBillFetch(requestBody!!)
    }



    suspend fun AltenorWaterPayment(requestBody: RequestBodies.RequestBody?): Response<AltenorWaterBillPaymentResponse> {
        // Forwards to payWaterBill. As with electricity, fetch and payment are independent calls
        // at this level.
        return RetrofitInstance.janaadharapi.payWaterBill(requestBody!!)
    }


    /*-------VCIP---------*/

    suspend fun VCIPinsert(requestBody: RequestBodies.RequestBody?): Response<VcipCalenderResponse> {
        // Returns VcipCalenderResponse, the same type as VCIPgetCalendar, but forwards to
        // InsertVcip. Code reading the result cannot tell from the type which request produced it.
        return RetrofitInstance.janaadharapi.InsertVcip(requestBody!!)
    }



    /**
     * Forwards to VcipBlockSlotRequest. Nothing here ties a blocked slot to the calendar from
     * VCIPgetCalendar; the bodies carry whatever links them.
     */
    suspend fun VCIPBlockSlot(requestBody: RequestBodies.RequestBody?): Response<VcipBlockSlot> {
        return RetrofitInstance.janaadharapi.VcipBlockSlotRequest(requestBody!!)
    }


    /**
     * Forwards to VcipGetCalendarRequest. The type is spelled Calender while the method and the
     * API method say Calendar.
     */
    suspend fun VCIPgetCalendar(requestBody: RequestBodies.RequestBody?): Response<VcipCalenderResponse> {
        return RetrofitInstance.janaadharapi.VcipGetCalendarRequest(requestBody!!)
    }

    /**
     * Forwards to vcipGetStatement, which is lowercase unlike the other VCIP API methods, and
     * returns VcipGetStatementResponse.
     */
    suspend fun VCIPgetStatement(requestBody: RequestBodies.RequestBody?): Response<VcipGetStatementResponse> {
        return RetrofitInstance.janaadharapi.vcipGetStatement(requestBody!!)
    }

}
