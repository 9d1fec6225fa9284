/*
 * Converts LengthUnit values to and from CSS unit suffixes, covering lengths, angles, times,
 * frequencies, resolutions, percent and an empty unit. Unlike the other keyword handlers here, the
 * lookup table's order differs from the numbering toKeyword uses. parseKeyword's table index and
 * the enum's getValue() are therefore two separate numberings. The EnumValue overrides cast and
 * delegate to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.LengthUnit;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class LengthUnitKeywords extends AbstractHandler {
    /**
     * A table index is not a getValue() number: "em" is at index 0 here, but toKeyword emits it
     * for value 2. Likewise "%" and the empty entry sit last, at 18 and 19, while toKeyword gives
     * them values 1 and 0. Entries are lowercase because parseKeyword lowercases its input.
     */
    private static final KeywordTable unitKeywords = new KeywordTable(
        "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "hz", "khz", "dpi", "dpcm", "dppx", "%", ""
    );

    /**
     * Frequencies come out as "Hz" and "kHz" with capitals. Parsing still accepts them, because
     * the text is lowercased to match "hz" and "khz" in the table. Values outside 0 to 19 throw
     * ArgumentException2.
     */
    public String toKeyword(LengthUnit type) {
        switch (type.getValue()) {
            case 0:
                return StringUtils.EMPTY;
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
                throw new ArgumentException2("value");
        }
    }

    /**
     * "PX" lowercases to "px", which is index 2, giving LengthUnit.PX; "kHz" becomes "khz", index
     * 14, giving LengthUnit.KHZ. The switch keys are table indexes, so adding a unit means
     * appending it to the table, adding a matching case here, and adding a case in toKeyword under
     * the unit's own value. Unmatched text throws ArgumentException2 with "token" and never
     * returns false.
     */
    public boolean parseKeyword(String text, LengthUnit[] ret) {
        int index = unitKeywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 19:
                ret[0] = LengthUnit.EMPTY;
                return true;
            case 18:
                ret[0] = LengthUnit.PERCENT;
                return true;
            case 17:
                ret[0] = LengthUnit.DPPX;
                return true;
            case 16:
                ret[0] = LengthUnit.DPCM;
                return true;
            case 15:
                ret[0] = LengthUnit.DPI;
                return true;
            case 14:
                ret[0] = LengthUnit.KHZ;
                return true;
            case 13:
                ret[0] = LengthUnit.HZ;
                return true;
            case 12:
                ret[0] = LengthUnit.S;
                return true;
            case 11:
                ret[0] = LengthUnit.MS;
                return true;
            case 10:
                ret[0] = LengthUnit.GRAD;
                return true;
            case 9:
                ret[0] = LengthUnit.RAD;
                return true;
            case 8:
                ret[0] = LengthUnit.DEG;
                return true;
            case 7:
                ret[0] = LengthUnit.PC;
                return true;
            case 6:
                ret[0] = LengthUnit.PT;
                return true;
            case 5:
                ret[0] = LengthUnit.IN;
                return true;
            case 4:
                ret[0] = LengthUnit.MM;
                return true;
            case 3:
                ret[0] = LengthUnit.CM;
                return true;
            case 2:
                ret[0] = LengthUnit.PX;
                return true;
            case 1:
                ret[0] = LengthUnit.EX;
                return true;
            case 0:
                ret[0] = LengthUnit.EM;
                return true;
        }
        throw new ArgumentException2("token");
    }

    /**
     * The cast requires an array whose runtime type is LengthUnit[].
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (LengthUnit[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((LengthUnit) value);
    }
}
