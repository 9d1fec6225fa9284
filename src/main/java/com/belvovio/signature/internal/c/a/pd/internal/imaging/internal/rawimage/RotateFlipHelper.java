/*
 * Rotates, flips, freely rotates, resizes and re-fits PSD layers, either one layer alone or, when
 * the layer table puts it in a group, every non-empty layer of that group. In the group case, each
 * layer's pixels are first copied onto a canvas the size of the union of all group rectangles, so
 * every member turns about the same area; the result is then cropped back to its visible content
 * by applyRotation. A rotate-flip runs through rotateFlipLayer, which updates the layer matrix,
 * applies a PixelTransform, remaps the user-mask bytes with an index-mapping function, re-renders
 * the raster and then rotates the path info. Smart-object layers also have their stored matrices
 * rebuilt around the layer's pivot point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PathInfoResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageRleDataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry2.MaskBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.BoundsFinder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelCacheImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.FlipHorizontalTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.FlipVerticalTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.PixelTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransform180;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransform270;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.RotationTransform90;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.TransposeTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.TransverseTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rotation.PointRotator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rotation.RectRotator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.ByteProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.RasterTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.processing.Transformable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rle.RleEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathutils.PsdUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.system.RotateFlipException;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Arrays;

/**
 * The Class RotateFlipHelper. - Implementation of methods used in
 * RotateFlip/Resize/Rotate
 */
public final class RotateFlipHelper implements Transformable {

    /**
     * applyResize compares the magnitude of the X scale factor with this threshold, and it skips
     * mask and matrix scaling when that magnitude does not exceed it.
     */
    private final static double EPSILON = 0.0000001;
    /**
     * Channel id of the user-mask channel. mergeChannels and replaceChannelData use it to find and
     * replace that channel in the layer's channel array.
     */
    private static final int USER_MASK_ID = -2;
    /**
     * Channel id of the real user-mask channel, which holds LayerMaskInfo mask data. It is handled
     * the same way as USER_MASK_ID but kept as a separate entry.
     */
    private static final int REAL_USER_MASK_ID = -3;
    /**
     * The layer every public operation starts from. Its group id in layerSource decides between
     * the single-layer path and the whole-group path.
     */
    private final PsdLayer image;
    // field is needed to determine that this layer belongs to the group
    private final LayerGroupTable layerSource;
    // Bounds used when resizing the layers of a group as a single object
    private final Rectangle2 bounds = new Rectangle2();

    /**
     * layerSource may be null; in that case every operation takes the single-layer path. bounds
     * starts out empty, so group resizing recenters layers until setBounds stores a non-empty
     * rectangle.
     */
    public RotateFlipHelper(PsdLayer image, LayerGroupTable layerSource) {
        this.image = image;
        Rectangle2.getEmpty().CloneTo(bounds);
        this.layerSource = layerSource;
    }

    /**
     * Returns the field itself rather than a new rectangle, so a caller that mutates the result
     * changes the bounds that applyResize later passes to resizeLayer.
     */
    public final Rectangle2 getBounds() {
        return bounds;
    }

    /**
     * The final field stays the same object; value is cloned into it by CloneTo.
     */
    public final void setBounds(Rectangle2 value) {
        value.CloneTo(bounds);
    }


    /**
     * RotateFlip the current image given the rotate type (90, 180,270,reverse).
     *
     * @param rotateFlipType - Rotate and/or flip type
     */
    @Override
    public final void rotateFlip(final int rotateFlipType) {
        // A group id above zero selects the group path. Zero or a negative id treats the layer on
        // its own.
        if (layerSource != null && layerSource.getGroupId(image) > 0) {
// obtain layers and calculate bounds for the entire group
            PsdLayer[] layers = layerSource.getGroupLayers(layerSource.getGroupId(image));
            // The union of every member's rectangle. All members are moved onto this one canvas
            // before they are transformed, so they rotate as a single object.
            Rectangle2 groupBounds = unionBounds(layers);
            for (PsdLayer it : layers) {
                // Layers with empty bounds are left untouched, without being moved onto the canvas
                // or cropped.
                if (!it.getBounds().isEmpty()) {
// skip layers without pixels
                    copyPixelsTo(it, groupBounds);
                    // The group's width and height, rotated for this type. This pair is the
                    // destination offset for the mask and rectangle remapping.
                    Point2 rotateBounds =
                            PointRotator.rotatePoint(groupBounds.getWidth(), groupBounds.getHeight(), rotateFlipType);
                    // The pivot origin for every member is the top-left of the group canvas, not
                    // the layer's own position.
                    rotateFlipAround(it, rotateFlipType, groupBounds.getLocation(), rotateBounds);
// Trim the layer to its content
                    applyRotation(it);
                }
            }
        } else {
// get the pivot point for rotation a single layer
            Point2 bnd =
                    getPivotPoint(image, rotateFlipType);
            // A single layer is turned about its own top-left corner. getPivotPoint bases the
            // destination offset on the bottom-right of the mask or layer bounds.
            rotateFlipAround(image, rotateFlipType, image.getRectangle().getLocation(), bnd);
        }
    }

    /**
     * Resize an image to the given width and height.
     *
     * @param newWidth the new width.
     * @param newHeight the new height.
     * @param resampleMode the resample mode.
     */
    @Override
    public final void scaleDown(int newWidth, int newHeight, int resampleMode) {
        // The factors are old size divided by new size; the cast avoids integer division. For
        // example, shrinking a width of 400 to 100 gives a factor of 4.0.
        applyResize(newWidth, newHeight, (double) image.getWidth() / newWidth, (double) image.getHeight() / newHeight, resampleMode);
    }


    /**
     * Resize an image by specifying scale to change its height and width.
     *
     * @param scaleX the scale width.
     * @param scaleY the scale height.
     * @param resampleMode the resample mode.
     */
    @Override
    public final void resizeByScale(double scaleX, double scaleY, int resampleMode) {
        // The new size is the old size divided by the scale, rounded up and kept at least 1. For
        // example, width 101 with scaleX 2 gives ceil(50.5) = 51, and scaleX 0.5 gives 202.
        int newWidth = MathUtils.max(TypeHelper.toInt(MathUtils.ceil(image.getWidth() / scaleX)), 1);
        int newHeight = MathUtils.max(TypeHelper.toInt(MathUtils.ceil(image.getHeight() / scaleY)), 1);
        applyResize(newWidth, newHeight, scaleX, scaleY, resampleMode);
    }

    @Override
    public final void rotate(float angle, boolean resizeImage, Color2 backgroundColor) {
        // This uses the same group and single-layer split as rotateFlip. The group case copies
        // each layer onto the shared canvas, rotates it by the free angle and crops it back to its
        // content.
        if (layerSource != null && layerSource.getGroupId(image) > 0) {
            PsdLayer[] layers = layerSource.getGroupLayers(layerSource.getGroupId(image));
            Rectangle2 bnd = unionBounds(layers);
            for (PsdLayer it : layers) {
                if (!it.getBounds().isEmpty()) {
                    copyPixelsTo(it, bnd);
                    rotateLayer(it, angle, resizeImage, backgroundColor);
// Trim the layer to its content
                    applyRotation(it);
                }
            }
        } else {
            rotateLayer(image, angle, resizeImage, backgroundColor);
        }
    }

    /**
     * Updates the layer data shape to the given bound.
     *
     * @param bound the bound
     */
    @Override
    public final void fitToBounds(Rectangle2 bound) {
        // In the group case, every non-empty member is moved onto the union canvas, fitted and
        // cropped. fitLayerToBounds overwrites the bound argument, so members after the first
        // receive the rewritten rectangle.
        if (layerSource != null && layerSource.getGroupId(image) > 0) {
            PsdLayer[] layers = layerSource.getGroupLayers(layerSource.getGroupId(image));
            Rectangle2 bnd = unionBounds(layers);
            for (PsdLayer it : layers) {
                if (!it.getBounds().isEmpty()) {
                    copyPixelsTo(it, bnd);
                    fitLayerToBounds(it, bound);
                    applyRotation(it);
                }
            }
        } else {
            // The single-layer path fits only this layer. The caller's bound is rewritten on
            // return.
            fitLayerToBounds(image, bound);
        }
    }

    /**
     * Entry point for one layer. The layer matrix is rotated first, for every type, before the
     * type is checked. Type codes come in pairs that share one branch: 0/14, 1/15, 2/12, 3/13,
     * 4/10, 5/11, 6/8 and 7/9. Any other value throws, but only when the pixel branch below is
     * entered.
     */
    public static void rotateFlipLayer(PsdLayer instance, int rotateFlipType, Point2 srcBounds, Point2 dstBounds) {
        rotateMatrix(instance, rotateFlipType);
        // By Java precedence this reads as (not a group AND has area) OR has a layer mask. A group
        // with a mask still has its mask channels remapped.
        if (!TypeHelper.isOfType(instance, LayerGroup.class) && instance.getBounds().hasArea()
                || instance.getLayerMask() != null) {
            // Starts as null so that the finally block closes only a transform that was actually
            // created.
            PixelTransform trans = null;
            try {
                switch (rotateFlipType) {
                    // Types 0 and 14 leave pixels and mask as they are. The return also skips
                    // setModified and rotatePathInfo; the finally block still runs, with trans
                    // still null.
                    case 0:
                    case 14:
                        return;
                    case 1:
                    case 15:
                        // The transform is built with the height and width swapped. The mapper
                        // places source (x, y) at column w-y-1, row x of the swapped mask. For a
                        // 3x2 mask (destination 2x3), source (2,0) maps to 2-0-1+2*2 = 5.
                        trans = new RotationTransform90(instance.getHeight(), instance.getWidth());
                        remapLayerCore(instance, trans, rotateFlipType, new Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
                                return transposeFlipIndex(arg1, arg2, arg3, arg4);
                            }
                        }, srcBounds, dstBounds, true);
                        break;
                    case 2:
                    case 12:
                        // Width and height stay in order. The mapper mirrors both axes. For a 3x2
                        // mask, source (0,0) maps to 3-0-1+(2-0-1)*3 = 5, the last byte.
                        trans = new RotationTransform180(instance.getWidth(), instance.getHeight());
                        remapLayer(instance, trans, rotateFlipType, new Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
                                return flipIndexBoth(arg1, arg2, arg3, arg4);
                            }
                        }, srcBounds, dstBounds);
                        break;
                    case 3:
                    case 13:
                        // The mask's width and height are swapped. The mapper places source (x, y)
                        // at column y, row h-x-1. For a 3x2 source (destination w=2, h=3), source
                        // (0,0) maps to 0+(3-0-1)*2 = 4.
                        trans = new TransposeTransform(instance.getHeight(), instance.getWidth());
                        remapLayerCore(instance, trans, rotateFlipType, new Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
                                return rotateIndex90(arg1, arg2, arg3, arg4);
                            }
                        }, srcBounds, dstBounds, true);
                        break;
                    case 4:
                    case 10:
                        // The mapper mirrors columns only. For a width of 3, source (0,1) maps to
                        // 3-0-1+1*3 = 5.
                        trans = new FlipHorizontalTransform(instance.getWidth(), instance.getHeight());
                        remapLayer(instance, trans, rotateFlipType, new Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
                                return flipIndexHorizontal(arg1, arg2, arg3, arg4);
                            }
                        }, srcBounds, dstBounds);
                        break;
                    case 5:
                    case 11:
                        // The mask's width and height are swapped. The mapper places source (x, y)
                        // at column y, row x. For a 3x2 source (destination w=2), source (2,1)
                        // maps to 1+2*2 = 5.
                        trans = new FlipVerticalTransform(instance.getHeight(), instance.getWidth());
                        remapLayerCore(instance, trans, rotateFlipType, new Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
                                return transposeIndex(arg1, arg2, arg3, arg4);
                            }
                        }, srcBounds, dstBounds, true);
                        break;
                    case 6:
                    case 8:
                        // The mapper mirrors rows only. For a 3x2 mask, source (1,0) maps to
                        // 1+(2-0-1)*3 = 4.
                        trans = new TransverseTransform(instance.getWidth(), instance.getHeight());
                        remapLayer(instance, trans, rotateFlipType, new Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
                                return flipIndexVertical(arg1, arg2, arg3, arg4);
                            }
                        }, srcBounds, dstBounds);
                        break;
                    case 7:
                    case 9:
                        // The mask's width and height are swapped. The mapper places source (x, y)
                        // at column w-y-1, row h-x-1. For a 3x2 source (destination 2x3), source
                        // (0,0) maps to 2-0-1+(3-0-1)*2 = 5.
                        trans = new RotationTransform270(instance.getHeight(), instance.getWidth());
                        remapLayerCore(instance, trans, rotateFlipType, new Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
                                return rotateIndex270(arg1, arg2, arg3, arg4);
                            }
                        }, srcBounds, dstBounds, true);
                        break;
                    default:
                        throw new RotateFlipException("Unsupported rotate flip operation.");
                }
                // Reached only after the selected remap finishes without throwing.
                instance.setModified(true);
            } finally {
                // The transform is released even when remapping throws.
                if (trans != null) {
                    trans.close();
                }
            }
        }
        // Runs for every type except 0 and 14, including layers whose pixel branch was skipped. It
        // uses the layer's width and height after the remap.
        rotatePathInfo(instance, rotateFlipType);
    }


    /**
     * Moves a layer onto a larger canvas without moving its pixels on screen. The new buffer
     * starts as all zeros, which is transparent ARGB. The old pixels are placed at the layer's
     * offset inside area. For example, a 10x10 layer at (30,40) on an area at (0,0) sized 100x80
     * lands at offset (30,40).
     */
    public static void copyPixelsTo(PsdLayer instance, Rectangle2 area) {
        int[] pixels = instance.loadArgb32Pixels(instance.getBounds());
        int[] targetPixels = new int[area.getWidth() * area.getHeight()];
        Point2 offset = new Point2(instance.getLeft() - area.getX(), instance.getTop() - area.getY());
        RasterOps.copyRegion(targetPixels, new Rectangle2(new Point2(), area.getSize()), pixels, new Rectangle2(offset, instance.getSize()));
        // The rectangle is updated before saving, so the save writes a buffer that covers the
        // whole area from local origin (0,0).
        instance.setRectangle(area);
        instance.saveArgb32Pixels(new Rectangle2(new Point2(), area.getSize()), targetPixels);
    }

    /**
     * Crops the layer to its non-background content, using the empty color as the background.
     */
    public static void applyRotation(PsdLayer instance) {
        rotatePixels(instance, Color2.getEmpty());
    }

    /**
     * Crops the layer to the pixels that differ from matteColor. The data is loaded before the
     * content scan so that cropPixels works on the full current buffer.
     */
    public static void rotatePixels(PsdLayer instance, Color2 matteColor) {
        int[] data = instance.loadArgb32Pixels(instance.getBounds());
        Rectangle2 finalRect = calculateContentBounds((RasterImage3) instance, matteColor);
        int[] finalPixels = RasterOps.cropPixels(data, instance.getBounds(), finalRect);
// Set final data
        finalRect.setX(finalRect.getX() + instance.getRectangle().getX());
        finalRect.setY(finalRect.getY() + instance.getRectangle().getY());
        instance.setRectangle(finalRect);
        instance.saveArgb32Pixels(new Rectangle2(new Point2(), finalRect.getSize()), finalPixels);
    }

    /**
     * Re-encodes the user-mask channels from the layer's current mask. When the layer has no mask,
     * the dictionary stays empty and mergeChannels drops any existing mask channels. When the raw
     * data or mask data is null, the method returns before touching the channels.
     */
    public static void rebuildChannels(PsdLayer instance) {
        LayerMask dataBuf = instance.getLayerMask();
        Dictionary2<Integer, ChannelImageData> channels =
                new Dictionary2<Integer, ChannelImageData>(2);
        if ((dataBuf != null)) {
            LayerMaskInfo expanded = TypeHelper.castTo(dataBuf, LayerMaskInfo.class);
            // A plain LayerMask carries only raw data, so only the USER_MASK_ID channel is
            // rebuilt.
            if (expanded == null) {
                if (dataBuf.getRawData() == null) {
                    return;
                }
// If flag bit 8 is set - regenerate PathInfoResource bytes
                if ((dataBuf.getFlagBits() & 8) != 0) {
                    PsdUtils.updatePathInfo(
                            instance,
                            (PathInfoResource) instance.setContainerAdjustment(TypeHelper.typeKey(PathInfoResource.class)),
                            instance.getPixelSource().getWidth(), instance.getPixelSource().getHeight());
                    dataBuf = instance.getLayerMask();
                }
// Update original user mask raw data
                channels.set_Item(USER_MASK_ID,
                        encodeChannel(instance.getPixelSource().getDepth(), instance.getPixelSource().getMode(), dataBuf.getWidth(), dataBuf.getHeight(), dataBuf.getRawData(), (short) USER_MASK_ID));
            } else if (expanded.getMaskData() == null) {
                return;
            } else {
                // buildMaskBytes writes new raw data and bounds into the layer's mask. The
                // USER_MASK_ID encoding below reads that data, so this call must come first.
                buildMaskBytes(instance);
// Update real user mask raw data
                Rectangle2 newBounds = expanded.getRealBounds();
                channels.set_Item(REAL_USER_MASK_ID,
                        encodeChannel(instance.getPixelSource().getDepth(), instance.getPixelSource().getMode(), newBounds.getWidth(), newBounds.getHeight(), expanded.getMaskData(), (short) REAL_USER_MASK_ID));
// Update original user mask raw data
                channels.set_Item(USER_MASK_ID,
                        encodeChannel(instance.getPixelSource().getDepth(), instance.getPixelSource().getMode(), dataBuf.getWidth(), dataBuf.getHeight(), dataBuf.getRawData(), (short) USER_MASK_ID));
            }
        }
        // Existing mask channels are replaced by the newly encoded ones; all other channels keep
        // their order.
        instance.setChannels(mergeChannels(instance.getChannels(), channels));
    }

    /**
     * Builds the mask bytes from the PathInfoResource image resource.
     *
     * @param layer The layer to process.
     * @return Returns built mask.
     */
    public static byte[] buildMaskBytes(PsdLayer layer) {
        // The cast assumes the layer mask is a LayerMaskInfo. A plain mask throws
        // ClassCastException, and a null mask fails at the next line.
        LayerMaskInfo mask = (LayerMaskInfo) layer.getLayerMask();
        if (mask.getMaskData() == null) {
            return null;
        }
        // The path mask is rendered at the full pixel-source size.
        int width = layer.getPixelSource().getWidth();
        int height = layer.getPixelSource().getHeight();
        PathInfoResource imageResource = (PathInfoResource) layer.setContainerAdjustment(TypeHelper.typeKey(PathInfoResource.class));
        MaskBuilder maskBuilder = new MaskBuilder(imageResource, width, height);
        Rectangle2 pathBounds = maskBuilder.getBounds();
        byte[] pathData = maskBuilder.build(true);
        byte[] data;
        // When flag bit 2 is clear, the stored real mask is merged with the path mask over their
        // union. When it is set, the path mask alone becomes the raw data and sets the bounds.
        if (((mask.getFlags() & 2) == 0)) {
            Rectangle2 currentCropBounds = mask.getRealBounds();
            // Example: real bounds (10,10,20,20) and path bounds (0,0,15,15) give a union of
            // (0,0,30,30), so 900 bytes are allocated.
            Rectangle2 resultBounds = Rectangle2.union(mask.getRealBounds(), pathBounds);
            data = new byte[resultBounds.getWidth() * resultBounds.getHeight()];
// Fill data with DefaultColor
            if ((mask.getDefaultColor() & 0xff) != 0) {
                fillBytes(data, mask.getDefaultColor());
            }
// Copy real data on top of default color data
            copyBytesRegion(data, resultBounds, mask.getMaskData(), currentCropBounds);
            ByteProcessor.processBytes(mask.getMaskData());
// Combine the path mask with the result
            new ImageSource(pathData, pathBounds).copyInto(resultBounds, data);
            mask.setBounds(resultBounds);
        } else {
            data = pathData;
            mask.setBounds(pathBounds);
        }
        // The array stored as raw data is the same one returned to the caller.
        mask.setRawData(data);
        return data;
    }

    /**
     * Does nothing unless the layer is a SmartObjectLayer. One builder, centred on dstBounds, is
     * reused: it first produces the non-affine matrix, then is reset from a second resource and
     * rotated again to produce the transform matrix. Both results are applied to point. That order
     * matters because each apply changes the builder's state.
     */
    public static void rotateSmartObject(PsdLayer layer, int rotateFlipType, PointD2 dstBounds, PointD2 point) {
        SmartObjectLayer smartObjLayer = TypeHelper.castTo(layer, SmartObjectLayer.class);
        if (smartObjLayer != null) {
            MatrixBuilder matrixBuilder = new MatrixBuilder(dstBounds.getX(), dstBounds.getY(), true);
            matrixBuilder.apply(smartObjLayer.findDateResource());
            matrixBuilder.rotateFlip(rotateFlipType);
            smartObjLayer.setNonAffineMatrix(matrixBuilder.build().apply(point));
            matrixBuilder.apply(smartObjLayer.findColorResource());
            matrixBuilder.apply(false);
            matrixBuilder.rotateFlip(rotateFlipType);
            smartObjLayer.setTransformMatrix(matrixBuilder.build().apply(point));
            smartObjLayer.findTypeToolResource();
        }
    }

    /**
     * Works like rotateSmartObject, but turns by a free angle, narrowed to float, instead of a
     * rotate-flip type. No resize and an empty background are passed to the builder's rotate.
     */
    public static void rotateSmartObjectByAngle(PsdLayer layer, double angle, PointD2 dstBounds, PointD2 point) {
        SmartObjectLayer smartObjLayer = TypeHelper.castTo(layer, SmartObjectLayer.class);
        if (smartObjLayer != null) {
            MatrixBuilder matrixBuilder = new MatrixBuilder(dstBounds.getX(), dstBounds.getY(), true);
            matrixBuilder.apply(smartObjLayer.findDateResource());
            matrixBuilder.rotate((float) angle, false, Color2.getEmpty());
            smartObjLayer.setNonAffineMatrix(matrixBuilder.build().apply(point));
            matrixBuilder.apply(smartObjLayer.findColorResource());
            matrixBuilder.apply(false);
            matrixBuilder.rotate((float) angle, false, Color2.getEmpty());
            smartObjLayer.setTransformMatrix(matrixBuilder.build().apply(point));
            smartObjLayer.findTypeToolResource();
        }
    }

    /**
     * Affects only smart-object layers, for which it calls findTypeToolResource. Any other layer
     * is left unchanged.
     */
    public static void invalidateSmartObject(PsdLayer layer, Rectangle2 bounds) {
        SmartObjectLayer smartObjLayer = TypeHelper.castTo(layer, SmartObjectLayer.class);
        if (smartObjLayer != null) {
            smartObjLayer.findTypeToolResource();
        }
    }

    /**
     * Copies the overlap of two row-major byte rectangles row by row. Both start indexes are
     * offsets of the overlap's top-left inside each rectangle. For example, dst (0,0,30,30) with
     * mask (10,10,20,20) gives srcIndex 0 and dstIndex 10+10*30 = 310; each row then advances 20
     * in the source and 30 in the destination.
     */
    private static void copyBytesRegion(byte[] dst, Rectangle2 dstBounds, byte[] mask, Rectangle2 maskBounds) {
        Rectangle2 intersection = Rectangle2.intersect(dstBounds, maskBounds);
        int srcIndex =
                intersection.getLeft() - maskBounds.getLeft() + (intersection.getTop() - maskBounds.getTop()) * maskBounds.getWidth();
        int dstIndex =
                intersection.getLeft() - dstBounds.getLeft() + (intersection.getTop() - dstBounds.getTop()) * dstBounds.getWidth();
        for (int y = 0; y < intersection.getHeight(); y++) {
            System.arraycopy(mask, srcIndex + y * maskBounds.getWidth(), dst, dstIndex + y * dstBounds.getWidth(),
                    intersection.getWidth());
        }
    }

    /**
     * Fills the whole array with the mask's default color byte.
     */
    private static void fillBytes(byte[] dst, byte defaultColor) {
        Arrays.fill(dst, 0, dst.length, defaultColor);
    }

    /**
     * Types 0 and 14 leave the layer completely untouched. The size is taken before rotating, so
     * centerLayer can shift by half the change and keep the layer's centre. The smart-object pivot
     * is the origin plus half of that old size.
     */
    private static void rotateFlipAround(PsdLayer instance, int rotateFlipType, Point2 bndFirst, Point2 bndSecond) {
        if (rotateFlipType != 14 && rotateFlipType != 0) {
            final int width = instance.getWidth();
            final int height = instance.getHeight();
            rotateFlipLayer(instance, rotateFlipType, bndFirst, bndSecond);
            centerLayer(instance, width, height);
            rotateSmartObject(
                    instance,
                    rotateFlipType,
                    new PointD2(bndFirst.getX() + width / 2.0, bndFirst.getY() + height / 2.0),
                    new PointD2());
        }
    }

    /**
     * Layers with empty bounds are skipped. Groups are not resampled, but they are still
     * repositioned and their smart-object matrix is updated.
     */
    private static void resizeLayer(PsdLayer instance, int newWidth, int newHeight, int resampleMode, Rectangle2 groupBounds) {
        if (instance.getBounds().isEmpty()) {
            return;
        }
        int oldWidth = instance.getWidth();
        int oldHeight = instance.getHeight();
        if (!TypeHelper.isOfType(instance, LayerGroup.class)) {
// Ignore groups
            instance.applyScale(newWidth, newHeight, resampleMode);
        }
        PointD2 bnd = new PointD2();
        Rectangle2 instanceBounds = instance.getRectangle();
        // With empty group bounds, the layer is recentred on its old centre, which also becomes
        // the smart-object pivot. Otherwise the layer takes groupBounds as its rectangle, and the
        // pivot stays at (0,0).
        if (groupBounds.isEmpty()) {
            bnd = new PointD2(instanceBounds.getX() + oldWidth / 2.0, instanceBounds.getY() +
                    oldHeight / 2.0);
            centerLayer(instance, oldWidth, oldHeight);
        } else {
            instance.setRectangle(groupBounds);
        }
        // The smart-object factors are old size divided by new size. For example, 200 to 100 gives
        // 2.0.
        applySmartObjectMatrix(instance, new PointD2((double) oldWidth / newWidth, (double) oldHeight / newHeight), bnd);
    }

    /**
     * For smart objects only, both stored matrices are scaled by the same factors around
     * bndCenter. The builder is reset from a different resource before the second scale.
     */
    private static void applySmartObjectMatrix(PsdLayer instance, PointD2 factorPoint, PointD2 bndCenter) {
        SmartObjectLayer smartObjLayer = TypeHelper.castTo(instance, SmartObjectLayer.class);
        if (smartObjLayer != null) {
            MatrixBuilder matrixBuilder = new MatrixBuilder(bndCenter.getX(), bndCenter.getY());
            matrixBuilder.apply(smartObjLayer.findDateResource());
            matrixBuilder.resizeByScale(factorPoint.getX(), factorPoint.getY(), 0);
            smartObjLayer.setNonAffineMatrix(matrixBuilder.build());
            matrixBuilder.apply(smartObjLayer.findColorResource());
            matrixBuilder.resizeByScale(factorPoint.getX(), factorPoint.getY(), 0);
            smartObjLayer.setTransformMatrix(matrixBuilder.build());
            smartObjLayer.findTypeToolResource();
        }
    }

    /**
     * Turns one layer by a free angle. The source centre is taken from the rectangle before
     * rotation. After the rotation the layer is recentred using the old size, so its centre stays
     * close to where it was.
     */
    private static void rotateLayer(PsdLayer instance, float angle, boolean resizeImage, Color2 backgroundColor) {
        Rectangle2 instanceBounds = instance.getRectangle();
        PointD2 finalPoint = new PointD2();
        PointD2 sourcePoint = new PointD2(instanceBounds.getLeft() + instanceBounds.getWidth() / 2.0,
                instanceBounds.getTop() + instanceBounds.getHeight() / 2.0);
        instance.applyRotate(angle, resizeImage, backgroundColor);
        instance.setBackgroundColor(backgroundColor);
        centerLayer(instance, instanceBounds.getWidth(), instanceBounds.getHeight());
        // Without resizing, the smart-object offset stays at (0,0). With resizing, it is the
        // rounding drift between the new and old centres. Example: old width 100 at left 0 has
        // centre 50; a new width of 141 gives a shift of (141-100)/2 = 20, so if the layer keeps
        // left 0, the new centre is -20+70.5 = 50.5 and the offset is 0.5.
        if (resizeImage) {
            PointD2.subtract(new PointD2(instance.getLeft()
                    + instance.getWidth() / 2.0, instance.getTop()
                    + instance.getHeight() / 2.0), sourcePoint).CloneTo(finalPoint);
        }
        rotateSmartObjectByAngle(instance, angle, sourcePoint, finalPoint);
    }

    /**
     * Sets the raw bounds, then shifts all four edges by the bounds' origin. Afterwards, the
     * caller's bounds object is overwritten with a rectangle from (-x,-y) to (0,0). For example,
     * an origin of (10,20) becomes left -10, top -20, right 0, bottom 0.
     */
    private static void fitLayerToBounds(PsdLayer instance, Rectangle2 bounds) {
        instance.setBoundsRaw(bounds);
        instance.setLeft(instance.getLeft() + bounds.getX());
        instance.setRight(instance.getRight() + bounds.getX());
        instance.setTop(instance.getTop() + bounds.getY());
        instance.setBottom(instance.getBottom() + bounds.getY());
        Rectangle2.fromLeftTopRightBottom(
                -bounds.getLocation().getX(),
                -bounds.getLocation().getY(), 0, 0).CloneTo(bounds);
        invalidateSmartObject(instance, bounds);
    }

    /**
     * Requires at least one layer; an empty array throws on layers[0]. Example: (0,0,10,10) joined
     * with (20,5,10,10) gives (0,0,30,15).
     */
    private static Rectangle2 unionBounds(PsdLayer[] layers) {
        Rectangle2 result =
                layers[0].getRectangle();
        for (int i = 1; i < layers.length; i++) {
            PsdLayer it = layers[i];
            Rectangle2.union(
                    result, it.getRectangle()).CloneTo(result);
        }
        return result;
    }

    /**
     * Moves the rectangle by half the growth in each axis, so the centre stays put when the size
     * changes. Integer division truncates toward zero. For example, old 100x50 now 50x100 gives x
     * = -25 and y = 25, so left moves by +25 and top by -25.
     */
    private static void centerLayer(PsdLayer instance, int newWidth, int newHeight) {
        int x = (instance.getWidth() - newWidth) / 2;
        int y = (instance.getHeight() - newHeight) / 2;
        Rectangle2 rect =
                instance.getRectangle();
        rect.setLeft(rect.getLeft() - x);
        rect.setRight(rect.getRight() - x);
        rect.setTop(rect.getTop() - y);
        rect.setBottom(rect.getBottom() - y);
        instance.setRectangle(rect);
    }

    /**
     * Scans the raster for pixels that differ from the matte ARGB. The finder reports inclusive
     * edges, hence the +1 on width and height. For example, left 5 and right 14 give a width of
     * 10. When nothing is found, the result falls back to the full bounds.
     */
    private static Rectangle2 calculateContentBounds(RasterImage3 image3, Color2 matteColor) {
        BoundsFinder boundsLoader = new BoundsFinder(image3, matteColor.toArgb());
        PartialRasterLoader.load(image3.getBounds(), boundsLoader);
        int top = boundsLoader.isFound() ? boundsLoader.getTop() : 0;
        int left = boundsLoader.isFound() ? boundsLoader.getLeft() : 0;
        int bottom = boundsLoader.isFound() ? boundsLoader.getBottom() : image3.getBounds().getBottom() - 1;
        int right =
                boundsLoader.isFound() ? boundsLoader.getRight() : image3.getBounds().getRight() - 1;
        return new Rectangle2(left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * RLE-encodes one mask channel. The single-element arrays act as out parameters filled by
     * allocateBuffers. Color mode 2 doubles both the byte-count and map sizes. The encoded form is
     * kept only when it is smaller than the raw bytes. For example, 100 raw bytes that compress to
     * 40 give length 1, and the 40 bytes are stored.
     */
    private static ChannelImageData encodeChannel(short depth, short colorMode, int width, int height, byte[] cropData, short id) {
        DataWriter imageData = new DataWriter(new MemoryStream2(), true);
        try {
            int bytesPerRow = PsdLayer.getBytesPerRow(depth, width);
            int rowsTotal = RleEncoder.computeRowBytes(bytesPerRow, height);
            int expectedMapSize = height * 2;
            if (colorMode == 2) {
                rowsTotal *= 2;
                expectedMapSize *= 2;
            }
            ImageRleDataWriter.DataSink high = null;
            ImageRleDataWriter.DataSink low = null;
            ImageRleDataWriter.DataSink[] highMap = new ImageRleDataWriter.DataSink[]{high};
            ImageRleDataWriter.DataSink[] lowLap = new ImageRleDataWriter.DataSink[]{low};
            ImageRleDataWriter.allocateBuffers(expectedMapSize, rowsTotal, highMap, lowLap);
            ImageRleDataWriter.DataSink highPixelData = highMap[0];
            ImageRleDataWriter.DataSink lowPixelData = lowLap[0];
            new RleEncoder(rowsTotal, bytesPerRow, height, height, lowPixelData,
                    highPixelData, colorMode == 2)
                    .encode(cropData, 0, cropData.length);
            highPixelData.writeTo(imageData);
            lowPixelData.writeTo(imageData);
            ChannelImageData channel = new ChannelImageData();
            channel.setChannelId(id);
            channel.setRawData(cropData);
            channel.setLength(
                    imageData.getLength() < cropData.length ? (short) 1 : (short) 0);
            channel.setData(channel.getLength() == 1 ? imageData.toBytes(0L, imageData.getLength()) : cropData);
            return channel;
        } finally {
            // The writer is closed on every path, including when encoding throws.
            imageData.close();
        }
    }

    /**
     * Keeps every base channel except the two mask ids, in their original order. The user-mask
     * channel is then appended, followed by the real user-mask channel, each only if it is present
     * in the dictionary.
     */
    private static ChannelImageData[] mergeChannels(ChannelImageData[] baseChannels, Dictionary2<Integer, ChannelImageData> dictionary) {
        ObjectList<ChannelImageData> resultChannels = new ObjectList<ChannelImageData>();
// Get original channels to resultChannels array, without existing user mask channels
        for (ChannelImageData channelImageData : baseChannels) {
            if (channelImageData.getChannelId() != USER_MASK_ID
                    && channelImageData.getChannelId() != REAL_USER_MASK_ID) {
                resultChannels.addItem(channelImageData);
            }
        }
        if (dictionary.containsKey(USER_MASK_ID)) {
            resultChannels.addItem(dictionary.get_Item(USER_MASK_ID));
        }
        if (dictionary.containsKey(REAL_USER_MASK_ID)) {
            resultChannels.addItem(dictionary.get_Item(REAL_USER_MASK_ID));
        }
        return (ChannelImageData[]) resultChannels.toArray(new ChannelImageData[0]);
    }

    /**
     * Replace channel data.
     *
     * @param layer     the layer
     * @param width     the width
     * @param height    the height
     * @param pixelData the pixel data
     * @param channelId the channel id
     */
    private static void replaceChannelData(PsdLayer layer, int width, int height, byte[] pixelData, int channelId) {
        // Uses the same encoding scheme as encodeChannel, but takes depth and mode from the layer.
        // It updates the first channel whose id matches and returns. If no channel matches, it
        // throws FormatException after encoding, and the writer is still closed.
        DataWriter imgData = new DataWriter(new MemoryStream2(), true);
        try {
            int bpr = PsdLayer.getBytesPerRow(layer.getPixelSource().getDepth(), width);
            int InitialSize = RleEncoder.computeRowBytes(bpr, height);
            int mapSize = height * 2;
            if (layer.getPixelSource().getMode() == 2) {
                InitialSize *= 2;
                mapSize *= 2;
            }
            ImageRleDataWriter.DataSink high = null;
            ImageRleDataWriter.DataSink low = null;
            ImageRleDataWriter.DataSink[] oHigh = new ImageRleDataWriter.DataSink[]{high};
            ImageRleDataWriter.DataSink[] oLow = new ImageRleDataWriter.DataSink[]{low};
            ImageRleDataWriter.allocateBuffers(mapSize, InitialSize, oHigh, oLow);
            ImageRleDataWriter.DataSink highPixelData = oHigh[0];
            ImageRleDataWriter.DataSink lowPixelData = oLow[0];
            new RleEncoder(InitialSize, bpr, height, height, lowPixelData, highPixelData, layer.getPixelSource().getMode() == 2)
                    .encode(pixelData, 0, pixelData.length);
// WriteData to imgData
            highPixelData.writeTo(imgData);
            lowPixelData.writeTo(imgData);
            for (ChannelImageData channel : layer.getChannels()) {
                if (channel.getChannelId() == channelId) {
                    channel.setRawData(pixelData);
                    channel.setLength(
                            imgData.getLength() < pixelData.length ? (short) 1 : (short) 0);
                    channel.setData(channel.getLength() == 1 ? imgData.toBytes(0L, imgData.getLength()) : pixelData);
                    return;
                }
            }
            throw new FormatException(StringUtils.join(new String[]{"Layer does not contain channelInformation with ChannelID ",
                    IntFormatter.format(channelId)}));
        } finally {
            imgData.close();
        }
    }

    /**
     * Resamples the mask to the new scale. It runs only when the mask has a positive size.
     * Example: a 101x50 mask with factor 2 becomes ceil(50.5) = 51 by 25, and a left of 15 becomes
     * ceil(7.5) = 8.
     */
    private static void scaleLayer(PsdLayer instance, double scaleRateX, double scaleRateY) {
        LayerMask dataBuf = instance.getLayerMask();
        if ((dataBuf != null)) {
            if (dataBuf.getWidth() > 0 && dataBuf.getHeight() > 0) {
                LayerMaskInfo expanded = TypeHelper.castTo(dataBuf, LayerMaskInfo.class);
                int expectedWidth =
                        TypeHelper.toInt(MathUtils.max(1.0, MathUtils.ceil(dataBuf.getWidth() / scaleRateX)));
                int expectedHeight =
                        TypeHelper.toInt(MathUtils.max(1.0, MathUtils.ceil(dataBuf.getHeight() / scaleRateY)));
                Rectangle2 oldBnds = new Rectangle2(0, 0, dataBuf.getWidth(), dataBuf.getHeight());
                Rectangle2 newBnds = new Rectangle2(
                        TypeHelper.toInt(MathUtils.ceil(dataBuf.getLeft() / scaleRateX)),
                        TypeHelper.toInt(MathUtils.ceil(dataBuf.getTop() / scaleRateY)),
                        expectedWidth, expectedHeight);
                ChannelBuffer buffer = new ChannelBuffer(expectedWidth, expectedHeight);
                // A plain mask has its raw data resampled and its USER_MASK_ID channel replaced.
                // An expanded mask has its mask data resampled into the real channel; a new path
                // mask built at the new size is then composited over the processed bytes, and the
                // result becomes the user-mask channel.
                if (expanded == null) {
                    buffer.resizeFrom(oldBnds, dataBuf.getRawData());
                    dataBuf.setRawData(buffer.getPixels());
                    replaceChannelData(instance, expectedWidth, expectedHeight, dataBuf.getRawData(), USER_MASK_ID);
                } else {
                    buffer.resizeFrom(oldBnds, expanded.getMaskData());
                    expanded.setMaskData(buffer.getPixels());
                    replaceChannelData(instance, expectedWidth, expectedHeight, expanded.getMaskData(),
                            REAL_USER_MASK_ID);
                    PathInfoResource imgRes = (PathInfoResource) instance
                            .setContainerAdjustment(TypeHelper.typeKey(PathInfoResource.class));
                    MaskBuilder maskBuilder = new MaskBuilder(
                            imgRes,
                            expectedWidth,
                            expectedHeight);
                    byte[] maskData = maskBuilder.build(true);
                    byte[] buf = ByteProcessor.processBytes(expanded.getMaskData());
// Combine the path mask with the processed mask data
                    new ImageSource(maskData, maskBuilder.getBounds()).copyInto(newBnds, buf);
                    dataBuf.setRawData(buf);
                    replaceChannelData(instance, expectedWidth, expectedHeight, buf, USER_MASK_ID);
                }
                // Both branches finish with the scaled mask bounds.
                dataBuf.setBounds(newBnds);
            }
        }
    }

    /**
     * Divides each real edge by its factor, rounding up, and writes the result back. For example,
     * real left 10 and right 31 with factor 2 give left 5 and width ceil(21/2) = 11.
     */
    private static Rectangle2 scaleMaskBounds(LayerMaskInfo data, double scaleFactorX, double scaleFactorY) {
        Rectangle2 newBounds = new Rectangle2(
                TypeHelper.toInt(MathUtils.ceil(data.getRealLeft() / scaleFactorX)),
                TypeHelper.toInt(MathUtils.ceil(data.getRealTop() / scaleFactorY)),
                TypeHelper.toInt(MathUtils.ceil((data.getRealRight() - data.getRealLeft()) / scaleFactorX)),
                TypeHelper.toInt(MathUtils.ceil((data.getRealBottom() - data.getRealTop()) / scaleFactorY)));
        data.setRealLeft(newBounds.getLeft());
        data.setRealRight(newBounds.getRight());
        data.setRealTop(newBounds.getTop());
        data.setRealBottom(newBounds.getBottom());
        return newBounds;
    }

    /**
     * Only a LayerRecord carries a matrix. The matrix array is cloned before scaling, so the
     * layer's array is replaced only by the final setMatrix. The centre is rounded up; for
     * example, width 101 gives 51.
     */
    private static void scaleMatrix(PsdLayer instance, double scaleFactorX, double scaleFactorY) {
        LayerRecord matrix = TypeHelper.castTo(instance, LayerRecord.class);
        if (matrix == null) {
            return;
        }
        MatrixTransform matr =
                new MatrixTransform(TypeHelper.toInt(MathUtils.ceil(instance.getWidth() / 2D)),
                        TypeHelper.toInt(MathUtils.ceil(instance.getHeight() / 2D)));
        matr.setMatrix((double[]) matrix.getMatrix().clone());
        matr.transformAt(scaleFactorX, scaleFactorY, 0);
        matrix.setMatrix(matr.getMatrix());
    }

    /**
     * Skipped for layers without area. The processing session key is the processor's hash XOR the
     * layer's hash.
     */
    private static void applyPixelTransform(PsdLayer instance, PixelTransform transform) {
        if (instance.getBounds().hasArea()) {
            RasterProcessor processor =
                    RasterProcessor.getInstance();
            processor.begin(instance, processor.hashCode() ^ instance.hashCode());
            processor.process(instance, instance.getBounds(), transform);
        }
    }

    /**
     * Every mapper takes a source column x and row y, plus the destination width w and height h,
     * and returns a row-major destination index.
     */
    private static int flipIndexHorizontal(int x, int y, int w, int h) {
        return w - x - 1 + y * w;
    }

    private static int flipIndexVertical(int x, int y, int w, int h) {
        return x + (h - y - 1) * w;
    }

    private static int flipIndexBoth(int x, int y, int w, int h) {
        return w - x - 1 + (h - y - 1) * w;
    }

    /**
     * Example with destination w=2, h=3: (x=2, y=1) maps to 1+(3-2-1)*2 = 1.
     */
    private static int rotateIndex90(int x, int y, int w, int h) {
        return y + (h - x - 1) * w;
    }

    /**
     * Example with destination w=2, h=3: (x=0, y=0) maps to 2-0-1+(3-0-1)*2 = 5.
     */
    private static int rotateIndex270(int x, int y, int w, int h) {
        return w - y - 1 + (h - x - 1) * w;
    }

    private static int transposeIndex(int x, int y, int w, int h) {
        return y + x * w;
    }

    /**
     * Example with destination w=2: (x=1, y=0) maps to 2-0-1+1*2 = 3.
     */
    private static int transposeFlipIndex(int x, int y, int w, int h) {
        return w - y - 1 + x * w;
    }

    /**
     * Rotates the bounds already stored in the rotator for this type, then translates them by the
     * destination offset.
     */
    private static Rectangle2 offsetBounds(RectRotator rotator, int type, Point2 bnds) {
        rotator.rotate(type);
        Rectangle2 bounds = rotator.getBounds();
        return new Rectangle2(bounds.getLeft() + bnds.getX(), bounds.getTop() + bnds.getY(),
                bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Runs the transform over the current pixels, rotates the layer rectangle around the rotator
     * origin, moves it by the destination offset, and re-renders the raster at the new size. The
     * rectangle must be updated before renderRaster, because the render size is read from the
     * layer.
     */
    private static void renderTransformed(PsdLayer instance, PixelTransform transform, RectRotator rotator, int type, Point2 bnds) {
        if (instance.getRectangle().hasArea()) {
            RasterProcessor processor =
                    RasterProcessor.getInstance();
            processor.begin(instance, processor.hashCode() ^ instance.hashCode());
            processor.process(instance, instance.getBounds(), transform);
            rotator.setBounds(instance.getRectangle());
            rotator.rotate(type);
            Rectangle2 bounds = rotator.getBounds();
            instance.setRectangle(new Rectangle2(bounds.getLeft() + bnds.getX(), bounds.getTop() + bnds.getY(),
                    bounds.getWidth(), bounds.getHeight()));
            renderRaster(instance, instance.getWidth(), instance.getHeight(), transform);
        }
    }

    /**
     * Renders the transform into a pixel cache attached to the layer, covering the whole width by
     * height area. On success the layer takes the cache as its raster source. On a runtime failure
     * the cache is disposed if it can be, and the exception is rethrown.
     */
    private static void renderRaster(PsdLayer instance, int width, int height, PixelTransform transform) {
        RasterTarget imgData = null;
        try {
            imgData =
                    new PixelCacheImage(width, height, instance.getPalette(), instance.getColorModel());
            imgData = ((PixelCacheImage) imgData).attach(instance);
            PixelLoader loader =
                    new PixelLoader(transform, imgData, width, height);
            PartialRasterLoader.load(new Rectangle2(0, 0, width, height), loader);
            instance.setRasterSource(imgData);
        } catch (RuntimeException e) {
            if (TypeHelper.isOfType(imgData, Disposable.class)) {
                ((Disposable) imgData).dispose();
            }
            throw e;
        }
    }

    /**
     * Only a LayerRecord carries a matrix. The centre here uses integer halving; for example,
     * width 101 gives 50. The array is cloned before it is rotated.
     */
    private static void rotateMatrix(PsdLayer instance, int type) {
        LayerRecord matrix = TypeHelper.castTo(instance, LayerRecord.class);
        if (matrix == null) {
            return;
        }
        MatrixTransform layerMatrix = new MatrixTransform(instance.getWidth() / 2, instance.getHeight() / 2);
        layerMatrix.setMatrix((double[]) matrix.getMatrix().clone());
        layerMatrix.rotate(type);
        matrix.setMatrix(layerMatrix.getMatrix());
    }

    /**
     * Path info is rotated against the layer's current width and height, which rotateFlipLayer
     * reads after the pixel remap.
     */
    private static void rotatePathInfo(PsdLayer instance, int type) {
        PathInfoResource pathInfo = TypeHelper.castTo(instance
                .setContainerAdjustment(TypeHelper.typeKey(PathInfoResource.class)), PathInfoResource.class);
        if (pathInfo != null) {
            final PathRotator rotator = new PathRotator(pathInfo,
                    instance.getWidth(), instance.getHeight());
            rotator.rotate(type);
        }
    }


    /**
     * The variant for types that keep width and height: mask sizes are not swapped.
     */
    protected static void remapLayer(PsdLayer instance, PixelTransform transform, int type, Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer> fn, Point2 offset, Point2 bnds) {
        remapLayerCore(instance, transform, type, fn, offset, bnds, false);
    }

    /**
     * Order: a pixel pre-pass, then the mask channels are remapped with bnd1 as the rotator origin
     * and bnd2 as the offset, then the raster is re-rendered. swap tells remapChannels to exchange
     * the mask's width and height.
     */
    private static void remapLayerCore(PsdLayer instance, PixelTransform transform, int type,
                                       Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer> fn,
                                       Point2 bnd1, Point2 bnd2, boolean swap) {
        applyPixelTransform(instance, transform);
        RectRotator rotator = new RectRotator(bnd1.getX(), bnd1.getY());
        remapChannels(instance, rotator, type, fn, bnd2, swap);
        renderTransformed(instance, transform, rotator, type, bnd2);
    }

    /**
     * Skipped when the layer has no mask or the mask's raw data is empty. An expanded mask remaps
     * its real mask data and real bounds first. The user mask is then always remapped. The rotator
     * is reused, with its bounds reset before each offsetBounds call.
     */
    private static void remapChannels(PsdLayer instance, RectRotator rotator, int type, Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer> fn, Point2 offset, boolean swapped) {
        LayerMask dataBuf = instance.getLayerMask();
        if ((dataBuf != null) && dataBuf.getRawData().length != 0) {
            int maskWidth = 0;
            int maskHeight = 0;
            int maskWidthPrime = 0;
            int maskHeightPrime = 0;
            LayerMaskInfo expanded = TypeHelper.castTo(dataBuf, LayerMaskInfo.class);
            if (expanded != null) {
                int[] __maskWidth = new int[]{maskWidth};
                int[] __maskHeight = new int[]{maskHeight};
                int[] __maskWidthPrime = new int[]{maskWidthPrime};
                int[] __maskHeightPrime = new int[]{maskHeightPrime};
                computeTargetSize(expanded.getRealBounds().getSize(), swapped, __maskWidth, __maskHeight,
                        __maskWidthPrime, __maskHeightPrime);
                maskWidth = __maskWidth[0];
                maskHeight = __maskHeight[0];
                maskWidthPrime = __maskWidthPrime[0];
                maskHeightPrime = __maskHeightPrime[0];
                byte[] buffer =
                        remapPixels(fn, maskWidth, maskHeight, maskWidthPrime, maskHeightPrime, expanded.getMaskData());
                expanded.setMaskData(buffer);
                rotator.setBounds(expanded.getRealBounds());
                expanded.setRealBounds(offsetBounds(rotator, type, offset));
                replaceChannelData(instance, maskWidthPrime, maskHeightPrime, buffer, REAL_USER_MASK_ID);
            }
            // These are recomputed from the user-mask bounds, so the values left over from the
            // real-mask step are discarded.
            int[] __maskWidth = new int[]{maskWidth};
            int[] __maskHeight = new int[]{maskHeight};
            int[] __maskWidthPrime = new int[]{maskWidthPrime};
            int[] __maskHeightPrime = new int[]{maskHeightPrime};
            computeTargetSize(dataBuf.getBounds().getSize(), swapped, __maskWidth, __maskHeight, __maskWidthPrime,
                    __maskHeightPrime);
            maskWidth = __maskWidth[0];
            maskHeight = __maskHeight[0];
            maskWidthPrime = __maskWidthPrime[0];
            maskHeightPrime = __maskHeightPrime[0];
            byte[] buffer = remapPixels(fn, maskWidth, maskHeight, maskWidthPrime, maskHeightPrime, dataBuf.getRawData());
            dataBuf.setRawData(buffer);
            replaceChannelData(instance, maskWidthPrime, maskHeightPrime, buffer, USER_MASK_ID);
            rotator.setBounds(dataBuf.getBounds());
            dataBuf.setBounds(offsetBounds(rotator, type, offset));
        }
    }

    /**
     * Writes its results through single-element arrays. Example: a 30x20 size with swapped set
     * gives a target of 20x30; without swapped it stays 30x20.
     */
    private static void computeTargetSize(Size2 size, boolean swapped, int[] maskWidth, int[] maskHeight,
                                          int[] maskWidthPrime,
                                          int[] maskHeightPrime) {
        maskWidth[0] = size.getWidth();
        maskHeight[0] = size.getHeight();
        if (swapped) {
            maskWidthPrime[0] = size.getHeight();
            maskHeightPrime[0] = size.getWidth();
        } else {
            maskWidthPrime[0] = size.getWidth();
            maskHeightPrime[0] = size.getHeight();
        }
    }

    /**
     * The output has the same length as the input. Each source byte, read in row-major order, is
     * written to the index the mapper returns for the destination size. The zero x and y add no
     * offset. Example: a horizontal flip of bytes [a,b,c] in a 3x1 mask gives [c,b,a].
     */
    private static byte[] remapPixels(Functions.IndexMapper<Integer, Integer, Integer, Integer, Integer> fn,
                                      int w, int h, int w1, int h1, byte[] data) {
        int x = 0;
        int y = 0;
        int index = 0;
        byte[] array = new byte[data.length];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                array[fn.map(i + x, j + y, w1, h1).intValue()] = data[index++];
            }
        }
        return array;
    }

    /**
     * Get pivot point for rotating a layer.
     *
     * @param layer         the layer
     * @param rotateMode the rotation rotateMode
     * @return the rotated bottom-right point of the layer mask or layer bounds.
     */
    private static Point2 getPivotPoint(PsdLayer layer, int rotateMode) {
        // Uses the real bounds of an expanded mask, else the plain mask bounds, else the layer
        // bounds. It rotates the bottom-right corner of that rectangle for the given type.
        LayerMask dataBuf = layer.getLayerMask();
        LayerMaskInfo expanded =
                TypeHelper.castTo(dataBuf, LayerMaskInfo.class);
        Rectangle2 bounds =
                expanded != null ? expanded.getRealBounds() : dataBuf != null ? dataBuf.getBounds() : layer.getBounds();
        return PointRotator.rotatePoint(bounds.getRight(), bounds.getBottom(), rotateMode);
    }

    private void applyResize(int newWidth, int newHeight, double scaleFactorX, double scaleFactorY, int resampleMode) {
        // Only the helper's own layer has its mask and matrix scaled, even when the whole group is
        // resized below.
        if (MathUtils.abs(scaleFactorX) > EPSILON &&
                MathUtils.abs(scaleFactorX) > EPSILON) {
            scaleLayer(image, scaleFactorX, scaleFactorY);
            scaleMatrix(image, scaleFactorX, scaleFactorY);
        }
        if (layerSource != null && layerSource.getGroupId(image) > 0) {
// obtain layerRecords and calculate bounds for the entire group
            short groupId = layerSource.getGroupId(image);
            PsdLayer[] layers = layerSource.getGroupLayers(groupId);
            Rectangle2 bnds = unionBounds(layers);
            for (PsdLayer it : layers) {
                if (!it.getBounds().isEmpty()) {
                    copyPixelsTo(it, bnds);
                    // The helper's bounds field is passed as the group bounds. While it is empty,
                    // each member is recentred; once set, every member takes that rectangle.
                    resizeLayer(it, newWidth, newHeight, resampleMode, bounds);
                    applyRotation(it);
                }
            }
        } else {
            resizeLayer(image, newWidth, newHeight, resampleMode, bounds);
        }
    }
}
