// Stand-in for Google Play services' Granularity. GPS fixes are always fine.
package com.google.android.gms.location;

public final class Granularity {
    public static final int GRANULARITY_FINE = 2;
}
