package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.escaperecords;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfObject;

/**
 * Represents WMF escape record base class. Escape records are objects used
 * to access elements specific to a graphics subsystem that are not natively
 * part of the operating system GDI functionality.
 */
public class WmfEscapeRecordBase extends WmfObject {
    /**
     * Stays 0 until set; the checked flag shows whether this value has been worked out yet.
     */
    private int byteCount;
    private byte[] data;
    /**
     * Starts false for every new record.
     */
    private boolean isChecked;

    public WmfEscapeRecordBase() {
        super();
    }

    /**
     * Gets or sets byte count.
     *
     * @return The byte count.
     */
    public int getByteCount() {
        return byteCount;
    }

    /**
     * Gets or sets byte count.
     *
     * @param value The byte count.
     */
    public void setByteCount(int value) {
        this.byteCount = value;
    }

    /**
     * Gets or sets data. It has record data to check. Is not being saved.
     *
     * @return The data.
     */
    public byte[] getData() {
        // Returns the stored array itself, not a copy.
        return this.data;
    }

    /**
     * Gets or sets data. It has record data to check. Is not being saved.
     *
     * @param value The data.
     */
    public void setData(byte[] value) {
        // Keeps the caller's array by reference, so later changes to that array show up here.
        this.data = value;
    }

    /**
     * Gets or sets a value indicating whether record has been checked.
     * Is't used to get ByteCount if it hasn't been determined yet.
     *
     * @return The checked.
     */
    public boolean getChecked() {
        return this.isChecked;
    }

    /**
     * Gets or sets a value indicating whether record has been checked.
     * Is't used to get ByteCount if it hasn't been determined yet.
     *
     * @param value The checked.
     */
    public void setChecked(boolean value) {
        this.isChecked = value;
    }
}
