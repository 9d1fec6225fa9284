/*
 * Appends a line to the current clip region, using the record's dx and dy offset mapped through
 * the combined transform with the state's transform appended.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.metafile.records7.ScaleRecord;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public class PointOperator extends Operator2 {
   @Override
   protected void render(final XmlElementBase event, final MetafileRenderState state) {
      final ScaleRecord record=((ScaleRecord)event);
      final Matrix2 mtx=state.getCombinedTransform();
      mtx.appendWithOrder(state.getTransform(), 1);
      // the offset is transformed by the linear part of the matrix only
      final float x=record.getDx() * mtx.getElements()[0] + record.getDy() * mtx.getElements()[2];
      final float y=record.getDy() * mtx.getElements()[3] + record.getDx() * mtx.getElements()[1];
      state.getCurrentRegion().lineTo(x, y);
   }
}
