/*
 * Fills the masked part of an ARGB image by patch matching over an image pyramid, working from the
 * smallest level up. apply checks the inputs, derives a level count and an even-aligned search
 * window from the mask, and has PatchSearcher build the pyramid. synthesize then runs the
 * PatchSynthesizer searches on a nearest-neighbour field (NNF), doubling the field between levels.
 * After each attempt it rewrites the masked pixels from weighted patch votes, and it stops early
 * once few pixels change. The result is written back into the origin image. The constructor
 * normalizes the options first, and every later step reads those adjusted values.
 */
package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.colorconversion.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.filters2.ImageFilters;
import com.belvovio.signature.internal.c.a.i.internal.paths.GraphicsPathHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.masking2.MaskedImage;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.utilities.GenericSet;
import com.belvovio.signature.internal.c.a.i.internal.utilities.Pair;
import com.belvovio.signature.internal.utilities.RasterImage2;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.c.a.i.watermark.options.ContentAwareFillWatermarkOptions;
import com.belvovio.signature.internal.c.a.i.watermark.options.WatermarkOptions;

public class ContentAwareFiller extends MaskedImage {
    /**
     * Options cast from the constructor argument; the constructor writes a clamped
     * painting-attempt count and, if empty, a full-image interest area back into this object.
     */
    private final ContentAwareFillWatermarkOptions fillOptions;
    /**
     * Receives image, mask and interest area through setInputs before it builds the pyramid, so
     * the two calls in buildPyramid must stay in that order.
     */
    private final PatchSearcher patchSearcher;
    /**
     * Runs the random and propagation searches on the shared NNF for each painting attempt in
     * synthesize.
     */
    private final PatchSynthesizer propagator;

    /**
     * Initializes a new instance of the {@link ContentAwareFiller} class. 
     * 
     * @param image     The source image to process.
     * @param mask      The mask to modify.
     * @param options   The options.
     */
    public ContentAwareFiller(RasterImage2 image, byte[][] mask, WatermarkOptions options) {
        // The base class holds the image and mask that apply later reads through getOrigin and
        // getMask.
        super(image, mask);

        // tryCast yields null for any other options type, which leads to the exception below.
        fillOptions = TypeHelper.tryCast(options, ContentAwareFillWatermarkOptions.class);
        if (fillOptions == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Options mast be instance of ContentAwareFillWatermarkOptions");
        }

        // clamp the number of painting attempts
        fillOptions.setMaxPaintingAttempts(MathUtils.max(1, MathUtils.min(40, fillOptions.getMaxPaintingAttempts())));
        // An empty interest area means the whole image; for a 640x480 image it becomes
        // Rectangle(0, 0, 640, 480).
        if (Rectangle.op_Equality(fillOptions.getInterestArea(), Rectangle.getEmpty())) {
            fillOptions.setInterestArea(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        }

        this.patchSearcher = new PatchSearcher();
        this.propagator = new PatchSynthesizer();
    }

    /**
     * Fill mask area in the image.
     *
     * @return The filled image.
     */
    @Override
    public RasterImage2 apply(ProgressEventHandlerInfo progressEventHandler) {

        // Advances the progress by three, matching the three stage events raised below:
        // PreProcessing, Processing and Finalization.
        ProgressHelper.advance(progressEventHandler, 3);

        // patch matching operates with ARGB images only
        if (this.getOrigin() == null) {
            throw new ArgumentNullException("Image");
        }
        // The component count is a byte, so it is masked with 0xFF to read it unsigned; exactly
        // four channels are accepted.
        if ((this.getOrigin().getComponentCount() & 0x000000FF) != 4) {
            throw new FrameworkException(
                    StringFormatter.format("{0} is expected to be in ARGB format", new Object[]{"Image"}));
        }

        // same for the mask
        RasterImage2 maskArgb = GraphicsPathHelper.toColorData(this.getMask(), Color.getRed());
        // The mask is rendered to colour data in red so it can be checked and cropped like the
        // image.
        if ((maskArgb.getComponentCount() & 0x000000FF) != 4) {
            throw new FrameworkException(
                    StringFormatter.format("{0} is expected to be in ARGB format", new Object[]{"maskARGB"}));
        }

        ProgressHelper.raiseEvent(progressEventHandler, EventType.PreProcessing);

        // compute image and search areas
        Area2 imageArea = Area2.create(0, 0, this.getOrigin().getWidth(), this.getOrigin().getHeight());
        // The option patch size is used as the starting step here, and the returned value is a
        // level count, not a pixel size; it feeds both the search area alignment and buildPyramid
        // as patchWidth.
        byte patchSize = computePatchSize(this.getOrigin(), maskArgb, fillOptions.getPatchSize());
        Area2 searchArea = computeSearchArea(this.getOrigin(), maskArgb, patchSize);

        ImagePyramid pyramid;
        // When the aligned search window does not cover the whole image, image and mask are
        // cropped to that window; otherwise the full mask and the result of the origin's copy()
        // are used.
        if (!searchArea.contains(imageArea)) {
            pyramid = buildPyramid(
                    createCanvas(this.getOrigin(), searchArea),
                    createCanvas(maskArgb, searchArea),
                    patchSize,
                    fillOptions.getInterestArea(),
                    fillOptions.getPatchSize());
        } else {
            pyramid = buildPyramid(
                    this.getOrigin().copy(),
                    maskArgb,
                    patchSize,
                    fillOptions.getInterestArea(),
                    fillOptions.getPatchSize());
        }

        // run the main algorithm
        ProgressHelper.raiseEvent(progressEventHandler, EventType.Processing);
        // Returns the image of the last pyramid level processed, or null when the pyramid has no
        // levels.
        RasterImage2 synthesizedImage = synthesize(pyramid, progressEventHandler);

        ProgressHelper.raiseEvent(progressEventHandler, EventType.Finalization);

        // update the pixels of the image
        Area2 searchImageArea = Area2.create(0, 0, synthesizedImage.getWidth(), synthesizedImage.getHeight());
        RasterImage2 argbImage = ColorSpaceConverter.convertToRgb(synthesizedImage);
        // The synthesized data is converted to RGB and filled over its whole extent before being
        // placed back at searchArea.
        RasterImage2 filed = ImageFilters.fillArea(argbImage, searchImageArea);
        ImageFilters.copyRegion(this.getOrigin(), searchArea, filed, searchImageArea);
        // The origin object itself is returned; the synthesized pixels reach it only through the
        // copyRegion call above.
        return this.getOrigin();
    }

    /**
     * Validates the inputs and fails when the mask, clipped to the image, covers every pixel. An
     * empty mask gives 1. Otherwise the mask pixel count is quartered until initialStep squared
     * divided by it reaches 0.15. Example: initialStep 7 (49) and 2000 mask pixels give ratios
     * 0.0245, then 0.098 at 500, then 0.392 at 125, so the result is 3.
     */
    public static byte computePatchSize(RasterImage2 image, RasterImage2 mask, byte initialStep) {

        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (mask == null) {
            throw new ArgumentNullException("mask");
        }

        // Read unsigned; a starting step below 2 is rejected.
        if ((initialStep & 0x000000FF) < 2) {
            throw new ArgumentOutOfRangeException("patchSize");
        }

        // input mask and image as a single area
        Area2 imageArea = Area2.create(0, 0, image.getWidth(), image.getHeight());

        // Mask pixels outside the image bounds are dropped before counting.
        Area2 maskArea = ImageFilters.toMask(mask).intersect(imageArea);

        // test input image and mask
        if (imageArea.subtract(maskArea).isEmpty()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Area removed.");
        }

        if (maskArea.isEmpty()) {
            return 1;
        } else {
            byte currentStep = 1;

            int stepSquare = (initialStep & 0x000000FF) * (initialStep & 0x000000FF);
            int maskSquare = maskArea.getCount();

            // sizeMask / 4^i => stepSquare
            double ratio = (double) stepSquare / maskSquare; // this is minimal possible ratio

            while (ratio < 0.15) {
                currentStep++;
                maskSquare /= 4;
                ratio = (double) stepSquare / maskSquare;
            }

            return currentStep;
        }
    }

    /**
     * Walks the pyramid levels in order, creating the NNF at level 0 and doubling it for each
     * later level. Each level gets up to maxPaintingAttempts passes, and computeChangeRatio
     * rewrites the masked pixels after every pass. A pass ends the level early when the share of
     * changed masked pixels falls below threshold.
     */
    private RasterImage2 synthesize(ImagePyramid pyramid, ProgressEventHandlerInfo progressEventHandler) {
        // Advances the progress by levels times attempts, one unit for each RelativeProgress event
        // that can be raised below.
        ProgressHelper.advance(progressEventHandler, (pyramid.getLevelCount() & 0x000000FF) * fillOptions.getMaxPaintingAttempts());

        byte patchSize = fillOptions.getPatchSize();
        // Stops a level once fewer than 0.5% of the masked pixels change in one pass.
        double threshold = 5.0e-3;

        // start with the smallest images

        RasterImage2 image = null;
        NearestNeighborField nnf = null;

        for (byte iLevel = 0; (iLevel & 0x000000FF) < (pyramid.getLevelCount() & 0x000000FF); iLevel++) {
            image = pyramid.getImage(iLevel);
            AreaMap map = pyramid.getMapping(iLevel);
            Area2 area = pyramid.getMaskArea(iLevel);
            Area2 imageArea = Area2.create(0, 0, image.getWidth(), image.getHeight());

            // start with a new field, or upscale the previous nnf
            if (nnf == null) {
                // Destination and source are the same level image, so the field uses its width and
                // height for both.
                nnf = new NearestNeighborField(image.getWidth(), image.getHeight(), image.getWidth(), image.getHeight(), (patchSize & 0x000000FF));
            } else {
                // upscale doubles the field's size and source size, so it relies on each level
                // being twice the previous one.
                nnf = upscale(nnf, image, image, map);
            }

            for (int iPaintingAttempt = 0; iPaintingAttempt < fillOptions.getMaxPaintingAttempts(); iPaintingAttempt++) {
                // run an iteration
                ProgressHelper.raiseEvent(progressEventHandler, EventType.RelativeProgress);
                Area2 imageSearchArea = imageArea;

                // On the first pass of the first level, the masked pixels are left out of the
                // search area.
                if ((iLevel & 0x000000FF) == 0 && iPaintingAttempt == 0) {
                    // only in the very first iteration
                    // we are trying to restore the missing area
                    imageSearchArea = imageArea.subtract(area);
                }

                // On the first pass of a later level the searches are skipped, and the upscaled
                // field is used as it stands.
                if ((iLevel & 0x000000FF) == 0 || iPaintingAttempt > 0) {
                    // repeat searching several times
                    // to be sure the algorithm converged to steady state
                    byte currentPatchSize = fillOptions.getPatchSize();
                    // One random search followed by five propagation sweeps that alternate between
                    // forward and backward.
                    propagator.randomSearch(nnf, image, image, map, imageSearchArea, currentPatchSize);
                    propagator.propagateSearch(nnf, image, image, map, imageSearchArea, currentPatchSize, Direction2.Forward);
                    propagator.propagateSearch(nnf, image, image, map, imageSearchArea, currentPatchSize, Direction2.Backward);
                    propagator.propagateSearch(nnf, image, image, map, imageSearchArea, currentPatchSize, Direction2.Forward);
                    propagator.propagateSearch(nnf, image, image, map, imageSearchArea, currentPatchSize, Direction2.Backward);
                    propagator.propagateSearch(nnf, image, image, map, imageSearchArea, currentPatchSize, Direction2.Forward);
                }

                // check for convergence
                NearestNeighborField nnfPrev = nnf.copy();
                normalizeNnf(nnfPrev);
                double changeRatio = computeChangeRatio(image, area, nnfPrev);
                if (changeRatio < threshold) {
                    // the share of changed pixels is below the threshold
                    break;
                }
            }
        }

        // Both branches return image; it is null only when the pyramid has no levels.
        if (image != null) {
            return image;
        } else {
            return null;
        }
    }

    /**
     * Applies normalizeColumn to every pixel of the field.
     */
    public static void normalizeNnf(NearestNeighborField nnf) {
        if (nnf == null) {
            throw new ArgumentNullException("nnf");
        }

        normalizeColumn(nnf, Area2.create(0, 0, nnf.getWidth(), nnf.getHeight()));
    }

    /**
     * The field stores two doubles per pixel: the matched source index at 2i and its distance at
     * 2i+1. Each distance inside destArea becomes its absolute z-score, using a sample standard
     * deviation with n−1 in the divisor. Example: distances 1, 2 and 3 have mean 2 and stdev 1, so
     * they become 1, 0 and 1.
     */
    public static void normalizeColumn(NearestNeighborField nnf, Area2 destArea) {
        if (nnf == null) {
            throw new ArgumentNullException("nnf");
        }
        if (destArea == null) {
            throw new ArgumentNullException("destArea");
        }

        double[] data = nnf.getData();
        double[] values = new double[destArea.getCount()];
        int[] indices = new int[destArea.getCount()];
        // Indices are flattened row by row using the field's width.
        destArea.fillIndices(indices, nnf.getWidth());

        double avg = 0;
        for (int i = 0; i < values.length; i++) {
            int i1 = indices[i];
            double val = data[i1 * 2 + 1];
            values[i] = val;
            avg += val;
        }

        avg = avg / values.length;
        double variance = 0;
        for (double val1 : values) {
            double val = val1 - avg;
            variance += val * val;
        }

        double stdev = MathUtils.sqrt(variance / (values.length - 1));

        for (int i = 0; i < values.length; i++) {
            int i1 = indices[i];
            double val = (values[i] - avg) / stdev;

            if (val < 0) {
                val = -val;
            }

            data[i1 * 2 + 1] = val;
        }
    }

    /**
     * A null destination area makes upscaleNnf use the whole scaled destination image.
     */
    protected static NearestNeighborField upscale(NearestNeighborField nnf, RasterImage2 scaledDestImage, RasterImage2 scaledSrcImage, AreaMap scaledMap) {
        return upscaleNnf(nnf, scaledDestImage, scaledSrcImage, scaledMap, null);
    }

    /**
     * Builds a field twice as wide and high in both destination and source, and maps each coarse
     * pixel to a 2x2 block. A block cell whose destination lies in a mapping neighbourhood gets
     * the matching doubled source position and a freshly computed patch distance. Any other cell
     * points to itself with distance 0 when destination and source are the same image. Otherwise
     * it keeps the doubled match and the coarse distance.
     */
    public static NearestNeighborField upscaleNnf(NearestNeighborField nnf, RasterImage2 scaledDestImage, RasterImage2 scaledSrcImage, AreaMap scaledMap, Area2 scaledDestArea) {
        if (nnf == null) {
            throw new ArgumentNullException("nnf");
        }
        if (scaledDestImage == null) {
            throw new ArgumentNullException("scaledDestImage");
        }
        if (scaledSrcImage == null) {
            throw new ArgumentNullException("scaledSrcImage");
        }
        if (scaledMap == null) {
            throw new ArgumentNullException("scaledMap");
        }

        if (scaledDestArea == null) {
            scaledDestArea = Area2.create(0, 0, scaledDestImage.getWidth(), scaledDestImage.getHeight());
        }

        int patchSize = nnf.getPatchSize();
        int patchSquare = patchSize * patchSize;
        int scaledDestWidth = scaledDestImage.getWidth();
        int scaledSrcWidth = scaledSrcImage.getWidth();
        // synthesize passes the same image for both roles, so this is true on that path.
        boolean isInBoundsRequired = scaledDestImage == scaledSrcImage;

        // Mapping result clipped to the destination area, as flat indices in destination width.
        int[] targetIndices = scaledMap.getResult().intersect(scaledDestArea).toIndices(scaledDestWidth);

        // distribute units
        Neighborhood[] columnMapping = scaledMap.computeMapping(scaledDestWidth, scaledSrcWidth, true);

        // initialize NNF
        NearestNeighborField scaledNnf = new NearestNeighborField(nnf.getWidth() * 2,
                nnf.getHeight() * 2,
                nnf.getSourceWidth() * 2,
                nnf.getSourceHeight() * 2,
                nnf.getPatchSize());

        int sw = nnf.getWidth();
        int srcWidth = nnf.getSourceWidth();
        int ssw = scaledNnf.getSourceWidth();
        int dsw = scaledNnf.getWidth();
        double[] srcData = nnf.getData();
        double[] destData = scaledNnf.getData();
        int srcLength = nnf.getWidth() * nnf.getHeight();

        // initialize patch window
        final int[][] window =
                {
                        new int[]{0, 0},
                        new int[]{1, 0},
                        new int[]{0, 1},
                        new int[]{1, 1}
                };

        boolean heightReduced = false;
        int[] bestIndices = new int[patchSquare];
        int[] tempIndices = new int[patchSquare];

        // Target index set used to restrict the destination patch indices below.
        GenericSet set = new GenericSet<>(BaseArray.addFixed(BaseArray.wrapArray(targetIndices)));
        // Works on copies of the neighbourhoods returned by computeMapping.
        Neighborhood[] mappingArray = new Neighborhood[columnMapping.length];
        for (int i = 0; i < columnMapping.length; i++) {
            mappingArray[i] = columnMapping[i].copy();
        }

        // holds the reduced-height flag across the index calls
        boolean[] heightReducedRef = new boolean[1];

        for (int i = 0, to = srcLength - 1, step = 1; i <= to; i += step) {
            int vi = i;
            int x = vi % sw;
            int y = vi / sw;

            // Reads the stored source index of coarse pixel (x, y), the first of its two values.
            double value = srcData[y * sw * 2 + x * 2];

            // extract sub-pixel location
            int sy = TypeHelper.toInt(value / srcWidth);
            // Splits the flat source index into row and column; with srcWidth 50, the value 123
            // gives sy 2 and sx 23.
            int sx = TypeHelper.toInt(value % srcWidth);

            int dx = x * 2;
            int dy = y * 2;

            for (final int[] v3 : window) {
                // Held in a one-element array so the anonymous selector below can read it, since
                // captured locals must be effectively final.
                final int[] bestDestIndices = {(dy + v3[1]) * dsw + dx + v3[0]};

                // find out if the corresponding location is in unit set
                Neighborhood neighborhood = (Neighborhood) Query.ofType(Neighborhood.class, BaseArray.wrapArray(mappingArray))
                        .firstOrDefault(new Delegates.Selector2<Neighborhood, Boolean>() {
                    @Override
                    public Boolean select(Neighborhood item) {
                        return item.getColSet().containsItem(bestDestIndices[0]);
                    }
                });
                // Only a neighbourhood whose column set holds this destination index yields a
                // recomputed match and distance.
                if (neighborhood != null) {
                    // fill corresponding window location
                    destData[bestDestIndices[0] * 2] = (double) (sy * 2 + v3[1]) * ssw + (sx * 2 + v3[0]);

                    // The reduced-height flag is carried through both index calls and kept for the
                    // next cell.
                    heightReducedRef[0] = heightReduced;
                    PatchIndexer.fillPatchIndices(tempIndices, sx * 2 + v3[0], sy * 2 + v3[1], patchSize, ssw, neighborhood.getSourceSet(), heightReducedRef);
                    PatchIndexer.fillPatchIndices(bestIndices, dx + v3[0], dy + v3[1], patchSize, scaledDestWidth, set, heightReducedRef);
                    heightReduced = heightReducedRef[0];

                    // Double.MAX_VALUE sets no cutoff, so the full patch distance is computed.
                    destData[bestDestIndices[0] * 2 + 1] = PatchDistance.computeDistance(
                            bestIndices,
                            tempIndices,
                            Double.MAX_VALUE,
                            scaledDestImage.getPixels(),
                            scaledSrcImage.getPixels(),
                            scaledDestImage,
                            scaledSrcImage,
                            patchSquare);
                } else {
                    // set nearest neighbor
                    if (isInBoundsRequired) {
                        // The cell matches itself with zero distance.
                        destData[bestDestIndices[0] * 2] = bestDestIndices[0];
                        destData[bestDestIndices[0] * 2 + 1] = 0;
                    } else {
                        destData[bestDestIndices[0] * 2] = (double) (sy * 2 + v3[1]) * ssw + (sx * 2 + v3[0]);
                        // The coarse distance is carried over unchanged.
                        destData[bestDestIndices[0] * 2 + 1] = srcData[y * sw * 2 + x * 2 + 1];
                    }
                }
            }
        }

        return scaledNnf;
    }

    /**
     * Each masked pixel gets one vote from every window neighbour that has a match in bounds. The
     * neighbour's match is shifted back by that neighbour's offset, and the source pixel there is
     * stored with weight pow(0.3337…, normalized distance) × windowStd[i]. The weighted mean
     * replaces the pixel, and the method returns the share of masked pixels whose squared change
     * in the first three components, divided by a fixed scale, exceeds markedThreshold.
     */
    private double computeChangeRatio(RasterImage2 image, Area2 area, NearestNeighborField nnf) {
        byte sourcePatchSize = fillOptions.getPatchSize();
        double markedThreshold = 0.00003;

        int[] indices = new int[area.getCount()];
        area.fillIndices(indices, image.getWidth());

        // Offset of the patch centre: 3 for patch size 7, and also 3 for patch size 8.
        int center = ((sourcePatchSize & 0x000000FF) - 1) / 2;

        int w = image.getWidth();
        int dw = nnf.getWidth();
        int dh = nnf.getHeight();

        int sw = nnf.getSourceWidth();
        int sh = nnf.getSourceHeight();

        double[] data = nnf.getData();

        byte iComponentCount = image.getComponentCount();

        // Room for patchSize² votes, each holding the components followed by one weight; size 7
        // with 4 components gives 245 doubles.
        double[] patch = new double[(sourcePatchSize & 0x000000FF) * (sourcePatchSize & 0x000000FF) * ((iComponentCount & 0x000000FF) + 1)];

        double[] windowStd = area.gaussianWeights(1.5, 1.3);
        int modifiedCount = 0;

        double[] rgb = new double[iComponentCount & 0x000000FF];

        for (int i = 0; i < indices.length; i++) {
            int i1 = indices[i];

            int y = i1 / w;
            int x = i1 % w;

            int cnt = 0;

            for (int i2 = y - center, v3 = 0; v3 < (sourcePatchSize & 0x000000FF); i2++, v3++) {
                for (int i3 = x - center, v4 = 0; v4 < (sourcePatchSize & 0x000000FF); i3++, v4++) {
                    if (0 <= i3 && i3 < dw && 0 <= i2 && i2 < dh) {
                        int n = (i2 * dw + i3) * 2;
                        int j = TypeHelper.toInt(data[n]);
                        int px = j % dw;
                        int py = j / dw;

                        // A neighbour at offset (v4−center, v3−center) from the pixel has its
                        // match shifted back by that offset to find the source pixel aligned with
                        // the current one.
                        px = px - v4 + center;
                        py = py - v3 + center;

                        if (0 <= px && px < sw && 0 <= py && py < sh) {
                            int index = (py * w + px) * (iComponentCount & 0x000000FF);
                            System.arraycopy(image.getPixels(),
                                    index,
                                    patch,
                                    cnt * ((iComponentCount & 0x000000FF) + 1),
                                    iComponentCount & 0x000000FF);

                            // Because the base is below 1, a larger normalized distance gives a
                            // smaller weight.
                            patch[cnt * ((iComponentCount & 0x000000FF) + 1) + (iComponentCount & 0x000000FF)] = MathUtils.pow(0.3337397804916308, data[n + 1]) * windowStd[i];

                            cnt++;
                        }
                    }
                }

            }

            weightedAverage(patch, 0, cnt, iComponentCount, rgb, 0);

            double dr = rgb[0] - image.getPixels()[i1 * (iComponentCount & 0x000000FF)];
            double dg = rgb[1] - image.getPixels()[i1 * (iComponentCount & 0x000000FF) + 1];
            double db = rgb[2] - image.getPixels()[i1 * (iComponentCount & 0x000000FF) + 2];

            if ((dr * dr + dg * dg + db * db) / 32668.1151 > markedThreshold) {
                modifiedCount++;
            }

            // Written in place, so votes for later masked pixels in the same pass can read values
            // already updated here.
            System.arraycopy(rgb, 0, image.getPixels(), i1 * (iComponentCount & 0x000000FF), iComponentCount & 0x000000FF);
        }

        return (double) modifiedCount / indices.length;
    }

    /**
     * Each entry in set holds unitSize values followed by a weight, and the weighted mean of count
     * entries is written at resultOffset × unitSize. Example: unitSize 2 with entries (10, 20,
     * weight 1) and (30, 40, weight 3) gives (25, 35).
     */
    public static void weightedAverage(double[] set, int startIndex, int count, byte unitSize, double[] result, int resultOffset) {
        double wSum = 0;

        int endIndex = startIndex + count;
        int resSize = unitSize & 0x000000FF;
        int offset = resultOffset * resSize;

        for (int i = 0; i < resSize; i++) {
            result[offset + i] = 0;
        }

        for (int i = startIndex; i < endIndex; i++) {
            int index = i * ((unitSize & 0x000000FF) + 1);
            double item = set[index + (unitSize & 0x000000FF)];
            wSum += item;

            for (int v2 = 0; v2 < (unitSize & 0x000000FF); v2++) {
                result[offset + v2] += set[index + v2] * item;
            }
        }

        // When every weight is zero the result stays all zero.
        if (wSum == 0) {
            return;
        }

        if (Math.abs(wSum) > 0.0000000001) {
            for (int index = 0; index < (unitSize & 0x000000FF); index++) {
                result[offset + index] /= wSum;
            }
        }
    }

    /**
     * The inputs must be set on the searcher before its pyramid is built.
     */
    private ImagePyramid buildPyramid(RasterImage2 image, RasterImage2 mask, byte patchWidth, Rectangle interestArea, byte minWidth) {
        patchSearcher.setInputs(image, mask, interestArea);
        return patchSearcher.buildPyramid(patchWidth, minWidth);
    }

    /**
     * Odd sizes lose one pixel, then each side shrinks by 2 until it halves evenly initialSize−1
     * times. Example: 101 with initialSize 4 becomes 100, which fails at 25; 98 fails at 49; 96
     * passes through 48 and 24, so the result is 96.
     */
    public static Pair<Integer, Integer> snapToGrid(int srcWidth, int srcHeight, byte initialSize) {
        //calculate restore area, for odd image size  we do smaller interpolation
        int destWidth = srcWidth;
        int destHeight = srcHeight;

        if (srcWidth % 2 != 0) {
            destWidth = srcWidth - 1;
        }
        if (srcHeight % 2 != 0) {
            destHeight = srcHeight - 1;
        }

        // shrink the size until it divides evenly for every pyramid level
        while (!isAligned(destWidth, initialSize)) {
            destWidth = destWidth - 2;
        }

        while (!isAligned(destHeight, initialSize)) {
            destHeight = destHeight - 2;
        }

        return new Pair<Integer, Integer>(destWidth, destHeight);
    }

    /**
     * Checks that width stays even through order−1 halvings; an order of 1 or less always passes.
     */
    private static boolean isAligned(int width, byte order) {
        int newVal = width;
        boolean aligned = true;
        for (int i = 0; i < (order & 0x000000FF) - 1 && aligned; i++) {
            if (newVal % 2 != 0) {
                aligned = false;
            }
            newVal = newVal / 2;
        }

        return aligned;
    }

    /**
     * Finds the smallest x with x + width greater than the mask's right edge, and does the same
     * for y. Example: width 96 and right edge 120 give x = 25; when width already exceeds the
     * edge, the result is 0.
     */
    public static Pair<Integer, Integer> floorToArea(int width, int height, Area2 mask) {
        int x = 0;
        int y = 0;

        int right = mask.getBounds().getWidth() + mask.getBounds().getX();
        int bottom = mask.getBounds().getHeight() + mask.getBounds().getY();

        while (x + width <= right) {
            x++;
        }

        while (y + height <= bottom) {
            y++;
        }

        return new Pair<Integer, Integer>(x, y);
    }

    /**
     * Allocates a 4-channel buffer of the area's bounding size and transfers that region of the
     * origin into it, starting at (0, 0).
     */
    private static RasterImage2 createCanvas(RasterImage2 scaledOrigin, Area2 scaledArea) {
        double[] data = new double[scaledArea.getBounds().getWidth() * scaledArea.getBounds().getHeight() * 4];
        RasterImage2 dest = new RasterImage2(data,
                scaledArea.getBounds().getWidth(),
                scaledArea.getBounds().getHeight(), (byte) 4);

        return RasterImage2.transferRegion(dest,
                Area2.create(0, 0, scaledArea.getBounds().getWidth(), scaledArea.getBounds().getHeight()),
                scaledOrigin,
                scaledArea);
    }

    /**
     * Combines the even-aligned image size with the mask bounds to place the search window.
     */
    private static Area2 computeSearchArea(RasterImage2 image, RasterImage2 mask, byte initialSize) {
        Pair<Integer, Integer> alignedCoord = snapToGrid(image.getWidth(), image.getHeight(), initialSize);
        Area2 maskArea = ImageFilters.toMask(mask);
        Pair<Integer, Integer> result = floorToArea(alignedCoord.getFirst(), alignedCoord.getSecond(), maskArea);
        return Area2.create(result.getFirst(), result.getSecond(), alignedCoord.getFirst(), alignedCoord.getSecond());
    }
}
