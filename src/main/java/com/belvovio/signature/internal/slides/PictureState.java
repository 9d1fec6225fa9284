/*
 * Holds a shape's picture source (an optional link path, an embedded image and an ordered list of
 * image transforms) and turns it into a cached raster image for slide rendering. The setters and
 * load methods replace parts of this state and bump a private counter, which getStamp folds
 * together with the image's and the transforms' own versions. renderForSlide builds cache keys
 * from the image identity, the transforms key and the render parameters. It looks in the
 * presentation cache when a key is shared and picks downscale factors through computeScale. It
 * then produces the result through renderResized or a metafile re-render, storing it in the render
 * context's fill map. isEffectivelyEmpty lets transforms that leave pixels unchanged be skipped,
 * so the untransformed cache entries can be reused.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.DerivedExtendedCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.DerivedShrinkedCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.DerivedTransformationsCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.codecs.Root;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlock;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.c.a.s.internal.imageformat.SourceImage;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.metafile5.Metafile;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.util.MatrixUtil;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class PictureState {
	/**
	 * Transform list owned by this state; reset and both load methods clear and refill it in
	 * place, and its version feeds getStamp.
	 */
	private final ImageTransformOperationCollection transforms;
	/**
	 * Owner whose hidden flag is read by setLinkPath and reset to false when the image is cleared
	 * or a first link path is set.
	 */
	private final PictureHolder host;

	PictureState(final ImageTransformOperationCollection transforms, final PictureHolder host) {
		this.transforms = transforms;
		this.host = host;
		this.linkPath = null;
	}

	/**
	 * Null rather than empty: every setter turns "" into null, so callers test for null only.
	 */
	private String linkPath;

	public final PPImage getImage() {
		return image;
	}

	private PPImage image;

	/**
	 * A reference-equal value returns early without bumping the version. Clearing to null also
	 * unhides the host and first copies the current combined stamp into the counter, so the stamp
	 * keeps including the old image's contribution before the image drops out.
	 */
	public final void setImage(final PPImage value) {
		if (ObjectUtils.referenceEquals(image, value)) {
			return;
		}

		if (value == null) {
			host.setHidden(false);
			version = getStamp();
		}

		image = value;
		bumpVersion();
	}

	public final String getLinkPath() {
		return linkPath;
	}

	public final void setLinkPath(final String value) {
		if (StringHelper.stringsEqual(value, linkPath)) {
			return;
		}

		// The combined stamp is copied into the counter before anything changes, so the later
		// increment moves past every value the stamp has reported so far.
		version = getStamp();
		// A visible host always loses its embedded image when the link changes. A hidden host
		// loses it only when a link appears where there was none, and is then unhidden.
		if (!host.isHidden()) {
			image = null;
		} else if (linkPath == null && !StringHelper.isNullOrEmpty(value)) {
			image = null;
			host.setHidden(false);
		}

		// For example, "" is stored as null, while "a.png" is stored as given.
		linkPath = value != null && value.length() == 0 ? null : value;
		bumpVersion();
	}

	public final String getLinkPathRaw() {
		return linkPath;
	}

	/**
	 * Same normalisation as setLinkPath, but leaves the image and the host untouched.
	 */
	public final void setLinkPathRaw(final String value) {
		if (StringHelper.stringsEqual(value, linkPath)) {
			return;
		}

		linkPath = value != null && value.length() == 0 ? null : value;
		bumpVersion();
	}

	/**
	 * Empties all three parts and bumps the version, even when they were already empty.
	 */
	final void reset() {
		linkPath = null;
		image = null;
		transforms.clear();
		bumpVersion();
	}

	/**
	 * Copies the picture's state: the long link path, its image as a PPImage and each transform in
	 * order. The transforms are copied by reference and not cloned.
	 */
	final void loadFromPicture(final Picture picture) {
		linkPath = picture.getLinkPathLong();
		image = TypeHelper.castTo(picture.getImage(), PPImage.class);
		transforms.clear();
		Iterator iterator = picture.getImageTransform().iterator();
		try {
			while (iterator.hasNext()) {
				ImageTransformOperation item = (ImageTransformOperation) iterator.next();
				transforms.add(item);
			}
		} finally {
			// The iterator is disposed only when it implements IDisposable. The copy loop runs
			// before the version bump either way.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		bumpVersion();
	}

	/**
	 * A null argument returns with no state change and no version bump.
	 */
	final void loadFromEffectiveData(final IPictureEffectiveData data) {
		if (data == null) {
			return;
		}

		linkPath = data.getLinkPathLong();
		image = (PPImage) data.getImage();
		transforms.clear();
		Iterator iterator = data.getImageTransform().iterator();
		try {
			while (iterator.hasNext()) {
				IEffectEffectiveData e = (IEffectEffectiveData) iterator.next();
				// Each effective effect is turned back into a transform operation by the shared
				// factory, keeping the source order.
				transforms.add(EffectFactory.getSharedImageTransformFactory().create(e));
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		bumpVersion();
	}

	final CacheSource renderForSlide(final ShapeContext2 shape, final SizeF2 size, final ShapeRenderContext renderContext, final IBaseSlide slide, final boolean isRenderingSvg) {
		Matrix2 shapeData = shape.shapeData;
		// The base key depends only on the image bytes, so pictures with the same bytes share
		// untransformed cache entries.
		CompositeCacheKey fillKey = CompositeCacheKey.fromBytes(getImage().getBytes());
		// Text key of the form "identity:transformsKey", reused below both for the
		// transform-derived key and as the prefix of the main key.
		String key = StringHelper.format("{0}:{1}", new Object[] { getImage().getIdentity().toString(), transforms.getKey(slide, (TransformContext) null) });

		// Identity-only transforms leave the fill key unchanged, so the image shares the
		// plain-bytes entry.
		if (!isEffectivelyEmpty(transforms)) {
			fillKey = CompositeCacheKey.derive(fillKey, new DerivedTransformationsCacheKey(key));
		}

		String sizePart = buildCacheKey(shape, renderContext, size.copy(), isRenderingSvg, null);
		// The main key adds the size and render parameters to the text key; the finished result is
		// cached or linked under it.
		CompositeCacheKey mainKey = CompositeCacheKey.derive(fillKey, new DerivedTransformationsCacheKey(StringHelper.concat(new String[] { key, sizePart })));
		// Without a slide the count is taken as 1, which skips both the cache lookup (needs more
		// than 2) and every linkCache call (needs more than 1). Those branches therefore run only
		// with a slide.
		int keyRefCount = slide != null ? ((Presentation)slide.getPresentation()).getRefCount(mainKey) : 1;

		boolean y = false;
		CacheSource fillMap = null;
		if (keyRefCount > 2)
		{
			CacheSource[] p0 = new CacheSource[] { fillMap };
			// Shared cache lookup through a one-element out array; a hit returns the stored result
			// directly.
			y = ((Presentation)slide.getPresentation()).getCache().tryGet(mainKey, p0);
			fillMap = p0[0];
		}

		if (y) {
			return fillMap;
		}

		// Source image for the fill key, resolved through the render context.
		CacheSource cacheSource = ShapeRenderContext.resolveImage(renderContext, fillKey, image);

		// Scaled rendering needs a context, a finite scale, and either shadow disabled or a source
		// that is not renderable. Otherwise control drops to the native-size render at the end.
		if (renderContext != null && !SingleUtils.isInfinity(renderContext.getScale()) && (!renderContext.isShadowEnabled() || !RasterImageHelper.isRenderable(cacheSource.getSource()))) {
			double sx = 0;
			double sy = 0;
			double[] sxOut = new double[] { sx };
			double[] syOut = new double[] { sy };
			// Fills sxOut and syOut with downscale factors that are powers of sqrt(2); both are 1
			// when no shrinking is needed.
			computeScale(cacheSource, renderContext.getScale(), size.copy(), shapeData, sxOut, syOut);
			double read = sxOut[0];
			double read2 = syOut[0];
			GraphicsRendererBase fs = shape.shape;
			if (fs != null) {
				// Matrix entries 0 and 3 are the diagonal of the current direction; the correction
				// runs only when both are non-zero.
				if (fs.getGraphics().getCurrentDirection().getElements()[0] != 0 && fs.getGraphics().getCurrentDirection().getElements()[3] != 0) {
					// Only when both axes are shrinking: each factor is divided by the length of a
					// transformed unit vector, so a direction that doubles the x axis halves the x
					// factor.
					if (read > 1 && read2 > 1) {
						PointF2[] points = (PointF2[])(PointF2[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), 2));
						points[0] = new PointF2(1, 0);
						points[1] = new PointF2(0, 1);
						fs.getGraphics().getCurrentDirection().transformPoints(points);
						float lenX = (float)MathUtil.sqrt(points[0].getX() * points[0].getX() + points[0].getY() * points[0].getY());
						float lenY = (float)MathUtil.sqrt(points[1].getX() * points[1].getX() + points[1].getY() * points[1].getY());
						read /= lenX;
						read2 /= lenY;
						// For non-metafile sources on a GraphicsRenderer, the factor is reduced
						// further for images above 144 dpi. For example, 300 dpi gives 300/144 ≈
						// 2.08, rounded to 2, so the factor is halved. At 600 dpi the ratio of 4
						// is capped at 2.5.
						if (TypeHelper.isInstanceOf(fs, GraphicsRenderer.class) && !RasterImageHelper.isMetafileType(cacheSource.getSource())) {
							int clx = 144;
							float lim = 2.5f;
							if (cacheSource.getSource().getHorizontalResolution() > clx) {
								float ratio = (float)MathUtil.roundToEven(cacheSource.getSource().getHorizontalResolution() / clx);
								if (ratio > lim) {
									ratio = lim;
								}

								read /= ratio;
							}
							else if (read < lim) {
								read = 1;
							}

							if (cacheSource.getSource().getVerticalResolution() > clx) {
								float ratio = (float)MathUtil.roundToEven(cacheSource.getSource().getVerticalResolution() / clx);
								if (ratio > lim) {
									ratio = lim;
								}

								read2 /= ratio;
							}
							else if (read2 < lim) {
								read2 = 1;
							}

						}

					}
				}
			}

			// Both factors within 5% of 1 count as no scaling. In that case the fill map is
			// checked first, and on a miss the image is rendered at its own pixel size.
			if (MathUtil.abs(read - 1) < 0.05 && MathUtil.abs(read2 - 1) < 0.05) {
				CacheSource[] resizedOut = new CacheSource[] { null };
				// The flag is true on a miss, because tryGet's result is negated.
				y = !renderContext.getFillMap().tryGet(fillKey, resizedOut);
				CacheSource resized = resizedOut[0];
				if (y) {
					resized = renderResized(renderContext, cacheSource, slide, cacheSource.getSource().getSize().copy());
				}

				// A metafile drawn for SVG, or into a frame larger than its pixel size, is
				// rasterised again from its bytes at the frame size instead of using the
				// native-size result.
				if (RasterImageHelper.isMetafileType(cacheSource.getSource()) && (isRenderingSvg || size.getWidth() > cacheSource.getSource().getPixelWidth() || size.getHeight() > cacheSource.getSource().getPixelHeight())) {
					CompositeCacheKey sizeKey = CompositeCacheKey.derive(fillKey, new DerivedExtendedCacheKey(size.getWidth(), size.getHeight()));
					CacheSource r = null;

					CacheSource[] p0 = new CacheSource[] { r };
					y = !renderContext.getFillMap().tryGet(sizeKey, p0);
					r = p0[0];
					if (y) {
						// Rendered at four times the frame size, e.g. a 200x100 frame gives
						// 800x400; transforms are applied to that raster when they change pixels.
						SizeF2 sizeX4 = new SizeF2(size.getWidth() * 4, size.getHeight() * 4);
						RasterImage2 renderedImage = RasterImageHelper.loadImageSized(cacheSource.getBytes(), sizeX4.copy());

						if (!isEffectivelyEmpty(transforms)) {
							renderedImage = transforms.apply(slide, (Bitmap2)renderedImage);
						}

						r = new CacheSource(renderedImage);
						renderContext.getFillMap().put(sizeKey, r);
					}

					// Linking the size key under the main key lets the next render of this shape
					// hit the presentation cache lookup above.
					if (keyRefCount > 1) {
						((Presentation)slide.getPresentation()).linkCache(sizeKey, mainKey, r);
					}

					return r;
				}

				if (keyRefCount > 1) {
					((Presentation)slide.getPresentation()).linkCache(CompositeCacheKey.fromBytes(resized.getBytes()), mainKey, resized);
				}

				return resized;
			}

			// The shrunk entry is keyed by the transform text and both factors, so different
			// scales of one image are cached separately.
			CompositeCacheKey derivedKey = CompositeCacheKey.derive(fillKey, new DerivedShrinkedCacheKey(new DerivedTransformationsCacheKey(key), read, read2));
			CacheSource cs = null;

			CacheSource[] p0 = new CacheSource[] { cs };
			y = !renderContext.getFillMap().tryGet(derivedKey, p0);
			cs = p0[0];
			if (y) {
				// Target pixels are the source size divided by each factor and rounded; e.g.
				// 800x600 with factors 4 and 2 gives 200x300.
				Size2 scaledPixelSize = new Size2(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven((float) cacheSource.getSource().getPixelWidth() / (float) read)), 14), TypeHelper.convert(Double.valueOf(MathUtil.roundToEven((float) cacheSource.getSource().getPixelHeight() / (float) read2)), 14));
				CacheSource scaled = renderResized(renderContext, cacheSource, slide, scaledPixelSize.copy());
				RasterImage2 scaledImage = scaled.getSource();

				// When renderResized produced exactly the requested size, that result is used as
				// is.
				if (scaledImage.getSize().equals(scaledPixelSize.copy())) {
					if (keyRefCount > 1) {
						((Presentation)slide.getPresentation()).linkCache(CompositeCacheKey.fromBytes(scaled.getBytes()), mainKey, scaled);
					}

					return scaled;
				}

				// A metafile that did not come back at the requested size is rasterised directly
				// from the picture's binary data.
				if (RasterImageHelper.isMetafileType(scaled.getSource())) {
					byte[] data = getImage().getBinaryData();
					Metafile mf = new Metafile(data);
					// Special sizing applies only to metafile type 5 whose bounds width differs
					// from its pixel width, with a positive left and height and a width below
					// 2000.
					boolean needsSpecialHandling = mf.getMetafileType() == 5
													&& (mf.getBounds().getWidth() != mf.getPixelSize().getWidth()
															&& mf.getBounds().getLeft() > 0 && mf.getBounds().getHeight() > 0)
													&& mf.getBounds().getWidth() < 2000;

					// In the special case the raster follows the frame size times the absolute
					// diagonal scales of the current direction.
					if (fs != null && fs.getGraphics().getCurrentDirection().getElements()[0] != 0 && fs.getGraphics().getCurrentDirection().getElements()[3] != 0 && needsSpecialHandling) {
						scaledPixelSize = new Size2(TypeHelper.convert(Float.valueOf(size.getWidth() * MathUtil.abs(fs.getGraphics().getCurrentDirection().getElements()[0])), 13), TypeHelper.convert(Float.valueOf(size.getHeight() * MathUtil.abs(fs.getGraphics().getCurrentDirection().getElements()[3])), 13));
					}
					else if (!needsSpecialHandling) {

						// Compares the bounds width at 96 per inch with the frame width. For
						// example, bounds 300 at 96 dpi in a 400-wide frame gives 0.75, which is
						// below 1, so the raster is 4x the frame (1600 wide); at ratio 1 or more
						// it is 2x.
						if (mf.getBounds().getWidth() * 96 / mf.getHorizontalDpi() / size.getWidth() < 1) {
							scaledPixelSize = new Size2(TypeHelper.convert(Float.valueOf(size.getWidth() * 4), 13), TypeHelper.convert(Float.valueOf(size.getHeight() * 4), 13));
						}
						else {
							scaledPixelSize = new Size2(TypeHelper.convert(Float.valueOf(size.getWidth() * 4 / 2), 13), TypeHelper.convert(Float.valueOf(size.getHeight() * 4 / 2), 13));
						}

					}

					// On a GraphicsRenderer the drawing scale is pixels per frame unit times 3/4,
					// e.g. 1600/400*3/4 = 3; other renderers draw at 1:1.
					SizeF2 scale = (TypeHelper.isInstanceOf(fs, GraphicsRenderer.class) ? new SizeF2(scaledPixelSize.getWidth() / size.getWidth() * 3 / 4, scaledPixelSize.getHeight() / size.getHeight() * 3 / 4) : new SizeF2(1, 1)).copy();

					byte[] rbs;
					// Metafile rendering is serialized on one static lock shared by every
					// instance; the bitmap is disposed once its bytes are taken.
					synchronized (lock) {
						Bitmap2 img = RasterImageHelper.renderImage(data, fs != null && mf.getMetafileType() == 3 ? fs.getGraphics() : null, Size2.toSizeF(scaledPixelSize).copy(), scale.copy());
						try {
							rbs = RasterImageHelper.toBytes((RasterImage2) img);
						}
						finally {
							if (img != null)
								(img).dispose();
						}
					}

					// Stored in the fill map under a key from the rendered bytes, so an identical
					// raster is found again by content.
					cs = new CacheSource(RasterImageHelper.loadMetafile(rbs), rbs);

					CompositeCacheKey scaledSourceKey = CompositeCacheKey.fromBytes(cs.getBytes());
					renderContext.getFillMap().put(scaledSourceKey, cs);
				}
				else {

					// Resamples the scaled image to the target size that renderResized did not
					// reach.
					Bitmap2 scaledBmp = new Bitmap2(scaledImage, scaledPixelSize.copy());

					byte[] imageBytes;
					try {
						// A JPEG source whose resolution does not exceed the new bitmap's is
						// re-encoded as JPEG at quality 100; any other case uses the helper's
						// default encoding.
						if (ClassType.isEqual(scaledImage.getFormat().getHandle(), ImageFormat2.jpeg().getHandle())
								&& scaledImage.getHorizontalResolution() <= scaledBmp.getHorizontalResolution()) {
							MemoryStream2 ms = new MemoryStream2();
							try {
								ImageInfo ici = Root.findCodecInfo(ImageFormat2.jpeg());
								MemoryBlockArray mba = new MemoryBlockArray();

								// The quality setting goes into the first slot of the encoder
								// parameter array.
								mba.getItems()[0] = new MemoryBlock(FormatIdentifiers.quality, 100L);
								scaledBmp.writeTo(ms, ici, mba);
								imageBytes = ms.toArray();
							}
							finally {
								if (ms != null)
									ms.dispose();
							}
						}
						else {
							imageBytes = RasterImageHelper.toBytes((RasterImage2) scaledBmp);
						}

						cs = new CacheSource(RasterImageHelper.loadMetafile(imageBytes), imageBytes);

						CompositeCacheKey enlargedSourceKey = CompositeCacheKey.fromBytes(cs.getBytes());
						renderContext.getFillMap().put(enlargedSourceKey, cs);
					}
					finally {
						if (scaledBmp != null)
							(scaledBmp).dispose();
					}
				}

			}

			// Reached both on a fill-map hit and after a fresh render; in both cases a shared main
			// key gets linked to the result.
			if (keyRefCount > 1) {
				((Presentation)slide.getPresentation()).linkCache(CompositeCacheKey.fromBytes(cs.getBytes()), mainKey, cs);
			}

			return cs;
		}

		// Fallback when scaled rendering was ruled out: renders at the source's own pixel size, or
		// returns the source when renderResized decides no render is needed.
		CacheSource resizedSource = renderResized(renderContext, cacheSource, slide, cacheSource.getSource().getSize().copy());
		if (keyRefCount > 1) {
			((Presentation)slide.getPresentation()).linkCache(CompositeCacheKey.fromBytes(resizedSource.getBytes()), mainKey, resizedSource);
		}

		return resizedSource;
	}

	/**
	 * Produces a new raster of the given pixel size when isRenderRequired says so, applying the
	 * transforms and storing it in the fill map by its bytes. Otherwise the source is returned,
	 * and registered by its bytes when it has any.
	 */
	private CacheSource renderResized(final ShapeRenderContext renderContext, final CacheSource cacheSource, final IBaseSlide slide, final Size2 pixelSize) {
		// Default upper limit on metafile pixel area, e.g. 2000x1500.
		float maxSquarePixelsMetafile = 3e6f;
		if (renderContext != null) {
			maxSquarePixelsMetafile = renderContext.getOpacity();
		}

		if (isRenderRequired(renderContext, cacheSource.getSource())) {
			Size2 scaledPixelSize = pixelSize.copy();
			boolean scale = false;
			// An oversized metafile is shrunk evenly on both axes by sqrt(limit/area). For
			// example, 3000x2000 against 3e6 gives a factor of about 0.707 and a size of about
			// 2121x1414. Each side is clamped to at least 1.
			if (RasterImageHelper.isMetafileType(cacheSource.getSource()) && (float)scaledPixelSize.getWidth() * scaledPixelSize.getHeight() > maxSquarePixelsMetafile) {
				scale = true;
				float scaleFactor = (float)MathUtil.sqrt(maxSquarePixelsMetafile / scaledPixelSize.getWidth() / scaledPixelSize.getHeight());
				scaledPixelSize = new Size2(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(scaledPixelSize.getWidth() * scaleFactor)), 14), TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(scaledPixelSize.getHeight() * scaleFactor)), 14));
				if (scaledPixelSize.getWidth() < 1) {
					scaledPixelSize.setWidth(1);
				}

				if (scaledPixelSize.getHeight() < 1) {
					scaledPixelSize.setHeight(1);
				}

			}

			Bitmap2 bmp = null;
			// SourceImage inputs are decoded at the target size, from their bytes when present;
			// other images are resampled through Bitmap2.
			if (TypeHelper.isInstanceOf(cacheSource.getSource(), SourceImage.class)) {
				if (!cacheSource.hasBytes()) {
					bmp = RasterImageHelper.loadImageFromSource((SourceImage)cacheSource.getSource(), Size2.toSizeF(scaledPixelSize).copy());
				}
				else {
					bmp = RasterImageHelper.loadImageSized(cacheSource.getBytes(), Size2.toSizeF(scaledPixelSize).copy());
				}

			}
			else {
				bmp = new Bitmap2(cacheSource.getSource(), scaledPixelSize.getWidth(), scaledPixelSize.getHeight());
			}

			if (scale) {
				// After shrinking, the resolution is scaled by the same pixel ratio so the
				// physical size stays the same.
				bmp.setResolution(PathResolver.getResolutionX(cacheSource.getSource()) * bmp.getPixelWidth() / cacheSource.getSource().getPixelWidth(), PathResolver.getResolutionY(cacheSource.getSource()) * bmp.getPixelHeight() / cacheSource.getSource().getPixelHeight());
			}

			RasterImage2 rbxe = bmp;
			boolean applied = false;
			if (!isEffectivelyEmpty(transforms)) {
				rbxe = transforms.apply(slide, bmp);
				applied = true;
			}

			byte[] rbs;
			// JPEG input is re-encoded as JPEG at quality 100 only when no transform was applied;
			// everything else goes through the helper's default encoding.
			if (cacheSource.hasBytes() && RasterImageHelper.isJpeg(cacheSource.getBytes()) && !applied) {
				MemoryStream2 ms = new MemoryStream2();
				try {
					ImageInfo ici = Root.findCodecInfo(ImageFormat2.jpeg());
					MemoryBlockArray mba = new MemoryBlockArray();

					mba.getItems()[0] = new MemoryBlock(FormatIdentifiers.quality, 100L);
					(rbxe).writeTo(ms, ici, mba);
					rbs = ms.toArray();
				}
				finally {
					if (ms != null)
						ms.dispose();
				}
			}
			else {
				rbs = RasterImageHelper.toBytes(rbxe);
			}

			RasterImage2 retImg = RasterImageHelper.loadMetafile(rbs);
			// The image is reloaded from the encoded bytes before the working bitmap is disposed,
			// so the returned source does not depend on it.
			bmp.dispose();
			CompositeCacheKey cacheKey = CompositeCacheKey.fromBytes(rbs);
			CacheSource fs = new CacheSource(retImg, rbs);
			if (renderContext != null) {
				renderContext.getFillMap().put(cacheKey, fs);
			}

			return fs;
		}
		else {
			if (renderContext != null && cacheSource.hasBytes()) {
				CompositeCacheKey cacheKey = CompositeCacheKey.fromBytes(cacheSource.getBytes());
				renderContext.getFillMap().put(cacheKey, cacheSource);
			}

			return cacheSource;
		}
	}

	/**
	 * Rendering is forced by transforms that change pixels or by a format code, even without a
	 * render context. Otherwise it needs fill enabled with shadow disabled or a non-renderable
	 * image, and metafiles also need outline enabled.
	 */
	private boolean isRenderRequired(final ShapeRenderContext renderContext, final RasterImage2 image1) {
		boolean renderRequired = false;
		if (renderContext != null) {
			renderRequired = renderContext.isFillEnabled() && (!renderContext.isShadowEnabled() || !RasterImageHelper.isRenderable(image1));
			if (renderRequired && RasterImageHelper.isMetafileType(image1)) {
				renderRequired &= renderContext.isOutlineEnabled();
			}

		}

		return !isEffectivelyEmpty(transforms) || RasterImageHelper.hasFormatCode(image1) || renderRequired;
	}

	/** Returns true when the collection is empty or holds only operations that leave the image unchanged. */
	static boolean isEffectivelyEmpty(final IImageTransformOperationCollection transforms) {
		// A null or empty collection counts as empty with no iteration.
		if (transforms == null || transforms.size() == 0) {
			return true;
		}

		int effectivelyRedundantCount = 0;
		Iterator iterator = transforms.iterator();
		try {
			while (iterator.hasNext()) {
				IImageTransformOperation transform = (IImageTransformOperation) iterator.next();
				// Only two kinds of operation are counted as redundant: alpha modulation at amount
				// 100, and luminance with zero brightness and zero contrast; any other type counts
				// as a real change.
				if (TypeHelper.isInstanceOf(transform, AlphaModulateFixed.class)) {
					if (TypeHelper.castTo(transform, AlphaModulateFixed.class).getAmount() == 100) {
						effectivelyRedundantCount++;
					}

				}
				else if (TypeHelper.isInstanceOf(transform, Luminance.class)) {
					Luminance luminanceOperation = TypeHelper.castTo(transform, Luminance.class);
					if (luminanceOperation.getBrightness() == 0 && luminanceOperation.getContrast() == 0) {
						effectivelyRedundantCount++;
					}

				}

			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		// For example, three operations with two redundant ones leave one, so the result is false.
		return transforms.size() - effectivelyRedundantCount <= 0;
	}

	/** Finds the downscale factors, in steps of sqrt(2), that still cover the frame at the given scale. */
	private static void computeScale(final CacheSource source, float scale, final SizeF2 pictureFrameSize, final Matrix2 matrix, final double[] sx, final double[] sy) {
		// Caps the scale at the lower resolution divided by sqrt(2), floored, but only when that
		// cap exceeds 72. At 300 dpi the cap is 212.
		float maxPointsPerInch = (float)MathUtil.floor(MathUtil.min(source.getSource().getHorizontalResolution(), source.getSource().getVerticalResolution()) / MathUtil.sqrt(2));
		if (maxPointsPerInch > 72 && scale > maxPointsPerInch) {
			scale = maxPointsPerInch;
		}

		float lenY = scale;
		float lenX = scale;
		// With a matrix, each axis scale is divided by the length of the transformed unit vector,
		// so a matrix that doubles x halves the x scale.
		if (matrix != null) {
			PointF2[] points = (PointF2[])(PointF2[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), 2));
			points[0] = new PointF2(1, 0);
			points[1] = new PointF2(0, 1);
			MatrixUtil.transformPoints(matrix, points);
			lenX = (float)(scale / MathUtil.sqrt(points[0].getX() * points[0].getX() + points[0].getY() * points[0].getY()));
			lenY = (float)(scale / MathUtil.sqrt(points[1].getX() * points[1].getX() + points[1].getY() * points[1].getY()));
		}

		sx[0] = 1;
		sy[0] = 1;
		{
			Size2 pixelSize = source.getSource().getSize().copy();
			if (RasterImageHelper.isMetafileType(source.getSource())) {
				// For metafiles the size is taken from the encoded data.
				RasterImageHelper.readImageSize(source.getBytes()).getDimensions().cloneTo(pixelSize);
			}

			final double sqrt = MathUtil.sqrt(2);
			final double epsilon = 1e-3f;
			// Target pixel span is frame points times scale / 72 times sqrt(2). For example, 144
			// points at scale 72 gives about 203.6.
			double targetwidth = pictureFrameSize.getWidth() * lenX / 72 * sqrt;
			double targetheight = pictureFrameSize.getHeight() * lenY / 72 * sqrt;

			// Multiplies by sqrt(2) until the scaled width no longer exceeds the target. With 800
			// pixels against 203.6 the factor goes 1, 1.41, 2, 2.83, 4, ending at 4 with 200
			// pixels. A target at or below epsilon leaves the factor at 1.
			while (targetwidth > epsilon && pixelSize.getWidth() / sx[0] > targetwidth - epsilon) {
				sx[0] *= sqrt;
			}

			while (targetheight > epsilon && pixelSize.getHeight() / sy[0] > targetheight - epsilon) {
				sy[0] *= sqrt;
			}

			// When the axes differ by exactly one sqrt(2) step, the larger factor is lowered to
			// the smaller, so both axes use one factor.
			if (sx[0] == sqrt * sy[0]) {
				sx[0] = sy[0];
			}
			else if (sy[0] == sqrt * sx[0]) {
				sy[0] = sx[0];
			}

		}
	}

	/**
	 * Builds a "|"-separated key from the size, the SVG flag, the shape's non-null parts, the
	 * render context settings and the matrix. With only size and flag set it is "|size|flag|".
	 */
	static String buildCacheKey(final ShapeContext2 shape, final ShapeRenderContext renderContext, final SizeF2 pixelSize, final boolean isRenderingSvg, final Matrix2 matrix) {
		TextBuilder2 sb = new TextBuilder2();
		sb.append("|");
		sb.append(pixelSize.toString());
		sb.append("|");
		sb.append(Boolean.boolToString(isRenderingSvg));
		sb.append("|");
		if (shape != null) {
			sb.append(EnumFormatter.formatEnum(ShapeType.class, shape.index));
			sb.append("|");
			if (shape.shapeFrame != null) {
				sb.append(((ShapeFrame) shape.shapeFrame).toBounds().toString());
				sb.append("|");
			}

			if (shape.formatInfo != null) {
				sb.append(shape.formatInfo.getClass().getName());
				sb.append("|");
			}

			if (shape.shape != null) {
				sb.append(Int32Helper.format(shape.shape.getWidth()));
				sb.append("|");
				sb.append(Int32Helper.format(shape.shape.getHeight()));
				sb.append("|");
			}

		}

		if (renderContext != null) {
			sb.append(renderContext.getBounds().toString());
			sb.append("|");
			sb.append(Boolean.boolToString(renderContext.isFillEnabled()));
			sb.append("|");
			sb.append(Boolean.boolToString(renderContext.isSelected()));
			sb.append("|");
			sb.append(Int32Helper.format(renderContext.getAlpha()));
			sb.append("|");
			sb.append(SingleUtils.toInvariantString(renderContext.getOpacity()));
			sb.append("|");
			sb.append(Int32Helper.format(renderContext.getZOrder()));
			sb.append("|");
			sb.append(SingleUtils.toInvariantString(renderContext.getScale()));
			sb.append("|");
		}

		if (matrix != null) {
			sb.append(matrix.toString());
		}

		return sb.toString();
	}

	/** Tracks the version of this picture state. */
	private long version;

	/** Returns the combined version stamp of this state, its image and its transforms. */
	public final long getStamp() {
		// Each part is masked to 32 bits and the sum wraps modulo 2^32. For example, counter
		// 0xFFFFFFFF plus image version 1 wraps to 0, and adding transforms version 5 gives 5.
		return (((((long)0xFFFFFFFFL & (long)version) + (((image != null) ? ((long)0xFFFFFFFFL & image.getCombinedVersion()) : 0))
				& (long)0xFFFFFFFFL) + ((long)0xFFFFFFFFL & (long)this.transforms.getVersion())) & (long)0xFFFFFFFFL);
	}

	/** Updates the version of this state. */
	private void bumpVersion() {
		version++;
	}

	/** Implements comparison by value. */
	public static boolean areEqual(PictureState first, PictureState second) {
		// Transforms are compared in order by safeEquals, then the link path and image; the
		// version counter takes no part in equality.
		if (ObjectUtils.referenceEquals(first, second))
			return true;
		if (first == null || second == null)
			return false;

		if (first.transforms.size() != second.transforms.size())
			return false;

		for (int i = 0; i < first.transforms.size(); i++) {
			if (!ObjectUtils.safeEquals(first.transforms.get_Item(i), second.transforms.get_Item(i)))
				return false;
		}

		return PptHelper.objectEquals(first.getLinkPath(), second.getLinkPath())
				&& PptHelper.objectEquals(first.image, second.getImage());
	}

	/**
	 * Static monitor shared by all instances; it serializes the metafile rendering in
	 * renderForSlide.
	 */
	private static final Object lock = new Object();
}
