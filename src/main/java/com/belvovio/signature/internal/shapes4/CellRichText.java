/*
 * Reads a rich-text cell record from a tagged binary stream and applies it to a worksheet cell.
 * readRichTextRun opens a record of type 2001 or 2005 and passes the reader to readRichText.
 * readRichText loops over field tags until tag 0 and fills in the mode, text, wrap flag, style
 * runs and hyperlink runs. applyToCell then writes the text into the cell, adds a hyperlink from
 * the first hyperlink run when it resolves, and otherwise copies each style run's font onto its
 * character range. readHyperlink separately reads the field-1 payload of a type 6218 record.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class CellRichText
{
    private RecordReaderFactory document;
    /**
     * Sheet reference captured from the document when the record is read; used later to resolve
     * hyperlinks and styles.
     */
    private SheetRecord context;

    int mode;

    String text;

    boolean wrapped;

    ArrayList runs;

    ArrayList hyperlinks;

    CellRichText(RecordReaderFactory document)
    {
        this.document = document;

        // mode starts at 3 and keeps that value unless field 1 is present in the record.
        this.mode = 3;
    }

    void applyToCell(Cell cell) throws Exception
    {
        // A hyperlink that resolves turns this off, so the cell then gets the text and the link
        // but no per-run fonts.
        boolean applyColor = true;

        if (hyperlinks != null && hyperlinks.size() > 0)
        {
            // Only the first hyperlink run is used; the link spans the single cell (1 row by 1
            // column).
            SheetRecord2 hyperlinkRun = (SheetRecord2) hyperlinks.get(0);
            if (hyperlinkRun.value != null)
            {
                HyperlinkRecord link = HyperlinkRecord.resolve(this.document, this.context, hyperlinkRun.value.id);
                if (link != null)
                {
                    cell.cells.worksheet.getHyperlinks().add(cell.getRow(), cell.getColumn(), 1, 1, link.address);
                    applyColor = false;
                }
            }
        }

        // The text is written before any styling, because the character ranges below index into
        // it.
        cell.putTypedValue(4, this.text);

        // A formula cell gets only the text, with no run fonts.
        if (cell.isFormula())
            return;

        if (applyColor && runs != null)
        {
            for (int i = 0; i < runs.size(); ++i)
            {
                SheetRecord2 run = (SheetRecord2) runs.get(i);
                // A run whose style does not resolve is skipped, but it still marks where the
                // previous run ends.
                Style style = document.resolveStyle(run.value, this.context);
                if (style != null)
                {
                    // Each run reaches from its own start index to the next run's start, and the
                    // last run reaches the end of the text. For example, runs at 0 and 5 on an
                    // 8-character text style characters 0..4 (length 5) and 5..7 (length 3).
                    int length = text.length();
                    if (i + 1 < runs.size())
                        length = ((SheetRecord2) runs.get(i + 1)).index;

                    cell.characters(run.index, length - run.index).getFont().copyFrom(style.getFont(), null);
                }
            }
        }
    }

    static ReaderState readHyperlink(RecordReaderFactory document, SheetRecord owner, int version)
            throws Exception
    {
        BinaryReader reader = document.openRecord(version, 6218, owner, true);
        while (true)
        {
            ParseState2 field = reader.readTag();
            switch (field.fieldNumber)
            {
                // Reaching the end tag before field 1 yields null.
                case 0:
                    return null;
                case 1:
                    return ReaderState.parse(reader);
                default:
                    // Other fields are skipped by wire type, so the loop keeps reading until it
                    // finds field 1 or the end tag.
                    reader.skipField(field.wireType);
                    continue;
            }
        }
    }

    static CellRichText readRichTextRun(RecordReaderFactory document, SheetRecord owner, int version)
            throws Exception
    {
        BinaryReader reader = document.openRecordOfTypes(version, new int[]{2001, 2005}, owner, true);
        // Null when neither record type can be opened.
        if (reader == null)
            return null;

        CellRichText richText = readRichText(document, reader, 1);
        return richText;
    }

    static CellRichText readRichText(RecordReaderFactory document, BinaryReader reader, int startTag)
    {
        CellRichText record = new CellRichText(document);
        record.context = document.currentSheetRef;
        // A negative startTag first reads and pushes a length limit before fields are read.
        // readRichTextRun passes 1, so it does not take this step.
        if (startTag < 0)
            reader.readAndPushLimit();
        while (true)
        {
            ParseState2 field = reader.readTag();
            switch (field.fieldNumber)
            {
                case 1:
                    record.mode = reader.readUInt32();
                    break;
                case 3:
                    record.text = reader.readString();
                    if (record.text != null)
                        record.text = record.text.replace((char) 0x2028, '\n');
                    break;
                case 8:
                    record.runs = SheetRecord2.readSheetRecords(reader);
                    break;
                case 10:
                    record.wrapped = reader.readBool();
                    break;
                case 11:
                    record.hyperlinks = SheetRecord2.readSheetRecords(reader);
                    break;
                // Field number 0 ends the record. Unknown fields are skipped by wire type, so the
                // fields that follow them still parse.
                case 0:
                    return record;
                default:
                    reader.skipField(field.wireType);
                    break;
            }
        }
    }
}
