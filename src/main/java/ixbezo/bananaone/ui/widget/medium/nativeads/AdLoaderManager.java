/*
 * Coordinates native ads from a MoPub loader, a Google loader and an owner pool behind one
 * process-wide instance from Companion.obtain. startLoading starts each source the config allows.
 * Each source reports back through this class's AdLoadListener methods, which set its done flag
 * and may forward to the registered listener. getLoadedAd alternates between the two networks and
 * falls back to the owner pool.
 */
package ixbezo.bananaone.ui.widget.medium.nativeads;

import android.text.TextUtils;

import com.mopub.common.MoPub;

import java.util.Objects;

import app.model.config.AdConfig;
import app.model.config.AdSlotConfig;
import app.model.config.VersionConfig;
import app.main.SmartApplication;
import permission.AdSettings;
import ixbezo.bananaone.data.model.AdType;

public final class AdLoaderManager implements AdLoadListener {
	private static AdLoaderManager instance;
	public static final Companion companion = new Companion();
	private final AdSettings dataStore;
	private final SmartApplication app;
	private MoPubFacebookLoader mopubLoader;
	private GoogleAdChoicesAds ggLoader;
	private OwnerPoolManager ownerLoader;
	/**
	 * Goes up by one on each pollLoadedAd call; only its remainder mod 2 is used.
	 */
	private int loadSequence;
	private boolean mopubDone;
	private boolean ggDone;
	private boolean ownerDone;
	private AdLoadListener listener;

	private AdLoaderManager(SmartApplication app) {
		this.app = app;
		this.dataStore = AdSettings.factory.getInstance(app);
		Objects.requireNonNull(this.dataStore);
	}

	public static final AdLoaderManager getInstance() {
		return instance;
	}

	public static final void setInstance(AdLoaderManager manager) {
		instance = manager;
	}

	@Override
	public void onAdLoaded(AdType adType) {
		this.markAndNotify(adType);
	}

	@Override
	public void onAdFailed(AdType adType) {
		this.markAndNotify(adType);
	}

	public final void startLoading() {
		AdConfig adConfig = this.dataStore.getGgConfig();
		VersionConfig version = this.dataStore.getAppInfoConfig();
		this.loadMopub();
		// Google ads are requested only when the app config has live equal to 1 and the Google
		// config is enabled with a non-empty native unit. Otherwise the Google source is marked
		// done with no request.
		if (version == null || version.getLive() != 1) {
			this.ggDone = true;
		} else if (adConfig != null && adConfig.getEnable() == 1 && !TextUtils.isEmpty(adConfig.getNative())) {
			this.ggLoader = GoogleAdChoicesAds.companion.getOrCreate(this.app, this);
			Objects.requireNonNull(this.ggLoader);
			this.ggLoader.requestAd();
		} else {
			this.ggDone = true;
		}

		// Each call builds a new owner pool, which replaces any earlier one.
		this.ownerLoader = new OwnerPoolManager(this.app, this);
		Objects.requireNonNull(this.ownerLoader);
		this.ownerLoader.refresh();
	}

	public final void loadMopub() {
		AdSlotConfig mopubConfig = this.dataStore.getMoPubConfig();
		if (MoPub.isSdkInitialized() && mopubConfig != null && mopubConfig.isNativeEnabled() && !TextUtils.isEmpty(mopubConfig.getNative())) {
			// An existing MoPub loader is left alone, so repeated calls send no second request.
			if (this.mopubLoader == null) {
				this.mopubLoader = new MoPubFacebookLoader(this.app, this);
				Objects.requireNonNull(this.mopubLoader);
				this.mopubLoader.requestAd();
			}
		} else {
			// When MoPub can't be used, its source is marked done at once, which also notifies the
			// listener if Google is already done.
			this.markAndNotify(AdType.TYPE_MOPUB);
		}

	}

	public final Object getLoadedAd() {
		Object ad = this.pollLoadedAd();

		if(ad == null){
			ad = this.ownerLoader != null ? this.ownerLoader.pickAd() : null;
		}

		return ad;
	}

	public final void setListener(AdLoadListener listener) {
		this.listener = listener;
	}

	// Alternates which network is asked first on each call.
	private Object pollLoadedAd() {
		// Example: calls with loadSequence 0, 1 and 2 give 0, 1 and 0, so MoPub is asked first,
		// then Google, then MoPub again. A null loader is skipped and the other network is still
		// tried.
		int sequence = this.loadSequence ++ % 2;
		Object ad;
		if (sequence == 0) {
			MoPubFacebookLoader loader = this.mopubLoader;
            ad = loader != null ? loader.takeAd() : null;
			if (ad != null) {
				return ad;
			}

			if (this.ggLoader != null) {
				return this.ggLoader.takeAd();
			}
		} else {
			if (this.ggLoader != null) {
				ad =  this.ggLoader.takeAd();
				if (ad != null) {
					return ad;
				}
			}

			if (this.mopubLoader != null) {
				return this.mopubLoader.takeAd();
			}
		}

		ad = null;

		return ad;
	}

	private void markAndNotify(AdType type) {

		if (type != null) {
			switch(type) {
			case TYPE_GG:
				this.ggDone = true;
				break;
			case TYPE_MOPUB:
				this.mopubDone = true;
				break;
			case TYPE_OWNER:
				this.ownerDone = true;
			}
		}

		// Forwarding waits only on the Google flag, and the type passed on is the source that just
		// finished, even if it failed.
		if(this.ggDone) {
			AdLoadListener current = this.listener;
			if (current != null) {
				current.onAdLoaded(type);
			}
		}

	}

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Creates the instance on the first call; later calls return it and ignore the given
		 * application.
		 */
		public final AdLoaderManager obtain(SmartApplication context) {
			if (AdLoaderManager.getInstance() == null) {
				AdLoaderManager.setInstance(new AdLoaderManager(context));
			}

			return AdLoaderManager.getInstance();
		}

	}
}
