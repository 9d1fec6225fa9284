/*
 * Creates a fill brush from a style's frames. The frames are rasterised once per request, encoded
 * into an ImageBrush, and the brush transform is set to scale the image, apply an optional clip
 * transform and move it to the target corner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ClipConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ImageConverter;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Style;

/**
 * Builds an image brush from the frames of a style, scaled and placed at the target bounds.
 */
public class PageRenderer implements BrushSource
{
  /**
   * Holds its own Style filled from the constructor's style, so later property changes on the
   * caller's Style object do not affect this renderer.
   */
  protected final Style options = new Style();
  /**
   * Stored here but not read by the methods of this class.
   */
  protected final ResolutionSettings pageSize;
  protected final ClipPath clip;

  public PageRenderer(Style style, ClipPath clip, ResolutionSettings pageSize) 
  {
    options.setElements(style.getElements());
    options.setConfig(style.getConfig());
    options.setOpacity(style.getOpacity());
    options.setThickness(style.getThickness());
    options.setSpacing(style.getSpacing());
    options.setAlignment(style.getAlignment());
    options.setDashPhase(style.getDashPhase());
    options.setMiterLimit(style.getMiterLimit());
    options.setEnabled(style.isEnabled());
    options.setLocked(style.isLocked());

    this.clip = clip;
    this.pageSize = pageSize;
  }

  @Override
  public Brush2 render(RectangleF2 bounds)
  {
    FrameData[] frames = this.options.getElements();

    if ((frames == null) || (frames.length == 0))
    {
      return null;
    }

    RasterImage2 img = ImageConverter.createFromLayers(frames, false);

    try
    {
      return renderPage(img, bounds);
    }
    finally
    {
      if (img != null)
        img.dispose();
    }
  }

  /**
   * The image must already hold pixel dimensions, because in the disabled case the scale divides
   * by them.
   */
  protected final Brush2 renderPage(RasterImage2 image, RectangleF2 target)
  {
    // the scale is either taken as is or spread over the image's pixels
    SizeF2 scale;
    if (this.options.isEnabled())
    {
      scale = new SizeF2(this.options.getDashPhase(), this.options.getMiterLimit());
    }
    else
    {
      // For example, a dash phase of 200 over an image 100 pixels wide gives a horizontal scale of
      // 2.
      scale = new SizeF2(this.options.getDashPhase() / image.getWidth(), this.options.getMiterLimit() / image.getHeight());
    }

    MemoryStream2 stream = new MemoryStream2();

    try
    {
      image.saveTo(stream, ColorSpaceType.defaultFormat());

      ImageBrush brush = new ImageBrush(stream.toArray(), 0);

      Matrix2 matrix = new Matrix2();

      brush.setTransform(matrix);

      // Scale, clip transform and translation are applied in this order; changing the order
      // changes the resulting transform.
      matrix.scale(scale.getWidth(), scale.getHeight(), 1);

      if (this.clip != null)
      {
        matrix.multiply(ClipConverter.toMatrix(this.clip), 1);
      }

      matrix.translate(target.getX(), target.getY(), 1);

      return brush;
    }
    finally
    {
      // The brush is built from the stream's byte array before the stream is disposed.
      stream.dispose();
    }
  }
}
