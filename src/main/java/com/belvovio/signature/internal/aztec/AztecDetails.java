/*
 * Holds the parameters of one detected Aztec symbol and derives its grid size and bit totals from
 * them. The constructor stores mode, layers, codewords and offset, and clears a compact marker
 * that may be folded into the codeword value, setting the compact flag. It then counts bits per
 * side from the layer count and passes that count to BitOps.totalBitCount for the total. The
 * stuffed bits are what is left of the total after the codewords.
 */
package com.belvovio.signature.internal.aztec;

class AztecDetails
{
    public int getMode()
    {
        return mode;
    }

    public void setMode(int value)
    {
        mode = value;
    }

    private int mode;

    public int getLayers()
    {
        return layers;
    }

    public void setLayers(int value)
    {
        layers = value;
    }

    private int layers;

    public int getCodewords()
    {
        return codewords;
    }

    public  void setCodewords(int value)
    {
        codewords = value;
    }

    private int codewords;

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int value)
    {
        offset = value;
    }

    private int offset;

    public int getTotalBits()
    {
        return totalBits;
    }

    public void setTotalBits( int value)
    {
        totalBits = value;
    }

    private int totalBits;

    public int getStuffedBits()
    {
        return stuffedBits;
    }

    public void setStuffedBits(int value)
    {
        stuffedBits = value;
    }

    private int stuffedBits;

    public boolean isCompact()
    {
        return compact;
    }

    public void setCompact(boolean value)
    {
        compact = value;
    }

    private boolean compact;

    public int getBitCount()
    {
        return bitCount;
    }

    public void setBitCount( int value)
    {
        bitCount = value;
    }

    private int bitCount;

    public AztecDetails( int mode,  int layers,  int codewords,  int offset)
    {
        setMode(mode);
        setLayers(layers);
        setCodewords(codewords);
        setOffset(offset);

        // For a non-zero mode with at most 22 layers, a codeword value above 1024 carries the
        // compact flag; e.g. mode 1, 3 layers, 1030 codewords becomes 6 codewords with compact
        // set.
        if (mode != 0 && getLayers() <= 22 && getCodewords() > 1024)
        {
            setCodewords(getCodewords() - 1024);
            setCompact(true);
        }

        if (mode == 0 && getLayers() == 1 && getCodewords() > 32)
        {
            setCodewords(getCodewords() - 32);
            setCompact(true);
        }

        // Mode zero starts the count at 6 and any other mode at 8.
        int num = mode == 0 ?  6 : 8;
        int numCopy = getLayers();

        // two per layer, plus one extra each time the running count passes 16
        int bitCount = num;
        // The local bitCount shadows the field and only tracks position within a block of 16. E.g.
        // non-zero mode, 5 layers: after four layers num is 16 and the count reaches 16 with one
        // layer left, so num becomes 17 and the count wraps to 1. The last layer then gives num
        // 19.
        while (numCopy > 0)
        {
            num += 2;
            bitCount += 2;
            numCopy--;
            if (bitCount > 16 || bitCount == 16 && numCopy > 0)
            {
                num++;
                bitCount++;
                bitCount -= 16;
            }
        }

        // The worked case gives 2*19-1 = 37. Mode zero with one layer gives num 8 and so 15.
        setBitCount(2 * num - 1);
        setTotalBits(BitOps.totalBitCount(getLayers(), getBitCount()));
        // The codewords are subtracted from the total, so the total must be set before this step.
        setStuffedBits(getTotalBits() - getCodewords());
    }
}
