/*
 * Part of the small stand-in line chart in stubs/com/c/a (see l.java): where the legend stands.
 */
package com.c.a;

public enum f {
    TOP
}
