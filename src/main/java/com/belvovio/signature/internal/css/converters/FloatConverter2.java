/*
 * Converts between the project's Float enum and its CSS keywords in both directions. format turns
 * the enum's numeric value into a keyword string. tryParseCss normalizes the input text, finds its
 * position in a fixed keyword list and writes the matching constant into the caller's one-slot
 * array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Float;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The imported Float is the project enum, so inside this file the name hides java.lang.Float.
 */
class FloatConverter2 extends KeywordConverter<Float> {
    /**
     * The order of this list sets the case number that each keyword reaches in tryParseCss, so
     * reordering or inserting entries means renumbering those cases; for example "right" sits at
     * index 2 and yields RIGHT.
     */
    private static final StringIndexMap keywords = new StringIndexMap("left", "center", "right", "leftwards", "rightwards");

    @Override
    public String format(Float value) {
        switch (value.getValue()) {
            case 0:
                return "left";
            case 1:
                return "center";
            case 2:
                return "right";
            case 3:
                return "leftwards";
            case 4:
                return "rightwards";
            default:
                // Any other numeric value, such as 5, is rejected with an ArgumentException that
                // names the parameter.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, Float[] value) {
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = Float.LEFT;
                return true;
            }
            case 1: {
                value[0] = Float.CENTER;
                return true;
            }
            case 2: {
                value[0] = Float.RIGHT;
                return true;
            }
            case 3: {
                value[0] = Float.LEFTWARDS;
                return true;
            }
            case 4: {
                value[0] = Float.RIGHTWARDS;
                return true;
            }
        }

        // An index that no case matches leaves value[0] unchanged.
        return false;
    }
}
