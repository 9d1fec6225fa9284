/*
 * Holds a table cell's border byte data, keyed by a border type code, with an id and two unit
 * counts that getLeftRatio and getRightRatio turn into fractions of a shared scale. Types 0 and 3
 * keep three slots chosen by a quality index, while types 1 and 2 keep one array each and ignore
 * quality.
 */
package com.belvovio.signature.internal.layout5;

final class TableCellBorders
{
    private int id;
    private int scale;
    private int leftUnits;
    private int rightUnits;
    private byte[][] bottomBorders;
    private byte[] rightBorders;
    private byte[][] leftBorders;
    private byte[] topBorders;

    TableCellBorders(int id, int scale, int leftUnits, int rightUnits)
    {
        this.id = id;
        this.scale = scale;
        this.leftUnits = leftUnits;
        this.rightUnits = rightUnits;
        this.bottomBorders = new byte[3][];
        this.leftBorders = new byte[3][];
    }

    final int getId()
    {
        return this.id;
    }

    final float getLeftRatio()
    {
        // The cast comes before the division so the result keeps its fraction: 3 units over a
        // scale of 4 gives 0.75, and a zero scale yields infinity or NaN rather than an exception.
        return (float)this.leftUnits / this.scale;
    }

    final float getRightRatio()
    {
        return (float)this.rightUnits / this.scale;
    }

    final void setBorderData(int borderType, int quality, byte[] data)
    {
        switch (borderType)
        {
            case 0:
                this.leftBorders[quality] = data;
                break;
            case 2:
                this.rightBorders = data;
                break;
            case 3:
                this.bottomBorders[quality] = data;
                break;
            case 1:
                this.topBorders = data;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: borderType");
        }
    }

    final byte[] getBorderData(int borderType, int quality)
    {
        switch (borderType)
        {
            case 0:
                return leftBorders[quality];
            case 2:
                return rightBorders;
            case 3:
                return bottomBorders[quality];
            case 1:
                return topBorders;
            default:
                // Unknown types read as an empty array, whereas setBorderData throws for them.
                return new byte[0];
        }
    }
}
