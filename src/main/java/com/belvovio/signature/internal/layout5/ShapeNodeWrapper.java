/*
 * Adapts a ShapeBase to the ShapeWrapper2 interface and forwards most queries to the wrapped
 * shape. The shape's width and height are stored as two floats packed into layoutPosition, and
 * each size read calls applyLayout before decoding them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeNodeWrapper extends ShapeWrapper2 {
	private ShapeBase shape;

	ShapeNodeWrapper(ShapeBase shape) {
		this.shape = shape;
		// Sizes are narrowed to float before packing, so values beyond float precision come back
		// rounded.
		this.layoutPosition = BitConverter2.packFloats((float) shape.getWidth(), (float) shape.getHeight());
	}

	@Override
	final void setContainer(ShapeLayoutItem value) {
		this.pendingLayout = value;
	}

	@Override
	final double getWidth() throws Exception {
		this.applyLayout();
		// the width is kept in the low 32 bits
		return Float.intBitsToFloat((int) (this.layoutPosition));
	}

	@Override
	final double getHeight() throws Exception {
		this.applyLayout();
		return BitConverter2.unpackHeight(this.layoutPosition);
	}

	@Override
	final Node getNode() {
		return shape;
	}

	@Override
	final boolean isInline() {
		// Wrap type 0 counts as inline; any other value does not.
		return shape.zzYRr().getWrapType() == 0;
	}

	@Override
	final boolean isImage() {
		return shape.isImage();
	}

	@Override
	final boolean hasImage() throws Exception {
		return isImageShape(shape);
	}

	@Override
	final boolean hasText() {
		// Returns true only when zzWBi returns a body and that body's isRotated is true. A missing
		// body gives false.
		DmlShape2 textBody;
		if ((textBody = shape.zzWBi()) != null) {
			if ((textBody.isRotated())) {
				return true;
			}
		}

		return false;
	}

	@Override
	final boolean getHidden() {
		return shape.zzVVk().getHidden();
	}

	@Override
	final String getHRef() {
		return shape.getHRef();
	}

	@Override
	final String getTarget() {
		return shape.getTarget();
	}

	@Override
	final String getScreenTip() {
		return shape.getScreenTip();
	}

	@Override
	final boolean hasChildNodes() {
		return shape.zzWAd();
	}

	@Override
	final boolean isWordArt() {
		return false;
	}

	@Override
	final boolean isShape() {
		return true;
	}

	@Override
	final boolean hasChart() {
		Shape chartShape;
		// A ShapeBase that is not a Shape reports no chart, and hasSmartArt below follows the same
		// rule.
		if ((chartShape = ObjectUtil.tryCast(shape, Shape.class)) == null)
			return false;

		return chartShape.hasChart();
	}

	@Override
	final boolean hasSmartArt() {
		Shape smartArtShape;
		if ((smartArtShape = ObjectUtil.tryCast(shape, Shape.class)) == null)
			return false;

		return smartArtShape.hasSmartArt();
	}

	@Override
	final int getWrapType() {
		return shape.getWrapType();
	}
}
