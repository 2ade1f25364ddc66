// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.utils.Device: reads the device ids
// from the vivo id service. No such service runs off a vivo phone, so there are none (null).
package com.vivo.unionsdk.utils;

import android.content.Context;

import com.vivo.unionsdk.open.IdInfo;

public final class Device {
    private Device() {
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
