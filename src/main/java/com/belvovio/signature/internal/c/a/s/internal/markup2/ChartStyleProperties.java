/*
 * Holds chart style settings read from one XML element. Each recognised attribute is parsed into a
 * typed field. A symbol-image child is kept as a Hyperlink4, and every other child element is kept
 * as a SimpleElement. Construction resets every field to a default, lets the attribute handler
 * overwrite what the input supplies, then walks the child elements until this element's end tag.
 * writeTo reverses this: it emits an attribute only when its field differs from the default or
 * unset marker, then writes the symbol image and the stored children in reading order. The unset
 * markers are -1 for tri-state bytes, NaN for doubles and all 32 low bits set for two longs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.DoubleUtils;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ChartStyleProperties extends XmlElementBase {
    /**
     * Defaults to true, so writeTo only emits chart:scale-text once it has been turned off.
     */
    private boolean scaleText;
    /**
     * This and every other byte field is a tri-state flag: writeTo treats -1 as unset and omits
     * it, writes "true" for 1 and "false" for any other value.
     */
    private byte threeDimensional;
    private byte deep;
    private int symbolType;
    private int symbolName;
    /**
     * Kept as the raw attribute text, null when the attribute is absent, and written back
     * unchanged.
     */
    private String symbolWidth;
    private String symbolHeight;
    private boolean vertical;
    private boolean connectBars;
    private int gapWidth;
    private int overlap;
    private boolean japaneseCandleStick;
    private int interpolation;
    /**
     * These three longs are compared in writeTo through their low 32 bits only, against the
     * defaults 2, 20 and 0 that initFields gives them.
     */
    private long splineOrder;
    private long splineResolution;
    private long pieOffset;
    private boolean lines;
    private int solidType;
    private boolean stacked;
    private boolean percentage;
    private byte linkDataStyleToSource;
    private byte visible;
    private byte logarithmic;
    /**
     * NaN marks an unset value for this and every other double field, and writeTo skips NaN.
     */
    private double maximum;
    private double minimum;
    private double origin;
    private double intervalMajor;
    /**
     * The value 4294967295 (all 32 low bits set) is the unset marker for this field and for
     * rotationAngle.
     */
    private long intervalMinorDivisor;
    private byte tickMarksMajorInner;
    private byte tickMarksMajorOuter;
    private byte tickMarksMinorInner;
    private byte tickMarksMinorOuter;
    private byte displayLabel;
    private byte textOverlap;
    private byte lineBreak;
    private int labelArrangement;
    private int direction;
    private long rotationAngle;
    private int dataLabelNumber;
    private byte dataLabelText;
    private byte dataLabelSymbol;
    private byte meanValue;
    private int errorCategory;
    private double errorPercentage;
    private double errorMargin;
    private double errorLowerLimit;
    private double errorUpperLimit;
    private byte errorUpperIndicator;
    private byte errorLowerIndicator;
    private int seriesSource;
    private int regressionType;
    /**
     * Null unless the input has a symbol-image child; written before the stored children.
     */
    private Hyperlink4 symbolImage;
    /**
     * Child elements other than symbol-image, in the order read; created in initFields, so both
     * constructors leave it non-null for the reading loop and writeTo.
     */
    private List<SimpleElement> elements;
    /**
     * Each default is obtained by running the default keyword through the same lookup used on
     * input, so a parsed value equal to the default compares equal in writeTo and is omitted.
     */
    public static final int DEFAULT_INTERPOLATION = ModeMapper.parse("none");
    public static final int DEFAULT_SOLID_TYPE = Shape3DTypeLookup.parseShape3DType("cuboid");
    public static final int DEFAULT_LABEL_ARRANGEMENT = StaggerType.layoutIndex("side-by-side");
    public static final int DEFAULT_ERROR_CATEGORY = ErrorCategoryMap.parse("none");
    public static final int DEFAULT_SERIES_SOURCE = GridDimension.parse("columns");
    public static final int DEFAULT_REGRESSION_TYPE = TrendlineTypes.parseTrendlineType("none");
    /**
     * An entry's position is its case label in both switches: entries 0 to 50 are matched against
     * attribute names, and entry 51 against a child element's local name, so inserting or
     * reordering an entry shifts every later case.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("chart:scale-text", "chart:three-dimensional", "chart:deep", "chart:symbol-type", "chart:symbol-name", "chart:symbol-width", "chart:symbol-height", "chart:vertical", "chart:connect-bars", "chart:gap-width", "chart:overlap", "chart:japanese-candle-stick", "chart:interpolation", "chart:spline-order", "chart:spline-resolution", "chart:pie-offset", "chart:lines", "chart:solid-type", "chart:stacked", "chart:percentage", "chart:link-data-style-to-source", "chart:visible", "chart:logarithmic", "chart:maximum", "chart:minimum", "chart:origin", "chart:interval-major", "chart:interval-minor-divisor", "chart:tick-marks-major-inner", "chart:tick-marks-major-outer", "chart:tick-marks-minor-inner", "chart:tick-marks-minor-outer", "chart:display-label", "chart:text-overlap", "text:line-break", "chart:label-arrangement", "style:direction", "style:rotation-angle", "chart:data-label-number", "chart:data-label-text", "chart:data-label-symbol", "chart:mean-value", "chart:error-category", "chart:error-percentage", "chart:error-margin", "chart:error-lower-limit", "chart:error-upper-limit", "chart:error-upper-indicator", "chart:error-lower-indicator", "chart:series-source", "chart:regression-type", "symbol-image");

    public ChartStyleProperties(XmlReader reader) {
        // Defaults must be in place before attributes are read; calling initFields afterwards
        // would overwrite the parsed values.
        initFields();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Each case converts the text into the field's own form: plain booleans through
                // parseBoolean, tri-state flags through parseByte, numbers through the matching
                // parse method and keywords through their lookup class.
                switch (ChartStyleProperties.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        ChartStyleProperties.this.scaleText = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 1: {
                        ChartStyleProperties.this.threeDimensional = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 2: {
                        ChartStyleProperties.this.deep = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 3: {
                        // Keyword attributes such as this one are stored as the int the lookup
                        // returns, and writeTo turns them back into text with the matching format
                        // method.
                        ChartStyleProperties.this.symbolType = AutoTypeMapper.parseValue(value);
                        return true;
                    }
                    case 4: {
                        ChartStyleProperties.this.symbolName = MarkerSymbols.symbolIndex(value);
                        return true;
                    }
                    case 5: {
                        // The size text is stored without parsing, so whatever units or format the
                        // input uses are kept as they are.
                        ChartStyleProperties.this.symbolWidth = value;
                        return true;
                    }
                    case 6: {
                        ChartStyleProperties.this.symbolHeight = value;
                        return true;
                    }
                    case 7: {
                        ChartStyleProperties.this.vertical = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 8: {
                        ChartStyleProperties.this.connectBars = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 9: {
                        ChartStyleProperties.this.gapWidth = LongFormatter.parseInt(value);
                        return true;
                    }
                    case 10: {
                        ChartStyleProperties.this.overlap = LongFormatter.parseInt(value);
                        return true;
                    }
                    case 11: {
                        ChartStyleProperties.this.japaneseCandleStick = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 12: {
                        ChartStyleProperties.this.interpolation = ModeMapper.parse(value);
                        return true;
                    }
                    case 13: {
                        ChartStyleProperties.this.splineOrder = XmlElementBase.parseLong(value);
                        return true;
                    }
                    case 14: {
                        ChartStyleProperties.this.splineResolution = XmlElementBase.parseLong(value);
                        return true;
                    }
                    case 15: {
                        ChartStyleProperties.this.pieOffset = XmlElementBase.parseLong(value);
                        return true;
                    }
                    case 16: {
                        ChartStyleProperties.this.lines = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 17: {
                        ChartStyleProperties.this.solidType = Shape3DTypeLookup.parseShape3DType(value);
                        return true;
                    }
                    case 18: {
                        ChartStyleProperties.this.stacked = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 19: {
                        ChartStyleProperties.this.percentage = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 20: {
                        ChartStyleProperties.this.linkDataStyleToSource = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 21: {
                        ChartStyleProperties.this.visible = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 22: {
                        ChartStyleProperties.this.logarithmic = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 23: {
                        ChartStyleProperties.this.maximum = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 24: {
                        ChartStyleProperties.this.minimum = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 25: {
                        ChartStyleProperties.this.origin = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 26: {
                        ChartStyleProperties.this.intervalMajor = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 27: {
                        ChartStyleProperties.this.intervalMinorDivisor = XmlElementBase.parseLong(value);
                        return true;
                    }
                    case 28: {
                        ChartStyleProperties.this.tickMarksMajorInner = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 29: {
                        ChartStyleProperties.this.tickMarksMajorOuter = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 30: {
                        ChartStyleProperties.this.tickMarksMinorInner = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 31: {
                        ChartStyleProperties.this.tickMarksMinorOuter = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 32: {
                        ChartStyleProperties.this.displayLabel = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 33: {
                        ChartStyleProperties.this.textOverlap = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 34: {
                        ChartStyleProperties.this.lineBreak = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 35: {
                        ChartStyleProperties.this.labelArrangement = StaggerType.layoutIndex(value);
                        return true;
                    }
                    case 36: {
                        ChartStyleProperties.this.direction = TextDirection3.parseTextDirection(value);
                        return true;
                    }
                    case 37: {
                        // Parsed into a long, which writeTo compares through its low 32 bits with
                        // the unset marker.
                        ChartStyleProperties.this.rotationAngle = XmlElementBase.parseLong(value);
                        return true;
                    }
                    case 38: {
                        ChartStyleProperties.this.dataLabelNumber = ScalingModeMap.parse(value);
                        return true;
                    }
                    case 39: {
                        ChartStyleProperties.this.dataLabelText = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 40: {
                        ChartStyleProperties.this.dataLabelSymbol = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 41: {
                        ChartStyleProperties.this.meanValue = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 42: {
                        ChartStyleProperties.this.errorCategory = ErrorCategoryMap.parse(value);
                        return true;
                    }
                    case 43: {
                        ChartStyleProperties.this.errorPercentage = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 44: {
                        ChartStyleProperties.this.errorMargin = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 45: {
                        ChartStyleProperties.this.errorLowerLimit = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 46: {
                        ChartStyleProperties.this.errorUpperLimit = XmlElementBase.parseDouble(value);
                        return true;
                    }
                    case 47: {
                        ChartStyleProperties.this.errorUpperIndicator = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 48: {
                        ChartStyleProperties.this.errorLowerIndicator = XmlElementBase.parseByte(value);
                        return true;
                    }
                    case 49: {
                        ChartStyleProperties.this.seriesSource = GridDimension.parse(value);
                        return true;
                    }
                    case 50: {
                        ChartStyleProperties.this.regressionType = TrendlineTypes.parseTrendlineType(value);
                        return true;
                    }
                }
                // Any name without a case here, including symbol-image, is reported to
                // readAttributes as not handled.
                return false;
            }
        });
        // A self-closing element has no children and no end tag to look for, so reading stops
        // after the attributes.
        if (reader.isEmptyElement()) {
            return;
        }
        // The element's own name is kept to recognise the end tag that closes this loop.
        String localName = reader.getLocalName();
        // A child element's constructor already moved the reader on, so the next read is skipped unless at end of input
        boolean alreadyAdvanced = false;
        // By operator precedence this is (alreadyAdvanced && !isEOF()) || hasMoreContent(), so
        // when the first part holds, hasMoreContent is short-circuited and never called on that
        // pass.
        while (alreadyAdvanced && !reader.isEOF() || reader.hasMoreContent()) {
            // In System.Xml's node type numbering, 15 is an end element; reaching the end tag with
            // this element's name finishes reading.
            if (reader.getNodeType() == 15 && StringHelper.equals(reader.getLocalName(), localName)) {
                break;
            }
            // Cleared on every pass, so only the pass directly after a SimpleElement skips the
            // read.
            alreadyAdvanced = false;
            // Node type 1 is a start element; text, whitespace and other nodes match nothing here,
            // and the next pass reads past them.
            if (reader.getNodeType() == 1) {
                switch (ChartStyleProperties.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 51: {
                        // A later symbol-image child replaces an earlier one; alreadyAdvanced
                        // stays false, so the next pass calls hasMoreContent before it inspects a
                        // node.
                        this.symbolImage = new Hyperlink4(reader);
                        continue;
                    }
                    default: {
                        // Any other child, whatever its name, is kept generically so writeTo can
                        // emit it again.
                        SimpleElement simpleElement = new SimpleElement(reader);
                        this.elements.addItem(simpleElement);
                        // Example: with children <a/><b/>, after <a> is built the reader already
                        // sits on <b>, and this flag lets the next pass test <b> without reading
                        // past it.
                        alreadyAdvanced = true;
                        continue;
                    }
                }
            }
        }
    }

    /**
     * With only defaults set, writeTo emits an empty element with no attributes and no children.
     */
    public ChartStyleProperties() {
        this.initFields();
    }

    /**
     * Shared by both constructors; each default set here must match the check writeTo uses to omit
     * that field, or a default would be written out or a real value dropped.
     */
    private void initFields() {
        this.scaleText = true;
        // -1 leaves each tri-state flag unset, so it is neither true nor false until an attribute
        // supplies one.
        this.threeDimensional = -1;
        this.deep = -1;
        // writeTo skips 0 for symbolType, symbolName, gapWidth, overlap, direction and
        // dataLabelNumber, which is the value set here.
        this.symbolType = 0;
        this.symbolName = 0;
        this.vertical = false;
        this.connectBars = false;
        this.gapWidth = 0;
        this.overlap = 0;
        this.japaneseCandleStick = false;
        this.interpolation = DEFAULT_INTERPOLATION;
        // 2 and 20 match the 0x2 and 0x14 comparisons in writeTo; changing one needs the other
        // changed too.
        this.splineOrder = 2L;
        this.splineResolution = 20L;
        this.pieOffset = 0L;
        this.lines = false;
        this.solidType = DEFAULT_SOLID_TYPE;
        this.stacked = false;
        this.percentage = false;
        this.linkDataStyleToSource = -1;
        this.visible = -1;
        this.logarithmic = -1;
        // NaN rather than 0, so an explicit zero from the input still counts as set and is written
        // back.
        this.maximum = Double.NaN;
        this.minimum = Double.NaN;
        this.origin = Double.NaN;
        this.intervalMajor = Double.NaN;
        // Equals 0xFFFFFFFF, the value writeTo treats as unset; rotationAngle below uses the same
        // marker.
        this.intervalMinorDivisor = 4294967295L;
        this.tickMarksMajorInner = -1;
        this.tickMarksMajorOuter = -1;
        this.tickMarksMinorInner = -1;
        this.tickMarksMinorOuter = -1;
        this.displayLabel = -1;
        this.textOverlap = -1;
        this.lineBreak = -1;
        this.labelArrangement = DEFAULT_LABEL_ARRANGEMENT;
        this.direction = 0;
        this.rotationAngle = 4294967295L;
        this.dataLabelNumber = 0;
        this.dataLabelText = -1;
        this.dataLabelSymbol = -1;
        this.meanValue = -1;
        this.errorCategory = DEFAULT_ERROR_CATEGORY;
        this.errorPercentage = Double.NaN;
        this.errorMargin = Double.NaN;
        this.errorLowerLimit = Double.NaN;
        this.errorUpperLimit = Double.NaN;
        this.errorUpperIndicator = -1;
        this.errorLowerIndicator = -1;
        this.seriesSource = DEFAULT_SERIES_SOURCE;
        this.regressionType = DEFAULT_REGRESSION_TYPE;
        // Every call starts a new empty list, so children read later are added to this instance
        // only.
        this.elements = new List<SimpleElement>();
    }

    /**
     * Writes the start tag, then attributes in table order, then the symbol image and children,
     * then the end tag; because each attribute is emitted only when its field differs from what
     * initFields sets, input with no attributes writes none back.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (!this.scaleText) {
            // The ternary always yields "false" here, because the guard only passes when scaleText
            // is false.
            writer.writeAttribute("chart:scale-text", this.scaleText ? "true" : "false");
        }
        // Example: -1 is omitted, 1 writes "true", and 0 or any other byte writes "false".
        if (this.threeDimensional != -1) {
            writer.writeAttribute("chart:three-dimensional", this.threeDimensional == 1 ? "true" : "false");
        }
        if (this.deep != -1) {
            writer.writeAttribute("chart:deep", this.deep == 1 ? "true" : "false");
        }
        // Keyword fields compared with 0 rather than a named default are written only when the
        // lookup gave a non-zero index.
        if (this.symbolType != 0) {
            writer.writeAttribute("chart:symbol-type", AutoTypeMapper.formatValue(this.symbolType));
        }
        if (this.symbolName != 0) {
            writer.writeAttribute("chart:symbol-name", MarkerSymbols.symbolName(this.symbolName));
        }
        if (this.symbolWidth != null) {
            writer.writeAttribute("chart:symbol-width", this.symbolWidth);
        }
        if (this.symbolHeight != null) {
            writer.writeAttribute("chart:symbol-height", this.symbolHeight);
        }
        if (this.vertical) {
            // Like the other plain booleans that default to false, this is written only when true,
            // so the value is always "true".
            writer.writeAttribute("chart:vertical", this.vertical ? "true" : "false");
        }
        if (this.connectBars) {
            writer.writeAttribute("chart:connect-bars", this.connectBars ? "true" : "false");
        }
        if (this.gapWidth != 0) {
            writer.writeAttribute("chart:gap-width", LongFormatter.formatInt(this.gapWidth));
        }
        if (this.overlap != 0) {
            writer.writeAttribute("chart:overlap", LongFormatter.formatInt(this.overlap));
        }
        if (this.japaneseCandleStick) {
            writer.writeAttribute("chart:japanese-candle-stick", this.japaneseCandleStick ? "true" : "false");
        }
        // Compared with DEFAULT_INTERPOLATION rather than a literal, so the check stays in step
        // with whatever ModeMapper returns for the default keyword.
        if (this.interpolation != DEFAULT_INTERPOLATION) {
            writer.writeAttribute("chart:interpolation", ModeMapper.format(this.interpolation));
        }
        // Only the low 32 bits are compared: a parsed spline order of 3 masks to 3, differs from 2
        // and is written, while the default 2 is skipped.
        if ((this.splineOrder & 0xFFFFFFFFL) != 0x2L) {
            writer.writeAttribute("chart:spline-order", LongFormatter.formatLong(this.splineOrder));
        }
        if ((this.splineResolution & 0xFFFFFFFFL) != 0x14L) {
            writer.writeAttribute("chart:spline-resolution", LongFormatter.formatLong(this.splineResolution));
        }
        if ((this.pieOffset & 0xFFFFFFFFL) != 0x0L) {
            writer.writeAttribute("chart:pie-offset", LongFormatter.formatLong(this.pieOffset));
        }
        if (this.lines) {
            writer.writeAttribute("chart:lines", this.lines ? "true" : "false");
        }
        if (this.solidType != DEFAULT_SOLID_TYPE) {
            writer.writeAttribute("chart:solid-type", Shape3DTypeLookup.formatShape3DType(this.solidType));
        }
        if (this.stacked) {
            writer.writeAttribute("chart:stacked", this.stacked ? "true" : "false");
        }
        if (this.percentage) {
            writer.writeAttribute("chart:percentage", this.percentage ? "true" : "false");
        }
        if (this.linkDataStyleToSource != -1) {
            writer.writeAttribute("chart:link-data-style-to-source", this.linkDataStyleToSource == 1 ? "true" : "false");
        }
        if (this.visible != -1) {
            writer.writeAttribute("chart:visible", this.visible == 1 ? "true" : "false");
        }
        if (this.logarithmic != -1) {
            writer.writeAttribute("chart:logarithmic", this.logarithmic == 1 ? "true" : "false");
        }
        // With NaN as the unset marker, any parsed number, including 0, is written.
        if (!DoubleUtils.isNaN(this.maximum)) {
            writer.writeAttribute("chart:maximum", LongFormatter.formatDouble(this.maximum));
        }
        if (!DoubleUtils.isNaN(this.minimum)) {
            writer.writeAttribute("chart:minimum", LongFormatter.formatDouble(this.minimum));
        }
        if (!DoubleUtils.isNaN(this.origin)) {
            writer.writeAttribute("chart:origin", LongFormatter.formatDouble(this.origin));
        }
        if (!DoubleUtils.isNaN(this.intervalMajor)) {
            writer.writeAttribute("chart:interval-major", LongFormatter.formatDouble(this.intervalMajor));
        }
        // Example: the default 4294967295 masks to 0xFFFFFFFF and is skipped, while a divisor of 5
        // masks to 5 and is written as text by formatLong.
        if ((this.intervalMinorDivisor & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("chart:interval-minor-divisor", LongFormatter.formatLong(this.intervalMinorDivisor));
        }
        if (this.tickMarksMajorInner != -1) {
            writer.writeAttribute("chart:tick-marks-major-inner", this.tickMarksMajorInner == 1 ? "true" : "false");
        }
        if (this.tickMarksMajorOuter != -1) {
            writer.writeAttribute("chart:tick-marks-major-outer", this.tickMarksMajorOuter == 1 ? "true" : "false");
        }
        if (this.tickMarksMinorInner != -1) {
            writer.writeAttribute("chart:tick-marks-minor-inner", this.tickMarksMinorInner == 1 ? "true" : "false");
        }
        if (this.tickMarksMinorOuter != -1) {
            writer.writeAttribute("chart:tick-marks-minor-outer", this.tickMarksMinorOuter == 1 ? "true" : "false");
        }
        if (this.displayLabel != -1) {
            writer.writeAttribute("chart:display-label", this.displayLabel == 1 ? "true" : "false");
        }
        if (this.textOverlap != -1) {
            writer.writeAttribute("chart:text-overlap", this.textOverlap == 1 ? "true" : "false");
        }
        if (this.lineBreak != -1) {
            // The only attribute here outside the chart prefix besides the two style ones,
            // matching the name used when reading.
            writer.writeAttribute("text:line-break", this.lineBreak == 1 ? "true" : "false");
        }
        if (this.labelArrangement != DEFAULT_LABEL_ARRANGEMENT) {
            writer.writeAttribute("chart:label-arrangement", StaggerType.layoutName(this.labelArrangement));
        }
        if (this.direction != 0) {
            writer.writeAttribute("style:direction", TextDirection3.formatTextDirection(this.direction));
        }
        // Same marker as intervalMinorDivisor: an angle is written only when a value was parsed.
        if ((this.rotationAngle & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("style:rotation-angle", LongFormatter.formatLong(this.rotationAngle));
        }
        if (this.dataLabelNumber != 0) {
            writer.writeAttribute("chart:data-label-number", ScalingModeMap.format(this.dataLabelNumber));
        }
        if (this.dataLabelText != -1) {
            writer.writeAttribute("chart:data-label-text", this.dataLabelText == 1 ? "true" : "false");
        }
        if (this.dataLabelSymbol != -1) {
            writer.writeAttribute("chart:data-label-symbol", this.dataLabelSymbol == 1 ? "true" : "false");
        }
        if (this.meanValue != -1) {
            writer.writeAttribute("chart:mean-value", this.meanValue == 1 ? "true" : "false");
        }
        if (this.errorCategory != DEFAULT_ERROR_CATEGORY) {
            writer.writeAttribute("chart:error-category", ErrorCategoryMap.format(this.errorCategory));
        }
        if (!DoubleUtils.isNaN(this.errorPercentage)) {
            writer.writeAttribute("chart:error-percentage", LongFormatter.formatDouble(this.errorPercentage));
        }
        if (!DoubleUtils.isNaN(this.errorMargin)) {
            writer.writeAttribute("chart:error-margin", LongFormatter.formatDouble(this.errorMargin));
        }
        if (!DoubleUtils.isNaN(this.errorLowerLimit)) {
            writer.writeAttribute("chart:error-lower-limit", LongFormatter.formatDouble(this.errorLowerLimit));
        }
        if (!DoubleUtils.isNaN(this.errorUpperLimit)) {
            writer.writeAttribute("chart:error-upper-limit", LongFormatter.formatDouble(this.errorUpperLimit));
        }
        if (this.errorUpperIndicator != -1) {
            writer.writeAttribute("chart:error-upper-indicator", this.errorUpperIndicator == 1 ? "true" : "false");
        }
        if (this.errorLowerIndicator != -1) {
            writer.writeAttribute("chart:error-lower-indicator", this.errorLowerIndicator == 1 ? "true" : "false");
        }
        if (this.seriesSource != DEFAULT_SERIES_SOURCE) {
            writer.writeAttribute("chart:series-source", GridDimension.format(this.seriesSource));
        }
        if (this.regressionType != DEFAULT_REGRESSION_TYPE) {
            writer.writeAttribute("chart:regression-type", TrendlineTypes.formatTrendlineType(this.regressionType));
        }
        // Written under the chart prefix with the local name symbol-image, the name the reading
        // loop matched.
        if (this.symbolImage != null) {
            this.symbolImage.writeTo("chart", writer, "symbol-image");
        }
        // Children follow the symbol image, in the order they were read.
        Iterator<SimpleElement> iterator = this.elements.iterator();
        try {
            while (iterator.hasNext()) {
                final SimpleElement child = iterator.next();
                // Each child gets an empty prefix and name, so what it writes is left to
                // SimpleElement.
                child.writeTo("", writer, "");
            }
        }
        finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // does this even when a child's writeTo throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Closes the element opened at the start, after all attributes and children.
        writer.writeEndElement();
    }
}
