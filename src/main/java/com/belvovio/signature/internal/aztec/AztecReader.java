/*
 * Finds and decodes Aztec symbols in an image. decode thresholds the image, scans the result for
 * candidate points and hands them to a ParallelDecoder. Its workers fit an ellipse around each
 * point and locate the symbol's details. They then try layered and full sampling, each with its
 * flag false and then true, and read every sample at two bit shifts until AztecDecoder yields
 * non-empty text. The decoded text is split at escape characters, and each segment is converted
 * through CodePageDecoder using the mode char that follows its escape. Workers gather results
 * locally and merge them into one shared list under the context lock.
 */
package com.belvovio.signature.internal.aztec;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.QualitySettings;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.barcodesettings.QualitySettingsMapper;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.binarization.Contour;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.bitdata.DecodedBits;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.codec.CodePageDecoder;
import com.belvovio.signature.internal.barcode.internal.decoding.AztecDecoder;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.AngleUtils;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeResult;
import com.belvovio.signature.internal.c.a.b.internal.scan.Finder;
import com.belvovio.signature.internal.c.a.b.internal.scan.ScanState;
import com.belvovio.signature.internal.c.a.b.internal.scan.StrokeFitter;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods here are static; per-symbol values travel through parameters and one-element arrays
 * that stand in for out parameters.
 */
class AztecReader
{
    /**
     * Decodes Aztec barcodes from an image.
     *
     * @param inputImage  image to scan
     * @param settings    quality settings
     * @param cancelToken abort check
     * @return list of decoded Aztec barcodes from the image
     */
    public static List<BarcodeResult> decode(ByteBitmap2 inputImage, QualitySettings settings, AbortCheck cancelToken)
    {
        // Returned empty when the scan finds no candidates or the abort check reports true.
        final List<BarcodeResult> resultList = new ArrayList<>();
        // The original image is kept for ellipse fitting, and the thresholded copy is scanned and
        // passed on as the alternate image that gets sampled.
        ByteBitmap2 binarizedBitmap = Thresholder.applyDefaultWindowThresholdWithProgress(inputImage, cancelToken);
        // The scan area spans the whole image, from 0,0 to width-1, height-1.
        List<ScanState> interestPoints = Finder.scanImage(binarizedBitmap, Rect2.fromBounds(0, 0, inputImage.width - 1, inputImage.height - 1).toArea(), QualitySettingsMapper.isFineXDimension(settings), cancelToken);
        if (interestPoints.size() == 0 || cancelToken.shouldAbort(false))
        {
            return resultList;
        }

        // The candidate points are shared by all workers, and every decoded symbol lands in the
        // list that decodeAll returns.
        ParallelDecoder decoder = new ParallelDecoder(inputImage, cancelToken, interestPoints, binarizedBitmap);
        return decoder.decodeAll();
    }

    /**
     * Returns null when there are no bits, when the decoder gives null or text that is empty after
     * ErrorText.trim, or when any RuntimeException is thrown, so a bad candidate only ends that
     * attempt.
     */
    private static BarcodeResult readResult(DecodedBits decodedBits, AztecDetails details, Quadrilateral estimatedPosition)
    {
        if (decodedBits == null)
        {
            return null;
        }
        try
        {

            AztecDecoder d = new AztecDecoder();
            // TiffRasterWriter combines the bits with the symbol details into the input that
            // AztecDecoder reads.
            String text = d.decode(TiffRasterWriter.write(decodedBits, details));
            if (text == null || "".equals(ErrorText.trim(text)))
            {
                return null;
            }

            BarcodeResult result = new BarcodeResult(DecodeType.AZTEC, text);
            // Layers, size index and encoding name are copied only when the decoder marks its
            // state available.
            if (d.state.available)
            {
                result.layers = d.state.layers;
                result.sizeIndex = d.state.sizeIndex;
                result.encodingName = d.state.encoding.toString();
            }

            // Escapes are resolved in place on result.text before the geometry is filled in.
            decodeEscapes(result);

            // aztec specific
            result.compact = details.isCompact();

            // fill geometry
            result.region = estimatedPosition;
            result.angle = AngleUtils.angleBetween(result.region);
            // Any symbol that reaches this point gets a fixed confidence of 100.
            result.confidence = 100;

            return result;
        }
        catch (RuntimeException ex)
        {
            return null;
        }
    }

    /**
     * Rewrites result.text segment by segment. E.g. escape, char 5, "abc", escape, char 3, "xyz":
     * the first read sets mode 5 and index 2. "abc" is decoded with mode 5, the second escape
     * switches to mode 3, and "xyz" is appended unchanged.
     */
    private static void decodeEscapes(BarcodeResult result)
    {
        if (result == null)
        {
            return;
        }

        if (ErrorText.isNullOrEmpty(result.text))
        {
            return;
        }

        String outputText = "";
        String inputText = result.text;
        int i = 0;

        int[] i_array = new int[]{i};
        int mode = readSegmentMode(inputText, i_array);
        i = i_array[0];

        // An escape as the last char leaves result.text as it was.
        if (mode ==  -1)
        {
            return;
        }

        while (i < inputText.length())
        {
             // Searches for the next escape starting at the current index.
             int nextEscape = ErrorText.indexOf(inputText, '\u0100', i);
            if (nextEscape >= 0)
            {
                 int chunkLength = nextEscape - i;
                // Escapes that follow each other give an empty chunk, which is skipped.
                if (chunkLength  > 0)
                {
                    String chunk = ErrorText.substring(inputText, i, chunkLength);
                    outputText =ErrorText.concat6(outputText, CodePageDecoder.decode(mode, chunk));
                }

                // jump to escape point
                i = nextEscape;
                // readSegmentMode moves the index past the escape and its mode char through the
                // one-element array.
                int[] i_array2 = new int[]{i};
                mode = readSegmentMode(inputText, i_array2);
                i = i_array2[0];
                if (mode ==  -1)
                {
                    return;
                }
            }
            else
            {
                String chunk = ErrorText.substringFrom2(inputText, i);
                // mode 3 is copied as is
                if (mode != 3)
                {
                    outputText =ErrorText.concat6(outputText, CodePageDecoder.decode(mode, chunk));
                }
                else
                {
                    outputText =ErrorText.concat6(outputText, chunk);
                }

                // The rest of the text is used up, so the loop stops here.
                break;
            }
        }

        // Reached only if no escape was incomplete; an early return discards the partial output
        // and keeps the raw text.
        result.text = outputText;
    }

    /**
     * Reads the encoding mode at the given position
     *
     * @param chunk string to read
     * @param i     start index.
     *              resulting value in this argument, move next index point after escape sequence
     * @return returns mode ID, 3 when no escape is present, -1 when the escape is incomplete
     */
    private static int readSegmentMode(String chunk, int[] i)
    {
        // read mode
        if (chunk.charAt(i[0]) != '\u0100')
        {
            return 3;
        }

        // escape char found
        if (i[0] + 1 < chunk.length())
        {
            // skip the escape and read the mode after it
            i[0] += 2;
            // The index must lie inside the string, or charAt throws. The mode is the char value
            // right after the escape; e.g. an escape at 4 moves the index to 6 and returns the
            // char at 5.
            return (int) chunk.charAt(i[0] - 1);
        }

        return  -1;
    }

    /**
     * Refines the region with StrokeFitter.refineStep, which may replace the alternate image, the
     * finder state and the corner bounds through its one-element arrays. It then tries layered
     * sampling before full sampling and returns the first decoded result, or null.
     */
    private static BarcodeResult decodeWithSearch(ByteBitmap2 du, ByteBitmap2 dimg, ScanState srcFinderMask, AztecDetails details, AbortCheck cancelToken)
    {

        Contour.Corners maskAdjustedBounds = null;
        ByteBitmap2[] outdimg = new ByteBitmap2[]{ dimg };
        ScanState[] outsrcFinderMask = new ScanState[]{ srcFinderMask };
        Contour.Corners[] outbounds = new Contour.Corners[]{ maskAdjustedBounds };
        ByteBitmap2 bitmapRegion = StrokeFitter.refineStep(du, outdimg, details.getBitCount(), outsrcFinderMask, outbounds, cancelToken);
        dimg = outdimg[0];
        srcFinderMask = outsrcFinderMask[0];
        maskAdjustedBounds = outbounds[0];

        // Without a refined region, neither sampling strategy is tried.
        if (bitmapRegion == null)
        {
            return null;
        }

        BarcodeResult result;

        // layer-by-layer search first
        if ((result = decodeLayered(bitmapRegion, dimg, srcFinderMask, details, maskAdjustedBounds, cancelToken)) != null)
        {
            return result;
        }

        // regular full search for internal bits
        if ((result = decodeFullSearch(bitmapRegion, dimg, srcFinderMask, details, maskAdjustedBounds, cancelToken)) != null)
        {
            return result;
        }

        return null;
    }

    /**
     * Samples all internal cells twice, first with the flag false and then true, and hands each
     * sample to decodeSymbols; the first non-null result wins.
     */
    private static BarcodeResult decodeFullSearch(ByteBitmap2 du, ByteBitmap2 dimg, ScanState srcFinderMask, AztecDetails details, Contour.Corners maskAdjustedBounds, AbortCheck cancelToken)
    {
        BarcodeResult result;
        CellBitmap bits;

        // sample all internal bits in one pass
        cancelToken.shouldAbort(true);
        // Abort checks surround each sampling call, and their return values are not used here.
        bits = AztecSampler.sampleFull(dimg, srcFinderMask, details,  false);
        cancelToken.shouldAbort(true);
        if ((result = decodeSymbols(du, bits, srcFinderMask, details, maskAdjustedBounds)) != null)
        {
            return result;
        }

        // second pass
        cancelToken.shouldAbort(true);
        bits = AztecSampler.sampleFull(dimg, srcFinderMask, details,  true);
        cancelToken.shouldAbort(true);
        if ((result = decodeSymbols(du, bits, srcFinderMask, details, maskAdjustedBounds)) != null)
        {
            return result;
        }

        return null;
    }

    /**
     * Same two-pass pattern as decodeFullSearch but sampling layer by layer. It gives null for 4
     * layers or fewer, so those symbols go straight to the full search.
     */
    private static BarcodeResult decodeLayered(ByteBitmap2 du, ByteBitmap2 dimg, ScanState srcFinderMask, AztecDetails details, Contour.Corners maskAdjustedBounds, AbortCheck cancelToken)
    {
        // layer-by-layer search only for symbols with more than 4 layers
        if (details.getLayers() <= 4)
        {
            return null;
        }

        CellBitmap bits;
        BarcodeResult result;

        cancelToken.shouldAbort(true);
        bits = AztecSampler.sampleLayers(dimg, srcFinderMask, details,  false);
        cancelToken.shouldAbort(true);
        if ((result = decodeSymbols(du, bits, srcFinderMask, details, maskAdjustedBounds)) != null)
        {
            return result;
        }

        // second pass
        cancelToken.shouldAbort(true);
        bits = AztecSampler.sampleLayers(dimg, srcFinderMask, details,  true);
        cancelToken.shouldAbort(true);
        if ((result = decodeSymbols(du, bits, srcFinderMask, details, maskAdjustedBounds)) != null)
        {
            return result;
        }

        return null;
    }

    /**
     * Maps the mask corners into grid space, reads the bits with shift 0 and tries to decode them.
     * If that fails, it reads again with a shift taken from the finder's level range and tries
     * once more.
     */
    private static BarcodeResult decodeSymbols(ByteBitmap2 du, CellBitmap bits, ScanState srcFinderMask, AztecDetails details, Contour.Corners maskBounds)
    {
        if (bits == null)
        {
            return null;
        }

        // map bounds
        Quadrilateral mappedBounds = StrokeFitter.mapCorners(bits, maskBounds);

        // read the sampled cells into raw data
        Quadrilateral[] outBounds = new Quadrilateral[]{ mappedBounds };
        // Mode zero is passed to readBits as a boolean, and readBits may update the bounds through
        // the array.
        DecodedBits rawDecodedContainer = AztecSampler.readBits(du, bits,  0, details.getMode() == 0, outBounds);
        mappedBounds = outBounds[0];

        // try decode it
        BarcodeResult result;
        if ((result = readResult(rawDecodedContainer, details, mappedBounds)) != null)
        {
            return result;
        }

        // retry with a non-zero shift
        int tryShift =  TypeHelper.limit(BitUtils.round((srcFinderMask.getMinLevel() + srcFinderMask.getMaxLevel()) / 4.0f), 14);
        // The bounds from the first read seed the second read.
        outBounds[0] = mappedBounds;
        rawDecodedContainer = AztecSampler.readBits(du, bits, tryShift, details.getMode() == 0, outBounds);
        mappedBounds = outBounds[0];

        if ((result = readResult(rawDecodedContainer, details, mappedBounds)) != null)
        {
            return result;
        }

        return null;
    }

    /**
     * Runs the candidate points through fitting, detection and decoding on the default
     * ParallelRunner. invokeWithLimit gets the point count and this action, and each run call
     * walks its own share of the points.
     */
    private static class ParallelDecoder implements IndexedAction
    {
        public ParallelDecoder(ByteBitmap2 image, AbortCheck tracker, List<ScanState> points, ByteBitmap2 alternateImage)
        {
            this.image = image;
            this.tracker = tracker;
            this.points = points;
            this.alternateImage = alternateImage;
        }

        private ByteBitmap2 image;
        private ByteBitmap2 alternateImage;
        private AbortCheck tracker;
        /**
         * Created by decodeAll and shared by all workers; run writes to it only inside the context
         * lock.
         */
        private List<BarcodeResult> results;
        private List<ScanState> points;

        public List<BarcodeResult> decodeAll()
        {
            // run adds to this list, so it is created before any worker starts and fresh for each
            // call.
            results = new ArrayList<BarcodeResult>();
            tracker.shouldAbort(true);

            ParallelRunner.defaultRunner.invokeWithLimit(points.size(), this);
            return results;
        }

        @Override
        public void run(WorkChunk context)
        {
            // iterate over this worker's share of points
            List<BarcodeResult> threadLocalResults = new ArrayList<BarcodeResult>();
            // Strided split: worker k of n takes points k, k+n, k+2n and so on; e.g. with 3
            // workers, worker 1 handles points 1, 4 and 7.
            for (int i = context.index; i < points.size(); i += context.total)
            {
                ScanState point = points.get(i);
                // Fitting and then adjusting the ellipse each return null for a point they cannot
                // use, and null skips that point.
                ScanState part = StrokeFitter.fitEllipse(image, point, tracker);
                if (part == null)
                {
                    continue;
                }

                part = StrokeFitter.adjustEllipse(image, part, tracker, false);
                if (part == null)
                {
                    continue;
                }

                Quadrilateral bounds = null;
                Quadrilateral[] outBounds = new Quadrilateral[]{ bounds };
                // detect returns the symbol details and hands back the corner bounds through the
                // one-element array; null skips the point.
                AztecDetails details = SymbolLocator.detect(image, alternateImage, part, outBounds, tracker);
                bounds = outBounds[0];

                if (details == null)
                {
                    continue;
                }

                // Mode 2 builds a result straight from the offset via EciUtils, with the detected
                // bounds as its region and no bit sampling.
                if (details.getMode() == 2)
                {
                    BarcodeResult result = new BarcodeResult(DecodeType.AZTEC, EciUtils.toString(details.getOffset()));
                    result.region = bounds;
                    threadLocalResults.add(result);
                    continue;
                }

                // try read contents
                BarcodeResult results1 = decodeWithSearch(image, alternateImage, part, details, tracker);
                if (results1 != null)
                {
                    threadLocalResults.add(results1);
                    continue;
                }
            }

            // Each worker merges its local list with one lock acquisition per run call instead of
            // one per result.
            synchronized (context.lock)
            {
                results.addAll(threadLocalResults);
            }
        }
    }
}
