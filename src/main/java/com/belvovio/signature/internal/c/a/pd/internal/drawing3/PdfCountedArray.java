/*
 * Pairs an integer read first from the reader's stream with the list of colours that follow it,
 * each converted to a Color3. parse reads both using the BinaryReader's stream and header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.cgm.ColourReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.IntegerReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfCountedArray extends AppearanceEntry {
    private Color3[] entries;
    private int count;

    public PdfCountedArray(int count, Color3[] entries) {
        super(5, 34);
        this.count = count;
        this.entries = entries;
    }

    public int getCount() {
        return count;
    }

    public Color3[] getEntries() {
        return entries;
    }

    public static PdfCountedArray parse(BinaryReader reader) {
        // The count is stored as read and does not bound the colour loop, so a count of 4 with two
        // colours left gives count 4 and two entries.
        int count = new IntegerReader(reader.getStream(), reader.getHeader()).getValue();
        GenericList colour = new GenericList<>();
        while (!reader.isEnd()) {
            // Each colour is read with the reader's current header and converted with toColor3
            // before it is stored.
            colour.addItem(new ColourReader(reader.getStream(), reader.getHeader()).getColour().toColor3());
        }
        return new PdfCountedArray(count, (Color3[]) colour.toArray(new Color3[0]));
    }
}
