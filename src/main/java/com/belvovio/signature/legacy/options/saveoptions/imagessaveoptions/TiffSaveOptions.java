package com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions;

import com.belvovio.signature.utils.common.Public;

/**
 * This class provides TIFF save options of signed documents. A sub-class of {@link ImagesSaveOptions}
 */
public class TiffSaveOptions extends ImagesSaveOptions {

    private int expectedTiffFormat;

    /**
     * Gets the expected TIFF format.
     *
     * @return The expected TIFF format.
     */
    @Public
    public int getExpectedTiffFormat() {
        return expectedTiffFormat;
    }

    /**
     * Sets the expected TIFF format.
     *
     * @param value The expected TIFF format.
     */
    @Public
    public void setExpectedTiffFormat(int value) {
        this.expectedTiffFormat = value;
    }

    /**
     * Initializes a new instance of the {@link TiffSaveOptions} class.
     */
    @Public
    public TiffSaveOptions() {
        super.setFileFormat(7);
        this.fileFormat = 7;
        // Default expected TIFF format. The setter stores any int without checking its range.
        setExpectedTiffFormat(13);
    }

    /**
     * This override and its setter keep the format in this class's own field, separate from any
     * storage the superclass setter uses.
     */
    @Override
    public int getFileFormat() {
        return this.fileFormat;
    }

    @Override
    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    /**
     * Holds the file format.
     */
    private int fileFormat;
}
