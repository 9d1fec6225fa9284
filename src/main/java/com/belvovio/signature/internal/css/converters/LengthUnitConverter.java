/*
 * Converts between CSS unit suffixes and UnitType values. format turns the value's integer code
 * into a suffix, with code 0 giving an empty string and code 1 giving "%", and throws
 * ArgumentException for codes outside 0 to 19. tryParse normalizes the token, finds it in the
 * keyword index map, and stores the matching UnitType in slot 0 of the caller's array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.UnitType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class LengthUnitConverter extends KeywordConverter<UnitType> {
    /**
     * The map order differs from format's codes: "em" is index 0 here but code 2 in format. "%"
     * and the empty string come last, as indices 18 and 19, so a token that normalizes to empty
     * parses as UnitType.NONE.
     */
    private static final StringIndexMap keywords = new StringIndexMap("em", "ex", "px", "cm", "mm", "in", "pt", "pc",
            "deg", "rad", "grad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "%", "");

    @Override
    public String format(UnitType value) {
        // Example: code 4 gives "px", and parsing "px" hits index 2 and yields UnitType.PX, so the
        // two switches must be kept in step by hand.
        switch (value.getValue()) {
            case 0:
                return StringFormatter.EMPTY;
            case 1:
                return "%";
            case 2:
                return "em";
            case 3:
                return "ex";
            case 4:
                return "px";
            case 5:
                return "cm";
            case 6:
                return "mm";
            case 7:
                return "in";
            case 8:
                return "pt";
            case 9:
                return "pc";
            case 10:
                return "deg";
            case 11:
                return "rad";
            case 12:
                return "grad";
            case 13:
                return "ms";
            case 14:
                return "s";
            case 15:
                // format writes "Hz" and "kHz" in mixed case while the map holds "hz" and "khz",
                // so formatted output parses back only if normalizeKeyword folds case.
                return "Hz";
            case 16:
                return "kHz";
            case 17:
                return "dpi";
            case 18:
                return "dpcm";
            case 19:
                return "dppx";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, UnitType[] value) {
        // Example: "dpi" sits at index 15 and stores UnitType.DPI. Any token missing from the map,
        // such as "vw", reaches default and returns false without touching value[0].
        switch (keywords.indexOf(StringFormatter.normalizeKeyword(token))) {
            case 0:
                value[0] = UnitType.EM;
                return true;
            case 1:
                value[0] = UnitType.EX;
                return true;
            case 2:
                value[0] = UnitType.PX;
                return true;
            case 3:
                value[0] = UnitType.CM;
                return true;
            case 4:
                value[0] = UnitType.MM;
                return true;
            case 5:
                value[0] = UnitType.IN;
                return true;
            case 6:
                value[0] = UnitType.PT;
                return true;
            case 7:
                value[0] = UnitType.PC;
                return true;
            case 8:
                value[0] = UnitType.DEG;
                return true;
            case 9:
                value[0] = UnitType.RAD;
                return true;
            case 10:
                value[0] = UnitType.GRAD;
                return true;
            case 11:
                value[0] = UnitType.MS;
                return true;
            case 12:
                value[0] = UnitType.S;
                return true;
            case 13:
                value[0] = UnitType.HZ;
                return true;
            case 14:
                value[0] = UnitType.KHZ;
                return true;
            case 15:
                value[0] = UnitType.DPI;
                return true;
            case 16:
                value[0] = UnitType.DPCM;
                return true;
            case 17:
                value[0] = UnitType.DPPX;
                return true;
            case 18:
                value[0] = UnitType.PERCENT;
                return true;
            // The empty string is a valid match here, so tryParse succeeds for a unitless number's
            // empty suffix.
            case 19:
                value[0] = UnitType.NONE;
                return true;
            default:
                return false;
        }
    }
}
