package com.renlazo.nameonthecake;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import java.util.Date;

import ads.request.AdRequestSource;
import k2.k_2;
import k2.n_2;

/**
 * Application-wide hook: it tracks the last started activity, and each time the whole process
 * returns to the foreground it offers an app open ad, but only over the home screen.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

	private Activity currentActivity;
	private AppOpenAdManager adManager;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * onComplete runs once the ad is dismissed, fails to show, or was not ready. It is not called
	 * when an ad is already showing.
	 */
	public void showAdIfAvailable(final Activity activity, final AdCompleteListener onComplete) {
		adManager.showAd(activity, onComplete);
	}


	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Remember the started activity only while no app open ad is showing.
		if (!adManager.isShowing) {
			currentActivity = activity;
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}


	/*
	 * Interfaces
	 * */
	public interface AdCompleteListener {

		void onComplete();
	}

	/** Inner class that loads and shows app open ads. */
	private class AppOpenAdManager {

		private m2.a_2 appOpenAd = null;
		private boolean isLoading = false;
		private boolean isShowing = false;

		/** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
		private long loadTimeMillis = 0;

		/** Constructor. */
		public AppOpenAdManager() {
		}

		/**
		 * Utility method to check if ad was loaded less than n hours ago.
		 *
		 * @param numHours The number of hours within which the ad must have been loaded.
		 * @return Returns true if the ad was loaded less than n hours ago.
		 */
		private boolean isLoadTimeValid(long numHours){
			// A loadTimeMillis of 0 (nothing loaded yet) gives a very large difference, so the
			// check fails. Example: an ad loaded 3 h ago gives 10,800,000 ms, which is below 4 ×
			// 3,600,000 = 14,400,000, so it is still valid.
			long dateDifference = (new Date()).getTime() - loadTimeMillis;
			long numMilliSecondsPerHour = 3600000;
			return (dateDifference < (numMilliSecondsPerHour * numHours));
		}

		/** Utility method that checks if ad exists and can be shown. */
		private boolean isAdAvailable() {
			// An ad counts as usable for 4 hours after it loads.
			return appOpenAd != null && isLoadTimeValid(4);
		}

		/** Request an ad. */
		private void loadAd(Context context) {
			// Do not load ad if there is an unused ad or one is already loading.
			if (isLoading || isAdAvailable()) {
				return;
			}

			// Set before the request so that another call while it is in flight returns early.
			isLoading = true;
			AdRequestSource request = AdRequestFactory.createRequest(context);
			m2.a_2.b(
					context, "YOUR_APP_OPEN_AD_UNIT_ID", request, 1, new m2.a_2.a_3() {
						@Override
						public void a(k2.l_2 loadAdError) {
							// Cleared on failure so the next show attempt can request again.
							isLoading = false;
							Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.c());
						}

						@Override
						public void b(m2.a_2 ad) {
							appOpenAd = ad;
							isLoading = false;
							// Load time feeds the 4-hour check in isAdAvailable.
							loadTimeMillis = (new Date()).getTime();
							Log.d("AppOpenAdManager", "onAdLoaded.");
						}
					});
		}

		/** Shows the ad if one isn't already showing. */
		private void showAdIfAvailable(Activity activity) {
			// Variant used by the foreground trigger, where nothing waits on the ad.
			showAd(
					activity,
					new AdCompleteListener() {
						@Override
						public void onComplete() {}
					});
		}

		/** Shows the ad if one isn't already showing. */
		private void showAd(Activity activity, AdCompleteListener onComplete) {
			// If the app open ad is already showing, do not show the ad again.
			if (isShowing) {
				Log.d("AppOpenAdManager", "The app open ad is already showing.");
				return;
			}

			// If the app open ad is not available yet, invoke the callback then load the ad.
			if (!isAdAvailable()) {
				Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
				// The caller goes on at once instead of waiting for the load; the loaded ad serves
				// a later foreground.
				onComplete.onComplete();
				loadAd(activity);
				return;
			}

			Log.d("AppOpenAdManager", "Will show ad.");
			appOpenAd.c(
					new k_2() {
						@Override
						public void b() {
							// Each ad is shown once: drop it and load a fresh one for the next
							// foreground.
							appOpenAd = null;
							isShowing = false;

							Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
							onComplete.onComplete();
							loadAd(activity);
						}

						@Override
						public void c(k2.a_2 adError) {
							appOpenAd = null;
							isShowing = false;

							Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.c());
							onComplete.onComplete();
							loadAd(activity);
						}

						@Override
						public void e() {
							Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
						}
					});
			// While true, onActivityStarted stops updating currentActivity and repeat calls return
			// early. Dismissal or failure clears it.
			isShowing = true;
			appOpenAd.d(activity);
		}
	}


	/*
	 * App Open Ads Lifecycle Observer
	 * */

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered here so currentActivity is recorded for every activity.
		registerActivityLifecycleCallbacks(this);


		n_2.a(this, new q2.c_2() {
			@Override
			public void a(q2.b_2 status) {
			}
		});

		// On the process lifecycle, ON_START fires once when the app as a whole comes to the
		// foreground, not once per activity.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

		// Activities start only after Application.onCreate returns, so adManager is set before
		// onActivityStarted reads it.
		adManager = new AppOpenAdManager();
	}


	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	protected void onMoveToForeground() {
		Log.d("onMOveToForeground","onMoveToForeground");

		// The tick interval equals the total time, so only onFinish matters. The 300 ms delay lets
		// onActivityStarted record the visible activity first.
		new CountDownTimer(300, 300) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// Ads appear only over HomeScreenActivity; other screens are left alone.
				if (currentActivity instanceof HomeScreenActivity) {
					adManager.showAdIfAvailable(currentActivity);
				}
			}
		}.start();
	}

}
