/*
 * Serializable result of table building. Three dictionaries keyed by component number hold the
 * chosen levels, their rates and their distortions for each component. addTable adds all three
 * together, so they stay aligned. Only the level table is read back, as bytes, by
 * getComponentBytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.GlyphBuilder;
import com.belvovio.signature.internal.xmpexceptions.XmpParseException;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

@Serializable2
public class QuantizationTables
{
    private final Dictionary<Integer, int[]> indices;

    private final Dictionary<Integer, int[]> quantIndices;

    private final Dictionary<Integer, double[]> distortions;

    public QuantizationTables(int componentCount)
    {
        indices = new Dictionary<Integer, int[]>();
        quantIndices = new Dictionary<Integer, int[]>();
        distortions = new Dictionary<Integer, double[]>();
    }

    public final int getCount()
    {
        return indices.size();
    }

    public final QuantizationTables deepCopy()
    {
        return (QuantizationTables) GlyphBuilder.deepClone((Object) this);
    }

    public final byte[] getComponentBytes(byte componentNumber)
    {
        // componentNumber is read as unsigned, so (byte) -1 becomes 255. The size test assumes
        // keys run from 0 without gaps, since lookup is by key but the bound is the entry count.
        if ((componentNumber & 0xff) >= 0 && (componentNumber & 0xff) < indices.size())
        {
            byte[] result = new byte[indices.get_Item(componentNumber & 0xff).length];
            for (int i = 0; i < result.length; i++)
            {
                // Each level is narrowed to its low 8 bits; for example, 300 becomes 44.
                result[i] = (byte) indices.get_Item(componentNumber & 0xff)[i];
            }
            return result;
        }
        else
        {
            throw new XmpParseException("Color component number is out of range");
        }
    }

    final void addTable(int componentNumber, int[] table, int[] tableWIndices, double[] tableWDistortions)
    {
        indices.addItem(componentNumber, table);
        quantIndices.addItem(componentNumber, tableWIndices);
        distortions.addItem(componentNumber, tableWDistortions);
    }
}
