/*
 * Gathers the rectangles and points that f's list-based route stores on graph-cut options. One
 * method takes rectangles from every AssumedObjectData in options.a() and derives outside points
 * from them with jk.f.a. The main method then works on a grayscale copy of the image, adding
 * threshold points per rectangle through c, and object and contour points through g for entries of
 * type 0. The last method reduces a list of entries to a single rectangle through jk.f.b, or
 * returns the empty rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.jm;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.PngOptions;
import com.belvovio.signature.internal.c.a.i.masking.options.AssumedObjectData;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingGraphCutOptions;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class h {
    private h() {
    }

    /**
     * objectBounds must already hold the rectangles from the other a overload. The 5 passed first
     * matches the five RelativeProgress reports that follow.
     */
    public static void a(RasterImage image, AutoMaskingGraphCutOptions options, List<Rectangle> objectBounds, int percent, int objectThreshold, List<Point> percentilePoints, List<Point> objectPoints, List<Point> contourPoints, ProgressEventHandlerInfo info) {
        com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, 5);
        PngOptions createOptions = new PngOptions();

        try {
            createOptions.setSource(new StreamSource());
            // The copy is a new image of the same size over a StreamSource, so grayscale and
            // jn.c.a run on it rather than on image.
            RasterImage workImage = (RasterImage) Image.create(createOptions, image.getWidth(), image.getHeight());

            try {
                // Work on a grayscale copy of the image
                com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.RelativeProgress);
                workImage.saveArgb32Pixels(image.getBounds(), image.loadArgb32Pixels(image.getBounds()));
                // c's tests read only the low byte of each pixel, which is why they run on this
                // grayscale copy.
                workImage.grayscale();
                com.belvovio.signature.internal.c.a.i.internal.jn.c.a(workImage, workImage, options.b());
                com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.RelativeProgress);
                c.a(workImage, objectBounds, percent, percentilePoints);
                com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.RelativeProgress);
                List extraPoints = new List();
                List typedBounds = new List();
                Iterator iterator = options.a().iterator();

                try {
                    while (iterator.hasNext()) {
                        AssumedObjectData data = (AssumedObjectData) iterator.next();
                        // Only entries of type 0 reach g, each passed through Clone, whereas c
                        // above used every rectangle.
                        if (data.getType() == 0) {
                            typedBounds.addItem(data.getBounds().Clone());
                        }
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }

                }

                // extraPoints is given to this g.a call and appended to contourPoints only after
                // the second g.a call, so those points come last.
                g.a((Rectangle[]) typedBounds.toArray(new Rectangle[0]), workImage, objectBounds, objectPoints, extraPoints, objectThreshold);
                com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.RelativeProgress);
                g.a(workImage, (Rectangle[]) typedBounds.toArray(new Rectangle[0]), contourPoints);
                com.belvovio.signature.internal.c.a.i.internal.jA.d.a(info, EventType.RelativeProgress);
                contourPoints.addRange(extraPoints);
            } finally {
                // The copy is closed before createOptions, the reverse of creation order, and both
                // close even when a step throws.
                workImage.close();
            }
        } finally {
            createOptions.close();
        }
    }

    /**
     * Unlike the type filter in the main method, every entry's bounds are added here without
     * Clone, and the result goes to outsidePoints[0] for the caller to read.
     */
    public static void a(RasterImage image, AutoMaskingGraphCutOptions options, List<Rectangle> objectBounds, Point[][] outsidePoints) {
        Iterator iterator = options.a().iterator();

        try {
            while (iterator.hasNext()) {
                AssumedObjectData data = (AssumedObjectData) iterator.next();
                objectBounds.addItem(data.getBounds());
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        outsidePoints[0] = com.belvovio.signature.internal.c.a.i.internal.jk.f.a(image.getBounds(), (Rectangle[]) objectBounds.toArray(new Rectangle[0]));
    }

    /**
     * A null or empty list leaves the result as Rectangle.getEmpty(); otherwise the bounds of all
     * entries go to jk.f.b.
     */
    public static Rectangle a(List<AssumedObjectData> objects) {
        Rectangle result = Rectangle.getEmpty();
        List bounds = new List();
        if (objects != null && objects.size() > 0) {
            Iterator iterator = objects.iterator();

            try {
                while (iterator.hasNext()) {
                    AssumedObjectData data = (AssumedObjectData) iterator.next();
                    bounds.addItem(data.getBounds());
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }
        }

        if (!bounds.isEmpty()) {
            result = com.belvovio.signature.internal.c.a.i.internal.jk.f.b((Rectangle[]) bounds.toArray(new Rectangle[0]));
        }

        return result;
    }
}
