/*
 * Moves chart axes between an axes manager and plot-area markup elements, in both directions. On
 * the read side, applyPlotAreaAxes matches plot-area axis entries to the manager's primary,
 * secondary and series axes by each element's border-ref value and type, and reads each one
 * through AxisConverter. applyAxisElementsByType does the same for the other plot-area form,
 * choosing by scaling element type. On the write side, applyChartAxes works out each axis's role
 * from the series chart types and adds one markup element per axis in a fixed order. It then
 * patches crossing values into those elements, while applyAxisScalings writes scaling-based axes
 * with sequential ids for a few series types. Every member is static and the class keeps no
 * fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.SerializationException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AxisScaling;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartAxis4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartAxis5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DoubleValueElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GapWidthElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueAxis;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement9;

import java.util.Iterator;

/**
 * Holds only static helpers and no fields, so each call works solely on the manager, plot area,
 * holder or chart it is passed.
 */
class NodeRef {
    /**
     * Reads the plot-area axis entries into the manager's axes, choosing a layout from how many
     * axes the manager already has. Entries are told apart by isPrimaryAxisElement and
     * isSecondaryAxisElement (border-ref values) and by the ChartAxis5 type. A count other than 2,
     * 3 or 4 reads nothing.
     */
    public static void applyPlotAreaAxes(IAxesManager manager, PlotArea2 plotArea, ChartSeriesHolder holder) {
        // Counts the manager's non-null axes out of five. The manager is used before any null
        // check, so it must not be null.
        int axisCount = 0;
        axisCount += (manager.getHorizontalAxis() != null) ? 1 : 0;
        axisCount += (manager.getVerticalAxis() != null) ? 1 : 0;
        axisCount += (manager.getSecondaryHorizontalAxis() != null) ? 1 : 0;
        axisCount += (manager.getSecondaryVerticalAxis() != null) ? 1 : 0;
        axisCount += (manager.getSeriesAxis() != null) ? 1 : 0;
        if (plotArea == null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("plotAreaElementData must not be null.");
        }
        // Two axes: the first two entries become the primary horizontal and vertical axes, so the
        // plot area must hold at least two entries.
        if (axisCount == 2) {
            ElementProperties horizontal = null;
            ElementProperties vertical = null;
            // Entry 0 becomes horizontal when its border-ref value is 0 or 3, and entry 1 becomes
            // vertical; otherwise the roles swap. For example, border refs [1, 0] make entry 1
            // horizontal and entry 0 vertical.
            if (isPrimaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(0).getElement())) {
                horizontal = (ElementProperties) plotArea.getAxes().get_Item(0).getElement();
                vertical = (ElementProperties) plotArea.getAxes().get_Item(1).getElement();
            } else {
                vertical = (ElementProperties) plotArea.getAxes().get_Item(0).getElement();
                horizontal = (ElementProperties) plotArea.getAxes().get_Item(1).getElement();
            }

            // A third entry counts only when it is a ChartAxis5 element, and the manager must then
            // be an AxesManager. The element is registered and the axes finalized before
            // getSeriesAxis is asked, so the lookup sees the registration. The read is skipped if
            // the manager still reports no series axis.
            if (plotArea.getAxes().size() > 2 && TypeHelper.isInstance(plotArea.getAxes().get_Item(2).getElement(), ChartAxis5.class)) {
                ((AxesManager) manager).registerAxis((ChartAxis5) plotArea.getAxes().get_Item(2).getElement());
                ((AxesManager) manager).finalizeAxes();
                final ElementProperties seriesElement = (ElementProperties) plotArea.getAxes().get_Item(2).getElement();
                if (manager.getSeriesAxis() != null) {
                    AxisConverter.readAxis(manager.getSeriesAxis(), seriesElement, holder);
                }
            }

            if (horizontal != null && vertical != null) {
                AxisConverter.readAxis(manager.getHorizontalAxis(), horizontal, holder);
                AxisConverter.readAxis(manager.getVerticalAxis(), vertical, holder);
            }
        } else if (axisCount == 3) {
            ElementProperties horizontal = null;
            ElementProperties vertical = null;
            ElementProperties seriesElement = null;
            for (int i = 0; i < 3; ++i) {
                if (isPrimaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(i).getElement())) {
                    horizontal = (ElementProperties) plotArea.getAxes().get_Item(i).getElement();
                    break;
                }
            }

            for (int i = 0; i < 3; ++i) {
                if (isSecondaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(i).getElement())) {
                    vertical = (ElementProperties) plotArea.getAxes().get_Item(i).getElement();
                    break;
                }
            }

            for (int i = 0; i < 3; ++i) {
                if (TypeHelper.isInstance(plotArea.getAxes().get_Item(i).getElement(), ChartAxis5.class)) {
                    seriesElement = (ElementProperties) plotArea.getAxes().get_Item(i).getElement();
                    break;
                }
            }

            // Nothing is read unless all three roles were found. If the manager has no series axis
            // yet, the element is registered instead of being read.
            if (horizontal != null && vertical != null && seriesElement != null) {
                AxisConverter.readAxis(manager.getHorizontalAxis(), horizontal, holder);
                AxisConverter.readAxis(manager.getVerticalAxis(), vertical, holder);
                if (manager.getSeriesAxis() != null) {
                    AxisConverter.readAxis(manager.getSeriesAxis(), seriesElement, holder);
                }
                else {
                    ((AxesManager) manager).registerAxis((ChartAxis5) seriesElement);
                }
            }
        } else if (axisCount == 4) {
            // Four axes: both the primary and secondary horizontal and vertical elements must be
            // resolved, from four entries or from three with one element shared.
            ElementProperties horizontal = null;
            ElementProperties vertical = null;
            ElementProperties secondaryHorizontal = null;
            ElementProperties secondaryVertical = null;
            int i = 0;

            // Looks only at entries 0 and 1 for the first primary element. Entry 1 is always read
            // when i is 0, so at least two entries are needed.
            while (i < 2) {
                if (isPrimaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(i).getElement())) {
                    // When entries 0 and 1 are both primary, the later one is taken as horizontal
                    // and the earlier as secondary horizontal. For example, border refs [0, 3,
                    // ...] give horizontal = entry 1 and secondary horizontal = entry 0.
                    if (i == 0 && isPrimaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(i + 1).getElement())) {
                        horizontal = (ElementProperties) plotArea.getAxes().get_Item(i + 1).getElement();
                        secondaryHorizontal = (ElementProperties) plotArea.getAxes().get_Item(i).getElement();
                    } else {
                        horizontal = (ElementProperties) plotArea.getAxes().get_Item(i).getElement();
                    }

                    break;
                }

                ++i;
            }

            // Same rule for vertical, but the scan runs over all four positions; only a match at
            // position 0 checks position 1 for a secondary pair.
            for (int j = 0; j < 4; ++j) {
                if (isSecondaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(j).getElement())) {
                    if (j == 0 && isSecondaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(j + 1).getElement())) {
                        vertical = (ElementProperties) plotArea.getAxes().get_Item(j + 1).getElement();
                        secondaryVertical = (ElementProperties) plotArea.getAxes().get_Item(j).getElement();
                    } else {
                        vertical = (ElementProperties) plotArea.getAxes().get_Item(j).getElement();
                    }

                    break;
                }
            }

            // Tracks the largest style-ref value among the elements used. It is filled only in the
            // three-entry case, where linkAxisPair needs fresh indices above it.
            int maxAxisId = 0;
            // With four or more entries, entries 2 and 3 supply the secondary pair. If both are
            // primary (or both secondary), the later one replaces the horizontal (or vertical)
            // element found above, and the earlier one becomes the secondary.
            if (plotArea.getAxes().size() != 3) {
                for (int k = 2; k < 4; ++k) {
                    if (isPrimaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(k).getElement())) {
                        if (k == 2 && isPrimaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(k + 1).getElement())) {
                            horizontal = (ElementProperties) plotArea.getAxes().get_Item(k + 1).getElement();
                            secondaryHorizontal = (ElementProperties) plotArea.getAxes().get_Item(k).getElement();
                        } else {
                            secondaryHorizontal = (ElementProperties) plotArea.getAxes().get_Item(k).getElement();
                        }

                        break;
                    }
                }

                for (int k = 2; k < 4; ++k) {
                    if (isSecondaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(k).getElement())) {
                        if (k == 2 && isSecondaryAxisElement((ElementProperties) plotArea.getAxes().get_Item(k + 1).getElement())) {
                            vertical = (ElementProperties) plotArea.getAxes().get_Item(k + 1).getElement();
                            secondaryVertical = (ElementProperties) plotArea.getAxes().get_Item(k).getElement();
                        } else {
                            secondaryVertical = (ElementProperties) plotArea.getAxes().get_Item(k).getElement();
                        }

                        break;
                    }
                }
            } else {
                // Three entries for four axes: the third entry gives one secondary axis. The other
                // secondary reuses the matching primary element, so one element feeds two axes.
                maxAxisId = MathUtil.max(horizontal.getStyleRef().getValue(), vertical.getStyleRef().getValue());
                final ElementProperties thirdElement = (ElementProperties) plotArea.getAxes().get_Item(2).getElement();
                // A primary third entry becomes secondary horizontal and vertical is reused as
                // secondary vertical; a secondary third entry does the opposite. A third entry
                // that is neither leaves a secondary null, and nothing is read.
                if (isPrimaryAxisElement(thirdElement)) {
                    secondaryHorizontal = thirdElement;
                    secondaryVertical = vertical;
                    maxAxisId = MathUtil.max(maxAxisId, secondaryHorizontal.getStyleRef().getValue());
                } else if (isSecondaryAxisElement(thirdElement)) {
                    secondaryVertical = thirdElement;
                    secondaryHorizontal = horizontal;
                    maxAxisId = MathUtil.max(maxAxisId, thirdElement.getStyleRef().getValue());
                }
            }

            if (horizontal != null && vertical != null && secondaryHorizontal != null && secondaryVertical != null) {
                AxisConverter.readAxis(manager.getHorizontalAxis(), horizontal, holder);
                AxisConverter.readAxis(manager.getVerticalAxis(), vertical, holder);
                AxisConverter.readAxis(manager.getSecondaryHorizontalAxis(), secondaryHorizontal, holder);
                AxisConverter.readAxis(manager.getSecondaryVerticalAxis(), secondaryVertical, holder);
                // In the shared-element case, the secondary axis whose id matches its primary's is
                // hidden. Equal horizontal ids hide the secondary horizontal axis; otherwise the
                // secondary vertical axis is hidden.
                if (plotArea.getAxes().size() == 3) {
                    if (((Axis)manager.getHorizontalAxis()).getAxisData().getAxisId() == ((Axis)manager.getSecondaryHorizontalAxis()).getAxisData().getAxisId()) {
                        manager.getSecondaryHorizontalAxis().setVisible(false);
                    } else {
                        manager.getSecondaryVerticalAxis().setVisible(false);
                    }

                    // Linking runs after all four reads so that each axis id is final. Indices
                    // continue above the largest style-ref value seen: with values 10, 20 and 30,
                    // the secondary pair gets index 31 and the primary pair 32.
                    linkAxisPair((Axis)manager.getSecondaryHorizontalAxis(), (Axis)manager.getSecondaryVerticalAxis(), plotArea, ++maxAxisId);
                    linkAxisPair((Axis)manager.getHorizontalAxis(), (Axis)manager.getVerticalAxis(), plotArea, ++maxAxisId);
                }
            }
        }

    }

    /**
     * Reads the crossing for axis against the partner's id first, then gives axis its index and
     * points each axis's cross id at the other. The ids are fetched again at each use, so both
     * must already be set.
     */
    private static void linkAxisPair(Axis axis, Axis crossAxis, PlotArea2 plotArea, int index) {
        AxisConverter.readCrossing(axis, crossAxis.getAxisData().getAxisId(), plotArea);
        axis.getAxisData().setAxisIndex(index);
        axis.getAxisData().setCrossAxisId(crossAxis.getAxisData().getAxisId());
        crossAxis.getAxisData().setCrossAxisId(axis.getAxisData().getAxisId());
    }

    /**
     * Border-ref value 0 or 3 marks the elements placed in the primary horizontal slot; an element
     * may match neither this test nor isSecondaryAxisElement.
     */
    private static boolean isPrimaryAxisElement(ElementProperties element) {
        return element.getBorderRef().getValue() == 0 || element.getBorderRef().getValue() == 3;
    }

    /**
     * Border-ref value 1 or 2 marks the elements placed in the vertical slot.
     */
    private static boolean isSecondaryAxisElement(ElementProperties element) {
        return element.getBorderRef().getValue() == 1 || element.getBorderRef().getValue() == 2;
    }

    /**
     * Collects the style-ref values of the plot area's extra axes beyond the first pair. It
     * returns an empty list for two entries, for more than four, and for a third entry that is not
     * a ValueAxis.
     */
    static List<Integer> getAxisIds(ChartSeriesHolder holder) {
        List<Integer> arrayList = new List<Integer>();
        PlotArea2 plotArea = holder.getData();
        // With three entries, only a ValueAxis in position 2 adds an id; any other kind,
        // ChartAxis5 included, adds nothing.
        if (plotArea.getAxes().size() == 3) {
            if (TypeHelper.isInstance(plotArea.getAxes().get_Item(2).getElement(), ValueAxis.class)) {
                final ElementProperties element = (ElementProperties) plotArea.getAxes().get_Item(2).getElement();
                arrayList.addItem(element.getStyleRef().getValue());
            } else if (!TypeHelper.isInstance(plotArea.getAxes().get_Item(2).getElement(), ChartAxis5.class)) {
            }
        } else if (plotArea.getAxes().size() == 4) {
            // With four entries, the first catAx and first valAx are only counted. A later entry
            // of the same name is remembered, and a third one of that name would replace the
            // second.
            int catAxisCount = 0;
            int valAxisCount = 0;
            ElementProperties secondCatAxis = null;
            ElementProperties secondValAxis = null;
            final Iterator<NamedValue> iterator = plotArea.getAxes().iterator();
            try {
                while (iterator.hasNext()) {
                    final NamedValue entry = iterator.next();
                    if ("catAx".equals(entry.getName())) {
                        if (catAxisCount == 0) {
                            ++catAxisCount;
                        } else {
                            secondCatAxis = (ElementProperties) entry.getElement();
                        }
                    } else if ("valAx".equals(entry.getName())) {
                        if (valAxisCount == 0) {
                            ++valAxisCount;
                        } else {
                            secondValAxis = (ElementProperties) entry.getElement();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // When both a second valAx and a second catAx exist, their ids are added value first,
            // then category. Otherwise the ids of entries 2 and 3 are used in position order. For
            // example, names [catAx, valAx, catAx, valAx] give [id of entry 3, id of entry 2].
            if (secondCatAxis != null && secondValAxis != null) {
                arrayList.addItem(secondValAxis.getStyleRef().getValue());
                arrayList.addItem(secondCatAxis.getStyleRef().getValue());
            } else {
                arrayList.addItem(((ElementProperties) plotArea.getAxes().get_Item(2).getElement()).getStyleRef().getValue());
                arrayList.addItem(((ElementProperties) plotArea.getAxes().get_Item(3).getElement()).getStyleRef().getValue());
            }
        } else if (plotArea.getAxes().size() > 4) {
        }

        return arrayList;
    }

    /**
     * Writes the chart's axes into the plot area in two passes. The first pass adds and writes one
     * element per non-null axis that has a role; the second pass sets crossing values on the
     * partner elements.
     */
    public static void applyChartAxes(IChart chart, PlotArea2 plotArea, ExportContext context) {
        final IChartData chartData = chart.getChartData();
        final IAxesManager axes = chart.getAxes();
        String horizontalRole = null;
        String verticalRole = null;
        String secondaryHorizontalRole = null;
        String secondaryVerticalRole = null;
        String seriesRole = null;
        IChartSeries primarySeries = null;
        IChartSeries secondarySeries = null;
        // Each series contributes its type's horizontal, vertical and series roles to either the
        // primary or the secondary set, depending on getPlotOnSecondAxis. A role that clashes with
        // the one already chosen throws an exception.
        if (chartData.getSeries().size() > 0) {
            final Iterator iterator = chartData.getSeries().iterator();
            try {
                while (iterator.hasNext()) {
                    final IChartSeries series = (IChartSeries) iterator.next();
                    final String[] roles = getChartAxisRoles(series.getType());
                    if (!series.getPlotOnSecondAxis()) {
                        // The first series with a non-null role fixes it, since a null role is
                        // replaced by the next series' role.
                        if (horizontalRole == null) {
                            horizontalRole = roles[0];
                        } else if ("xVal".equals(horizontalRole) && "cat".equals(roles[0])) {
                            horizontalRole = roles[0];
                        } else {
                            if (!areSeriesTypesCompatible(horizontalRole, roles[0])) {
                                throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                            }
                        }
                        if (verticalRole == null) {
                            verticalRole = roles[1];
                        } else if (!areSeriesTypesCompatible(verticalRole, roles[1])) {
                            throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                        }
                        // The first series on each side is kept as the source of number formats
                        // for that side's axes.
                        if (primarySeries == null) {
                            primarySeries = series;
                        }
                    } else {
                        if (secondaryHorizontalRole == null) {
                            secondaryHorizontalRole = roles[0];
                        } else if ("xVal".equals(secondaryHorizontalRole) && "cat".equals(roles[0])) {
                            secondaryHorizontalRole = roles[0];
                        } else {
                            if (!areSeriesTypesCompatible(secondaryHorizontalRole, roles[0])) {
                                throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                            }
                        }
                        if (secondaryVerticalRole == null) {
                            secondaryVerticalRole = roles[1];
                        } else if (!areSeriesTypesCompatible(secondaryVerticalRole, roles[1])) {
                            throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                        }
                        if (secondarySeries == null) {
                            secondarySeries = series;
                        }
                    }
                    // The series-axis role is shared by primary and secondary series, because the
                    // chart has a single series axis.
                    if (seriesRole == null) {
                        seriesRole = roles[2];
                    } else {
                        if (!areSeriesTypesCompatible(seriesRole, roles[2])) {
                            throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } else {
            // With no series, the roles come from the chart type alone and no series is linked to
            // any axis, so number formats stay as they are.
            final String[] roles = getChartAxisRoles(chart.getType());
            horizontalRole = roles[0];
            verticalRole = roles[1];
            seriesRole = roles[2];
        }
        // Maps each non-null axis to its role. An axis whose role is null is later skipped by
        // applyAxisNumberFormat and gets no element.
        final Dictionary<IAxis, String> roleByAxis = new Dictionary<IAxis, String>();
        if (axes.getHorizontalAxis() != null) {
            roleByAxis.addItem(axes.getHorizontalAxis(), horizontalRole);
        }
        if (axes.getVerticalAxis() != null) {
            roleByAxis.addItem(axes.getVerticalAxis(), verticalRole);
        }
        if (axes.getSecondaryHorizontalAxis() != null) {
            roleByAxis.addItem(axes.getSecondaryHorizontalAxis(), secondaryHorizontalRole);
        }
        if (axes.getSecondaryVerticalAxis() != null) {
            roleByAxis.addItem(axes.getSecondaryVerticalAxis(), secondaryVerticalRole);
        }
        if (axes.getSeriesAxis() != null) {
            roleByAxis.addItem(axes.getSeriesAxis(), seriesRole);
        }
        // Maps axes to the series that supplies their number format; the series axis gets no
        // entry, so its lookup yields null.
        final Dictionary<IAxis, IChartSeries> seriesByAxis = new Dictionary<IAxis, IChartSeries>();
        if (axes.getHorizontalAxis() != null) {
            seriesByAxis.addItem(axes.getHorizontalAxis(), primarySeries);
        }
        if (axes.getVerticalAxis() != null) {
            seriesByAxis.addItem(axes.getVerticalAxis(), primarySeries);
        }
        if (axes.getSecondaryHorizontalAxis() != null) {
            seriesByAxis.addItem(axes.getSecondaryHorizontalAxis(), secondarySeries);
        }
        if (axes.getSecondaryVerticalAxis() != null) {
            seriesByAxis.addItem(axes.getSecondaryVerticalAxis(), secondarySeries);
        }
        // All number formats and elements are written in this order, which puts the vertical axis
        // first for the bar-type groups matched in getOrderedAxes.
        final IAxis[] orderedAxes = getOrderedAxes(chartData.getSeriesGroups(), axes);
        for (final IAxis axis : orderedAxes) {
            if (axis != null) {
                applyAxisNumberFormat((Axis)axis, roleByAxis, seriesByAxis, chart, plotArea, context);
            }
        }
        // Second pass: crossings can only be written once every axis element exists, because an
        // axis's crossing lives on its partner's element.
        int axisIndex = 0;
        for (final IAxis axis : orderedAxes) {
            if (axis != null) {
                // Elements were appended in orderedAxes order, so the n-th non-null axis is paired
                // with entry n. The loop stops once the entries run out.
                if (plotArea.getAxes().size() == axisIndex) {
                    break;
                }
                final ElementProperties axisElement = (ElementProperties) plotArea.getAxes().get_Item(axisIndex).getElement();
                ++axisIndex;
                for (int j = 0; j < plotArea.getAxes().size(); ++j) {
                    final ElementProperties crossElement = (ElementProperties) plotArea.getAxes().get_Item(j).getElement();
                    // The partner is the element whose style-ref value equals this axis element's
                    // last-run value. Crossing type 2 writes the numeric getCrossAt value into the
                    // partner's last child or its crossesAt child. Any other type writes the type
                    // value into its crosses child, unless the partner's font-ref flag is set.
                    if (crossElement.getStyleRef().getValue() == axisElement.getLastRun().getValue()) {
                        if (axis.getCrossType() == 2) {
                            ((DoubleValueElement2) ((crossElement.getLastChild() == null) ? crossElement.findChild("crossesAt").getElement() : crossElement.getLastChild().getElement())).setValue(axis.getCrossAt());
                        } else if (!crossElement.getFontRef().getValue()) {
                            ((ValueElement9) ((crossElement.getLastChild() == null) ? crossElement.findChild("crosses").getElement() : crossElement.getLastChild().getElement())).setValue(axis.getCrossType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells whether candidate may share an axis with current. A null candidate or an equal one
     * passes, and any two of xVal, yVal and val pass. Of the mixed cases, only cat followed by
     * xVal passes. For example, current val with candidate cat returns false, and the caller
     * throws.
     */
    private static boolean areSeriesTypesCompatible(String current, String candidate) {
        if (candidate == null || com.belvovio.signature.internal.slides.ms.System.StringHelper.equals(current, candidate)) {
            return true;
        } else if (("xVal".equals(current) || "yVal".equals(current) || "val".equals(current)) && ("xVal".equals(candidate) || "yVal".equals(candidate) || "val".equals(candidate))) {
            return true;
        }
        return "cat".equals(current) && "xVal".equals(candidate);
    }

    /**
     * Adds the markup element that matches the axis role, possibly copies a number format from the
     * source data onto the axis, and then writes the axis into that element. Nothing is added when
     * the axis has no role.
     */
    private static void applyAxisNumberFormat(Axis axis, Dictionary<IAxis, String> roleByAxis, Dictionary<IAxis, IChartSeries> seriesByAxis, IChart chart, PlotArea2 plotArea, ExportContext context) {
        String s = null;
        // tryGetValue fills one-element holder arrays; an axis missing from a map leaves the value
        // null.
        final String[] roleHolder = new String[] { null };
        roleByAxis.tryGetValue(axis, roleHolder);
        s = roleHolder[0];
        IChartSeries series = null;
        final IChartSeries[] seriesHolder = { null };
        seriesByAxis.tryGetValue(axis, seriesHolder);
        series = seriesHolder[0];
        // Source number formats are copied only when the chart data's category type option equals
        // 2.
        final boolean b = ((ChartData)chart.getChartData()).getOptions().getCategoryType() == 2;
        ElementProperties axisElement = null;
        if (s != null) {
            // A category axis becomes a dateAx element when its category axis type is 1, and a
            // catAx element otherwise.
            if ("cat".equals(s)) {
                if (axis.getCategoryAxisType() == 1) {
                    axisElement = (ElementProperties) plotArea.addAxis("dateAx").getElement();
                } else {
                    axisElement = (ElementProperties) plotArea.addAxis("catAx").getElement();
                }
                if (axis.isNumberFormatLinkedToSource()) {
                    IChartCategoryCollection categories = null;
                    // Secondary categories are used only for a series plotted on the second axis
                    // while the chart data says to use them.
                    if (series != null && series.getPlotOnSecondAxis() && chart.getChartData().getUseSecondaryCategories()) {
                        categories = chart.getChartData().getSecondaryCategories();
                    } else {
                        categories = chart.getChartData().getCategories();
                    }
                    IChartDataCell chartDataCell = null;
                    // The first category's cell supplies the format, and only when there is at
                    // least one category and categories are cell-backed.
                    if (categories.size() > 0 && categories.getUseCells() && b) {
                        chartDataCell = categories.get_Item(0).getAsCell();
                    }
                    if (chartDataCell != null) {
                        axis.setNumberFormat(((ChartDataCell)chartDataCell).getFormatCode(false));
                    }
                }
            } else if ("val".equals(s)) {
                axisElement = (ElementProperties) plotArea.addAxis("valAx").getElement();
                // The format comes from the first data point's value cell, only when the values'
                // data-source type is 0 and the series has points. A non-cell value, or a cell
                // holding a String, falls back to General.
                if (b && axis.isNumberFormatLinkedToSource() && series != null && series.getDataPoints().getDataSourceTypeForValues() == 0 && series.getDataPoints().size() > 0) {
                    final ChartDataCell dataValue = TypeHelper.<ChartDataCell>castTo(series.getDataPoints().get_Item(0).getValue().getAsCell(), ChartDataCell.class);
                    axis.setNumberFormat((dataValue != null && !TypeHelper.isInstance(dataValue.getValue(), String.class)) ? dataValue.getFormatCode(false) : "General");
                }
            } else if ("xVal".equals(s)) {
                // An xVal axis is also written as a valAx element; its format comes from the first
                // point's X value under the same rules.
                axisElement = (ElementProperties) plotArea.addAxis("valAx").getElement();
                if (b && axis.isNumberFormatLinkedToSource() && series != null && series.getDataPoints().getDataSourceTypeForXValues() == 0 && series.getDataPoints().size() > 0) {
                    final ChartDataCell dataValue = TypeHelper.<ChartDataCell>castTo(series.getDataPoints().get_Item(0).getXValue().getAsCell(), ChartDataCell.class);
                    axis.setNumberFormat((dataValue != null && !TypeHelper.isInstance(dataValue.getValue(), String.class)) ? dataValue.getFormatCode(false) : "General");
                }
            } else if ("yVal".equals(s)) {
                // A yVal axis is written as a valAx element; its format comes from the first
                // point's Y value.
                axisElement = (ElementProperties) plotArea.addAxis("valAx").getElement();
                if (b && axis.isNumberFormatLinkedToSource() && series != null && series.getDataPoints().getDataSourceTypeForYValues() == 0 && series.getDataPoints().size() > 0) {
                    final ChartDataCell dataValue = TypeHelper.<ChartDataCell>castTo(series.getDataPoints().get_Item(0).getYValue().getAsCell(), ChartDataCell.class);
                    axis.setNumberFormat((dataValue != null && !TypeHelper.isInstance(dataValue.getValue(), String.class)) ? dataValue.getFormatCode(false) : "General");
                }
            } else {
                // Any role other than the ones above must be ser, or an exception is thrown.
                if (!"ser".equals(s)) {
                    throw new com.belvovio.signature.internal.slides.exceptions.Exception();
                }
                axisElement = (ElementProperties) plotArea.addAxis("serAx").getElement();
            }
            // Runs after the number format has been set, so the written element carries the copied
            // format.
            AxisConverter.writeAxis(axis, axisElement, context);
        }
    }

    // Axis roles of a chart type: horizontal, vertical and series axis.
    private static String[] getChartAxisRoles(int chartType) {
        // Each call returns a new array. A null entry means the chart type has no axis of that
        // kind. Types 32 to 46 put val on the horizontal and cat on the vertical. Types 53 to 57,
        // 68 and 69 use xVal and yVal. Types 26 to 31, 66 and 67 have no axes at all. Unknown
        // types throw an exception.
        switch (chartType) {
            case 0:
            case 1:
            case 2: {
                return new String[] { "cat", "val", null };
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18: {
                return new String[] { "cat", "val", "ser" };
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24: {
                return new String[] { "cat", "val", null };
            }
            case 25: {
                return new String[] { "cat", "val", "ser" };
            }
            case 26:
            case 29: {
                return new String[] { null, null, null };
            }
            case 27:
            case 30: {
                return new String[] { null, null, null };
            }
            case 28:
            case 31: {
                return new String[] { null, null, null };
            }
            case 32:
            case 34:
            case 35: {
                return new String[] { "val", "cat", null };
            }
            case 33:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46: {
                return new String[] { "val", "cat", "ser" };
            }
            case 47:
            case 48:
            case 49: {
                return new String[] { "cat", "val", null };
            }
            case 50:
            case 51:
            case 52: {
                return new String[] { "cat", "val", "ser" };
            }
            case 53:
            case 54:
            case 55:
            case 56:
            case 57: {
                return new String[] { "xVal", "yVal", null };
            }
            case 58:
            case 59:
            case 60:
            case 61: {
                return new String[] { "cat", "val", null };
            }
            case 62:
            case 63: {
                return new String[] { "cat", "val", "ser" };
            }
            case 64:
            case 65: {
                return new String[] { "cat", "val", "ser" };
            }
            case 66:
            case 67: {
                return new String[] { null, null, null };
            }
            case 68:
            case 69: {
                return new String[] { "xVal", "yVal", null };
            }
            case 70:
            case 71:
            case 72: {
                return new String[] { "cat", "val", null };
            }
            default: {
                throw new com.belvovio.signature.internal.slides.exceptions.Exception();
            }
        }
    }

    /**
     * Returns five entries, any of which may be null, in the order axes are written. The
     * horizontal/vertical order is swapped when any series group has type 7 to 9 or 39 to 47.
     */
    private static IAxis[] getOrderedAxes(IChartSeriesGroupCollection groups, IAxesManager axes) {
        boolean swapped = false;
        final Iterator iterator = groups.iterator();
        try {
            // The scan stops at the first matching group; the iterator is disposed in the finally
            // block even on early exit.
            while (iterator.hasNext()) {
                final IChartSeriesGroup group = (IChartSeriesGroup) iterator.next();
                switch (group.getType()) {
                    case 7: case 8: case 9: {
                        swapped = true;
                        break;
                    }
                    case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: {
                        swapped = true;
                        break;
                    }
                }
                if (swapped) {
                    break;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (!swapped) {
            // Unswapped order: horizontal, vertical, secondary vertical, secondary horizontal,
            // then series.
            return new IAxis[] { axes.getHorizontalAxis(), axes.getVerticalAxis(), axes.getSecondaryVerticalAxis(), axes.getSecondaryHorizontalAxis(), axes.getSeriesAxis() };
        }
        // Swapped order: vertical, horizontal, secondary horizontal, secondary vertical, then
        // series.
        return new IAxis[] { axes.getVerticalAxis(), axes.getHorizontalAxis(), axes.getSecondaryHorizontalAxis(), axes.getSecondaryVerticalAxis(), axes.getSeriesAxis() };
    }

    /**
     * Reads the other plot-area form into the manager, picking target axes by the kind of scaling
     * element each axis entry holds. The manager must be an AxesManager so that the chart type can
     * be fetched.
     */
    public static void applyAxisElementsByType(IAxesManager manager, PlotArea plotArea, ChartSeriesHolder holder) {
        final int chartType = TypeHelper.<AxesManager>castTo(manager, AxesManager.class).getChart().getType();
        // Chart type 73, or an axis category other than 1, uses the two- and three-entry mapping
        // below; category 1 loads at most one axis.
        if (chartType == 73 || ChartTypeCharacterizer.getAxisCategory(chartType) != 1) {
            // With two entries, an AxisScaling element goes to the vertical axis and a
            // GapWidthElement to the horizontal axis. Any other element type throws a
            // SerializationException. Counts other than 2 or 3 load nothing.
            if (plotArea.getAxes().length == 2) {
                for (int i = 0; i < plotArea.getAxes().length; ++i) {
                    if (TypeHelper.isInstance(plotArea.getAxes()[i].getScaling().getElement(), AxisScaling.class)) {
                        AxisSerializer.loadAxis(manager.getVerticalAxis(), plotArea.getAxes()[i], holder);
                    } else {
                        if (!TypeHelper.isInstance(plotArea.getAxes()[i].getScaling().getElement(), GapWidthElement.class)) {
                            throw new SerializationException("Invalid element type");
                        }
                        AxisSerializer.loadAxis(manager.getHorizontalAxis(), plotArea.getAxes()[i], holder);
                    }
                }
            } else if (plotArea.getAxes().length == 3) {
                // With three entries, the first AxisScaling element fills the vertical axis and
                // any later one fills the secondary vertical axis.
                boolean verticalLoaded = false;
                for (int i = 0; i < plotArea.getAxes().length; ++i) {
                    if (TypeHelper.isInstance(plotArea.getAxes()[i].getScaling().getElement(), AxisScaling.class)) {
                        if (verticalLoaded) {
                            AxisSerializer.loadAxis(manager.getSecondaryVerticalAxis(), plotArea.getAxes()[i], holder);
                        } else {
                            AxisSerializer.loadAxis(manager.getVerticalAxis(), plotArea.getAxes()[i], holder);
                            verticalLoaded = true;
                        }
                    } else {
                        if (!TypeHelper.isInstance(plotArea.getAxes()[i].getScaling().getElement(), GapWidthElement.class)) {
                            throw new SerializationException("Invalid element type");
                        }
                        AxisSerializer.loadAxis(manager.getHorizontalAxis(), plotArea.getAxes()[i], holder);
                    }
                }
            }
        } else {
            // Only the first entry with a GapWidthElement is loaded, and it goes into the vertical
            // axis.
            for (int i = 0; i < plotArea.getAxes().length; ++i) {
                if (TypeHelper.isInstance(plotArea.getAxes()[i].getScaling().getElement(), GapWidthElement.class)) {
                    AxisSerializer.loadAxis(manager.getVerticalAxis(), plotArea.getAxes()[i], holder);
                    break;
                }
            }
        }
    }

    /**
     * Writes scaling-based axis entries for the first series' type. It needs at least one series,
     * and types other than 76 to 80 add nothing. Ids are handed out in write order starting at 0.
     */
    public static void applyAxisScalings(IChart chart, PlotArea plotArea, ExportContext context) {
        long axisId = 0L;
        switch (chart.getChartData().getSeries().get_Item(0).getType()) {
            // Types 76 and 77 write a category axis from the horizontal axis with id 0, then a
            // value axis from the vertical axis with id 1. If there is a secondary vertical axis,
            // a second value axis with id 2 follows.
            case 76: case 77: {
                final ChartAxis4 categoryAxis = plotArea.addPlotAreaPoint();
                categoryAxis.addScaling("catScaling");
                AxisSerializer.saveAxis(chart.getAxes().getHorizontalAxis(), categoryAxis, context, axisId++);
                final ChartAxis4 valueAxis = plotArea.addPlotAreaPoint();
                valueAxis.addScaling("valScaling");
                AxisSerializer.saveAxis(chart.getAxes().getVerticalAxis(), valueAxis, context, axisId++);
                if (chart.getAxes().getSecondaryVerticalAxis() != null) {
                    final ChartAxis4 secondaryValueAxis = plotArea.addPlotAreaPoint();
                    secondaryValueAxis.addScaling("valScaling");
                    AxisSerializer.saveAxis(chart.getAxes().getSecondaryVerticalAxis(), secondaryValueAxis, context, axisId++);
                    break;
                }
                break;
            }
            case 80: {
                final ChartAxis4 categoryAxis = plotArea.addPlotAreaPoint();
                categoryAxis.addScaling("catScaling");
                // Type 80 writes one category-scaled entry from the vertical axis, with its id
                // fixed at 1 rather than taken from the counter.
                AxisSerializer.saveAxis(chart.getAxes().getVerticalAxis(), categoryAxis, context, 1L);
                break;
            }
            case 78: case 79: {
                // Types 78 and 79 reverse the order: the value axis from the vertical axis gets id
                // 0, and the category axis from the horizontal axis gets id 1.
                final ChartAxis4 valueAxis = plotArea.addPlotAreaPoint();
                valueAxis.addScaling("valScaling");
                AxisSerializer.saveAxis(chart.getAxes().getVerticalAxis(), valueAxis, context, axisId++);
                final ChartAxis4 categoryAxis = plotArea.addPlotAreaPoint();
                categoryAxis.addScaling("catScaling");
                AxisSerializer.saveAxis(chart.getAxes().getHorizontalAxis(), categoryAxis, context, axisId++);
                break;
            }
        }
    }
}
