/*
 * Builds a 14-byte record of type 4154 that holds 3D view values as two-byte fields at offsets 0
 * to 10 and a flags byte at 12. The constructor stores defaults, each setter overwrites one field,
 * and fromChart copies a chart's values and derives the flags.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

class Chart3DViewSettings extends RecordBase {
    Chart3DViewSettings() {
        this.setRecordType(4154);
        this.setDataLength(14);
        // The defaults are 20, 15, 30, 100 and 100 in the low bytes of the first five fields; byte
        // 10 is -106, which is 150 when read unsigned. The flags byte stays 0 until fromChart
        // runs.
        this.data = new byte[14];
        this.data[0] = 20;
        this.data[2] = 15;
        this.data[4] = 30;
        this.data[6] = 100;
        this.data[8] = 100;
        this.data[10] = -106;
    }

    void setRotationAngle(int value) {
        // Only the first two bytes of the converted value are kept, so wider values are cut to
        // that pair.
        System.arraycopy(ByteConverter.getBytes(value), 0, this.data, 0, 2);
    }

    void setElevation(int value) {
        System.arraycopy(ByteConverter.getBytes((short) value), 0, this.data, 2, 2);
    }

    void setPerspective(int value) {
        System.arraycopy(ByteConverter.getBytes((short) value), 0, this.data, 4, 2);
    }

    void setHeightPercent(int value) {
        System.arraycopy(ByteConverter.getBytes((short) value), 0, this.data, 6, 2);
    }

    void setDepthPercent(int value) {
        System.arraycopy(ByteConverter.getBytes(value), 0, this.data, 8, 2);
    }

    void setGapDepth(int value) {
        System.arraycopy(ByteConverter.getBytes(value), 0, this.data, 10, 2);
    }

    void fromChart(Chart chart) {
        this.setRotationAngle(chart.getRotationAngle());
        this.setElevation(chart.getElevation());
        // The perspective is stored doubled; for example, 30 is written as 60.
        this.setPerspective(chart.getPerspective() * 2);
        this.setHeightPercent(chart.getHeightPercent());
        this.setDepthPercent(chart.getDepthPercent());
        this.setGapDepth(chart.getGapDepth());
        // The flags start as 20 (bits 4 and 16). Turning off auto scaling clears bit 4 (20 & -5 =
        // 16), and turning off right-angle axes sets bit 1.
        byte flags = 20;
        if (!chart.getAutoScaling()) {
            flags = (byte) (flags & -5);
        }

        if (!chart.getRightAngleAxes()) {
            flags = (byte) (flags | 1);
        }

        // The listed types add bit 2 and then fall through into default, so the 2D-walls bit and
        // the store at byte 12 apply to every type. For example, type 9 with auto scaling,
        // right-angle axes and 2D walls gives 20 | 2 | 32 = 54.
        switch (chart.getType()) {
            case 9:
            case 18:
            case 21:
            case 24:
            case 28:
            case 31:
            case 50:
            case 53:
                flags |= 2;
            default:
                if (chart.getWallsAndGridlines2D()) {
                    flags |= 32;
                }

                this.data[12] = flags;
        }
    }
}
