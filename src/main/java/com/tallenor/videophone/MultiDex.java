/*
 * Provides an install method that does nothing with the given context.
 */
package com.tallenor.videophone;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
