/*
 * Computes the rectangle of an after region from the layout size. The descriptor code chooses its
 * orientation, and dimensions are applied only when the mode is 48.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.compat.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.compat.internal.units.LayoutContext;
import com.belvovio.signature.internal.compat.internal.units.LengthRequest;

public class RegionAfter extends InlineBaseElement {
   public RegionAfter(FoContext context) {
      super(context);
   }

   @Override
   public RectangleF computeArea(LayoutContext layout) {
      LengthRequest startLength = this.getStartLength(0);
      LengthRequest endLength = this.getEndLength(0);
      new RectangleF();
      LengthRequest dimensionLength;
      RectangleF area;
      switch(this.getDescriptor().getCode()) {
      // For codes 140 and 205, the width is the resolved start length and the height is the full
      // layout width. For example, a layout of 600 by 800 with a start length of 50 gives (0, 750,
      // 50, 600).
      case 140:
      case 205:
         dimensionLength = endLength;
         area = new RectangleF(0.0F, layout.height - this.getSizeMetrics().resolveLength(startLength), this.getSizeMetrics().resolveLength(startLength), layout.width);
         break;
      // Otherwise the region is a full-width strip at the bottom: with height 800 and an end
      // length of 40 it is (0, 760, width, 40).
      default:
         dimensionLength = startLength;
         area = new RectangleF(0.0F, layout.height - this.getSizeMetrics().resolveLength(endLength), layout.width, this.getSizeMetrics().resolveLength(endLength));
      }

      if (this.getMode() == 48) {
         this.applyDimensions(area.getBounds(), CssCallback.getDefault(), dimensionLength);
      }

      return area;
   }

   @Override
   public String getXslName() {
      return "xsl-region-after";
   }

   @Override
   public String getElementName() {
      return "region-after";
   }

   @Override
   public int getElementId() {
      return 56;
   }
}
