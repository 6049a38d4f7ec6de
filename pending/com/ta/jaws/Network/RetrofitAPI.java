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

import ee.v_2;

import fd.RegisterResponse;

import ge.Continuation;

import app.auth.ServerResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetrofitAPI {

    /**
     * Registration check. Unlike most methods here, the reply is read into RegisterResponse rather
     * than a model from the com.ta.jaws packages.
     */
    @POST("Jan_Aadhaar_eWallet_RegistrationCheck?client_id=YOUR_CLIENT_ID")
    Object RegisterCheckResponse(@Body RequestBodies.RequestBody body, Continuation<? super Response<RegisterResponse>> continuation);

    /**
     * Posts to the same SSO_Login path as getLogin, but with a v_2 body and a samplemodel reply.
     * The two methods are not interchangeable: whichever one a caller uses decides how the same
     * endpoint's reply is decoded. Keep the request shapes consistent with the model each expects.
     */
    @POST("Jan_Aadhaar_eWallet_SSO_Login?client_id=YOUR_CLIENT_ID")
    Object loginUser(
            @Body v_2 requestBody,
            Continuation<? super Response<samplemodel>> continuation);

    //Version check
    @POST("Jan_Aadhaar_eWallet_Version_Check?client_id=YOUR_CLIENT_ID")
    Object JAWVersionCheck(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<VersionCheckResponse>> continuation);

    //Reust for regestration
    @POST("Jan_Aadhaar_eWallet_Registration?client_id=YOUR_CLIENT_ID")
    Object UserRegisationRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<RegistationResponse>> continuation);

    //PAN verifcation Request
    @POST("Jan_Aadhaar_eWallet_PAN_Verification?client_id=YOUR_CLIENT_ID")
    Object PanVerificationRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<PanVerificationResponse>> continuation);

    //Reust for Password change
    @POST("JanAadhaar_eWallet_Portal_ChangePassword?client_id=YOUR_CLIENT_ID")
    Object GetMPasswordChange(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantPassWordChangeModel>> continuation);

    //Request for Aadhar auth
    @POST("Jan_Aadhaar_eWallet_GetAadhaarRefNumber?client_id=YOUR_CLIENT_ID")
    Object AadhaarTokenRequest(
            @Body RequestBodies.RequestBody requestBodyHeader,
            Continuation<? super Response<GenerateAadhaarTokenResponse>> continuation);

    //Login request / for generate otp
    @POST("Jan_Aadhaar_eWallet_GenerateOTP?client_id=YOUR_CLIENT_ID")
    Object generateOtpRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<GenerateOtpResponse>> continuation);

    //validate Otp API Req
    @POST("Jan_Aadhaar_eWallet_ValidateOTP?client_id=YOUR_CLIENT_ID")
    Object validateOtpRequest (
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<VaildateOtpResponse>> continuation);

    //Register valDate otp
    @POST("Jan_Aadhaar_eWallet_ValidateOTP?client_id=YOUR_CLIENT_ID")
    Object RegisterDetailResponse(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ServerResponse>> continuation);

    //Login valDate otp
    @POST("Jan_Aadhaar_eWallet_Validate_Login_OTP?client_id=YOUR_CLIENT_ID")
    Object validateLoginOtp(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ValidateLoginOtpResponse>> continuation);


    //Generate jana aadhaar otp
    @POST("Jan_Aadhaar_eWallet_Generate_JanAadhaar_OTP?client_id=YOUR_CLIENT_ID")
    Object generateJanAadharOTP(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<GenerateJanaadharOtpResponse>> continuation);

    //validate jana aadhaar otp
    @POST("Jan_Aadhaar_eWallet_Validate_JanAadhaar_OTP?client_id=YOUR_CLIENT_ID")
    Object validateJanAadhaarOtpRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ValiadteJanaadhaatOtpResponse>> continuation);

    //resend otp request
    @POST("Jan_Aadhaar_eWallet_ResendOTP?client_id=YOUR_CLIENT_ID")
    Object ResendOtpRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ResendOtpResponse>> continuation);

    //requst for wallet manage TPIN
    @POST("Jan_Aadhaar_eWallet_TPIN_Management?client_id=YOUR_CLIENT_ID")
    Object manageTpinRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ManageTPINResponse>> continuation);

    //requst for wallet change TPIN
    @POST("Jan_Aadhaar_eWallet_TPIN_Management?client_id=YOUR_CLIENT_ID")
    Object changeTpinRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ManageTPINResponse>> continuation);

    //request for wallet user profile
    @POST("Jan_Aadhaar_eWallet_ViewProfile?client_id=YOUR_CLIENT_ID")
    Object viewProfileRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ViewProfileResponse>> continuation);

    //update profile request
    @POST("Jan_Aadhaar_eWallet_UpdateProfile?client_id=YOUR_CLIENT_ID")
    Object updateProfileRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpdateUserProfileResponse>> continuation);

    //update bank detail requst
    @POST("Jan_Aadhaar_eWallet_Customer_UpdateBankDetails?client_id=YOUR_CLIENT_ID")
    Object UpdateBankDetailsRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpdateBankDetailsResponse>> continuation);

    //User Loget request
    @POST("Jan_Aadhaar_eWallet_Logout?client_id=YOUR_CLIENT_ID")
    Object UserLogoutRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UserLogoutResponse>> continuation);

    //mini Statment
    @POST("Jan_Aadhaar_eWallet_Statement?client_id=YOUR_CLIENT_ID")
    Object walletStatementRequest(
            @Body RequestBodies.RequestBody requestBodyHeader,
            Continuation<? super Response<WalletStatementResponse>> continuation);

    //request for Balance Enquiry
    @POST("Jan_Aadhaar_eWallet_Balance_Enquiry?client_id=YOUR_CLIENT_ID")
    Object BalanceEnquiryRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BalancEnquiryResponse>> continuation);

    //insert wallet credit request
    @POST("Jan_Aadhaar_eWallet_Credit?client_id=YOUR_CLIENT_ID")
    Object InserWalletCreditRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<InsertWalletCreditResponse>> continuation);

    //review request
    @POST("Jan_Aadhaar_eWallet_Feedback?client_id=YOUR_CLIENT_ID")
    Object feedbackRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<FeedbackResponse>> continuation);

    //Raise Grievance
    @POST("Jan_Aadhaar_eWallet_GrevienceCPFIRDatainsert?client_id=YOUR_CLIENT_ID")
    Object ReportFraudRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ReportFraudResponse>> continuation);

    //Wallet Transfer Beneficary request
    @POST("Jan_Aadhaar_eWallet_Recent_FundtransferList?client_id=YOUR_CLIENT_ID")
    Object WalletTransferBeneficaryRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletTransferBeneficaryResponse>> continuation);

    //Wallet Transfer request
    @POST("Jan_Aadhaar_eWallet_FundTransfer?client_id=YOUR_CLIENT_ID")
    Object WalletTransferRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletTransferResponse>> continuation);

    //Beneficary KYC status request
    @POST("Jan_Aadhaar_eWallet_GetKYCStatus?client_id=YOUR_CLIENT_ID")
    Object BeneficaryKycStatus(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BeneficaryWalletStatusResponse>> continuation);

    //Bank beneficary list request
    @POST("Jan_Aadhaar_eWallet_Beneficiary?client_id=YOUR_CLIENT_ID")
    Object BankBeneficaryListRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<WalletBankBenefiacryResponse>> continuation);

    //Bank Transfer recents transactions request
    @POST("Jan_Aadhaar_eWallet_Recent_Transactions?client_id=YOUR_CLIENT_ID")
    Object BankTransferRecentsRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BankTransferRecentsResponse>> continuation);

    //Bank Transfer (IMPS) request
    @POST("Jan_Aadhaar_eWallet_IMPS?client_id=YOUR_CLIENT_ID")
    Object BankTransferRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<BankTransferResponse>> continuation);

    //check imps transaction charges
    @POST("Jan_Aadhaar_eWallet_Validate_Payment?client_id=YOUR_CLIENT_ID")
    Object ImpsChargesRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<ImpsChargesResponse>> continuation);

    //e-mitra electricity Bill fetch
    @POST("Jan_Aadhaar_alteNor_BillFetch?client_id=YOUR_CLIENT_ID")
    Object ElectricityBillFetch(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<AltenorElectricityBillFetch>> continuation);

    //e-mitra electricity Bill payment
    @POST("Jan_Aadhaar_PayEBill?client_id=YOUR_CLIENT_ID")
    Object payElectricityBill(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<AltenorElectricityBillPaymentResponse>> continuation);

    //e-mitra water Bill fetch
    @POST("Jan_Aadhaar_FeatchWaterBillInfo?client_id=YOUR_CLIENT_ID")
    Object WaterBillFetch(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<AltenorWaterBillFetch>> continuation);

    //e-mitra water Bill payment
    @POST("Jan_Aadhaar_PayWaterBill?client_id=YOUR_CLIENT_ID")
    Object payWaterBill(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<AltenorWaterBillPaymentResponse>> continuation);

    //upi pay
    @POST("Jan_Aadhaar_eWallet_Kotak_UPI_Payment?client_id=YOUR_CLIENT_ID")
    Object UPIPayRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UPIPayResponseModel>> continuation);

    //Upi validate VPA
    @POST("Jan_Aadhaar_eWallet_Kotak_UPI_Payment?client_id=YOUR_CLIENT_ID")
    Object UPIValidateVPARequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UPIIDValidate>> continuation);

    //Bank Account Closure
    @POST("Jan_Aadhaar_eWallet_AccountClosure_GetAccountDetails?client_id=YOUR_CLIENT_ID")
    Object UserClosureBankAccountDetails(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<WalletClosureModel>> continuation);
    //Closure account insert
    @POST("Jan_Aadhaar_eWallet_AccountClosure_Insert?client_id=YOUR_CLIENT_ID")
    Object ClosureReqInsertDetails(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<WalletClosureInsertModel>> continuation);
    //closure account resend OTP
    @POST("Jan_Aadhaar_eWallet_AccountClosure_ResendEmailOTP?client_id=YOUR_CLIENT_ID")
    Object getClosureResendOTP(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<ClosureReqResendOTP>> continuation);
    //closure account validate OTP
    @POST("Jan_Aadhaar_eWallet_AccountClosure_VerifyEmailOTP?client_id=YOUR_CLIENT_ID")
    Object getClosureValidateOTP(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<ClosureReqOTPValidateModel>> continuation);

    //SSO login
    @POST("Jan_Aadhaar_eWallet_SSO_Login?client_id=YOUR_CLIENT_ID")
    Object getLogin(
            @Body RequestBodies.RequestBody requestBodyLogin,
            Continuation<? super Response<LoginResponse>> continuation);
    //Verification of Email
    @POST("Jan_Aadhaar_Email_Verification?client_id=YOUR_CLIENT_ID")
    Object getSms(
            @Body RequestBodies.RequestBody requestBodySend,
            Continuation<? super Response<EmailSmsResponse>> continuation);

    //RuPay Requst
    //Request for card status
    @POST("Jan_Aadhaar_eWallet_GetCardStatus?client_id=YOUR_CLIENT_ID")
    Object RupayGetCardStausRequest(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<getCardStausResponseModel>> continuation);

    //Verify security for rupay sercuirity
    @POST("Jan_Aadhaar_eWallet_RuPayVerifySecurity?client_id=YOUR_CLIENT_ID")
    Object RupayVerifySecurity(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayVerifySecurityResponseModel>> continuation);

    //Request for permanet block
    @POST("Jan_Aadhaar_eWallet_RuPay_Block_Card?client_id=YOUR_CLIENT_ID")
    Object RupayPermanentBlock(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayBlockPermanentResponseModel>> continuation);

    //Request for Unblock card
    @POST("Jan_Aadhaar_eWallet_RuPayUnblockRequest?client_id=YOUR_CLIENT_ID")
    Object UnblockRupayCard(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayUnblockCardModel>> continuation);

    //Request for Chanbge pin
    @POST("Jan_Aadhaar_eWallet_RuPay_Change_PIN?client_id=YOUR_CLIENT_ID")
    Object RupayChangePIN(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayChangePINResponseModel>> continuation);

    //Request for forgot pin
    @POST("Jan_Aadhaar_eWallet_RuPay_Forgot_PIN?client_id=YOUR_CLIENT_ID")
    Object RupayForgotPIN(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayForgotPINResponseModel>> continuation);

    //Request for generate card pin
    @POST("Jan_Aadhaar_eWallet_Generate_Card_PIN?client_id=YOUR_CLIENT_ID")
    Object RupayGenerateCardPIN(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayGeneratePINResponseModel>> continuation);

    //Request for trasaction history
    @POST("Jan_Aadhaar_eWallet_Get_Rupay_Payment_Details_Report?client_id=YOUR_CLIENT_ID")
    Object RupayTransactionHistory(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayTransactionHistoryModel>> continuation);

    //Request for Card generation
    @POST("Jan_Aadhaar_eWallet_RuPayCardGenerationRequest?client_id=YOUR_CLIENT_ID")
    Object RupayCardGeneration(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayCardGenerationResponseModel>> continuation);

    //Request save address
    @POST("Jan_Aadhaar_eWallet_Update_Current_Address?client_id=YOUR_CLIENT_ID")
    Object RupaySaveAddressModel(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupaySaveAddressModel>> continuation);

    //Request fro  physical card status phycard
    @POST("Jan_Aadhaar_eWallet_GetPhysicalCardStatus?client_id=YOUR_CLIENT_ID")
    Object RupayPhysicalCardStatus(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayPhysicalCardStatusModel>> continuation);

    //Request for Update address
    @POST("Jan_Aadhaar_eWallet_Update_Current_Address?client_id=YOUR_CLIENT_ID")
    Object RupayUpdateAddress(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayUpdateAddressModel>> continuation);

    //Request for 3DES (Triple Data Encryption Standard)
    @POST("Jan_Aadhaar_eWallet_RupayEncryption3DES?client_id=YOUR_CLIENT_ID")
    Object RupayEncryption3DES(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<Rupay3DESResponseModel>> continuation);

    //Request for 3DES (Triple Data Encryption Standard)
    @POST("Jan_Aadhaar_eWallet_RupayEncryption3DES?client_id=YOUR_CLIENT_ID")
    Object RupayEncryption3DES1(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<Rupay3DESResponseModel>> continuation);

    //Request for View original Card
    @POST("Jan_Aadhaar_eWallet_ViewOriginalCard?client_id=YOUR_CLIENT_ID")
    Object ViewRupayOriginalCard(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayViewCardModel>> continuation);

    //Request for card transaction limits update
    @POST("Jan_Aadhaar_eWallet_RuPayTransactionLimitUpdate?client_id=YOUR_CLIENT_ID")
    Object RupayLimitsUpdate(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayUpdateLimitsResponseModel>> continuation);

    //Request for Update channale status
    @POST("Jan_Aadhaar_eWallet_UpdateChannelStatus?client_id=YOUR_CLIENT_ID")
    Object RupayUpdateChannelStatus(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayUpdateChannelStatusResponseModel>> continuation);


    //Merchant Login
    @POST("Jan_Aadhaar_eWallet_Vendor_SSO_Login?client_id=YOUR_CLIENT_ID")
    Object MerchantLoginData(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<MerchantLoginResponse>> continuation);

    //Merchant Details data
    @POST("JanAadhaar_eWallet_Vendor_ForgotPassword?client_id=YOUR_CLIENT_ID")
    Object MerchantDetailsData(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<MerchantDetailsResponse>> continuation);

    //merchant list
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_Vendor_DepartmentSchemeVendorList?client_id=YOUR_CLIENT_ID")
    Object MerchantListData(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<MerchantListResponse>> continuation);

    //Coupon Details
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails?client_id=YOUR_CLIENT_ID")
    Object GetCouponDetails(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<CouponDetailsResponse>> continuation);

    //Vendor Details
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails?client_id=YOUR_CLIENT_ID")
    Object GetVendorDetails(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<VendorDetailsModel>> continuation);

    //Vendor Payment
    @POST("Jan_Aadhaar_dranoTo_Debit_Customer?client_id=YOUR_CLIENT_ID")
    Object GetVendorPayment(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<VendorPaymentModel>> continuation);

    /**
     * Same path as GetCouponDetails, with the reply decoded as DranotoListResponse instead of
     * CouponDetailsResponse. The request body must ask for the data this model describes;
     * otherwise the reply will not line up with its fields.
     */
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_CouponDetails?client_id=YOUR_CLIENT_ID")
    Object voucherList(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<DranotoListResponse>> continuation);

    //Grevience status
    @POST("Jan_Aadhaar_eWallet_Grievances_StatusList?client_id=YOUR_CLIENT_ID")
    Object GrievanceStatus(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<GrievanceStatusList>> continuation);


    //Redeem coupon
    @POST("Jan_Aadhaar_dranoTo_Debit_Customer?client_id=YOUR_CLIENT_ID")
    Object RedemCoupon(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<MerchantCouponRedemResponse>> continuation);

    //RuPay Requst
    //Request for physical Card
    @POST("Jan_Aadhaar_eWallet_RequestPhysicalCard?client_id=YOUR_CLIENT_ID")
    Object ApplyRupayPhyscialCard(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<RupayApplyPhysicalCardModel>> continuation);

    //BBPS
    @POST("Jan_Aadhaar_eWallet_BBPSPayments?client_id=YOUR_CLIENT_ID")
    Object BABillFetch(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<BABillFetchModel>> continuation);

    /**
     * Same BBPSPayments path as BABillFetch above. Fetching a bill and paying it differ only in
     * the body sent. A payment body sent through BABillFetch, or a fetch body sent through this
     * method, still reaches the payment endpoint, but the reply is decoded with the wrong model.
     */
    @POST("Jan_Aadhaar_eWallet_BBPSPayments?client_id=YOUR_CLIENT_ID")
    Object BABillPayment(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<BABillPaymentModel>> continuation);

    /**
     * Requests an emailed receipt for a bill payment. The reply is decoded as BAEmailReceiptModel.
     */
    @POST("Jan_Aadhaar_eWallet_Email_Receipts?client_id=YOUR_CLIENT_ID")
    Object BAEmailReceipt(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<BAEmailReceiptModel>> continuation);

    /**
     * Uses Account_Recent_Transactions, which is a different path from the Recent_Transactions one
     * used by BankTransferRecentsRequest. The two calls cannot be swapped even though the names
     * look alike.
     */
    @POST("Jan_Aadhaar_eWallet_Account_Recent_Transactions?client_id=YOUR_CLIENT_ID")
    Object BARecentsTrans(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<BARecentsTransModel>> continuation);


    //Vendor Payment Summary
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails?client_id=YOUR_CLIENT_ID")
    Object paymentSummaryMerchant(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantPaymentSummary>> continuation);

    //Vendor Payment Details
    @POST("Jan_Aadhaar_dranoTo_Department_Schemes_VendorDetails?client_id=YOUR_CLIENT_ID")
    Object paymentDetailsMerchant(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<MerchantPaymentDetails>> continuation);

    //Vendor Payment Recent Transaction Details
    @POST("Jan_Aadhaar_eWallet_MerchantSettlement_Report?client_id=YOUR_CLIENT_ID")
    Object recentTransactionDetails(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<RecentTransactionDetails>> continuation);

    //UPI Shared intent insert log
    @POST("Jan_Aadhaar_eWallet_Credit_UPI?client_id=YOUR_CLIENT_ID")
    Object UpiSharedIntentInsert(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpiSharedIntentInsertLog>> continuation);

    //loadmoney request page RPp encrption request
    @POST("Jan_Aadhaar_eWallet_RPP_Enc?client_id=YOUR_CLIENT_ID")
    Object LoadMoneyRppEncrptRequest(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<RPPencrptResponse>> continuation);

    //UPI Shared intent Order status api
    @POST("Get_UPI_Orderstatus?client_id=YOUR_CLIENT_ID")
    Object UpiOrderStatus(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<UpiSharedIntentOrderStatus>> continuation);

    //User Funding Limits Api
    @POST("Jan_Aadhaar_eWallet_AccountHolder_TransactionLimit?client_id=YOUR_CLIENT_ID")
    Object UserFundingLimits(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<FundingLimitResponse>> continuation);

    /**
     * Returns the same FundingLimitResponse type as UserFundingLimits but calls the
     * Dranoto_FundingLimit path. Both endpoints' replies must therefore fit that single model,
     * and a field change there affects both calls.
     */
    @POST("Jan_Aadhaar_eWallet_Dranoto_FundingLimit?client_id=YOUR_CLIENT_ID")
    Object UserFundingLimitsNew(
            @Body RequestBodies.RequestBody requestBody,
            Continuation<? super Response<FundingLimitResponse>> continuation);

    //V-CIP calender
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    Object InsertVcip(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<VcipCalenderResponse>> continuation);

    /**
     * One of four methods on the GetVCIPProcess path. The body decides whether the server blocks a
     * slot, returns the calendar or returns a statement. The continuation parameter is named
     * $completion here but plays the same role as continuation elsewhere.
     */
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    Object VcipBlockSlotRequest(@Body RequestBodies.RequestBody body, Continuation<? super Response<VcipBlockSlot>> $completion);

    /**
     * Same path and same VcipCalenderResponse type as InsertVcip above. At this level the two
     * declarations are identical; only the body a caller builds tells them apart.
     */
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    Object VcipGetCalendarRequest(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<VcipCalenderResponse>> continuation);

    /**
     * Fourth use of GetVCIPProcess. The reply is read as VcipGetStatementResponse, so the body
     * must request the statement operation.
     */
    @POST("Jan_Aadhaar_eWallet_GetVCIPProcess?client_id=YOUR_CLIENT_ID")
    Object vcipGetStatement(
            @Body RequestBodies.RequestBody requestBodyNew,
            Continuation<? super Response<VcipGetStatementResponse>> continuation);

    //Nofications api
    @POST("Jan_Aadhaar_eWallet_Customer_Notifications?client_id=YOUR_CLIENT_ID")
    Object notificationsRequest(@Body RequestBodies.RequestBody body, Continuation<? super Response<NoficationsResponse>> $completion);

}
