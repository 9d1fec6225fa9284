/*
 * Exception that carries the JPEG header segments (Adobe, JFIF, EXIF, XMP) found when the color
 * model could not be determined. This lets a caller inspect them after catching it.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegexceptions;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.exif.ExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JFIFData;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.jpeg4.AdobeSegment;

/**
 * Exception that throws in case of problems while retrieving information about JPEG
 * color profile
 */
public class ColorModelException extends FrameworkException {
   
   /**
    * Error message
    */
   public final static String MESSAGE = "Could extract information about color model from JPEG header";

   /**
    * The segment fields are transient, so they are not serialized; on a deserialized copy they
    * read as null.
    */
   private final transient AdobeSegment colorModel;
   private final transient JFIFData jfif;
   private final transient ExifData exif;
   private final transient XmpPacketWrapper xmp;   

   /**
    * The message is always the fixed MESSAGE text, and any segment may be passed as null.
    */
   public ColorModelException(AdobeSegment colorModel, JFIFData jfif, ExifData exif, XmpPacketWrapper xmp) {
       super(MESSAGE);                     
       this.colorModel = colorModel;
       this.jfif = jfif;
       this.exif = exif;
       this.xmp = xmp;
   }
   
   /**
    * @return the colorModel
    */
   public final AdobeSegment getColorModel() {
       return colorModel;
   }
   
   /**
    * @return the jfif
    */
   public final JFIFData getJfif() {
       return jfif;
   }
   
   /**
    * @return the exif
    */
   public final ExifData getExif() {
       return exif;
   }
   
   /**
    * @return the xmp
    */
   public final XmpPacketWrapper getXmp() {
       return xmp;
   }
}
