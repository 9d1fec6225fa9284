/*
 * Models one SMIL-style animation element: the reader constructor resets every non-string field to
 * its default, then fills fields from attributes matched by position in ANIMATION_ATTRIBUTES. Some
 * attributes are kept as raw strings, and the keyword and number attributes become int or double
 * codes through static parse helpers. writeAttributes reverses this and emits a complete element,
 * leaving out an attribute while its field still holds the unset value. The reset defaults
 * therefore double as the omit markers, so field defaults and the write checks must stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class AnimateElement extends ElementBase {
    /**
     * Code that VisibilityModeValues gives for "default"; restart starts here and smil:restart is
     * written only when it differs, so an explicit restart="default" is dropped on output.
     */
    public static final int DEFAULT_RESTART = VisibilityModeValues.parseVisibilityMode("default");

    /**
     * Code for "inherit"; it is both the initial restartDefault and the value that keeps
     * smil:restartDefault out of the output.
     */
    public static final int INHERIT_RESTART_DEFAULT = VisibilityMode.parse("inherit");

    private String targetElement;

    private String subItem;

    private String attributeName;

    /**
     * Code from AccumulationTypeEnum.parse; 0 is the reset value and keeps smil:accumulate out of
     * the output, the same pattern that additive, fill and fillDefault follow.
     */
    private int accumulate;

    private int additive;

    private String values;

    private String formula;

    private String to;

    private String from;

    private String by;

    /**
     * Code from TransformType.parseTransformType; it starts at 0 like the other codes, yet
     * svg:type is always written, formatted from whatever value it holds.
     */
    private int type;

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

    /**
     * Position in this table is the case number in the reader constructor's switch, from 0 for
     * smil:targetElement to 22 for smil:autoReverse, so inserting or reordering names shifts every
     * later attribute onto the wrong field.
     */
    private static final KeywordTable ANIMATION_ATTRIBUTES = new KeywordTable("smil:targetElement", "anim:sub-item", "smil:attributeName", "smil:accumulate", "smil:additive", "smil:values", "anim:formula", "smil:to", "smil:from", "smil:by", "svg:type", "smil:begin", "smil:end", "smil:dur", "smil:repeatDur", "smil:repeatCount", "smil:restart", "smil:restartDefault", "smil:fill", "smil:fillDefault", "smil:accelerate", "smil:decelerate", "smil:autoReverse");

    public AnimateElement() {
        resetFields();
    }

    private void resetFields() {
        this.accumulate = 0;
        this.additive = 0;
        this.type = 0;
        this.restart = DEFAULT_RESTART;
        this.restartDefault = INHERIT_RESTART_DEFAULT;
        this.fill = 0;
        this.fillDefault = 0;
        this.accelerate = 0;
        this.decelerate = 0;
        this.autoReverse = false;
    }

    public AnimateElement(final XmlReader reader) {
        // Defaults must be set before reading because attributes absent from the input never reach
        // the handler, and restart and restartDefault would otherwise stay at the language's zero
        // value instead of DEFAULT_RESTART and INHERIT_RESTART_DEFAULT.
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String ns, String value) {
                // Looks up the qualified attribute name; any name not matched by a case reaches
                // default and returns false, reporting it to readAttributes as not consumed.
                switch (ANIMATION_ATTRIBUTES.indexOf(ns)) {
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
                        values = value;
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
                        type = TransformType.parseTransformType(value);
                        return true;
                    case 11:
                        begin = value;
                        return true;
                    case 12:
                        end = value;
                        return true;
                    case 13:
                        dur = value;
                        return true;
                    case 14:
                        repeatDur = value;
                        return true;
                    case 15:
                        repeatCount = value;
                        return true;
                    case 16:
                        restart = VisibilityModeValues.parseVisibilityMode(value);
                        return true;
                    case 17:
                        restartDefault = VisibilityMode.parse(value);
                        return true;
                    case 18:
                        fill = AnimationRestartMap.parseValue(value);
                        return true;
                    case 19:
                        fillDefault = AnimationFill.parseFillMode(value);
                        return true;
                    case 20:
                        // Example: smil:accelerate="0.5" stores 0.5, which is written back through
                        // LongFormatter.format; a value of "0" stores 0 and is then omitted on
                        // write, the same as an absent attribute.
                        accelerate = parseDouble(value);
                        return true;
                    case 21:
                        decelerate = parseDouble(value);
                        return true;
                    case 22:
                        autoReverse = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    @Override
    public void writeAttributes(String ns, XmlWriter writer, String localName) {
        // Despite its name the method emits the whole element: it opens the start tag here and
        // closes it with writeEndElement at the end, with the attributes in between in table
        // order.
        writer.writeStartElement(ns, localName, null);
        if (targetElement != null) {
            writer.writeAttribute("smil:targetElement", targetElement);
        }
        if (subItem != null) {
            writer.writeAttribute("anim:sub-item", subItem);
        }
        // Written without a null check, unlike the neighbouring string attributes, so
        // attributeName is passed to the writer even when the input lacked it.
        writer.writeAttribute("smil:attributeName", attributeName);
        if (accumulate != 0) {
            writer.writeAttribute("smil:accumulate", AccumulationTypeEnum.format(accumulate));
        }
        if (additive != 0) {
            writer.writeAttribute("smil:additive", AggregateMode.formatAggregateMode(additive));
        }
        if (values != null) {
            writer.writeAttribute("smil:values", values);
        }
        if (formula != null) {
            writer.writeAttribute("anim:formula", formula);
        }
        if (to != null) {
            writer.writeAttribute("smil:to", to);
        }
        if (from != null) {
            writer.writeAttribute("smil:from", from);
        }
        if (by != null) {
            writer.writeAttribute("smil:by", by);
        }
        writer.writeAttribute("svg:type", TransformType.formatTransformType(type));
        if (begin != null) {
            writer.writeAttribute("smil:begin", begin);
        }
        if (end != null) {
            writer.writeAttribute("smil:end", end);
        }
        if (dur != null) {
            writer.writeAttribute("smil:dur", dur);
        }
        if (repeatDur != null) {
            writer.writeAttribute("smil:repeatDur", repeatDur);
        }
        if (repeatCount != null) {
            writer.writeAttribute("smil:repeatCount", repeatCount);
        }
        if (this.restart != DEFAULT_RESTART) {
            writer.writeAttribute("smil:restart", VisibilityModeValues.formatVisibilityMode(restart));
        }
        if (restartDefault != INHERIT_RESTART_DEFAULT) {
            writer.writeAttribute("smil:restartDefault", VisibilityMode.format(restartDefault));
        }
        if (fill != 0) {
            writer.writeAttribute("smil:fill", AnimationRestartMap.formatValue(fill));
        }
        if (fillDefault != 0) {
            writer.writeAttribute("smil:fillDefault", AnimationFill.fillModeName(fillDefault));
        }
        if (accelerate != 0) {
            writer.writeAttribute("smil:accelerate", LongFormatter.format(accelerate));
        }
        if (decelerate != 0) {
            writer.writeAttribute("smil:decelerate", LongFormatter.format(decelerate));
        }
        // autoReverse is written only when true, so the conditional below always produces "true";
        // false, the reset value, is left implicit.
        if (this.autoReverse) {
            writer.writeAttribute("smil:autoReverse", this.autoReverse ? "true" : "false");
        }
        writer.writeEndElement();
    }
}
