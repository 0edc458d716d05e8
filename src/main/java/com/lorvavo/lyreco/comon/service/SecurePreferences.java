package com.lorvavo.lyreco.comon.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps string values encrypted in a preference file. The AES key is the SHA-256 digest of the key
 * given to the constructor, so a value is read back only with the key it was put with. Each value
 * is stored as Base64 of a random IV followed by the AES/CBC cipher text; with encryptKeys the
 * preference names are replaced by their HMAC-SHA256 under the same key.
 */
public class SecurePreferences {

    /** Tag for log. **/
    private static final String TAG = SecurePreferences.class.getName();

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_HASH = "HmacSHA256";
    private static final int IV_LENGTH = 16;

    protected SharedPreferences mPreferences;
    protected SecretKeySpec mKey;
    protected boolean mEncryptKeys;

    public SecurePreferences(Context pContext, String pPreferenceName, String pSecureKey, boolean pEncryptKeys) {
        mPreferences = pContext.getSharedPreferences(pPreferenceName, Context.MODE_PRIVATE);
        mEncryptKeys = pEncryptKeys;
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(pSecureKey.getBytes(UTF8));
            mKey = new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the value encrypted; a null value removes the key.
     */
    public void put(String pKey, String pValue) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (pValue == null) {
            editor.remove(toKey(pKey));
        } else {
            editor.putString(toKey(pKey), encrypt(pValue));
        }
        editor.commit();
    }

    /**
     * Returns the decrypted value, or null when the key is unset or was put with another key.
     */
    public String getString(String pKey) {
        String stored = mPreferences.getString(toKey(pKey), null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Cannot decrypt " + pKey, e);
            return null;
        }
    }

    /**
     * Empties the whole preference file.
     */
    public void clear() {
        mPreferences.edit().clear().commit();
    }

    private String encrypt(String pValue) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(pValue.getBytes(UTF8));
            byte[] data = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String toKey(String pKey) {
        if (!mEncryptKeys) {
            return pKey;
        }
        try {
            Mac mac = Mac.getInstance(KEY_HASH);
            mac.init(new SecretKeySpec(mKey.getEncoded(), KEY_HASH));
            return Base64.encodeToString(mac.doFinal(pKey.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
