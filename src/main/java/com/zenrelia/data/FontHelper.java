package com.zenrelia.data;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import mobi.belvolix.drinkthisin.Attributes;

/**
 * Loads the app's fonts once, by name, and sets them on text views that name one in their font
 * attribute.
 */
public class FontHelper {

    /**
     * Typefaces keyed by font name.
     */
    private static final DataHolder fonts = new DataHolder();

    /**
     * Loads each {@code <font name="..." file="..."/>} of the XML resource from the assets.
     */
    public static void loadFonts(Context context, int xmlResId) {
        // The parser is a resource handle; the finally block below releases it on every path.
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            // Starts from the current event, so the first tag is not skipped. Every font tag at
            // any depth is loaded.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "font".equals(parser.getName())) {
                    // A repeated name replaces the earlier typeface; the last entry wins.
                    fonts.properties.put(parser.getAttributeValue(null, "name"),
                            Typeface.createFromAsset(context.getAssets(), parser.getAttributeValue(null, "file")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed list is fatal at load time rather than leaving some fonts unloaded.
            throw new IllegalStateException("Unreadable font list", e);
        } finally {
            parser.close();
        }
    }

    /**
     * Sets the typeface named by the view's font attribute, in its text style; a view without the
     * attribute keeps its typeface.
     */
    public static void applyFont(TextView view, AttributeSet attrs, int defStyle) {
        // Reads the font and textStyle attributes from the view's XML, falling back to defStyle.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, Attributes.Fonts, defStyle, 0);
        try {
            String font = typedArray.getString(Attributes.Fonts_font);
            if (font != null) {
                // The name is looked up as written. loadFonts must have run before any such view
                // is built.
                view.setTypeface((Typeface) fonts.properties.get(font),
                        typedArray.getInt(Attributes.Fonts_android_textStyle, Typeface.NORMAL));
            }
        } finally {
            // Recycled in finally, so the array goes back to the pool even if a lookup throws.
            typedArray.recycle();
        }
    }
}
