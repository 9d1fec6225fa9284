/*
 * Reads a container whose layout is set by the table given at construction. Its z-order value
 * gives how many float weights come first, and its bullet index how many sizes follow.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.ItemHolder;
import com.belvovio.signature.internal.c.a.s.internal.records3.ParagraphFormat;
import com.belvovio.signature.internal.c.a.s.internal.records3.Size2;
import com.belvovio.signature.internal.io4.BinaryReader;

class PatternReader
{
    private final ParagraphFormat colorTable;

    /**
     * Initializes a new instance.
     * @param colorTable The color table.
     */
    public PatternReader(ParagraphFormat colorTable)
    {
        this.colorTable = colorTable;
    }

    /**
     * Reads a container.
     * @param reader The binary reader.
     * @return The container.
     */
    public final ItemHolder read(BinaryReader reader)
    {
        ItemHolder container = new ItemHolder();

        // Read weights
        if (this.colorTable.getZOrderPlaceholder() > 0)
        {
            container.setWeights(ArrayReader.readFloatArray(this.colorTable.getZOrderPlaceholder(), reader));
        }

        // Read sizes
        if (this.colorTable.getBulletIndex() > 0)
        {
            // The sizes are read one by one after the weights, in stream order.
            Size2[] sizes = new Size2[this.colorTable.getBulletIndex()];

            for (int i = 0; i < sizes.length; i++)
            {
                sizes[i] = SizeReader.read(reader);
            }

            container.setItems(sizes);
        }

        return container;
    }
}
