/*
 * Turns the Application object into a process-wide store for the app. attachBaseContext and
 * onCreate each pass the instance to ContextInstaller. onCreate then records the instance and
 * creates the SessionManagement that several companion accessors depend on. Most companion fields
 * are plain holders that screens assign and read back with no checks. A handful act as
 * write-through caches over the session: they are filled lazily on first read and saved on every
 * write, so they work only once onCreate has run.
 */
package com.ta.jaws.Utils

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.ta.jaws.Merchant.Model.Dranoto.RecentTransactionData
import com.ta.jaws.Model.RendaVan.WalletBankBenefiacryResponseInfo
import com.ta.jaws.Model.Grievance.CloseGrievanceListModel
import com.ta.jaws.Model.Grievance.OpenGrievanceListModel
import com.ta.jaws.Model.Home.ViewProfileInfo
import com.ta.jaws.Model.Rupay.BlockingID
import com.ta.jaws.Model.Rupay.getCardStausResponseModel
import com.ta.jaws.Model.VCIP.VcipCalenderInfo
import com.ta.jaws.Utils.Logical.Repository.SessionManagement

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Objects

import org.json.JSONArray
import org.json.JSONObject

import installer.ContextInstaller

/**
 * Process-wide holder for session, device, wallet, card-limit, grievance and merchant state. Every
 * field is static, so values last only as long as the app process. Only the values whose setters
 * also write to SessionManagement can be read back after a restart: mobile numbers, language,
 * first-login and fingerprint flags, auth ssoid and password. No accessor locks, so a value
 * written on one thread has no guaranteed visibility on another.
 */
class GlobalClass : Application() {

    /**
     * Returns the instance that onCreate stored. The lock is taken on the receiver, not on the
     * class.
     */
    @Synchronized
    fun getInstance(): GlobalClass? {
        // Reads the static field with no fallback, so a call made before onCreate has run returns
        // null rather than creating anything.
        return mInstance
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs only after super.attachBaseContext, so install receives an application whose base
        // context is already attached. onCreate calls it a second time.
        ContextInstaller.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Second install call, made after super.onCreate has finished.
        ContextInstaller.install(this)
        // mInstance and the session must be set here, before any component calls a Companion
        // getter that reads the session.
        mInstance = this
        // The application itself is the context, and the result sits in a static field, so one
        // session object serves every later getter. Until this line runs, reading session throws
        // UninitializedPropertyAccessException.
        session = SessionManagement(this)


        // Forces the light theme for the whole app, regardless of the system night setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * All state is reached through this single instance. Companion's constructor is private, so no
     * other instance exists.
     *
     * Accessors for the static fields. Getters return the stored object itself, so changing a
     * returned list, map or JSON value changes what every other caller sees. Unless a setter says
     * otherwise, it stores the reference as given, with no check or copy.
     */
    companion object {
        /**
         * Plain holders, like most fields below. A read returns whatever was last assigned, or
         * null. Nothing here fills them or writes them to the session, so they are empty again
         * after a restart.
         */
        var privateIP: String? = null
        var publicIP: String? = null
        /**
         * In memory only, and separate from AuthSsoid. setssoID never writes the session, while
         * the authSsoid setter does, so only the latter survives a restart.
         */
        private var ssoid: String? = null
        /**
         * Assigned in onCreate. It is null before the platform has created the Application.
         */
        private var mInstance: GlobalClass? = null

        /**
         * Null until onCreate runs. Any getter below that falls back to the session throws if it is
         * called earlier.
         */
        lateinit var session: SessionManagement
        /**
         * An empty string marks "not loaded yet" for the lazy getters. These fields must never be
         * null, because those getters call length() on them.
         */
        private var AuthSsoid: String? = ""
        private var AuthPassword: String? = ""

        /**
         * Same empty-string marker, used by getCurrentLanguage.
         */
        private var CurrentLanguage: String? = ""
        var osversion: String? = null
        var email: String? = null
        var deviceName: String? = null
        var deviceManufacturer: String? = null
        var password: String? = null
        var pan: String? = null
        /**
         * A plain string, unrelated to the session object. It holds whatever a caller last
         * assigned.
         */
        var sessionID: String? = null
        /**
         * Backing fields touched only by the version_Code and version_No accessors below. Being
         * private, they are not read anywhere outside the companion.
         */
        private var Version_Code: Int? = null
        private var Version_No: String? = null
        /**
         * GeoLocation1, DeviceID1, getGeoLocation1 and getDeviceID1 at the end of the companion
         * also read these two fields, so all of them return the same values.
         */
        var geoLocation1: String? = null
        var deviceID1: String? = null
        var BACategoryList: String? = null
        private var isCitizenEnable: Boolean = false
        var IsGCHappened: String? = null
        /**
         * Stored only. The date helpers below never read it and use the device default time zone
         * instead.
         */
        var timeZone: String? = null
        /**
         * Held as a String starting at "false". Nothing here parses it or limits it to true or false.
         */
        var IsEmailIDVerified: String? = "false"
        /**
         * Same empty-string marker, used by getMobilenumber and getMobilenumberBio.
         */
        private var citizenMobileNum: String? = ""
        /**
         * Separate from citizenMobileNum, with its own session read and save methods, so the two
         * numbers can differ.
         */
        private var citizenMobileNumBio: String? = ""
        var janAadhaarID: String? = null
        var aadhaarID: String? = null
        var aadhaarVaultReferenceNumber: String? = null
        var enrollID: String? = null
        var tempEmail: String? = null
        /**
         * Kept as a String. Nothing here converts it to a number.
         */
        var unreadNotificationCount: String? = null
        var userAadhaarAdress: String? = null
        /**
         * The list, vcipDate and vcipUrl are independent fields. Setting one leaves the others
         * unchanged.
         */
        var vcipCalenderInfo: ArrayList<VcipCalenderInfo>? = null
        var vcipDate: String? = null
        var vcipUrl: String? = null
        var virtualAccountNumber: String? = null


        //Rupay
        var rupayCardMaskedNumber: String? = null
        /**
         * Card status, access flag and reference number are independent strings. Nothing here
         * updates them together.
         */
        var rupayCardStatus: String? = null
        var rupayAllowAccess: String? = null
        var rupayRefNo: String? = null
        /**
         * Kept apart from the typed rupayBlockID below. Nothing here converts one into the other
         * or keeps them in step.
         */
        var rupayBlockIDJSON: JSONArray? = null
        var rupayUser_Selected_SecurityQuestions: JSONArray? = null
        /**
         * The wildcard element type lets the setter accept any list of BlockingID lists.
         * getRupayBlockID casts it back without a check.
         */
        var rupayBlockID: List<List<BlockingID>>? = null
            /**
             * The cast from the wildcard type is unchecked. Reading is fine. Adding a list whose class
             * differs from the element type the setter was given mixes types in the stored list, which
             * can fail later with ClassCastException where it is read as the narrower type. Returns
             * null if never set.
             */
            get
            /**
             * Stores the caller's list itself, so later changes the caller makes to it show through
             * getRupayBlockID.
             */
            set
        var rupayTransHistoryInfo: String? = null
        var rupayNFCLimitPermonth: String? = null
        var rupayNFCLimitPerDay: String? = null
        var rupayNFCLimitPerTransaction: String? = null
        /**
         * rupayNFC, rupayPOS, rupayATM and rupayOnline sit beside the limit fields. Nothing here
         * ties a channel string to its limits.
         */
        var rupayNFC: String? = null
        var rupayPOS: String? = null
        /**
         * These bounds and the limit strings that follow are stored exactly as assigned. Nothing
         * here parses them as numbers or checks that a MIN value is not above its MAX.
         */
        var POSLimitPerTransactionMIN: String? = null
        var POSLimitPerTransactionMAX: String? = null
        var POSLimitPerDayMIN: String? = null
        var POSLimitPerDayMAX: String? = null
        var POSLimitPerMonthMIN: String? = null
        var POSLimitPerMonthMAX: String? = null
        var rupayATM: String? = null
        var ATMLimitPerTransactionMIN: String? = null
        var ATMLimitPerTransactionMAX: String? = null
        var ATMLimitPerDayMIN: String? = null
        var ATMLimitPerDayMAX: String? = null
        var ATMLimitPerMonthMIN: String? = null
        var ATMLimitPerMonthMAX: String? = null
        /**
         * A single response object, separate from the individual status and limit strings. Setting
         * it does not update those fields.
         */
        var rupayCardStausResponseModel: getCardStausResponseModel? = null
        var NFCLimitPerTransactionMIN: String? = null
        var NFCLimitPerTransactionMAX: String? = null
        var NFCLimitPerDayMIN: String? = null
        var NFCLimitPerDayMAX: String? = null
        var NFCLimitPerMonthMIN: String? = null
        var NFCLimitPerMonthMAX: String? = null
        /**
         * Current limits, separate from the MIN and MAX bounds above. Nothing here compares a
         * limit with its bounds.
         */
        var rupayATMLimitPerTransaction: String? = null
        var rupayATMLimitPerDay: String? = null
        var rupayATMLimitPermonth: String? = null
        var rupayMaxLimit: String? = null
        var rupayMinLimit: String? = null
        var rupayPOSLimitPerDay: String? = null
        var rupayPOSLimitPermonth: String? = null
        var rupayPOSPerTransaction: String? = null
        var rupayPerTrxnLimit: String? = null
        var rupayPerDayLimit: String? = null
        var rupayPerMonthLimit: String? = null

        /**
         * Online bounds follow the same pattern as the POS, ATM and NFC ones. Unlike those, they
         * have no Alias properties at the end of the companion.
         */
        var onlineLimitPerTransactionMAX: String? = null
        var onlineLimitPerTransactionMIN: String? = null
        var onlineLimitPerDayMAX: String? = null
        var onlineLimitPerDayMIN: String? = null
        var onlineLimitPerMonthMAX: String? = null
        var onlineLimitPerMonthMIN: String? = null
        var rupayOnline: String? = null

        /**
         * Private, so only the getrupay...Temp and setrupay...Temp pairs further down reach them.
         * Like the other limit values, they are never saved to the session.
         */
        private var rupayposPerTrxnTemp: String? = null
        private var rupayposPerDayTemp: String? = null
        private var rupayposPerMonthTemp: String? = null
        private var rupayatmPerTrxnTemp: String? = null
        private var rupayatmPerDayTemp: String? = null
        private var rupayatmPerMonthTemp: String? = null
        private var rupaynfcPerTrxnTemp: String? = null
        private var rupaynfcPerDayTemp: String? = null
        private var rupaynfcPerMonthTemp: String? = null
        private var rupayonlinePerTrxnTemp: String? = null
        private var rupayonlinePerDayTemp: String? = null
        private var rupayonlinePerMonthTemp: String? = null

        /**
         * Private behind getrupaySecQuestionsList and setrupaySecQuestionsList. It is a separate
         * array from rupayUser_Selected_SecurityQuestions above, and nothing links the two.
         */
        private var rupaySecQuestionsList: JSONArray? = null
        /**
         * A String, distinct from the Boolean isStatusTypeID further down. Writing one leaves the
         * other as it was.
         */
        var statusTypeID: String? = null
        private var loginservicesList: JSONArray? = null
        /**
         * Only the getter is renamed. Java code reads this field with getLoginCutomerInfo but
         * writes it with the default setLoginCustomerInfo.
         */
        @get:JvmName("getLoginCutomerInfo")
        var loginCustomerInfo: JSONArray? = null
        var subWallet: JSONArray? = null
        /**
         * setLoginMessageRefID1 and setRegistationMessageRefID1 near the end also write these two
         * fields.
         */
        var loginMessageRefID1: String? = null
        var registationMessageRefID1: String? = null
        /**
         * Both dates start as "" and their setters reject null, so getFromDate and getToDate never
         * return null.
         */
        private var toDate: String = ""
        private var fromDate: String = ""
        /**
         * encKey is public, while SpKey is private behind getSpKey and setSpKey. Both hold
         * whatever string was last assigned.
         */
        var encKey: String? = null
        private var SpKey: String? = null
        var viewProfileInfo: List<ViewProfileInfo>? = null
        var walletBankBenefiacryResponseInfo: ArrayList<WalletBankBenefiacryResponseInfo>? = null
        /**
         * IFSC, MMID and the general beneficiary list are three separate fields. Setting one
         * leaves the other two unchanged.
         */
        var IFSCWalletBankBenefiacryResponseInfo: ArrayList<WalletBankBenefiacryResponseInfo>? = null
        var MMIDWalletBankBenefiacryResponseInfo: ArrayList<WalletBankBenefiacryResponseInfo>? = null
        var bankMasterList: JSONArray? = null
        /**
         * The WalletBalance1 alias at the end reads and writes this same field.
         */
        var walletBalance1: String? = null
        var receivermobilenumber: String? = null
        var statement: String? = null
        var parameterInfo: String? = null
        var walletIFSC: String? = null
        /**
         * Separate from walletBalance1. Nothing here derives one balance from the other.
         */
        var ledgerBalance: String? = null
        var walletHolderName1: String? = null
        var walletHolderMMID: String? = null
        var kycStatus1: String? = null
        var janAadhaarMID: String? = null
        /**
         * Private behind getmerchandId and setmerchandId, which only read and write it.
         */
        private var merchandId: String? = null
        var merchantUserName: String? = null
        /**
         * The same one-sided rename applies here and to the two grievance lists below. Java reads
         * them as getMerchantUserDeatils, getClosedgrievanceList and getOpengrievanceList, while
         * their setters keep the default names.
         */
        @get:JvmName("getMerchantUserDeatils")
        var merchantUserDetails: String? = null
        @get:JvmName("getClosedgrievanceList")
        var closedGrievanceList: ArrayList<CloseGrievanceListModel>? = null
        @get:JvmName("getOpengrievanceList")
        var openGrievanceList: ArrayList<OpenGrievanceListModel>? = null
        var grievanceStatusInfo: String? = null
        var dailyUsageCapacityAmount: String? = null
        var dailyUsageCapacityCount: String? = null
        /**
         * Held as a String, so nothing here reads it as on or off. The same holds for the other
         * String flags, such as IsGCHappened and IsTPINEnabled.
         */
        private var isUsageCapEnabled: String? = null
        var merchanteVoucherSchemes: String? = null
        /**
         * setLoginData and setNatureofFraud at the end also assign loginData and natureofFraud.
         */
        var loginData: JSONArray? = null
        var firebaseToken: String? = null
        var natureofFraud: JSONArray? = null
        var barCodeEncodeDecodeKey: String? = null
        /**
         * Private behind setBillFetchResponse and getBillFetchResponse, which sit beside the date
         * helpers.
         */
        private var billFetchResponse: String? = null
        var escroBankName: String? = null
        /**
         * Returns the stored list itself, so edits to it or to its maps change the shared copy.
         */
        var contactList: ArrayList<HashMap<String, String>>? = null
        /**
         * The isTPINEnabled property and the getIsTPINEnabled function at the end also read this
         * field.
         */
        var IsTPINEnabled: String? = null
        /**
         * The JSONObject is shared, not copied, so a put by one screen is visible to every later
         * reader.
         */
        var merchantPaymentDetails: JSONObject? = null

        private var isUserTapOnLangBtn: Boolean = false
        /**
         * For these two flags, null means "not read from the session yet". Their getters load the
         * value on first use.
         */
        private var isFirstTimeLogin: Boolean? = null
        private var isFingerAuthenticated: Boolean? = null
        /**
         * TRUE at every process start. Only setIsAppOpenFirstt changes it, and that setter also
         * accepts null.
         */
        private var isAppOpenFirst: Boolean? = true
        /**
         * Starts null and, unlike isFirstTimeLogin and isFingerAuthenticated, is never loaded from
         * the session. getisBAPlansAvailable therefore returns null until a caller sets it.
         */
        private var isBAPlansAvailable: Boolean? = null

        /**
         * Starts FALSE, but setIsStatusTypeID accepts null, so callers that unbox the getter's result
         * can throw.
         */
        @get:JvmName("getIsStatusTypeID")
        @set:JvmName("setIsStatusTypeID")
        var isStatusTypeID: Boolean? = false

        var merchantrecentTransaction: ArrayList<RecentTransactionData>? = null

        var merchantPaymentSummary: JSONObject? = null

        fun getssoID(): String? {
            return ssoid
        }

        fun setssoID(value: String?) {

            ssoid = value
        }

        var version_Code: Int?
            /**
             * Each call stores 7 into Version_Code and returns it. A value passed to setVersion_Code
             * is therefore replaced on the next read and never reaches a caller of this getter.
             */
            get() {
                var versionCode: Int? = -1
                try {
                    versionCode = 7
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Version_Code = versionCode
                return Version_Code
            }
            /**
             * The stored value lasts only until the next getVersion_Code call, which overwrites it
             * with 7.
             */
            set(value) {

                Version_Code = value
            }

        var version_No: String?
            /**
             * Same pattern as getVersion_Code: each call stores "1.5" into Version_No and returns it,
             * replacing whatever setVersion_No stored.
             */
            get() {
                var versionNo: String?
                try {
                    versionNo = "1.5"
                } catch (e: Exception) {
                    e.printStackTrace()
                    versionNo = null
                }
                Version_No = versionNo
                return Version_No
            }
            /**
             * The stored value lasts only until the next getVersion_No call, which overwrites it with
             * "1.5".
             */
            set(value) {

                Version_No = value
            }

        /**
         * Boxes a primitive field, so it never returns null and gives false until set.
         */
        fun getIsCitizenEnable(): Boolean? {
            return isCitizenEnable
        }

        fun setIsCitizenEnable(value: Boolean) {

            isCitizenEnable = value
        }

        var mobilenumber: String?
            /**
             * An empty string means "not cached yet". While it stays empty, every call reads the
             * session again. getSession() must be non-null, so this only works after onCreate. If the
             * session or the setter leaves null here, the next call throws on length().
             */
            get() {
                // Example: with the cache at "", the first read calls retrieveCitizenMob. A
                // non-empty result is cached, and later reads skip the session. An empty result
                // leaves the cache at "", so the next read asks the session again.
                if (citizenMobileNum!!.length <= 0) {
                    citizenMobileNum = session.retrieveCitizenMob()
                }
                return citizenMobileNum
            }
            /**
             * Saves to the session before updating the cache, so if saving throws, the cached number
             * keeps its old value. Passing "" sends the next read back to the session. Passing null
             * makes the next getter call throw.
             */
            set(CitizenMobilenumber) {
                session.saveCitizenMob(CitizenMobilenumber)
                citizenMobileNum = CitizenMobilenumber
            }

        var mobilenumberBio: String?
            /**
             * Same lazy-load rules as getMobilenumber, but with its own cache field and its own
             * session read and save methods.
             */
            get() {
                if (citizenMobileNumBio!!.length <= 0) {
                    citizenMobileNumBio = session.retrieveCitizenMobBio()
                }
                return citizenMobileNumBio
            }
            /**
             * Same order as setMobilenumber: saves first, then caches. The same "" and null rules
             * apply.
             */
            set(CitizenMobilenumber) {
                session.saveCitizenMobBio(CitizenMobilenumber)
                citizenMobileNumBio = CitizenMobilenumber
            }

        /**
         * loginservicesList is reachable only through this lower-case pair. The array is returned
         * by reference, not copied.
         */
        fun getloginservicesList(): JSONArray? {
            return loginservicesList
        }

        fun setloginservicesList(value: JSONArray?) {
            loginservicesList = value
        }

        /**
         * An unset range reads as two empty strings rather than null. An empty string is how
         * callers can tell that no date was stored.
         */
        fun getFromDate(): String {
            return fromDate
        }

        fun setFromDate(value: String?) {
            // A null throws NullPointerException before the field changes.
            Objects.requireNonNull(value)
            // The !! cannot fail, because requireNonNull has already thrown for null. It only
            // narrows the type for the non-null field.
            fromDate = value!!
        }

        fun getToDate(): String {
            return toDate
        }

        fun setToDate(value: String?) {
            // A null throws NullPointerException before the field changes.
            Objects.requireNonNull(value)
            toDate = value!!
        }

        fun getmerchandId(): String? {
            return merchandId
        }
        fun setmerchandId(value: String?) {
            merchandId = value
        }

        /**
         * Another name for setMerchantrecentTransaction. Both write the same field.
         */
        fun setRecentTransaction(merchantrecentTransaction: ArrayList<RecentTransactionData>?) {
            // Inside the companion object, this is the companion itself, so the assignment writes
            // the same static field as the merchantrecentTransaction property.
            this.merchantrecentTransaction = merchantrecentTransaction
        }

        fun getisUsageCapEnabled(): String? {
            return isUsageCapEnabled
        }
        fun setisUsageCapEnabled(value: String?) {

            isUsageCapEnabled = value
        }

        /**
         * Boxes a primitive field, so it never returns null and gives false until set.
         */
        fun getisUserTapOnLangBtn(): Boolean? {
            return isUserTapOnLangBtn
        }
        fun setisUserTapOnLangBtn(value: Boolean) {

            isUserTapOnLangBtn = value
        }

        var currentLanguage: String
            /**
             * An empty string means "not cached yet", so the language is read from the session. It is
             * read again on every call while the value stays empty. A null here makes the next call
             * throw on length().
             */
            get() {
                if (CurrentLanguage!!.length <= 0) {
                    CurrentLanguage = session.retrieveLanguage()
                }
                // If the session read on this same call returned null, the !! throws here at once,
                // without waiting for a later call's length check.
                return CurrentLanguage!!
            }
            /**
             * Updates the session before the cache. An empty lang sends the next getCurrentLanguage
             * call back to the session.
             */
            set(lang) {
                // The property type is non-null String, so Kotlin rejects a null argument, even
                // one passed from Java, before updateLanguage runs.
                session.updateLanguage(lang)
                CurrentLanguage = lang

            }

        /**
         * Null means "not read yet". After the first read, or after any call to the setter, the
         * session is not consulted again while the process lives.
         */
        fun getIsFirstTimeLogin(): Boolean? {
            if (isFirstTimeLogin == null) {
                isFirstTimeLogin = session.isFirstTimeLogin()
            }
            return isFirstTimeLogin
        }

        /**
         * The argument is primitive, so after this call the cache is non-null and the getter stops
         * reading the session.
         */
        fun setIsFirstTimeLogin(value: Boolean) {
            session.updateisFirstTimeLogin(value)
            isFirstTimeLogin = value
        }

        var fingerAuthenticated: Boolean
            /**
             * Lazy load as in getIsFirstTimeLogin. If the session yields null, that null is cached and
             * every later call throws here until setFingerAuthenticated stores a real value.
             */
            get() {
                if (isFingerAuthenticated == null) {
                    isFingerAuthenticated = session.isFingerAuthenticated()
                }
                // requireNonNull fails with NullPointerException at a known point, before the unboxing
                // on return would fail with the same exception.
                Objects.requireNonNull(isFingerAuthenticated)
                // from java.lang.Boolean to boolean
                return isFingerAuthenticated!!
            }
            /**
             * Saves to the session first, then caches. The cached value is non-null afterwards, which
             * also clears a null cached earlier by the getter.
             */
            set(value) {
                session.updateFingerAuthenticated(value)
                isFingerAuthenticated = value
            }

        /**
         * Returns the boxed field directly, which is null only if the setter was given null.
         */
        fun isAppOpenFirstt(): Boolean? {
            return isAppOpenFirst
        }

        fun setIsAppOpenFirstt(value: Boolean?) {
            isAppOpenFirst = value
        }

        fun getisBAPlansAvailable(): Boolean? {
            return isBAPlansAvailable
        }

        fun setisBAPlansAvailable(value: Boolean?) {
            isBAPlansAvailable = value
        }

        //Rupay Other
        fun getrupaySecQuestionsList(): JSONArray? {
            return rupaySecQuestionsList
        }
        fun setrupaySecQuestionsList(value: JSONArray?) {
            rupaySecQuestionsList = value
        }
        /**
         * Each Temp accessor pair is a bare read or write of its private field, with no session
         * call and no parsing.
         */
        fun getrupayposPerTrxnTemp(): String? {
            return rupayposPerTrxnTemp
        }
        fun setrupayposPerTrxnTemp(value: String?) {
            rupayposPerTrxnTemp = value
        }
        fun getrupayposPerDayTemp(): String? {
            return rupayposPerDayTemp
        }
        fun setrupayposPerDayTemp(value: String?) {
            rupayposPerDayTemp = value
        }
        fun getrupayposPerMonthTemp(): String? {
            return rupayposPerMonthTemp
        }
        fun setrupayposPerMonthTemp(value: String?) {
            rupayposPerMonthTemp = value
        }
        fun getrupayatmPerTrxnTemp(): String? {
            return rupayatmPerTrxnTemp
        }
        fun setrupayatmPerTrxnTemp(value: String?) {
            rupayatmPerTrxnTemp = value
        }
        fun getrupayatmPerDayTemp(): String? {
            return rupayatmPerDayTemp
        }
        fun setrupayatmPerDayTemp(value: String?) {
            rupayatmPerDayTemp = value
        }
        fun getrupayatmPerMonthTemp(): String? {
            return rupayatmPerMonthTemp
        }
        fun setrupayatmPerMonthTemp(value: String?) {
            rupayatmPerMonthTemp = value
        }
        fun getrupaynfcPerTrxnTemp(): String? {
            return rupaynfcPerTrxnTemp
        }
        fun setrupaynfcPerTrxnTemp(value: String?) {
            rupaynfcPerTrxnTemp = value
        }
        fun getrupaynfcPerDayTemp(): String? {
            return rupaynfcPerDayTemp
        }
        fun setrupaynfcPerDayTemp(value: String?) {
            rupaynfcPerDayTemp = value
        }
        fun getrupaynfcPerMonthTemp(): String? {
            return rupaynfcPerMonthTemp
        }
        fun setrupaynfcPerMonthTemp(value: String?) {
            rupaynfcPerMonthTemp = value
        }
        fun getrupayonlinePerTrxnTemp(): String? {
            return rupayonlinePerTrxnTemp
        }
        fun setrupayonlinePerTrxnTemp(value: String?) {
            rupayonlinePerTrxnTemp = value
        }
        fun getrupayonlinePerDayTemp(): String? {
            return rupayonlinePerDayTemp
        }
        fun setrupayonlinePerDayTemp(value: String?) {
            rupayonlinePerDayTemp = value
        }
        fun getrupayonlinePerMonthTemp(): String? {
            return rupayonlinePerMonthTemp
        }
        fun setrupayonlinePerMonthTemp(value: String?) {
            rupayonlinePerMonthTemp = value
        }

        var authSsoid: String?
            /**
             * Uses the same empty-string marker as getMobilenumber. The session is read on first use,
             * and again while the value stays empty. A null makes the next call throw on length().
             */
            get() {
                // Example: after setAuthSsoid(""), the session also holds "". Each later read then
                // calls retrieveAuthSsoid again and keeps getting "", until a non-empty value is
                // set.
                if (AuthSsoid!!.length <= 0) {
                    AuthSsoid = session.retrieveAuthSsoid()
                }
                return AuthSsoid
            }
            /**
             * Saves to the session, then caches. An empty value sends the next read back to the
             * session.
             */
            set(value) {
                // If saveAuthSsoid throws, this assignment is never reached, so the cache keeps
                // its previous value.
                session.saveAuthSsoid(value)
                AuthSsoid = value
            }

        var authPassword: String?
            /**
             * Same lazy-load and null rules as getAuthSsoid, with its own cache and session methods.
             */
            get() {
                if (AuthPassword!!.length <= 0) {
                    AuthPassword = session.retrieveAuthPass()
                }
                return AuthPassword
            }
            /**
             * Same save-then-cache order as setAuthSsoid.
             */
            set(value) {
                session.saveAuthPass(value)
                AuthPassword = value
            }

        fun getSpKey(): String? {
            return SpKey
        }

        fun setSpKey(value: String?) {

            SpKey = value
        }

        /**
         * Builds a new SimpleDateFormat on every call because that class is not safe to share
         * across threads. It uses the device default time zone and a 24-hour clock, so a quarter
         * past three in the afternoon formats as "15:15:00".
         */
        val date: String
            get() {
                // The one-argument SimpleDateFormat constructor uses the default locale as well as
                // the default zone, so the digits follow that locale.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                val currentDateAndTime = sdf.format(Date())
                return currentDateAndTime
            }

        /**
         * Date part only, in the device default time zone. It can disagree with
         * getBeforeOneMonthDate's base day only if the default zone changes between the two calls.
         */
        val currentDate: String
            get() {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date = sdf.format(Date())
                return date
            }

        /**
         * Subtracts exactly 30 days, not one calendar month. From the 31st of a 31-day month this
         * lands on the 1st of that same month. From the 1st of March in a non-leap year it lands
         * two days before what minusMonths(1) would give.
         */
        val beforeOneMonthDate: String
            get() {
                // LocalDate.now() reads the system default zone, the same zone that
                // getCurrentDate's SimpleDateFormat uses.
                val today = LocalDate.now()
                val oneMonthBefore = today.minusDays(30)

                // Same pattern as getCurrentDate. With four-digit years, these strings sort as
                // text in date order, an earlier day first.
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val date = oneMonthBefore.format(formatter)

                return date
            }

        /**
         * Moves the calendar back by day days from the current moment. A day of 0 gives today, and
         * a negative count moves forward. For example, day 7 with "dd-MM-yyyy" gives the date one
         * week ago. The time of day is kept, so patterns with time fields show the current clock
         * time.
         */
        fun getDateByCount(day: Int, format: String): String {
            // An invalid pattern throws IllegalArgumentException, and a null format throws
            // NullPointerException.
            val dateFormat: DateFormat = SimpleDateFormat(format)
            // Calendar.getInstance() starts from the current moment in the default zone and
            // locale, so the clock time matches what getDate would show.
            val cal = Calendar.getInstance()
            // The subtraction is in days, and month and year roll over as needed.
            cal.add(Calendar.DATE, -day)
            val date = dateFormat.format(cal.time)
            return date
        }

        fun setBillFetchResponse(value: String?) {

            billFetchResponse = value
        }
        fun getBillFetchResponse(): String? {
            return billFetchResponse
        }

        // Other spellings the Kotlin callers use for the values above. Each one reads and writes
        // the same value as the property or function it forwards to. Where its JVM name would
        // clash with the original accessor, it gets a JVM name ending in Alias.
        val ssoID: String? get() = ssoid
        val SessionID: String? @JvmName("getSessionIDAlias") get() = sessionID
        val GeoLocation1: String? @JvmName("getGeoLocation1Alias") get() = geoLocation1
        val DeviceID1: String? @JvmName("getDeviceID1Alias") get() = deviceID1
        /**
         * Both accessors need new JVM names because walletBalance1's own getter and setter already
         * compile to getWalletBalance1 and setWalletBalance1.
         */
        var WalletBalance1: String?
            @JvmName("getWalletBalance1Alias") get() = walletBalance1
            @JvmName("setWalletBalance1Alias") set(value) { walletBalance1 = value }
        /**
         * A property whose name starts with "is" gets the JVM names isGCHappened and
         * setGCHappened. Those do not clash with getIsGCHappened and setIsGCHappened from
         * IsGCHappened, so this property and the two below need no JvmName.
         */
        var isGCHappened: String?
            get() = IsGCHappened
            set(value) { IsGCHappened = value }
        var isEmailIDVerified: String?
            get() = IsEmailIDVerified
            set(value) { IsEmailIDVerified = value }
        var isTPINEnabled: String?
            get() = IsTPINEnabled
            set(value) { IsTPINEnabled = value }
        /**
         * Example: pOSLimitPerTransactionMIN and POSLimitPerTransactionMIN would both compile to
         * getPOSLimitPerTransactionMIN, because Kotlin upper-cases the first letter of the name.
         * This one therefore takes the Alias name, and so does each aliased property below it.
         */
        val pOSLimitPerTransactionMIN: String? @JvmName("getPOSLimitPerTransactionMINAlias") get() = POSLimitPerTransactionMIN
        val pOSLimitPerTransactionMAX: String? @JvmName("getPOSLimitPerTransactionMAXAlias") get() = POSLimitPerTransactionMAX
        val pOSLimitPerDayMIN: String? @JvmName("getPOSLimitPerDayMINAlias") get() = POSLimitPerDayMIN
        val pOSLimitPerDayMAX: String? @JvmName("getPOSLimitPerDayMAXAlias") get() = POSLimitPerDayMAX
        val aTMLimitPerTransactionMIN: String? @JvmName("getATMLimitPerTransactionMINAlias") get() = ATMLimitPerTransactionMIN
        val aTMLimitPerTransactionMAX: String? @JvmName("getATMLimitPerTransactionMAXAlias") get() = ATMLimitPerTransactionMAX
        val aTMLimitPerDayMIN: String? @JvmName("getATMLimitPerDayMINAlias") get() = ATMLimitPerDayMIN
        val aTMLimitPerDayMAX: String? @JvmName("getATMLimitPerDayMAXAlias") get() = ATMLimitPerDayMAX
        val aTMLimitPerMonthMIN: String? @JvmName("getATMLimitPerMonthMINAlias") get() = ATMLimitPerMonthMIN
        val aTMLimitPerMonthMAX: String? @JvmName("getATMLimitPerMonthMAXAlias") get() = ATMLimitPerMonthMAX
        val nFCLimitPerTransactionMIN: String? @JvmName("getNFCLimitPerTransactionMINAlias") get() = NFCLimitPerTransactionMIN
        val nFCLimitPerTransactionMAX: String? @JvmName("getNFCLimitPerTransactionMAXAlias") get() = NFCLimitPerTransactionMAX
        val nFCLimitPerDayMIN: String? @JvmName("getNFCLimitPerDayMINAlias") get() = NFCLimitPerDayMIN
        val nFCLimitPerDayMAX: String? @JvmName("getNFCLimitPerDayMAXAlias") get() = NFCLimitPerDayMAX

        // Function forms of properties above, for callers that call getX()/setX() directly.
        @JvmName("getSessionIDFnAlias") fun getSessionID(): String? = sessionID
        @JvmName("getGeoLocation1FnAlias") fun getGeoLocation1(): String? = geoLocation1
        @JvmName("getDeviceID1FnAlias") fun getDeviceID1(): String? = deviceID1
        @JvmName("getWalletHolderName1Alias") fun getWalletHolderName1(): String? = walletHolderName1
        @JvmName("getKycStatus1Alias") fun getKycStatus1(): String? = kycStatus1
        @JvmName("getIsTPINEnabledAlias") fun getIsTPINEnabled(): String? = IsTPINEnabled
        @JvmName("setIsGCHappenedAlias") fun setIsGCHappened(value: String?) { IsGCHappened = value }
        /**
         * Goes through the mobilenumber property, so it keeps the lazy session load and follows
         * the same null and empty-string rules.
         */
        @JvmName("getMobilenumberAlias") fun getMobilenumber(): String? = mobilenumber
        /**
         * Routes through the property setter, so the number is saved to the session before it is
         * cached.
         */
        @JvmName("setMobilenumberAlias") fun setMobilenumber(value: String?) { mobilenumber = value }
        @JvmName("setLoginMessageRefID1Alias") fun setLoginMessageRefID1(value: String?) { loginMessageRefID1 = value }
        @JvmName("setRegistationMessageRefID1Alias") fun setRegistationMessageRefID1(value: String?) { registationMessageRefID1 = value }
        @JvmName("setLoginDataAlias") fun setLoginData(value: JSONArray?) { loginData = value }
        @JvmName("setNatureofFraudAlias") fun setNatureofFraud(value: JSONArray?) { natureofFraud = value }
        @JvmName("setGrievanceStatusInfoAlias") fun setGrievanceStatusInfo(value: String?) { grievanceStatusInfo = value }
        /**
         * Goes through currentLanguage, so it can read the session and works only after onCreate
         * has run.
         */
        @JvmName("getCurrentLanguageAlias") fun getCurrentLanguage(): String = currentLanguage
        /**
         * Each call formats a fresh timestamp, just as the date property does.
         */
        @JvmName("getDateAlias") fun getDate(): String = date
    }
}
