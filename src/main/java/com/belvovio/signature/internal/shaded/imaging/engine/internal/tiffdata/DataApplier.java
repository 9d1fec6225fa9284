/*
 * Copies decoding data into a TIFF image, taking it from another image when none is given: strip
 * tables go to a StripImageReader and tag entries go to a TiffJpegImage, and the two checks run
 * independently.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.tiffdata;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImageBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.codec.fax.StripImageReader;
import com.belvovio.signature.internal.codec.fax.TiffJpegImage;

public class DataApplier 
{
	public static void applyData(TiffImageBase first, TiffImageBase second, byte[] tables, TiffDataType2[] entries)
	{
		StripImageReader reader = TypeHelper.as(first, StripImageReader.class);
    if (reader != null)
    {
      byte[] value = tables;
      // The fallback applies only on null; if second is not a StripImageReader, setTables still
      // receives null.
      if (value == null)
      {          
        if (TypeHelper.is(second, StripImageReader.class)) 
        	value = ((StripImageReader)second).getTables();
      }
      reader.setTables(value);
    }

    TiffJpegImage jpegImage = TypeHelper.as(first, TiffJpegImage.class);
    if (jpegImage != null)
    {
      TiffDataType2[] value = entries;
      // The same rule holds for entries: parseTags gets null when neither argument supplies them.
      if (value == null)
      {
        if (TypeHelper.is(second, TiffJpegImage.class)) value = ((TiffJpegImage)second).getEntries();
      }
      jpegImage.parseTags(value);
    }
		
	}
}
