/*
 * A margin for closed contours that also holds one child Margin2 for each child contour, all
 * sharing the same start and end point objects.
 */
package com.belvovio.signature.internal.bundled.imaging.slides.internal.outline;

import com.belvovio.signature.internal.bundled.imaging.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.geometry.contour.CompoundAlignment;
import com.belvovio.signature.internal.geometry.contour.Contour;

import java.util.ArrayList;
import java.util.List;

public class CompoundMargin extends Margin2 {
  public CompoundMargin(CompoundAlignment contour, PointF2 start, PointF2 end) {
    super(contour, start, end);
    List<Contour> contours = contour.children();
    this.margins = new ArrayList<Margin2>(contours.size());
    for (Contour item : contours) {
      this.margins.add(new Margin2(item, start, end));
    }
  }

  @Override
  public boolean isCompound() {
    return true;
  }

  @Override
  public List<Margin2> getCompoundMargins() {
    // The live list is returned, not a copy, so a caller's changes show here and in the public
    // field.
    return this.margins;
  }

  public List<Margin2> margins;
}
