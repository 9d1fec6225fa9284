/*
 * Identifies an image format by a Guid2 and provides ten named shared instances, each created on
 * first request while holding one static lock. Equality and hash code come from the GUID alone, so
 * a format built from a GUID through the public constructor matches the shared instance with the
 * same GUID. isMetafile, isRaster and isUnknown classify a format by comparing it against these
 * shared instances. Emf and Wmf count as metafiles, the other eight shared formats count as
 * raster, and any other GUID is unknown.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;

public final class ImageFormat2 {
    private Guid2 guid = new Guid2();
    private String name;

    private static final String BMP_GUID = "b96b3cab-0728-11d3-9d7b-0000f81ef32e";
    private static final String EMF_GUID = "b96b3cac-0728-11d3-9d7b-0000f81ef32e";
    private static final String EXIF_GUID = "b96b3cb2-0728-11d3-9d7b-0000f81ef32e";
    private static final String GIF_GUID = "b96b3cb0-0728-11d3-9d7b-0000f81ef32e";
    private static final String TIFF_GUID = "b96b3cb1-0728-11d3-9d7b-0000f81ef32e";
    private static final String PNG_GUID = "b96b3caf-0728-11d3-9d7b-0000f81ef32e";
    private static final String MEMORY_BMP_GUID = "b96b3caa-0728-11d3-9d7b-0000f81ef32e";
    private static final String ICON_GUID = "b96b3cb5-0728-11d3-9d7b-0000f81ef32e";
    private static final String JPEG_GUID = "b96b3cae-0728-11d3-9d7b-0000f81ef32e";
    private static final String WMF_GUID = "b96b3cad-0728-11d3-9d7b-0000f81ef32e";

    /**
     * All ten getters use this one monitor, so the null check and the assignment of each shared
     * instance happen together for every caller.
     */
    private static Object lock = new Object();
    private static ImageFormat2 bmp;
    private static ImageFormat2 emf;
    private static ImageFormat2 exif;
    private static ImageFormat2 gif;
    private static ImageFormat2 icon;
    private static ImageFormat2 jpeg;
    private static ImageFormat2 memoryBmp;
    private static ImageFormat2 png;
    private static ImageFormat2 tiff;
    private static ImageFormat2 wmf;


    /**
     * The name stays null here, so toString falls back to the bracketed GUID text.
     */
    public ImageFormat2(Guid2 guid) {

        guid.copyTo(this.guid);

    }

    /**
     * Only the static getters call this constructor; the GUID string is parsed by the
     * Guid2(String) constructor.
     */
    private ImageFormat2(String name, String guid) {

        this.name = name;
        this.guid = new Guid2(guid);
    }

    @Override
    public boolean equals(Object obj) {
        final ImageFormat2 other = obj instanceof ImageFormat2 ? (ImageFormat2) obj : null;
        // The comparison runs through the other instance's getGuid, so a named shared format and
        // an unnamed one built from the same GUID are equal.
        return (other != null) && other.getGuid().equals(guid);
    }

    @Override
    public int hashCode() {
        return guid.hashCode();
    }

    @Override
    public String toString() {
        // Example: getPng().toString() gives "Png", while a format built with the public
        // constructor gives "[ImageFormat: " followed by its GUID text and "]".
        if (name != null) {
            return name;
        }
        return "[ImageFormat: " + guid.toString() + "]";
    }

    public Guid2 getGuid() {
        return guid;
    }

    public boolean isMetafile() {
        return (equals(getEmf()) || equals(getWmf()));
    }

    public boolean isRaster() {
        // Each check is a GUID comparison, so new ImageFormat2(getPng().getGuid()).isRaster() is
        // true; Emf and Wmf are excluded first by the isMetafile test.
        return !isMetafile() && (equals(getBmp()) || equals(getExif()) || equals(getGif()) || equals(getIcon()) || equals(getJpeg()) ||
                equals(getMemoryBmp()) || equals(getPng()) || equals(getTiff()));
    }

    /**
     * This is true only when the GUID matches none of the ten shared formats.
     */
    public boolean isUnknown() {
        return !isRaster() && !isMetafile();
    }

    /**
     * This getter creates the instance on first call and returns the same object afterwards; every
     * getter below follows the same pattern under the same lock.
     */
    public static ImageFormat2 getBmp() {
        synchronized(lock) {

            if (bmp == null)
                bmp = new ImageFormat2("Bmp", BMP_GUID);
            return bmp;
        }
    }

    public static ImageFormat2 getEmf(){
        synchronized (lock){
            if(emf==null){
                emf = new ImageFormat2("Emf", EMF_GUID);
            }
            return emf;
        }
    }

    public static ImageFormat2  getExif(){
        synchronized (lock){
            if(exif==null){
                exif = new ImageFormat2("Exif", EXIF_GUID);
            }
            return exif;
        }
    }

    public static ImageFormat2 getGif(){
        synchronized (lock){
            if(gif==null){
                gif = new ImageFormat2("Gif", GIF_GUID);
            }
            return gif;
        }
    }

    public static ImageFormat2 getIcon(){
        synchronized (lock){
            if(icon==null){
                icon = new ImageFormat2("Icon", ICON_GUID);
            }
            return icon;
        }
    }

    public static ImageFormat2 getJpeg(){
        synchronized (lock){
            if(jpeg==null){
                jpeg=new ImageFormat2("Jpeg", JPEG_GUID);
            }
            return jpeg;
        }
    }

    public static ImageFormat2 getMemoryBmp(){
        synchronized (lock){
            if(memoryBmp==null){
                memoryBmp=new ImageFormat2("MemoryBMP", MEMORY_BMP_GUID);
            }
            return memoryBmp;
        }
    }

    public static ImageFormat2 getPng(){
        synchronized (lock){
            if(png==null){
                png=new ImageFormat2("Png", PNG_GUID);
            }
            return png;
        }
    }

    public static ImageFormat2 getTiff(){
        synchronized (lock){
            if(tiff==null){
                tiff=new ImageFormat2("Tiff", TIFF_GUID);
            }
            return tiff;
        }
    }

    public static ImageFormat2 getWmf(){
        synchronized (lock){
            if(wmf==null){
                wmf=new ImageFormat2("Wmf", WMF_GUID);
            }
            return wmf;
        }
    }

}
