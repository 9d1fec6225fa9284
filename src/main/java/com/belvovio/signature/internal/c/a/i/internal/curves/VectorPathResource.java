/*
 * Exposes vector path data as a header-based resource, delegating every IVectorPathData accessor
 * to one VectorPathData. originalBytes holds a baseline serialization: the input array from the
 * byte constructor, or the serialized new data from the empty constructor. isModified compares the
 * current serialization with that baseline until snapshot takes a new one. writeRecord emits the
 * header, the serialized paths and padding measured from just after the header.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.graphics.fileformats.core.vectorpaths.IVectorPathData;
import com.belvovio.signature.internal.core.api.graphics.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.shapes.VectorPathData;

public abstract class VectorPathResource extends PsdHeader implements IVectorPathData {
   private final VectorPathData pathData;
   private byte[] originalBytes;

   protected VectorPathResource(byte[] data) {
      // The input array itself becomes the baseline, so isModified reports true whenever
      // re-serializing yields different bytes, even without edits.
      this.originalBytes = data;
      this.pathData = new VectorPathData(data);
   }

   protected VectorPathResource() {
      this.pathData = new VectorPathData();
      this.snapshot();
   }

   @Override
   public final VectorPathRecord[] getPaths() {
      return this.pathData.getPaths();
   }

   @Override
   public final void setPaths(VectorPathRecord[] paths) {
      this.pathData.setPaths(paths);
   }

   @Override
   public final int getVersion() {
      // A stored version of 0 is reported as 3 when getVersion2 returns 6, which it does unless a
      // subclass overrides it; any other stored version is returned unchanged.
      return this.pathData.getVersion() == 0 && this.getVersion2() == 6 ? 3 : this.pathData.getVersion();
   }

   @Override
   public final void setVersion(int value) {
      this.pathData.setVersion(value);
   }

   @Override
   public final boolean isDisabled() {
      return this.pathData.isDisabled();
   }

   @Override
   public final void setDisabled(boolean value) {
      this.pathData.setDisabled(value);
   }

   @Override
   public final boolean isNotLinked() {
      return this.pathData.isNotLinked();
   }

   @Override
   public final void setNotLinked(boolean value) {
      this.pathData.setNotLinked(value);
   }

   @Override
   public final boolean isInverted() {
      return this.pathData.isInverted();
   }

   @Override
   public final void setInverted(boolean value) {
      this.pathData.setInverted(value);
   }

   @Override
   public int getSignature() {
      return 943868237;
   }

   @Override
   public int getLength() {
      return this.pathData.getDataSize();
   }

   @Override
   public int getVersion2() {
      return 6;
   }

   @Override
   public void writeRecord(StreamContainer stream, int sectionType) {
      this.writeHeader(stream);
      long recordStart = stream.getPosition();
      stream.write(this.pathData.toBytes());
      PsdAlignment.writePadding(stream, recordStart);
   }

   public final boolean isModified() {
      // Differing lengths count as modified; with equal lengths, the first differing byte decides.
      byte[] currentBytes = this.pathData.toBytes();
      if (this.originalBytes.length == currentBytes.length) {
         for(int i = 0; i < currentBytes.length; ++i) {
            if (currentBytes[i] != this.originalBytes[i]) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final void snapshot() {
      // Calling this after saving makes later isModified calls compare against the current state.
      this.originalBytes = this.pathData.toBytes();
   }
}
