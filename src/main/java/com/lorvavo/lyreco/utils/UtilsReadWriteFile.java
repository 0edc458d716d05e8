/*
 * Reads and writes whole text files for the app: read takes a file from the app's private storage,
 * readRawFile a raw resource by id, readAssetFile a bundled asset, and write stores a string in
 * private storage. The three readers decode UTF-8, join lines with no separator and return an
 * empty string after logging an I/O failure, so an empty result can mean an empty file or a failed
 * read. closeQuietly lets each reader close its stream in finally without raising a second
 * exception.
 */
package com.lorvavo.lyreco.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * The Class UtilsReadWriteFile.
 */
public class UtilsReadWriteFile {

	private static final String	TAG	= UtilsReadWriteFile.class.getName();

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsReadWriteFile() {
	}

	/**
	 * Null-safe close: readers call it in finally, where the stream may never have been opened,
	 * and a failing close is only logged.
	 */
	private static void closeQuietly(Closeable _objCloseable) {
		if (_objCloseable != null) {
			try {
				_objCloseable.close();
			} catch (IOException objError) {
				Log.e(TAG, objError.getMessage(), objError);
			}
		}
	}

	/**
	 * Read.
	 * 
	 * @param _context
	 *            the context
	 * @param _strName
	 *            the name of the file
	 * @return the string
	 */
	public static String read(Context _context, String _strName) {
		InputStream objFile = null;
		try {
			objFile = _context.openFileInput(_strName);
			InputStreamReader objReader = new InputStreamReader(objFile, "UTF-8");
			BufferedReader objBufferReader = new BufferedReader(objReader);
			StringBuffer objBuffer = new StringBuffer();

			String strLine;
			// readLine drops line terminators, so a file holding "a", a newline and "b" comes back
			// as "ab".
			while ((strLine = objBufferReader.readLine()) != null) {
				objBuffer.append(strLine);
			}

			String data = objBuffer.toString();
			objFile.close();

			return data;

		} catch (FileNotFoundException objError) {
			Log.e(TAG, objError.getMessage(), objError);
		} catch (IOException objError) {
			Log.e(TAG, objError.getMessage(), objError);
		} finally {
			// Runs on the exception path too, so the stream is closed when opening succeeded but
			// reading failed.
			closeQuietly(objFile);
		}
		return "";
	}

	/**
	 * Write.
	 * 
	 * @param _context
	 *            the context
	 * @param _strData
	 *            the str data
	 * @param _strNomFichier
	 *            the str nom fichier
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void write(Context _context, String _strData, String _strNomFichier) throws IOException {
		// MODE_PRIVATE replaces any existing file of that name; unlike the readers, failures reach
		// the caller as IOException.
		OutputStreamWriter objReader = new OutputStreamWriter(_context.openFileOutput(_strNomFichier, Context.MODE_PRIVATE));
		try {
			objReader.write(_strData);
		} finally {
			// Closing the writer flushes the buffered text to the file, so the data is complete
			// only once this returns.
			objReader.close();
		}

	}

	/**
	 * The int argument is a raw resource id; a missing id raises Resources.NotFoundException from
	 * openRawResource, which the IOException handlers here do not catch.
	 */
	public static String readRawFile(Context _context, int _strName) {
		InputStream objFile = null;
		try {
			objFile = _context.getResources().openRawResource(_strName);
			InputStreamReader objReader = new InputStreamReader(objFile, "UTF-8");
			BufferedReader objBufferReader = new BufferedReader(objReader);
			StringBuffer objBuffer = new StringBuffer();

			String strLine;
			while ((strLine = objBufferReader.readLine()) != null) {
				objBuffer.append(strLine);
			}

			String data = objBuffer.toString();
			objFile.close();

			return data;

		} catch (FileNotFoundException objError) {
			Log.e(TAG, objError.getMessage(), objError);
		} catch (IOException objError) {
			Log.e(TAG, objError.getMessage(), objError);
		} finally {
			closeQuietly(objFile);
		}
		return "";
	}

	public static String readAssetFile(Context _context, String nameAssetFile) {
		// Closing the reader also closes the asset stream it wraps, so only the reader needs
		// tracking for closeQuietly.
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(_context.getAssets().open(nameAssetFile), "UTF-8"));
			StringBuffer objBuffer = new StringBuffer();
			// do reading, usually loop until end of file reading
			String mLine;
			while ((mLine = reader.readLine()) != null) {
				objBuffer.append(mLine);
			}
			reader.close();
			String data = objBuffer.toString();
			return data;
		} catch (IOException e) {
			//log the exception
		    Log.e(TAG, e.getMessage(), e);
		} finally {
			closeQuietly(reader);
		}
		return "";
	}
}
