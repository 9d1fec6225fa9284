/*
 * Positions the child nodes of a layout node using direction codes 1 to 4 taken from the layout
 * options, where 1 decreases y, 2 increases x, 3 decreases x and 4 increases y. layout picks one
 * of three placements: a two-column grid built by computePositions when the first two codes run on
 * different axes, otherwise either a straight run from distributeAlong or a run from placeAdjacent
 * that steps each child clear of those already placed. alignEdges pushes children against a shared
 * edge, and maxOverlapX and maxOverlapY measure clearance for placeAdjacent. layoutScaled instead
 * shrinks the children and the node by one factor fitted to a box.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class ConnectorTextHolder extends SmartArtLayoutAlgorithm {
    static {
        // Registers a PointD2 factory with TypeHelper when the class loads; create and
        // createObject both return a new default PointD2.
        TypeHelper.register(PointD2.class, new Factory() {
            public PointD2 create() {
                return new PointD2();
            }

            @Override
            public Object createObject() {
                return create();
            }
        });
    }

    @Override
    public boolean supports(int value) {
        // Accepts only the keys 29 and 30; every other value is reported as unsupported.
        return value == 29 || value == 30;
    }

    @Override
    public void applyGap(LayoutNode node, double percentage) {
        // Rescales the node alone for keys 30, 29, 28 and 4, the same keys layoutScaled applies to
        // the node after its children.
        node.scale(percentage, 30, 29, 28, 4);
    }

    @Override
    public boolean layoutScaled(LayoutNode node, DoubleSize scalableBox) {
        // The factor is the smaller of the width and height ratios, so the result fits the box on
        // both axes; a 200 by 100 box over a 400 by 100 base gives ratios 0.5 and 1.0 and a factor
        // of 0.5.
        double scale = MathUtil.min(scalableBox.getWidth() / node.getConnectionSite().getBaseWidth(), scalableBox.getHeight() / node.getConnectionSite().getBaseHeight());
        // When the factor is rejected nothing is scaled and false is returned.
        if (!this.isScaleAccepted(scale)) {
            return false;
        } else {
            Iterator iterator = node.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    LayoutNode child = (LayoutNode) iterator.next();
                    child.scale(scale, 61, 15);
                }
            }
            finally {
                // The iterator is disposed when it implements IDisposable even if scaling a child
                // throws; the other loops in this class follow the same pattern.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // The node is scaled only after all of its children.
            node.scale(scale, 30, 29, 28, 4);
            return true;
        }
    }

    @Override
    public boolean layout(LayoutNode node) {
        // A first code of 0 skips layout but still reports success; an empty child list also
        // leaves everything untouched and returns true.
        if (this.getOptions().getLeftInset() == 0) {
            return true;
        } else {
            List<LayoutNode> children = node.getChildList();
            if (children.size() > 0) {
                double lineMargin = node.getValue(29);
                // Codes 1 and 4 move along y and codes 2 and 3 along x, so these flags record
                // which axis each code uses.
                int leftAlign = this.getOptions().getLeftInset() == 4 || this.getOptions().getLeftInset() == 1 ? 1 : 0;
                int rightAlign = this.getOptions().getRightInset() == 4 || this.getOptions().getRightInset() == 1 ? 1 : 0;
                // The grid is used only when a second code is set and runs on the other axis from
                // the first, for example first 2 and second 4.
                if (this.getOptions().getRightInset() != 0 && leftAlign != rightAlign) {
                    Vector2D bsize = computePositions(children, lineMargin, node.getValue(28)).copy();
                    // The divider offset from computePositions is stored as adjustments 4 and 5 of
                    // the connection site.
                    node.getConnectionSite().setAdjustment(4, bsize.getDx());
                    node.getConnectionSite().setAdjustment(5, bsize.getDy());
                } else {
                    int position = node.indexOf(this.getText());
                    // Positions 3 and 4 of the text in the node select the stepping placement; any
                    // other result falls back to the straight run.
                    boolean adjacent = position == 3 || position == 4;
                    DoubleSize size = node.getConnectionSite().getSize(true).duplicate();
                    alignEdges(children, this.getOptions().getLeftInset(), this.getOptions().getTopInset(), size.getWidth(), size.getHeight());
                    if (adjacent) {
                        placeAdjacent(children, lineMargin);
                    } else {
                        distributeAlong(children, lineMargin);
                    }
                }

                // The connection site tree is refreshed after the children move, and only then is
                // the gap offset applied.
                node.getConnectionSite().updateTree();
                this.applyOffset(node, this.getOptions().getGapX(), this.getOptions().getGapY());
            }

            return true;
        }
    }

    // Places the children in two alternating columns and returns the offset of the column divider.
    private Vector2D computePositions(IGenericList<LayoutNode> children, double lineMargin, double componentMargin) {
        // The first loop deals even indexes into the left column and odd indexes into the right,
        // tracking each column's largest width and height.
        double maxXLeft = 0.0D;
        double maxYLeft = 0.0D;
        double maxXRight = 0.0D;
        double maxYRight = 0.0D;
        int cnt = children.size();
        // Each column list is sized for half the children rounded up, so 5 children give a
        // capacity of 3.
        int cap = TypeHelper.unboxToInt(Double.valueOf(MathUtil.ceiling((double) children.size() / 2.0D)), 14);
        List<LayoutNode> leftCol = new List<LayoutNode>(cap);
        List<LayoutNode> rightCol = new List<LayoutNode>(cap);

        for (int index = 0; index < cnt; ++index) {
            LayoutNode node = children.get_Item(index);
            double width = node.getConnectionSite().getWidth();
            double height = node.getConnectionSite().getHeight();
            if (index % 2 == 0) {
                if (maxXLeft < width) {
                    maxXLeft = width;
                }

                if (maxYLeft < height) {
                    maxYLeft = height;
                }

                leftCol.addItem(node);
            } else {
                if (maxXRight < width) {
                    maxXRight = width;
                }

                if (maxYRight < height) {
                    maxYRight = height;
                }

                rightCol.addItem(node);
            }
        }

        double offsetX = 0.0D;
        double offsetY = 0.0D;
        PointD2[] locations = (PointD2[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeHelper.typeOf(PointD2.class), cnt));
        int i = 0;

        // Each pass handles one row of at most two children; with an odd count the last row holds
        // one.
        while (i < cnt) {
            double rowHeight = 0.0D;
            double rowWidth = 0.0D;

            // The row extent is the largest width and height in the row, scanned with j so that i
            // is not advanced.
            int j = i;
            for (int k = 0; k < 2 && j < cnt; ++k, ++j) {
                ConnectionSite site = children.get_Item(j).getConnectionSite();
                if (rowWidth < site.getWidth()) {
                    rowWidth = site.getWidth();
                }

                if (rowHeight < site.getHeight()) {
                    rowHeight = site.getHeight();
                }
            }

            int column = 0;
            for (; column < 2 && i < cnt; ++i, ++column) {
                children.get_Item(i).getConnectionSite();
                double colWidth = column == 0 ? maxXLeft : maxXRight;
                double colHeight = column == 0 ? maxYLeft : maxYRight;
                // The first code moves each child past the previous one by its column's extent
                // plus componentMargin; with code 2, widths 40 and 60 and margin 10, the pair sits
                // at x 0 and x 50.
                switch (this.getOptions().getLeftInset()) {
                    case 1: {
                        double y = offsetY - colHeight;
                        locations[i] = new PointD2(offsetX, y);
                        offsetY = y - componentMargin;
                        break;
                    }
                    case 2:
                        locations[i] = new PointD2(offsetX, offsetY);
                        offsetX += colWidth + componentMargin;
                        break;
                    case 3: {
                        double x = offsetX - colWidth;
                        locations[i] = new PointD2(x, offsetY);
                        offsetX = x - componentMargin;
                        break;
                    }
                    case 4:
                        locations[i] = new PointD2(offsetX, offsetY);
                        offsetY += colHeight + componentMargin;
                        break;
                    default:
                        break;
                }
            }

            // The second code starts the next row: it resets the in-row coordinate to zero and
            // steps the other by lineMargin plus the row's extent.
            switch (this.getOptions().getRightInset()) {
                case 1:
                    offsetX = 0.0D;
                    offsetY -= lineMargin + rowHeight;
                    break;
                case 2:
                    offsetY = 0.0D;
                    offsetX += lineMargin + rowWidth;
                    break;
                case 3:
                    offsetY = 0.0D;
                    offsetX -= lineMargin + rowWidth;
                    break;
                case 4:
                    offsetX = 0.0D;
                    offsetY += lineMargin + rowHeight;
                    break;
                default:
                    break;
            }
        }

        // Codes 1 and 3 produce negative coordinates, so every point is shifted by the left and
        // top of the computed bounds; with a left of -50, a point at x -50 ends at 0.
        RectangleD bounds = SmartArtShapeGeometry.boundsOf(locations).copy();

        for (int k = 0; k < cnt; ++k) {
            PointD2 location = locations[k].copy();
            children.get_Item(k).getConnectionSite().setLocation(location.getX() - bounds.getLeft(), location.getY() - bounds.getTop());
        }

        // These calls overwrite both coordinates of the matching children, using each column's own
        // extent and the second and third codes.
        alignEdges(leftCol, this.getOptions().getRightInset(), this.getOptions().getTopInset(), maxXLeft, maxYLeft);
        alignEdges(rightCol, this.getOptions().getRightInset(), this.getOptions().getTopInset(), maxXRight, maxYRight);
        List pair = new List();

        // Pairs are taken only while both partners exist, so with an odd count the last child is
        // not realigned here.
        for (int k = 0; k + 1 < cnt; k += 2) {
            LayoutNode nodeLeft = children.get_Item(k);
            LayoutNode nodeRight = children.get_Item(k + 1);
            pair.clear();
            pair.addItem(nodeLeft);
            pair.addItem(nodeRight);
            double maxW = MathUtil.max(nodeLeft.getConnectionSite().getWidth(), nodeRight.getConnectionSite().getWidth());
            double maxH = MathUtil.max(nodeLeft.getConnectionSite().getHeight(), nodeRight.getConnectionSite().getHeight());
            alignEdges(pair, this.getOptions().getLeftInset(), this.getOptions().getBottomInset(), maxW, maxH);
        }

        // The offset lies half of componentMargin past one column's extent; with code 2, a left
        // column 40 wide and margin 10 it is (45, 0), the middle of the gap. Codes 1 and 3 measure
        // the right column, and any other code returns a default vector.
        switch (this.getOptions().getLeftInset()) {
            case 1:
                return new Vector2D(0.0D, maxYRight + componentMargin / 2.0D);
            case 2:
                return new Vector2D(maxXLeft + componentMargin / 2.0D, 0.0D);
            case 3:
                return new Vector2D(maxXRight + componentMargin / 2.0D, 0.0D);
            case 4:
                return new Vector2D(0.0D, maxYLeft + componentMargin / 2.0D);
            default:
                return new Vector2D();
        }
    }

    private void distributeAlong(IGenericList<LayoutNode> children, double margin) {
        // Codes 1 and 4 stack children along y and codes 2 and 3 along x, each from the origin and
        // advancing by the child's size plus margin; codes 1 and 3 walk from the end, so the last
        // child sits at the origin. Other codes place nothing.
        int direction = this.getOptions().getLeftInset();
        double xq = 0.0D;
        double yq = 0.0D;
        boolean inverse = direction == 1 || direction == 3;

        for (int i = inverse ? children.size() - 1 : 0; inverse ? i >= 0 : i < children.size(); i += inverse ? -1 : 1) {
            ConnectionSite node = children.get_Item(i).getConnectionSite();
            switch (direction) {
                case 1:
                case 4:
                    node.setLocation(xq, yq);
                    yq += node.getHeight() + margin;
                    break;
                case 2:
                case 3:
                    node.setLocation(xq, yq);
                    xq += node.getWidth() + margin;
                    break;
                default:
                    break;
            }
        }

    }

    // Stacks the children so that each one starts just past the overlapping bounds of those before it.
    private void placeAdjacent(IGenericList<LayoutNode> children, double gap) {
        List area = new List();
        double x0 = 0.0D;
        double y0 = 0.0D;
        int type = this.getOptions().getLeftInset();
        // For codes 1 and 4 only y advances and x stays 0; for the others only x advances. Codes 1
        // and 3 walk from the last child back to the first.
        boolean orientation = type == 4 || type == 1;
        boolean dir = type == 1 || type == 3;
        int step = dir ? -1 : 1;
        int i0 = dir ? children.size() - 1 : 0;

        while (true) {
            // This labelled block returns once the index leaves the list, so an empty list places
            // nothing.
            inRange:
            {
                if (dir) {
                    if (i0 >= 0) {
                        break inRange;
                    }
                } else if (i0 < children.size()) {
                    break inRange;
                }

                return;
            }

            LayoutNode current = children.get_Item(i0);
            current.getConnectionSite().setLocation(x0, y0);
            // Placement stops right after the final child, before looking up a next child that
            // does not exist.
            if (dir) {
                if (i0 + step < 0) {
                    break;
                }
            } else if (i0 + step >= children.size()) {
                break;
            }

            // area gathers the bounds of every child placed so far; the next offset is gap plus
            // the next child's deepest overlap with any of them, measured from that child's bounds
            // before it is moved.
            area.addRange(SystemArray.wrap(current.getConnectionSite().getBounds()));
            if (orientation) {
                y0 = gap + maxOverlapX(area, SystemArray.wrap(children.get_Item(i0 + step).getConnectionSite().getBounds()));
            } else {
                x0 = gap + maxOverlapY(area, SystemArray.wrap(children.get_Item(i0 + step).getConnectionSite().getBounds()));
            }

            i0 += step;
        }

    }

    private static void alignEdges(IGenericList<LayoutNode> children, int pivotPoi, int pivotPod, double maxWidth, double maxHeight) {
        // Only two combinations act: a y-axis first code with second code 4 sets x to maxWidth
        // minus the child's width, and an x-axis first code with second code 2 sets y to maxHeight
        // minus its height, the other coordinate becoming 0. With maxWidth 60 a 40-wide child
        // lands at x 20; other combinations leave children unchanged.
        boolean pivotA = pivotPoi == 4 || pivotPoi == 1;
        boolean pivotB = pivotPoi == 2 || pivotPoi == 3;
        if (pivotA && pivotPod == 4) {
            Iterator iterator = children.iterator();
            try {
                while (iterator.hasNext()) {
                    LayoutNode child = (LayoutNode) iterator.next();
                    child.getConnectionSite().setLocation(maxWidth - child.getConnectionSite().getWidth(), 0.0D);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } else if (pivotB && pivotPod == 2) {
            Iterator iterator = children.iterator();
            try {
                while (iterator.hasNext()) {
                    LayoutNode child = (LayoutNode) iterator.next();
                    child.getConnectionSite().setLocation(0.0D, maxHeight - child.getConnectionSite().getHeight());
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

    }

    private static double maxOverlapX(IGenericEnumerable<RectangleD> forbiddens, IGenericEnumerable<RectangleD> subject) {
        // Starting at the lowest double lets a negative overlap still win, while found makes the
        // result 0 when no box qualifies.
        double result = -1.7976931348623157E308D;
        boolean found = false;
        Iterator<RectangleD> subjectIterator = subject.iterator();

        try {
            while (subjectIterator.hasNext()) {
                RectangleD subBox = subjectIterator.next();
                Iterator<RectangleD> iterator = forbiddens.iterator();

                try {
                    while (iterator.hasNext()) {
                        RectangleD forbiddenBox = iterator.next();
                        // A forbidden box counts when the subject's left or right edge lies within
                        // its horizontal span; a box spanning x 0 to 100 with bottom 40, against a
                        // subject with left 20 and top 10, gives 30.
                        if (subBox.getLeft() >= forbiddenBox.getLeft() && subBox.getLeft() <= forbiddenBox.getRight() || subBox.getRight() >= forbiddenBox.getLeft() && subBox.getRight() <= forbiddenBox.getRight()) {
                            result = MathUtil.max(result, forbiddenBox.getBottom() - subBox.getTop());
                            found = true;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(subjectIterator, IDisposable.class)) {
                ((IDisposable) subjectIterator).dispose();
            }
        }

        return found ? result : 0.0D;
    }

    private static double maxOverlapY(IGenericEnumerable<RectangleD> forbiddens, IGenericEnumerable<RectangleD> subject) {
        // Mirrors maxOverlapX on the other axis: the subject's top or bottom must lie within the
        // forbidden box's vertical span, and the candidate is its right minus the subject's left.
        double result = -1.7976931348623157E308D;
        boolean found = false;
        Iterator<RectangleD> subjectIterator = subject.iterator();

        try {
            while (subjectIterator.hasNext()) {
                RectangleD subBox = subjectIterator.next();
                Iterator<RectangleD> iterator = forbiddens.iterator();

                try {
                    while (iterator.hasNext()) {
                        RectangleD forbiddenBox = iterator.next();
                        if (subBox.getTop() >= forbiddenBox.getTop() && subBox.getTop() <= forbiddenBox.getBottom() || subBox.getBottom() >= forbiddenBox.getTop() && subBox.getBottom() <= forbiddenBox.getBottom()) {
                            result = MathUtil.max(result, forbiddenBox.getRight() - subBox.getLeft());
                            found = true;
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(subjectIterator, IDisposable.class)) {
                ((IDisposable) subjectIterator).dispose();
            }
        }

        return found ? result : 0.0D;
    }

    private TextBodyInsets getOptions() {
        // The layout info is cast on every call, so layout info of any other type throws
        // ClassCastException here.
        return (TextBodyInsets) this.getLayoutInfo();
    }
}
