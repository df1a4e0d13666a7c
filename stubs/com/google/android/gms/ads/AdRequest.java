// Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest): it keeps
// what its builder was given and sends nothing.
package com.google.android.gms.ads;

import android.location.Location;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Copies what the builder was given into unmodifiable collections, so builder calls made after
 * build() do not change a built request.
 */
public final class AdRequest {
	/**
	 * The Google Mobile Ads SDK gives this constant a different string.
	 */
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private final Set<String> testDevices;
	private final List<NetworkExtras> networkExtras;
	private final Location location;

	private AdRequest(Builder builder) {
		testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
		networkExtras = Collections.unmodifiableList(new ArrayList<NetworkExtras>(builder.networkExtras));
		location = builder.location;
	}

	public Set<String> getTestDevices() {
		return testDevices;
	}

	public List<NetworkExtras> getNetworkExtras() {
		return networkExtras;
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return "AdRequest{testDevices=" + testDevices + ", extras=" + networkExtras + ", location=" + location + "}";
	}

	public static final class Builder {
		private final Set<String> testDevices = new LinkedHashSet<String>();
		private final List<NetworkExtras> networkExtras = new ArrayList<NetworkExtras>();
		private Location location;

		public Builder() {
		}

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public Builder addNetworkExtras(NetworkExtras extras) {
			networkExtras.add(extras);
			return this;
		}

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
