package com.belvovio.signature.internal.imaging.core.common.codecs.encoder;

// Constant weight tables with one entry per each of three components.
public final class Tables {

    /**
     * final fixes only the references, so any caller can still overwrite entries.
     */
    public static final double[] coefficientsA = new double[]{1.732, 0.8292, 0.8292};
    public static final double[] coefficientsB = new double[]{1.732, 1.805, 1.573};

}
