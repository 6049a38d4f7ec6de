/*
 * Keeps login state in one named SharedPrefManager store. That state covers stored credentials,
 * two citizen mobile numbers, the finger-authentication and first-login flags, and the chosen
 * language. Each save or update method puts one value under its key constant and then calls
 * commit, and each reader returns a fixed default when nothing is stored. Every accessor goes
 * through getSharedPrefManager, so a manager passed to setSharedPrefManager receives all later
 * reads and writes.
 */
package com.ta.jaws.Utils.Logical.Repository;

import android.content.Context;

import java.util.Locale;
import java.util.Objects;

public final class SessionManagement {
    public static final String AUTHPASSWORD = "authpass";
    public static final String AUTHSSOID = "authssoid";
    public static final String CITIZEN_MOBILE_NUM = "CITIZEN_MOBILE_NUM111";
    public static final String CITIZEN_MOBILE_NUM_BIO = "CITIZEN_MOBILE_NUM_BIO111";
    public static final String FINGERAUTHENTICATED = "IsFingerAuthenticated";
    public static final String ISFIRSTTIMELOGIN = "IsFirstTimeLogin";
    public static final String LANGUAGE = "Language";
    public static final String MOBILE_NUMBER = "mobile";
    /**
     * Store name handed to SharedPrefManager.Companion.getInstance in the constructor, so every
     * instance resolves the same store.
     */
    public static final String PREF_NAME = "JawsPreferences";

    public static final Companion Companion = new Companion();

    private final Context ctx;
    /**
     * Starts equal to ctx but can be replaced through setContext, while ctx always keeps the
     * constructor's value.
     */
    private Context context;
    public SharedPrefManager sharedPrefManager;

    public SessionManagement(Context ctx) {
        this.ctx = ctx;


        this.sharedPrefManager = new SharedPrefManager();

        this.context = ctx;


        // requireNonNull makes construction throw NullPointerException if getInstance returns
        // null, rather than leaving a null manager for the accessors to hit later.
        this.sharedPrefManager = Objects.requireNonNull(SharedPrefManager.Companion.getInstance(ctx, PREF_NAME));
    }

    public final Context getContext() {
        return this.context;
    }

    public final Context getCtx() {
        return this.ctx;
    }

    public final SharedPrefManager getSharedPrefManager() {
        return sharedPrefManager;
    }

    public final boolean isFingerAuthenticated() {

        SharedPrefManager sharedPrefManager = getSharedPrefManager();
        // The flag reads as false until updateFingerAuthenticated stores a value.
        return sharedPrefManager.getBoolean(FINGERAUTHENTICATED, false);
    }

    public final boolean isFirstTimeLogin() {

        SharedPrefManager sharedPrefManager = getSharedPrefManager();
        // Defaults to true, so a store with no saved flag is treated as a first login until
        // updateisFirstTimeLogin stores false.
        return sharedPrefManager.getBoolean(ISFIRSTTIMELOGIN, true);
    }

    public final String retrieveAuthPass() {

        SharedPrefManager sharedPrefManager = getSharedPrefManager();
        return sharedPrefManager.getString(AUTHPASSWORD, "");
    }

    public final String retrieveAuthSsoid() {

        SharedPrefManager sharedPrefManager = getSharedPrefManager();
        return sharedPrefManager.getString(AUTHSSOID, "");
    }

    public final String retrieveCitizenMob() {

        SharedPrefManager sharedPrefManager = getSharedPrefManager();
        return sharedPrefManager.getString(CITIZEN_MOBILE_NUM, "");
    }

    public final String retrieveCitizenMobBio() {

        SharedPrefManager sharedPrefManager = getSharedPrefManager();
        return sharedPrefManager.getString(CITIZEN_MOBILE_NUM_BIO, "");
    }

    public final String retrieveLanguage() {

        SharedPrefManager sharedPrefManager = this.getSharedPrefManager();
        // With no stored language, the device's default locale language is returned instead, for
        // example "en" under an English locale; updateLanguage overrides it.
        String language = Locale.getDefault().getLanguage();
        return sharedPrefManager.getString(LANGUAGE, language);
    }

    public final void saveAuthPass(String authpass) {

        getSharedPrefManager().putString(AUTHPASSWORD, authpass);
        getSharedPrefManager().commit();
    }

    public final void saveAuthSsoid(String authMobile) {


        getSharedPrefManager().putString(AUTHSSOID, authMobile);
        getSharedPrefManager().commit();
    }

    public final void saveCitizenMob(String authMobile) {


        getSharedPrefManager().putString(CITIZEN_MOBILE_NUM, authMobile);
        getSharedPrefManager().commit();
    }

    /**
     * Uses a different key from saveCitizenMob, so the two mobile numbers are stored and read
     * independently.
     */
    public final void saveCitizenMobBio(String authMobilebio) {

        getSharedPrefManager().putString(CITIZEN_MOBILE_NUM_BIO, authMobilebio);
        getSharedPrefManager().commit();
    }

    public final void setContext(Context context) {

        this.context = context;
    }

    public final void setSharedPrefManager(SharedPrefManager sharedPrefManager) {
        this.sharedPrefManager = sharedPrefManager;
    }

    /**
     * Whatever the parameter is called, its value becomes the flag that isFingerAuthenticated
     * reads.
     */
    public final void updateFingerAuthenticated(boolean transactionLimit) {
        getSharedPrefManager().putBoolean(FINGERAUTHENTICATED, transactionLimit);
        getSharedPrefManager().commit();
    }

    public final void updateLanguage(String lang) {


        getSharedPrefManager().putString(LANGUAGE, lang);
        getSharedPrefManager().commit();
    }

    /**
     * The argument becomes the first-login flag read by isFirstTimeLogin, regardless of the
     * parameter's name.
     */
    public final void updateisFirstTimeLogin(boolean IsfingerAuthenticated) {
        getSharedPrefManager().putBoolean(ISFIRSTTIMELOGIN, IsfingerAuthenticated);
        getSharedPrefManager().commit();
    }

    /**
     * The private constructor and lack of members make the static Companion field its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
