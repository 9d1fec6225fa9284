/*
 * Writes revision marks as aml:annotation elements. Each annotation holds an id, author, optional
 * creation date and a w:type label. Some callbacks leave the annotation open with an aml:content
 * child, which writeBody must later close. The others close the annotation at once. Borders and
 * shading are written as single w: elements with attributes, and table row revisions are dropped
 * with only a warning.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class WordMlRevisionWriter extends WmlWriter
{
    /**
     * May be null, in which case table revisions are dropped without any warning.
     */
    private IWarningCallback warningCallback;
    
    WordMlRevisionWriter(XmlInput input, boolean indent, IWarningCallback warningCallback) throws Exception
    {
        super(input, new WriterOptions(false), indent, true);
        this.warningCallback = warningCallback;
    }
    
    @Override
    protected final void writeBorderContent(final String name, final Border border)
    {
        // The rendered width is converted to an int. Shadow and frame go through boxIfTrue, so
        // their attribute depends on the boolean.
        this.writeAttributeElement(name, "w:val", FormatTables.borderStyleName(border.getLineStyle()), "w:sz", border.getLineWidthUnits(), "wx:bdrwidth", ObjectUtil.toInt(border.getRenderedWidth()), "w:space", border.getDistanceFromTextValue(), "w:color", border.getColorInfo(), "w:shadow", this.boxIfTrue(border.getShadow()), "w:frame", this.boxIfTrue(border.isArtEnabled()));
    }
    
    @Override
    final void writeShading(final Shading shading)
    {
        // Null or inherited shading writes nothing, leaving the value to come from elsewhere.
        if (shading == null || shading.isInherited())
        {
            return;
        }
        this.writeAttributeElement("w:shd", "w:val", StyleNameUtil.getTextureName(shading.getTexture(), false), "w:color", shading.getForegroundColorValue(), "w:fill", shading.getBackgroundColorValue());
    }
    
    @Override
    final void writeFieldCode(final RevisionProperties formatRevision, final String formattedCode, final int id)
    {
        // Opens a formatting annotation and its content element and leaves both open. writeBody
        // must be called to close them.
        this.writeAnnotationStart(id, formatRevision.getAuthor(), formatRevision.getDateTime(), "Word.Formatting");
        this.writeStartElement("aml:content");
    }
    
    @Override
    final void writeInsertRevision(final TypedComplexAttr2 underlineRevisionAttr, final int id)
    {
        // Type 0 is labelled an insertion and any other type a deletion. writeTextBody and
        // writeTextRun use type 1 for insertion instead.
        final String s = (underlineRevisionAttr.getType() == 0) ? "Word.Insertion" : "Word.Deletion";
        this.writeAnnotationStart(id, underlineRevisionAttr.getAuthor(), underlineRevisionAttr.getDateTime(), s);
        this.writeStartElement("aml:content");
    }
    
    @Override
    final void writeTextBody(final TypedComplexAttr textEffectRevisionAttr, final int id)
    {
        final String s = (textEffectRevisionAttr.getType() == 1) ? "Word.Insertion" : "Word.Deletion";
        this.writeAnnotationStart(id, textEffectRevisionAttr.getAuthor(), textEffectRevisionAttr.getDateTime(), s);
        this.writeStartElement("aml:content");
    }
    
    /**
     * Closes content before annotation, the reverse of the order in which the opening methods
     * started them.
     */
    @Override
    final void writeBody()
    {
        this.writeEndElement("aml:content");
        this.writeEndElement("aml:annotation");
    }
    
    @Override
    final void writeSymbol(final NumberFormatAttributes numberingFormatAttr, final int id)
    {
        // A grouping-used numbering revision is labelled an insertion, and any other is labelled a
        // numbering change. The original number spec is written only when digits are present, and
        // the annotation is closed at once.
        final String s = numberingFormatAttr.isGroupingUsed() ? "Word.Insertion" : "Word.Numbering";
        this.writeAnnotationStart(id, numberingFormatAttr.getAuthor(), numberingFormatAttr.getDateTime(), s);
        if (numberingFormatAttr.hasDigits())
        {
            this.writeElementValue("w:original", RtfFormatUtil.formatNumberSpec(numberingFormatAttr));
        }
        this.writeEndElement("aml:annotation");
    }
    
    @Override
    final void writeDeleteRevision(final TypedComplexAttr2 listNumberRevisionAttr, final int id)
    {
        final String s = (listNumberRevisionAttr.getType() == 0) ? "Word.Insertion" : "Word.Deletion";
        this.writeAnnotationStart(id, listNumberRevisionAttr.getAuthor(), listNumberRevisionAttr.getDateTime(), s);
        this.writeEndElement("aml:annotation");
    }
    
    @Override
    final void writeTextRun(final TypedComplexAttr tableCellLineRevisionAttr, final int id)
    {
        // Type 2 produces no output at all. Type 1 is labelled an insertion and any other type a
        // deletion.
        if (tableCellLineRevisionAttr.getType() == 2)
        {
            return;
        }
        final String s = (tableCellLineRevisionAttr.getType() == 1) ? "Word.Insertion" : "Word.Deletion";
        this.writeAnnotationStart(id, tableCellLineRevisionAttr.getAuthor(), tableCellLineRevisionAttr.getDateTime(), s);
        this.writeEndElement("aml:annotation");
    }
    
    @Override
    final void writeRevisionStart(final TypedComplexAttr2 tableRowRevisionAttr, final int id)
    {
        if (this.warningCallback != null)
        {
            // Emits a fixed warning with code 65536 and category 13, and nothing is written to the
            // output.
            MergeUtil.warn(this.warningCallback, 65536, 13, "Table cell edit revisions are lost.");
        }
    }
    
    /**
     * Attributes are written right after the start element, in id, author, date, type order. The
     * creation date is left out when it equals RevisionDate.MIN_VALUE.
     */
    private void writeAnnotationStart(final int id, final String author, final RevisionDate date, final String value)
    {
        this.writeStartElement("aml:annotation");
        this.writeIntAttribute("aml:id", id);
        this.writeAttribute("aml:author", author);
        if (!RevisionDate.areEqual(date, RevisionDate.MIN_VALUE))
        {
            this.writeAttribute("aml:createdate", NumberParser.formatDateTime(date));
        }
        this.writeAttribute("w:type", value);
    }
}
