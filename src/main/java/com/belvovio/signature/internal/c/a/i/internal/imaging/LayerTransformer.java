/*
 * Rotates, flips, resizes, scales, moves and applies an angle-based effect to a PSD layer, and
 * keeps its pixels, layer-mask channels, vector paths, shape boxes, transform matrix and
 * smart-object quads in step with each change. Each FrameOperations entry point follows one
 * pattern. A layer with no group (no layer set, or a group id of zero or less) is changed on its
 * own. A grouped layer makes every non-empty member of its group first be padded to the group's
 * union rectangle, then changed, then trimmed back. Mask channels are RLE-encoded again and
 * written back into the layer's channel blocks under ids -2 and -3, and rotation and flipping are
 * driven by an integer code that selects a pixel loader and a flat-index mapper.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.graphics.coreexceptions.ImageException;
import com.belvovio.signature.internal.core.api.graphics.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.core.api.graphics.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.core.api.graphics.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.psd.RleDataWriter;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.VogkResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.core.api.graphics.internal.functional.delegates.IndexMapper;
import com.belvovio.signature.internal.core.api.graphics.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.graphics.internal.masks.MaskRasterizer;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.AbstractRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.Argb32RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.RasterImageProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.FlipHorizontalArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.FlipVerticalArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.PartialArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Rotate180Argb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.Rotate90Argb32Loader;
import com.belvovio.signature.internal.core.api.graphics.internal.pixelcache3.TransposeArgb32Loader;
import com.belvovio.signature.internal.core.api.graphics.internal.pixelcache3.TransposeFlipArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache3.TransverseArgb32Loader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.core.api.graphics.internal.pixels.PixelSurface;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.TileRasterCopier;
import com.belvovio.signature.internal.core.api.graphics.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdLayerReader;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;
import com.belvovio.signature.internal.core.api.graphics.internal.rle.ChannelRleEncoder;
import com.belvovio.signature.internal.c.a.i.internal.shapes.BBox;
import com.belvovio.signature.internal.c.a.i.internal.shapes.ShapeProperties;
import com.belvovio.signature.internal.c.a.i.internal.smartobject.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.i.internal.transform.PointFTransform;
import com.belvovio.signature.internal.c.a.i.internal.transform.RectangleTransform;
import com.belvovio.signature.internal.core.api.graphics.system.IDisposable;
import com.belvovio.signature.internal.core.api.graphics.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.graphics.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Arrays;

public final class LayerTransformer implements FrameOperations {
    private static final double EPSILON = 1e-07;
    // Channel id holding the layer mask data.
    public static final int LAYER_MASK_CHANNEL_ID = -2;
    // Channel id holding the extended layer mask data.
    public static final int EXTENDED_MASK_CHANNEL_ID = -3;
    /**
     * Layer the instance methods act on; the static helpers take their layer as a parameter
     * instead.
     */
    private final PsdLayer layer;
    /**
     * Group lookup. When it is null, or when it reports a group id of zero or less for the layer,
     * operations touch only the layer itself.
     */
    private final LayerGroupIndex layerSet;
    /**
     * Target bounds for resizing. While empty, resizeLayer keeps each resized layer centred on its
     * old centre; once set through setBounds, resized layers are placed at exactly this rectangle.
     */
    private final Rectangle bounds = new Rectangle();

    public LayerTransformer(PsdLayer layer, LayerGroupIndex layerSet) {
        this.layer = layer;
        // Starts empty, so resizes recentre layers until setBounds is called.
        Rectangle.getEmpty().CloneTo(this.bounds);
        this.layerSet = layerSet;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle rectangle) {
        rectangle.CloneTo(this.bounds);
    }

    /**
     * Rotates or flips by code i. A standalone layer turns around a point taken from the right and
     * bottom edges of its extended mask, its mask or its own bounds (see computeLayerOffset), with
     * its own location as origin. A grouped layer instead has every non-empty member padded to the
     * union rectangle, transformed around a point taken from the union's width and height, then
     * trimmed, so all members keep their positions relative to one another.
     */
    @Override
    public void rotate(int i) {
        if (layerSet == null || layerSet.getGroupId(layer) <= 0) {
            Point rotateFlipPoint = computeLayerOffset(layer, i);
            Point location = layer.getRect().getLocation();
            rotateFlipInPlace(layer, i, location, rotateFlipPoint);
            return;
        }

        // The union is computed once, before the loop. fitToRectangle then sizes each member to
        // exactly this rectangle, so every member shares the same width, height and rotation
        // origin.
        PsdLayer[] groupLayers = layerSet.getGroupLayers(layerSet.getGroupId(layer));
        Rectangle unionBounds = unionBounds(groupLayers);
        for (PsdLayer pdLayer : groupLayers) {
            if (!pdLayer.getBounds().isEmpty()) {
                fitToRectangle(pdLayer, unionBounds);
                Point rotateFlipPoint = PointFTransform.getRotateFlipPoint(unionBounds.getWidth(), unionBounds.getHeight(), i);
                rotateFlipInPlace(pdLayer, i, unionBounds.getLocation(), rotateFlipPoint);
                trim(pdLayer);
            }
        }
    }

    /**
     * Resizes to i by i2 pixels; i3 is passed through to the layer's own resize. The ratios passed
     * on are old size over new size: a 200-pixel-wide layer resized to 100 gives 2.0, and
     * resizeLayerData later divides mask sizes and positions by that value.
     */
    @Override
    public void resize(int i, int i2, int i3) {
        resizeInternal(i, i2, (double) layer.getWidth() / i, (double) layer.getHeight() / i2, i3);
    }

    /**
     * Treats sx and sy as old-to-new ratios, matching resize. The new width is round(width / sx)
     * and never below 1: a 200-pixel layer with sx 0.5 becomes 400 wide, and a 3-pixel layer with
     * sx 10 rounds to 0 and is raised to 1.
     */
    @Override
    public void scale(double sx, double sy, int i) {
        resizeInternal(MathUtils.max(TypeHelper.toInt(MathUtils.round(layer.getWidth() / sx)), 1),
                MathUtils.max(TypeHelper.toInt(MathUtils.round(layer.getHeight() / sy)), 1), sx, sy, i);
    }

    /**
     * Applies angle f, with flag z and fill colour, to the layer alone or to each non-empty group
     * member. Each member is first padded to the group's union rectangle and trimmed afterwards.
     */
    @Override
    public void applyEffect(float f, boolean z, Color color) {
        if (layerSet == null || layerSet.getGroupId(layer) <= 0) {
            applyEffectTo(layer, f, z, color);
        } else {
            PsdLayer[] groupLayers = layerSet.getGroupLayers(layerSet.getGroupId(layer));
            Rectangle unionBounds = unionBounds(groupLayers);
            for (PsdLayer pdLayer : groupLayers) {
                if (!pdLayer.getBounds().isEmpty()) {
                    fitToRectangle(pdLayer, unionBounds);
                    applyEffectTo(pdLayer, f, z, color);
                    trim(pdLayer);
                }
            }
        }
    }

    /**
     * Moves the layer, or every non-empty member of its group after padding to the union
     * rectangle, by the rectangle's X and Y; see offsetLayer for how the rectangle is applied.
     */
    @Override
    public void translate(Rectangle rectangle) {
        if (layerSet == null || layerSet.getGroupId(layer) <= 0) {
            offsetLayer(layer, rectangle);
            return;
        }

        PsdLayer[] groupLayers = layerSet.getGroupLayers(layerSet.getGroupId(layer));
        Rectangle unionBounds = unionBounds(groupLayers);
        for (PsdLayer pdLayer : groupLayers) {
            if (!pdLayer.getBounds().isEmpty()) {
                fitToRectangle(pdLayer, unionBounds);
                offsetLayer(pdLayer, rectangle);
                trim(pdLayer);
            }
        }
    }

    /**
     * Applies one rotate-flip code to a single layer in place: the transform matrix first, then
     * mask channels and pixels, then the vector path. Codes are handled in pairs that share a
     * loader and an index mapper, and the pairs 1/15, 3/13, 5/11 and 7/9 swap width and height.
     * point is the origin of the rectangle transform, and point2 is added to each rotated
     * rectangle.
     */
    public static void rotateFlip(PsdLayer psdLayer, int i, Point point, Point point2) {
        rotateTransform(psdLayer, i);
        // Pixels are touched only for a non-group layer with area, or for any layer that carries a
        // mask. In every other case only the matrix and the vector path are rotated.
        if ((!TypeHelper.isInstance(psdLayer, LayerGroup2.class) && psdLayer.getBounds().hasArea()) || psdLayer.getLayerMask() != null) {
            PartialArgb32Loader loader = null;
            // The finally block closes whichever loader was created, including when a mapper
            // throws. It also runs on the early return for codes 0 and 14, where loader is still
            // null, so those codes return right after the matrix step without reaching
            // rotateMaskBounds.
            try {
                switch (i) {
                    case 0:
                    case 14:
                        return;
                    case 1:
                    case 15:
                        // Transposing cases build the loader with height and width swapped. They
                        // pass true so that mask buffers are remapped into a target of swapped
                        // size.
                        loader = new TransposeFlipArgb32Loader(psdLayer.getHeight(), psdLayer.getWidth());
                        rotateLayerWithMap(psdLayer, loader, i, new IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer x, Integer y, Integer width, Integer height) {
                                return LayerTransformer.flatIndexTransposeFlip(x, y, width, height);
                            }
                        }, point, point2, true);
                        break;
                    case 2:
                    case 12:
                        loader = new Rotate180Argb32Loader(psdLayer.getWidth(), psdLayer.getHeight());
                        rotateLayer(psdLayer, loader, i, new IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer x, Integer y, Integer width, Integer height) {
                                return LayerTransformer.flatIndexRot180(x, y, width, height);
                            }
                        }, point, point2);
                        break;
                    case 3:
                    case 13:
                        loader = new Rotate90Argb32Loader(psdLayer.getHeight(), psdLayer.getWidth());
                        rotateLayerWithMap(psdLayer, loader, i, new IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer x, Integer y, Integer width, Integer height) {
                                return LayerTransformer.flatIndexRot270(x, y, width, height);
                            }
                        }, point, point2, true);
                        break;
                    case 4:
                    case 10:
                        loader = new FlipHorizontalArgb32Loader(psdLayer.getWidth(), psdLayer.getHeight());
                        rotateLayer(psdLayer, loader, i, new IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer x, Integer y, Integer width, Integer height) {
                                return LayerTransformer.flatIndexFlipH(x, y, width, height);
                            }
                        }, point, point2);
                        break;
                    case 5:
                    case 11:
                        loader = new TransposeArgb32Loader(psdLayer.getHeight(), psdLayer.getWidth());
                        rotateLayerWithMap(psdLayer, loader, i, new IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer x, Integer y, Integer width, Integer height) {
                                return LayerTransformer.flatIndexTranspose(x, y, width, height);
                            }
                        }, point, point2, true);
                        break;
                    case 6:
                    case 8:
                        loader = new FlipVerticalArgb32Loader(psdLayer.getWidth(), psdLayer.getHeight());
                        rotateLayer(psdLayer, loader, i, new IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer x, Integer y, Integer width, Integer height) {
                                return LayerTransformer.flatIndexRot90(x, y, width, height);
                            }
                        }, point, point2);
                        break;
                    case 7:
                    case 9:
                        loader = new TransverseArgb32Loader(psdLayer.getHeight(), psdLayer.getWidth());
                        rotateLayerWithMap(psdLayer, loader, i, new IndexMapper<Integer, Integer, Integer, Integer, Integer>() {
                            @Override
                            public Integer map(Integer x, Integer y, Integer width, Integer height) {
                                return LayerTransformer.flatIndexRot270Flip(x, y, width, height);
                            }
                        }, point, point2, true);
                        break;
                    default:
                        // Codes outside 0 to 15 are rejected here, but only when the pixel branch
                        // above is taken.
                        throw new ImageException("Unsupported rotate flip operation.");
                }
                // Set only after the pixel transform finished without throwing.
                psdLayer.setModified(true);
            } finally {
                if (loader != null) {
                    loader.close();
                }
            }
        }
        // Runs with the layer's current width and height, which the pixel step may already have
        // swapped.
        rotateMaskBounds(psdLayer, i);
    }

    // Index mappers: source (x, y) to the flat index in the transformed buffer of the given width and height.
    private static int flatIndexFlipH(int x, int y, int width, int height) {
        // Mirrors columns within a row: with width 4, (0, 2) goes to 3 + 2*4 = 11.
        return (width - x) - 1 + (y * width);
    }

    private static int flatIndexRot90(int x, int y, int width, int height) {
        // Keeps the column and mirrors the row, which is a vertical flip: with width 4 and height
        // 3, (1, 0) goes to 1 + 2*4 = 9, the second pixel of the last row.
        return x + (height - y - 1) * width;
    }

    private static int flatIndexRot180(int x, int y, int width, int height) {
        // Mirrors both axes: with width 4 and height 3, (0, 0) goes to 3 + 2*4 = 11, the last
        // index.
        return width - x - 1 + (height - y - 1) * width;
    }

    private static int flatIndexRot270(int x, int y, int width, int height) {
        // Used with swapped sizes, so width and height here are the target's. Source row y becomes
        // target column y, and source column x becomes target row height - x - 1. For a 4x3 source
        // (target 3x4), (0, 0) goes to 0 + 3*3 = 9, the target's bottom-left pixel.
        return y + (height - x - 1) * width;
    }

    private static int flatIndexRot270Flip(int x, int y, int width, int height) {
        // Transverse mapping on the swapped target size: for a 4x3 source (target 3x4), (0, 0)
        // goes to 2 + 3*3 = 11, the target's bottom-right pixel.
        return width - y - 1 + (height - x - 1) * width;
    }

    private static int flatIndexTranspose(int x, int y, int width, int height) {
        // Plain transpose: source column x becomes target row x, and source row y becomes target
        // column y. For a 3-wide target, (2, 1) goes to 1 + 2*3 = 7.
        return y + (x * width);
    }

    private static int flatIndexTransposeFlip(int x, int y, int width, int height) {
        // Transpose with columns mirrored: for a 3-wide target, (0, 0) goes to 2, so the source's
        // top-left corner ends at the target's top-right.
        return (width - y) - 1 + (x * width);
    }

    /**
     * Pads a layer's pixels out to rectangle. The pixels are copied into a zeroed buffer at their
     * offset from the rectangle's corner, and the layer's bounds then become the rectangle. A 5x5
     * layer at (10, 20) fitted to a 50x50 rectangle at (0, 0) ends up 50x50, with its pixels
     * starting at (10, 20) and zero ARGB everywhere else.
     */
    public static void fitToRectangle(PsdLayer psdLayer, Rectangle rectangle) {
        int[] loadArgb32Pixels = psdLayer.loadArgb32Pixels(psdLayer.getBounds());
        int[] iArr = new int[rectangle.getWidth() * rectangle.getHeight()];
        Point point = new Point(psdLayer.getLeft() - rectangle.getX(), psdLayer.getTop() - rectangle.getY());
        PixelUtils.copyPixels(iArr, new Rectangle(new Point(), rectangle.getSize()), loadArgb32Pixels, new Rectangle(point, psdLayer.getSize()));
        psdLayer.setBounds(rectangle);
        psdLayer.saveArgb32Pixels(new Rectangle(new Point(), rectangle.getSize()), iArr);
    }

    /**
     * Trims against Color.getEmpty(). Grouped operations use this to shrink each member back after
     * fitToRectangle padded it.
     */
    public static void trim(PsdLayer psdLayer) {
        trimToColor(psdLayer, Color.getEmpty());
    }

    /**
     * Crops the layer to the rectangle findTrimmedBounds reports for color. The pixels are loaded
     * before the bounds change, and the crop is cut from them in layer-local coordinates. The crop
     * is then shifted by the layer's rect position before it becomes the new bounds, and the cut
     * pixels are saved starting at (0, 0).
     */
    public static void trimToColor(PsdLayer psdLayer, Color color) {
        int[] loadArgb32Pixels = psdLayer.loadArgb32Pixels(psdLayer.getBounds());
        Rectangle findTrimmedBounds = findTrimmedBounds(psdLayer, color);
        int[] cutIntArea = PixelUtils.cutIntArea(loadArgb32Pixels, psdLayer.getBounds(), findTrimmedBounds);
        // Turns the local crop into canvas coordinates: a crop at (2, 3) of a layer whose rect
        // starts at (100, 50) becomes (102, 53).
        findTrimmedBounds.setX(findTrimmedBounds.getX() + psdLayer.getRect().getX());
        findTrimmedBounds.setY(findTrimmedBounds.getY() + psdLayer.getRect().getY());
        psdLayer.setBounds(findTrimmedBounds);
        psdLayer.saveArgb32Pixels(new Rectangle(new Point(), findTrimmedBounds.getSize()), cutIntArea);
    }

    /**
     * Rebuilds the layer's mask channel blocks from its mask record. A plain mask without channel
     * data, or an extended mask without extra data, returns without touching the channels.
     * Otherwise new -2 blocks, plus -3 blocks for an extended mask, are encoded and swapped in by
     * mergeChannels. With no mask at all the dictionary stays empty, so existing -2 and -3 blocks
     * are simply removed.
     */
    public static void updateChannelInfo(PsdLayer psdLayer) {
        LayerRecord layerMask = psdLayer.getLayerMask();
        Dictionary<Integer, PsdResourceBlock> dictionary = new Dictionary<>(2);
        if (layerMask != null) {
            ExtendedLayerRecord cast = TypeHelper.cast(layerMask, ExtendedLayerRecord.class);
            if (cast == null) {
                if (layerMask.getChannelData() == null) {
                    return;
                }
                // When bit value 8 of the clipping field is set, the mask bounds are rebuilt from
                // the vector path at canvas size. The mask record is then fetched again, so the -2
                // channel below is encoded from the current record.
                if ((layerMask.getClipping() & 8) != 0) {
                    PsdLayerReader.applyBounds(psdLayer, (VectorPathResource) psdLayer.getResource(TypeHelper.typeOf(VectorPathResource.class)), psdLayer.getHeader().getWidth(), psdLayer.getHeader().getHeight());
                    layerMask = psdLayer.getLayerMask();
                }
            } else if (cast.getExtraData() == null) {
                return;
            } else {
                // buildMaskData rewrites this record's channel data and bounds, and cast is the
                // same object as layerMask. The -2 block encoded below therefore uses the rebuilt
                // mask.
                buildMaskData(psdLayer);
                Rectangle extendedBounds = cast.getExtendedBounds();
                dictionary.set_Item(-3, encodeChannel(psdLayer.getHeader().getBitDepth(), psdLayer.getHeader().getVersion(), extendedBounds.getWidth(), extendedBounds.getHeight(), cast.getExtraData(), (short) -3));
            }
            dictionary.set_Item(-2, encodeChannel(psdLayer.getHeader().getBitDepth(), psdLayer.getHeader().getVersion(), layerMask.getWidth(), layerMask.getHeight(), layerMask.getChannelData(), (short) -2));
        }
        psdLayer.setChannels(mergeChannels(psdLayer.getChannels(), dictionary));
    }

    /**
     * Rasterises the layer's vector path at canvas size, combines it with the extended mask's
     * extra data, and stores and returns the result as the record's channel data. When bit value 2
     * of the secondary blend is clear, the two are merged over the union of both rectangles. The
     * buffer is pre-filled with the flags byte if non-zero, the extra data is copied to its place,
     * and the rasterised mask is multiplied over it. When that bit is set, the rasterised bytes
     * and bounds are used alone. Returns null without extra data.
     */
    public static byte[] buildMaskData(PsdLayer psdLayer) {
        ExtendedLayerRecord cast = (ExtendedLayerRecord) psdLayer.getLayerMask();
        if (cast.getExtraData() == null) {
            return null;
        }
        int width = psdLayer.getHeader().getWidth();
        int height = psdLayer.getHeader().getHeight();
        MaskRasterizer maskRasterizer = new MaskRasterizer((VectorPathResource) psdLayer.getResource(TypeHelper.typeOf(VectorPathResource.class)), width, height);
        Rectangle bounds = maskRasterizer.getBounds();
        byte[] buildBytes = maskRasterizer.buildBytes(true);
        byte[] bArr;
        if ((cast.getSecondaryBlend() & 2) == 0) {
            Rectangle extendedBounds = cast.getExtendedBounds();
            Rectangle union = Rectangle.union(cast.getExtendedBounds(), bounds);
            bArr = new byte[union.getWidth() * union.getHeight()];
            // Masking with 255 tests the flags as an unsigned byte, so only a non-zero value
            // pre-fills the buffer; a fresh array is already all zero.
            if ((cast.getFlags() & 255) != 0) {
                fillBytes(bArr, cast.getFlags());
            }
            copyRegion(bArr, union, cast.getExtraData(), extendedBounds);
            ArrayHelper.cloneBytes(cast.getExtraData());
            new MaskedPixelLoader(buildBytes, bounds).multiplyMask(union, bArr);
            cast.setBounds(union);
        } else {
            bArr = buildBytes;
            cast.setBounds(bounds);
        }
        cast.setChannelData(bArr);
        return bArr;
    }

    /**
     * Copies the overlap of two buffers of one byte per pixel, row by row; each rectangle gives
     * its buffer's placement and row stride. Example: destination (0, 0, 10, 10) and source (2, 3,
     * 4, 4) overlap in (2, 3, 4, 4). The source offset is 0 and the destination offset is 2 + 3*10
     * = 32, and each of the 4 rows copies 4 bytes, stepping 4 in the source and 10 in the
     * destination.
     */
    private static void copyRegion(byte[] destData, Rectangle destRect, byte[] sourceData, Rectangle sourceRect) {
        Rectangle intersect = Rectangle.intersect(destRect, sourceRect);
        int left = (intersect.getLeft() - sourceRect.getLeft()) + ((intersect.getTop() - sourceRect.getTop()) * sourceRect.getWidth());
        int left2 = (intersect.getLeft() - destRect.getLeft()) + ((intersect.getTop() - destRect.getTop()) * destRect.getWidth());
        for (int i = 0; i < intersect.getHeight(); i++) {
            System.arraycopy(sourceData, left + (sourceRect.getWidth() * i), destData, left2 + (destRect.getWidth() * i), intersect.getWidth());
        }
    }

    /**
     * Encodes one mask channel as a new channel block. The row data length comes from the bit
     * depth and width, and the row-bytes and row-table sizes are doubled for layer version 2,
     * which the encoder is also told. The raw bytes always go into the name field. Key and data
     * take the compressed stream only when it is strictly shorter: 1000 raw bytes packing to 300
     * give key 1 and 300 bytes of data, while packing to 1200 gives key 0 and the raw bytes.
     */
    private static PsdResourceBlock encodeChannel(short bitsPerChannel, short layerVersion, int width, int height, byte[] rawData, short channelId) {
        StreamContainer streamContainer = new StreamContainer(new MemoryStream(), true);
        try {
            int computeDataLength = PsdLayer.computeDataLength(bitsPerChannel, width);
            int computeRowBytes = ChannelRleEncoder.computeRowBytes(computeDataLength, height);
            int i = height * 2;
            if (layerVersion == 2) {
                computeRowBytes *= 2;
                i *= 2;
            }
            RleDataWriter.RleBuffer[] rleBufferArr = {null};
            RleDataWriter.RleBuffer[] rleBufferArr2 = {null};
            RleDataWriter.allocateBuffers(i, computeRowBytes, rleBufferArr, rleBufferArr2);
            RleDataWriter.RleBuffer rleBuffer = rleBufferArr[0];
            RleDataWriter.RleBuffer rleBuffer2 = rleBufferArr2[0];
            new ChannelRleEncoder(computeRowBytes, computeDataLength, height, height, rleBuffer2, rleBuffer, layerVersion == 2).encode(rawData, 0, rawData.length);
            // rleBuffer, which the encoder received in its second buffer slot, is written first
            // and rleBuffer2 after it; this order is the byte order of the encoded stream.
            rleBuffer.writeTo(streamContainer);
            rleBuffer2.writeTo(streamContainer);
            PsdResourceBlock psdResourceBlock = new PsdResourceBlock();
            psdResourceBlock.setId(channelId);
            psdResourceBlock.setName(rawData);
            psdResourceBlock.setKey(streamContainer.getLength() < rawData.length ? (short) 1 : (short) 0);
            psdResourceBlock.setData(psdResourceBlock.getKey() == 1 ? streamContainer.toBytes(0L, streamContainer.getLength()) : rawData);
            return psdResourceBlock;
        } finally {
            streamContainer.close();
        }
    }

    /**
     * Keeps every existing block except ids -2 and -3, in their original order, then appends the
     * new -2 block and then the -3 block, each only if the dictionary has it. Duplicate old -2 or
     * -3 blocks are all dropped, and at most one of each id comes back.
     */
    private static PsdResourceBlock[] mergeChannels(PsdResourceBlock[] srcArray, Dictionary<Integer, PsdResourceBlock> dictionary) {
        List list = new List<>();
        for (PsdResourceBlock psdResourceBlock : srcArray) {
            if (psdResourceBlock.getId() != -2 && psdResourceBlock.getId() != -3) {
                list.addItem(psdResourceBlock);
            }
        }
        if (dictionary.containsKey(-2)) {
            list.addItem(dictionary.get_Item(-2));
        }
        if (dictionary.containsKey(-3)) {
            list.addItem(dictionary.get_Item(-3));
        }
        return (PsdResourceBlock[]) list.toArray(new PsdResourceBlock[0]);
    }

    /**
     * For smart-object layers only, applies the same rotate-flip code to two quads. The quad from
     * getModificationInfo is stored with setLayerData and the one from getOpacityInfo with
     * setLayerBytes, each shifted by offset, and then a default header is generated again. Other
     * layer types are left alone.
     */
    public static void rotateVectorObject(PsdLayer psdLayer, int i, PointD2 center, PointD2 offset) {
        SmartObjectLayer cast = TypeHelper.cast(psdLayer, SmartObjectLayer.class);
        if (cast != null) {
            ImageTransformer imageTransformer = new ImageTransformer(center.getX(), center.getY(), true);
            imageTransformer.applySourceQuad(cast.getModificationInfo());
            imageTransformer.rotateFlip(i);
            cast.setLayerData(imageTransformer.getTargetQuad().transformBy(offset));
            imageTransformer.applySourceQuad(cast.getOpacityInfo());
            // Clears the flipped flag so the second quad is transformed from an unflipped starting
            // state, whatever the first pass left set.
            imageTransformer.setFlipped(false);
            imageTransformer.rotateFlip(i);
            cast.setLayerBytes(imageTransformer.getTargetQuad().transformBy(offset));
            cast.createDefaultHeader();
        }
    }

    /**
     * Same two-quad update as rotateVectorObject, but each quad is rotated by an arbitrary angle
     * around center. The angle is narrowed to float, and the rotate call gets false and the empty
     * colour.
     */
    public static void rotateVectorObjectByAngle(PsdLayer psdLayer, double angle, PointD2 center, PointD2 offset) {
        SmartObjectLayer cast = TypeHelper.cast(psdLayer, SmartObjectLayer.class);
        if (cast != null) {
            ImageTransformer imageTransformer = new ImageTransformer(center.getX(), center.getY(), true);
            imageTransformer.applySourceQuad(cast.getModificationInfo());
            imageTransformer.rotate((float) angle, false, Color.getEmpty());
            cast.setLayerData(imageTransformer.getTargetQuad().transformBy(offset));
            imageTransformer.applySourceQuad(cast.getOpacityInfo());
            imageTransformer.setFlipped(false);
            imageTransformer.rotate((float) angle, false, Color.getEmpty());
            cast.setLayerBytes(imageTransformer.getTargetQuad().transformBy(offset));
            cast.createDefaultHeader();
        }
    }

    /**
     * Generates the default header of a smart-object layer again and does nothing for other
     * layers.
     */
    public static void refreshSmartObjectHeader(PsdLayer psdLayer, Rectangle rectangle) {
        SmartObjectLayer cast = TypeHelper.cast(psdLayer, SmartObjectLayer.class);
        if (cast != null) {
            cast.createDefaultHeader();
        }
    }

    /**
     * Encodes channel bytes of width i and height i2 exactly as encodeChannel does, using the
     * layer's header bit depth and version, then updates the first existing block whose id is i3
     * in place. Unlike mergeChannels it never adds a block, so a layer without channel i3 gets a
     * FormatException.
     */
    private static void replaceChannelData(PsdLayer psdLayer, int i, int i2, byte[] bArr, int i3) {
        StreamContainer streamContainer = new StreamContainer(new MemoryStream(), true);
        try {
            int computeDataLength = PsdLayer.computeDataLength(psdLayer.getHeader().getBitDepth(), i);
            int computeRowBytes = ChannelRleEncoder.computeRowBytes(computeDataLength, i2);
            int i4 = i2 * 2;
            if (psdLayer.getHeader().getVersion() == 2) {
                computeRowBytes *= 2;
                i4 *= 2;
            }
            RleDataWriter.RleBuffer[] rleBufferArr = {null};
            RleDataWriter.RleBuffer[] rleBufferArr2 = {null};
            RleDataWriter.allocateBuffers(i4, computeRowBytes, rleBufferArr, rleBufferArr2);
            RleDataWriter.RleBuffer rleBuffer = rleBufferArr[0];
            RleDataWriter.RleBuffer rleBuffer2 = rleBufferArr2[0];
            new ChannelRleEncoder(computeRowBytes, computeDataLength, i2, i2, rleBuffer2, rleBuffer, psdLayer.getHeader().getVersion() == 2).encode(bArr, 0, bArr.length);
            rleBuffer.writeTo(streamContainer);
            rleBuffer2.writeTo(streamContainer);
            for (PsdResourceBlock psdResourceBlock : psdLayer.getChannels()) {
                if (psdResourceBlock.getId() == i3) {
                    psdResourceBlock.setName(bArr);
                    psdResourceBlock.setKey(streamContainer.getLength() < bArr.length ? (short) 1 : (short) 0);
                    psdResourceBlock.setData(psdResourceBlock.getKey() == 1 ? streamContainer.toBytes(0L, streamContainer.getLength()) : bArr);
                    return;
                }
            }
            throw new FormatException(StringFormatter.concat(new String[]{"Layer does not contain channelInformation with ChannelID ",
                    IntParser.format(i3)}));
        } finally {
            streamContainer.close();
        }
    }

    /**
     * Resizes the layer mask by the old-to-new ratios d and d2. The new size is the rounded
     * quotient, never below 1, and the new position is the old left and top divided the same way:
     * a 100x50 mask at (40, 20) with both ratios 2 becomes 50x25 at (20, 10). Missing or
     * zero-sized masks are skipped. A plain mask resizes its channel data. An extended mask
     * resizes its extra data, then builds new channel data by multiplying a newly rasterised
     * vector path into a copy of it.
     */
    private static void resizeLayerData(PsdLayer psdLayer, double d, double d2) {
        LayerRecord layerMask = psdLayer.getLayerMask();
        if (layerMask == null || layerMask.getWidth() <= 0 || layerMask.getHeight() <= 0) {
            return;
        }
        ExtendedLayerRecord cast = TypeHelper.cast(layerMask, ExtendedLayerRecord.class);
        int i = TypeHelper.toInt(MathUtils.max(1.0d, MathUtils.round(layerMask.getWidth() / d)));
        int i2 = TypeHelper.toInt(MathUtils.max(1.0d, MathUtils.round(layerMask.getHeight() / d2)));
        Rectangle rectangle = new Rectangle(0, 0, layerMask.getWidth(), layerMask.getHeight());
        Rectangle rectangle2 = new Rectangle(TypeHelper.toInt(MathUtils.round(layerMask.getLeft() / d)), TypeHelper.toInt(MathUtils.round(layerMask.getTop() / d2)), i, i2);
        ByteImageResizer byteImageResizer = new ByteImageResizer(i, i2);
        if (cast == null) {
            byteImageResizer.resize(rectangle, layerMask.getChannelData());
            layerMask.setChannelData(byteImageResizer.getPixels());
            replaceChannelData(psdLayer, i, i2, layerMask.getChannelData(), -2);
        } else {
            byteImageResizer.resize(rectangle, cast.getExtraData());
            cast.setExtraData(byteImageResizer.getPixels());
            replaceChannelData(psdLayer, i, i2, cast.getExtraData(), -3);
            // The path is rasterised with the new mask size as its canvas, whereas buildMaskData
            // uses the document size.
            MaskRasterizer maskRasterizer = new MaskRasterizer((VectorPathResource) psdLayer.getResource(TypeHelper.typeOf(VectorPathResource.class)), i, i2);
            byte[] buildBytes = maskRasterizer.buildBytes(true);
            // A copy is multiplied, so the resized extra data written to the -3 channel above
            // stays unmasked.
            byte[] cloneBytes = ArrayHelper.cloneBytes(cast.getExtraData());
            new MaskedPixelLoader(buildBytes, maskRasterizer.getBounds()).multiplyMask(rectangle2, cloneBytes);
            layerMask.setChannelData(cloneBytes);
            replaceChannelData(psdLayer, i, i2, cloneBytes, -2);
        }
        // Bounds are set last, because the resizes above read the old size through rectangle.
        layerMask.setBounds(rectangle2);
    }

    /**
     * Scales the matrix of a TransformGroup layer by d and d2 about its centre, taken as half the
     * current size rounded; other layers are skipped. The stored matrix array is cloned before the
     * transform works on it, and the result replaces it through setTransform.
     */
    private static void scaleTransform(PsdLayer psdLayer, double d, double d2) {
        TransformGroup cast = TypeHelper.cast(psdLayer, TransformGroup.class);
        if (cast == null) {
            return;
        }
        MatrixTransform matrixTransform = new MatrixTransform(TypeHelper.toInt(MathUtils.round(psdLayer.getWidth() / 2.0d)), TypeHelper.toInt(MathUtils.round(psdLayer.getHeight() / 2.0d)));
        matrixTransform.setMatrix((double[]) cast.getMatrixArray().clone());
        matrixTransform.applyScale(d, d2, 0);
        cast.setTransform(matrixTransform.getTransformedMatrix());
    }

    /**
     * Resizes one layer to i by i2 and positions it again. Layers with empty bounds are skipped,
     * and LayerGroup2 layers keep their pixels but still get the positioning steps. With empty
     * target bounds, the shape box, the Bézier path and the layer itself are scaled or recentred
     * about the old centre. Otherwise the layer is placed at rectangle, and the smart-object
     * transform uses an empty centre. The old size is read before the pixel resize, because every
     * later step needs the ratio.
     */
    private static void resizeLayer(PsdLayer psdLayer, int i, int i2, int i3, Rectangle rectangle) {
        if (psdLayer.getBounds().isEmpty()) {
            return;
        }
        int width = psdLayer.getWidth();
        int height = psdLayer.getHeight();
        if (!TypeHelper.isInstance(psdLayer, LayerGroup2.class)) {
            psdLayer.resize(i, i2, i3);
            psdLayer.applyChangeEvent(LicenseChecker.currentMethodName());
        }
        PointD2 center = PointD2.empty();
        if (rectangle.isEmpty()) {
            Rectangle rect = psdLayer.getRect();
            center = new PointD2(rect.getX() + width / 2.0, rect.getY() + height / 2.0);
            // This scale is new over old, the reverse of the ratios passed to resizeLayerData: 200
            // to 100 pixels gives 0.5.
            PointD2 scale = new PointD2((double) i / width, (double) i2 / height);
            // transformShape may replace the centre with the shape box's centre; assignTo carries
            // that back so the later steps use the same point.
            transformShape(psdLayer, center.copy(), scale.copy()).assignTo(center);
            PsdHeader header = psdLayer.getHeader();
            // Path points are stored normalised to the canvas, so the centre is divided by the
            // document size: (250, 100) on a 1000x500 canvas becomes (0.25, 0.2).
            transformBezierPath(psdLayer, new PointD2(center.getX() / header.getWidth(), center.getY() / header.getHeight()).copy(), scale.copy());
            centerLayer(psdLayer, width, height);
        } else {
            psdLayer.setBounds(rectangle);
        }
        // Passes old-over-new ratios here, unlike scale above.
        updateVectorTransform(psdLayer, new PointD2((double) width / i, (double) height / i2), center);
    }

    /**
     * Returns the first VogkResource among the layer's resources, or null when there is none or
     * the resource list is null. A null layer throws instead.
     */
    private static VogkResource findVogkResource(PsdLayer psdLayer) {
        if (psdLayer == null) {
            throw new AdjustmentException("layer should not be null.");
        }
        if (psdLayer.getResources() == null) {
            return null;
        }
        VogkResource vogkResource = null;
        for (LayerResource resource : psdLayer.getResources()) {
            if (TypeHelper.isInstance(resource, VogkResource.class)) {
                vogkResource = (VogkResource) resource;
                break;
            }
        }
        return vogkResource;
    }

    /**
     * Scales the first shape origin setting of the layer's VogkResource by pointD22 about a centre
     * and returns that centre. When an origin box exists, its centre replaces pointD2 and each
     * edge is scaled about it; the box corners, stored as x, y pairs, are then scaled about the
     * same centre. Without a resource or shape settings, pointD2 comes back unchanged.
     */
    private static PointD2 transformShape(PsdLayer psdLayer, PointD2 pointD2, PointD2 pointD22) {
        VogkResource vogkResource = findVogkResource(psdLayer);
        if (vogkResource != null && vogkResource.getShapeOriginSettings().length > 0) {
            ShapeProperties shapeProperties = vogkResource.getShapeOriginSettings()[0];
            if (shapeProperties.hasOriginShapeBBox()) {
                BBox originShapeBBox = shapeProperties.getOriginShapeBBox();
                double centerX = originShapeBBox.getLeft() + originShapeBBox.getWidth() / 2.0;
                double centerY = originShapeBBox.getTop() + originShapeBBox.getHeight() / 2.0;
                // The centre is taken before any edge changes. Scaling about the box's own centre
                // keeps that centre fixed, so the box grows or shrinks in place.
                pointD2 = new PointD2(centerX, centerY);
                originShapeBBox.setLeft(interpolate(originShapeBBox.getLeft(), pointD2.getX(), pointD22.getX()));
                originShapeBBox.setRight(interpolate(originShapeBBox.getRight(), pointD2.getX(), pointD22.getX()));
                originShapeBBox.setTop(interpolate(originShapeBBox.getTop(), pointD2.getY(), pointD22.getY()));
                originShapeBBox.setBottom(interpolate(originShapeBBox.getBottom(), pointD2.getY(), pointD22.getY()));
            }
            if (shapeProperties.hasOriginBoxCorners()) {
                double[] originBoxCorners = shapeProperties.getOriginBoxCorners();
                // The loop reads i + 1, so the corner array needs an even number of values.
                for (int i = 0; i < originBoxCorners.length; i += 2) {
                    originBoxCorners[i] = interpolate(originBoxCorners[i], pointD2.getX(), pointD22.getX());
                    originBoxCorners[i + 1] = interpolate(originBoxCorners[i + 1], pointD2.getY(), pointD22.getY());
                }
            }
        }
        return pointD2;
    }

    /**
     * Scales every Bézier path of the layer's first vector path resource about pointD2; layers
     * without one are left alone.
     */
    private static void transformBezierPath(PsdLayer psdLayer, PointD2 pointD2, PointD2 pointD22) {
        VectorPathResource vectorPathResource = findVectorPathResource(psdLayer);
        if (vectorPathResource != null) {
            transformPaths(vectorPathResource, pointD2.copy(), pointD22.copy());
        }
    }

    /**
     * Works like findVogkResource, but keeps the first resource that casts to VectorPathResource.
     * The loop runs through the whole list, and later matches never replace the first.
     */
    private static VectorPathResource findVectorPathResource(PsdLayer psdLayer) {
        if (psdLayer == null) {
            throw new AdjustmentException("layer should not be null.");
        }
        if (psdLayer.getResources() == null) {
            return null;
        }
        VectorPathResource vectorPathResource = null;
        for (LayerResource resource : psdLayer.getResources()) {
            if (vectorPathResource == null) {
                vectorPathResource = TypeHelper.cast(resource, VectorPathResource.class);
            }
        }
        return vectorPathResource;
    }

    /**
     * Replaces the points of each BezierKnotRecord with scaled, clamped copies; other record types
     * pass through unchanged.
     */
    private static void transformPaths(VectorPathResource vectorPathResource, PointD2 pointD2, PointD2 pointD22) {
        VectorPathRecord[] paths = vectorPathResource.getPaths();
        for (VectorPathRecord vectorPathRecord : paths) {
            BezierKnotRecord cast = TypeHelper.cast(vectorPathRecord, BezierKnotRecord.class);
            if (cast != null) {
                // A new array is filled and stored through setPathPoints, instead of writing into
                // the array the record returned.
                PointF[] data = (PointF[]) BaseArray.wrapArray(BaseArray.createArray(TypeHelper.typeOf(PointF.class), cast.getPathPoints().length));
                for (int i = 0; i < cast.getPathPoints().length; i++) {
                    PointF point = cast.getPathPoints()[i].Clone();
                    double interpolate = interpolate(point.getX(), pointD2.getX(), pointD22.getX());
                    double interpolate2 = interpolate(point.getY(), pointD2.getY(), pointD22.getY());
                    // Path points are normalized, so they are clamped to [0, 1].
                    float x = (float) MathUtils.min(1.0d, MathUtils.max(0.0d, interpolate));
                    float y = (float) MathUtils.min(1.0d, MathUtils.max(0.0d, interpolate2));
                    data[i] = new PointF(x, y);
                }
                cast.setPathPoints(data);
            }
        }
    }

    /**
     * Scales d about d2 by factor d3: an edge at 100 with centre 150 and factor 2 moves to (100 -
     * 150) * 2 + 150 = 50, and factor 1 leaves it in place.
     */
    private static double interpolate(double d, double d2, double d3) {
        return ((d - d2) * d3) + d2;
    }

    /**
     * For smart-object layers, scales both quads about the centre pointD22 by the ratios in
     * pointD2, stores them with setLayerData and setLayerBytes, and generates the header again.
     * Unlike the rotate variants, no offset is applied.
     */
    private static void updateVectorTransform(PsdLayer psdLayer, PointD2 pointD2, PointD2 pointD22) {
        SmartObjectLayer cast = TypeHelper.cast(psdLayer, SmartObjectLayer.class);
        if (cast != null) {
            ImageTransformer imageTransformer = new ImageTransformer(pointD22.getX(), pointD22.getY());
            imageTransformer.applySourceQuad(cast.getModificationInfo());
            imageTransformer.transformAround(pointD2.getX(), pointD2.getY(), 0);
            cast.setLayerData(imageTransformer.getTargetQuad());
            imageTransformer.applySourceQuad(cast.getOpacityInfo());
            imageTransformer.transformAround(pointD2.getX(), pointD2.getY(), 0);
            cast.setLayerBytes(imageTransformer.getTargetQuad());
            cast.createDefaultHeader();
        }
    }

    /**
     * Applies angle f to one layer and then keeps its centre. The old centre is taken from the
     * rect before the layer changes, centerLayer shifts the resized layer back around it, and the
     * smart-object quads are rotated about that old centre. When z is set, the quads are also
     * shifted by the difference between the new and old centres; otherwise the offset stays zero.
     */
    private static void applyEffectTo(PsdLayer psdLayer, float f, boolean z, Color color) {
        Rectangle rect = psdLayer.getRect();
        PointD2 offset = new PointD2();
        PointD2 pointD2 = new PointD2(rect.getLeft() + rect.getWidth() / 2.0, rect.getTop() + rect.getHeight() / 2.0);
        psdLayer.applyEffect(f, z, color);
        psdLayer.setBackgroundColor(color);
        centerLayer(psdLayer, rect.getWidth(), rect.getHeight());
        if (z) {
            PointD2.subtract(new PointD2(psdLayer.getLeft() + psdLayer.getWidth() / 2.0, psdLayer.getTop() + psdLayer.getHeight() / 2.0), pointD2).assignTo(offset);
        }
        rotateVectorObjectByAngle(psdLayer, f, pointD2, offset);
    }

    /**
     * Applies the rectangle through applyBounds, then moves all four edges by its X and Y: with X
     * 5 and Y -3, left 10 and right 50 become 15 and 55, and top 20 becomes 17. The smart-object
     * header is then generated again.
     */
    private static void offsetLayer(PsdLayer psdLayer, Rectangle rectangle) {
        psdLayer.applyBounds(rectangle);
        psdLayer.setLeft(psdLayer.getLeft() + rectangle.getX());
        psdLayer.setRight(psdLayer.getRight() + rectangle.getX());
        psdLayer.setTop(psdLayer.getTop() + rectangle.getY());
        psdLayer.setBottom(psdLayer.getBottom() + rectangle.getY());
        refreshSmartObjectHeader(psdLayer, Rectangle.fromLeftTopRightBottom(-rectangle.getLocation().getX(), -rectangle.getLocation().getY(), 0, 0));
    }

    /**
     * Grows the first layer's rect by each later one. The array must hold at least one layer,
     * because index 0 is read unconditionally.
     */
    private static Rectangle unionBounds(PsdLayer[] psdLayerArr) {
        Rectangle rect = psdLayerArr[0].getRect();
        for (int i = 1; i < psdLayerArr.length; i++) {
            Rectangle.union(rect, psdLayerArr[i].getRect()).CloneTo(rect);
        }
        return rect;
    }

    /**
     * Runs rotateFlip with origin point and offset point2, recentres the layer on its old size,
     * and rotates smart-object quads about the old centre with no offset. Codes 0 and 14 return
     * first, so nothing at all changes for them. In the group path the layer was already padded to
     * the union, so the width, height and centre here are the union's.
     */
    private static void rotateFlipInPlace(PsdLayer psdLayer, int i, Point point, Point point2) {
        if (i == 14 || i == 0) {
            return;
        }
        int width = psdLayer.getWidth();
        int height = psdLayer.getHeight();
        rotateFlip(psdLayer, i, point, point2);
        centerLayer(psdLayer, width, height);
        rotateVectorObject(psdLayer, i, new PointD2(point.getX() + width / 2.0, point.getY() + height / 2.0), new PointD2());
    }

    /**
     * Resizes to i by i2 with old-to-new ratios d and d2. Mask data and matrix are scaled only
     * when both ratios exceed 1e-7 in magnitude, which keeps near-zero divisors out of
     * resizeLayerData. That step runs once, for this.layer only, before any group handling. Each
     * group member is then padded, resized with the same target size and bounds, and trimmed.
     */
    private void resizeInternal(int i, int i2, double d, double d2, int i3) {
        if (MathUtils.abs(d) > 1.0E-7d && MathUtils.abs(d2) > 1.0E-7d) {
            resizeLayerData(this.layer, d, d2);
            scaleTransform(this.layer, d, d2);
        }
        if (this.layerSet == null || this.layerSet.getGroupId(this.layer) <= 0) {
            resizeLayer(this.layer, i, i2, i3, this.bounds);
            return;
        }
        short groupId = this.layerSet.getGroupId(this.layer);
        PsdLayer[] groupLayers = this.layerSet.getGroupLayers(groupId);
        Rectangle unionBounds = unionBounds(groupLayers);
        for (PsdLayer pdLayer : groupLayers) {
            if (!pdLayer.getBounds().isEmpty()) {
                fitToRectangle(pdLayer, unionBounds);
                resizeLayer(pdLayer, i, i2, i3, this.bounds);
                trim(pdLayer);
            }
        }
    }

    /**
     * Rotate-flips the layer's vector path using the layer's current width and height.
     */
    private static void rotateMaskBounds(PsdLayer psdLayer, int angle) {
        VectorPathResource vectorPathResource = TypeHelper.cast(psdLayer.getResource(TypeHelper.typeOf(VectorPathResource.class)), VectorPathResource.class);
        if (vectorPathResource != null) {
            new VectorPathTransform(vectorPathResource, psdLayer.getWidth(), psdLayer.getHeight()).rotateFlip(angle);
        }
    }

    /**
     * Rotate-flips the transform's current source and shifts the result by point: a result of (0,
     * 0, 20, 30) with point (5, 7) gives (5, 7, 20, 30). Callers set the source just before,
     * because one transform is shared between steps.
     */
    private static Rectangle computeRegion(RectangleTransform rectangleTransform, int i, Point point) {
        rectangleTransform.rotateFlip(i);
        Rectangle result = rectangleTransform.getResult();
        return new Rectangle(result.getLeft() + point.getX(), result.getTop() + point.getY(), result.getWidth(), result.getHeight());
    }

    /**
     * Loads the layer's pixels through the loader, moves the bounds to the rotated rect shifted by
     * point, and attaches a new pixel surface of the new size filled from the loader. Layers whose
     * rect has no area are skipped.
     */
    private static void rotateLayerPixels(PsdLayer psdLayer, PartialArgb32Loader partialArgb32Loader, RectangleTransform rectangleTransform, int i, Point point) {
        if (psdLayer.getRect().hasArea()) {
            RasterImageLoadCache rasterImageLoadCache = RasterImageLoadCache.getInstance();
            // Uses the same cache key as renderBounds, the XOR of the cache's and the layer's hash
            // codes.
            rasterImageLoadCache.addReference(psdLayer, rasterImageLoadCache.hashCode() ^ psdLayer.hashCode());
            rasterImageLoadCache.loadPartialPixels(psdLayer, psdLayer.getBounds(), partialArgb32Loader);
            rectangleTransform.setSource(psdLayer.getRect());
            rectangleTransform.rotateFlip(i);
            Rectangle result = rectangleTransform.getResult();
            // Bounds change before applyPixelBuffer, which takes the new width and height from the
            // layer.
            psdLayer.setBounds(new Rectangle(result.getLeft() + point.getX(), result.getTop() + point.getY(), result.getWidth(), result.getHeight()));
            applyPixelBuffer(psdLayer, psdLayer.getWidth(), psdLayer.getHeight(), partialArgb32Loader);
        }
    }

    /**
     * Builds an ARGB surface of the given size with the layer's palette and bit depth, copies the
     * loader's output into it over the whole area, and attaches it to the layer. If a
     * RuntimeException is thrown, the partly built surface is disposed when it is disposable, and
     * the exception is rethrown.
     */
    private static void applyPixelBuffer(PsdLayer psdLayer, int width, int height, PartialArgb32Loader partialArgb32Loader) {
        PixelSurface pixelSurface = null;
        try {
            pixelSurface = new Argb32RasterImage(width, height, psdLayer.getPalette(), psdLayer.getBitsPerPixel());
            // attachImage returns the surface to use from here on; the variable is reassigned so
            // the catch block disposes that one.
            pixelSurface = ((AbstractRasterImage) pixelSurface).attachImage(psdLayer);
            TileRasterCopier tileRasterCopier = new TileRasterCopier(partialArgb32Loader, pixelSurface, width, height);
            PartialAreaProcessor.processRegion(new Rectangle(0, 0, width, height), tileRasterCopier);
            psdLayer.attachPixels(pixelSurface);
        } catch (RuntimeException e) {
            if (TypeHelper.isInstance(pixelSurface, IDisposable.class)) {
                ((IDisposable) pixelSurface).dispose();
            }
            throw e;
        }
    }

    /**
     * Rotate-flips a TransformGroup layer's matrix about its centre, using integer halves of the
     * size (a width of 5 gives 2), whereas scaleTransform rounds. Other layers are skipped.
     */
    private static void rotateTransform(PsdLayer psdLayer, int i) {
        TransformGroup cast = TypeHelper.cast(psdLayer, TransformGroup.class);
        if (cast == null) {
            return;
        }
        MatrixTransform matrixTransform = new MatrixTransform(psdLayer.getWidth() / 2, psdLayer.getHeight() / 2);
        matrixTransform.setMatrix((double[]) cast.getMatrixArray().clone());
        matrixTransform.rotateFlip(i);
        cast.setTransform(matrixTransform.getTransformedMatrix());
    }

    /**
     * Feeds the layer's current pixels to the loader through the shared load cache, skipping
     * layers whose bounds have no area.
     */
    private static void renderBounds(PsdLayer psdLayer, PartialArgb32Loader partialArgb32Loader) {
        if (psdLayer.getBounds().hasArea()) {
            RasterImageLoadCache rasterImageLoadCache = RasterImageLoadCache.getInstance();
            rasterImageLoadCache.addReference(psdLayer, rasterImageLoadCache.hashCode() ^ psdLayer.hashCode());
            rasterImageLoadCache.loadPartialPixels(psdLayer, psdLayer.getBounds(), partialArgb32Loader);
        }
    }

    /**
     * Entry point for codes that keep width and height, so mask buffers are remapped into a target
     * of the same size.
     */
    private static void rotateLayer(PsdLayer psdLayer, PartialArgb32Loader partialArgb32Loader, int i,
            IndexMapper<Integer, Integer, Integer, Integer, Integer> indexMapper, Point point, Point point2) {
        rotateLayerWithMap(psdLayer, partialArgb32Loader, i, indexMapper, point, point2, false);
    }

    /**
     * Order matters: pixels are fed to the loader from the current bounds, masks are then remapped
     * with the mapper, and rotateLayerPixels finally replaces bounds and pixels. One
     * RectangleTransform with origin point serves all steps, and each step sets its source first.
     */
    private static void rotateLayerWithMap(PsdLayer psdLayer, PartialArgb32Loader partialArgb32Loader, int i,
            IndexMapper<Integer, Integer, Integer, Integer, Integer> indexMapper, Point point, Point point2, boolean z) {
        renderBounds(psdLayer, partialArgb32Loader);
        RectangleTransform rectangleTransform = new RectangleTransform(point.getX(), point.getY());
        remapLayerPixels(psdLayer, rectangleTransform, i, indexMapper, point2, z);
        rotateLayerPixels(psdLayer, partialArgb32Loader, rectangleTransform, i, point2);
    }

    /**
     * Shifts the layer so its centre stays where an i by i2 layer at the same corner had it: a
     * layer grown from 100x50 to 140x120 moves 20 left and 35 up. The halves are truncated, so an
     * odd change such as 100 to 101 does not move it.
     */
    private static void centerLayer(PsdLayer psdLayer, int i, int i2) {
        int width = (psdLayer.getWidth() - i) / 2;
        int height = (psdLayer.getHeight() - i2) / 2;
        Rectangle rect = psdLayer.getRect();
        rect.setLeft(rect.getLeft() - width);
        rect.setRight(rect.getRight() - width);
        rect.setTop(rect.getTop() - height);
        rect.setBottom(rect.getBottom() - height);
        psdLayer.setBounds(rect);
    }

    /**
     * Scans the image for color over its whole bounds and builds a rectangle from the processor's
     * edge values, counting both ends: left 2, top 3, right 7 and bottom 9 give (2, 3, 6, 7). If
     * the scan does not report completion, the rectangle runs from (0, 0) to the right and bottom
     * edges of the bounds, plus one.
     */
    private static Rectangle findTrimmedBounds(RasterImage rasterImage, Color color) {
        RasterImageProcessor rasterImageProcessor = new RasterImageProcessor(rasterImage, color.toArgb());
        PartialAreaProcessor.processRegion(rasterImage.getBounds(), rasterImageProcessor);
        int verticalBottomRow = rasterImageProcessor.isComplete() ? rasterImageProcessor.getVerticalBottomRow() : 0;
        int verticalRightColumn = rasterImageProcessor.isComplete() ? rasterImageProcessor.getVerticalRightColumn() : 0;
        int horizontalBottomRow = rasterImageProcessor.isComplete() ? rasterImageProcessor.getHorizontalBottomRow() : rasterImage.getBounds().getBottom();
        int horizontalRightColumn = rasterImageProcessor.isComplete() ? rasterImageProcessor.getHorizontalRightColumn() : rasterImage.getBounds().getRight();
        return new Rectangle(verticalRightColumn, verticalBottomRow, (horizontalRightColumn - verticalRightColumn) + 1, (horizontalBottomRow - verticalBottomRow) + 1);
    }

    /**
     * Remaps mask bytes with the pixel mapper and moves the mask rectangles to match. An extended
     * mask has its extra data, extended bounds and -3 channel updated first; the plain mask data,
     * the -2 channel and the bounds follow. Layers without a mask, or whose mask has no channel
     * bytes, are skipped. The single-element arrays act as out parameters for computeRotatedSize.
     */
    private static void remapLayerPixels(PsdLayer psdLayer, RectangleTransform rectangleTransform, int i, IndexMapper<Integer, Integer, Integer, Integer, Integer> indexMapper, Point point, boolean z) {
        LayerRecord layerMask = psdLayer.getLayerMask();
        if (layerMask == null || layerMask.getChannelData().length == 0) {
            return;
        }
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        ExtendedLayerRecord cast = TypeHelper.cast(layerMask, ExtendedLayerRecord.class);
        if (cast != null) {
            int[] iArr = {i2};
            int[] iArr2 = {i3};
            int[] iArr3 = {i4};
            int[] iArr4 = {i5};
            computeRotatedSize(cast.getExtendedBounds().getSize(), z, iArr, iArr2, iArr3, iArr4);
            i2 = iArr[0];
            i3 = iArr2[0];
            i4 = iArr3[0];
            i5 = iArr4[0];
            byte[] remapBytes = remapBytes(indexMapper, i2, i3, i4, i5, cast.getExtraData());
            cast.setExtraData(remapBytes);
            // The source is taken from the old extended bounds before the next line overwrites
            // them.
            rectangleTransform.setSource(cast.getExtendedBounds());
            cast.setExtendedBounds(computeRegion(rectangleTransform, i, point));
            replaceChannelData(psdLayer, i4, i5, remapBytes, -3);
        }
        int[] iArr5 = {i2};
        int[] iArr6 = {i3};
        int[] iArr7 = {i4};
        int[] iArr8 = {i5};
        computeRotatedSize(layerMask.getBounds().getSize(), z, iArr5, iArr6, iArr7, iArr8);
        int i10 = iArr5[0];
        int i11 = iArr6[0];
        int i12 = iArr7[0];
        int i13 = iArr8[0];
        byte[] remapBytes2 = remapBytes(indexMapper, i10, i11, i12, i13, layerMask.getChannelData());
        layerMask.setChannelData(remapBytes2);
        replaceChannelData(psdLayer, i12, i13, remapBytes2, -2);
        // The old bounds are read here, after the channel was written but before setBounds
        // replaces them.
        rectangleTransform.setSource(layerMask.getBounds());
        layerMask.setBounds(computeRegion(rectangleTransform, i, point));
    }

    // The target size swaps width and height when the operation transposes the image.
    private static void computeRotatedSize(Size size, boolean z, int[] iArr, int[] iArr2, int[] iArr3, int[] iArr4) {
        // Example: a 30x20 mask with z set is walked as 30x20 and written into a 20x30 target.
        iArr[0] = size.getWidth();
        iArr2[0] = size.getHeight();
        if (z) {
            iArr3[0] = size.getHeight();
            iArr4[0] = size.getWidth();
            return;
        }
        iArr3[0] = size.getWidth();
        iArr4[0] = size.getHeight();
    }

    /**
     * Walks the source row by row, i columns by i2 rows, and places each byte at the index the
     * mapper gives for a target of i3 by i4. The output has the input's length, and bytes the walk
     * never reaches stay zero. rowOffset and columnOffset stay zero, so the mapper sees plain
     * source coordinates.
     */
    private static byte[] remapBytes(IndexMapper<Integer, Integer, Integer, Integer, Integer> indexMapper, int i, int i2, int i3, int i4, byte[] bArr) {
        int rowOffset = 0;
        int columnOffset = 0;
        int sourceIndex = 0;
        byte[] bArr2 = new byte[bArr.length];
        for (int y = 0; y < i2; y++) {
            for (int x = 0; x < i; x++) {
                bArr2[indexMapper.map(x + columnOffset, y + rowOffset, i3, i4).intValue()] = bArr[sourceIndex++];
            }
        }
        return bArr2;
    }

    /**
     * Chooses the rectangle whose right and bottom edges give the rotate-flip point: the extended
     * mask bounds if present, else the mask bounds, else the layer bounds. When a mask is present,
     * the layer's own bounds are not used even if they are larger.
     */
    private static Point computeLayerOffset(PsdLayer psdLayer, int i) {
        LayerRecord layerMask = psdLayer.getLayerMask();
        ExtendedLayerRecord cast = TypeHelper.cast(layerMask, ExtendedLayerRecord.class);
        Rectangle extendedBounds = cast != null ? cast.getExtendedBounds() : layerMask != null ? layerMask.getBounds() : psdLayer.getBounds();
        return PointFTransform.getRotateFlipPoint(extendedBounds.getRight(), extendedBounds.getBottom(), i);
    }

    /**
     * Fills the whole array with one byte value.
     */
    private static void fillBytes(byte[] destArray, byte b) {
        Arrays.fill(destArray, 0, destArray.length, b);
    }
}
