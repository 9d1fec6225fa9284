/*
 * Curves adjustment resource that holds two curve managers and chooses between them by the first
 * payload byte. The constructor stores the payload, sets the discrete flag from byte 0, creates
 * both managers for four channels and hands the remaining bytes to the selected manager. read
 * writes the flag byte and that manager's data, and getLength sizes the same content.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.common.graphics.imaging.internal.streamio.LengthUtils;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.Convert;

public class CurvResource extends AdjustmentLayerResource {
    private boolean useDiscrete;
    private CurvesDiscreteManager discreteManager;
    private CurvesContinuousManager continuousManager;

    private int channelCount = 4;

    public CurvResource(byte[] data) {
        setData(data);
        // An empty array fails here; a nonzero first byte selects the discrete manager.
        setUseDiscrete(Convert.toBoolean(Byte.valueOf(data[0])));
        initManagers();
        loadCurves(data);
    }

    @Override
    public int getKey() {
        return 1668641398; // "curv"
    }

    @Override
    public int getLength() {
        // One flag byte plus the active manager's data, passed through alignLength.
        return LengthUtils.alignLength(1 + getManager().getAllData().length);
    }

    public final void setUseDiscrete(boolean value) {
        if (value == useDiscrete)
            return;
        // Switching the flag changes which manager getManager, read and getLength use.
        useDiscrete = value;
        initCurveData();
    }

    public final CurvesManager getManager() {
        if (useDiscrete)
            return discreteManager;
        else
            return continuousManager;
    }

    @Override
    public void read(StreamContainer streamContainer, int i) {
        long tmp;
        writeSignedHeader(streamContainer);
        tmp = streamContainer.getPosition();

        streamContainer.write(new byte[]{Convert.toByte(Boolean
                .valueOf(useDiscrete))});
        streamContainer.write(getManager().getAllData());

        LengthUtils.patchLength(streamContainer, tmp);
    }

    private byte[][] channelData;

    public final CurvesManager getCurrentManager() {
        if (useDiscrete)
            return discreteManager;
        else
            return continuousManager;
    }

    private void loadCurves(byte[] data) {
        // Skips the flag byte and also drops the last byte: a 10-byte payload passes bytes 1 to 8
        // to the manager.
        byte[] curves = new byte[data.length - 2];
        System.arraycopy(data, 1, curves, 0, curves.length);
        getManager().readCurves(curves);
    }

    private void initCurveData() {
        if (channelData == null) {
            channelData = new byte[channelCount][];
        }
    }

    private void initManagers() {
        continuousManager = new CurvesContinuousManager(channelCount);
        discreteManager = new CurvesDiscreteManager(channelCount);
    }
}
