package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;
import com.belvovio.signature.internal.records3.RectRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.objects.TextContentRecord;

/**
 * TextBlock
 */
public class TextBlockRecord extends Record
{
	/**
	 * The record type constant
	 */
	public static final int RECORD_TYPE = 0x54;

	/**
	 * Bounds
	 */
	public RectRecord bounds;

	/**
	 * Mode
	 */
	public long mode;

	/**
	 * Origin (x)
	 */
	public float originX;

	/**
	 * Origin (y)
	 */
	public float originY;

	/**
	 * Shape
	 */
	public TextContentRecord shape;

	/**
	 * Used twice: as the fixed prefix in recordSize and as an argument to TextContentRecord, so
	 * both uses change together.
	 */
	private static final int HEADER_SIZE = 36;

	/**
	 * Initializes a new instance of the class.
	 */
	public TextBlockRecord()
	{
		// Size stays zero until a constructor builds shape and adds its byteSize.
		super(RECORD_TYPE, 0);

		this.bounds = new RectRecord();
		this.mode = 2;
		this.originX = 0.0f;
		this.originY = 0.0f;
		this.shape = new TextContentRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param origin The origin point.
	 */
	public TextBlockRecord(String value, TextStyle style, PointF2 origin)
	{
		// The float origin is rounded to integers here, so fractional coordinates do not reach the
		// record.
		this(value, style, IntPoint.roundOf(origin.copy()).copy());
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param origin The origin point.
	 */
	public TextBlockRecord(String value, TextStyle style, IntPoint origin)
	{
		this();

		// The same HEADER_SIZE goes to shape and into recordSize on the next line.
		this.shape = new TextContentRecord(value, style, origin.copy(), HEADER_SIZE);
		// Must follow the shape assignment because it reads shape.byteSize().
		this.recordSize = HEADER_SIZE + this.shape.byteSize();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The string value.
	 * @param style The text style.
	 * @param bounds The bounding rectangle (integer coordinates).
	 * @param layout The text layout.
	 */
	public TextBlockRecord(String value, TextStyle style, Rect2 bounds, long layout)
	{
		// The four-argument overloads default autoFit to true.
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
	public TextBlockRecord(String value, TextStyle style, RectangleF2 bounds, long layout)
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
	public TextBlockRecord(String value, TextStyle style, RectangleF2 bounds, long layout, boolean autoFit)
	{
		// Float bounds are converted to Rect2, so every bounds overload ends in the Rect2
		// constructor below.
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
	public TextBlockRecord(String value, TextStyle style, Rect2 bounds, long layout, boolean autoFit)
	{
		this();

		// The rectangle is passed only to shape; the bounds field keeps the default from the
		// chained constructor.
		this.shape = new TextContentRecord(value, style, bounds.copy(), layout, HEADER_SIZE, autoFit);
		// Must follow the shape assignment because it reads shape.byteSize().
		this.recordSize = HEADER_SIZE + this.shape.byteSize();
	}
}
