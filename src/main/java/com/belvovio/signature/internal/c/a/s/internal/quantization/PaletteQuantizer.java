/*
 * Builds an exact palette when a frame has at most 256 distinct colors, giving indices in order of
 * first appearance and writing one index byte per pixel. Larger frames are passed whole to the
 * fallback quantizer, or rejected with NotSupportedException when there is none. The palette array
 * and color map are reused between calls, so one instance serves one caller at a time.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing9.ArgbColor;
import com.belvovio.signature.internal.drawing9.RgbColor;
import com.belvovio.signature.internal.c.a.s.internal.arrays2.ArraySegmentList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public class PaletteQuantizer implements ColorQuantizer
{
    private final RgbColor[] palette;
    private final Dictionary<Integer, Byte> indexMap;
    public final ColorQuantizer fallback;

    public PaletteQuantizer(ColorQuantizer fallback)
    {
        this.fallback = fallback;
        this.palette = (RgbColor[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(RgbColor.class), 256));
        this.indexMap = new Dictionary<Integer, Byte>();
    }

    @Override
    public final IGenericList<RgbColor> quantize(IGenericList<ArgbColor> pixels, byte[] outputPixels)
    {
        int index = 0;
        int outputIndex = 0;

        // Keys are full toArgb values, so colors differing only in alpha get separate entries.
        indexMap.clear();

        Iterator tempVar = pixels.iterator();
        try
        {
            while (tempVar.hasNext())
            {
                ArgbColor p = (ArgbColor) tempVar.next();
                int rgb = p.toArgb();
                Byte[] found = new Byte[]{(byte) 0};
                boolean isNew = !indexMap.tryGetValue(rgb, found);
                byte value = found[0];

                if (isNew)
                {
                    // On the 257th distinct color index becomes 257 and the scan stops, which
                    // selects the fallback below.
                    if (index >= 256)
                    {
                        ++index;
                        break;
                    }
                    // New colors take the next index 0..255; index 200, for example, is stored as
                    // byte -56 with the same bit pattern.
                    value = (byte) indexMap.size();
                    indexMap.addItem(rgb, value);
                    p.toComponents().copyTo(palette[index++]);
                }

                outputPixels[outputIndex++] = value;
            }
        }
        finally
        {
            if (TypeHelper.isInstance(tempVar, IDisposable.class))
            {
                ((IDisposable) tempVar).dispose();
            }
        }

        // An empty pixel list leaves index at 0 and gives an empty palette.
        if (index <= 256)
        {
            return new ArraySegmentList<RgbColor>(palette, 0, index);
        }

        // More than 256 distinct colors: hand the frame over to the fallback quantizer.
        if (fallback != null)
        {
            return fallback.quantize(pixels, outputPixels);
        }

        throw new NotSupportedException("Too many colors");
    }
}
