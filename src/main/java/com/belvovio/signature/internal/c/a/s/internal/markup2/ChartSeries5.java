/*
 * Converts a chart series element between XML and an object model. The reading constructor sends
 * each attribute and child element through keyTable into fields. writeTo emits those fields back
 * in a fixed order and skips any that are unset: null objects, the 0xFFFFFFFF index sentinel, or a
 * false hidden flag. The dataPt and axisId children can repeat, so they collect in lists. The tx,
 * spPr and dataLabels children may each be created only once through their create methods, while
 * the other single children are replaced freely through setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public final class ChartSeries5 extends ElementBase
{
    /**
     * One table serves both attribute names (cases 0–4) and child element names (cases 5–14), so
     * each case number equals the name's position in the list built in the static block.
     */
    private static final KeywordTable keyTable;
    private int layoutIndex;
    private boolean hidden;
    /**
     * Holds an unsigned 32-bit value in a long; 4294967295 means not set, and writeTo then omits
     * the attribute.
     */
    private long ownerIdx;
    private String uniqueId;
    private long formatIdx;
    private RunContent textData;
    private ShapeProperties5 shapeProps;
    private ValueColors valueColors;
    private ValueRange valueColorPositions;
    /**
     * Receives one entry per dataPt child in document order; repeated children are all kept.
     */
    private List<SeriesShapeItem> dataPoints;
    private DataLabels2 dataLabels;
    private LongValueElement dataId;
    private ChartDataLayout layoutPr;
    private List<Long> axisIds;
    private ExtensionList extLst;
    
    public ChartSeries5(final XmlReader xmlReader) {
        // Must run first so the sentinels and both lists exist before the handlers below append to
        // dataPoints and axisIds; without it, cases 9 and 13 would find null lists.
        this();
        this.readAttribute(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                switch (ChartSeries5.keyTable.lookup(name)) {
                    case 0: {
                        ChartSeries5.this.layoutIndex = ChartTypeNames.parseChartType(value);
                        break;
                    }
                    case 1: {
                        ChartSeries5.this.hidden = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 2: {
                        // The mask keeps only the low 32 bits; for example, a parsed value of
                        // 0x100000005 is stored as 5.
                        ChartSeries5.this.ownerIdx = (LongFormatter.parseLong(value) & 0xFFFFFFFFL);
                        break;
                    }
                    case 3: {
                        ChartSeries5.this.uniqueId = value;
                        break;
                    }
                    case 4: {
                        ChartSeries5.this.formatIdx = (LongFormatter.parseLong(value) & 0xFFFFFFFFL);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
        this.readChild(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader reader) {
                // Attribute names also resolve here, to 0–4, but they reach the default branch and
                // report the child as unhandled.
                switch (ChartSeries5.keyTable.lookup(xmlReader.getName())) {
                    case 5: {
                        ChartSeries5.this.textData = new RunContent(xmlReader);
                        break;
                    }
                    case 6: {
                        ChartSeries5.this.shapeProps = new ShapeProperties5(xmlReader);
                        break;
                    }
                    case 7: {
                        ChartSeries5.this.valueColors = new ValueColors(xmlReader);
                        break;
                    }
                    case 8: {
                        ChartSeries5.this.valueColorPositions = new ValueRange(xmlReader);
                        break;
                    }
                    case 9: {
                        final SeriesShapeItem l = new SeriesShapeItem(xmlReader);
                        ChartSeries5.this.dataPoints.addItem(l);
                        break;
                    }
                    case 10: {
                        ChartSeries5.this.dataLabels = new DataLabels2(xmlReader);
                        break;
                    }
                    case 11: {
                        ChartSeries5.this.dataId = new LongValueElement(xmlReader);
                        break;
                    }
                    case 12: {
                        ChartSeries5.this.layoutPr = new ChartDataLayout(xmlReader);
                        break;
                    }
                    case 13: {
                        // The id text may be split over several nodes; collect it up to the end element (node type 15).
                        String s = xmlReader.readElementString();
                        if (xmlReader.isEmptyElement()) {
                            break;
                        }
                        while (xmlReader.nodeType() != 15) {
                            xmlReader.readNode();
                            s = StringHelper.concat(s, xmlReader.readElementString());
                        }
                        // Only the low 32 bits of the collected text's value are kept; each axisId
                        // child adds one entry, and duplicates are kept.
                        final long l2 = LongFormatter.parseLong(s) & 0xFFFFFFFFL;
                        ChartSeries5.this.axisIds.addItem(l2);
                        break;
                    }
                    case 14: {
                        ChartSeries5.this.extLst = new ExtensionList(xmlReader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    public ChartSeries5() {
        // These defaults describe an element with no attributes, and writeTo omits each of them
        // except layoutId.
        this.layoutIndex = 0;
        this.hidden = false;
        // 4294967295 (unsigned int max) marks an index that is not set
        this.ownerIdx = 4294967295L;
        this.formatIdx = 4294967295L;
        this.dataPoints = new List<SeriesShapeItem>();
        this.axisIds = new List<Long>();
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter xmlWriter, final String tagName) {
        xmlWriter.writeStartElement(prefix, tagName, null);
        // layoutId is always written, even when the index is still the default 0.
        xmlWriter.writeAttribute("layoutId", ChartTypeNames.formatChartType(this.layoutIndex));
        if (this.hidden) {
            // Written only when true, so the value is always "1"; a false flag is omitted and a
            // reader keeps its default of false.
            xmlWriter.writeAttribute("hidden", this.hidden ? "1" : "0");
        }
        // Masking before the comparison makes any long whose low 32 bits are all ones count as
        // unset; for example, setOwnerIdx(-1) gives -1 & 0xFFFFFFFF = 4294967295, so the attribute
        // is skipped.
        if ((this.ownerIdx & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            xmlWriter.writeAttribute("ownerIdx", LongFormatter.toString(this.ownerIdx));
        }
        if (this.uniqueId != null) {
            xmlWriter.writeAttribute("uniqueId", this.uniqueId);
        }
        if ((this.formatIdx & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            xmlWriter.writeAttribute("formatIdx", LongFormatter.toString(this.formatIdx));
        }
        // Children are written in the same order as their names in keyTable (tx through extLst);
        // reordering these blocks changes the element order in the output.
        if (this.textData != null) {
            this.textData.writeXml("cx", xmlWriter, "tx");
        }
        if (this.shapeProps != null) {
            this.shapeProps.writeTo("cx", xmlWriter, "spPr");
        }
        if (this.valueColors != null) {
            this.valueColors.writeTo("cx", xmlWriter, "valueColors");
        }
        if (this.valueColorPositions != null) {
            this.valueColorPositions.writeXml("cx", xmlWriter, "valueColorPositions");
        }
        // The iterator is released in finally if it implements IDisposable, so it is freed even
        // when a child's write throws.
        final Iterator iterator = this.dataPoints.iterator();
        try {
            while (iterator.hasNext()) {
                ((SeriesShapeItem)iterator.next()).writeTo("cx", xmlWriter, "dataPt");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        if (this.dataLabels != null) {
            this.dataLabels.writeTo("cx", xmlWriter, "dataLabels");
        }
        if (this.dataId != null) {
            this.dataId.writeTo("cx", xmlWriter, "dataId");
        }
        if (this.layoutPr != null) {
            this.layoutPr.writeContents("cx", xmlWriter, "layoutPr");
        }
        final Iterator axisIterator = this.axisIds.iterator();
        try {
            while (axisIterator.hasNext()) {
                // Each stored Long is unboxed through TypeHelper before it is formatted as the val
                // attribute.
                final long aId = TypeHelper.castTo(axisIterator.next(), long.class).longValue();
                // The axisId elements use the caller's prefix, while every other child here is
                // written with the fixed "cx" prefix.
                xmlWriter.writeStartElement(prefix, "axisId", null);
                xmlWriter.writeAttribute("val", LongConverter.format(aId));
                xmlWriter.writeEndElement();
            }
        }
        finally {
            if (TypeHelper.isInstance(axisIterator, IDisposable.class)) {
                ((IDisposable)axisIterator).dispose();
            }
        }
        if (this.extLst != null) {
            this.extLst.writeContent("cx", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }
    
    /**
     * Throws if tx already exists, so a second call cannot silently discard content that a caller
     * may still hold.
     */
    public final RunContent createTextData() {
        if (this.textData != null) {
            throw new Exception("Only one <tx> element can be added.");
        }
        return this.textData = new RunContent();
    }
    
    public final ShapeProperties5 createShapeProps() {
        if (this.shapeProps != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        return this.shapeProps = new ShapeProperties5();
    }
    
    /**
     * Unlike the create methods, the setters replace any existing value without a check; passing
     * null makes writeTo omit that child.
     */
    public final void setValueColors(final ValueColors value) {
        this.valueColors = value;
    }
    
    public final SeriesShapeItem addDataPoint() {
        final SeriesShapeItem result = new SeriesShapeItem();
        this.dataPoints.addItem(result);
        return result;
    }
    
    public final DataLabels2 createDataLabels() {
        if (this.dataLabels != null) {
            throw new Exception("Only one <dataLabels> element can be added.");
        }
        return this.dataLabels = new DataLabels2();
    }
    
    public final void setDataId(final LongValueElement value) {
        this.dataId = value;
    }
    
    public final void setLayoutPr(final ChartDataLayout value) {
        this.layoutPr = value;
    }
    
    /**
     * Appends without a duplicate check, and writeTo writes each entry as its own axisId element.
     */
    public final void addAxisId(final long item) {
        this.axisIds.addItem(item);
    }
    
    public final void setExtLst(final ExtensionList value) {
        this.extLst = value;
    }
    
    public final int getLayoutIndex() {
        return this.layoutIndex;
    }
    
    public final void setLayoutIndex(final int value) {
        this.layoutIndex = value;
    }
    
    public final boolean isHidden() {
        return this.hidden;
    }
    
    public final void setHidden(final boolean value) {
        this.hidden = value;
    }
    
    public final void setOwnerIdx(final long value) {
        this.ownerIdx = value;
    }
    
    public final void setUniqueId(final String value) {
        this.uniqueId = value;
    }
    
    public final long getFormatIdx() {
        return this.formatIdx;
    }
    
    public final void setFormatIdx(final long value) {
        this.formatIdx = value;
    }
    
    public final RunContent getTextData() {
        return this.textData;
    }
    
    public final ShapeProperties5 getShapeProps() {
        return this.shapeProps;
    }
    
    public final ValueColors getValueColors() {
        return this.valueColors;
    }
    
    /**
     * Returns the current data points as an array, in the order they were read or added.
     */
    public final SeriesShapeItem[] getDataPoints() {
        return (SeriesShapeItem[])this.dataPoints.<SeriesShapeItem>toArray(new SeriesShapeItem[0]);
    }
    
    public final DataLabels2 getDataLabels() {
        return this.dataLabels;
    }
    
    public final LongValueElement getDataId() {
        return this.dataId;
    }
    
    public final ChartDataLayout getLayoutPr() {
        return this.layoutPr;
    }
    
    public final ExtensionList getExtLst() {
        return this.extLst;
    }
    
    static {
        keyTable = new KeywordTable("layoutId", "hidden", "ownerIdx", "uniqueId", "formatIdx", "tx", "spPr", "valueColors", "valueColorPositions", "dataPt", "dataLabels", "dataId", "layoutPr", "axisId", "extLst");
    }
}
