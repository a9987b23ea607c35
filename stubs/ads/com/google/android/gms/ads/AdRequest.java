// Stand-in for the mobile-ads SDK (see README): no ad network is reached from this build.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * What an ad is asked with: here only the test devices it names.
 */
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
