/*
 * Reads one style block from a stream at the offset given in the document header, and writes it
 * back in the same layout. The constructor seeks to that offset and reads eight 16-bit fields:
 * three flags, one ignored field, font size, color index, alignment and an entry count. It then
 * reads four strings and that many entries, and finally returns the reader to where it was. write
 * emits the same fields in the same order, writing 0 for the ignored field, and returns the number
 * of bytes written. The value n is passed through to every string and entry read and write.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class TextStyleRecord
{
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private int fontSize;
    private int colorIndex;
    private int alignment;
    private String fontName;
    private String altName;
    private String label;
    private String text;
    private ItemCollection6 entries;
    
    TextStyleRecord(final DocumentData streamOffsetSet1, final BaseReader reader, final int n) throws Exception {
        this.entries = new ItemCollection6();
        // An empty block reads nothing and does not move the stream; the record keeps an empty
        // entry list and default field values.
        if (streamOffsetSet1.header.styleBlock.length == 0) {
            return;
        }
        // The caller's read position is saved here and put back at the end, so the block can be
        // read out of sequence.
        final long savedPosition = reader.getBaseStream().getPosition();
        reader.getBaseStream().setPosition(streamOffsetSet1.header.styleBlock.offset);
        this.bold = (reader.readInt16() != 0);
        this.italic = (reader.readInt16() != 0);
        this.underline = (reader.readInt16() != 0);
        // This field is read and discarded, and write puts 0 in its place.
        reader.readInt16();
        this.fontSize = reader.readInt16();
        this.colorIndex = reader.readInt16();
        this.alignment = reader.readInt16();
        // The count is read here, but the entries follow the four strings, so it is used only
        // after they are read.
        final int entryCount = reader.readInt16();
        this.fontName = TableUtil.readString(reader, n);
        this.altName = TableUtil.readString(reader, n);
        this.label = TableUtil.readString(reader, n);
        this.text = TableUtil.readString(reader, n);
        for (int i = 0; i < entryCount; ++i) {
            this.entries.addItem(new LengthPrefixedEntry(reader, n));
        }
        reader.getBaseStream().setPosition(savedPosition);
    }
    
    final int write(final ByteSink vmlStreamVirtualWriter, final int n) throws Exception {
        // The start position is used to compute the number of bytes this call writes.
        final long startPosition = vmlStreamVirtualWriter.getBaseStream().getPosition();
        vmlStreamVirtualWriter.writeInt16((short)(this.bold ? 1 : 0));
        vmlStreamVirtualWriter.writeInt16((short)(this.italic ? 1 : 0));
        vmlStreamVirtualWriter.writeInt16((short)(this.underline ? 1 : 0));
        vmlStreamVirtualWriter.writeInt16((short)0);
        vmlStreamVirtualWriter.writeInt16((short)this.fontSize);
        vmlStreamVirtualWriter.writeInt16((short)this.colorIndex);
        vmlStreamVirtualWriter.writeInt16((short)this.alignment);
        // The count comes from the current entries, which keeps it equal to the number of entries
        // the loop below writes.
        vmlStreamVirtualWriter.writeInt16((short)this.entries.getCount());
        TableUtil.writeString(vmlStreamVirtualWriter, this.fontName, n, true);
        TableUtil.writeString(vmlStreamVirtualWriter, this.altName, n, true);
        TableUtil.writeString(vmlStreamVirtualWriter, this.label, n, true);
        TableUtil.writeString(vmlStreamVirtualWriter, this.text, n, true);
        for (int i = 0; i < this.entries.getCount(); ++i) {
            this.entries.getItem(i).writeEntry(vmlStreamVirtualWriter, n);
        }
        // The result is the stream distance cast to int; for example a start of 100 and an end of
        // 164 returns 64.
        return (int) (vmlStreamVirtualWriter.getBaseStream().getPosition() - startPosition);
    }
}
