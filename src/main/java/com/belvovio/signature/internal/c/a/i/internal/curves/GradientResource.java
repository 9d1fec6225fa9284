/*
 * Models a gradient fill as a set of fields and serializes it as a list of descriptor items.
 * buildItems turns the fields into items in a fixed order, and both getSize and writeRecord call
 * it, so the reported size and the written body come from the same construction. getSize keeps its
 * result in gradientStyle and uses the dirty flag to decide when to rebuild. Items passed to
 * addItem are appended after the built ones on every build.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.fill.Adjustable;
import com.belvovio.signature.internal.fill.ColorStop;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.fill.TransparencyStop;
import com.belvovio.signature.internal.c.a.i.internal.imaging.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.GradientEffect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowOffset;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class GradientResource extends Resource
{
	public final static int gradientTypeId = 0x4764466C; // GdFl
	public final static int typeId = 100;

	/**
	 * Both transform offsets must exceed this in magnitude before buildItems emits the transform
	 * node.
	 */
	private static final double epsilon = 1e-4;
	private static final int defaultInterval = 50;
	private static final int defaultSmoothness = 4096;

	private int gradientStyle;
	private String gradientName;
	private int type;
	private int scale;
	private boolean reverse;
	private boolean dither;
	private boolean align;
	private double angle;
	private double interval;
	private SignatureContext2[] colorStops;
	private Adjustable[] opacityStops;
	private ShadowOffset transform;
	private boolean dirty;
	/**
	 * Filled only by addItem and never cleared, so every build appends these items after the
	 * generated ones.
	 */
	private final List<ImageResourceBlock> extraItems = new List<ImageResourceBlock>();

	private final Color color = new Color();

	public GradientResource()
	{
		// dirty starts true so that the first getSize call builds the item list.
		this.dirty = true;
		this.interval = 4096.0;
		this.scale = 100;
		this.gradientName = "Gradient\0";
		this.transform = new ShadowOffset();
		// The default stops run from white at position 0 to black at 4096, and opacity runs from
		// 100 to 0 over the same positions, each stop with 50 as its third argument.
		this.colorStops = createDefaultColorStops();
		this.opacityStops = createDefaultOpacityStops();
	}

	public final Color getColor()
	{
		// Reads and writes go through Clone and CloneTo rather than handing out the field or
		// storing the caller's object.
		return color.Clone();
	}

	public final void setColor(Color value)
	{
		value.CloneTo(color);
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getTypeId()
	{
		return gradientTypeId;
	}

	@Override
	public int getSize()
	{
		// gradientStyle holds the cached size. It is recomputed only after a setter that sets
		// dirty or addItem. Changes made through the other setters, or through the transform's
		// own setters, leave the cache as it is.
		if (dirty)
		{
			List<ImageResourceBlock> items = buildItems();
			// 22 fixed bytes precede the items. For example, items totalling 100 bytes give 122,
			// which is aligned up to 124.
			int size = 4 + 6 + 8 + 4;
			for (ImageResourceBlock item : items) size += (int)item.getDataSize();
			this.gradientStyle = PsdAlignment.alignToFour(size);
			dirty = false;
		}
		return gradientStyle;
	}

	@Override
	public int getFormatVersion()
	{
		return 6;
	}

	public final double getAngle()
	{
		return angle;
	}

	public final void setAngle(double value)
	{
		if (value < -180 || value > 180) throw new AdjustmentException("Angle must be in range from -180 to 180");
		this.angle = value;
	}

	public final double getOpacityMidpoint()
	{
		// The opacity midpoint and scale factor are stored as the transform's x and y offsets, so
		// all four of these accessors throw if transform is null.
		return transform.getOffsetX();
	}

	public final void setOpacityMidpoint(double value)
	{
		transform.setOffsetX(value);
	}

	public final double getScaleFactor()
	{
		return transform.getOffsetY();
	}

	public final void setScaleFactor(double value)
	{
		transform.setOffsetY(value);
	}

	public final int getType()
	{
		return type;
	}

	public final void setType(int value)
	{
		type = value;
	}

	public final SignatureContext2[] getColorStops()
	{
		return colorStops;
	}

	public final void setColorStops(SignatureContext2[] value)
	{
		colorStops = value;
		dirty = true;
	}

	public final Adjustable[] getOpacityStops()
	{
		return opacityStops;
	}

	public final void setOpacityStops(Adjustable[] value)
	{
		opacityStops = value;
		dirty = true;
	}

	public final String getGradientName()
	{
		return gradientName;
	}

	public final void setGradientName(String value)
	{
		gradientName = value;
		dirty = true;
	}

	public final double getInterval()
	{
		return interval;
	}

	public final void setInterval(double value)
	{
		// Zero is rejected along with negative values.
		if (value <= 0) throw new AdjustmentException("Gradient interval can not be less than 0. Default value is 4096");
		interval = value;
	}

	public final int getScale()
	{
		return scale;
	}

	public final void setScale(int value)
	{
		if (value < 1 || value > 1000) throw new AdjustmentException("Scale must be in range from 1 to 1000.");
		scale = value;
		dirty = true;
	}

	public final boolean isReverse()
	{
		return reverse;
	}

	public final void setReverse(boolean value)
	{
		reverse = value;
		dirty = true;
	}

	public final boolean isDither()
	{
		return dither;
	}

	public final void setDither(boolean value)
	{
		dither = value;
		dirty = true;
	}

	public final boolean isAlign()
	{
		return align;
	}

	public final void setAlign(boolean value)
	{
		align = value;
	}

	public final ShadowOffset getTransform()
	{
		return transform;
	}

	public final void setTransform(ShadowOffset value)
	{
		transform = value;
		dirty = true;
	}

	@Override
	public void writeRecord(StreamContainer stream, int data)
	{
		writeHeader(stream);
		// The position is taken after the header, so the final padding is measured over the body
		// only.
		long len = stream.getPosition();
		// The body is the value 16, a Unicode name of one NUL character, the "null" class id, the
		// item count, and then each item with its key.
		stream.write(BitConverter2.intToBytes(16));
		PsdStreamUtils.writeUnicodeString(stream, "\0");
		new ClassId("null").writeTo(stream);
		// The list is rebuilt on every write rather than taken from anything getSize cached.
		List<ImageResourceBlock> items = buildItems();
		int length = items.size();
		stream.write(BitConverter2.intToBytes(length));
		for (int i = 0; i < length; i++)
		{
			ImageResourceBlock value = items.get_Item(i);
			value.writeWithKey(stream);
		}
		// Pads the body out to a four-byte boundary, measured from the position recorded after the
		// header.
		PsdAlignment.writePadding(stream, len);
	}

	public final void addItem(ImageResourceBlock item)
	{
		this.extraItems.addItem(item);
		// Setting dirty makes the next getSize count the added item.
		dirty = true;
	}

	public static SignatureContext2[] createDefaultColorStops()
	{
		return new SignatureContext2[] {
				ColorStop.create(Color.getWhite(), 0, defaultInterval),
				ColorStop.create(Color.getBlack(), defaultSmoothness, defaultInterval)
		};
	}

	public static Adjustable[] createDefaultOpacityStops()
	{
		return new Adjustable[] {
				TransparencyStop.create(100.0, 0, defaultInterval),
				TransparencyStop.create(0.0, defaultSmoothness, defaultInterval)
		};
	}

	private List<ImageResourceBlock> buildItems()
	{
		List<ImageResourceBlock> ret;
		GradientEffect effect = new GradientEffect();
		effect.assignColorStops(colorStops);
		effect.assignOpacityStops(opacityStops);
		effect.setName(gradientName);
		effect.setStyle("CstS");
		// interval is passed in as the effect's opacity, and "CstS" as its style.
		effect.setOpacity(interval);
		
		ret = new List<ImageResourceBlock>();
		// Reverse and dither are emitted only when true, so false values shrink the record.
		if (reverse)
			ret.addItem(BooleanItem.create(new ClassId("Rvrs"), reverse));
		if (dither)
			ret.addItem(BooleanItem.create(new ClassId("Dthr"), dither));

		// These four items are always emitted, in this order: the type enum, the align flag, the
		// gradient descriptor and the angle.
		ret.addRange(new ImageResourceBlock[]{
			new EnumItem(new ClassId("Type"), new ClassId("GrdT"), PsdDescriptors.createTypeKey(type)),
			BooleanItem.create(new ClassId("Algn"), align),
			effect.buildDescriptor(),
			new NumberRecord(new ClassId("Angl"), angle, 591490663)
		});
		
		// Scale is emitted only when it differs from its default of 100.
		if (scale != 100)
		{
			NumberRecord rec = new NumberRecord(new ClassId("Scl "));
			rec.setValue(scale);
			ret.addItem(rec);
		}
		// Both offsets must exceed epsilon. For example, offsets 0.5 and 0 drop the node, even
		// though one offset is large.
		if (transform != null && MathUtils.abs(transform.getOffsetX()) > epsilon && MathUtils.abs(transform.getOffsetY()) > epsilon)
			ret.addItem(transform.toNode());
		// Extra items go last, in the order they were added.
		Iterator<ImageResourceBlock> xtraIterator = extraItems.iterator();
		while (xtraIterator.hasNext()) ret.addItem((ImageResourceBlock)xtraIterator.next());
		return ret;
	}
}
