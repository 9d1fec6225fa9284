/*
 * Applies a region clip record: it selects a stored region by the low byte of the record's flags,
 * creates bounds from it, transforms them, and merges them into the current region by the record's
 * byte value, with 0 replacing, 1 calling intersect, 2 to 5 calling union, xor, exclude and
 * complement, and other values doing nothing.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.metafile.records7.ByteValueRecord;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public class ShapeOperator extends Operator2 {
   @Override
   protected void render(final XmlElementBase event, final MetafileRenderState state) {
      final ByteValueRecord record=((ByteValueRecord)event);
      state.selectRegion(record.getFlags15() & 0xff);

      final ClipBounds newRegion=state.getRegion().createBounds();
      final Matrix2 mtx=state.getCombinedTransform();
      // Integer division, so 96 to 191 dpi give 1 and skip the extra scaling, 192 dpi gives 2, and
      // anything under 96 gives 0.
      final int scale=event.getContext().getDevice().getDpi() / 96;

      // at the top level, scale for devices above 96 dpi
      if(state.getDepth() == 1 && scale > 1) {
         final Matrix2 sMtx=new Matrix2(scale, 0f, 0f, scale, 0f, 0f);
         mtx.appendWithOrder(sMtx, 1);
      }


      // The state's transform is appended after the optional device scale matrix.
      mtx.appendWithOrder(state.getTransform(), 1);
      newRegion.transform(mtx);

      switch(record.getByteValue() & 0xff) {
         case 0:
            state.setCurrentRegion(newRegion);
            break;
         case 1:
            state.getCurrentRegion().intersect(newRegion);
            break;
         case 2:
            state.getCurrentRegion().union(newRegion);
            break;
         case 3:
            state.getCurrentRegion().xor(newRegion);
            break;
         case 4:
            state.getCurrentRegion().exclude(newRegion);
            break;
         case 5:
            state.getCurrentRegion().complement(newRegion);
            break;
         default:
            break;
      }
   }
}
