/*
 * Collects pattern swatches into one resource whose id depends on image bit depth. create picks
 * the id and seeds a default swatch, and addOrReplaceSwatch swaps in a swatch built from
 * PatternSettings. writeRecord writes the header, then each swatch prefixed with its 4-byte size;
 * getLength mirrors this by summing 4 plus each swatch's data size and aligning the total to four.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.fill.PatternSettings;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class ColorSwatchResource extends PsdHeader
{
    /**
     * Fixed at construction and reported by getId, so it decides which pattern id the written
     * record carries.
     */
    private final int typeId;

    public static final int PATTERN_ID = 1348564084;
    public static final int PATTERN_ID_16 = 1348564018;
    public static final int PATTERN_ID_32 = 1348564019;

    private ColorSwatch[] swatches;

    public final ColorSwatch[] getSwatches()
    {
        return this.swatches;
    }

    public final void setSwatches(ColorSwatch[] value)
    {
        this.swatches = value;
    }

    public ColorSwatchResource()
    {
        typeId = PATTERN_ID;
        swatches = new ColorSwatch[0];
    }

    public final void addOrReplaceSwatch(PatternSettings settings)
    {
        // A null array is replaced by an empty one so the search and append below can proceed.
        ColorSwatch[] list = swatches;
        if (list == null)
        {
            list = new ColorSwatch[0];
            swatches = list;
        }

        // The incoming alternate name is normalized and stripped of trailing NULs before it is
        // compared with each stored Unicode name.
        final String swatchName = StringFormatter.trimEnd(StringFormatter.normalize(settings.getAltName()), new char[]{'\0'});
        boolean found = false;

        for (int i = 0; i < list.length; i++)
        {
            if (StringFormatter.compare(swatchName, (list[i].getUnicodeName()), true) == 0)
            {
                // The first match is replaced in place, which also changes any array a caller
                // earlier obtained from getSwatches.
                list[i] = ColorSwatch.create(settings);
                found = true;
                break;
            }
        }

        if (!found)
        {
            List<ColorSwatch> updatedList = new List<ColorSwatch>(list);
            updatedList.addItem(ColorSwatch.create(settings));
            // Appending needs a new array one element longer, which is assigned back to the field.
            swatches = updatedList.toArray(new ColorSwatch[0]);
        }
    }

    public ColorSwatchResource(int typeId, ColorSwatch[] swatches)
    {
        this.typeId = typeId;
        this.swatches = swatches;
    }

    @Override
    public int getSignature()
    {
        return 943868237;
    }

    @Override
    public int getId()
    {
        return typeId;
    }

    @Override
    public int getLength()
    {
        // Example: two swatches of 30 and 41 data bytes give (4+30)+(4+41) = 79 before alignment
        // to four.
        return PsdAlignment.alignToFour(computeSwatchesSize());
    }

    @Override
    public int getVersion2()
    {
        return 4;
    }

    @Override
    public void writeRecord(StreamContainer writer, int depth)
    {
        writeHeader(writer);
        long startPosition = writer.getPosition();

        for (ColorSwatch s : getSwatches())
        {
            // Each swatch is preceded by its data size; this is the 4 bytes counted per swatch in
            // computeSwatchesSize.
            writer.write(BitConverter2.intToBytes(s.getDataSize()));
            s.write(writer);
        }

        PsdAlignment.writePadding(writer, startPosition);
    }

    public static ColorSwatchResource create(int depth)
    {
        int typeLoc = PATTERN_ID;
        // Example: depth 32 gives PATTERN_ID_32, depth 16 gives PATTERN_ID_16, and any other
        // value, such as 8, keeps PATTERN_ID.
        if (depth == 32)
            typeLoc = PATTERN_ID_32;
        else if (depth == 16)
            typeLoc = PATTERN_ID_16;

        ColorSwatchResource resource = new ColorSwatchResource(typeLoc, new ColorSwatch[0]);

        addDefaultSwatch(resource);

        return resource;
    }

    public static void addDefaultSwatch(ColorSwatchResource resource)
    {
        ColorSwatch defaultSwatch = ColorSwatch.createDefault();

        final ColorSwatch[] swatches = resource.getSwatches();
        // Copies the existing swatches, tolerating a null array, and appends the default swatch at
        // the end.
        List<ColorSwatch> swatchList = (swatches != null) ? new List<>(swatches) : new List<>();
        swatchList.addItem(defaultSwatch);
        resource.swatches = swatchList.toArray(new ColorSwatch[0]);
    }

    private int computeSwatchesSize()
    {
        int dataSize = 0;

        for (ColorSwatch s : getSwatches())
        {
            // computing size for not aligned data plus size field
            dataSize += 4 + s.getDataSize();
        }

        return dataSize;
    }
}
