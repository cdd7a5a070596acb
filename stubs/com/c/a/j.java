/*
 * Part of the small stand-in line chart in stubs/com/c/a (see l.java): how a series is drawn.
 */
package com.c.a;

public class j {
    final int color;
    final int thickness;
    boolean drawPoints;
    boolean drawBackground;
    int backgroundColor;
    m valueColor;
    boolean pointsOnly;

    public j(int color, int thickness) {
        this.color = color;
        this.thickness = thickness;
    }

    /** Draws a dot on each point. */
    public void b(boolean drawPoints) {
        this.drawPoints = drawPoints;
    }

    /** Fills the area under the line. */
    public void a(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    /** The colour of the area under the line. */
    public void a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** Colours each point, and the line up to it, by the point's value. */
    public void a(m valueColor) {
        this.valueColor = valueColor;
    }

    /** Draws the dots without the line. */
    public void c(boolean pointsOnly) {
        this.pointsOnly = pointsOnly;
    }
}
