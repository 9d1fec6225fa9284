/*
 * Serializes a placed-layer record: a header, the key plcL, channel count, pixel source as a
 * Pascal string, bounds, eight transform coefficients, depth, resolution, style name and ID, and
 * the non-null descriptors. getLength estimates the same body size aligned to four bytes, and
 * writeRecord pads the body measured from just after the header. Setting the item array also
 * rebuilds and rebinds the sub-resource map, and initialize goes through that setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class PlacedLayerData extends WarpResource {
   public static final int ID = 1349274724;
   public static final String TYPE_KEY = "plcL";

   public PlacedLayerData(Guid2 pixelSource, boolean isVisible) {
      super(pixelSource, isVisible);
   }

   public PlacedLayerData() {
   }

   @Override
   public int getSignature() {
      return 943868237;
   }

   @Override
   public int getId() {
      return 1349274724;
   }

   @Override
   public int getLength() {
      // Adds 133 fixed bytes, the style-name string size, 4 more bytes, the style-ID size and the
      // data size of each non-null descriptor.
      int length = 133 + PsdStreamUtils.unicodeStringSize(this.getStyleName()) + 4 + this.getStyleId().size();
      if (this.getDescriptors() != null) {
         for (ImageResourceBlock descriptor : this.getDescriptors()) {
            if (descriptor != null) {
               length += descriptor.getDataSize();
            }
         }
      }

      return PsdAlignment.alignToFour(length);
   }

   @Override
   public int getVersion2() {
      return 6;
   }

   @Override
   public ImageResourceBlock[] getItemArray() {
      return super.getItemArray();
   }

   @Override
   public void setItemArray(ImageResourceBlock[] value) {
      super.setItemArray(value);
      // The map is rebuilt from the new array before binding, so binding sees the new items.
      this.initSubResourceMap();
      this.bindSubResources();
   }

   @Override
   public void writeRecord(StreamContainer container, int sectionType) {
      this.writeHeader(container);
      long recordStart = container.getPosition();
      PsdStreamUtils.writeFixedString(container, "plcL", 4);
      container.write(BitConverter2.intToBytes(this.getChannelCount()));
      PsdStreamUtils.writePascalString(container, this.getPixelSource().toString());
      container.write(BitConverter2.intToBytes(this.getTop()));
      container.write(BitConverter2.intToBytes(this.getLeft()));
      container.write(BitConverter2.intToBytes(this.getBottom()));
      container.write(BitConverter2.intToBytes(this.getRight()));
      double[] placedLayerCoefficients = this.getCoefficients();
      // Exactly eight doubles make the 64-byte field. Any other array, or null, writes 64 zero
      // bytes so the field keeps its fixed size.
      if (placedLayerCoefficients != null && placedLayerCoefficients.length == 8) {
         for (double item : placedLayerCoefficients) {
            container.write(BitConverter2.doubleToBytes(item));
         }
      } else {
         container.write(new byte[64]);
      }

      container.write(BitConverter2.intToBytes(this.getDepth3()));
      container.write(BitConverter2.intToBytes(this.getResolution()));
      PsdStreamUtils.writeUnicodeString(container, this.getStyleName());
      container.write(new byte[3]);
      PsdStreamUtils.writePascalString(container, this.getStyleId().toAsciiString());
      ImageResourceBlock[] styleData = this.getDescriptors();
      if (styleData != null) {
         // Non-null descriptors are counted first so the written count equals the number of
         // entries that follow; a null array writes a zero count.
         int count = 0;
         for (ImageResourceBlock resourceBlock : styleData) {
            if (resourceBlock != null) {
               count++;
            }
         }
         container.write(BitConverter2.intToBytes(count));
         for (ImageResourceBlock resourceBlock : styleData) {
            if (resourceBlock != null) {
               resourceBlock.writeWithKey(container);
            }
         }
      } else {
         container.write(new byte[4]);
      }

      // Padding is measured from recordStart, the position just after the header.
      PsdAlignment.writePadding(container, recordStart);
   }

   @Override
   public void initialize() {
      this.setItemArray(this.createDefaultItems());
   }
}
