/*
 * Picks a new ShapeFill for a layer from its resource records. create walks the records in order
 * and stops at the first color, gradient or pattern-fill resource. For a pattern fill, it also
 * hooks a FillListener into the layer writer's change events, so a later change there calls
 * ShapeFill.applyWriter with the sender and writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ClrResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.GradientFillResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PtFlResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.eventhandling.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;

public final class FillFactory {
	private FillFactory() {
	}

	/**
	 * Returns null when the array is empty or holds none of the three resource types. Every
	 * matching branch builds the same ShapeFill from the header and palette; only the pattern
	 * branch adds the listener.
	 */
	public static ShapeFill create(PsdHeader psdHeader, ImagePalette imagePalette, SignatureRecord[] resources, PsdLayerWriter layerWriter) {
		for (SignatureRecord resource : resources) {
			if (TypeHelper.isInstanceOf(resource, ClrResource.class)) {
				return ShapeFill.create(psdHeader, imagePalette);
			}

			if (TypeHelper.isInstanceOf(resource, GradientFillResource.class)) {
				return ShapeFill.create(psdHeader, imagePalette);
			}

			if (TypeHelper.isInstanceOf(resource, PtFlResource.class)) {
				ShapeFill shapeFill = ShapeFill.create(psdHeader, imagePalette);
				FillListener fillListener = new FillListener(shapeFill);
				layerWriter.changeEvents.remove(fillListener);
				layerWriter.changeEvents.add(fillListener);
				return shapeFill;
			}
		}

		return null;
	}

	/**
	 * Adapter that forwards writer change events to the ShapeFill it was built with; onChange
	 * receives that fill back as obj.
	 */
	private static final class FillListener extends ChangeHandler<ShapeFill, StreamWriter2> {
		public FillListener(ShapeFill obj) {
			super(obj);
		}

		@Override
		protected void onChange(ShapeFill obj, Object sender, StreamWriter2 writer) {
			obj.applyWriter(sender, writer);
		}
	}
}
