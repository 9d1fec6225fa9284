/*
 * Converts the volume level keywords from "x-low" to "x-high" to and from VolumeLevel values.
 * toCss works from the numeric code. parse lowercases the input, takes its position in the
 * keywords map and writes the constant to slot 0 of the caller's array. Codes and positions both
 * run from 0 for "x-low" to 4 for "x-high".
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.VolumeLevel;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class VolumeLevelConverter extends KeywordConverter<VolumeLevel> {
    @Override
    public String toCss(VolumeLevel value) {
        // Code 0 ("x-low") is handled after the others. Codes outside 0..4 throw
        // ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "low";
            case 2:
                return "medium";
            case 3:
                return "high";
            case 4:
                return "x-high";
            case 0:
                return "x-low";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * Ordered quietest to loudest, so each position equals the toCss code.
     */
    private static final StringIndexMap keywords = new StringIndexMap("x-low", "low", "medium", "high", "x-high");

    @Override
    public boolean parse(String keyword, VolumeLevel[] value) {
        // For example, "HIGH" lowercases to "high" at position 3, which maps to HIGH.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = VolumeLevel.X_LOW;
                return true;
            case 1:
                value[0] = VolumeLevel.LOW;
                return true;
            case 2:
                value[0] = VolumeLevel.MEDIUM;
                return true;
            case 3:
                value[0] = VolumeLevel.HIGH;
                return true;
            case 4:
                value[0] = VolumeLevel.X_HIGH;
                return true;

            // On no match, false is returned and value[0] is not written.
            default:
                return false;
        }
    }
}
