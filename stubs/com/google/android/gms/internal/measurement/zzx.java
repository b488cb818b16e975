/*
 * Stand-in for an internal class of Google Play services' measurement SDK, named as in
 * play-services-measurement-sdk-api 17.1.0. That SDK is served, but it holds its own copy of
 * com.google.android.gms.measurement.api.AppMeasurementSdk, the bundled class that only takes this
 * one as its constructor's argument.
 */
package com.google.android.gms.internal.measurement;

public class zzx {
}
