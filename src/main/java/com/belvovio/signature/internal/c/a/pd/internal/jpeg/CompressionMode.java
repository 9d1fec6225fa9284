package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

/**
 * JpegScanProcessor also uses these values as pass stages. LOSSLESS collects optimisation settings
 * without encoding and then moves to BASELINE or PROGRESSIVE, and PROGRESSIVE ends the sequence.
 */
public final class CompressionMode extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    static {
        register(new CompressionModeDescriptor());
    }

    private CompressionMode() {
    }

    /// <summary>
    /// Jpeg baseline mode DCT coding
    /// </summary>
    public static final int BASELINE = 0;
    /// <summary>
    /// Jpeg progressive mode DCT coding
    /// </summary>
    public static final int PROGRESSIVE = 1;
    /// <summary>
    /// Jpeg lossless mode
    /// </summary>
    public static final int LOSSLESS = 2;
    /// <summary>
    /// Jpegls mode
    /// </summary>
    public static final int JPEG_LS = 3;

    private static final class CompressionModeDescriptor extends ConstantBinding {
        CompressionModeDescriptor() {
            super(CompressionMode.class, Integer.class);
            addConstant("Baseline", BASELINE);
            addConstant("Progressive", PROGRESSIVE);
            addConstant("Lossless", LOSSLESS);
            addConstant("JpegLs", JPEG_LS);
        }
    }
}
