/*
 * Collects laid-out characters into rows of text and writes them out. setCharAt pads a row with
 * spaces up to the requested column and appends the character. write strips the indent shared by
 * the rows from startIndex onward, passes each row through LocalizedText and writes it as a line.
 * getMaxWidth is a fixed 600 that the layout engine uses to turn font size into a column step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout4;

import com.belvovio.signature.internal.c.a.pd.TextEncodingInternal;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text6.LocalizedText;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextWriter {
    /**
     * Defaults to 6, and the layout engine replaces it with its font-size estimate.
     */
    private double spacing = 6;
    private GenericList<TextBuilder2> lines = new GenericList<>();
    private int startIndex = 0;

    public double getMaxWidth() {
        return 600;
    }

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Appends rather than overwrites. padLine only grows the row to column characters, so the
     * character lands at index column only when the row was no longer than that; otherwise it goes
     * at the row's end.
     */
    public void setCharAt(int row, int column, char c) {
        padLine(row, column);
        lines.get_Item(row).append(c);
    }

    public void write(Stream stream, TextEncodingInternal encoding) {
        BinaryWriter writer = new BinaryWriter(stream, encoding.getInternalFormat());
        try {
            // find unified indent
            int unifiedIndent = Integer.MAX_VALUE;
            // The indent is the smallest count of characters before the space-trimmed text, over
            // rows whose trimmed text does not start with StringHelper.PREFIX; if no row qualifies
            // it is 0.
            for (int i = startIndex; i < lines.size(); i++) {
                String s = lines.get_Item(i).toString();
                String right = StringHelper.trimChars(s, new char[] { ' ' });
                if (right != null && !StringHelper.startsWith(right, StringHelper.PREFIX)) {
                    int indent = StringHelper.indexOf(s, right);
                    if (indent >= 0 && unifiedIndent > indent) {
                        unifiedIndent = indent;
                    }
                }
            }
            if ( unifiedIndent == Integer.MAX_VALUE ) {
                unifiedIndent = 0;
            }
            for (int i = startIndex; i < lines.size(); i++) {
                TextBuilder2 builder = lines.get_Item(i);
                String lineText = builder.toString();
                // Rows no longer than the indent are written unchanged rather than cut to empty.
                String indentedText = (lineText.length() > unifiedIndent)
                        ? StringHelper.substring(builder.toString(), unifiedIndent)
                        : lineText;
                LocalizedText text = new LocalizedText();
                text.setSourceText(indentedText);
                String processed = text.getProcessedText();
                // Every row, the last one included, gets a line terminator.
                writer.writeLine(processed);
            }
        } finally {
            writer.close();
        }
    }

    private void padLine(int row, int column) {
        // Missing rows up to and including row are created empty, so writing to row 3 of an empty
        // grid adds four rows.
        if (lines.size() < row + 1) {
            for (int i = lines.size(); i < row + 1; i++) {
                lines.addItem(new TextBuilder2());
            }
        }

        TextBuilder2 builder = lines.get_Item(row);
        // Pads to exactly column characters: a row of length 3 written at column 6 gets 3 spaces,
        // and the appended character then sits at index 6.
        if (builder.getLength() - 1 < column - 1) {
            builder.appendRepeated(' ', (column - 1) - (builder.getLength() - 1));
        }
    }
}
