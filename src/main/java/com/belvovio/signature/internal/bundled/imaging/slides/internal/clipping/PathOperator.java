/*
 * Replaces the current clip region with a fresh ClipBounds from the no-argument constructor,
 * transformed by the combined transform with the state's transform appended; the incoming record's
 * fields are not read.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;

public class PathOperator extends Operator2 {
   @Override
   protected void render(final XmlElementBase event, final MetafileRenderState state) {
      final ClipBounds region=new ClipBounds();
      final Matrix2 mtx=state.getCombinedTransform();
      mtx.appendWithOrder(state.getTransform(), 1);
      region.transform(mtx);
      state.setCurrentRegion(region);
   }
}
