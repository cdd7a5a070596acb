/*
 * Part of the small stand-in line chart in stubs/com/c/a (see l.java): a data point with its two values.
 */
package com.c.a;

public class e implements h {
    private final double x;
    private final double y;

    public e(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double a() {
        return x;
    }

    @Override
    public double b() {
        return y;
    }
}
