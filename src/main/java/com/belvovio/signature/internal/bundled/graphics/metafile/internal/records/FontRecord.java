package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.codec.core.base.internal.constants.RenderFlags;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextLayout2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;
import com.belvovio.signature.internal.records3.RectRecord;

/**
 * Font
 */
public class FontRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x6c;

	/**
	 * Name flags
	 */
	public int nameFlags;

	/**
	 * Name length
	 */
	public int nameLength;

	/**
	 * Name count
	 */
	public long nameCount;

	/**
	 * Flags
	 */
	public long flags;

	/**
	 * Version
	 */
	public long version;

	/**
	 * Scale x
	 */
	public float scaleX;

	/**
	 * Scale y
	 */
	public float scaleY;

	/**
	 * Bounds
	 */
	public RectRecord bounds;

	/**
	 * Name
	 */
	public byte[] nameBytes;

	/**
	 * Padding
	 */
	public int padding;

	/**
	 * Initializes a new instance of the class.
	 */
	public FontRecord()
	{
		super(TYPE, 0);

		this.nameFlags = 0;
		this.nameLength = 0;
		this.nameCount = 0;
		// Default flags are NO_AUTO_FIT; every other constructor overwrites them through
		// computeFlags.
		this.flags = RenderFlags.NO_AUTO_FIT;
		this.version = 2;
		this.scaleX = 1;
		this.scaleY = 1;
		this.bounds = new RectRecord();
		this.nameBytes = new byte[0];
		this.padding = 0;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param point The reference point.
	 */
	public FontRecord(String value, TextStyle style, PointF2 point)
	{
		this(value, style, IntPoint.roundOf(point.copy()).copy());
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param point The reference point (integer coordinates).
	 */
	public FontRecord(String value, TextStyle style, IntPoint point)
	{
		this();

		// computeFlags(false, true) always returns 0, so the point form never sets NO_AUTO_FIT.
		this.flags = this.computeFlags(false, true);
		// Must run before calculateSize, which counts nameBytes and padding.
		this.setName(value);

		// The point form always lays out with layout 0, used for both alignment decoding and
		// origin computation.
		long layout = 0;
		// The fit rectangle starts at the point with width and height 0x7fffffff
		// (Integer.MAX_VALUE), so it places no bound right or down.
		IntPoint origin = TextLayout2.computeOrigin(style.font.fitLine(value, style.toRectangle(), RectangleF2.fromRect(new Rect2(point.getX(), point.getY(), 0x7fffffff, 0x7fffffff)).copy(), TextLayout2.decodeAlignment(layout)), layout).copy();
		// The computed origin is stored in nameFlags (x) and nameLength (y).
		this.nameFlags = origin.getX();
		this.nameLength = origin.getY();
		// Last, after flags and name are final.
		this.recordSize = this.calculateSize();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param bounds The bounding rectangle (integer coordinates).
	 * @param layout The text layout.
	 */
	public FontRecord(String value, TextStyle style, Rect2 bounds, long layout)
	{
		this(value, style, bounds.copy(), layout, true);
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param bounds The bounding rectangle.
	 * @param layout The text layout.
	 */
	public FontRecord(String value, TextStyle style, RectangleF2 bounds, long layout)
	{
		this(value, style, bounds.copy(), layout, true);
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param bounds The bounding rectangle.
	 * @param layout The text layout.
	 * @param autoFit A value indicating whether to apply auto-fitting.
	 */
	public FontRecord(String value, TextStyle style, RectangleF2 bounds, long layout, boolean autoFit)
	{
		this(value, style, Rect2.fromRectangleF(bounds.copy()).copy(), layout, autoFit);
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param bounds The bounding rectangle (integer coordinates).
	 * @param layout The text layout.
	 * @param autoFit A value indicating whether to apply auto-fitting.
	 */
	public FontRecord(String value, TextStyle style, Rect2 bounds, long layout, boolean autoFit)
	{
		this();

		// Only the bounds form sets this; the point form keeps the default rectangle.
		this.bounds = new RectRecord(bounds.copy());
		// NO_AUTO_FIT is set only when autoFit is false.
		this.flags = this.computeFlags(true, autoFit);
		this.setName(value);

		// Only the bounds' x and y are used; width and height are replaced by 0x7fffffff, so the
		// bounds size does not limit fitting here.
		IntPoint origin = TextLayout2.computeOrigin(style.font.fitLine(value, style.toRectangle(), RectangleF2.fromRect(new Rect2(bounds.getX(), bounds.getY(), 0x7fffffff, 0x7fffffff)).copy(), TextLayout2.decodeAlignment(layout)), layout).copy();
		this.nameFlags = origin.getX();
		this.nameLength = origin.getY();
		this.recordSize = this.calculateSize();
	}

	/**
	 * Calculates the size.
	 * 
	 * @return The record size.
	 */
	public int calculateSize()
	{
		// Base size 0x34 (52). Example: flags without NO_BOUNDS and 6 name bytes give padding 2,
		// so 52 + 6 + 2 = 60.
		int size = 0x34;

		if (0 != (this.flags & RenderFlags.NO_BOUNDS))
		{
			// With NO_BOUNDS set the base drops to 0x24 (36).
			size -= 0x10;
		}

		return size + this.nameBytes.length + this.padding;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name The name string.
	 */
	private void setName(String name)
	{
		// Counts characters, not bytes; a null name throws here.
		this.nameCount = TypeHelper.toLong(name.length(), 9);
		this.nameBytes = Encoding.getUnicode().getBytes(name);
		// Pads the name bytes to a multiple of 4: 6 bytes give 2, 8 give 0.
		this.padding = 0 == this.nameBytes.length % 4 ? 0 : 4 - (this.nameBytes.length % 4);
	}

	/**
	 * Computes the record flags.
	 * 
	 * @param useBounds if set to <c>true</c> [use bounds].
	 * @param autoFit if set to <c>true</c> [auto fit].
	 * @return The flags value.
	 */
	private long computeFlags(boolean useBounds, boolean autoFit)
	{
		long result = 0;

		// Only useBounds true with autoFit false yields NO_AUTO_FIT; every other combination gives
		// 0.
		result |= !autoFit && useBounds ? RenderFlags.NO_AUTO_FIT : 0;

		return result;
	}
}
