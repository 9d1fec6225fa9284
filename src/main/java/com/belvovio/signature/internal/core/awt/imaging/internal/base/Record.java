/*
 * Base for metafile records: each subclass reads its data from a byte array, reports its type and
 * data size, writes the same bytes back and may draw itself. getSize adds a 6-byte header to
 * getDataSize, so callers can size buffers before write. render and remap do nothing here.
 * Subclasses that draw call super.render after drawing, and those holding table indexes override
 * remap using remapIndex. The TYPE constants are the values the subclasses return from getType.
 */
package com.belvovio.signature.internal.core.awt.imaging.internal.base;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

import java.io.IOException;

public abstract class Record implements MetafileRecord
{
    /**
     * The number of bytes getSize adds to every record's data size.
     */
    public static final int HEADER_SIZE = 6;

    public static final short TYPE_0 = 0;
    public static final short TYPE_30 = 30;
    public static final short TYPE_53 = 53;
    public static final short TYPE_55 = 55;
    public static final short TYPE_247 = 247;
    public static final short TYPE_258 = 258;
    public static final short TYPE_259 = 259;
    public static final short TYPE_260 = 260;
    public static final short TYPE_261 = 261;
    public static final short TYPE_262 = 262;
    public static final short TYPE_263 = 263;
    public static final short TYPE_264 = 264;
    public static final short TYPE_295 = 295;
    public static final short TYPE_298 = 298;
    public static final short TYPE_299 = 299;
    public static final short TYPE_300 = 300;
    public static final short TYPE_301 = 301;
    public static final short TYPE_302 = 302;
    public static final short TYPE_313 = 313;
    public static final short TYPE_322 = 322;
    public static final short TYPE_329 = 329;
    public static final short TYPE_496 = 496;
    public static final short TYPE_505 = 505;
    public static final short TYPE_513 = 513;
    public static final short TYPE_521 = 521;
    public static final short TYPE_522 = 522;
    public static final short TYPE_523 = 523;
    public static final short TYPE_524 = 524;
    public static final short TYPE_525 = 525;
    public static final short TYPE_526 = 526;
    public static final short TYPE_527 = 527;
    public static final short TYPE_529 = 529;
    public static final short TYPE_531 = 531;
    public static final short TYPE_532 = 532;
    public static final short TYPE_544 = 544;
    public static final short TYPE_552 = 552;
    public static final short TYPE_561 = 561;
    public static final short TYPE_564 = 564;
    public static final short TYPE_762 = 762;
    public static final short TYPE_763 = 763;
    public static final short TYPE_764 = 764;
    public static final short TYPE_804 = 804;
    public static final short TYPE_805 = 805;
    public static final short TYPE_1040 = 1040;
    public static final short TYPE_1042 = 1042;
    public static final short TYPE_1045 = 1045;
    public static final short TYPE_1046 = 1046;
    public static final short TYPE_1048 = 1048;
    public static final short TYPE_1049 = 1049;
    public static final short TYPE_1051 = 1051;
    public static final short TYPE_1055 = 1055;
    public static final short TYPE_1065 = 1065;
    public static final short TYPE_1078 = 1078;
    public static final short TYPE_1313 = 1313;
    public static final short TYPE_1336 = 1336;
    public static final short TYPE_1352 = 1352;
    public static final short TYPE_1564 = 1564;
    public static final short TYPE_1565 = 1565;
    public static final short TYPE_1574 = 1574;
    public static final short TYPE_1791 = 1791;
    public static final short TYPE_2071 = 2071;
    public static final short TYPE_2074 = 2074;
    public static final short TYPE_2096 = 2096;
    public static final short TYPE_2338 = 2338;
    public static final short TYPE_2368 = 2368;
    public static final short TYPE_2610 = 2610;
    public static final short TYPE_2851 = 2851;
    public static final short TYPE_2881 = 2881;
    public static final short TYPE_3379 = 3379;
    public static final short TYPE_3907 = 3907;

    protected Record()
    {
    }

    @Override
    public abstract void read(byte[] image, int index, int limit) throws EmfException2, IOException;

    @Override
    public abstract int getType();

    @Override
    public abstract int getDataSize();

    @Override
    public int getSize()
    {
        // For example, a PointRecord, with 4 data bytes, reports 10.
        return HEADER_SIZE + getDataSize();
    }

    /**
     * Returns the index just past the written data, as the base classes here do.
     */
    @Override
    public abstract int write(byte[] bytes, int index);

    @Override
    public void render(GraphicsCanvas g, Metafile meta, int emfRecCnt) throws EmfException2
    {
    }

    /**
     * Does nothing by default; records holding table indexes override it.
     */
    public void remap(int[] table)
    {
    }

    protected short remapIndex(int[] table, short value)
    {
        // Negative or too-large values are returned unchanged, so values without a table entry
        // pass through.
        if (value < 0 || value >= table.length)
        {
            return value;
        }
        // Entries are one-based: with table {0, 5, 3} a value of 1 maps to 4, and an entry of 0
        // yields -1.
        return (short) (table[value] - 1);
    }
}
