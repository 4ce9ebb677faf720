// Stand-in for Google Play services' LocationRequest. Only the interval reaches the GPS provider.
package com.google.android.gms.location;

public final class LocationRequest {
    long intervalMillis;

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        /**
         * The priority is dropped here, unlike in the Play services builder, which keeps it.
         */
        public Builder(int priority, long intervalMillis) {
            request.intervalMillis = intervalMillis;
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            return this;
        }

        public Builder setGranularity(int granularity) {
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}
