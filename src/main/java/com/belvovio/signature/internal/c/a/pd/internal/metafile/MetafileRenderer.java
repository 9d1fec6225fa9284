/*
 * Plays a parsed metafile through a MetafileHandler, with subclasses chosen by type code doing the
 * record decoding in render. begin resets all per-run state, fills the GDI object table, starts
 * the handler for types other than 1, runs render synchronously and then copies the emfPlus flag
 * into the options. During render, subclasses call the protected helpers, which either update the
 * current GraphicsState and recompute its mapping or forward geometry to the handler. save and
 * restore move the state stack, bounds stack and handler together, so calls must be balanced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class MetafileRenderer
{
	/**
	 * Output target for every drawing helper, set in begin before render runs.
	 */
	protected MetafileHandler handler;

	private Metafile header;
	/**
	 * Current state; save pushes this object and continues with a copy, so edits made after save
	 * never touch the saved one.
	 */
	private GraphicsState state;
	/**
	 * Pushed and popped in step with clipStack by save and restore.
	 */
	private Stack2<GraphicsState> stateStack;
	private Stack2<Rectangle2> clipStack;
	private GdiObjectTable records;
	/**
	 * Renderer-level origin and extent; begin resets it to the default metafile size.
	 */
	private Rectangle2 bounds = Rectangle2.Empty.copy();
	/**
	 * Last point given to transformPoint, returned as-is by getTransform.
	 */
	private FloatPoint offset = FloatPoint.Empty.copy();
	/**
	 * Protected so subclasses can set it during render; begin reports it to the options
	 * afterwards.
	 */
	protected boolean emfPlus;

	/**
	 * Codes 1-2 and 3-5 must stay in step with the switch in begin, which rejects the same unknown
	 * codes.
	 */
	static MetafileRenderer CreateRenderer(int metafileType)
	{
		switch (metafileType)
		{
			case 1:
			case 2:
				return new MetafilePlayer();
			case 3:
			case 4:
			case 5:
				return new OperatorExecutor();
		}
		throw new InvalidOperationException2("Unknown metafile type.");
	}

	public void begin(Metafile header, MetafileHandler handler)
	{
		begin(header, handler, new RenderOptions());
	}

	public void begin(Metafile header, MetafileHandler handler, RenderOptions options)
	{
		this.header = header;
		this.handler = handler;

		switch (header.getType())
		{
			case 1:
			case 2:
				records = new GdiObjectTable(false);
				// One null placeholder per object count declared in the header.
				initEmptyRecords();
				break;
			case 3:
			case 4:
			case 5:
				records = new GdiObjectTable(true);
				// Seeds the table with stock objects before any record is played.
				addDefaultObjects(); // EMF metafile contains default objects
				break;
			default:
				throw new InvalidOperationException2("Unknown metafile type.");
		}

		// Fresh state and empty stacks on every begin, so a reused renderer does not carry over an
		// earlier run.
		state = new GraphicsState(this);
		stateStack = new Stack2<com.belvovio.signature.internal.c.a.pd.internal.metafile.GraphicsState>();
		clipStack = new Stack2<com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2>();

		bounds = new Rectangle2(FloatPoint.Empty.copy(), Metafile.DEFAULT_SIZE.copy());

		// Type 1 skips the start call.
		if (header.getType() != 1 && handler != null)
		{
			handler.start();
		}

		// Runs the whole record stream now, so everything above must be set up first; the record
		// handlers depend on state, stacks, records and bounds.
		render();

		// Set only after render, so it reflects whatever the subclass decided while playing
		// records.
		options.setEmfPlus(isEmfPlus());
	}

	private void initEmptyRecords()
	{
		for (long index = 0; (index & 0xffffffffL) < header.getWmfObjectCount(); index++)
		{
			records.addObject(null);
		}
	}

	protected abstract void render();

	/**
	 * The bounds copy and the pushed state are what restore brings back; the handler is told last.
	 */
	public void save()
	{
		clipStack.push(bounds.copy());
		stateStack.push(state);
		state = state.copy();

		handler.save();
	}

	/**
	 * Undoes in reverse order of save; copyTo writes the saved rectangle into the existing bounds
	 * object in place.
	 */
	public void restore()
	{
		handler.restore();

		state = stateStack.pop();
		clipStack.pop().copyTo(bounds);
	}

	/**
	 * Builds a new rectangle rather than mutating, so callers still holding the old bounds are
	 * unaffected.
	 */
	public void setOrigin(FloatPoint point)
	{
		bounds = new Rectangle2(point.getX(), point.getY(), bounds.getWidth(), bounds.getHeight());
	}

	public void setExtent(SizeF2 size)
	{
		bounds = new Rectangle2(bounds.getX(), bounds.getY(), size.getWidth(), size.getHeight());
	}

	/**
	 * Separate copies go to the renderer extent and to the state's moveTo, so neither shares an
	 * instance with the caller's size.
	 */
	protected void fillSizeScaled(SizeF2 size)
	{
		SizeF2 scaledSize = size.copy();

		setExtent(scaledSize.copy());
		getState().moveTo(scaledSize.copy());
		getState().updateMapping();
	}

	/**
	 * Scales the path size by the transform's axis scales; width 10 with scaleX 2 becomes 20.
	 */
	protected void drawSizeScaled(SizeF2 size)
	{
		getState().getPath().setSize(
			size.getWidth() * getState().getTransform().getScaleX(),
			size.getHeight() * getState().getTransform().getScaleY());
	}

	/**
	 * Objects enter the table in this fixed sequence: six brushes, four pens, five fonts, a
	 * palette, two more fonts and two null records; moving an entry changes the order of the whole
	 * stock set.
	 */
	private void addDefaultObjects()
	{
		addBrushRecord(DrColor.WHITE);
		addBrushRecord(DrColor.SILVER);
		addBrushRecord(DrColor.GRAY);
		addBrushRecord(new DrColor(64, 64, 64));
		addBrushRecord(DrColor.BLACK);
		addBrushRecord(DrColor.EMPTY);

		addPenRecord(DrColor.WHITE);
		addPenRecord(DrColor.BLACK);
		addPenRecord(DrColor.EMPTY);
		addPenRecord(DrColor.EMPTY);

		addFontRecord("Microsoft Sans Serif");
		addFontRecord("Courier New");
		addFontRecord("Microsoft Sans Serif");
		addFontRecord("Tahoma");
		addFontRecord("Microsoft Sans Serif");

		records.addObject(new MetafilePalette());

		addFontRecord("Microsoft Sans Serif");
		addFontRecord("Microsoft Sans Serif");

		addNullRecord();
		addNullRecord();
	}

	private void addBrushRecord(DrColor color)
	{
		MetafileBrush brush = new MetafileBrush();

		// An empty color becomes a null brush with no foreground color set.
		if (DrColor.op_Equality(color, DrColor.EMPTY))
		{
			brush.setBrushType(1); // null brush
		}
		else
		{
			brush.setForegroundColor(color);
		}

		records.addObject(brush);
	}

	private void addPenRecord(DrColor color)
	{
		MetafilePen pen = new MetafilePen();

		if (DrColor.op_Equality(color, DrColor.EMPTY))
		{
			pen.setPenFlags(5); // null pen
		}
		else
		{
			pen.setColor(color);
		}

		records.addObject(pen);
	}

	private void addFontRecord(String faceName)
	{
		MetafileFont font = new MetafileFont();

		font.setFaceName(faceName);
		records.addObject(font);
	}

	private void addNullRecord()
	{
		MetafileNullRecord nullRecord = new MetafileNullRecord();
		records.addObject(nullRecord);
	}

	/**
	 * Coordinates pass through the current state's transform before reaching the handler.
	 */
	protected void fillRectangle(Rectangle2 rectangle)
	{
		handler.fillRectangle(mapRectangle(rectangle.copy()).copy());
	}

	protected void drawRectangle(Rectangle2 rectangle)
	{
		handler.drawRectangle(mapRectangle(rectangle.copy()).copy());
	}

	protected void setColor(DrColor color)
	{
		getState().setColor(color);
	}

	/**
	 * Each state change is followed by updateMapping so the next drawing call uses the recomputed
	 * mapping.
	 */
	protected void setMode(int mappingMode)
	{
		getState().setMappingMode(mappingMode);
		getState().updateMapping();
	}

	protected void moveTo(FloatPoint point)
	{
		getState().setOrigin(point.copy());
		getState().updateMapping();
	}

	protected void setPenSize(SizeF2 size)
	{
		getState().setExtent(size.copy());
		getState().updateMapping();
	}

	/**
	 * Changes the renderer's bounds origin rather than the state's, then still recomputes the
	 * state's mapping.
	 */
	protected void setPenPosition(FloatPoint point)
	{
		setOrigin(point.copy());
		getState().updateMapping();
	}

	protected void setWindowSize(SizeF2 size)
	{
		setExtent(size.copy());
		getState().updateMapping();
	}

	protected void addRecord(MetafileRecord record)
	{
		getRecords().addObject(record);
	}

	protected void setBrushIndex(int brushIndex)
	{
		getState().setBrushIndex(brushIndex);
	}

	/**
	 * Removes the table entry at objectIndex.
	 */
	protected void selectObject(int objectIndex)
	{
		getRecords().removeObject(objectIndex);
	}

	protected void setPenIndex(int penIndex)
	{
		getState().setPenIndex(penIndex);
	}

	protected void setTextColor(DrColor color)
	{
		getState().setTextColor(color);
	}

	protected void setFillMode(int fillMode)
	{
		getState().setFillMode(fillMode);
	}

	/**
	 * Stores the point as the offset, then switches the handler's offset off.
	 */
	protected void setWindowOrigin(FloatPoint point)
	{
		transformPoint(point.copy());
		handler.setOffsetEnabled(false);
	}

	/**
	 * The handler applies its own copy of the point before it is stored as the offset.
	 */
	protected void setViewportSize(FloatPoint point)
	{
		handler.applyOffset(point.copy());
		transformPoint(point.copy());
	}

	protected void setClipRectangle(Rectangle2 rect)
	{
		handler.setClip(rect.copy());
	}

	FloatPoint getTransform()
	{
		return offset;
	}

	/**
	 * Overwrites offset in place, so an object returned earlier by getTransform sees the new
	 * values.
	 */
	public void transformPoint(FloatPoint point)
	{
		point.copyTo(offset);
	}

	/**
	 * Maps only the top-left and bottom-right corners; with a scale of 2, rectangle (10, 20, 30,
	 * 40) gives corners (20, 40) and (80, 120), so x 20, y 40, width 60, height 80.
	 */
	private Rectangle2 mapRectangle(Rectangle2 rect)
	{
		FloatPoint[] points = new FloatPoint[] {new FloatPoint(rect.getX(), rect.getY()), new FloatPoint(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())};
		getState().getTransform().transformPoints(points);
		return Rectangle2.fromLTRB(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
	}

	Metafile getHeader()
	{
		return header;
	}

	GraphicsState getState()
	{
		return state;
	}

	Rectangle2 getBounds()
	{
		return bounds;
	}

	GdiObjectTable getRecords()
	{
		return records;
	}

	// Maps a GDI polygon fill mode to the internal fill mode code.
	static int toFillModeCode(int value)
	{
		// 1 maps to 0 and 2 maps to 1; any other value throws with the value in the message.
		switch (value)
		{
			case 1:
				return 0;
			case 2:
				return 1;
			default:
				throw new InvalidOperationException2(StringHelper.format("Unknown GDI fill mode[{0}].", new Object[]{Integer.valueOf(value)}));
		}
	}
	/**
	 * Read by begin after render finishes.
	 */
	boolean isEmfPlus()
	{
		return emfPlus;
	}
}
