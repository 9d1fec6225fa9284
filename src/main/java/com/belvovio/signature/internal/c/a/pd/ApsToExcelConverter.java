/*
 * Walks a rendering node tree as a visitor (it extends l0l) and turns text runs, path lines and
 * images into records on a per-page object that is handed to writer when each page ends.
 * visitPageStart must run before any other visit, because it creates the page that addLine,
 * addText and visitImage write into. When options.lI is set, the same items are also kept as
 * "|"-separated strings in lines and images and as "||"-separated text in output, and image bytes
 * are written to files. Path callbacks set the colours used by the polyline callbacks, and
 * visitPathFigureEnd closes a figure using points stored by visitPolyLineSegment.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0j;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0l;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1f;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1k;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1t;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2if;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.ld;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv;
import com.belvovio.signature.internal.c.a.pd.internal.l1f.lu;
import com.belvovio.signature.internal.c.a.pd.internal.l21u.lb;
import com.belvovio.signature.internal.c.a.pd.internal.l26u.lh;
import com.belvovio.signature.internal.c.a.pd.internal.l56u.l13h;
import com.belvovio.signature.internal.c.a.pd.internal.l56u.l14p;
import com.belvovio.signature.internal.c.a.pd.internal.l56u.l2t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l9n;

import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Converts APS nodes to excel.
 */
public class ApsToExcelConverter extends l0l {
    /**
     * Logger used when writing an image file fails in visitImage.
     */
    private static final Logger log = lu.lI(ApsToExcelConverter.class
            .getName());
    /**
     * May be null; every recording branch checks both options and options.lI before use.
     */
    private final ExcelSaveOptions options;
    /**
     * Grows by one "||"-separated record per addText call while recording; unlike the lists, it is
     * not cleared at page start.
     */
    String output = "";

    /**
     * Receives each finished page in visitPageEnd, and later builds the saved bytes in
     * saveDocument.
     */
    com.belvovio.signature.internal.c.a.pd.internal.lI.lf writer = new com.belvovio.signature.internal.c.a.pd.internal.lI.lf();
    /**
     * Null until the first visitPageStart; replaced by a new object at each page start.
     */
    com.belvovio.signature.internal.c.a.pd.internal.lt.lI page;

    /**
     * Cleared at each page start while recording, so these lists hold only the current page's
     * records.
     */
    private final l0t<String> lines = new l0t<String>();
    private final l0t<String> images = new l0t<String>();
    private final l0t<String> textFragments = new l0t<String>();
    /**
     * pageNumber starts at 1 and grows at each page end; imageIndex restarts at 1 per page. Both
     * go into image file names, e.g. the third image on page 2 is written as options.lI +
     * "_2_3.png".
     */
    private int pageNumber = 1;
    private int imageIndex = 1;

    /**
     * True between visitPathStart and visitPathEnd.
     */
    private boolean inPath = false;
    /**
     * Colours are held as 24-bit RGB ints; lineColor is reset to 0 (black) after every path.
     */
    private int lineColor = 0x000000; // Black
    private int fillColor = 0xFFFFFF; // White

    /**
     * Passed to writer in saveDocument.
     */
    protected boolean compress = false;

    /**
     * Set by visitPolyLineSegment and read by visitPathFigureEnd to draw the closing line of a
     * figure.
     */
    private l2t firstPoint;
    private l2t lastPoint;
    private boolean pendingLine = false;

    /**
     * Initializes a new instance of the ApsToExcelConverter class.
     *
     * @param context the context
     * @param options the save options
     */
    public ApsToExcelConverter(com.belvovio.signature.internal.c.a.pd.internal.l21t.ly context, ExcelSaveOptions options) {
        this.options = options;

    }

    /**
     * Returns the field itself, so the caller sees later additions and the clear at the next page
     * start.
     */
    public l0t<String> getLines() {
        return lines;
    }

    public l0t<String> getImages() {
        return images;
    }

    public l0t<String> getTextFragments() {
        return textFragments;
    }

    /**
     * Sends both coordinates of each point and the current lineColor to the page; while recording,
     * also stores "x1|y1|x2|y2|color|##\r\n" in lines.
     */
    private void addLine(l2t start, l2t end) {
        page.lI(
                start.lf(), start.lj(),
                end.lf(), end.lj(),
                lineColor);
        // add line, append
        if (options != null && options.lI != null) {
            // save line
            lines.add(
                    start.lf() + "|"
                    + start.lj() + "|"
                    + end.lf() + "|"
                    + end.lj() + "|"
                    + this.lineColor + "|"
                    + "##\r\n");
        }
    }

    /**
     * Called before visiting a PageNode.
     *
     * @param pageInfo the page info
     */
    @Override
    public void visitPageStart(l1y pageInfo) {
        // Uses the two values from pageInfo to size the new page; the previous page object was
        // already handed to writer in visitPageEnd.
        page = new com.belvovio.signature.internal.c.a.pd.internal.lt.lI(pageInfo.lf(), pageInfo.lj());
        if (options != null && options.lI != null) {
            lines.clear();
            textFragments.clear();
            images.clear();
        }
    }

    /**
     * Called after visiting a PageNode.
     *
     * @param pageInfo the page info
     */
    @Override
    public void visitPageEnd(l1y pageInfo) {
        // Bumped after the page is finished, so images on the next page get the next page number
        // in their file names.
        this.pageNumber++;
        this.imageIndex = 1;
        writer.lI(page);

    }

    /**
     * accept dispatches back into the visit methods of this converter.
     */
    public void render(ApsNode node) {
        node.accept(this);
    }

    /**
     * Called before visiting a GlyphsNode.
     *
     * @param glyphs the glyphs
     */
    @Override
    public void visitGlyphs(l0p glyphs) {
        // Runs that are empty or whitespace only produce nothing.
        if (glyphs.lv().trim().equals(""))
            return;
        // Gives the run an empty style so that later calls on glyphs.ld() have an object to work
        // on.
        if (glyphs.ld() == null)
            glyphs.lI(new com.belvovio.signature.internal.c.a.pd.internal.l21u.lv());
        boolean bold = glyphs.lb() != null
                && (glyphs.lb().lj() >= 1);
        boolean italic = false;
        com.belvovio.signature.internal.c.a.pd.internal.l21u.lv style = glyphs.ld();
        int leadingSpaces = 0;
        lb fontData = null;
        // Single-element arrays act as out parameters; tryResolveFont stores the resolved font
        // data in fdata[0].
        boolean[] hasFontData = new boolean[] { false };
        lb[] fdata = new lb[] { fontData };
        // If the font cannot be resolved, the whole run is dropped.
        boolean fetchError = !tryResolveFont(glyphs, style, hasFontData, fdata, italic, bold);
        fontData = fdata[0];
        if (fetchError) {
            return;
        }

        String text = glyphs.lv();

        String lineText = "";

        float width = 0;
        l13h box = glyphs.l0h().ly();
        float previousCharWidth = 0;
        // With per-character advances, the text is split into words and each word is placed in its
        // own box.
        if (glyphs.l0l() != null) {
            l0j advances = new l0j(glyphs.l0l(), text.length());
            int i = 0;
            // Counts leading spaces that pass both checks, so the main loop starts after them.
            while (i < advances.lI() && i < text.length()) {
                char c = text.charAt(i);
                if ((c == ' ')
                        && com.belvovio.signature.internal.c.a.pd.internal.l16f.lf.lI(fontData)
                        && l9n.lf(advances.lI(i), -1f)) {
                    i++;
                    leadingSpaces++;
                } else {
                    break;
                }
            }
            // Stops at the advance count; the inner length check skips advances that have no
            // matching character.
            for (i = leadingSpaces; i < advances.lI(); i++) {
                if (i < text.length()) {
                    char ch = text.charAt(i);
                    l14p glyphState0 = glyphs.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l1y.l0j(ch));
                    float glyphState0Width = glyphState0.lf();
                    float currentCharWidth = advances.lI(i);
                    if ((l9n.lf(currentCharWidth, 0) &&
                            l9n.lf(glyphState0Width, 0)) // zero-width char
                            && !((ch >= 768 && ch <= 879) // Combining Diacritical Marks
                                    || (ch >= 2304 && ch <= 2431))) // Devanagari
                        continue;
                    if (ch >= 8234 && ch <= 8238)
                        continue; // special char
                    // An advance that passes the l9n.lf test against -1 is replaced by the glyph's
                    // own width.
                    float charWidth = l9n.lf(currentCharWidth, -1f)
                            ? glyphState0Width
                            : currentCharWidth;
                    l14p glyphState = fontData.lf(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l1y.l0j(ch));
                    if (l9n.lf(glyphState.lj(), 0))
                        glyphState.lf(((float) (fontData.ld().l0k() - fontData.ld().l0y()) / fontData.ld()
                                .lk()));

                    // A space wider than 1.4 times the previous character ends the current word.
                    // Example: previous width 5, space 8 (8 > 7): the word is emitted with box
                    // width equal to the accumulated width, the box moves right by width + 8 and
                    // shrinks by the same amount, and the space is not added to any word.
                    if (ch == 32 && previousCharWidth != 0 && (charWidth > previousCharWidth * 1.4)) {
                        // a wide space starts a new word
                        l13h maxBox = box.ly();
                        maxBox.lf(width);
                        addText(page, lineText, maxBox, glyphs);
                        box = new l13h(box.lv() + width + charWidth,
                                box.lc(), box.lk() - width - charWidth, box.lj());
                        charWidth = 0;
                        previousCharWidth = 0;
                        width = 0;
                        lineText = "";
                    } else {
                        // Drops a wide leading space: for the second character, if the first is a
                        // space more than 1.5 times as wide (e.g. 9 vs 5, since 9 > 7.5), the box
                        // moves past the space. charWidth is zeroed too, so this character joins
                        // lineText but adds nothing to width.
                        if (i == 1 && glyphs.lv().charAt(0) == 32
                                && previousCharWidth > charWidth * 1.5) {
                            box = new l13h(box.lv() + previousCharWidth,
                                    box.lc(), box.lk() - previousCharWidth, box.lj());
                            charWidth = 0;
                            previousCharWidth = 0;
                            width = 0;
                            lineText = "";
                        }
                        lineText += ch;
                    }
                    width += charWidth;
                    previousCharWidth = charWidth;
                }
            }
        } else {
            // no per-character advances, use the whole text
            lineText = text;
            // Without advances, the measured size replaces the run's size when either reported
            // dimension passes the l9n.lf test against 0, or when the measured width is over twice
            // the reported one (e.g. 25 vs 10). If only the measured height is over twice, the
            // reported width is kept with the measured height.
            l14p glyphState = fontData.lf(glyphs.lv()).ld();
            if (l9n.lf(glyphs.lk().lf(), 0)
                    || l9n.lf(glyphs.lk().lj(), 0)) {
                glyphs.lI(glyphState.ld());
            } else if (glyphState.lf()
                    / (glyphs.lk().lf()) > 2) {
                glyphs.lI(glyphState.ld());
            } else if (glyphState.lj()
                    / glyphs.lk().lj() > 2) {
                glyphs
                        .lI(new l14p(glyphs.lk().lf(), glyphState.lj()));
            }

            width = glyphs.lk().lf();
        }

        // When width is 0 in the advance path (for example every character was skipped), nothing
        // is emitted; the no-advance path still emits its text.
        if (width != 0)
            box.lf(width);
        else if (glyphs.l0l() != null) {
            return;
        }

        addText(page, lineText, box, glyphs);

    }

    /**
     * Maps the box through the run's style when present, then adds the text, its box and one value
     * from glyphs.lI() to the page; while recording, appends a "||"-separated record to output.
     */
    private void addText(com.belvovio.signature.internal.c.a.pd.internal.lt.lI p, String text, l13h box, l0p glyphs) {
        if (glyphs.ld() != null)
            box = glyphs.ld().lI(box);

        p.lI(new com.belvovio.signature.internal.c.a.pd.internal.lt.lj(
                text,
                box.lb(), box.lh(),
                box.lu(), box.lf(),
                glyphs.lI().ld().lI()));

        // add text, append
        if (options != null && options.lI != null) {
            // save text
            output += text + "||";
            output += box.lb() + "||"
                    + box.lh() + "||"
                    + box.lu() + "||"
                    + box.lf() + "||";
            output += glyphs.lI().ld().lI() + "||";
            output += glyphs.lI().l0t() + "||"
                    + "##\r\n";
        }
    }

    /**
     * Returns false, leaving fdatat[0] set, when the font data's ly() passes the l9n.lf test
     * against 0. Because hasFontData[0] is set false first, em always uses the average of the two
     * style values times glyphs.lI().ly().
     */
    private boolean tryResolveFont(l0p glyphs, com.belvovio.signature.internal.c.a.pd.internal.l21u.lv style,
            boolean[] hasFontData, lb[] fdatat, boolean italic, boolean bold) {
        hasFontData[0] = false;
        float em = hasFontData[0]
                ? l13p.lI(style.lb()) * glyphs.lI().ly()
                : (l13p.lI(style.lb()) + l13p.lI(style.le())) / 2 * glyphs.lI().ly();
        int fontWeight = glyphs.lI().lu();
        fdatat[0] = lh.lb().lI(
                glyphs.lI().lc(),
                em,
                fontWeight);
        if (l9n.lf(fdatat[0].ly(), 0))
            return false;
        // Adjusts ly() by its distance from l13p.lj(ly()): a gap up to 0.25 keeps that base (or
        // 0.5 if the base passes the zero test), up to 0.75 uses base + 0.5, and above that base +
        // 1.
        float descent = (float) l13p.lj(fdatat[0].ly());
        float descentDiff = fdatat[0].ly() - descent;
        if (descentDiff <= .25d)
            if (!l9n.lf(descent, 0))
                fdatat[0].lI(descent);
            else
                fdatat[0].lI(.5f);
        else if (descentDiff <= .75d)
            fdatat[0].lI(descent + .5f);
        else
            fdatat[0].lI(descent + 1f);
        return true;
    }

    /**
     * Called before visiting a PathNode.
     *
     * @param path the path
     */
    @Override
    public void visitPathStart(l1k path) {
        // Fill and stroke colours are taken only when the brush's lf() is 0, which is then cast to
        // l0t; a path with no stroke sets lineColor to 0.
        inPath = true;
        // check for fill
        if (path.lf() != null && 0 == path.lf().lf()) {
            fillColor = ((com.belvovio.signature.internal.c.a.pd.internal.l21u.l0t) path.lf()).lt().lu();
        }

        if (path.lI() != null) {
            final com.belvovio.signature.internal.c.a.pd.internal.l21u.ly line = path.lI();
            if (line.lu() != null && 0 == line.lu().lf()) {
                lineColor = ((com.belvovio.signature.internal.c.a.pd.internal.l21u.l0t) line.lu()).lt().lu();
            }
        } else {
            lineColor = 0;
        }

    }

    /**
     * Called after visiting a PathNode.
     *
     * @param path the path
     */
    @Override
    public void visitPathEnd(l1k path) {
        // Resets the colour so the next path starts from black unless its stroke sets one.
        inPath = false;
        lineColor = 0; // Black
    }

    /**
     * Called before visiting a PathFigureNode.
     *
     * @param figure the figure
     */
    @Override
    public void visitPathFigureStart(l1f figure) {
    }

    /**
     * Called after visiting a PathFigureNode.
     *
     * @param figure the figure
     */
    @Override
    public void visitPathFigureEnd(l1f figure) {
        // Closes the figure from the last point back to the first. Example: points A, B, C give
        // lines AB and BC from the segment, and this adds CA.
        if (pendingLine && figure.lI()) {
            addLine(lastPoint, firstPoint);
        }
        pendingLine = false;
    }

    /**
     * Called when visiting a PolyLineSegment.
     *
     * @param segment the segment
     */
    @Override
    public void visitPolyLineSegment(l2if segment) {
        // Consecutive points are joined (0-1, 1-2, ...). With five points, lines p0-p1 to p3-p4 are
        // drawn and p4 becomes the last point. The point list must be non-empty for get(0).
        Boolean first = false;
        // Local that shadows the field; the field is set only after the loop finishes.
        l2t lastPoint = null;
        // Overwritten by each segment, so a figure with several segments closes to the first point
        // of its last segment.
        firstPoint = segment.lI().get(0);

        for (l2t pair : segment.lI()) {
            // No line is drawn for the first point, since there is no earlier point to join yet.
            if (first) {
                addLine(lastPoint, pair);
            }
            first = true;
            lastPoint = pair;

        }

        this.lastPoint = lastPoint;
        pendingLine = true;
    }

    /**
     * Called when visiting a BezierSegment.
     *
     * @param segment the segment
     */
    @Override
    public void visitBezierSegment(ld segment) {
    }

    /**
     * Called before visiting an ImageNode.
     *
     * @param image the image
     */
    @Override
    public void visitImage(l1t image) {
        final lv parent = ((lv) image.getParent());

        // Defaults to the image's own position and size; when the parent has ld(), that is
        // replaced by the unit square mapped through it.
        l13h bounds = new l13h(
                image.lI().lt(),
                image.lf().ld()
                );

        l13h unitBox = new l13h(
                0,
                0,
                1,
                1);

        if (parent.ld() != null) {
            bounds = parent.ld().lI(unitBox);
        }

        // Type codes 5 to 8 select png, bmp, gif or tiff; any other code keeps jpeg.
        String imageType = "jpeg";
        switch (image.lb()) {
            case 6:
                imageType = "bmp";
                break;
            case 5:
                imageType = "png";
                break;
            case 8:
                imageType = "tiff";
                break;
            case 7:
                imageType = "gif";
                break;
            default:
                break;
        }
        com.belvovio.signature.internal.c.a.pd.internal.l27n.lt mstream = new com.belvovio.signature.internal.c.a.pd.internal.l27n.lt();
        // Copies the image bytes into mstream one at a time; its result is what the page receives.
        for (int i = 0; i < image.lt().length; i++) {
            mstream
                    .lI((image.lt())[i]);
        }
        page.lI(
                mstream.lI(),
                bounds.lv(),
                bounds.lc(),
                imageType,
                parent.ld().lb(),
                parent.ld().le());

        // add image, append
        if (options != null && options.lI != null) {
            // save image
            images.add(
                    bounds.lv() + "|"
                            + bounds.lc() + "|"
                            + imageType + "|"
                            + parent.ld().lb() + "|"
                            + parent.ld().le() + "|"
                            + "##\r\n");

            // Write failures are logged and passed to lu.lI; the conversion keeps going.
            FileOutputStream stream = null;
            try {
                try {
                    stream = new FileOutputStream(options.lI
                            + "_" + this.pageNumber
                            + "_" + this.imageIndex
                            + "." + "png");
                    stream.write(image.lt());
                } finally {
                    if (stream != null)
                        stream.close();
                }
            } catch (Exception exception) {
                log.log(Level.INFO, "Exception occur", exception);
                lu.lI(exception);
            }
        }

        // Incremented for every image, recorded or not, so numbering in file names matches image
        // order on the page.
        imageIndex++;

    }

    /**
     * Lets writer walk the model, calling absorber back.
     */
    public void processVisitor(com.belvovio.signature.internal.c.a.pd.internal.lI.lj model, FlowToTableAbsorber absorber) {
        writer.lI(model, absorber);
    }

    /**
     * Takes the byte array built by writer, honouring compress, and copies it into stream one byte
     * at a time.
     */
    public void saveDocument(com.belvovio.signature.internal.c.a.pd.internal.lI.lj model, Stream stream) {
        byte[] result = writer.lI(model, compress).lf;
        for (byte b : result) {
            stream.writeByte(b);
        }
    }

}
