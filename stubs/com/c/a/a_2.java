/*
 * Part of the small stand-in line chart in stubs/com/c/a (see l.java): the text of an axis label.
 */
package com.c.a;

public interface a_2 {
    String a(double value, boolean isValueX);
}
