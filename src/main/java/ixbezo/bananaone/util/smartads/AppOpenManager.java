/*
 * Shows a Google app-open ad when the whole app comes back to the foreground, and keeps one ad
 * preloaded for next time. The constructor registers with the process lifecycle, so onStart runs
 * on each foreground entry. onStart checks a configured minimum gap since the last show and the
 * excluded screens before it calls showAd. showAd either shows the cached ad or starts a load, and
 * dismissing an ad clears it and loads the next. The cached ad, its load time and the isShowing
 * flag are shared between these paths and the SDK callbacks.
 */
package ixbezo.bananaone.util.smartads;

import android.app.Activity;
import android.content.ComponentName;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.model.config.AdConfig;
import app.model.config.duration.DurationValues;
import app.main.SmartApplication;
import permission.AdSettings;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class AppOpenManager implements LifecycleObserver {
	private AdSettings appPreferences;
	private long lastLoadTime;
	private AppOpenAd appOpenAd;
	private AppOpenAd.AppOpenAdLoadCallback loadCallback;
	private final SmartApplication myApplication;
	private boolean isShowing;
	private OnAdDismissedListener listener;

	private void setLastLoadTime(long time) {
		this.lastLoadTime = time;
	}

	private final AdRequest createAdRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * An ad counts as usable only if it exists and was loaded less than four hours ago.
	 */
	private final boolean isAdAvailable() {
		return this.appOpenAd != null && this.isWithinHours(4L);
	}

	private void showAd() {
		// All three conditions must hold. If any fails, nothing is shown and a load starts
		// instead, so a later foreground entry may find an ad ready.
		if (!this.isShowing && this.isAdAvailable() && this.myApplication.getCurrentActivity() != null) {
			FullScreenContentCallback fullScreenContentCallback = (new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					super.onAdDismissedFullScreenContent();
					AppOpenManager.this.setAppOpenAd( null);
					AppOpenManager.this.setShowing( false);
					AppOpenManager.OnAdDismissedListener dismissedListener = AppOpenManager.this.getListener();
					if (dismissedListener != null) {
						dismissedListener.onDismissed();
					}

					// The ad was cleared above, so isAdAvailable is false and loadAd actually
					// requests a replacement.
					AppOpenManager.this.loadAd();
				}

				@Override
				public void onAdShowedFullScreenContent() {
					super.onAdShowedFullScreenContent();
					AppOpenManager.this.setShowing( true);
				}
			});
			AdSettings preferences = this.appPreferences;
			Objects.requireNonNull(preferences);
			// The show time is saved before show is called, and onStart compares against it to
			// space out later shows.
			preferences.setLastAdsOpenAppTime((new Date()).getTime());
			AppOpenAd ad = this.appOpenAd;
			Objects.requireNonNull(ad);
			ad.setFullScreenContentCallback(fullScreenContentCallback);
			AppOpenAd adToShow = this.appOpenAd;
			Objects.requireNonNull(adToShow);
			Activity activity = this.myApplication.getCurrentActivity();
			Objects.requireNonNull(activity);
			adToShow.show(activity);
		} else {
			this.loadAd();
		}

	}

	public final OnAdDismissedListener getListener() {
		return this.listener;
	}

	public final void setAppOpenAd(AppOpenAd ad) {
		this.appOpenAd = ad;
	}

	public final void setShowing(boolean isShowing) {
		this.isShowing= isShowing;
	}


	private final boolean isWithinHours(long hours) {
		// Example: hours 4 becomes 14,400,000 ms, so an ad loaded 3 hours ago (10,800,000 ms)
		// passes. While lastLoadTime is still 0, elapsed is the full epoch time and the check
		// fails.
		long elapsed = (new Date()).getTime() - this.lastLoadTime;
		hours *= 3600000L;
		return elapsed < hours;
	}

	public final void loadAd() {
		AdSettings preferences = this.appPreferences;
		Objects.requireNonNull(preferences);
		AdConfig adConfig = preferences.getGgConfig();
		// Skips the request when a fresh ad is already cached or the Google config has no app-open
		// unit id.
		if (!this.isAdAvailable() && adConfig != null && !TextUtils.isEmpty(adConfig.getAppOpen())) {
			this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
				@Override
				public void onAdLoaded(AppOpenAd ad) {
					super.onAdLoaded(ad);
					AppOpenManager.this.setAppOpenAd( ad);
					// The load time is stamped on success, so the four-hour window counts from
					// when the ad arrived.
					AppOpenManager.this.setLastLoadTime((new Date()).getTime());
				}

			};
			AdRequest adRequest = this.createAdRequest();
			SmartApplication context = this.myApplication;
			String appOpenAdId = adConfig.getAppOpen();
			AppOpenAd.load(context, appOpenAdId, adRequest,1, loadCallback);
		}

	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public final void onStart() {

		AdSettings preferences = this.appPreferences;
		Objects.requireNonNull(preferences);
		DurationValues durations = preferences.getInDuraConfig();
		preferences = this.appPreferences;
		Objects.requireNonNull(preferences);
		long lastShowTime = preferences.getLastAdsOpenAppTime();
		Date now = new Date();
		// With no duration config the minimum gap is 0 seconds, so only the later checks apply.
		int minIntervalSeconds = 0;
		if(durations!=null){
			minIntervalSeconds = durations.getDurationOpenApp();
		}
		long nowTime = now.getTime();
		// Example: a minimum of 60 s with the last show 45 s ago gives 45 < 60, so onStart returns
		// without showing or loading.
		int elapsedSeconds = (int)((nowTime-lastShowTime)/1000);

		if(elapsedSeconds < minIntervalSeconds) return;

		// Skip while an excluded activity is in front or another ad is showing.
		if(!myApplication.getExcludedActivities().isEmpty()) {
			// When exclusions are set but there is no current activity, nothing is shown or
			// loaded.
			if(myApplication.getCurrentActivity()==null) return;

			List<String> excludedActivities = myApplication.getExcludedActivities();
			Activity activity = this.myApplication.getCurrentActivity();
			Objects.requireNonNull(activity);
			ComponentName componentName = activity.getComponentName();
			if(excludedActivities.contains(componentName.getClassName()) || myApplication.getAdShowing()) return;
		}

		this.showAd();
	}

	public AppOpenManager(SmartApplication myApplication) {
		this.myApplication = myApplication;
		this.appPreferences = AdSettings.factory.getInstance(myApplication);
		LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
		Lifecycle lifecycle = lifecycleOwner.getLifecycle();
		lifecycle.addObserver(this);
	}

	public interface OnAdDismissedListener {
		void onDismissed();
	}
}
