/*
 * Declares the HTTP API as a Retrofit interface. Each suspend method POSTs one body to a fixed
 * relative path and returns the raw retrofit2.Response, with the reply decoded into a model chosen
 * per method. Apart from loginUser, which sends Unit, every call takes the same
 * RequestBodies.RequestBody envelope. What an endpoint does is therefore set by its path and by
 * what the caller puts into that body. Retrofit builds the implementation from these annotations
 * at runtime, the methods must be called from a coroutine, and the interface holds no state of its
 * own.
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
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each method returns Response<T> rather than T, so a non-2xx reply does not throw. Callers must
 * check isSuccessful and treat body() as possibly null, while network and conversion failures
 * still surface as exceptions from the suspend call. Several paths are declared more than once
 * with different reply models: ValidateOTP, TPIN_Management, Kotak_UPI_Payment,
 * Update_Current_Address, RupayEncryption3DES, Debit_Customer and Department_Schemes_VendorDetails
 * (three methods). For each, the body decides the server operation, and picking the method only
 * picks the model. Every path repeats the same client_id query literal, so changing it means
 * editing each annotation.
 */
interface RetrofitAPI {

    /**
     * Registration check. Unlike most methods here, the reply is read into RegisterResponse rather
     * than a model from the com.ta.jaws packages.
     */
    @POST("Jan_Aadhaar_eWallet_RegistrationCheck?client_id=YOUR_CLIENT_ID")
    suspend fun RegisterCheckResponse(
            @Body body: RequestBodies.RequestBody): Response<RegisterResponse>

    /**
     * Posts to the same SSO_Login path as getLogin, but with a Unit body and a samplemodel reply.
     * The two methods are not interchangeable: whichever one a caller uses decides how the same
     * endpoint's reply is decoded. Keep the request shapes consistent with the model each expects.
     */
    @POST("Jan_Aadhaar_eWallet_SSO_Login?client_id=YOUR_CLIENT_ID")
    suspend fun loginUser(
            @Body requestBody: Unit): Response<samplemodel>

    //Version check
    @POST("Jan_Aadhaar_eWallet_Version_Check?client_id=YOUR_CLIENT_ID")
    suspend fun JAWVersionCheck(
            @Body requestBody: RequestBodies.RequestBody): Response<VersionCheckResponse>

    //Reust for regestration
    @POST("Jan_Aadhaar_eWallet_Registration?client_id=YOUR_CLIENT_ID")
    suspend fun UserRegisationRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<RegistationResponse>

    //PAN verifcation Request
    @POST("Jan_Aadhaar_eWallet_PAN_Verification?client_id=YOUR_CLIENT_ID")
    suspend fun PanVerificationRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<PanVerificationResponse>

    //Reust for Password change
    @POST("JanAadhaar_eWallet_Portal_ChangePassword?client_id=YOUR_CLIENT_ID")
    suspend fun GetMPasswordChange(
            @Body requestBody: RequestBodies.RequestBody): Response<MerchantPassWordChangeModel>

    //Request for Aadhar auth
    @POST("Jan_Aadhaar_eWallet_GetAadhaarRefNumber?client_id=YOUR_CLIENT_ID")
    suspend fun AadhaarTokenRequest(
            @Body requestBodyHeader: RequestBodies.RequestBody): Response<GenerateAadhaarTokenResponse>

    //Login request / for generate otp
    @POST("Jan_Aadhaar_eWallet_GenerateOTP?client_id=YOUR_CLIENT_ID")
    suspend fun generateOtpRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<GenerateOtpResponse>

    //validate Otp API Req
    @POST("Jan_Aadhaar_eWallet_ValidateOTP?client_id=YOUR_CLIENT_ID")
    suspend fun validateOtpRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<VaildateOtpResponse>

    //Register valDate otp
    @POST("Jan_Aadhaar_eWallet_ValidateOTP?client_id=YOUR_CLIENT_ID")
    suspend fun RegisterDetailResponse(
            @Body requestBody: RequestBodies.RequestBody): Response<ServerResponse>

    //Login valDate otp
    @POST("Jan_Aadhaar_eWallet_Validate_Login_OTP?client_id=YOUR_CLIENT_ID")
    suspend fun validateLoginOtp(
            @Body requestBody: RequestBodies.RequestBody): Response<ValidateLoginOtpResponse>


    //Generate jana aadhaar otp
    @POST("Jan_Aadhaar_eWallet_Generate_JanAadhaar_OTP?client_id=YOUR_CLIENT_ID")
    suspend fun generateJanAadharOTP(
            @Body requestBody: RequestBodies.RequestBody): Response<GenerateJanaadharOtpResponse>

    //validate jana aadhaar otp
    @POST("Jan_Aadhaar_eWallet_Validate_JanAadhaar_OTP?client_id=YOUR_CLIENT_ID")
    suspend fun validateJanAadhaarOtpRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<ValiadteJanaadhaatOtpResponse>

    //resend otp request
    @POST("Jan_Aadhaar_eWallet_ResendOTP?client_id=YOUR_CLIENT_ID")
    suspend fun ResendOtpRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<ResendOtpResponse>

    //requst for wallet manage TPIN
    @POST("Jan_Aadhaar_eWallet_TPIN_Management?client_id=YOUR_CLIENT_ID")
    suspend fun manageTpinRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<ManageTPINResponse>

    //requst for wallet change TPIN
    @POST("Jan_Aadhaar_eWallet_TPIN_Management?client_id=YOUR_CLIENT_ID")
    suspend fun changeTpinRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<ManageTPINResponse>

    //request for wallet user profile
    @POST("Jan_Aadhaar_eWallet_ViewProfile?client_id=YOUR_CLIENT_ID")
    suspend fun viewProfileRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<ViewProfileResponse>

    //update profile request
    @POST("Jan_Aadhaar_eWallet_UpdateProfile?client_id=YOUR_CLIENT_ID")
    suspend fun updateProfileRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<UpdateUserProfileResponse>

    //update bank detail requst
    @POST("Jan_Aadhaar_eWallet_Customer_UpdateBankDetails?client_id=YOUR_CLIENT_ID")
    suspend fun UpdateBankDetailsRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<UpdateBankDetailsResponse>

    //User Loget request
    @POST("Jan_Aadhaar_eWallet_Logout?client_id=YOUR_CLIENT_ID")
    suspend fun UserLogoutRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<UserLogoutResponse>

    //mini Statment
    @POST("Jan_Aadhaar_eWallet_Statement?client_id=YOUR_CLIENT_ID")
    suspend fun walletStatementRequest(
            @Body requestBodyHeader: RequestBodies.RequestBody): Response<WalletStatementResponse>

    //request for Balance Enquiry
    @POST("Jan_Aadhaar_eWallet_Balance_Enquiry?client_id=YOUR_CLIENT_ID")
    suspend fun BalanceEnquiryRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<BalancEnquiryResponse>

    //insert wallet credit request
    @POST("Jan_Aadhaar_eWallet_Credit?client_id=YOUR_CLIENT_ID")
    suspend fun InserWalletCreditRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<InsertWalletCreditResponse>

    //review request
    @POST("Jan_Aadhaar_eWallet_Feedback?client_id=YOUR_CLIENT_ID")
    suspend fun feedbackRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<FeedbackResponse>

    //Raise Grievance
    @POST("Jan_Aadhaar_eWallet_GrevienceCPFIRDatainsert?client_id=YOUR_CLIENT_ID")
    suspend fun ReportFraudRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<ReportFraudResponse>

    //Wallet Transfer Beneficary request
    @POST("Jan_Aadhaar_eWallet_Recent_FundtransferList?client_id=YOUR_CLIENT_ID")
    suspend fun WalletTransferBeneficaryRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<WalletTransferBeneficaryResponse>

    //Wallet Transfer request
    @POST("Jan_Aadhaar_eWallet_FundTransfer?client_id=YOUR_CLIENT_ID")
    suspend fun WalletTransferRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<WalletTransferResponse>

    //Beneficary KYC status request
    @POST("Jan_Aadhaar_eWallet_GetKYCStatus?client_id=YOUR_CLIENT_ID")
    suspend fun BeneficaryKycStatus(
            @Body requestBody: RequestBodies.RequestBody): Response<BeneficaryWalletStatusResponse>

    //Bank beneficary list request
    @POST("Jan_Aadhaar_eWallet_Beneficiary?client_id=YOUR_CLIENT_ID")
    suspend fun BankBeneficaryListRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<WalletBankBenefiacryResponse>

    //Bank Transfer recents transactions request
    @POST("Jan_Aadhaar_eWallet_Recent_Transactions?client_id=YOUR_CLIENT_ID")
    suspend fun BankTransferRecentsRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<BankTransferRecentsResponse>

    //Bank Transfer (IMPS) request
    @POST("Jan_Aadhaar_eWallet_IMPS?client_id=YOUR_CLIENT_ID")
    suspend fun BankTransferRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<BankTransferResponse>

    //check imps transaction charges
    @POST("Jan_Aadhaar_eWallet_Validate_Payment?client_id=YOUR_CLIENT_ID")
    suspend fun ImpsChargesRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<ImpsChargesResponse>

    //e-mitra electricity Bill fetch
    @POST("Jan_Aadhaar_alteNor_BillFetch?client_id=YOUR_CLIENT_ID")
    suspend fun ElectricityBillFetch(
            @Body requestBody: RequestBodies.RequestBody): Response<AltenorElectricityBillFetch>

    //e-mitra electricity Bill payment
    @POST("Jan_Aadhaar_PayEBill?client_id=YOUR_CLIENT_ID")
    suspend fun payElectricityBill(
            @Body requestBody: RequestBodies.RequestBody): Response<AltenorElectricityBillPaymentResponse>

    //e-mitra water Bill fetch
    @POST("Jan_Aadhaar_FeatchWaterBillInfo?client_id=YOUR_CLIENT_ID")
    suspend fun WaterBillFetch(
            @Body requestBody: RequestBodies.RequestBody): Response<AltenorWaterBillFetch>

    //e-mitra water Bill payment
    @POST("Jan_Aadhaar_PayWaterBill?client_id=YOUR_CLIENT_ID")
    suspend fun payWaterBill(
            @Body requestBody: RequestBodies.RequestBody): Response<AltenorWaterBillPaymentResponse>

    //upi pay
    @POST("Jan_Aadhaar_eWallet_Kotak_UPI_Payment?client_id=YOUR_CLIENT_ID")
    suspend fun UPIPayRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<UPIPayResponseModel>

    //Upi validate VPA
    @POST("Jan_Aadhaar_eWallet_Kotak_UPI_Payment?client_id=YOUR_CLIENT_ID")
    suspend fun UPIValidateVPARequest(
            @Body requestBody: RequestBodies.RequestBody): Response<UPIIDValidate>

    //Bank Account Closure
    @POST("Jan_Aadhaar_eWallet_AccountClosure_GetAccountDetails?client_id=YOUR_CLIENT_ID")
    suspend fun UserClosureBankAccountDetails(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<WalletClosureModel>
    //Closure account insert
    @POST("Jan_Aadhaar_eWallet_AccountClosure_Insert?client_id=YOUR_CLIENT_ID")
    suspend fun ClosureReqInsertDetails(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<WalletClosureInsertModel>
    //closure account resend OTP
    @POST("Jan_Aadhaar_eWallet_AccountClosure_ResendEmailOTP?client_id=YOUR_CLIENT_ID")
    suspend fun getClosureResendOTP(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<ClosureReqResendOTP>
    //closure account validate OTP
    @POST("Jan_Aadhaar_eWallet_AccountClosure_VerifyEmailOTP?client_id=YOUR_CLIENT_ID")
    suspend fun getClosureValidateOTP(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<ClosureReqOTPValidateModel>

    //SSO login
    @POST("Jan_Aadhaar_eWallet_SSO_Login?client_id=YOUR_CLIENT_ID")
    suspend fun getLogin(
            @Body requestBodyLogin: RequestBodies.RequestBody): Response<LoginResponse>
    //Verification of Email
    @POST("Jan_Aadhaar_Email_Verification?client_id=YOUR_CLIENT_ID")
    suspend fun getSms(
            @Body requestBodySend: RequestBodies.RequestBody): Response<EmailSmsResponse>

    //RuPay Requst
    //Request for card status
    @POST("Jan_Aadhaar_eWallet_GetCardStatus?client_id=YOUR_CLIENT_ID")
    suspend fun RupayGetCardStausRequest(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<getCardStausResponseModel>

    //Verify security for rupay sercuirity
    @POST("Jan_Aadhaar_eWallet_RuPayVerifySecurity?client_id=YOUR_CLIENT_ID")
    suspend fun RupayVerifySecurity(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayVerifySecurityResponseModel>

    //Request for permanet block
    @POST("Jan_Aadhaar_eWallet_RuPay_Block_Card?client_id=YOUR_CLIENT_ID")
    suspend fun RupayPermanentBlock(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayBlockPermanentResponseModel>

    //Request for Unblock card
    @POST("Jan_Aadhaar_eWallet_RuPayUnblockRequest?client_id=YOUR_CLIENT_ID")
    suspend fun UnblockRupayCard(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayUnblockCardModel>

    //Request for Chanbge pin
    @POST("Jan_Aadhaar_eWallet_RuPay_Change_PIN?client_id=YOUR_CLIENT_ID")
    suspend fun RupayChangePIN(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayChangePINResponseModel>

    //Request for forgot pin
    @POST("Jan_Aadhaar_eWallet_RuPay_Forgot_PIN?client_id=YOUR_CLIENT_ID")
    suspend fun RupayForgotPIN(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayForgotPINResponseModel>

    //Request for generate card pin
    @POST("Jan_Aadhaar_eWallet_Generate_Card_PIN?client_id=YOUR_CLIENT_ID")
    suspend fun RupayGenerateCardPIN(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayGeneratePINResponseModel>

    //Request for trasaction history
    @POST("Jan_Aadhaar_eWallet_Get_Rupay_Payment_Details_Report?client_id=YOUR_CLIENT_ID")
    suspend fun RupayTransactionHistory(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayTransactionHistoryModel>

    //Request for Card generation
    @POST("Jan_Aadhaar_eWallet_RuPayCardGenerationRequest?client_id=YOUR_CLIENT_ID")
    suspend fun RupayCardGeneration(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayCardGenerationResponseModel>

    //Request save address
    @POST("Jan_Aadhaar_eWallet_Update_Current_Address?client_id=YOUR_CLIENT_ID")
    suspend fun RupaySaveAddressModel(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupaySaveAddressModel>

    //Request fro  physical card status phycard
    @POST("Jan_Aadhaar_eWallet_GetPhysicalCardStatus?client_id=YOUR_CLIENT_ID")
    suspend fun RupayPhysicalCardStatus(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayPhysicalCardStatusModel>

    //Request for Update address
    @POST("Jan_Aadhaar_eWallet_Update_Current_Address?client_id=YOUR_CLIENT_ID")
    suspend fun RupayUpdateAddress(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayUpdateAddressModel>

    //Request for 3DES (Triple Data Encryption Standard)
    @POST("Jan_Aadhaar_eWallet_RupayEncryption3DES?client_id=YOUR_CLIENT_ID")
    suspend fun RupayEncryption3DES(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<Rupay3DESResponseModel>

    //Request for 3DES (Triple Data Encryption Standard)
    @POST("Jan_Aadhaar_eWallet_RupayEncryption3DES?client_id=YOUR_CLIENT_ID")
    suspend fun RupayEncryption3DES1(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<Rupay3DESResponseModel>

    //Request for View original Card
    @POST("Jan_Aadhaar_eWallet_ViewOriginalCard?client_id=YOUR_CLIENT_ID")
    suspend fun ViewRupayOriginalCard(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayViewCardModel>

    //Request for card transaction limits update
    @POST("Jan_Aadhaar_eWallet_RuPayTransactionLimitUpdate?client_id=YOUR_CLIENT_ID")
    suspend fun RupayLimitsUpdate(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayUpdateLimitsResponseModel>

    //Request for Update channale status
    @POST("Jan_Aadhaar_eWallet_UpdateChannelStatus?client_id=YOUR_CLIENT_ID")
    suspend fun RupayUpdateChannelStatus(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayUpdateChannelStatusResponseModel>


    //Merchant Login
    @POST("Jan_Aadhaar_eWallet_Vendor_SSO_Login?client_id=YOUR_CLIENT_ID")
    suspend fun MerchantLoginData(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<MerchantLoginResponse>

    //Merchant Details data
    @POST("JanAadhaar_eWallet_Vendor_ForgotPassword?client_id=YOUR_CLIENT_ID")
    suspend fun MerchantDetailsData(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<MerchantDetailsResponse>

    //merchant list
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_Vendor_DepartmentSchemeVendorList?client_id=YOUR_CLIENT_ID")
    suspend fun MerchantListData(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<MerchantListResponse>

    //Coupon Details
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails?client_id=YOUR_CLIENT_ID")
    suspend fun GetCouponDetails(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<CouponDetailsResponse>

    //Vendor Details
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails?client_id=YOUR_CLIENT_ID")
    suspend fun GetVendorDetails(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<VendorDetailsModel>

    //Vendor Payment
    @POST("Jan_Aadhaar_dranoTo_Debit_Customer?client_id=YOUR_CLIENT_ID")
    suspend fun GetVendorPayment(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<VendorPaymentModel>

    /**
     * Same path as GetCouponDetails, with the reply decoded as DranotoListResponse instead of
     * CouponDetailsResponse. The request body must ask for the data this model describes;
     * otherwise the reply will not line up with its fields.
     */
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails?client_id=YOUR_CLIENT_ID")
    suspend fun voucherList(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<DranotoListResponse>

    //Grevience status
    @POST("Jan_Aadhaar_eWallet_Grievances_StatusList?client_id=YOUR_CLIENT_ID")
    suspend fun GrievanceStatus(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<GrievanceStatusList>


    //Redeem coupon
    @POST("Jan_Aadhaar_dranoTo_Debit_Customer?client_id=YOUR_CLIENT_ID")
    suspend fun RedemCoupon(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<MerchantCouponRedemResponse>

    //RuPay Requst
    //Request for physical Card
    @POST("Jan_Aadhaar_eWallet_RequestPhysicalCard?client_id=YOUR_CLIENT_ID")
    suspend fun ApplyRupayPhyscialCard(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<RupayApplyPhysicalCardModel>

    //BBPS
    @POST("Jan_Aadhaar_eWallet_BBPSPayments?client_id=YOUR_CLIENT_ID")
    suspend fun BABillFetch(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<BABillFetchModel>

    /**
     * Same BBPSPayments path as BABillFetch above. Fetching a bill and paying it differ only in
     * the body sent. A payment body sent through BABillFetch, or a fetch body sent through this
     * method, still reaches the payment endpoint, but the reply is decoded with the wrong model.
     */
    @POST("Jan_Aadhaar_eWallet_BBPSPayments?client_id=YOUR_CLIENT_ID")
    suspend fun BABillPayment(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<BABillPaymentModel>

    /**
     * Requests an emailed receipt for a bill payment. The reply is decoded as BAEmailReceiptModel.
     */
    @POST("Jan_Aadhaar_eWallet_Email_Receipts?client_id=YOUR_CLIENT_ID")
    suspend fun BAEmailReceipt(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<BAEmailReceiptModel>

    /**
     * Uses Account_Recent_Transactions, which is a different path from the Recent_Transactions one
     * used by BankTransferRecentsRequest. The two calls cannot be swapped even though the names
     * look alike.
     */
    @POST("Jan_Aadhaar_eWallet_Account_Recent_Transactions?client_id=YOUR_CLIENT_ID")
    suspend fun BARecentsTrans(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<BARecentsTransModel>


    //Vendor Payment Summary
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails?client_id=YOUR_CLIENT_ID")
    suspend fun paymentSummaryMerchant(
            @Body requestBody: RequestBodies.RequestBody): Response<MerchantPaymentSummary>

    //Vendor Payment Details
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails?client_id=YOUR_CLIENT_ID")
    suspend fun paymentDetailsMerchant(
            @Body requestBody: RequestBodies.RequestBody): Response<MerchantPaymentDetails>

    //Vendor Payment Recent Transaction Details
    @POST("Jan_Aadhaar_eWallet_MerchantSettlement_Report?client_id=YOUR_CLIENT_ID")
    suspend fun recentTransactionDetails(
            @Body requestBody: RequestBodies.RequestBody): Response<RecentTransactionDetails>

    //UPI Shared intent insert log
    @POST("Jan_Aadhaar_eWallet_Credit_UPI?client_id=YOUR_CLIENT_ID")
    suspend fun UpiSharedIntentInsert(
            @Body requestBody: RequestBodies.RequestBody): Response<UpiSharedIntentInsertLog>

    //loadmoney request page RPp encrption request
    @POST("Jan_Aadhaar_eWallet_RPP_Enc?client_id=YOUR_CLIENT_ID")
    suspend fun LoadMoneyRppEncrptRequest(
            @Body requestBody: RequestBodies.RequestBody): Response<RPPencrptResponse>

    //UPI Shared intent Order status api
    @POST("Get_UPI_Orderstatus?client_id=YOUR_CLIENT_ID")
    suspend fun UpiOrderStatus(
            @Body requestBody: RequestBodies.RequestBody): Response<UpiSharedIntentOrderStatus>

    //User Funding Limits Api
    @POST("Jan_Aadhaar_eWallet_AccountHolder_TransactionLimit?client_id=YOUR_CLIENT_ID")
    suspend fun UserFundingLimits(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<FundingLimitResponse>

    /**
     * Returns the same FundingLimitResponse type as UserFundingLimits but calls the
     * Dranoto_FundingLimit path. Both endpoints' replies must therefore fit that single model,
     * and a field change there affects both calls.
     */
    @POST("Jan_Aadhaar_eWallet_Dranoto_FundingLimit?client_id=YOUR_CLIENT_ID")
    suspend fun UserFundingLimitsNew(
            @Body requestBody: RequestBodies.RequestBody): Response<FundingLimitResponse>

    //V-CIP calender
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    suspend fun InsertVcip(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<VcipCalenderResponse>

    /**
     * One of four methods on the GetVCIPProcess path. The body decides whether the server blocks a
     * slot, returns the calendar or returns a statement. The continuation parameter is named
     * $completion here but plays the same role as continuation elsewhere.
     */
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    suspend fun VcipBlockSlotRequest(
            @Body body: RequestBodies.RequestBody): Response<VcipBlockSlot>

    /**
     * Same path and same VcipCalenderResponse type as InsertVcip above. At this level the two
     * declarations are identical; only the body a caller builds tells them apart.
     */
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    suspend fun VcipGetCalendarRequest(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<VcipCalenderResponse>

    /**
     * Fourth use of GetVCIPProcess. The reply is read as VcipGetStatementResponse, so the body
     * must request the statement operation.
     */
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    suspend fun vcipGetStatement(
            @Body requestBodyNew: RequestBodies.RequestBody): Response<VcipGetStatementResponse>

    //Nofications api
    @POST("Jan_Aadhaar_eWallet_Customer_Notifications?client_id=YOUR_CLIENT_ID")
    suspend fun notificationsRequest(
            @Body body: RequestBodies.RequestBody): Response<NoficationsResponse>

}
