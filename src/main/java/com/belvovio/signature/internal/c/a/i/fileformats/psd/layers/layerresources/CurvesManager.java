/*
 * Base for curve managers: subclasses supply per-channel curve storage through hasCurve and
 * getCurveCount. From these, this class builds the channel mask and the combined output.
 * getAllData places the payload first and the tagged data right after it.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

public abstract class CurvesManager {
    private int _channelCount;

    public abstract byte[] getCurvesPayload();

    public abstract byte[] getTaggedCurvesData();

    protected abstract boolean hasCurve(int index);

    protected abstract int getCurveCount();

    public abstract byte[][] getCurveLookupTables();

    public abstract void readCurves(byte[] data);

    public CurvesManager(int channelCount) {
        this._channelCount = channelCount;
    }

    public final int getChannelCount() {
        return this._channelCount;
    }

    public final byte[] getAllData() {
        byte[] curvesPayload = getCurvesPayload();
        byte[] taggedCurvesData = getTaggedCurvesData();
        byte[] result = new byte[curvesPayload.length + taggedCurvesData.length];
        System.arraycopy(curvesPayload, 0, result, 0, curvesPayload.length);
        System.arraycopy(taggedCurvesData, 0, result, curvesPayload.length, taggedCurvesData.length);
        return result;
    }

    public static byte[][] createIdentityTables(int count) {
        byte[][] tables = new byte[count][];
        // Each channel gets its own clone of one identity table, so changing one table leaves the
        // others untouched.
        byte[] identity = new byte[256];
        for (int value = 0; value < 256; value++) {
            identity[value] = (byte) value;
        }
        for (int index = 0; index < count; index++) {
            tables[index] = identity.clone();
        }
        return tables;
    }

    public static boolean isBitSet(int mask, int bit) {
        // For bits 0 to 7 the byte cast keeps 1 << bit unchanged (bit 2 gives 4), and the test is
        // true when that bit is set in mask.
        return ((((byte) (1 << bit)) & 255) & mask) == (((byte) (1 << bit)) & 255);
    }

    public final int getChannelMask() {
        int mask = 0;
        for (int i = 0; i < getCurveCount(); i++) {
            if (hasCurve(i)) {
                // Sets bit i for each channel whose curve is present; curves on channels 0 and 2
                // give 5.
                mask |= ((byte) (1 << i)) & 255;
            }
        }
        return mask;
    }
}
