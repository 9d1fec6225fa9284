/*
 * Holds one gradient colour stop, made of a colour, a colour type, a location and a midpoint, and
 * converts it to and from descriptors whose keys are looked up in one shared keyword table.
 * Setters store a value and notify only when it differs from the old one. Notifications go through
 * changeListener, which ChangeEvent's constructor assigns while this object's fields are being
 * initialised. fromDescriptor reads a stop from descriptor entries, and the createStop methods
 * build the matching descriptor. Colour type 2 and the keyword "UsrS" are the only type values
 * either direction accepts.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.events.EventBase;
import com.belvovio.signature.internal.drawing.text.Color2;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;

public class ColorStop implements GradientKnot
{

	/**
	 * Keyword order matters: indexes 0 to 3 pick the entry case in fromDescriptor, and index 4 is
	 * the only colour-type keyword readColorType accepts.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
			"Clr ",
			"Type",
			"Lctn",
			"Mdpn",
			"UsrS");

	private final Color2 color = new Color2();
	private int colorType;
	private int location;
	private int midpoint;

	@Override
	public final Color2 getColor()
	{
		return color;
	}

	@Override
	public final void setColor(Color2 value)
	{
		// Comparing first means an equal colour raises no notification; the stop keeps its own
		// Color2 instance and value.copyTo writes into it, so the field itself is never replaced.
		if (Color2.areEqual(color, value))
			return;
		value.copyTo(color);
		notifyChanged();
	}

	public final void setColorType(int value)
	{
		if (colorType == value)
			return;
		colorType = value;
		notifyChanged();
	}

	@Override
	public final int getPosition()
	{
		return location;
	}

	@Override
	public final void setPosition(int value)
	{
		if (location == value)
			return;
		location = value;
		notifyChanged();
	}

	@Override
	public final int getOpacity()
	{
		return midpoint;
	}

	@Override
	public final void setOpacity(int value)
	{
		if (this.midpoint == value)
			return;
		this.midpoint = value;
		notifyChanged();
	}

	/**
	 * Field initialisers run in text order, so this runs after the value fields; ChangeEvent's
	 * constructor assigns changeListener, which must keep no initialiser of its own or it would
	 * overwrite that assignment with null.
	 */
	public final EventBase<TypedHandler> changeEvent = new ChangeEvent(this);
	TypedHandler changeListener;

	private void notifyChanged()
	{
		// Reads the listener into a local once and does nothing when none is set; the sender is
		// this stop and the argument is the shared Sentinel.INSTANCE.
		TypedHandler handler = changeListener;
		if (handler != null)
			handler.handle(this, Sentinel.INSTANCE);
	}

	/**
	 * Entries whose key is not in the table, or is "UsrS" at index 4, match no case and are
	 * skipped. Only the colour goes through a setter; type, location and midpoint are written
	 * straight to fields and raise no notification. A cast throws ClassCastException if an entry's
	 * type does not fit its key.
	 */
	public static ColorStop fromDescriptor(DescriptorObject desc)
	{
		ColorStop stop = new ColorStop();
		for (KeyedResource entry :  desc.getItems())
		{
			String keyName = entry.getKeyName().getName();
			switch (KEYWORDS.indexOf(keyName))
			{
				case 0:
					stop.setColor(PsdColorDescriptors.readColor((DescriptorObject)entry));
					break;
				case 1:
					stop.colorType = readColorType((EnumItem)entry);
					break;
				case 2:
					stop.location = ((IntegerValue)entry).getValue();
					break;
				case 3:
					stop.midpoint = ((IntegerValue)entry).getValue();
					break;
			}
		}
		return stop;
	}

	/**
	 * Returns 2 only for the "UsrS" value; any other value, including the field keywords at
	 * indexes 0 to 3, throws CodecException.
	 */
	public static int readColorType(EnumItem item)
	{
		String id = item.getEnumValue().getName();
		switch (KEYWORDS.indexOf(id))
		{
			case 4:
				return 2;
			default:
				throw new CodecException("Unknown color type");
		}
	}

	/**
	 * Uses midpoint 50 and colour type 2.
	 */
	public static KeyedResource createStop(Color2 color, int location)
	{
		return createStopFull(color, location, 50, 2);
	}

	public static KeyedResource createStopAt(Color2 color, int location, int midpoint)
	{
		return createStopFull(color, location, midpoint, 2);
	}

	/**
	 * Builds a "VlLs"/"Clrt" descriptor holding the RGB colour, the type enum, "Lctn" and "Mdpn"
	 * in that order; colorTypeName throws for any type other than 2 before the descriptor is
	 * created.
	 */
	public static KeyedResource createStopFull(Color2 color, int location, int midpoint, int colorType)
	{
		return new DescriptorObject(
				new ClassIdentifier("VlLs"),
				new ClassIdentifier("Clrt"),
				"\0",
				new KeyedResource[]{
						PsdColorDescriptors.createRgbDescriptor(color.getR(), color.getG(), color.getB()),
						new EnumItem(new ClassIdentifier("Type"), new ClassIdentifier("Type"), new ClassIdentifier(colorTypeName(colorType))),
						IntegerValue.create(new ClassIdentifier("Lctn"), location),
						IntegerValue.create(new ClassIdentifier("Mdpn"), midpoint)
				});
	}

	private static String colorTypeName(int colorType)
	{
		switch (colorType)
		{
			case 2:
				return "UsrS";
			default:
				throw new CodecException("Unknown color type");
		}
	}
}
