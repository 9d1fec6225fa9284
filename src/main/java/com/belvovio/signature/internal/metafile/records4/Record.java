/*
 * Base for metafile records holding a fixed-size payload behind a header. Subclasses read their
 * payload through writeBytes, report its size in getRecordSize and write it back with
 * writeRecordSize, which returns the position just past what it wrote; getDataSize adds the
 * header. play and remap do nothing unless overridden, and remapIndex lets subclasses renumber
 * stored indexes.
 */
package com.belvovio.signature.internal.metafile.records4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.EmfRecord2;
import com.belvovio.signature.internal.emf.render.Metafile;
import java.io.IOException;

public abstract class Record implements EmfRecord2
{
    /**
     * getDataSize adds this to each payload size; e.g. a PointRecord's 4-byte payload gives 10.
     */
    public static final int HEADER_SIZE = 6;

    /**
     * Record type codes, each named by its numeric value.
     */
    public static final short RECORD_TYPE_0 = 0;
    public static final short RECORD_TYPE_30 = 30;
    public static final short RECORD_TYPE_53 = 53;
    public static final short RECORD_TYPE_55 = 55;
    public static final short RECORD_TYPE_247 = 247;
    public static final short RECORD_TYPE_258 = 258;
    public static final short RECORD_TYPE_259 = 259;
    public static final short RECORD_TYPE_260 = 260;
    public static final short RECORD_TYPE_261 = 261;
    public static final short RECORD_TYPE_262 = 262;
    public static final short RECORD_TYPE_263 = 263;
    public static final short RECORD_TYPE_264 = 264;
    public static final short RECORD_TYPE_295 = 295;
    public static final short RECORD_TYPE_298 = 298;
    public static final short RECORD_TYPE_299 = 299;
    public static final short RECORD_TYPE_300 = 300;
    public static final short RECORD_TYPE_301 = 301;
    public static final short RECORD_TYPE_302 = 302;
    public static final short RECORD_TYPE_313 = 313;
    public static final short RECORD_TYPE_322 = 322;
    public static final short RECORD_TYPE_329 = 329;
    public static final short RECORD_TYPE_496 = 496;
    public static final short RECORD_TYPE_505 = 505;
    public static final short RECORD_TYPE_513 = 513;
    public static final short RECORD_TYPE_521 = 521;
    public static final short RECORD_TYPE_522 = 522;
    public static final short RECORD_TYPE_523 = 523;
    public static final short RECORD_TYPE_524 = 524;
    public static final short RECORD_TYPE_525 = 525;
    public static final short RECORD_TYPE_526 = 526;
    public static final short RECORD_TYPE_527 = 527;
    public static final short RECORD_TYPE_529 = 529;
    public static final short RECORD_TYPE_531 = 531;
    public static final short RECORD_TYPE_532 = 532;
    public static final short RECORD_TYPE_544 = 544;
    public static final short RECORD_TYPE_552 = 552;
    public static final short RECORD_TYPE_561 = 561;
    public static final short RECORD_TYPE_564 = 564;
    public static final short RECORD_TYPE_762 = 762;
    public static final short RECORD_TYPE_763 = 763;
    public static final short RECORD_TYPE_764 = 764;
    public static final short RECORD_TYPE_804 = 804;
    public static final short RECORD_TYPE_805 = 805;
    public static final short RECORD_TYPE_1040 = 1040;
    public static final short RECORD_TYPE_1042 = 1042;
    public static final short RECORD_TYPE_1045 = 1045;
    public static final short RECORD_TYPE_1046 = 1046;
    public static final short RECORD_TYPE_1048 = 1048;
    public static final short RECORD_TYPE_1049 = 1049;
    public static final short RECORD_TYPE_1051 = 1051;
    public static final short RECORD_TYPE_1055 = 1055;
    public static final short RECORD_TYPE_1065 = 1065;
    public static final short RECORD_TYPE_1078 = 1078;
    public static final short RECORD_TYPE_1313 = 1313;
    public static final short RECORD_TYPE_1336 = 1336;
    public static final short RECORD_TYPE_1352 = 1352;
    public static final short RECORD_TYPE_1564 = 1564;
    public static final short RECORD_TYPE_1565 = 1565;
    public static final short RECORD_TYPE_1574 = 1574;
    public static final short RECORD_TYPE_1791 = 1791;
    public static final short RECORD_TYPE_2071 = 2071;
    public static final short RECORD_TYPE_2074 = 2074;
    public static final short RECORD_TYPE_2096 = 2096;
    public static final short RECORD_TYPE_2338 = 2338;
    public static final short RECORD_TYPE_2368 = 2368;
    public static final short RECORD_TYPE_2610 = 2610;
    public static final short RECORD_TYPE_2851 = 2851;
    public static final short RECORD_TYPE_2881 = 2881;
    public static final short RECORD_TYPE_3379 = 3379;
    public static final short RECORD_TYPE_3907 = 3907;

    protected Record()
    {
    }

    /**
     * In the subclasses shown, this reads the record's fields out of buffer starting at offset.
     */
    public abstract void writeBytes(byte[] buffer, int offset, int recordSize) throws FormatException2, IOException;

    public abstract int getRecordType();

    /**
     * Payload bytes only, without the header.
     */
    public abstract int getRecordSize();

    public int getDataSize()
    {
        return HEADER_SIZE + getRecordSize();
    }

    /**
     * Writes the payload at index and returns the index just past it.
     */
    public abstract int writeRecordSize(byte[] buffer, int index);

    public void play(MetafileRenderer renderer, Metafile metafile, int index) throws FormatException2
    {
    }

    public void remap(int[] map)
    {
    }

    /**
     * map holds new indexes counted from 1, so an in-range index i becomes map[i] - 1; e.g. map
     * {3, 1} turns 0 into 2 and 1 into 0. Negative or too-large indexes come back unchanged, and a
     * map entry of 0 gives -1.
     */
    protected short remapIndex(int[] map, short index)
    {
        if (index < 0 || index >= map.length)
            return index;

        return (short) (map[index] - 1);
    }
}
