/*
 * Declares a measurement SDK class whose one constructor takes a zzx argument and has an empty
 * body.
 */
package com.google.android.gms.measurement.api;

import com.google.android.gms.internal.measurement.zzx;

public class AppMeasurementSdk {
    public AppMeasurementSdk(zzx eventSender) {
    }
}
