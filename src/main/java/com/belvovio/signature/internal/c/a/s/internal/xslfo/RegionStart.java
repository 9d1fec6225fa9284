/*
 * Computes a start region's rectangle, with the descriptor code choosing the edge. The bounds are
 * always passed to applyDimensions with the default callback.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.compat.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.compat.internal.units.LayoutContext;
import com.belvovio.signature.internal.compat.internal.units.LengthRequest;

public class RegionStart extends GlyphBuilder {
   public RegionStart(FoContext context) {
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
      // Code 121 places the strip at the right edge: with a layout width of 600 and a resolved
      // start length of 80 it is (520, 0, 80, height).
      case 121:
         dimensionLength = endLength;
         area = new RectangleF(layout.width - this.getSizeMetrics().resolveLength(startLength), 0.0F, this.getSizeMetrics().resolveLength(startLength), layout.height);
         break;
      case 140:
      case 205:
         dimensionLength = startLength;
         area = new RectangleF(0.0F, 0.0F, layout.height, this.getSizeMetrics().resolveLength(endLength));
         break;
      default:
         // Any other code keeps the strip at the origin, with the resolved start length as its
         // width and the end length passed to applyDimensions.
         dimensionLength = endLength;
         area = new RectangleF(0.0F, 0.0F, this.getSizeMetrics().resolveLength(startLength), layout.height);
      }

      this.applyDimensions(area.getBounds(), CssCallback.getDefault(), dimensionLength);
      return area;
   }

   @Override
   public String getXslName() {
      return "xsl-region-start";
   }

   @Override
   public String getElementName() {
      return "region-start";
   }

   @Override
   public int getElementId() {
      return 61;
   }
}
