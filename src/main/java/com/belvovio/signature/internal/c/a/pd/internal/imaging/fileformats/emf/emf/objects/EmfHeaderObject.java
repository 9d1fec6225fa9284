package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats.EmfException;

 /**
  * Not final, so the extension headers reuse its fields and its version rule.
  */
 public class EmfHeaderObject extends EmfObject {

    public EmfHeaderObject() {

        // The only place version is assigned. The field is final, so every header reports this
        // value.
        version = DEFAULT_VERSION;
    }

    // Specifies the document bounds, in device units.
    private final Rectangle bounds = new Rectangle();

    /**
     * Returns the owned instance, so changing it changes this header.
     */
    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle value) {
        // Writes into the existing rectangle instead of replacing it, since the field is final. A
        // null value throws NullPointerException.
        value.CloneTo(bounds);
    }

    // Specifies the dimensions of the playback surface on which the image was created.
    private final Rectangle frame = new Rectangle();

    public Rectangle getFrame() {
        return frame;
    }

    public void setFrame(Rectangle value) {
        value.CloneTo(frame);
    }

    // Specifies the record signature.
    // Set to 0x464D4520, which is the ASCII representation of the signature.
    private int recordSignature;

    public int getRecordSignature() {
        return recordSignature;
    }

    /**
     * Accepts any value. Only getValid judges the signature.
     */
    public void setRecordSignature(int value) {
        recordSignature = value;
    }

    // Specifies the version of the record; only 0x00010000 is accepted.
    private final int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {

        // Only validates: an equal value is a no-op, any other throws EmfException, and the
        // version never changes.
        if (getVersion() != value)
            throw new EmfException("Invalid value");
    }

    // Specifies the size, in bytes, of the enhanced metafile.
    private int bytes;  // UINT_32

    public int getBytes() {
        return bytes;
    }

    public void setBytes(int value) {
        bytes = value;
    }

    // Specifies the number of records in the enhanced metafile.
    private int records;  // UINT_32

    public int getRecords() {
        return records;
    }

    public void setRecords(int value) {
        records = value;
    }

    // Specifies the number of handles in the enhanced metafile handle table.
    private short handles;  // UINT_16

    /**
     * UINT_16 held in a short: counts above 32767 read back negative, so mask with & 0xFFFF.
     */
    public short getHandles() {
        return handles;
    }

    public void setHandles(short value) {
        handles = value;
    }

    private short reserved;  // UINT_16

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short value) {
        reserved = value;
    }

    // Specifies the size of the description string, in WCHARs.
    private int nDesription;  // UINT_32

    public int getNDesription() {
        return nDesription;
    }

    public void setNDesription(int value) {
        nDesription = value;
    }

    // Specifies the offset to the description string in this enhanced metafile.
    private int offDescription;  // UINT_32

    public int getOffDescription() {
        return offDescription;
    }

    public void setOffDescription(int value) {
        offDescription = value;
    }

    // Specifies the number of entries in the metafile palette.
    private int nPalEntries;  // UINT_32

    public int getNPalEntries() {
        return nPalEntries;
    }

    public void setNPalEntries(int value) {
        nPalEntries = value;
    }

    // Specifies the resolution of the reference device, in pixels.
    private final Size device = new Size();

    public Size getDevice() {
        return device;
    }

    public void setDevice(Size value) {
        // Copies into the owned Size, so a later change to the argument does not reach this
        // header. A null value throws NullPointerException.
        value.CloneTo(device);
    }

    // Specifies the resolution of the reference device, in millimeters.
    private final Size millimeters = new Size();

    public Size getMillimeters() {
        return millimeters;
    }

    public void setMillimeters(Size value) {
        value.CloneTo(millimeters);
    }

    public boolean getValid() {
        // Validity rests on the signature alone. bytes, records and version are not consulted.
        return (recordSignature == 0x464D4520); // ENHMETA_SIGNATURE
    }

    /**
     * Assigned in the constructor, and setVersion accepts only this value.
     */
    public static final int DEFAULT_VERSION = 0x00010000;
}
