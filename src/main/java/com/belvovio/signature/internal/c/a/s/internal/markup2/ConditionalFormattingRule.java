/*
 * Models a conditional formatting rule element with thirteen attributes, parsed into typed fields,
 * and with formula, colorScale, dataBar, iconSet and extLst children. initFields sets the defaults
 * used by both constructors. writeTo compares each attribute with its default and leaves out those
 * that equal it, so an attribute that only restated a default is dropped when a rule is read and
 * written back. A single KeywordTable holds the attribute names at indices 0 to 12 and the child
 * names at 13 to 17. Children are written with the "ssml" prefix, after all attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

public class ConditionalFormattingRule extends ElementBase {
    public ConditionalFormattingRule(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String str)
            {
                // An unknown attribute name returns false, leaving that attribute to
                // readAttributes.
                switch (attributeKeys.indexOf(localName))
                {
                    case 0/*type*/:
                        ruleType = ConditionalFormatType.parseConditionalFormatType(str);
                        return true;
                    case 1/*dxfId*/:
                        // dxfId and rank are held in long fields, and 0xFFFFFFFF marks them as not
                        // set. A parsed value of 4294967295 equals that marker, so it is not
                        // written back.
                        dxfId = ElementBase.parseUnsignedInt(str);
                        return true;
                    case 2/*priority*/:
                        priority = LongFormatter.parseInt(str);
                        return true;
                    case 3/*stopIfTrue*/:
                        stopIfTrue = LongFormatter.parseBoolean(str);
                        return true;
                    case 4/*aboveAverage*/:
                        aboveAverage = LongFormatter.parseBoolean(str);
                        return true;
                    case 5/*percent*/:
                        percent = LongFormatter.parseBoolean(str);
                        return true;
                    case 6/*bottom*/:
                        bottom = LongFormatter.parseBoolean(str);
                        return true;
                    case 7/*operator*/:
                        operator = OperatorConverter.parse(str);
                        return true;
                    case 8/*text*/:
                        text = str;
                        return true;
                    case 9/*timePeriod*/:
                        timePeriod = DateRangeConverter.parse(str);
                        return true;
                    case 10/*rank*/:
                        rank = ElementBase.parseUnsignedInt(str);
                        return true;
                    case 11/*stdDev*/:
                        stdDev = LongFormatter.parseInt(str);
                        return true;
                    case 12/*equalAverage*/:
                        equalAverage = LongFormatter.parseBoolean(str);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                // Children are looked up in the same table as attributes, so only indices 13 to 17
                // are child cases. A child named like an attribute, such as "text", gets index 8,
                // falls to default and returns false.
                switch (attributeKeys.indexOf(reader.getLocalName())) {
                    case 13/*formula*/:
                        // readString runs before the empty check, so an empty formula element
                        // returns at once and adds nothing to formulas.
                        String formula = reader.readString();

                        if (reader.isEmptyElement())
                            return true;

                        // If readString did not stop on a node of type 15, the loop keeps reading
                        // and appends more text until it reaches one. A formula spread over
                        // several nodes, such as "A1" then ">0", is thus stored as the single
                        // string "A1>0".
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            formula = StringHelper.concat(formula, reader.readString());
                        }

                        // Each formula element adds one entry, in document order, and duplicates
                        // are kept.
                        formulas.addItem(formula);
                        return true;
                    case 14/*colorScale*/:
                        colorScale = new ColorScale(reader);
                        return true;
                    case 15/*dataBar*/:
                        dataBar = new DataBar(reader);
                        return true;
                    case 16/*iconSet*/:
                        iconSet = new ConditionalIconSet(reader);
                        return true;
                    case 17/*extLst*/:
                        extList = new ExtensionList2(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ConditionalFormattingRule() {
        initFields();
    }

    /**
     * Shared by both constructors. priority and text are not set here, so they keep Java's
     * defaults of 0 and null.
     */
    private void initFields() {
        this.ruleType = 0;
        this.dxfId = 0xFFFFFFFFL;
        this.stopIfTrue = false;
        // aboveAverage starts true, which is why writeTo writes it only when it is false.
        this.aboveAverage = true;
        this.percent = false;
        this.bottom = false;
        this.operator = 0;
        this.timePeriod = 0;
        this.rank = 0xFFFFFFFFL;
        this.stdDev = 0;
        this.equalAverage = false;
        this.formulas = new List<String>();
    }

    /**
     * A ruleType of 0 doubles as "no type", and writeTo leaves the attribute out when it is 0.
     */
    private int ruleType;
    /**
     * Conditional formatting rule type.
     */

    private long dxfId;
    /**
     * Differential formatting id.
     */

    private int priority;
    /**
     * Conditional formatting priority.
     */

    private boolean stopIfTrue;
    /**
     * Should stop evaluating cell values after this rule applies.
     */

    private boolean aboveAverage;
    /**
     * True if 'Above Average' rule.
     */

    private boolean percent;
    /**
     * True if top N% rule.
     */

    private boolean bottom;
    /**
     * True if bottom N rule.
     */

    private int operator;
    /**
     * Comparison operator to use.
     */

    private String text;
    /**
     * Text condition to compare against in text specific rule types.
     */

    private int timePeriod;

    /**
     * rank uses the same 0xFFFFFFFF "not set" marker as dxfId.
     */
    private long rank;
    /**
     * Rank value for N% and N Bottom rules.
     */

    private int stdDev;
    /**
     * Std Dev value for std dev rules.
     */

    private boolean equalAverage;
    /**
     * True if <= or >= comparison for average rules.
     */

    private List<String> formulas;
    /**
     * List of condition formulas.
     */

    private ColorScale colorScale;
    /**
     * Color scale specification.
     */

    private DataBar dataBar;
    /**
     * Data bar specification.
     */

    private ConditionalIconSet iconSet;
    /**
     * Icon specification.
     */

    private ExtensionList2 extList;

    /**
     * The case numbers in both handlers are positions in this list, so entries must not be
     * reordered.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("type", "dxfId", "priority", "stopIfTrue",
            "aboveAverage", "percent", "bottom", "operator", "text", "timePeriod", "rank", "stdDev", "equalAverage",
            "formula", "colorScale", "dataBar", "iconSet", "extLst");

    @Override
    public void writeTo(String namespace, XmlWriter xmlWriter, String localName) {
        // All attributes are written before any child element, because attributes can only follow
        // the start tag.
        xmlWriter.writeStartElement(namespace, localName, null);

        if (this.ruleType != 0)
            xmlWriter.writeAttributeString("type", ConditionalFormatType.formatConditionalFormatType(this.ruleType));

        // Only the low 32 bits are compared with the marker. For example, a dxfId of 5 is written
        // as "5", while an unset dxfId still holds 0xFFFFFFFF and is left out.
        if ((this.dxfId & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            xmlWriter.writeAttributeString("dxfId", LongFormatter.formatLong(this.dxfId));

        // priority is written every time, as "0" if the attribute was never read.
        xmlWriter.writeAttributeString("priority", LongFormatter.formatInt(this.priority));

        // Each boolean attribute is written only when it differs from its default, so inside these
        // ifs the ternary for stopIfTrue, percent, bottom and equalAverage yields "1".
        if (this.stopIfTrue)
            xmlWriter.writeAttributeString("stopIfTrue", this.stopIfTrue ? "1" : "0");

        // aboveAverage defaults to true, so here it can only be written as "0".
        if (!this.aboveAverage)
            xmlWriter.writeAttributeString("aboveAverage", this.aboveAverage ? "1" : "0");

        if (this.percent)
            xmlWriter.writeAttributeString("percent", this.percent ? "1" : "0");

        if (this.bottom)
            xmlWriter.writeAttributeString("bottom", this.bottom ? "1" : "0");

        if (this.operator != 0)
            xmlWriter.writeAttributeString("operator", OperatorConverter.format(this.operator));

        // text has no default: null means absent, and an empty string is still written.
        if (this.text != null)
            xmlWriter.writeAttributeString("text", this.text);

        // operator and timePeriod, like ruleType, treat 0 as unset.
        if (this.timePeriod != 0)
            xmlWriter.writeAttributeString("timePeriod", DateRangeConverter.format(this.timePeriod));

        if ((this.rank & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            xmlWriter.writeAttributeString("rank", LongFormatter.formatLong(this.rank));

        if (this.stdDev != 0)
            xmlWriter.writeAttributeString("stdDev", LongFormatter.formatInt(this.stdDev));

        if (this.equalAverage)
            xmlWriter.writeAttributeString("equalAverage", this.equalAverage ? "1" : "0");

        // Formulas are written in stored order, each as its own formula element.
        Iterator iterator = this.formulas.iterator();
        try {
            while (iterator.hasNext())
                writeTextElement("ssml", xmlWriter, "formula", (String) iterator.next(), true);
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        // The remaining children follow in a fixed order, whatever order they were read in.
        if (this.colorScale != null)
            this.colorScale.writeTo("ssml", xmlWriter, "colorScale");

        if (this.dataBar != null)
            this.dataBar.writeTo("ssml", xmlWriter, "dataBar");

        if (this.iconSet != null)
            this.iconSet.writeTo("ssml", xmlWriter, "iconSet");

        if (this.extList != null)
            this.extList.writeTo("ssml", xmlWriter, "extLst");

        xmlWriter.writeEndElement();
    }
}
