/*
 * Holds sample statistics split by color component, with one BlockStatistics per component created
 * on the first addSamples call for it. totalCount and blockSize start at 0. They must be set
 * before rate and distortion matrices are built from these statistics, as the table builder does.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ComponentStatistics
{
    private final BlockStatistics[] blocks;

    private final int componentCount;

    private int totalCount;

    private int blockSize;

    public final int getTotalCount()
    {
        return totalCount;
    }

    public final void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public final int getBlockSize()
    {
        return blockSize;
    }

    public final void setBlockSize(int blockSize)
    {
        this.blockSize = blockSize;
    }

    private int pixelCount;

    public final int getPixelCount()
    {
        return pixelCount;
    }

    private void setPixelCount(int value)
    {
        pixelCount = value;
    }

    public ComponentStatistics(int pixelCount, int componentCount)
    {
        blocks = new BlockStatistics[componentCount];
        setPixelCount(pixelCount);
        this.componentCount = componentCount;
    }

    public final BlockStatistics getBlock(int componentNumber)
    {
        if (componentNumber >= blocks.length)
        {
            throw new IndexOutOfRangeException(StringHelper.format("Component index {0} exceeeds range", new Object[]{Integer.valueOf(componentNumber)}));
        }
        return blocks[componentNumber];
    }

    public final void addSamples(int componentNumber, double[] values)
    {
        if (blocks[componentNumber] == null)
        {
            blocks[componentNumber] = new BlockStatistics(getPixelCount(), componentNumber);
        }
        // Only the first getPixelCount() entries of values are read: a shorter array throws, and a
        // longer one has its tail ignored. Each call adds one sample per position, so the number
        // of calls per component is the count that the rate check later compares with totalCount.
        for (int i = 0; i < getPixelCount(); i++)
        {
            blocks[componentNumber].addValue(values[i], i);
        }
    }
}
