/*
 * Models a table cell element whose attributes carry an address, a formula, matrix spans and a
 * typed value (number, currency, date, time, boolean or string), plus a list of "p" paragraph
 * children. The reader constructor calls init first so every field holds its unset marker, then
 * overwrites only the attributes that are present and appends each paragraph. writeTo compares
 * each field against that marker and emits only the attributes that differ, followed by the
 * paragraphs as text:p in order. The markers set in init and checked in writeTo must stay in step,
 * or defaults would appear in the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

import java.util.Iterator;

public class TableCellChange extends XmlElementBase
{
    private String cellAddress;
    private boolean matrixCovered;
    private String formula;
    private long columnsSpanned;
    private long rowsSpanned;
    private int valueType;
    private double value;
    private String currency;
    /**
     * Created here and then filled in place with copyTo, so the instance is never replaced; the
     * same holds for timeValue.
     */
    private DateTime2 dateValue = new DateTime2();
    private FileTime timeValue = new FileTime();
    private byte booleanValue;
    private String stringValue;
    private List<OdfTextContainer> paragraphs;

    public TableCellChange(XmlReader reader)
    {
        this.init();
        this.readAttributes(reader,
            new AttributeHandler()
            {
                @Override
                public boolean handle(String name, String value)
                {

                    // Attribute names are matched with their prefixes, e.g. "office:value", and
                    // case numbers follow the order of KEYWORDS.
                    switch (KEYWORDS.lookup(name))
                    {
                        case 0:
                            cellAddress = value;
                            return true;
                        case 1:
                            matrixCovered = LongFormatter.toBoolean(value);
                            return true;
                        case 2:
                            formula = value;
                            return true;
                        case 3:
                            columnsSpanned = parseLong(value);
                            return true;
                        case 4:
                            rowsSpanned = parseLong(value);
                            return true;
                        case 5:
                            valueType = ValueType2.parse(value);
                            return true;
                        case 6:
                            TableCellChange.this.value = parseDouble(value);
                            return true;
                        case 7:
                            currency = value;
                            return true;
                        case 8:
                            // Parsed with the invariant culture, so the result does not depend on
                            // the machine locale.
                            DateTime2.parse(value, CultureInfo2.getInvariant(), 16).copyTo(dateValue);
                            return true;
                        case 9:
                            parseFileTime(value).copyTo(timeValue);
                            return true;
                        case 10:
                            // Stored as a raw byte; writeTo prints "true" only for 1 and "false"
                            // for any other parsed value, e.g. 0.
                            booleanValue = parseByte(value);
                            return true;
                        case 11:
                            stringValue = value;
                            return true;
                        default:
                            return false;
                    }
                }
            });

        this.readChildren(reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader childReader)
                {

                    // Children are matched by local name, so "p" under any prefix is taken as a
                    // paragraph.
                    switch (KEYWORDS.lookup(reader.getLocalName()))
                    {
                        case 12:
                        {
                            OdfTextContainer paragraph = new OdfTextContainer(reader);
                            paragraphs.addItem(paragraph);
                            return true;
                        }
                        default:
                            return false;
                    }
                }
            });

    }
    public TableCellChange()
    {
        super();
        this.init();
    }

    private void init()
    {
        this.matrixCovered = false;
        // 4294967295 (0xFFFFFFFF) marks an absent span; writeTo omits the attribute while the low
        // 32 bits equal it.
        this.columnsSpanned = 4294967295L;
        this.rowsSpanned = 4294967295L;
        this.valueType = 0;
        // NaN marks a missing numeric value, so that any parsed number, including 0, is still
        // written.
        this.value = Double.NaN;
        DEFAULT_DATE.copyTo(this.dateValue);
        DEFAULT_TIME.copyTo(this.timeValue);
        // -1 marks a missing boolean value, distinct from 0 and 1.
        this.booleanValue = (byte) - 1;
        this.paragraphs = new List<OdfTextContainer>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (this.cellAddress != null)
            writer.writeAttribute("table:cell-address", this.cellAddress);
        if (this.matrixCovered)
            writer.writeAttribute("table:matrix-covered", this.matrixCovered ? "true" : "false");
        if (this.formula != null)
            writer.writeAttribute("table:formula", this.formula);
        // Masks to the low 32 bits before comparing: a span of 3 writes "3", while the default or
        // 0x1FFFFFFFF writes nothing.
        if ((this.columnsSpanned & 0xffffffffL) != 4294967295L)
            writer.writeAttribute("table:number-matrix-columns-spanned", LongFormatter.format(this.columnsSpanned));
        if ((this.rowsSpanned & 0xffffffffL) != 4294967295L)
            writer.writeAttribute("table:number-matrix-rows-spanned", LongFormatter.format(this.rowsSpanned));
        if (this.valueType != 0)
            writer.writeAttribute("office:value-type", ValueType2.format(this.valueType));
        if (DoubleUtils.isNaN(this.value) == false)
            writer.writeAttribute("office:value", LongFormatter.format(this.value));
        if (this.currency != null)
            writer.writeAttribute("office:currency", this.currency);
        // Dates equal to DEFAULT_DATE are skipped, so a parsed date equal to the minimum value is
        // not written. Other dates are formatted with seven fractional-second digits and the K
        // zone designator.
        if (!DateTime2.areEqual(this.dateValue, TableCellChange.DEFAULT_DATE))
            writer.writeAttribute("office:date-value", LongFormatter.format(this.dateValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        if (!FileTime.areEqual(this.timeValue, TableCellChange.DEFAULT_TIME))
            writer.writeAttribute("office:time-value", formatTime(this.timeValue.getValue()));
        if (this.booleanValue != (byte) - 1)
            writer.writeAttribute("office:boolean-value", this.booleanValue == 1 ? "true" : "false");
        if (this.stringValue != null)
            writer.writeAttribute("office:string-value", this.stringValue);
        // Paragraphs are written after all attributes, as text:p, in the order they were read or
        // added.
        Iterator iterator = this.paragraphs.iterator();
        try
        {
            while (iterator.hasNext())
                ((OdfTextContainer) iterator.next()).writeTo("text", writer, "p");
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }

    /**
     * The minimum values serve as the unset markers for dateValue and timeValue, both in init and
     * in writeTo.
     */
    public static final DateTime2 DEFAULT_DATE = DateTime2.MIN_VALUE.getValue();
    public static final FileTime DEFAULT_TIME = FileTime.MIN_VALUE.getValue();
    /**
     * Order matters: the index of each name is the case number used in the attribute and child
     * handlers.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
        "table:cell-address",
        "table:matrix-covered",
        "table:formula",
        "table:number-matrix-columns-spanned",
        "table:number-matrix-rows-spanned",
        "office:value-type",
        "office:value",
        "office:currency",
        "office:date-value",
        "office:time-value",
        "office:boolean-value",
        "office:string-value",
        "p");
}
