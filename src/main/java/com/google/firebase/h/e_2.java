package com.google.firebase.h;

public final class e_2 {
  // Returns null when the version class is not on the classpath.
  public static String a() {
    try {
      // Only NoClassDefFoundError is caught; any other error from the lookup propagates.
      return d.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
