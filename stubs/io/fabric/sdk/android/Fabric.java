// A plain stand-in of Fabric (io.fabric.sdk.android), the kit host of the Twitter kit; the
// Twitter service is not rebuilt here, so there is nothing for the kits to start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Starts none of the kits and returns a new object each call, unlike Fabric, which initializes
     * the kits and returns one shared instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
