package com.google.firebase.e;

public interface c_2 {
  /**
   * b() returns the constructor value, not the ordinal, though here they match.
   */
  public enum a_2 {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int a;

    a_2(int value) {
      this.a = value;
    }

    /**
     * Returns the integer value of the element.
     */
    public int b() {
      return a;
    }
  }

  a_2 a(String sdkName);
}
