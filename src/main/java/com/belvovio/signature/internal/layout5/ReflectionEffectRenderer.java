/*
 * Builds the reflection of a rendered shape as a faded, cropped bitmap. transform accepts only
 * alignments 6, 7 and 8 and blurs a deep copy of the source when a radius is set. applyReflection
 * then flips the copy vertically about its bounds and crops the reflected share through
 * applyAlignment, which rasterises the slice at scale 1 with an opacity ramp. The order of flip
 * and crop depends on whether the context kind is 4. Finally the result is shifted by the
 * reflection height, distance and a baseline correction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.layout5.internal.BitmapGraphics;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.layout5.internal.ImageFader;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.layout5.internal.NodeRenderer;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.layout5.internal.RenderNode;
import com.belvovio.signature.internal.layout5.internal.RenderNodeUtil;
import com.belvovio.signature.internal.layout5.internal.RenderScaler;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ReflectionEffectRenderer extends BaseRenderer {
	private GlowEffect options;

	public ReflectionEffectRenderer(GlowEffect options, RenderContext6 context) {
		super(context);
		this.options = options;
	}

	@Override
	public final EmptyRenderResult transform(EmptyRenderResult source) throws Exception {

		// Any other alignment gives no reflection, and the caller gets null instead of an image.
		if ((options.getAlignment() != 7) && (options.getAlignment() != 6) && options.getAlignment() != 8) {
			getContext().warn(2, "Unexpected alignment of reflection, reflection will not be rendered");
			return null;
		}

		return applyReflection(applyBlur(source));
	}

	private EmptyRenderResult applyReflection(EmptyRenderResult result) throws Exception {
		// determine image bounds to make reflection
		RectF boundsRect = new BoundsCalculator().calculate((RenderNode) result);

		EmptyRenderResult mirroredImage = result;
		float offset;
		// For kind 4 the image is flipped and normalised before cropping, so the crop works on the
		// flipped image and the offset uses the full bounds height.
		if (getContext().getKind() == 4) { // synchronize reflection tops
			mirrorImage(mirroredImage, boundsRect);
			RenderNodeUtil.normalize(mirroredImage, true, false, false);

			mirroredImage = applyAlignment(mirroredImage);

			offset = boundsRect.getHeight() + (float) options.getDistance();
		} else {
			// align first, then mirror
			mirroredImage = applyAlignment(mirroredImage);

			// reflectionRect is the same object as boundsRect, so the flip uses the bounds of the
			// uncropped image.
			RectF reflectionRect = boundsRect;
			mirrorImage(mirroredImage, reflectionRect);

			offset = (reflectionRect.getHeight() * (float) options.getSizeFraction()) + (float) options.getDistance();
		}

		// the reflection is moved by twice the original shape's shift from the
		// baseline, calculate where the original shape is placed
		float originalShapeTopY = boundsRect.getBottom() - getContext().getBaselineOffset().getBottom();

		// set offsetY accordant baseline shift requirements
		float offsetY = offset - (2 * originalShapeTopY);

		if (mirroredImage.getTransform() == null) {
			mirroredImage.setTransform(new Transform3());
		}

		// Example: bounds height 100, size fraction 0.3 and distance 5 give an offset of 35; with
		// bounds bottom 110 and baseline bottom 100, originalShapeTopY is 10 and the shift is 35 -
		// 20 = 15.
		mirroredImage.getTransform().translate(0, offsetY, 1);

		return mirroredImage;
	}

	private static EmptyRenderResult mirrorImage(EmptyRenderResult image, RectF bounds) {
		// The center comes back packed in a long: the low 32 bits hold the float bits of X, and
		// FloatBits.getY reads Y.
		long center = ObjectUtil.getCenter(bounds);
		if (image.getTransform() == null) {
			image.setTransform(new Transform3());
		}
		// Moving the center to the origin, scaling Y by -1 and moving back flips the image
		// vertically about the bounds center while X stays unchanged.
		image.getTransform().translate(-Float.intBitsToFloat((int) center),
                -FloatBits.getY(center), 1);
		image.getTransform().scale(1, -1, 1);
		image.getTransform().translate(Float.intBitsToFloat((int) center), FloatBits.getY(center), 1);
		return image;
	}

	private EmptyRenderResult applyBlur(EmptyRenderResult image) throws Exception {
		// Working on a deep clone leaves the source untouched, since the later steps change
		// transforms in place.
		EmptyRenderResult resultImage = (EmptyRenderResult) image.deepClone();

		// apply blurring if need
		if (!MathUtils.isZero(options.getBlurRadius())) {
			// Blur needs effects rendering mode 2; in any other mode the reflection stays sharp
			// and a warning is raised instead.
			if (getContext().getDmlEffectsRenderingMode() == 2) {
				ParameterSet parms = new ParameterSet();
				parms.setNumber(scaleRadius(options.getBlurRadius()));
				resultImage = new EffectsPainter(parms, getContext()).transform(resultImage);
			} else {
				getContext().warn(2, "Blur is not applied to reflection in simplified DrawingML effects rendering mode.");
			}
		}

		return resultImage;
	}

	private EmptyRenderResult applyAlignment(EmptyRenderResult image) throws Exception {
		// Rendering happens at scale 1, so the image is brought from the context scale to 1 first
		// and the produced bitmap is brought back afterwards.
		int scale = getContext().getScale();

		RenderScaler imageGraphics = new RenderScaler();

		// resize to 100% before rendering
		if (1 != scale) {
			imageGraphics.rescale(image, scale, 1);
		}

		EmptyRenderResult reflectedImage = buildReflectedImage(image);

		// restore size
		if (1 != scale) {
			imageGraphics.rescale(reflectedImage, 1, scale);
		}

		if (reflectedImage.getTransform() == null) {
			reflectedImage.setTransform(new Transform3());
		}

		return reflectedImage;
	}

	private EmptyRenderResult buildReflectedImage(EmptyRenderResult image) throws Exception {
		RectF boundsRectF = getBoundsCalculator().calculate((RenderNode) image);

		// calculate offset from top of the image at which the reflected part
		// starts
		float offset = boundsRectF.getHeight() * (float) (1.0 - options.getSizeFraction());
		RectF targetRectF;

		// offset is the share of the height left out: height 100 with size fraction 0.3 gives 70,
		// so kind 4 keeps the top 30 points and other kinds keep the bottom 30.
		if (getContext().getKind() == 4) {
			targetRectF = new RectF(boundsRectF.getLeft(), boundsRectF.getTop(), boundsRectF.getWidth(),
					boundsRectF.getHeight() - offset);
		} else {
			targetRectF = new RectF(boundsRectF.getLeft(), boundsRectF.getTop() + offset, boundsRectF.getWidth(),
					boundsRectF.getHeight() - offset);
		}

		EmptyRenderResult resultImage = new EmptyRenderResult();
		// A slice of half a point or less in either dimension yields an empty result instead of a
		// bitmap.
		if (MathUtils.isGreater(targetRectF.getWidth(), 0.5f)
				&& MathUtils.isGreater(targetRectF.getHeight(), 0.5f)) // check if reflection has enough area
		{
			byte[] bytes = renderToImageBytes(targetRectF, image, 1);
			ImageInfo info = ImageFormatUtil.readInfo(bytes);
			// The bitmap is placed at the top-left corner of the full bounds and sized from the
			// point size read back from its own bytes.
			resultImage.addChild(new GradientSegment(FloatBits.toPoint(boundsRectF.getLeft(), boundsRectF.getTop()),
                    BitConverter2.toSize((float) info.getWidthPoints(), (float) info.getHeightPoints()), bytes));
		}
		// else - reflection is not rendered

		return resultImage;
	}

	private byte[] renderToImageBytes(RectF bounds, EmptyRenderResult image, int scale) throws Exception {
		int bitmapWidth = MathUtils.round(ObjectUtil.pointToPixel(bounds.getWidth()));
		int bitmapHeight = MathUtils.round(ObjectUtil.pointToPixel(bounds.getHeight()));

		if (image.getTransform() == null) {
			image.setTransform(new Transform3());
		}
		// Shifting by the slice's top-left corner makes the slice start at the bitmap origin; this
		// changes the image's own transform.
		image.getTransform().translate(-bounds.getLeft(), -bounds.getTop(), 1);

		BitmapReader rasterImage = new BitmapReader(bitmapWidth, bitmapHeight);

		try {
			BitmapGraphics renderGraphics = new BitmapGraphics(
					rasterImage);
			try {
				renderGraphics.clear();

				NodeRenderer renderer = new NodeRenderer(getContext().getDocumentContext().getRenderSettings());
				renderer.render(image, renderGraphics);
			} finally {
				renderGraphics.dispose();
			}

			ImageFader imageInvertor = new ImageFader(rasterImage);
			// fade direction depends on the rendering kind
			if (getContext().getKind() == 4) {
				imageInvertor.applyFade((int) (options.getEndOpacity() * 255.0),
                        (int) (options.getStartOpacity() * 255.0), 1);
			} else {
				imageInvertor.applyFade((int) (options.getStartOpacity() * 255.0),
                        (int) (options.getEndOpacity() * 255.0), 1);
			}

			return imageInvertor.getImageBytes();
		} finally {
			// The raster is disposed only after the faded bytes have been read, and also when
			// rendering throws.
			rasterImage.dispose();
		}
	}
}
