/*
 * Records drawing calls into a tree of canvas elements, tracking a current graphics state
 * (transform, clip and pending content), states saved under integer tags, and an object table that
 * resolves pen, path and image indexes. initializeRoot must run before any call that adds nodes,
 * because those calls write into the current container and pushContainer needs that container to
 * have a parent. Most drawing calls build a BlankElement or Annotation2, attach a pen or a brush
 * and the state transform, then append it to the current container. The draw* calls that take a
 * byte pen index first flush pending state and open a sibling container, then write through
 * EmfRecordWriter. detachRoot hands back the finished tree and clears the recorder's references to
 * it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recorder;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.StreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.EmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.header.RecordHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.FillFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.RegionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.StateContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.RectangleSizeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.BitmapToStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GraphicsHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PointSmoother;
import com.belvovio.signature.internal.imaging.internal.structio.RasterImageReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafilereaders.EmfImageReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.DocumentPageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.PageImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.EmfRecordWriter;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.io.Stream2;
import com.belvovio.signature.internal.c.a.pd.internal.records.BitmapData;
import com.belvovio.signature.internal.c.a.pd.internal.records.BitmapObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ImageAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.records.ImageObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.MetafileObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.RegionObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.StringFormat;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.PaddingImage;

public class GraphicsRecorder {
	/**
	 * Shared by every instance; addText always uses it, and addTextInRect uses it when no format
	 * is passed.
	 */
	private static final StringFormat DEFAULT_CONTEXT = new StringFormat();

	private final ObjectTable objectTable;
	/**
	 * Saved states keyed by the tag the caller passes to a save or push call; a pop or restore
	 * with the same tag brings the state back.
	 */
	private final GroupList<GraphicsState> stateStack;
	/**
	 * Replaced by a fresh default state on each save, so a saved state is not changed by later
	 * drawing.
	 */
	private GraphicsState state;
	private RecordHeader header;
	/**
	 * Receives every new node; after initializeRoot it is a child of rootContainer, and
	 * beginElement replaces it with a new sibling.
	 */
	private CanvasElement currentContainer;
	private CanvasElement rootContainer;
	private final ProgressHandler progress;

	/**
	 * The root is not created here, so nodes cannot be added until initializeRoot has been called.
	 */
	public GraphicsRecorder(ProgressHandler progress)

	{
		this.objectTable = new ObjectTable();
		this.stateStack = new GroupList<GraphicsState>();
		this.state = new GraphicsState((GraphicsHelper.Options) null);
		this.progress = progress;
	}

	public ObjectTable getObjectTable() {
		return this.objectTable;
	}

	public GraphicsState getState() {
		return this.state;
	}

	public RecordHeader getHeader() {
		return header;
	}

	public void setHeader(RecordHeader value) {
		// The header can be set only once; a second call throws even with the same value, while a
		// first call with null leaves it unset.
		if (header != null) {
			throw new ArgumentException("Header already is set.");
		}

		header = value;
	}

	public void initializeRoot() {
		// Does nothing while a root exists, so repeated calls keep the same tree; otherwise
		// currentContainer is expected to be null, as detachRoot leaves it.
		if (rootContainer == null) {
			Logger2.check(currentContainer == null);

			rootContainer = new CanvasElement();
			currentContainer = new CanvasElement();

			// Nesting the current container under the root gives pushContainer the parent it
			// requires.
			rootContainer.add(currentContainer);
		}
	}

	/**
	 * After this, drawing calls have no container until initializeRoot runs again.
	 */
	public CanvasElement detachRoot() {
		CanvasElement root = rootContainer;
		rootContainer = null;
		currentContainer = null;

		return root;
	}

	public void saveScaledState(int unit, RectangleF2 bounds, RectangleF2 viewBounds, int tag)

	{
		// The previous state is stored and a default state replaces it, so the new transform does
		// not build on the old one.
		stateStack.put(tag, state);
		state = new GraphicsState((GraphicsHelper.Options) null);

		// Maps view bounds onto bounds: width 200 over view width 100 gives scaleX 2, and x 10
		// minus view x 4 gives offsetX 6; a zero view width gives an infinite or NaN scale, since
		// float division does not throw.
		float scaleX = bounds.getWidth() / viewBounds.getWidth();
		float scaleY = bounds.getHeight() / viewBounds.getHeight();
		float offsetX = bounds.getX() - viewBounds.getX();
		float offsetY = bounds.getY() - viewBounds.getY();

		state.applyTransform(unit, offsetX, offsetY, scaleX, scaleY);
	}

	public void saveState(int tag) {
		// The new state starts from defaults, not from a copy of the one being saved.
		stateStack.put(tag, state);
		state = new GraphicsState((GraphicsHelper.Options) null);
	}

	public void popState(int tag) {
		// Any transform, clip or pending changes made since the matching save are dropped.
		this.state = stateStack.get(tag);
		this.stateStack.remove(tag);
	}

	public void pushState(int tag) {
		saveState(tag);
	}

	public void restoreState(int tag) {
		popState(tag);
	}

	public final void drawPath(byte penIndex, PathObject pathData) {
		// Flushes pending state and opens a new container before writing; this happens even when
		// the path turns out null.
		beginElement();

		Annotation2 path = PathFactory.createPath(pathData);
		if (path != null) {
			path.setBaseTransform(this.state.getTransform());

			EmfRecordWriter.write(this.state, ValueConverter.convert(penIndex), path);
		}
	}

	public void drawRegion(byte penIndex, RegionObject regionData) {
		beginElement();

		// The region is built with the transform already applied, whereas drawPath attaches the
		// transform to the path.
		AwtRectangle region = RegionFactory.createRegion(regionData, state.getTransform());
		EmfRecordWriter.write(this.state, ValueConverter.convert(penIndex), region);
	}

	public void drawRectangle(byte penIndex, RectangleF2 bounds) {
		beginElement();

		// Bounds are transformed before writing, so the writer receives already-transformed
		// coordinates.
		RectangleF2 rectangle = state.getTransform().transform(bounds);
		EmfRecordWriter.write(this.state, ValueConverter.convert(penIndex), rectangle);
	}

	public void translateClip(int x, int y) {
		AwtRectangle currentClip = this.state.getClip();
		// Without a clip nothing changes and no new container is opened.
		if (currentClip != null) {
			beginElement();

			Matrix2 matrix = state.getTransform();
			// Only the transform's scale parts are applied to the offset: x 5 with scaleX 2 moves
			// the clip by 10; other matrix terms are not used.
			currentClip.offset(x * matrix.getScaleX(), y * matrix.getScaleY());
			// The offset clip is written back into the state.
			this.state.setClip(currentClip);
		}
	}

	public void addRectangle(float cornerWidth, float cornerHeight, RectangleF2 rectangle, int penIndex) {
		// A rounded rectangle outlined with the pen at penIndex.
		RectanglePath path = new RectanglePath(rectangle, cornerWidth, cornerHeight);
		BlankElement element = new BlankElement();
		element.add(path);

		addElement(element, penIndex);
	}

	public void drawPolygon(PointF2[] points, int penIndex, boolean isClosed) {
		// Unlike the byte-index draw methods, this does not call beginElement and appends straight
		// to the current container.
		BlankElement element = new BlankElement();
		element.setPoints(points);
		element.setClosed(isClosed);

		addElement(element, penIndex);
	}

	public void drawSmoothed(PointF2[] polygon, float tension, int penIndex, boolean isClosed) {
		// Smooths with the given tension, then draws the result as a stroked outline closed or
		// open per isClosed.
		PointF2[] smoothed = PointSmoother.smooth(polygon, false, tension);
		drawPolygon(smoothed, penIndex, isClosed);
	}

	public void drawSmoothedRegion(PointF2[] polygon, float tension, boolean isColor, int brushIndex,
			boolean isNonZeroMode) {
		// Smoothed in closed mode and always closed, since the result is filled rather than
		// stroked.
		PointF2[] smoothedPolygon = PointSmoother.smooth(polygon, true, tension);

		BlankElement element = new BlankElement();
		element.setPoints(smoothedPolygon);
		element.setClosed(true);

		Annotation2 brush = new Annotation2();
		// Fill mode 1 for nonzero winding, 0 otherwise.
		brush.setFillMode(isNonZeroMode ? 1 : 0);
		brush.setElement(element);

		addNode(brush, isColor, brushIndex);
	}

	public void addRectangle(RectangleF2 frame, int penIndex) {
		// A plain rectangle with an outline from the pen at penIndex.
		RectanglePath path = new RectanglePath(frame);

		BlankElement element = new BlankElement();
		element.add(path);

		addElement(element, penIndex);
	}

	public void addRectangle(RectangleF2 frame, boolean isColor, int brushIndex) {
		// The same rectangle filled with a color or image brush instead of stroked.
		RectanglePath path = new RectanglePath(frame);

		BlankElement element = new BlankElement();
		element.add(path);

		addElement(element, isColor, brushIndex);
	}

	public void addPolygon(PointF2[] polygon, int penIndex, boolean isClosed) {
		// Builds the outline directly from the points with no smoothing, then closes it only if
		// asked.
		BlankElement element = BlankElement.fromPoints(polygon, false);
		element.setClosed(isClosed);

		addElement(element, penIndex);
	}

	public void addPath(PathObject pathData, int penIndex) {
		// The stroke comes from the object table's path entry at penIndex; no brush is set.
		addNode(PathFactory.createPath(pathData), penIndex);
	}

	public void addPath(PathObject pathData, boolean isColor, int brushIndex) {
		// The brush comes from createBrush; no pen is set.
		addNode(PathFactory.createPath(pathData), isColor, brushIndex);
	}

	public void addOffsetRectangle(float cornerWidth, float cornerHeight, RectangleF2 rectangle, int penIndex) {
		// Rounded rectangle that also records its center and first corner point; see
		// createOffsetElement.
		BlankElement element = createOffsetElement(rectangle, cornerWidth, cornerHeight);
		addElement(element, penIndex);
	}

	public void addBlankRectangle(RectangleF2 frame, int brushIndex) {
		// Goes through the single-index overload, so the index is looked up as a path entry and
		// applied as a stroke.
		addElement(BlankElement.fromRectangle(frame), brushIndex);
	}

	public void addPolygon(PointF2[] polygon, boolean isColor, int brushIndex) {
		addElement(BlankElement.fromPoints(polygon, false), isColor, brushIndex);
	}

	public void addRectangles(RectangleF2[] rectangles, boolean isColor, int brushIndex) {
		// All rectangles share one element and one brush node; an empty array still adds a node
		// with no rectangles.
		BlankElement element = new BlankElement();
		for (RectangleF2 elem : rectangles) {
			element.addRectangle(elem);
		}

		addElement(element, isColor, brushIndex);
	}

	public void addOffsetRectangle(float cornerWidth, float cornerHeight, RectangleF2 rectangle, boolean isColor,
			int brushIndex) {
		BlankElement element = createOffsetElement(rectangle, cornerWidth, cornerHeight);
		addElement(element, isColor, brushIndex);
	}

	public void addText(String text, PointF2[] bounds, Font2 font, boolean isColor, int brushIndex, Matrix2 matrix) {
		// Only bounds[0] is used, so bounds needs at least one point; the brush index is used
		// directly as a color value.
		SizeF2 size = font.measureString(text);
		ContainerElement child = new ContainerElement(font, new Color2(brushIndex), Color2.DEFAULT_COLOR, bounds[0],
				text, size, 0.0f);
		// A copy is passed because computeTextMatrix replaces points[0] with a rescaled point,
		// which then becomes the location.
		PointF2[] points = new PointF2[] { bounds[0].copy() };

		Matrix2 transform = computeTextMatrix(points, size, child.getFont(), DEFAULT_CONTEXT, state.getTransform());
		child.setTransform(transform);
		child.setLocation(points[0]);

		currentContainer.add(child);
	}

	public void addTextInRect(Font2 font, int brushIndex, StringFormat context, RectangleF viewPort, String text) {
		if (context == null) {
			context = DEFAULT_CONTEXT;
		}

		// Lines are laid out top to bottom: lineY starts at the vertical offset and grows by each
		// line's measured height.
		String[] lines = splitLines(text);
		SizeF2 textSize = measureText(text, font);
		SizeF2 rectSize = RectangleSizeConverter.convert(viewPort).getSize();
		// Example with window origin 1: rect height 100, text height 40 and baseline 8 give lineY
		// 8 + 30 = 38.
		float lineY = computeVerticalOffset(textSize, rectSize, font, context);
		PointF2 point = PointConverter.toPoint(viewPort.getLocation());

		for (String current : lines) {
			SizeF2 size = font.measureString(current);
			ContainerElement text1 = new ContainerElement(font, new Color2(brushIndex), Color2.DEFAULT_COLOR, point,
					current, size, context.getScaleY() - 1.0f);
			// Each line gets its own copy of the transform so the translate below changes neither
			// the state nor the other lines.
			text1.setTransform(state.getTransform().copy());
			// Each line is aligned on its own within the rectangle width, so lines of different
			// widths can start at different x.
			float lineX = computeHorizontalOffset(size, rectSize, context);
			text1.getTransform().translate(lineX, lineY);
			this.currentContainer.add(text1);

			lineY += size.getHeight();
		}
	}

	public void addRecord(ImageObject imageObject, ImageAttributes attributes, RectangleF2 destinationRect,
			RectangleF2 sourceRect, PointF2[] points, int flags) {
		RectangleF2 srcRect = new RectangleF2();
		// With no source rectangle, points[0] is the origin, width is points[1].x minus
		// points[0].x and height is points[2].y minus points[0].y, so three points are needed.
		if (sourceRect == null) {
			PointF2 p0 = new PointF2(points[0].getX(), points[0].getY());
			float rectWidth = points[1].getX() - points[0].getX();
			float rectHeight = points[2].getY() - points[0].getY();
			srcRect = new RectangleF2(p0, new SizeF2(rectWidth, rectHeight));
		} else {
			sourceRect.copyTo(srcRect);
		}

		// Source over destination: source width 50 and destination width 100 give scaleX 0.5.
		float scaleX = srcRect.getWidth() / destinationRect.getWidth();
		float scaleY = srcRect.getHeight() / destinationRect.getHeight();

		byte[] data;
		// Kind 1 is a bitmap and kind 2 a metafile; any other kind adds nothing.
		switch (imageObject.getKind()) {
		case 1: {
			BitmapObject bitmap = (BitmapObject) imageObject.getData();
			// Extent 0 loads a raster sized to the destination and encodes it; extent 1 takes the
			// stored bytes; any other value returns without adding a node.
			switch (bitmap.getExtentY()) {
			case 0: {
				StateContext context = new StateContext(bitmap, destinationRect);
				try {
					PartialRasterLoader.load(
							new Rectangle(0, 0, TypeHelper.toInt(destinationRect.getWidth()),
									TypeHelper.toInt(destinationRect.getHeight())),
							context, progress);
					data = BitmapToStream.convert(context.getRaster()).toArray();
				} finally {
					// The loading context is disposed even when loading or conversion throws.
					context.dispose();
				}
				break;
			}
			case 1:
				data = ((BitmapData) bitmap.getFill()).getBytes();
				break;
			default:
				return;
			}

			ColorSpaceConverter image = new ColorSpaceConverter(PointF2.EMPTY, destinationRect.getSize(), data);
			// The bitmap matrix starts from a copy of the state transform, then takes the source
			// offset and scale, leaving the state's own matrix untouched.
			Matrix2 matrix = state.getTransform().copy();
			matrix.translate(srcRect.getX(), srcRect.getY());
			matrix.scale(scaleX, scaleY);

			Annotation2 node = new Annotation2();
			node.setTransform(matrix);
			node.setContent(image);

			currentContainer.add((ContentNode) node);
			break;
		}
		case 2: {
			MetafileObject metafile = (MetafileObject) imageObject.getData();
			data = metafile.getData();

			// Formats 1 and 2 are read as raster images, 3 to 5 as EMF metafiles; any other format
			// adds nothing.
			switch (metafile.getFormat()) {
			case 1:
			case 2: {
				Annotation2 raster = new Annotation2();
				// The raster path wraps the whole data array, while the vector path below uses
				// only metafile.getLength() bytes.
				Stream2 stream = new MemoryStream2(data, 0, data.length, false, false);
				try {
					StreamReader reader = null;
					try {
						reader = new StreamReader(stream);
						PaddingImage image1 = (PaddingImage) new RasterImageReader(stream).read();
						// The nested finally blocks close the image, then the reader, then the
						// stream, in reverse of opening, even when reading or export throws.
						try {
							DocumentPageRenderer.exportPage(raster, image1, reader, 0);
						} finally {
							image1.close();
						}
					} finally {
						StreamUtils.close(reader);
					}
				} finally {
					stream.dispose();
				}

				// Here the source offset and scale are applied first, and the state transform is
				// multiplied in afterwards.
				Matrix2 matrix1 = new Matrix2();
				matrix1.translate(srcRect.getX(), srcRect.getY());
				matrix1.scale(scaleX, scaleY);
				matrix1.multiply(state.getTransform());

				raster.setTransform(matrix1);
				currentContainer.add((ContentNode) raster);
				return;
			}
			case 3:
			case 4:
			case 5: {
				Annotation2 vector = new Annotation2();
				Stream2 stream = new MemoryStream2(data, 0, metafile.getLength(), false, false);
				try {
					StreamReader reader = null;
					try {
						reader = new StreamReader(stream);
						EmfImage2 image1 = (EmfImage2) new EmfImageReader(reader).read();
						try {
							image1.cacheData();

							PageImageRenderer.drawImage(vector, image1, reader, metafile.getFormat(),
									new RenderOptions());
							// The scale matrix maps the image content bounds to the image width
							// and height, then gains the source offset and scale, then the state
							// transform.
							Matrix2 scaleMatrix = PageImageRenderer.createScaleMatrix(image1.getContent().getBounds(),
									image1.getWidth(), image1.getHeight());

							scaleMatrix.translate(srcRect.getX(), srcRect.getY());
							scaleMatrix.scale(scaleX, scaleY);
							scaleMatrix.multiply(state.getTransform());

							vector.setTransform(scaleMatrix);
						} finally {
							image1.close();
						}
					} finally {
						StreamUtils.close(reader);
					}
				} finally {
					stream.dispose();
				}

				// The vector node is added only if rendering produced children, while the raster
				// node above is always added.
				if (vector.getChildCount() > 0) {
					currentContainer.add((ContentNode) vector);
				}
				return;
			}
			default:
				return;
			}
		}
		default:
			break;
		}
	}

	private static Matrix2 computeTextMatrix(PointF2[] points, SizeF2 size, Font2 font, StringFormat context,
			Matrix2 matrix) {
		float originX = computeOriginX(size, context);
		float originY = computeOriginY(size, context);

		matrix.translate(-originX, originY, 0);

		float[] array = matrix.getElements();

		float[] mul = new float[] { MathHelper2.normalize(array[0]), MathHelper2.normalize(array[3]),
				MathHelper2.normalize(array[4]), MathHelper2.normalize(array[5]), };

		// Each offset factor is kept only when its matching scale factor is negative; otherwise it
		// becomes 1 and the offset is left as it is.
		mul[2] = mul[0] < 0 ? mul[2] : 1.0f;
		mul[3] = mul[1] < 0 ? mul[3] : 1.0f;
		// The location point is multiplied by the same normalized scale factors applied to the
		// matrix.
		points[0] = new PointF2(mul[0] * points[0].getX(), mul[1] * points[0].getY());

		return new Matrix2(mul[0] * array[0], array[1], array[2], mul[1] * array[3], mul[2] * array[4],
				mul[3] * array[5]);
	}

	/**
	 * Origin 1 gives half the width, 2 the full width and anything else zero: width 80 gives 40 or
	 * 80.
	 */
	private static float computeOriginX(SizeF2 size, StringFormat context) {
		switch (context.getViewOrgX()) {
		case 1:
			return size.getWidth() / 2.0f;
		case 2:
			return size.getWidth();
		default:
			return 0.0f;
		}
	}

	/**
	 * Chooses by the same getViewOrgX value as the horizontal origin, applied to the height.
	 */
	private static float computeOriginY(SizeF2 size, StringFormat context) {
		switch (context.getViewOrgX()) {
		case 1:
			return size.getHeight() / 2.0f;
		case 2:
			return size.getHeight();
		default:
			return 0.0f;
		}
	}

	private static float computeHorizontalOffset(SizeF2 lineSize, SizeF2 rectSize, StringFormat context) {
		switch (context.getViewOrgX()) {
		case 1:
			return (rectSize.getWidth() - lineSize.getWidth() - context.getScaleX() - context.getPosX()) / 2.0f;
		case 2:
			return rectSize.getWidth() - lineSize.getWidth() - context.getPosX();
		default:
			return context.getScaleX();
		}
	}

	/**
	 * Always starts from the font baseline, then adds half or all of the spare height for window
	 * origin 1 or 2.
	 */
	private static float computeVerticalOffset(SizeF2 textSize, SizeF2 rectSize, Font2 font, StringFormat context) {
		switch (context.getWindowOrgX()) {
		case 1:
			return font.getBaseline() + (rectSize.getHeight() - textSize.getHeight()) / 2.0f;
		case 2:
			return font.getBaseline() + rectSize.getHeight() - textSize.getHeight();
		default:
			return font.getBaseline();
		}
	}

	private static String[] splitLines(String text) {
		// Carriage returns are replaced before trimming and splitting on newlines, so CRLF text
		// splits into the same lines as LF text.
		String trimmed = StringFormatter.replace(text, "\r", StringFormatter.DEFAULT_DEPTH);
		trimmed = StringFormatter.trim(trimmed);

		String[] lines = StringFormatter.split(trimmed, new char[] { '\n' });
		return StringFormatter.trimEntries(lines, '\n');
	}

	private static SizeF2 measureText(String text, Font2 font) {
		// Splits the text the same way addTextInRect does, so the height covers the same line
		// count.
		String[] lines = splitLines(text);
		float maxWidth = 0.0f;
		for (String line : lines) {
			float width = font.measureWidth(line);
			if (width > maxWidth) {
				maxWidth = width;
			}
		}

		// Height is line height times line count and width is the widest line: widths 30 and 50
		// with line height 12 give 50 by 24.
		float totalHeight = font.getLineHeight() * lines.length;
		return new SizeF2(maxWidth, totalHeight);
	}

	private void beginElement() {
		// Flushing first lets pending state land in the old container before a new one becomes
		// current.
		flushPending();
		pushContainer();
	}

	// Adds the pending state element only while the current container has no filled last child.
	private void flushPending() {
		if (this.currentContainer.getLastChild() == null || this.currentContainer.getLastChild().getCount() == 0) {
			// Empty clip and empty pending content add nothing.
			if (!this.state.isClipEmpty() || !this.state.isPendingEmpty()) {
				this.currentContainer.add(this.state.getPending());
			}
		}
	}

	// Starts a sibling container that inherits the current container's matrix.
	private void pushContainer() {
		CanvasElement parentContainer = new CanvasElement();
		// The new container starts with the same matrix as the one it replaces.
		parentContainer.setMatrix(this.currentContainer.getMatrix());

		ContainerNode parent = (ContainerNode) this.currentContainer.getParent();
		// Throws when the current container has no parent, such as a container not placed under
		// the root.
		if (parent == null) {
			throw new NullPointerException("Parent must be not null.");
		}

		parent.add(parentContainer);
		// The old container stays in the tree; only later nodes go into the new one.
		this.currentContainer = parentContainer;
	}

	private Brush2 createBrush(boolean isColor, int brushIndex) {
		// For a color, the index itself is the packed color value; otherwise it selects an image
		// in the object table for an image brush.
		if (isColor) {
			return new ColorValue(new Color2(brushIndex));
		} else {
			return BrushFactory.createBrush(this.objectTable.getImage(brushIndex));
		}
	}

	private void addNode(Annotation2 node, int penIndex) {
		// Stroke only: the pen comes from the object table's path entry, and the brush is left
		// null.
		addNode(node, FillFactory.createFill(objectTable.getPath(penIndex)), null);
	}

	private void addNode(Annotation2 node, boolean isColor, int brushIndex) {
		// Fill only: the pen is left null.
		addNode(node, null, createBrush(isColor, brushIndex));
	}

	private void addElement(BlankElement element, int penIndex) {
		addElement(element, FillFactory.createFill(objectTable.getPath(penIndex)), null);
	}

	private void addElement(BlankElement element, boolean isColor, int brushIndex) {
		addElement(element, null, createBrush(isColor, brushIndex));
	}

	private void addNode(Annotation2 element, Pen2 stroke, Brush2 brush) {
		element.setPen(stroke);
		element.setBrush(brush);
		// Every added node takes the state transform current at the time of the call, so later
		// transform changes apply only to later nodes.
		element.setTransform(state.getTransform());

		currentContainer.add((ContentNode) element);
	}

	private void addElement(BlankElement element, Pen2 stroke, Brush2 brush) {
		// Wraps the geometry in an Annotation2 that carries the pen, brush and transform.
		Annotation2 child = new Annotation2();
		child.setElement(element);
		child.setPen(stroke);
		child.setBrush(brush);
		child.setTransform(state.getTransform());

		currentContainer.add((ContentNode) child);
	}

	/**
	 * The two offset parameters receive the corner width and height from the callers and are
	 * passed on as rounded-corner sizes.
	 */
	private static BlankElement createOffsetElement(RectangleF2 bounds, float offsetX, float offsetY) {
		BlankElement element = new BlankElement();

		// Center of the bounds: x 0 and width 10 give centerX 5.
		float centerX = bounds.getX() + bounds.getWidth() / 2.0f;
		float centerY = bounds.getY() + bounds.getHeight() / 2.0f;
		element.add(new RectanglePath(bounds, offsetX, offsetY));

		// The corner is the first point of the first segment, read as a Bezier segment; with no
		// segments the empty point is used.
		PointF2 corner = element.getCount() > 0 ? ((BezierSegment2) element.getElement(0)).getPoints().getFirst()
				: PointF2.EMPTY;

		element.setCenter(new PointF2(centerX, centerY), corner);
		element.setClosed(true);

		return element;
	}
}
