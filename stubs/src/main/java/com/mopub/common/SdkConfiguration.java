// Stand-in for the MoPub SDK: never fills an ad.
package com.mopub.common;

import java.util.Map;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public Builder withMediatedNetworkConfiguration(String adapter, Map<String, String> configuration) {
            return this;
        }

        /**
         * Ignores every setting, unlike the real builder.
         */
        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
