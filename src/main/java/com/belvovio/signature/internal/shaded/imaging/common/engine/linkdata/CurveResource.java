/*
 * Wraps either a point-based curve or a lookup-table curve behind a flag byte. The constructor
 * reads the flag from the first byte, builds both curves and loads the chosen one from the bytes
 * after the flag. getLength and writeContent both serialize the active curve as the flag byte
 * followed by its header and data, with padding.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

public class CurveResource extends GlyphRun {

    /**
     * This initializer runs before the constructor body, so createCurves builds both curves with 4
     * channels.
     */
    private int channelCount = 4;
    private byte[][] tables;
    private boolean useLut;
    private LutCurve lutCurve;
    private PointCurve pointCurve;

    public CurveResource(byte[] bytes) {
        setData(bytes);
        setUseLut(ValueConverter.byteToBoolean(bytes[0]));
        createCurves();
        // Runs after setUseLut and createCurves, because the flag decides which curve loads and
        // both curves must already exist. Byte 0, the flag itself, is skipped.
        loadCurves(bytes);
    }

    @Override
    public int getId() {
        return 1668641398;
    }

    @Override
    public int getLength() {
        // Counts 1 for the flag byte plus the active curve's header and data, the same parts that
        // writeContent emits.
        return PaddingUtil.alignUp(1 + getActiveCurve().toBytes().length);
    }

    public final void setUseLut(boolean value) {
        if (value == useLut) {
            return;
        }
        useLut = value;
        ensureTables();
    }

    public final CurveBase getActiveCurve() {
        return useLut ? lutCurve : pointCurve;
    }

    @Override
    public void writeContent(StreamSlice stream, int size) {
        writeDefault(stream);
        // Taken after writeDefault, so the padding covers only the flag byte and the curve bytes.
        long startPos = stream.getPosition();

        stream.write(new byte[]{ValueConverter.toByte(useLut)});
        stream.write(getActiveCurve().toBytes());

        PaddingUtil.padTo(stream, startPos);
    }

    public final CurveBase currentCurve() {
        return useLut ? lutCurve : pointCurve;
    }

    private void loadCurves(byte[] rawData) {
        byte[] data = new byte[rawData.length - 2];
        System.arraycopy(rawData, 1, data, 0, data.length);
        getActiveCurve().load(data);
    }

    private void ensureTables() {
        if (tables == null) {
            tables = new byte[channelCount][];
        }
    }

    private void createCurves() {
        pointCurve = new PointCurve(channelCount);
        lutCurve = new LutCurve(channelCount);
    }
}
