package com.belvovio.signature.internal.c.a.pd.internal.tiff.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ColorSpaceBlock;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;

/**
 * Contains EXIF IFD Pointers data.
 */
public class ExifIfdPointer {

    /**
     * The list holds at most one entry, and index 0 is the pointer. An empty list means no pointer
     * has been set.
     */
    private final ColorSpaceBlock values = new ColorSpaceBlock();

    /**
     * Initializes a new instance of the ExifIfdPointer class.
     */
    public ExifIfdPointer() {
    }

    /**
     * Initializes a new instance of the ExifIfdPointer class.
     *
     * @param pointer EXIF IFD Pointer
     */
    public ExifIfdPointer(long pointer) {
        this.values.add(pointer);
    }

    /**
     * Gets a value indicating whether EXIF SubIFD pointer was set.
     */
    public boolean hasPointer() {
        return this.values.size() > 0;
    }

    /**
     * Gets the EXIF IFD Pointer.
     */
    public long getPointer() {
        // Reading before any pointer is set throws, so call hasPointer first.
        if (!this.hasPointer()) {
            throw new CodedException("There is no pointer to EXIF IFD.");
        }

        return this.values.get(0);
    }

    /**
     * Sets the EXIF IFD Pointer.
     *
     * @param value EXIF IFD Pointer
     */
    public void setPointer(long value) {

        // The first set adds the entry and later sets overwrite it, so the list never grows past
        // one.
        if (!this.hasPointer()) {
            this.values.add(value);
        } else {
            this.values.set(0, value);
        }
    }
}
