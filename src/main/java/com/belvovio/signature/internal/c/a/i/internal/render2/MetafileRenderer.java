/*
 * Plays WMF records against an EmfRenderer, either from the image's cached record list or read
 * straight from its data stream. It can also run a probe pass that only measures the bounds of
 * what is drawn. Each record first goes through handleEscape, which gathers enhanced metafile
 * chunks and, once they are complete, rasterizes the embedded metafile into the target. Other
 * records go to a handler from WmfHandlerRegistry, which calls back into this context. The
 * mapping, extent and flipped flags, the bounds box and the stop flag are state shared between
 * those handlers and the playback loops.
 */
package com.belvovio.signature.internal.c.a.i.internal.render2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfEscape;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.escaperecords.WmfEscapeEnhancedMetafile;
import com.belvovio.signature.internal.bundled.library.imaging.imageoptions.MetafileRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.buffers.BoundedBuffer;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.EmfHeader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.ScaledFrame;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfDeviceContext;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfRenderer;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.wmf.io.WmfImageLoader;

public class MetafileRenderer implements RenderContext2 {

	private final WmfImage image;
	/**
	 * Accumulated bounds in transformed coordinates; when boundsDirty is set, the next included
	 * point resets the box before growing it.
	 */
	private final RectangleF2 bounds = new RectangleF2();
	private boolean boundsDirty;
	/**
	 * Collects enhanced metafile chunks across escape records; it is null while no embedded
	 * metafile is being gathered.
	 */
	private BoundedBuffer metafileBuffer = null;
	/**
	 * Set after an embedded metafile is rasterized in draw modes 1 and 3, which makes the playback
	 * loops end early.
	 */
	private boolean stopRendering = false;
	private final int drawMode;
	
	public MetafileRenderer(WmfImage image, EmfRenderer target, int drawMode) {
		this.image = image;
		this.target = target;
		this.drawMode = drawMode;
	}
	
	public MetafileRenderer(WmfImage image, EmfRenderer target) {
		this(image, target, 0);
	}

	public Rectangle getBounds() {
		
		return new Rectangle(
				TypeHelper.toInt(MathUtils.round((double) bounds.getLeft())),
				TypeHelper.toInt(MathUtils.round((double) bounds.getTop())),
				TypeHelper.toInt(MathUtils.round((double) bounds.getWidth())),
				TypeHelper.toInt(MathUtils.round((double) bounds.getHeight())));
	}
	
	private boolean mappingSet;
	@Override
	public final boolean isMappingSet() {
		return mappingSet;
	}

	@Override
	public final void setMappingSet(boolean value) {
		mappingSet = value;
	}

	private boolean extentSet;
	@Override
	public final boolean isExtentSet() {
		return extentSet;
	}

	@Override
	public final void setExtentSet(boolean value) {
		extentSet = value;
	}

	private boolean flipped;
	@Override
	public final boolean isFlipped() {
		return flipped;
	}

	@Override
	public final void setFlipped(boolean value) {
		flipped = value;
	}

	private void playRecords(MetaObjectList records, boolean probe) {
		boundsDirty = true;
		for(WmfObject record : (Iterable<WmfObject>) records) {
			// In a probe pass, once both mapping and extent are set, only window origin and window
			// extent records are still processed, so later drawing records no longer change the
			// bounds.
			if( !probe || !mappingSet || !extentSet || 
					TypeHelper.isInstance(record, WmfSetWindowOrg.class) || TypeHelper.isInstance(record, WmfSetWindowExt.class) ) {
				// handleEscape also returns true for the first ordinary record after buffered
				// chunks, after flushing them, so that record never reaches a handler.
				if( handleEscape(record, probe) )
					continue;
				WmfHandlerRegistry.createHandler(record).handle(record, probe, this);
				if( stopRendering )
					return;
			}
		}
	}
	
	private void playStream(StreamContainer container, boolean probe) {
		boundsDirty = true;
		// Reading is synchronized on the container's sync root because this loop moves the shared
		// stream's position.
		synchronized(container.getSyncRoot()) {
			WmfImageLoader loader = new WmfImageLoader(container.getStream());
			try {
				// The position is saved here and restored when the loop ends normally, so later
				// reads of the container start where they did before playback.
				loader.markPosition();
				WmfObject record;
				while((record = loader.readRecord()) != null) {
					if( !probe || !mappingSet || !extentSet || 
							TypeHelper.isInstance(record, WmfSetWindowOrg.class) || TypeHelper.isInstance(record, WmfSetWindowExt.class) ) {
						// Unlike playRecords, draw mode 1 here skips every record that is not an
						// escape, so only embedded metafiles are drawn from a stream.
						if( handleEscape(record, probe) ||drawMode == 1)
							continue;
						WmfHandlerRegistry.createHandler(record).handle(record, probe, this);
						if( stopRendering )
							break;
					}
				}
				loader.restorePosition();
			} finally {
				loader.dispose6();
			}
		}
	}
	
	private EmfRenderer target;
	
	@Override
	public EmfRenderer getTarget() {
		return target;
	}

	@Override
	public void setTarget(EmfRenderer renderer) {
		target = renderer;
	}
	
	@Override
	public void initialize() {
		EmfHeader header = image.getHeader();
		// An invalid header marks the output as flipped and selects map mode 1 below instead of 8.
		flipped = !header.getValid();
		EmfDeviceContext state = target.getState4();
		ScaledFrame device = header.getDevice();
		// The window origin is moved only when the device frame is not dirty. Window and viewport
		// extents are both set to the device size, giving a 1:1 scale.
		if( !device.getDirty() ) {
			state.setWindowOrigin(GeometryConverter.toInternalPoint(device.getBounds().getLocation()));
		}
		Size size = device.getSize();
		state.setWindowExtent(new Dimensions(size.getWidth(), size.getHeight()));
		state.setViewportExtent(new Dimensions(size.getWidth(), size.getHeight()));
		state.setMapMode(header.getValid() ? 8 : 1);
		
		// Cleared before playback so that a stop left over from an earlier pass does not cut this
		// one short.
		stopRendering = false;
		
		// Cached records, or a missing stream, use the in-memory list; otherwise records are read
		// from the stream.
		if( image.isCached() || image.getDataStreamContainer() == null ) { // cached records
			playRecords(image.getRecords(), false);
		}else {
			playStream(image.getDataStreamContainer(), false);
		}
	}
	
	/**
	 * Runs a probe pass, in which handlers report drawn geometry through includePoint and
	 * includeRectangle, then returns the bounds with each edge rounded to an int.
	 */
	public Rectangle renderBounds() {
		if( image.isCached() || image.getDataStreamContainer() == null ) { // cached records
			playRecords(image.getRecords(), true);
		}else {
			playStream(image.getDataStreamContainer(), true);
		}
		return getBounds();
	}

	@Override
	public void includePoint(Point point) {
		FloatPoint p = new FloatPoint(point.getX(), point.getY());
		p = target.getState().getTransform().transformPoint(p);
		includeTransformedPoint(p);
	}

	@Override
	public final void includeRectangle(Rectangle rect) {
		FloatPoint point0 = new FloatPoint(rect.getLeft(), rect.getTop());
		FloatPoint point1 = new FloatPoint(rect.getRight(), rect.getTop());
		FloatPoint point2 = new FloatPoint(rect.getRight(), rect.getBottom());
		FloatPoint point3 = new FloatPoint(rect.getLeft(), rect.getBottom());
		FloatPoint[] pointArray = new FloatPoint[]{point0, point1, point2, point3};
		
		// All four corners are transformed, not just two, so a rotated rectangle still yields its
		// full bounding box.
		target.getState().getTransform().transformPoints(pointArray);

		for(FloatPoint p : pointArray) {
			includeTransformedPoint(p);
		}
	}

	private void includeTransformedPoint(FloatPoint p) {
		// The reset box sits at the origin with zero size, so the origin always lies inside the
		// result. After points (5,7) and (20,3), the box runs from (0,0) to (20,7).
		if( boundsDirty ) {
			bounds.setMinX(0);
			bounds.setMinY(0);
			bounds.setWidth(0);
			bounds.setHeight(0);
			boundsDirty = false;
		}

		// A point left of the box moves MinX and widens the box by the same amount, so the right
		// edge stays where it was.
		if( p.getX() < bounds.getMinX() ) {
			bounds.setWidth(bounds.getWidth() + (bounds.getMinX() - p.getX()));
			bounds.setMinX(p.getX());
		}

		if( p.getY() < bounds.getMinY() ) {
			bounds.setHeight(bounds.getHeight() + (bounds.getMinY() - p.getY()));
			bounds.setMinY(p.getY());
		}

		if( p.getX() > bounds.getMaxX() ) {
			bounds.setWidth(p.getX() - bounds.getLeft());
		}

		if( p.getY() > bounds.getMaxY() ) {
			bounds.setHeight(p.getY() - bounds.getTop());
		}
	}
	
	private boolean handleEscape(WmfObject record, boolean probe) {
		boolean handled = true;
		WmfEscape escape = TypeHelper.<WmfEscape> tryCast(record, WmfEscape.class);
		WmfEscapeEnhancedMetafile escapeRec = null;
		if (escape != null) {
			escapeRec = TypeHelper.<WmfEscapeEnhancedMetafile> tryCast(escape.getEscapeRecord(), WmfEscapeEnhancedMetafile.class);
		}

		if (escapeRec != null) {
			// Probe passes, chunks that failed validation, and draw mode 0 all consume the escape
			// without buffering anything.
			if (probe || !escapeRec.getChecked() || drawMode == 0) { 
				return true;
			}

			if (metafileBuffer == null) {
				// The buffer is sized from the total data size declared in the first chunk of a
				// sequence.
				metafileBuffer = new BoundedBuffer(escapeRec.getEnhancedMetafileDataSize());
			}

			// When write reports the buffer as complete, the gathered metafile is rasterized and
			// the buffer is dropped.
			if (metafileBuffer.write(escapeRec.getEnhancedMetafileData()
					)) {
				flushMetafile();
			}
		} else if( metafileBuffer != null ){
			flushMetafile();
		}else {
			handled = false;
		}

		return handled;
	}

	private void resetMetafileBuffer() {
		metafileBuffer = null;
	}

	private void flushMetafile() {
		rasterizeMetafile();
		resetMetafileBuffer();
	}

	private void rasterizeMetafile() {
		try {
			// Any RuntimeException while loading or rasterizing is only logged. flushMetafile
			// still resets the buffer afterwards.
			byte[] data = metafileBuffer.getData();
			StreamContainer container = StreamCache.createStream((long) data.length);
			try {
				container.write(data, 0, data.length);
				container.setPosition(0);
				MetaImage metaImage = (MetaImage) Image.loadFromStream(container.getStream());
				try {
					// The default options use a white background and the embedded image's own
					// width and height.
					MetafileRasterizationOptions options = (MetafileRasterizationOptions) metaImage.getDefaultOptions(new Object[]{
							Color.getWhite(),
							metaImage.getSize().getWidth(),
							metaImage.getSize().getHeight()
					});
					target.appendElement(metaImage.rasterize(options).getRaster());
					// Draw modes 1 and 3 stop playback after the first embedded metafile is
					// rasterized.
					stopRendering = (drawMode == 3 || 
							drawMode == 1);
				} finally {
					metaImage.close();
				}
			} finally {
				container.close();
			}
		} catch (RuntimeException ex) {
			Debug2.writeObject(ex);
		}
	}
}
