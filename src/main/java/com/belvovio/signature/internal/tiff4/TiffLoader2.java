/*
 * Builds a layered image by reading the header, colour data, image resources, layers and merged
 * image data from one stream, then combining them in PsdImage.create. Load options come from the
 * context only when it is a TextStyle, and they set the large-format flag used by the header, the
 * resource reader and the layer reader. A palette is built only for some colour modes or when
 * colour data is present, and both the layer reader and the image-data reader use it. If loading
 * fails after layers exist, those layers are disposed before the exception propagates.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.c.a.a.g.formats2.ColorPalette2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imaging2.LoadContext;
import com.belvovio.signature.internal.imaging2.PaletteSource;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.psd.FormatDetector;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd2.ColorData;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageData2;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageResources;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdLoader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.metadata.records.ShortArrayRecord;
import com.belvovio.signature.internal.metadata.records.ShortRecord;
import com.belvovio.signature.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.progress.TrackerHolderImpl;

public class TiffLoader2 implements Factory {
	@Override
	public final Image2 create(StreamSlice dataStream, LoadContext context) {
		// The tracker is sized for six steps, and the same count is passed to PsdImage.create
		// below.
		TrackerHolderImpl trackerContext = TrackerHolderImpl.create(6, context);
		// Reading starts from the beginning of the slice, whatever position an earlier probe left
		// behind.
		dataStream.seekBegin();

		ProgressHelper.updatePosition(trackerContext, 0);

		PsdHeader header = PsdHeader.read(dataStream);

		ProgressHelper.updatePosition(trackerContext, 0);

		// The sections are read one after another from the same stream without seeking, so this
		// order has to follow the order of the sections in the data.
		ColorData palette = ColorData.read(dataStream);
		// TypeUtils.as yields null when the context is not a TextStyle, so any other context takes
		// the else branch and loads with largeFormat false.
		TextStyle psdLoadOptions = TypeUtils.as(context, TextStyle.class);
		boolean largeFormat = false;

		if (psdLoadOptions != null) {
			largeFormat = psdLoadOptions.isUnderline();
			FormatDetector.refreshOptionalHandler(psdLoadOptions);
		} else {
			FormatDetector.removeOptionalHandler();
		}

		// The header carries the flag, so later reads that take the header see the same setting as
		// the reads that take largeFormat directly.
		header.setLargeFormat(largeFormat);

		ProgressHelper.updatePosition(trackerContext, 0);

		ImageResources resourcesBloc = ImageResources.read(dataStream, largeFormat);
		PaletteSource paletteEntries = null;

		// Colour modes 2 and 8 get a palette even when the colour data is empty. Otherwise the
		// data length alone decides, and paletteEntries stays null for empty data.
		if (header.getColorMode() == 2 || header.getColorMode() == 8 || palette.getData().length > 0) {
			paletteEntries = createPalette(resourcesBloc, palette);
		}

		PsdSaver image = null;

		try {
			ProgressHelper.updatePosition(trackerContext, 0);

			image = PsdLoader.load(dataStream, header, paletteEntries, largeFormat, trackerContext);

			// Each resource is pointed at the loaded layer container as its parent.
			for (int i = 0; i < resourcesBloc.getResources().length; i++) {
				resourcesBloc.getResources()[i].setParent(image);
			}

			ProgressHelper.updatePosition(trackerContext, 0);

			// tryGetResource fills this one-element array as an out parameter, and the record is
			// used only when the call reports success.
			ShortArrayRecord[] shortArrayRecords = new ShortArrayRecord[] { null };
			boolean layerSrcResult = resourcesBloc.tryGetResource(ShortArrayRecord.class, shortArrayRecords);

			ShortArrayRecord layerSrcRecord = shortArrayRecords[0];

			if (layerSrcResult) {
				layerSrcRecord.pushValues();
				image.getLayerSettings().applyLayers(image.getLayers());
			}

			ProgressHelper.updatePosition(trackerContext, 0);

			// The layer reader's isSkipLayerData result is passed on to the image-data reader.
			ImageData2 imageData = ImageData2.read(dataStream, header, paletteEntries, image.isSkipLayerData());

			// The last argument tells PsdImage.create whether the layer reader found no layers.
			PsdImage result = PsdImage.create(header, palette, resourcesBloc, image, imageData, paletteEntries, 6,
					context, image.getLayers().length == 0);

			// The options in the context tag are applied only when both the context and its tag
			// are present.
			if (context != null && (context.getTag() != null)) {
				result.applyPalette(context.getTag());
			}
			return result;
		} catch (RuntimeException ex) {
			// Layers that loaded before the failure are disposed, skipping null slots and layers
			// already disposed, and then the same exception is rethrown.
			if ((image != null) && (image.getLayers() != null)) {
				for (PsdLayer layer : image.getLayers()) {
					if ((layer != null) && (!layer.getDisposed())) {
						layer.dispose();
					}
				}
			}
			throw ex;
		}
	}

	/**
	 * Builds the palette from the colour data entries, adding the value of a ShortRecord resource
	 * when the resources contain one.
	 */
	private static PaletteSource createPalette(ImageResources resources, ColorData palette) {
		ShortRecord[] shortRecords = new ShortRecord[] { null };
		boolean hasSpotResult = resources.tryGetResource(ShortRecord.class, shortRecords);

		ShortRecord hasSpotRecord = shortRecords[0];
		return (hasSpotResult) ? new ColorPalette2(palette.getData(), hasSpotRecord.getValue())
				: new ColorPalette2(palette.getData());
	}
}
