/*
 * Supplies a fixed okhttp User-Agent string from a holder that cannot be instantiated.
 */
package com.mivivex.ble_plugin.utils.okhttp.internal;

public final class Version {
  private Version() {
  }

  public static String userAgent() {
    return "okhttp/3.10.0";
  }
}
