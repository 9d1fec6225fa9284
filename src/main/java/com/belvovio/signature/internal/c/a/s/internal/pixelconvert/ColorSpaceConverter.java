/*
 * Converts pixels between colour spaces through a ColorTransform holding a read-side and a
 * write-side profile. configure must run first; both convert methods throw ArgumentNullException
 * while no transform exists. Each pixel's bytes are scaled to 0..1, passed through convertSample
 * and scaled back to bytes. convertSample memoizes results per distinct input in a dictionary
 * keyed by ColorKey, and subclasses call it after preparing their own samples.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.colormanagement.ColorTransform;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.pixels2.ArrayCopy;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultProfiles;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class ColorSpaceConverter extends ColorConverter {
   /**
    * Maps each distinct input sample to its converted output. Entries are only added in this
    * class, so the dictionary grows with the number of distinct colours this instance sees.
    */
   private final Dictionary<ColorSpaceConverter.ColorKey, double[]> cache =
           new Dictionary<>();
   private ColorTransform converter;

   /**
    * Builds a new transform on each call, adding the read-side profile first and the write-side
    * profile second.
    */
   public final void configure(SubStream readStream, SubStream writeStream,
                               boolean ledbugfix, boolean isiccnolinearintent) {
      this.converter =
              new ColorTransform(true, ledbugfix, isiccnolinearintent);

      // Fall back to a default profile when the given one cannot be read
      try {
         this.converter.addProfile(readStream.getBaseStream());
      } catch (CorruptDataException e) {
         this.converter.addProfile(DefaultProfiles.getInputProfile().getStream());
      }

      // The write-side profile is added only after the read-side one, including when either of
      // them fell back to a default.
      try {
         this.converter.addProfile(writeStream.getBaseStream());
      } catch (CorruptDataException e) {
         this.converter.addProfile(DefaultProfiles.getOutputProfile().getStream());
      }
   }

   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data,
                      int destOffset, int destStride) {
      if (this.converter == null) {
         throw new ArgumentNullException("converter");
      } else {
         // Input width comes from sourceData and output width from sourcePalette, so one pixel
         // reads dataToProcess bytes and writes result bytes. The same two arrays are reused for
         // every pixel.
         int dataToProcess = this.sourceData.getComponentCount();
         int result = this.sourcePalette.getComponentCount();
         double[] input = new double[dataToProcess];
         double[] output = new double[result];
         int i = srcOffset;
         int j = destOffset;

         for (int y = 0; y < height; ++y) {
            int indexFrom = i;
            int indexTo = j;

            for (int x = 0; x < width; ++x) {
               for (int count = 0; count < dataToProcess; ++count) {
                  // Bytes become fractions, for example 128 → 0.502, and outputs are multiplied
                  // back by 255 before TypeHelper.toByte.
                  input[count] = (originalData[indexFrom++] & 255) / 255.0;
               }

               this.convertSample(input, output);

               for (int count = 0; count < result; ++count) {
                  data[indexTo++] = TypeHelper.toByte(Double.valueOf(output[count] * 255.0), 14);
               }
            }

            // Source rows are stepped by lineSize and destination rows by destStride.
            i += lineSize;
            j += destStride;
         }
      }
   }

   @Override
   protected void convertPlanar(Rectangle bounds, byte[][] components, int index, int srcOffset, int srcStride, int rows,
                              byte[] data, int destOffset, int destStride, int bytePerRow) {
      if (this.converter == null) {
         throw new ArgumentNullException("The converter is null");
      } else {
         int dataToProcess = this.sourceData.getComponentCount();
         int result = this.sourcePalette.getComponentCount();
         double[] input = new double[dataToProcess];
         double[] output = new double[result];
         // The plane index is the row start i plus x, and i grows by bytePerRow after each row.
         int i = index;
         int j = destOffset;

         for (int y = 0; y < rows; ++y) {
            int indexTo = j;

            for (int x = bounds.getLeft(); x < bounds.getRight(); ++x) {
               int indexFrom = i + x;

               int count;
               for (count = 0; count < dataToProcess; ++count) {
                  // The loop counter selects the plane, so components must hold at least
                  // dataToProcess planes.
                  input[count] = (components[count][indexFrom] & 255) / 255.0;
               }

               this.convertSample(input, output);

               for (count = 0; count < result; ++count) {
                  data[indexTo++] = TypeHelper.toByte(Double.valueOf(output[count] * 255.0), 14);
               }
            }

            i += bytePerRow;
            j += destStride;
         }
      }
   }

   /**
    * Fills output for one sample, taking it from the cache when the same input was seen before and
    * otherwise from the transform. It stores the cloneDoubles result rather than output itself,
    * because callers overwrite output for every pixel.
    */
   protected final void convertSample(double[] input, double[] output) {
      // The key holds cloneDoubles of input, because callers refill the same input array for each
      // pixel.
      ColorSpaceConverter.ColorKey key = new ColorSpaceConverter.ColorKey(input);

      // Reuse the cached result for an input sample seen before
      double[][] cached = {null};
      // tryGetValue reports a hit and passes the value back through the one-element array.
      boolean found = this.cache.tryGetValue(key, cached);
      double[] values = cached[0];
      if (found) {
         // The whole cached array is copied into output starting at index 0.
         BlockCopy.copyDoubles(values, 0, output, 0, values.length * TypeHelper.sizeOf(14));
      } else {
         this.converter.transform(input, output);
         this.cache.set_Item(key, ArrayCopy.cloneDoubles(output));
      }
   }

   /**
    * Dictionary key for one sample. Both equality and hash come from DoubleUtils.getHashCode of
    * each element, which keeps them consistent with each other.
    */
   static class ColorKey {
      private double[] values;

      public ColorKey(double[] input) {
         this.values = ArrayCopy.cloneDoubles(input);
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         } else if (obj == null) {
            return false;
         } else if (ObjectUtils.getType(this) != ObjectUtils.getType(obj)) {
            return false;
         } else {
            ColorSpaceConverter.ColorKey other =
                    (ColorSpaceConverter.ColorKey) obj;
            return valuesEqual(this.values, other.values);
         }
      }

      @Override
      public int hashCode() {
         return hashValues(this.values);
      }

      /**
       * Polynomial hash starting at 1 with multiplier 31; null gives 0 and an empty array gives 1.
       * For {a, b} the result is 31 × (31 + h(a)) + h(b), where h is DoubleUtils.getHashCode.
       */
      public static int hashValues(double[] e) {
         if (e == null) {
            return 0;
         }
         int result = 1;
         double[] items = e;
         int index = 0;
         for (int length = e.length; index < length; ++index) {
            double element = items[index];
            int itemHash = DoubleUtils.getHashCode(element);
            result = 31 * result + itemHash;
         }

         return result;
      }

      /**
       * Elements are compared by their DoubleUtils hash codes rather than with ==. The same
       * reference is equal at once; otherwise two arrays are equal when the lengths match and
       * every pair of element hashes matches.
       */
      public static boolean valuesEqual(double[] v1, double[] v2) {
         if (v1 == v2) {
            return true;
         } else if (v1 == null) {
            return false;
         } else if (v2 == null) {
            return false;
         } else if (v1.length != v2.length) {
            return false;
         } else {
            for (int i = 0; i < v1.length; ++i) {
               int i1 = DoubleUtils.getHashCode(v1[i]);
               int i2 = DoubleUtils.getHashCode(v2[i]);
               if (i1 != i2) {
                  return false;
               }
            }

            return true;
         }
      }
   }
}
