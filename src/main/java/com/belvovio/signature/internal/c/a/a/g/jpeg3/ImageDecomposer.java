/*
 * Splits an interleaved pixel buffer into one plane per component, and merges planes back into an
 * interleaved buffer, using a ComponentLayout whose prepare has already run. decodeTiles copies
 * each component out of the chosen rectangle into one shared scratch buffer and pads it by
 * repeating edge samples. It can then cut samples down to fewer bits, and it hands the buffer to
 * decodeTile, which averages blocks down to the component's resolution in a new buffer.
 * composeTiles reverses this by repeating each plane sample across the pixels it covers. All
 * buffers come from getReference, which must be set first.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.codecs.imaging.core.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;

/// <summary>
/// Class for creation of planes of layers
/// </summary>
public final class ImageDecomposer extends OptionsHolder
{
    /**
     * This returns one new buffer per component, owned by the caller, and the scratch buffer is
     * disposed in the finally block whether decoding succeeds or throws.
     */
    public final ByteRegionBuffer[] decodeTiles(ByteBuffer2 data, int startIndex, ComponentLayout properties, Rectangle2 componentBounds)
    {
        int i;
        int pixelCount = properties.getPixelCount();
        // The padded plane size comes from IntMath.roundUpToMultiple with the largest horizontal
        // and vertical factors, and the loops below fill every byte up to it.
        int actWidth = IntMath.roundUpToMultiple(componentBounds.getWidth(), properties.getMaxPrimary() & 0xff);
        int actHeight = IntMath.roundUpToMultiple(componentBounds.getHeight(), properties.getMaxSecondary() & 0xff);

        ByteRegionBuffer buff = getReference().createByteCollection((long)actWidth * actHeight);
        try
        {
            int bufferCount = buff.size();
            ByteRegionBuffer[] result = new ByteRegionBuffer[pixelCount];

            // This is the position of the rectangle's first pixel, since rows are xFactor pixels
            // of pixelCount bytes; top 2, left 3, xFactor 10 and pixelCount 3 give startIndex +
            // 69.
            int indxSrc = startIndex + ((componentBounds.getTop() * properties.getXFactor() + componentBounds.getLeft()) * pixelCount);
            // These are the bytes to skip after a row's pixels to reach the same column on the
            // next row: with the numbers above and width 4 this is (10 - 4) * 3 = 18, so each row
            // advances 12 + 18 = 30 bytes, one full source row.
            int nextLine = ((properties.getXFactor() - componentBounds.getWidth()) * pixelCount);
            for (i = 0; i < pixelCount; i++)
            {
                // Adding i selects component i within each interleaved pixel.
                int src = indxSrc + i;
                int dst = 0;

                for (int y = 0; y < componentBounds.getHeight(); y++)
                {
                    for (int x = 0; x < componentBounds.getWidth(); x++)
                    {
                        buff.setByte(dst++, data.getByte(src));
                        src += pixelCount;
                    }

                    // The row is padded to actWidth by repeating its last sample, so width 5 and
                    // actWidth 6 turn a b c d e into a b c d e e.
                    byte lastByte = buff.getByte(dst - 1);
                    for (int x = componentBounds.getWidth(); x < actWidth; x++)
                    {
                        buff.setByte(dst++, lastByte);
                    }

                    src += nextLine;
                }

                // The last real row is copied into every padding row below it. Together with the
                // row loop, this rewrites all actWidth by actHeight bytes on each component pass,
                // so nothing from the previous component is left in the shared buffer.
                int srcLine = (componentBounds.getHeight() - 1) * actWidth;
                int dstLine = srcLine + actWidth;
                for (int y = componentBounds.getHeight(); y < actHeight; y++)
                {
                    ByteRegionBuffer.copy(buff, srcLine, buff, dstLine, actWidth);
                    dstLine += actWidth;
                }

                // Bit reduction runs before decodeTile, so the averages are taken over the reduced
                // values; with tileWidth 4, a sample of 183 becomes 183 >> 4 = 11 under offset 0
                // and 183 & 15 = 7 under offset 1.
                if (properties.getTileWidth() < 8)
                {
                    switch (properties.getOffset())
                    {
                        case 0:
                        {
                            int shift = 8 - properties.getTileWidth();
                            for (int x = 0; x < bufferCount; x++)
                            {
                                buff.setByte(x, (byte)((buff.getByte(x) & 0xff) >> shift));
                            }
                            break;
                        }

                        case 1:
                        {
                            int bitMask = (1 << properties.getTileWidth()) - 1;
                            for (int x = 0; x < bufferCount; x++)
                            {
                                buff.setByte(x, (byte)(buff.getByte(x) & 0xff & bitMask));
                            }
                            break;
                        }

                        default:
                            throw new ArgumentOutOfRangeException2();
                    }
                }

                result[i] = decodeTile(buff, actWidth, actHeight, i, properties);
            }

            return result;
        }
        finally
        {
            if (buff != null)
            {
                buff.dispose();
            }
        }
    }

    /**
     * This builds a new interleaved buffer of width * pixelCount by height bytes, owned by the
     * caller, taking component i from components[i].
     */
    public final ByteRegionBuffer composeTiles(ByteRegionBuffer[] components, ComponentLayout properties, Rectangle2 rect)
    {
        final int pixelCount = properties.getPixelCount();

        int height = rect.getHeight();
        int width = rect.getWidth();

        ByteRegionBuffer data = getReference().createByteCollection(new Rectangle2(Point2.emptyCopy(), new Size2(width * pixelCount, height)));

        int[] valueX = new int[pixelCount];
        int[] valueY = new int[pixelCount];
        int[] nextLine = new int[pixelCount];

        byte[] chrominance = properties.getPrimaryBytes();

        for (int i = 0; i < pixelCount; i++)
        {
            // valueX and valueY are how many output pixels share one plane sample, and nextLine is
            // the plane's row length; primaryBytes {2,1,1} with width 6 gives component 1 a valueX
            // of 2 and a nextLine of 3.
            valueX[i] = (properties.getMaxPrimary() & 0xff) / (chrominance[i] & 0xff);
            valueY[i] = (properties.getMaxSecondary() & 0xff) / (properties.getSecondaryBytes()[i] & 0xff);
            nextLine[i] = IntMath.divideCeil(width * (chrominance[i] & 0xff), properties.getMaxPrimary() & 0xff);
        }

        for (int y = 0; y < height; y++)
        {
            int baseIndex = y * width;

            for (int x = 0; x < width; x++)
            {
                int indx = (baseIndex + x) * pixelCount;

                for (int i = 0; i < pixelCount; i++)
                {
                    // Each output sample takes the nearest plane sample; for that component, x = 5
                    // and y = 0 read plane index 0 * 3 + 5 / 2 = 2, the same sample used for x =
                    // 4.
                    int dataIndex = (y / valueY[i]) * nextLine[i] + (x / valueX[i]);
                    data.setByte(indx + i, components[i].getByteBuffer().getByte(dataIndex));
                }
            }
        }

        return data;
    }

    /**
     * Reduces a padded plane of width by height samples to the component's own resolution,
     * returning a new buffer.
     */
    private ByteRegionBuffer decodeTile(ByteBuffer2 tile, int width, int height, int index, ComponentLayout properties)
    {
        ByteRegionBuffer result;
        // A component at the full factor in both directions needs no averaging, so its plane is
        // copied whole.
        if (properties.getPrimaryBytes()[index] == properties.getMaxPrimary() && properties.getSecondaryBytes()[index] == properties.getMaxSecondary())
        {
            result = getReference().createByteCollection(tile.size());
            ByteRegionBuffer.copyAll(tile, result, tile.longSize());
        }
        else
        {
            // The output size scales the padded size by the component's share of the largest
            // factors.
            int aw = width * (properties.getPrimaryBytes()[index] & 0xff) / (properties.getMaxPrimary() & 0xff);
            int ah = height * (properties.getSecondaryBytes()[index] & 0xff) / (properties.getMaxSecondary() & 0xff);
            result = getReference().createByteCollection((long)aw * ah);

            int valueX = (properties.getMaxPrimary() & 0xff) / (properties.getPrimaryBytes()[index] & 0xff);
            int valueY = (properties.getMaxSecondary() & 0xff) / (properties.getSecondaryBytes()[index] & 0xff);

            // This is the number of samples per averaging block, used as the divisor below.
            int nextLine = valueX * valueY;
            int dst = 0;
            // The loop bounds are the extents prepare computed, so prepare must have run on the
            // layout.
            int[] loadInfoOfY = properties.getSecondaryIndices();
            int[] loadInfoOfX = properties.getPrimaryIndices();

            for (int yP = 0; yP < loadInfoOfY[index]; yP++)
            {
                int upperIndex = yP * valueY * width;

                for (int xP = 0; xP < loadInfoOfX[index]; xP++)
                {
                    int sum = 0;
                    int startIndex = upperIndex + xP * valueX;

                    int src = startIndex;
                    for (int y = 0; y < valueY; y++)
                    {
                        for (int x = 0; x < valueX; x++)
                        {
                            sum += tile.getByte(src + x) & 0xff;
                        }

                        src += width;
                    }

                    // The stored value is the integer mean of the block, truncated, so a 2 by 2
                    // block of 10, 20, 30 and 41 sums to 101 and stores 25.
                    byte value = (byte)(sum / nextLine);
                    result.setByte(dst++, value);
                }
            }
        }

        return result;
    }
}
