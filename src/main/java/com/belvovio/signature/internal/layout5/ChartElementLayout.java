/*
 * Chart element of type 4 that reads its two axis indexes, deleted flag and layout frame from
 * numbered chart properties, and resolves its axes through the owner using those indexes.
 */
package com.belvovio.signature.internal.layout5;

final class ChartElementLayout extends ChartBase implements AxisPair {
    @Override
    final int getChartType() {
        return 4;
    }

    private int getSecondaryIndex() {
        // The Integer cast is unboxed to int, so an unset property 0 throws NullPointerException
        // rather than returning a default.
        return (Integer) this.getChartProperties().getProperty(0);
    }

    private int getPrimaryIndex() {
        return (Integer) this.getChartProperties().getProperty(1);
    }

    @Override
    public final ChartAxis getPrimaryAxis() {
        return this.getOwner().getAxis(this.getPrimaryIndex(), this.getSecondaryIndex());
    }

    @Override
    public final ChartAxis getSecondaryAxis() {
        return this.getOwner().getAxisAt(this.getPrimaryIndex());
    }

    final boolean isDeleted() {
        return (Boolean) this.getChartProperties().getProperty(5);
    }

    final FrameSettings getLayout() {
        return (FrameSettings) this.getChartProperties().getProperty(26);
    }
}
