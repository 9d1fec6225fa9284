/*
 * Moves picture fill settings between a PictureFillFormat and external context objects.
 * deserialize takes the image from a style lookup table by key, then either selects fill mode 1 or
 * selects mode 0 and derives reference point, scale and offset from the context and the image.
 * deserializeBackground handles only the image and the mode. serialize goes the other way: it
 * writes a fill mode code and hands an image to the serialization context. With a parent shape and
 * a qualifying transform, renderPicture first fits the picture to the shape frame. All members are
 * static and keep no state between calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

class PictureFillFormatHelper
{

	/**
	 * The style lookup table is not null-checked, yet it is read on every call, so callers must
	 * supply one.
	 */
	public static void deserialize(PictureFillFormat pictureFillFormat,
			tve pictureFillFormatDeserializationContext, kez styleLookupTable) {
		if (pictureFillFormat == null) {
			throw new ArgumentNullException("pictureFillFormat");
		}

		if (pictureFillFormatDeserializationContext == null) {
			throw new ArgumentNullException("pictureFillFormatDeserializationContext");
		}

		// The image is set only when the context key is present in the table; otherwise the
		// current image stays, and that image later decides whether scaling runs.
		if (styleLookupTable.ql().yx().containsKey(pictureFillFormatDeserializationContext.l0())) {

			com.belvovio.signature.internal.c.a.s.internal.pj.hr3 imageReference = (com.belvovio.signature.internal.c.a.s.internal.pj.hr3) styleLookupTable
					.ql().yx().get_Item(pictureFillFormatDeserializationContext.l0());

			IPPImage media = styleLookupTable.l0().l0(imageReference.ql());
			pictureFillFormat.getPicture().setImage(media);
		}

		// Code 3 selects fill mode 1 and skips the rest; any other code selects mode 0 and reads
		// the reference point and, when an image exists, the scale and offset.
		if (pictureFillFormatDeserializationContext.ql() == 3) {
			pictureFillFormat.setPictureFillMode(1);
		} else {
			pictureFillFormat.setPictureFillMode(0);

			// el() receives the reference point here, then the scale and the offset through the
			// other l0 calls below.
			pictureFillFormat.el().l0(toImageRefPoint(pictureFillFormatDeserializationContext.el()));

			if (pictureFillFormat.getPicture().getImage() != null) {
				double pictureHorizontalScale = com.belvovio.signature.internal.c.a.s.internal.l1.el
						.l0(oqu.ek(pictureFillFormatDeserializationContext.r2()));
				double pictureVerticalScale = com.belvovio.signature.internal.c.a.s.internal.l1.el
						.l0(oqu.ek(pictureFillFormatDeserializationContext.ic()));

                com.belvovio.signature.internal.c.a.s.internal.nm.o0 imageSize = ((PPImage) pictureFillFormat.getPicture()
                        .getImage()).n6().ic();
				com.belvovio.signature.internal.c.a.s.internal.nm.ds imageResolution = ((PPImage) pictureFillFormat.getPicture()
                        .getImage()).r2().el().ic();

                // A component left untouched keeps its value from xrf.ic.ic(); this happens when
                // the scale is zero or bl.r2 holds for it.
                xrf scaleFill = xrf.ic.ic();
				if (!com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(pictureHorizontalScale) && pictureHorizontalScale != 0) {
					// Example: a scale of 1.5, imageSize.ql() of 192 and imageResolution.ql() of
					// 300 give 1.5 * 192 / 96 / 300 = 0.01.
					scaleFill.l0 = (float) (pictureHorizontalScale * imageSize.ql() / 96d
							/ imageResolution.ql());
				}

				if (!com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(pictureVerticalScale) && pictureVerticalScale != 0) {
					scaleFill.ql = (float) (pictureVerticalScale * imageSize.r2() / 96d
							/ imageResolution.r2());
				}

				pictureFillFormat.el().l0(scaleFill.ic());

				double offsetX = oqu.ic(pictureFillFormatDeserializationContext.yx());
				double offsetY = oqu.ic(pictureFillFormatDeserializationContext.ek());
				// When both offsets are exactly 100, no offset is written at all.
				if (offsetX != 100d || offsetY != 100d) {
					// The offsets are percentages of this product, which multiplies by the inverse
					// of the factor used for scaleFill; an offsetX of 50 against a product of 4
					// gives 2.
					float scaledImageWidth = imageResolution.ql() * 96 / imageSize.ql() * scaleFill.l0;
					float scaledImageHeight = imageResolution.r2() * 96 / imageSize.r2() * scaleFill.ql;

					pictureFillFormat.el()
							.l0(new y0w(offsetX / 100d * scaledImageWidth, offsetY / 100d * scaledImageHeight));
				}
			}
		}
	}

	public static void deserializeBackground(PictureFillFormat pictureFillFormat,
			com.belvovio.signature.internal.c.a.s.internal.pj.pv5 backgroundImageElementData, kez styleLookupTable) {
		if (pictureFillFormat == null) {
			throw new ArgumentNullException("pictureFillFormat");
		}

		if (backgroundImageElementData == null) {
			throw new ArgumentNullException("backgroundImageElementData");
		}

		IPPImage media = styleLookupTable.l0().l0(backgroundImageElementData.ql());
		// A failed lookup keeps whatever image the picture already has.
		if (media != null) {
			pictureFillFormat.getPicture().setImage(media);
		}

		// Unlike deserialize, any code other than 3 leaves the fill mode unchanged here.
		if (backgroundImageElementData.l0() == 3) {
			pictureFillFormat.setPictureFillMode(1);
		}
	}

	// The stored reference point code is one above the alignment value; 0 means not defined.
	private static byte toImageRefPoint(int value) {
		switch (value) {
		case 0:
			return -1;

		case 1:
			return 0;

		case 2:
			return 1;

		case 3:
			return 2;

		case 4:
			return 3;

		case 5:
			return 4;

		case 6:
			return 5;

		case 7:
			return 6;

		case 8:
			return 7;

		case 9:
			return 8;
		}

		// Values outside 0 to 9 throw ArgumentOutOfRangeException.
		throw new ArgumentOutOfRangeException("fillImageRefPoint");
	}

	/**
	 * serializationContext is not null-checked and is used only when the picture has an image.
	 */
	public static void serialize(IPictureFillFormatEffectiveData pictureFillFormat, Shape parentShapeFrame,
			orv fillFormatContext, OdpSerializationContext serializationContext) {
		if (pictureFillFormat == null) {
			throw new ArgumentNullException("pictureFillFormat");
		}

		if (fillFormatContext == null) {
			throw new ArgumentNullException("fillFormatContext");
		}

		// Tile writes code 2 plus the tiling details, Stretch writes 3, and every other mode
		// writes 1.
		switch (pictureFillFormat.getPictureFillMode()) {
		case PictureFillMode.Tile:
			serializeTiling(pictureFillFormat, fillFormatContext);
			break;
		case PictureFillMode.Stretch:
			fillFormatContext.l0(3);
			break;
		default:
			fillFormatContext.l0(1);
			break;
		}

		v8x pictureData = (v8x) pictureFillFormat.getPicture();
		PPImage image = (PPImage) pictureData.getImage();

		// Without an image, only the mode code is written.
		if (image != null) {
			zjm pictureFillTransform = ((crt) pictureFillFormat).ic();

			// A new image is rendered when a parent shape is given and zjm.ql accepts the
			// transform value.
			boolean shouldSerializeAsImage = parentShapeFrame != null
					&& zjm.ql(pictureFillTransform.l0().ql());

			// Otherwise, if v8x.l0 accepts the image transform, the stored image goes out
			// unchanged.
			if (!shouldSerializeAsImage && v8x
					.l0((ImageTransformOCollectionEffectiveData) pictureData.getImageTransform())) {

				serializationContext.l0(fillFormatContext, image);
			} else {
				com.belvovio.signature.internal.c.a.s.internal.t1.el[] noCache = { null };
				ryz shapeRenderContext = null;
				final com.belvovio.signature.internal.c.a.s.internal.t1.ek renderedImage = pictureData.l0(shapeRenderContext,
						noCache);

				// renderPicture runs only in the shape-fitted case; otherwise the rendered bytes
				// are used as they are.
				byte[] imageBinaryData = shouldSerializeAsImage ? renderPicture(renderedImage.ic(),
						pictureFillTransform, parentShapeFrame) : renderedImage.ic();

				// A new PPImage is registered from the final bytes, with its first two arguments
				// derived from those same bytes, and the fill context receives that registered
				// image.
				PPImage fillImage = serializationContext.l0(PPImage.l0(imageBinaryData),
						PPImage.ql(imageBinaryData).l0(), imageBinaryData, null);

				serializationContext.l0(fillFormatContext, fillImage);
			}
		}
	}

	private static void serializeTiling(IPictureFillFormatEffectiveData pictureFillFormat,
			orv fillFormatContext) {
		final crt pictureFillFormatData = (crt) pictureFillFormat;

		fillFormatContext.l0(2);
		// The alignment comes from nwi.ek, keyed by the fill data's yw() value.
		fillFormatContext.ql(nwi.ek.get_Item(pictureFillFormatData.yw()));

		final PPImage ppImage = (PPImage) pictureFillFormat.getPicture().getImage();

		if (ppImage != null) {
			com.belvovio.signature.internal.c.a.s.internal.nm.o0 imageSize = ppImage.n6().ic();
			xrf scaleFill = pictureFillFormatData.ek().ic();

			// Example: getWidth() of 200, imageSize.ql() of 96 and scaleFill.l0 of 0.5 give 200 *
			// 96 / 96 * 0.5 = 100.
			double xPixels = ppImage.getWidth() * 96 / imageSize.ql() * scaleFill.l0;
			double yPixels = ppImage.getHeight() * 96 / imageSize.r2() * scaleFill.ql;
			fillFormatContext.ql(oqu.l0(com.belvovio.signature.internal.c.a.s.internal.l1.el.yx(xPixels)));
			fillFormatContext.r2(oqu.l0(com.belvovio.signature.internal.c.a.s.internal.l1.el.yx(yPixels)));

			y0w tileTransform = pictureFillFormatData.yx().r2();
			// Tile offsets are written only when y0w.ic holds for the transform and y0w.r2. They
			// are percentages of the tile size: tileTransform.l0 of 25 against an xPixels of 100
			// gives 25.
			if (y0w.ic(tileTransform, y0w.r2)) {
				int tileXFillPercent = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(
                        com.belvovio.signature.internal.c.a.s.ms.System.di.ic(tileTransform.l0 / xPixels * 100.0), 14);
				int tileYFillPercent = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(
                        com.belvovio.signature.internal.c.a.s.ms.System.di.ic(tileTransform.ql / yPixels * 100.0), 14);

				fillFormatContext.ic(oqu.l0(tileXFillPercent));
				fillFormatContext.yx(oqu.l0(tileYFillPercent));
			}
		}
	}

	/**
	 * The raster, bitmap, g2 and stream are each released in their own finally block, so returning
	 * from inside still disposes them in reverse order of creation.
	 */
	private static byte[] renderPicture(byte[] rawData, zjm transformMatrix, Shape parentShapeFrame) {
		try {
			com.belvovio.signature.internal.c.a.s.internal.nm.dj rasterImage = com.belvovio.signature.internal.c.a.s.internal.qj.h7
					.e1(rawData);
			try {
				com.belvovio.signature.internal.c.a.s.internal.nm.n8 contentBounds = ((ShapeFrame) parentShapeFrame.getFrame()).l0().ap();
                contentBounds.l0(com.belvovio.signature.internal.c.a.s.internal.nm.og
                        .l0(new com.belvovio.signature.internal.c.a.s.internal.nm.og(0, 0)).ic());

                com.belvovio.signature.internal.c.a.s.internal.nm.n8 transformedBounds = transformMatrix.l0(contentBounds.ap()).ap();

				// Example: yx() values of -50 (transformed) and 0 (content) with a transformed
				// e1() of 200 give dx = 50 / 200 = 0.25, and a content e1() of 100 gives scaleX =
				// 100 / 200 = 0.5.
				float dx = -(transformedBounds.yx() - contentBounds.yx()) / transformedBounds.e1();
				float dy = -(transformedBounds.n6() - contentBounds.n6()) / transformedBounds.r2();
				float scaleX = contentBounds.e1() / transformedBounds.e1();
				float scaleY = contentBounds.r2() / transformedBounds.r2();

                zjm fitToPartial = new zjm();

				fitToPartial.l0(new si4(dx, dy, scaleX, scaleY));

				// The raster's own rectangle is mapped through fitToPartial; the result sets the
				// bitmap size and supplies the rectangles passed to the draw.
				com.belvovio.signature.internal.c.a.s.internal.nm.n8 clip = fitToPartial
						.l0(new com.belvovio.signature.internal.c.a.s.internal.nm.n8(0.0F, 0.0F, rasterImage.i8(),
								rasterImage.el()).ap())
						.ap();

				com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap;
                bitmap = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(
                        com.belvovio.signature.internal.c.a.s.internal.in.r2.ic((Float) clip.e1(), 13),
                        com.belvovio.signature.internal.c.a.s.internal.in.r2.ic((Float) clip.r2(), 13));
				try {
					com.belvovio.signature.internal.c.a.s.internal.nm.z1 g2 = com.belvovio.signature.internal.c.a.s.internal.nm.z1
							.l0(bitmap);
					try {
						g2.yw(3);
						g2.yx(2);
						g2.l0(rasterImage,
								new com.belvovio.signature.internal.c.a.s.internal.nm.n8(0.0F, 0.0F, clip.e1(), clip.r2()),
								clip.ap(), 2);
					} finally {
						if (g2 != null)
							g2.dispose();
					}

					com.belvovio.signature.internal.c.a.s.internal.ou.e1 jpegImageInfo = com.belvovio.signature.internal.c.a.s.internal.iu.el
							.l0(com.belvovio.signature.internal.c.a.s.internal.ou.as.yw());
					// The setting of 99 is used only when the raster's format matches the one from
					// ou.as.yw() and jpegImageInfo is not null; otherwise h7.l0 encodes the
					// bitmap.
					if (com.belvovio.signature.internal.c.a.s.ms.System.uj.l0(rasterImage.as().l0(),
							com.belvovio.signature.internal.c.a.s.internal.ou.as.yw().l0())
							&& jpegImageInfo != null) {
						final com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
						try {
							final com.belvovio.signature.internal.c.a.s.internal.ou.el parameters = new com.belvovio.signature.internal.c.a.s.internal.ou.el();
							parameters.l0()[0] = new com.belvovio.signature.internal.c.a.s.internal.ou.ek(
									com.belvovio.signature.internal.c.a.s.internal.ou.yx.yx, 99L);
							bitmap.l0(stream, jpegImageInfo, parameters);

							return stream.toArray();
						} finally {
							if (stream != null)
								stream.dispose();
						}
					} else {
						return com.belvovio.signature.internal.c.a.s.internal.qj.h7
								.l0((com.belvovio.signature.internal.c.a.s.internal.nm.dj) bitmap);
					}
				} finally {
					if (bitmap != null)
						bitmap.dispose();
				}
			} finally {
				if (rasterImage != null)
					rasterImage.dispose();
			}
		} catch (RuntimeException ignored) {
			/* If something goes wrong - just return the source (untransformed) image */
			return rawData;
		}
	}

}
