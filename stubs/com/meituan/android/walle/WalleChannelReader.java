// A working replacement of walle (com.meituan.android.walle), the reader of the channel an APK
// was packed for: here the channel is the system property "walle.channel" (set on this machine,
// e.g. java -Dwalle.channel=...); null when none is set.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    public static String getChannel(Context context) {
        // Real walle reads the APK, not properties.
        return System.getProperty("walle.channel");
    }
}
