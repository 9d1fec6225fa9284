/*
 * Holds one run of text with its font, fill brush, outline pen, baseline location, advance size,
 * and optional shading, decoration, style, path and tag. Constructors that take colors wrap them
 * in a Brush3 and a Pen2 of the stroke width, then pass them to the brush-and-pen constructor,
 * which checks font and text. setTransform and setLayout derive the cached origin and baseline
 * colors from the brush and from the pen's brush. The top and bottom edges come from the font's
 * ascent and descent around the location. toRect combines the top-left point with the offset,
 * which appendText grows as text is added.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.core.runtime.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.runtime.engine.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.core.runtime.engine.system.SerializableAttribute;

@SerializableAttribute
public class TextRun extends Element2
  implements applyDimLineTypes
{
  /**
   * Stays 1 unless the constructor that takes a byte sets a different mode.
   */
  private byte renderMode = 1;
  private boolean shadowed = false;
  private boolean selected;
  private Object tag;
  private final TextFont font;
  private Color2 origin;
  private Brush2 transform;
  private Color2 baseline;
  private Pen2 layout;
  private final FloatPoint location = FloatPoint.Empty.copy();
  private SizeF2 offset = SizeF2.Empty.copy();
  private String text;
  private Matrix2 shading;
  private StyledPath decoration;
  private TextStyle style;
  private final float lineSpacing;
  private GraphicsPath2 path;
  private float strokeWidth;
  private static final float DEFAULT_SCALE = 0.5F;

  public TextRun(TextFont font, Color2 foreground, Color2 background, FloatPoint location, String text, SizeF2 offset, float lineSpacing, byte renderMode)
  {
    // Passes 0.5 as the stroke width to the colour-and-byte constructor.
    this(font, foreground, background, 0.5F, location, text, offset, lineSpacing, renderMode);
  }

  public TextRun(TextFont font, Color2 foreground, Color2 background, FloatPoint location, String text, SizeF2 offset, float lineSpacing) {
    this(font, foreground, background, 0.5F, location, text, offset, lineSpacing);
  }

  public TextRun(TextFont font, Brush2 foreground, Pen2 background, FloatPoint location, String text, SizeF2 offset, float lineSpacing) {
    this(font, foreground, background, 0.5F, location, text, offset, lineSpacing);
  }

  /**
   * Throws ArgumentNullException for a null font or text. The brush and pen may be null, and then
   * the derived colors become Color2.Empty.
   */
  public TextRun(TextFont font, Brush2 foreground, Pen2 background, float strokeWidth, FloatPoint location, String text, SizeF2 offset, float lineSpacing)
  {
    if (font == null) {
      throw new ArgumentNullException("font");
    }

    if (text == null) {
      throw new ArgumentNullException("text");
    }

    this.font = font;
    // Calling the setters here derives origin and baseline at construction, so their getters have
    // a value from the start.
    setTransform(foreground);
    setLayout(background);
    this.strokeWidth = strokeWidth;
    // copyTo writes the argument's coordinates into this run's own location field.
    location.copyTo(this.location);
    this.text = text;
    offset.copyTo(this.offset);
    this.lineSpacing = lineSpacing;
  }

  public TextRun(TextFont font, Color2 foreground, Color2 background, float strokeWidth, FloatPoint location, String text, SizeF2 offset, float lineSpacing)
  {
    // The same strokeWidth sets both the pen width and the stored strokeWidth field.
    this(font, new Brush3(foreground), new Pen2(background, strokeWidth), strokeWidth, location, text, offset, lineSpacing);
  }

  public TextRun(TextFont font, Color2 foreground, Color2 background, float strokeWidth, FloatPoint location, String text, SizeF2 offset, float lineSpacing, byte renderMode)
  {
    this(font, new Brush3(foreground), new Pen2(background, strokeWidth), strokeWidth, location, text, offset, lineSpacing);
    // The mode is set after delegating because this(...) must be the first statement.
    this.renderMode = renderMode;
  }

  @Override
  public void accept(Verification visitor)
  {
    // Invisible runs are never passed to the visitor.
    if (isVisible())
      visitor.visit(this);
  }

  public byte getRenderMode()
  {
    return this.renderMode;
  }

  public void setRenderMode(byte value) {
    this.renderMode = value;
  }

  public TextFont getFont() {
    return this.font;
  }

  public Color2 getOrigin() {
    return this.origin;
  }

  public Brush2 getTransform() {
    return this.transform;
  }

  public void setTransform(Brush2 value) {
    this.transform = value;

    // A solid brush (type 0) exposes its color; other brushes leave the color empty.
    if (this.transform != null)
      this.origin = (this.transform.getType() == 0 ? ((Brush3)this.transform).getColor() : Color2.Empty);
    else
      this.origin = Color2.Empty;
  }

  public Color2 getBaseline()
  {
    return this.baseline;
  }

  public Pen2 getLayout() {
    return this.layout;
  }

  public void setLayout(Pen2 value)
  {
    this.layout = value;

    if (this.layout == null) {
      this.baseline = Color2.Empty;
      return;
    }

    // When the pen has no brush, baseline keeps its previous value.
    if (this.layout.getBrush() != null)
      this.baseline = (this.layout.getBrush().getType() == 0 ? ((Brush3)this.layout.getBrush()).getColor() : Color2.Empty);
  }

  public float getStrokeWidth()
  {
    return this.strokeWidth;
  }

  float getStrokeWidthInternal() {
    return this.strokeWidth;
  }

  void setStrokeWidth(float value) {
    // Zero is accepted; only negative widths throw.
    if (value < 0.0F) {
      throw new ArgumentOutOfRangeException("value", StringFormatter.format("Invalid value of outline stroke width {0}. A negative value is an error.", 
        new Object[] { Float.valueOf(value) }));
    }
    this.strokeWidth = value;
  }

  public FloatPoint getLocation() {
    return this.location;
  }

  /**
   * Copies the given point into this run's location, not the other way round.
   */
  public void copyLocationTo(FloatPoint value)
  {
    value.copyTo(this.location);
  }

  public String getText() {
    return this.text;
  }

  @Override
  public Matrix2 getShading() {
    return this.shading;
  }

  public void setShading(Matrix2 value) {
    this.shading = value;
  }

  @Override
  public StyledPath getDecoration() {
    return this.decoration;
  }

  public void setDecoration(StyledPath value) {
    this.decoration = value;
  }

  public FloatPoint getTopLeft() {
    return new FloatPoint(getLeftX(), getTopY());
  }

  public SizeF2 getOffset() {
    return this.offset;
  }

  /**
   * Copies the given size into this run's offset.
   */
  public void copyOffsetTo(SizeF2 value) {
    value.copyTo(this.offset);
  }

  /**
   * Example: location y 100 and ascent 8 give a top of 92; with descent 3, getBottomY gives 103.
   */
  public float getTopY() {
    return this.location.getY() - this.font.getAscent();
  }

  public float getBottomY() {
    return this.location.getY() + this.font.getDescent();
  }

  public float getLeftX() {
    return this.location.getX();
  }

  public TextStyle getStyle()
  {
    return this.style;
  }

  public void setStyle(TextStyle value)
  {
    this.style = value;
  }

  public float getLineSpacing()
  {
    return this.lineSpacing;
  }

  public final boolean getSelected()
  {
    return this.selected;
  }

  public final void setSelected(boolean value)
  {
    this.selected = value;
  }

  public void appendText(String value, float advanceWidth)
  {
    this.text = StringFormatter.concat(this.text, value);
    // Only the width grows. For example, offset (40, 12) plus an advance of 5 becomes (45, 12). A
    // new SizeF2 replaces the old object.
    this.offset = new SizeF2(this.offset.getWidth() + advanceWidth, this.offset.getHeight());
  }

  /**
   * Clears the text and offset but leaves location, font and styling as they were.
   */
  public void reset() {
    this.text = StringFormatter.Empty;
    SizeF2.Empty.copyTo(this.offset);
  }

  public RectangleF2 toRect() {
    // The rectangle starts at the top-left corner, and its size is taken from offset.
    return new RectangleF2(getLeftX(), getTopY(), this.offset.getWidth(), this.offset.getHeight());
  }

  public Object getTag()
  {
    return this.tag;
  }

  public void setTag(Object value)
  {
    this.tag = value;
  }

  public GraphicsPath2 getPath()
  {
    return this.path;
  }

  public void setPath(GraphicsPath2 value)
  {
    this.path = value;
  }

  public boolean getShadowed()
  {
    return this.shadowed;
  }

  public void setShadowed(boolean value)
  {
    this.shadowed = value;
  }
}
