/*
 * Part of the small stand-in line chart in stubs/com/c/a (see l.java): one data point.
 */
package com.c.a;

public interface h {

    /** The x value. */
    double a();

    /** The y value. */
    double b();
}
