/*
 * Converts SelectorKind values to CSS unit suffixes, and suffixes back to SelectorKind constants.
 * format chooses the suffix from the value's numeric code: code 0 gives StringHelper.EMPTY and
 * code 1 gives the percent sign. parse lowercases the token, finds its position in UNITS and maps
 * that position to a constant. UNITS lists the units first, then "%", then the empty string last,
 * so its positions do not match format's codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.SelectorKind;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents Unit -> Keyword and Keyword -> Unit converter.
 */
public class LengthUnitConverter extends AbstractKeywordConverter<SelectorKind> {
    /**
     * The units.
     */
    private static final ElementTagIndex UNITS = new ElementTagIndex(new String[] {
        "em",
        "ex",
        "px",
        "cm",
        "mm",
        "in",
        "pt",
        "pc",
        "deg",
        "rad",
        "grad",
        "ms",
        "s",
        "hz",
        "khz",
        "dpi",
        "dpcm",
        "dppx",
        "%",
        "",
    });

    @Override
    public String format(SelectorKind value) {
        // Codes 2 to 19 follow the UNITS order shifted by two; for example, code 4 gives "px",
        // which is at UNITS position 2. Any change to UNITS order needs matching changes in both
        // switches.
        switch (value.getValue()) {
            case 0:
                return StringHelper.EMPTY;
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
                // The mixed-case "Hz" and "kHz" still parse back, because parse lowercases them to
                // "hz" and "khz", positions 13 and 14.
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
                throw new ArgumentException3("value");
        }
    }

    @Override
    public boolean parse(String token, SelectorKind[] result) {
        // Lowercasing makes "PX" and "px" both land on position 2 and give PX. UNITS stores every
        // unit in lowercase so that this lookup can match.
        switch (UNITS.indexOf(StringHelper.toLowerCase(token))) {
            case 0:
                result[0] = SelectorKind.EM;
                return true;
            case 1:
                result[0] = SelectorKind.EX;
                return true;
            case 2:
                result[0] = SelectorKind.PX;
                return true;
            case 3:
                result[0] = SelectorKind.CM;
                return true;
            case 4:
                result[0] = SelectorKind.MM;
                return true;
            case 5:
                result[0] = SelectorKind.IN;
                return true;
            case 6:
                result[0] = SelectorKind.PT;
                return true;
            case 7:
                result[0] = SelectorKind.PC;
                return true;
            case 8:
                result[0] = SelectorKind.DEG;
                return true;
            case 9:
                result[0] = SelectorKind.RAD;
                return true;
            case 10:
                result[0] = SelectorKind.GRAD;
                return true;
            case 11:
                result[0] = SelectorKind.MS;
                return true;
            case 12:
                result[0] = SelectorKind.S;
                return true;
            case 13:
                result[0] = SelectorKind.HZ;
                return true;
            case 14:
                result[0] = SelectorKind.KHZ;
                return true;
            case 15:
                result[0] = SelectorKind.DPI;
                return true;
            case 16:
                result[0] = SelectorKind.DPCM;
                return true;
            case 17:
                result[0] = SelectorKind.DPPX;
                return true;
            case 18:
                result[0] = SelectorKind.PERCENT;
                return true;
            case 19:
                // The empty string is the last table entry, at position 19, and maps to NONE.
                result[0] = SelectorKind.NONE;
                return true;
            default:
                // A suffix missing from UNITS throws instead of returning false, so a caller
                // cannot detect an unknown unit through the boolean result.
                throw new ArgumentException3("token");
        }
    }
}
