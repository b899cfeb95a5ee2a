/*
 * Exposes one Android permission name as a compile-time string constant.
 */
package com.calrovel.wmb;

public final class Manifest {
  public static final class permission {
    public static final String MANAGE_DOCUMENTS="android.permission.MANAGE_DOCUMENTS";
  }
}
