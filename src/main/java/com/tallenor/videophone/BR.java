package com.tallenor.videophone;

/**
 * Ids of the data-binding variables; vm is the only one the layouts declare.
 */
public class BR {
  public static final int _all = 0;

  /**
   * These ids must match the names in BR_NAMES in the app's mapper and the check in setVariable.
   */
  public static final int vm = 1;
}
