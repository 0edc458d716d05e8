package com.lorvavo.lyreco.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.exception.NetworkException;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * The Class UtilsWeb.
 */
public class UtilsWeb {

	/** The Constant TAG. */
	private static final String	TAG	= UtilsWeb.class.getName();

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsWeb() {
	}

	/**
	 * Appel une URL en GET retourne le flux reçu sous forme de chaine.
	 * 
	 * @param _strUrl
	 *            the url
	 * @param context
	 *            the context
	 * @return la chaine de caractère reçu.
	 * @throws NetworkException
	 *             the network exception
	 */
	public static String getStringFromWeb(String _strUrl, Context context) throws NetworkException {
		InputStream objFile = null;
		try {
			// getInputStream already throws NetworkException; this catch replaces it with one
			// tagged "conf".
			objFile = getInputStream(_strUrl, context);
		} catch (Exception objError) {
			Log.e("UtilsWeb_getInputStream", objError.toString(), objError);
			throw new NetworkException("UtilsWeb", "conf", -1337, context);
		}
		return convertStreamToString(objFile);
	}

	/**
	 * Appel une URL en POST et retourne le flux reçu sous forme de chaine.
	 * 
	 * @param _strUrl
	 *            the url
	 * @param Json
	 *            the json string
	 * @param context
	 *            the context
	 * @return la chaine de caractère reçu.
	 * @throws NetworkException
	 *             the network exception
	 */
	public static String getStringFromJSONPostWithAuth(String _strUrl, String Json, Context context) throws NetworkException {
		InputStream objFile = null;
		try {
			objFile = postJSONToWeb(_strUrl, Json, context, true);
		} catch (Exception objError) {
			Log.e("UtilsWeb_getStringFromJSONPostWithAuth", objError.toString(), objError);
			throw new NetworkException("UtilsWeb", "conf", -1337, context);
		}
		return convertStreamToString(objFile);
	}

	/**
	 * Post json to the web.
	 * 
	 * @param _strUrl
	 *            the url
	 * @param jsonString
	 *            the json object
	 * @param context
	 *            the context of Android
	 * @param authentification
	 *            should we authentificate
	 * @return the input stream
	 * @throws NetworkException
	 *             the network exception
	 */
	protected static InputStream postJSONToWeb(String _strUrl, String jsonString, Context context, Boolean authentification)
			throws NetworkException {
		try {
			URL url = new URL(_strUrl);

			// NO_PROXY sends the request directly and ignores any system proxy setting.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

			// add authentication
			if (authentification) {
				// Credentials go as HTTP Basic: login:token in Base64 without line breaks, e.g.
				// login "u" and token "t" give "Basic dTp0".
				SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(context);
				String login = sharedPreferencesService.getLogin();
				String token = sharedPreferencesService.getToken();
				String userpass = login + ":" + token;
				String basicAuth = "Basic " + new String(Base64.encode(userpass.getBytes(), Base64.NO_WRAP));
				conn.setRequestProperty("Authorization", basicAuth);
			}

			// Runs after the Basic header, so for push URLs this Authorization value replaces the
			// login/token one.
			if (_strUrl.contains(context.getString(R.string.push_url))) {
				conn.setRequestProperty("Accept", context.getString(R.string.push_accept));
				conn.setRequestProperty("Authorization", context.getString(R.string.push_authentication));
			}

		    // Writing the body and then reading the status code are what actually send the
		    // request.
		    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		    wr.write(jsonString);
		    wr.flush();

			// log the response info
			Log.d("UtilsWeb_postJSONToWeb", "status code " + conn.getResponseCode());
			
			// HttpURLConnection throws here for a status of 400 or above; that lands in the catch
			// and becomes a NetworkException.
			return conn.getInputStream();

		} catch (Exception objError) {
			Log.e("UtilsWeb_postJSONToWeb", objError.toString(), objError);
			throw new NetworkException("UtilsWeb", "recherche", -1337, context);
		}
	}

	/**
	 * Retourne le flux associé à l'URL.
	 * 
	 * @param _strUrl
	 *            the url
	 * @param context
	 *            the context
	 * @return L'inputStream donné par la connection
	 * @throws NetworkException
	 *             the network exception
	 */
	public static InputStream getInputStream(String _strUrl, Context context) throws NetworkException {
		try {
			URL url = new URL(_strUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			conn.setRequestMethod("GET");
			conn.connect();
			// As with POST, an error status throws here and is turned into a NetworkException.
			return conn.getInputStream();
		} catch (Exception objError) {
			Log.e("UtilsWeb_getInputStream", objError.toString(), objError);
			throw new NetworkException("UtilsWeb", "web", -1337, context);
		}
	}

	/**
	 * Convert stream to string.
	 * 
	 * @param is
	 *            the input stream.
	 * @return the string
	 */
	public static String convertStreamToString(InputStream is) {
		// Returns "" for a null stream or a read error; a non-null stream is always closed.
		String ret = "";

		if (is != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[1024];
				int count;
				do {
					// read returns -1 only at end of stream; a count of 0 writes nothing and the
					// loop keeps reading.
					count = is.read(buffer);
					if (count > 0) {
						baos.write(buffer, 0, count);
					}
				} while (count >= 0);

				// Bytes are decoded with the platform default charset.
				ret = baos.toString();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
				ret = "";
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		// The whole response body is logged at debug level.
		Log.d("json from web", ret);
		return ret;
	}

}
