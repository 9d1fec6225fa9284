/*
 * Computes pie-chart geometry inside the plot area and then draws each data label rotated along
 * its slice. drawPieChart first sums the absolute point values. When the category axis has
 * multi-level labels, it also groups points into a tree of IndexedEntry nodes keyed by top-level
 * category group. It then walks the slices from -90 degrees, builds each slice's closed path, and
 * records bounds, radius and start and end angles on the owning DataPoint. Collected paths are
 * copied into slice paths afterwards. A second walk restarts at -90 degrees, composes and measures
 * the label text, and draws it rotated at the slice's mid-angle under a saved and restored
 * graphics state.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.charts.rendering.platform.system.StringBuilderUtil;
import com.belvovio.signature.internal.office.charts.rendering.platform.system.StringUtil;
import com.belvovio.signature.internal.office.charts.rendering.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.office.charts.rendering.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.office.charts.rendering.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.charts.rendering.platform.system.drawing.drawing2d.GraphicsState;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Stack;

/*
 * Lays out the slices of a pie chart (their arc and leader paths and bounds) and places
 * the data labels around them.
 */
final class PieChartLayout
{
    static int padding = 2;
    private static float marginRatio = 0.024F;

    /**
     * Fills the leader path, slice path, bounds, radius, start angle and end angle of the chart's
     * points, then draws their labels. The first pass (geometry) and the second pass (labels) must
     * visit points in the same order, because both advance currentAngle by the same per-point
     * sweep.
     */
    static void drawPieChart(RenderingContext context, PlotArea plotArea, ChartOptions chartOptions) throws Exception
    {
        // The pie fits the smaller side of the plot area and is centred in it. For example, a
        // 400x300 area gives diameter 300, width 150 (the full radius) and a 300x300 square around
        // the centre.
        int diameter = plotArea.getWidth() < plotArea.getHeight() ? plotArea.getWidth() : plotArea.getHeight();
        double width = diameter / 2.0;
        double centerX = plotArea.getX() + plotArea.getWidth() / 2.0;
        double centerY = plotArea.getY() + plotArea.getHeight() / 2.0;
        RectangleF2 rect = new RectangleF2((float)(centerX - width), (float)(centerY - width), diameter, diameter);
        // With one level, offset, radius and value are each half the full radius: 75, 75 and 75
        // for width 150. Slices then form a ring from distance value to value + radius, that is 75
        // to 150.
        double offset = width / 2.0;
        double radius = width - offset;
        double value = offset;
        // Three parallel lists keep the same index for a point, its slice path and its inner ring
        // path. innerPaths4leaderline is only filled and only read in the multi-level case, so its
        // indexes match there.
        ArrayList points4leaderline = new ArrayList();
        ArrayList paths4leaderline = new ArrayList();
        ArrayList innerPaths4leaderline = new ArrayList();
        // Saves the graphics state so that it can be restored once all slice geometry is built.
        GraphicsState graphicsState = context.getEntry();
        context.setVisible(4, true);
        ChartModel chart = chartOptions.getChart();
        Axis valueAxis = chart.getValueAxis();
        ArrayList categories = chart.getSeriesCollection().getCategories();
        double total = 0.0;
        // Slices start at -90 degrees in screen angles, which is 12 o'clock because y grows
        // downward.
        double currentAngle = -90.0;
        double angleForAll = 0.0;
        ArrayList sortedPoints = new ArrayList();
        
        SeriesCollection2 series = chartOptions.getSeries();
        // Absolute values are summed, so negative values still take a share of the circle.
        for (int index = 0; index < series.getCount(); ++index)
        {
            total += java.lang.Math.abs(((DataPoint) series.getItemAt(index)).getValue());
        }
        
        // Builds the category tree. Categories with no parent group are skipped. Only consecutive
        // categories whose top-level group names match after normalisation share one IndexedEntry;
        // the same name appearing again later starts a new entry.
        boolean isMultiLevelLabel = chartOptions.getChart().getChart().getCategoryAxis().hasMultiLevelLabels();
        ArrayList pointList = new ArrayList();
        // Holds the normalised top-level name of the previous entry, so that a run of equal names
        // is merged.
        String lastCell = null;
        int maxLevel = 1;
        if (isMultiLevelLabel)
        {
            for (int index = 0; index < series.getCount(); ++index)
            {
                DataPoint point = (DataPoint) series.getItemAt(index);
                CellNode category = (CellNode) categories.get(index);
                ItemGroup categoryGroup = category.getParent();
                if (categoryGroup == null)
                {
                    continue;
                }
                
                // The stack collects the category's groups from its direct parent up to the
                // top-level group. Popping then replays them from the top down.
                Stack stack = new Stack();
                stack.push(categoryGroup);
                // Depth counting starts at 2 for a category with one group above it, and rises by
                // one per further ancestor. maxLevel stays 1 only if no category has a group.
                int level = 2;
                while (categoryGroup.getParent() != null)
                {
                    categoryGroup = categoryGroup.getParent();
                    stack.push(categoryGroup);
                    ++level;
                }
                
                if (level > maxLevel)
                {
                    maxLevel = level;
                }
                
                // After the loop, categoryGroup is the top-level ancestor, so its name is the key
                // of the first-level entry.
                String levelName = categoryGroup.getName();
                levelName = StringBuilderUtil.normalize(levelName);
                IndexedEntry parent = null;
                // StringUtil.areEqual is used so that the first category, compared against a null
                // lastCell, goes through the same test.
                if (StringUtil.areEqual(levelName, lastCell))
                {
                    parent = (IndexedEntry) pointList.get(pointList.size() - 1);
                }
                else
                {
                    parent = new IndexedEntry();
                    parent.label = levelName;
                    ListUtil.add(pointList, parent);
                    lastCell = levelName;
                }
                
                // Binds the point to the top-level entry, so that points.get(0) later yields the
                // point that receives this entry's slice geometry.
                PointBinding thisNode = new PointBinding(point, categoryGroup);
                ListUtil.add(parent.points, thisNode);
                // Walks down one entry per popped group, then attaches the point to the deepest
                // entry under its own category.
                while (!(stack.size() <= 0))
                {
                    parent = parent.descend(point, (ItemGroup) stack.pop(), true);
                }
                
                parent.attach(point, category);
            }
            
            // If no category had a parent group, the tree is empty and the plain single-ring
            // layout is used instead.
            if (pointList.size() == 0)
            {
                isMultiLevelLabel = false;
            }
            else
            {
                // The full radius is split into maxLevel + 1 bands. For example, width 150 with
                // maxLevel 2 gives offset 50, radius 100 and value 50.
                offset = width / (double)(maxLevel + 1);
                radius = width - offset;
                value = offset;
            }
        }
        
        // Shrinks rect by width - offset on every side, so that it becomes the centre disc of
        // radius offset. With width 150 and offset 75 it ends up 150x150, centred.
        rect.setX(rect.getX() + (float)(width - offset));
        rect.setY(rect.getY() + (float)(width - offset));
        rect.setWidth(rect.getWidth() - 2.0F * (float)(width - offset));
        rect.setHeight(rect.getHeight() - 2.0F * (float)(width - offset));
        if (isMultiLevelLabel)
        {
            // Multi-level slices follow the IndexComparator order, and total is replaced by the
            // sum of the top-level entry weights.
            sortedPoints = new ArrayList(pointList);
            Collections.sort(sortedPoints, new IndexComparator());
            total = 0.0;
            Iterator nodeIterator = sortedPoints.iterator();
            while (nodeIterator.hasNext())
            {
                total += ((IndexedEntry) nodeIterator.next()).getWeight();
            }
            
            for (int index = 0; index < sortedPoints.size(); ++index)
            {
                IndexedEntry node = (IndexedEntry) sortedPoints.get(index);
                // Zero-weight entries get no geometry and do not advance currentAngle.
                if (node.getWeight() == 0.0)
                {
                    continue;
                }
                
                // theOne stays true only when no entry at the deepest level is flagged. In that
                // case the outer arc spans the full remaining radius and no per-child segments are
                // drawn.
                ArrayList allNodes = node.childrenAt(maxLevel);
                boolean theOne = true;
                for (int i = 0; i < allNodes.size(); ++i)
                {
                    if (((IndexedEntry) allNodes.get(i)).flagged)
                    {
                        theOne = false;
                        break;
                    }
                }
                
                // The sweep is the negated computeAngle result. A zero sweep is replaced by 0.001
                // so that the arc always has a nonzero extent.
                double angle = -computeAngle(node.getWeight(), total);
                if (angle == 0.0)
                {
                    angle = 0.001;
                }
                
                GraphicsPath2 destPath = new GraphicsPath2();
                GraphicsPath2 innerPath = new GraphicsPath2();
                RectangleF2 arcRect = MathUtils2.copy(rect);
                destPath.addArc(arcRect, (float) currentAngle, (float) angle);
                // Converts the slice's end angle from screen degrees to a math-convention angle in
                // radians, so that cos gives x and sin gives y upward. For example, an end angle
                // of -90 gives 450 degrees: cos 0, sin 1, a point straight above the centre, since
                // y is subtracted below.
                double rad = (360.0 - currentAngle - angle) * 3.141592653589793 / 180.0;
                double xx = value * Math.cos(rad);
                double yy = value * Math.sin(rad);
                PointF2 linestartPoint = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                xx = (value + radius) * Math.cos(rad);
                yy = (value + radius) * Math.sin(rad);
                PointF2 lineendPoint = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                destPath.addLine(linestartPoint, lineendPoint);
                RectangleF2 innerRect = MathUtils2.copy(rect);
                // Runs maxLevel - 1 times; maxLevel 3 runs with i = 2 and then i = 1. Each pass
                // grows the ring rect by value and adds a separate reversed arc figure, one per
                // intermediate level boundary.
                for (int i = maxLevel; i-- > 1; )
                {
                    innerRect.setX(innerRect.getX() - (float) value);
                    innerRect.setY(innerRect.getY() - (float) value);
                    innerRect.setWidth(innerRect.getWidth() + 2.0F * (float) value);
                    innerRect.setHeight(innerRect.getHeight() + 2.0F * (float) value);
                    innerPath.startFigure();
                    innerPath.addArc(innerRect, (float)(currentAngle + angle), -(float)angle);
                }
                
                // The outer rect is the centre disc grown by radius, reaching the full pie radius:
                // 50 + 100 = 150 in the two-level example.
                RectangleF2 outRect = MathUtils2.copy(rect);
                outRect.setX(outRect.getX() - (float) radius);
                outRect.setY(outRect.getY() - (float) radius);
                outRect.setWidth(outRect.getWidth() + 2.0F * (float) radius);
                outRect.setHeight(outRect.getHeight() + 2.0F * (float) radius);
                // When some deepest child is flagged, the top-level slice stops one band short
                // (150 - 50 = 100 in the example). Its unflagged children then get their own outer
                // band below.
                if (!theOne)
                {
                    outRect.setX(outRect.getX() + (float) offset);
                    outRect.setY(outRect.getY() + (float) offset);
                    outRect.setWidth(outRect.getWidth() + -2.0F * (float) offset);
                    outRect.setHeight(outRect.getHeight() + -2.0F * (float) offset);
                }
                
                destPath.addArc(outRect, (float)(currentAngle + angle), -(float)angle);
                destPath.closeFigure();
                // The slice geometry belongs to the first point bound to this top-level entry.
                DataPoint actualPoint = (DataPoint) ((PointBinding) node.points.get(0)).point;
                actualPoint.getLeaderPath().addPath(destPath);
                if (!theOne)
                {
                    // childAngle walks the children in order. Flagged children only consume their
                    // sweep, which leaves a gap where no outer band is drawn.
                    double childAngle = currentAngle;
                    for (int i = 0; i < allNodes.size(); ++i)
                    {
                        IndexedEntry p = (IndexedEntry) allNodes.get(i);
                        GraphicsPath2 path = new GraphicsPath2();
                        double pointWeight = p.getWeight();
                        double currentSize = -computeAngle(pointWeight, total);
                        if (p.flagged)
                        {
                            childAngle += currentSize;
                        }
                        else
                        {
                            if (currentSize == 0.0)
                            {
                                currentSize = 0.001;
                            }
                            // Each child band runs from the outRect radius r outward by offset. It
                            // is built as an arc on outRect, a radial line from r to r + value at
                            // the child's end angle, and a reversed arc on outRect grown by
                            // offset.
                            RectangleF2 scopeRect = MathUtils2.copy(outRect);
                            rad = (360.0 - childAngle - currentSize) * 3.141592653589793 / 180.0;
                            double r = scopeRect.getWidth() / 2.0F;
                            path.addArc(scopeRect, (float) childAngle, (float) currentSize);
                            innerRect = MathUtils2.copy(scopeRect);
                            xx = r * Math.cos(rad);
                            yy = r * Math.sin(rad);
                            PointF2 spt = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                            xx = (r + value) * Math.cos(rad);
                            yy = (r + value) * Math.sin(rad);
                            PointF2 ept = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                            path.addLine(spt, ept);
                            innerRect.setX(innerRect.getX() - (float) offset);
                            innerRect.setY(innerRect.getY() - (float) offset);
                            innerRect.setWidth(innerRect.getWidth() + 2.0F * (float) offset);
                            innerRect.setHeight(innerRect.getHeight() + 2.0F * (float) offset);
                            childAngle += currentSize;
                            path.addArc(innerRect, (float) childAngle, -(float) currentSize);
                            path.closeFigure();
                            actualPoint.getLeaderPath().addPath(path);
                        }
                    }
                }
                
                ListUtil.add(points4leaderline, actualPoint);
                ListUtil.add(paths4leaderline, destPath);
                ListUtil.add(innerPaths4leaderline, innerPath);
                // Bounds here are not a corner rectangle: x and y hold the outer rect's centre,
                // and width and height hold its half-sizes, that is the outer radius.
                actualPoint.setBounds(new RectangleF2(outRect.getX() + (float)(outRect.getWidth() / 2.0), outRect.getY() + (float)(outRect.getHeight() / 2.0), (float)(outRect.getWidth() / 2.0), (float)(outRect.getHeight() / 2.0)));
                actualPoint.setRadius(arcRect.getWidth() / 2.0F);
                actualPoint.setStartAngle((float) currentAngle);
                actualPoint.setEndAngle((float)(currentAngle + angle));
                // Draws the nested branches of this entry. angleRef is a one-element array passed
                // so that drawSectorBranch can hand back the advanced angle, which the next
                // sibling starts from.
                double branchAngle = currentAngle;
                Iterator itp = node.getPoints().iterator();
                while (itp.hasNext())
                {
                    IndexedEntry ip = (IndexedEntry) itp.next();
                    for (IndexedEntry anyPoint : (ArrayList<IndexedEntry>) ip.getPoints())
                    {
                        double[] angleRef = {branchAngle};
                        drawSectorBranch(innerPath, anyPoint, value, value + value, centerX, centerY, angleRef, total);
                        branchAngle = angleRef[0];
                    }
                }
                
                currentAngle += angle;
            }
        }
        else
        {
            // Insertion sort into ascending value order. The strict > puts a point after existing
            // equal values, so ties keep their series order.
            for (int index = 0; index < series.getCount(); ++index)
            {
                DataPoint point = series.getPointAt(index);
                if (index == 0)
                    ListUtil.add(sortedPoints, point);
                else
                {
                    boolean found = false;
                    for (int j = 0; j < sortedPoints.size(); ++j)
                    {
                        if (((DataPoint) sortedPoints.get(j)).getValue() > point.getValue())
                        {
                            sortedPoints.add(j, point);
                            found = true;
                            break;
                        }
                    }
                    
                    if (!found)
                        ListUtil.add(sortedPoints, point);
                }
            }
            
            // The order here decides where each slice lands clockwise from 12 o'clock, and the
            // label pass must use the same list.
            for (int index = 0; index < sortedPoints.size(); ++index)
            {
                DataPoint point = (DataPoint) sortedPoints.get(index);
                // Zero values are skipped entirely, so they add no path and no angle.
                if (point.getValue() == 0.0)
                    continue;
                double currentSize = -computeAngle(point.getValue(), total);
                if (currentSize == 0.0)
                    currentSize = 0.001;
                GraphicsPath2 path = new GraphicsPath2();
                RectangleF2 rct = MathUtils2.copy(rect);
                path.addArc(rct, (float)currentAngle, (float)currentSize);
                // Same screen-to-math conversion as in the multi-level case, taken at the slice's
                // end angle.
                double rad = (360.0 - currentAngle - currentSize) * 3.141592653589793 / 180.0;
                double xx = value * Math.cos(rad);
                double yy = value * Math.sin(rad);
                PointF2 spt = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                xx = (value + radius) * Math.cos(rad);
                yy = (value + radius) * Math.sin(rad);
                PointF2 ept = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                path.addLine(spt, ept);
                // Outer arc on the centre disc grown by radius, drawn backwards from the end angle
                // to the start angle. The closing radial line at the start angle then completes an
                // annular sector.
                RectangleF2 rct2 = MathUtils2.copy(rect);
                rct2.setX(rct2.getX() - (float) radius);
                rct2.setY(rct2.getY() - (float) radius);
                rct2.setWidth(rct2.getWidth() + 2.0F * (float) radius);
                rct2.setHeight(rct2.getHeight() + 2.0F * (float) radius);
                path.addArc(rct2, (float)(currentAngle + currentSize), -(float)currentSize);
                rad = (360.0 - currentAngle) * 3.141592653589793 / 180.0;
                xx = value * Math.cos(rad);
                yy = value * Math.sin(rad);
                PointF2 spt2 = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                xx = (value + radius) * Math.cos(rad);
                yy = (value + radius) * Math.sin(rad);
                PointF2 ept2 = new PointF2((float)(centerX + xx), (float)(centerY - yy));
                path.addLine(ept2, spt2);
                path.closeFigure();
                point.getLeaderPath().addPath(path);
                ListUtil.add(points4leaderline, point);
                ListUtil.add(paths4leaderline, path);
                // As in the multi-level case, bounds store the outer circle's centre and radius
                // rather than a corner rectangle.
                point.setBounds(new RectangleF2(rct2.getX() + rct2.getWidth() / 2.0F, rct2.getY() + rct2.getHeight() / 2.0F, rct2.getWidth() / 2.0F, rct2.getHeight() / 2.0F));
                point.setRadius(rct.getWidth() / 2.0F);
                point.setStartAngle((float)currentAngle);
                point.setEndAngle((float)(currentAngle + currentSize));
                currentAngle += currentSize;
            }
        }
        
        // Slice paths are copied only after every slice is built. In the multi-level case each
        // point also gets its inner ring arcs.
        for (int i = 0; i < points4leaderline.size(); ++i)
        {
            DataPoint point = (DataPoint) points4leaderline.get(i);
            GraphicsPath2 path = (GraphicsPath2) paths4leaderline.get(i);
            point.getSlicePath().addPath(path);
            if (isMultiLevelLabel)
                point.getSlicePath().addPath((GraphicsPath2) innerPaths4leaderline.get(i));
        }
        
        // Restores the state saved before the geometry pass.
        context.addEntry(graphicsState);
        String seriesName = chartOptions.getSeriesName();
        // The label width limit is the inner band distance value, 75 in the 400x300 example.
        float connectorLength = (float)value;
        StringFormat2 format;
        SolidBrush2 br;
        if (isMultiLevelLabel)
        {
            currentAngle = -90.0;
            angleForAll = 0.0;
            // Labels restart at -90 degrees and are placed leaf by leaf, after the node labels for
            // each top-level entry's children.
            for (int i = 0; i < sortedPoints.size(); ++i)
            {
                IndexedEntry node = (IndexedEntry) sortedPoints.get(i);
                for (IndexedEntry ip : (ArrayList<IndexedEntry>) node.getPoints())
                {
                    // The running angle is passed in a one-element array so that drawNodeLabel can
                    // use it as an in and out parameter.
                    double[] angleRef = {currentAngle};
                    drawNodeLabel(context, ip, chartOptions, 1, angleRef, offset, centerX, centerY, total);
                    double nodeEndAngle = angleRef[0];
                }
                
                // collectLeaves flattens the entry's subtree into PointBinding leaves, whose
                // points receive the per-value labels.
                ArrayList points = new ArrayList();
                collectLeaves(points, node.getPoints());
                Iterator leafIterator = points.iterator();
                while (leafIterator.hasNext())
                {
                    DataPoint actualPoint = (DataPoint) ((PointBinding) leafIterator.next()).point;
                    ChartDataLabelText label = actualPoint.getLabel();
                    // Zero-valued leaves get no label and do not advance currentAngle.
                    if (actualPoint.getValue() == 0.0)
                        continue;
                    boolean directCustom = label.isCustomText();
                    String valueContent = "";
                    if (!label.isEmptyText())
                        valueContent = label.getText();
                    String categoryText;
                    // Custom text takes the category from the category cell when the index is in
                    // range, and is shown only if that cell is visible. Otherwise the label's own
                    // text and its showCategory flag are passed.
                    if (directCustom)
                    {
                        String categoryTextContects = actualPoint.getCategoryIndex() < categories.size() ? ((CellNode) categories.get(actualPoint.getCategoryIndex())).getText() : "";
                        boolean categoryEnabled = actualPoint.getCategoryIndex() < categories.size() && ((CellNode) categories.get(actualPoint.getCategoryIndex())).isVisible();
                        categoryText = LabelFormatter.format(chart.getExporting(), valueAxis.labels.get(actualPoint.getCategoryIndex()), categoryTextContects, categoryEnabled, chart.isHidden());
                    }
                    else
                    {
                        categoryText = LabelFormatter.format(chart.getExporting(), valueAxis.labels.get(actualPoint.getCategoryIndex()), valueContent, label.showCategory(), chart.isHidden());
                    }
                    
                    directCustom = label.isCustomText();
                    String cellTextContects = "";
                    if (!label.isEmptyText())
                        cellTextContects = label.getText();
                    String pointText;
                    if (directCustom)
                        pointText = LabelFormatter.format(chart.getExporting(), Double.valueOf(actualPoint.getValue()), actualPoint.getCustomText(), actualPoint.isCustom(), chart.isHidden());
                    else
                        pointText = LabelFormatter.format(chart.getExporting(), Double.valueOf(actualPoint.getValue()), cellTextContects, label.getFormat(), chart.isHidden());
                    String separator = label.getSeparator();
                    String sbText = "";
                    // With data labels missing or disabled, any stored text is cleared, so the
                    // text is rebuilt from its parts below.
                    if (label.getDataLabels() == null || !label.getDataLabels().enabled)
                        label.setLabelText(null);
                    
                    // Parts are joined with the separator only after something is already present.
                    // For example, with the series name hidden, category "East", value "12" and
                    // separator ", ", the text is "East, 12".
                    if (label.getLabelText() == null)
                    {
                        if (label.showSeriesName())
                            sbText = sbText + seriesName;
                        if (label.showCategory())
                        {
                            if (!"".equals(sbText))
                                sbText = sbText + separator;
                            sbText = sbText + categoryText;
                        }
                        
                        if (label.showValue())
                        {
                            if (!"".equals(sbText))
                                sbText = sbText + separator;
                            sbText = sbText + pointText;
                        }
                    }
                    else
                    {
                        sbText = label.getLabelText();
                    }
                    
                    label.setLabelText(sbText);
                    Font2 font = label.getStyle().getFont();
                    // The text box is limited in width by connectorLength and in height by
                    // distance.
                    float maxWidth = (float) (connectorLength);
                    int horzAlign = 7;
                    int vertAlign = 9;
                    double angle = -computeAngle(actualPoint.getValue(), total);
                    // This is the law of cosines for two sides of length offset, giving the chord
                    // 2 * offset * sin(angle / 2). A 60-degree sweep gives a chord equal to
                    // offset.
                    double distance = java.lang.Math.sqrt(offset * offset + offset * offset - 2.0 * offset * offset * Math.cos(angle * 3.141592653589793 / 180.0));
                    SizeF2 labelSize = TextLayoutUtils.measureRotatedTextInRect(context, sbText, 0, font, new SizeF3(maxWidth,  (float) distance), horzAlign, vertAlign, 0, chart.isLandscape());
                    // Aims at the slice's mid-angle by going half the sweep past currentAngle,
                    // using the same screen-to-math conversion as the geometry pass.
                    double rad = (360.0 - currentAngle - angle / 2.0) * 3.141592653589793 / 180.0;
                    // Centres the label in the outermost band: value + radius reaches the rim, and
                    // half of one level's share of radius is stepped back inward.
                    double mx = value + radius - radius / maxLevel / 2.0;
                    double xx = mx * Math.cos(rad);
                    double yy = mx * Math.sin(rad);
                    double startTextLabelCenterX = centerX + xx;
                    double startTextLabelCenterY = centerY - yy;
                    RectangleF2 stringRect = new RectangleF2((float)startTextLabelCenterX - labelSize.getWidth() / 2.0F, (float)startTextLabelCenterY - labelSize.getHeight() / 2.0F, labelSize.getWidth(), labelSize.getHeight());
                    // The measured rect is centred on the computed point before rotation.
                    format = new StringFormat2(StringFormat2.getGenericDefault());
                    format.setFormatFlags(format.getFormatFlags() | 3);
                    // Each label saves the current state, rotates about its own centre, draws,
                    // then restores. This keeps one label's rotation from carrying into the next.
                    GraphicsState curState = context.getEntry();
                    ArcTransform transform = new ArcTransform();
                    PointF2 centerPoint = new PointF2((float)startTextLabelCenterX, (float)startTextLabelCenterY);
                    float degree = (float)(currentAngle + angle / 2.0);
                    // Fold the mid-slice angle so the text rotation stays under 90 degrees in
                    // magnitude. Example: 135 becomes 45 - 90 = -45. A negative angle gets one
                    // turn added first, so -100 becomes 260 and folds to 80, and 200 becomes 20.
                    if (degree < 0.0F)
                        degree += 360.0F;
                    if (degree < 180.0F && degree > 90.0F)
                    {
                        degree = degree % 90.0F - 90.0F;
                    }
                    else
                    {
                        degree %= 90.0F;
                    }
                    
                    transform.rotateAt(degree, centerPoint);
                    context.addItem(transform);
                    br = new SolidBrush2(label.getStyle().getColor());
                    context.drawStringPointFormatted(sbText, font, br, stringRect, format);
                    context.addEntry(curState);
                    currentAngle += angle;
                }
            }
        }
        else
        {
            // Single-ring labels walk the same ascending order as the slices.
            currentAngle = -90.0;
            angleForAll = 0.0;
            for (int index = 0; index < sortedPoints.size(); ++index)
            {
                DataPoint point = (DataPoint) sortedPoints.get(index);
                ChartDataLabelText label = point.getLabel();
                // Hidden labels still advance the angle by their sweep when nonzero, so the
                // following labels stay on their own slices.
                if (isHiddenLabel(point))
                {
                    if (point.getValue() != 0.0)
                        currentAngle += -computeAngle(point.getValue(), total);
                    continue;
                }
                boolean directCustom = label.isCustomText();
                String valueContent = "";
                if (!label.isEmptyText())
                    valueContent = label.getText();
                String categoryText;
                if (directCustom)
                {
                    String categoryTextContects = point.getCategoryIndex() < categories.size() ? ((CellNode) categories.get(point.getCategoryIndex())).getText() : "";
                    boolean categoryEnabled = point.getCategoryIndex() < categories.size() && ((CellNode) categories.get(point.getCategoryIndex())).isVisible();
                    categoryText = LabelFormatter.format(chart.getExporting(), valueAxis.labels.get(point.getCategoryIndex()), categoryTextContects, categoryEnabled, chart.isHidden());
                }
                else
                {
                    categoryText = LabelFormatter.format(chart.getExporting(), valueAxis.labels.get(point.getCategoryIndex()), valueContent, label.showCategory(), chart.isHidden());
                }
                
                directCustom = label.isCustomText();
                String cellTextContects = "";
                if (!label.isEmptyText())
                    cellTextContects = label.getText();
                String pointText;
                if (directCustom)
                    pointText = LabelFormatter.format(chart.getExporting(), Double.valueOf(point.getValue()), point.getCustomText(), point.isCustom(), chart.isHidden());
                else
                    pointText = LabelFormatter.format(chart.getExporting(), Double.valueOf(point.getValue()), cellTextContects, label.getFormat(), chart.isHidden());
                String separator = label.getSeparator();
                String sbText = "";
                // Same text composition as the multi-level labels: cleared when labels are
                // disabled, then built from series name, category and value joined by the
                // separator.
                if (label.getDataLabels() == null || !label.getDataLabels().enabled)
                    label.setLabelText(null);
                
                if (label.getLabelText() == null)
                {
                    if (label.showSeriesName())
                        sbText = sbText + seriesName;
                    if (label.showCategory())
                    {
                        if (!"".equals(sbText))
                            sbText = sbText + separator;
                        sbText = sbText + categoryText;
                    }
                    
                    if (label.showValue())
                    {
                        if (!"".equals(sbText))
                            sbText = sbText + separator;
                        sbText = sbText + pointText;
                    }
                }
                else
                {
                    sbText = label.getLabelText();
                }
                
                label.setLabelText(sbText);
                Font2 font = label.getStyle().getFont();
                float maxWidth = (float) (connectorLength);
                int horzAlign = 7;
                int vertAlign = 9;
                double angle = -computeAngle(point.getValue(), total);
                double distance = java.lang.Math.sqrt(offset * offset + offset * offset - 2.0 * offset * offset * Math.cos(angle * 3.141592653589793 / 180.0));
                SizeF2 labelSize = TextLayoutUtils.measureRotatedTextInRect(context, sbText, 0, font, new SizeF3(maxWidth,  (float) distance), horzAlign, vertAlign, 0, chart.isLandscape());
                double rad = (360.0 - currentAngle - angle / 2.0) * 3.141592653589793 / 180.0;
                // value + radius / 2 is the middle of the ring, 112.5 for value 75 and radius 75.
                double mx = value + radius / 2.0;
                double xx = mx * Math.cos(rad);
                double yy = mx * Math.sin(rad);
                double startTextLabelCenterX = centerX + xx;
                double startTextLabelCenterY = centerY - yy;
                RectangleF2 stringRect = new RectangleF2((float)startTextLabelCenterX - labelSize.getWidth() / 2.0F, (float)startTextLabelCenterY - labelSize.getHeight() / 2.0F, labelSize.getWidth(), labelSize.getHeight());
                format = new StringFormat2(StringFormat2.getGenericDefault());
                format.setFormatFlags(format.getFormatFlags() | 3);
                GraphicsState curState = context.getEntry();
                ArcTransform transform = new ArcTransform();
                PointF2 centerPoint = new PointF2((float)startTextLabelCenterX, (float)startTextLabelCenterY);
                // The rotation is the slice's mid-angle in screen degrees, adjusted by foldAngle
                // before being applied about the label centre.
                float degree = (float)(currentAngle + angle / 2.0);
                degree = foldAngle(degree);
                transform.rotateAt(degree, centerPoint);
                context.addItem(transform);
                br = new SolidBrush2(label.getStyle().getColor());
                context.drawStringPointFormatted(sbText, font, br, stringRect, format);
                context.addEntry(curState);
                // Advances by the same sweep used for this slice's mid-angle, so the next label
                // starts where this slice ends.
                currentAngle += angle;
            }
        }
    }
}
