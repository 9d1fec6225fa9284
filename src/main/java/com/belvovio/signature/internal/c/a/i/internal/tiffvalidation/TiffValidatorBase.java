/*
 * Holds the general rules for TIFF export options and is the base that the stricter validators
 * extend and reach through super.validate. The constructor copies bits per sample, photometric,
 * alpha storage, compression, color map and the extra-samples flag into fields. Size, strip, tile,
 * predictor and subsampling values are read from the kept options object while validate runs.
 * validate checks the planar layout first, then the photometric rules, and only if everything
 * still holds, the compression rules. With suppressException true, failures give false; otherwise
 * most throw a TiffImageException, and the planar check throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffvalidation;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class TiffValidatorBase implements TiffValidator {
   /**
    * The int and boolean fields are snapshots taken in the constructor, so later changes to the
    * options do not reach them, unlike the values validate reads from options directly.
    */
   protected int[] bitsPerSample;
   protected int photometric;
   protected int alphaStorage;
   protected int compression;
   protected boolean extraSamplesPresent;
   protected int[] colorMap;
   protected TiffOptions options;

   public TiffValidatorBase(TiffOptions options) {
      // Null options are rejected before any getter is called, so every field is set whenever
      // construction succeeds.
      if (options == null) {
         throw new ArgumentNullException("options");
      } else {
         this.bitsPerSample = options.getBitsPerSample();
         this.photometric = options.getPhotometric();
         this.alphaStorage = options.getAlphaStorage();
         this.compression = options.getCompression();
         this.colorMap = options.getColorMap();
         this.extraSamplesPresent = options.isExtraSamplesPresent();
         this.options = options;
      }
   }

   @Override
   public boolean validate(boolean suppressException) {
      // In unsuppressed mode isPlanarValid throws rather than returning false, so result starts
      // true there.
      boolean result = isPlanarValid(this.options, suppressException);
      boolean tiledImage = false;
      int minSamplePerPixels = this.bitsPerSample.length;
      long num1;
      int xSubSampling;
      long rowsPerStrip;
      switch(this.photometric) {
      case 0:
      case 1:
         // tiledImage is true only for two samples whose bits per pixel halve to 16, for example
         // {16,16} with 32 bits per pixel; that case is let through, and any other sample count
         // besides one fails.
         if (this.bitsPerSample.length == 2 && this.options.getBitsPerPixel() / 2 == 16) {
            tiledImage = true;
         }

         if (minSamplePerPixels != 1 && !tiledImage) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
            }
         }
         break;
      case 2:
         // RGB needs three or more samples; this base rule does not look at their depths.
         if (this.bitsPerSample.length < 3) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.", 5);
            }
         }
         break;
      case 3:
         if (this.bitsPerSample.length != 1) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException("The palette TIFF images require samples per pixels to be equal 1.", 5);
            }
         } else {
            // Palette images need a color map; a missing map breaks out before the length check.
            if (this.colorMap == null) {
               if (suppressException) {
                  result = false;
               } else {
                  throw new TiffImageException("The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.", 1);
               }
               break;
            }

            // the color map holds 3 * 2^bitsPerSample entries
            num1 = (long)TypeHelper.toInt(3.0 * MathUtils.pow(2.0, (double)(this.bitsPerSample[0] & 0xffff)));
            // For example 4 bits need 48 entries and 8 bits need 768, so a 256-entry map for an
            // 8-bit palette fails with code 2.
            if ((long)this.colorMap.length != num1) {
               if (suppressException) {
                  result = false;
               } else {
                  throw new TiffImageException("The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).", 2);
               }
            }
         }
         break;
      case 5:
         if (suppressException) {
            result = false;
         }
         break;
      case 6:
         // YCbCr needs exactly three samples; with compression 6 or 7 the subsampling, size,
         // predictor, strip and tile checks below are all skipped.
         if (this.bitsPerSample.length != 3) {
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.", 5);
            }
         } else if (this.compression != 7) {
            if (this.compression != 6) {
               int[] tiffYCbCrSubsampling = this.options.getYCbCrSubsampling();
               // Each factor must be 1, 2 or 4, and the vertical factor may not exceed the
               // horizontal one, so {2,2} and {2,1} pass while {1,2} and {3,1} fail.
               if (tiffYCbCrSubsampling.length != 2 || (tiffYCbCrSubsampling[0] & 0xffff) != 1 && (tiffYCbCrSubsampling[0] & 0xffff) != 2 && (tiffYCbCrSubsampling[0] & 0xffff) != 4 || (tiffYCbCrSubsampling[1] & 0xffff) != 1 && (tiffYCbCrSubsampling[1] & 0xffff) != 2 && (tiffYCbCrSubsampling[1] & 0xffff) != 4 || (tiffYCbCrSubsampling[1] & 0xffff) > (tiffYCbCrSubsampling[0] & 0xffff)) {
                  if (suppressException) {
                     // Failures in this YCbCr branch return false at once instead of setting
                     // result, so the compression checks after the switch are not reached.
                     return false;
                  } else {
                     throw new TiffImageException(StringFormatter.format("Invalid image subsampling factors for chrominance components. YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}", new Object[]{tiffYCbCrSubsampling[0], tiffYCbCrSubsampling[1]}));
                  }
               } else {
                  xSubSampling = tiffYCbCrSubsampling[0];
                  int ySubSampling = tiffYCbCrSubsampling[1];
                  // Width and height are treated as unsigned 32-bit values; with subsampling
                  // {2,2}, a width of 640 passes while 641 fails.
                  if ((this.options.getImageWidth() & 4294967295L) % ((long)xSubSampling & 65535L) != 0L) {
                     if (suppressException) {
                        return false;
                     } else {
                        throw new TiffImageException(StringFormatter.format("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.", new Object[]{this.options.getImageWidth(), xSubSampling}));
                     }
                  } else if ((this.options.getImageLength() & 4294967295L) % ((long)ySubSampling & 65535L) != 0L) {
                     if (suppressException) {
                        return false;
                     } else {
                        throw new TiffImageException(StringFormatter.format("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.", new Object[]{this.options.getImageLength(), ySubSampling}));
                     }
                  } else if (this.options.getPredictor() == 2) {
                     if (suppressException) {
                        return false;
                     } else {
                        throw new TiffImageException("The horizontal differencing isn't supported for YCbCr images.");
                     }
                  } else {
                     rowsPerStrip = this.options.getRowsPerStrip();
                     // The all-ones 32-bit RowsPerStrip value is exempt; otherwise, with a
                     // vertical factor of 2, 16 rows per strip pass and 15 fail.
                     if ((rowsPerStrip & 4294967295L) != 4294967295L && (rowsPerStrip & 4294967295L) % ((long)ySubSampling & 65535L) != 0L) {
                        if (suppressException) {
                           return false;
                        } else {
                           throw new TiffImageException(StringFormatter.format("Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}", new Object[]{rowsPerStrip, ySubSampling}));
                        }
                     } else if (this.compression != 1 && this.compression != 5 && this.compression != 32946) {
                        if (suppressException) {
                           return false;
                        } else {
                           throw new TiffImageException(StringFormatter.format("The compression {0} is not supported fro YCbCr images.", new Object[]{this.compression}));
                        }
                     } else {
                        if (this.options.isTiled()) {
                           // tags 322 and 323 hold the tile width and tile length
                           int[] tileWidth = (int[])TypeHelper.cast(this.options.getTagByType(322).getValue(), int[].class);
                           // Only the first tile width entry, masked to 16 bits, is checked
                           // against the horizontal factor; the tile length is then checked the
                           // same way against the vertical factor.
                           if ((tileWidth[0] & 0xffff) % ((long)xSubSampling & 65535L) != 0L) {
                              if (suppressException) {
                                 return false;
                              }

                              throw new TiffImageException(StringFormatter.format("Invalid image tile width={0}. The image tile width must be integer multiples of YCbCrSubsampleHoriz={1}.", new Object[]{tileWidth[0], xSubSampling}));
                           }

                           int[] tileLength = (int[])TypeHelper.cast(this.options.getTagByType(323).getValue(), int[].class);
                           if ((tileLength[0] & 0xffff) % ((long)ySubSampling & 65535L) != 0L) {
                              if (suppressException) {
                                 return false;
                              }

                              throw new TiffImageException(StringFormatter.format("Invalid image tile height={0}. The image tile height must be integer multiples of YCbCrSubsampleVert={1}.", new Object[]{tileLength[0], ySubSampling}));
                           }
                        }
                     }
                  }
               }
            }
         }
         break;
      default:
         if (suppressException) {
            result = false;
         } else {
            throw new TiffImageException(StringFormatter.format("The Photometric={0} format is not supported at the moment.", new Object[]{this.photometric}));
         }
      }

      // The compression rules run only if everything above passed, so in suppressed mode a failed
      // photometric rule leaves these unchecked.
      if (result) {
         switch(this.compression) {
         // These compressions need no checks beyond the photometric rules above.
         case 1:
         case 5:
         case 8:
         case 32773:
         case 32946:
            break;
         case 2:
         case 3:
         case 4:
         case 32771:
            // These compressions take only one-bit, single-sample images with photometric 0 or 1;
            // for example {1} with photometric 1 passes, {8} fails with code 3, and a palette
            // image with {1} fails with code 4.
            if (minSamplePerPixels != 1) {
               if (suppressException) {
                  result = false;
               } else {
                  throw new TiffImageException(StringFormatter.format("For compression {0} expected 1 sample per pixel.", new Object[]{this.compression}), 3);
               }
            } else {
               if (this.photometric != 1 && this.photometric != 0) {
                  if (suppressException) {
                     result = false;
                  } else {
                     throw new TiffImageException(StringFormatter.format("For compression {0} the photometric should be MinIsWhite or MinIsBlack only.", new Object[]{this.compression}), 4);
                  }
                  break;
               }

               if ((this.bitsPerSample[0] & 0xffff) != 1) {
                  if (suppressException) {
                     result = false;
                  } else {
                     throw new TiffImageException(StringFormatter.format("For compression {0} expected 1 bit per sample.", new Object[]{this.compression}), 3);
                  }
               }
            }
            break;
         case 6:
         case 7:
            // Photometric 1, 2 or 6 is required; photometric 0 fails here with code 4.
            if (this.photometric == 1 || this.photometric == 2 || this.photometric == 6) {
               // Extra samples with alpha storage 0 are rejected by a throw whatever
               // suppressException says.
               if (this.extraSamplesPresent && this.alphaStorage == 0) {
                  throw new TiffImageException(StringFormatter.format("The unspecified data is not supported by {0} compression", new Object[]{this.compression}), 6);
               }
            } else if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException(StringFormatter.format("For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.", new Object[]{this.compression}), 4);
            }
            break;
         default:
            // Any compression not listed above fails.
            if (suppressException) {
               result = false;
            } else {
               throw new TiffImageException(StringFormatter.format("The compression {0} is not supported at the moment.", new Object[]{this.compression}));
            }
         }
      }

      return result;
   }

   /**
    * Builds a bracketed, comma-separated list for messages; an empty array yields just "]" because
    * the opening bracket is the character overwritten.
    */
   public static String formatBits(int[] bitsPerSample) {
      TextBuilder2 sb = new TextBuilder2("[");

      for (int bitSample : bitsPerSample) {
         sb.append(PixelFormatNames.format(bitSample, "G"));
         sb.append(',');
      }

      // replace the trailing comma with the closing bracket
      sb.setCharAt(sb.length() - 1, ']');
      return sb.toString();
   }

   private static boolean isPlanarValid(TiffOptions options, boolean suppressException) {
      // Planar configuration 1 always passes; any other value passes only when one tile or one
      // strip covers the whole image height.
      if (options.getPlanarConfiguration() == 1) {
         return true;
      } else {
         long imgHeight = options.getImageLength();
         // The && binds tighter than ||, so a tiled image also passes when RowsPerStrip covers the
         // height; for example height 100 with RowsPerStrip 100 passes, and with 50 it passes only
         // if tiled with a tile length of at least 100.
         boolean valid = options.isTiled() && (imgHeight & 4294967295L) <= (options.getTileLength() & 4294967295L) || (imgHeight & 4294967295L) <= (options.getRowsPerStrip() & 4294967295L);
         // With suppressException true an invalid layout returns false; otherwise it throws
         // NotSupportedException.
         if (!valid && !suppressException) {
            String msg = StringFormatter.format(new String[]{"TIFF image export with TiffOptions: { PlanarConfiguration = Separate, RowsPerStrip or TileLength < ImageLength } is not supported. ", "Use PlanarConfiguration = Contiguous when exporting TIFF image with Strip or Tile settings."});
            throw new NotSupportedException(msg);
         } else {
            return valid;
         }
      }
   }
}
