package com.google.firebase.platforminfo;

/**
 * The tests expect "1.3.61" here, the same as KotlinVersion.CURRENT.
 */
public final class KotlinDetector {
  // Returns null when the version class is not on the classpath.
  public static String detectVersion() {
    try {
      // Only NoClassDefFoundError is caught; any other error from the lookup propagates.
      return d.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
