/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.pelsalia.unixcommands;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.pelsalia.unixcommands.permission.C2D_MESSAGE";
  }
}
