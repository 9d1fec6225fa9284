/*
 * Prepares graph-cut masking options for an image, taking one of two routes depending on whether
 * options.a() returns a non-empty list. Without such a list, it runs a two-object decomposition
 * through ImageMasking and passes the result to a.a with fixed sizes and values and orange as the
 * color. With the list, h gathers bounding rectangles and four point lists, which are merged into
 * two arrays and stored back on the options through b(Point[]) and a(Point[]). Progress goes
 * through jA.d.a on an info object, which is null when no precalculation handler is set.
 */
package com.belvovio.signature.internal.c.a.i.internal.jm;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.masking.ImageMasking;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingGraphCutOptions;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public final class f {
    private f() {
    }

    /**
     * With null options, only the Initialization report is made and nothing else runs.
     */
    public static void a(RasterImage image, AutoMaskingGraphCutOptions options) {
        ProgressEventHandlerInfo info = null;
        if (options != null && options.getPrecalculationProgressEventHandler() != null) {
            info = ProgressEventHandlerInfo.a(1);
            info.a(options.getPrecalculationProgressEventHandler());
        }

        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.Initialization);
        if (options != null) {
            List assumedObjects = options.a();
            if (assumedObjects != null && !assumedObjects.isEmpty()) {
                b(image, options, info);
            } else {
                a(image, options, info);
            }

        }
    }

    private static void a(RasterImage image, AutoMaskingGraphCutOptions options, ProgressEventHandlerInfo info) {
        int firstSize = 5;
        int secondSize = 5;
        int flag = 1;
        int lowValue = 0;
        int highValue = 20;
        // The 2 here and the 3 in the other route equal the number of EventType reports each route
        // makes afterwards.
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, 2);
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.PreProcessing);
        MaskingResult result = a(image);
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.Processing);
        a.a(image, options, result, firstSize, secondSize, Color.getOrange().toArgb(), flag, (byte) lowValue, (byte) highValue, info);
    }

    private static void b(RasterImage image, AutoMaskingGraphCutOptions options, ProgressEventHandlerInfo info) {
        int percent = 70;
        int objectThreshold = 30;
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, 3);
        List percentilePoints = new List();
        List objectPoints = new List();
        List contourPoints = new List();
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.PreProcessing);
        List objectBounds = new List();
        // A one-element array lets h.a hand back the outside points. This call must come first
        // because it also fills objectBounds, which the second h.a reads.
        Point[][] outsidePointsHolder = new Point[][]{null};
        h.a(image, options, objectBounds, outsidePointsHolder);
        Point[] outsidePoints = outsidePointsHolder[0];
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.Processing);
        h.a(image, options, objectBounds, percent, objectThreshold, percentilePoints, objectPoints, contourPoints, info);
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.Finalization);
        // Percentile and contour points are joined into one array, and outside and object points
        // into another. The first array goes to options.a and the second to options.b.
        List seedPoints = new List();
        seedPoints.addRange(percentilePoints);
        seedPoints.addRange(contourPoints);
        List edgePoints = new List();
        edgePoints.addRange(outsidePoints);
        edgePoints.addRange(objectPoints);
        options.b((Point[]) edgePoints.toArray(new Point[0]));
        options.a((Point[]) seedPoints.toArray(new Point[0]));
        Rectangle bounds = options.b();
        // The pair of rectangles is stored only when options.b() is neither the full image bounds
        // nor empty; in either of those cases this setting is left untouched.
        if (Rectangle.op_Inequality(bounds, image.getBounds()) && Rectangle.op_Inequality(bounds, Rectangle.getEmpty())) {
            options.a(new Rectangle[]{image.getBounds(), bounds});
        }

    }

    /**
     * Configures a decomposition into 2 objects with at most 50 iterations and precision 1.0. The
     * PNG export targets a fresh MemoryStream, so the decomposition output stays in memory.
     */
    private static MaskingResult a(RasterImage image) {
        int numberOfObjects = 2;
        int maxIterations = 50;
        double precision = 1.0;
        AutoMaskingArgs args = new AutoMaskingArgs();
        args.setNumberOfObjects(numberOfObjects);
        args.setMaxIterationNumber(maxIterations);
        args.setPrecision(precision);
        PngOptions exportOptions = new PngOptions();
        exportOptions.setColorType(6);
        exportOptions.setSource(new StreamSource(new MemoryStream()));
        MaskingOptions maskingOptions = new MaskingOptions();
        maskingOptions.setMethod(1);
        maskingOptions.setDecompose(true);
        maskingOptions.setArgs(args);
        maskingOptions.setBackgroundReplacementColor(Color.getOrange());
        maskingOptions.setExportOptions(exportOptions);
        ImageMasking masking = new ImageMasking(image);
        return masking.decompose(maskingOptions);
    }
}
