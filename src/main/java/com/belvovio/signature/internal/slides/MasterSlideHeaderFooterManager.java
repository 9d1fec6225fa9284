package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Header/footer manager of a slide master. It covers footer, date and slide number only; there is
 * no header setter.
 */
public final class MasterSlideHeaderFooterManager extends BaseSlideHeaderFooterManager implements
        IMasterSlideHeaderFooterManager {
    private final MasterSlide masterSlide;

    /**
     * Sets footer visibility on the master slide and on all of its layout slides.
     *
     * @param visible Specifies whether footer shape should be visible or not.
     */
    @Override
    public final void setFooterAndChildFootersVisibility(boolean visible) {
        setPlaceholderVisibility((byte) 6, visible);
    }

    /**
     * Sets slide number visibility on the master slide and on all of its layout slides.
     *
     * @param visible Specifies whether slide number shape should be visible or not.
     */
    @Override
    public final void setSlideNumberAndChildSlideNumbersVisibility(boolean visible) {
        setPlaceholderVisibility((byte) 5, visible);
    }

    /**
     * Sets date time visibility on the master slide and on all of its layout slides.
     *
     * @param visible Specifies whether date time shape should be visible or not.
     */
    @Override
    public final void setDateTimeAndChildDateTimesVisibility(boolean visible) {
        setPlaceholderVisibility((byte) 4, visible);
    }

    /**
     * Sets footer text on the master slide and on all of its layout slides.
     *
     * @param text Footer caption.
     */
    @Override
    public final void setFooterAndChildFootersText(String text) {
        setPlaceholderText((byte) 6, text, false);
    }

    /**
     * Sets date time text on the master slide and on all of its layout slides.
     *
     * @param text Date time text.
     */
    @Override
    public final void setDateTimeAndChildDateTimesText(String text) {
        setPlaceholderText((byte) 4, text, true);
    }

    MasterSlideHeaderFooterManager(MasterSlide slide) {
        super(slide);
        this.masterSlide = slide;
    }

    /**
     * Adds the footer (6), date (4) or slide number (5) placeholder unless the base class
     * has already handled the type; any other type is rejected.
     *
     * @param type type of placeholder to add
     */
    @Override
    void applyHeaderFooterType(byte type) {
        // Types the base class already handles are skipped.
        if (isHandled(type)) {
            return;
        }

        switch (type) {
            case 6:
                addFooterPlaceholder();
                break;

            case 4:
                addDateTimePlaceholder();
                break;

            case 5:
                addSlideNumberPlaceholder();
                break;

            default:
                // Header code 7 is also rejected here, because a slide master gets no header
                // placeholder.
                throw new ArgumentOutOfRangeException("placeholderType");
        }
    }

    /**
     * The master is updated first, then every layout slide of this master through its own manager.
     */
    final void setPlaceholderVisibility(byte type, boolean visible) {
        applyVisibility(type, visible);

        Iterator iterator = masterSlide.getLayoutSlides().iterator();
        try {
            while (iterator.hasNext()) {
                ((LayoutSlideHeaderFooterManager) ((ILayoutSlide) iterator.next()).getHeaderFooterManager())
                        .setPlaceholderVisibility(type, visible);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * format is the text itself. It goes to the master and to every layout slide, along with the
     * flag.
     */
    final void setPlaceholderText(byte type, String format, boolean toTypeAsFormat) {
        applyText(type, format, toTypeAsFormat);

        Iterator iterator = masterSlide.getLayoutSlides().iterator();
        try {
            while (iterator.hasNext()) {
                ((LayoutSlideHeaderFooterManager) ((ILayoutSlide) iterator.next()).getHeaderFooterManager())
                        .setPlaceholderText(type, format, toTypeAsFormat);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private void addFooterPlaceholder() {
        AutoShape shape = MasterSlideFactory.createFooterShape(masterSlide, "Footer Placeholder");

        // The slide size is copied before use, so the presentation's value is not changed.
        SizeF2 slideSize = ((SlideSize) masterSlide.getPresentation().getSlideSize()).getPointSize().copy();
        double width = 228.0;
        // The footer is centred horizontally. On a 720-point-wide slide, x = (720-228)/2 = 246.
        // Its y of 500.5 and height of 28.75 are fixed whatever the slide height.
        double x = (slideSize.getWidth() - width) / 2.0;
        shape.getTransform().setLocation(new PointF(x, 500.5));
        shape.setSize(width, 28.75);
    }

    private void addDateTimePlaceholder() {
        AutoShape shape = MasterSlideFactory.createDateShape(masterSlide, "Date Placeholder");

        // The date sits at a fixed x of 66, so its position does not depend on the slide size.
        shape.getTransform().setLocation(new PointF(66.0, 500.5));

        shape.setSize(168.0, 28.75);
    }

    private void addSlideNumberPlaceholder() {
        AutoShape shape = MasterSlideFactory.createSlideNumberShape(masterSlide, "Slide Number Placeholder");

        SizeF2 slideSize = ((SlideSize) masterSlide.getPresentation().getSlideSize()).getPointSize().copy();

        double width = 168.0;
        // The slide number is right-aligned with a 66-point margin, mirroring the date. On a
        // 720-point slide, x = 720-168-66 = 486.
        double x = slideSize.getWidth() - width - 66.0;
        shape.getTransform().setLocation(new PointF(x, 500.5));
        shape.setSize(width, 28.75);
    }
}
