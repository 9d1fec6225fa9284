/*
 * Builds a fixed 32-byte record that describes the placement and styling of text on a chart
 * element: data labels, titles, display-unit labels and generic frames. The record is the
 * inherited data array, and alignment, bounds, colour, flag bits, rotation and reading order are
 * written into fixed offsets in it. The constructor fills in defaults, and each setter overwrites
 * chosen bytes from a model object. Most setters pass through getFrameFormat, which calls setFont
 * and setBackgroundMode. Several methods then return a five-int summary read back from bytes 2,
 * 30, 0, 1 and 29. Because every method mutates the one shared array, the order of calls decides
 * which bits survive.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;
import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.common.util.StringUtil;

class TextRecord4 extends RecordBase {
    /**
     * Sizes the array from the data length (0x20, so 32 bytes) and seeds the default bytes. Bytes
     * 0 and 1 start at 2, which is the alignment value kept when no alignment case matches. Byte 2
     * starts at 1, which picks 0x20d in the summaries.
     */
    TextRecord4() {
        super();
        setRecordType(0x1025);
        setDataLength(0x20);
        data = new byte[getDataLength()];
        data[0] = 2;
        data[1] = 2;
        data[2] = 1;
        data[8] = (byte) 0xd6;
        data[9] = (byte) 0xff;
        data[10] = (byte) 0xff;
        data[11] = (byte) 0xff;
        data[12] = (byte) 0xba;
        data[13] = (byte) 0xff;
        data[14] = (byte) 0xff;
        data[15] = (byte) 0xff;
        data[24] = (byte) 0xb1;

        data[26] = 0x4d;

        data[28] = 0x50;
        data[29] = 0x1a;
    }

    /**
     * Fills the record from the labels first, so the summary reflects the bytes just written.
     */
    int[] toDataLabelsArray(DataLabels labels) {
        fillDataLabels(labels);

        int[] imd = new int[5];

        // Byte 2 stays 1 unless setBackgroundMode(1) changed it to 2, in which case the first
        // entry becomes 0x10d.
        if (data[2] == 0x01) {
            imd[0] = 0x20d;
        } else {
            imd[0] = 0x10d;
        }

        imd[1] = data[30] & 0xff;
        imd[2] = data[0] & 0xff;
        imd[3] = data[1] & 0xff;
        // Takes the high nibble of byte 29, so a reading order of 1 (0x40) yields 4 here.
        byte ro = (byte) ((data[29] & 0xff & 0xf0)
                >> 4);
        imd[4] = ro & 0xff;

        return imd;
    }

    /**
     * The order matters: setLabelsCommon first rewrites bytes 0, 1, 24, 28, 29 and 30, and the
     * flag bits below are then layered onto bytes 24 and 25.
     */
    void fillDataLabels(DataLabels labels) {
        data[28] |= (byte) 0x80;
        data[29] |= 0x3a;
        setLabelsCommon(labels);

        Object y = labels.getParent();
        // A trendline parent gets only the fixed byte-25 value and its position, and skips every
        // show-flag below.
        if (y instanceof Trendline) {
            data[25] = 0x40;
            setPosition(labels);
            return;
        }

        if (y instanceof Series) {
            data[24] |= 0x10;
        }
        // Keeps only the low three bits of byte 25 before the show flags are ORed back in.
        data[25] &= 7;

        if (labels.getShowPercentage()) {
            data[25] |= 0x10;
        }
        if (labels.getShowValue()) {
            data[24] |= 4;
        }
        // For the area group the 0x40 bit follows the series name, and for other chart types it
        // follows the category name.
        if (ChartTypeUtils.isAreaGroup(labels.getChart().getType())) {
            if (labels.getShowSeriesName()) {
                data[25] |= 0x40;
            }
        } else {
            if (labels.getShowCategoryName()) {
                data[25] |= 0x40;
            }
        }
        if (labels.getShowBubbleSize()) {
            data[25] |= 0x20;
        }
        if (labels.getShowPercentage() && labels.getShowCategoryName()) {
            data[25] |= 8;
        }

        // Compact text masks off the flags set above. Example: with percentage, category name and
        // compact all on, byte 25 reaches 0x58 (0x10|0x40|0x08), and ANDing with 0x13 leaves 0x10.
        // The value bit 4 is also cleared from byte 24.
        if (labels.isCompactText()) {
            if (labels.getShowPercentage()) {
                data[25] &= 0x13;
                data[24] &= 0xFB;
            } else if (labels.getShowBubbleSize()) {
                if (labels.getShowValue()) {
                    data[25] &= 0xF;
                } else {
                    if (labels.getShowCategoryName()) {
                        data[25] &= 0x4F;
                    } else {
                        data[25] &= 0x2F;
                    }
                }
            } else {
                if (labels.getShowValue()) {
                    data[25] &= 0xF;
                }
            }
        }

        if (labels.getShowLegendKey()) {
            data[24] |= 2;
        }

        DataLabels dataLabels = null;

        // Only a point parent has series labels to fall back to, so for any other parent an
        // inherited position writes nothing.
        if (y instanceof ChartPoint) {
            dataLabels = ((ChartPoint) y).getSeries().dataLabels;
        }

        // use the labels' own position, else fall back to the series labels' position
        if (!labels.positionInherited) {
            setPosition(labels);
        } else if (dataLabels != null && !dataLabels.positionInherited) {
            setPosition(dataLabels);
        }
    }

    /**
     * Maps positions 0 through 9 to codes 3, 4, 2, 1, 5, 6, 7, 8, 9 and 10 in the low bits of byte
     * 28. Any other position leaves the byte unchanged. The code is ORed in, so it only works as
     * written when those low bits are clear.
     */
    private void setPosition(DataLabels labels) {
        switch (labels.getPosition()) {
            case 0:
                data[28] |= (byte) 0x03;
                break;
            case 1:
                data[28] |= (byte) 0x04;
                break;
            case 2:
                data[28] |= (byte) 0x02;
                break;
            case 3:
                data[28] |= (byte) 0x01;
                break;
            case 4:
                data[28] |= (byte) 0x05;
                break;
            case 5:
                data[28] |= (byte) 0x06;
                break;
            case 6:
                data[28] |= (byte) 0x07;
                break;
            case 7:
                data[28] |= (byte) 0x08;
                break;
            case 8:
                data[28] |= (byte) 0x09;
                break;
            case 9:
                data[28] |= (byte) 0x0a;
                break;
            default:
                break;
        }
    }


    /**
     * Writes nothing unless the font exists, has a colour, and resolves to a colour index other
     * than a negative one, 0x7fff or 0x7ff7.
     */
    void setFont(Font font) {
        if (font != null && !SystemColors2.isNullOrEmpty(font.getColor())) {
            boolean[] result = {false};
            int colorIndex = font.getColorIndex(false, result);

            if (colorIndex < 0 || colorIndex == 0x7fff || colorIndex == 0x7ff7) {
                return;
            }

            // Clears bit 0x01 of byte 24 once an explicit colour is applied.
            data[24] &= 0xfe;
            // color packed as 0x00BBGGRR
            int cf = (SystemColors2.getRed(font.getColor()) & 0xff) + 0x100
                    * (SystemColors2.getGreen(font.getColor()) & 0xff) + 0x10000
                    * (SystemColors2.getBlue(font.getColor()) & 0xff);
            // Example: red 0x12, green 0x34 and blue 0x56 give cf = 0x12 + 0x3400 + 0x560000 =
            // 0x563412. Its four bytes go to offsets 4 through 7.
            byte[] tmp = ByteConverter.getBytes(cf);
            System.arraycopy(tmp, 0, data, 4, 4);

            // Only the first two bytes of the converted index are copied, into offsets 26 and 27.
            tmp = ByteConverter.getBytes(colorIndex);
            System.arraycopy(tmp, 0, data, 26, 2);
        }
    }

    /**
     * Shared by the data-label path. It resets byte 24 to 0x91, bytes 28 and 29 to zero and byte
     * 30 to the rotation, so anything that must survive has to be written after this call.
     */
    void setLabelsCommon(DataLabels labels) {
        byte[] tmp;
        data[24] = (byte) 0x91;
        // Unlisted alignment codes leave byte 0 (and byte 1 below) at whatever value it already
        // held.
        switch (labels.getTextHorizontalAlignment()) {
            case 257:
                data[0] = 1;
                break;
            case 259:
                data[0] = (byte) 3;
                break;
            case 807:
                data[0] = 7;
                break;
            case 1802:
                data[0] = 2;
                break;
            case 1821:
                data[0] = 4;
                break;
        }
        switch (labels.getTextVerticalAlignment()) {
            case 512:
                data[1] = (byte) 0x01;
                break;
            case 528:
                data[1] = 3;
                break;
            case 807:
                data[1] = 7;
                break;
            case 1802:
                data[1] = 2;
                break;
            case 1821:
                data[1] = 4;
                break;
        }
        // Custom text clears 0x10. Without it, deleted labels set 0x40 and auto text keeps 0x10,
        // so the checks are tried in priority order.
        if (labels.getText() != null && !"".equals(labels.getText())) {
            data[24] &= 0xef;
        } else if (labels.isDeleted()) {
            data[24] |= 0x40;
        } else if (labels.isAutoText()) {
            data[24] |= 0x10;
        }


        // The cast needs labels to be a ChartFrame, and it reapplies the font colour and
        // background bits over byte 24.
        ChartFrame area = (ChartFrame) labels;
        getFrameFormat(area);

        Bounds chartView = labels.getBounds();

        // With no bounds, offsets 8 through 23 keep their earlier contents, which are the
        // constructor defaults on a fresh record.
        if (chartView != null) {
            tmp = ByteConverter.getBytes(chartView.left);
            System.arraycopy(tmp, 0, data, 8, 4);
            tmp = ByteConverter.getBytes(chartView.top);
            System.arraycopy(tmp, 0, data, 12, 4);
            tmp = ByteConverter.getBytes(chartView.right);
            System.arraycopy(tmp, 0, data, 16, 4);
            tmp = ByteConverter.getBytes(chartView.bottom);
            System.arraycopy(tmp, 0, data, 20, 4);
        }

        // Stacked text is stored as 0xff. A negative angle is stored as 90 minus the angle, so -45
        // becomes 135 and reads back as 135 through the 0xff mask.
        if (labels.isStackedText()) {
            data[30] = (byte) 0xff;
        } else {
            if (labels.getRotationAngle() >= 0)
                data[30] = (byte) labels
                        .getRotationAngle();
            else data[30] = (byte) (90 - labels.getRotationAngle());
        }

        data[28] = 0;
        data[29] = 0;

        switch (labels.getReadingOrder()) {
            case 0:
                break;
            case 1:
                data[29] |= 0x40;
                break;
            case 2:
                data[29] |= 0x80;
                break;
        }
    }

    /**
     * Writes the title into the record and returns the same five-int summary as toDataLabelsArray.
     * Here byte 29 always carries 0x10, so reading order 1 yields 5 (0x50 >> 4).
     */
    int[] getTitleFormat(Title title) throws Exception {
        byte[] tmp;
        data[24] = (byte) 0x91;
        Bounds chartView = title.getBounds();

        if (chartView != null) {
            tmp = ByteConverter.getBytes(chartView.left);
            System.arraycopy(tmp, 0, data, 8, 4);

            tmp = ByteConverter.getBytes(chartView.top);
            System.arraycopy(tmp, 0, data, 12, 4);

            tmp = ByteConverter.getBytes(chartView.right);
            System.arraycopy(tmp, 0, data, 16, 4);

            tmp = ByteConverter.getBytes(chartView.bottom);
            System.arraycopy(tmp, 0, data, 20, 4);
        } else {
            // Without stored bounds, the layout is updated first so that x, y, width and height
            // are current. Offsets 16 and 20 then hold width and height rather than right and
            // bottom.
            title.getChart().updateLayout(false, false);

            tmp = ByteConverter.getBytes(title.getX());
            System.arraycopy(tmp, 0, data, 8, 4);

            tmp = ByteConverter.getBytes(title.getY());
            System.arraycopy(tmp, 0, data, 12, 4);

            tmp = ByteConverter.getBytes(title.getWidth());
            System.arraycopy(tmp, 0, data, 16, 4);

            tmp = ByteConverter.getBytes(title.getHeight());
            System.arraycopy(tmp, 0, data, 20, 4);
        }

        switch (title.getTextHorizontalAlignment()) {
            case 257:
                data[0] = 1;
                break;
            case 259:
                data[0] = (byte) 3;
                break;
            case 807:
                data[0] = 7;
                break;
            case 1802:
                data[0] = 2;
                break;
            case 1821:
                data[0] = 4;
                break;
        }
        switch (title.getTextVerticalAlignment()) {
            case 512:
                data[1] = (byte) 0x01;
                break;
            case 528:
                data[1] = 3;
                break;
            case 807:
                data[1] = 7;
                break;
            case 1802:
                data[1] = 2;
                break;
            case 1821:
                data[1] = 4;
                break;
        }

        ChartFrame area = (ChartFrame) title;
        getFrameFormat(area);

        // Empty title text picks deleted (0x40), auto (keeps 0x10) or neither (clears 0x10). Any
        // non-empty text clears 0x10.
        if (StringUtil.isNullOrEmpty(title.titleText)) {
            if (title.isDeleted()) {
                data[24] |= 0x40;
            } else if (title.isAutoText()) {
                data[24] |= 0x10;
            } else {
                data[24] &= 0xef;
            }

        } else {
            data[24] &= 0xef;
        }

        if (title.isStackedText()) {
            data[30] = (byte) 0xff;
        } else {
            if (title.getRotationAngle() >= 0)
                data[30] = (byte) title
                        .getRotationAngle();
            else data[30] = (byte) (90 - title.getRotationAngle());
        }



        // Base value 0x30. If either coordinate is not automatic, 0x0a is added, giving 0x3a.
        data[28] = 0x30;
        if (title.isAutoX() && title.isAutoY()) {
            ;
        } else {
            data[28] |= (byte) 0x0a;
        }


        data[29] = 0x10;


        switch (title.getReadingOrder()) {
            case 0:
                break;
            case 1:
                data[29] |= 0x40;
                break;
            case 2:
                data[29] |= 0x80;
                break;
        }

        int[] imd = new int[5];

        if (data[2] == 0x01) {
            imd[0] = 0x20d;
        } else {
            imd[0] = 0x10d;
        }

        imd[1] = data[30] & 0xff;
        imd[2] = data[0] & 0xff;
        imd[3] = data[1] & 0xff;
        byte ro = (byte) ((data[29] & 0xff & 0xf0)
                >> 4);
        imd[4] = ro & 0xff;

        return imd;
    }

    /**
     * Fills the record for an axis display-unit label. It follows the title layout for bytes 0, 1,
     * 24, 28, 29 and 30 but writes no bounds and returns nothing.
     */
    void setDisplayUnitLabel(Axis axis, DisplayUnitLabel displayUnitLabel) {
        data[24] = (byte) 0x91;
        switch (displayUnitLabel.getTextHorizontalAlignment()) {
            case 257:
                data[0] = 1;
                break;
            case 259:
                data[0] = (byte) 3;
                break;
            case 807:
                data[0] = 7;
                break;
            case 1802:
                data[0] = 2;
                break;
            case 1821:
                data[0] = 4;
                break;
        }
        switch (displayUnitLabel.getTextVerticalAlignment()) {
            case 512:
                data[1] = (byte) 0x01;
                break;
            case 528:
                data[1] = 3;
                break;
            case 807:
                data[1] = 7;
                break;
            case 1802:
                data[1] = 2;
                break;
            case 1821:
                data[1] = 4;
                break;
        }

        // A hidden label sets 0x40. A shown label with empty text keeps the 0x10 from the 0x91
        // base.
        if (axis.isDisplayUnitLabelShown()) {
            if (!StringUtil.isNullOrEmpty(displayUnitLabel.getDisplayText())) {
                data[24] &= 0xef;
            }
        } else {
            data[24] |= 0x40;
        }

        ChartFrame area = (ChartFrame) displayUnitLabel;
        getFrameFormat(area);


        if (displayUnitLabel.isStackedText()) {
            data[30] = (byte) 0xff;
        } else {
            if (displayUnitLabel.getRotationAngle() >= 0)
                data[30] = (byte) displayUnitLabel
                        .getRotationAngle();
            else
                data[30] = (byte) (90 - displayUnitLabel.getRotationAngle());
        }


        data[28] = 0x30;
        if (displayUnitLabel.isAutoX() && displayUnitLabel.isAutoY()) {
            ;
        } else {
            data[28] |= (byte) 0x0a;
        }

        data[29] = 0x10;


        switch (displayUnitLabel.getReadingOrder()) {
            case 0:
                break;
            case 1:
                data[29] |= 0x40;
                break;
            case 2:
                data[29] |= 0x80;
                break;
        }
    }

    /**
     * Applies font colour and background mode to the record, then summarises it. Unlike the other
     * summaries, byte 29 is masked with 0xC0, so bit 0x10 never reaches the last entry: 0x50
     * yields 4 here.
     */
    int[] getFrameFormat(ChartFrame chartFrame) {
        setFont(chartFrame.getFont());
        setBackgroundMode(chartFrame
                .getBackgroundMode());
        int[] imd = new int[5];

        if (data[2] == 0x01) {
            imd[0] = 0x20d;
        } else {
            imd[0] = 0x10d;
        }

        imd[1] = data[30] & 0xff;
        imd[2] = data[0] & 0xff;
        imd[3] = data[1] & 0xff;
        byte ro = (byte) ((data[29] & 0xff & 0xC0)
                >> 4);
        imd[4] = ro & 0xff;

        return imd;
    }

    /**
     * Like getTitleFormat's bounds handling, but for any frame. It falls back to the updated
     * layout values when bounds are null, and then applies the frame format.
     */
    int[] getFrameData(ChartFrame chartFrame) throws Exception {
        byte[] tmp;
        Bounds chartView = chartFrame.getBounds();
        if (chartView != null) {
            tmp = ByteConverter.getBytes(chartView.left);
            System.arraycopy(tmp, 0, data, 8, 4);
            tmp = ByteConverter.getBytes(chartView.top);
            System.arraycopy(tmp, 0, data, 12, 4);
            tmp = ByteConverter.getBytes(chartView.right);
            System.arraycopy(tmp, 0, data, 16, 4);
            tmp = ByteConverter.getBytes(chartView.bottom);
            System.arraycopy(tmp, 0, data, 20, 4);
        } else {
            // The layout must be refreshed before the x, y, width and height getters are read.
            chartFrame.getChart().updateLayout(false, false);
            tmp = ByteConverter.getBytes(chartFrame.getX());
            System.arraycopy(tmp, 0, data, 8, 4);
            tmp = ByteConverter.getBytes(chartFrame.getY());
            System.arraycopy(tmp, 0, data, 12, 4);
            tmp = ByteConverter.getBytes(chartFrame.getWidth());
            System.arraycopy(tmp, 0, data, 16, 4);
            tmp = ByteConverter.getBytes(chartFrame.getHeight());
            System.arraycopy(tmp, 0, data, 20, 4);
        }
        getFrameFormat(chartFrame);

        int[] imd = new int[5];

        if (data[2] == 0x01) {
            imd[0] = 0x20d;
        } else {
            imd[0] = 0x10d;
        }

        imd[1] = data[30] & 0xff;
        imd[2] = data[0] & 0xff;
        imd[3] = data[1] & 0xff;
        byte ro = (byte) ((data[29] & 0xff & 0xC0)
                >> 4);
        imd[4] = ro & 0xff;

        return imd;
    }

    /**
     * Modes 1 and 2 clear bit 0x80 of byte 24. Mode 1 also sets byte 2 to 2, which switches the
     * summary's first entry from 0x20d to 0x10d. Mode 0 and any other value change nothing.
     */
    void setBackgroundMode(int bkgr) {
        switch (bkgr) {
            case 1:
                data[24] &= (byte) 0x7f;
                data[2] = 0x02;
                break;
            case 2:
                data[24] &= (byte) 0x7f;
                break;
            case 0:
                break;
        }

    }
}
