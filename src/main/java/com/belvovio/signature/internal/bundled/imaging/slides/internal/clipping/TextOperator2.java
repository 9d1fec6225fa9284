/*
 * Applies a rectangular clip record: the bounds of the record's clip rectangle become a new
 * ClipBounds, which is transformed by the combined transform with the state's transform appended
 * and then merged into the current region by the record's clip mode.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.metafile.records7.ClipRegionRecord;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public class TextOperator2 extends Operator2 {
   @Override
   protected void render(final XmlElementBase event, final MetafileRenderState state) {
      final ClipRegionRecord record=((ClipRegionRecord)event);
      final RectangleF2 rectF=record.getClipRect().getRect().getBounds();
      final ClipBounds newClip=new ClipBounds(rectF.getRectF());
      final Matrix2 mtx=state.getCombinedTransform();
      mtx.appendWithOrder(state.getTransform(), 1);
      newClip.transform(mtx);

      // Mode 0 replaces the current region with the new clip, 1 to 5 call intersect, union, xor,
      // exclude and complement on the existing region in place, and any other value after masking
      // to 0 to 255 is ignored.
      switch(record.getClipMode() & 0xff) {
         case 0:
            state.setCurrentRegion(newClip);
            break;
         case 1:
            state.getCurrentRegion().intersect(newClip);
            break;
         case 2:
            state.getCurrentRegion().union(newClip);
            break;
         case 3:
            state.getCurrentRegion().xor(newClip);
            break;
         case 4:
            state.getCurrentRegion().exclude(newClip);
            break;
         case 5:
            state.getCurrentRegion().complement(newClip);
            break;
         default:
            break;
      }
   }
}
