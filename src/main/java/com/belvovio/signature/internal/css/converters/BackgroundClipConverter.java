/*
 * Converts BackgroundClip values to and from their three CSS keywords. toText switches on the
 * enum's getValue() number and returns the matching keyword. tryParse normalizes the input text,
 * looks it up in the static keyword map, and writes the matching constant into the caller's
 * one-slot array. The two methods share only that map, and neither depends on the other being
 * called first.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: BackgroundClip
 * 
 */
class BackgroundClipConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundClip> {
    /**
     * Map index order is border-box 0, padding-box 1, content-box 2. The case labels in tryParse
     * depend on this order, so reordering these entries means reordering those cases too.
     */
    private static final StringIndexMap keywords = new StringIndexMap("border-box", "padding-box", "content-box");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundClip value) {
        switch (value.getValue()) {
            case 0:
                return "border-box";
            case 1:
                return "padding-box";
            case 2:
                return "content-box";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundClip[] values) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundClip.BORDER_BOX;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundClip.PADDING_BOX;
                return true;
            case 2:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundClip.CONTENT_BOX;
                return true;
            default:
                return false;
        }
    }
}
