/*
 * Holds the outcome of masking by vector paths, with one layer per addLayer call that stores a
 * path and an invert flag. Layer numbers follow the list size at the time of each add. No pixels
 * are kept. Each getImage or getMask call passes the owner's options, area and image, with the
 * layer's path and flag, to ImageMasker.
 */
package com.belvovio.signature.internal.maskingresult;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.points.ImageMasker;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.result.IMaskingLayer;
import com.belvovio.signature.internal.c.a.i.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class PathMaskingResult extends MaskingResult {
	private final List<IMaskingLayer> layers;

	private PathMaskingResult(MaskingOptions maskingOptions,
			RasterImage originImage, Rectangle maskingArea) {
		super(maskingOptions, originImage, maskingArea.Clone());
		this.layers = new List<>();
	}

	@Override
	public IMaskingLayer[] getLayers() {
		return layers.toArray(new IMaskingLayer[0]);
	}

	public static PathMaskingResult create(MaskingOptions maskingOptions,
			RasterImage originImage, Rectangle maskingArea) {
		return new PathMaskingResult(maskingOptions, originImage,
				maskingArea.Clone());
	}

	public void addLayer(GraphicsPath path, boolean invertSelection) {
		// The list size before the add becomes the layer's number, so the first layer is 0.
		layers.addItem(new PathMaskingLayer(this, layers.size(), path,
				invertSelection));
	}

	private static class PathMaskingLayer implements IMaskingLayer {

		private final PathMaskingResult owner;
		private final int objectNumber;
		private final GraphicsPath path;
		private final boolean inverted;

		@Override
		public final int getObjectNumber() {
			return this.objectNumber;
		}

		public PathMaskingLayer(PathMaskingResult owner2, int objectNumber,
				GraphicsPath path, boolean inverted) {
			this.owner = owner2;
			this.objectNumber = objectNumber;
			this.path = path;
			this.inverted = inverted;
		}

		@Override
		public final RasterImage getImage() {
			// The ImageMasker result is cast to RasterImage, so a value of any other type would
			// fail here with a ClassCastException.
			return (RasterImage) ImageMasker.renderClippedImage(
					this.owner.MaskingOptions, this.owner.MaskingArea,
					this.owner.OriginImage, this.path, this.inverted);
		}

		@Override
		public final RasterImage getMask() {
			// The new options take their export settings from createTiffMaskOptions and only the
			// source from the owner. The image is not passed, so the mask comes from the path, the
			// invert flag and the area alone.
			MaskingOptions maskOptions = new MaskingOptions();
			maskOptions.setExportOptions(ImageMasker.createTiffMaskOptions());
			maskOptions.setMaskingArea(this.owner.MaskingArea);
			maskOptions.getExportOptions().setSource(
					this.owner.MaskingOptions.getExportOptions().getSource());
			return (RasterImage) ImageMasker.createPathMask(maskOptions,
					this.path, this.inverted);
		}
	}
}
