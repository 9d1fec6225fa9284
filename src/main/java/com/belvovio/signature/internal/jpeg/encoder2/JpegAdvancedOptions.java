package com.belvovio.signature.internal.jpeg.encoder2;

import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;

/**
 * Represents JPEG encoding options
 */
public class JpegAdvancedOptions extends JpegEncoderOptions {

	private JpegScanComponent[] tables;
	private int scanCount = 0;

    public JpegAdvancedOptions() {
    }

    /**
     * Only the base options are copied; tables stays null and scanCount 0 whatever the source
     * holds.
     */
    public JpegAdvancedOptions(JpegEncoderOptions options) {
        super(options);
    }

    /**
     * Gets the scan tables.
     *
     * <value>The scan tables.</value>
     */
    public final JpegScanComponent[] getTables() {
        return this.tables;
    }

    public final void setTables(JpegScanComponent[] value) {
        this.tables = value;
    }

    /**
     * Gets the scan count.
     *
     * <value>The scan count.</value>
     */
    public final int getScanCount() {
        return this.scanCount;
    }
}
