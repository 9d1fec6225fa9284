/*
 * Produces pixel data for one region when the scan reader asks for it. A request for type 0 or 3
 * extracts the region as an ARGB bitmap and caches it, wrapped, under type 3. A request for type 1
 * or 2 takes that bitmap from the cache, loading it first if needed, and converts it into a
 * palette and a pixel array. Both converted items are cached together, whichever one was asked
 * for, and the requested one is returned. The abort check is polled around each step, and any
 * other type raises a recognition error that names the type.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.common.engine.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.bitmap.ArgbBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorTableData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.ColorValueData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.DataItem;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelArrayData;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.pixeldata.PixelFormat2;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.RegionImage;

class ArgbRegionProcessor extends ScanReaderBase
{
   public ArgbRegionProcessor(RegionImage source, DecodeSettings settings, AbortCheck checkAbort)
   {
      super(source, settings, checkAbort);
   }

   @Override
   protected DataItem loadUncached(int id, int dataType)
   {
      // Rejects an id only when it is greater than the region count, so an id equal to the count
      // passes this check.
      if (regionSource.getRegionCount() < id)
         throw new BarCodeRecognitionException(ErrorText.concat4(new String[] { "Incorrect region value:", Int32.toString(id) }));
      // Polls the abort check before any pixels are extracted, so a cancelled run stops before the
      // costly work.
      abortCheck.shouldAbort(true);
      DataItem res;
      switch (dataType)
      {
         case 0:
         case 3:
         {
            // Types 0 and 3 both store the wrapped bitmap under key 3 and never under 0.
            ArgbBitmap rawData = extractRegion(id);
            ColorValueData cvdRes = new ColorValueData(rawData);
            storeCached(id, 3, cvdRes);
            res = cvdRes;
            abortCheck.shouldAbort(true);

            break;
         }
         case 1:
         case 2:
         {
            // Reuses the bitmap cached under type 3; on a miss the recursive call extracts it and
            // caches it before the cast below.
            DataItem src = getCached(id, 3);

            if (null == src)
            {
               src = loadUncached(id, 3);
            }
            ArgbBitmap rawData = ((ColorValueData)src).bitmap;
            // One conversion yields both the palette and the pixel array, and both are stored so
            // that the other type can later be taken from the cache.
            ImageWithData image = convertBitmap(rawData);
            ColorTableData ctd = new ColorTableData(image.palette);
            PixelArrayData pad = new PixelArrayData(image.pixels);
            storeCached(id, 1, ctd);
            storeCached(id, 2, pad);
            abortCheck.shouldAbort(true);

            switch (dataType)
            {
               case 1:
               {
                  res = ctd;
                  break;
               }
               case 2:
               {
                  res = pad;
                  break;
               }
               default:
               {
                  throw new BarCodeRecognitionException(ErrorText.concat4(new String[] { EnumHelper.formatEnum(PixelFormat2.class, dataType), " entity is not supported by ARGBBitmapFilter." }));
               }
            }

            break;
         }
         default:
         {
            throw new BarCodeRecognitionException(ErrorText.concat4(new String[] { EnumHelper.formatEnum(PixelFormat2.class, dataType), " entity is not supported by ARGBBitmapFilter." }));
         }
      }
      return res;
   }
}
