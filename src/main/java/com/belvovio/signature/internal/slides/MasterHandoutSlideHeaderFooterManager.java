package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Header/footer manager of a master handout slide.
 */
public class MasterHandoutSlideHeaderFooterManager extends BaseHandoutNotesSlideHeaderFooterManager implements
        IMasterHandoutSlideHeaderFooterManager {
    private final MasterHandoutSlide slide;

    MasterHandoutSlideHeaderFooterManager(MasterHandoutSlide slide) {
        super(slide);
        this.slide = slide;
    }

    /**
     * Adds the header (7), footer (6), slide number (5) or date (4) placeholder unless the base class
     * has already handled the type; any other type is rejected.
     *
     * @param type type of placeholder to add.
     */
    @Override
    void applyHeaderFooterType(byte type) {
        // Types the base class handles are skipped, so only the four codes below reach the switch.
        if (isHandled(type)) {
            return;
        }
        // Each new placeholder gets a fixed name whose number differs from its type code. For
        // example, footer is type 6 but is named "Footer Placeholder 3".
        switch (type) {
            case 7:
                MasterHandoutSlideHolder.createHeaderShape(slide, "Header Placeholder 1");
                break;
            case 6:
                MasterHandoutSlideHolder.createFooterShape(slide, "Footer Placeholder 3");
                break;
            case 5:
                MasterHandoutSlideHolder.createSlideNumberShape(slide, "Slide Number Placeholder 4");
                break;
            case 4:
                MasterHandoutSlideHolder.createDateShape(slide, "Date Placeholder 2");
                break;
            default:
                // Any other code, such as 3, throws here.
                throw new ArgumentOutOfRangeException("placeholderType");
        }
    }
}
