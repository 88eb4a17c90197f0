/*
 * Client-side binder proxy for the identifier interface: each call gets a request parcel from the
 * inherited b method, passes it with a transaction code to the inherited a method, reads the
 * result from the reply parcel and recycles that parcel before returning.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder iBinder) {
        // The descriptor string passed to the base class names the remote interface this proxy
        // talks to.
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean c(boolean z) throws RemoteException {
        Parcel data = b();
        zzc.a(data, true);
        Parcel reply = a(2, data);
        boolean result = zzc.a(reply);
        // The result is read before recycling, since a recycled parcel must not be read again.
        reply.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel reply = a(1, b());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean s() throws RemoteException {
        Parcel reply = a(6, b());
        boolean result = zzc.a(reply);
        reply.recycle();
        return result;
    }
}
