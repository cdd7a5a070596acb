/*
 * Part of the small stand-in line chart in stubs/com/c/a (see l.java): the colour of a point, chosen by its value.
 */
package com.c.a;

public interface m {
    int a(h value);
}
