/*
 * Models a SMIL animation element as string fields for timing and target values plus integer codes
 * for enumerated attributes, each produced by a dedicated mapper class. The reader constructor
 * first applies defaults, then lets readAttributes feed each attribute through a handler that
 * dispatches on the attribute's position in a KeywordTable, and finally hands the content to
 * readContent. writeTo reverses this: it writes every non-null string and every code or number
 * that differs from its default, converting codes back to text with the same mapper that parsed
 * them. As a result, an attribute whose value equals the default is dropped on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SmilAnimationBehavior extends ElementBase
{
    private String targetElement;
    
    private String subItem;
    
    /**
     * Integer fields such as this one hold codes returned by their mapper's parse method, not the
     * attribute text; 0 or a named default constant means the attribute is absent.
     */
    private int accumulate;
    
    private int additive;
    
    /**
     * String fields such as this one keep the attribute text exactly as read, and null means the
     * attribute was not present.
     */
    private String values;
    
    private String formula;
    
    private String to;
    
    private String from;
    
    private String by;
    
    private int calcMode;
    
    private String type;
    
    private String subtype;
    
    private int direction;
    
    private int fadeColor;
    
    private int mode;
    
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
     * Read with ElementBase.parseDouble; 0.0 is the default and is never written.
     */
    private double accelerate;
    
    private double decelerate;
    
    private boolean autoReverse;
    
    /**
     * Each name's position is its case label in the attribute handler, so inserting or reordering
     * a name here shifts every later case and must be matched there.
     */
    private static final KeywordTable attributeNames = new KeywordTable("smil:targetElement", "anim:sub-item", "smil:accumulate", "smil:additive", "smil:values", "anim:formula", "smil:to", "smil:from", "smil:by", "smil:calcMode", "smil:type", "smil:subtype", "smil:direction", "smil:fadeColor", "smil:mode", "smil:begin", "smil:end", "smil:dur", "smil:repeatDur", "smil:repeatCount", "smil:restart", "smil:restartDefault", "smil:fill", "smil:fillDefault", "smil:accelerate", "smil:decelerate", "smil:autoReverse");
    
    public SmilAnimationBehavior(final XmlReader reader)
    {
        // Defaults are set before readAttributes so present attributes overwrite them, while
        // absent ones keep the default values that writeTo omits.
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String name, final String value) {
                // A name not in the table matches no case, so the switch falls through to return
                // false and leaves that attribute unhandled.
                final int index = SmilAnimationBehavior.attributeNames.indexOf(name);
                switch (index) {
                    case 0: {
                        SmilAnimationBehavior.this.targetElement = value;
                        return true;
                    }
                    case 1: {
                        SmilAnimationBehavior.this.subItem = value;
                        return true;
                    }
                    case 2: {
                        SmilAnimationBehavior.this.accumulate = AccumulationTypeEnum.parse(value);
                        return true;
                    }
                    case 3: {
                        SmilAnimationBehavior.this.additive = AggregateMode.parseAggregateMode(value);
                        return true;
                    }
                    case 4: {
                        SmilAnimationBehavior.this.values = value;
                        return true;
                    }
                    case 5: {
                        SmilAnimationBehavior.this.formula = value;
                        return true;
                    }
                    case 6: {
                        SmilAnimationBehavior.this.to = value;
                        return true;
                    }
                    case 7: {
                        SmilAnimationBehavior.this.from = value;
                        return true;
                    }
                    case 8: {
                        SmilAnimationBehavior.this.by = value;
                        return true;
                    }
                    case 9: {
                        // Parsing "discrete" yields CALC_MODE_DEFAULT, so an explicit
                        // smil:calcMode="discrete" disappears when the element is written again.
                        SmilAnimationBehavior.this.calcMode = CalcModeMapper.parseValue(value);
                        return true;
                    }
                    case 10: {
                        SmilAnimationBehavior.this.type = value;
                        return true;
                    }
                    case 11: {
                        SmilAnimationBehavior.this.subtype = value;
                        return true;
                    }
                    case 12: {
                        SmilAnimationBehavior.this.direction = SortDirection.parseDirection(value);
                        return true;
                    }
                    case 13: {
                        // Stored as an int code from DurationParser and written back with
                        // DurationParser.toName; 0 counts as not set.
                        SmilAnimationBehavior.this.fadeColor = DurationParser.parse(value);
                        return true;
                    }
                    case 14: {
                        SmilAnimationBehavior.this.mode = ParamDirection.parseDirection(value);
                        return true;
                    }
                    case 15: {
                        SmilAnimationBehavior.this.begin = value;
                        return true;
                    }
                    case 16: {
                        SmilAnimationBehavior.this.end = value;
                        return true;
                    }
                    case 17: {
                        SmilAnimationBehavior.this.dur = value;
                        return true;
                    }
                    case 18: {
                        SmilAnimationBehavior.this.repeatDur = value;
                        return true;
                    }
                    case 19: {
                        SmilAnimationBehavior.this.repeatCount = value;
                        return true;
                    }
                    case 20: {
                        // restart and restartDefault use different mappers, and each is compared
                        // against its own constant in writeTo.
                        SmilAnimationBehavior.this.restart = VisibilityModeValues.parseVisibilityMode(value);
                        return true;
                    }
                    case 21: {
                        SmilAnimationBehavior.this.restartDefault = VisibilityMode.parse(value);
                        return true;
                    }
                    case 22: {
                        SmilAnimationBehavior.this.fill = AnimationRestartMap.parseValue(value);
                        return true;
                    }
                    case 23: {
                        SmilAnimationBehavior.this.fillDefault = AnimationFill.parseFillMode(value);
                        return true;
                    }
                    case 24: {
                        // Both timing factors go through the same parser; they are stored
                        // separately and each is omitted when it is 0.0.
                        SmilAnimationBehavior.this.accelerate = ElementBase.parseDouble(value);
                        return true;
                    }
                    case 25: {
                        SmilAnimationBehavior.this.decelerate = ElementBase.parseDouble(value);
                        return true;
                    }
                    case 26: {
                        // Read with LongFormatter.parseBoolean; only a true result is written
                        // back.
                        SmilAnimationBehavior.this.autoReverse = LongFormatter.parseBoolean(value);
                        return true;
                    }
                }
                return false;
            }
        });
        // Content is read only after all attributes, so the fields are fully set before any
        // content is handled.
        this.readContent(reader);
    }
    
    /**
     * Defaults are applied as in the reader constructor; all strings stay null, so writeTo emits a
     * bare element until values are set.
     */
    public SmilAnimationBehavior() {
        this.initDefaults();
    }
    
    /**
     * These values define absence. writeTo skips each field exactly when it still holds the value
     * set here, so both must be changed together.
     */
    private void initDefaults() {
        this.accumulate = 0;
        this.additive = 0;
        this.calcMode = SmilAnimationBehavior.CALC_MODE_DEFAULT;
        this.direction = SmilAnimationBehavior.DIRECTION_DEFAULT;
        this.fadeColor = 0;
        this.mode = SmilAnimationBehavior.MODE_DEFAULT;
        this.restart = SmilAnimationBehavior.RESTART_DEFAULT;
        this.restartDefault = SmilAnimationBehavior.RESTART_DEFAULT_INHERIT;
        this.fill = 0;
        this.fillDefault = 0;
        this.accelerate = 0.0;
        this.decelerate = 0.0;
        this.autoReverse = false;
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        // Attributes are written in the same order as the name table. A string is written only
        // when non-null; a code, number or flag only when it differs from its default.
        writer.writeStartElement(prefix, localName, null);
        if (this.targetElement != null) {
            writer.writeAttribute("smil:targetElement", this.targetElement);
        }
        if (this.subItem != null) {
            writer.writeAttribute("anim:sub-item", this.subItem);
        }
        // accumulate, additive, fadeColor, fill and fillDefault use 0 as their default, and the
        // others are compared with parsed-keyword constants.
        if (this.accumulate != 0) {
            writer.writeAttribute("smil:accumulate", AccumulationTypeEnum.format(this.accumulate));
        }
        if (this.additive != 0) {
            writer.writeAttribute("smil:additive", AggregateMode.formatAggregateMode(this.additive));
        }
        if (this.values != null) {
            writer.writeAttribute("smil:values", this.values);
        }
        if (this.formula != null) {
            writer.writeAttribute("anim:formula", this.formula);
        }
        if (this.to != null) {
            writer.writeAttribute("smil:to", this.to);
        }
        if (this.from != null) {
            writer.writeAttribute("smil:from", this.from);
        }
        if (this.by != null) {
            writer.writeAttribute("smil:by", this.by);
        }
        // Example: a code from parsing "paced" differs from CALC_MODE_DEFAULT and is written back
        // through CalcModeMapper.formatValue, while the default writes nothing.
        if (this.calcMode != SmilAnimationBehavior.CALC_MODE_DEFAULT) {
            writer.writeAttribute("smil:calcMode", CalcModeMapper.formatValue(this.calcMode));
        }
        if (this.type != null) {
            writer.writeAttribute("smil:type", this.type);
        }
        if (this.subtype != null) {
            writer.writeAttribute("smil:subtype", this.subtype);
        }
        if (this.direction != SmilAnimationBehavior.DIRECTION_DEFAULT) {
            writer.writeAttribute("smil:direction", SortDirection.formatDirection(this.direction));
        }
        if (this.fadeColor != 0) {
            writer.writeAttribute("smil:fadeColor", DurationParser.toName(this.fadeColor));
        }
        if (this.mode != SmilAnimationBehavior.MODE_DEFAULT) {
            writer.writeAttribute("smil:mode", ParamDirection.directionName(this.mode));
        }
        if (this.begin != null) {
            writer.writeAttribute("smil:begin", this.begin);
        }
        if (this.end != null) {
            writer.writeAttribute("smil:end", this.end);
        }
        if (this.dur != null) {
            writer.writeAttribute("smil:dur", this.dur);
        }
        if (this.repeatDur != null) {
            writer.writeAttribute("smil:repeatDur", this.repeatDur);
        }
        if (this.repeatCount != null) {
            writer.writeAttribute("smil:repeatCount", this.repeatCount);
        }
        // RESTART_DEFAULT is the code of "default" from VisibilityModeValues, so restart="default"
        // read in is not written out.
        if (this.restart != SmilAnimationBehavior.RESTART_DEFAULT) {
            writer.writeAttribute("smil:restart", VisibilityModeValues.formatVisibilityMode(this.restart));
        }
        if (this.restartDefault != SmilAnimationBehavior.RESTART_DEFAULT_INHERIT) {
            writer.writeAttribute("smil:restartDefault", VisibilityMode.format(this.restartDefault));
        }
        if (this.fill != 0) {
            writer.writeAttribute("smil:fill", AnimationRestartMap.formatValue(this.fill));
        }
        if (this.fillDefault != 0) {
            writer.writeAttribute("smil:fillDefault", AnimationFill.fillModeName(this.fillDefault));
        }
        // Numbers are formatted with LongFormatter.formatDouble, and an explicit 0.0 read in is
        // dropped.
        if (this.accelerate != 0.0) {
            writer.writeAttribute("smil:accelerate", LongFormatter.formatDouble(this.accelerate));
        }
        if (this.decelerate != 0.0) {
            writer.writeAttribute("smil:decelerate", LongFormatter.formatDouble(this.decelerate));
        }
        // The guard admits only true, so the written value is always "true"; false is the default
        // and is left out.
        if (this.autoReverse) {
            writer.writeAttribute("smil:autoReverse", this.autoReverse ? "true" : "false");
        }
        writer.writeEndElement();
    }
    
    /**
     * Getters return raw stored values; int results are mapper codes that need the matching format
     * method to become text, and strings may be null.
     */
    public final String getTargetElement() {
        return this.targetElement;
    }
    
    public final String getSubItem() {
        return this.subItem;
    }
    
    public final int getAccumulate() {
        return this.accumulate;
    }
    
    public final int getAdditive() {
        return this.additive;
    }
    
    public final String getType() {
        return this.type;
    }
    
    public final String getSubtype() {
        return this.subtype;
    }
    
    public final int getMode() {
        return this.mode;
    }
    
    public final String getDur() {
        return this.dur;
    }
    
    public final String getRepeatDur() {
        return this.repeatDur;
    }
    
    public final String getRepeatCount() {
        return this.repeatCount;
    }
    
    public final int getRestart() {
        return this.restart;
    }
    
    public final int getRestartDefault() {
        return this.restartDefault;
    }
    
    public final int getFill() {
        return this.fill;
    }
    
    public final int getFillDefault() {
        return this.fillDefault;
    }
    
    public final double getAccelerate() {
        return this.accelerate;
    }
    
    public final double getDecelerate() {
        return this.decelerate;
    }
    
    public final boolean isAutoReverse() {
        return this.autoReverse;
    }
    
    /**
     * The default constants are computed at class initialization by parsing their keywords, so
     * they always equal what the parser returns for that keyword. They are initialized in textual
     * order after attributeNames and are in place before any constructor runs initDefaults.
     */
    public static final int CALC_MODE_DEFAULT = CalcModeMapper.parseValue("discrete");
    
    public static final int DIRECTION_DEFAULT = SortDirection.parseDirection("forward");
    
    public static final int MODE_DEFAULT = ParamDirection.parseDirection("in");
    
    public static final int RESTART_DEFAULT = VisibilityModeValues.parseVisibilityMode("default");
    
    public static final int RESTART_DEFAULT_INHERIT = VisibilityMode.parse("inherit");
}
