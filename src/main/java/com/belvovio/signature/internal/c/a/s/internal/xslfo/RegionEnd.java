/*
 * Computes an end region's rectangle from the layout size, with the geometry chosen by the
 * descriptor code. The bounds are always passed to applyDimensions, with the descriptor as the
 * callback.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.compat.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.compat.internal.units.LayoutContext;
import com.belvovio.signature.internal.compat.internal.units.LengthRequest;

public class RegionEnd extends GlyphBuilder {
   public RegionEnd(FoContext context) {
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
      // Code 121 places the region at the left edge, with the resolved start length as its width
      // and the full layout height.
      case 121:
         dimensionLength = endLength;
         area = new RectangleF(0.0F, 0.0F, this.getSizeMetrics().resolveLength(startLength), layout.height);
         break;
      // For codes 140 and 205, x is the layout width minus the resolved end length, and the layout
      // height serves as the width. With a width of 600 and an end length of 50, x is 550.
      case 140:
      case 205:
         dimensionLength = startLength;
         area = new RectangleF(layout.width - this.getSizeMetrics().resolveLength(endLength), 0.0F, layout.height, this.getSizeMetrics().resolveLength(endLength));
         break;
      default:
         dimensionLength = endLength;
         area = new RectangleF(layout.width - this.getSizeMetrics().resolveLength(startLength), 0.0F, this.getSizeMetrics().resolveLength(startLength), layout.height);
      }

      this.applyDimensions(area.getBounds(), this.getDescriptor(), dimensionLength);
      return area;
   }

   @Override
   public String getXslName() {
      return "xsl-region-end";
   }

   @Override
   public String getElementName() {
      return "region-end";
   }

   @Override
   public int getElementId() {
      return 59;
   }
}
