/*
 * Adds one rule ahead of the base TIFF checks: when compression is 6 or 7, the options must have a
 * single sample of 2 to 8 bits. Options that pass, or that use any other compression, go on to
 * TiffValidatorBase.validate for the general rules.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffvalidation;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.array.StringFormatter;

public class BitsPerSampleValidator extends TiffValidatorBase implements TiffValidator {
   public BitsPerSampleValidator(TiffOptions options) {
      super(options);
   }

   @Override
   public boolean validate(boolean suppressException) {
      // For example {8} with compression 7 reaches the base checks, while {12} or {8,8,8} fails
      // with code 7; the entry is masked to an unsigned 16-bit value before the range test.
      if ((this.compression == 7 || this.compression == 6) && (this.bitsPerSample.length != 1 || (this.bitsPerSample[0] & 0xffff) < 2 || (this.bitsPerSample[0] & 0xffff) > 8)) {
         if (suppressException) {
            return false;
         } else {
            String msg = StringFormatter.format("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. The bits per sample should be [{3}-{4}]", new Object[]{formatBits(this.bitsPerSample), this.photometric, this.compression, 2, 8});
            throw new TiffImageException(msg, 7);
         }
      } else {
         return super.validate(suppressException);
      }
   }
}
