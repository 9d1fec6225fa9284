/*
 * Maps each CSS property id from CssPropertyIds to its hyphenated CSS name, for example 13 to
 * font-size, for callers of nameOf. The map lives in a ThreadLocal, so each thread builds its own
 * copy on its first lookup, and later lookups on that thread reuse it. getNameMap both creates and
 * fills the map, and putName writes through getNameMap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;

import java.util.HashMap;
import java.util.Map;

/**
 * Get the list of CSS property names by CSS property id.
 */
public class CssPropertyNames {
    /**
     * This holds one HashMap per thread, and no thread sees another thread's map. Each
     * unsynchronized HashMap is therefore only written and read by the thread that built it.
     */
    @ThreadStaticAttribute
    private static final ThreadLocal<Map<Integer, String>> propertyNames = new ThreadLocal<Map<Integer, String>>();

    /**
     * The constructor is private because there are no instances; all access goes through the
     * static nameOf.
     */
    private CssPropertyNames() {
    }


    /**
     * This relies on getNameMap returning the map already stored in the ThreadLocal. A later put
     * with the same index replaces the earlier name.
     */
    private static void putName(String name, int index) {
        getNameMap().put(index, name);
    }

    /**
     * Returns the calling thread's map, building it on first use. The fill order below does not
     * matter because the keys are the ids, not positions.
     */
    private static Map<Integer, String> getNameMap() {
        Map<Integer, String> names = propertyNames.get();
        if (names != null) {
            return names;
        }

        names = new HashMap<Integer, String>(43);
        // The empty map must be stored before the putName calls. Each putName calls getNameMap
        // again; without this set it would find null, create another map and recurse without end.
        propertyNames.set(names);

        // Initialize a map of CSS property names.
        putName("background-color", CssPropertyIds.BACKGROUND_COLOR);
        putName("background-image", CssPropertyIds.BACKGROUND_IMAGE);
        putName("border-collapse", CssPropertyIds.BORDER_COLLAPSE);
        putName("border-color", CssPropertyIds.BORDER_COLOR);
        putName("border-style", CssPropertyIds.BORDER_STYLE);
        putName("border-width", CssPropertyIds.BORDER_WIDTH);
        putName("border-top", CssPropertyIds.BORDER_TOP);
        putName("border-right", CssPropertyIds.BORDER_RIGHT);
        putName("border-bottom", CssPropertyIds.BORDER_BOTTOM);
        putName("border-left", CssPropertyIds.BORDER_LEFT);
        putName("clip", CssPropertyIds.CLIP);
        putName("color", CssPropertyIds.COLOR);
        putName("cursor", CssPropertyIds.CURSOR);
        putName("direction", CssPropertyIds.DIRECTION);
        putName("display", CssPropertyIds.DISPLAY);
        putName("filter", CssPropertyIds.FILTER);
        putName("font-family", CssPropertyIds.FONT_FAMILY);
        putName("font-size", CssPropertyIds.FONT_SIZE);
        putName("font-style", CssPropertyIds.FONT_STYLE);
        putName("font-variant", CssPropertyIds.FONT_VARIANT);
        putName("font-weight", CssPropertyIds.FONT_WEIGHT);
        putName("height", CssPropertyIds.HEIGHT);
        putName("left", CssPropertyIds.LEFT);
        putName("line-height", CssPropertyIds.LINE_HEIGHT);
        putName("list-style-image", CssPropertyIds.LIST_STYLE_IMAGE);
        putName("list-style-type", CssPropertyIds.LIST_STYLE_TYPE);
        putName("margin", CssPropertyIds.MARGIN);
        putName("margin-bottom", CssPropertyIds.MARGIN_BOTTOM);
        putName("margin-left", CssPropertyIds.MARGIN_LEFT);
        putName("margin-right", CssPropertyIds.MARGIN_RIGHT);
        putName("margin-top", CssPropertyIds.MARGIN_TOP);
        putName("max-width", CssPropertyIds.MAX_WIDTH);
        // overflow-x and overflow-y are put before overflow, and the prefixed transform names
        // before the plain ones. Every id is a distinct key, so this order has no effect on
        // lookups.
        putName("overflow-x", CssPropertyIds.OVERFLOW_X);
        putName("overflow-y", CssPropertyIds.OVERFLOW_Y);
        putName("overflow", CssPropertyIds.OVERFLOW);
        putName("padding", CssPropertyIds.PADDING);
        putName("padding-bottom", CssPropertyIds.PADDING_BOTTOM);
        putName("padding-left", CssPropertyIds.PADDING_LEFT);
        putName("padding-right", CssPropertyIds.PADDING_RIGHT);
        putName("padding-top", CssPropertyIds.PADDING_TOP);
        putName("pointer-events", CssPropertyIds.POINTER_EVENTS);
        putName("position", CssPropertyIds.POSITION);
        putName("text-align", CssPropertyIds.TEXT_ALIGN);
        putName("text-decoration", CssPropertyIds.TEXT_DECORATION);
        putName("text-overflow", CssPropertyIds.TEXT_OVERFLOW);
        putName("top", CssPropertyIds.TOP);
        putName("vertical-align", CssPropertyIds.VERTICAL_ALIGN);
        putName("visibility", CssPropertyIds.VISIBILITY);
        putName("width", CssPropertyIds.WIDTH);
        putName("white-space", CssPropertyIds.WHITE_SPACE);
        putName("z-index", CssPropertyIds.Z_INDEX);
        putName("word-spacing", CssPropertyIds.WORD_SPACING);
        putName("letter-spacing", CssPropertyIds.LETTER_SPACING);

        // IE
        putName("-ms-transform", CssPropertyIds.MS_TRANSFORM);

        // chrome
        putName("-webkit-transform", CssPropertyIds.WEBKIT_TRANSFORM);

        // firefox
        putName("-moz-transform", CssPropertyIds.MOZ_TRANSFORM);

        // Opera
        putName("-o-transform", CssPropertyIds.O_TRANSFORM);

        // Recommended W3C
        putName("transform", CssPropertyIds.TRANSFORM);


        // IE
        putName("-ms-transform-origin", CssPropertyIds.MS_TRANSFORM_ORIGIN);

        // chrome
        putName("-webkit-transform-origin", CssPropertyIds.WEBKIT_TRANSFORM_ORIGIN);

        // firefox
        putName("-moz-transform-origin", CssPropertyIds.MOZ_TRANSFORM_ORIGIN);

        // Opera
        putName("-o-transform-origin", CssPropertyIds.O_TRANSFORM_ORIGIN);

        // Recommended W3C
        putName("transform-origin", CssPropertyIds.TRANSFORM_ORIGIN);

        // At this point all 63 ids from 0 to 62 have a name.
        return names;
    }

    /**
     * Get name of the CSS property.
     *
     * @param id name id.
     * @return property name.
     */
    public static String nameOf(int id) {
        // This looks up the id in the calling thread's map. An id outside 0 to 62, such as -1 or
        // 63, is not a key and yields null.
        return getNameMap().get(id);
    }
}
