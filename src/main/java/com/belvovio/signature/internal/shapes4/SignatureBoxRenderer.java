/*
 * Draws a report section as a framed block: border and background, header text with a rule under
 * it, a right-aligned delimiter beside the footer text, a row of item columns, and two arrow boxes
 * flanking a middle box. drawShape runs these steps in that order, passing a vertical offset
 * through them; each helper draws at the offset it gets, and most return the offset below what
 * they drew. innerBounds, set first by initInnerBounds, gives the left and right edges every later
 * step uses.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.impl.port.system.StringUtil;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.cells.core.impl.port.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.cells.core.impl.port.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.cells.core.impl.port.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.cells.core.impl.port.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.cells.core.impl.port.system.drawing.drawing2d.GraphicsState;

class SignatureBoxRenderer extends ShapeTextRenderer3
{
  /**
   * Frame of the drawing: origin from the shape's bounds, size from the section's width and
   * height; null until initInnerBounds runs.
   */
  private RectangleF2 innerBounds;
  /**
   * Horizontal inset from the frame's left and right edges; verticalPadding is the gap added below
   * each drawn line.
   */
  private float horizontalPadding = 6f;
  private float verticalPadding = 5f;

  SignatureBoxRenderer(final RenderingContext context, final float overlapWithText,
                       final float overlapWithShape, final ShapeProperties4 shape) throws Exception
  {
    super(context, overlapWithText, overlapWithShape, shape);
  }

  /**
   * Besides building the pen, sets graphics visibility flag 4, so every outline drawn through this
   * method also applies that setting.
   */
  Pen2 createPen(final Color color, final float lineWidth)
  {
    final Pen2 pen = new Pen2(color, lineWidth);
    graphics.setVisible(4, true);
    return pen;
  }

  @Override
  void drawShape() throws Exception
  {
    // Without a report section nothing is drawn and the graphics state is left untouched.
    final ReportSection section = shape.model.getReportSection();
    if (section == null)
    {
      return;
    }

    // The state captured here is handed to graphics.addEntry only after all drawing is done.
    final GraphicsState entry = graphics.getEntry();
    graphics.setVisible(4, true);

    initInnerBounds(section);

    final float firstColumnOffset = innerBounds.getX() + horizontalPadding;

    float offset = innerBounds.getY() + verticalPadding;
    offset = drawHeaderText(section, firstColumnOffset, offset);
    // Drawn at the offset below the header rule without advancing it, so the delimiter shares its
    // row with the footer text.
    drawRightAlignedText(section, offset);
    offset = drawFooterText(section, firstColumnOffset, offset);

    offset = drawItems(section, firstColumnOffset, offset);

    drawHeaderBox(section, firstColumnOffset, offset);

    graphics.addEntry(entry);
  }

  private void drawHeaderBox(final ReportSection section, final float firstColumnOffset, final float offset)
  {
    // Two squares of side boxSize, one starting at the left padding line and one ending at the
    // right padding line.
    final RectangleF2 leftBox = new RectangleF2(firstColumnOffset, offset, section.boxSize, section.boxSize);
    final RectangleF2 rightBox = new RectangleF2(innerBounds.getRight() - horizontalPadding - section.boxSize, offset,
                                                     section.boxSize, section.boxSize);

    final GraphicsPath2 shape = new GraphicsPath2();
    shape.addRectangle(leftBox);
    shape.addRectangle(rightBox);

    final Pen2 pen = createPen(Color.getGray(), 1);
    graphics.drawPath(pen, shape);

    // Each arrow is a triangle with its tip arrowOffset inside its square at the square's vertical
    // middle and a base 5 units inward spanning 4 above and below, so the left one points left and
    // the right one points right.
    final PointF2 pa1 = new PointF2(firstColumnOffset + section.arrowOffset, offset + section.boxSize / 2f);
    final PointF2 pa2 = new PointF2(firstColumnOffset + section.arrowOffset + 5, offset - 4 + section.boxSize / 2f);
    final PointF2 pa3 = new PointF2(firstColumnOffset + section.arrowOffset + 5, offset + 4 + section.boxSize / 2f);

    final PointF2 pb1 = new PointF2(innerBounds.getRight() - horizontalPadding - section.arrowOffset,
                                        offset + section.boxSize / 2f);
    final PointF2 pb2 = new PointF2(innerBounds.getRight() - horizontalPadding - section.arrowOffset - 5,
                                        offset - 4 + section.boxSize / 2f);
    final PointF2 pb3 = new PointF2(innerBounds.getRight() - horizontalPadding - section.arrowOffset - 5,
                                        offset + 4 + section.boxSize / 2f);

    final GraphicsPath2 arrows = new GraphicsPath2();
    arrows.addPolygon(new PointF2[]{pa1, pa2, pa3});
    arrows.addPolygon(new PointF2[]{pb1, pb2, pb3});

    graphics.drawTextPath(new SolidBrush2(Color.getDarkGray()), arrows);

    // Starts 2 units right of the left square, takes the section's middle box size and is outlined
    // with the same gray pen.
    final RectangleF2 middleBox = new RectangleF2(firstColumnOffset + section.boxSize + 2, offset,
                                                      section.middleBoxWidth, section.middleBoxHeight);
    final GraphicsPath2 middleShape = new GraphicsPath2();
    middleShape.addRectangle(middleBox);

    graphics.drawPath(pen, middleShape);
  }

  /**
   * Lays items side by side from firstColumnOffset, each at the summed lengths of earlier items,
   * and returns the lowest item bottom plus twice verticalPadding.
   */
  private float drawItems(final ReportSection section, final float firstColumnOffset, final float itemOffset)
  {
    final int length = section.items.size();
    // Text height carried from item to item: an item with empty text advances by the previous
    // item's text height, or by 20 for the first.
    float height = 20;
    float maxy = itemOffset;
    for (int i = 0; i < length; i++)
    {
      final StyledRun item = (StyledRun) section.items.get(i);
      final float itemXOffset = firstColumnOffset + sumItemHeights(section, i);
      final float[] refHeight = new float[]{height};
      // Every item starts at the same vertical offset.
      final float[] refItemOffset = new float[]{itemOffset};
      drawItem(refHeight, item, itemXOffset, refItemOffset);
      height = refHeight[0];
      final float itemYOffset = refItemOffset[0];
      // The background starts below the item's text and label and is item.length minus itemSpacing
      // wide and item.startIndex tall: lengths 80 and 60 with spacing 10 give widths 70 and 50 at
      // x offsets 0 and 80.
      final RectangleF2 itemBorder = new RectangleF2(itemXOffset, itemYOffset, item.length - section.itemSpacing,
                                                         item.startIndex);
      final GraphicsPath2 shape = new GraphicsPath2();
      shape.addRectangle(itemBorder);

      if (item.defaultStyle.isGradient())
      {
        // this.shape is needed because the local path named shape hides the renderer field here.
        final Color bg1 = item.defaultStyle.gradientColor1.toColor(this.shape.getWorkbook());
        final Color bg2 = item.defaultStyle.gradientColor2.toColor(this.shape.getWorkbook());

        final GradientBrush brush = new GradientBrush(itemBorder, bg1, bg2, 1);
        final ColorGradient gradient = new ColorGradient();
        gradient.setColors(new Color[]{bg1, bg2});
        gradient.setPositions(new float[]{0, 1});

        brush.setColorGradient(gradient);
        graphics.drawTextPath(brush, shape);
      }
      else
      {
        graphics.drawTextPath(new SolidBrush2(item.defaultStyle.getBackgroundColor()), shape);
      }

      // maxy keeps the lowest bottom edge across all columns, so the boxes below clear the tallest
      // item; with no items it stays at itemOffset.
      if (itemYOffset + item.startIndex > maxy)
      {
        maxy = itemYOffset + item.startIndex;
      }
    }

    return maxy + verticalPadding * 2;
  }

  private void drawItem(final float[] height, final StyledRun item, final float xOffset,
                        final float[] itemOffset)
  {
    // Empty text draws nothing but still reserves the carried height plus padding, so the label
    // stays level with columns that have text.
    if (StringUtil.isEmpty(item.text))
    {
      itemOffset[0] += height[0] + verticalPadding;
    }
    else
    {
      final Font asFont = item.style.getFont();
      final Font2 font = new Font2(asFont.getName(), (float) asFont.getDoubleSize(),
                                       asFont.getFontStyle());
      final SizeF3 size = graphics.createLayerIndexed(item.text, font, Integer.MAX_VALUE, StringFormat2.getDefault());
      graphics.drawStringAtXY(item.text, font, new SolidBrush2(asFont.getColor()), xOffset,
                                      itemOffset[0]);

      itemOffset[0] += size.getHeight() + verticalPadding;
      height[0] = size.getHeight();
    }

    final Font asLabelFont = item.labelStyle.getFont();
    final Font2 fontLabel = new Font2(asLabelFont.getName(), (float) asLabelFont.getDoubleSize(),
                                          asLabelFont.getFontStyle());
    final SizeF3 labelSize = graphics.createLayerIndexed(item.label, fontLabel, Integer.MAX_VALUE,
                                                             StringFormat2.getDefault());
    // The label's layout rectangle reaches the frame's right padding line rather than the column's
    // own width.
    graphics.drawStringAtPoint(item.label, fontLabel, new SolidBrush2(asLabelFont.getColor()),
                                   new RectangleF2(xOffset, itemOffset[0],
                                                       innerBounds.getRight() - horizontalPadding - xOffset,
                                                       labelSize.getHeight()));
    itemOffset[0] += labelSize.getHeight() + verticalPadding;
  }

  private float drawFooterText(final ReportSection section, final float firstColumnOffset, float offset)
  {
    final Font asFooterTextFont = section.footerStyle.getFont();
    final Font2 footerTextFont = new Font2(asFooterTextFont.getName(),
                                               (float) asFooterTextFont.getDoubleSize(),
                                               asFooterTextFont.getFontStyle());
    final SizeF3 footerTextSize = graphics.createLayerIndexed(section.footerText, footerTextFont,
                                                                  Integer.MAX_VALUE, StringFormat2.getDefault());
    graphics.drawStringAtXY(section.footerText, footerTextFont, new SolidBrush2(asFooterTextFont.getColor()),
                                    firstColumnOffset, offset);
    offset += footerTextSize.getHeight() + verticalPadding * 2;

    return offset;
  }

  private void drawRightAlignedText(final ReportSection section, final float offset)
  {
    final Font asDelimiterFont = section.delimiterStyle.getFont();
    final Font2 delimiterFont = new Font2(asDelimiterFont.getName(),
                                              (float) asDelimiterFont.getDoubleSize(),
                                              asDelimiterFont.getFontStyle());
    final SizeF3 delimiterSize = graphics.createLayerIndexed(section.delimiterText, delimiterFont,
                                                                 Integer.MAX_VALUE, StringFormat2.getDefault());
    graphics.drawStringAtXY(section.delimiterText, delimiterFont, new SolidBrush2(asDelimiterFont.getColor()),
                                    innerBounds.getRight() - horizontalPadding - delimiterSize.getWidth(), offset);
  }

  private float drawHeaderText(final ReportSection section, final float firstColumnOffset, float offset)
  {
    final Font asHeaderTextFont = section.headerStyle.getFont();

    final Font2 headerTextFont = new Font2(asHeaderTextFont.getName(),
                                               (float) asHeaderTextFont.getDoubleSize(),
                                               asHeaderTextFont.getFontStyle());
    final SizeF3 headerTextSize =
      graphics.createLayerIndexed(section.headerText, headerTextFont, Integer.MAX_VALUE, StringFormat2.getDefault());
    graphics.drawStringAtXY(section.headerText, headerTextFont, new SolidBrush2(asHeaderTextFont.getColor()),
                                    firstColumnOffset, offset);
    offset += headerTextSize.getHeight() + verticalPadding;

    // The rule color comes from the section style's border of type 1, the same border that colors
    // the outer frame.
    final Color lineColor = section.style.getBorders().getByBorderType(1).getColor();
    // Runs from the first column to the right padding line with the shape's line weight; both y
    // arguments are the current offset.
    graphics.fillRect(createPen(lineColor, shape.getLine().getWeight()), firstColumnOffset, offset,
                      innerBounds.getRight() - horizontalPadding, offset);
    offset += verticalPadding;

    return offset;
  }

  private void initInnerBounds(final ReportSection section) throws Exception
  {
    // The shape field is read here before the local path below hides it for the rest of this
    // method.
    innerBounds = new RectangleF2(shape.getBounds().getX(), shape.getBounds().getY(), section.width, section.height);

    final GraphicsPath2 shape = new GraphicsPath2();
    shape.addRectangle(innerBounds);

    // Outlines the frame with a 2-unit pen and then fills it with the section background.
    final Pen2 pen = createPen(section.style.getBorders().getByBorderType(1).getColor(), 2);
    graphics.drawPath(pen, shape);

    graphics.drawTextPath(new SolidBrush2(section.style.getBackgroundColor()), shape);
  }

  /**
   * Sums the length field of the first itemCount items, which drawItems uses as that item's x
   * offset; 0 when itemCount is 0.
   */
  private float sumItemHeights(final ReportSection section, final int itemCount)
  {
    float sum = 0;
    for (int i = 0; i < itemCount; i++)
    {
      sum += ((StyledRun) section.items.get(i)).length;
    }

    return sum;
  }
}
