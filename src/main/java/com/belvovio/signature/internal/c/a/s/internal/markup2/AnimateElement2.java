/*
 * Models one animation element whose attributes use the svg, smil and anim prefixes, keeping each
 * attribute as a field so it can be read from XML and written back. The reading constructor first
 * fills in defaults. It then maps each attribute name through ATTRIBUTE_NAMES to a switch case,
 * which stores either the raw string or an int code from a small parser, and finally reads the
 * remaining content. writeTo reverses this: it emits a String attribute only when it is non-null,
 * and a coded or numeric one only when it differs from its default, so values equal to the
 * defaults are dropped on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.XmlReader;

/**
 * The fields hold two kinds of value: raw strings passed through unchanged, and int codes or
 * numbers produced by parsers whose matching format methods turn them back into text.
 */
public class AnimateElement2 extends XmlElementBase
{
    /**
     * Location Value For Motion Path
     */
    private String path;
    /**
     * Motion Origin
     */
    private String origin;
    /**
     * Calculation Mode
     */
    private int calcMode;
    /**
     * Target Element
     */
    private String targetElement;
    /**
     * Sub Item
     */
    private String subItem;
    /**
     * Animated Attribute Name
     */
    private String attributeName;
    /**
     * Attribute Accumulate Behavior
     */
    private int accumulate;
    /**
     * Animate Value Aggregation
     */
    private int additive;
    /**
     * Value List
     */
    private String values;
    /**
     * Formula
     */
    private String formula;
    /**
     * End Value of Single Value Animation
     */
    private String to;
    /**
     * Start Value of Single Value Animation
     */
    private String from;
    /**
     * By Value
     */
    private String by;
    /**
     * Animate Start Time
     */
    private String begin;
    /**
     * Animate End Time
     */
    private String end;
    /**
     * Animate Duration
     */
    private String duration;
    /**
     * Animate Repeat Duration
     */
    private String repeatDur;
    /**
     * Animate Repeat Count
     */
    private String repeatCount;
    /**
     * Restart Indicator
     */
    private int restart;
    /**
     * Restart Default
     */
    private int restartDefault;
    /**
     * Fill Behavior
     */
    private int fill;
    /**
     * Fill Default
     */
    private int fillDefault;
    /**
     * Speed Up Ratio
     */
    private double accelerate;
    /**
     * Slow Down Ratio
     */
    private double decelerate;
    /**
     * Auto Reverse
     */
    private boolean autoReverse;
    /**
     * Animate Time Points
     */
    private String keyTimes;
    /**
     * Animate splines
     */
    private String keySplines;

    /**
     * The default codes come from the same parsers used for input, so reading "paced" for
     * smil:calcMode yields a value equal to CALC_MODE_PACED, and writeTo then omits the attribute.
     */
    public static final int CALC_MODE_PACED = CalcModeValues.parse("paced");
    /**
     * restart and restartDefault are parsed by two different classes, so each field must be
     * compared with the constant built from its own parser.
     */
    public static final int RESTART_DEFAULT = VisibilityModeValues.parseVisibilityMode("default");
    public static final int RESTART_DEFAULT_INHERIT = VisibilityMode.parse("inherit");

    /**
     * Order matters here: the constructor's switch uses each name's position, so smil:calcMode is
     * case 2 and smil:keySplines is case 26. Inserting or reordering a name without renumbering
     * the cases would store values in the wrong fields.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
        "svg:path",
        "svg:origin",
        "smil:calcMode",
        "smil:targetElement",
        "anim:sub-item",
        "smil:attributeName",
        "smil:accumulate",
        "smil:additive",
        "smil:values",
        "anim:formula",
        "smil:to",
        "smil:from",
        "smil:by",
        "smil:begin",
        "smil:end",
        "smil:dur",
        "smil:repeatDur",
        "smil:repeatCount",
        "smil:restart",
        "smil:restartDefault",
        "smil:fill",
        "smil:fillDefault",
        "smil:accelerate",
        "smil:decelerate",
        "smil:autoReverse",
        "smil:keyTimes",
        "smil:keySplines");

    /**
     * Creates an instance
     */
    public AnimateElement2(XmlReader reader)
    {
        // Defaults must be set before attributes are read so that an attribute absent from the
        // input keeps its default rather than Java's zero value; for example, calcMode stays
        // CALC_MODE_PACED instead of 0.
        setDefaults();
        readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // A name not found in the table matches no case, and the handler returns false to
                // tell readAttributes it did not consume the attribute.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        path = value;
                        return true;
                    case 1:
                        origin = value;
                        return true;
                    case 2:
                        // Enumerated attributes are stored as int codes from their parser, and
                        // writeTo uses the matching format method of the same class to turn each
                        // code back into text.
                        calcMode = CalcModeValues.parse(value);
                        return true;
                    case 3:
                        targetElement = value;
                        return true;
                    case 4:
                        subItem = value;
                        return true;
                    case 5:
                        attributeName = value;
                        return true;
                    case 6:
                        accumulate = AccumulationTypeEnum.parse(value);
                        return true;
                    case 7:
                        additive = AggregateMode.parseAggregateMode(value);
                        return true;
                    case 8:
                        values = value;
                        return true;
                    case 9:
                        formula = value;
                        return true;
                    case 10:
                        to = value;
                        return true;
                    case 11:
                        from = value;
                        return true;
                    case 12:
                        by = value;
                        return true;
                    case 13:
                        begin = value;
                        return true;
                    case 14:
                        end = value;
                        return true;
                    case 15:
                        duration = value;
                        return true;
                    case 16:
                        repeatDur = value;
                        return true;
                    case 17:
                        repeatCount = value;
                        return true;
                    case 18:
                        restart = VisibilityModeValues.parseVisibilityMode(value);
                        return true;
                    case 19:
                        restartDefault = VisibilityMode.parse(value);
                        return true;
                    case 20:
                        fill = AnimationRestartMap.parseValue(value);
                        return true;
                    case 21:
                        fillDefault = AnimationFill.parseFillMode(value);
                        return true;
                    case 22:
                        // Ratios are parsed to double, and a parsed 0 cannot be told apart from
                        // the default, so it will not be written back.
                        accelerate = XmlElementBase.parseDouble(value);
                        return true;
                    case 23:
                        decelerate = XmlElementBase.parseDouble(value);
                        return true;
                    case 24:
                        // The default for autoReverse is false, so an input of "false" reads the
                        // same as an absent attribute.
                        autoReverse = LongFormatter.parseBoolean(value);
                        return true;
                    case 25:
                        keyTimes = value;
                        return true;
                    case 26:
                        keySplines = value;
                        return true;
                }
                return false;
            }
        });
        // Only after every attribute has been stored is the rest of the element passed to the base
        // class's readContent.
        readContent(reader);
    }

    /**
     * Creates an instance
     */
    public AnimateElement2()
    {
        // Without a reader, only defaults are set and every String field stays null, so writeTo
        // skips every conditional attribute.
        setDefaults();
    }

    /**
     * Both constructors share this method. The String fields get no default here, so null means
     * "absent" for them.
     */
    private void setDefaults()
    {
        calcMode = CALC_MODE_PACED;
        // Zero is the default for accumulate, additive, fill and fillDefault, and writeTo tests
        // those fields against 0, so these literals and those checks must change together.
        accumulate = 0;
        additive = 0;
        restart = RESTART_DEFAULT;
        restartDefault = RESTART_DEFAULT_INHERIT;
        fill = 0;
        fillDefault = 0;
        accelerate = 0;
        decelerate = 0;
        autoReverse = false;
    }

    /**
     * Writes the XML element to a writer.
     * @param writer Xml writer
     * @param localName The local name.
     * @param prefix Prefix string.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // Attributes are written in the same order as ATTRIBUTE_NAMES, and all of them are written
        // before endElement closes the element.
        writer.writeStartElement(prefix, localName, null);
        if (path != null) writer.writeAttribute("svg:path", path);
        if (origin != null) writer.writeAttribute("svg:origin", origin);
        if (calcMode != CALC_MODE_PACED)
            writer.writeAttribute("smil:calcMode", CalcModeValues.format(calcMode));
        if (targetElement != null) writer.writeAttribute("smil:targetElement", targetElement);
        if (subItem != null) writer.writeAttribute("anim:sub-item", subItem);
        // smil:attributeName is the only attribute written without a null or default check.
        writer.writeAttribute("smil:attributeName", attributeName);
        if (accumulate != 0)
            writer.writeAttribute("smil:accumulate", AccumulationTypeEnum.format(accumulate));
        if (additive != 0)
            writer.writeAttribute("smil:additive", AggregateMode.formatAggregateMode(additive));
        if (values != null) writer.writeAttribute("smil:values", values);
        if (formula != null) writer.writeAttribute("anim:formula", formula);
        if (to != null) writer.writeAttribute("smil:to", to);
        if (from != null) writer.writeAttribute("smil:from", from);
        if (by != null) writer.writeAttribute("smil:by", by);
        if (begin != null) writer.writeAttribute("smil:begin", begin);
        if (end != null) writer.writeAttribute("smil:end", end);
        if (duration != null) writer.writeAttribute("smil:dur", duration);
        if (repeatDur != null) writer.writeAttribute("smil:repeatDur", repeatDur);
        if (repeatCount != null) writer.writeAttribute("smil:repeatCount", repeatCount);
        // A restart code equal to RESTART_DEFAULT, including one read back from "default", is left
        // out of the output.
        if (restart != RESTART_DEFAULT)
            writer.writeAttribute("smil:restart", VisibilityModeValues.formatVisibilityMode(restart));
        if (restartDefault != RESTART_DEFAULT_INHERIT)
            writer.writeAttribute("smil:restartDefault", VisibilityMode.format(restartDefault));
        // fill was parsed with AnimationRestartMap, so it is formatted with the same class to keep
        // the round trip consistent.
        if (fill != 0)
            writer.writeAttribute("smil:fill", AnimationRestartMap.formatValue(fill));
        if (fillDefault != 0)
            writer.writeAttribute("smil:fillDefault", AnimationFill.fillModeName(fillDefault));
        if (accelerate != 0) writer.writeAttribute("smil:accelerate", LongFormatter.formatDouble(accelerate));
        if (decelerate != 0) writer.writeAttribute("smil:decelerate", LongFormatter.formatDouble(decelerate));
        // The attribute is written only when the flag is true, so the output carries either
        // smil:autoReverse="true" or nothing.
        if (autoReverse != false)
            writer.writeAttribute("smil:autoReverse", autoReverse != false ? "true" : "false");
        if (keyTimes != null) writer.writeAttribute("smil:keyTimes", keyTimes);
        if (keySplines != null) writer.writeAttribute("smil:keySplines", keySplines);
        writer.endElement();
    }
}
