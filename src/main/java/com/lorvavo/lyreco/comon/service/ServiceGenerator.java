/*
 * Builds REST clients for a given interface with Retrofit 1, each with its own OkHttp client and
 * logging off. A request interceptor adds headers before every call. The four factories differ in
 * where the endpoint comes from, the timeouts and the credentials. The public and authenticated
 * services append the stored session id through the encoded path parameter param. The push and
 * login services send JSON and carry no session id.
 */
package com.lorvavo.lyreco.comon.service;

import android.content.Context;
import android.util.Base64;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.configuration.service.ConfigurationService;
import com.squareup.okhttp.OkHttpClient;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {

	public static <S> S createPublicService(Class<S> serviceClass,
			final Context aContext) {
		SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(
				aContext);
		// The session id is read once here and captured, so a service built before a new session
		// keeps sending the old id.
		final String jsessionid = sharedPreferencesService.getSessionId();
		ConfigurationService configurationService = new ConfigurationService(
				aContext);
		String wsBaseUrl = configurationService.getConfiguration().getParam(
				"urlBasePublic");
		
		
		
		OkHttpClient okHttpClient = new OkHttpClient();
		// Public calls allow 120 seconds to connect and to read; the other factories use 60.
		okHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(120, TimeUnit.SECONDS);
		
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Content-type",
						"application/x-www-form-urlencoded");
				request.addHeader("Accept", "application/json");
				// The value is inserted unescaped in place of {param} in interface paths. For
				// example, with id abc, "/items{param}" becomes
				// "/items;jsessionid=abc?version=4.1".
				request.addEncodedPathParam("param", ";jsessionid="
						+ jsessionid + "?version=4.1");
			}
		};
		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint("" + wsBaseUrl).setClient(new OkClient(okHttpClient))
				.setRequestInterceptor(requestInterceptor)
				.setLogLevel(RestAdapter.LogLevel.NONE);
		RestAdapter adapter = builder.build();
		return adapter.create(serviceClass);
	}

	public static <S> S createAuthenticatedService(Class<S> serviceClass,
			final Context context) {
		SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(
				context);
		final String jsessionid = sharedPreferencesService.getSessionId();
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);	
		// Connects directly, ignoring any system proxy.
		okHttpClient.setProxy(Proxy.NO_PROXY);
	
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Content-type",
						"application/x-www-form-urlencoded");
				request.addHeader("Accept",
						"application/com.lorvavo.lyreco-4.1+json");
				// Login and token are reread on every request, so new credentials apply without
				// rebuilding the service, unlike the session id.
				SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(
						context);
				String login = sharedPreferencesService.getLogin();
				String token = sharedPreferencesService.getToken();
				String userpass = login + ":" + token;
				// With login "a" and token "b", userpass is "a:b", which Base64 without line wraps
				// turns into the header "Basic YTpi".
				String basicAuth = "Basic "
						+ 
						new String(Base64.encode(userpass.getBytes(), Base64.NO_WRAP));				
				request.addHeader("Authorization", basicAuth);
				request.addEncodedPathParam("param", ";jsessionid="
						+ jsessionid);
			}
		};
		
		// The endpoint comes from stored preferences rather than from the configuration the other
		// factories read.
		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint(sharedPreferencesService.getWsBaseUrl()).setClient(new OkClient(okHttpClient))
				.setRequestInterceptor(requestInterceptor)
				.setLogLevel(RestAdapter.LogLevel.NONE);
		
		RestAdapter adapter = builder.build();
		return adapter.create(serviceClass);
	}

	public static <S> S createAuthenticatedServicePush(Class<S> serviceClass,
			final Context context) {
		SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(
				context);
		
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);	
		okHttpClient.setProxy(Proxy.NO_PROXY);
	
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				// The Accept and Authorization values come from string resources, so they are
				// fixed per build and do not depend on the logged-in user.
				request.addHeader("Content-type", "application/json");
				request.addHeader("Accept",
						context.getString(R.string.push_accept));
				request.addHeader("Authorization", 
						"Basic "+ context.getString(R.string.push_authentication));
			}
		};
		
		ConfigurationService configurationService = new ConfigurationService(
				context);
		String urlBase = configurationService.getConfiguration().getParam(
				"urlBasePush");
		
		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint("" + urlBase).setClient(new OkClient(okHttpClient))
				.setRequestInterceptor(requestInterceptor)
				.setLogLevel(RestAdapter.LogLevel.NONE);
		
		RestAdapter adapter = builder.build();
		return adapter.create(serviceClass);
	}
	
	public static <S> S createAuthenticatedServiceLogin(Class<S> serviceClass,
			final Context context) {
		SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(
				context);
		
		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);	
		okHttpClient.setProxy(Proxy.NO_PROXY);
		
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				// Only the content type is set; requests carry no credentials.
				request.addHeader("Content-type", "application/json");
			}
		};
		
		ConfigurationService configurationService = new ConfigurationService(
				context);
		// The endpoint is the configured recovery URL followed directly by the stored domain, with
		// no separator added.
		String urlBase = configurationService.getConfiguration().getParam(
				"urlPasswordRecovery") + sharedPreferencesService.getUrlDomain();
		
		RestAdapter.Builder builder = new RestAdapter.Builder()
				.setEndpoint("" + urlBase).setClient(new OkClient(okHttpClient))
				.setRequestInterceptor(requestInterceptor)
				.setLogLevel(RestAdapter.LogLevel.NONE);
		
		RestAdapter adapter = builder.build();
		return adapter.create(serviceClass);
	}
}
