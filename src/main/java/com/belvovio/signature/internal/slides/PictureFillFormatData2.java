/*
 * Stores the transform settings of a picture fill: a point-pair transform, a tile matrix,
 * translation, scale, rotation and transparency. Setters and the bulk reset and assign operations
 * call notifyChanged. That method bumps a change counter, initializes the owning picture format
 * when it is a PVIObject, and runs the registered change handlers if any exist. The counter,
 * combined with the tile matrix version, forms the state hash.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.util2.EventHandlerList;
import com.belvovio.signature.internal.util2.TypeHelper;

class PictureFillFormatData2 extends AbstractFormatBase
{
	/**
	 * The change handler forwards one notification to every non-null handler registered in the
	 * list.
	 */
	final EventHandlerList<ExecutableTask> changeListener = new EventHandlerList<ExecutableTask>()
	{{
		changeHandler = new ExecutableTask()
		{
			@Override
			public void execute()
			{
				for (ExecutableTask handler : handlers)
				{
					if (handler != null)
					{
						handler.execute();
					}
				}
			}
		};
	}};
	private ExecutableTask changeHandler;
	private final IPictureFillFormat pictureFormat;

	public PictureFillFormatData2(IPictureFillFormat pictureFormat)
	{
		this.pictureFormat = pictureFormat;
	}

	/**
	 * Shared default of an empty first point and a unit second point, compared against by
	 * resetTransform; each instance starts from a copy of it.
	 */
	private static final PointPair defaultTransform = new PointPair(PointF4.EMPTY.duplicate(), PointF4.UNIT
			.duplicate());

	private PointPair privateTransform = defaultTransform.copy();

	public final PointPair getTransform()
	{
		return privateTransform;
	}

	public final void setTransform(PointPair value)
	{
		// Notifies on every call, with no equality check, unlike the other setters.
		value.copyFrom(privateTransform);
		notifyChanged();
	}

	private final Transform2D privateTileFormat = new Transform2D();

	public final Transform2D getTileFormat()
	{
		return privateTileFormat;
	}

	private PointF3 privateTranslation = new PointF3();

	public final PointF3 getTranslation()
	{
		return privateTranslation;
	}

	/**
	 * Skips notification when the value is unchanged, so repeated equal sets do not move the state
	 * hash.
	 */
	public final void setTranslation(PointF3 value)
	{
		if (PointF3.isNotEqual(privateTranslation, value))
		{
			value.copyTo(privateTranslation);
			notifyChanged();
		}
	}

	private PointF4 privateScale = PointF4.UNIT.duplicate();

	public final PointF4 getScale()
	{
		return privateScale;
	}

	public final void setScale(PointF4 value)
	{
		if (PointF4.opInequality(privateScale, value))
		{
			value.copyTo(privateScale);
			notifyChanged();
		}
	}

	private int privateRotation = 0;

	public final int getRotation()
	{
		return privateRotation;
	}

	public final void setRotation(int value)
	{
		// The int rotation is compared through the float equality helper.
		if (!PptHelper.floatEquals(privateRotation, value))
		{
			privateRotation = value;
			notifyChanged();
		}
	}

	private byte privateTransparency = 0;

	public final byte getTransparency()
	{
		return privateTransparency;
	}

	public final void setTransparency(byte value)
	{
		if (!PptHelper.floatEquals(privateTransparency, value))
		{
			privateTransparency = value;
			notifyChanged();
		}
	}

	final void resetTransform()
	{
		// Resets only when some field differs from its default, so resetting an already default
		// fill raises no notification.
		if (PointPair.isNotEqual(privateTransform, defaultTransform)
				|| !PptHelper.objectEquals(privateTileFormat.getMatrix().copy(), Transform2D.IDENTITY.copy())
				|| !PptHelper.doubleEquals(privateTranslation.x, 0) || !PptHelper.doubleEquals(privateTranslation.y, 0)
				|| !PptHelper.floatEquals(privateScale.coordX, 1) || !PptHelper.floatEquals(privateScale.coordY, 1)
				|| !PptHelper.floatEquals(privateRotation, 0) || !PptHelper.floatEquals(privateTransparency, 0))
		{
			defaultTransform.copyFrom(privateTransform);
			privateTileFormat.reset();
			// The translation becomes a new object, so a reference obtained earlier from
			// getTranslation no longer reflects this fill.
			privateTranslation = new PointF3();
			PointF4.UNIT.copyTo(privateScale);
			privateRotation = 0;
			privateTransparency = 0;
			notifyChanged();
		}
	}

	public final void assignFrom(PictureFillFormatData2 source)
	{
		// Copies every field and notifies once if any field differs from the source; an identical
		// source changes nothing.
		if (PointPair.isNotEqual(privateTransform, source.privateTransform)
				|| !PptHelper.objectEquals(privateTileFormat, source.privateTileFormat)
				|| !PptHelper.doubleEquals(privateTranslation.x, source.privateTranslation.x)
				|| !PptHelper.doubleEquals(privateTranslation.y, source.privateTranslation.y)
				|| !PptHelper.floatEquals(privateScale.coordX, source.privateScale.coordX)
				|| !PptHelper.floatEquals(privateScale.coordY, source.privateScale.coordY)
				|| !PptHelper.floatEquals(privateRotation, source.privateRotation)
				|| !PptHelper.floatEquals(privateTransparency, source.privateTransparency))
		{
			source.privateTransform.copyFrom(privateTransform);
			privateTileFormat.copyFrom(source.privateTileFormat.getMatrix().copy());
			source.privateTranslation.copyTo(privateTranslation);
			source.privateScale.copyTo(privateScale);
			privateRotation = source.privateRotation;
			privateTransparency = source.privateTransparency;
			notifyChanged();
		}
	}

	private void notifyChanged()
	{
		changeCount += 1;
		if (TypeHelper.isOfType(pictureFormat, PVIObject.class))
		{
			((PVIObject) pictureFormat).ensureInitialized();
		}
		ExecutableTask handler = changeHandler;
		// The handler runs only when at least one handler is registered in the list.
		if (handler != null && !changeListener.isEmpty())
		{
			handler.execute();
		}
	}

	private long changeCount;

	final long getStateHash()
	{
		// Sum of the change count and the tile matrix version, each taken as unsigned 32 bits,
		// with the total wrapped to 32 bits. A count of 0xFFFFFFFF plus version 1 gives 0.
		return ((changeCount) & 0xffffffffL) + ((privateTileFormat.getVersion()) & 0xffffffffL) & 0xffffffffL;
	}
}
