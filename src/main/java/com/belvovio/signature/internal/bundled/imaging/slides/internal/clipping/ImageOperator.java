/*
 * Applies a path clip record: it selects a stored path by the record's low byte, builds clip
 * bounds from that path under the combined transform with the state's transform appended, and
 * merges them into the current region by the mode in the record's high byte.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.metafile.records7.ShortFlagsRecord;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.paths.OperationHelper;

public class ImageOperator extends Operator2 {
   @Override
   protected void render(final XmlElementBase event, final MetafileRenderState state) {
      final ShortFlagsRecord record=((ShortFlagsRecord)event);
      state.selectPath(record.getLowByte() & 0xff);
      final Matrix2 mtx=state.getCombinedTransform();
      mtx.appendWithOrder(state.getTransform(), 1);
      final ClipBounds newRegion=OperationHelper.createWithQuery(state.getPath(), mtx);

      // The 0xff mask reads the mode as 0 to 255, so -1 becomes 255 and falls to the default
      // branch, which leaves the region unchanged; modes 2 to 5 modify the current region in
      // place.
      switch(record.getFlagsHigh() & 0xff) {
         case 0:
            state.setCurrentRegion(newRegion);
            break;
         case 1:
            state.setCurrentRegion(OperationHelper.selectOrFallback(GraphicsContext.fromClipState(state.getClipState()), state.getCurrentRegion(), newRegion));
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
