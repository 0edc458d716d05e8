/*
 * Downloads the block-or-upgrade JSON from the URL held in the configuration parameter
 * "urlBlockOrUpgrade" and parses it with Gson into a BlockOrUpgradeEntity. That entity is then
 * passed to three checks against the installed version number from UtilsApp.getVersionNumber. The
 * service keeps only the Context, so each check reads the installed version again.
 */
package com.lorvavo.lyreco.version.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvavo.lyreco.comon.exception.NetworkException;
import com.lorvavo.lyreco.comon.exception.ServiceException;
import com.lorvavo.lyreco.configuration.service.ConfigurationService;
import com.lorvavo.lyreco.utils.UtilsApp;
import com.lorvavo.lyreco.utils.UtilsWeb;
import com.lorvavo.lyreco.version.entity.BlockOrUpgradeEntity;

public class VersionService {

	protected static final String TAG = VersionService.class.getName();

	protected Context mContext;

	public VersionService(Context context) {
		mContext = context;
	}

	public BlockOrUpgradeEntity loadRemoteBlockOrUpgradeFile() throws ServiceException {
		ConfigurationService configurationService = new ConfigurationService(
				mContext);
		String remoteFileUrl = configurationService.getConfiguration().getParam(
				"urlBlockOrUpgrade");
		try {
			String stringFile = UtilsWeb.getStringFromWeb(remoteFileUrl,
					mContext);
			Gson gson = new Gson();
			BlockOrUpgradeEntity versionFile = gson.fromJson(stringFile,
					BlockOrUpgradeEntity.class);
			return versionFile;
		} catch (NetworkException e) {
			Log.e(TAG, "downloading remote BlockOrUpgrade error", e);
			throw new ServiceException(e);
		}
	}

	/**
	 * verifier si la version est bloquée ou pas
	 */
	public Boolean isVersionLocked(BlockOrUpgradeEntity versionFile) {
		Integer iCurrentV = UtilsApp
				.getVersionNumber(mContext);
		// The block-all flag is checked first, so when it is "1" the list is never read. Otherwise
		// the version number is turned into text for the loop, e.g. 12 becomes "12".
		if ("1".equals(versionFile.getBlockAllVersion())) {// blocquer toutes
															// versions
			return true;
		} else {
			for (String version : versionFile.getVersionBlocked()) {
				if (version.equals(String.valueOf(iCurrentV))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * verifier si un nouveau version de l'application est disponible dans le
	 * store
	 * 
	 * @param versionFile
	 * @return boolean
	 */
	public Boolean isNewVersionAvalable(BlockOrUpgradeEntity versionFile) {
		Integer iCurrentV = UtilsApp.getVersionNumber(mContext);
		// The comparison is strict: with installed version 12, a store value of "12" gives false
		// and "13" gives true.
		return ((iCurrentV < Integer.valueOf(versionFile
				.getCurrentStoreVersion())) ? true : false);
	}

	/**
	 * Vérifier si la version de l'application est supportée
	 * 
	 * @param versionFile
	 */
	public Boolean isSupportedVersion(BlockOrUpgradeEntity versionFile) {
		try {
			Integer iCurrentV = UtilsApp
					.getVersionNumber(mContext);
			// With installed version 10, a minimum of "11" gives false and "10" gives true. Any
			// exception, such as a missing minVersion, is logged and falls through to true.
			Integer iMinV = Integer.valueOf(versionFile.getMinVersion());
			return (iCurrentV < iMinV) ? false : true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return true;
	}
}
