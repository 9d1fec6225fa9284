/*
 * Models a gradient (name, form keyword, interpolation, colour stops and transparency stops) and
 * converts it between descriptor trees and typed stop lists. fromDescriptor walks the descriptor's
 * items by key, turning each "Clrs" entry into a ColorStop and each "Trns" entry into a
 * DropShadowSettings. toDescriptor and writeDescriptor go the other way through getColorStopList
 * and getTransparencyList, which share the fill helpers with the static buildDescriptor. The stop
 * lists must be assigned before any serialising call.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.arrays2.applyDimArcSymbol;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.ListItem;
import com.belvovio.signature.internal.descriptors.StringItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.Color2;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.gradient.GradientStop2;

public class Gradient
{
	/**
	 * The index of each key selects the case in fromDescriptor; keys not listed match no case and
	 * are skipped.
	 */
	public static final KeywordTable keyNames = new KeywordTable("Nm  ", "GrdF", "Intr", "Clrs", "Trns");
	private DescriptorObject descriptor;
	/**
	 * Left null by the constructor; toDescriptor and writeDescriptor need both lists assigned by
	 * fromDescriptor or a setter first.
	 */
	private ItemList2<ColorStop> colorStops;
	private ItemList2<DropShadowSettings> transparencyStops;
	private String name;
	private double interpolation;
	private String gradientForm = "CstS";

	/**
	 * Builds a placeholder descriptor named "Empty\0" with interpolation 0x1000 (4096) and no
	 * stops; it sets none of name, interpolation or the stop lists, which keep their defaults.
	 */
	public Gradient()
	{
		KeyedResource emptyDesc = buildDescriptor("Empty\0",
				gradientForm, 0x1000, new GradientKnot[0], new GradientStop2[0]);
		descriptor = (DescriptorObject)emptyDesc;
	}

	/**
	 * Starts from a new Gradient, overwrites fields for each recognised key, and then keeps desc
	 * itself as the stored descriptor in place of the placeholder. A repeated "Clrs" or "Trns" key
	 * replaces the earlier list rather than appending to it, and a missing one leaves that list
	 * null.
	 */
	public static Gradient fromDescriptor(DescriptorObject desc)
	{
		Gradient g = new Gradient();
		KeyedResource[] items = desc.getItems();
		for (int i = 0; i < items.length; i++)
		{
			KeyedResource item = items[i];
			String keyName = item.getKeyName().getName();
			switch (keyNames.indexOf(keyName))
			{
				case 0:
					g.name = ((StringItem)item).getValue();
					break;
				case 1:
					g.gradientForm = ((EnumItem)item).getEnumValue().getName();
					break;
				case 2:
					g.interpolation = ((DoubleItem)item).getValue();
					break;
				case 3:
				{
					ListItem colorStopList = (ListItem)item;
					g.colorStops = new ItemList2<>();
					for (KeyedResource colorStop : colorStopList.getItems())
					{
						g.colorStops.addItem(ColorStop.fromDescriptor((DescriptorObject)colorStop));
					}
					break;
				}
				case 4:
				{
					ListItem transparencyList = (ListItem)item;
					g.transparencyStops = new ItemList2<>();
					for (KeyedResource transStop : transparencyList.getItems())
					{
						g.transparencyStops.addItem(DropShadowSettings.fromDescriptor((DescriptorObject)transStop));
					}
					break;
				}
			}
		}
		g.descriptor = desc;
		return g;
	}

	/**
	 * Builds a default descriptor: the name is the text of a newly created applyDimArcSymbol, form
	 * "CstS", interpolation 0, two colour stops at locations 0 and 0x1000 with midpoint 50, and
	 * transparency stops of 100.0 and 50.0 at the same two locations.
	 */
	public static DescriptorObject createDescriptor()
	{
		applyDimArcSymbol newGuid = applyDimArcSymbol.create();
		return new DescriptorObject(
				new ClassIdentifier("Grad"),
				new ClassIdentifier("Grdn"),
				"Gradient\0",
				new KeyedResource[]{
						StringItem.create(new ClassIdentifier("Nm  "), newGuid.toString()),
						new EnumItem(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier("CstS")),
						DoubleItem.create(new ClassIdentifier("Intr"), 0.0),
						ListItem.create(new ClassIdentifier("Clrs"), new KeyedResource[]{
								ColorStop.createStop(Color2.fromKnownColorIndex35(), 0),
								ColorStop.createStop(Color2.fromKnownColorIndex164(), 0x1000)
						}),
						ListItem.create(new ClassIdentifier("Trns"), new KeyedResource[]{
								DropShadowSettings.createDescriptor(100.0, 0),
								DropShadowSettings.createDescriptor(50.0, 0x1000)
						})
				});
	}

	public final ItemList2<ColorStop> getColorStops()
	{
		return colorStops;
	}

	public final void setColorStops(ItemList2<ColorStop> value)
	{
		colorStops = value;
	}

	public final ItemList2<DropShadowSettings> getTransparencyStops()
	{
		return transparencyStops;
	}

	public final void setTransparencyStops(ItemList2<DropShadowSettings> value)
	{
		transparencyStops = value;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public final double getInterpolation()
	{
		return interpolation;
	}

	public final void setInterpolation(double value)
	{
		interpolation = value;
	}

	public final void setGradientForm(String value)
	{
		gradientForm = value;
	}

	/**
	 * Needs no Gradient instance; empty arrays give empty "Clrs" and "Trns" lists.
	 */
	public static KeyedResource buildDescriptor(String name, String type, double interpolation, GradientKnot[] colorStops, GradientStop2[] transparencyStops)
	{
		return new DescriptorObject(
				new ClassIdentifier("Grad"),
				new ClassIdentifier("Grdn"),
				"Gradient\0",
				new KeyedResource[]{
						StringItem.create(new ClassIdentifier("Nm  "), name),
						new EnumItem(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier(type)),
						DoubleItem.create(new ClassIdentifier("Intr"), interpolation),
						buildColorStopList(colorStops),
						buildTransparencyList(transparencyStops)
				});
	}

	/**
	 * Builds a new descriptor on each call from the current fields and leaves the stored
	 * descriptor untouched.
	 */
	public final KeyedResource toDescriptor()
	{
		return new DescriptorObject(
				new ClassIdentifier("Grad"),
				new ClassIdentifier("Grdn"),
				"Gradient\0",
				new KeyedResource[]{
						StringItem.create(new ClassIdentifier("Nm  "), name),
						new EnumItem(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier(this.gradientForm)),
						DoubleItem.create(new ClassIdentifier("Intr"), this.interpolation),
						getColorStopList(),
						getTransparencyList()
				});
	}

	public final void writeDescriptor(DescriptorObject desc)
	{
		// Replaces the whole item array of the caller's descriptor, so any entry outside these
		// five keys is dropped from it.
		desc.setItems(new KeyedResource[]{
				StringItem.create(new ClassIdentifier("Nm  "), name),
				new EnumItem(new ClassIdentifier("GrdF"), new ClassIdentifier("GrdF"), new ClassIdentifier(gradientForm)),
				DoubleItem.create(new ClassIdentifier("Intr"), interpolation),
				getColorStopList(),
				getTransparencyList()
		});
	}

	protected static ListItem buildTransparencyList(GradientStop2[] transparencyStops)
	{
		return fillTransparencyList(transparencyStops, null);
	}

	private static ListItem fillTransparencyList(GradientStop2[] transparencyStops, ListItem list)
	{
		// A null list gets a new "Trns" list; otherwise the given list's items are replaced.
		// Position, colour value and opacity are passed to DropShadowSettings.buildDescriptor in
		// that order.
		ListItem transList = list != null ? list : new ListItem(new ClassIdentifier("Trns"));
		ItemList2<KeyedResource> keys = new ItemList2<>();
		for (GradientStop2 transparencyStop : transparencyStops)
		{
			keys.addItem(DropShadowSettings.buildDescriptor(transparencyStop.getPosition(), transparencyStop.getColorValue(), transparencyStop.getOpacity()));
		}
		transList.setItems(keys.toArray(new KeyedResource[0]));
		return transList;
	}

	protected final ListItem getTransparencyList()
	{
		return appendTransparencies(null);
	}

	private ListItem appendTransparencies(ListItem list)
	{
		// Passing a DropShadowSettings array where GradientStop2[] is expected requires
		// DropShadowSettings to be a GradientStop2 subtype.
		return fillTransparencyList(getTransparencyStops().toArray(new DropShadowSettings[0]), list);
	}

	protected static ListItem buildColorStopList(GradientKnot[] cs)
	{
		return fillColorStopList(cs, null);
	}

	private static ListItem fillColorStopList(GradientKnot[] cs, ListItem list)
	{
		// Each knot goes through createStopAt, so getOpacity supplies the "Mdpn" midpoint and the
		// colour type is always written as 2; for a ColorStop, getOpacity returns its midpoint, so
		// the value round-trips.
		ListItem colorList = list != null ? list : new ListItem(new ClassIdentifier("Clrs"));
		ItemList2<KeyedResource> keys = new ItemList2<>();
		for (GradientKnot c : cs)
		{
			keys.addItem(ColorStop.createStopAt(c.getColor(), c.getPosition(), c.getOpacity()));
		}
		colorList.setItems(keys.toArray(new KeyedResource[0]));
		return colorList;
	}

	private final ListItem getColorStopList()
	{
		return appendColorStops(null);
	}

	private ListItem appendColorStops(ListItem list)
	{
		return fillColorStopList(this.colorStops.toArray(new ColorStop[0]), list);
	}

	/**
	 * Builds new ColorStop objects instead of keeping the knots, forces colour type 2, and
	 * replaces colorStops entirely; their setters notify, but no outside handler can be registered
	 * on stops created here.
	 */
	public final void setColorStopsFrom(GradientKnot[] value)
	{
		ItemList2<ColorStop> stops = new ItemList2<>(value.length);
		for (GradientKnot knot : value)
		{
			ColorStop stop = new ColorStop();
			stop.setColor(knot.getColor());
			stop.setPosition(knot.getPosition());
			stop.setColorType(2);
			stop.setOpacity(knot.getOpacity());
			stops.addItem(stop);
		}
		this.colorStops = stops;
	}

	/**
	 * Maps position to setPosition, colour value to setAngle and opacity to setDistance, then
	 * replaces transparencyStops entirely.
	 */
	public final void setTransparencyStopsFrom(GradientStop2[] value)
	{
		ItemList2<DropShadowSettings> stops = new ItemList2<>(value.length);
		for (GradientStop2 stop : value)
		{
			DropShadowSettings settings = new DropShadowSettings();
			settings.setPosition(stop.getPosition());
			settings.setAngle(stop.getColorValue());
			settings.setDistance(stop.getOpacity());
			stops.addItem(settings);
		}
		this.transparencyStops = stops;
	}
}
