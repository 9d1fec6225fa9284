package com.belvovio.signature.internal.jpeg.encoder2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.codec.jpeg2.Thresholds;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;
import com.belvovio.signature.internal.pixels2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;

/**
 * Represents JPEG encoding options
 */
public class JpegEncoderOptions extends ImageOptionsBase2 {

	private int restartInterval = 0;
	private SourceHolder lumaQuantTable;
	private SourceHolder chromaQuantTable;
	private int subsampling = 1;
	private String comment;
	private ExifWriter colorSpace;
	private JfifHeader sink;
	private int quality;
	private int qualityFactor;
	private byte precision = 8;
	private int componentCount;
	private int restartCounter;
	private Thresholds outputFormat;
	private byte[] dcTable;
	private byte[] acTable;
	private int scanIndex = 0;
	/**
	 * 100 × 1024 × 1024 = 104,857,600 bytes, which fits in an int.
	 */
	private int maxBufferSize = 1024 * 1024 * 100;

	private ScalingParams metrics;
	private boolean optimizeHuffman = true;

    /**
     * Initializes a new instance of the {@link JpegEncoderOptions} class.
     */
	public JpegEncoderOptions() {
		// Goes through setQuality so qualityFactor is derived as well: 75 gives 50.
		setQuality(75);
	}

    /**
     * Copies references, not contents: quantization tables, color space, sink and metrics are
     * shared with the source. Quality and qualityFactor are copied directly, without the
     * setQuality range check. Component count, restart counter, output format, DC/AC tables, scan
     * index, buffer size and the Huffman flag are not copied and keep their field defaults.
     */
    public JpegEncoderOptions(JpegEncoderOptions options) {
        super(options);
        quality = options.quality;
        qualityFactor = options.qualityFactor;
        restartInterval = options.restartInterval;
        lumaQuantTable = options.lumaQuantTable;
        chromaQuantTable = options.chromaQuantTable;
        subsampling = options.subsampling;
		comment = options.comment;
		colorSpace = options.colorSpace;
		sink = options.sink;
		precision = options.precision;
		setMetrics(options.getMetrics());
		// Replaces the restartInterval just copied from the source field with the value of
		// getBaseRestartInterval.
		setRestartInterval(options.getBaseRestartInterval());
        // colorProfile is an inherited field; the accessors below read and write it directly.
        colorProfile = options.colorProfile;
    }

    /**
     * Gets max buffer size used in operations
     * <value>The maximum buffer size.</value>
     */
    public final int getMaxBufferSize() {
        return this.maxBufferSize;
    }

	@Override
	public XmpMetadata getColorProfile() {
	    return colorProfile;
	}

	@Override
	public void setColorProfile(XmpMetadata value) {
	    colorProfile = value;
	}

    /**
     * Gets the JFIF header.
     *
     * <value>The JFIF header.</value>
     */
    public final JfifHeader getSink() {
        return this.sink;
    }

    public final void setSink(JfifHeader value) {
        this.sink = value;
    }

    /**
     * Gets the comment.
     *
     * <value>The comment.</value>
     */
    public final String getComment() {
        return this.comment;
    }

    public final void setComment(String value) {
        this.comment = value;
    }

    /// <summary>
    /// Gets the color space.
    /// </summary>
    /// <value>
    /// The color space.
    /// </value>
    public final ExifWriter getColorSpace() {
        return this.colorSpace;
    }

    public final void setColorSpace(ExifWriter value) {
        this.colorSpace = value;
    }

    /**
     * Gets the restart interval used in operations.
     *
     * <value>The interval used to restart operations in image bytes.</value>
     */
    public final int getRestartInterval() {
        return this.restartInterval;
    }

    public final void setRestartInterval(int value) {
        this.restartInterval = value;
    }

    /**
     * Gets the subsampling stages used in operations.
     *
     * <value>The subsampling stages used for image bytes.</value>
     */
    public final int getSubsampling() {
        return this.subsampling;
    }

    public final void setSubsampling(int value) {
        this.subsampling = value;
    }

    /**
     * Gets the precision used in operations.
     *
     * <value>The precision used in image bytes.</value>
     */
    public final byte getPrecision() {
        return this.precision;
    }

    public final void setPrecision(byte value) {
        this.precision = value;
    }

    /// <summary>
    /// Sets the quantization quality.
    /// </summary>
    /// <exception cref="ArgumentOutOfRangeException">Quality must be between 1 and 100.</exception>
    public final void setQuality(int value) {
        // The check runs before any field changes, so a rejected value leaves quality and
        // qualityFactor as they were.
        if (value > 100 || value < 1) {
            throw new ArgumentOutOfRangeException("Quality must be between 1 and 100.");
        }
        this.quality = value;
        this.qualityFactor = qualityToScale(value);
    }

    /**
     * Maps quality to a table scale factor: 5000/quality below 50, otherwise 200 - 2 × quality.
     * Examples: 25 → 200, 50 → 100, 75 → 50, 100 → 0. Clamping to 1..100 keeps the divisor above
     * zero.
     */
    private static int qualityToScale(int quality) {
        if (quality <= 0) quality = 1;
        if (quality > 100) quality = 100;
        if (quality < 50) return 5000 / quality;
        else return 200 - (quality * 2);
    }

    /**
     * No setter; it changes only through setQuality or the copy constructor.
     */
    public final int getQualityFactor() {
        return this.qualityFactor;
    }

    /**
     * Gets the metrics used in operations.
     *
     * <value>The metrics used in image operations.</value>
     */
    public final ScalingParams getMetrics() {
        return this.metrics;
    }

    public final void setMetrics(ScalingParams value) {
        this.metrics = value;
    }

    /**
     * Gets the luminance quantization table.
     *
     * <value>The luminance quantization table.</value>
     */
    public final SourceHolder getLumaQuantTable() {
        return this.lumaQuantTable;
    }

    public final void setLumaQuantTable(SourceHolder value) {
        this.lumaQuantTable = value;
    }

    /**
     * Gets the chrominance quantization table.
     *
     * <value>The chrominance quantization table.</value>
     */
    public final SourceHolder getChromaQuantTable() {
        return this.chromaQuantTable;
    }

    public final void setChromaQuantTable(SourceHolder value) {
        this.chromaQuantTable = value;
    }

    /**
     * Gets the component count used in operations.
     *
     * <value>The component count used in operations.</value>
     */
    public final int getComponentCount() {
        return this.componentCount;
    }

    public final void setComponentCount(int value) {
        this.componentCount = value;
    }

    /**
     * Gets the restart counter used in operations.
     *
     * <value>The restart counter used in operations.</value>
     */
    public final int getRestartCounter() {
        return this.restartCounter;
    }

    public final void setRestartCounter(int value) {
        this.restartCounter = value;
    }

    /**
     * Gets the output file format.
     *
     * <value>The output file format.</value>
     */
    public final Thresholds getOutputFormat() {
        return this.outputFormat;
    }

    public final void setOutputFormat(Thresholds value) {
        this.outputFormat = value;
    }

    /**
     * Gets the DC table.
     *
     * <value>The DC table.</value>
     */
    public final byte[] getDcTable() {
        return this.dcTable;
    }

    public final void setDcTable(byte[] value) {
        this.dcTable = value;
    }

    /**
     * Gets the AC table.
     *
     * <value>The AC table.</value>
     */
    public final byte[] getAcTable() {
        return this.acTable;
    }

    public final void setAcTable(byte[] value) {
        this.acTable = value;
    }

    /**
     * Gets the scan index used in operations.
     *
     * <value>The scan index used in operations.</value>
     */
    public final int getScanIndex() {
        return this.scanIndex;
    }

    /**
     * Gets a value indicating whether this huffman optimized.
     *
     * <value><c>true</c> if huffman optimized; otherwise, <c>false</c>.</value>
     */
    public final boolean isOptimizeHuffman() {
        return this.optimizeHuffman;
    }
}
