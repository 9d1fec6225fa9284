/*
 * Wraps an effect record that holds a point-based and a lookup-table curve set for the same
 * channel count, with the composite flag choosing which one is active. Reading takes the first
 * byte as that flag and hands the following bytes to the active curve's parseData. writeTo calls
 * writeHeader, then writes the flag byte, the active curve's bytes and padding. Only the active
 * set is written.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.StreamContainer;

public class CurveResource extends EffectRecord {

    public static final int TYPE_ID = 0x63757276;

    private PointCurveData separateData;
    private LookupCurveData compositeData;
    private boolean composite;
    private int channelCount;

    private byte[][] channelData;

    public CurveResource(int channelCount) {
        this.channelCount = channelCount;
        setComposite(true);

        initCurves();
    }

    public CurveResource(byte[] data) {
        // Set before ensureChannels and initCurves, which size their arrays from it; records built
        // from bytes always get four channels.
        channelCount = 4;
        setRawData(data);
        setComposite(Convert2.toBoolean(data[0]));
        // composite starts false, so setComposite(false) returns early and allocation has to be
        // requested here.
        ensureChannels();

        initCurves();
        readCurveBody(data);
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public int getSize() {
        // One flag byte plus the active curve's header and tagged section, passed through
        // PsdAlignment.alignToFour.
        return PsdAlignment.alignToFour(1 + getActiveCurve().toBytes().length);
    }

    @Override
    public int getHeaderSize() {
        return 4;
    }

    public final boolean isComposite() {
        return composite;
    }

    public final void setComposite(boolean value) {
        // Because of the early return, ensureChannels runs only on an actual change. Both
        // constructors allocate channelData themselves.
        if (value == this.composite) {
            return;
        }
        this.composite = value;
        ensureChannels();
    }

    public final byte[] getChannel(int channel) {
        // The outer array is allocated by both constructors, and its entries are never filled
        // here, so this returns null.
        return channelData[channel];
    }

    public final CurveData getActiveCurve() {
        return composite ? compositeData : separateData;
    }

    @Override
    public void writeTo(StreamContainer sc, int documentType) {
        writeHeader(sc);
        // Position is taken after the header, so padding is counted from the flag byte onward.
        final long begin = sc.getPosition();
        sc.write(new byte[]{Convert2.toByte(composite)});
        sc.write(getActiveCurve().toBytes());
        PsdAlignment.writePadding(sc, begin);
    }

    public final CurveData getCurrentCurve() {
        return composite ? compositeData : separateData;
    }

    // Skips the leading composite flag byte.
    private void readCurveBody(byte[] data) {
        // Copies data.length - 2 bytes starting at index 1, so the copy ends one byte before the
        // end of data.
        byte[] curve = new byte[data.length - 2];
        System.arraycopy(data, 1, curve, 0, curve.length);
        getActiveCurve().parseData(curve);
    }

    private void ensureChannels() {
        if (channelData == null) {
            channelData = new byte[channelCount][];
        }
    }

    private void initCurves() {
        separateData = new PointCurveData(channelCount);
        compositeData = new LookupCurveData(channelCount);
    }
}
