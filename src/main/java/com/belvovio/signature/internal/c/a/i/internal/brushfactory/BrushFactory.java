/*
 * Converts brush descriptions into drawable Brush objects by dispatching on a numeric type code to
 * one builder per brush kind: solid, hatch, texture, linear gradient and path gradient. The two
 * gradient builders share createInterpolationColors to turn gradient stops into a ColorBlend. Both
 * gradient builders close a partly configured brush if a later step throws. Separate static
 * helpers build default blends, validate Blend and ColorBlend arrays, and round rectangles and
 * points to a fixed number of decimals before they are used as gradient geometry.
 */
package com.belvovio.signature.internal.c.a.i.internal.brushfactory;

import com.belvovio.signature.internal.c.a.i.Blend;
import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.ColorBlend;
import com.belvovio.signature.internal.c.a.i.ColorMap;
import com.belvovio.signature.internal.c.a.i.ColorMatrix;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageAttributes;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.brushes.HatchBrush;
import com.belvovio.signature.internal.c.a.i.brushes.LinearMulticolorGradientBrush;
import com.belvovio.signature.internal.c.a.i.brushes.PathGradientBrush;
import com.belvovio.signature.internal.c.a.i.brushes.PathGradientBrushBase;
import com.belvovio.signature.internal.c.a.i.brushes.PathMulticolorGradientBrush;
import com.belvovio.signature.internal.c.a.i.brushes.SolidBrush;
import com.belvovio.signature.internal.c.a.i.brushes.TextureBrush;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.collections.SortedFloatList;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.GradientBrush;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DrawingHelper;
import com.belvovio.signature.internal.render.paths.ShapeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.rounding.RoundingHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class BrushFactory {
  /**
   * Number of decimal places kept by clampFocusScale and clampCenterScale, so a coordinate like
   * 0.1234567 is stored as 0.12346.
   */
  private static final int DECIMAL_PLACES = 5;

  /**
   * Builds a one-entry blend with factor 1 at position 1; validateBlend accepts it because arrays
   * of length one skip the endpoint checks.
   */
  public static Blend createDefaultBlend() {
      Blend defaultBlend = new Blend();
      defaultBlend.setFactors(new float[] { 1f });
      defaultBlend.setPositions(new float[] { 1f });
      return defaultBlend;
  }

  /**
   * Builds a two-stop color blend running from black at position 0 to white at position 1, the
   * smallest shape that validateColorBlend accepts.
   */
  public static ColorBlend createDefaultColorBlend() {
      ColorBlend defaultColorBlend = new ColorBlend();
      defaultColorBlend.setColors(new Color[] { Color.getBlack(), Color.getWhite() });
      defaultColorBlend.setPositions(new float[] { 0f, 1f });
      return defaultColorBlend;
  }

  /**
   * Checks a Blend without changing it and returns normally only when both arrays are non-empty
   * and equal in length; the parameter-name argument is only checked for null. Example: positions
   * {0, 0.4, 1} with three factors passes, while positions {0.1, 1} fail the first-element check.
   */
  public static void validateBlend(Blend blend, String blendParameterName) {
      if (blendParameterName == null) {
          throw new ArgumentNullException("blendParameterName");
      }

      if (blend == null) {
          throw new ArgumentNullException("blend");
      }

      if (blend.getFactors().length == 0) {
          throw new ArgumentException(
                  "Expected non empty Factors array.");
      }

      float[] positions = blend.getPositions();

      if (positions.length == 0) {
          throw new ArgumentException(
                  "Expected non empty Positions array.");
      }

      if (blend.getFactors().length != positions.length) {
          throw new ArgumentException(
                  "The Factors and Positions array should be equal in size.");
      }

      // A single position is accepted with any value; only from two positions on must the array
      // start at exactly 0 and end at exactly 1, compared with exact float equality.
      if (positions.length >= 2) {
          if (positions[0] != 0) {
              throw new ArgumentException(
                      "The first Positions array element should be 0.");

          } else if (positions[positions.length - 1] != 1) {
              throw new ArgumentException(
                      "The last Positions array element should be 1.0.");
          }
      }
  }

  /**
   * Same kind of check for a ColorBlend, but here at least two colors and two positions are
   * required in every case, so the 0 and 1 endpoint checks always run. Example: three colors with
   * positions {0, 0.5, 1} pass; positions {0, 1} with three colors fail on the count.
   */
  public static void validateColorBlend(ColorBlend colorBlend, String blendParameterName) {
      if (blendParameterName == null) {
          throw new ArgumentNullException("blendParameterName");
      }

      if (colorBlend == null) {
          throw new ArgumentNullException("blend");
      }

      int colorsLength = colorBlend.getColors().length;
      if (colorsLength < 2) {
          throw new ArgumentException(
                  "The colors array should contain at least 2 elements.");
      }

      float[] positions = colorBlend.getPositions();
      if (positions.length < 2) {
          throw new ArgumentException(
                  "The positions array should contain at least 2 elements.");

      } else if (positions.length != colorsLength) {
          throw new ArgumentException(
                  "The positions and colors arrays should contain the same number of elements.");
      }

      if (positions[0] != 0) {
          throw new ArgumentException(
                  "The first element in the positions array should be 0.");

      } else if (positions[positions.length - 1] != 1) {
          throw new ArgumentException(
                  "The last element in the positions array should be 1.0.");
      }
  }

  /**
   * Dispatches on the type code and casts the description to the matching subtype: 0 solid, 1
   * hatch, 2 texture, 3 linear gradient, 4 path gradient. Any other code throws
   * InvalidOperationException, and a description whose class does not match its code fails on the
   * cast.
   */
  public static Brush createBrush(Brush2 brush) {
      switch (brush.getType()) {
          case 0:
              return createSolidBrush((Brush3) brush);
          case 1:
              return createHatchBrush((ParagraphSettings) brush);
          case 2:
              return createTextureBrush((Font2) brush);
          case 3:
              return createLinearGradientBrush((LineStyle) brush);
          case 4:
              return createPathGradientBrush((TextSignatureData) brush);
          default:
              throw new InvalidOperationException("Unknown brush type.");
      }
  }

  /**
   * Renders the description's shape into a ShapeRenderer and uses the resulting path as the brush
   * outline. With gradient stops it builds a multicolor path brush from interpolation colors;
   * without them it uses one center color plus the surround colors. Transform, wrap mode and
   * center point are then applied to whichever brush was built.
   */
  private static Brush createPathGradientBrush(TextSignatureData gradientBrush) {
      ShapeRenderer rasterPathBuilder = new ShapeRenderer();

      gradientBrush.getShape().renderTo(rasterPathBuilder);

      // Set only after every step has succeeded; the finally block closes a half-configured brush
      // when any step throws, so the caller never receives it.
      boolean success = false;
      PathGradientBrushBase brush = null;
      try {
          if (gradientBrush.getStops() != null) {
              PathMulticolorGradientBrush multiColorBrush = null;
              // The inner guard covers the window before multiColorBrush is assigned to brush: if
              // setInterpolationColors throws, the outer finally still sees brush as null, so this
              // block closes it instead.
              boolean success2 = false;
              try {
                  multiColorBrush = new PathMulticolorGradientBrush(rasterPathBuilder.getPath());
                  multiColorBrush.setInterpolationColors(createInterpolationColors(gradientBrush, true));
                  success2 = true;
                  brush = multiColorBrush;
              } finally {
                  if (!success2 && multiColorBrush != null) {
                      multiColorBrush.close();
                  }
              }
          } else {
              Color2[] surroundColors = gradientBrush.getSurroundColors();
              // Each surround color is converted one to one, so the brush gets exactly as many
              // surround colors as the description holds.
              Color[] colors = new Color[surroundColors.length];

              for (int i = 0; i < colors.length; i++) {
                  colors[i] = DrawingHelper.toColor(surroundColors[i]);
              }

              PathGradientBrush pathBrush = new PathGradientBrush(rasterPathBuilder.getPath());
              pathBrush.setCenterColor(DrawingHelper.toColor(gradientBrush.getCenterColor()));
              pathBrush.setSurroundColors(colors);
              brush = pathBrush;
          }
          brush.multiplyTransform(DrawingHelper.toMatrix(gradientBrush.getTransform()));
          brush.setWrapMode(gradientBrush.getWrapMode());
          brush.setCenterPoint(new PointF(gradientBrush.getCenterPoint().getX(), gradientBrush.getCenterPoint().getY()));

          success = true;
          return brush;
      } finally {
          if (!success && brush != null) {
              brush.close();
          }
      }
  }

  /**
   * Rounds X, Y, width and height to DECIMAL_PLACES digits, modifying the given rectangle in place
   * and returning the same object.
   */
  public static RectangleF2 clampFocusScale(RectangleF2 rect) {
      rect.setWidth((float)RoundingHelper.round(rect.getWidth(), DECIMAL_PLACES));
      rect.setHeight((float)RoundingHelper.round(rect.getHeight(), DECIMAL_PLACES));
      rect.setY((float)RoundingHelper.round(rect.getY(), DECIMAL_PLACES));
      rect.setX((float)RoundingHelper.round(rect.getX(), DECIMAL_PLACES));

      return rect;
  }

  /**
   * Rounds both coordinates of the point to DECIMAL_PLACES digits in place and returns the same
   * point.
   */
  public static FloatPoint clampCenterScale(FloatPoint p) {
      p.setX((float)RoundingHelper.round(p.getX(), DECIMAL_PLACES));
      p.setY((float)RoundingHelper.round(p.getY(), DECIMAL_PLACES));

      return p;
  }

  /**
   * Chooses the gradient geometry in a fixed order: a start/end point pair when both rounded
   * points are non-empty, otherwise the rounded rectangle with its angle and angle-scalable flag,
   * otherwise the default constructor. Transform and wrap mode apply in all three cases;
   * interpolation colors only when stops exist.
   */
  private static Brush createLinearGradientBrush(LineStyle gradientBrush) {
      boolean success = false;
      LinearMulticolorGradientBrush brush = null;
      try {
          RectangleF2 rect = gradientBrush.getRectangle();
          rect = clampFocusScale(rect);

          FloatPoint point1 = gradientBrush.getStartPoint();
          point1 = clampCenterScale(point1);

          FloatPoint point2 = gradientBrush.getEndPoint();
          point2 = clampCenterScale(point2);

          if (!point1.isEmpty() && !point2.isEmpty()) {
              brush = new LinearMulticolorGradientBrush(DrawingHelper.toPointF(point1),
                      DrawingHelper.toPointF(point2));
          } else if (!rect.isEmpty()) {
              brush = new LinearMulticolorGradientBrush(DrawingHelper.toRectangleF(rect), (float)gradientBrush.getAngle(),
                      gradientBrush.isAngleScalable());
          } else {
              brush = new LinearMulticolorGradientBrush();
          }

          brush.multiplyTransform(DrawingHelper.toMatrix(gradientBrush.getTransform()));
          brush.setWrapMode(gradientBrush.getWrapMode());

          if (gradientBrush.getStops() != null) {
              brush.setInterpolationColors(createInterpolationColors(gradientBrush, false));
          }

          // Reached only after all setters succeeded; otherwise the finally block closes the
          // partly built brush.
          success = true;

          return brush;
      } finally {
          if (!success && brush != null) {
              brush.close();
          }
      }
  }

  /**
   * Turns the stops into a ColorBlend: colors are appended in stop order while positions go into a
   * SortedFloatList, so color i pairs with position i only when the stops already come in
   * ascending position order.
   */
  private static ColorBlend createInterpolationColors(GradientBrush gradientBrush, boolean reverse) {
      SignatureElement[] stops = gradientBrush.getStops();

      List colors = new List(stops.length);
      SortedFloatList orderedPositions = new SortedFloatList(stops.length);

      for (SignatureElement s : stops) {
          colors.addItem(DrawingHelper.toColor(s.getColor()));
          orderedPositions.add(s.getPosition());
      }

      // If the last sorted position is not exactly 1, position 1 is added with a copy of the last
      // color. Example: stops at 0 and 0.6 give positions {0, 0.6, 1} and colors {c0, c1, c1}.
      if (orderedPositions.get(orderedPositions.size() - 1) != 1.0F) {
          orderedPositions.add(1.0F);
          colors.addItem(((Color) colors.get_Item(colors.size() - 1)).Clone());
      }

      ColorBlend colorBlend = new ColorBlend();
      colorBlend.setColors((Color[])colors.toArray(new Color[0]));
      colorBlend.setPositions(orderedPositions.toArray());

      return colorBlend;
  }

  /**
   * Builds the image attributes (color remap and opacity) before loading the texture image from
   * the description's image bytes, then cuts the texture from the source rectangle and applies
   * transform and wrap mode.
   */
  private static Brush createTextureBrush(Font2 textureBrush) {
      ImageAttributes imageAttrs = new ImageAttributes();
      applyRemapTable(textureBrush, imageAttrs);
      applyColorMatrix(textureBrush, imageAttrs);

      LoadOptions imageOptions = new LoadOptions();
      imageOptions.a(true);
      imageOptions.c(true);

      Image image = Image.c(
              new MemoryStream(textureBrush.getImageData()),
              imageOptions);

      RectangleF rect = getTextureRect(textureBrush, image);
      TextureBrush brush = new TextureBrush(image, rect, imageAttrs);
      brush.setTransform(DrawingHelper.toMatrix(textureBrush.getTransform()));
      brush.setWrapMode(textureBrush.getWrapMode());
      return brush;
  }

  /**
   * Reads the remap colors as consecutive old/new pairs: element 2i is replaced by element 2i+1.
   * Integer division drops an unpaired last element, so five colors give two mappings; null leaves
   * the attributes without a remap table.
   */
  private static void applyRemapTable(Font2 textureBrush, ImageAttributes imageAttrs) {
      Color2[] remapOldNewColor = textureBrush.getRemapColors();
      if (remapOldNewColor == null) {
          return;
      }

      ColorMap[] colorMap = new ColorMap[remapOldNewColor.length / 2];
      for (int i = 0; i < colorMap.length; i++) {
          ColorMap cm = new ColorMap();

          cm.setOldColor(DrawingHelper.toColor(remapOldNewColor[i * 2]));
          cm.setNewColor(DrawingHelper.toColor(remapOldNewColor[i * 2 + 1]));

          colorMap[i] = cm;
      }
      imageAttrs.setRemapTable(colorMap);
  }

  private static void applyColorMatrix(Font2 textureBrush, ImageAttributes imageAttrs) {
      // An opacity equal to negative Float.MAX_VALUE is treated as no opacity: the method returns
      // without setting a color matrix.
      if (textureBrush.getOpacity() == -3.4028235E38F) {
          return;
      }

      ColorMatrix colorMatrix = new ColorMatrix();
      // Writes the opacity into the matrix entry at row 3, column 3, the entry that scales alpha
      // in the usual ARGB color-matrix layout.
      colorMatrix.set_Item(3, 3, textureBrush.getOpacity());
      imageAttrs.setColorMatrix(colorMatrix, 0, 1);
  }

  /**
   * An empty source rectangle selects the whole image, from (0, 0) to its width and height; any
   * other rectangle is used as given.
   */
  private static RectangleF getTextureRect(Font2 textureBrush, Image image) {
      return RectangleF.op_Equality(DrawingHelper.toRectangleF(textureBrush.getSourceRectangle()), RectangleF.getEmpty())
              ? new RectangleF(0, 0, image.getWidth(), image.getHeight()) :
              DrawingHelper.toRectangleF(textureBrush.getSourceRectangle());
  }

  /**
   * Maps the hatch description's level to the hatch style, its start color to the foreground and
   * its end color to the background.
   */
  private static Brush createHatchBrush(ParagraphSettings hatchBrush) {
      HatchBrush brush = new HatchBrush();
      brush.setHatchStyle(hatchBrush.getLevel());
      brush.setForegroundColor(DrawingHelper.toColor(hatchBrush.getStart()));
      brush.setBackgroundColor(DrawingHelper.toColor(hatchBrush.getEnd()));
      return brush;
  }

  private static Brush createSolidBrush(Brush3 solidBrush) {
      return new SolidBrush(DrawingHelper.toColor(solidBrush.getColor()));
  }

  // private ctor to prevent instantiation
  private BrushFactory() {
  }
}
