/*
 * Static helpers that parse attribute strings and store the results on a ShapeBase through
 * setShapeAttr. Distance strings become DistanceValue objects, and an attribute is written only
 * when the parsed value has the part the helper needs, so input that doesn't parse leaves the
 * shape unchanged. The boolean helpers work differently: setBooleanFromKeyword throws on a word
 * not in TRUE_FALSE_KEYWORDS, and setBooleanWithFallback catches that and stores a default
 * instead.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class AttributeReaderBase {

    /**
     * Keeps only the fixed part of the parsed distance; a value without one sets nothing.
     */
    static void setDistance(ShapeBase shape, int id, String value) {
        setFixedDistance(shape, id, new DistanceValue(value));
    }

    static void setFixedDistance(ShapeBase shape, int id, DistanceValue val) {
        if (val.hasFixedValue()) {
            shape.setShapeAttr(id, val.getFixedValue());
        }
    }

    /**
     * Stores the angle part when present; a distance without an angle leaves the attribute as it
     * was.
     */
    static void setAngleDistance(ShapeBase shape, int attrId, DistanceValue value) {
        if (value.hasAngle()) {
            shape.setShapeAttr(attrId, value.getAngle());
        }
    }

    /**
     * Only a percentage sets the attribute; a fixed or angle value in the same string is ignored.
     */
    static void setPercentDistance(ShapeBase shape, int id, String val) {
        DistanceValue value = new DistanceValue(val);
        if (value.hasPercent()) {
            shape.setShapeAttr(id, value.getPercent());
        }
    }

    /**
     * Parses with an empty context unit and splits on commas. The first piece goes to id1 and the
     * second to id2, and any piece past the second is dropped. For example, "10pt,20pt" sets both
     * ids, while "10pt" sets only id1.
     */
    static void setDistancePair(ShapeBase shape, int id1, int id2, String val) {
        DistanceValue[] values = parseDistances(val, "");

        setFixedDistance(shape, id1, values[0]);

        if (values.length > 1) {
            setFixedDistance(shape, id2, values[1]);
        }
    }

    /**
     * Switches on the keyword's position in the table. Positions 0 to 2 (t, true, 1) store true,
     * and positions 3 to 5 (f, false, 0) store false. Any other result throws
     * IllegalStateException, and the fallback helpers depend on that exception.
     */
    static void setBooleanFromKeyword(ShapeBase shape, int id, String val) {
        switch (TRUE_FALSE_KEYWORDS.indexOf(val)) {
            case 0:
            case 1:
            case 2:
                shape.setShapeAttr(id, true);
                break;
            case 3:
            case 4:
            case 5:
                shape.setShapeAttr(id, false);
                break;
            default:
                throw new IllegalStateException("Unexpected ST_TrueFalse value.");
        }
    }

    /**
     * The default is false only for "0", which already matches a keyword. So in practice an
     * unknown word such as "yes" reaches the catch and is stored as true.
     */
    static void setBooleanOrDefault(ShapeBase shape, int id, String val) {
        setBooleanWithFallback(shape, id, val, !"0".equals(val));
    }

    static void setBooleanWithFallback(ShapeBase shape, int id, String val, boolean defaultValue) {
        try {
            setBooleanFromKeyword(shape, id, val);
        } catch (IllegalStateException ise) {
            shape.setShapeAttr(id, defaultValue);
        }
    }

    /**
     * trueValue is tested first, so if both candidates equal val the attribute becomes true. If
     * neither matches, nothing is written.
     */
    static void setBooleanByMatch(ShapeBase shape, int id, String trueValue, String falseValue, String val) {
        if (StringUtil.areEqual(val, trueValue)) {
            shape.setShapeAttr(id, true);
        } else if (StringUtil.areEqual(val, falseValue)) {
            shape.setShapeAttr(id, false);
        }
    }


    static void setDistanceValue(ShapeBase shape, int id, String val) {
        setEmuDistance(shape, id, new DistanceValue(val));
    }

    /**
     * Writes the EMU form of the distance, and only when the parse produced one.
     */
    static void setEmuDistance(ShapeBase shape, int id, DistanceValue val) {
        if (val.hasEmu()) {
            shape.setShapeAttr(id, val.getEmu());
        }
    }

    /**
     * Non-numeric input is skipped before NumberParser.parse can see it.
     */
    static void setNumber(ShapeBase shape, int id, String val) {
        if (StringUtil2.isNumeric(val)) {
            shape.setShapeAttr(id, NumberParser.parse(val));
        }
    }

    /**
     * Each comma-separated piece becomes its own DistanceValue, parsed with contextUnit, in input
     * order.
     */
    static DistanceValue[] parseDistances(String value, String contextUnit) {
        String[] vals = StringUtil.split(value, ',');
        DistanceValue[] distances = new DistanceValue[vals.length];
        for (int i = 0; i < vals.length; i++) {
            distances[i] = new DistanceValue(vals[i], contextUnit);
        }

        return distances;
    }

    /**
     * The order matters: setBooleanFromKeyword maps the first three entries to true and the last
     * three to false.
     */
    private static final KeywordTable TRUE_FALSE_KEYWORDS
            = new KeywordTable("t", "true", "1", "f", "false", "0");
}
