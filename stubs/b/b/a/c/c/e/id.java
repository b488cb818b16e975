/*
 * Stand-in for an internal type of Google Play services' measurement SDK, which no registry here
 * serves; com.google.android.gms.measurement.a.a_2 only takes it as its constructor's argument.
 */
package b.b.a.c.c.e;

public interface id {
}
