/*
 * Holds a text-box style made of a font index, a packed alignment byte and a list of text runs,
 * and converts it to and from bytes. parse and toBytes share one layout: font index at offset 4,
 * alignment at 6, run count at 8, text length at 10, two-byte characters from 14, then six bytes
 * per run. The alignment accessors translate between public values and two-bit fields inside
 * alignmentFlags. copy, copyFrom and isSameAs each cover all three parts.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.common.util.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.common.util.StringUtil;

class RichTextFormat
{
    /**
     * Bits 2-3 hold the horizontal field and bits 0-1 the vertical field. The default 5 (binary
     * 0101) puts 1 in each, which getHorizontalAlign reads as 2 and getVerticalAlign reads as 0.
     */
    byte alignmentFlags;
    int fontIndex;
    ItemCollection3 runs;
    
    RichTextFormat() {
        this.alignmentFlags = 5;
        this.runs = new ItemCollection3();
    }
    
    RichTextFormat copy() {
        final RichTextFormat richTextFormat = new RichTextFormat();
        richTextFormat.alignmentFlags = this.alignmentFlags;
        richTextFormat.fontIndex = this.fontIndex;
        richTextFormat.runs = this.runs.cloneItems();
        return richTextFormat;
    }
    
    int getHorizontalAlign() {
        // The masked field is 0 to 3, so fields 0, 1, 2 and 3 map to 3, 2, 0 and 1.
        switch ((this.alignmentFlags & 0xFF & 0xC) >> 2) {
            case 0: {
                return 3;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 0;
            }
            case 3: {
                return 1;
            }
            default: {
                return 2;
            }
        }
    }
    
    void setHorizontalAlign(final int n) {
        // Reverses getHorizontalAlign: inputs 0, 1 and 2 store fields 2, 3 and 1. Any other input
        // stores 0, which reads back as 3.
        int n2 = 0;
        switch (n) {
            case 0: {
                n2 = 2;
                break;
            }
            case 1: {
                n2 = 3;
                break;
            }
            case 2: {
                n2 = 1;
                break;
            }
        }
        // 0x33 clears bits 2-3 before the new field is OR-ed in; it also clears bits 6-7.
        this.alignmentFlags &= 0x33;
        this.alignmentFlags |= (byte)((n2 & 0xFF) << 2);
    }
    
    int getVerticalAlign() {
        switch (this.alignmentFlags & 0xFF & 0x3) {
            case 0: {
                return 1;
            }
            case 1: {
                return 0;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            default: {
                return 0;
            }
        }
    }
    
    void setVerticalAlign(final int n) {
        // Reverses getVerticalAlign; an input outside 0 to 3 stores 0, which reads back as 1.
        int n2 = 0;
        switch (n) {
            case 0: {
                n2 = 1;
                break;
            }
            case 1: {
                n2 = 0;
                break;
            }
            case 2: {
                n2 = 2;
                break;
            }
            case 3: {
                n2 = 3;
                break;
            }
        }
        // 0x3C keeps bits 2-5 and clears bits 0-1 and 6-7 before the field is OR-ed in.
        this.alignmentFlags &= 0x3C;
        this.alignmentFlags |= (byte)n2;
    }
    
    void copyFrom(final RichTextFormat richTextFormat, final Cell cell, final Cell cell2, final CopyOptions copyOptions) {
        // Within one workbook the index is reused as is. Otherwise the font is looked up by index
        // in cell's workbook and added to cell2's, and the index returned by addFont is stored.
        if (copyOptions.isSameWorkbook()) {
            this.fontIndex = richTextFormat.fontIndex;
        }
        else {
            final Font font = cell.owner.getWorkbook().getFonts().getFont(richTextFormat.fontIndex);
            this.fontIndex = cell2.owner.getWorkbook().getFonts().addFont(font, copyOptions);
        }
        this.alignmentFlags = richTextFormat.alignmentFlags;
        this.runs.copyItemsFrom(richTextFormat.runs, copyOptions);
    }
    
    boolean isSameAs(final RichTextFormat richTextFormat) {
        if (this.fontIndex != richTextFormat.fontIndex) {
            return false;
        }
        if (this.alignmentFlags != richTextFormat.alignmentFlags) {
            return false;
        }
        if (this.runs.getCount() != richTextFormat.runs.getCount()) {
            return false;
        }
        // Runs are compared position by position on start, length and text, so the same runs in a
        // different order count as different.
        for (int i = 0; i < richTextFormat.runs.getCount(); ++i) {
            final RichTextRun item = richTextFormat.runs.getItem(i);
            final RichTextRun item2 = this.runs.getItem(i);
            if (item.start != item2.start) {
                return false;
            }
            if (item.length != item2.length) {
                return false;
            }
            if (!StringUtil.equal(item.text, item2.text)) {
                return false;
            }
        }
        return true;
    }
    
    void parse(final byte[] array, final int n) {
        // Input shorter than 10 bytes leaves this object unchanged.
        if (array.length < 10) {
            return;
        }
        int n2 = 4;
        this.fontIndex = (ByteConverter.readInt16(array, n2) & 0xFFFF);
        n2 += 2;
        this.alignmentFlags = array[n2];
        n2 += 2;
        // n3 is the run count and n4 the text length in characters; the offset then skips 4 bytes
        // to reach the text at 14.
        final int n3 = ByteConverter.readInt16(array, n2) & 0xFFFF;
        n2 += 2;
        final int n4 = ByteConverter.readInt16(array, n2) & 0xFFFF;
        n2 += 4;
        // Empty text adds no runs.
        if (n4 == 0) {
            n2 += 2;
            return;
        }
        if (n2 + n4 * 2 > array.length) {
            return;
        }
        final String text = Encoding.getUnicode().getString(array, n2, n4 * 2);
        n2 += 2 * n4;
        // With no run entries, the whole text becomes one run that starts at 0 and lasts n
        // characters, where n is supplied by the caller.
        if (n3 == 0) {
            final RichTextRun item = new RichTextRun();
            item.start = 0;
            item.length = n;
            item.text = text;
            this.runs.addItem(item);
        }
        else {
            RichTextRun item = null;
            int textStart = 0;
            for (int i = 0; i < n3; ++i) {
                // A run's text reaches up to the next run's offset. For text 'abcdef' with entries
                // (0,0,2) and (3,5,9), the runs are start 0 length 3 'abc' and start 5 length 5
                // 'def'.
                final int n5 = ByteConverter.readInt16(array, n2) & 0xFFFF;
                // An offset at or past the end of the text ends parsing: the previous run takes
                // the rest of the text, and this entry and later ones are ignored.
                if (n5 >= text.length()) {
                    if (item != null) {
                        item.text = text.substring(textStart);
                    }
                    return;
                }
                final int start = ByteConverter.readInt16(array, n2 + 2) & 0xFFFF;
                final int length = ByteConverter.readInt16(array, n2 + 4) & 0xFFFF;
                final RichTextRun item2 = new RichTextRun();
                item2.start = start;
                item2.length = length - start + 1;
                this.runs.addItem(item2);
                if (item != null) {
                    item.text = text.substring(textStart, n5);
                }
                item = item2;
                textStart = n5;
                n2 += 6;
            }
            if (item != null) {
                item.text = text.substring(textStart);
            }
        }
    }
    
    byte[] toBytes(final int n) {
        // No runs means no bytes, and the caller receives null.
        if (this.runs.getCount() == 0) {
            return null;
        }
        // The size is 14 header bytes plus 6 per run and 2 per character. The runs 'abc' and 'def'
        // give 14 + 12 + 12 = 38, and 34 is stored as the length at offset 2.
        int n2 = 14;
        n2 += this.runs.getCount() * 6;
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.runs.getCount(); ++i) {
            sb.append(this.runs.getItem(i).text);
            n2 += this.runs.getItem(i).text.length() * 2;
        }
        final byte[] array = new byte[n2];
        int n3 = 0;
        array[n3] = 1;
        n3 += 2;
        System.arraycopy(ByteConverter.toBytes(n2 - 4), 0, array, n3, 2);
        n3 += 2;
        System.arraycopy(ByteConverter.toBytes(this.fontIndex), 0, array, n3, 2);
        n3 += 2;
        array[n3] = this.alignmentFlags;
        n3 += 2;
        System.arraycopy(ByteConverter.toBytes(this.runs.getCount()), 0, array, n3, 2);
        n3 += 2;
        // Text length is written twice, at offsets 10 and 12, and parse reads only the first.
        System.arraycopy(ByteConverter.toBytes(sb.length()), 0, array, n3, 2);
        n3 += 2;
        System.arraycopy(ByteConverter.toBytes(sb.length()), 0, array, n3, 2);
        n3 += 2;
        System.arraycopy(Encoding.getUnicode().getBytes(StringBuilderUtil.toChars(sb)), 0, array, n3, sb.length() * 2);
        n3 += sb.length() * 2;
        int n4 = 0;
        // one 6-byte entry per run: text offset, first and last character index
        for (int j = 0; j < this.runs.getCount(); ++j) {
            final RichTextRun item = this.runs.getItem(j);
            System.arraycopy(ByteConverter.toBytes(n4), 0, array, n3, 2);
            System.arraycopy(ByteConverter.toBytes(item.start), 0, array, n3 + 2, 2);
            // Stores the inclusive last index, start + length - 1, which parse turns back into a
            // length. n4 accumulates text offsets, which gives (0,0,2) and (3,5,9) in the example.
            System.arraycopy(ByteConverter.toBytes(item.length + item.start - 1), 0, array, n3 + 4, 2);
            n4 += item.text.length();
            n3 += 6;
        }
        return array;
    }
}
