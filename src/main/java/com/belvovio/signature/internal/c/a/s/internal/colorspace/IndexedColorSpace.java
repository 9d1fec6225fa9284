/*
 * Maps a single palette index to a color through a lookup table stored in the color space array:
 * element 1 gives the base space, element 2 the highest index and element 3 the table bytes. The
 * array constructor decodes these bytes into per-entry component fractions and then into 0..255
 * RGB triples, which toRgb and applyLookup read. The tables are built once, at construction, and
 * both lookups clamp their index to hival so that it stays within the triples.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfInteger;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.system.ms.System.MathUtil;

/**
 * Represents Indexed color space.
 */
public class IndexedColorSpace extends ArrayColorSpace
{
    /**
     * For each palette entry, holds red, green and blue as 0..255 integers, filled by
     * buildRgbLookup.
     */
    private int[][] rgbLookup;
    private float[][] lookupTable;
    private byte[] lookupBytes;
    private int hival;

    private ObjectList components;

    @Override
    public ObjectList getArray()
    {
        return components;
    }

    public static String spaceName()
    {
        return "Indexed";
    }

    public static String getAbbreviation()
    {
        return "I";
    }

    private ColorValues defaultColor;

    /**
     * Gets the default color with all components set to initial values.
     * 
     * @return The default color.
     */
    @Override
    public ColorValues getDefaultColor()
    {
        if (defaultColor == null)
        {
            defaultColor = new ColorValues(new float[] { 0 }, this);
        }
        return defaultColor;
    }

    private ColorSpace2 baseSpace;

    /**
     * Initializes a new instance of the <see cref="IndexedColorSpace"/> class.
     */
    public IndexedColorSpace()
    {
        // The default array reads [Indexed, DeviceRGB, 255, PdfObject.create()]; this constructor
        // sets no base space and builds no tables.
        components = new ObjectList();
        components.add(PdfName.INDEXED);
        components.add(PdfName.DEVICE_RGB);
        components.add(PdfInteger.valueOf(255L));
        components.add(PdfObject.create());
    }

    /**
     * Initializes a new instance of the <see cref="IndexedColorSpace"/> class.
     * 
     * @param array
     *            The array.
     * @param resources
     *            The resources.
     */
    public IndexedColorSpace(ObjectList array, ResourceCache resources)
    {
        components = array;
        baseSpace = ColorSpace2.create(array.getItem(1), resources);
        // buildLookupTable must run first, because it sets hival and lookupTable, which
        // buildRgbLookup reads.
        buildLookupTable();
        this.buildRgbLookup();
    }

    @Override
    public String getName()
    {
        return spaceName();
    }

    @Override
    public int getComponentCount()
    {
        return 1;
    }

    /**
     * Gets the base color space.
     *
     * @return The base color space.
     */
    public final ColorSpace2 getBaseSpace()
    {
        // Resolves element 1 again on every call, without the resource cache, so it returns a new
        // object rather than the one held in baseSpace.
        return ColorSpaceFactory.create(this.components.getResolved(1));
    }

    /**
     * Load RGB lookup bytes.
     */
    private void loadLookupBytes()
    {
        // Bytes are loaded only once; a hex string is used as is, a stream is decoded, and a
        // missing entry gives an empty array.
        if (lookupBytes == null)
        {
            PdfObject lookupObject = this.components.getResolved(3);

            if (TypeHelper.isInstance(lookupObject, HexString.class))
            {
                lookupBytes = ((HexString) lookupObject).getBytes();
            }
            else if (TypeHelper.isInstance(lookupObject, FilteredStream.class))
            {
                lookupBytes = new PdfContentStream((FilteredStream) lookupObject).getDecodedBytes();
            }
            else if (lookupObject == null)
            {
                lookupBytes = new byte[0];
            }
        }
    }

    private void buildLookupTable()
    {
        this.loadLookupBytes();
        // The stored highest index is capped at 255 and then at the number of complete entries the
        // bytes hold. For example, with a three-component base, 30 bytes and a hival of 255, 30 /
        // 3 = 10 entries leaves hival at 9, and no bytes at all leaves hival at -1 and an empty
        // table.
        int hival = MathUtil.min(getHival(), 0xff);
        int cc = baseSpace.getComponentCount();
        //Prevent index out of bounds
        if ((lookupBytes.length / cc) < hival + 1)
        {
            hival = (lookupBytes.length / cc) - 1;
        }
        this.hival = hival;
        this.lookupTable = new float[hival + 1][];
        for (int i = 0; i < lookupTable.length; i++)
        {
            lookupTable[i] = new float[cc];
        }

        for (int i = 0, byteIndex = 0; i <= hival; i++)
        {
            for (int j = 0; j < cc; j++)
            {
                // Each byte is read unsigned and scaled to 0..1, so 0x80 becomes 128 / 255, about
                // 0.502.
                lookupTable[i][j] = ((lookupBytes[byteIndex++] & 0xff) & 0xff) / 255F;
            }
        }
    }

    /**
     * Gets the hival.
     */
    private int getHival()
    {
        return ((NumberObject) this.components.getResolved(2)).getInt();
    }

    /**
     * Builds the RGB lookup.
     */
    private void buildRgbLookup()
    {
        int cc = baseSpace.getComponentCount();
        ColorValue[] colors = new Bitmap2(hival + 1, 1, 198659).getPalette().toArray();
        int[] pixel = new int[cc];

        for (int i = 0; i <= hival; i++)
        {
            for (int j = 0; j < cc; j++)
            {
                // The fractions are scaled back to 0..255 before being turned into a color.
                pixel[j] = TypeHelper.convert(lookupTable[i][j] * 255F, 13);
            }

            ColorValue color = ColorValue.getDefault().copy();
            // Three components are read as RGB and four as CMYK; any other count keeps the default
            // ColorValue for that entry.
            switch (cc)
            {
                case 3:
                    ColorValue.fromRgb(pixel[0], pixel[1], pixel[2]).copyTo(color);
                    break;
                case 4:
                    ColorValue.fromCmyk(pixel[0], pixel[1], pixel[2], pixel[3]).copyTo(color);
                    break;
            }
            color.copyTo(colors[i]);
        }

        this.rgbLookup = new int[hival + 1][];
        for (int i = 0; i < rgbLookup.length; i++)
        {
            rgbLookup[i] = new int[3];
        }

        for (int i = 0; i <= hival; i++)
        {
            ColorValue color = colors[i].copy();
            rgbLookup[i] = new int[] { color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff };
        }
    }

    /**
     * Applies the indexed lookup table.
     *
     * @param image The indexed image.
     * @return The result of indexed lookup.
     */
    public final Bitmap2 applyLookup(Bitmap2 image)
    {
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap2 result = new Bitmap2(w, h, 139273);

        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                // The red channel of each source pixel is the palette index, clamped to hival;
                // with a hival of 9, a red of 200 uses entry 9.
                int index = MathUtil.min(image.getPixel(x, y).copy().getRed() & 0xff, hival);
                result.setPixel(x, y, ColorValue.fromRgb(rgbLookup[index][0], rgbLookup[index][1], rgbLookup[index][2]).copy().copy());
            }
        }

        return result;
    }

    @Override
    public float[] toRgb(float[] components)
    {
        // Only a single component is accepted; an empty array fails on components[0] instead.
        if (components.length > 1)
        {
            throw new ArgumentException("Indexed color spaces must have one color value");
        }

        // The index is rounded and clamped to 0..hival, so -3 maps to 0, and 12 with a hival of 9
        // maps to 9. The triple is then divided by 255, turning {255, 0, 0} into {1, 0, 0}.
        int index = MathUtil.min(MathUtil.max(TypeHelper.convert(MathUtil.roundToEven(components[0]), 14), 0), hival);
        int[] rgb = this.rgbLookup[index];
        return new float[] { rgb[0] / 255F, rgb[1] / 255F, rgb[2] / 255F };
    }
}
