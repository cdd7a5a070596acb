/*
 * Small stand-in for a chart library whose API, as BacGraphDialog calls it, no served version
 * has: a line graph View. Each series is drawn as a line scaled to the view's size (dots where
 * its style asks), points take their value-dependent colour where one is set, and the axis labels
 * are written through the custom label formatter. The other files in stubs/com/c/a belong to it.
 */
package com.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class l extends View {

    private static final int VERTICAL_LABELS = 5;

    private final String title;
    private final List<i> series = new ArrayList<i>();
    private final Style style = new Style();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleGestureDetector scaleDetector;
    private float zoom = 1;
    private boolean showLegend;
    private f legendAlign = f.TOP;
    private a_2 labelFormatter;

    public l(Context context, String title) {
        super(context);
        this.title = title;
    }

    /** Adds a series; later series are drawn over earlier ones. */
    public void a(i series) {
        this.series.add(series);
        invalidate();
    }

    /** A pinch zooms in on the start of the x axis. */
    public void setScalable(boolean scalable) {
        scaleDetector = !scalable ? null : new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom = Math.max(1, zoom * detector.getScaleFactor());
                        invalidate();
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector != null ? scaleDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setLegendAlign(f legendAlign) {
        this.legendAlign = legendAlign;
    }

    public Style getGraphViewStyle() {
        return style;
    }

    public void setCustomLabelFormatter(a_2 labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    private String label(double value, boolean isValueX) {
        return labelFormatter != null ? labelFormatter.a(value, isValueX) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = 0;
        for (i s : series) {
            for (h point : s.data) {
                minX = Math.min(minX, point.a());
                maxX = Math.max(maxX, point.a());
                maxY = Math.max(maxY, point.b());
            }
        }
        if (minX > maxX) {
            return;
        }
        double spanX = (maxX - minX) / zoom;
        spanX = spanX > 0 ? spanX : 1;
        double spanY = maxY > 0 ? maxY : 1;
        float left = style.textSize * 4;
        float top = style.textSize * 2;
        float width = getWidth() - left - style.textSize;
        float height = getHeight() - top - style.textSize * 2;

        paint.setTextSize(style.textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF808080);
        canvas.drawText(title, left, style.textSize, paint);
        for (int n = 0; n < style.horizontalLabels; n++) {
            float share = n / (float) Math.max(1, style.horizontalLabels - 1);
            canvas.drawText(label(minX + spanX * share, true), left + width * share,
                    getHeight() - style.textSize / 2, paint);
        }
        for (int n = 0; n < VERTICAL_LABELS; n++) {
            float share = n / (float) (VERTICAL_LABELS - 1);
            canvas.drawText(label(spanY * share, false), 0, top + height - height * share, paint);
        }

        for (i s : series) {
            j st = s.style;
            paint.setStrokeWidth(st.thickness);
            Path area = new Path();
            float firstX = 0, lastX = 0, lastY = 0;
            for (int n = 0; n < s.data.length; n++) {
                h point = s.data[n];
                float x = left + (float) ((point.a() - minX) / spanX * width);
                float y = top + height - (float) (point.b() / spanY * height);
                int color = st.valueColor != null ? st.valueColor.a(point) : st.color;
                paint.setColor(color);
                if (n == 0) {
                    firstX = x;
                    area.moveTo(x, top + height);
                } else if (!st.pointsOnly) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (st.drawPoints) {
                    canvas.drawCircle(x, y, st.thickness, paint);
                }
                area.lineTo(x, y);
                lastX = x;
                lastY = y;
            }
            if (st.drawBackground && s.data.length > 0) {
                area.lineTo(lastX, top + height);
                area.lineTo(firstX, top + height);
                area.close();
                paint.setColor(st.backgroundColor);
                canvas.drawPath(area, paint);
            }
        }

        if (showLegend && legendAlign == f.TOP) {
            float y = top;
            for (i s : series) {
                if (s.description != null) {
                    y += style.textSize * 1.5f;
                    paint.setColor(s.style.color);
                    canvas.drawRect(getWidth() - style.legendWidth, y - style.textSize,
                            getWidth() - style.legendWidth + style.textSize, y, paint);
                    paint.setColor(0xFF808080);
                    canvas.drawText(s.description, getWidth() - style.legendWidth + style.textSize * 1.5f, y, paint);
                }
            }
        }
    }

    /** Sizes of the graph's text and labels. */
    public static class Style {
        int horizontalLabels = 5;
        float textSize = 12;
        float legendWidth = 150;

        /** The number of labels on the x axis. */
        public void b(int horizontalLabels) {
            this.horizontalLabels = horizontalLabels;
        }

        /** The text size, in pixels. */
        public void c(int textSize) {
            this.textSize = textSize;
        }

        /** The width of the legend, in pixels. */
        public void d(int legendWidth) {
            this.legendWidth = legendWidth;
        }
    }
}
