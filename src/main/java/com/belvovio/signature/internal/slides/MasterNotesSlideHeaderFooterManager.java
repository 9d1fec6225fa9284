package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Header/footer manager of a master notes slide. Changes made through the "AndChild" methods are
 * also applied to the notes slides of all slides of the presentation.
 */
public final class MasterNotesSlideHeaderFooterManager extends BaseHandoutNotesSlideHeaderFooterManager implements
        IMasterNotesSlideHeaderFooterManager {
    private final MasterNotesSlide masterNotesSlide;

    /**
     * Sets header visibility on the master notes slide and on the existing notes slides.
     *
     * @param visible Specifies whether header shape should be visible or not.
     */
    @Override
    public final void setHeaderAndChildHeadersVisibility(boolean visible) {
        // Type codes are 7 header, 6 footer, 5 slide number and 4 date, the same codes
        // applyHeaderFooterType accepts.
        setPlaceholderVisibility((byte) 7, visible);
    }

    /**
     * Sets header text on the master notes slide and on the existing notes slides.
     *
     * @param text Header caption.
     */
    @Override
    public final void setHeaderAndChildHeadersText(String text) {
        // Only the date text passes true for formatFromType. Header and footer text pass false.
        setPlaceholderText((byte) 7, text, false);
    }

    /**
     * Sets footer visibility on the master notes slide and on the existing notes slides.
     *
     * @param visible Specifies whether footer shape should be visible or not.
     */
    @Override
    public final void setFooterAndChildFootersVisibility(boolean visible) {
        setPlaceholderVisibility((byte) 6, visible);
    }

    /**
     * Sets slide number visibility on the master notes slide and on the existing notes slides.
     *
     * @param visible Specifies whether slide number shape should be visible or not.
     */
    @Override
    public final void setSlideNumberAndChildSlideNumbersVisibility(boolean visible) {
        setPlaceholderVisibility((byte) 5, visible);
    }

    /**
     * Sets date time visibility on the master notes slide and on the existing notes slides.
     *
     * @param visible Specifies whether date time shape should be visible or not.
     */
    @Override
    public final void setDateTimeAndChildDateTimesVisibility(boolean visible) {
        setPlaceholderVisibility((byte) 4, visible);
    }

    /**
     * Sets footer text on the master notes slide and on the existing notes slides.
     *
     * @param text Footer caption.
     */
    @Override
    public final void setFooterAndChildFootersText(String text) {
        setPlaceholderText((byte) 6, text, false);
    }

    /**
     * Sets date time text on the master notes slide and on the existing notes slides.
     *
     * @param text Date time text.
     */
    @Override
    public final void setDateTimeAndChildDateTimesText(String text) {
        setPlaceholderText((byte) 4, text, true);
    }

    /**
     * The master notes slide is updated first, then the notes slide of each slide. Only notes
     * slides that exist at call time are updated here.
     */
    final void setPlaceholderVisibility(byte type, boolean visible) {
        applyVisibility(type, visible);

        Iterator iterator = getPresentation().getSlides().iterator();
        try {
            while (iterator.hasNext()) {
                // TypeHelper.as yields null when a slide has no notes slide or it is not a
                // NotesSlide, and such slides are skipped.
                NotesSlide notesSlide = TypeHelper.as(((ISlide) iterator.next())
                        .getNotesSlideManager().getNotesSlide(), NotesSlide.class);
                if (notesSlide != null) {
                    ((NotesSlideHeaderFooterManager) notesSlide.getHeaderFooterManager()).applyVisibility(type, visible);
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * The text and formatFromType flag are passed unchanged to every notes slide, in the same
     * order as setPlaceholderVisibility.
     */
    final void setPlaceholderText(byte type, String text, boolean formatFromType) {
        applyText(type, text, formatFromType);

        Iterator iterator = getPresentation().getSlides().iterator();
        try {
            while (iterator.hasNext()) {
                NotesSlide notesSlide = TypeHelper.as(((ISlide) iterator.next())
                        .getNotesSlideManager().getNotesSlide(), NotesSlide.class);
                if (notesSlide != null) {
                    ((NotesSlideHeaderFooterManager) notesSlide.getHeaderFooterManager()).applyText(type, text, formatFromType);
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    MasterNotesSlideHeaderFooterManager(MasterNotesSlide notesSlide) {
        super(notesSlide);
        masterNotesSlide = notesSlide;
    }

    /**
     * Adds the header (7), footer (6), slide number (5) or date (4) placeholder unless the base class
     * has already handled the type; any other type is rejected.
     *
     * @param type type of placeholder to add.
     */
    @Override
    void applyHeaderFooterType(byte type) {
        // Types the base class already handles are skipped.
        if (isHandled(type)) {
            return;
        }
        // Placeholder names here differ from the handout master's. For example, the footer is
        // "Footer Placeholder 5".
        switch (type) {
            case 7:
                MasterNotesSlideManager.createHeaderShape(masterNotesSlide, "Header Placeholder 1");
                break;
            case 6:
                MasterNotesSlideManager.createFooterShape(masterNotesSlide, "Footer Placeholder 5");
                break;
            case 5:
                MasterNotesSlideManager.createSlideNumberShape(masterNotesSlide, "Slide Number Placeholder 6");
                break;
            case 4:
                MasterNotesSlideManager.createDateShape(masterNotesSlide, "Date Placeholder 2");
                break;
            default:
                // Any code other than 7, 6, 5 or 4 is rejected.
                throw new ArgumentOutOfRangeException("placeholderType");
        }
    }

    /**
     * The presentation is always taken from the master notes slide given to the constructor.
     */
    private Presentation getPresentation() {
        return masterNotesSlide.getPresentationInternal();
    }
}
