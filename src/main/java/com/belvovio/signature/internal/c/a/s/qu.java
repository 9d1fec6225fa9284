/*
 * Turns drawing calls into a tree of output elements. Paths, pictures and text runs are each
 * wrapped with the current base transform and appended either to the root group textBody or to the
 * group opened by l0(String). Shape drawing picks the fill brush and line style for each call and
 * stores them in the fillBrush and lineStyle fields, then hands the path to addGlyphRun, which
 * reads those fields, so they must be set right before each emit. Pictures are either re-encoded
 * from their bytes or rendered through a texture brush into bitmaps, and new bytes are registered
 * in the image cache reached through i8() when it is non-null. Hyperlinks use the shared bounds
 * field as their area: shapeHyperlink goes on every text element while it is set, and
 * pendingHyperlink goes on the first path emitted through addGlyphRun or image emitted through
 * drawImageAt after ql(IHyperlink).
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.UriFormatException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

final class qu extends pn
{
	/**
	 * Slide size passed in at construction and returned unchanged by yx() and ek(); unlike
	 * sourceSize it is not rescaled.
	 */
	private final float width;

	private final float height;

	/**
	 * Pixel size of the output; updateScale divides the point size by it, and el()/yw() round it
	 * back to ints. The constructor replaces the default before it is read.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.nm.we sourceSize = new com.belvovio.signature.internal.c.a.s.internal.nm.we();

	/**
	 * Brush for the next emitted path; set by the shape-drawing methods and read by addGlyphRun
	 * only when drawFill is true.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.pk.ql fillBrush;

	/**
	 * Stroke style for the next emitted path; a null value makes addGlyphRun attach no stroke even
	 * when drawStroke is true, which addArrowhead relies on.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.pk.e1 lineStyle;

	private com.belvovio.signature.internal.c.a.s.internal.pk.yw baseTransform;

	/**
	 * Root group; elements land here whenever no textRun group is open. Its transform is the
	 * point-per-pixel scale set by updateScale.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.z2.n6 textBody = new com.belvovio.signature.internal.c.a.s.internal.z2.n6();

	/**
	 * Group opened by l0(String); while non-null, addTextElement appends into it instead of
	 * textBody.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.z2.zr textRun;

	/**
	 * Link put on every text element that createTextElement builds while it is set; cleared by
	 * l0().
	 */
	private IHyperlink shapeHyperlink;

	/**
	 * Link put on the first path or image emitted after ql(IHyperlink); hyperlinkApplied records
	 * that it has been used so later elements get none.
	 */
	private IHyperlink pendingHyperlink;

	private boolean hyperlinkApplied;

	/**
	 * Enables rasterizing picture data at a larger size in renderPictureFrame and convertMetafile.
	 */
	private final boolean autoFit;

	/**
	 * Area handed to every hyperlink made by createHyperlink; drawing methods overwrite it just
	 * before an element is emitted so the link covers that element.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.nm.n8 bounds = new com.belvovio.signature.internal.c.a.s.internal.nm.n8();

	private final fe fontsManager;

	/**
	 * Optional remapping of slide indexes for slide-jump links; a target index is replaced by the
	 * list entry at that index when it lies inside the list.
	 */
	private List<Integer> slideIndexes;

	private yr options;

	/**
	 * Throws ArgumentNullException before storing any field when fontsManager is null; options and
	 * slideIndexes are kept as given, even when null.
	 */
	qu(int pixelWidth, int pixelHeight, float slideWidth, float slideHeight,
	   boolean autoFit, yr options, fe fontsManager, List<Integer> slideIndexes)
	{
		super((com.belvovio.signature.internal.c.a.s.internal.nm.ql) null);
		if (fontsManager == null)
		{
			throw new ArgumentNullException("fontsManager");
		}

		this.options = options;
		this.fontsManager = fontsManager;

		width = slideWidth;
		height = slideHeight;
		this.autoFit = autoFit;
		this.slideIndexes = slideIndexes;

		// Set units to typographic points (1/72")
		com.belvovio.signature.internal.c.a.s.internal.nm.we pointSize = new com.belvovio.signature.internal.c.a.s.internal.nm.we(
				(float) com.belvovio.signature.internal.c.a.s.internal.l1.el.ql(pixelWidth, 72.0),
				(float) com.belvovio.signature.internal.c.a.s.internal.l1.el.ql(pixelHeight, 72.0));

		// sourceSize must be assigned before updateScale, which divides by its components; a zero
		// pixel width or height gives an infinite or NaN float scale rather than an exception.
		sourceSize = new com.belvovio.signature.internal.c.a.s.internal.nm.we(pixelWidth, pixelHeight);

		// Set identity transform
		baseTransform = new com.belvovio.signature.internal.c.a.s.internal.pk.yw();
		// Starts with an empty bounds so a hyperlink created before any drawing call gets a
		// zero-size area.
		bounds = new com.belvovio.signature.internal.c.a.s.internal.nm.n8(0.0F, 0.0F, 0.0F, 0.0F);
		// Example: with a source width of 960 pixels and a point width of 720, the root scale on x
		// becomes 720 / 960 = 0.75.
		updateScale(pointSize.yx());
	}

	/**
	 * Draws a path with an optional outline and fill. A fill of type mok that passes the l0(path,
	 * lineFormat, mok) check is drawn as a picture instead, choosing renderPictureFrame or
	 * renderImageFrame by l0(picture.h7()); every other case builds brush and pen state and emits
	 * the path through emitTextRuns.
	 */
	@Override
	public void l0(com.belvovio.signature.internal.c.a.s.internal.dq.e1 path, uoq lineFormat, hz fill)
	{
		if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(fill, mok.class) && l0(path, lineFormat, (mok) fill))
		{
			mok picture = (mok) fill;
			if (l0(picture.h7()))
			{
				renderPictureFrame(picture);
			}
			else
			{
				renderImageFrame(picture);
			}
		}
		else
		{
			boolean drawStroke = false;
			boolean drawFill = false;
			// bounds is passed to path.e1().yx here, before any emit, because createHyperlink
			// reads bounds as the link area for a pending hyperlink.
			path.e1().yx(bounds);
			// Passed on to addGlyphRun; 0 for plain fills, 1 when the outline is emitted as a fill
			// below or in the overlay methods.
			int fillMode = 0;

			if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(fill, gnc.class))
			{
				gnc pattern = (gnc) fill;
				com.belvovio.signature.internal.c.a.s.internal.pk.ap patternBrush = null;

				// When building the pattern brush throws, the error goes to g0.l0 and fillBrush
				// falls back to hv.ql(fill); drawFill is set either way.
				try
				{
					patternBrush = hv.l0(pattern);
				}
				catch (RuntimeException exception)
				{
					com.belvovio.signature.internal.c.a.s.internal.qj.g0.l0(exception);
					fillBrush = hv.ql(fill);
				}

				if (patternBrush != null)
				{
					// Only the four linear elements of x7() are copied, with zero offsets, so the
					// compensating brush transform carries no translation; it is applied only when
					// viewMatrix.ql() is false and r2() is true.
					com.belvovio.signature.internal.c.a.s.internal.pk.yw global = x7();
					com.belvovio.signature.internal.c.a.s.internal.dq.q3 viewMatrix = new com.belvovio.signature.internal.c.a.s.internal.dq.q3(global.ic(),
							global.yx(), global.ek(), global.el(), 0.0F, 0.0F);
					// Compensate the view scale in the pattern brush
					if (!viewMatrix.ql() && viewMatrix.r2())
					{
						viewMatrix.el();
						float[] elements = viewMatrix.l0();
						patternBrush.l0(new com.belvovio.signature.internal.c.a.s.internal.pk.yw(elements[0], elements[1], elements[2], elements[3],
								0.0F, 0.0F));
					}

					fillBrush = patternBrush;
				}

				drawFill = true;
			}
			else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(fill, hw.class))
			{
				fillBrush = createFillBrush((hw) fill);
				drawFill = true;
			}
			else if (fill != null && fill.ic() != 0)
			{
				fillBrush = hv.l0(fill);
				drawFill = true;
			}

			// Stroke handling applies only when lineFormat.ek() is true; otherwise drawStroke
			// stays false.
			if (lineFormat != null && lineFormat.ek())
			{
				path.ap();

				// hasArrows is false when both end styles e1() and n6() are 0, or when l0(path) is
				// true; for example ends 0 and 2 on a path where l0 is false give hasArrows true.
				boolean hasArrows = !(lineFormat.e1() == 0 && lineFormat.n6() == 0 || l0(path));
				// A plain stroke with lineFormat.x7() is used only without arrows and with ql()
				// equal to -1 or 0; any other ql() value goes through the pen-based branch.
				if (!hasArrows && (lineFormat.ql() == -1 || lineFormat.ql() == 0))
				{
					lineStyle = lineFormat.x7();
					drawStroke = true;
				}
				else
				{
					com.belvovio.signature.internal.c.a.s.internal.nm.h7 pen = lineFormat.z1();
					// Paths with arrow ends go to drawOverlay, which emits the line and the heads
					// itself, so this method returns without calling emitTextRuns.
					if (hasArrows)
					{
						drawOverlay(path, lineFormat);
						return;
					}

					ql.l0(pen, path);
					com.belvovio.signature.internal.c.a.s.internal.l1.as.l0(path, pen);
					// With no fill, the path is filled with the line colour from
					// lineFormat.el().d7() using fillMode 1 and no stroke; with a fill present,
					// drawStroke stays false and only the fill is emitted.
					if (fill == null)
					{
						fillBrush = new com.belvovio.signature.internal.c.a.s.internal.pk.t9(com.belvovio.signature.internal.c.a.s.internal.c7.l0.l0(lineFormat.el()
								.d7()));
						drawFill = true;
						lineStyle = null;
						fillMode = 1;
					}
				}
			}

			// emitTextRuns passes these flags on to addGlyphRun; with both flags false nothing is
			// emitted unless a pending hyperlink is waiting.
			emitTextRuns(path, drawStroke, drawFill, fillMode);
		}
	}

	/**
	 * Emits a line with arrow ends as up to three paths: the line body stroked, then each head
	 * from the l0 split. The single-element arrays act as out-parameters for the start and end
	 * head paths, which stay null for a missing head.
	 */
	private void drawOverlay(com.belvovio.signature.internal.c.a.s.internal.dq.e1 path, uoq lineFormat)
	{
		com.belvovio.signature.internal.c.a.s.internal.dq.e1 startPath = null;
		com.belvovio.signature.internal.c.a.s.internal.dq.e1 endPath = null;
		com.belvovio.signature.internal.c.a.s.internal.dq.e1[] startPathRef = { startPath };
		com.belvovio.signature.internal.c.a.s.internal.dq.e1[] endPathRef = { endPath };
		com.belvovio.signature.internal.c.a.s.internal.dq.e1 linePath = l0(path, lineFormat, startPathRef, endPathRef);
		startPath = startPathRef[0];
		endPath = endPathRef[0];

		lineStyle = lineFormat.x7();

		boolean drawStroke = true;
		boolean drawFill = false;
		int fillMode = 1;
		// When a head exists, lineStyle.ql(0) or r2(0) is applied to the body stroke for that end
		// before it is emitted; the same calls recur on the fresh style for each head.
		if (startPath != null)
		{
			lineStyle.ql(0);
		}

		if (endPath != null)
		{
			lineStyle.r2(0);
		}

		// The body goes out stroke only with fillMode 1; fillBrush is not read since drawFill is
		// false.
		emitTextRuns(linePath, drawStroke, drawFill, fillMode);

		// The head fill comes from lineFormat.ek: null gives a solid brush of the line colour, an
		// hw gets createFillBrush at 96 dpi, anything else goes through hv.l0. It must be set
		// before addArrowhead, which may emit with drawFill true.
		if (lineFormat.ek == null)
		{
			fillBrush = new com.belvovio.signature.internal.c.a.s.internal.pk.t9(com.belvovio.signature.internal.c.a.s.internal.c7.l0.l0(lineFormat.el()
					.d7()));
		}
		else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(lineFormat.ek, hw.class))
		{
			fillBrush = createFillBrush((hw) lineFormat.ek);
		}
		else
		{
			fillBrush = hv.l0(lineFormat.ek);
		}

		if (startPath != null)
		{
			// A fresh style from x7() is fetched for each head because addArrowhead may change it
			// or set the field to null.
			lineStyle = lineFormat.x7();
			lineStyle.ql(0);
			addArrowhead(startPath, lineFormat.n6());
		}

		if (endPath != null)
		{
			lineStyle = lineFormat.x7();
			lineStyle.r2(0);
			addArrowhead(endPath, lineFormat.e1());
		}
	}

	/**
	 * Style 5 heads are stroked only, after the four lineStyle setters run; every other style sets
	 * lineStyle to null, so addGlyphRun attaches the fill brush and no stroke even though
	 * drawStroke is true.
	 */
	private void addArrowhead(com.belvovio.signature.internal.c.a.s.internal.dq.e1 path, byte arrowheadStyle)
	{
		if (arrowheadStyle == 5)
		{
			lineStyle.ql(2);
			lineStyle.r2(2);
			lineStyle.ek(0);
			lineStyle.ic(0);
			emitTextRuns(path, true, false, 1);
		}
		else
		{
			lineStyle = null;
			emitTextRuns(path, true, true, 1);
		}
	}

	/**
	 * Renders a mok fill through its texture brush into a bitmap of the target size, copies that
	 * into a second bitmap sized by the frame and the mapping scale, encodes it, caches the bytes
	 * when i8() is non-null and emits it at the rounded source position. The bitmaps and graphics
	 * objects made here are disposed in finally blocks even when drawing throws.
	 */
	private void renderImageFrame(mok picture)
	{
		com.belvovio.signature.internal.c.a.s.internal.nm.n8 sourceBounds = picture.ds().ap();
		com.belvovio.signature.internal.c.a.s.internal.nm.n8 frameBounds = picture.x7().ap();
		// Frame size placed at the origin; picture.r2 and picture.ql receive its ap() value before
		// and after the texture brush is built.
		com.belvovio.signature.internal.c.a.s.internal.nm.n8 mappedBounds = new com.belvovio.signature.internal.c.a.s.internal.nm.n8(0.0F,
				0.0F, frameBounds.e1(), frameBounds.r2());
		picture.r2(mappedBounds.ap());

		com.belvovio.signature.internal.c.a.s.internal.nm.dj source = picture.im();

		com.belvovio.signature.internal.c.a.s.internal.nm.ds target = ql(frameBounds.ap()).ic();
		// hv.l0 may replace the array element, so the result is passed back through yx with
		// mappedBounds.
		com.belvovio.signature.internal.c.a.s.internal.nm.n8[] mappedBoundsRef = { mappedBounds };
		com.belvovio.signature.internal.c.a.s.internal.nm.d0 textureBrush = hv.l0(picture, this, mappedBoundsRef);
		mappedBoundsRef[0].yx(mappedBounds);

		picture.ql(mappedBounds.ap());

		// Stays 1 unless the l0 resize check passes; it then scales the texture brush and later
		// the size of the resized bitmap.
		float mappedSizeScale = 1.0F;

		if (l0(picture, target.ic(), textureBrush, mappedBounds.ap()))
		{
			// Bitmap can be resized
			float[] scaleRef = { 1.0F };
			l0(target.ic(), textureBrush, scaleRef).r2(target);
			mappedSizeScale = scaleRef[0];
			// Apply mapping coeff to brush
			textureBrush.r2(mappedSizeScale, mappedSizeScale);
		}

		int pixelFormat = source.e1();

		if (com.belvovio.signature.internal.c.a.s.internal.qj.h7.ic(source))
		{
			// Reset indexed format to full color
			pixelFormat = 2498570;
		}

		// The intermediate bitmap has the target size and the chosen pixel format; the replacement
		// format above is used when h7.ic(source) is true.
		com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(target.ql(),
				target.r2(), pixelFormat);

		try
		{
			bitmap.l0();
			com.belvovio.signature.internal.c.a.s.internal.nm.z1 graphics = com.belvovio.signature.internal.c.a.s.internal.nm.z1.l0(bitmap);
			try
			{
				graphics.yw(3);
				graphics.yx(2);

				com.belvovio.signature.internal.c.a.s.internal.dq.e1 path = new com.belvovio.signature.internal.c.a.s.internal.dq.e1();
				path.ql(new com.belvovio.signature.internal.c.a.s.internal.nm.n8(frameBounds.as(), frameBounds.t9(), target.ql(),
						target.r2()));

				// Apply border transform
				float scaleX = 1.0F / textureBrush.yw().l0()[0];
				float scaleY = 1.0F / textureBrush.yw().l0()[3];
				// The border offset is applied only when a diagonal element of the brush transform
				// differs from 1; scaleX and scaleY are their reciprocals. Example: an x element
				// of 0.5 gives scaleX 2, so a frame x of 3 moves the brush by 3 * 2 * 2 = 12.
				if (scaleX != 1.0F || scaleY != 1.0F)
				{
					textureBrush.ic(frameBounds.as() * scaleX * 2.0F, frameBounds.t9() * scaleY * 2.0F);
				}

				graphics.l0(textureBrush, path);
			}
			finally
			{
				if (graphics != null)
				{
					graphics.dispose();
				}
			}

			// Example: a frame width of 200 with mappedSizeScale 0.5 gives 100 before ic(..., 13)
			// turns it into an int.
			int resizedWidth = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(frameBounds.e1() * mappedSizeScale), 13);
			int resizedHeight = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(frameBounds.r2() * mappedSizeScale), 13);
			com.belvovio.signature.internal.c.a.s.internal.nm.ql resized = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(resizedWidth,
					resizedHeight);

			byte[] imageData;
			try
			{
				resized.l0();
				com.belvovio.signature.internal.c.a.s.internal.nm.z1 resizedGraphics = com.belvovio.signature.internal.c.a.s.internal.nm.z1.l0(resized);
				try
				{
					resizedGraphics.yw(3);
					resizedGraphics.yx(2);
					// Sync scaled image offset with source offset
					int left = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ql((double) frameBounds.as())),
							14);
					int top = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ql((double) frameBounds.t9())),
							14);
					resizedGraphics.l0(bitmap, new com.belvovio.signature.internal.c.a.s.internal.nm.ef(0, 0, resizedWidth, resizedHeight),
							new com.belvovio.signature.internal.c.a.s.internal.nm.ef(left, top, resizedWidth, resizedHeight), 2);
				}
				finally
				{
					if (resizedGraphics != null)
					{
						resizedGraphics.dispose();
					}
				}

				// The resized bitmap is encoded before its finally block disposes it, so imageData
				// stays usable afterwards.
				imageData = com.belvovio.signature.internal.c.a.s.internal.qj.h7.l0((com.belvovio.signature.internal.c.a.s.internal.nm.dj) resized);
			}
			finally
			{
				if (resized != null)
				{
					resized.dispose();
				}
			}

			// Cache entries are keyed from the encoded bytes; drawImageAt scans the same cache for
			// reuse.
			if (i8() != null)
			{
				// Register the image data in the image cache
				com.belvovio.signature.internal.c.a.s.internal.t1.el key = com.belvovio.signature.internal.c.a.s.internal.t1.el.l0(imageData);
				com.belvovio.signature.internal.c.a.s.internal.nm.dj image = com.belvovio.signature.internal.c.a.s.internal.qj.h7.e1(imageData);
				i8().i8().l0(key, new com.belvovio.signature.internal.c.a.s.internal.t1.ek(image, imageData));
			}

			// The emitted picture takes the source bounds' position, rounded through di.l0(...,
			// 1), and the source bounds' size, not the frame size.
			int x = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.l0((double) sourceBounds.as(),
					(short) 1)), 14);
			int y = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.l0((double) sourceBounds.t9(),
					(short) 1)), 14);

			// All four crop values are 0, so no cropping is passed with the picture.
			addPictureElement(new com.belvovio.signature.internal.c.a.s.internal.z2.q3(new com.belvovio.signature.internal.c.a.s.internal.nm.o0(x,
					y), sourceBounds.yw().yx(), imageData,
					new com.belvovio.signature.internal.c.a.s.internal.iu.yw(0.0, 0.0, 0.0, 0.0)));
		}
		finally
		{
			if (bitmap != null)
			{
				bitmap.dispose();
			}
		}
	}

	/**
	 * Emits a picture from encoded bytes rather than a brush. Bytes come from the cache entry when
	 * it reports r2(), else from the image behind picture.h7(); a colour change may re-encode
	 * them, and for data where h7.ql or h7.l0 holds, autoFit rasterizes it larger.
	 */
	private void renderPictureFrame(mok picture)
	{
		com.belvovio.signature.internal.c.a.s.internal.nm.n8 frameBounds = picture.ds().ap();
		int x = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.l0((double) frameBounds.as(),
				(short) 1)), 14);
		int y = com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.l0((double) frameBounds.t9(),
				(short) 1)), 14);
		// Size of the source frame; unlike renderImageFrame, no mapping scale is applied here.
		com.belvovio.signature.internal.c.a.s.internal.nm.we size = new com.belvovio.signature.internal.c.a.s.internal.nm.we(frameBounds.e1(),
				frameBounds.r2());
		com.belvovio.signature.internal.c.a.s.internal.z2.n6 group = new com.belvovio.signature.internal.c.a.s.internal.z2.n6();

		byte[] data;
		com.belvovio.signature.internal.c.a.s.internal.t1.ek cacheSource = picture.og();
		if (cacheSource != null && cacheSource.r2())
		{
			data = cacheSource.ic();
		}
		else
		{
			data = ((PPImage) picture.h7().getImage()).el();
		}

		// Re-decoding happens only for data where neither h7.ql nor h7.l0 is true, and then only
		// if no cache entry exists or h7.ic(data) holds; otherwise the bytes are used as they are.
		if (!com.belvovio.signature.internal.c.a.s.internal.qj.h7.ql(data)
				&& !com.belvovio.signature.internal.c.a.s.internal.qj.h7.l0(data))
		{
			if (cacheSource == null || com.belvovio.signature.internal.c.a.s.internal.qj.h7.ic(data))
			{
				// Load image
				com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(new com.belvovio.signature.internal.c.a.s.internal.wu.i8(data));

				try
				{
					ColorChange[] colorChange = { null };
					// A colour change counts only if findColorChange found one and its ic() is
					// true.
					boolean applyColorChange = findColorChange(picture.h7().getImageTransform(), colorChange) && colorChange[0].ic();
					ColorChange change = colorChange[0];
					if (applyColorChange)
					{
						com.belvovio.signature.internal.c.a.s.internal.nm.ql converted;
						// Bitmaps whose pixel format fails dj.r2 are first converted through
						// bitmap.l0 over their full area into format 2498570, and the colour
						// replacement works on that result.
						if (!com.belvovio.signature.internal.c.a.s.internal.nm.dj.r2(bitmap.e1()))
						{
							converted = bitmap.l0(new com.belvovio.signature.internal.c.a.s.internal.nm.n8(0.0F, 0.0F, bitmap.i8(),
									bitmap.el()), 2498570);
						}
						else
						{
							converted = bitmap;
						}

						com.belvovio.signature.internal.c.a.s.internal.qj.u1.l0(converted,
								((ColorFormat) change.getToColor()).ic().d7(), 99);

						com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
						try
						{
							converted.l0(stream, com.belvovio.signature.internal.c.a.s.internal.ou.as.e1());
							// data is replaced only when the colour change applied; otherwise the
							// original bytes go to the cache and the output.
							data = stream.toArray();
						}
						finally
						{
							if (stream != null)
							{
								stream.dispose();
							}
						}
					}
				}
				finally
				{
					if (bitmap != null)
					{
						bitmap.dispose();
					}
				}

				if (i8() != null)
				{
					// Register the image data in the image cache
					com.belvovio.signature.internal.c.a.s.internal.t1.el key = com.belvovio.signature.internal.c.a.s.internal.t1.el.l0(data);
					com.belvovio.signature.internal.c.a.s.internal.nm.dj image = com.belvovio.signature.internal.c.a.s.internal.qj.h7.e1(data);
					i8().i8().l0(key, new com.belvovio.signature.internal.c.a.s.internal.t1.ek(image, data));
				}
			}
		}
		else if (autoFit)
		{
			// Increase DPI
			float scale = 4.0F * (i8().e1() / 96.0F);
			// Example: with i8().e1() at 96 the scale is 4 * 96 / 96 = 4, so a 100 x 50 frame is
			// rasterized at 400 x 200.
			data = rasterizeBytes(data, new com.belvovio.signature.internal.c.a.s.internal.nm.we(size.ql() * scale, size.r2() * scale).yx());
		}

		com.belvovio.signature.internal.c.a.s.internal.z2.q3 image = new com.belvovio.signature.internal.c.a.s.internal.z2.q3(new com.belvovio.signature.internal.c.a.s.internal.nm.o0(x,
				y), size.yx(), data, picture.t9());
		// The alternative text is copied only when the immediate parent of picture.o0() is a
		// PictureFrame.
		PictureFrame frame = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(picture.o0().getParent_Immediate(),
				PictureFrame.class);
		if (frame != null)
		{
			image.l0(frame.getAlternativeText());
		}

		group.l0(image);
		// Each picture group gets the current base transform through n6().r2().
		group.l0(n6().r2());

		addTextElement(group);
	}

	/**
	 * Finds the first ColorChange in the collection and returns it through colorChange[0]; a null
	 * or empty collection, or one with no ColorChange, gives false with colorChange[0] null. The
	 * iterator is disposed when it implements IDisposable, including on the early return.
	 */
	private boolean findColorChange(IImageTransformOperationCollection operations, ColorChange[] colorChange)
	{
		colorChange[0] = null;
		if (operations != null && operations.size() != 0)
		{
			Iterator iterator = operations.iterator();
			try
			{
				while (iterator.hasNext())
				{
					IImageTransformOperation operation = (IImageTransformOperation) iterator.next();
					if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(operation, ColorChange.class))
					{
						colorChange[0] = (ColorChange) operation;
						return true;
					}
				}

				return false;
			}
			finally
			{
				if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		return false;
	}

	/**
	 * Splits the path into figures and merges them into one glyph path, which goes to addGlyphRun
	 * with the given flags.
	 */
	private void emitTextRuns(com.belvovio.signature.internal.c.a.s.internal.dq.e1 path, boolean drawStroke, boolean drawFill, int fillMode)
	{
		com.belvovio.signature.internal.c.a.s.internal.nm.o0[] points = path.yx();
		byte[] types = path.ek();
		int[] pathTypes = new int[types.length];
		for (int i = 0; i < types.length; i++)
		{
			// Masking with 0xff turns the signed byte into 0 to 255, so a stored -127 reads as 129
			// and the 0x80 bit test below works.
			pathTypes[i] = types[i] & 0xff;
		}

		// Split the path into figures
		List polygons = new List<>();
		rd polygon = null;
		for (int i = 0; i < pathTypes.length; i++)
		{
			// Type 0 starts a new figure; points before the first type 0 have no figure and are
			// dropped.
			if (pathTypes[i] == 0)
			{
				polygon = new rd();
				polygons.addItem(polygon);
			}

			if (polygon != null)
			{
				// A type with bit 0x80 set marks its figure through polygon.l0(true); the point is
				// still added with its full type value.
				if ((pathTypes[i] & 0x80) == 128)
				{
					polygon.l0(true);
				}

				polygon.l0(points[i].ic(), pathTypes[i]);
			}
		}

		com.belvovio.signature.internal.c.a.s.internal.z2.o0 glyphPath = new com.belvovio.signature.internal.c.a.s.internal.z2.o0();
		Iterator iterator = polygons.iterator();
		try
		{
			while (iterator.hasNext())
			{
				rd figure = (rd) iterator.next();
				com.belvovio.signature.internal.c.a.s.internal.z2.o0[] glyphPathRef = { glyphPath };
				// o6.l0 can replace glyphPath through the array, so the result is read back after
				// each figure.
				o6.l0(glyphPathRef, figure.r2(), figure.ql(), figure.l0());
				glyphPath = glyphPathRef[0];
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		addGlyphRun(glyphPath, drawStroke, drawFill, fillMode);
	}

	/**
	 * Draws an image at its own size, taken from image.i8() and image.el().
	 */
	@Override
	public void l0(com.belvovio.signature.internal.c.a.s.internal.nm.dj image, int x, int y)
	{
		drawImageAt(image, new com.belvovio.signature.internal.c.a.s.internal.nm.o0(x, y),
				new com.belvovio.signature.internal.c.a.s.internal.nm.we(image.i8(), image.el()));
	}

	@Override
	public void l0(com.belvovio.signature.internal.c.a.s.internal.nm.dj image, int x, int y, int width, int height)
	{
		drawImageAt(image, new com.belvovio.signature.internal.c.a.s.internal.nm.o0(x, y),
				new com.belvovio.signature.internal.c.a.s.internal.nm.we(width, height));
	}

	@Override
	public void l0(com.belvovio.signature.internal.c.a.s.internal.nm.dj image, float x, float y, float width, float height)
	{
		drawImageAt(image, new com.belvovio.signature.internal.c.a.s.internal.nm.o0(x, y),
				new com.belvovio.signature.internal.c.a.s.internal.nm.we(width, height));
	}

	/**
	 * Emits an image, reusing cached bytes when i8() is non-null and an entry with r2() true holds
	 * an equal image; otherwise the image is encoded into new bytes. The first image after
	 * ql(IHyperlink) also gets the pending link.
	 */
	private void drawImageAt(com.belvovio.signature.internal.c.a.s.internal.nm.dj image,
							 com.belvovio.signature.internal.c.a.s.internal.nm.o0 location,
							 com.belvovio.signature.internal.c.a.s.internal.nm.we size)
	{
		byte[] data = null;
		if (i8() != null)
		{
			// Reuse the cached bytes of the same image
			Iterator iterator = i8().i8().ql().iterator();
			try
			{
				while (iterator.hasNext())
				{
					KeyValuePair entry = (KeyValuePair) iterator.next();
					// The first matching entry wins; equality is decided by image.equals.
					if (((com.belvovio.signature.internal.c.a.s.internal.t1.ek) entry.getValue()).r2()
							&& image.equals(((com.belvovio.signature.internal.c.a.s.internal.t1.ek) entry.getValue()).ql()))
					{
						data = ((com.belvovio.signature.internal.c.a.s.internal.t1.ek) entry.getValue()).ic();
						break;
					}
				}
			}
			finally
			{
				if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		if (data == null)
		{
			com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
			try
			{
				image.l0(stream, com.belvovio.signature.internal.c.a.s.internal.ou.as.e1());
				data = stream.toArray();
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
		}

		com.belvovio.signature.internal.c.a.s.internal.z2.q3 drawable = new com.belvovio.signature.internal.c.a.s.internal.z2.q3(location.ic(),
				size.yx(), data, new com.belvovio.signature.internal.c.a.s.internal.iu.yw(0.0, 0.0, 0.0, 0.0));

		if (pendingHyperlink != null && !hyperlinkApplied)
		{
			// If the hyperlink's as() is an IGeometryShape, the link area is that shape's box;
			// otherwise the drawable's r2() is passed the shared bounds through yx.
			IGeometryShape targetShape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(((Hyperlink) pendingHyperlink).as(),
					IGeometryShape.class);
			if (targetShape != null)
			{
				bounds = new com.belvovio.signature.internal.c.a.s.internal.nm.n8(targetShape.getX(), targetShape.getY(),
						targetShape.getWidth(), targetShape.getHeight());
			}
			else
			{
				drawable.r2().yx(bounds);
			}

			drawable.l0(createHyperlink(pendingHyperlink));
			// Marking the link applied stops addGlyphRun and later images from attaching it again.
			hyperlinkApplied = true;
		}

		addPictureElement(drawable);
	}

	/**
	 * Wraps a picture in its own group so the current base transform applies to it alone.
	 */
	private void addPictureElement(com.belvovio.signature.internal.c.a.s.internal.z2.q3 image)
	{
		com.belvovio.signature.internal.c.a.s.internal.z2.n6 group = new com.belvovio.signature.internal.c.a.s.internal.z2.n6();
		group.l0(image);
		group.l0(n6().r2());

		addTextElement(group);
	}

	/**
	 * Integer rectangle overload; it rebuilds the rectangle as an n8 and delegates to the float
	 * overload.
	 */
	@Override
	public void l0(com.belvovio.signature.internal.c.a.s.internal.nm.ef rect, uoq lineFormat, hz fill)
	{
		l0(new com.belvovio.signature.internal.c.a.s.internal.nm.n8(rect.e1(), rect.as(), rect.n6(), rect.ql()).ap(), lineFormat,
				fill);
	}

	/**
	 * Draws a rectangle like the path overload, but hw and other fills use 288 dpi instead of the
	 * 96 default of createFillBrush(hw), a gnc fill has no separate branch, and a visible line is
	 * always a plain stroke with no arrow or pen handling.
	 */
	@Override
	public void l0(com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect, uoq lineFormat, hz fill)
	{
		com.belvovio.signature.internal.c.a.s.internal.dq.e1 path = new com.belvovio.signature.internal.c.a.s.internal.dq.e1();
		path.ql(rect.ap());

		// Check for picture
		if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(fill, mok.class) && l0(path, lineFormat, (mok) fill))
		{
			mok picture = (mok) fill;
			if (l0(picture.h7()))
			{
				renderPictureFrame(picture);
			}
			else
			{
				renderImageFrame(picture);
			}
		}
		else
		{
			rect.yx(bounds);

			boolean drawStroke = false;
			boolean drawFill = false;
			float dpi = 288.0F;
			if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(fill, hw.class))
			{
				fillBrush = createFillBrush((hw) fill, dpi);
				drawFill = true;
			}
			else if (fill != null && fill.ic() != 0)
			{
				fillBrush = hv.l0(fill, dpi);
				drawFill = true;
			}

			if (lineFormat != null && lineFormat.ek())
			{
				lineStyle = lineFormat.x7();
				drawStroke = true;
			}

			// The glyph path is built from the rectangle itself rather than from the path used for
			// the picture check.
			addGlyphRun(com.belvovio.signature.internal.c.a.s.internal.z2.o0.l0(rect.ap()), drawStroke, drawFill);
		}
	}

	/**
	 * Same rectangle drawing without the picture check and with the default 96 dpi for hw fills.
	 */
	@Override
	public void ql(com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect, uoq lineFormat, hz fill)
	{
		rect.yx(bounds);

		boolean drawStroke = false;
		boolean drawFill = false;
		if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(fill, hw.class))
		{
			fillBrush = createFillBrush((hw) fill);
			drawFill = true;
		}
		else if (fill != null && fill.ic() != 0)
		{
			fillBrush = hv.l0(fill);
			drawFill = true;
		}

		if (lineFormat != null && lineFormat.ek())
		{
			lineStyle = lineFormat.x7();
			drawStroke = true;
		}

		addGlyphRun(com.belvovio.signature.internal.c.a.s.internal.z2.o0.l0(rect.ap()), drawStroke, drawFill);
	}

	/**
	 * Delegates to the three-argument overload with rect.ap() and the same cropping.
	 */
	@Override
	public void l0(IPPImage image, com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect,
				   com.belvovio.signature.internal.c.a.s.internal.nm.n8 sourceRect, zn cropping)
	{
		l0(image, rect.ap(), cropping);
	}

	/**
	 * Skips images less than 1 unit wide or high. The image bytes go through convertMetafile, and
	 * a null cropping becomes four zero crop values.
	 */
	@Override
	public void l0(IPPImage image, com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect, zn cropping)
	{
		if (image.getWidth() >= 1 && image.getHeight() >= 1)
		{
			com.belvovio.signature.internal.c.a.s.internal.nm.we size = new com.belvovio.signature.internal.c.a.s.internal.nm.we(rect.e1(),
					rect.r2());
			com.belvovio.signature.internal.c.a.s.internal.z2.n6 group = new com.belvovio.signature.internal.c.a.s.internal.z2.n6();
			byte[] data = convertMetafile(image, size.yx());
			com.belvovio.signature.internal.c.a.s.internal.iu.yw crop = cropping == null
					? new com.belvovio.signature.internal.c.a.s.internal.iu.yw(0.0, 0.0, 0.0, 0.0) : cropping.l0();
			group.l0(new com.belvovio.signature.internal.c.a.s.internal.z2.q3(rect.ek().ic(), rect.yw().yx(), data, crop));
			group.l0(n6().r2());
			addTextElement(group);
		}
	}

	/**
	 * Builds one text element: strips an outer override/pop pair, measures the text with the font
	 * from fontsManager, sets kerning and per-character advances, then the transform, hyperlink,
	 * placeholder type and language. The measurer is disposed in finally, so a measuring failure
	 * still releases it.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.z2.x7 createTextElement(com.belvovio.signature.internal.c.a.s.internal.c7.ql font,
			com.belvovio.signature.internal.c.a.s.internal.pk.ql textBrush,
			com.belvovio.signature.internal.c.a.s.internal.nm.yw outlineColor,
			com.belvovio.signature.internal.c.a.s.internal.nm.yw fillColor,
			com.belvovio.signature.internal.c.a.s.internal.nm.o0 origin, String text, we9 format)
	{
		// Strip the surrounding left-to-right override and pop directional formatting marks
		if (text.length() > 1 && text.charAt(0) == '\u202d' && text.charAt(text.length() - 1) == '\u202c')
		{
			// Example: a 4-character string with the marks at both ends passes start 1 and length
			// 2, keeping the two inner characters.
			text = com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(text, 1, text.length() - 2);
		}

		com.belvovio.signature.internal.c.a.s.internal.gf.ql measurer = new com.belvovio.signature.internal.c.a.s.internal.gf.ql();
		com.belvovio.signature.internal.c.a.s.internal.z2.x7 element;
		try
		{
			com.belvovio.signature.internal.c.a.s.internal.nm.t9 nativeFont = fontsManager.l0(font.el(), font.yw(), font.ql());
			com.belvovio.signature.internal.c.a.s.internal.c7.l0 fillColorValue = new com.belvovio.signature.internal.c.a.s.internal.c7.l0(fillColor.el());
			com.belvovio.signature.internal.c.a.s.internal.c7.l0 outlineColorValue = com.belvovio.signature.internal.c.a.s.internal.nm.yw.ql(outlineColor,
					com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic)
					? new com.belvovio.signature.internal.c.a.s.internal.c7.l0(outlineColor.el())
					: com.belvovio.signature.internal.c.a.s.internal.c7.l0.o5;
			com.belvovio.signature.internal.c.a.s.internal.nm.we textSize = new com.belvovio.signature.internal.c.a.s.internal.nm.we();

			// Measure the text, retrying up to three times
			int attempt = 0;
			// A failed measurement is retried; the exception from the third attempt propagates,
			// and textSize holds the result of the attempt that succeeded.
			while (attempt < 3)
			{
				try
				{
					measurer.l0(text, nativeFont).ql(textSize);
				}
				catch (RuntimeException exception)
				{
					if (attempt == 2)
					{
						throw exception;
					}

					attempt++;
					continue;
				}

				break;
			}

			com.belvovio.signature.internal.c.a.s.internal.pk.e1 outlinePen = new com.belvovio.signature.internal.c.a.s.internal.pk.e1(outlineColorValue);
			// With a brush, format.h7() is set after construction; without one, colours are passed
			// and h7() goes into the constructor.
			if (textBrush != null)
			{
				element = new com.belvovio.signature.internal.c.a.s.internal.z2.x7(font, textBrush, outlinePen, origin.ic(), text, textSize.yx(),
						format.dj());
				element.l0(format.h7());
			}
			else
			{
				element = new com.belvovio.signature.internal.c.a.s.internal.z2.x7(font, fillColorValue, outlineColorValue, origin.ic(), text,
						textSize.yx(), format.dj(), format.h7());
			}

			element.l0(useKerning(format, font.yw(), font.l0(), text));

			// With explicit character spacing, store the advance of every character
			if (!com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(format.dj()) && format.dj() != 0.0F)
			{
				com.belvovio.signature.internal.c.a.s.internal.z2.z1.l0 advances = new com.belvovio.signature.internal.c.a.s.internal.z2.z1.l0();
				for (int index = 0; index < text.length(); index++)
				{
					int retry = 0;
					while (retry < 3)
					{
						try
						{
							measurer.l0(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(text.charAt(index), 1), nativeFont).ql(textSize);
						}
						catch (RuntimeException exception)
						{
							if (retry == 2)
							{
								throw exception;
							}

							retry++;
							continue;
						}

						break;
					}

					// Each advance is the single character's measured textSize.ql() plus
					// format.dj(); for example 6 plus a spacing of 1.5 gives 7.5.
					advances.l0(textSize.ql() + format.dj());
				}

				element.l0(advances.ek());
			}
		}
		finally
		{
			if (measurer != null)
			{
				measurer.dispose();
			}
		}

		// Transform and origin are set after the measuring block so they apply whether a brush or
		// colours were used.
		element.l0(n6().r2());
		element.l0(origin.ic());
		if (shapeHyperlink != null)
		{
			// The link area starts at element.e1() with its second coordinate reduced by
			// element.ql().n6() and takes its size from element.ap(); bounds is set right before
			// createHyperlink reads it.
			com.belvovio.signature.internal.c.a.s.internal.nm.o0 linkOrigin = new com.belvovio.signature.internal.c.a.s.internal.nm.o0(element.e1()
					.ql(), element.e1().r2() - element.ql().n6());
			bounds = new com.belvovio.signature.internal.c.a.s.internal.nm.n8(linkOrigin.ic(), element.ap().yx());
			element.l0(createHyperlink(shapeHyperlink));
		}

		AutoShape shape = findShapeForPortion(format.ic);
		// A placeholder on the owning shape maps its type through mapPlaceholderType; text outside
		// a placeholder, or with a null portion, gets 0.
		element.l0(shape != null && shape.getPlaceholder() != null ? mapPlaceholderType(shape.getPlaceholder().getType()) : 0);
		zb5 portionFormat = format.yx;
		element.l0(portionFormat != null ? portionFormat.getLanguageId() : null);
		return element;
	}

	/**
	 * Kerning needs more than one character, a non-null portion format with a positive minimum
	 * size that fontSize reaches, and a first character whose yw.ic class is not 2. Example:
	 * minimum 12 with fontSize 10 gives false; fontSize 14 gives true.
	 */
	private static boolean useKerning(we9 format, float fontSize, com.belvovio.signature.internal.c.a.s.internal.ry.c8 fontData, String text)
	{
		if (text.length() <= 1)
		{
			return false;
		}

		fontData.si();
		boolean excludedScript = com.belvovio.signature.internal.c.a.s.internal.qj.yw.ic((int) text.charAt(0)) == 2;
		zb5 portionFormat = format.yx;
		boolean kerning = portionFormat != null && fontSize >= portionFormat.getKerningMinimalSize() && !excludedScript
				&& portionFormat.getKerningMinimalSize() > 0.0F;
		if (kerning && fontData.ef() != null)
		{
			return true;
		}

		return kerning;
	}

	/**
	 * Entry point for a text run: removes marks, moves the rectangle by the scaled format.z1(),
	 * then routes to ql(...) or the four-argument l0.
	 */
	@Override
	public void l0(String text, com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect, we9 format)
	{
		// Remove zero width joiners and directional formatting marks
		int index = 0;
		// The scan stops at the first mark; the builder then rebuilds the whole string without any
		// of the four marks, so a string without marks is never copied.
		while (index < text.length())
		{
			if (text.charAt(index) != '\u200d' && text.charAt(index) != '\u202d' && text.charAt(index) != '\u202e'
					&& text.charAt(index) != '\u202c')
			{
				index++;
				continue;
			}

			com.belvovio.signature.internal.c.a.s.internal.vc.wz builder = new com.belvovio.signature.internal.c.a.s.internal.vc.wz();
			for (int i = 0; i < text.length(); i++)
			{
				if (text.charAt(i) != '\u200d' && text.charAt(i) != '\u202d' && text.charAt(i) != '\u202e'
						&& text.charAt(i) != '\u202c')
				{
					builder.l0(text.charAt(i));
				}
			}

			text = builder.toString();
			break;
		}

		// Example: format.ql() of 80 gives scale 0.8, and with format.z1() of 20, rect.t9() minus
		// 16 is passed to rect.ic.
		float scale = format.ql() / 100.0F;
		rect.ic(rect.t9() - format.z1() * scale);
		// ql(text, rect, format) is used only when format.ap() is 1 and format.r2() is non-null
		// with ic() above 1.
		if (format.ap() == 1 && format.r2() != null && format.r2().ic() > 1)
		{
			ql(text, rect.ap(), format);
		}
		else
		{
			l0(text, rect.ap(), format, format.u8());
		}
	}

	/**
	 * Draws a text run: effect elements first, then the main element with its outline.
	 */
	@Override
	void l0(String text, com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect, we9 format, mo fontInfo)
	{
		com.belvovio.signature.internal.c.a.s.internal.pk.ql textBrush = hv.l0(format.r2());
		com.belvovio.signature.internal.c.a.s.internal.nm.yw fillColor = com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic.d7();
		com.belvovio.signature.internal.c.a.s.internal.c7.ql font = fontInfo.ql();
		// Effects are added only with no compliance setting or a compliance of at most 2; being
		// added earlier, they precede the main text element in its group.
		if (options.ap == null || options.ap.getCompliance() <= 2)
		{
			drawTextEffects(text, rect.ek().ic(), textBrush, font, format, fontInfo);
		}

		com.belvovio.signature.internal.c.a.s.internal.pk.e1 outlinePen = null;
		com.belvovio.signature.internal.c.a.s.internal.nm.yw outlineColor = com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic.d7();
		// Outline kind 1 copies a colour into outlineColor and kind 2 builds a pen at 72 * 0.75 =
		// 54; any other kind keeps the default colour and no pen.
		if (format.ic() != null)
		{
			if (format.ic().ek.ic() == 1)
			{
				format.ic().el().l0(outlineColor);
			}
			else if (format.ic().ek.ic() == 2)
			{
				outlinePen = format.ic().l0(72.0F * 0.75F);
			}
		}

		com.belvovio.signature.internal.c.a.s.internal.z2.x7 element = createTextElement(font, textBrush, outlineColor.d7(), fillColor.d7(),
				rect.ek().ic(), text, format);
		if (outlinePen != null)
		{
			element.l0(outlinePen);
		}

		addTextElement(element);
	}

	/**
	 * Adds effect elements before the main text; the text path is built once and shared by the c8
	 * and we effects, while shadows and the offset text build their own elements.
	 */
	private void drawTextEffects(String text, com.belvovio.signature.internal.c.a.s.internal.nm.o0 origin,
								 com.belvovio.signature.internal.c.a.s.internal.pk.ql textBrush,
								 com.belvovio.signature.internal.c.a.s.internal.c7.ql font, we9 format, mo fontInfo)
	{
		if (!format.c8() && !format.we() && !format.e1() && !format.as())
		{
			return;
		}

		com.belvovio.signature.internal.c.a.s.internal.dq.e1 textPath = jw.l0(text, this, format, origin.ic(), yx_3, 0.0F);
		if (format.c8())
		{
			if (format.n6 != null)
			{
				new ie(format.n6).l0(this, textPath, format);
			}

			if (format.t9 != null)
			{
				new sl(format.t9).l0(this, textPath, format.r2(), null);
			}
		}

		if (format.we())
		{
			new wej(format.yw_3).l0(this, textPath, format, origin.ic());
		}

		if (format.e1())
		{
			// Both shadow slots are drawn, format.as then format.e1; drawShadow returns at once
			// for a null slot.
			drawShadow(format.as, text, format, textBrush, font, origin.ic());
			drawShadow(format.e1, text, format, textBrush, font, origin.ic());
		}

		if (format.as())
		{
			drawOffsetText(text, origin.ic(), fontInfo, font, format);
		}
	}

	/**
	 * Draws one outer shadow. A zero horizontal or vertical scale draws nothing. Simple shadows
	 * become a second text element at the offset origin; the rest are rendered from a text path by
	 * c5o.
	 */
	private void drawShadow(IOuterShadowEffectiveData shadowData, String text, we9 format,
							com.belvovio.signature.internal.c.a.s.internal.pk.ql textBrush,
							com.belvovio.signature.internal.c.a.s.internal.c7.ql font,
							com.belvovio.signature.internal.c.a.s.internal.nm.o0 origin)
	{
		if (shadowData == null)
		{
			return;
		}

		nkg shadow = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(shadowData, nkg.class);
		c5o shadowRenderer = new c5o(shadow);
		if (shadow.getScaleHorizontal() != 0.0 && shadow.getScaleVertical() != 0.0)
		{
			// Unscaled, lightly blurred shadow: draw the text again at the shadow offset
			if (!shadow.ek() && shadow.getScaleHorizontal() == 100.0 && shadow.getScaleVertical() == 100.0
					&& (!(shadow.getBlurRadius() > 2.0) || format.z1() <= 28.0F && shadow.getBlurRadius() < 4.0))
			{
				// Example for the condition above: blur 3 with font size 24 takes this path, blur
				// 3 with size 30 does not, and blur 1.5 does whenever both scales are 100 and
				// shadow.ek() is false.
				com.belvovio.signature.internal.c.a.s.internal.dq.q3 offset = shadowRenderer.l0(format,
						new com.belvovio.signature.internal.c.a.s.internal.nm.n8(0.0F, 0.0F, format.l0_4.l0, format.l0_4.ql),
						format.z1(), false);
				com.belvovio.signature.internal.c.a.s.internal.nm.o0[] originRef = { origin };
				// offset.l0 may replace the origin through the array, and the shadow origin is
				// read back from it.
				offset.l0(originRef);
				com.belvovio.signature.internal.c.a.s.internal.nm.o0 shadowOrigin = originRef[0].ic();
				com.belvovio.signature.internal.c.a.s.internal.nm.yw outlineColor = com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic.d7();
				if (format.ic() != null && format.ic().ek.ic() == 1)
				{
					if (format.r2() != null && format.r2().ic() != 0)
					{
						l0(format.ek().d7()).l0(outlineColor);
					}
					else
					{
						format.ek().l0(outlineColor);
					}
				}

				com.belvovio.signature.internal.c.a.s.internal.nm.yw fillColor = com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic.d7();
				if (format.r2() != null && format.r2().ic() != 0)
				{
					shadow.ql().l0(fillColor);
				}

				// The shadow text is emitted only when format.r2().ic() is non-zero or the outline
				// kind is non-zero.
				if (format.r2() != null && format.r2().ic() != 0 || format.ic() != null && format.ic().ek.ic() != 0)
				{
					addTextElement(createTextElement(font, null, outlineColor.d7(), fillColor.d7(), shadowOrigin.ic(), text, format));
				}

				return;
			}

			com.belvovio.signature.internal.c.a.s.internal.nm.o0 shadowOrigin = origin.ic();
			// For brushes whose l0() is 3 the second coordinate of the origin grows by a tenth of
			// format.z1(); for example 24 adds 2.4.
			if (textBrush.l0() == 3)
			{
				shadowOrigin = new com.belvovio.signature.internal.c.a.s.internal.nm.o0(origin.ql(), origin.r2() + format.z1() / 10.0F);
			}

			shadowRenderer.l0(this, jw.l0(text, this, format, shadowOrigin.ic(), yx_3, 0.0F), format);
		}
	}

	/**
	 * Example: an offset of (2, 3) with a font size of 40 shifts the origin by (4, 6), since each
	 * part is multiplied by fontSize / 20.
	 */
	private void drawOffsetText(String text, com.belvovio.signature.internal.c.a.s.internal.nm.o0 origin, mo fontInfo,
								com.belvovio.signature.internal.c.a.s.internal.c7.ql font, we9 format)
	{
		com.belvovio.signature.internal.c.a.s.internal.nm.o0 offset = q3().ic();
		float fontSize = fontInfo.l0().l0(ql);
		com.belvovio.signature.internal.c.a.s.internal.nm.o0 shiftedOrigin = new com.belvovio.signature.internal.c.a.s.internal.nm.o0(origin.ql()
				+ offset.ql() * fontSize / 20.0F, origin.r2() + offset.r2() * fontSize / 20.0F);
		com.belvovio.signature.internal.c.a.s.internal.nm.yw outlineColor = com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic.d7();
		com.belvovio.signature.internal.c.a.s.internal.nm.yw fillColor = l0(format.ek().d7()).d7();
		addTextElement(createTextElement(font, null, outlineColor.d7(), fillColor.d7(), shiftedOrigin.ic(), text, format));
	}

	/**
	 * The link stays on every following text element until l0() clears it.
	 */
	@Override
	public void l0(IHyperlink link)
	{
		shapeHyperlink = link;
	}

	@Override
	public void l0()
	{
		shapeHyperlink = null;
	}

	/**
	 * Arms a one-shot link: the next path or image emitted gets it, and hyperlinkApplied resets so
	 * a new link is used even after an earlier one was consumed.
	 */
	@Override
	public void ql(IHyperlink link)
	{
		pendingHyperlink = link;
		hyperlinkApplied = false;
	}

	@Override
	public void ql()
	{
		pendingHyperlink = null;
		hyperlinkApplied = false;
	}

	/**
	 * Later elements go inside this group until r2() moves textRun back to the enclosing group.
	 */
	@Override
	public void l0(String text)
	{
		// Open a new group and make it the current one
		com.belvovio.signature.internal.c.a.s.internal.z2.zr group = new com.belvovio.signature.internal.c.a.s.internal.z2.zr();
		group.l0(text);
		addTextElement(group);
		textRun = group;
	}

	@Override
	public void r2()
	{
		// Return to the parent group
		textRun = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(textRun.o0(),
				com.belvovio.signature.internal.c.a.s.internal.z2.zr.class);
	}

	@Override
	protected void ic()
	{
	}

	@Override
	public float yx()
	{
		return width;
	}

	@Override
	public float ek()
	{
		return height;
	}

	/**
	 * Pixel width as an int through ic(..., 13); ap() uses this and yw() to size a new renderer.
	 */
	@Override
	public int el()
	{
		return com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(sourceSize.ql()), 13);
	}

	@Override
	public int yw()
	{
		return com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Float.valueOf(sourceSize.r2()), 13);
	}

	@Override
	protected com.belvovio.signature.internal.c.a.s.internal.pk.yw n6()
	{
		return baseTransform;
	}

	/**
	 * Stores matrix.r2() rather than matrix, then calls ic(), which does nothing in this class.
	 */
	@Override
	protected void l0(com.belvovio.signature.internal.c.a.s.internal.pk.yw matrix)
	{
		baseTransform = matrix.r2();
		ic();
	}

	final com.belvovio.signature.internal.c.a.s.internal.z2.n6 e1()
	{
		return textBody;
	}

	/**
	 * The root transform of textBody is a pure scale, points per pixel on each axis, with no
	 * offsets.
	 */
	private void updateScale(com.belvovio.signature.internal.c.a.s.internal.nm.we pointSize)
	{
		float scaleX = pointSize.ql() / sourceSize.ql();
		float scaleY = pointSize.r2() / sourceSize.r2();

		textBody.l0(new com.belvovio.signature.internal.c.a.s.internal.pk.yw(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F));
	}

	private void addGlyphRun(com.belvovio.signature.internal.c.a.s.internal.z2.o0 glyphPath, boolean drawStroke, boolean drawFill)
	{
		addGlyphRun(glyphPath, drawStroke, drawFill, 0);
	}

	/**
	 * Attaches the current lineStyle and fillBrush fields according to the flags, then the fill
	 * mode and the base transform, so callers must set those fields first. A path with neither
	 * flag is emitted only to carry a pending hyperlink.
	 */
	private void addGlyphRun(com.belvovio.signature.internal.c.a.s.internal.z2.o0 glyphPath, boolean drawStroke, boolean drawFill, int fillMode)
	{
		if (!drawFill && !drawStroke)
		{
			// No stroke or fill defined, the path is only kept to carry a pending hyperlink
			if (pendingHyperlink == null)
			{
				return;
			}

			glyphPath.yw();
		}
		else
		{
			glyphPath.l0(drawStroke ? lineStyle : null);
			glyphPath.l0(drawFill ? fillBrush : null);
			x7().r2();
			glyphPath.r2(fillMode);
			glyphPath.l0(n6().r2());
		}

		// The pending link is attached once; the first path reaching here consumes it.
		if (pendingHyperlink != null && !hyperlinkApplied)
		{
			glyphPath.l0(createHyperlink(pendingHyperlink));
			hyperlinkApplied = true;
		}

		addTextElement(glyphPath);
	}

	/**
	 * Elements go to the open textRun group if there is one, else to textBody.
	 */
	private void addTextElement(com.belvovio.signature.internal.c.a.s.internal.z2.b3 element)
	{
		if (textRun == null)
		{
			textBody.l0(element);
		}
		else
		{
			textRun.l0(element);
		}
	}

	/**
	 * Maps the link's action type to a y1 using the current bounds as area. Types 1, 10 and 11
	 * carry the external URL, rewritten by toHyperlinkUrl when options.l0() is true; 2, 3, 4, 5
	 * and 7 map to codes 3, 2, 1, 4 and 5; 8 jumps to a slide; any other type returns null.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.z2.y1 createHyperlink(IHyperlink hyperlink)
	{
		Hyperlink localHyperlink = (Hyperlink) hyperlink;
		com.belvovio.signature.internal.c.a.s.internal.z2.y1 link = null;

		switch (localHyperlink.getActionType())
		{
			case 1:
			case 10:
			case 11:
				link = new com.belvovio.signature.internal.c.a.s.internal.z2.y1(bounds.ap(),
						this.options.l0() ? toHyperlinkUrl(localHyperlink.getExternalUrl()) : localHyperlink.getExternalUrl(),
						hyperlink.getTooltip());
				break;

			case 2:
				link = new com.belvovio.signature.internal.c.a.s.internal.z2.y1(3, bounds.ap(), hyperlink.getTooltip());
				break;

			case 3:
				link = new com.belvovio.signature.internal.c.a.s.internal.z2.y1(2, bounds.ap(), hyperlink.getTooltip());
				break;

			case 4:
				link = new com.belvovio.signature.internal.c.a.s.internal.z2.y1(1, bounds.ap(), hyperlink.getTooltip());
				break;

			case 5:
				link = new com.belvovio.signature.internal.c.a.s.internal.z2.y1(4, bounds.ap(), hyperlink.getTooltip());
				break;

			case 7:
				link = new com.belvovio.signature.internal.c.a.s.internal.z2.y1(5, bounds.ap(), hyperlink.getTooltip());
				break;

			case 8:
			{
				ISlide targetSlide = localHyperlink.getTargetSlide();
				if (targetSlide != null)
				{
					int targetSlideIndex = ((Slide) targetSlide).g2();

					// Example: target index 2 with slideIndexes [0, 5, 7] becomes 7; index 3 is
					// out of range and stays 3.
					if (slideIndexes != null && targetSlideIndex > -1 && targetSlideIndex < slideIndexes.size())
					{
						targetSlideIndex = slideIndexes.get_Item(targetSlideIndex).intValue();
					}

					// A negative index, or a null target slide, leaves link null.
					if (targetSlideIndex > -1)
					{
						link = new com.belvovio.signature.internal.c.a.s.internal.z2.y1(bounds.ap(), targetSlideIndex,
								localHyperlink.getTooltip());
					}
				}

				break;
			}

			default:
				break;
		}

		return link;
	}

	/**
	 * Rewrites a URL: null becomes the empty string, then the df parse decides between returning
	 * the input, the df.ql() form, or forms escaped by df.as. A UriFormatException chooses df.e1
	 * for strings with characters above U+00FF and df.as otherwise; any other runtime error is
	 * passed to g0.l0 and the input is returned.
	 */
	private static String toHyperlinkUrl(String url)
	{
		String hyperlinkUrl = url;
		if (hyperlinkUrl == null)
		{
			hyperlinkUrl = "";
		}

		try
		{
			com.belvovio.signature.internal.c.a.s.ms.System.df uri = new com.belvovio.signature.internal.c.a.s.ms.System.df(hyperlinkUrl);
			// This branch handles URIs whose x7() passes qn.l0 and qn.yx checks against df.ql_3;
			// such URLs are returned as given unless they hold wide characters and y1() is true.
			if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(uri.x7())
					&& !com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(uri.x7(),
					com.belvovio.signature.internal.c.a.s.ms.System.df.ql_3))
			{
				if (hasWideChars(hyperlinkUrl) && uri.y1())
				{
					return uri.ql();
				}

				return hyperlinkUrl;
			}

			if (!uri.e1())
			{
				if (uri.y1())
				{
					return com.belvovio.signature.internal.c.a.s.ms.System.df.as(uri.l0());
				}

				return com.belvovio.signature.internal.c.a.s.ms.System.df.as(hyperlinkUrl);
			}

			// The "//" form is built from uri.yx() and the escaped uri.l0() when yw() is false or
			// qn.l0 is false for wu.z1.yx(uri.l0()).
			if (!uri.yw()
					|| !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(com.belvovio.signature.internal.c.a.s.internal.wu.z1.yx(uri.l0())))
			{
				return com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"//", uri.yx(),
						com.belvovio.signature.internal.c.a.s.ms.System.df.as(uri.l0())});
			}

			return com.belvovio.signature.internal.c.a.s.ms.System.df.as(uri.ql());
		}
		catch (UriFormatException exception)
		{
			return hasWideChars(hyperlinkUrl)
					? com.belvovio.signature.internal.c.a.s.ms.System.df.e1(hyperlinkUrl)
					: com.belvovio.signature.internal.c.a.s.ms.System.df.as(hyperlinkUrl);
		}
		catch (RuntimeException exception)
		{
			com.belvovio.signature.internal.c.a.s.internal.qj.g0.l0(exception);
			return hyperlinkUrl;
		}
	}

	/**
	 * True when any character is above U+00FF, outside Latin-1; an empty string gives false.
	 */
	private static boolean hasWideChars(String value)
	{
		for (int i = 0; i < value.length(); i++)
		{
			if (value.charAt(i) > '\u00FF')
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Default of 96 dpi used by the path method and by ql for rectangles.
	 */
	private static com.belvovio.signature.internal.c.a.s.internal.pk.ql createFillBrush(hw fill)
	{
		return createFillBrush(fill, 96.0F);
	}

	/**
	 * Brushes that are not a pk.n6 are returned as made by hv.l0; a pk.n6 result is replaced by a
	 * texture brush made from a rendered image of the fill over its bounds.
	 */
	private static com.belvovio.signature.internal.c.a.s.internal.pk.ql createFillBrush(hw fill, float dpi)
	{
		com.belvovio.signature.internal.c.a.s.internal.pk.ic brush = hv.l0(fill, dpi);
		if (!com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(brush,
				com.belvovio.signature.internal.c.a.s.internal.pk.n6.class))
		{
			return brush;
		}

		// Get boundaries
		com.belvovio.signature.internal.c.a.s.internal.nm.n8 fillBounds = fill.ds().ap();
		com.belvovio.signature.internal.c.a.s.internal.nm.we size = new com.belvovio.signature.internal.c.a.s.internal.nm.we(fillBounds.e1(),
				fillBounds.r2());

		// Render gradient into image
		com.belvovio.signature.internal.c.a.s.internal.nm.ql preview = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(
				com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ql((double) size.ql())),
						14),
				com.belvovio.signature.internal.c.a.s.internal.in.r2.ic(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ql((double) size.r2())),
						14));

		com.belvovio.signature.internal.c.a.s.internal.pk.ap texture;
		try
		{
			// The preview resolution is fixed at 96 by 96 here.
			preview.l0(96.0F, 96.0F);

			com.belvovio.signature.internal.c.a.s.internal.nm.z1 graphics = com.belvovio.signature.internal.c.a.s.internal.nm.z1.l0(preview);
			try
			{
				// Apply transform
				com.belvovio.signature.internal.c.a.s.internal.dq.q3 matrix = graphics.q3();
				// Shifting by minus fillBounds.yx() and minus n6() brings the fill area to the
				// bitmap's origin, and the texture brush is shifted back by the same amounts
				// below. Example: bounds at (10, 20) draw at (0, 0) in the image and the brush is
				// moved by (10, 20).
				matrix.r2(-fillBounds.yx(), -fillBounds.n6());
				graphics.ql(matrix);

				// Draw gradient
				graphics.ql(hv.l0(fill), fillBounds.ap());

				// Generate texture from image
				com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
				com.belvovio.signature.internal.c.a.s.internal.pk.ap textureBrush;
				try
				{
					preview.l0(stream, com.belvovio.signature.internal.c.a.s.internal.ou.as.e1());
					// The brush is built from the encoded bytes inside the stream's try, before
					// the stream is disposed.
					textureBrush = new com.belvovio.signature.internal.c.a.s.internal.pk.ap(stream.toArray());
				}
				finally
				{
					if (stream != null)
					{
						stream.dispose();
					}
				}

				// Apply transform matrix
				com.belvovio.signature.internal.c.a.s.internal.pk.yw transformMatrix = new com.belvovio.signature.internal.c.a.s.internal.pk.yw();
				transformMatrix.ql(fillBounds.yx(), fillBounds.n6());
				textureBrush.l0(transformMatrix);
				texture = textureBrush;
			}
			finally
			{
				if (graphics != null)
				{
					graphics.dispose();
				}
			}
		}
		finally
		{
			if (preview != null)
			{
				preview.dispose();
			}
		}

		return texture;
	}

	/**
	 * Renders data at scaledSize through h7.l0, then re-encodes it with the ou.as.e1() format;
	 * both the bitmap and the stream are disposed.
	 */
	private static byte[] rasterizeBytes(byte[] data, com.belvovio.signature.internal.c.a.s.internal.nm.we scaledSize)
	{
		com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap = com.belvovio.signature.internal.c.a.s.internal.qj.h7.l0(data,
				scaledSize.yx());

		byte[] result;
		try
		{
			com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
			try
			{
				bitmap.l0(stream, com.belvovio.signature.internal.c.a.s.internal.ou.as.e1());
				result = stream.toArray();
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
		}
		finally
		{
			if (bitmap != null)
			{
				bitmap.dispose();
			}
		}

		return result;
	}

	/**
	 * Returns data unchanged when backColor.n6() is true. Otherwise decodes it, passes backColor
	 * to bitmap.l0, applies u1.l0 with 99 when the raw format matches any of three ou.as formats,
	 * and re-encodes it.
	 */
	private static byte[] convertImageFormat(byte[] data, com.belvovio.signature.internal.c.a.s.internal.nm.yw backColor)
	{
		if (!backColor.n6())
		{
			com.belvovio.signature.internal.c.a.s.internal.nm.ql bitmap = new com.belvovio.signature.internal.c.a.s.internal.nm.ql(new com.belvovio.signature.internal.c.a.s.internal.wu.i8(data));

			byte[] result;
			try
			{
				bitmap.l0(backColor.d7());
				if (bitmap.as().l0().equals(com.belvovio.signature.internal.c.a.s.internal.ou.as.yw().l0().r2())
						|| bitmap.as().l0().equals(com.belvovio.signature.internal.c.a.s.internal.ou.as.yx().l0().r2())
						|| bitmap.as().l0().equals(com.belvovio.signature.internal.c.a.s.internal.ou.as.n6().l0().r2()))
				{
					com.belvovio.signature.internal.c.a.s.internal.qj.u1.l0(bitmap, backColor.d7(), 99);
				}

				com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
				try
				{
					// Save image
					bitmap.l0(stream, com.belvovio.signature.internal.c.a.s.internal.ou.as.e1());
					result = stream.toArray();
				}
				finally
				{
					if (stream != null)
					{
						stream.dispose();
					}
				}
			}
			finally
			{
				if (bitmap != null)
				{
					bitmap.dispose();
				}
			}

			return result;
		}

		return data;
	}

	/**
	 * EMF and WMF content is rasterized at renderSize only when autoFit is on; all data then
	 * passes through convertImageFormat with the yw.ic colour.
	 */
	private byte[] convertMetafile(IPPImage image, com.belvovio.signature.internal.c.a.s.internal.nm.we renderSize)
	{
		byte[] data = ((PPImage) image).el();

		if (("image/x-emf".equals(image.getContentType()) || "image/x-wmf".equals(image.getContentType())) && autoFit)
		{
			data = rasterizeBytes(data, renderSize.yx());
		}

		return convertImageFormat(data, com.belvovio.signature.internal.c.a.s.internal.nm.yw.ic.d7());
	}

	/**
	 * Example: 0 and 2 both map to 1, 1 to 3, 3 to 2, and any other value to 0.
	 */
	private static int mapPlaceholderType(byte placeholderType)
	{
		switch (placeholderType)
		{
			case 0:
			case 2:
				return 1;

			case 1:
				return 3;

			case 3:
				return 2;

			default:
				return 0;
		}
	}

	/**
	 * Linear search over every paragraph of every AutoShape with a text frame on the portion's
	 * slide; returns the first shape holding the portion, or null for a null or unfound portion.
	 * Both iterators are disposed when they implement IDisposable.
	 */
	private AutoShape findShapeForPortion(IPortion portion)
	{
		if (portion == null)
		{
			return null;
		}

		Iterator shapeIterator = portion.getSlide().getShapes().iterator();
		try
		{
			while (shapeIterator.hasNext())
			{
				AutoShape autoShape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0((IShape) shapeIterator.next(),
						AutoShape.class);
				if (autoShape == null || autoShape.getTextFrame() == null || autoShape.getTextFrame().getParagraphs() == null)
				{
					continue;
				}

				Iterator paragraphIterator = autoShape.getTextFrame().getParagraphs().iterator();
				try
				{
					while (paragraphIterator.hasNext())
					{
						if (((IParagraph) paragraphIterator.next()).getPortions().contains(portion))
						{
							return autoShape;
						}
					}
				}
				finally
				{
					if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(paragraphIterator, IDisposable.class))
					{
						((IDisposable) paragraphIterator).dispose();
					}
				}
			}

			return null;
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(shapeIterator, IDisposable.class))
			{
				((IDisposable) shapeIterator).dispose();
			}
		}
	}

	final boolean as()
	{
		return autoFit;
	}

	/**
	 * Returns a new empty rectangle on each call.
	 */
	@Override
	com.belvovio.signature.internal.c.a.s.internal.nm.n8 t9()
	{
		return new com.belvovio.signature.internal.c.a.s.internal.nm.n8();
	}

	/**
	 * Adds the rectangle's path straight to textBody, bypassing any open textRun group and setting
	 * no style, fill or transform.
	 */
	@Override
	void l0(com.belvovio.signature.internal.c.a.s.internal.nm.n8 rect)
	{
		e1().l0(com.belvovio.signature.internal.c.a.s.internal.z2.o0.l0(rect.ap()));
	}

	/**
	 * Makes a renderer with the same pixel size, slide size, flags, options, fonts and slide map;
	 * its ql receives x7(), and bounds.yx receives the new renderer's bounds. Its element tree
	 * starts empty and is separate from this one.
	 */
	final qu ap()
	{
		qu renderer = new qu(el(), yw(), width, height, autoFit, options, fontsManager, slideIndexes);

		renderer.ql(x7());

		bounds.yx(renderer.bounds);
		return renderer;
	}
}
