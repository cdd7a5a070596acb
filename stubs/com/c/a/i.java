/*
 * Part of the small stand-in line chart in stubs/com/c/a (see l.java): a series of points, drawn in its style; a series with a description is named in the
 * legend.
 */
package com.c.a;

public class i {
    final String description;
    final j style;
    final h[] data;

    public i(String description, j style, h[] data) {
        this.description = description;
        this.style = style;
        this.data = data;
    }
}
