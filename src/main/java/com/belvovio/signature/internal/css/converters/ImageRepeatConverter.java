/*
 * Converts BackgroundRepeat values to and from the keywords stretch, repeat, round and space.
 * toText returns the keyword for getValue() 0 to 3 and throws ArgumentException otherwise.
 * tryParse normalizes the text, looks it up in the static keyword map, and writes the matching
 * constant to values[0]. For any index without a case it returns false and leaves the array alone.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: ImageRepeat
 * 
 */
class ImageRepeatConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat> {
    /**
     * The map order equals toText's numbering, stretch 0 through space 3. tryParse's cases rely on
     * this list order, so inserting an entry shifts the indices of all later entries and therefore
     * which case they reach.
     */
    private static final StringIndexMap keywords = new StringIndexMap("stretch", "repeat", "round", "space");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat value) {
        switch (value.getValue()) {
            case 0:
                return "stretch";
            case 1:
                return "repeat";
            case 2:
                return "round";
            case 3:
                return "space";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat[] values) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat.STRETCH;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat.REPEAT;
                return true;
            case 2:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat.ROUND;
                return true;
            case 3:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundRepeat.SPACE;
                return true;
            default:
                return false;
        }
    }
}
