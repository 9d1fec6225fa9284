/*
 * Checks TIFF export options against a fixed table of photometric, samples-per-pixel,
 * bits-per-sample and compression pairings, using the values the base class copied from the
 * options at construction. The constructor only accepts options whose file standard is 0. validate
 * replaces the base rules instead of calling super.validate, so the planar and general compression
 * checks in TiffValidatorBase do not run here. Each failed rule either throws a TiffImageException
 * carrying a numeric code or, when suppressException is true, turns the result false.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffvalidation;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.array.StringFormatter;

public class BaselinePhotometricValidator extends TiffValidatorBase implements TiffValidator {
   public BaselinePhotometricValidator(TiffOptions options) {
      super(options);
      // By this point super has already stored the option values and rejected null options; any
      // nonzero file standard then aborts construction.
      int fileStandard = options.getFileStandard();
      if (fileStandard != 0) {
         throw new TiffImageException(StringFormatter.format("Invalid photometric validator for {0} TIFF file standard.", new Object[]{fileStandard}));
      }
   }

   @Override
   public boolean validate(boolean suppressException) {
      // Stays true unless a rule fails in suppressed mode; in unsuppressed mode the first failing
      // rule throws instead.
      boolean result = true;
      // These copies are used only in the exception messages.
      int currentPhotometric = this.photometric;
      int currentCompression = this.compression;
      int[] currentBitsPerSample = this.bitsPerSample;
      switch(this.photometric) {
      case 0:
      case 1:
         // Photometric 0 and 1 need exactly one sample; the mask reads each entry as an unsigned
         // 16-bit value.
         if (this.bitsPerSample.length != 1) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
            }
         } else if ((this.bitsPerSample[0] & 0xffff) == 1) {
            // One-bit images accept compression 1, 2 or 32773; for example bits {1} with
            // compression 2 passes, while compression 5 fails with code 4.
            if (currentCompression == 1 || currentCompression == 32773 || currentCompression == 2) {
               break;
            }

            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException(StringFormatter.format("Invalid compression {0} for bi-level images. The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.", new Object[]{currentCompression, 1, 2, 32773}), 4);
            }
         } else {
            // Other depths must be 4 or 8 bits; a suppressed failure here breaks out, so the
            // compression test below is skipped.
            if ((this.bitsPerSample[0] & 0xffff) != 4 && (this.bitsPerSample[0] & 0xffff) != 8) {
               if (suppressException) {
                  result = false;
               } else {
                  throw new TiffImageException(StringFormatter.format("For photometric {0} expected 1, {1} or {2} bit per sample values.", new Object[]{currentPhotometric, 4, 8}), 7);
               }
               break;
            }

            // 4- and 8-bit gray accepts only compression 1 or 32773, so bits {8} with compression
            // 2 fails with code 4, although {1} with compression 2 passes.
            if (currentCompression == 1 || currentCompression == 32773) {
               break;
            }

            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException(StringFormatter.format("Invalid compression {0} for grayscale images. The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.", new Object[]{currentCompression, 1, 32773}), 4);
            }
         }
         break;
      case 2:
         // RGB needs at least three samples, and only the first three are checked for 8 bits, so
         // {8,8,8,8} with compression 1 passes.
         if (this.bitsPerSample.length < 3) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException("The RGB full color images with RGB photometric require 3 or more samples per pixels.", 5);
            }
         } else if ((this.bitsPerSample[0] & 0xffff) == 8 && (this.bitsPerSample[1] & 0xffff) == 8 && (this.bitsPerSample[2] & 0xffff) == 8) {
            if (currentCompression == 1 || currentCompression == 32773) {
               // result is still true here, so this returns true.
               return result;
            }

            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException(StringFormatter.format("Invalid compression {0} for RGB full color images. The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}.", new Object[]{currentCompression, 1, 32773}), 4);
            }
         } else if (suppressException) {
            result = false;
         } else {
            throw new TiffImageException(StringFormatter.format("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.", new Object[]{this.photometric, 8}), 7);
         }
         break;
      case 3:
         // Palette images need one sample of 4 or 8 bits and compression 1 or 32773; the color map
         // is not inspected in this validator.
         if (this.bitsPerSample.length != 1) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException("The palette-color images with Palette photometric require samples per pixels to be equal 1.", 5);
            }
         } else if ((this.bitsPerSample[0] & 0xffff) != 4 && (this.bitsPerSample[0] & 0xffff) != 8) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException(StringFormatter.format("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.", new Object[]{currentPhotometric, 4, 8}), 7);
            }
         } else if (currentCompression != 1 && currentCompression != 32773) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException(StringFormatter.format("Invalid compression {0} for palette-color images. The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.", new Object[]{currentCompression, 1, 32773}), 4);
            }
         }
         break;
      default:
         // Any photometric other than 0 to 3 is outside this table and fails with code 8.
         if (suppressException) {
            result = false;
         } else {
            throw new TiffImageException(StringFormatter.format("The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard.", new Object[]{currentPhotometric, currentCompression, formatBits(currentBitsPerSample)}), 8);
         }
      }

      return result;
   }
}
