/*
 * Applies a fill effect to a layer's pixels and keeps its settings in step with a descriptor
 * object. The constructor reads the flags, blend mode and opacity from the descriptor's keyed
 * items and hands the gradient entries to a GradientFillSettings. Change events from that settings
 * object call syncToElement, which writes the fields back. blendPixels renders the fill over the
 * given bounds, keeps each source pixel's alpha, blends the result into the pixel buffer and
 * returns the blended part of the overlap with the layer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.caching.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.GradientFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TextureFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.events.ChangeHandler;

public class FillLayer implements ImageEffect
{

	/**
	 * The settings object must exist before readFrom, which passes it the gradient entries. The
	 * listener is attached first, so later setting changes are written back into the descriptor.
	 */
	public FillLayer(DescriptorItem shading)
	{
		_shading = (ObjectValue) shading;

		_changeNotifier = new GradientFillSettings();
		_changeNotifier.listeners.add(new ChangeListener(this));
		readFrom(shading);
	}

	public final GradientFillSettings getChangeNotifier()
	{
		return _changeNotifier;
	}

	/**
	 * Replaces the settings used by blendPixels and both sync methods; only the constructor
	 * attaches this class's listener.
	 */
	public final void setChangeNotifier(GradientFillSettings value)
	{
		_changeNotifier = value;
	}

	@Override
	public final boolean getEnabled()
	{
		return _enabled;
	}
	@Override
	public final void setEnabled(boolean value)
	{
		_enabled = value;
	}

	@Override
	public final long getBlendMode()
	{
		return _blendMode;
	}
	@Override
	public final void setBlendMode(long value)
	{
		_blendMode = value;
	}

	@Override
	public final byte getOpacity()
	{
		return _opacity;
	}
	@Override
	public final void setOpacity(byte value)
	{
		_opacity = value;
	}

	@Override
	public final int getKeyCount()
	{
		return 6;
	}

	@Override
	public final boolean getPresent()
	{
		return _present;
	}
	@Override
	public final void setPresent(boolean value)
	{
		_present = value;
	}

	@Override
	public final boolean getShowInDialog()
	{
		return _showInDialog;
	}
	@Override
	public final void setShowInDialog(boolean value)
	{
		_showInDialog = value;
	}

	/**
	 * Pixels form a row-major buffer over bounds, so a point's index is (x - left) + (y - top) *
	 * bounds width. When bounds and the layer rectangle do not meet, the input buffer is returned
	 * untouched. Otherwise only the overlap is returned, cut out after blending.
	 */
	@Override
	public final RasterResult<int[], Rectangle> blendPixels(int[] pixels, LayerEffects layerEffects, Rectangle bounds,
															Point scanOffset, Point alignment, PsdLayer parentLayer)
	{
		// The array is sized to the whole layer but filled with rows as wide as the overlap, which
		// always lies inside the layer rectangle.
		int[] layer = new int[parentLayer.getWidth() * parentLayer.getHeight()];
		Rectangle layerIntersection = Rectangle.intersect(bounds, new Rectangle(parentLayer.getLeft(), parentLayer.getTop(), parentLayer.getWidth(), parentLayer.getHeight()));
		if (layerIntersection.isEmpty())
		{
			return new RasterResult<int[], Rectangle>(pixels, bounds.Clone());
		}

		// The fill is rendered into an image the size of bounds, and that image is disposed in
		// finally even if filling or reading throws.
		CachedRasterImage vmlSourceImage = new CachedRasterImage(parentLayer, bounds.getWidth(), bounds.getHeight());
		try
		{
			TextureFiller vmlFiller = new TextureFiller(vmlSourceImage, bounds, _changeNotifier);
			vmlFiller.fill(bounds);

			// sourceX and sourceY are offsets into the bounds image, while layerX and the row
			// offset index the overlap.
			for (int x = layerIntersection.getLeft(); x < layerIntersection.getRight(); x++)
			{
				int sourceX = x - bounds.getLeft();
				int layerX = x - layerIntersection.getLeft();
				for (int y = layerIntersection.getTop(); y < layerIntersection.getBottom(); y++)
				{
					int sourceY = y - bounds.getTop();

					int pixel = (vmlSourceImage.getPixel(sourceX, sourceY)).toArgb();
					// For example, a source pixel 0x80FFFFFF and a fill pixel 0xFF123456 are
					// stored as 0x80123456.
					int sourceIndex = sourceX + (sourceY * bounds.getWidth());
					// alpha from the source pixel, colour from the fill
					layer[layerX + (y - layerIntersection.getTop()) * layerIntersection.getWidth()] = (((pixels[sourceIndex] >> 24) & 0xFF) << 24) | (((pixel >> 16) & 0xFF) << 16) | (((pixel >> 8) & 0xFF) << 8) | (pixel & 0xFF);
				}
			}
		}
		finally
		{
			vmlSourceImage.dispose();
		}

		// Blends the overlap-sized fill into pixels in place with the current blend mode code and
		// opacity, then copies that region back out as the result.
		RasterOps.blendRegion(pixels, bounds, layer, layerIntersection, _blendMode, _opacity);

		int[] blendedBack = RasterOps.extractRegion(pixels, bounds, layerIntersection);
		return new RasterResult<int[], Rectangle>(blendedBack, layerIntersection.Clone());
	}

	/**
	 * Writes the fields into the existing items of the stored descriptor in place. Opacity goes
	 * back as a percent with the byte read as unsigned: a stored byte of -128 is read as 128,
	 * giving 128 / 255 * 100 ≈ 50.2. Items whose key maps to no case are left unchanged, and the
	 * gradient section is written last.
	 */
	@Override
	public final void syncToElement()
	{
		for (DescriptorItem item : _shading.getItems())
		{
			switch (KEYS.indexOf((item.getKey()).getValue()))
			{
				case 0:
					((BooleanValue) item).setValue(_enabled);
					break;
				case 1:
					((BooleanValue) item).setValue(_present);
					break;
				case 2:
					((BooleanValue) item).setValue(_showInDialog);
					break;
				case 3:
					((EnumValue) item).setEnumName(new DescriptorString(EffectResourceConverter.codeToBlendMode(_blendMode)));
					break;
				case 4:
					((UnitFloatValue) item).setValue((_opacity & 0xFF) / 255.0 * 100.0);
					break;
			}
		}

		EffectResourceConverter.applyGradientSection(_changeNotifier, _shading);
	}

	/**
	 * Replaces the stored descriptor with element, so later syncs write into it. Fields whose key
	 * is absent keep their previous values: _enabled starts true, and the others start false or
	 * zero.
	 */
	public final void readFrom(DescriptorItem element)
	{
		_shading = (ObjectValue) element;

		for (DescriptorItem item : _shading.getItems())
		{
			String key = (item.getKey()).getValue();
			switch (KEYS.indexOf(key))
			{
				case 0:
					_enabled = ((BooleanValue) item).getValue();
					break;
				case 1:
					_present = ((BooleanValue) item).getValue();
					break;
				case 2:
					_showInDialog = ((BooleanValue) item).getValue();
					break;
				case 3:
					_blendMode = EffectResourceConverter.blendModeToCode((EnumValue) item);
					break;
				// For example, 50 percent gives 50 * 2.55 + 0.5 = 128.0 before conversion to a
				// byte.
				case 4:
					// percent to 0..255, rounded
					_opacity = TypeHelper.toByte(((UnitFloatValue) item).getValue() * (255.0 / 100.0) + 0.5);
					break;
			}
		}

		EffectResourceConverter.applyGradientEntries(_changeNotifier, element);
	}

	/**
	 * Builds a default descriptor under class and key "GrFl": all three flags true, the mode from
	 * the fixed code, a black colour and 100 percent opacity, followed by the default gradient
	 * items.
	 */
	public static ObjectValue createFillLayer()
	{
		BooleanValue enabled = new BooleanValue(new DescriptorString("enab"));
		enabled.setValue(true);

		BooleanValue present = new BooleanValue(new DescriptorString("present"));
		present.setValue(true);

		BooleanValue showInDialog = new BooleanValue(new DescriptorString("showInDialog"));
		showInDialog.setValue(true);

		EnumValue mode = new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"), new DescriptorString(EffectResourceConverter.codeToBlendMode(1852797549L)));

		ObjectValue color = EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0);
		UnitFloatValue opacity = new UnitFloatValue(new DescriptorString("Opct"));
		opacity.setValue(100.0);

		ObjectList<DescriptorItem> values = new ObjectList<DescriptorItem>();
		values.addItem(enabled);
		values.addItem(present);
		values.addItem(showInDialog);
		values.addItem(mode);
		values.addItem(color);
		values.addItem(opacity);

		values.addRange(GradientFillSettings.defaultItems());
		return new ObjectValue(
				new DescriptorString("GrFl"),
				new DescriptorString("GrFl"),
				"\0",
				values.toArray(new DescriptorItem[0]));
	}

	/**
	 * Forwards each change event from the gradient settings to syncToElement on the owning layer.
	 */
	private static final class ChangeListener extends ChangeHandler<FillLayer, ChangeArgs>
	{
		public ChangeListener(FillLayer owner)
		{
			super(owner);
		}

		@Override
		protected void onValueChanged(FillLayer owner, Object sender, ChangeArgs value)
		{
			owner.onChanged();
		}
	}

	private void onChanged()
	{
		syncToElement();
	}

	/**
	 * Position in this list is the case number in readFrom and syncToElement, so reordering or
	 * inserting keys changes which field each item maps to.
	 */
	public final static FontFormatList KEYS = new FontFormatList("enab", "present", "showInDialog",
            "Md  ", "Opct");

	private boolean _present, _showInDialog;
	private GradientFillSettings _changeNotifier;
	private ObjectValue _shading;
	private boolean _enabled = true;
	private long _blendMode;
	private byte _opacity;
}
