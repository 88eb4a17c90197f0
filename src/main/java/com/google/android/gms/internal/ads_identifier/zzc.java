package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/**
 * Booleans in binder parcels, written as the int 1 or 0.
 */
public class zzc {

    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
