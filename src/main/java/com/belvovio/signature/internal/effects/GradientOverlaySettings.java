/*
 * Implements a gradient overlay layer effect whose descriptor and typed fields are kept in step by
 * readFrom and writeToDescriptor. The constructor subscribes to the GradientFill's change event,
 * so any change to the gradient rewrites the descriptor items. apply paints the gradient into a
 * bitmap the size of the source bounds, then keeps each source pixel's alpha and takes its RGB
 * from the gradient inside the overlap of source and layer bounds. createDescriptor builds a
 * default descriptor that readFrom can load.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedBitmap;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.gradient.GradientFill;
import com.belvovio.signature.internal.gradient.GradientPainter;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;

public class GradientOverlaySettings implements LayerEffect
{
	private boolean enabled = true;
	private long blendMode;
	private byte opacity;
	private boolean present;
	private boolean showInDialog;
	private DescriptorObject descriptor;
	private GradientFill layerSettings;

	/**
	 * Index order drives the switches in readFrom and writeToDescriptor.
	 */
	private static final KeywordTable keyNames = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Opct");

	/**
	 * descriptor is assigned before the listener is added, so a change event raised while readFrom
	 * runs finds it set; from then on, every layerSettings change calls onSettingsChanged.
	 */
	public GradientOverlaySettings(KeyedResource source)
	{
		this.descriptor = (DescriptorObject)source;
		this.layerSettings = new GradientFill();
		this.layerSettings.changeEvent.addListener(new TypedHandler()
		{
			@Override
			public String getDelegateId()
			{
				// Combines this handler's identity hash with fixed text, so each handler instance
				// reports a different id.
				return System.identityHashCode(this) + "Aspose.Imaging.FileFormats.Psd.Layers.LayerResources.Lfx2Resources.GradientOverlayEntity.Settings_PointsCountChanged(System.Object,System.EventArgs)";
			}

			@Override
			public void handle(Object sender, Sentinel g)
			{
				onSettingsChanged(sender, g);
			}
		});
		this.readFrom(source);
	}

	public final GradientFill getLayerSettings()
	{
		return layerSettings;
	}

	@Override
	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	@Override
	public final long getBlendMode()
	{
		return this.blendMode;
	}

	public final void setBlendMode(long value)
	{
		this.blendMode = value;
	}

	@Override
	public final byte getOpacity()
	{
		return this.opacity;
	}

	public final void setOpacity(byte value)
	{
		this.opacity = value;
	}

	@Override
	public final int getTypeId()
	{
		return 3;
	}

	public final boolean isPresent()
	{
		return present;
	}

	public final void setPresent(boolean present)
	{
		this.present = present;
	}

	public final boolean isShowInDialog()
	{
		return showInDialog;
	}

	public final void setShowInDialog(boolean showInDialog)
	{
		this.showInDialog = showInDialog;
	}

	@Override
	public final Pair<int[], Rectangle2> apply(int[] source, RenderState state, Rectangle2 sourceBounds, Point2 offset, Point2 shadowOffset, PsdLayer caller)
	{
		// Sized for the whole layer, but only bounds2 width times height entries are written,
		// row-major from index 0; the intersection lies inside the layer, so the array is large
		// enough.
		int[] result = new int[(caller.getWidth4() * caller.getHeight4())];
		Rectangle2 layerBounds = new Rectangle2(caller.getLeft(), caller.getTop(), caller.getWidth4(), caller.getHeight4());
		Rectangle2 bounds2 = Rectangle2.intersect(sourceBounds.copy(), layerBounds);
		// No overlap with the layer returns the source pixels unchanged with a copy of
		// sourceBounds.
		if (bounds2.isEmpty())
			return new Pair<>(source, sourceBounds.copy());

		Rectangle2 location = sourceBounds;
		// The gradient bitmap matches sourceBounds in size, so cloneX and cloneY index both it and
		// source.
		CachedBitmap gradBitmap = new CachedBitmap(caller, sourceBounds.getWidth(), sourceBounds.getHeight());
		try
		{
			// When the gradient settings report reversed, the gradient is painted over the
			// caller's full bounds rather than the source bounds.
			Rectangle2 descriptor = getLayerSettings().isReversed() ? caller.getBounds() : location;
			Rectangle2 gradientBounds = descriptor.copy();
			GradientPainter gp = new GradientPainter(gradBitmap, gradientBounds.copy(), getLayerSettings());
			gp.fillPixels(gradientBounds.copy());
			// Columns form the outer loop, yet result is filled row-major in bounds2 coordinates,
			// while cloneX and cloneY are offsets from sourceBounds.
			for (int x = bounds2.getLeft(); x < bounds2.getRight(); ++x)
			{
				int cloneX = x - location.getLeft();
				int newX = x - bounds2.getLeft();
				for (int y = bounds2.getTop(); y < bounds2.getBottom(); ++y)
				{
					int cloneY = y - location.getTop();
					int gradPixel = gradBitmap.getPixel(cloneX, cloneY).toArgb();
					// Shifting then masking keeps alpha in 0 to 255 even for negative ARGB ints;
					// e.g. source 0x80123456 and gradient 0xFF336699 give the output pixel
					// 0x80336699.
					int srcAlpha = (source[cloneX + (cloneY * sourceBounds.getWidth())] >> 24) & 0xff;

					// source alpha combined with the gradient's RGB
					result[newX + ((y - bounds2.getTop()) * bounds2.getWidth())] =
							((srcAlpha << 24) & 0xff000000)
									| (((gradPixel >> 16) & 0xff) << 16)
									| (((gradPixel >> 8) & 0xff) << 8)
									| (gradPixel & 0xff);
				}
			}
		}
		finally
		{
			// Runs even when painting throws, so the bitmap is always released.
			if(gradBitmap != null)
				gradBitmap.dispose();
		}
		return new Pair<>(result, bounds2);
	}

	@Override
	public final void writeToDescriptor()
	{
		for (KeyedResource keyResource : this.descriptor.getItems())
		{
			Object obj = keyResource;
			switch (keyNames.indexOf(keyResource.getKeyName().getName()))
			{
				case 0:
					((BooleanItem)obj).setValue(isEnabled());
					break;
				case 1:
					((BooleanItem)obj).setValue(isPresent());
					break;
				case 2:
					((BooleanItem)obj).setValue(isShowInDialog());
					break;
				case 3:
					((EnumItem)obj).setEnumValue(new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(getBlendMode())));
					break;
				case 4:
					((DoubleValue)obj).setValue(((getOpacity() & 0xFF) / 255.0) * 100.0);
					break;
			}
		}
		PsdColorDescriptors.applyGradientFields(this.getLayerSettings(), this.descriptor);
	}

	/**
	 * Keys not in the table are ignored. Opacity percent is scaled by 2.55 and 0.5 is added before
	 * TypeUtils.toByte, so 50 gives 128.0 and 100 gives 255.5.
	 */
	public final void readFrom(KeyedResource source)
	{
		this.descriptor = (DescriptorObject)source;
		for (KeyedResource keyResource : this.descriptor.getItems())
		{
			String name = keyResource.getKeyName().getName();
			switch (keyNames.indexOf(name))
			{
				case 0:
					setEnabled(((BooleanItem)keyResource).getValue());
					break;
				case 1:
					setPresent(((BooleanItem)keyResource).getValue());
					break;
				case 2:
					setShowInDialog(((BooleanItem)keyResource).getValue());
					break;
				case 3:
					setBlendMode(PsdColorDescriptors.readBlendMode((EnumItem)keyResource));
					break;
				case 4:
					setOpacity(TypeUtils.toByte(((DoubleValue)(keyResource)).getValue() * 2.55 + 0.5));
					break;
			}
		}
		// Runs after the constructor registers its listener, so any change event this raises on
		// layerSettings leads to writeToDescriptor.
		PsdColorDescriptors.readGradientFields(layerSettings, source);
	}

	/**
	 * Builds a descriptor with enab, present and showInDialog all true, opacity 100, a black RGB
	 * entry, and GradientFill's default stop entries after them; readFrom matches by key name, so
	 * entry order does not affect reading.
	 */
	public static DescriptorObject createDescriptor()
	{
		BooleanItem enabledItem = new BooleanItem(new ClassIdentifier("enab"));
		enabledItem.setValue(true);
		BooleanItem presentItem = new BooleanItem(new ClassIdentifier("present"));
		presentItem.setValue(true);

		BooleanItem showInDialogItem = new BooleanItem(new ClassIdentifier("showInDialog"));
		showInDialogItem.setValue(true);

		EnumItem blendModeItem = new EnumItem(new ClassIdentifier("Md  "),
				new ClassIdentifier("BlnM"), new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(1852797549L)));
		DescriptorObject descriptorMask = PsdColorDescriptors.createRgbDescriptor((byte)0, (byte)0, (byte)0);
		DoubleValue opacityItem = new DoubleValue(new ClassIdentifier("Opct"));
		opacityItem.setValue(100.0);

		ItemList2<KeyedResource> keyedResources = new ItemList2<>();
		keyedResources.addItem(enabledItem);
		keyedResources.addItem(presentItem);
		keyedResources.addItem(showInDialogItem);
		keyedResources.addItem(blendModeItem);
		keyedResources.addItem(descriptorMask);
		keyedResources.addItem(opacityItem);
		keyedResources.addAll(GradientFill.buildDefaultStops());

		return new DescriptorObject(
				new ClassIdentifier("GrFl"),
				new ClassIdentifier("GrFl"), "\0", keyedResources.toArray(new KeyedResource[0]));
	}

	/**
	 * Ignores its arguments and rewrites the descriptor items from the current state.
	 */
	private void onSettingsChanged(Object sender, Sentinel e)
	{
		this.writeToDescriptor();
	}
}
