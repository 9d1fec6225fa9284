package com.belvovio.signature.internal.raw.decoder;

/**
 * Plain holder for metadata read from a raw image. No setter validates or converts anything, so
 * each field keeps exactly what was last stored. Fields start at null or zero until set.
 */
public class RawImageInfo {
    /**
     * Stored as a long so positions past the 2 GB mark of a large file fit. offset and rawOffset
     * are separate fields, and nothing ties one to the other.
     */
    private long offset;
    private String make;
    private int width;
    private int height;
    /**
     * size and fileSize are independent fields; neither setter derives or checks the other.
     */
    private long size;
    private int bitsPerSample;
    private int compression;
    private String model;
    /**
     * Held as a short, as is flash. Callers passing an int must cast, and values outside
     * -32768..32767 wrap.
     */
    private short orientation;
    private String software;
    /**
     * The text form of the time. timestamp below is a separate long, and setting one never updates
     * the other.
     */
    private String dateTime;
    private float exposureTime;
    /**
     * aperture and fNumber are separate fields; neither setter fills in the other.
     */
    private float aperture;
    private float focalLength;
    private float brightness;
    private float gain;
    private float saturation;
    private float contrast;
    private float sharpness;
    /**
     * Coordinates are floats with a 24-bit mantissa. Near 45 degrees the step between adjacent
     * values is 2^-18 of a degree, about 3.8e-6.
     */
    private float latitude;
    private float longitude;
    private float altitude;
    private float shutter;
    private float apex;
    private long timestamp;
    /**
     * lensModel, cameraSerial and artist stay null until set, so readers must handle null.
     */
    private String lensModel;
    private long rawOffset;
    private String cameraSerial;
    private long fileSize;
    private String artist;
    private short flash;
    /**
     * The accessors for this field are named getFNumber and setFNumber, with an upper-case F.
     */
    private float fNumber;

    /**
     * Returns the value of offset property.
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Sets new value of offset property.
     */
    public void setOffset(long value) {
        offset = value;
    }

    /**
     * Returns the value of make property.
     */
    public String getMake() {
        return make;
    }

    /**
     * Sets new value of make property.
     */
    public void setMake(String value) {
        make = value;
    }

    /**
     * Returns the value of width property.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets new value of width property.
     */
    public void setWidth(int value) {
        width = value;
    }

    /**
     * Returns the value of height property.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets new value of height property.
     */
    public void setHeight(int value) {
        height = value;
    }

    /**
     * Returns the value of size property.
     */
    public long getSize() {
        return size;
    }

    /**
     * Sets new value of size property.
     */
    public void setSize(long value) {
        size = value;
    }

    /**
     * Returns the value of bitsPerSample property.
     */
    public int getBitsPerSample() {
        return bitsPerSample;
    }

    /**
     * Sets new value of bitsPerSample property.
     */
    public void setBitsPerSample(int value) {
        bitsPerSample = value;
    }

    /**
     * Returns the value of compression property.
     */
    public int getCompression() {
        return compression;
    }

    /**
     * Sets new value of compression property.
     */
    public void setCompression(int value) {
        compression = value;
    }

    /**
     * Returns the value of model property.
     */
    public String getModel() {
        return model;
    }

    /**
     * Sets new value of model property.
     */
    public void setModel(String value) {
        model = value;
    }

    /**
     * Returns the value of orientation property.
     */
    public short getOrientation() {
        return orientation;
    }

    /**
     * Sets new value of orientation property.
     */
    public void setOrientation(short value) {
        orientation = value;
    }

    /**
     * Returns the value of software property.
     */
    public String getSoftware() {
        return software;
    }

    /**
     * Sets new value of software property.
     */
    public void setSoftware(String value) {
        software = value;
    }

    /**
     * Returns the value of dateTime property.
     */
    public String getDateTime() {
        return dateTime;
    }

    /**
     * Sets new value of dateTime property.
     */
    public void setDateTime(String value) {
        dateTime = value;
    }

    /**
     * Returns the value of exposureTime property.
     */
    public float getExposureTime() {
        return exposureTime;
    }

    /**
     * Sets new value of exposureTime property.
     */
    public void setExposureTime(float value) {
        exposureTime = value;
    }

    /**
     * Returns the value of aperture property.
     */
    public float getAperture() {
        return aperture;
    }

    /**
     * Sets new value of aperture property.
     */
    public void setAperture(float value) {
        aperture = value;
    }

    /**
     * Returns the value of focalLength property.
     */
    public float getFocalLength() {
        return focalLength;
    }

    /**
     * Sets new value of focalLength property.
     */
    public void setFocalLength(float value) {
        focalLength = value;
    }

    /**
     * Returns the value of brightness property.
     */
    public float getBrightness() {
        return brightness;
    }

    /**
     * Sets new value of brightness property.
     */
    public void setBrightness(float value) {
        brightness = value;
    }

    /**
     * Returns the value of gain property.
     */
    public float getGain() {
        return gain;
    }

    /**
     * Sets new value of gain property.
     */
    public void setGain(float value) {
        gain = value;
    }

    /**
     * Returns the value of saturation property.
     */
    public float getSaturation() {
        return saturation;
    }

    /**
     * Sets new value of saturation property.
     */
    public void setSaturation(float value) {
        saturation = value;
    }

    /**
     * Returns the value of contrast property.
     */
    public float getContrast() {
        return contrast;
    }

    /**
     * Sets new value of contrast property.
     */
    public void setContrast(float value) {
        contrast = value;
    }

    /**
     * Returns the value of sharpness property.
     */
    public float getSharpness() {
        return sharpness;
    }

    /**
     * Sets new value of sharpness property.
     */
    public void setSharpness(float value) {
        sharpness = value;
    }

    /**
     * Returns the value of latitude property.
     */
    public float getLatitude() {
        return latitude;
    }

    /**
     * Sets new value of latitude property.
     */
    public void setLatitude(float value) {
        latitude = value;
    }

    /**
     * Returns the value of longitude property.
     */
    public float getLongitude() {
        return longitude;
    }

    /**
     * Sets new value of longitude property.
     */
    public void setLongitude(float value) {
        longitude = value;
    }

    /**
     * Returns the value of altitude property.
     */
    public float getAltitude() {
        return altitude;
    }

    /**
     * Sets new value of altitude property.
     */
    public void setAltitude(float value) {
        altitude = value;
    }

    /**
     * Returns the value of shutter property.
     */
    public float getShutter() {
        return shutter;
    }

    /**
     * Sets new value of shutter property.
     */
    public void setShutter(float value) {
        shutter = value;
    }

    /**
     * Returns the value of apex property.
     */
    public float getApex() {
        return apex;
    }

    /**
     * Sets new value of apex property.
     */
    public void setApex(float value) {
        apex = value;
    }

    /**
     * Returns the value of timestamp property.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Sets new value of timestamp property.
     */
    public void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * Returns the value of lensModel property.
     */
    public String getLensModel() {
        return lensModel;
    }

    /**
     * Sets new value of lensModel property.
     */
    public void setLensModel(String value) {
        lensModel = value;
    }

    /**
     * Returns the value of rawOffset property.
     */
    public long getRawOffset() {
        return rawOffset;
    }

    /**
     * Sets new value of rawOffset property.
     */
    public void setRawOffset(long value) {
        rawOffset = value;
    }

    /**
     * Returns the value of cameraSerial property.
     */
    public String getCameraSerial() {
        return cameraSerial;
    }

    /**
     * Sets new value of cameraSerial property.
     */
    public void setCameraSerial(String value) {
        cameraSerial = value;
    }

    /**
     * Returns the value of fileSize property.
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Sets new value of fileSize property.
     */
    public void setFileSize(long value) {
        fileSize = value;
    }

    /**
     * Returns the value of artist property.
     */
    public String getArtist() {
        return artist;
    }

    /**
     * Sets new value of artist property.
     */
    public void setArtist(String value) {
        artist = value;
    }

    /**
     * Returns the value of flash property.
     */
    public short getFlash() {
        return flash;
    }

    /**
     * Sets new value of flash property.
     */
    public void setFlash(short value) {
        flash = value;
    }

    /**
     * Returns the value of fNumber property.
     */
    public float getFNumber() {
        return fNumber;
    }

    /**
     * Sets new value of fNumber property.
     */
    public void setFNumber(float value) {
        fNumber = value;
    }
}
