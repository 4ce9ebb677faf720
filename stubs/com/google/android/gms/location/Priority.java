// Stand-in for Google Play services' Priority. Updates always come from the GPS provider.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
}
