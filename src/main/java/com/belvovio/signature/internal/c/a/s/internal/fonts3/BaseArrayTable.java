package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Encapsulates BaseArray table.
 */
public class BaseArrayTable extends OffsetTable
{
    private int coverageCount;
    private int markClassCount;

    private List<AnchorOffsetArray> baseRecords = new List<AnchorOffsetArray>();

    /**
     * Initializes a new instance of the {@link BaseArrayTable} class.
     *
     * @param offset          The offset of BaseArray table.
     * @param coverageCount   Amount of coverage glyphs.
     * @param markClassCount Amount of mark glyphs.
     */
    public BaseArrayTable(long offset, int coverageCount, int markClassCount)
    {
        super(offset);
        this.coverageCount = coverageCount;
        this.markClassCount = markClassCount;
    }

    /**
     * Returns Base Offset Array object, corresponding to given base glyph.
     *
     * @param baseIndex The index of given base glyph.
     * @return Base Offset Array object
     */
    public final AnchorOffsetArray getBaseRecord(int baseIndex)
    {
        return baseRecords.get_Item(baseIndex);
    }

    /**
     * Loads BaseArray table from specified font file reader.
     *
     * @param state The reader.
     */
    @Override
    public void read(BigEndianReader state)
    {
        state.seek(offset & 0xFFFFFFFFL);

        int baseCount = (state.readUInt16() & 0xFFFF);

        if (baseCount != coverageCount)
        {
            throw new FontFormatException2(StringHelper.format(
                StringHelper.concat("incorrect format of BaseArray table, BaseCount = {0}", "differs from BaseCoverage count = {1} but must be the same"),
                baseCount, coverageCount));
        }

        //Read all mark anchor offsets
        List<List<Integer>> markAnchorOffset = new List<List<Integer>>();
        for (int i = 0; i < baseCount; i++)
        {
            List<Integer> offsetList = new List<Integer>();
            for (int j = 0; j < markClassCount; j++)
            {
                int anchorOffset = state.readUInt16();
                offsetList.addItem(anchorOffset);

                if ((anchorOffset & 0xFFFF) == 0)
                {
                    throw new FontParseException(StringHelper.format("Zero Anchor table offset in BaseArray Table(offset={0})", offset));
                }
            }
            markAnchorOffset.addItem(offsetList);
        }

        /* Now parse all anchor tables for each pair of mark anchors */
        for (int i = 0; i < baseCount; i++)
        {
            baseRecords.addItem(new AnchorOffsetArray(offset & 0xFFFFFFFFL, markClassCount, markAnchorOffset.get_Item(i), state));
        }
    }
}
