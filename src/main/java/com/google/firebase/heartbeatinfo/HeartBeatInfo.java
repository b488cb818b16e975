package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
  /**
   * getCode() returns the constructor value, not the ordinal, though here they match.
   */
  public enum HeartBeat {
    /**
     * The tests expect each code to equal its declaration index, so keep the values and the order
     * in step.
     */
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int code;

    HeartBeat(int value) {
      this.code = value;
    }

    /**
     * Returns the integer value of the element.
     */
    public int getCode() {
      return code;
    }
  }

  HeartBeat getHeartBeatCode(String sdkName);
}
