/*
 * Reads an image element made of four header integers followed by a flat array of colour samples
 * decoded from the rest of the stream. A colour-space value of zero is replaced by one of two
 * precisions from the reader settings, chosen by the colour selection mode. The resulting value is
 * passed to every ColourReader. The sample count is height times bitsPerComponent, and it is
 * checked against the bytes left before any array is made.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.cgm.ColourReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class ImageData2 extends AppearanceEntry
{
    private int width;
    private int height;
    private int bitsPerComponent;
    private int colorSpace;
    private Color3[] samples;

    public ImageData2()
    {
        super(5, 32);
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getBitsPerComponent()
    {
        return bitsPerComponent;
    }

    public void setBitsPerComponent(int bitsPerComponent)
    {
        this.bitsPerComponent = bitsPerComponent;
    }

    public int getColorSpace()
    {
        return colorSpace;
    }

    public void setColorSpace(int colorSpace)
    {
        this.colorSpace = colorSpace;
    }

    public Color3[] getSamples()
    {
        return samples;
    }

    public void setSamples(Color3[] samples)
    {
        this.samples = samples;
    }

    public static ImageData2 read(BinaryReader reader)
    {
        ImageData2 result = new ImageData2();

        // Width comes from the index reader, while the three values after it use the integer
        // reader.
        result.setWidth(reader.getIndexReader().readValue());
        result.setHeight(reader.getIntegerReader().readValue());
        result.setBitsPerComponent(reader.getIntegerReader().readValue());
        result.setColorSpace(reader.getIntegerReader().readValue());

        // A zero value falls back to the precision given by the reader's settings
        if (result.getColorSpace() == 0)
        {
            // Colour selection mode 0 takes the colour index precision, and any other mode takes
            // the colour precision.
            if (0 == reader.getSettings().getColourSelectionMode())
            {
                result.setColorSpace(reader.getSettings().getColourIndexPrecision());
            }
            else
            {
                result.setColorSpace(reader.getSettings().getColourPrecision());
            }
        }

        // The product is taken in long so that two large ints cannot wrap around before the bound
        // checks.
        long sampleCount = (long) result.getHeight() * result.getBitsPerComponent();
        long remaining = reader.getStream().getLength() - reader.getStream().getPosition();
        // Rejects negative factors, counts too large for an int array, and counts above the
        // remaining byte count, treating each sample as at least one byte. For example, height 10
        // and bitsPerComponent 4 ask for 40 samples and need at least 40 bytes left.
        if (result.getHeight() < 0 || result.getBitsPerComponent() < 0
            || sampleCount > Integer.MAX_VALUE || sampleCount > remaining)
        {
            throw new IllegalArgumentException("Invalid image data dimensions");
        }

        int arraySize = (int) sampleCount;
        result.setSamples((Color3[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.typeOf(Color3.class), arraySize)));
        for (int i = 0; i < arraySize;)
        {
            // A new ColourReader is built for every sample on the shared stream, each starting at
            // the stream's current position. The index is advanced inside the subscript.
            new ColourReader(reader.getStream(), reader.getSettings(), result.getColorSpace()).getColour().copyTo(result.samples[i++]);
        }

        return result;
    }
}
