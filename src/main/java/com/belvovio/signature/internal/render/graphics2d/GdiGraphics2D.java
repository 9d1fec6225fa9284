/*
 * Records Java2D drawing calls as GDI-style records on a GraphicsRecorder instead of rasterising
 * them. Each draw or fill resolves paint and stroke through a chain of DrawingOptions. It then
 * classifies the shape by walking its path as a rectangle, rectilinear outline, polyline, polygon,
 * a multiple of these, or a general path. It emits the matching recorder call between registering,
 * selecting and releasing the brush, pen or font object. The user transform and clip are kept
 * locally and written lazily: transformState and clipState say whether the recorder already holds
 * them, and each change marks them stale so the next emission rewrites them.
 */
package com.belvovio.signature.internal.render.graphics2d;

import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.ShortPairKey;
import com.belvovio.signature.internal.graphics.convert.AwtGraphicsConverter;
import com.belvovio.signature.internal.graphics.convert.DrawingOptions;
import com.belvovio.signature.internal.common.adapter.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.common.adapter.imaging.internal.fontlookup.FontCheck;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.common.adapter.imaging.internal.geometry.GeometryUtils;
import com.belvovio.signature.internal.shaded.vendor.graphics.internal.constants.PaletteIndex;
import com.belvovio.signature.internal.vector.graphics.GraphicsRecorder;
import com.belvovio.signature.internal.wmf.records2.FillSettings;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;
import com.belvovio.signature.internal.wmf.records2.Paint2;
import com.belvovio.signature.internal.wmf.records2.PenAttributes;
import com.belvovio.signature.internal.wmf.records2.Region2;
import com.belvovio.signature.internal.wmf.records2.StrokeDefinition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderContext;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Subclasses pass the recorder and an optional DrawingOptions to the constructor; the fields below
 * hold the drawing state that every draw, fill and image call shares.
 */
public abstract class GdiGraphics2D extends Graphics2D


{protected GraphicsRecorder recorder;
/**
 * Null stands for the identity; each transform mutator creates it on first use, and transformState
 * tracks what has been written for it.
 */
private AffineTransform transform = null;
/**
 * Resolvers are tried in array order and the first non-null answer wins;
 * AwtGraphicsConverter.INSTANCE is always last, so it only answers what a caller-supplied resolver
 * leaves unresolved.
 */
private DrawingOptions[] paintResolvers;
private Paint paint = null;
private Stroke stroke = null;
/**
 * Null means unclipped; clip and clipRect intersect into this Area in place, which is why getClip
 * hands out a clone.
 */
private Area clip;
private Composite composite;
/**
 * Stays -1 until setComposite is called; the state-writing steps only pass a non-negative rule to
 * the recorder.
 */
private int compositeRule = -1;
private Font font;
private RenderingHints renderingHints = new RenderingHints(null);
private Color background, xorColor, color;
/**
 * Cached selections, so reusing the current handle writes no new select record; -2 means nothing
 * selected yet and -1 means the DEFAULT pen or brush is selected.
 */
private int currentPenHandle = -2, currentBrushHandle = -2, currentFontHandle = -2, lastCompositeRule = -2;
/**
 * transformState 0 means no non-identity transform has been written, 1 means the recorder holds
 * this.transform, -1 means it holds something else and must be rewritten; clipState 0 is none
 * written, 1 written, -1 stale; fillMode caches the last fill mode sent, -1 for none.
 */
private int transformState = 0, clipState = 0, fillMode = -1;
protected GdiGraphics2D(GraphicsRecorder recorder, DrawingOptions paintResolver)
{
this.recorder = recorder;
if(paintResolver == null)
{
this.paintResolvers = new DrawingOptions[] { AwtGraphicsConverter.INSTANCE };
}
else
{
this.paintResolvers = new DrawingOptions[] { paintResolver, AwtGraphicsConverter.INSTANCE };
}
}
public void addRenderingHints(Map hints)
{
// Merges into the existing hints; keys in the argument replace equal keys already present.
this.renderingHints.add(new RenderingHints(hints));
}
public void clip(Shape s)
{
// A first clip becomes the whole clip and later ones only narrow it, e.g. clipping to 0,0,10,10
// and then 5,5,10,10 leaves 5,5,5,5.
if(this.clip == null)
this.clip = new Area(s);
else
this.clip.intersect(new Area(s));
// Marks an already written clip stale so the next emission writes the narrowed one.
invalidateClipState();
}
public void draw(Shape shape)
{
// Slot 0 receives a transform to apply to the shape itself and slot 1 one to write to the recorder
// in place of the user transform; both stay null for plain colour and hatch paints.
AffineTransform[] transfroms = new AffineTransform[2];
Object patternObject = resolvePaintObject(this.paint, shape, transfroms);
if(transfroms[0] != null)
shape = transfroms[0].createTransformedShape(shape);
FillSettings fillStyle = null;
// A pen can only carry a FillSettings, so bitmap pattern paints are stroked in black here.
if(patternObject instanceof FillSettings)
fillStyle = (FillSettings)patternObject;
else
fillStyle = new FillSettings(Color.black);
// Record type 0 must be supported for a pen to be used; otherwise gdiPen stays null and the stroke
// outline is filled instead.
PenAttributes gdiPen = this.recorder.supportsRecord(0) ? resolvePen(this.stroke, fillStyle) : null;
int shapeKind = KIND_EMPTY; 
if(gdiPen != null)
{
// The pen is registered on each call, selected only if its handle differs from the cached one, and
// released after the shape is emitted.
int prevHandle = this.recorder.registerObject(gdiPen); selectPen(prevHandle);
shapeKind = classifyShape(shape);
switch(shapeKind)
{
case KIND_EMPTY:
break;
// A single open or closed line list goes out as one polyline; a closing segment repeats the first
// point.
case KIND_POLYLINE:
case KIND_POLYGON:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
this.recorder.polyline(toPolylinePoints(shape));
break;
// Curved outlines are sent as a path through emitFillPath, followed by beginPage.
case KIND_PATH:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
emitFillPath(shape);
this.recorder.beginPage();
break;
// Rectangles, rectilinear outlines, several polylines and several polygons all go out as one
// polyPolyline with a point list per subpath.
default:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
this.recorder.polyPolyline(toPolylineArrays(shape));
break;
}
releasePen(prevHandle);
}
else
{
// A default BasicStroke is used when none is set; the stroke is turned into an area that is filled
// with the brush.
Shape outline = (this.stroke != null ? this.stroke : new BasicStroke()).createStrokedShape(shape);
shapeKind = classifyShape(outline);
int shapeHandle = this.recorder.registerObject(fillStyle);
switch(shapeKind)
{
// Open outlines have no area to fill, so these kinds emit nothing apart from the brush
// registration and release.
case KIND_EMPTY:
case KIND_POLYLINE:
case KIND_POLYLINES:
break;
case KIND_RECTANGLE:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
// A rectangular outline is recorded as its integer bounds together with the brush handle.
this.recorder.recordObject(getShapeBounds(outline), shapeHandle);
break;
case KIND_RECTILINEAR:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
this.recorder.recordObject(toRegion(outline), shapeHandle);
break;
case KIND_POLYGON:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
// The null pen is selected so only the brush paints, and released right after the polygon.
selectBrushHandle(shapeHandle); selectNullPen();
this.recorder.polygon(toPointArray(outline));
releaseNullPen();
break;
case KIND_POLYPOLYGON:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
selectBrushHandle(shapeHandle); selectNullPen();
this.recorder.polyPolygon(toPointArrays(outline));
releaseNullPen();
break;
// Curved or mixed outlines are filled as a path with the brush, followed by endPage.
default:
if(transfroms[1] != null)
applyTransformState(transfroms[1]);
else
applyCurrentState();
selectBrushHandle(shapeHandle);
emitFillPath(outline);
this.recorder.endPage();
break;
}
releaseBrush(shapeHandle);
}
}
public void drawGlyphVector(GlyphVector g, float x, float y)
{
// Glyphs are filled as outlines, so they take the paint like any other shape rather than going out
// as text records.
fill(g.getOutline(x, y));
}
public boolean drawImage(Image image, AffineTransform xform, ImageObserver obs)
{
// A null image counts as fully drawn, so callers are told true.
if(image == null)
return true;
BufferedImage temp = null;
if(image instanceof BufferedImage)
temp = (BufferedImage)image;
else
{
// Any other RenderedImage is copied into a BufferedImage with the same colour model.
if(image instanceof RenderedImage)
image = temp = new BufferedImage(((RenderedImage)image).getColorModel(), ((RenderedImage)image).copyData(null), false, null);
else
{
Graphics g = null;
try
{
// Plain Images are painted into a 4-byte ABGR buffer at the size their observer reports; the
// Graphics is disposed even if drawing throws.
temp = new BufferedImage(image.getWidth(obs), image.getHeight(obs), BufferedImage.TYPE_4BYTE_ABGR);
g = temp.getGraphics();
g.drawImage(image, 0, 0, obs);
}
finally
{
if(g != null)
g.dispose();
}
}
}
if(temp == null) return false;
// The image transform is combined with the user transform and written once; source and destination
// are both the full image, so position and scale come only from that transform.
applyTransformAndClip(xform);
Rectangle src = new Rectangle(0, 0, temp.getWidth(), temp.getHeight());
this.recorder.drawImage(temp, src, src);
return true;
}
public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
{
if(img == null)
return;
// The filter yields a new image, which is then drawn translated by x, y.
if(op != null)
img = op.filter(img, null);
drawImage(img, new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, x, y), null);
}
public void drawRenderableImage(RenderableImage img, AffineTransform xform)
{
if(img == null)
return;
RenderedImage temp = null;
AffineTransform trans = null;
// Combines user transform and xform, skipping whichever is identity; e.g. a user scale of 2 and an
// xform translating by 3 give x' = 2*(x+3). The clone keeps the user transform itself unchanged.
if(this.transform == null || this.transform.isIdentity())
trans = xform;
else
if(xform == null || xform.isIdentity())
trans = this.transform;
else
{
trans = (AffineTransform)this.transform.clone(); 
trans.concatenate(xform);
}
// The rendering already has the combined transform applied, so resetTransformState then writes the
// identity and the pixels are recorded without further scaling.
temp = img.createRendering(new RenderContext(trans));
resetTransformState(); 
BufferedImage image;
if(temp instanceof BufferedImage)
image = (BufferedImage)temp;
else
image = new BufferedImage(temp.getColorModel(), temp.copyData(null), false, null);
if(image == null) return;
Rectangle src = new Rectangle(0, 0, image.getWidth(), image.getHeight());
this.recorder.drawImage(image, src, src);
}
public void drawRenderedImage(RenderedImage image, AffineTransform xform)
{
if(image == null)
return;
BufferedImage temp;
if(image instanceof BufferedImage)
temp = (BufferedImage)image;
else
temp = new BufferedImage(image.getColorModel(), image.copyData(null), false, null);
if(temp == null)
return;
// Placed the same way as the Image overload: the combined transform positions the whole image.
applyTransformAndClip(xform);
Rectangle src = new Rectangle(0, 0, temp.getWidth(), temp.getHeight());
this.recorder.drawImage(temp, src, src);
}
public void drawString(String str, int x, int y)
{
Paint2 paintInfo = resolvePaintInfo(this.paint);
// Only a resolved paint of variant 0 with kind below 2 takes the text-record branch; any other
// paint, or none resolved, falls to glyph outlines.
if(paintInfo != null && paintInfo.getVariant() == 0 && paintInfo.getKind() < 2)
{
// Kind 1 emits nothing at all for the string.
if(paintInfo.getKind() == 1)
return; 
this.recorder.setColor(paintInfo.getColor());
// A font record is registered for the current font on every call; transform and clip are written
// before the font is selected and the text drawn at x, y.
int newFont = this.recorder.registerObject(new FontRecord2(this.font)); applyCurrentState();
selectFont(newFont);
this.recorder.drawText(str, new Point(x, y), getFontRenderContext());
releaseFont(newFont);
}
else
{
// other paints are drawn as filled glyph outlines
fill(this.font.createGlyphVector(getFontRenderContext(), str).getOutline(x, y));
}
}
public void drawString(String s, float x, float y)
{
// Coordinates are rounded half up, so 2.5 becomes 3 and -2.5 becomes -2.
drawString(s, Math.round(x), Math.round(y));
}
public void drawString(AttributedCharacterIterator iterator, int x, int y)
{
float xx = x;
StringBuffer buf = new StringBuffer();
Font oldFont = getFont();
iterator.getIndex();
// Draws one attribute run per pass, starting at the iterator's current position; the font in force
// before the call is restored at the end.
while(iterator.current() != CharacterIterator.DONE)
{
int end = iterator.getRunLimit();
Map m = new HashMap(iterator.getAttributes());
buf.setLength(0);
buf.ensureCapacity(end - iterator.getIndex());
while(iterator.getIndex() < end)
{ buf.append(iterator.current()); iterator.next(); }
String str = buf.toString();
// The family attribute is looked up through FontCheck, and the family name it returns replaces the
// requested one before the font is derived from the run's attributes on a 16-point base.
Environment2 env = FontCheck.findFontFamily((String)m.get(TextAttribute.FAMILY));
GdiFont newFont = new GdiFont(env, 16f);
m.put(TextAttribute.FAMILY, env.getFamilyName());
setFont(newFont.getNativeFont().deriveFont(m));
drawString(buf.toString(), Math.round(xx), y);
FontMetrics fm = getFontMetrics();
// Advances the x position by the run's width measured with the run's font and rounded, e.g. a
// width of 41.6 moves xx by 42.
xx += Math.round(fm.getStringBounds(str, 0, str.length(), this).getWidth());
}
setFont(oldFont);
}
public void drawString(AttributedCharacterIterator iterator, float x, float y)
{
drawString(iterator, Math.round(x), Math.round(y));
}
public void fill(Shape shape)
{
// The kind is taken from the shape before transforms[0] is applied to it.
int shapeKind = classifyShape(shape);
AffineTransform[] transforms = new AffineTransform[2];
Object patternObject = resolvePaintObject(this.paint, shape, transforms);
if(transforms[0] != null)
shape = transforms[0].createTransformedShape(shape);
// The brush object is registered on every call, even for an empty shape, and released at the end.
int shapeHandle = this.recorder.registerObject(patternObject);
switch(shapeKind)
{
case KIND_EMPTY:
break;
case KIND_RECTANGLE:
if(transforms[1] != null)
{
applyTransformState(transforms[1]);
// With a pattern transform, the rounded translation of transforms[1] is also passed to
// insertRecordIndex before the shape is recorded.
this.recorder.insertRecordIndex((int)(Math.round(transforms[1].getTranslateX())), (int)(Math.round(transforms[1].getTranslateY())));
}
else
applyCurrentState();
this.recorder.recordObject(getShapeBounds(shape), shapeHandle);
break;
case KIND_RECTILINEAR:
if(transforms[1] != null)
{
applyTransformState(transforms[1]);
this.recorder.insertRecordIndex((int)(Math.round(transforms[1].getTranslateX())), (int)(Math.round(transforms[1].getTranslateY())));
}
else
applyCurrentState();
// Rectilinear shapes are recorded as a region of band rectangles built by toRegion.
this.recorder.recordObject(toRegion(shape), shapeHandle);
break;
case KIND_POLYGON:
if(transforms[1] != null)
{
applyTransformState(transforms[1]);
this.recorder.insertRecordIndex((int)(Math.round(transforms[1].getTranslateX())), (int)(Math.round(transforms[1].getTranslateY())));
}
else
applyCurrentState();
selectBrushHandle(shapeHandle); selectNullPen();
this.recorder.polygon(toPointArray(shape));
releaseNullPen();
break;
case KIND_POLYPOLYGON:
if(transforms[1] != null)
{
applyTransformState(transforms[1]);
this.recorder.insertRecordIndex((int)(Math.round(transforms[1].getTranslateX())), (int)(Math.round(transforms[1].getTranslateY())));
}
else
applyCurrentState();
selectBrushHandle(shapeHandle); selectNullPen();
this.recorder.polyPolygon(toPointArrays(shape));
releaseNullPen();
break;
// Polylines, several polylines and curved paths are filled as a path with the brush, then endPage;
// the pen stays as it was selected.
default:
if(transforms[1] != null)
{
applyTransformState(transforms[1]);
this.recorder.insertRecordIndex((int)(Math.round(transforms[1].getTranslateX())), (int)(Math.round(transforms[1].getTranslateY())));
}
else
applyCurrentState();
selectBrushHandle(shapeHandle);
emitFillPath(shape);
this.recorder.endPage();
break;
}
releaseBrush(shapeHandle);
}
public Color getBackground()
{
return this.background;
}
public Composite getComposite()
{
return this.composite;
}
public GraphicsConfiguration getDeviceConfiguration()
{
return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
}
public FontRenderContext getFontRenderContext()
{
// Text antialiasing and fractional metrics are on only when the hints are set explicitly to ON;
// unset or DEFAULT values count as off, and the context's transform is the identity.
Object aa = this.renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
Object fm = this.renderingHints.get(RenderingHints.KEY_FRACTIONALMETRICS);
return new FontRenderContext(null, RenderingHints.VALUE_TEXT_ANTIALIAS_ON.equals(aa), RenderingHints.VALUE_FRACTIONALMETRICS_ON.equals(fm));
}
public Paint getPaint()
{
return this.paint;
}
public Object getRenderingHint(RenderingHints.Key hintKey)
{
return this.renderingHints.get(hintKey);
}
public RenderingHints getRenderingHints()
{
return this.renderingHints;
}
public Stroke getStroke()
{
return this.stroke;
}
public AffineTransform getTransform()
{
// Returns a copy so callers cannot change the internal transform; null when no transform was ever
// set.
return this.transform != null ? (AffineTransform)this.transform.clone() : null;
}
public boolean hit(Rectangle rect, Shape s, boolean onStroke)
{
return false;
}
public void rotate(double theta)
{
// The first transform call creates the transform; later calls concatenate in user space, so the
// new operation acts before those already set.
if(this.transform == null)
this.transform = AffineTransform.getRotateInstance(theta);
else
this.transform.rotate(theta);
// Marks a written transform and clip stale; both are rewritten before the next emission.
invalidateAllStates();
}
public void rotate(double theta, double x, double y)
{
if(this.transform == null)
this.transform = AffineTransform.getRotateInstance(theta, x, y);
else
this.transform.rotate(theta, x, y);
invalidateAllStates();
}
public void scale(double sx, double sy)
{
if(this.transform == null)
this.transform = AffineTransform.getScaleInstance(sx, sy);
else
this.transform.scale(sx, sy);
invalidateAllStates();
}
public void setBackground(Color color)
{
this.background = color;
}
public void setComposite(Composite comp)
{
this.composite = comp;
PaletteIndex info = resolveCompositeInfo(comp);
// When no resolver recognises the composite, the value of PaletteIndex.CODE_13 is used.
this.compositeRule = info != null ? info.getValue() : PaletteIndex.CODE_13.getValue();
}
public void setPaint(Paint paint)
{
this.paint = paint;
}
public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
{
this.renderingHints.put(hintKey, hintValue);
}
public void setRenderingHints(Map hints)
{
// Replaces all hints, unlike addRenderingHints, which merges.
this.renderingHints = new RenderingHints(hints);
}
public void setStroke(Stroke s)
{
this.stroke = s;
}
public void setTransform(AffineTransform Tx)
{
// Stores a copy, so later changes to Tx do not reach this graphics; null resets to identity.
if(Tx != null)
this.transform = (AffineTransform)Tx.clone();
else
this.transform = null;
invalidateAllStates();
}
public void shear(double shx, double shy)
{
if(this.transform != null)
this.transform.shear(shx, shy);
else
this.transform = AffineTransform.getShearInstance(shx, shy);
invalidateAllStates();
}
public void transform(AffineTransform Tx)
{
// A null argument is ignored and leaves both states as they are.
if(Tx == null)
return;
if(this.transform != null)
this.transform.concatenate(Tx); 
else
{
this.transform = (AffineTransform)Tx.clone();
}
invalidateAllStates();
}
public void translate(int x, int y)
{
if(this.transform != null)
this.transform.translate(x, y);
else
this.transform = AffineTransform.getTranslateInstance(x, y);
invalidateAllStates();
}

public void translate(double tx, double ty)
{
if(this.transform != null)
this.transform.translate(tx, ty);
else
this.transform = AffineTransform.getTranslateInstance(tx, ty);
invalidateAllStates();
}
public void clearRect(int x, int y, int width, int height)
{
// Fills with the background colour as a one-rectangle region; no transform or clip is written
// first, so the rectangle is recorded against whatever state the recorder already holds.
int brushHandle = this.recorder.registerObject(new FillSettings(this.background));
this.recorder.recordObject(new Region2(new Rectangle(x, y, width, height)), brushHandle);
releaseBrush(brushHandle);
}
public void clipRect(int x, int y, int width, int height)
{
Area newClip = new Area(new Rectangle(x, y, width, height));
if(this.clip != null)
this.clip.intersect(newClip);
else
this.clip = newClip;
invalidateClipState();
}
public void copyArea(int x, int y, int width, int height, int dx, int dy)
{
}
public Graphics create()
{
return null;
}
public void dispose()
{
}
public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
{
// OPEN closure, so only the curve is stroked, with no chord or radii.
Arc2D.Float shape = new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN);
draw(shape);
}
public boolean drawImage(Image img, int x, int y, ImageObserver observer)
{
return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
}
public boolean drawImage(Image img, int x, int y, Color background, ImageObserver observer)
{
return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
}
public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
{
AffineTransform xform = AffineTransform.getTranslateInstance(x, y);
// The scale maps the image's own size onto width by height, e.g. a 100x50 image drawn at 200x25
// gets factors 2.0 and 0.5 after the translation.
xform.concatenate(AffineTransform.getScaleInstance(((double)width) / img.getWidth(observer), ((double)height) / img.getHeight(observer)));
return drawImage(img, xform, observer);
}
public boolean drawImage(Image img, int x, int y, int width, int height, Color background, ImageObserver observer)
{
AffineTransform xform = AffineTransform.getTranslateInstance(x, y);
xform.concatenate(AffineTransform.getScaleInstance(((double)width) / img.getWidth(observer), ((double)height) / img.getHeight(observer)));
return drawImage(img, xform, observer);
}
public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
{
BufferedImage image = null;
if(img instanceof BufferedImage)
image = ((BufferedImage)img).getSubimage(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
// Any other image type returns false without drawing.
if(image != null)
return drawImage(image, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), observer);
else
return false;
}
public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color background, ImageObserver observer)
{
return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
}
public void drawLine(int x1, int y1, int x2, int y2)
{
draw(new Line2D.Double(x1, y1, x2, y2));
}
public void drawOval(int x, int y, int width, int height)
{
draw(new Ellipse2D.Double(x, y, width, height));
}
public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
{
// Zero points draws nothing; the path is closed so the last point joins the first.
if(nPoints == 0) return;
GeneralPath shape = new GeneralPath(); shape.moveTo(xPoints[0], yPoints[0]);
for(int i = 1; i < nPoints; i++)
shape.lineTo(xPoints[i], yPoints[i]);
shape.closePath();
draw(shape);
}
public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
{
if(nPoints == 0) return;
GeneralPath shape = new GeneralPath(); shape.moveTo(xPoints[0], yPoints[0]);
for(int i = 1; i < nPoints; i++)
shape.lineTo(xPoints[i], yPoints[i]);
draw(shape);
}
public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
{
draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
}
public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
{
// PIE closure, so the filled area includes the two radii to the centre.
fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
}
public void fillOval(int x, int y, int width, int height)
{
fill(new Ellipse2D.Float(x, y, width, height));
}
public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
{
}
public void fillRect(int x, int y, int width, int height)
{
fill(new Rectangle(x, y, width, height));
}
public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
{
fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
}
public Shape getClip()
{
return this.clip != null ? (Shape)this.clip.clone() : null;
}
public Rectangle getClipBounds()
{
// Integer box enclosing the clip; null when unclipped.
return this.clip != null ? this.clip.getBounds() : null;
}
public Color getColor()
{
return this.color;
}
public Font getFont()
{
return this.font;
}
public FontMetrics getFontMetrics(Font f)
{
// Metrics come from the default toolkit and take no account of the rendering hints.
return Toolkit.getDefaultToolkit().getFontMetrics(f);
}
public void setClip(Shape clip)
{
// Replaces rather than intersects; null removes clipping, and if a clip was written, the next
// emission writes writeEnd.
this.clip = (clip != null) ? new Area(clip) : null;
invalidateClipState();
}
public void setClip(int x, int y, int width, int height)
{
this.clip = new Area(new Rectangle(x, y, width, height));
invalidateClipState();
}
public void setColor(Color c)
{
// Sets both colour and paint, so a later setPaint changes drawing but not getColor.
this.color = c;
this.paint = c;
}
public void setFont(Font font)
{
this.font = font;
}
public void setPaintMode()
{
}
public void setXORMode(Color c1)
{
this.xorColor = c1;
}
/**
 * Renders the paint over the shape's device bounds into a bitmap and wraps it as a pattern object;
 * the bounds used are passed back in scaleSize[0].
 */
private ShortPairKey createPaintPattern(Paint paint, AffineTransform attxf, Shape shape, Rectangle[] scaleSize) throws EmfException2
{
Shape transformedShape = attxf != null ? attxf.createTransformedShape(shape) : shape;
PaintContext context = null;
try
{
Rectangle bounds = transformedShape.getBounds();
// Without support for record type 1, the box is widened up and left by a share of its offset, e.g.
// x=25 and width 10 give dX = round(5 / 3) = 2, so x becomes 23 and width 12.
if(!this.recorder.supportsRecord(1))
{
int dX = Math.round(((float)(bounds.x % bounds.width)) / ((bounds.x / bounds.width) + 1));
int dY = Math.round(((float)(bounds.y % bounds.height)) / ((bounds.y / bounds.height) + 1));
bounds.x -= dX;
bounds.y -= dY;
bounds.width += dX;
bounds.height += dY;
}
scaleSize[0] = bounds;
// The paint is rendered in device space: the user bounds come from the untransformed shape, and
// attxf, or the identity, maps them into the raster area.
context = paint.createContext(DirectColorModel.getRGBdefault(), bounds, shape.getBounds2D(), attxf != null ? attxf : new AffineTransform(), this.renderingHints);
ColorModel cm = context.getColorModel();
Raster raster = context.getRaster(bounds.x, bounds.y, bounds.width, bounds.height);
// The pixels are copied into a newly created writable raster at 0,0, so the image does not use the
// context's raster once it is disposed.
WritableRaster newRaster = raster.createCompatibleWritableRaster();
newRaster.setDataElements(0, 0, raster);
BufferedImage image = new BufferedImage(cm, newRaster, false, null);
int[] bpp = new int[1];
return new ShortPairKey((short)0x0006, (short)0x0000, new BmpImage2(image, false, bpp));
}
finally
{
// The context is disposed even when bitmap creation throws.
if(context != null)
context.dispose(); 
}
}
/**
 * For negligible shear, box[0] gets the scale denominators as width and height, and box[1] the
 * rounded translation as x, y with the scale numerators as width and height. Identity gives two
 * 0,0,1,1 boxes; noticeable shear returns false and leaves box as it was.
 */
private static boolean decomposeTransform(AffineTransform transform, Rectangle[] box)
{
if(transform == null || transform.isIdentity())
{
box[0] = new Rectangle(0, 0, 1, 1); box[1] = new Rectangle(0, 0, 1, 1);
return true;
}
double scaleX = transform.getScaleX(), scaleY = transform.getScaleY();
double shearX = transform.getShearX(), shearY = transform.getShearY();
double sum = Math.abs(scaleX) + Math.abs(scaleY) + Math.abs(shearX) + Math.abs(shearY);
// Shear counts as negligible below 0.0001 of the summed magnitudes, e.g. scales 2 and 2 with shear
// 0.0001 give about 0.000025; an all-zero matrix gives 0/0, fails the test and returns false.
if((Math.abs(shearX) + Math.abs(shearY)) / sum < 0.0001)
{
long fracX = toFraction(scaleX, 32767);
long fracY = toFraction(scaleY, 32767);
box[0] = new Rectangle(0, 0, (int)(fracX & 0x00000000FFFFFFFFL), (int)(fracY & 0x00000000FFFFFFFFL));
box[1] = new Rectangle((int)Math.round(transform.getTranslateX()), (int)Math.round(transform.getTranslateY()), (int)(fracX >> 32), (int)(fracY >> 32));
return true;
}
return false;
}
// Approximates value as a fraction; the numerator is returned in the high 32 bits, the denominator in the low 32 bits.
public static long toFraction(double value, int maxDenom)
{
long num = 0, denom = 1;
int sign = 1;
if(value < 0.0)
{
value = -value;
sign = -1;
}
long maxValue = 0x3FFFFFFFFFFFFFFFL;
// Doubles denom until it or value*denom passes 2^62 - 1, e.g. 0.5 stops at denom 2^62 and num
// 2^61.
while(denom <= maxValue && value * denom <= maxValue)
denom <<= 1; 
num = Math.round(value * denom);
// Strips common factors of two, four bits at a time and then one, so 2^61/2^62 reduces to 1/2 and
// 0.5 returns (1 << 32) | 2.
while((num & 0x0FL) == 0 && (denom & 0x0FL) == 0) { num = num >> 4; denom = denom >> 4; }
while((num & 1) == 0 && (denom & 1) == 0) { num = num >> 1; denom = denom >> 1; }
// While either part exceeds maxDenom, each prime is tried from 97 down: num and denom move down or
// up to a multiple of it, the candidate quotient nearest value is kept, and both parts are divided
// by that prime. Only a strictly smaller error replaces a choice, so ties keep the larger prime.
while(num > maxDenom || denom > maxDenom) 
{
int prime = 0, deltaNum = 0, deltaDenom = 0;
double dif = Double.MAX_VALUE;
for(int i = PRIMES.length - 1; i >= 0; i--) 
{
int p = PRIMES[i];
int partNum = (int)(num % p), partDenom = (int)(denom % p);
double d = Math.abs(((double)(num - partNum)) / (denom - partDenom) - value);
if (d < dif) 
{ dif = d; prime = p; deltaNum = -partNum; deltaDenom = -partDenom; }
d = Math.abs(((double)(num + p - partNum)) / (denom - partDenom) - value);
if (d < dif) 
{ dif = d; prime = p; deltaNum = p - partNum; deltaDenom = -partDenom; }
d = Math.abs(((double)(num - partNum)) / (denom + p - partDenom) - value);
if (d < dif) 
{ dif = d; prime = p; deltaNum = -partNum; deltaDenom = p - partDenom; }
d = Math.abs(((double)(num + p - partNum)) / (denom + p - partDenom) - value);
if (d < dif) 
{ dif = d; prime = p; deltaNum = p - partNum; deltaDenom = p - partDenom; }
}
num = (num + deltaNum) / prime;
denom = (denom + deltaDenom) / prime;
}
// The sign goes on the numerator only; the denominator occupies the low 32 bits.
return ((num *= sign) << 32) & 0xFFFFFFFF00000000L | (int)denom;
}
// Classifies one subpath; stops at the next SEG_MOVETO so the caller can classify the following subpath.
private static int classifySubpath(PathIterator pathIterator)
{
float[] coords = new float[6];
// countSegments counts segments that move the pen; a segment that repeats the current point is
// taken back off the count.
int countSegments = 0, lastSegmentType = 0;
float lastX = 0, lastY = 0;
float firstX = 0, firstY = 0;
int isCurved = 0, isLine = 0; int isClosed = 0;
segments:
while(!pathIterator.isDone())
{
lastSegmentType = pathIterator.currentSegment(coords);
countSegments++;
switch(lastSegmentType)
{
case PathIterator.SEG_CLOSE:
// A close acts as a line back to the subpath's first point and falls through into the SEG_LINETO
// handling.
coords[0] = firstX; coords[1] = firstY;
;
case PathIterator.SEG_LINETO:
// a segment that changes both coordinates is diagonal
if(lastX != coords[0] && lastY != coords[1])
isLine = 1;
else
if (lastX == coords[0] && lastY == coords[1])
countSegments--;
lastX = coords[0]; lastY = coords[1];
break;
case PathIterator.SEG_MOVETO:
// countSegments above 1 tells the following subpath's move apart from this subpath's own opening
// move.
if(countSegments > 1)
break segments;
lastX = firstX = coords[0]; lastY = firstY = coords[1];
break;
case PathIterator.SEG_QUADTO:
isCurved = 1;
lastX = coords[2]; lastY = coords[3];
break;
case PathIterator.SEG_CUBICTO:
isCurved = 1;
lastX = coords[4]; lastY = coords[5];
break;
default:
break;
}
pathIterator.next();
}
// The subpath counts as closed only when the last segment read is a close.
if (lastSegmentType == PathIterator.SEG_CLOSE)
isClosed = 1;
// A Rectangle iterates move, four lines ending at the start, and close; the close repeats the last
// point and is taken off, leaving 5, so it is KIND_RECTANGLE, while an L-shaped outline reaches 6
// or more and is KIND_RECTILINEAR. A diagonal makes it a polygon or polyline, a curve a path.
if(isCurved != 0)
return KIND_PATH;
else
if(isLine != 0)
return isClosed != 0 ? KIND_POLYGON : KIND_POLYLINE;
else
if(isClosed == 0)
return KIND_POLYLINE;
else
return countSegments < 6 ? KIND_RECTANGLE : KIND_RECTILINEAR;
}
/**
 * Combines per-subpath kinds: rectangle and rectilinear pieces merge into KIND_RECTILINEAR, open
 * pieces into KIND_POLYLINES and polygons into KIND_POLYPOLYGON; any curve or an unmergeable mix
 * gives KIND_PATH, and an empty path KIND_EMPTY.
 */
private static int classifyShape(Shape shape)
{
int result = KIND_EMPTY;
PathIterator pathIterator = shape.getPathIterator(null);
while(!pathIterator.isDone())
{
int subpathKind = classifySubpath(pathIterator);
switch(subpathKind)
{
case KIND_RECTANGLE:
case KIND_RECTILINEAR:
// Order matters: a rectangle after a polygon yields KIND_POLYPOLYGON, while a polygon after a
// rectangle reaches the KIND_POLYGON case below and yields KIND_PATH.
if (result == KIND_EMPTY) 
result = subpathKind;
else
{
if(result == KIND_RECTANGLE || result == KIND_RECTILINEAR)
result = KIND_RECTILINEAR;
else if(result == KIND_POLYLINE)
return KIND_PATH;
else
result = KIND_POLYPOLYGON;
}
break;
case KIND_POLYLINE:
if (result == KIND_EMPTY)
result = subpathKind;
else if(result == KIND_POLYLINE || result == KIND_POLYLINES)
result = KIND_POLYLINES;
else
return KIND_PATH;
break;
case KIND_POLYGON:
if(result == KIND_EMPTY)
result = KIND_POLYGON;
else if(result == KIND_POLYGON || result == KIND_POLYPOLYGON)
result = KIND_POLYPOLYGON;
else
return KIND_PATH;
break;
case KIND_PATH:
return KIND_PATH;
default:
break;
}
}
return result;
}
private static Rectangle getShapeBounds(Shape shape)
{
return shape.getBounds();
}
// Splits a rectilinear shape into horizontal bands of rectangles along its distinct coordinates.
private static Region2 toRegion(Shape shape)
{
ArrayList rects = new ArrayList();
// TreeSets keep the corner coordinates sorted and distinct; they are the only places where a band
// or cell edge can fall.
TreeSet xs = new TreeSet(), ys = new TreeSet();
PathIterator pathIterator = shape.getPathIterator(null);
while(!pathIterator.isDone())
{
float[] coords = new float[6];
switch(pathIterator.currentSegment(coords))
{
case PathIterator.SEG_MOVETO:
case PathIterator.SEG_LINETO:
xs.add(coords[0]); ys.add(coords[1]);
break;
case PathIterator.SEG_QUADTO:
case PathIterator.SEG_CUBICTO:
throw new AssertionError("Can't convert curves to GDI region.");
}
pathIterator.next();
}
Iterator x = xs.iterator(), y = ys.iterator();
if(x.hasNext() && y.hasNext())
{
float prevY = (Float)y.next();
while(y.hasNext())
{
float curY = (Float)y.next(); 
int top = Math.round(prevY);
// Bands that round to zero height are skipped without advancing prevY, so their span joins the
// next band.
if(Math.round(curY) - top == 0)
continue;
Iterator xIterator = xs.iterator();
float prevX = (Float)xIterator.next();
float leftX = Float.NaN;
float midY = (prevY + curY) / 2.0F;
while(xIterator.hasNext())
{
float curX = (Float)xIterator.next(); 
// Each cell between adjacent x values is tested at its centre, and runs of inside cells merge into
// one rectangle; an L covering 0..10 by 0..5 plus 0..5 by 5..10 gives 0,0,10,5 and 0,5,5,5.
if(shape.contains((prevX + curX) / 2.0F, midY))
{
if(Float.isNaN(leftX))
leftX = prevX;
}
else if(!Float.isNaN(leftX))
{
int left = Math.round(leftX);
rects.add(new Rectangle(left, top, Math.round(prevX) - left, Math.round(curY) - top));
leftX = Float.NaN;
}
prevX = curX; 
}
// Closes a run that reaches the last x value.
if(!Float.isNaN(leftX))
{
int left = Math.round(leftX); 
rects.add(new Rectangle(left, top, Math.round(prevX) - left, Math.round(curY) - top));
}
prevY = curY;
}
return new Region2((Rectangle[])(rects.toArray(new Rectangle[rects.size()])));
}
// A path with no points gives a region holding one empty rectangle.
return new Region2(new Rectangle(0, 0, 0, 0));
}
private void drawRegion(Region2 region)
{
this.recorder.setClipRegion(region);
return;
}
private void emitPath(Shape shape)
{
emitFillPath(shape);
this.recorder.writeRestore();
}
private void emitFillPath(Shape shape)
{
PathIterator pathIterator = shape.getPathIterator(null);
// non-zero winding maps to fill mode 2, even-odd to fill mode 1
int mode = pathIterator.getWindingRule() == PathIterator.WIND_NON_ZERO ? 2 : 1;
// The fill mode is written only when it changes from the cached value, e.g. two even-odd fills in
// a row write it once.
if(mode != this.fillMode)
{
this.recorder.setWidth(mode);
this.fillMode = mode;
}
// The shape itself goes to the recorder through setClip; callers follow it with endPage, beginPage
// or writeRestore as their operation needs.
this.recorder.setClip(shape);
}
private Point[] toPointArray(Shape shape)
{
ArrayList points = new ArrayList(); float[] coords = new float[6];
PathIterator pathIterator = shape.getPathIterator(null);
while(!pathIterator.isDone())
{
// Closing segments add no point; curves are rejected, which classifyShape rules out for the
// polygon kinds that reach here.
switch(pathIterator.currentSegment(coords))
{
case PathIterator.SEG_MOVETO:
case PathIterator.SEG_LINETO:
points.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
break;
case PathIterator.SEG_CLOSE:
break;
default:
throw new AssertionError("Trying to convert inapropriate shape to a polygon");
}
pathIterator.next();
}
return (Point[])(points.toArray(new Point[points.size()]));
}
private Point[][] toPointArrays(Shape shape)
{
ArrayList lists = new ArrayList(); ArrayList points = new ArrayList(); float[] coords = new float[6];
PathIterator pathIterator = shape.getPathIterator(null);
while(!pathIterator.isDone())
{
switch(pathIterator.currentSegment(coords))
{
case PathIterator.SEG_MOVETO:
case PathIterator.SEG_LINETO:
points.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
break;
// Each close finishes one polygon; polygon kinds contain only closed subpaths, so every point ends
// up in a list.
case PathIterator.SEG_CLOSE:
lists.add((Point[])(points.toArray(new Point[points.size()])));
points.clear();
break;
default:
throw new AssertionError("Trying to convert inapropriate shape to a polygon");
}
pathIterator.next();
}
return (Point[][])(lists.toArray(new Point[lists.size()][]));
}
private Point[] toPolylinePoints(Shape shape)
{
ArrayList points = new ArrayList(); float[] coords = new float[6];
float firstX = 0, firstY = 0;
PathIterator pathIterator = shape.getPathIterator(null);
while(!pathIterator.isDone())
{
switch(pathIterator.currentSegment(coords))
{
case PathIterator.SEG_MOVETO:
case PathIterator.SEG_LINETO:
points.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
break;
case PathIterator.SEG_CLOSE:
// A close repeats the first point so the line returns to its start, e.g. a closed triangle gives
// four points.
points.add(((Point)(points.get(0))).clone());
break;
default:
throw new AssertionError("Trying to convert inapropriate shape to a polyline");
}
pathIterator.next();
}
return (Point[])(points.toArray(new Point[points.size()]));
}
private Point[][] toPolylineArrays(Shape shape)
{
ArrayList lists = new ArrayList(); ArrayList points = new ArrayList(); float[] coords = new float[6];
PathIterator pathIterator = shape.getPathIterator(null);
while(!pathIterator.isDone())
{
switch(pathIterator.currentSegment(coords))
{
case PathIterator.SEG_MOVETO:
// A new move flushes the previous subpath and then falls through to add its own point as the first
// of the next list.
if(points.size() != 0)
{
lists.add(points.toArray(new Point[points.size()]));
points.clear();
}
case PathIterator.SEG_LINETO:
points.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
break;
case PathIterator.SEG_CLOSE:
// Repeats the first point of the current subpath.
points.add(((Point)points.get(0)).clone());
break;
default:
throw new AssertionError("Trying to convert inapropriate shape to a polypolyline");
}
pathIterator.next();
}
// Flushes the last subpath, which no move follows.
if(points.size() != 0)
lists.add(points.toArray(new Point[points.size()]));
return (Point[][])(lists.toArray(new Point[lists.size()][]));
}
/**
 * Maps a Java2D paint to a recorder object: a FillSettings for colours and hatches, a bitmap
 * pattern for image and other paints, gray when pattern creation fails. When transform is
 * non-null, its two slots are filled as draw and fill expect.
 */
private Object resolvePaintObject(Paint paint, Shape shape, AffineTransform[] transform)
{
Paint2 paintInfo = resolvePaintInfo(paint);
if(paintInfo != null && paintInfo.getVariant() != 1 && paintInfo.getVariant() == 0)
{
// Every variant-0 kind except 5 becomes a FillSettings carrying colour and kind, the hatch value
// defaulting to 0.
if(paintInfo.getKind() != 5)
{
FillSettings fillInfo = new FillSettings();
fillInfo.setColor(paintInfo.getColor());
fillInfo.setType(paintInfo.getKind());
fillInfo.setPattern(paintInfo.getHatchStyle() != null ? paintInfo.getHatchStyle().getValue() : 0);
return fillInfo;
}
try 
{
int[] bpp = new int[1];
Rectangle box = new Rectangle(0, 0, paintInfo.getImage().getWidth(), paintInfo.getImage().getHeight());
// Kind 5 uses its image directly only when the tile has the image's exact size and record type 1
// is supported; otherwise it is rendered through createPaintPattern below.
if(paintInfo.getTile().width == box.width && paintInfo.getTile().height == box.height && this.recorder.supportsRecord(1))
{
if(transform != null)
{
// transform[1] is createScaleTransform of the image box and tile followed by the user transform;
// transform[0] is the same call with the boxes swapped.
transform[1] = GeometryUtils.createScaleTransform(box, paintInfo.getTile());
if(this.transform != null)
transform[1].preConcatenate(this.transform);
transform[0] = GeometryUtils.createScaleTransform(paintInfo.getTile(), box);
}
return new ShortPairKey((short)0x0006, (short)0x0000, new BmpImage2(paintInfo.getImage(), false, bpp));
}
}
catch(EmfException2 ex)
{
}
}
// Reached for paints outside variant 0, for image paints that cannot be used directly and after a
// failed image conversion.
try
{
Rectangle[] scaleSize = new Rectangle[1];
ShortPairKey pattern = createPaintPattern(paint, this.transform, shape, scaleSize);
if(transform != null)
{
Rectangle source = new Rectangle(0, 0, pattern.getValue().getImage().getWidth(), pattern.getValue().getImage().getHeight());
// Here transform[0] applies the user transform before the box scale, since the pattern was
// rendered in device space; transform[1] uses the same two boxes in the other order.
transform[1] = GeometryUtils.createScaleTransform(source, scaleSize[0]);
transform[0] = GeometryUtils.createScaleTransform(scaleSize[0], source);
if(this.transform != null)
transform[0].concatenate(this.transform);
}
return pattern;
}
catch(EmfException2 ex)
{
}
// Gray fill when the pattern could not be created.
return new FillSettings(Color.gray);
}
private PenAttributes resolvePen(Stroke stroke, FillSettings brush)
{
StrokeDefinition strokeInfo = resolveStrokeInfo(stroke);
// A stroke that no resolver understands gives null, which makes draw fill the stroked outline
// instead.
if(strokeInfo != null)
{
PenAttributes emr = new PenAttributes();
emr.setLineStyle(brush);
emr.setLineWidth(strokeInfo.getFlags() | 0x10000);
emr.setLineCap(strokeInfo.getDashOffset());
emr.setDashPattern(strokeInfo.getDashArray());
return emr;
}
else
return null;
}
private void selectBrushHandle(int brushHandle)
{
// Skips the select record when the handle is already current.
if(this.currentBrushHandle != brushHandle)
{
this.currentBrushHandle = brushHandle;
this.recorder.setStateIndex(brushHandle);
}
}
private void releaseBrush(int brushHandle)
{
// Released by handle after each shape; currentBrushHandle is left as it was.
this.recorder.updateStateAt(brushHandle);
}
private void applyFillBrush(Shape shape)
{
Object patternObject = resolvePaintObject(this.paint, shape, null);
if(patternObject != null)
{
int newBrushHandle = this.recorder.registerObject(patternObject);
if(this.currentBrushHandle != newBrushHandle)
{
this.currentPenHandle = newBrushHandle;
this.recorder.setStateIndex(newBrushHandle);
}
}
}
private void applyFillBrushIfChanged(Shape shape)
{
Object patternObject = resolvePaintObject(this.paint, shape, null);
if(patternObject != null)
{
int newBrushHandle = this.recorder.registerObject(patternObject);
// Releases the registered brush only when it differs from the cached one; nothing is selected.
if(this.currentBrushHandle != newBrushHandle)
this.recorder.updateStateAt(newBrushHandle);
}
}
private void selectNullBrush()
{
// -1 marks the DEFAULT brush as selected, so a second call in a row writes nothing.
if(this.currentBrushHandle == -1)
return;
this.currentBrushHandle = -1;
this.recorder.setStateIndex(this.recorder.registerObject(FillSettings.DEFAULT));
}
private void selectPen(int penHandle)
{
if(this.currentPenHandle == penHandle)
return;
this.currentPenHandle = penHandle;
this.recorder.setStateIndex(penHandle);
}
private void releasePen(int penHandle)
{
this.recorder.updateStateAt(penHandle);
}
private void selectFont(int fontHandle)
{
if(this.currentFontHandle != fontHandle)
{
this.recorder.setStateIndex(fontHandle);
this.currentFontHandle = fontHandle;
}
}
private void releaseFont(int fontHandle)
{
this.recorder.updateStateAt(fontHandle);
}
private int createFontHandle()
{
// Registers and selects a record for the current font and returns its handle for releaseFont.
int fontHandle = this.recorder.registerObject(new FontRecord2(this.font)); 
selectFont(fontHandle);
return fontHandle;
}
private void applyCurrentState()
{
boolean hasTransform = this.transform != null && !this.transform.isIdentity();
// Writes the user transform when it is stale, or when nothing is written yet and a non-identity
// transform is set; an identity transform in state 0 writes nothing.
if(this.transformState < 0 || this.transformState == 0 && hasTransform)
{
this.recorder.setTransform(this.transform);
this.transformState = hasTransform ? 1 : 0;
// The clip was written under the old transform, so it is marked stale and rewritten by applyClip
// below.
if(this.clipState > 0)
this.clipState = -1; 
}
applyClip(this.transform); 
// The composite rule goes to the recorder whenever it is set and differs from lastCompositeRule.
if(this.compositeRule != this.lastCompositeRule && this.compositeRule >= 0)
this.recorder.setLineWidth(this.compositeRule);
}
private void applyClip(AffineTransform tx)
{
boolean hasTransform = tx != null && !tx.isIdentity();
// Writes only when stale, or when none is written yet and a clip exists; clearing a written clip
// writes writeEnd and returns to state 0.
if(this.clipState < 0 || this.clipState == 0 && this.clip != null)
{
if(this.clip == null) 
{
this.recorder.writeEnd();
this.clipState = 0;
}
else
{
Shape clipShape = hasTransform ? tx.createTransformedShape(this.clip) : this.clip;
this.clipState = 1;
int shapeKind = classifyShape(clipShape);
// Rectangular and rectilinear clips go out as band regions of the transformed clip; other shapes
// are emitted as a path of this.clip followed by writeRestore.
if(shapeKind == KIND_RECTANGLE || shapeKind == KIND_RECTILINEAR)
this.recorder.setClipRegion(toRegion(clipShape));
else
{
{
emitFillPath(this.clip);
this.recorder.writeRestore();
}
}
}
}
}
private void applyTransformState(AffineTransform tx)
{
this.recorder.setTransform(tx);
// -1 records that the recorder holds something other than the user transform, so the next
// applyCurrentState writes the user one back.
this.transformState = tx != null && !tx.isIdentity() ? -1 : 0;
// The clip is always rewritten under the new transform.
invalidateClipState();
applyClip(tx); 
if(this.compositeRule != this.lastCompositeRule && this.compositeRule >= 0)
this.recorder.setLineWidth(this.compositeRule);
}
private void applyTransformAndClip(AffineTransform tx)
{
// Writes the product of the user transform and tx, or either one alone when the other is null or
// identity; only the user transform alone leaves state 1.
if(this.transform == null || this.transform.isIdentity())
{
this.recorder.setTransform(tx);
this.transformState = tx != null && !tx.isIdentity() ? -1 : 0;
invalidateClipState();
applyClip(tx);
}
else
{
if(tx == null || tx.isIdentity())
{
this.recorder.setTransform(this.transform);
this.transformState = this.transform != null && !this.transform.isIdentity() ? 1 : 0;
invalidateClipState();
applyClip(this.transform);
}
else 
{
// The clone keeps the user transform unchanged; the product applies tx first, then the user
// transform.
AffineTransform newTx = (AffineTransform)this.transform.clone(); 
newTx.concatenate(tx);
this.recorder.setTransform(newTx);
this.transformState = newTx != null && !newTx.isIdentity() ? -1 : 0;
invalidateClipState();
applyClip(newTx);
}
}
if(this.compositeRule != this.lastCompositeRule && this.compositeRule >= 0)
this.recorder.setLineWidth(this.compositeRule);
}
private void resetTransformState()
{
// Writes the identity only when something else is in force, then rewrites the clip without a
// transform.
if(this.transformState != 0)
{
this.recorder.setTransform((AffineTransform)null);
this.transformState = 0;
invalidateClipState();
applyClip((AffineTransform)null);
}
if(this.compositeRule != this.lastCompositeRule && this.compositeRule >= 0)
this.recorder.setLineWidth(this.compositeRule);
}
private void invalidateClipState()
{
// Only a written clip becomes stale; state 0 stays, and applyClip still writes a clip that appears
// later.
if(this.clipState > 0)
this.clipState = -1;
}
private void invalidateAllStates()
{
if(this.transformState > 0)
this.transformState = -1;
if(this.clipState > 0)
this.clipState = -1;
}
private void updatePen(Shape shape)
{
Object patternObject = resolvePaintObject(this.paint, shape, null);
FillSettings fillStyle = null;
// As in draw, a pen only takes a FillSettings, so pattern paints give a black pen; it is selected
// only if its handle differs from the current one.
if(patternObject != null && patternObject instanceof FillSettings)
fillStyle = (FillSettings)patternObject;
else
fillStyle = new FillSettings(Color.BLACK);
PenAttributes gdiPen = resolvePen(this.stroke, fillStyle);
if(gdiPen != null)
{
int newPenHandle = this.recorder.registerObject(gdiPen);
if(this.currentPenHandle != newPenHandle)
{
this.currentPenHandle = newPenHandle;
this.recorder.setStateIndex(newPenHandle);
}
}
}
private void releasePenForShape(Shape shape)
{
// Rebuilds the pen draw would use for this shape and releases its handle.
Object patternObject = resolvePaintObject(this.paint, shape, null);
FillSettings fillStyle = null;
if(patternObject != null && patternObject instanceof FillSettings)
fillStyle = (FillSettings)patternObject;
else
fillStyle = new FillSettings(Color.BLACK);
PenAttributes gdiPen = resolvePen(this.stroke, fillStyle);
if(gdiPen != null)
{
int penHandle = this.recorder.registerObject(gdiPen);
this.recorder.updateStateAt(penHandle);
}
}
private void selectNullPen()
{
// -1 marks the DEFAULT pen as selected, so a second call in a row writes nothing.
if(this.currentPenHandle == -1)
return;
this.currentPenHandle = -1;
this.recorder.setStateIndex(this.recorder.registerObject(PenAttributes.DEFAULT));
}
private void releaseNullPen()
{
// Registers DEFAULT again to obtain its handle for the release.
this.recorder.updateStateAt(this.recorder.registerObject(PenAttributes.DEFAULT));
}
private Paint2 resolvePaintInfo(Paint paint)
{
Paint2 paintInfo = null;
// The first non-null answer in resolver order wins; null when no resolver knows the paint.
for(int i = 0; i < this.paintResolvers.length; i++)
{
paintInfo = this.paintResolvers[i].resolvePaint(paint);
if(paintInfo != null)
return paintInfo;
}
return paintInfo;
}
private StrokeDefinition resolveStrokeInfo(Stroke stroke)
{
StrokeDefinition strokeInfo = null;
// Same first-answer rule as resolvePaintInfo, applied to strokes.
for(int i = 0; i < this.paintResolvers.length; i++)
{
strokeInfo = this.paintResolvers[i].resolveStroke(stroke);
if(strokeInfo != null)
return strokeInfo;
}
return strokeInfo;
}
private PaletteIndex resolveCompositeInfo(Composite composite)
{
PaletteIndex compositeInfo = null;
for(int i = 0; i < this.paintResolvers.length; i++)
{
compositeInfo = this.paintResolvers[i].resolveComposite(composite);
if (compositeInfo != null) return compositeInfo;
}
return compositeInfo;
}
/**
 * Candidate divisors for toFraction's reduction, scanned from 97 down.
 */
private static final int[] PRIMES = {2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79, 83, 89, 97};
// Shape kinds returned by classifyShape
private static final int KIND_EMPTY = 0;
/**
 * A closed axis-aligned subpath of fewer than six counted segments.
 */
private static final int KIND_RECTANGLE = 1;
private static final int KIND_RECTILINEAR = 2;
private static final int KIND_POLYLINE = 3;
private static final int KIND_POLYLINES = 4;
/**
 * Polygon kinds need a closing segment and a diagonal edge; polyline kinds are open.
 */
private static final int KIND_POLYGON = 5;
private static final int KIND_POLYPOLYGON = 6;
/**
 * Any curve, or a combination classifyShape cannot merge.
 */
private static final int KIND_PATH = 7;
}
