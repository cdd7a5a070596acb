/*
 * Stand-in for a third-party library's start-up call that DrinkThisIn.onCreate makes first; the
 * library itself is not known, so the call does nothing.
 */
package com.a.a;

import android.content.Context;

public final class d {

    public static void a(Context context) {
    }
}
