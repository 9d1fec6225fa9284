/*
 * Models a SMIL-style animation element with eighteen attributes and no stored children. Both
 * constructors call initDefaults; the reader constructor then overwrites each attribute it finds.
 * Enumerated attributes become int codes through their own parse helpers, and accelerate and
 * decelerate become doubles. writeTo reverses this: it writes string attributes only when non-null
 * and the rest only when they differ from the initDefaults values. A round trip therefore drops
 * attributes that were given their default values in the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SmilAnimation extends ElementBase {

    private String targetElement;
    private String subItem;
    private String attributeName;
    private String to;
    private String begin;
    private String end;
    private String dur;
    private String repeatDur;
    private String repeatCount;
    private int restart;
    private int restartDefault;
    private int fill;
    private int fillDefault;
    private double accelerate;
    private double decelerate;
    private boolean autoReverse;
    private int accumulate;
    private int additive;

    /**
     * Both constants are computed with the same parsers used for smil:restart and
     * smil:restartDefault, so writeTo's comparisons match parsed input; for example, restart
     * "default" parses to DEFAULT_RESTART and is not written back.
     */
    public static final int DEFAULT_RESTART =
            VisibilityModeValues.parseVisibilityMode("default");
    public static final int INHERIT_VALUE = VisibilityMode.parse("inherit");

    /**
     * The position of each key is its case number in the handler, for example "smil:restart" is 9
     * and "smil:additive" is 17.
     */
    private static final KeywordTable KNOWN_KEYS = new KeywordTable(
            "smil:targetElement", "anim:sub-item", "smil:attributeName",
            "smil:to", "smil:begin", "smil:end", "smil:dur", "smil:repeatDur",
            "smil:repeatCount", "smil:restart", "smil:restartDefault",
            "smil:fill", "smil:fillDefault", "smil:accelerate",
            "smil:decelerate", "smil:autoReverse", "smil:accumulate",
            "smil:additive");

    public SmilAnimation(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                // Unknown keys return false and are left to readAttributes.
                switch (KNOWN_KEYS.indexOf(key)) {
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
                        to = value;
                        return true;
                    case 4:
                        begin = value;
                        return true;
                    case 5:
                        end = value;
                        return true;
                    case 6:
                        dur = value;
                        return true;
                    case 7:
                        repeatDur = value;
                        return true;
                    case 8:
                        repeatCount = value;
                        return true;
                    case 9:
                        // Each enumerated attribute is formatted in writeTo by the partner of the
                        // parser used here, such as VisibilityModeValues for restart and
                        // VisibilityMode for restartDefault.
                        restart = VisibilityModeValues.parseVisibilityMode(value);
                        return true;
                    case 10:
                        restartDefault = VisibilityMode.parse(value);
                        return true;
                    case 11:
                        fill = AnimationRestartMap.parseValue(value);
                        return true;
                    case 12:
                        fillDefault = AnimationFill.parseFillMode(value);
                        return true;
                    case 13:
                        // A value that parses to 0.0 matches the default and will not be written
                        // back.
                        accelerate = parseDouble(value);
                        return true;
                    case 14:
                        decelerate = parseDouble(value);
                        return true;
                    case 15:
                        autoReverse = LongFormatter.parseBoolean(value);
                        return true;
                    case 16:
                        accumulate = AccumulationTypeEnum.parse(value);
                        return true;
                    case 17:
                        additive = AggregateMode.parseAggregateMode(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Called after the attribute pass; nothing from the content is kept in this class.
        readContent(reader);
    }

    public SmilAnimation() {
        initDefaults();
    }

    /**
     * A code of 0 for fill, fillDefault, accumulate and additive, and 0.0 for accelerate and
     * decelerate, are the values writeTo treats as unset.
     */
    private void initDefaults() {
        restart = DEFAULT_RESTART;
        restartDefault = INHERIT_VALUE;
        fill = 0;
        fillDefault = 0;
        accelerate = 0.0;
        decelerate = 0.0;
        autoReverse = false;
        accumulate = 0;
        additive = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (targetElement != null)
            writer.writeAttribute("smil:targetElement", targetElement);
        if (subItem != null)
            writer.writeAttribute("anim:sub-item", subItem);
        // smil:attributeName is written unconditionally; every other string attribute only when
        // non-null.
        writer.writeAttribute("smil:attributeName", attributeName);
        if (to != null)
            writer.writeAttribute("smil:to", to);
        if (begin != null)
            writer.writeAttribute("smil:begin", begin);
        if (end != null)
            writer.writeAttribute("smil:end", end);
        if (dur != null)
            writer.writeAttribute("smil:dur", dur);
        if (repeatDur != null)
            writer.writeAttribute("smil:repeatDur", repeatDur);
        if (repeatCount != null)
            writer.writeAttribute("smil:repeatCount", repeatCount);
        // Example: a restart code equal to DEFAULT_RESTART is skipped, and any other code is
        // turned back into text by formatVisibilityMode.
        if (restart != DEFAULT_RESTART)
            writer.writeAttribute("smil:restart",
                    VisibilityModeValues.formatVisibilityMode(restart));
        if (restartDefault != INHERIT_VALUE)
            writer.writeAttribute("smil:restartDefault",
                    VisibilityMode.format(restartDefault));
        if (fill != 0)
            writer.writeAttribute("smil:fill",
                    AnimationRestartMap.formatValue(fill));
        if (fillDefault != 0)
            writer.writeAttribute("smil:fillDefault",
                    AnimationFill.fillModeName(fillDefault));
        // Example: 0.0 is omitted, while 0.5 is written through LongFormatter.formatDouble.
        if (accelerate != 0.0)
            writer.writeAttribute("smil:accelerate",
                    LongFormatter.formatDouble(accelerate));
        if (decelerate != 0.0)
            writer.writeAttribute("smil:decelerate",
                    LongFormatter.formatDouble(decelerate));
        // Written only when true, so its text is always "true".
        if (autoReverse)
            writer.writeAttribute("smil:autoReverse", (autoReverse ? "true" : "false"));
        if (accumulate != 0)
            writer.writeAttribute("smil:accumulate",
                    AccumulationTypeEnum.format(accumulate));
        if (additive != 0)
            writer.writeAttribute("smil:additive",
                    AggregateMode.formatAggregateMode(additive));
        writer.writeEndElement();
    }

    /**
     * The getters return the stored values as they are: raw strings for text attributes and parser
     * codes for enumerated ones.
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

    public final int getRestart() {
        return restart;
    }

    public final int getRestartDefault() {
        return restartDefault;
    }

    public final int getFill() {
        return fill;
    }

    public final int getFillDefault() {
        return fillDefault;
    }

    public final double getAccelerate() {
        return accelerate;
    }

    public final double getDecelerate() {
        return decelerate;
    }

    public final boolean isAutoReverse() {
        return autoReverse;
    }

    public final int getAccumulate() {
        return accumulate;
    }

    public final int getAdditive() {
        return additive;
    }

}
