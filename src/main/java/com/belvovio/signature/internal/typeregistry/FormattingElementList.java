package com.belvovio.signature.internal.typeregistry;

import com.belvovio.signature.internal.c.a.s.exceptions.SystemException;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.api.slides.internal.printing.PageSizeProvider;
import com.belvovio.signature.internal.accessors.Measurement;

/**
 * Formatting information.
 * 
 */
public final class FormattingElementList {
    private int bitDepth;
    private Size2 pageSize = new Size2();
    private Size2 defaultSize = new Size2();
    private int rotation;
    private Spacing spacing = new Spacing();
    private Measurement measurement = new Measurement(96.0F, 17);
    private int zoom;
    private boolean flagged = false;

    /**
     * Builds the defaults: bit depth 7, the print page size or 1024 by 768 when it cannot be read,
     * and a default size equal to the page size.
     */
    public static FormattingElementList createDefault() {
        FormattingElementList retval = new FormattingElementList();
        retval.setBitDepth(7);

        try {
            retval.copyPageSizeTo(loadPageSize().Copy());
        } catch (SystemException se) {
            // Fallback used when loadPageSize throws SystemException.
            retval.copyPageSizeTo(new Size2(1024, 768));
        }

        // Must come after the page size is set, so the fallback is copied too when it was used.
        retval.copyDefaultSizeTo(retval.getPageSize().Copy());
        // 1 (landscape) when the page is at least as wide as it is high, else 0 (portrait)
        retval.setRotation(retval.getPageSize().getWidth() >= retval.getPageSize().getHeight() ? 1 : 0);

        return retval;
    }

    /**
     * Load print page size.
     *
     * @throws SystemException When the page size cannot be obtained.
     */
    private static Size2 loadPageSize() {
        return PageSizeProvider.getPageSize();
    }

    /**
     * Bit depth.
     *
     * @return Bit depth.
     */
    public final int getBitDepth() {
        return bitDepth;
    }

    public final void setBitDepth(int value) {
        bitDepth = value;
    }

    /**
     * Page size.
     *
     * @return Page size.
     */
    public final Size2 getPageSize() {
        // Returns the live object, so changes made through it alter this list's page size.
        return pageSize;
    }

    /**
     * The pageSize field is never replaced; it is the target of buffer.copyTo.
     */
    public final void copyPageSizeTo(Size2 buffer) {
        buffer.copyTo(pageSize);
    }

    /**
     * Page rotation.
     *
     * @return Page rotation.
     */
    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int value) {
        rotation = value;
    }

    /**
     * Sets the default size from the given size.
     *
     * @param buffer Size of page.
     */
    public final void copyDefaultSizeTo(Size2 buffer) {
        buffer.copyTo(defaultSize);
    }

    public final Size2 getDefaultSize() {
        return defaultSize;
    }

    /**
     * Object spacing.
     *
     * @return Object spacing.
     */
    public final Spacing getSpacing() {
        return spacing;
    }

    /**
     * Resolution.
     *
     * @return Resolution.
     */
    public final Measurement getMeasurement() {
        return measurement;
    }

    public final void setMeasurement(Measurement value) {
        measurement = value;
    }

    /**
     * Zoom.
     *
     * @return Zoom.
     */
    public final int getZoom() {
        return zoom;
    }

    public final void setZoom(int value) {
        zoom = value;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public static class Spacing {
        private int width;
        private int top;
        private int bottom;

        /**
         * Initializes a new instance of the {@link Spacing} class.
         */
        public Spacing() {
            // Defaults: 8 between objects, no space above or below.
            this.setWidth(8);
            this.setTop(0);
            this.setBottom(0);
        }

        /**
         * Space between objects.
         *
         * @return Space between objects.
         */
        public final int getWidth() {
            return width;
        }

        public final void setWidth(int value) {
            width = value;
        }

        /**
         * Space on top.
         *
         * @return Space on top.
         */
        public final int getTop() {
            return top;
        }

        public final void setTop(int value) {
            top = value;
        }

        /**
         * Space on bottom.
         *
         * @return Space on bottom.
         */
        public final int getBottom() {
            return bottom;
        }

        public final void setBottom(int value) {
            bottom = value;
        }
    }
}
