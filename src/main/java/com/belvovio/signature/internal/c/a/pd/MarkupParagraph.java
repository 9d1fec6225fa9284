/*
 * Models a paragraph as text fragments grouped into lines, and derives its flat fragment list, its
 * text and its bounding polygon lazily from those lines, caching each. Callers fill the lines
 * through getLinesInternal; fragments, text and points are computed on first request, so the lines
 * should be complete before those getters run. computePoints builds the outline in the space given
 * by the paragraph matrix and maps it back through the reversed matrix. setText pushes an edited
 * string back through a replacement fragment built from all current fragments.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;

/**
 * Represents a paragraph.
 */
public final class MarkupParagraph {
    private Point[] points;
    private GenericList<Point[]> secondaryPoints;
    private GenericList<Integer> continuationPageNumbers;
    private final GenericList<TextFragment> fragments = new GenericList<TextFragment>();
    /**
     * Each inner list is one line; its first and last entries supply that line's left and right
     * edges for the outline.
     */
    private final GenericList<GenericList<TextFragment>> lines = new GenericList<GenericList<TextFragment>>();
    private Matrix matrix = new Matrix();
    private String text = StringHelper.EMPTY;
    /**
     * Handed to the replacement fragment built in setText; stays null when the no-argument
     * constructor is used.
     */
    private TextReplaceOptions replaceOptions;

    MarkupParagraph() {
    }

    MarkupParagraph(TextReplaceOptions replaceOptions) {
        this.replaceOptions = replaceOptions;
    }

    MarkupParagraph(Matrix matrix, TextReplaceOptions replaceOptions) {
        this(replaceOptions);
        this.matrix = matrix;
    }

    /**
     * Gets the paragraph bounding polygon
     */
    public Point[] getPoints() {
        // Stays null when there are no lines, because computePoints returns early in that case.
        if (points == null)
            computePoints();

        return points;
    }

    /**
     * The points of the paragraph that continue on new page
     */
    public final List<Point[]> getSecondaryPoints() {
        return GenericList.toJava(getSecondaryPointsInternal());
    }

    GenericList<Point[]> getSecondaryPointsInternal() {
        return secondaryPoints;
    }

    final void setSecondaryPoints(GenericList<Point[]> points) {
        secondaryPoints = points;
    }

    /**
     * The page numbers of the paragraph continued to next page.
     */
    public final List<Integer> getContinuationPageNumbers() {
        return GenericList.toJava(getContinuationPageNumbersInternal());
    }

    GenericList<Integer> getContinuationPageNumbersInternal() {
        return continuationPageNumbers;
    }

    final void setContinuationPageNumbers(GenericList<Integer> value) {
        continuationPageNumbers = value;
    }

    /**
     * The fragments in the paragraph.
     */
    public List<TextFragment> getFragments() {
        return GenericList.toJava(getFragmentsInternal());
    }

    public GenericList<TextFragment> getFragmentsInternal() {
        // The flat list is filled from lines only while it is still empty, so lines added after
        // the first fill are not picked up.
        if (fragments.size() == 0) {
            for (GenericList<TextFragment> line : lines)
                fragments.addRange(line);
        }

        return fragments;
    }

    /**
     * Represents the lines of the current paragraph.
     */
    public List<GenericList<TextFragment>> getLines() {
        return GenericList.toJava(getLinesInternal());
    }

    public GenericList<GenericList<TextFragment>> getLinesInternal() {
        return lines;
    }

    /**
     * The paragraph text.
     */
    public String getText() {
        // A non-empty cached text wins, including one stored by setText or setTextInternal; an
        // empty cache triggers a rebuild from lines.
        if (!StringHelper.isNullOrEmpty(text))
            return text;

        if (getFragmentsInternal().size() == 0)
            return StringHelper.EMPTY;

        text = buildText();
        return text;
    }

    public void setText(String text) {
        // Without fragments there is nothing to rewrite, and the new text is not cached either.
        if (getFragmentsInternal().size() == 0)
            return;

        TextFragmentCollection fragmentCollection = new TextFragmentCollection();
        TextSegmentCollection segmentCollection = new TextSegmentCollection();
        for (TextFragment fragment : getFragmentsInternal()) {
            fragmentCollection.add(fragment);
            for (TextSegment segment : fragment.getSegments())
                segmentCollection.add(segment);
        }

        // getText is read here before this.text is overwritten, so the combined fragment starts
        // with the current text and the segments of every fragment, and only then receives the new
        // string.
        TextFragment fragmentToReplace = new TextFragment(getFragmentsInternal().get_Item(0).getOwner(), getText(), segmentCollection);
        fragmentToReplace.setSourceFragments(fragmentCollection);
        fragmentToReplace.setReplaceOptions(replaceOptions);
        fragmentToReplace.setText(text);

        this.text = text;
    }

    final void setTextInternal(String text) {
        this.text = text;
    }

    Matrix getMatrix() {
        return matrix;
    }

    void transformPoints(Matrix matrix) {
        // With no lines there is no outline to move.
        if (lines.size() < 1)
            return;

        if (points == null)
            computePoints();

        // Points are replaced in place, so the cached outline now lives in the new coordinate
        // space.
        for (int i = 0; i < points.length; i++)
            points[i] = matrix.transform(points[i]);
    }

    final void appendPoints(Point[] pts) {
        // points must already be set, since its length is read; the new points follow the existing
        // ones.
        Point[] extendedPoints = points;
        points = new Point[points.length + pts.length];

        ArrayHelper.wrap((Object) extendedPoints).copyTo(ArrayHelper.wrap((Object) points), 0);
        ArrayHelper.wrap((Object) pts).copyTo(ArrayHelper.wrap((Object) points), extendedPoints.length);
    }

    final void computePoints() {
        if (lines.size() < 1)
            return;

        GenericList<Point> extBox = new GenericList<Point>();
        GenericList<Point> inBox = new GenericList<Point>();

        // The walk starts at the lower corners of the last line and moves toward the first: extBox
        // collects the right side, inBox the left side, and pt_in_1 and pt_in_2 track the current
        // upper-left and upper-right corners.
        GenericList<TextFragment> lastLine = lines.get_Item(lines.size() - 1);
        Rectangle rect0 = matrix.transform(lastLine.get_Item(0).getRectangle());
        Rectangle rect1 = matrix.transform(lastLine.get_Item(lastLine.size() - 1).getRectangle());

        extBox.addItem(new Point(rect0.getLLX(), rect0.getLLY()));
        extBox.addItem(new Point(rect1.getURX(), rect0.getLLY()));

        Point pt_in_1 = new Point(rect0.getLLX(), rect0.getURY());
        Point pt_in_2 = new Point(rect1.getURX(), rect0.getURY());

        for (int i = lines.size() - 2; i >= 0; i--) {
            GenericList<TextFragment> line = lines.get_Item(i);
            Rectangle lrect0 = matrix.transform(line.get_Item(0).getRectangle());
            Rectangle lrect1 = matrix.transform(line.get_Item(line.size() - 1).getRectangle());

            // A left edge that moves by more than 1 unit makes a step, recording the old corner
            // and the new line's lower-left corner; otherwise the corner just moves to this line's
            // top. For example, an indent from x=72 to x=90 adds two points, while 72 to 72.5 adds
            // none.
            if (MathHelper.abs(lrect0.getLLX() - pt_in_1.getX()) > 1) {
                inBox.addItem(pt_in_1);
                inBox.addItem(new Point(lrect0.getLLX(), lrect0.getLLY()));
                pt_in_1 = new Point(lrect0.getLLX(), lrect0.getURY());
            } else {
                pt_in_1.setY(lrect0.getURY());
            }

            if (MathHelper.abs(lrect1.getURX() - pt_in_2.getX()) > 1) {
                extBox.addItem(pt_in_2);
                // The right side uses the first fragment's vertical bounds together with the last
                // fragment's right edge.
                extBox.addItem(new Point(lrect1.getURX(), lrect0.getLLY()));
                pt_in_2 = new Point(lrect1.getURX(), lrect0.getURY());
            } else {
                pt_in_2.setY(lrect0.getURY());
            }
        }

        // The outline closes with the upper-right corner, then the upper-left corner, then the
        // left-side steps in reverse order, so the polygon runs back toward its start.
        extBox.addItem(pt_in_2);
        extBox.addItem(pt_in_1);

        for (int i = inBox.size() - 1; i >= 0; i--)
            extBox.addItem(inBox.get_Item(i));

        points = new Point[extBox.size()];
        // The outline was built in transformed space; the reversed matrix maps it back to the
        // fragments' own coordinates.
        Matrix t_matrix = matrix.reverse();

        for (int i = 0; i < extBox.size(); i++) {
            Point pt = extBox.get_Item(i);
            points[i] = t_matrix.transform(pt);
        }
    }

    private String buildText() {
        TextBuilder2 textBuilder = new TextBuilder2();
        for (int i = 0; i < getLinesInternal().size(); i++) {
            GenericList<TextFragment> line = getLinesInternal().get_Item(i);
            if (line.size() > 0) {
                TextFragment fragment = line.get_Item(0);
                textBuilder.append(fragment.getText());

                double rightX = fragment.getRectangle().getURX();
                // A gap wider than 0.13636 times the preceding fragment's height counts as a
                // space: for height 10 the threshold is 1.3636, so a gap of 2 inserts a space and
                // a gap of 1 does not.
                double space = 0.13636 * fragment.getRectangle().getHeight();

                for (int j = 1; j < line.size(); j++) {
                    TextFragment currentFragment = line.get_Item(j);
                    if (currentFragment.getRectangle().getLLX() - rightX > space)
                        textBuilder.append(' ');

                    textBuilder.append(currentFragment.getText());
                    rightX = currentFragment.getRectangle().getURX();
                    space = 0.13636 * currentFragment.getRectangle().getHeight();
                }
            }

            // Lines are separated by CRLF with none after the last; an empty line still
            // contributes its separator.
            if (i < getLinesInternal().size() - 1)
                textBuilder.append("\r\n");
        }

        return textBuilder.toString();
    }
}
