/*
 * Describes the body region. Binding reads the border set plus the width and height properties,
 * and passes the node to the region handler when the width exceeds 1 and the type code is 126.
 * computeArea insets the layout rectangle on all four sides by the resolved border widths. The
 * descriptor code decides which borders act as the left and right insets.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.compat.internal.borders.BorderSet;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.compat.internal.drawing8.RectangleF;
import com.belvovio.signature.internal.compat.internal.units.LayoutContext;
import com.belvovio.signature.internal.compat.internal.units.LengthRequest;
import com.belvovio.signature.internal.compat.internal.units.LengthUnit;
import com.belvovio.signature.internal.compat.internal.units.LineSpacing;

public class RegionBody extends BaseElement {
   private BorderSet metrics;
   private LineSpacing widthProperty;
   private LengthUnit heightProperty;

   public RegionBody(FoContext context) {
      super(context);
   }

   @Override
   public void bindProperties(FoPropertyList properties) {
      super.bindProperties(properties);
      this.metrics = properties.getBorderSet();
      this.widthProperty = properties.getProperty(74).getLineSpacing();
      this.heightProperty = properties.getProperty(75).getLengthUnit();
      // The check reads the width field assigned just above, so those assignments must stay before
      // it.
      if (this.getWidth() > 1 && this.getTypeCode() == 126) {
         this.getRegionHandler().handle(this, this.getNodeName(), this.getLocator());
      }

   }

   public final int getWidth() {
      return this.widthProperty.getValue();
   }

   public final int getHeight() {
      return this.heightProperty.getValue();
   }

   @Override
   public RectangleF computeArea(LayoutContext layout) {
      LengthRequest startLength = this.getStartLength(5);
      LengthRequest endLength = this.getEndLength(5);
      int leftInset;
      int rightInset;
      // Code 121 uses the start and end borders as they are, codes 140 and 205 use the before and
      // after borders, and any other code swaps start and end.
      switch(this.getDescriptor().getCode()) {
      case 121:
         leftInset = this.metrics.startBorder.resolveLength(startLength);
         rightInset = this.metrics.endBorder.resolveLength(startLength);
         break;
      case 140:
      case 205:
         leftInset = this.metrics.beforeBorder.resolveLength(startLength);
         rightInset = this.metrics.afterBorder.resolveLength(startLength);
         break;
      default:
         leftInset = this.metrics.endBorder.resolveLength(startLength);
         rightInset = this.metrics.startBorder.resolveLength(startLength);
      }

      // Top and bottom insets go through getBorder and getWidth with the end length, while the
      // left and right insets resolve the start length directly.
      int topInset = this.metrics.topBorder.getBorder(endLength).getWidth().resolveLength(endLength);
      int bottomInset = this.metrics.bottomBorder.getBorder(endLength).getWidth().resolveLength(endLength);
      // A 600 by 800 layout with left, right, top and bottom insets of 10, 20, 30 and 40 gives
      // (10, 30, 570, 730).
      return new RectangleF(leftInset, topInset, layout.width - leftInset - rightInset, layout.height - topInset - bottomInset);
   }

   @Override
   public String getXslName() {
      return "xsl-region-body";
   }

   @Override
   public String getElementName() {
      return "region-body";
   }

   @Override
   public int getElementId() {
      return 58;
   }
}
