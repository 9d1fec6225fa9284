package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.errors.InvalidDataException;
import com.belvovio.signature.internal.c.a.pd.internal.common.HeaderBase;

/**
 * Standard WMF header plus an optional placeable header. Width and height are not stored here but
 * in the placeable header, in device units.
 */
public class WmfFileHeader extends HeaderBase {
	/**
     * Metafile type (1 indicates file on disk, 2 indicates an in-memory metafile)
     */
	private short fileType;
	
	/**
     * Size of the header in 16-bit words, always 9
     */
	private short headerSize;
	
	/**
     * WMF file version
     */
	private short version;
	
	/**
     * Total word count for the metafile
     */
	private long fileSize;
	
	private int objectCount;
	
	/**
     * Maximum record size in words for the metafile
     */
	private long maxRecordSize;
	
	private short reserved;
	
	/**
     * Placeable header
     */
	private PlaceableHeader placeableHeader;
    /**
     * Set only by the sized constructor or setHasPlaceableHeader. A placeable header object exists
     * whether or not this flag is set.
     */
    private boolean hasPlaceableHeader;
    
    /**
     * The scale numerator stays 0, so unit conversions pass values through unchanged, and no
     * placeable header is flagged.
     */
    public WmfFileHeader() {
        placeableHeader = new PlaceableHeader();
        placeableHeader.setScaleDenominator(DpiConverter.floatToInt(96.0f));
    }

    /**
     * The scale factors must be set before setWidth and setHeight, because both convert through
     * toDevice. fileSize stays 0, so isValid returns false for this file type until a positive
     * size is set.
     */
    public WmfFileHeader(int width, int height) {
    	hasPlaceableHeader = true;
        placeableHeader = new PlaceableHeader();
        placeableHeader.setScaleNumerator(96);
        placeableHeader.setScaleDenominator(DpiConverter.floatToInt(96.0f));
        setWidth(width);
        setHeight(height);
        fileType = 1;
        maxRecordSize = 0;
        objectCount = 0;
        headerSize = 9;
        version = 0x0300;
    }

    /**
     * Gets the metafile type (1 indicates file on disk, 2 indicates an in-memory metafile)
     */
    public short getFileType() {
        return fileType;
    }

    /**
     * Sets the metafile type (1 indicates file on disk, 2 indicates an in-memory metafile)
     * @param fileType
     */
    public void setFileType(short fileType) {
        this.fileType = fileType;        
    }

    /**
     * Returns the size of the header in 16-bit words, always 9
     */
    public short getHeaderSize() {
        return headerSize;
    }

    /**
     * Sets the size of the header in 16-bit words, always 9
     * @param headerSize
     */
    public void setHeaderSize(short headerSize) {
        this.headerSize = headerSize;        
    }

    /**
     * Gets the WMF file version
     */
    public short getVersion() {
        return version;
    }

    /**
     * Sets the WMF file version
     */
    public void setVersion(short version) {
        this.version = version;
    }

    /**
     * Gets the total word count for the WMF metafile
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Sets the total word count for the WMF metafile
     * @param fileSize
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Gets the number of objects that are defined simultaneously in the metafile
     */
    public int getObjectCount() {
        return objectCount;
    }

    /**
     * Sets the number of objects that are defined simultaneously in the metafile
     * @param objectCount
     */
    public void setObjectCount(int objectCount) {
        this.objectCount = objectCount;
    }

    /**
     * Gets the maximum record size in words for the metafile
     */
    public long getMaxRecordSize() {
        return maxRecordSize;
    }

    /**
     * Sets the maximum record size in words for the metafile
     * @param maxRecordSize
     */
    public void setMaxRecordSize(long maxRecordSize) {
        this.maxRecordSize = maxRecordSize;
    }

    /**
     * Gets the Reserved field
     */
    public short getReserved() {
        return reserved;
    }

    /**
     * Sets the Reserved field
     * @param reserved
     */
    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

    public PlaceableHeader getPlaceableHeader() {
        return placeableHeader;
    }

    public void setPlaceableHeader(PlaceableHeader placeableHeader) {
        this.placeableHeader = placeableHeader;
    }

    public boolean hasPlaceableHeader() {
        return hasPlaceableHeader;
    }

    public void setHasPlaceableHeader(boolean hasPlaceableHeader) {
        this.hasPlaceableHeader = hasPlaceableHeader;
    }

	/**
     * Returns the logical width, converted from the device size of the placeable header
     */
    public int getWidth() {
        // The value goes through toDevice and back through toLogical with integer conversion each
        // way, so a width that was set may not read back identically.
        return placeableHeader.getLogicalSize().getWidth();
    }

    public void setWidth(int value) {
        // Updates the stored size and the bounding-box width together, keeping left, top and
        // height.
        placeableHeader.setSize(new Size2(placeableHeader.toDevice(value), placeableHeader.getSize().getHeight()));
        Rectangle2 oldBBox = placeableHeader.getBoundingBox();
        placeableHeader.setBoundingBox(
            new Rectangle2(oldBBox.getLeft(), oldBBox.getTop(), placeableHeader.toDevice(value), oldBBox.getHeight()));
    }

    /**
     * Returns the logical height, converted from the device size of the placeable header
     */
    public int getHeight() {
        return placeableHeader.getLogicalSize().getHeight();
    }

    public void setHeight(int value) {
        // Same as setWidth but for the height, keeping left, top and width.
        placeableHeader.setSize(new Size2(placeableHeader.getSize().getWidth(), placeableHeader.toDevice(value)));
        Rectangle2 oldBBox = placeableHeader.getBoundingBox();
        placeableHeader.setBoundingBox(new Rectangle2(
            oldBBox.getLeft(), oldBBox.getTop(), oldBBox.getWidth(), placeableHeader.toDevice(value)));
    }

    /**
     * Types 1 and 2 also need a header size of 9, reserved 0 and a positive file size. Type 0
     * skips those three checks, and any other type is invalid. The checksum is checked only when
     * requested and a placeable header is present, and a mismatch throws InvalidDataException
     * instead of returning false.
     */
    public final boolean isValid(boolean isggChecksum) {
        boolean result = fileType == 1 || fileType == 2;
        // A file type of 0 is accepted only together with a placeable header
        if (fileType == 0) {
            result = hasPlaceableHeader;
        } else {
            result &= headerSize == 9 & reserved == 0 & fileSize > 0;
        }

        if (result && isggChecksum && hasPlaceableHeader) {
            result = placeableHeader.isChecksumValid();
            
            if (!result) {
                throw new InvalidDataException(StringUtils.concat(new String[]{"Invalid checksum - ", IntFormatter.format(placeableHeader.getChecksum())}));
            }
        }
        return result;
    }

}
