package com.ta.jaws.Utils;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.ta.jaws.Merchant.Model.Dranoto.RecentTransactionData;
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo;
import com.ta.jaws.Model.Grievance.CloseGrievanceListModel;
import com.ta.jaws.Model.Grievance.OpenGrievanceListModel;
import com.ta.jaws.Model.Home.ViewProfileInfo;
import com.ta.jaws.Model.Rupay.BlockingID;
import com.ta.jaws.Model.Rupay.getCardStausResponseModel;
import com.ta.jaws.Model.VCIP.VcipCalenderInfo;
import com.ta.jaws.Utils.Logical.Repository.SessionManagement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import installer.ContextInstaller;

/**
 * Process-wide holder for session, device, wallet, card-limit, grievance and merchant state. Every
 * field is static, so values last only as long as the app process. Only the values whose setters
 * also write to SessionManagement can be read back after a restart: mobile numbers, language,
 * first-login and fingerprint flags, auth ssoid and password. No accessor locks, so a value
 * written on one thread has no guaranteed visibility on another.
 */
public final class GlobalClass extends Application {
    /**
     * All state is reached through this single instance. Companion's constructor is private, so no
     * other instance exists.
     */
    public static final Companion Companion = new Companion();
    private static String privateIP;
    private static String publicIP;
    private static String ssoid;
    /**
     * Assigned in onCreate. It is null before the platform has created the Application.
     */
    private static GlobalClass mInstance;

    /**
     * Null until onCreate runs. Any getter below that falls back to the session throws if it is
     * called earlier.
     */
    public static SessionManagement session;
    /**
     * An empty string marks "not loaded yet" for the lazy getters. These fields must never be
     * null, because those getters call length() on them.
     */
    private static String AuthSsoid ="";
    private static String AuthPassword = "";

    /**
     * Same empty-string marker, used by getCurrentLanguage.
     */
    private static String CurrentLanguage = "";
    private static String osversion;
    private static String email;
    private static String deviceName;
    private static String deviceManufacturer;
    private static String password;
    private static String mobilenumber;
    private static String pan;
    private static String sessionid;
    private static Integer Version_Code;
    private static String Version_No;
    private static String geoLocation;
    private static String deviceID;
    private static String BACategoryList;
    private static boolean isCitizenEnable;
    private static String isGCHappened;
    private static String TimeZone;
    /**
     * Held as a String starting at "false". Nothing here parses it or limits it to true or false.
     */
    private static String isEmailIDVerified = "false";
    /**
     * Same empty-string marker, used by getMobilenumber and getMobilenumberBio.
     */
    private static String citizenMobileNum = "";
    private static String citizenMobileNumBio = "";
    private static String janaadhaarId;
    private static String aadhaarId;
    private static String AadhaarVaultReferenceNumber;
    private static String enrollID;
    private static String tempEmail;
    private static String unreadNotificationCount;
    private static String userAadhaarAdress;
    private static ArrayList<VcipCalenderInfo> vcipCalenderInfo;
    private static String vcipDate;
    private static String vcipUrl;
    private static String virtualAccountNumber;


    //Rupay
    private static String RupayCardMaskedNumber;
    private static String RupayCardStatus;
    private static String RupayAllowAccess;
    private static String RupayRefNo;
    private static JSONArray RupayBlockIDJSON;
    private static JSONArray RupayUser_Selected_SecurityQuestions;
    /**
     * The wildcard element type lets the setter accept any list of BlockingID lists.
     * getRupayBlockID casts it back without a check.
     */
    private static List<? extends List<BlockingID>> RupayBlockID;
    private static String RupayTransHistoryInfo;
    private static String NFCLimitPermonth;
    private static String NFCLimitPerDay;
    private static String NFCLimitPerTransaction;
    private static String NFC;
    private static String POS;
    private static String POSLimitPerTransactionMIN;
    private static String POSLimitPerTransactionMAX;
    private static String POSLimitPerDayMIN;
    private static String POSLimitPerDayMAX;
    private static String POSLimitPerMonthMIN;
    private static String POSLimitPerMonthMAX;
    private static String ATM;
    private static String ATMLimitPerTransactionMIN;
    private static String ATMLimitPerTransactionMAX;
    private static String ATMLimitPerDayMIN;
    private static String ATMLimitPerDayMAX;
    private static String ATMLimitPerMonthMIN;
    private static String ATMLimitPerMonthMAX;
    private static getCardStausResponseModel RupayCardStausResponseModel;
    private static String NFCLimitPerTransactionMIN;
    private static String NFCLimitPerTransactionMAX;
    private static String NFCLimitPerDayMIN;
    private static String NFCLimitPerDayMAX;
    private static String NFCLimitPerMonthMIN;
    private static String NFCLimitPerMonthMAX;
    private static String ATMLimitPerTransaction;
    private static String ATMLimitPerDay;
    private static String ATMLimitPermonth;
    private static String MaxLimit;
    private static String MinLimit;
    private static String POSLimitPerDay;
    private static String POSLimitPermonth;
    private static String POSPerTransaction;
    private static String PerTrxnLimit;
    private static String PerDayLimit;
    private static String PerMonthLimit;

    private static String OnlineLimitPerTransactionMAX;
    private static String OnlineLimitPerTransactionMIN;
    private static String OnlineLimitPerDayMAX;
    private static String OnlineLimitPerDayMIN;
    private static String OnlineLimitPerMonthMAX;
    private static String OnlineLimitPerMonthMIN;
    private static String Online;

    private static String rupayposPerTrxnTemp;
    private static String rupayposPerDayTemp;
    private static String rupayposPerMonthTemp;
    private static String rupayatmPerTrxnTemp;
    private static String rupayatmPerDayTemp;
    private static String rupayatmPerMonthTemp;
    private static String rupaynfcPerTrxnTemp;
    private static String rupaynfcPerDayTemp;
    private static String rupaynfcPerMonthTemp;
    private static String rupayonlinePerTrxnTemp;
    private static String rupayonlinePerDayTemp;
    private static String rupayonlinePerMonthTemp;

    private static JSONArray rupaySecQuestionsList;
    private static String StatusTypeID;
     private static JSONArray loginservicesList;
     private static JSONArray loginCustomerInfo;
     private static JSONArray subWallet;
     private static String loginMessageRefID;
     private static String registationMessageRefID;
     /**
      * Both dates start as "" and their setters reject null, so getFromDate and getToDate never
      * return null.
      */
     private static String toDate = "";
     private static String fromDate = "";
     private static String EncKey;
     private static String SpKey;
     private static List<ViewProfileInfo> viewprofileInfo;
     private static ArrayList<WalletBankBenefiacryResponseInfo> walletBankBenefiacryResponseInfo;
     private static ArrayList<WalletBankBenefiacryResponseInfo> ifscwalletBankBenefiacryResponseInfo;
     private static ArrayList<WalletBankBenefiacryResponseInfo> mmidwalletBankBenefiacryResponseInfo;
     private static JSONArray bankMasterList;
     private static String WalletBalance;
     private static String Receivermobilenumber;
     private static String Statement;
     private static String ParameterInfo;
     private static String WalletIFSC;
     private static String LedgerBalance;
     private static String WalletHolderName;
     private static String walletHolderMMID;
     private static String KycStatus;
     private static String janaadhaarMID;
    private static String merchandId;
    private static String MerchantUserName;
    private static String MerchantUserDetails;
    private static ArrayList<CloseGrievanceListModel> closedgrievancemodel;
    private static ArrayList<OpenGrievanceListModel> opengrievancelistmodel;
     private static String grievanceStatusInfo;
     private static String dailyUsageCapacityAmount;
     private static String dailyUsageCapacityCount;
     private static String isUsageCapEnabled;
     private static String MerchanteVoucherSchemes;
    private static JSONArray loginData;
    private static String FirebaseToken;
    private static JSONArray natureofFraud;
    private static String BarcodeEncodeDecodeKey;
     private static String billFetchResponse;
     private static String escroBankName;
     private static ArrayList<HashMap<String, String>> contactList;
     private static String IsTPINEnabled;
     private static JSONObject merchantPaymentDetails;

     private static boolean isUserTapOnLangBtn;
     /**
      * For these two flags, null means "not read from the session yet". Their getters load the
      * value on first use.
      */
     private static Boolean isFirstTimeLogin;
     private static Boolean isFingerAuthenticated;
     /**
      * TRUE at every process start. Only setIsAppOpenFirstt changes it, and that setter also
      * accepts null.
      */
     private static Boolean isAppOpenFirst = Boolean.TRUE;
     private static Boolean isBAPlansAvailable;

    /**
     * Starts FALSE, but setIsStatusTypeID accepts null, so callers that unbox the getter's result
     * can throw.
     */
    private static Boolean IsStatusTypeID = Boolean.FALSE;

    private static ArrayList<RecentTransactionData> merchantrecentTransaction;

    private static JSONObject merchantPaymentSummary;

    /**
     * Returns the instance that onCreate stored. The lock is taken on the receiver, not on the
     * class.
     */
    public final synchronized GlobalClass getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(  Context base) {
        super.attachBaseContext(base);
        ContextInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Second install call, made after super.onCreate has finished.
        ContextInstaller.install(this);
        Companion companion = Companion;
        // mInstance and the session must be set here, before any component calls a Companion
        // getter that reads the session.
        mInstance = this;
        companion.setSession(new SessionManagement(this));


        // Forces the light theme for the whole app, regardless of the system night setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Accessors for the static fields. Getters return the stored object itself, so changing a
     * returned list, map or JSON value changes what every other caller sees. Unless a setter says
     * otherwise, it stores the reference as given, with no check or copy.
     */
    public static final class Companion {

        private Companion() {}

        public final String getAadhaarVaultReferenceNumber() {
            return GlobalClass.AadhaarVaultReferenceNumber;
        }

        public final void setAadhaarVaultReferenceNumber(String aadhaarVaultReferenceNumber) {
            GlobalClass.AadhaarVaultReferenceNumber = aadhaarVaultReferenceNumber;
        }

        public final String getAadhaarID() {
            return GlobalClass.aadhaarId;
        }

        public final void setAadhaarID(String value) {

            GlobalClass.aadhaarId = value;
        }

        public final String getWalletHolderName1() {
            return GlobalClass.WalletHolderName;
        }

        public final void setWalletHolderName1(String value) {

            GlobalClass.WalletHolderName = value;
        }

        public final SessionManagement getSession() {
            return GlobalClass.session;
        }

        public final void setSession(SessionManagement session) {
            GlobalClass.session = session;
        }

        public final String getPrivateIP() {
            return GlobalClass.privateIP;
        }

        public final void setPrivateIP(String value) {

            GlobalClass.privateIP = value;
        }

        public final String getssoID() {
            return GlobalClass.ssoid;
        }

        public final void setssoID(String value) {

            GlobalClass.ssoid = value;
        }

        public final String getOsversion() {
            return GlobalClass.osversion;
        }

        public final void setOsversion(String value) {

            GlobalClass.osversion = value;
        }

        public final String getDeviceName() {
            return GlobalClass.deviceName;
        }

        public final void setDeviceName(String value) {

            GlobalClass.deviceName = value;
        }

        public final String getDeviceManufacturer() {
            return GlobalClass.deviceManufacturer;
        }

        public final void setDeviceManufacturer(String value) {

            GlobalClass.deviceManufacturer = value;
        }

        public final String getEmail() {
            return GlobalClass.email;
        }

        public final void setEmail(String value) {

            GlobalClass.email = value;
        }

        public final String getPassword() {
            return GlobalClass.password;
        }

        public final void setPassword(String value) {

            GlobalClass.password = value;
        }

        public final String getPan() {
            return GlobalClass.pan;
        }

        public final void setPan(String value) {

            GlobalClass.pan = value;
        }

        public final String getSessionID() {
            return GlobalClass.sessionid;
        }

        public final void setSessionID(String value) {

            GlobalClass.sessionid = value;
        }

        /**
         * Each call stores 7 into Version_Code and returns it. A value passed to setVersion_Code
         * is therefore replaced on the next read and never reaches a caller of this getter.
         */
        public final Integer getVersion_Code() {
            Integer versionCode = -1;
            try {
                versionCode = 7;
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalClass.Version_Code = versionCode;
            return GlobalClass.Version_Code;
        }

        /**
         * The stored value lasts only until the next getVersion_Code call, which overwrites it
         * with 7.
         */
        public final void setVersion_Code(Integer value) {

            GlobalClass.Version_Code = value;
        }

        /**
         * Same pattern as getVersion_Code: each call stores "1.5" into Version_No and returns it,
         * replacing whatever setVersion_No stored.
         */
        public final String getVersion_No() {
            String versionNo;
            try {
                versionNo = "1.5";
            } catch (Exception e) {
                e.printStackTrace();
                versionNo = null;
            }
            GlobalClass.Version_No = versionNo;
            return GlobalClass.Version_No;
        }

        /**
         * The stored value lasts only until the next getVersion_No call, which overwrites it with
         * "1.5".
         */
        public final void setVersion_No(String value) {

            GlobalClass.Version_No = value;
        }

        public final String getBACategoryList() {
            return GlobalClass.BACategoryList;
        }

        public final void setBACategoryList(String value) {

            GlobalClass.BACategoryList = value;
        }

        /**
         * Boxes a primitive field, so it never returns null and gives false until set.
         */
        public final Boolean getIsCitizenEnable() {
            return GlobalClass.isCitizenEnable;
        }

        public final void setIsCitizenEnable(boolean value) {

            GlobalClass.isCitizenEnable = value;
        }

        public final String getIsGCHappened() {
            return GlobalClass.isGCHappened;
        }

        public final void setIsGCHappened(String IsGCHappened) {

            GlobalClass.isGCHappened = IsGCHappened;
        }

        public final String getTimeZone() {
            return GlobalClass.TimeZone;
        }

        public final void setTimeZone(String value) {

            GlobalClass.TimeZone = value;
        }

        public final String getIsEmailIDVerified() {
            return GlobalClass.isEmailIDVerified;
        }

        public final void setIsEmailIDVerified(String value) {

            GlobalClass.isEmailIDVerified = value;
        }

        public final String getJanAadhaarID() {
            return GlobalClass.janaadhaarId;
        }

        public final void setJanAadhaarID(String value) {

            GlobalClass.janaadhaarId = value;
        }

        public final String getPublicIP() {
            return GlobalClass.publicIP;
        }

        public final void setPublicIP(String value) {

            GlobalClass.publicIP = value;
        }
        //Rupay Other
        public final String getRupayCardMaskedNumber() {
            return GlobalClass.RupayCardMaskedNumber;
        }
        public final void setRupayCardMaskedNumber(String value) {

            GlobalClass.RupayCardMaskedNumber = value;
        }
        public final String getRupayCardStatus() {
            return GlobalClass.RupayCardStatus;
        }
        public final void setRupayCardStatus(String value) {

            GlobalClass.RupayCardStatus = value;
        }
        public final String getRupayAllowAccess() {
            return GlobalClass.RupayAllowAccess;
        }
        public final void setRupayAllowAccess(String value) {

            GlobalClass.RupayAllowAccess = value;
        }

        public final String getRupayRefNo() {
            return GlobalClass.RupayRefNo;
        }
        public final void setRupayRefNo(String value) {

            GlobalClass.RupayRefNo = value;
        }

        /**
         * The cast from the wildcard type is unchecked. Reading is fine. Adding a list whose class
         * differs from the element type the setter was given mixes types in the stored list, which
         * can fail later with ClassCastException where it is read as the narrower type. Returns
         * null if never set.
         */
        @SuppressWarnings("unchecked")
        public final List<List<BlockingID>> getRupayBlockID() {
            return (List<List<BlockingID>>) GlobalClass.RupayBlockID;
        }
        /**
         * Stores the caller's list itself, so later changes the caller makes to it show through
         * getRupayBlockID.
         */
        public final void setRupayBlockID( List<? extends List<BlockingID>> value) {
            GlobalClass.RupayBlockID = value;
        }
        public final JSONArray getRupayBlockIDJSON() {
            return GlobalClass.RupayBlockIDJSON;
        }
        public final void setRupayBlockIDJSON(JSONArray value) {

            GlobalClass.RupayBlockIDJSON = value;
        }
        public final JSONArray getRupayUser_Selected_SecurityQuestions() {
            return GlobalClass.RupayUser_Selected_SecurityQuestions;
        }
        public final void setRupayUser_Selected_SecurityQuestions(JSONArray value) {

            GlobalClass.RupayUser_Selected_SecurityQuestions = value;
        }


        public final String getRupayTransHistoryInfo() {
            return GlobalClass.RupayTransHistoryInfo;
        }

        public final void setRupayTransHistoryInfo(String value) {

            GlobalClass.RupayTransHistoryInfo = value;
        }
        public final getCardStausResponseModel getRupayCardStausResponseModel() {
            return GlobalClass.RupayCardStausResponseModel;
        }
        public final void setRupayCardStausResponseModel(getCardStausResponseModel value) {
            GlobalClass.RupayCardStausResponseModel = value;
        }


        public final String getRupayNFCLimitPermonth() {
            return GlobalClass.NFCLimitPermonth;
        }
        public final void setRupayNFCLimitPermonth(String value) {

            GlobalClass.NFCLimitPermonth = value;
        }

        public final String getRupayNFCLimitPerDay() {
            return GlobalClass.NFCLimitPerDay;
        }
        public final void setRupayNFCLimitPerDay(String value) {

            GlobalClass.NFCLimitPerDay = value;
        }
        public final String getRupayNFCLimitPerTransaction() {
            return GlobalClass.NFCLimitPerTransaction;
        }
        public final void setRupayNFCLimitPerTransaction(String value) {

            GlobalClass.NFCLimitPerTransaction = value;
        }
        public final String getRupayNFC() {
            return GlobalClass.NFC;
        }
        public final void setRupayNFC(String value) {

            GlobalClass.NFC = value;
        }

        public final String getRupayPOS() {
            return GlobalClass.POS;
        }
        public final void setRupayPOS(String value) {

            GlobalClass.POS = value;
        }
        public final String getPOSLimitPerTransactionMIN() {
            return GlobalClass.POSLimitPerTransactionMIN;
        }
        public final void setPOSLimitPerTransactionMIN(String value) {

            GlobalClass.POSLimitPerTransactionMIN = value;
        }
        public final String getPOSLimitPerTransactionMAX() {
            return GlobalClass.POSLimitPerTransactionMAX;
        }
        public final void setPOSLimitPerTransactionMAX(String value) {

            GlobalClass.POSLimitPerTransactionMAX = value;
        }
        public final String getPOSLimitPerDayMIN() {
            return GlobalClass.POSLimitPerDayMIN;
        }
        public final void setPOSLimitPerDayMIN(String value) {

            GlobalClass.POSLimitPerDayMIN = value;
        }
        public final String getPOSLimitPerDayMAX() {
            return GlobalClass.POSLimitPerDayMAX;
        }
        public final void setPOSLimitPerDayMAX(String value) {

            GlobalClass.POSLimitPerDayMAX = value;
        }
        public final String getPOSLimitPerMonthMIN() {
            return GlobalClass.POSLimitPerMonthMIN;
        }
        public final void setPOSLimitPerMonthMIN(String value) {

            GlobalClass.POSLimitPerMonthMIN = value;
        }
        public final String getPOSLimitPerMonthMAX() {
            return GlobalClass.POSLimitPerMonthMAX;
        }
        public final void setPOSLimitPerMonthMAX(String value) {

            GlobalClass.POSLimitPerMonthMAX = value;
        }
        public final String getRupayATM() {
            return GlobalClass.ATM;
        }
        public final void setRupayATM(String value) {

            GlobalClass.ATM = value;
        }

        public final String getATMLimitPerTransactionMIN() {
            return GlobalClass.ATMLimitPerTransactionMIN;
        }
        public final void setATMLimitPerTransactionMIN(String value) {

            GlobalClass.ATMLimitPerTransactionMIN = value;
        }
        public final String getATMLimitPerTransactionMAX() {
            return GlobalClass.ATMLimitPerTransactionMAX;
        }
        public final void setATMLimitPerTransactionMAX(String value) {

            GlobalClass.ATMLimitPerTransactionMAX = value;
        }
        public final String getATMLimitPerDayMIN() {
            return GlobalClass.ATMLimitPerDayMIN;
        }
        public final void setATMLimitPerDayMIN(String value) {

            GlobalClass.ATMLimitPerDayMIN = value;
        }
        public final String getATMLimitPerDayMAX() {
            return GlobalClass.ATMLimitPerDayMAX;
        }
        public final void setATMLimitPerDayMAX(String value) {

            GlobalClass.ATMLimitPerDayMAX = value;
        }
        public final String getATMLimitPerMonthMIN() {
            return GlobalClass.ATMLimitPerMonthMIN;
        }
        public final void setATMLimitPerMonthMIN(String value) {

            GlobalClass.ATMLimitPerMonthMIN = value;
        }

        public final String getATMLimitPerMonthMAX() {
            return GlobalClass.ATMLimitPerMonthMAX;
        }
        public final void setATMLimitPerMonthMAX(String value) {

            GlobalClass.ATMLimitPerMonthMAX = value;
        }

        public final String getNFCLimitPerTransactionMIN() {
            return GlobalClass.NFCLimitPerTransactionMIN;
        }
        public final void setNFCLimitPerTransactionMIN(String value) {

            GlobalClass.NFCLimitPerTransactionMIN = value;
        }
        public final String getNFCLimitPerTransactionMAX() {
            return GlobalClass.NFCLimitPerTransactionMAX;
        }
        public final void setNFCLimitPerTransactionMAX(String value) {

            GlobalClass.NFCLimitPerTransactionMAX = value;
        }
        public final String getNFCLimitPerDayMIN() {
            return GlobalClass.NFCLimitPerDayMIN;
        }
        public final void setNFCLimitPerDayMIN(String value) {

            GlobalClass.NFCLimitPerDayMIN = value;
        }
        public final String getNFCLimitPerDayMAX() {
            return GlobalClass.NFCLimitPerDayMAX;
        }
        public final void setNFCLimitPerDayMAX(String value) {

            GlobalClass.NFCLimitPerDayMAX = value;
        }
        public final String getNFCLimitPerMonthMIN() {
            return GlobalClass.NFCLimitPerMonthMIN;
        }
        public final void setNFCLimitPerMonthMIN(String value) {

            GlobalClass.NFCLimitPerMonthMIN = value;
        }
        public final String getNFCLimitPerMonthMAX() {
            return GlobalClass.NFCLimitPerMonthMAX;
        }
        public final void setNFCLimitPerMonthMAX(String value) {

            GlobalClass.NFCLimitPerMonthMAX = value;
        }
        public final String getRupayATMLimitPerTransaction() {
            return GlobalClass.ATMLimitPerTransaction;
        }

        public final void setRupayATMLimitPerTransaction(String value) {

            GlobalClass.ATMLimitPerTransaction = value;
        }

        public final String getRupayATMLimitPerDay() {
            return GlobalClass.ATMLimitPerDay;
        }

        public final void setRupayATMLimitPerDay(String value) {

            GlobalClass.ATMLimitPerDay = value;
        }

        public final String getRupayATMLimitPermonth() {
            return GlobalClass.ATMLimitPermonth;
        }

        public final void setRupayATMLimitPermonth(String value) {

            GlobalClass.ATMLimitPermonth = value;
        }

        public final String getRupayPOSLimitPerDay() {
            return GlobalClass.POSLimitPerDay;
        }

        public final void setRupayPOSLimitPerDay(String value) {

            GlobalClass.POSLimitPerDay = value;
        }

        public final String getRupayMinLimit() {
            return GlobalClass.MinLimit;
        }

        public final void setRupayMinLimit(String value) {

            GlobalClass.MinLimit = value;
        }

        public final String getRupayPOSLimitPermonth() {
            return GlobalClass.POSLimitPermonth;
        }

        public final void setRupayPOSLimitPermonth(String value) {

            GlobalClass.POSLimitPermonth = value;
        }

        public final String getRupayPOSPerTransaction() {
            return GlobalClass.POSPerTransaction;
        }

        public final void setRupayPOSPerTransaction(String value) {

            GlobalClass.POSPerTransaction = value;
        }

        public final String getRupayPerTrxnLimit() {
            return GlobalClass.PerTrxnLimit;
        }

        public final void setRupayPerTrxnLimit(String value) {

            GlobalClass.PerTrxnLimit = value;
        }

        public final String getRupayPerDayLimit() {
            return GlobalClass.PerDayLimit;
        }

        public final void setRupayPerDayLimit(String value) {

            GlobalClass.PerDayLimit = value;
        }

        public final String getRupayPerMonthLimit() {
            return GlobalClass.PerMonthLimit;
        }

        public final void setRupayPerMonthLimit(String value) {

            GlobalClass.PerMonthLimit = value;
        }

        public final String getOnlineLimitPerTransactionMAX() {
            return GlobalClass.OnlineLimitPerTransactionMAX;
        }
        public final void setOnlineLimitPerTransactionMAX(String value) {

            GlobalClass.OnlineLimitPerTransactionMAX = value;
        }
        public final String getOnlineLimitPerTransactionMIN() {
            return GlobalClass.OnlineLimitPerTransactionMIN;
        }
        public final void setOnlineLimitPerTransactionMIN(String value) {

            GlobalClass.OnlineLimitPerTransactionMIN = value;
        }

        public final String getOnlineLimitPerDayMAX() {
            return GlobalClass.OnlineLimitPerDayMAX;
        }
        public final void setOnlineLimitPerDayMAX(String value) {

            GlobalClass.OnlineLimitPerDayMAX = value;
        }
        public final String getOnlineLimitPerDayMIN() {
            return GlobalClass.OnlineLimitPerDayMIN;
        }
        public final void setOnlineLimitPerDayMIN(String value) {

            GlobalClass.OnlineLimitPerDayMIN = value;
        }
        public final String getOnlineLimitPerMonthMAX() {
            return GlobalClass.OnlineLimitPerMonthMAX;
        }
        public final void setOnlineLimitPerMonthMAX(String value) {

            GlobalClass.OnlineLimitPerMonthMAX = value;
        }
        public final String getOnlineLimitPerMonthMIN() {
            return GlobalClass.OnlineLimitPerMonthMIN;
        }
        public final void setOnlineLimitPerMonthMIN(String value) {

            GlobalClass.OnlineLimitPerMonthMIN = value;
        }

        public final String getRupayOnline() {
            return GlobalClass.Online;
        }
        public final void setRupayOnline(String value) {

            GlobalClass.Online = value;
        }

        public final String getStatusTypeID() {
            return GlobalClass.StatusTypeID;
        }

        public final void setStatusTypeID(String value) {

            GlobalClass.StatusTypeID = value;
        }

        public final Boolean getIsStatusTypeID() {
            return GlobalClass.IsStatusTypeID;
        }

        public final void setIsStatusTypeID(Boolean value) {

            GlobalClass.IsStatusTypeID = value;
        }

        /**
         * An empty string means "not cached yet". While it stays empty, every call reads the
         * session again. getSession() must be non-null, so this only works after onCreate. If the
         * session or the setter leaves null here, the next call throws on length().
         */
        public final String getMobilenumber() {
            if(citizenMobileNum.length()<=0){
                citizenMobileNum = getSession().retrieveCitizenMob();
            }
            return citizenMobileNum;
        }

        /**
         * Saves to the session before updating the cache, so if saving throws, the cached number
         * keeps its old value. Passing "" sends the next read back to the session. Passing null
         * makes the next getter call throw.
         */
        public final void setMobilenumber( String CitizenMobilenumber) {
            getSession().saveCitizenMob(CitizenMobilenumber);
            citizenMobileNum = CitizenMobilenumber;
        }

        /**
         * Same lazy-load rules as getMobilenumber, but with its own cache field and its own
         * session read and save methods.
         */
        public final String getMobilenumberBio() {
            if(citizenMobileNumBio.length()<=0){
                citizenMobileNumBio = getSession().retrieveCitizenMobBio();
            }
            return citizenMobileNumBio;
        }

        /**
         * Same order as setMobilenumber: saves first, then caches. The same "" and null rules
         * apply.
         */
        public final void setMobilenumberBio( String CitizenMobilenumber) {
            getSession().saveCitizenMobBio(CitizenMobilenumber);
            citizenMobileNumBio = CitizenMobilenumber;
        }

        public final JSONArray getloginservicesList() {
            return loginservicesList;
        }

        public final void setloginservicesList(JSONArray value) {
            GlobalClass.loginservicesList = value;
        }

        public final JSONArray getLoginCutomerInfo() {
            return loginCustomerInfo;
        }

        public final void setLoginCustomerInfo(JSONArray value) {
            GlobalClass.loginCustomerInfo = value;
        }

        public final JSONArray getLoginData() {
            return GlobalClass.loginData;
        }

        public final void setLoginData(JSONArray value) {

            GlobalClass.loginData = value;
        }

        public final JSONArray getSubWallet() {
            return subWallet;
        }

        public final void setSubWallet(JSONArray value) {

            GlobalClass.subWallet = value;
        }

        public final String getLoginMessageRefID1() {
            return loginMessageRefID;
        }

        public final void setLoginMessageRefID1(String value) {

            GlobalClass.loginMessageRefID = value;
        }

        public final String getRegistationMessageRefID1() {
            return GlobalClass.registationMessageRefID;
        }

        public final void setRegistationMessageRefID1(String value) {

            GlobalClass.registationMessageRefID = value;
        }

        public final String getFromDate() {
            return GlobalClass.fromDate;
        }

        public final void setFromDate(String value) {
            // A null throws NullPointerException before the field changes.
            Objects.requireNonNull(value);
            GlobalClass.fromDate = value;
        }

        public final String getToDate() {
            return GlobalClass.toDate;
        }

        public final void setToDate(String value) {
            // A null throws NullPointerException before the field changes.
            Objects.requireNonNull(value);
            GlobalClass.toDate = value;
        }

        public final String getDeviceID1() {
            return GlobalClass.deviceID;
        }

        public final void setDeviceID1(String value) {

            GlobalClass.deviceID = value;
        }

        public final String getKycStatus1() {
            return GlobalClass.KycStatus;
        }

        public final void setKycStatus1(String value) {

            GlobalClass.KycStatus = value;
        }

        public final String getGeoLocation1() {
            return GlobalClass.geoLocation;
        }

        public final void setGeoLocation1(String value) {

            GlobalClass.geoLocation = value;
        }

        public final String getWalletHolderMMID() {
            return GlobalClass.walletHolderMMID;
        }

        public final void setWalletHolderMMID(String value) {

            GlobalClass.walletHolderMMID = value;
        }

        public final JSONArray getBankMasterList() {
            return GlobalClass.bankMasterList;
        }

        public final void setBankMasterList( JSONArray value) {
            GlobalClass.bankMasterList = value;
        }

        public final ArrayList<WalletBankBenefiacryResponseInfo> getWalletBankBenefiacryResponseInfo() {
            return GlobalClass.walletBankBenefiacryResponseInfo;
        }

        public final void setWalletBankBenefiacryResponseInfo(ArrayList<WalletBankBenefiacryResponseInfo> value) {

            GlobalClass.walletBankBenefiacryResponseInfo = value;
        }

        /**
         * IFSC, MMID and the general beneficiary list are three separate fields. Setting one
         * leaves the other two unchanged.
         */
        public final ArrayList<WalletBankBenefiacryResponseInfo> getIFSCWalletBankBenefiacryResponseInfo() {
            return GlobalClass.ifscwalletBankBenefiacryResponseInfo;
        }

        public final ArrayList<WalletBankBenefiacryResponseInfo> getMMIDWalletBankBenefiacryResponseInfo() {
            return GlobalClass.mmidwalletBankBenefiacryResponseInfo;
        }

        public final void setIFSCWalletBankBenefiacryResponseInfo(ArrayList<WalletBankBenefiacryResponseInfo> value) {
            GlobalClass.ifscwalletBankBenefiacryResponseInfo = value;
        }
        public final void setMMIDWalletBankBenefiacryResponseInfo(ArrayList<WalletBankBenefiacryResponseInfo> value) {

            GlobalClass.mmidwalletBankBenefiacryResponseInfo = value;
        }

        public final String getWalletBalance1() {
            return GlobalClass.WalletBalance;
        }

        public final void setWalletBalance1(String value) {

            GlobalClass.WalletBalance = value;
        }

        public final String getWalletIFSC() {
            return GlobalClass.WalletIFSC;
        }

        public final void setWalletIFSC(String value) {

            GlobalClass.WalletIFSC = value;
        }

        public final String getReceivermobilenumber() {
            return GlobalClass.Receivermobilenumber;
        }

        public final void setReceivermobilenumber(String value) {

            GlobalClass.Receivermobilenumber = value;
        }

        public final String getLedgerBalance() {
            return GlobalClass.LedgerBalance;
        }

        public final void setLedgerBalance(String value) {

            GlobalClass.LedgerBalance = value;
        }


        public final String getEscroBankName() {
            return GlobalClass.escroBankName;
        }

        public final void setEscroBankName(String value) {

            GlobalClass.escroBankName = value;
        }

        public final String getParameterInfo() {
            return GlobalClass.ParameterInfo;
        }

        public final void setParameterInfo(String value) {

            GlobalClass.ParameterInfo = value;
        }

        public final String getRupayMaxLimit() {
            return GlobalClass.MaxLimit;
        }

        public final void setRupayMaxLimit(String value) {

            GlobalClass.MaxLimit = value;
        }

        public final String getJanAadhaarMID() {
            return GlobalClass.janaadhaarMID;
        }

        public final void setJanAadhaarMID(String value) {

            GlobalClass.janaadhaarMID = value;
        }
        public final String getmerchandId(){
            return GlobalClass.merchandId;
        }
        public final void setmerchandId(String value) {
            GlobalClass.merchandId = value;
        }
        public final String getMerchantUserName(){
            return GlobalClass.MerchantUserName;
        }
        public final void setMerchantUserName(String value) {

            GlobalClass.MerchantUserName  = value;
        }

        public final String getMerchantUserDeatils() {
            return GlobalClass.MerchantUserDetails;
        }
        public final void setMerchantUserDetails(String value) {
            GlobalClass.MerchantUserDetails = value;
        }

        public final ArrayList<CloseGrievanceListModel> getClosedgrievanceList() {
            return GlobalClass.closedgrievancemodel;
        }
        public final void setClosedGrievanceList( ArrayList<CloseGrievanceListModel> value) {
            GlobalClass.closedgrievancemodel = value;
        }
        public final ArrayList<OpenGrievanceListModel> getOpengrievanceList() {
            return GlobalClass.opengrievancelistmodel;
        }

        public final void setOpenGrievanceList( ArrayList<OpenGrievanceListModel> value) {
            GlobalClass.opengrievancelistmodel = value;
        }
        public final String getUnreadNotificationCount() {
            return GlobalClass.unreadNotificationCount;
        }
        public final void setUnreadNotificationCount(String value) {
            GlobalClass.unreadNotificationCount = value;
        }

        public final ArrayList<RecentTransactionData> getMerchantrecentTransaction() {
            return GlobalClass.merchantrecentTransaction;
        }
        public final void setMerchantrecentTransaction(ArrayList<RecentTransactionData> value) {
            GlobalClass.merchantrecentTransaction = value;
        }
        /**
         * Another name for setMerchantrecentTransaction. Both write the same field.
         */
        public final void setRecentTransaction(ArrayList<RecentTransactionData> merchantrecentTransaction) {
            setMerchantrecentTransaction(merchantrecentTransaction);
        }

        public final String getGrievanceStatusInfo() {
            return GlobalClass.grievanceStatusInfo;
        }
        public final void setGrievanceStatusInfo(String value) {
            grievanceStatusInfo = value;
        }
        public final String getDailyUsageCapacityAmount() {
            return GlobalClass.dailyUsageCapacityAmount;
        }
        public final void setDailyUsageCapacityAmount(String value) {
            GlobalClass.dailyUsageCapacityAmount = value;
        }


        public final String getDailyUsageCapacityCount() {
            return GlobalClass.dailyUsageCapacityCount;
        }
        public final void setDailyUsageCapacityCount(String value) {
            dailyUsageCapacityCount = value;
        }


        public final String getisUsageCapEnabled() {
            return GlobalClass.isUsageCapEnabled;
        }
        public final void setisUsageCapEnabled(String value) {

            GlobalClass.isUsageCapEnabled = value;
        }

        public final String getMerchanteVoucherSchemes() {
            return GlobalClass.MerchanteVoucherSchemes;
        }
        public final void setMerchanteVoucherSchemes(String value) {

            MerchanteVoucherSchemes = value;
        }

        /**
         * Boxes a primitive field, so it never returns null and gives false until set.
         */
        public final Boolean getisUserTapOnLangBtn() {
            return isUserTapOnLangBtn;
        }
        public final void setisUserTapOnLangBtn( boolean value) {

            GlobalClass.isUserTapOnLangBtn = value;
        }

        /**
         * An empty string means "not cached yet", so the language is read from the session. It is
         * read again on every call while the value stays empty. A null here makes the next call
         * throw on length().
         */
        public final String getCurrentLanguage() {
            if (CurrentLanguage.length()<=0) {
                CurrentLanguage = getSession().retrieveLanguage();
            }
            return CurrentLanguage;
        }

        /**
         * Updates the session before the cache. An empty lang sends the next getCurrentLanguage
         * call back to the session.
         */
        public final void setCurrentLanguage( String lang) {
            getSession().updateLanguage(lang);
            CurrentLanguage = lang;

        }

        /**
         * Null means "not read yet". After the first read, or after any call to the setter, the
         * session is not consulted again while the process lives.
         */
        public final Boolean getIsFirstTimeLogin() {
            if (isFirstTimeLogin==null) {
                isFirstTimeLogin = getSession().isFirstTimeLogin();
            }
            return isFirstTimeLogin;
        }

        /**
         * The argument is primitive, so after this call the cache is non-null and the getter stops
         * reading the session.
         */
        public final void setIsFirstTimeLogin(boolean value) {
            getSession().updateisFirstTimeLogin(value);
            GlobalClass.isFirstTimeLogin = value;
        }

        /**
         * Lazy load as in getIsFirstTimeLogin. If the session yields null, that null is cached and
         * every later call throws here until setFingerAuthenticated stores a real value.
         */
        public final boolean getFingerAuthenticated() {
            if (isFingerAuthenticated==null) {
                isFingerAuthenticated = getSession().isFingerAuthenticated();
            }
            // requireNonNull fails with NullPointerException at a known point, before the unboxing
            // on return would fail with the same exception.
            Objects.requireNonNull(isFingerAuthenticated);
            // from java.lang.Boolean to boolean
            return isFingerAuthenticated;
        }

        /**
         * Saves to the session first, then caches. The cached value is non-null afterwards, which
         * also clears a null cached earlier by the getter.
         */
        public final void setFingerAuthenticated(boolean value) {
            getSession().updateFingerAuthenticated(value);
            GlobalClass.isFingerAuthenticated = value;
        }

        /**
         * Returns the boxed field directly, which is null only if the setter was given null.
         */
        public final Boolean isAppOpenFirstt() {
            return isAppOpenFirst;
        }

        public final void setIsAppOpenFirstt(Boolean value) {
            isAppOpenFirst = value;
        }

        public final Boolean getisBAPlansAvailable() {
            return GlobalClass.isBAPlansAvailable;
        }

        public final void setisBAPlansAvailable(Boolean value) {
            GlobalClass.isBAPlansAvailable = value;
        }

        public final JSONArray getNatureofFraud() {
            return GlobalClass.natureofFraud;
        }
        public final void setNatureofFraud( JSONArray value) {
            GlobalClass.natureofFraud = value;
        }

        /**
         * The JSONObject is shared, not copied, so a put by one screen is visible to every later
         * reader.
         */
        public final JSONObject getMerchantPaymentDetails() {
            return merchantPaymentDetails;
        }
        public final void setMerchantPaymentDetails(JSONObject merchantPaymentdetails) {
            merchantPaymentDetails = merchantPaymentdetails;
        }

        public final JSONObject getMerchantPaymentSummary() {
            return merchantPaymentSummary;
        }
        public final void setMerchantPaymentSummary(JSONObject merchantPaymentsummary) {
            merchantPaymentSummary = merchantPaymentsummary;
        }

        public final String getBarCodeEncodeDecodeKey() {
            return BarcodeEncodeDecodeKey;
        }
        public final void setBarCodeEncodeDecodeKey(String barCodeEncodeDecodeKey1) {
            BarcodeEncodeDecodeKey = barCodeEncodeDecodeKey1;
        }

        public final JSONArray getrupaySecQuestionsList() {
            return rupaySecQuestionsList;
        }
        public final void setrupaySecQuestionsList( JSONArray value) {
            GlobalClass.rupaySecQuestionsList = value;
        }
        public final String getrupayposPerTrxnTemp() {
            return GlobalClass.rupayposPerTrxnTemp;
        }
        public final void setrupayposPerTrxnTemp( String value) {
            GlobalClass.rupayposPerTrxnTemp = value;
        }
        public final String getrupayposPerDayTemp() {
            return GlobalClass.rupayposPerDayTemp;
        }
        public final void setrupayposPerDayTemp( String value) {
            GlobalClass.rupayposPerDayTemp = value;
        }
        public final String getrupayposPerMonthTemp() {
            return GlobalClass.rupayposPerMonthTemp;
        }
        public final void setrupayposPerMonthTemp( String value) {
            GlobalClass.rupayposPerMonthTemp = value;
        }
        public final String getrupayatmPerTrxnTemp() {
            return GlobalClass.rupayatmPerTrxnTemp;
        }
        public final void setrupayatmPerTrxnTemp( String value) {
            GlobalClass.rupayatmPerTrxnTemp = value;
        }
        public final String getrupayatmPerDayTemp() {
            return GlobalClass.rupayatmPerDayTemp;
        }
        public final void setrupayatmPerDayTemp( String value) {
            GlobalClass.rupayatmPerDayTemp = value;
        }
        public final String getrupayatmPerMonthTemp() {
            return GlobalClass.rupayatmPerMonthTemp;
        }
        public final void setrupayatmPerMonthTemp( String value) {
            GlobalClass.rupayatmPerMonthTemp = value;
        }
        public final String getrupaynfcPerTrxnTemp() {
            return GlobalClass.rupaynfcPerTrxnTemp;
        }
        public final void setrupaynfcPerTrxnTemp( String value) {
            GlobalClass.rupaynfcPerTrxnTemp = value;
        }
        public final String getrupaynfcPerDayTemp() {
            return GlobalClass.rupaynfcPerDayTemp;
        }
        public final void setrupaynfcPerDayTemp( String value) {
            GlobalClass.rupaynfcPerDayTemp = value;
        }
        public final String getrupaynfcPerMonthTemp() {
            return GlobalClass.rupaynfcPerMonthTemp;
        }
        public final void setrupaynfcPerMonthTemp( String value) {
            GlobalClass.rupaynfcPerMonthTemp = value;
        }
        public final String getrupayonlinePerTrxnTemp() {
            return GlobalClass.rupayonlinePerTrxnTemp;
        }
        public final void setrupayonlinePerTrxnTemp( String value) {
            GlobalClass.rupayonlinePerTrxnTemp = value;
        }
        public final String getrupayonlinePerDayTemp() {
            return GlobalClass.rupayonlinePerDayTemp;
        }
        public final void setrupayonlinePerDayTemp( String value) {
            GlobalClass.rupayonlinePerDayTemp = value;
        }
        public final String getrupayonlinePerMonthTemp() {
            return GlobalClass.rupayonlinePerMonthTemp;
        }
        public final void setrupayonlinePerMonthTemp( String value) {
            GlobalClass.rupayonlinePerMonthTemp = value;
        }

        /**
         * Uses the same empty-string marker as getMobilenumber. The session is read on first use,
         * and again while the value stays empty. A null makes the next call throw on length().
         */
        public final String getAuthSsoid() {
            if (AuthSsoid.length()<=0) {
                AuthSsoid = getSession().retrieveAuthSsoid();
            }
            return AuthSsoid;
        }

        /**
         * Saves to the session, then caches. An empty value sends the next read back to the
         * session.
         */
        public final void setAuthSsoid( String value) {
            getSession().saveAuthSsoid(value);
            AuthSsoid = value;
        }

        /**
         * Same lazy-load and null rules as getAuthSsoid, with its own cache and session methods.
         */
        public final String getAuthPassword() {
            if (AuthPassword.length()<=0) {
                AuthPassword =getSession().retrieveAuthPass();
            }
            return AuthPassword;
        }

        /**
         * Same save-then-cache order as setAuthSsoid.
         */
        public final void setAuthPassword( String value) {
            getSession().saveAuthPass(value);
            AuthPassword = value;
        }

        public final String getIsTPINEnabled() {
            return GlobalClass.IsTPINEnabled;
        }

        public final void setIsTPINEnabled(String value) {

            GlobalClass.IsTPINEnabled = value;
        }

        public final String getSpKey() {
            return GlobalClass.SpKey;
        }

        public final void setSpKey(String value) {

            GlobalClass.SpKey = value;
        }

        public final String getEncKey() {
            return GlobalClass.EncKey;
        }

        public final void setEncKey(String value) {

            GlobalClass.EncKey = value;
        }

        public final String getStatement() {
            return GlobalClass.Statement;
        }

        public final void setStatement(String value) {

            GlobalClass.Statement = value;
        }

        public final String getEnrollID() {
            return GlobalClass.enrollID;
        }

        public final void setEnrollID(String value) {

            GlobalClass.enrollID = value;
        }

        public final String getFirebaseToken() {
            return GlobalClass.FirebaseToken;
        }

        public final void setFirebaseToken(String value) {

            GlobalClass.FirebaseToken = value;
        }

        /**
         * Returns the stored list itself, so edits to it or to its maps change the shared copy.
         */
        public final ArrayList<HashMap<String, String>> getContactList() {
            return GlobalClass.contactList;
        }

        public final void setContactList( ArrayList<HashMap<String, String>> value) {


            GlobalClass.contactList = value;
        }

        public final String getTempEmail() {
            return GlobalClass.tempEmail;
        }

        public final void setTempEmail(String value) {
            GlobalClass.tempEmail = value;
        }

        public final String getUserAadhaarAdress() {
            return GlobalClass.userAadhaarAdress;
        }

        public final void setUserAadhaarAdress(String value) {
            GlobalClass.userAadhaarAdress = value;
        }

        public final ArrayList<VcipCalenderInfo> getVcipCalenderInfo() {
            return GlobalClass.vcipCalenderInfo;
        }

        public final void setVcipCalenderInfo(ArrayList<VcipCalenderInfo> value) {
            GlobalClass.vcipCalenderInfo = value;
        }

        public final String getVcipDate() {
            return GlobalClass.vcipDate;
        }

        public final void setVcipDate(String value) {
            GlobalClass.vcipDate = value;
        }

        public final String getVcipUrl() {
            return GlobalClass.vcipUrl;
        }

        public final void setVcipUrl(String value) {
            GlobalClass.vcipUrl = value;
        }

        public final List<ViewProfileInfo> getViewProfileInfo() {
            return GlobalClass.viewprofileInfo;
        }

        public final void setViewProfileInfo(List<ViewProfileInfo> value) {
            GlobalClass.viewprofileInfo = value;
        }

        public final String getVirtualAccountNumber() {
            return GlobalClass.virtualAccountNumber;
        }

        public final void setVirtualAccountNumber(String value) {
            GlobalClass.virtualAccountNumber = value;
        }

        /**
         * Builds a new SimpleDateFormat on every call because that class is not safe to share
         * across threads. It uses the device default time zone and a 24-hour clock, so a quarter
         * past three in the afternoon formats as "15:15:00".
         */
        public final String getDate() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String currentDateAndTime = sdf.format(new Date());
            return currentDateAndTime;
        }

        /**
         * Date part only, in the device default time zone. It can disagree with
         * getBeforeOneMonthDate's base day only if the default zone changes between the two calls.
         */
        public final String getCurrentDate() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date());
            return date;
        }

        /**
         * Subtracts exactly 30 days, not one calendar month. From the 31st of a 31-day month this
         * lands on the 1st of that same month. From the 1st of March in a non-leap year it lands
         * two days before what minusMonths(1) would give.
         */
        public final String getBeforeOneMonthDate() {
            LocalDate today = LocalDate.now();
            LocalDate oneMonthBefore = today.minusDays(30);

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            String date = oneMonthBefore.format(formatter);

            return date;
        }

        /**
         * Moves the calendar back by day days from the current moment. A day of 0 gives today, and
         * a negative count moves forward. For example, day 7 with "dd-MM-yyyy" gives the date one
         * week ago. The time of day is kept, so patterns with time fields show the current clock
         * time.
         */
        public final String getDateByCount( int day , String format) {
            // An invalid pattern throws IllegalArgumentException, and a null format throws
            // NullPointerException.
            DateFormat dateFormat = new SimpleDateFormat(format);
            Calendar cal = Calendar.getInstance();
            // Field 5 is Calendar.DATE, so the subtraction is in days, and month and year roll
            // over as needed.
            cal.add(5, -day);
            String date = dateFormat.format(cal.getTime());
            return date;
        }

        public final void setBillFetchResponse( String value) {

            GlobalClass.billFetchResponse = value;
        }
        public final String getBillFetchResponse() {
            return GlobalClass.billFetchResponse;
        }

    }
}
