package com.belvovio.signature.internal.c.a.pd.internal.stream2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.ArgumentChecks;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * @see ElementList2
 */
public class CgmDocument {
    /**
     * Stays null until a load runs, which is why hasElements checks for null.
     */
    private ElementList2 elements;
    private Rectangle2 bounds = new Rectangle2();
    private int version;
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private boolean boundsDefined;

    public CgmDocument() {
    }

    /**
     * A null stream is rejected before any parsing starts.
     */
    public CgmDocument(Stream cgmFile) {
        ArgumentChecks.checkNotNull(cgmFile, "cgmFile");
        load(cgmFile);
    }

    public void load(String fileName) {
        FileStream2 cgmFile = FileStreams.open(fileName);
        try {
            load(cgmFile);
        } finally {
            if (cgmFile != null)
                cgmFile.dispose();
        }
    }

    /**
     * Loads content of the stream and updates document's properties
     */
    public void load(Stream cgmFile) {
        // Clears boundsDefined, bounds and version so a second load does not keep values from the
        // previous document.
        reset();

        RecordReader reader = new RecordReader();
        elements = reader.readAll(cgmFile);

        // Must run after elements is assigned, because it reads the picture and layout from the
        // new list.
        updateFromElements();
    }

    /**
     * @return True if format extracted some CGM elements
     */
    public boolean hasElements() {
        return elements != null && elements.size() != 0;
    }

    /**
     * @return All elements
     */
    public ElementList2 getElements() {
        return elements;
    }

    /**
     * @return Bounds of the CGM picture, if it defines any
     */
    public Rectangle2 getBounds() {
        return bounds;
    }

    /**
     * @return True, if bounds are flipped along X axis
     */
    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    /**
     * @return True, if bounds are flipped along Y axis
     */
    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    /**
     * True, if bounds were taken from the picture element
     */
    public boolean hasBounds() {
        return boundsDefined;
    }

    /**
     * CGM version imported
     * Value is valid if version was defined in file, -1 otherwise
     */
    public int getVersion() {
        return version;
    }

    /**
     * Quick check that the first element is an image element
     */
    public boolean startsWithPicture() {
        // Guards index 0 against a null or empty list.
        if (!hasElements()) {
            return false;
        }

        return getElements().get(0) instanceof ImageElement;
    }

    /**
     * Calls after loading all elements into {@link #elements} array
     */
    private void updateFromElements() {
        if (elements.getPicture() != null) {
            boundsDefined = true;
            // Signed extents. For start (10,20) and end (110,5): w = 100 and h = -15.
            float w = elements.getPicture().getEndPoint().getX() - elements.getPicture().getStartPoint().getX();
            float h = elements.getPicture().getEndPoint().getY() - elements.getPicture().getStartPoint().getY();
            // A flag is true only when the end coordinate is strictly greater than the start. In
            // the example above, horizontal is true and vertical is false.
            flippedHorizontally = w > 0;
            flippedVertically = h > 0;
            // The origin is the smaller corner and the size is non-negative. In the example that
            // gives origin (10,5) and size (100,15).
            bounds = new Rectangle2(
                    new FloatPoint(Math.min(elements.getPicture().getStartPoint().getX(), elements.getPicture().getEndPoint().getX()),
                            Math.min(elements.getPicture().getStartPoint().getY(), elements.getPicture().getEndPoint().getY())),
                    new SizeF2(Math.abs(w), Math.abs(h)));
        }

        // Without a layout element the version keeps the -1 set by reset.
        if (elements.getLayout() != null) {
            version = elements.getLayout().getVersion();
        }
    }

    private void reset() {
        boundsDefined = false;
        // Copies EMPTY into the existing instance rather than storing the shared EMPTY object
        // itself.
        Rectangle2.EMPTY.copyTo(bounds);
        version = -1;
    }
}
