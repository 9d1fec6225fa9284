/*
 * Builds a fixed 20-byte record of type 4175 that holds one chart element's position and size,
 * with fields at offsets 4 (x), 8 (y), 12 (width) and 16 (height). The constructor sets bytes 0
 * and 2 and leaves the rest zero. Then one write method fills the fields from a frame, legend,
 * title, data labels or display-unit label. Before reading coordinates, most write methods call
 * the chart's a(false, false) when the workbook's current format extension differs from the target
 * save format's extension, or when the stored size reads zero. The title, data-label and
 * display-unit paths can turn a position into thousandths of the plot area.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.common.util.StringUtil;

class ChartPositionRecord extends RecordBase {
    /**
     * Byte 0 is 5 for a secondary element and 2 otherwise. Byte 2 starts at 2 and is changed only
     * by writeLegend.
     */
    ChartPositionRecord(boolean isSecondary) {
        setRecordType(4175);
        setDataLength(20);
        data = new byte[20];

        if (isSecondary) {
            data[0] = 5;
        } else {
            data[0] = 2;
        }
        data[2] = 2;
    }

    /**
     * The chart is recalculated only when both conditions hold: the frame's width plus height is
     * zero, and the save format differs from the workbook's current format.
     */
    void writeFrame(ChartFrame frame, int saveFileFormat) throws Exception {
        if (frame.getWidth() + frame.getHeight() == 0
                && !StringUtil.equalsIgnoreCase(
                FileFormatUtil.a(frame.getChart().getWorksheet().getWorkbook().getFileFormat(), ""),
                FileFormatUtil.saveFormatToExtension(saveFileFormat)))
            // calculate size and position if not specified previously
            frame.getChart().a(false, false);
        System.arraycopy(ByteConverter.toBytes(frame.getX()), 0, data, 4, 2);
        System.arraycopy(ByteConverter.toBytes(frame.getY()), 0, data, 8, 4);
        System.arraycopy(ByteConverter.toBytes(frame.getWidth()), 0, data, 12, 4);
        System.arraycopy(ByteConverter.toBytes(frame.getHeight()), 0, data, 16, 4);
    }

    // returns the computed size
    int[] writeLegend(Legend legend) {
        // pos stays {0, 0} when legend.s() is true; in that case the width and height fields are
        // left as they were and byte 2 keeps its value.
        int[] pos = new int[2];
        System.arraycopy(ByteConverter.toBytes(legend.getX()), 0, data, 4, 4);
        System.arraycopy(ByteConverter.toBytes(legend.getY()), 0, data, 8, 4);
        // The size is the legend's share of the chart in 1/4000 units, converted to points, minus
        // N() or O(). Example: width 1000, chart width 400 pt and N() 10 give 1000 / 4000 * 400 -
        // 10 = 90.
        if (!legend.s()) {
            pos[0] = (int) (legend.getWidth() / 4000f * legend.getChart().getChartObject().getWidthPt() - legend.N());
            pos[1] = (int) (legend.getHeight() / 4000f * legend.getChart().getChartObject().getHeightPt() - legend.O());
            // snap to predefined sizes when close enough
            if (legend.P() != 0 && Math.abs(legend.P() - pos[0]) < 5)
                pos[0] = legend.P();
            // The width snaps to P() when within 4 points of it, while the height snaps to Q()
            // only when within 1 point. A zero P() or Q() never snaps.
            if (legend.Q() != 0 && Math.abs(legend.Q() - pos[1]) < 2)
                pos[1] = legend.Q();

            System.arraycopy(ByteConverter.toBytes(pos[0]), 0, data, 12, 4);
            System.arraycopy(ByteConverter.toBytes(pos[1]), 0, data, 16, 4);

            // Byte 2 becomes 1 only when an explicit legend size has been written.
            data[2] = (byte) 1;
        }

        return pos;
    }

    /**
     * There are three position cases. When f() is 3 and d() or e() holds, the raw offset from the
     * default position is written. When f() is 4 with an Axis owner, the offset is converted to
     * plot-relative thousandths and rotated by axis side. Otherwise D() and E() are written as
     * stored.
     */
    void writeTitle(Title title, int saveFileFormat) throws Exception {
        if (title.f() == 3 && (title.d() || title.e())) {
            if (!StringUtil.equalsIgnoreCase(
                    FileFormatUtil.a(title.getChart().getWorksheet().getWorkbook().getFileFormat(), ""),
                    FileFormatUtil.saveFormatToExtension(saveFileFormat)))
                // recalculate the chart when the target format differs
                title.getChart().a(false, false);

            // The offset is measured from the default position, so a title left at its default
            // writes 0, 0.
            int x = title.getX() - title.getDefaultX();
            int y = title.getY() - title.getDefaultY();
            System.arraycopy(ByteConverter.toBytes(x), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(y), 0, data, 8, 4);
        } else if (title.f() == 4 && (title.d() || title.e())
                && title.t != null && title.t instanceof Axis) {
            if (!StringUtil.equalsIgnoreCase(
                    FileFormatUtil.a(title.getChart().getWorksheet().getWorkbook().getFileFormat(), ""),
                    FileFormatUtil.saveFormatToExtension(saveFileFormat)))
                // recalculate the chart when the target format differs
                title.getChart().a(false, false);

            int x = title.getX() - title.getDefaultX();
            int y = title.getY() - title.getDefaultY();
            // position disposition depends on axis type and position which is relative to default position
            Axis axis = title.t;
            // Example: an offset of 400 units on a 500 pt wide chart is 400 * 500 / 4000 = 50 pt.
            // A plot width of 2000 units is 250 pt, so the stored value is 50 * 1000 / 250 = 200.
            float xInPoints = x * axis.a().getChartObject().getWidth() / 4000f;
            float yInPoints = y * axis.a().getChartObject().getHeight() / 4000f;
            float plotWidth = axis.a().getPlotArea().getWidth() * axis.a().getChartObject().getWidth() / 4000f;
            float plotHeight = axis.a().getPlotArea().getHeight() * axis.a().getChartObject().getHeight() / 4000f;
            // Adding 0.5 before the int cast rounds non-negative values to nearest. For negative
            // values the cast truncates toward zero, so -0.7 becomes 0.
            int xRelativeToPlot = (int) (xInPoints * 1000f / plotWidth + 0.5);
            int yRelativeToPlot = (int) (yInPoints * 1000f / plotHeight + 0.5);

            // relative to plot area!
            int relativeX = 0;
            int relativeY = 0;
            // c() 0 keeps x and negates y, and 1 negates both. Values 3 and 2 swap the axes: 3
            // writes (-y, x) and 2 writes (y, x). Any other value leaves both at 0.
            if (axis.c() == 0) {
                relativeX = xRelativeToPlot;
                relativeY = -yRelativeToPlot;
            }
            else if (axis.c() == 1)
            {
                relativeX = -xRelativeToPlot;
                relativeY = -yRelativeToPlot;
            }
            else if (axis.c() == 3)
            {
                relativeX = -yRelativeToPlot;
                relativeY = xRelativeToPlot;
            }
            else if (axis.c() == 2) {
                relativeX = yRelativeToPlot;
                relativeY = xRelativeToPlot;
            }

            System.arraycopy(ByteConverter.toBytes(relativeX), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(relativeY), 0, data, 8, 4);
        } else {
            // Without a custom position, D() and E() are stored unchanged.
            System.arraycopy(ByteConverter.toBytes(title.D()), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(title.E()), 0, data, 8, 4);
        }

        // A zero F() stores the fixed bytes 0x19 and 0x17 at the start of the width and height
        // fields instead of a measured size.
        if (title.F() == 0) {
            data[12] = 0x19;
            data[16] = 0x17;
        } else {
            int width = title.F();
            int height = title.G();

            // zero size: recalculate the chart and read the size again
            if (width == 0 || height == 0) {
                // Here F() is already nonzero, so only a zero G() triggers this recalculation.
                // Unlike the other paths, it runs whatever the save format.
                title.getChart().a(false, false);
                width = title.F();
                height = title.G();
            }

            System.arraycopy(ByteConverter.toBytes(width), 0, data, 12, 4);
            System.arraycopy(ByteConverter.toBytes(height), 0, data, 16, 4);
        }
    }

    /**
     * Works like the axis-title path, but scales against the labels' own chart and applies no axis
     * rotation.
     */
    void writeDataLabels(DataLabels labels, int saveFileFormat) throws Exception {
        if (labels.d() || labels.e()) {
            if (!StringUtil.equalsIgnoreCase(
                    FileFormatUtil.a(labels.getChart().getWorksheet().getWorkbook().getFileFormat(), ""),
                    FileFormatUtil.saveFormatToExtension(saveFileFormat)))
                // recalculate the chart when the target format differs
                labels.getChart().a(false, false);

            int x = labels.getX() - labels.getDefaultX();
            int y = labels.getY() - labels.getDefaultY();

            float xInPoints = x * labels.getChart().getChartObject().getWidth() / 4000f;
            float yInPoints = y * labels.getChart().getChartObject().getHeight() / 4000f;
            float plotWidth = labels.getChart().getPlotArea().getWidth() * labels.getChart().getChartObject().getWidth() / 4000f;
            float plotHeight = labels.getChart().getPlotArea().getHeight() * labels.getChart().getChartObject().getHeight() / 4000f;
            int xRelativeToPlot = (int) (xInPoints * 1000f / plotWidth + 0.5);
            int yRelativeToPlot = (int) (yInPoints * 1000f / plotHeight + 0.5);

            // O() equal to 6 flips the direction of both offsets; for example 200, -50 becomes
            // -200, 50.
            if (labels.O() == 6)
            {
                xRelativeToPlot = -xRelativeToPlot;
                yRelativeToPlot = -yRelativeToPlot;
            }

            System.arraycopy(ByteConverter.toBytes(xRelativeToPlot), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(yRelativeToPlot), 0, data, 8, 4);
        } else {
            // Without a custom position, D() and E() are stored unchanged.
            System.arraycopy(ByteConverter.toBytes(labels.D()), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(labels.E()), 0, data, 8, 4);
        }

        // Width and height are written even when zero, whether or not the position branch ran.
        int width = labels.F();
        int height = labels.G();

        // zero size: recalculate the chart and read the size again
        if (width == 0 || height == 0) {
            // When the save format matches, no recalculation happens and the re-read returns the
            // same zero size.
            if (!StringUtil.equalsIgnoreCase(
                    FileFormatUtil.a(labels.getChart().getWorksheet().getWorkbook().getFileFormat(), ""),
                    FileFormatUtil.saveFormatToExtension(saveFileFormat)))
                labels.getChart().a(false, false);

            width = labels.F();
            height = labels.G();
        }

        System.arraycopy(ByteConverter.toBytes(width), 0, data, 12, 4);
        System.arraycopy(ByteConverter.toBytes(height), 0, data, 16, 4);
    }

    /**
     * Same flow as writeDataLabels, but the chart comes from the axis returned by N(). The
     * thousandths are stored without any sign change.
     */
    void writeDisplayUnitLabel(DisplayUnitLabel label, int saveFileFormat) throws Exception {
        if (label.d() || label.e()) {
            if (!StringUtil.equalsIgnoreCase(
                    FileFormatUtil.a(label.getChart().getWorksheet().getWorkbook().getFileFormat(), ""),
                    FileFormatUtil.saveFormatToExtension(saveFileFormat)))
                // recalculate the chart when the target format differs
                label.getChart().a(false, false);

            int x = label.getX() - label.getDefaultX();
            int y = label.getY() - label.getDefaultY();

            // The axis's chart a() supplies both the chart size and the plot-area size used for
            // scaling.
            Axis axis = label.N();
            float xInPoints = x * axis.a().getChartObject().getWidth() / 4000f;
            float yInPoints = y * axis.a().getChartObject().getHeight() / 4000f;
            float plotWidth = axis.a().getPlotArea().getWidth() * axis.a().getChartObject().getWidth() / 4000f;
            float plotHeight = axis.a().getPlotArea().getHeight() * axis.a().getChartObject().getHeight() / 4000f;
            int xRelativeToPlot = (int) (xInPoints * 1000f / plotWidth + 0.5);
            int yRelativeToPlot = (int) (yInPoints * 1000f / plotHeight + 0.5);

            // relative to plot area!
            System.arraycopy(ByteConverter.toBytes(xRelativeToPlot), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(yRelativeToPlot), 0, data, 8, 4);
        } else {
            System.arraycopy(ByteConverter.toBytes(label.D()), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(label.E()), 0, data, 8, 4);
        }

        int width = label.F();
        int height = label.G();

        // zero size: recalculate the chart and read the size again
        if (width == 0 || height == 0) {
            if (!StringUtil.equalsIgnoreCase(
                    FileFormatUtil.a(label.getChart().getWorksheet().getWorkbook().getFileFormat(), ""),
                    FileFormatUtil.saveFormatToExtension(saveFileFormat)))
                label.getChart().a(false, false);

            width = label.F();
            height = label.G();
        }

        System.arraycopy(ByteConverter.toBytes(label.F()), 0, data, 12, 4);
        System.arraycopy(ByteConverter.toBytes(label.G()), 0, data, 16, 4);
    }
}
