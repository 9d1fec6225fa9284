/*
 * Reads and writes an animation element whose attributes carry the smil: or anim: prefix. Fields
 * start from resetDefaults, and the reader constructor overwrites those whose qualified attribute
 * name is in the keyword table. writeContent emits a string attribute only when it is set and an
 * enumerated or numeric one only when it differs from its default, using one parse/format helper
 * pair per enumerated field. Getters expose most fields, but values, formula, from, by, calcMode,
 * keyTimes, keySplines and the two color-interpolation fields have none.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class SmilAnimation2 extends ElementBase {
    /**
     * Free-text attributes such as this one are stored verbatim and stay null when absent; null
     * means the attribute is left out on output.
     */
    private String targetElement;
    private String subItem;
    private String attributeName;
    /**
     * Enumerated attributes are held as int codes from their parse helper; for accumulate,
     * additive, fill and fillDefault, 0 is the unset value and is not written.
     */
    private int accumulate;
    private int additive;
    private String values;
    private String formula;
    private String to;
    private String from;
    private String by;
    private int calcMode;
    private String keyTimes;
    private String keySplines;
    private int colorInterpolation;
    private int colorInterpolationDirection;
    private String begin;
    private String end;
    private String dur;
    private String repeatDur;
    private String repeatCount;
    private int restart;
    private int restartDefault;
    private int fill;
    private int fillDefault;
    /**
     * accelerate and decelerate default to 0, and 0 is not written.
     */
    private double accelerate;
    private double decelerate;
    private boolean autoReverse;
    /**
     * These default constants are computed once, at class load, by parsing fixed keywords.
     * writeContent compares against the same constants, so a parsed value equal to its default is
     * omitted on output.
     */
    public final static int defaultCalcMode = CalcModeEnum.parse("discrete");
    public final static int defaultColorInterpolation = ColorModel2.parseColorModel("rgb");
    public final static int defaultColorDirection = RotationDirectionEnum.parse("clockwise");
    public final static int defaultRestart = VisibilityModeValues.parseVisibilityMode("default");
    public final static int inheritRestartDefault = VisibilityMode.parse("inherit");
    /**
     * Keys include their prefix, so a name passed to the handler matches only in prefixed form:
     * "smil:dur" is index 17, while a bare "dur" falls to default.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable animationAttributeKeys =
            new com.belvovio.signature.internal.util2.KeywordTable("smil:targetElement", "anim:sub-item", "smil:attributeName", "smil:accumulate",
                    "smil:additive", "smil:values", "anim:formula", "smil:to", "smil:from",
                    "smil:by", "smil:calcMode", "smil:keyTimes", "smil:keySplines",
                    "anim:color-interpolation", "anim:color-interpolation-direction",
                    "smil:begin", "smil:end", "smil:dur", "smil:repeatDur", "smil:repeatCount",
                    "smil:restart", "smil:restartDefault", "smil:fill", "smil:fillDefault",
                    "smil:accelerate", "smil:decelerate", "smil:autoReverse");

    public SmilAnimation2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Case numbers follow the table order; a name not in the table returns false,
                // reporting it as not handled here.
                switch (animationAttributeKeys.indexOf(name)) {
                    case 0:
                        targetElement = value;
                        return true;
                    case 1:
                        subItem = value;
                        return true;
                    case 2:
                        attributeName = value;
                        return true;
                    case 3:
                        accumulate = AccumulationTypeEnum.parse(value);
                        return true;
                    case 4:
                        additive = AggregateMode.parseAggregateMode(value);
                        return true;
                    case 5:
                        // Qualified with SmilAnimation2.this to assign the enclosing instance's
                        // field from inside the anonymous handler.
                        SmilAnimation2.this.values = value;
                        return true;
                    case 6:
                        formula = value;
                        return true;
                    case 7:
                        to = value;
                        return true;
                    case 8:
                        from = value;
                        return true;
                    case 9:
                        by = value;
                        return true;
                    case 10:
                        // Each enumerated attribute is parsed here through its own helper and
                        // formatted in writeContent through that helper's counterpart, so the two
                        // sides must stay paired.
                        calcMode = CalcModeEnum.parse(value);
                        return true;
                    case 11:
                        keyTimes = value;
                        return true;
                    case 12:
                        keySplines = value;
                        return true;
                    case 13:
                        colorInterpolation = ColorModel2.parseColorModel(value);
                        return true;
                    case 14:
                        colorInterpolationDirection = RotationDirectionEnum.parse(value);
                        return true;
                    case 15:
                        begin = value;
                        return true;
                    case 16:
                        end = value;
                        return true;
                    case 17:
                        dur = value;
                        return true;
                    case 18:
                        repeatDur = value;
                        return true;
                    case 19:
                        repeatCount = value;
                        return true;
                    case 20:
                        restart = VisibilityModeValues.parseVisibilityMode(value);
                        return true;
                    case 21:
                        restartDefault = VisibilityMode.parse(value);
                        return true;
                    case 22:
                        // fill is parsed and formatted by AnimationRestartMap, and fillDefault by
                        // AnimationFill; keep each pair matched when changing either side.
                        fill = AnimationRestartMap.parseValue(value);
                        return true;
                    case 23:
                        fillDefault = AnimationFill.parseFillMode(value);
                        return true;
                    case 24:
                        accelerate = ElementBase.parseDouble(value);
                        return true;
                    case 25:
                        decelerate = ElementBase.parseDouble(value);
                        return true;
                    case 26:
                        autoReverse = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Child content is left to parseChildren, with no handler of its own.
        parseChildren(reader);
    }

    public SmilAnimation2() {
        resetDefaults();
    }

    /**
     * String fields are not touched here, so they keep their initial null.
     */
    private void resetDefaults() {
        accumulate = 0;
        additive = 0;
        // Assigns the parsed default constants, so writeContent sees an unset field as equal to
        // its default and writes nothing for it.
        calcMode = defaultCalcMode;
        colorInterpolation = defaultColorInterpolation;
        colorInterpolationDirection = defaultColorDirection;
        restart = defaultRestart;
        restartDefault = inheritRestartDefault;
        fill = 0;
        fillDefault = 0;
        accelerate = 0;
        decelerate = 0;
        autoReverse = false;
    }

    @Override
    public void writeContent(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (targetElement != null)
            writer.writeAttributeString("smil:targetElement", targetElement);
        if (subItem != null)
            writer.writeAttributeString("anim:sub-item", subItem);
        // attributeName is written on every call with no null check, unlike every other string
        // attribute here.
        writer.writeAttributeString("smil:attributeName", attributeName);
        if (accumulate != 0)
            writer.writeAttributeString("smil:accumulate", AccumulationTypeEnum.format(accumulate));
        if (additive != 0)
            writer.writeAttributeString("smil:additive", AggregateMode.formatAggregateMode(additive));
        if (values != null)
            writer.writeAttributeString("smil:values", values);
        if (formula != null)
            writer.writeAttributeString("anim:formula", formula);
        if (to != null)
            writer.writeAttributeString("smil:to", to);
        if (from != null)
            writer.writeAttributeString("smil:from", from);
        if (by != null)
            writer.writeAttributeString("smil:by", by);
        // For example, a calcMode read as "discrete" equals defaultCalcMode and produces no
        // attribute.
        if (calcMode != defaultCalcMode)
            writer.writeAttributeString("smil:calcMode", CalcModeEnum.format(calcMode));
        if (keyTimes != null)
            writer.writeAttributeString("smil:keyTimes", keyTimes);
        if (keySplines != null)
            writer.writeAttributeString("smil:keySplines", keySplines);
        if (colorInterpolation != defaultColorInterpolation)
            writer.writeAttributeString("anim:color-interpolation", ColorModel2.formatColorModel(colorInterpolation));
        if (colorInterpolationDirection != defaultColorDirection)
            writer.writeAttributeString("anim:color-interpolation-direction", RotationDirectionEnum.format(colorInterpolationDirection));
        if (begin != null)
            writer.writeAttributeString("smil:begin", begin);
        if (end != null)
            writer.writeAttributeString("smil:end", end);
        if (dur != null)
            writer.writeAttributeString("smil:dur", dur);
        if (repeatDur != null)
            writer.writeAttributeString("smil:repeatDur", repeatDur);
        if (repeatCount != null)
            writer.writeAttributeString("smil:repeatCount", repeatCount);
        if (restart != defaultRestart)
            writer.writeAttributeString("smil:restart", VisibilityModeValues.formatVisibilityMode(restart));
        if (restartDefault != inheritRestartDefault)
            writer.writeAttributeString("smil:restartDefault", VisibilityMode.format(restartDefault));
        if (fill != 0)
            writer.writeAttributeString("smil:fill", AnimationRestartMap.formatValue(fill));
        if (fillDefault != 0)
            writer.writeAttributeString("smil:fillDefault", AnimationFill.fillModeName(fillDefault));
        // Compared with 0 exactly, so any nonzero value, however small, is written.
        if (accelerate != 0)
            writer.writeAttributeString("smil:accelerate", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(accelerate));
        if (decelerate != 0)
            writer.writeAttributeString("smil:decelerate", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(decelerate));
        // Only true is written, so this ternary always yields "true".
        if (autoReverse)
            writer.writeAttributeString("smil:autoReverse", autoReverse ? "true" : "false");
        writer.writeEndElement();
    }

    /**
     * Returns null when the source had no smil:targetElement.
     */
    public final String getTargetElement() {
        return targetElement;
    }

    public final String getSubItem() {
        return subItem;
    }

    public final String getAttributeName() {
        return attributeName;
    }

    /**
     * Returns 0 when smil:accumulate was absent.
     */
    public final int getAccumulate() {
        return accumulate;
    }

    public final int getAdditive() {
        return additive;
    }

    public final String getTo() {
        return to;
    }

    public final String getBegin() {
        return begin;
    }

    public final String getEnd() {
        return end;
    }

    public final String getDur() {
        return dur;
    }

    public final String getRepeatDur() {
        return repeatDur;
    }

    public final String getRepeatCount() {
        return repeatCount;
    }

    /**
     * Returns defaultRestart when smil:restart was absent.
     */
    public final int getRestart() {
        return restart;
    }

    /**
     * Returns inheritRestartDefault when smil:restartDefault was absent.
     */
    public final int getRestartDefault() {
        return restartDefault;
    }

    public final int getFill() {
        return fill;
    }

    public final int getFillDefault() {
        return fillDefault;
    }

    /**
     * Returns 0 when smil:accelerate was absent, the same as an explicit 0.
     */
    public final double getAccelerate() {
        return accelerate;
    }

    public final double getDecelerate() {
        return decelerate;
    }

    public final boolean isAutoReverse() {
        return autoReverse;
    }
}
