/*
 * Resizes a PSD layer and keeps the data tied to its geometry in step: the layer mask and its
 * RLE-encoded mask channels, the gradient matrix, the vector shape origin box, the vector mask
 * path knots, and the smart object matrices. The two plot callbacks work out both a target size
 * and a scale factor, then resizeAndRender scales the mask and gradient first. It then resizes the
 * layer alone, or, when the layer cache gives it a positive group key, works through each
 * non-empty member of the group. For each member it clips the member to the union of the group's
 * bounds, resizes it, and trims it. clipBounds, set through linkClipBounds, decides whether a
 * resized layer is recentred or placed into fixed bounds.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.vendor.imaging.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.zlib.RleEncoder;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.VectorShapeOriginResource;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdLoader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BoundingBox;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathOriginState;
import com.belvovio.signature.internal.c.a.a.g.pixels.DualBoundsTracker;
import com.belvovio.signature.internal.c.a.a.g.layers2.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.a.g.formats2.RleWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RleWriter.RowBuffer;
import com.belvovio.signature.internal.c.a.a.g.raster2.PixelOps;
import com.belvovio.signature.internal.geometry.PointD2;
import com.belvovio.signature.internal.vendor.imaging.drawing.engine.curves.LayerEncoder;
import com.belvovio.signature.internal.vendor.imaging.drawing.engine.codec.FormatException2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Arrays;

/**
 * Receives size or scale callbacks as a PointConsumer for one layer, optionally within a group
 * held by a LayerCache.
 */
public final class LayerResizer implements PointConsumer
{
	/**
	 * May be null; then only the single layer is resized and no group members are touched.
	 */
	private final LayerCache layerGroup;
	private final PsdLayer layer;
	/**
	 * While empty, applyResize recentres the layer and scales its shapes and vector mask;
	 * otherwise the resized layer's bounds are set to this rectangle and that scaling is skipped.
	 */
	private final Rectangle2 clipBounds = new Rectangle2();

	public LayerResizer(PsdLayer layer, LayerCache layerGroup)
	{
		this.layer = layer;
		// Starts empty, so resizing recentres the layer unless linkClipBounds is called first.
		Rectangle2.emptyCopy().copyTo(this.clipBounds);
		this.layerGroup = layerGroup;
	}

	public final void linkClipBounds(Rectangle2 bounds)
	{
		// The values are copied into the field rather than the caller's rectangle being kept.
		bounds.copyTo(this.clipBounds);
	}
	
	@Override
	public final void plot(int width, int height, int flags)
	{
		// Scale is old size over new size, divided as doubles so it is not truncated: a 200x100
		// layer plotted to 100x50 gives 2.0 and 2.0.
		this.resizeAndRender(width, height, ((double)this.layer.getWidth4() / (double)width), ((double)this.layer.getHeight4() / (double)height), flags);
	}

	@Override
	public final void plot(double scaleX, double scaleY, int flags)
	{
		// New size is old size divided by scale, rounded half-even and at least 1: width 101 at
		// scale 2 gives 50.5, which rounds to 50.
		this.resizeAndRender(MathHelper.max(TypeUtils.toInt(MathHelper.roundHalfEven(this.layer.getWidth4() / scaleX)), 1), 
			MathHelper.max(TypeUtils.toInt(MathHelper.roundHalfEven(this.layer.getHeight4() / scaleY)), 1), scaleX, scaleY, flags);
	}

	/**
	 * Re-bases a layer onto clipBounds by copying its pixels into a buffer of the clip's size at
	 * the layer's offset within it. For example, a layer at (10,5) with the clip at (0,0) lands at
	 * (10,5). Pixels outside the clip are dropped, and uncovered area keeps the zero that new
	 * int[] starts with.
	 */
	public static void clipLayerPixels(PsdLayer layer, Rectangle2 clipBounds)
	{
		int[] pixels = layer.readPixels(layer.getBounds());

		int[] resultPixels = new int[clipBounds.getWidth() * clipBounds.getHeight()];
		Point2 originalParentOffset = new Point2(layer.getLeft() - clipBounds.getX(), layer.getTop() - clipBounds.getY());
		PixelOps.copyArea(resultPixels, new Rectangle2(new Point2(), clipBounds.toSize()), pixels, new Rectangle2(originalParentOffset, layer.getDimensions()));
		// Bounds must change before writing, because the write rectangle is relative to the new
		// bounds.
		layer.setBounds(clipBounds);
		layer.writePixels(new Rectangle2(new Point2(), clipBounds.toSize()), resultPixels);
	}

	/**
	 * Trims the layer using the empty color as the colour passed to the bounds search.
	 */
	public static void renderLayerDefault(PsdLayer layer)
	{
		renderLayer(layer, Color2.getEmpty());
	}

	/**
	 * Cuts a layer down to the box found by computeLayerBounds and writes the cut pixels back as
	 * the layer's only content.
	 */
	public static void renderLayer(PsdLayer layer, Color2 redundantColor)
	{
		int[] pixels = layer.readPixels(layer.getBounds());
		Rectangle2 cutBounds = computeLayerBounds(layer, redundantColor);

		int[] resultPixels = PixelOps.cutArea(pixels, layer.getBounds(), cutBounds);

		// The box is in layer-local coordinates, so it is shifted to document position: local
		// (3,4) in a layer at (100,50) becomes (103,54).
		cutBounds.setX(cutBounds.getX() + layer.getBounds4().getX());
		cutBounds.setY(cutBounds.getY() + layer.getBounds4().getY());

		layer.setBounds(cutBounds);
		layer.writePixels(new Rectangle2(new Point2(), cutBounds.toSize()), resultPixels);
	}

	/**
	 * Rebuilds mask channels -2 and -3 from the layer's current mask data and swaps them into the
	 * channel list. When there is no mask, the dictionary stays empty, so the merge removes any
	 * old mask channels.
	 */
	public static void refreshLayerEffects(PsdLayer layer)
	{
		Record layerMask = layer.getMask();
		Dictionary2<Integer, ChannelInfo> channels = new Dictionary2<Integer, ChannelInfo>(2);

		if (layerMask != null)
		{
			ExtendedRecord layerMaskEx = TypeUtils.tryCast(layerMask, ExtendedRecord.class);
			if (layerMaskEx == null)
			{
				// A plain mask without data ends the method and leaves the channels unchanged.
				if (layerMask.getData() == null)
				{
					return;
				}

				// With bit 8 of flag2 set, ensureLayerMask rebuilds the mask from the path
				// resource at document size, and the mask is read again in case the record was
				// replaced.
				if ((layerMask.getFlag2() & 8) != 0)
				{
					PsdLoader.ensureLayerMask(
						layer,
						layer.<PropertyRecord>findResource(TypeUtils.typeToken(PropertyRecord.class)),
						layer.getImageHeader().getWidth(),
						layer.getImageHeader().getHeight());
					layerMask = layer.getMask();
				}
			}
			else
			{
				if (layerMaskEx.getData6() == null)
				{
					return;
				}

				// Folds the rasterised vector path into the extended mask first; this also stores
				// the combined data that getData returns for channel -2 below.
				composeLayerChannels(layer);

				Rectangle2 realMaskBounds = layerMaskEx.getRegion();
				ChannelInfo realMaskChan = createChannelImage(
					layer.getImageHeader().getBitDepth(),
					layer.getImageHeader().getVersion(),
					realMaskBounds.getWidth(),
					realMaskBounds.getHeight(),
					layerMaskEx.getData6(),
					(short)-3);

				channels.set_Item(-3, realMaskChan);
			}

			ChannelInfo mask = createChannelImage(
				layer.getImageHeader().getBitDepth(),
				layer.getImageHeader().getVersion(),
				layerMask.getWidth(),
				layerMask.getHeight(),
				layerMask.getData(),
				(short)-2);
			channels.set_Item(-2, mask);
		}

		// mergeChannelInfo always drops the existing -2 and -3 entries before adding whichever new
		// ones are present.
		layer.setChannels(mergeChannelInfo(layer.getChannels(), channels));
	}

	/**
	 * Rasterises the layer's path resource at document size and combines it with the extended
	 * mask. The result becomes the mask data and is returned, or null is returned untouched when
	 * the mask has no data. The cast requires the mask to be an ExtendedRecord.
	 */
	public static byte[] composeLayerChannels(PsdLayer layer)
	{
		ExtendedRecord realMask = (ExtendedRecord)layer.getMask();
		if (realMask.getData6() == null)
		{
			return null;
		}

		int width = layer.getImageHeader().getWidth();
		int height = layer.getImageHeader().getHeight();
		PropertyRecord pathResource = layer.<PropertyRecord>findResource(TypeUtils.typeToken(PropertyRecord.class));
		LayerEncoder layerEncoder = new LayerEncoder(pathResource, width, height);
		Rectangle2 maskBounds = layerEncoder.getBounds();
		byte[] maskData = layerEncoder.encode(true);

		// With bit 2 of flag22 clear, both masks are merged over the union of their regions; with
		// it set, the vector mask alone replaces the data.
		if ((realMask.getFlag22() & 2) == 0)
		{
			Rectangle2 rmdBounds = realMask.getRegion();
			Rectangle2 unionBounds = Rectangle2.union(realMask.getRegion(), maskBounds);
			byte[] fullMask = new byte[unionBounds.getWidth() * unionBounds.getHeight()];

			// A non-zero flag13 byte becomes the value of every pixel outside the copied region;
			// zero needs no fill because the new array is already zero.
			if ((realMask.getFlag13() & 0xFF) != 0)
			{
				fillBytes(fullMask, realMask.getFlag13());
			}

			copyRegion(fullMask, unionBounds, realMask.getData6(), rmdBounds);

			ArrayCopies.copyBytes(realMask.getData6());

			// Blends the rasterised vector mask into fullMask across the union bounds.
			PixelBlender blender = new PixelBlender(maskData, maskBounds);
			blender.applyMask(unionBounds, fullMask);

			realMask.setBounds(unionBounds);
			maskData = fullMask;
		}
		else
		{
			// full mask
			realMask.setBounds(maskBounds);
		}

		realMask.setData(maskData);
		return maskData;
	}

	/**
	 * Copies the overlap of two row-major, one-byte-per-pixel rectangles row by row. Example:
	 * target (0,0,10,10) and source (2,3,4,4) overlap at (2,3,4,4), so sourceOffset is 0 and
	 * targetOffset is 2+3*10=32. Each of the 4 rows copies 4 bytes, stepping 4 in the source and
	 * 10 in the target.
	 */
	private static void copyRegion(byte[] target, Rectangle2 targetRect, byte[] source, Rectangle2 sourceRect)
	{
		Rectangle2 commonBounds = Rectangle2.intersect(targetRect, sourceRect);
		int sourceOffset = commonBounds.getLeft() - sourceRect.getLeft() + (commonBounds.getTop() - sourceRect.getTop()) * sourceRect.getWidth();
		int targetOffset = commonBounds.getLeft() - targetRect.getLeft() + (commonBounds.getTop() - targetRect.getTop()) * targetRect.getWidth();

		for (int i = 0; i < commonBounds.getHeight(); i++)
		{
			System.arraycopy(source, sourceOffset + i * sourceRect.getWidth(), target, targetOffset + i * targetRect.getWidth(), commonBounds.getWidth());
		}
	}

	private static void fillBytes(byte[] array, byte value)
	{
		Arrays.fill(array, 0, array.length, value);
	}

	/**
	 * Resizes one layer and moves its dependent geometry. An empty layer is skipped. The old size
	 * is captured before resize, because every later ratio and the recentring depend on it.
	 */
	private static void applyResize(PsdLayer layer, int newWidth, int newHeight, int flags, Rectangle2 clipBounds)
	{
		if (layer.getBounds().isEmpty())
		{
			return;
		}

		int layerOldWidth = layer.getWidth4();
		int layerOldHeight = layer.getHeight4();

		// Group layers keep their pixels; only their bounds and dependent data are adjusted.
		if (!TypeUtils.isInstance(layer, GroupLayer.class))
		{
			layer.resize(newWidth, newHeight, flags);
		}

		PointD2 layerCenter = PointD2.getZero();
		if (clipBounds.isEmpty())
		{
			// Example: old width 100 at x=20 gives centre x 70, and new width 50 gives scale 0.5.
			Rectangle2 adjustedBounds = layer.getBounds4();
			layerCenter = new PointD2(
				(double)adjustedBounds.getX() + (double)layerOldWidth / 2.0,
				(double)adjustedBounds.getY() + (double)layerOldHeight / 2.0);
			PointD2 scaleVector =
				new PointD2((double)newWidth / (double)layerOldWidth, (double)newHeight / (double)layerOldHeight);
			// The shape origin box, when present, replaces the bounds centre used for the vector
			// mask and smart object.
			transformShapes(layer, layerCenter.copy(), scaleVector.copy()).copyTo(layerCenter);
			PsdHeader psdHeader = layer.getImageHeader();
			transformVectorMask(
				layer,
				new PointD2(
					layerCenter.getX() / psdHeader.getWidth(),
					layerCenter.getY() / psdHeader.getHeight()).copy(),
				scaleVector.copy());
			centerLayer(layer, layerOldWidth, layerOldHeight);
		}
		else
		{
			// With clip bounds, layerCenter stays at zero for the smart object transform.
			layer.setBounds(clipBounds);
		}

		// The smart object gets the inverse ratio, old over new, while the shapes received new
		// over old.
		transformSmartObject(layer, new PointD2((double)layerOldWidth / (double)newWidth, (double)layerOldHeight / (double)newHeight), layerCenter);
	}

	/**
	 * Returns the first VectorShapeOriginResource among the layer's resources, or null when there
	 * are none; a null layer throws.
	 */
	private static VectorShapeOriginResource findShapeLayer(PsdLayer layer)
	{
		if (layer == null)
		{
			throw new CodecException("layer should not be null.");
		}

		if (layer.getResources() == null)
		{
			return null;
		}

		VectorShapeOriginResource shapeResource = null;
		for (SignatureRecord resource : layer.getResources())
		{
			if (TypeUtils.isInstance(resource, VectorShapeOriginResource.class))
			{
				shapeResource = (VectorShapeOriginResource)resource;
				break;
			}
		}

		return shapeResource;
	}

	/**
	 * Scales only the first shape origin setting. The box is scaled about its own centre, which
	 * therefore does not move. The corners are scaled about that same centre, or about
	 * defaultCenter when there is no box. Returns the centre that was used.
	 */
	private static PointD2 transformShapes(PsdLayer layer, PointD2 defaultCenter, PointD2 scaleVector)
	{
		VectorShapeOriginResource shapeLayer = findShapeLayer(layer);
		PointD2 adjustedCenter = defaultCenter;
		if (shapeLayer != null && shapeLayer.getShapeOriginSettings().length > 0)
		{
			PathOriginState shapeSetting = shapeLayer.getShapeOriginSettings()[0];
			if (shapeSetting.hasOriginShapeBox())
			{
				BoundingBox shapeBox = shapeSetting.getOriginShapeBox();
				double shapeCenterX = shapeBox.getLeft() + shapeBox.width() / 2.0;
				double shapeCenterY = shapeBox.getTop() + shapeBox.height() / 2.0;

				adjustedCenter = new PointD2(shapeCenterX, shapeCenterY);
				shapeBox.setLeft(interpolate(shapeBox.getLeft(), adjustedCenter.getX(), scaleVector.getX()));
				shapeBox.setRight(interpolate(shapeBox.getRight(), adjustedCenter.getX(), scaleVector.getX()));
				shapeBox.setTop(interpolate(shapeBox.getTop(), adjustedCenter.getY(), scaleVector.getY()));
				shapeBox.setBottom(interpolate(shapeBox.getBottom(), adjustedCenter.getY(), scaleVector.getY()));
			}

			if (shapeSetting.hasOriginBoxCorners())
			{
				double[] corners = shapeSetting.getOriginBoxCorners();
				for (int i = 0; i < corners.length; i += 2)
				{
					corners[i] = interpolate(corners[i], adjustedCenter.getX(), scaleVector.getX());
					corners[i + 1] = interpolate(corners[i + 1], adjustedCenter.getY(), scaleVector.getY());
				}
			}
		}

		return adjustedCenter;
	}

	private static void transformVectorMask(PsdLayer layer, PointD2 defaultCenter, PointD2 scaleVector)
	{
		PropertyRecord vectorMask = findPathLayer(layer);
		if (vectorMask != null)
		{
			transformPaths(vectorMask, defaultCenter.copy(), scaleVector.copy());
		}
	}

	/**
	 * Returns the first resource that casts to PropertyRecord; later ones are ignored by the null
	 * check, although the loop does not break.
	 */
	private static PropertyRecord findPathLayer(PsdLayer layer)
	{
		if (layer == null)
		{
			throw new CodecException("layer should not be null.");
		}

		if (layer.getResources() == null)
		{
			return null;
		}

		PropertyRecord pathResource = null;
		for (SignatureRecord resource : layer.getResources())
		{
			if (pathResource == null)
			{
				pathResource = TypeUtils.tryCast(resource, PropertyRecord.class);
			}
		}

		return pathResource;
	}

	/**
	 * Replaces each Bezier knot record's points with scaled copies clamped to [0,1]. For example,
	 * 0.9 about 0.5 at scale 2 gives 1.3, which is clamped to 1.0. Other record types are left as
	 * they are.
	 */
	private static void transformPaths(PropertyRecord vectorMask, PointD2 defaultCenter, PointD2 scaleVector)
	{
		PathEntry[] pathRecords = vectorMask.getRecords();
		for (PathEntry pathRecord : pathRecords)
		{
			BezierKnotRecord2 bezierKnotRecord = TypeUtils.tryCast(pathRecord, BezierKnotRecord2.class);
			if (bezierKnotRecord != null)
			{
				PointF2[] transformedPoints =
					(PointF2[])SystemArray.asArray(SystemArray.newArray(TypeUtils.typeToken(PointF2.class), bezierKnotRecord.getPointArray().length));
				for (int i = 0; i < bezierKnotRecord.getPointArray().length; i++)
				{
					PointF2 originalPoint = bezierKnotRecord.getPointArray()[i].copy();
					double dTransformedX = interpolate(originalPoint.getX(), defaultCenter.getX(), scaleVector.getX());
					double dTransformedY = interpolate(originalPoint.getY(), defaultCenter.getY(), scaleVector.getY());
					float transformedX = (float)MathHelper.min(1, MathHelper.max(0, dTransformedX));
					float transformedY = (float)MathHelper.min(1, MathHelper.max(0, dTransformedY));
					PointF2 transformedPoint = new PointF2(transformedX, transformedY);
					transformedPoints[i] = transformedPoint;
				}

				bezierKnotRecord.setPointArray(transformedPoints);
			}
		}
	}

	/**
	 * Scales d about the centre: d=10, centre 50 and scale 0.5 give (10-50)*0.5+50 = 30.
	 */
	private static double interpolate(double d, double defaultCenter, double scaleVector)
	{
		return (d - defaultCenter) * scaleVector + defaultCenter;
	}

	/**
	 * Only applies to smart object layers. The non-affine transform and then the affine transform
	 * are each passed to applyForward and scaled around the centre, and each resulting inverse
	 * matrix is stored. render then redraws the object.
	 */
	private static void transformSmartObject(PsdLayer layer, PointD2 scaleVector, PointD2 defaultCenter)
	{
		SmartObjectLayer smartObject = TypeUtils.tryCast(layer, SmartObjectLayer.class);
		if (smartObject != null)
		{
			LayerTransform transform = new LayerTransform(defaultCenter.getX(), defaultCenter.getY());
			transform.applyForward(smartObject.getNonAffineTransform());
			transform.scaleAround(scaleVector.getX(), scaleVector.getY(), 0);
			smartObject.setMask(transform.getInverseMatrix());
			transform.applyForward(smartObject.getTransform());
			transform.scaleAround(scaleVector.getX(), scaleVector.getY(), 0);
			smartObject.assignMask(transform.getInverseMatrix());
			smartObject.render();
		}
	}

	/**
	 * Grows the first layer's bounds rectangle into the union of all members' bounds; at least one
	 * layer is required.
	 */
	private static Rectangle2 unionBounds(PsdLayer[] layersInGroup)
	{
		Rectangle2 groupBounds = layersInGroup[0].getBounds4();
		for (int i = 1; i < layersInGroup.length; i++)
		{
			Rectangle2.union(groupBounds, layersInGroup[i].getBounds4()).copyTo(groupBounds);
		}

		return groupBounds;
	}

	/**
	 * Shifts bounds by half the size change so the centre stays put. For example, old 100 and new
	 * 50 give dWidth -25, so left moves right by 25. Integer division truncates, so a growth of 5
	 * shifts by only 2.
	 */
	private static void centerLayer(PsdLayer layer, int oldWidth, int oldHeight)
	{
		int dWidth = (layer.getWidth4() - oldWidth) / 2;
		int dHeight = (layer.getHeight4() - oldHeight) / 2;
		Rectangle2 adjustedBounds = layer.getBounds4();
		adjustedBounds.setLeft(adjustedBounds.getLeft() - dWidth);
		adjustedBounds.setRight(adjustedBounds.getRight() - dWidth);
		adjustedBounds.setTop(adjustedBounds.getTop() - dHeight);
		adjustedBounds.setBottom(adjustedBounds.getBottom() - dHeight);
		layer.setBounds(adjustedBounds);
	}

	/**
	 * The tracker reports inclusive edges for the given colour; when nothing is found, the box
	 * falls back to the whole layer. The +1 turns inclusive edges into sizes: left 2 and right 5
	 * give width 4.
	 */
	private static Rectangle2 computeLayerBounds(RasterImage3 layer, Color2 redundantColor)
	{
		DualBoundsTracker tracker = new DualBoundsTracker(layer, redundantColor.toArgb());
		RegionProcessor.processRegion(layer.getBounds(), tracker);

		int top = tracker.isFound() ? tracker.getTop() : 0;
		int left = tracker.isFound() ? tracker.getLeft() : 0;
		int bottom = tracker.isFound() ? tracker.getBottom() : layer.getBounds().getBottom() - 1;
		int right = tracker.isFound() ? tracker.getRight() : layer.getBounds().getRight() - 1;

		return new Rectangle2(left, top, ((right - left) + 1), ((bottom - top) + 1));
	}

	/**
	 * RLE-encodes one channel's bytes and builds a ChannelInfo. The encoded form is used only when
	 * it is shorter; otherwise the raw data is stored with compression 0. The raw bytes are kept
	 * as the mask either way, and the stream is closed even if encoding throws.
	 */
	private static ChannelInfo createChannelImage(short bitDepth, short version, int width, int height, byte[] channelData, short channelId)
	{
		StreamSlice buffer = new StreamSlice(new MemoryStream2(), true);
		try
		{
			int rowSize = PsdLayer.getRowBytes(bitDepth, width);
			int tableSize = RleEncoder.rleTableSize(rowSize, height);
			int lengthBufferLength = height * 2;
			// Version 2 doubles the table and row-length buffer, so each row length takes twice
			// the bytes.
			if (version == 2)
			{
				tableSize *= 2;
				lengthBufferLength *= 2;
			}

			RowBuffer[] bufferTmp = { null };
			RowBuffer[] lengthBufferTmp = { null };
			RleWriter.allocateBuffers(lengthBufferLength, tableSize, bufferTmp, lengthBufferTmp);
			RowBuffer dataBuffer = bufferTmp[0];
			RowBuffer lengthBuffer = lengthBufferTmp[0];
			RleEncoder rleEncoder = new RleEncoder(
				tableSize,
				rowSize,
				height,
				height,
				lengthBuffer,
				dataBuffer,
				version == 2);
			rleEncoder.encode(channelData, 0, channelData.length);
			// Row data is written before the length table, and the combined length is what gets
			// compared against the raw size.
			dataBuffer.writeTo(buffer);
			lengthBuffer.writeTo(buffer);

			ChannelInfo resultChannel = new ChannelInfo();
			resultChannel.setChannelId(channelId);
			resultChannel.setMask(channelData);
			resultChannel.setCompression(buffer.getLength() < channelData.length ? (short)1 : (short)0);
			resultChannel.setData(resultChannel.getCompression() == 1 ? buffer.toBytes(0, buffer.getLength()) : channelData);
			return resultChannel;
		}
		finally
		{
			buffer.close();
		}
	}

	/**
	 * Keeps the non-mask channels in their original order, then appends -2 and then -3 when
	 * present.
	 */
	private static ChannelInfo[] mergeChannelInfo(ChannelInfo[] oldChannels, Dictionary2<Integer, ChannelInfo> newChannels)
	{
		/* Replace only channelInfo elements with masks
		 */
		ItemList2<ChannelInfo> mergedList = new ItemList2<ChannelInfo>();

		for (ChannelInfo oldChannel : oldChannels)
		{
			if (oldChannel.getChannelId() != -2 && oldChannel.getChannelId() != -3)
			{
				mergedList.addItem(oldChannel);
			}
		}

		if (newChannels.containsKey(-2))
		{
			mergedList.addItem(newChannels.get_Item(-2));
		}

		if (newChannels.containsKey(-3))
		{
			mergedList.addItem(newChannels.get_Item(-3));
		}

		return mergedList.toArray(new ChannelInfo[0]);
	}

	/**
	 * Encodes like createChannelImage but updates the first existing channel with channelId, and
	 * throws FormatException2 when there is none.
	 */
	private static void updateChannelData(PsdLayer layer, int width, int height, byte[] channelData, int channelId)
	{
		StreamSlice buffer = new StreamSlice(new MemoryStream2(), true);
		try
		{
			int rowSize = PsdLayer.getRowBytes(layer.getImageHeader().getBitDepth(), width);
			int tableSize = RleEncoder.rleTableSize(rowSize, height);
			int lengthBufferLength = height * 2;
			if (layer.getImageHeader().getVersion() == 2)
			{
				tableSize *= 2;
				lengthBufferLength *= 2;
			}

			RowBuffer[] bufferTmp = { null };
			RowBuffer[] lengthBufferTmp = { null };
			RleWriter.allocateBuffers(lengthBufferLength, tableSize, bufferTmp, lengthBufferTmp);
			RowBuffer dataBuffer = bufferTmp[0];
			RowBuffer lengthBuffer = lengthBufferTmp[0];
			RleEncoder rleEncoder = new RleEncoder(
				tableSize,
				rowSize,
				height,
				height,
				lengthBuffer,
				dataBuffer,
				layer.getImageHeader().getVersion() == 2);
			rleEncoder.encode(channelData, 0, channelData.length);
			dataBuffer.writeTo(buffer);
			lengthBuffer.writeTo(buffer);

			for (ChannelInfo chn : layer.getChannels())
			{
				if (chn.getChannelId() == channelId)
				{
					chn.setMask(channelData);
					chn.setCompression(buffer.getLength() < channelData.length ? (short)1 : (short)0);
					chn.setData(chn.getCompression() == 1 ? buffer.toBytes(0, buffer.getLength()) : channelData);
					return;
				}
			}

			throw new FormatException2(StringUtils.concat("Layer does not contain channelInformation with ChannelID ", NumberFormatter.format(channelId)));
		}
		finally
		{
			buffer.close();
		}
	}

	/**
	 * Resamples the mask to its scaled size and re-encodes its channels. Size is divided by scale,
	 * half-even and at least 1, and left and top are scaled the same way: width 101 and left 33 at
	 * scale 2 give 50 and 16. Empty or missing masks are skipped.
	 */
	private static void resizeLayerMask(PsdLayer layer, double xScale, double yScale)
	{
		Record layerMask = layer.getMask();
		if (layerMask == null || layerMask.getWidth() <= 0 || layerMask.getHeight() <= 0)
		{
			return;
		}

		ExtendedRecord layerMaskEx = TypeUtils.tryCast(layerMask, ExtendedRecord.class);

		int newWidth = TypeUtils.toInt(MathHelper.max(1.0, MathHelper.roundHalfEven(layerMask.getWidth() / xScale)));
		int newHeight = TypeUtils.toInt(MathHelper.max(1.0, MathHelper.roundHalfEven(layerMask.getHeight() / yScale)));

		Rectangle2 oldBounds = new Rectangle2(0, 0, layerMask.getWidth(), layerMask.getHeight());
		Rectangle2 newBounds = new Rectangle2(
			TypeUtils.toInt(MathHelper.roundHalfEven(layerMask.getLeft() / xScale)),
			TypeUtils.toInt(MathHelper.roundHalfEven(layerMask.getTop() / yScale)),
			newWidth,
			newHeight);

		RasterBuffer buffer = new RasterBuffer(newWidth, newHeight);
		if (layerMaskEx == null)
		{
			buffer.resizeFrom(oldBounds, layerMask.getData());
			layerMask.setData(buffer.getData());

			updateChannelData(layer, newWidth, newHeight, layerMask.getData(), -2);
		}
		else
		{
			// The extended path resamples the real mask, re-encodes channel -3, then rasterises
			// the path at the new size and blends it over a copy to form channel -2.
			buffer.resizeFrom(oldBounds, layerMaskEx.getData6());
			layerMaskEx.setData5(buffer.getData());

			updateChannelData(layer, newWidth, newHeight, layerMaskEx.getData6(), -3);

			PropertyRecord pathResource = layer.<PropertyRecord>findResource(TypeUtils.typeToken(PropertyRecord.class));
			LayerEncoder layerMaskEncoder = new LayerEncoder(pathResource, newWidth, newHeight);
			byte[] defaultMask = layerMaskEncoder.encode(true);

			byte[] resultMask = ArrayCopies.copyBytes(layerMaskEx.getData6());
			PixelBlender blender = new PixelBlender(defaultMask, layerMaskEncoder.getBounds());
			blender.applyMask(newBounds, resultMask);

			layerMask.setData(resultMask);
			updateChannelData(layer, newWidth, newHeight, resultMask, -2);
		}

		// Bounds are set last, after every channel has been re-encoded with the new size.
		layerMask.setBounds(newBounds);
	}

	/**
	 * Only gradient layers (DrawingElement) change. Their matrix is cloned, scaled about the
	 * layer's centre, with half sizes rounded half-even, and then written back.
	 */
	private static void transformGradient(PsdLayer layer, double xScale, double yScale)
	{
		DrawingElement layerGradient = TypeUtils.tryCast(layer, DrawingElement.class);
		if (layerGradient == null)
		{
			return;
		}

		ScaledTransform transform = new ScaledTransform(
			TypeUtils.toInt(MathHelper.roundHalfEven(layer.getWidth4() / 2.0)),
			TypeUtils.toInt(MathHelper.roundHalfEven(layer.getHeight4() / 2.0)));
		transform.setTransformMatrix((double[])layerGradient.getTransformMatrix().clone());
		transform.plot(xScale, yScale, 0);
		layerGradient.setTransformMatrix(transform.getCurrentMatrix());
	}

	private void resizeAndRender(int newWidth, int newHeight, double xScale, double yScale, int flags)
	{
		// Mask and gradient are scaled only when both scales exceed 1e-7 in magnitude, and only
		// for this layer, not for other group members.
		if (MathHelper.abs(xScale) > 0.0000001 && MathHelper.abs(yScale) > 0.0000001)
		{
			resizeLayerMask(this.layer, xScale, yScale);
			transformGradient(this.layer, xScale, yScale);
		}

		if (this.layerGroup != null && this.layerGroup.getKey(this.layer) > 0)
		{
			short key = this.layerGroup.getKey(this.layer);
			PsdLayer[] layersInGroup = this.layerGroup.getLayersByKey(key);
			Rectangle2 groupBounds = unionBounds(layersInGroup);

			for (PsdLayer memberOfGroup : layersInGroup)
			{
				if (!memberOfGroup.getBounds().isEmpty())
				{
					// Each member is first re-based onto the group's union bounds, so all members
					// share one frame before resizing.
					clipLayerPixels(memberOfGroup, groupBounds);
					applyResize(memberOfGroup, newWidth, newHeight, flags, this.clipBounds);
					// Trims each member back to its content after resizing.
					renderLayerDefault(memberOfGroup);
				}
			}
		}
		else
		{
			applyResize(this.layer, newWidth, newHeight, flags, this.clipBounds);
		}
	}
}
