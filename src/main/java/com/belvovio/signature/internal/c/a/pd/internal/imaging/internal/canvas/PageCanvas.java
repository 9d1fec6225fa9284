/*
 * Builds a tree of drawing nodes and keeps the current pen, fill brush and font that new nodes
 * take. The usual flow is load(PageState), which records a style and picks a brush source, then
 * render(bounds), which turns these into the current pen and fill. After that, addShape, addText,
 * addElement and addImage put nodes into the current container. addShape opens a nested container
 * and applyStyles closes it, so the two calls must be paired. Three caches share one colour cache,
 * so a ModelValue maps to the same Color2 whether it is reached directly or through a pen.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.comparers.SpecKeyComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.comparers.StateComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TransformCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.PatternParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.DrawingSpec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2.Cache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2.CachingConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2.ColorReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2.PaintFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2.StrokeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.BrushSource;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.records2.ShapeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.PageState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Appearance;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;

public class PageCanvas extends ShapeDrawer
{
  /**
   * Keyed through SpecKeyComparer, so two ModelValues with the same model-and-value hash share one
   * Color2.
   */
  private final Cache<ModelValue, Color2> bitmapCache;
  /**
   * Turns stroke descriptions into pens, resolving colours through bitmapCache; keys compare by
   * StateComparer's hash of all stroke properties.
   */
  private final Cache<Paint2, Pen2> brushCache;
  /**
   * Resolves appearance settings to brush sources for the page size and spec passed to the
   * constructor.
   */
  private final Cache<Appearance, BrushSource> rendererCache;
  /**
   * Set by load and used by render; null when the loaded PageState has no settings.
   */
  private BrushSource currentRenderer;
  private Brush2 raster;
  private Pen2 strokeStyle;
  private Font2 paintSettings;
  private Paint2 source;

  public PageCanvas(ResolutionSettings pageSize, DrawingSpec spec)
  {
    super(spec);

    this.context = new DrawingContext(null);
    this.bitmapCache = new CachingConverter<>(new ColorReader(), new SpecKeyComparer());
    this.brushCache = new CachingConverter<>(new StrokeFactory(this.bitmapCache), new StateComparer());
    this.rendererCache = new PaintFactory(this.bitmapCache, pageSize, spec);
  }

  public final Paint2 getSource() {
    return this.source;
  }

  public final Cache<ModelValue, Color2> getBitmapCache()
  {
    return this.bitmapCache;
  }

  /**
   * A null argument is replaced by a pen in the default pen colour, so after this call strokeStyle
   * is never null.
   */
  public final void setStrokeStyle(Pen2 value)
  {
    if (value == null)
    {
      value = new Pen2(Color2.defaultPenColor);
    }

    this.strokeStyle = value;
  }

  /**
   * A null argument becomes a solid brush in the default brush colour.
   */
  public final void setRaster(Brush2 value)
  {
    if (value == null)
    {
      value = new ColorValue(Color2.defaultBrushColor);
    }

    this.raster = value;
  }

  /**
   * A null argument becomes a 16-point font with default pattern parameters.
   */
  public final void setPaintSettings(Font2 paintSettings)
  {
    if (paintSettings == null)
    {
      paintSettings = new Font2(16.0F, 0, new PatternParameters());
    }

    this.paintSettings = paintSettings;
  }

  /**
   * Leaves all three styles null until a setter runs; render calls setStrokeStyle and setRaster
   * only when their inputs exist.
   */
  public final void reset()
  {
    this.strokeStyle = null;
    this.raster = null;
    this.paintSettings = null;
  }

  /**
   * Makes the new node the current container, so later nodes nest under it until applyStyles moves
   * back to the parent.
   */
  public final void addShape(Matrix2 path)
  {
    CanvasElement node = new CanvasElement();

    node.setTransform(path);

    this.container.add(node);
    // Re-reads the node just added, the last child, and casts it to CanvasElement to make it the
    // current container.
    this.container = ((CanvasElement)this.container.get(this.container.getCount() - 1));
  }

  /**
   * Stamps the current pen and brush onto every ContainerElement directly in the current
   * container, then climbs one level. For example, addShape(m), addText(...) and applyStyles()
   * give the text the current styles and return to the container that was current before addShape.
   * The climb stops when the parent is not a CanvasElement or is the temporary container.
   */
  public final void applyStyles()
  {
    Pen2 strokeStyle = this.strokeStyle;
    Brush2 raster = this.raster;

    int count = this.container.getCount();

    for (int i = 0; i < count; i++) {
      ContentNode element = this.container.get(i);

      // Only ContainerElement children take the styles; other node types keep their own.
      if (TypeHelper.isOfType(element, ContainerElement.class))
      {
        ContainerElement container = (ContainerElement)element;

        container.setStroke(strokeStyle);
        container.setFill(raster);

        this.container.set(i, container);
      }
    }

    CanvasElement optimized = TypeHelper.asType(this.container.getParent(), CanvasElement.class);

    if ((optimized != null) && (optimized != this.tempContainer))
    {
      this.container = optimized;
    }
  }

  /**
   * Returns an empty rectangle when no group is current; otherwise it measures the group with
   * TransformCalculator and copies the result into the drawing5 rectangle type.
   */
  public final RectangleF2 getBounds()
  {
    if (this.currentGroup == null)
    {
      return RectangleF2.getEmpty();
    }

    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2 bounds = new TransformCalculator().computeMatrix((ContentNode)this.currentGroup);

    return new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }

  public final void addText(String text, PointF2 point) {
    // The same text colour is passed for both colour arguments, the size is empty and the last
    // argument is zero. The font is whatever paintSettings holds at this moment, null after reset
    // unless set again.
    ContainerElement element = new ContainerElement(this.paintSettings, 
      Color2.defaultTextColor, 
      Color2.defaultTextColor, 
      new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2(point.getX(), point.getY()), 
      text, 
      com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2.empty, 
      0.0F);

    element.setMode((byte)3);

    this.container.add(element);
  }

  public final void addElement(Annotation2 annotation)
  {
    // The annotation takes the pen and brush that are current now; later style changes do not
    // reach it.
    annotation.setStroke(this.strokeStyle);
    annotation.setFill(this.raster);

    this.container.add((ContentNode)annotation);
  }

  @Override
  public Pen2 getFillColor()
  {
    return this.strokeStyle;
  }

  @Override
  public Brush2 getFillPattern() {
    return this.raster;
  }

  @Override
  public Font2 getResources() {
    return this.paintSettings;
  }

  /**
   * Clearing currentRenderer when there are no settings keeps a previous page's brush source from
   * being reused.
   */
  public final void load(PageState page)
  {
    this.source = page.getStyle();

    if (page.getSettings() != null)
    {
      this.currentRenderer = this.rendererCache.get(page.getSettings());
    }
    else
    {
      this.currentRenderer = null;
    }
  }

  /**
   * Resets first so styles from an earlier render do not carry over. The pen comes from brushCache
   * keyed by the loaded style, and the fill from the brush source for the given bounds.
   */
  public final void render(RectangleF2 bounds)
  {
    reset();

    if (this.source != null)
    {
      setStrokeStyle(this.brushCache.get(this.source));
    }

    // A rectangle counts as empty only when width and height are both zero, so bounds of 0 by 5
    // still call the brush source.
    if ((this.currentRenderer != null) && (!isEmpty(bounds)))
    {
      setRaster(this.currentRenderer.render(bounds));
    }
  }

  /**
   * Returns without adding anything when the style has no layers. Otherwise it rasterises the
   * layers, encodes them in the default format and hands the bytes with the target rectangle to
   * addImageDefault.
   */
  public final void addImage(PointF2 point, SizeF2 size, ShapeStyle style) {
    if ((style.getLayers() == null) || (style.getLayers().length == 0))
    {
      return;
    }

    RasterImage2 bitmap = ImageConverter.createFromLayers(style.getLayers(), style.isVisible());

    try
    {
      MemoryStream2 buffer = new MemoryStream2();

      try
      {
        bitmap.saveTo(buffer, ColorSpaceType.defaultFormat());

        addImageDefault(new RectangleF2(point, size), buffer.toArray());
      }
      finally
      {
        // The buffer is disposed before the bitmap because the bitmap was created first; both are
        // released even if encoding throws.
        buffer.dispose();
      }
    }
    finally
    {
      bitmap.dispose();
    }
  }

  /**
   * Reads the current pen, so a style must have been set since the last reset.
   */
  public final float getStrokeWidth()
  {
    return this.strokeStyle.getWidth();
  }

  @Override
  public Pen2 getStrokeColor() {
    return this.strokeStyle;
  }

  @Override
  public Color2 getBlendMode()
  {
    throw new NotImplementedException();
  }

  private static boolean isEmpty(RectangleF2 bounds)
  {
    return (bounds.getWidth() == 0.0F) && (bounds.getHeight() == 0.0F);
  }
}
