/*
 * Keeps the app's settings, session data and a few cached objects in one private SharedPreferences
 * file named by PREF_FILE, opened once in the constructor and shared by all accessors. Most
 * members are get/set pairs over a single key: most getters fall back to an empty string, false, 0
 * or an empty list when the key is absent, and setters commit each change synchronously. Lists and
 * the product entity are stored as Gson JSON strings. The password goes through SecurePreferences,
 * whose key is CRYPT_KEY_PART1 plus the login, so the same login must be supplied to read it back.
 * clearSessionInformations and clear remove stored values in bulk.
 */
package com.lorvavo.lyreco.comon.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvavo.lyreco.catalogue.entity.DetailProductEntity;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchHistoryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class SharedPreferencesService {
    /**
     * Public so callers outside this class can name these keys when they touch the same file.
     */
    public static final String SMALL_PRODUCT = "smallproduct";
    public static final String LINE_PRODUCT = "lineproduct";
    public static final String GET_URL_DOMAIN = "getDomain";
    public static final String PASSWORD_RECOVERY_UUID = "passwordRecoveryUuid";
    public static final String ENV_MAPPING = "envMapping";
    public static final String NEW_PASSWORD_POLICY = "newPasswordPolicy";
    public static final String CAN_CREATE_SHARED_LISTS = "canCreateSharedList";

    /**
     * Name of the private preferences file, also handed to SecurePreferences in the password
     * methods and in clear, so both stores are opened under one name.
     */
    protected static final String PREF_FILE = "pref_file";

    protected static final String REMEMBER_ME_PREF = "rememberMe";

    protected static final String TOKEN_PREF = "token";

    protected static final String SESSION_ID_PREF = "sessionId";

    protected static final String WS_BASE_URL_PREF = "baseUrl";
    protected static final String WS_BASE_URL_PREF_ADD = "baseUrlAdd";

    /**
     * The key text, not the constant name, is what saved installs hold; editing any key string
     * here leaves previously stored values unreachable under the new name.
     */
    protected static final String COUNTRY_CODE_PREF = "countyyCode";
    private static final String GCM_TOKEN = "gcmToken";


    protected static final String LOGIN_PREF = "login";
    private static final String ORDER_NUMBER_FROM_PUSH = "orderNumberFromPush";
    private static final String IS_FROM_PUSH = "isFromPush";
    private static final String VALIDATE_ORDER_PUSH = "validateOrderPush";
    private static final String REFUSE_ORDER_PUSH = "validateOrderPush";
    private static final String NB_PENDING_ORDERS = "nbPendingOrders";
    private  static final String WS_BASE_URL_PUSH = "pushUrl";


    protected static final String PASSWORD_PREF = "login2ndPart";

    /**
     * Prefix of the SecurePreferences key; getPassword, setPassword and clear append the login to
     * it, so each login yields a different key.
     */
    protected static final String CRYPT_KEY_PART1 = "CRYPT_KEY_PLACEHOLDER";

    //ETATS
    protected static final String NOTATION_COUNT = "ratingCount";
    protected static final String DEVICE_DEFAULT_COUNTRY_CODE_PREF = "deviceDefaultCountryCode";
    protected static final String DEVICE_DEFAULT_LANGUE_ISO_PREF = "DeviceDefaultLangueIso";

    protected static final String SCAN_FIRST_TIME_USE = "scanUseForFirstTime";

    //countryName
    protected static final String COUNTRY_NAME_PREF = "countryName";
    protected static final String LANGUE_LYRECO_PREF = "langueLyreco";
    protected static final String LANGUE_ISO_PREF = "langueIso";
    protected static final String GUIDERS_ID = "999";
    protected static final String GUIDERS_SEARCH_HISTORY_LIST = "guidersSearchHistoryList";
    protected static final String GUIDERS_LIST = "guiders";
    /**
     * Kept so SecurePreferences can be built on demand with the same context.
     */
    protected Context mContext;
    protected SharedPreferences sharedPref;

    public SharedPreferencesService(Context context) {

        mContext = context;
        // Opened once here; every accessor reads and edits this same instance, and MODE_PRIVATE
        // limits the file to this app.
        sharedPref = mContext.getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE);
    }



    public String getLangueIso() {
        return sharedPref.getString(LANGUE_ISO_PREF, "");
    }

    public void setLangueIso(String langueIso) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(LANGUE_ISO_PREF, langueIso);
        // commit() writes synchronously, so the value is stored when the setter returns; every
        // setter below follows this pattern.
        editor.commit();
    }

    public List<GuidersSearchHistoryEntity> getGuidersList() {
        String jsonGuidersHistory = sharedPref.getString(GUIDERS_SEARCH_HISTORY_LIST, "");
        Gson gson = new Gson();
        List<GuidersSearchHistoryEntity> guidersHistory = new ArrayList<>();
        // isBlank treats null, empty and whitespace-only text alike and keeps the fresh empty
        // list; otherwise the JSON array is parsed through the TypeToken, which carries the
        // generic element type that erasure would otherwise lose.
        if(!StringUtil.isBlank(jsonGuidersHistory))
            guidersHistory = gson.fromJson(jsonGuidersHistory, new TypeToken<List<GuidersSearchHistoryEntity>>(){}.getType());
        return guidersHistory;
    }

    public void setGuidersList(GuidersSearchHistoryEntity guidersListHistory) {
        // A blank description writes nothing. Otherwise the stored list is read, the entry
        // appended at the end and the whole list rewritten as one JSON string; no duplicate check
        // or size limit applies, so repeating a search adds another entry.
        if(!StringUtil.isBlank(guidersListHistory.getDescription())) {
            SharedPreferences.Editor editor = sharedPref.edit();
            List<GuidersSearchHistoryEntity> guiders = getGuidersList();
            // Gson returns null when the stored text is the JSON literal null, so this keeps the
            // append from failing.
            if(guiders == null)
                guiders = new ArrayList<GuidersSearchHistoryEntity>();
            guiders.add(guidersListHistory);
            String json = new Gson().toJson(guiders);
            editor.putString(GUIDERS_SEARCH_HISTORY_LIST, json);
            editor.commit();
        }
    }

    public List<HashMap<String, String>> getEnvMapping() {
        String jsonEnvMapping = sharedPref.getString(ENV_MAPPING, "");
        Gson gson = new Gson();
        List<HashMap<String, String>> envMapping = new ArrayList<>();
        // Each map is one record of string keys to string values; blank storage yields an empty
        // list, as in getGuidersList.
        if(!StringUtil.isBlank(jsonEnvMapping))
            envMapping = gson.fromJson(jsonEnvMapping, new TypeToken<List<HashMap<String, String>>>(){}.getType());
        return envMapping;
    }

    public void setEnvMapping(List<HashMap<String, String>> envMapping) {
        // A null list is ignored and leaves the previous mapping stored; an empty list is written
        // as [].
        if(envMapping != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            String json = new Gson().toJson(envMapping);
            editor.putString(ENV_MAPPING, json);
            editor.commit();
        }
    }

    public String getPasswordRecoveryUuid() {
        return sharedPref.getString(PASSWORD_RECOVERY_UUID, "");
    }

    public void setPasswordRecoveryUuid(String uuid) {
        SharedPreferences.Editor editor = sharedPref.edit();
        // String.valueOf turns a null uuid into the text "null" rather than removing the key, so
        // the getter then returns "null", not the empty default.
        editor.putString(PASSWORD_RECOVERY_UUID, String.valueOf(uuid));
        editor.commit();
    }

    public String getLangueLyreco() {
        return sharedPref.getString(LANGUE_LYRECO_PREF, "");
    }

    public void setLangueLyreco(String langueLyreco) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(LANGUE_LYRECO_PREF, langueLyreco);
        editor.commit();
    }

    public String getUrlDomain() {
        return sharedPref.getString(GET_URL_DOMAIN, "");
    }

    public void setUrlDomain(String urlDomain) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(GET_URL_DOMAIN, urlDomain);
        editor.commit();
    }

    public String getDeviceDefaultLangueIso() {
        return sharedPref.getString(DEVICE_DEFAULT_LANGUE_ISO_PREF, "");
    }

    public void setDeviceDefaultLangueIso(String langueIso) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(DEVICE_DEFAULT_LANGUE_ISO_PREF, langueIso);
        editor.commit();
    }

    public boolean getCanCreateSharedLists() {
        return sharedPref.getBoolean(CAN_CREATE_SHARED_LISTS, false);
    }

    public void setCanCreateSharedLists(boolean canCreate) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(CAN_CREATE_SHARED_LISTS, canCreate);
        editor.commit();
    }

    public boolean getIsNewPasswordPolicy() {
        return sharedPref.getBoolean(NEW_PASSWORD_POLICY, false);
    }

    public void setIsNewPasswordPolicy(boolean isNewPasswordPolicy) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(NEW_PASSWORD_POLICY, isNewPasswordPolicy);
        editor.commit();
    }

    public String getCountryName() {
        return sharedPref.getString(COUNTRY_NAME_PREF, "");
    }

    public void setCountryName(String countryName) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(COUNTRY_NAME_PREF, countryName);
        editor.commit();
    }

    public String getSessionId() {
        return sharedPref.getString(SESSION_ID_PREF, "");
    }

    public void setSessionId(String sessionId) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(SESSION_ID_PREF, sessionId);
        editor.commit();
    }

    /**
     * Empty when never set or after clearSessionInformations or clear.
     */
    public String getToken() {
        return sharedPref.getString(TOKEN_PREF, "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(TOKEN_PREF, token);
        editor.commit();
    }

    /**
     * Also removed by clearSessionInformations, unlike the add-to-basket URL below.
     */
    public String getWsBaseUrl() {
        return sharedPref.getString(WS_BASE_URL_PREF, "");
    }

    public void setWsBaseUrl(String wsBaseUrl) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(WS_BASE_URL_PREF, wsBaseUrl);
        editor.commit();
    }

    public String getWsBaseUrlAddToBasket() {
        return sharedPref.getString(WS_BASE_URL_PREF_ADD, "");
    }

    public void setWsBaseUrlddToBasket(String wsBaseUrl) {
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores the argument with "/v2_1" appended: "api" becomes "api/v2_1". The getter returns
        // the stored text as is, so callers pass the base without the suffix or it is appended
        // twice.
        editor.putString(WS_BASE_URL_PREF_ADD, wsBaseUrl + "/v2_1");
        editor.commit();
    }

    public String getCountryCode() {
        return sharedPref.getString(COUNTRY_CODE_PREF, "");
    }

    public void setCountryCode(String countryCode) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(COUNTRY_CODE_PREF, countryCode);
        editor.commit();
    }

    public String getGcmToken() {
        return sharedPref.getString(GCM_TOKEN, "");
    }

    public void setGcmToken(String gcmToken) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(GCM_TOKEN, gcmToken);
        editor.commit();
    }

    public String getDeviceDefaultCountryCode() {
        return sharedPref.getString(DEVICE_DEFAULT_COUNTRY_CODE_PREF, "");
    }

    public void setDeviceDefaultCountryCode(String countryCode) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(DEVICE_DEFAULT_COUNTRY_CODE_PREF, countryCode);
        editor.commit();
    }

    /**
     * clear() also reads this value to rebuild the SecurePreferences key before wiping the file.
     */
    public String getLogin() {
        return sharedPref.getString(LOGIN_PREF, "");
    }

    public void setLogin(String login) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(LOGIN_PREF, login);
        editor.commit();
    }

    public String getOrderNumberFromPush() {
        return sharedPref.getString( ORDER_NUMBER_FROM_PUSH , "");
    }

    public void setOrderNumberFromPush(String orderNumberFromPush) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(ORDER_NUMBER_FROM_PUSH, orderNumberFromPush);
        editor.commit();
    }
    /**
     * Push flags default to false when never written.
     */
    public boolean isFromPush() {
        return sharedPref.getBoolean(IS_FROM_PUSH, false);
    }

    public void setIsFromPush(boolean fromPush) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_FROM_PUSH, fromPush);
        editor.commit();
    }

    public boolean isValidateOrder() {
        return sharedPref.getBoolean(VALIDATE_ORDER_PUSH, false);
    }

    public void setValidateOrder(boolean fromPush) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(VALIDATE_ORDER_PUSH, fromPush);
        editor.commit();
    }
    public boolean isRefuseOrder() {
        return sharedPref.getBoolean(REFUSE_ORDER_PUSH, false);
    }

    public void setRefuseOrder(boolean fromPush) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(REFUSE_ORDER_PUSH, fromPush);
        editor.commit();
    }

    public String getPassword(String login) {

        // The key depends on login, so getPassword must receive the same login that setPassword
        // was given for the stored value to be read back.
        SecurePreferences secPrefs = new SecurePreferences(mContext, PREF_FILE, CRYPT_KEY_PART1 + login, true);
        return secPrefs.getString(PASSWORD_PREF);
    }

    public void setPassword(String password, String login) {

        SecurePreferences secPrefs = new SecurePreferences(mContext, PREF_FILE, CRYPT_KEY_PART1 + login, true);
        // Written through SecurePreferences rather than the editor, so the plain getters here
        // never return it.
        secPrefs.put(PASSWORD_PREF, password);
    }

    public Boolean getRememberMe() {
        return sharedPref.getBoolean(REMEMBER_ME_PREF, false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public void setRememberMe(Boolean rememberMe) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(REMEMBER_ME_PREF, rememberMe);
        editor.commit();
    }

    public Integer getNotationCount() {
        return sharedPref.getInt(NOTATION_COUNT, 0);
    }

    /**
     * The Integer is unboxed for putInt, so null throws a NullPointerException; the getter returns
     * 0 when nothing is stored.
     */
    public void setNotationCount(Integer notationCount) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(NOTATION_COUNT, notationCount);
        editor.commit();
    }

    /**
     * Removes these seven keys in one edit committed together; every other entry, such as
     * language, country, the add-to-basket URL and the push flags, stays.
     */
    public void clearSessionInformations() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(SESSION_ID_PREF);
        editor.remove(TOKEN_PREF);
        editor.remove(WS_BASE_URL_PREF);
        editor.remove(LOGIN_PREF);
        editor.remove(PASSWORD_PREF);
        editor.remove(REMEMBER_ME_PREF);
        editor.remove(NOTATION_COUNT);
        editor.commit();
    }

    public void clear() {
        // Built from getLogin() before the plain file is cleared, because clearing first would
        // erase the login and change the derived key.
        SecurePreferences secPrefs = new SecurePreferences(mContext, PREF_FILE, CRYPT_KEY_PART1 + getLogin(), true);
        secPrefs.clear();
        SharedPreferences.Editor editor = sharedPref.edit();
        // Drops every entry of the plain file, including those clearSessionInformations keeps.
        editor.clear();
        editor.commit();
    }

    public boolean isScanUseForFirstTime() {
        // Defaults to true, so a fresh install counts as a first scan until false is stored.
        return sharedPref.getBoolean(SCAN_FIRST_TIME_USE, true);
    }

    public void setScanUseForFirstTime(boolean scanUseForFirstTime) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SCAN_FIRST_TIME_USE, scanUseForFirstTime);
        editor.commit();
    }

    public DetailProductEntity getSmallproduct() {
        // Null default: when nothing is stored, Gson's fromJson receives null and returns null, so
        // callers must handle a null product.
        String jsonSmallProduct = sharedPref.getString(SMALL_PRODUCT, null);
        Gson gson = new Gson();

        DetailProductEntity product = gson.fromJson(jsonSmallProduct, new TypeToken<DetailProductEntity>(){}.getType());
        return product;
    }

    public void setSmallProduct(DetailProductEntity detailProductEntity) {
        SharedPreferences.Editor editor = sharedPref.edit();
        // Gson serialises the whole entity; a null entity is stored as the text "null", which
        // getSmallproduct parses back to null.
        String json = new Gson().toJson(detailProductEntity);
        editor.putString(SMALL_PRODUCT, json);
        editor.commit();
    }

    public String getLineProduct() {
        // Unlike the small product, this is kept as raw text with no JSON conversion.
        return sharedPref.getString(LINE_PRODUCT, "");
    }

    public void setLineProduct(String lineProduct) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(LINE_PRODUCT, lineProduct);
        editor.commit();
    }
}
