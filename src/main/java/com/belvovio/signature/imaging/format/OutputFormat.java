package com.belvovio.signature.imaging.format;

/**
 * Image format that rendered pages are written in (JPEG, PNG or BMP).
 * <p>
 * The same thing is imported as imaging.formats.OutputFormat and engine.output.OutputFormat by
 * code outside the build; those callers are to be pointed here.
 */
public final class OutputFormat {
    private static final OutputFormat JPEG = new OutputFormat("jpeg");
    private static final OutputFormat PNG = new OutputFormat("png");
    private static final OutputFormat BMP = new OutputFormat("bmp");

    /**
     * Name of the format as javax.imageio knows it
     */
    private final String name;

    private OutputFormat(String name) {
        this.name = name;
    }

    /**
     * Gets the JPEG format.
     */
    public static OutputFormat getJpeg() {
        return JPEG;
    }

    /**
     * Gets the PNG format.
     */
    public static OutputFormat getPng() {
        return PNG;
    }

    /**
     * Gets the BMP format.
     */
    public static OutputFormat getBmp() {
        return BMP;
    }

    /**
     * Gets the name of the format as javax.imageio knows it ("jpeg", "png", "bmp").
     */
    @Override
    public String toString() {
        return name;
    }
}
