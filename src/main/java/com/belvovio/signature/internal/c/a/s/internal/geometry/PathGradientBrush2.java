/*
 * Builds a Paint that shades a path outward from a center color. Construction validates the path,
 * records its bounds and wrap mode, and averages the flattened points into the center point, while
 * pixel work is handed to ShapePaintFactory. A blend and interpolation colors exclude each other:
 * setBlend clears the interpolation flag, setInterpolationColors clears the blend flag and resets
 * the blend, and getBlend returns null while interpolation colors are set. setFocusScales replaces
 * the blend with a generated bell-shaped falloff of 256 or 511 entries. Several setters and copy
 * methods call updatePath, which revalidates the stored path and, depending on its flags, resets
 * the blend, interpolation colors or colors.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.pathgradient.ShapePaintFactory;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class PathGradientBrush2 extends Brush2
{
  private GraphicsPath2 path;
  private ColorValue centerColor = new ColorValue();
  private PointF2 centerPoint = new PointF2();
  private RectangleF2 outline = new RectangleF2();
  private PointF2 focusScales = new PointF2();
  private Blend2 blend;
  /**
   * Must be a value defined in WrapMode; the constructors and setWrapMode reject any other.
   */
  private int wrapMode = 4;
  private boolean gammaEnabled = false;
  private boolean gammaChanged = false;
  /**
   * Hold the x and y arguments last passed to setFocusScales, also written again by buildBlend.
   */
  private float scale = 1.0F,focus = 1.0F;
  private PathBuffer interpolationColors;
  private boolean interpolationSet = false;
  private boolean blendSet = false;
  private ColorValue surroundColors[];

  /**
   * Works on a deep copy, so later edits to the caller's path do not reach the brush; a null path
   * reaches updatePathFully as null and is rejected there. Passes Default false, unlike the
   * point-array constructors.
   */
  public PathGradientBrush2(GraphicsPath2 itempath)
  {
    updatePathFully((itempath != null)?(GraphicsPath2) itempath.deepClone():null,4,true,true,true,true,false);
  }

  public PathGradientBrush2(PointF2[] points)
  {
    this(points,4);
  }

  /**
   * The points are joined by straight lines into a new path; fewer than two points are reported as
   * OutOfMemoryException, and empty bounds or an undefined wrap mode are rejected in
   * updatePathFully.
   */
  public PathGradientBrush2(PointF2[] points,int wrapmode)
  {
    if (points == null)
    {
      throw new ArgumentNullException("Argument \'points\' cannot be null");
    }

    if (points.length < 2)
    {
      throw new OutOfMemoryException("Gradient points count must be 2 or more");
    }

    GraphicsPath2 itempath = new GraphicsPath2();
    itempath.addLines(points);
    updatePath(itempath,wrapmode,true,true,true,true);
  }

  private void updatePath(GraphicsPath2 itempath,int wrapmode,boolean upcenter,boolean updateSurround,boolean updateBlend,boolean updateIColors)
  {
    updatePathFully(itempath,wrapmode,upcenter,updateSurround,updateBlend,updateIColors,true);
  }

  /**
   * Validates and installs itempath, then resets only the state whose flag is set: updateIColors
   * installs a one-entry interpolation buffer at position 0, updateBlend a locked blend with
   * position 1 and factor 0, and upcenter the center and surround colors. Default chooses
   * alternateColor() rather than defaultColor() for the center-color step.
   */
  private void updatePathFully(GraphicsPath2 itempath,int wrapmode,boolean upcenter,boolean updateSurround,boolean updateBlend,boolean updateIColors,boolean Default)
  {
    if (itempath == null)
    {
      throw new ArgumentNullException("Argument path cannot be null");
    }

    if (itempath.getBounds().isEmpty())
    {
      throw new OutOfMemoryException("Argument path cannot be empty");
    }

    if (!Enum.isDefined(WrapMode.class,wrapmode))
    {
      throw new InvalidEnumArgumentException("Argument value [" + wrapmode +
          "] is invalid for Enum type \'wrapMode\'");
    }

    path = itempath;
    wrapMode = wrapmode;
    outline = itempath.getBounds28();
    if (updateIColors)
    {
      interpolationColors = new PathBuffer(1);
      interpolationColors.getPoints()[0] = ColorValue.fromArgb(0);
      interpolationColors.getValues()[0] = 0;
    }

    if (updateBlend)
    {
      blend = new Blend2(1);
      blend.assignPositions(new float[]{1F});
      blend.assignFactors(new float[]{0F});
      // Locked so that the public Blend2 setters cannot alter this default blend.
      blend.lock();
    }

    if (upcenter)
    {
      if (Default)
      {
        ColorValue.alternateColor().copyFrom(centerColor);
      }
      else
      {
        ColorValue.defaultColor().copyFrom(centerColor);
      }
      surroundColors = new ColorValue[]{ColorValue.defaultColor()
      };
    }

    // The center is taken over a flattened copy, so curves count through their line approximation
    // and the stored path itself stays unflattened.
    GraphicsPath2 oppath = (GraphicsPath2) itempath.deepClone();
    oppath.flatten();
    PointF2[] oppoints = oppath.getPoints();
    if (updateSurround)
    {
      // Only the constructors pass true here, so later updates keep the center point. Coordinates
      // are added onto centerPoint's current values; starting from (0,0), flattened points (0,0),
      // (4,0) and (2,6) give a center of (2,2).
      for (int ipoint = 0;ipoint < oppoints.length;ipoint++)
      {
        centerPoint.setX(centerPoint.getX() + oppoints[ipoint].getX());
        centerPoint.setY(centerPoint.getY() + oppoints[ipoint].getY());
      }

      centerPoint.setX(centerPoint.getX() / oppoints.length);
      centerPoint.setY(centerPoint.getY() / oppoints.length);
    }
  }

  @Override
  public Paint createPaint()
  {
    return (PathGradientBrush2) this;
  }

  @Override
  public java.awt.PaintContext createContext(ColorModel cm,Rectangle r,
      Rectangle2D r2d,AffineTransform xform,RenderingHints hints)
  {
    return new ShapePaintFactory(this).createPaintContext(cm,r,r2d,xform,hints);
  }

  @Override
  public int getTransparency()
  {
    // Reports OPAQUE only while isFrozen() is true, otherwise TRANSLUCENT.
    return isFrozen()?Transparency.OPAQUE:Transparency.TRANSLUCENT;
  }

  public GraphicsPath2 clonePath()
  {
    // Returns a deep copy, so callers cannot change the brush's path through it.
    return (GraphicsPath2) path.deepClone();
  }

  public Blend2 getBlend()
  {
    // Once interpolation colors are set, no blend is reported.
    if (interpolationSet)
    {
      return null;
    }
    else if (blend == null)
    {
      // Lazily supplies an unlocked one-entry blend (position 1, factor 0) when none exists.
      float[] positions = {1F};
      float[] factors = {0F};
      Blend2 tempBlend = new Blend2();
      tempBlend.assignPositions(positions);
      tempBlend.assignFactors(factors);
      blend = tempBlend;

    }
    return blend;
  }

  public void setBlend(Blend2 value)
  {
    if (value == null)
    {
      throw new NullReferenceException("The blend value cannot be null");
    }

    // Factors and positions must have the same length; with more than one entry the factors must
    // start at 0 and end at 1, so {0, 0.4, 1} passes but {0.2, 1} throws. A single entry is
    // accepted with any value.
    if (value.getFactors().length != value.getPositions().length)
    {
      throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
    }

    if (value.getFactors().length > 1 && (value.getFactors()[0] != 0F ||
        value.getFactors()[value.getFactors().length - 1] != 1F))
    {
      throw new ArgumentException("Parameter\'s value is invalid");

    }
    blend = value;
    // Locks the caller's own instance, so its public setters stop working after this call; the
    // brush keeps that reference rather than a copy.
    blend.lock();
    blendSet = true;
    interpolationSet = false;
  }

  public ColorValue getCenterColor()
  {
    // Returns the live field; changing it changes the brush.
    return centerColor;
  }

  public void copyCenterColorTo(ColorValue centercolor)
  {
    // Fills the argument from the brush's center color; the following updatePath also resets the
    // interpolation colors to their one-entry default.
    centercolor.copyFrom(centerColor);
    updatePath(path,wrapMode,false,false,false,true);
  }

  public PointF2 getCenterPoint()
  {
    return centerPoint;
  }

  public void copyCenterPointTo(PointF2 centerpoint)
  {
    centerpoint.copyFrom(centerPoint);
    // All flags are false, so this only revalidates and reinstalls the current path, and it throws
    // if that path has empty bounds.
    updatePath(path,wrapMode,false,false,false,false);
  }

  public PointF2 getFocusScales()
  {
    return focusScales;
  }

  public void copyFocusScalesTo(PointF2 focusscales)
  {
    focusscales.copyFrom(focusScales);
  }

  public PathBuffer getInterpolationColors()
  {
    // While no interpolation colors were set, each call replaces the stored buffer with a new
    // one-entry buffer holding a copy of ColorValue.EMPTY at position 0.
    if (!interpolationSet)
    {
      float[] positions = {0F};
      PathBuffer tempbuffer = new PathBuffer();
      ColorValue[] points = {ColorValue.EMPTY.copy()
      };
      tempbuffer.setPoints(points);
      tempbuffer.setValues(positions);
      interpolationColors = tempbuffer;

    }
    return interpolationColors;
  }

  public void setInterpolationColors(PathBuffer value)
  {
    interpolationSet = true;
    blendSet = false;
    if (value == null)
    {
      throw new NullPointerException("The InterpolationColors value cannot be null");
    }

    interpolationColors = value;
    // updateBlend true resets the blend to the locked default, so setting interpolation colors
    // discards any earlier blend.
    updatePath(path,wrapMode,false,false,true,false);
  }

  public ColorValue[] getSurroundColors()
  {
    // With colors stored, each element is copied, so callers cannot change the stored colors
    // through the result.
    if (surroundColors == null)
    {
      return new ColorValue[]{ColorValue.defaultColor()
      };

    }
    ColorValue[] surround = new ColorValue[surroundColors.length];
    for (int i = 0;i < surroundColors.length;i++)
    {
      surround[i] = surroundColors[i].copy();
    }

    return surround;
  }

  public void setSurroundColors(ColorValue[] colors)
  {
    if (colors == null)
    {
      throw new NullReferenceException("Argument value cannot be null");
    }

    if (colors.length == 0)
    {
      throw new ArgumentException("Argument value cannot be empty");
    }

    // There may be no more surround colors than points in the path.
    if (colors.length > path.getPointCount())
    {
      throw new ArgumentException("Parameter is not valid");
    }

    List<ColorValue> surround = new List<ColorValue>(colors.length);
    // lastValidIndex marks where the final unbroken run of colors whose isValid() is true begins;
    // an invalid color resets it to colors.length, meaning no run yet.
    int lastValidIndex = colors.length;
    for (int i = 0;i < colors.length;i++)
    {
      if (colors[i].isValid())
      {
        if (lastValidIndex == colors.length)
        {
          lastValidIndex = i;
        }
      }
      else
      {
        lastValidIndex = colors.length;
      }

      surround.addItem(colors[i].copy());
    }

    // Shrinks that final valid run to its first element. Example: {X, R, G} with only X invalid
    // gives lastValidIndex 1, removes index 2 and stores {X, R}; if the last color is invalid
    // nothing is removed, and if all are valid only the first remains.
    for (int i = colors.length - 1;i >= lastValidIndex + 1;i--)
    {
      surround.remove(i);
    }

    surroundColors = surround.toArray(new ColorValue[surround.size()]);
    // Also resets the interpolation colors to their one-entry default.
    updatePath(path,wrapMode,false,false,false,true);
  }

  public Matrix2 getTransform11()
  {
    return getTransform();
  }

  public void setTransform21(Matrix2 value)
  {
    setTransform20(value);
  }

  public int getWrapMode()
  {
    return wrapMode;
  }

  public void setWrapMode(int value)
  {
    if (!Enum.isDefined(WrapMode.class,value))
    {
      throw new InvalidEnumArgumentException("The value of argument \'value\' is invalid for Enum type \'WrapMode\'");
    }

    // Changes only the wrap mode; the path and colors are left as they are.
    wrapMode = value;
  }

  public void multiplyTransform2(Matrix2 matrix)
  {
    super.multiplyTransform(matrix);
  }

  public void multiplyTransformOrdered(Matrix2 matrix,int order)
  {
    super.applyTransform(matrix,order);
  }

  public void rotateTransform(float angle,int order)
  {
    super.rotate(angle,order);
  }

  private void setGammaEnabled(boolean iGamma)
  {
    gammaEnabled = iGamma;
    gammaChanged = true;
  }

  public void setFocusScales(float xFocus,float yFocus)
  {

    // Both values must lie in [0, 1]. Gamma is switched off, the blend and interpolation colors
    // are reset to defaults, and buildBlend then installs a generated blend, which through
    // setBlend sets blendSet and clears interpolationSet.
    if (xFocus > 1 || xFocus < 0)
    {
      throw new ArgumentException("Parameter \'focus\' is not valid");
    }

    if (yFocus > 1 || yFocus < 0)
    {
      throw new ArgumentException("Parameter \'scale\' is not valid");
    }
    setGammaEnabled(false);
    focus = xFocus;
    scale = yFocus;

    updatePath(path,wrapMode,false,false,true,true);
    buildBlend(xFocus,yFocus);
  }

  private void buildBlend(float xf,float yf)
  {
    float lastLinearPositionFactor = 0.0F;

    focus = xf;
    scale = yf;

    // Focus 0 or 1 leaves one half of the curve with zero width, where sigma would be 0, so only
    // one half of 254 entries plus two end entries is needed: 256. Otherwise index 0, two halves
    // of 254, the focus entry and the final entry give 511.
    int blendFactorsCount = focus == 0.0F || focus == 1.0F ? 256 : 511;
    float[] blendPositions = new float[blendFactorsCount];
    float[] blendFactors = new float[blendFactorsCount];
    float accuracyFactor = 2.0F;

    // Factors always run from 0 to 1, so setBlend accepts the result; positions climb from 0 to yf
    // at the focus factor and fall back to 0 at factor 1.
    if (focus == 0.0F)
    {
      blendFactors[0] = focus;
      blendPositions[0] = yf;
      fillSecondHalf(blendFactors,blendPositions,0,focus,yf,accuracyFactor);
      blendFactors[blendFactorsCount - 1] = 1.0F;
      blendPositions[blendFactorsCount - 1] = lastLinearPositionFactor;
    }
    else if (focus == 1.0F)
    {
      blendFactors[0] = 0.0F;
      blendPositions[0] = lastLinearPositionFactor;
      fillFirstHalf(blendFactors,blendPositions,focus,yf,accuracyFactor);
      blendFactors[blendFactorsCount - 1] = focus;
      blendPositions[blendFactorsCount - 1] = yf;
    }
    else
    {
      blendFactors[0] = 0.0F;
      blendPositions[0] = lastLinearPositionFactor;
      fillFirstHalf(blendFactors,blendPositions,focus,yf,accuracyFactor);
      // Index 255 pins the peak at factor focus and position yf; the second half writes from index
      // 256.
      blendFactors[255] = focus;
      blendPositions[255] = yf;
      fillSecondHalf(blendFactors,blendPositions,255,focus,yf,accuracyFactor);
      blendFactors[blendFactorsCount - 1] = 1.0F;
      blendPositions[blendFactorsCount - 1] = lastLinearPositionFactor;
    }

    // Filled through the public setters while still unlocked; setBlend then validates and locks
    // it.
    Blend2 blendInstance = new Blend2();
    blendInstance.setPositions(blendPositions);
    blendInstance.setFactors(blendFactors);
    setBlend(blendInstance);
  }

  private void fillFirstHalf(float[] blendFactors,float[] blendPositions,float focus,float scale,float accuracyFactor)
  {
    // Bell curve over [0, focus] with mean focus/2 and sigma focus/4, so the ends sit at z = ±√2.
    // Positions are the normalized rise of 0.5·(1 + erf), scaled so factor 0 maps to 0 and factor
    // focus to scale; by symmetry factor focus/2 maps to scale/2. Factors step by focus/255 over
    // indices 1 to 254.
    float sigma = focus / (2.0F * accuracyFactor);
    float x0 = focus / 2.0F;
    float dx = focus / 255.0F;
    float factor0 = 0.5F * (1.0F + this.approximateErf(0.0F,sigma,x0));
    float delta = 0.5F * (1.0F + this.approximateErf(focus,sigma,x0)) - factor0;
    float ii = dx;

    for (int i = 1;i < 255;i++,ii += dx)
    {
      blendFactors[i] = ii;
      blendPositions[i] = scale / delta * (0.5F * (1.0F + this.approximateErf(ii,sigma,x0)) - factor0);
    }
  }

  private void fillSecondHalf(float[] blendFactors,float[] blendPositions,int startPosition,float focus,float scale,float accuracyFactor)
  {
    // Mirror over [focus, 1]: span 1 − focus, mean (1 + focus)/2, sigma span/4, and 1 − erf makes
    // the curve fall, normalized so factor focus gives scale and factor 1 gives 0. Example focus
    // 0.5: factors step by about 0.00196 from about 0.50196, and factor 0.75 maps to scale/2.
    float x0 = 1.0F - focus;
    float sigma = x0 / (2.0F * accuracyFactor);
    float xn = 1.0F + focus;
    float x02 = xn / 2.0F;
    float dx = x0 / 255.0F;
    float factor0 = 0.5F * (1.0F - this.approximateErf(1.0F,sigma,x02));
    float delta = 0.5F * (1.0F - this.approximateErf(focus,sigma,x02)) - factor0;
    float ii = focus + dx;

    for (int i = 1;i < 255;i++,ii += dx)
    {
      blendFactors[i + startPosition] = ii;
      blendPositions[i + startPosition] = scale / delta * (0.5F * (1.0F - this.approximateErf(ii,sigma,x02)) - factor0);
    }
  }

  /**
   * Evaluates 2/√π times an odd polynomial in z = (arg − mean)/(sigma·√2), the leading terms of
   * the error function's series. Being odd, it returns 0 at arg = mean, which the midpoint
   * symmetry of both half-fills rests on; both callers keep |z| at most √2.
   */
  float approximateErf(float arg,float sigma,float mean)
  {
    float coefficient = (float) (2.0 / Math.sqrt(Math.PI));
    float z = (float) ((arg - mean) / sigma / Math.sqrt(2.0));
    return coefficient * (float) (z - Math.pow(z,3.0) / 3.0 + Math.pow(z,5.0) / 10.0 - Math.pow(z,7.0) / 42.0 + Math.pow(z,9.0) / 216.0 - Math.pow(z,11.0) / 1420.0);

  }

  public void scaleTransform(float transX,float transY,int order)
  {
    // Forwards to the base translate with (transX, transY) and the given matrix order.
    super.translate(transX,transY,order);
  }

  @Override
  public Object deepClone()
  {
    // Starts from the base clone, then replaces mutable parts with copies: the path, the
    // interpolation arrays (their ColorValue elements stay shared), the blend arrays with the same
    // lock state, and the center point, center color and outline.
    PathGradientBrush2 clone = (PathGradientBrush2) cloneWithTransform();
    if (clone.surroundColors != null)
    {
      SystemArray.copyFastPath(clone.surroundColors,0,clone.surroundColors,0,clone.surroundColors.length);
    }

    if (clone.path != null)
    {
      clone.path = (GraphicsPath2) clone.path.deepClone();
    }

    if (interpolationColors != null)
    {
      clone.interpolationColors = new PathBuffer();
      if (interpolationColors.getPoints() != null)
      {
        clone.interpolationColors.setPoints((ColorValue[]) interpolationColors.getPoints().clone());
      }

      if (interpolationColors.getValues() != null)
      {
        clone.interpolationColors.setValues((float[]) interpolationColors.getValues().clone());
      }

    }
    if (blend != null)
    {
      clone.blend = new Blend2();
      if (blend.getPositions() != null)
      {
        clone.blend.assignPositions((float[]) blend.getPositions().clone());
      }

      if (blend.getFactors() != null)
      {
        clone.blend.assignFactors((float[]) blend.getFactors().clone());
      }

      clone.blend.locked = blend.locked;
    }
    clone.centerPoint = centerPoint.copy();
    clone.centerColor = centerColor.copy();
    clone.outline = outline.copy();
    clone.gammaEnabled = gammaEnabled;
    clone.gammaChanged = gammaChanged;
    clone.scale = scale;
    clone.focus = focus;
    clone.interpolationSet = interpolationSet;
    clone.blendSet = blendSet;
    // Assigned by reference, so the clone and this brush share one PointF2.
    clone.focusScales = focusScales;
    clone.wrapMode = wrapMode;

    return clone;
  }
}
