/*
 * Reports screen views and events to Google Analytics. Every call builds a new tracker from the
 * shared GoogleAnalytics instance, using the tracking id in the configuration param
 * trackingIdAnalytics. A change to that param therefore takes effect on the next call.
 */
package com.lorvavo.lyreco.comon.service;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.lorvavo.lyreco.configuration.service.ConfigurationService;

public class GoogleAnalyticsService {
	protected Context mContext;

	public GoogleAnalyticsService(Context context) {
		mContext = context;
	}

	/**
	 * Each call reads the configuration again and creates a new Tracker; no tracker is kept
	 * between calls.
	 */
	public Tracker getTracker() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
		ConfigurationService configurationService = new ConfigurationService(
				mContext);
		String trackingId = configurationService.getConfiguration().getParam(
				"trackingIdAnalytics");

		return analytics.newTracker(trackingId);
	}

	public void sendScreen(String screenName) {
		Tracker trackingValue = this.getTracker();
		trackingValue.setScreenName(screenName);
		GoogleAnalytics analyticsLogger = GoogleAnalytics.getInstance(mContext);
		// The logger level is set to verbose again on every screen hit.
		analyticsLogger.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);		
		trackingValue.send(new HitBuilders.AppViewBuilder().build());
	}

	// send an event
	public void getGoogleAnalyticsEvent(String category, String action,
			String label) {
		// Category, action and label are passed through as given.
		Tracker t = getTracker();
		t.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).build());
	}
}
