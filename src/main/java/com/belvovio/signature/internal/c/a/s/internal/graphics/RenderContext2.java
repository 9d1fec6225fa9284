/*
 * Holds the drawing state for rendering metafile records: ids plus lazily built pen, brush, font,
 * palette and color space objects, stroke and fill colors, text and line settings, margins, and
 * the page and world transforms. Each object id is resolved either through createDefaultObject,
 * for stock ids, or through the DeviceContext lookup, and every id setter clears the matching
 * cached object so the next getter rebuilds it. Clip bounds, writer mode, writer state and
 * rendering settings are not stored here; they are passed through to the RenderWriter given to the
 * constructor. saveState pushes a CssWriter snapshot onto a stack, and restoreState pops back to a
 * chosen depth and writes that snapshot into the fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfLogPen2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.BrushObject;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.FontMetricsTable;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.SystemFonts;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.MagicHeader;
import com.belvovio.signature.internal.c.a.s.internal.fontresolve.FontLoader;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.gdi.TypeDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.vector.TaggedArray;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BinaryRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

/**
 * RenderContext.
*/
public class RenderContext2
{
	/**
	 * Rendering context object.
	*/
	private RenderWriter writer;

	/**
	 * Internal reference to the rendering surface.
	*/
	private Object surface;

	/**
	 * Written only by copyClipPath, which copies the argument's value into this instance; no
	 * getter reads it back in this class.
	 */
	protected Size2 clipPath = new Size2();

	protected Size2 worldClipPath = new Size2();

	/**
	 * Scale X value
	*/
	protected float scaleX;

	/**
	 * Scale Y value
	*/
	protected float scaleY;

	/*
	 * Current transformation matrix
	 */
	private Matrix2 matrix = new Matrix2();

	/*
	 * Page transformation matrix
	 */
	private Matrix2 pageTransform = new Matrix2();
	/**
	 * Snapshots pushed by saveState and popped by restoreState; its size is what savedStateCount
	 * reports.
	 */
	private Stack<CssWriter> savedStates = new Stack<CssWriter>();

	/**
	 * Clip path raw geometry
	*/
	private GraphicsPath2 clipGeometry;

	/**
	 * Clip path transformed geometry
	*/
	private GraphicsPath2 worldClipGeometry;

	/**
	 * Stored and restored by saveState and restoreState, unlike getClipBounds, which reads from
	 * the writer.
	 */
	private ClipBounds clipBounds = null;

	/*
	 * Device context holding the objects looked up by id
	 */
	private DeviceContext deviceContext;
	/**
	 * The initial stroke is a copy of white and the initial fill a copy of black, so mutating
	 * these instances through copyStrokeStyle or copyFillStyle never touches the shared color
	 * constants.
	 */
	private ColorValue strokeStyle = ColorValue.getWhite().copy();
	private ColorValue fillStyle = ColorValue.getBlack().copy();
	private long fontSize = 0;
	private long fontId = 0;
	/**
	 * Backs getBrushId and setBrushId. It starts at 0x80000005, a stock id for which
	 * createDefaultObject returns null.
	 */
	private long lineWidthId = 0x80000005L;
	private long penId = 0;
	private long brushId = 0;
	private TaggedArray palette = null;
	private Object colorSpaceCache = null;
	private Brush2 brush = null;
	private Pen2 pen = null;
	private TextFont font = null;
	private Point3 clipStateA = new Point3();
	private Point3 clipStateB = new Point3();
	private int textAlign;
	private int pageWidthId;
	private long colorIndex = 0;
	private long unitMode;
	private float miterLimit = 10.0f;
	private long dashOffset;
	/**
	 * Starts at 13 and the miter limit at 10; restoreState brings both back from a snapshot.
	 */
	private int lineCap = 13;
	private int lineJoin;
	private Rectangle2 leftMargin = new Rectangle2();
	private Rectangle2 rightMargin = new Rectangle2();
	private long charSpacing;
	private long scaleUnit = 1;
	private long wordSpacing;
	private long textScale;
	private Point3 clipStateC = new Point3();
	private MetricRecord fontMetrics;
	private long fontFlags;
	private LongPair stringFormat;

	private MetafileRenderState textState;

	public boolean hasSavedState = false;
	
	/**
	 * Dirty flag for transform recalculations 
	*/
	public boolean dirty;
	/**
	 * Kept here and also pushed into textState by setTextRenderer; saveState does not capture it.
	 */
	private Bitmap2 textRenderer = null;
	
	/**
	 * Initializes a new instance of the {@link RenderContext2} class with the specified rendering writer.
	 * 
	 * @param writer The rendering writer.
	*/
	public RenderContext2(RenderWriter writer)
	{
		this.writer = writer;
		// The text state is built from this context and the same writer, so it must be created
		// after writer is assigned.
		this.textState = new MetafileRenderState(this, this.writer);
	}

	/**
	 * Sets the surface for rendering.
	 * 
	 * @param value The surface.
	*/
	public final void setSurface(Object value)
	{
		// A null surface is rejected here, so getSurface can fail only when it is called before
		// any setSurface.
		if (value == null)
		{
			throw new ArgumentNullException("surface");
		}

		this.surface = value;
	}

	/**
	 * Gets the surface for rendering.     
	 * 
	 * @return  The surface.
	*/
	@SuppressWarnings("unchecked")
	public final <TSurface> TSurface getSurface()
	{
		if (this.surface == null)
		{
			throw new InvalidOperationException();
		}

		// The cast is unchecked because of erasure, so a wrong TSurface shows up as a
		// ClassCastException where the caller assigns the result, not here.
		return (TSurface) this.surface;
	}

	/**
	 * Gets the current transformation of the graphics surface.
	*/
	public Matrix2 getCurrentTransform()
	{
		// A GraphicsContext surface reports its own live transform; any other surface, or none,
		// falls back to the page-and-world product built by createTransform.
		if (TypeHelper.isInstanceOf(this.surface, GraphicsContext.class))

		{
			return ((GraphicsContext) getSurface()).getTransformMatrix();
		}
		else
		{
			return createTransform();
		}
	}

	/**
	 * The palette id is stored in the field fontSize; setPaletteId clears the cached palette so
	 * getPalette looks it up again.
	 */
	public final long getPaletteId()
	{
		return this.fontSize;
	}
	public final void setPaletteId(long value)
	{
		this.fontSize = value;
		this.palette = null;
	}
	public final long getColorSpaceId()
	{
		return this.fontId;
	}
	/**
	 * The color space id lives in fontId; clearing colorSpaceCache makes the next getColorSpace
	 * rebuild from the new id.
	 */
	public final void setColorSpaceId(long value)
	{
		this.fontId = value;
		this.colorSpaceCache = null;
	}
	
	public final long getBrushId()
	{
		return this.lineWidthId;
	}
	public final void setBrushId(long value)
	{
		this.lineWidthId = value;
		this.brush = null;
	}
	public final long getPenId()
	{
		return this.penId;
	}
	public final void setPenId(long value)
	{
		this.penId = value;
		this.pen = null;
	}
	public final long getFontId()
	{
		return this.brushId;
	}
	/**
	 * The font id lives in brushId; setting it drops the cached font so getFont rebuilds it.
	 */
	public final void setFontId(long value)
	{
		this.brushId = value;
		this.font = null;
	}
	public final Pen2 getPen()
	{
		if (this.pen == null)
		{
			// Only the low 32 bits are tested, so an id of zero in those bits means the default
			// stock pen, built as a black pen by createDefaultObject(0x80000007).
			if ((getPenId() & 0xFFFFFFFFL) == 0)
			{
				this.pen = (Pen2) createDefaultObject(0x80000007L);
			}
			else if (Enum.isDefined(TypeHelper.typeOf(TypeDescriptor.class), getPenId()))
			{
				this.pen = TypeHelper.castAs(createDefaultObject(getPenId() & 0xFFFFFFFFL), Pen2.class);
			}
			else
			{
				// Any other id is a record in the device context, which must be one of the two pen
				// record types; any other object raises ArgumentException and leaves the cache
				// empty, so the next call retries the lookup.
				CopyableRecord record = getFontFamilyStyle().getObject(getPenId());

				if (TypeHelper.isInstanceOf(record, EmfPen.class))
				{
					this.pen = ((EmfPen)record).createPen(this);
				}
				else if (TypeHelper.isInstanceOf(record, EmfLogPen2.class))
				{
					this.pen = ((EmfLogPen2)record).createPen(this);
				}
				else
				{
					throw new ArgumentException("Unknown pen type. Object:" + record);
				}
			}
		}
		return this.pen;
	}
	public final void setPen(Pen2 value)
	{
		this.pen = value;
	}
	public final Brush2 getBrush()
	{
		if (this.brush == null)
		{
			if ((getBrushId() & 0xFFFFFFFFL) == 0)
			{
				// Same three-way resolution as getPen: zero low bits give the black solid brush
				// from createDefaultObject(0x80000004), stock ids go through createDefaultObject,
				// and anything else is looked up in the device context.
				this.brush = (Brush2) createDefaultObject(0x80000004L);
			}
			else if (Enum.isDefined(TypeHelper.typeOf(TypeDescriptor.class), getBrushId()))
			{
				this.brush = TypeHelper.castAs(createDefaultObject(getBrushId() & 0xFFFFFFFFL), Brush2.class);
			}
			else
			{
				CopyableRecord record = getFontFamilyStyle().getObject(getBrushId());

				if (TypeHelper.isInstanceOf(record, BrushObject.class))
				{
					this.brush = ((BrushObject)record).createBrush(this);
				}
				else if (TypeHelper.isInstanceOf(record, DibImage.class))
				{
					// A bitmap record becomes a texture brush built with the current palette,
					// which getPalette may resolve lazily here.
					TextureBrush2 textureBrush = new TextureBrush2(((DibImage)record).toBitmap(getPalette()));

					// The brush's transform is multiplied by the inverse of the combined page and
					// world matrix from createTransform.
					Matrix2 matrix = createTransform().copy();
					matrix.invert();
					textureBrush.multiplyTransform3(matrix);
					this.brush = textureBrush;
				}
				else
				{
					throw new ArgumentException("Unknown brush type. Object:" + record);
				}
			}
		}
		return this.brush;
	}
	public final void setBrush(Brush2 value)
	{
		this.brush = value;
	}
	public final TextFont getFont()
	{
		if (this.font == null)
		{
			if ((getFontId() & 0xFFFFFFFFL) == 0)
			{
				this.font = (TextFont) createDefaultObject(0x80000011L);
			}
			else if (Enum.isDefined(TypeHelper.typeOf(TypeDescriptor.class), getFontId()))
			{
				this.font = TypeHelper.castAs(createDefaultObject(getFontId() & 0xFFFFFFFFL), TextFont.class);
			}
			else
			{
				// Fonts have a single record type; any other record raises ArgumentException
				// before the cache is filled.
				CopyableRecord record = getFontFamilyStyle().getObject(getFontId());

				if (!TypeHelper.isInstanceOf(record, LogFont.class))
				{
					throw new ArgumentException("Unknown font type. Object:" + record);
				}
				this.font = ((LogFont)record).createFont(this);
			}
		}
		return this.font;
	}
	public final void setFont(TextFont value)
	{
		this.font = value;
	}
	public final TaggedArray getPalette()
	{
		// A zero palette id, counted in its low 32 bits, leaves the palette null. A missing record
		// returns null without caching, so every later call repeats the lookup until the record
		// exists.
		if (this.palette == null && (getPaletteId() & 0xFFFFFFFFL) != 0)
		{
			CopyableRecord record = getFontFamilyStyle().getObject(getPaletteId());

			if (record == null)
			{
				return null;
			}
			if (!TypeHelper.isInstanceOf(record, PolyPolygonRecord.class))
			{
				throw new ArgumentException("Unknown palette type. Object:" + record);
			}

			this.palette = TaggedArray.fromRecord((PolyPolygonRecord)record);
		}
		return this.palette;
	}
	public final void setPalette(TaggedArray value)
	{
		this.palette = value;
	}
	public final Object getColorSpace()
	{
		// Resolution matches getPalette: a zero id yields whatever value is already cached, a
		// missing record returns null uncached, and only the two shown record types produce a
		// color space.
		if (this.colorSpaceCache == null && (getColorSpaceId() & 0xFFFFFFFFL) != 0)
		{
			CopyableRecord record = getFontFamilyStyle().getObject(getColorSpaceId());

			if (record == null)
			{
				return null;
			}

			if (TypeHelper.isInstanceOf(record, BinaryRecord.class))
			{
				this.colorSpaceCache = ((BinaryRecord)record).createColorSpace(this);
			}
			else if (TypeHelper.isInstanceOf(record, MagicHeader.class))
			{
				this.colorSpaceCache = ((MagicHeader)record).createColorSpace(this);
			}
			else
			{
				throw new ArgumentException("Unknown color space type. Object:" + record);
			}
		}
		return this.colorSpaceCache;
	}
	public final void setColorSpace(Object value)
	{
		this.colorSpaceCache = value;
	}
	public final GraphicsPath2 getClipFont()

	{
		return clipGeometry;
	}
	public final void setClipFont(GraphicsPath2 value)

	{
		clipGeometry = value;
	}
	public final boolean hasClipFont()

	{
		return clipGeometry != null;
	}
	public final GraphicsPath2 getWorldClipGeometry()
	{
		return worldClipGeometry;
	}
	public final void setWorldClipGeometry(GraphicsPath2 value)
	{
		worldClipGeometry = value;
	}
	public final ClipBounds getClipBoundsState()
	{
		return this.clipBounds;
	}
	public final void setClipBoundsState(ClipBounds value)
	{
		this.clipBounds = value;
	}
	public final DeviceContext getFontFamilyStyle()
	{
		return deviceContext;
	}

	public final void setFontFamilyStyle(DeviceContext value)

	{
		deviceContext = value;
	}

	public final ColorValue getStrokeStyle()

	{
		return this.strokeStyle;
	}

	public final void copyStrokeStyle(ColorValue to)

	{
		// The argument's value is copied into the stored instance, which keeps its identity;
		// anyone holding the object from getStrokeStyle sees the new color. The other copyXxx
		// methods below work the same way.
		to.copyTo(this.strokeStyle);
	}

	public final ColorValue getFillStyle()

	{
		return this.fillStyle;
	}

	public final void copyFillStyle(ColorValue to)

	{
		to.copyTo(this.fillStyle);
	}

	public final Point3 getClipStateA()

	{
		return this.clipStateA;
	}

	public final void copyClipStateA(Point3 to)

	{
		to.copyTo(this.clipStateA);
	}

	public final Point3 getClipStateB()

	{
		return this.clipStateB;
	}

	public final void copyClipStateB(Point3 to)

	{
		to.copyTo(this.clipStateB);
	}

	public final int getTextAlign()

	{
		return this.textAlign;
	}

	public final void setTextAlign(int value)

	{
		this.textAlign = value;
	}

	public final int getPageWidthId()

	{
		return this.pageWidthId;
	}

	public final void setPageWidthId(int value)

	{
		this.pageWidthId = value;
	}

	public final long getColorIndex()

	{
		return this.colorIndex;
	}

	public final void setColorIndex(long value)

	{
		this.colorIndex = value;
	}

	public final long getUnitMode()

	{
		return this.unitMode;
	}

	public final void setUnitMode(long value)

	{
		this.unitMode = value;
	}

	public final float getMiterLimit()

	{
		return this.miterLimit;
	}

	public final void setMiterLimit(float value)

	{
		this.miterLimit = value;
	}

	public final long getDashOffset()

	{
		return this.dashOffset;
	}

	public final void setDashOffset(long value)

	{
		this.dashOffset = value;
	}

	public final int getLineCap()

	{
		return this.lineCap;
	}

	public final void setLineCap(int value)

	{
		this.lineCap = value;
	}

	public final int getLineJoin()

	{
		return this.lineJoin;
	}

	public final void setLineJoin(int value)

	{
		this.lineJoin = value;
	}

	public final Rectangle2 getLeftMargin()

	{
		return this.leftMargin;
	}

	public final void copyLeftMargin(Rectangle2 to)

	{
		to.copyTo(this.leftMargin);
	}

	public final Rectangle2 getRightMargin()

	{
		return this.rightMargin;
	}

	public final void copyRightMargin(Rectangle2 to)

	{
		to.copyTo(this.rightMargin);
	}

	public final long getCharSpacing()

	{
		return this.charSpacing;
	}

	public final void setCharSpacing(long value)

	{
		this.charSpacing = value;
	}

	public final long getScaleUnit()

	{
		return this.scaleUnit;
	}

	public final void setScaleUnit(long value)

	{
		this.scaleUnit = value;
	}

	public final long getWordSpacing()

	{
		return this.wordSpacing;
	}

	public final void setWordSpacing(long value)

	{
		this.wordSpacing = value;
	}

	public final long getTextScale()

	{
		return this.textScale;
	}

	public final void setTextScale(long value)

	{
		this.textScale = value;
	}

	public final Point3 getClipStateC()

	{
		return this.clipStateC;
	}

	public final void copyClipStateC(Point3 to)

	{
		to.copyTo(this.clipStateC);
	}

	public final MetricRecord getFontMetrics()

	{
		return this.fontMetrics;
	}

	public final void setFontMetrics(MetricRecord value)

	{
		this.fontMetrics = value;
	}

	public final long getFontFlags()

	{
		return this.fontFlags;
	}

	public final void setFontFlags(long value)

	{
		this.fontFlags = value;
	}

	public final LongPair getStringFormat()

	{
		return this.stringFormat;
	}

	public final void setStringFormat(LongPair value)

	{
		this.stringFormat = value;
	}

	public final Bitmap2 getTextRenderer()

	{
		return this.textRenderer;
	}

	public final void setTextRenderer(Bitmap2 value)

	{
		this.textRenderer = value;
		if (this.textState != null)
		{
			this.textState.setTextRenderer(this.textRenderer);
		}
	}

	public final MetafileRenderState getTextState()

	{
		return this.textState;
	}

	public final void setTextState(MetafileRenderState value)

	{
		this.textState = value;
	}

	public final Matrix2 getMatrix()

	{
		// Callers get a copy, so editing the returned matrix never changes the stored world
		// transform; createTransform relies on this when it appends it.
		return this.matrix.copy();
	}

	public final void setMatrix(Matrix2 value)

	{
		// Unlike getMatrix, the setter keeps the caller's instance. It raises dirty, which this
		// class sets in four setters and never clears.
		this.matrix = value;
		this.dirty = true;
	}

	public final float getScaleX()

	{
		return this.scaleX;
	}

	public final void setScaleX(float value)

	{
		this.scaleX = value;
	}

	public final float getScaleY()

	{
		return this.scaleY;
	}

	public final void setScaleY(float value)

	{
		this.scaleY = value;
	}

	public final void copyClipPath(Size2 to)

	{
		to.copyTo(this.clipPath);
	}

	public final void copyWorldClipPath(Size2 to)

	{
		to.copyTo(this.worldClipPath);
	}

	/**
	 * Clip bounds live in the writer, and this getter and its setter only delegate; the setter
	 * also raises dirty.
	 */
	public final ClipBounds getClipBounds()

	{
		return this.writer.getClipBounds();
	}

	public final void setClipBounds(ClipBounds value)

	{
		this.writer.setClipBounds(value);
		this.dirty = true;
	}

	public final ClipBounds getWriterMode()

	{
		return this.writer.getWriterMode();
	}

	public final void setWriterMode(ClipBounds value)

	{
		this.writer.setWriterMode(value);
		this.dirty = true;
	}

	public final Rectangle2 getWriterState()

	{
		return this.writer.getWriterState();
	}

	public final void setWriterState(Rectangle2 value)
	{
		// The rectangle is copied before reaching the writer, so later changes to the caller's
		// rectangle do not leak into writer state.
		this.writer.setWriterState(value.copy());
	}

	public final void setWriterTransform(Matrix2 value)
	{
		this.writer.setWriterTransform(value);
	}

	/**
	 * Returned without copying, so changes made through this reference alter the page transform
	 * without raising dirty.
	 */
	public final Matrix2 getPageTransform()
	{
		return this.pageTransform;
	}

	public final void setPageTransform(Matrix2 value)
	{
		this.pageTransform = value;
		this.dirty = true;
	}

	public final void setWriterPageTransform(Matrix2 value)

	{
		this.writer.setWriterPageTransform(value);
	}

	public final RenderingSettings getRenderingSettings()

	{
		return this.writer.getRenderingSettings();
	}

	public final void setRenderingSettings(RenderingSettings value)

	{
		this.writer.setRenderingSettings(value);
	}

	/**
	 * Creates transform matrices.
	*/
	public final Matrix2 createTransform()

	{
		// Starts from identity and appends the page transform, then a copy of the world matrix,
		// both with order 1; each call builds a new matrix.
		Matrix2 originMatrix = new Matrix2();
		originMatrix.appendWithOrder(getPageTransform(), 1);
		originMatrix.appendWithOrder(getMatrix(), 1);

		return originMatrix;
	}

	/**
	 * Gets number of saved state.
	*/
	public final int savedStateCount()
	{
		return this.savedStates.size();
	}

	/**
	 * Create default GDI object depending on index id.
	 * Ids are stock object indices with the high bit set.
	 * 
	 * @param id The stock object id.
	*/
	public final Object createDefaultObject(long id)

	{
		// The long id is cast to int, so only its low 32 bits pick the case; the hex case labels
		// are negative ints with the same bit pattern, so 0x80000007L matches case 0x80000007.
		switch ((int)id)
		{
			case 0x80000000:
				return new SolidBrush2(ColorValue.getWhite().copy());
			case 0x80000001:
				return new SolidBrush2(ColorValue.fromArgb(255, 192, 192, 192).copy());
			case 0x80000002:
				return new SolidBrush2(ColorValue.fromArgb(255, 128, 128, 128).copy());
			case 0x80000003:
				return new SolidBrush2(ColorValue.fromArgb(255, 64, 64, 64).copy());
			case 0x80000004:
				return new SolidBrush2(ColorValue.getBlack().copy());
			case 0x80000005:
				return null;
			case 0x80000006:
				Matrix2 transformPen = createTransform();
				// The stock pen width is 2 divided by the sum of the absolute diagonal entries of
				// the current transform. For a uniform scale of 4 it is 2 / (4 + 4) = 0.25, which
				// the transform scales back to 1.
				float penWidth = 2F / (MathUtil.abs(transformPen.getElements()[0]) + MathUtil.abs(transformPen.getElements()[3]));
				return new Pen2(ColorValue.getWhite().copy(), penWidth);
			case 0x80000007:
				Matrix2 transformStockBlackPen = createTransform();
				float penWidth2 = 2F / (MathUtil.abs(transformStockBlackPen.getElements()[0]) + MathUtil.abs(transformStockBlackPen.getElements()[3]));
				return new Pen2(ColorValue.getBlack().copy(), penWidth2);
			case 0x80000008:
				return null;
			case 0x8000000A:
			case 0x8000000B:
			case 0x8000000C:
			case 0x8000000E:
			case 0x80000010:
			case 0x80000011:
				// These stock font ids all yield a 12-point font in the system default family with
				// style 0; 0x8000000D differs only in style 1.
				return FontLoader.createFont(SystemFonts.getDefaultFont().getName(), 12.0F, 0);
			case 0x8000000D:
				return FontLoader.createFont(SystemFonts.getDefaultFont().getName(), 12.0F, 1);
			case 0x8000000F:
				throw new NotImplementedException();
			// These two ids return the context's current brush and pen, resolving them lazily if
			// needed.
			case 0x80000012:
				return this.getBrush();
			case 0x80000013:
				return this.getPen();
			default:
				return null;
		}
	}

	/**
	 * Reset current render context to default.
	*/
	public final void reset()

	{
		this.setWriterMode(new ClipBounds());
		// Resets writer mode and writer state through their setters, so dirty is raised and the
		// writer receives copies.
		this.setWriterState(Rectangle2.EMPTY.copy());
	}

	/**
	 * Update unit scale based on graphics unit.
	*/
	public final void updateUnitScale()

	{
		// These locals shadow the scaleX and scaleY fields; the fields are only read, and the
		// result is written into the world matrix.
		float scaleX = 0;
		float scaleY = 0;
		float inchToMm = 25.4F;

		// Each known unit scales the stored factors by a fixed divisor, with 25.4 applied in some
		// cases, and negates Y. For unit 3 with scaleX 2, the result is 2 / 100 = 0.02 and scaleY
		// becomes -0.02.
		switch ((int)this.getScaleUnit())
		{
			case 4:
				scaleX = this.getScaleX() * inchToMm / 100;
				scaleY = -this.getScaleY() * inchToMm / 100;
				break;
			case 3:
				scaleX = this.getScaleX() / 100;
				scaleY = -this.getScaleY() / 100;
				break;
			case 5:
				scaleX = this.getScaleX() * inchToMm / 1000;
				scaleY = -this.getScaleY() * inchToMm / 1000;
				break;
			case 2:
				scaleX = this.getScaleX() / 10;
				scaleY = -this.getScaleY() / 10;
				break;
			case 6:
				scaleX = this.getScaleX() * inchToMm / 1440;
				scaleY = -this.getScaleY() * inchToMm / 1440;
				break;
			case 7:
			case 8:
				// Units 7 and 8 take the ratio of the left margin's size to the right margin's, or
				// 1 when either margin is empty. A 200 x 100 left margin and a 100 x 50 right
				// margin give 2 and 2.
				scaleX = (this.getLeftMargin().isEmpty() != true) && (this.getRightMargin().isEmpty() != true) ? (float)this.getLeftMargin().getWidth() / this.getRightMargin().getWidth() : 1;
				scaleY = (this.getLeftMargin().isEmpty() != true) && (this.getRightMargin().isEmpty() != true) ? (float)this.getLeftMargin().getHeight() / this.getRightMargin().getHeight() : 1;
				break;
			case 1:
				scaleX = 1;
				scaleY = 1;
				break;
			default:
				// An unrecognised unit leaves the world matrix untouched.
				return;
		}

		float originX = 0;
		float originY = 0;
		// The origin maps the right margin's corner onto the left margin's. With right x 10, scale
		// 2 and left x 5, originX = -10 * 2 + 5 = -15.
		originX = -this.getRightMargin().getX() * scaleX + this.getLeftMargin().getX();
		originY = -this.getRightMargin().getY() * scaleY + this.getLeftMargin().getY();

		Matrix2 matrix = new Matrix2();
		matrix.translate(originX, originY);
		matrix.scale(scaleX, scaleY);
		// The new matrix replaces the world transform through setMatrix, so dirty is raised.
		this.setMatrix(matrix);
	}

	/**
	 * Not implemented.
	 * 
	 * @param fontMetric The font metrics table.
	*/
	public final void setFontMetricsTable(FontMetricsTable fontMetric)
	{
		throw new NotImplementedException();
	}

	/**
	 * Resolves brush using brush index.
	 * 
	 * @param brushIndex The brush index.
	*/
	public final Brush2 resolveBrush(long brushIndex)

	{
		// Works like getBrush but caches nothing and has no zero-id branch. A texture brush gets
		// no inverse transform, and an unrecognised record yields null instead of throwing.
		Brush2 result = null;
		if (Enum.isDefined(TypeHelper.typeOf(TypeDescriptor.class), brushIndex))
		{
			result = (Brush2) createDefaultObject(brushIndex & 0xFFFFFFFFL);
		}
		else
		{
			CopyableRecord record = this.getFontFamilyStyle().getObject(brushIndex);

			if (TypeHelper.isInstanceOf(record, BrushObject.class))
			{
				result = ((BrushObject)record).createBrush(this);
			}
			else if (TypeHelper.isInstanceOf(record, DibImage.class))
			{
				result = new TextureBrush2(((DibImage)record).toBitmap(this.getPalette()));
			}
		}
		return result;
	}

	/**
	 * Saves the current context state on the internal stack.
	*/
	public final void saveState()

	{
		// Mutable value objects such as colors, clip states, margins, writer mode and state, and
		// the page transform are copied into the snapshot; metrics, clip bounds, clip geometry,
		// string format and text state are stored by reference.
		CssWriter state = new CssWriter();

		state.setTextScale(this.getTextScale());
		state.setStrokeStyle(this.getStrokeStyle().copy());
		state.setDashOffset(this.getDashOffset());
		
		state.setTextAlign(this.getTextAlign());
		state.setPageWidthId(this.getPageWidthId());
		state.setClipStateC(this.getClipStateC().copy());
		state.setFontMetrics(this.getFontMetrics());
		state.setWriterMode(this.getWriterMode().copy());
		state.setWriterState(this.getWriterState().copy());
		state.setClipBoundsState(this.getClipBoundsState());
		state.setCharSpacing(this.getCharSpacing());
		state.setFontFlags(this.getFontFlags());
		state.setWordSpacing(this.getWordSpacing());
		state.setScaleUnit(this.getScaleUnit());

		state.setMiterLimit(this.getMiterLimit());
		state.setUnitMode(this.getUnitMode());
		state.setClipStateA(this.getClipStateA().copy());
		state.setLineCap(this.getLineCap());

		state.setColorSpaceId(this.getColorSpaceId());
		state.setPaletteId(this.getPaletteId());
		state.setPenId(this.getPenId());
		state.setBrushId(this.getBrushId());
		state.setFontId(this.getFontId());
		// Calling the getters forces lazy resolution, so the snapshot holds built objects; an
		// unknown record in the device context makes saveState throw ArgumentException before
		// anything is pushed.
		state.setPen(this.getPen());
		state.setBrush(this.getBrush());
		state.setFont(this.getFont());
		state.setPalette(this.getPalette());
		state.setColorSpace(this.getColorSpace());
		state.setWorldClipGeometry(this.getWorldClipGeometry());
		state.setLineJoin(this.getLineJoin());
		state.setColorIndex(this.getColorIndex());
		state.setFillStyle(this.getFillStyle().copy());
		state.setStringFormat(this.getStringFormat());
		state.setLeftMargin(this.getLeftMargin().copy());
		state.setRightMargin(this.getRightMargin().copy());
		state.setPageTransform(this.getPageTransform().copy());
		
		// A copy of the device context goes into the snapshot so restoreState can check whether
		// the saved pen and brush ids still refer to equal objects.
		state.setDeviceContext(this.getFontFamilyStyle().copy());
		state.setTextState(this.getTextState());

		this.savedStates.push(state);
	}

	/**
	 * Restore saved state from internal stack.
	 * 
	 * @param savedDc Saved state index
	*/
	public final void restoreState(int savedDc)

	{
		CssWriter state = null;

		// A non-negative savedDc is an absolute depth: entries are popped until exactly savedDc
		// remain, and the last popped one is applied. With three saved states and savedDc 1, two
		// are popped and the second state pushed is restored.
		if (savedDc >= 0)
		{
			// A depth equal to or above the stack size is rejected, so savedDc 0 on an empty stack
			// throws.
			if (this.savedStateCount() <= savedDc)
			{
				throw new ArgumentException("savedDc greater than number of elements in the stack");
			}

			while (this.savedStateCount() > savedDc)
			{
				state = this.savedStates.pop();
			}
		}
		else if (savedDc < 0)
		{
			// A negative savedDc pops that many entries, stopping early when the stack empties,
			// and applies the deepest one popped; -1 restores the most recent save. On an empty
			// stack nothing is popped and no field changes.
			for (int i = savedDc; i < 0 && this.savedStateCount() > 0; i++)
			{
				state = this.savedStates.pop();
			}
		}

		// The world matrix, clipStateB, clip geometry, text renderer and scale factors are not in
		// the snapshot, so they keep their current values.
		if (state != null)
		{
			this.setTextScale(state.getTextScale());
			this.copyStrokeStyle(state.getStrokeStyle().copy());
			this.setDashOffset(state.getDashOffset());
			this.setTextAlign(state.getTextAlign());
			this.setPageWidthId(state.getPageWidthId());
			this.copyClipStateC(state.getClipStateC().copy());
			this.setFontMetrics(state.getFontMetrics());
			this.setWriterMode(state.getWriterMode().copy());
			this.setWriterState(state.getWriterState().copy());
			this.setClipBoundsState(state.getClipBoundsState());
			this.setCharSpacing(state.getCharSpacing());
			this.setFontFlags(state.getFontFlags());
			this.setWordSpacing(state.getWordSpacing());
			this.setScaleUnit(state.getScaleUnit());
			this.setMiterLimit(state.getMiterLimit());
			this.setUnitMode(state.getUnitMode());
			this.copyClipStateA(state.getClipStateA().copy());
			this.setLineCap(state.getLineCap());

			// Pen and brush come back only if the device context still holds the same object
			CopyableRecord colorObject = this.getFontFamilyStyle().getObject(state.getPenId());
			CopyableRecord colorObjectSaved = state.getDeviceContext().getObject(state.getPenId());
			
			if (colorObjectSaved != null && colorObjectSaved.equals(colorObject))
			{
				// Setting the id first clears the cached pen; setPen then puts the saved resolved
				// pen back, so the order of these two calls matters.
				this.setPenId(state.getPenId());
				this.setPen(state.getPen());
			}

			colorObject = this.getFontFamilyStyle().getObject(state.getBrushId());
			colorObjectSaved = state.getDeviceContext().getObject(state.getBrushId());
			if (colorObjectSaved != null && colorObjectSaved.equals(colorObject))
			{
				this.setBrushId(state.getBrushId());
				this.setBrush(state.getBrush());
			}

			// Each id setter clears its cache, and the following setFont, setPalette and
			// setColorSpace calls reinstate the saved objects; moving an id setter after its
			// object setter would leave that cache empty.
			this.setColorSpaceId(state.getColorSpaceId());
			this.setPaletteId(state.getPaletteId());
			this.setFontId(state.getFontId());
			this.setFont(state.getFont());
			this.setPalette(state.getPalette());
			this.setColorSpace(state.getColorSpace());
			this.setWorldClipGeometry(state.getWorldClipGeometry());
			this.setLineJoin(state.getLineJoin());
			this.setColorIndex(state.getColorIndex());
			this.copyFillStyle(state.getFillStyle().copy());
			this.setStringFormat(state.getStringFormat());
			this.copyLeftMargin(state.getLeftMargin().copy());
			this.copyRightMargin(state.getRightMargin().copy());
			// Restoring the page transform raises dirty, and a copy is stored so the snapshot's
			// matrix is not shared with later edits.
			this.setPageTransform(state.getPageTransform().copy());
			this.setTextState(state.getTextState());
		}
	}
}
