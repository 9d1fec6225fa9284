/*
 * Draws an item list into an offscreen OpenGL context and returns the pixels it reads back as a
 * GradientSegment. Callers set the transform, stroke renderer and scene-state listener first, then
 * call render, because render dereferences both objects without a null check. render reuses or
 * creates a cached context, sets up blending and depth state, and loads the matrices, rotation and
 * translation. It then draws the strokes either plainly or through a two-pass stencil mask, adds
 * fills, and reads the frame back. The long origin packs two floats: Float.intBitsToFloat reads
 * the low 32 bits and FloatBits.highFloat reads the other.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;
import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.BlendDestFactor;
import com.belvovio.signature.internal.document.layout.internal.BlendFactor;
import com.belvovio.signature.internal.document.layout.internal.CachedContext;
import com.belvovio.signature.internal.document.layout.internal.ColorFormat;
import com.belvovio.signature.internal.document.layout.internal.CompareFunc;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.ContextOptions;
import com.belvovio.signature.internal.document.layout.internal.ContextProfile;
import com.belvovio.signature.internal.document.layout.internal.ExceptionLogger;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GL;
import com.belvovio.signature.internal.document.layout.internal.GlCapability;
import com.belvovio.signature.internal.document.layout.internal.GlGraphicsContext;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.ItemList;
import com.belvovio.signature.internal.document.layout.internal.Matrix2f;
import com.belvovio.signature.internal.document.layout.internal.MatrixMode;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OffscreenContext;
import com.belvovio.signature.internal.document.layout.internal.PixelData;
import com.belvovio.signature.internal.document.layout.internal.PixelFormat2;
import com.belvovio.signature.internal.document.layout.internal.PixelType;
import com.belvovio.signature.internal.document.layout.internal.RenderContext5;
import com.belvovio.signature.internal.document.layout.internal.StencilOp;

import java.awt.GraphicsEnvironment;

final class SceneRenderer {

	
	/**
	 * Two packed float coordinates, used for the scene translation and to place and scale the
	 * captured image.
	 */
	private long origin;
	
	
	/**
	 * Passed to GL.rotate in applyRotation.
	 */
	private float rotationX;
	
	
	private float rotationY;
	
	
	private float rotationZ;
	
	
	/**
	 * Overwritten by chooseResolution on every render, so a value set before render is discarded.
	 */
	private int width;
	
	
	private int height;
	
	
	/**
	 * White with zero alpha, applied in setupState before each clear.
	 */
	private float[] clearColor;
	
	
	/**
	 * Holds the shared graphics context under the key "OpenGLGraphicsContext", so the context is
	 * built once and reused.
	 */
	private ExtensionList<Object> contextCache;
	
	
	/**
	 * Used both as the negative z translation and as the depth of inner elements in computeDepth.
	 */
	private float spacing;
	
	
	/**
	 * Selects which entries can self-overlap and whether outlines are drawn cyclically.
	 */
	private int kind;
	
	
	private StrokeRenderer strokeRenderer;
	
	
	private int variant;
	
	
	/**
	 * Receives onStart during state setup, onEnd before the stroke pass and onFlush after it.
	 */
	private Listener sceneState;

	
	SceneRenderer(ExtensionList<Object> contextCache, int kind, int variant)
	{
		this.origin = 0;
		this.clearColor = new float[] { 1f, 1f, 1f, 0f };
		this.contextCache = contextCache;
		this.kind = kind;
		this.variant = variant;
	}

	
	final void setTransform(long origin, float rotationX, float rotationY, float rotationZ, float spacing)
	{
		this.origin = origin;
		this.rotationX = rotationX;
		this.rotationY = rotationY;
		this.rotationZ = rotationZ;
		this.spacing = spacing;
	}

	
	final void setStrokeRenderer(StrokeRenderer strokeRenderer)
	{
		this.strokeRenderer = strokeRenderer;
	}

	
	final void setSceneState(Listener sceneState)
	{
		this.sceneState = sceneState;
	}

	
	/**
	 * The order matters: matrices load before the rotation and translation compose onto them,
	 * strokes end before fills are added, and GL.finish completes drawing before captureImage
	 * reads pixels.
	 */
	final GradientSegment render(Matrix2f projection, Matrix2f modelView, ItemList items) throws Exception
	{
		ensureContext();
		setupState();
		loadProjection(projection);
		loadModelView(modelView);
		applyRotation();
		GL.resetState();
		applyOrigin();

		sceneState.onEnd();
		// Only the first entry decides the pass, so an empty entries array throws here.
		if (isSelfOverlapping(items.getEntries()[0]))
		{
			drawStencilMasked(items);
		}
		else
		{
			drawPlain(items);
		}

		sceneState.onFlush();
		strokeRenderer.endStroke();
		drawEntries(items);
		GL.endFrame();
		GL.flush();
		GL.finish();

		return captureImage();
	}

	/**
	 * The footer is filled only when the item count is below 45; entries are always filled.
	 */
	private void drawEntries(ItemList items)
	{
		if (items.hasHeader())
		{
			drawSpans(items.getHeader());
			if (items.getCount() < 45)
			{
				drawSpans(items.getFooter());
			}
		}

		drawSpans(items.getEntries());
	}

	private void drawSpans(BevelElement[] elements)
	{
		for (int i = 0; i < elements.length; i++)
		{
			BevelElement e = elements[i];
			// Fills use level + 1, so they land 1000 depth units away from strokes of the same
			// level.
			float depth = computeDepth(e.getLevel() + 1, i, elements.length);
			if (e.getFill() != null)
			{
				for (Contour t : e.getContours()) {
					StrokeRenderer.addFillStroke(e.getFill(), e.getBrush(), t, depth);
				}
			}
		}
	}

	
	/**
	 * Header strokes use the header brush, while entries use the list brush, and entries are drawn
	 * last.
	 */
	private void drawPlain(ItemList items) throws Exception
	{
		if (items.hasHeader())
		{
			drawStrokes(items.getHeader(), items.getHeaderBrush());
			drawOutline(items.getFooter());
		}

		drawExtras(items);
		drawStrokes(items.getEntries(), items.getBrush());
	}

	
	/**
	 * Pass one increments the stencil once for each stroke fragment, so the stencil holds a
	 * coverage count. Pass two compares only the lowest bit, so pixels covered once or three times
	 * draw and pixels covered twice do not.
	 */
	private void drawStencilMasked(ItemList items) throws Exception
	{
		BevelElement[] entries = items.getEntries();
		Brush2 brush = items.getBrush();

		// Stencil pass #1 - render strokes into stencil buffer
		GL.enable(GlCapability.STENCIL_TEST);
		GL.clearStencil(0);
		GL.clear(17664);
		GL.stencilFunc(CompareFunc.ALWAYS, 0, 0);
		GL.stencilOp(StencilOp.KEEP, StencilOp.INCR, StencilOp.INCR);
		drawStrokes(entries, brush);
		GL.disable(GlCapability.STENCIL_TEST);

		// Stencil pass #2 - render only non-overlapping strokes
		GL.clear(16640);
		if (items.hasHeader())
		{
			drawOutline(items.getFooter());
		}
		drawExtras(items);

		GL.enable(GlCapability.STENCIL_TEST);
		GL.stencilFunc(CompareFunc.EQUAL, 1, 1);
		GL.stencilOp(StencilOp.KEEP, StencilOp.KEEP, StencilOp.KEEP);
		drawStrokes(entries, brush);
		GL.disable(GlCapability.STENCIL_TEST);
	}

	/**
	 * Outlines are drawn at depth 0. The cyclic path is taken for kind 74, or for kind 3 when
	 * variant is not 3.
	 */
	private void drawOutline(BevelElement[] elements) throws Exception {
		if (elements == null) {
			return;
		}

		if (kind != 74 && (kind != 3 || variant == 3)) {
			for (int i = 0; i < elements.length; i++) {
				BevelElement e = elements[i];
				for (int j = 0; j < e.getCount(); j++) {
					strokeRenderer.addStroke(e.getKey(), e.getBrush(), e.getContour(j), 0f);
				}
			}
		} else {
			drawCyclic(elements);
		}
	}

	/**
	 * Each element gets its neighbours' brushes, wrapping around the ends; with three elements,
	 * element 0 gets 2 and 1, and element 2 gets 1 and 0.
	 */
	private void drawCyclic(BevelElement[] elements) throws Exception {
		int last = elements.length - 1;
		for (int index = 0; index < elements.length; index++) {
			BevelElement e = elements[index];
			Brush2 previous = null, next = null;
			if (index == 0) {
				previous = elements[last].getBrush();
				next = elements[index + 1].getBrush();
			}
			if (index == last) {
				previous = elements[index - 1].getBrush();
				next = elements[0].getBrush();
			}

			if (index != 0 && index != last) {
				previous = elements[index - 1].getBrush();
				next = elements[index + 1].getBrush();
			}

			for (int j = 0; j < e.getCount(); j++) {
				strokeRenderer.addStroke(e.getKey(), e.getBrush(), e.getContour(j), 0f, previous, next);
			}
		}
	}

	/**
	 * Every element uses the supplied brush, not its own.
	 */
	private void drawStrokes(BevelElement[] elements, Brush2 brush) throws Exception {
		for (int i = 0; i < elements.length; i++) {
			BevelElement e = elements[i];
			float depth = computeDepth(e.getLevel(), i, elements.length);
			for (Contour t : e.getContours()) {
				strokeRenderer.addStroke(e.getKey(), brush, t, depth);
			}
		}
	}

	/**
	 * For example, level 2 gives 2000 at either end of the array, but an inner element with
	 * spacing 50 gives 200; a spacing of 0 or less keeps level-based depth for all elements.
	 */
	private float computeDepth(int level, int index, int count) {
		float depth = level * 1000.0f;

		// Inner elements use the spacing-based depth instead of the level-based one
		if (index > 0 && index < count - 1 && this.spacing > 0) {
			depth = this.spacing + 150f;
		}
		return depth;
	}

	private void drawExtras(ItemList items) throws Exception {
		if (!items.hasExtras()) {
			return;
		}

		// Variant 1 links extras to their neighbours in groups; all other variants draw them as
		// plain or cyclic outlines.
		if (variant == 1) {
			drawGrouped(items, 12);
		} else {
			drawOutline(items.getExtras());
		}
	}

	/**
	 * Extras are treated as windows sized by the contours of the first entry; inside a window,
	 * neighbours lie count elements back and forward. With count 4, from is 4 and until is 44, so
	 * elements 4 to 43 link to i-4 and i+4.
	 */
	private void drawGrouped(ItemList items, int groupSize) throws Exception {
		BevelElement e = items.getEntries()[0];
		int groupIndex = 1;
		int count = e.getContour(0).getCount();
		int from = count;
		int until = count * 12 - count;
		BevelElement[] es = items.getExtras();
		for (int i = 0; i < es.length; i++) {
			BevelElement element = es[i];
			Brush2 previous = null, next = null;
			// This moves to the next contour's window; with until 44 and a next count of 3, from
			// becomes 48 and until becomes 48 + 36 - 3 = 81.
			if (i > until && groupIndex < e.getCount()) {
				from = until + count;
				count = e.getContour(groupIndex).getCount();
				until = from + count * 12 - count;
				groupIndex = groupIndex + 1;
			}

			if (i >= from && i < until) {
				previous = es[i - count].getBrush();
				next = es[i + count].getBrush();
			}
			for (int j = 0; j < element.getCount(); j++) {
				strokeRenderer.addStroke(element.getKey(), element.getBrush(), element.getContour(j), previous, next);
			}
		}
	}

	/**
	 * Kinds 2, 3, 96 and 106 never use the stencil pass. Other kinds do when a later contour
	 * equals the first one, or when an open contour has a count above 2.
	 */
	private boolean isSelfOverlapping(BevelElement element) {
		switch (kind) {
			case 2:
			case 3:
			case 96:
			case 106:
			{
				return false;
			}
			default:
			{
				for (int i = 0; i < element.getCount(); i++) {
					Contour t = element.getContour(i);
					if ((i > 0 && ObjectUtil.equal(t, element.getContour(0)))
							|| (!ObjectUtil.isClosed(t) && t.getCount() > 2)) {
						return true;
					}
				}

				return false;
			}
		}
	}

	/**
	 * The resolution is recomputed on every call, but a context is created and activated only when
	 * the cache has none.
	 */
	private void ensureContext() {
		chooseResolution();

		CachedContext cached;
		if ((cached = (CachedContext) contextCache.get("OpenGLGraphicsContext")) == null) {
			PixelFormat2 format = new PixelFormat2(32, 16, 8);
			ContextProfile profile = ContextProfile.DEFAULT;
			RenderContext5 renderContext = new OffscreenContext(
					this.width, this.width, "", format, new ContextOptions());

			GlGraphicsContext glContext = new GlGraphicsContext(format, renderContext.getDevice());
			glContext.activate();

			contextCache.set("OpenGLGraphicsContext", glContext);
		}
	}

	private void chooseResolution() {
		// Both sizes keep roughly the same aspect ratio: 1045/325 and 600/187 are both about 3.21.
		if (isLargeScreen()) {
			this.width = 1045;
			this.height = 325;
		} else {
			this.width = 600;
			this.height = 187;
		}
	}

	/**
	 * Any exception, for example in a headless environment, is logged and falls back to the
	 * smaller resolution.
	 */
	private static boolean isLargeScreen() {
		try {
			if (GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getHeight() >= 1080) {
				return true;
			}
		} catch (Exception e) {
			ExceptionLogger.log(e);
			e.getMessage();
		}

		return false;
	}

	private void setupState() {
		GL.enable(GlCapability.NORMALIZE);

		GL.enable(GlCapability.BLEND);
		// Standard alpha blending, so strokes composite over the cleared colour by their alpha.
		GL.blendFunc(BlendFactor.SRC_ALPHA, BlendDestFactor.ONE_MINUS_SRC_ALPHA);

		GL.enable(GlCapability.DEPTH_TEST);

		sceneState.onStart();

		GL.clearColor(this.clearColor[0], this.clearColor[1], this.clearColor[2], this.clearColor[3]);
		GL.clear(16640);
	}

	private static void loadProjection(Matrix2f matrix) {
		GL.setMatrixMode(MatrixMode.PROJECTION);
		GL.loadIdentity();
		Ref ref = new Ref(matrix);
		GL.loadMatrix(ref);
		ref.get();
	}

	private static void loadModelView(Matrix2f matrix) {
		GL.setMatrixMode(MatrixMode.MODELVIEW);
		GL.loadIdentity();
		Ref ref = new Ref(matrix);
		GL.loadMatrix(ref);
		ref.get();
	}

	/**
	 * Each call post-multiplies the current matrix, so vertices are rotated about y first, then x,
	 * then z.
	 */
	private void applyRotation() {
		GL.rotate(this.rotationZ, 0f, 0f, 1f);
		GL.rotate(this.rotationX, 1f, 0f, 0f);
		GL.rotate(this.rotationY, 0f, 1f, 0f);
	}

	private void applyOrigin() {
		// The origin is rounded up before negation; an x of 10.2 translates by -11.
		int originX = (int)this.origin;
		GL.translate(
				-(float) Math.ceil(Float.intBitsToFloat(originX)),
				-(float) Math.ceil(FloatBits.highFloat(this.origin)),
				-this.spacing);
	}

	private GradientSegment captureImage() throws Exception {
		// readPixels needs a current context, so a missing one fails before any allocation.
		if (GlGraphicsContext.getCurrent() == null)
		{
			throw new IllegalArgumentException("OpenGL graphics context cannot be null.");
		}

		// The cast binds before the division, so this is integer division. A max coordinate of 650
		// with height 325 gives scale 2, and any max below the height gives 0, which yields a
		// zero-sized result.
		int scale = (int) Math.max(Float.intBitsToFloat((int)this.origin), FloatBits.highFloat(this.origin)) / this.height;
		BitmapReader reader = new BitmapReader(this.width, this.width);
		int width;
		int height;
		byte[] bytes;
		try
		{
			PixelData data = reader.getPixelData();
			// Reads the whole frame into the reader's buffer; the reader is disposed in the outer
			// finally block even if encoding fails.
			GL.readPixels(0, 0, reader.getWidth(), reader.getHeight(), ColorFormat.RGBA, PixelType.UNSIGNED_BYTE, data.getData());
			width = reader.getWidth() * scale;
			height = reader.getHeight() * scale;

			MemoryStream2 stream = new MemoryStream2();
			try
			{
				reader.save(stream, 6);
				bytes = stream.toArray();
			}
			finally
			{
				stream.close();
			}
		}
		finally
		{
			reader.dispose();
		}

		// Shifts the origin by half the scaled size, so the image is positioned by its centre; an
		// x of 650 with width 2090 gives -395.
		long c = FloatBits.pack(Float.intBitsToFloat((int)this.origin) - width / 2f, FloatBits.highFloat(this.origin) - height / 2f);

		return new GradientSegment(c, BitConverter2.pack(width, height), bytes);
	}
}
