/*
 * Serializes a viewport table entry with record code 65. isValid writes the fixed field sequence
 * and calls the hooks writeFlags, writeExtra, writeTail, writeBits, writeOptions and writeFooter
 * at fixed points. This class leaves writeExtra, writeTail, writeOptions and writeFooter empty,
 * and subclasses such as ShapeBaseRecord and ShapeDetailRecord fill them. finishRead clears the
 * name of every entry in the source's style, when that style exists.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.entities.NamedEntry;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;

import java.util.Iterator;

public class ShapeRecord5 extends DwgTableEntryWriter
{
	private Viewport source;

	protected final Viewport getSource() {
		return source;
	}

	protected final void setSource(Viewport value) {
		source = value;
	}

	/**
	 * Initializes a new instance of the {@link ShapeRecord5} class.
	 * 
	 * @param stream  The {@link BitBuffer} to write.
	 * @param source   The source {@link Viewport} entry.
	 * @param drawing The {@link Document2} that owns this entry to write.
	 */
	public ShapeRecord5(BitBuffer stream, Viewport source, Document2 drawing)
	{
		super(stream, source, 65, drawing);
		setSource(source);
		visible = true;
	}

	/**
	 * Writes the viewport entry data.
	 * 
	 * @return Always {@code true}.
	 */
	@Override
	public boolean isValid()
	{
		writeDouble(getSource().getViewHeight());
		// Width is derived as aspect ratio times height, e.g. height 10 with aspect 1.5 is written
		// as 15.
		writeDouble(getSource().getViewAspectRatio() * getSource().getViewHeight());
		writePointCoords(getSource().getCenterPoint());
		writePoint3D(getSource().getViewTargetPoint());
		writePoint3D(getSource().getViewDirection());
		writeDouble(getSource().getViewTwistAngle());
		writeDouble(getSource().getLensLength());
		writeDouble(getSource().getFrontClipping());
		writeDouble(getSource().getBackClipping());
		writeFlags();
		writeExtra();
		writeTail();
		writePointCoords(getSource().getLowerLeft());
		writePointCoords(getSource().getUpperRight());
		// Bit 3 of the view mode is masked and shifted down, e.g. a view mode of 9 writes true and
		// 7 writes false.
		writeBit((getSource().getViewMode() & 8) >> 3 > 0);
		writeInt(getSource().getCircleSides());
		// Only positive values become true; zero and negative values are written as false.
		writeBit(getSource().getFastZoom() > 0);
		writeBits();
		writeBit(getSource().getGridOnOff() > 0);
		writePointCoords(getSource().getGridSpacing());
		writeBit(getSource().getSnapOnOff() > 0);
		writeBit(getSource().getSnapStyle() > 0);
		writeBit(getSource().getSnapIsopair());
		writeDouble(getSource().getSnapRotationAngle());
		writePointCoords(getSource().getSnapPoint());
		writePointCoords(getSource().getSnapSpacing());
		writeOptions();
		writeFooter();
		return true;
	}

	@Override
	public void finishRead()
	{
		// The guard skips both a null style and an empty one, so the iterator is created only when
		// there are entries to clear.
		if (getSource().getStyle() != null && getSource().getStyle().getEntries().size() > 0)
		{
			Iterator iterator = getSource().getStyle().getEntries().enumerate();
			try
			{
				while (iterator.hasNext())
				{
					((NamedEntry) iterator.next()).setName(null);
				}
			}
			finally
			{
				if (TypeUtils.isInstance(iterator, Disposable.class))
				{
					((Disposable) iterator).dispose();
				}
			}
		}
	}

	@Override
	protected String getName()
	{
		return getSource().getName();
	}

	@Override
	protected boolean needsName()
	{
		// Entries of this type are written without a name but with an owner reference.
		return false;
	}

	@Override
	protected boolean needsOwner()
	{
		return true;
	}

	protected void writeFlags()
	{
		// Writes a constant false bit, then bits 0 and 1, then bit 3 inverted: view mode 3 gives
		// false, true, true, true, and 8 gives four false bits.
		short flags = getSource().getViewMode();

		writeBit(false);
		writeBit((flags & 1) != 0);
		writeBit((flags & 2) != 0);
		writeBit((flags & 8) == 0);
	}

	protected void writeExtra()
	{
	}

	protected void writeTail()
	{
	}

	protected void writeBits()
	{
		short icon = getSource().getUcsIcon();
		// Icon 1 sets only the first bit, 2 sets only the second, 3 sets both, and any other value
		// sets neither.
		boolean iconIsOn = icon == 1 || icon == 3;
		boolean iconVanishWhenAtOrigin = icon == 2 || icon == 3;

		writeBit(iconIsOn);
		writeBit(iconVanishWhenAtOrigin);
	}

	protected void writeOptions()
	{
	}

	protected void writeFooter()
	{
	}

	/**
	 * A separate hook for the render mode byte, so subclasses can change its encoding without
	 * touching writeByte.
	 */
	protected void writeByte3(byte value)
	{
		writeByte(value);
	}
}
