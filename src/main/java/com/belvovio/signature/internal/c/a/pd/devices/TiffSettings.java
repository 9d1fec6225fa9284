package com.belvovio.signature.internal.c.a.pd.devices;

import com.belvovio.signature.internal.c.a.pd.PageCoordinateType;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Options for TIFF document creation.
 */
public final class TiffSettings {
    /**
     * Every constructor replaces this initial value, either with new Margins() or with the margins
     * passed in.
     */
    private Margins margins = new Margins(0, 0, 0, 0);
    private boolean skipBlankPages = false;
    private CompressionType compression = CompressionType.LZW;
    private ColorDepth depth = ColorDepth.Default;
    private ShapeType shape = ShapeType.None;
    /**
     * The default is 0.33. setBrightness stores any float without a range check.
     */
    private float brightness = 0.33F;
    private PageCoordinateType coordinateType = PageCoordinateType.CropBox;
    /**
     * This holds one of the IndexedConversionType int constants, Simple (0) or Pixelated (1). The
     * setter accepts any int.
     */
    private int indexedConversionType = IndexedConversionType.Simple;
    /**
     * The default is read from DoubleComparer when each instance is created.
     */
    private boolean useAlternativeImageEngine = DoubleComparer.isAlternativeEngineDefault();

    public int getIndexedConversionType() {
        return indexedConversionType;
    }

    public void setIndexedConversionType(int indexedConversionType) {
        this.indexedConversionType = indexedConversionType;
    }

    /**
     * Get page margins.
     *
     * @return Page margins.
     */
    public Margins getMargins() {
        // This returns the stored Margins object itself, so changes made through it affect these
        // settings.
        return margins;
    }

    /**
     * Skip empty pages.
     */
    public boolean getSkipBlankPages() {
        return skipBlankPages;
    }

    public void setSkipBlankPages(boolean skipBlankPages) {
        this.skipBlankPages = skipBlankPages;
    }

    /**
     * Get compression type.
     *
     * @return Compression type.
     */
    public CompressionType getCompression() {
        return compression;
    }

    /**
     * Set compression type.
     *
     * @param compression a new compression type.
     */
    public void setCompression(CompressionType compression) {
        this.compression = compression;
    }

    /**
     * Get color depth.
     *
     * @return Color depth.
     */
    public ColorDepth getDepth() {
        return depth;
    }

    /**
     * Set color depth.
     *
     * @param depth a new color depth.
     */
    public void setDepth(ColorDepth depth) {
        this.depth = depth;
    }

    /**
     * Get shape type.
     *
     * @return Shape type.
     */
    public ShapeType getShape() {
        return shape;
    }

    public void setShape(ShapeType shape) {
        this.shape = shape;
    }

    /**
     * Create new TIFF settings with default values.
     */
    public TiffSettings() {
        // Margins becomes new Margins(). All other fields keep their initializer defaults.
        margins = new Margins();
    }

    /**
     * Create new TIFF settings and define the compression type.
     */
    public TiffSettings(CompressionType compression) {
        this(compression, ColorDepth.Default, new Margins(0, 0, 0, 0));
    }

    /**
     * Create new TIFF settings and define the color depth.
     */
    public TiffSettings(ColorDepth depth) {
        this(CompressionType.LZW, depth, new Margins(0, 0, 0, 0));
    }

    /**
     * Create TIFF settings and define Margins.
     *
     * @param margins the TIFF Margins.
     */
    public TiffSettings(Margins margins) {
        this(CompressionType.LZW, ColorDepth.Default, margins);
    }

    /**
     * Create TIFF settings and define Margins, color format and compression.
     *
     * @param compression the compression type used in TIFF file.
     * @param depth       the color format.
     * @param margins     the TIFF Margins.
     */
    public TiffSettings(CompressionType compression, ColorDepth depth, Margins margins) {
        this(compression, depth, margins, false);
    }

    /**
     * Create TIFF settings and define Margins, color format, compression and blank page skipping.
     *
     * @param compression    the compression type used in TIFF file.
     * @param depth          the color format.
     * @param margins        the TIFF Margins.
     * @param skipBlankPages whether empty pages are skipped.
     */
    public TiffSettings(CompressionType compression, ColorDepth depth, Margins margins, boolean skipBlankPages) {
        this(compression, depth, margins, skipBlankPages, ShapeType.None);
    }

    /**
     * Create TIFF settings and define Margins, color format, compression, blank page skipping and shape.
     *
     * @param compression    the compression type used in TIFF file.
     * @param depth          the color format.
     * @param margins        the TIFF Margins.
     * @param skipBlankPages whether empty pages are skipped.
     * @param shape          Shape of destination image
     */
    public TiffSettings(CompressionType compression, ColorDepth depth, Margins margins, boolean skipBlankPages, ShapeType shape) {
        // Only these five fields are set here. Brightness, coordinate type, indexed conversion
        // type and the engine flag keep their initializer defaults. margins is stored as passed,
        // including null.
        this.compression = compression;
        this.depth = depth;
        this.margins = margins;
        this.skipBlankPages = skipBlankPages;
        this.shape = shape;
    }

    public TiffSettings(boolean skipBlankPages) {
        // Unlike the other convenience constructors, this one passes new Margins() instead of
        // Margins(0, 0, 0, 0).
        this(CompressionType.LZW, ColorDepth.Default, new Margins(), skipBlankPages);
    }

    /**
     * Get brightness.
     */
    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    /**
     * Get Coordinate System of page.
     * By default CropBox coordinates is used.
     *
     * @return Page Coordinate System.
     */
    public PageCoordinateType getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(PageCoordinateType coordinateType) {
        this.coordinateType = coordinateType;
    }

    public boolean isUseAlternativeImageEngine() {
        return useAlternativeImageEngine;
    }

    public void setUseAlternativeImageEngine(boolean useAlternativeImageEngine) {
        this.useAlternativeImageEngine = useAlternativeImageEngine;
    }

    public static final class IndexedConversionType extends EnumBase {
        public static final int Simple = 0;
        public static final int Pixelated = 1;

        static {
            // Registers the names for EnumBase. The values 0 and 1 must stay equal to the Simple
            // and Pixelated int constants above.
            register(new EnumDefinition(IndexedConversionType.class, Integer.class) {{
                addConstant("Simple", 0L);
                addConstant("Pixelated", 1L);
            }});
        }

        /**
         * The private constructor prevents instances; only the static int constants are used.
         */
        private IndexedConversionType() {
        }
    }
}
