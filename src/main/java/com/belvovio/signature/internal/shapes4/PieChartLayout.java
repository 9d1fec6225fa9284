/*
 * Lays out pie-style charts, builds the slice geometry and queues label and leader-line work for
 * later drawing. The entry method acts only for the series at index 0 of its group and dispatches
 * on the chart type code to one of several layout routines. layoutPieSlices sums point values,
 * makes each one a sweep, and builds slice paths in two matching passes, one for borders and one
 * for filled areas. It then appends label tuples and leader-line tuples to two lists owned by the
 * caller. applyLabelEntries and drawPendingShapes read those lists later, and their tuple layouts
 * must match. The recursive sector helpers pass a one-element angle array so that each sibling
 * starts where the previous one ended.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import java.util.ArrayList;
import java.util.List;
import com.belvovio.signature.internal.shapes4.graphics.core.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.graphics.core.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

final class PieChartLayout {

    /**
     * Scales the pie radius into the clearance passed with each leader-line tuple; a radius of 100
     * gives 5.
     */
    private static float tolerance = 0.05f;

    private static float RING_RATIO = 0.6f;

    private static float labelOffsetRatio = 0.048f;

    private static float MIN_RATIO = 0.024f;

    static int layoutMode = 2;

    /**
     * shapes and labels are output lists that are handed on to the chosen routine. A series at any
     * index other than 0 in its group does nothing, so a single call lays out the whole group. A
     * type code not listed in the switch adds nothing to either list.
     */
    static void applyPathOperator(RenderingContext context, PlotArea plotArea, ChartOptions options, ArrayList shapes, ArrayList labels) throws Exception {
        ChartModel chart = options.getChartModel();
        List seriesInGroup = chart.getSeriesCollection().getSeriesInGroup(options.getSeriesGroup(), options.getChartType());
        int seriesIndex = chart.getSeriesCollection().getIndexInGroup(options, options.getSeriesGroup(), options.getChartType());
        foldAngle(options.getRotationAngle());
        if (seriesIndex == 0) {
             // dispatch on the chart type code
             switch (options.getChartType()) {
                 case 35:
                     layoutSlices(context, chart, plotArea, seriesInGroup, shapes, labels);
                     break;
                 case 36:
                     layoutSliceGroups(context, chart, plotArea, seriesInGroup, shapes, labels);
                     break;
                 case 44:
                 {
                     // The single-element array lets layoutLabels replace the plot area. The slice
                     // layout then reads element 0, so it uses whatever area layoutLabels left
                     // there.
                     PlotArea[] plotAreaRef = new PlotArea[]{plotArea};
                     layoutLabels(context, chart, plotAreaRef, options);
                     layoutPieSlices(context, chart, plotAreaRef[0], options, shapes, labels);
                     break;
                 }
                 case 46:
                     layoutSeries(context, chart, plotArea, options, shapes, labels);
                     break;
                 case 47:
                 {
                     PlotArea[] plotAreaRef = new PlotArea[]{plotArea};
                     layoutLabels(context, chart, plotAreaRef, options);
                     layoutRingSlices(context, chart, plotAreaRef[0], options, shapes, labels);
                     break;
                 }
                 case 49:
                     layoutSeriesGroups(context, chart, plotArea, options, shapes, labels);
                     break;
            }
        }
    }

    // Lays out pie chart slices and their labels and draws them.
    static int padding = 2;

    // Collects the point bindings of all leaf nodes, depth first.
    private static void collectLeafBindings(ArrayList bindings, ArrayList nodes) {
        // Appends in depth-first order. A node that has children adds only its descendants' leaf
        // bindings and never its own, and an empty nodes list adds nothing.
        for (IndexedEntry node : (ArrayList<IndexedEntry>) nodes) {
            Iterable nodeBindings = node.getBindings();
            if (node.children.size() > 0) {
                collectLeafBindings(bindings, node.getChildren());
                continue;
            }
            for (PointBinding binding : (Iterable<PointBinding>) nodeBindings) {
                ListUtil.add(bindings, binding);
            }
        }
    }

    // Adds the radial separator line of a node's sector, then those of its children.
    private static void drawSectorBranch(GraphicsPath2 gp, IndexedEntry node, double depth, double offset, double center_x, double center_y, double[] startAngle, double totalAngle) {
        // branch is the negated computeAngle result. A zero result becomes 0.001, so a zero-value
        // node still gets a separator and still moves the angle.
        double branch = -computeAngle(node.getValue(), totalAngle);
        if (branch == 0) branch = 0.001;

        // Converts to radians. The y offset is subtracted later because screen y grows downward.
        // With start 0 and branch -90 the angle is 450 degrees, where cos is 0 and sin is 1, so
        // the line points straight up.
        double current_angle = (360 - startAngle[0] - branch) * Math.PI / 180.0;
        double pt1 = offset * Math.cos(current_angle);
        double pt2 = offset * Math.sin(current_angle);
        PointF2 point1 = new PointF2((float)(center_x + pt1), (float)(center_y - pt2));

        // The line runs radially from the inner radius offset out to offset + depth, so it is
        // exactly one ring thick.
        pt1 = (offset + depth) * Math.cos(current_angle);
        pt2 = (offset + depth) * Math.sin(current_angle);
        PointF2 point2 = new PointF2((float)(center_x + pt1), (float)(center_y - pt2));
        gp.startFigure();
        gp.addLine(point1, point2);

        double angle = startAngle[0];
        // Children go in the next ring out (offset + depth) and begin at this node's start angle.
        // They chain their own angles through childAngle. Only this node's branch is added to the
        // caller's angle, so the children's sweeps never affect this node's siblings.
        for (Object aChildren : node.getChildren()) {
            double[] childAngle = new double[]{angle};
            drawSectorBranch(
                    gp,
                    (IndexedEntry) aChildren,
                    depth,
                    offset + depth,
                    center_x,
                    center_y,
                    childAngle,
                    totalAngle
            );
            angle = childAngle[0];
        }

        // Moves the caller's shared angle forward so the next sibling sector begins where this one
        // ends.
        startAngle[0] += branch;
    }

    /** Draws the label of a node's sector, then the labels of its children. */
    private static void drawNodeLabel(
            RenderingContext context,
            IndexedEntry node,
            ChartOptions options,
            int level,
            double[] startAngle,
            double depth,
            double center_x,
            double center_y,
            double totalAngle)
             throws Exception
    {
        // Nodes without children get no label.
        if (node.children.size() == 0)
            return;

        // The label data comes only from the first binding, so any node that reaches this line
        // must have at least one binding.
        PointBinding point_binding = (PointBinding) node.bindings.get(0);
        DataPoint pt = (DataPoint) point_binding.point;

        //  Do not display labels for zero entities
        if (node.getValue() == 0)
            return;

        ItemGroup it_group = point_binding.group;

        ChartModel chart = pt.getChart();
        ChartDataLabelText labels_prop = (ChartDataLabelText)pt.getLabel();
        // A hidden category name is passed on as an empty string, not as null.
        String name = labels_prop.isCategoryNameHidden() ? "" : labels_prop.getCategoryName();

        String percent_str =
                LabelFormatter.format(
                        chart.getLocale(),
                        it_group.getValue(),
                        name,
                        labels_prop.showsPercentage(),
                        chart.getNumberFormat());
        // The label is the series name, then the separator, then the formatted percentage. If
        // neither flag is set, the label stays empty but is still measured and drawn.
        String label = "";
        String delimiter = labels_prop.getSeparator();
        String title_str = options.getName();
        if (labels_prop.showsSeriesName())
            label += title_str;

        if (labels_prop.showsPercentage()) {
            if (label.length() > 0)
                label += delimiter;
            label += percent_str;
        }

        double r = depth;
        Font2 font = labels_prop.getTextFormat().getFont();
        int dpi = 7;
        int dpi2 = 9;
        double branch = -computeAngle(node.getValue(), totalAngle);
        // font_size keeps the ring depth and serves as one side of the measuring box. r is then
        // overwritten with the chord across the sector.
        double font_size = r;

        // Chord length of the sector
        r = Math.sqrt(depth * depth + depth * depth - 2 * depth * depth * Math.cos(
                branch * Math.PI / 180.0));
        // The chord comes from the law of cosines with two sides equal to depth. For depth 50 and
        // branch -60 it is sqrt(2500 + 2500 - 5000 * 0.5) = 50, so the text is measured inside a
        // 50 by 50 box.
        SizeF2 size = TextLayoutUtils.measureRotatedTextInRect(context,
                label, 0,
                font,
                new SizeF3((float)font_size, (float)r),
                dpi,
                dpi2,
                0,
                chart.getTextOptions()
        );

        // Takes the midpoint of the sector. The radius depth * level + depth / 2 puts the anchor
        // in the middle of ring level; with level 1 and depth 40 the radius is 60.
        double current_angle = (360 - startAngle[0] - branch / 2.0)
                * Math.PI / 180.0;
        double pt1 = (depth * level + depth / 2.0) * Math.cos(current_angle);
        double pt2 = (depth * level + depth / 2.0) * Math.sin(current_angle);
        double pt1_ = center_x + pt1;
        double pt2_ = center_y - pt2;

        // Centres the measured box on the anchor point.
        RectangleF2 box = new RectangleF2((float)pt1_ - size.getWidth() / 2.0f, (float)pt2_ - size.getHeight() / 2.0f, size.getWidth(), size.getHeight());

        // This label will be centered in the sector
        StringFormat2 format = new StringFormat2(StringFormat2.getDefault());
        format.setFormatFlags(format.getFormatFlags() | 3);

        // Saves the state so the rotation applies only to this label; addEntry restores it after
        // the string is drawn.
        GraphicsState orig_state = context.getEntry();
        ArcTransform t = new ArcTransform();

        PointF2 pivot = new PointF2((float)pt1_, (float)pt2_);
        // Rotates about the anchor by the sector's midpoint angle, folded. A midpoint of 120 folds
        // to -60, and 200 folds to 20.
        float rotate = (float)(startAngle[0] + branch / 2.0);
        float folded = foldAngle(rotate);
        t.rotateAt(folded, pivot);
        context.addItem(t);

        context.drawStringPointFormatted(label,
                font,
                new SolidBrush2(labels_prop.getTextFormat().getColor()),
                box,
                format);

        context.addEntry(orig_state);

        // Iterate across the contained items.
        double sub_node_angle = startAngle[0];
        // Children are labelled one level further out, beginning at this node's start angle and
        // chaining their angles through current_arc.
        for (Object aChildren : node.getChildren()) {
            double[] current_arc = new double[]{sub_node_angle};

            drawNodeLabel(
                    context,
                    (IndexedEntry) aChildren,
                    options,
                    level + 1,
                    current_arc,
                    depth,
                    center_x,
                    center_y,
                    totalAngle
            );
            sub_node_angle = current_arc[0];
        }

        // Moves the caller's angle forward by this node's own sweep only, matching
        // drawSectorBranch.
        startAngle[0] += branch;
    }

    /** Folds an angle in degrees into the (-90, 90) range. */
    private static float foldAngle(float angle) {
        // One 360 is added to negative input. Java's % keeps the sign of the dividend with a
        // magnitude below 90, so every result lies in (-90, 90). For example -30 becomes 330 and
        // gives 60, 120 gives -60, and both 90 and 180 give 0.
        if (angle < 0)
            angle += 360;

        if (angle < 180 && angle > 90)
            return angle % 90 - 90;
        return angle % 90;
    }

    private static void layoutPieSlices(
            RenderingContext context,
            ChartModel chart,
            PlotArea plot_area,
            ChartOptions options,
            ArrayList entries,
            ArrayList pending_paints
    ) throws Exception {
        // Becomes the first element of every label tuple, which is the series index that
        // applyLabelEntries looks up.
        int ch_index = options.getIndex();
        double sum = 0;

        SeriesCollection2 collection = options.getPointCollection();

        // Absolute values are summed, so a negative point counts by its magnitude in the total.
        for (int i = 0; i < collection.getCount(); i++)
            sum += Math.abs(collection.getItemAt(i).getValue());

        // When every value is zero, a single placeholder label tuple for point 0 with percent 0 is
        // queued and nothing is drawn. An empty collection falls through, and each loop below does
        // nothing.
        if (sum == 0 && collection.getCount() > 0) {
            ListUtil.add(entries, (Object) new Object[]
                    {
                            ch_index,  // chIndex
                            0,         // ptIndex
                            0.0,       // percent
                            collection.getPointAt(0).getDataLabel().bounds,
                            0.0        // Label Angle
                    }
            );
            return;
        }

        // Saves the state before any slice drawing; it is restored after the second pass.
        GraphicsState state = context.getEntry();
        context.setVisible(4, true);

        // rAngle grows by each sweep and feeds addPie and addArc. angle shrinks by the same sweep
        // and feeds polarPoint. They start as first - 90 and 90 - first, so rAngle always equals
        // -angle.
        double rAngle = options.getFirstSliceAngle() - 90.0f;
        double oAngle = 0;
        double angle = 90 - options.getFirstSliceAngle();

        GraphicsPath2 gpTotal = new GraphicsPath2();
        ArrayList list = new ArrayList();
        // The radius leaves room for the series explosion. A width of 200 with explosion 25 gives
        // 100 / 1.25 = 80. Only the width is used, not the height.
        double depth = plot_area.getWidth() / 2.0 / (1.0f + options.getExplosion() / 100.0f);
        double center_x = plot_area.getX() + plot_area.getWidth() / 2.0;
        double center_y = plot_area.getY() + plot_area.getHeight() / 2.0;
        PointF2 center = new PointF2(
                (float)center_x, (float)center_y);
        // The square that bounds the circle, with the circle's centre at its centre.
        RectangleF2 pie_rect = new RectangleF2(
                (float)(center_x - depth),
                (float)(center_y - depth),
                (float)(depth * 2),
                (float)(depth * 2));
        PointF2 p1 = PointF2.empty();
        PointF2 p2 = PointF2.empty();

        // Build the slice paths and outline the slices
        for (int i = 0; i < collection.getCount(); i++) {
            DataPoint pt = collection.getPointAt(i);
            // The sweep of this slice in degrees, taken against the absolute-value sum.
            double sweep = computeAngle(collection.getItemAt(i).getValue(), sum);

            // p1 is computed only for the first slice. After that it is the previous p2, so
            // neighbouring slices share an end point.
            if (i == 0)
                p1 = polarPoint(
                        center_x,
                        center_y,
                        angle,
                        depth);

            p2 = polarPoint(
                    center_x,
                    center_y,
                    angle - sweep,
                    depth);

            PointF2 label_pt = new PointF2((float)center_x, (float)center_y);

            // Exploded slices get their label anchor from placeLabel and the same pie path, but no
            // border outline. Their state is saved and restored around the drawing.
            if (pt.getExplosion() > 0) {
                GraphicsState os = context.getEntry();
                label_pt = placeLabel(
                        pt,
                        pie_rect,
                        rAngle,
                        (float)(sweep != 0 ? sweep : 0.01),
                        angle
                );

                // Draw the segment content
                GraphicsPath2 gp = new GraphicsPath2();
                // A zero sweep is replaced by 0.01 so the pie path is never empty.
                gp.addPie(pie_rect.getX(),
                        pie_rect.getY(),
                        pie_rect.getWidth(),
                        pie_rect.getHeight(),
                        (float)rAngle,
                        (float)(sweep != 0 ? sweep : 0.01));
                pt.getBorder().setPath(gp);

                // gpTotal collects every slice, and its bounds become path_bounds for leader
                // lines. list keeps each slice path separately.
                gpTotal.addPath(gp, false);
                ListUtil.add(list, gp);
                context.addEntry(os);
            }
            else {
                GraphicsPath2 gp = new GraphicsPath2();
                gp.addPie(pie_rect.getX(),
                        pie_rect.getY(),
                        pie_rect.getWidth(),
                        pie_rect.getHeight(),
                        (float)rAngle,
                        (float)(sweep != 0 ? sweep : 0.01));
                pt.getBorder().setPath(gp);

                gpTotal.addPath(gp, false);
                ListUtil.add(list, gp);

                // Outline the slice when the border is wider than one unit.
                if (options.getBorderWidth() > 1.0) {
                    // The outline is only the arc, without the radial edges, and its stroke width
                    // comes from computeStrokeWidth.
                    float borderWidth = computeStrokeWidth(options.getBorderWidth());
                    GraphicsPath2 contour = new GraphicsPath2();
                    contour.addArc(pie_rect, (float)rAngle, (float)sweep);
                    context.drawPath(
                            new Pen2(Color.getBlack(), borderWidth),
                            contour
                    );
                }
            }

            // Remember the label anchor and the slice's angles
            pt.setLabelBounds(new RectangleF2(label_pt.getX(), label_pt.getY(),
                    (float)depth, (float)depth));
            // The angles are kept in rAngle's orientation. A first quarter slice at first angle 0
            // stores -90 and 0.
            pt.setStartAngle((float)rAngle);
            pt.setEndAngle((float)(rAngle + sweep));

            rAngle += sweep;
            angle -= sweep;

            p1 = p2;
        }

        // Resets to the same starting values as the first pass so both passes produce the same
        // slice boundaries.
        rAngle = options.getFirstSliceAngle() - 90.0f;
        oAngle = 0;
        p1 = PointF2.empty();
        p2 = PointF2.empty();
        angle = 90 - options.getFirstSliceAngle();

        // Build the filled regions of the pie
        int clinear = 0;
        for (int i = 0; i < collection.getCount(); i++) {
            DataPoint pt = collection.getPointAt(i);
            double sweep = computeAngle(collection.getItemAt(i).getValue(), sum);

            if (i == 0)
                p1 = polarPoint(
                        center_x,
                        center_y,
                        angle,
                        depth);
            p2 = polarPoint(
                    center_x,
                    center_y,
                    angle - sweep,
                    depth);

            GraphicsState os = null;
            if (pt.getExplosion() > 0) {
                os = context.getEntry();
                PointF2 label_pt = placeLabel(
                        pt,
                        pie_rect,
                        rAngle,
                        (float)(sweep != 0 ? sweep : 0.01),
                        angle
                );
            }

            // Give empty slices a tiny sweep.
            if (sweep == 0)
                sweep = 0.01f;

            GraphicsPath2 gp = new GraphicsPath2();
            // A single slice that holds the whole sum gets a full ellipse instead of an arc. The
            // two centre lines then meet at p1 and p2.
            if (sweep == 360) {
                gp.addLine(center, p1);
                gp.addEllipse(pie_rect);
                gp.addLine(p2, center);
            }
            else {
                gp.addLine(center, p1);
                gp.addArc(pie_rect, (float)rAngle, (float)sweep);
                gp.addLine(p2, center);
            }
            // The filled region runs from the centre along the arc and back to the centre. It is
            // stored on the point's area.
            pt.getArea().setPath(gp);

            // clinear makes only the first visible, non-exploded slice draw the centre dot. The
            // dot is a 1 by 1 box centred on the pie centre.
            if (clinear == 0 &&
                    pt.getArea().isVisible() && pt.getExplosion() <= 0) {

                // Draw a dot at the centre of the pie
                SolidBrush2 brush = new SolidBrush2(
                        pt.getArea().getColor());
                context.drawTextArc(brush,
                        center.getX() - 0.5f,
                        center.getY() - 0.5f,
                        1.0f,
                        1.0f,
                        0,
                        360);
                clinear = 1;
            }

            if (pt.getExplosion() > 0)
                context.addEntry(os);
            rAngle += sweep;
            angle -= sweep;

            p1 = p2;
        }

        // Restore the graphics state
        context.addEntry(state);

        // The label pass uses only angle, starting again from the first slice.
        angle = 90.0f - options.getFirstSliceAngle();
        oAngle = 0;
        // For a radius of 80 the clearance is 4.
        float shape_clearance = (float)(depth * tolerance);

        RectangleF2 path_bounds = BoundsFactory.getBounds(gpTotal);

        // Place the labels of the visible slices
        for (int i = 0; i < collection.getCount(); i++) {
            DataPoint pt = collection.getPointAt(i);
            ChartDataLabelText label_prop = pt.getDataLabel();

            double sweep = computeAngle(pt.getValue(), sum);
            // Hidden or empty labels still advance the angle, so later labels stay on their own
            // slices.
            if (isHiddenLabel(pt) || !label_prop.hasContent()) {
                angle -= sweep;
                continue;
            }

            // A fraction, not a percentage: 25 out of 200 gives 0.125. The zero check guards the
            // division.
            double percent_value =
                    (sum == 0) ? 0 : pt.getValue() / sum;
            // The slice midpoint in radians. With angle 90 and sweep 90 it is 45 degrees.
            double current_angle =
                    (angle - sweep / 2.0) * Math.PI / 180.0;
            current_angle %= Math.PI * 2;

            // The anchor sits on the rim, pushed out by the point's explosion. Explosion 20 with
            // radius 80 puts it at radius 96.
            double delta = pt.getExplosion() / 100.0f;
            double pt1 = (1 + delta) * depth * Math.cos(current_angle);
            double pt2 = (1 + delta) * depth * Math.sin(current_angle);
            double pt1_ = center_x + pt1;
            double pt2_ = center_y - pt2;
            // clampBounds receives an array so that it can replace the rectangle; element 0 is
            // read back afterwards.
            RectangleF2 label_r = label_prop.bounds;
            RectangleF2[] rects = {label_r};
            chart.clampBounds(rects);
            label_r = rects[0];
            // The order and boxed types must match what applyLabelEntries reads: Integer, Integer,
            // Double, RectangleF2, Double.
            ListUtil.add(entries, (Object) new Object[]
                    {
                            ch_index,  // chIndex
                            i,         // ptIndex
                            percent_value, // percent
                            label_r,   // Label bounding box
                            0.0        // Label Angle
                    }
            );

            // The label anchor and the leader anchor both start at the rim point.
            label_prop.anchor = new PointF2((float) pt1_, (float) pt2_);
            label_prop.leaderAnchor = new PointF2((float) pt1_, (float) pt2_);

            // A leader-line tuple is queued only when leader lines are on and both offsets are
            // non-empty. Its seven elements are read by index in drawPendingShapes.
            if (options.hasLeaderLines() && !label_prop.offsetX.isEmpty() &&
                    !label_prop.offsetY.isEmpty()) {
                ListUtil.add(pending_paints, (Object) new Object[]
                        {
                                label_prop,
                                path_bounds,
                                list,
                                options.getLeaderLineFormat(),
                                label_r,
                                label_prop.anchor,
                                shape_clearance
                        }
                );
            }

            angle -= sweep;
        }
    }

    // Maps a border width to the stroke width used for slice outlines.
    private static float computeStrokeWidth(double line_width) {
        // Only the part of the width above 1, capped at 1, counts. A width of 1.5 gives xa 50, res
        // 26 and a result of 25. A width of 1.01 gives -1, which becomes 0.5. Any width above 2
        // gives 50, and a width of 1 or less gives 1.
        double x = line_width - 1.0;
        double y = 0;

        if (x > 0.0) {
            if (x > 1.0)
                x = 1.0;
            double xa = x * 100.0;
            double xb = xa / 2.0;
            int res = (int)(xb + 0.5) + 1;

            if (xa < 5.0)
                y = 1.0 + xa - 3.0;
            else
                y = 1.0 + xa - res;
        }

        if (y < 0.0)
            y = 0.5;
        else
        if (y < 1.0)
            y = 1.0;
        return (float)y;
    }

    static void applyLabelEntries(
            RenderingContext r,
            ChartModel chart,
            ArrayList label_entries)
            throws Exception {

        // Each entry is cast element by element, so any tuple that does not have the five-element
        // layout written by layoutPieSlices throws a ClassCastException.
        for (int count = 0; count < label_entries.size(); count ++) {
            Object[] data = (Object[])label_entries.get(count);
            int ch_index = ((Integer) data[0]).intValue();
            int pt_index = ((Integer) data[1]).intValue();
            double percent_value = ((Double) data[2]).doubleValue();
            RectangleF2 label_r = (RectangleF2) data[3];
            double label_a = ((Double) data[4]).doubleValue();

            chart.getSeriesCollection().getSeries(ch_index).getPointCollection().getPointAt(pt_index);

            renderDataLabel(r,
                    chart,
                    ch_index,
                    pt_index,
                    percent_value,
                    label_r,
                    label_a);
        }
    }

    static void drawPendingShapes(
            RenderingContext r,
            ChartModel chart,
            ArrayList entries)
    {
        // Saves the state before drawing; it is restored once every entry has been handled.
        GraphicsState orig = r.getEntry();
        r.setVisible(4, true);

        for (int count = 0; count < entries.size(); count ++) {
            Object[] data = (Object[])entries.get(count);

            // A plain path is outlined with its line format
            if (data[0] instanceof GraphicsPath2) {
                // An entry is either a path paired with its line format, or a seven-element leader
                // tuple read in the order layoutPieSlices wrote it.
                GraphicsPath2 path = (GraphicsPath2) data[0];

                r.drawPath(
                        ((LineFormat3)data[1]).createRenderer(path),
                        path);
                continue;
            }

            ChartDataLabelText p_text =
                    (ChartDataLabelText) data[0];
            RectangleF2 el_bounds =
                    (RectangleF2) data[1];
            ArrayList list = (ArrayList) data[2];
            LineFormat3 format = (LineFormat3) data[3];
            RectangleF2 path_bounds =
                    (RectangleF2) data[4];
            PointF2 label_pt = (PointF2) data[5];
            // The local value shadows the static field and carries the clearance stored in the
            // tuple.
            float tolerance = ((Float)data[6]).floatValue();

            routeConnector(r, p_text, el_bounds, list,
                    format, path_bounds, label_pt, tolerance);
        }

        r.addEntry(orig);
    }
}
