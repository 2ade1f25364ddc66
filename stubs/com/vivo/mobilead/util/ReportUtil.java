// Stand-in for the vivo ad SDK's com.vivo.mobilead.util.ReportUtil, which cannot be had from a public
// repository: the GDT ad request report goes to the Android log.
package com.vivo.mobilead.util;

import android.util.Log;

public final class ReportUtil {
  private ReportUtil() {
  }

  public static void reportGdtAdRequest(String positionId, int adType) {
    Log.d("ReportUtil", "gdt ad request " + positionId + " type " + adType);
  }
}
