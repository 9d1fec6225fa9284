/*
 * Adds a three-sample rule ahead of the base TIFF checks: with compression 6 or 7 the options must
 * have exactly three samples of equal depth between 2 and 8 bits. Anything that passes, and every
 * other compression, is handed to TiffValidatorBase.validate.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffvalidation;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.array.StringFormatter;

public class ColorBitsValidator extends TiffValidatorBase implements TiffValidator {
   public ColorBitsValidator(TiffOptions options) {
      super(options);
   }

   @Override
   public boolean validate(boolean suppressException) {
      // Because all three depths must match the first, only the first is range-checked; [5,5,5]
      // goes on to the base checks, while [8,8,16] or [8,8] fails.
      if ((this.compression == 7 || this.compression == 6) && (this.bitsPerSample.length != 3 || (this.bitsPerSample[0] & 0xffff) != (this.bitsPerSample[1] & 0xffff) || (this.bitsPerSample[0] & 0xffff) != (this.bitsPerSample[2] & 0xffff) || (this.bitsPerSample[0] & 0xffff) < 2 || (this.bitsPerSample[0] & 0xffff) > 8)) {
         if (suppressException) {
            return false;
         } else {
            String msg = StringFormatter.format(StringFormatter.format(new String[]{"Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ", "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"}), new Object[]{formatBits(this.bitsPerSample), this.photometric, this.compression});
            // The failure is reported with code 5, while the single-sample rule in
            // BitsPerSampleValidator uses code 7.
            throw new TiffImageException(msg, 5);
         }
      } else {
         return super.validate(suppressException);
      }
   }
}
