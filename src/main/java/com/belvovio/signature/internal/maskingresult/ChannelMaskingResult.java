/*
 * Holds the outcome of a buffer-based masking pass: a shared ARGB buffer plus a map from object
 * number to an image to take pixels from. Each addLayer call appends a layer whose number is its
 * position in the list. Layers keep only the owner and that number, and read the owner's options,
 * area and buffer whenever getImage or getMask runs. Disposing the result disposes that shared
 * buffer.
 */
package com.belvovio.signature.internal.maskingresult;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.points.ImageMasker;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.result.IMaskingLayer;
import com.belvovio.signature.internal.c.a.i.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class ChannelMaskingResult extends MaskingResult {

	private final ArgbStore buffer;
	/**
	 * Keyed by object number; only layers with an entry here take their pixels from the mapped
	 * image rather than from the original image.
	 */
	private final IntDictionary pixelSource;
	private final List<IMaskingLayer> layers;

	private ChannelMaskingResult(MaskingOptions maskingOptions,
			Rectangle maskingArea, RasterImage originImage,
			ArgbStore buffer, IntDictionary pixelSource) {
		super(maskingOptions, originImage, maskingArea.Clone());
		this.buffer = buffer;
		this.pixelSource = pixelSource;
		this.layers = new List<>();
	}

	@Override
	public IMaskingLayer[] getLayers() {
		return layers.toArray(new IMaskingLayer[0]);
	}

	public static ChannelMaskingResult create(MaskingOptions maskingOptions,
			Rectangle maskingArea, RasterImage originImage,
			ArgbStore buffer,
			IntDictionary pixelSource) {
		return new ChannelMaskingResult(maskingOptions, maskingArea,
				originImage, buffer, pixelSource);
	}

	public void addLayer() {
		// The list size before the add becomes the new layer's number, so layers are numbered 0,
		// 1, 2 in call order.
		layers.addItem(new ChannelMaskingLayer(this, layers.size()));
	}

	@Override
	protected void releaseManagedResources() {
		BufferHelper.disposeBuffer(this.buffer);
	}

	private static class ChannelMaskingLayer implements IMaskingLayer {

		private final ChannelMaskingResult owner;
		private final int objectNumber;

		public ChannelMaskingLayer(ChannelMaskingResult owner2,
				int objectNumber) {
			this.owner = owner2;
			this.objectNumber = objectNumber;
		}

		@Override
		public final int getObjectNumber() {
			return this.objectNumber;
		}

		@Override
		public final RasterImage getImage() {
			// Use the layer's own pixel source when one was registered, else the original image.
			if (this.owner.pixelSource.containsKey(this.objectNumber)) {
				return ImageMasker.extractMaskedRegion(
						this.owner.MaskingOptions, this.owner.MaskingArea,
						this.owner.buffer, this.objectNumber,
						this.owner.pixelSource.getValue(this.objectNumber));
			}
			return ImageMasker.extractMaskedRegion(
					this.owner.MaskingOptions, this.owner.MaskingArea,
					this.owner.buffer, this.objectNumber,
					this.owner.OriginImage);
		}

		@Override
		public final RasterImage getMask() {
			// Builds fresh options from ImageMasker.createTiffMaskOptions, copying the owner's
			// area and export source, so the owner's own options are left as they are.
			MaskingOptions maskOptions = new MaskingOptions();
			maskOptions.setExportOptions(ImageMasker.createTiffMaskOptions());
			maskOptions.setMaskingArea(this.owner.MaskingArea
					.Clone());
			maskOptions.getExportOptions().setSource(
					this.owner.MaskingOptions.getExportOptions().getSource());
			return ImageMasker.createMaskFromSelection(
					maskOptions, this.owner.buffer, this.objectNumber);
		}
	}
}
