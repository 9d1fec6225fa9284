/*
 * Applies presentation-wide header, footer, slide-number and date/time settings by passing each
 * change on to masters, layouts, slides, notes slides and the notes and handout masters. Three
 * boolean flags mirror the Italic, Hidden and Underlined bits of a master's text style state.
 * readMasterFlags loads them from the first master, the footer, slide-number and date/time
 * visibility setters change them, and applyFlagsToMasters writes them back into every master.
 * syncPlaceholders reads the same flags to decide which layout placeholders to copy onto a slide.
 * The refresh methods rewrite slide-number and date/time field text in place, and
 * getDateTimeFormat builds the date/time text from the field's name. The byte type codes 4 to 7
 * select the placeholder kind.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.slides.internal.calendars.DateTimeFormatInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Internal class for managing header and footer settings of presentations.
 */
public class PresentationHeaderFooterManager extends BaseHeaderFooterManager implements IPresentationHeaderFooterManager {
    /**
     * The presentation that has these headers and footers.
     */
    private final Presentation presentation;
    // Specifies set of flags that enables the slides to display corporate elements such as headers and
    // footers.
    private boolean footersVisible;
    /**
     * These flags are state shared across methods: readMasterFlags or the setAll...Visibility
     * methods set them, applyFlags copies them into master style states, and syncPlaceholders
     * reads them to skip placeholder kinds that are switched off.
     */
    private boolean slideNumbersVisible;
    private boolean dateTimesVisible;

    // String constants describing date-time fields.
    private static final KeywordTable dateTimeFieldNames = new KeywordTable("datetime1", "datetime2", "datetime3", "datetime4",
            "datetime5", "datetime6", "datetime7", "datetime8", "datetime9", "datetime10", "datetime11", "datetime12", "datetime13");

    // Placeholder type codes used below: 4 date/time, 5 slide number, 6 footer, 7 header.

    /**
     * Sets whether all headers in the presentation are visible.
     */
    @Override
    public final void setAllHeadersVisibility(boolean value) {
        // Headers (type 7) reach only the notes and handout masters, because setMasterVisibility
        // skips slide masters for type 7. No flag is stored and applyFlagsToMasters is not called,
        // since the style state carries no header bit.
        setMasterVisibility((byte) 7, value);
    }

    /**
     * Sets whether all footers in the presentation are visible.
     */
    @Override
    public final void setAllFootersVisibility(boolean footersVisible) {
        // The order matters. Master placeholders change first, then the field is assigned, and
        // only then does applyFlagsToMasters read the field and write it into every master style
        // state. Calling applyFlagsToMasters before the assignment would push the old value.
        setMasterVisibility((byte) 6, footersVisible);
        this.footersVisible = footersVisible;
        applyFlagsToMasters();
    }

    /**
     * Sets whether all slide numbers in the presentation are visible.
     */
    @Override
    public final void setAllSlideNumbersVisibility(boolean slideNumbersVisible) {
        // Same order as the footer setter, with the slide-number flag stored in the Underlined
        // bit.
        setMasterVisibility((byte) 5, slideNumbersVisible);
        this.slideNumbersVisible = slideNumbersVisible;
        applyFlagsToMasters();
    }

    /**
     * Sets whether all date/times in the presentation are visible.
     */
    @Override
    public final void setAllDateTimesVisibility(boolean dateTimesVisible) {
        // Same order as the footer setter, with the date/time flag stored in the Hidden bit.
        setMasterVisibility((byte) 4, dateTimesVisible);
        this.dateTimesVisible = dateTimesVisible;
        applyFlagsToMasters();
    }


    /**
     * Sets all header text for the presentation.
     */
    @Override
    public final void setAllHeadersText(String value) {
        // Passes false, so the field portion keeps its field and only its text changes. For type 7
        // the slide masters are skipped, as with visibility.
        this.setMasterText((byte) 7, value, false);
    }

    /**
     * Sets all footer text for the presentation.
     */
    @Override
    public final void setAllFootersText(String value) {
        // Footer text also keeps its field. Slide masters are included because the type is not 7.
        this.setMasterText((byte) 6, value, false);
    }

    /**
     * Sets all date time text for the presentation.
     */
    @Override
    public final void setAllDateTimesText(String value) {
        // Passes true, so each found field is removed before the text is set. The portion then
        // becomes plain text that refreshDateTimeText no longer rewrites, because that method only
        // updates portions that still have a date/time field.
        this.setMasterText((byte) 4, value, true);
    }

    /**
     * Sets the visibility of all the footers and date times on the title slides.
     */
    @Override
    public final void setVisibilityOnAllTitleSlides(boolean value) {
        // Only the first layout of each master is treated as the title layout. Masters with no
        // layouts are skipped.
        Iterator masters = presentation.getMasters().iterator();
        try {
            while (masters.hasNext()) {
                IMasterSlide master = (IMasterSlide) masters.next();
                if (master.getLayoutSlides().size() > 0) {
                    ILayoutSlide layout = master.getLayoutSlides().get_Item(0);
                    // Add title placeholders if user needs to show header and footers on it.
                    if (value && layout.getMasterSlide() != null) {
                        // When showing, the master's own footer, date/time and slide-number
                        // placeholders are switched on first. Hiding leaves the master untouched
                        // and changes only the layout.
                        master.getHeaderFooterManager().setFooterVisibility(true);
                        master.getHeaderFooterManager().setDateTimeVisibility(true);
                        master.getHeaderFooterManager().setSlideNumberVisibility(true);
                    }

                    // Update visibility on the title layout.
                    layout.getHeaderFooterManager().setFooterAndChildFootersVisibility(value);
                    // All three calls use the same value, so footers, date/times and slide numbers
                    // on the title layout always end with one shared visibility.
                    layout.getHeaderFooterManager().setDateTimeAndChildDateTimesVisibility(value);
                    layout.getHeaderFooterManager().setSlideNumberAndChildSlideNumbersVisibility(value);
                }
            }
        } finally {
            // Each iterator is disposed in finally, and only if it implements IDisposable, so it
            // is released even when the loop throws. The same pattern recurs in every loop below.
            if (TypeHelper.isOfType(masters, IDisposable.class)) {
                ((IDisposable) masters).dispose();
            }
        }
    }

    /**
     * Initializes a new instance of the PresentationHeaderFooterManager class.
     *
     * @param pres The presentation.
     */
    PresentationHeaderFooterManager(Presentation pres) {
        // The base class gets the same presentation. This field keeps a typed reference used by
        // the presentation-wide walks.
        super(pres);
        this.presentation = pres;
    }

    /**
     * Reads the flags necessary for automatic controlling of Footer, DateTime and SlideNumber.
     */
    final void readMasterFlags() {
        // Only the first master's style state is read. When masters disagree, the flags reflect
        // master 0. With no masters, or a null state, the flags keep their current values, which
        // are false on a fresh instance.
        IMasterSlideCollection masters = presentation.getMasters();
        if (masters != null && masters.size() > 0) {
            // Check the first master only.
            TextStyleState outState = ((MasterSlide) masters.get_Item(0)).getStyles().getTextStyleState();
            if (outState != null) {
                //- 'Italic' is Footer
                //- 'Hidden' is DateTime
                //- 'Underline' is SlideNumber
                footersVisible = outState.getItalic();
                dateTimesVisible = outState.getHidden();
                slideNumbersVisible = outState.getUnderlined();
            }
        }
    }

    /**
     * Refreshes all the slide numbers on the slides and notes slides in presentation these are based upon the current first slide number.
     */
    final void refreshSlideNumbers() {
        // A null presentation makes the method a no-op.
        if (presentation == null) {
            return;
        }
        // Numbers are offset by the first slide number. With getFirstSlideNumber returning 5, the
        // slide at index 0 shows "5" and the slide at index 2 shows "7".
        int firstSlideNumber = presentation.getFirstSlideNumber();
        // Lookup slide number placeholders and update values.
        ISlideCollection slideCollection = presentation.getSlides();
        for (int i = 0; i < slideCollection.size(); i++) {
            setSlideNumberText(slideCollection.get_Item(i), i + firstSlideNumber);
        }

        // Each notes slide gets the same number as its slide. A RuntimeException while walking
        // notes is swallowed, so numbers already written stay and the remaining notes slides are
        // skipped.
        try {
            for (int i = 0; i < presentation.getSlides().size(); i++) {
                BaseSlide notesSlide = (BaseSlide) presentation.getSlides().get_Item(i).getNotesSlideManager().getNotesSlide();
                if (notesSlide != null) {
                    setSlideNumberText(notesSlide, i + firstSlideNumber);
                }
            }
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
        }
    }

    /**
     * Refreshes all the date times on the slides and notes slides in presentation these are based upon the current date.
     */
    final void refreshDateTimes() {
        // A null presentation makes the method a no-op.
        if (presentation == null) {
            return;
        }
        ISlideCollection slideCollection = presentation.getSlides();
        // Lookup slides and update DateTime values.
        for (int i = 0; i < slideCollection.size(); i++) {
            // Only portions whose field type name starts with "datetime" are rewritten, and each
            // gets fresh text from getDateTimeFormat.
            refreshDateTimeText(slideCollection.get_Item(i));
        }

        // As with slide numbers, a RuntimeException in the notes pass is swallowed after the
        // slides themselves have been refreshed.
        try {
            for (int i = 0; i < presentation.getSlides().size(); i++) {
                BaseSlide notesSlide = (BaseSlide) presentation.getSlides().get_Item(i).getNotesSlideManager().getNotesSlide();
                if (notesSlide != null) {
                    refreshDateTimeText((IBaseSlide) notesSlide);
                }
            }
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
        }
    }

    /**
     * Set text on the placeholder of a given type in the entire presentation.
     */
    final void setTextOnSlides(byte type, String value, boolean checkEmptyDateTime) {
        // Set text on master slides.
        Iterator masters = presentation.getMasters().iterator();
        // The same text is applied to masters, then layouts, then slides. Each collection must
        // yield BaseSlide instances because of the casts.
        try {
            while (masters.hasNext()) {
                setTextOnSlide(type, value, (BaseSlide) (IMasterSlide) masters.next(), checkEmptyDateTime);
            }
        } finally {
            if (TypeHelper.isOfType(masters, IDisposable.class)) {
                ((IDisposable) masters).dispose();
            }
        }

        // Set text on layout slides.
        Iterator layouts = presentation.getLayoutSlides().iterator();
        try {
            while (layouts.hasNext()) {
                setTextOnSlide(type, value, (BaseSlide) (ILayoutSlide) layouts.next(), checkEmptyDateTime);
            }
        } finally {
            if (TypeHelper.isOfType(layouts, IDisposable.class)) {
                ((IDisposable) layouts).dispose();
            }
        }

        // Set text on slides.
        Iterator slides = presentation.getSlides().iterator();
        try {
            while (slides.hasNext()) {
                setTextOnSlide(type, value, (BaseSlide) (ISlide) slides.next(), checkEmptyDateTime);
            }
        } finally {
            if (TypeHelper.isOfType(slides, IDisposable.class)) {
                ((IDisposable) slides).dispose();
            }
        }
    }

    /**
     * Sets text on a placeholder portion of a given type on the notes master and notes slides.
     */
    final void setTextOnNotes(byte type, String value, boolean checkEmptyDateTime) {
        // Set text on notes master slide.
        setTextOnSlide(type, value, (BaseSlide) presentation.getMasterNotesSlideManager().getMasterNotesSlide(), checkEmptyDateTime);

        // Set text on each notes slide.
        Iterator slides = presentation.getSlides().iterator();
        // Slides without a notes slide are skipped. The notes master is handled first, before this
        // loop.
        try {
            while (slides.hasNext()) {
                ISlide slide = (ISlide) slides.next();
                if (slide.getNotesSlideManager().getNotesSlide() != null) {
                    setTextOnSlide(type, value, (BaseSlide) slide.getNotesSlideManager().getNotesSlide(), checkEmptyDateTime);
                }
            }
        } finally {
            if (TypeHelper.isOfType(slides, IDisposable.class)) {
                ((IDisposable) slides).dispose();
            }
        }
    }

    /**
     * Sets text on a placeholder portion of the given type on the slide.
     */
    static void setTextOnSlide(byte type, String value, BaseSlide slide, boolean checkEmptyDateTime) {
        // The placeholder may be a shape other than an AutoShape.
        AutoShape placeholderShape = TypeHelper.asType(slide.getPlaceholderShape(type), AutoShape.class);
        // A slide with no placeholder of this type, or with one that is not an AutoShape, is left
        // unchanged.
        if (placeholderShape != null) {
            // Leave a footer whose first portion holds a field of another type.
            if (type == 6 &&
                    placeholderShape.getTextFrame() != null &&
                    placeholderShape.getTextFrame().getParagraphs().get_Item(0).getPortions().getCount() > 0 &&
                    placeholderShape.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).getField() != null &&
                    FieldType.op_Inequality((FieldType) placeholderShape.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).getField().getType(),
                            FieldType.getFooter())) {
                // For example, a footer whose first portion holds a slide-number field returns
                // here, while one whose first field is a footer field, or whose first portion has
                // no field, continues. This check reads paragraph 0, so it relies on the text
                // frame having at least one paragraph.
                return;
            }

            // Create the text frame if missing.
            if (placeholderShape.getTextFrame() == null) {
                placeholderShape.addTextFrame("");
            }

            // The search keeps the first portion that carries any field. Its field type is
            // captured now because the field may be removed further down.
            Portion placeholderPortion = null;
            FieldType fieldType = null;

            Iterator paragraphs = placeholderShape.getTextFrame().getParagraphs().iterator();
            try {
                while (paragraphs.hasNext()) {
                    Iterator portions = ((IParagraph) paragraphs.next()).getPortions().iterator();
                    try {
                        while (portions.hasNext()) {
                            IPortion portion = (IPortion) portions.next();
                            if (portion.getField() != null) {
                                placeholderPortion = (Portion) portion;
                                fieldType = (FieldType) placeholderPortion.getField().getType();
                            }
                            // Check if text portion can be updated.
                            if (placeholderPortion != null) {
                                // The search stops at the first field portion. If a placeholder
                                // holds two field portions, only the first is changed.
                                break;
                            }
                        }
                    } finally {
                        if (TypeHelper.isOfType(portions, IDisposable.class)) {
                            ((IDisposable) portions).dispose();
                        }
                    }
                    // Check if text portion can be updated.
                    if (placeholderPortion != null) {
                        // This break also leaves the paragraph loop once a field portion has been
                        // found.
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isOfType(paragraphs, IDisposable.class)) {
                    ((IDisposable) paragraphs).dispose();
                }
            }

            // Check that field found and can be updated.
            if (placeholderPortion == null) {
                // A placeholder with no field portion is left unchanged, even if it holds plain
                // text.
                return;
            }

            // for update drop field first
            if (checkEmptyDateTime) {
                // With checkEmptyDateTime set, the field is dropped first, so the new text is not
                // overwritten by later date/time refreshes.
                placeholderPortion.removeField();
            }

            // insert text or (empty/whitespace) portion.
            if (StringHelper.isNullOrEmpty(value)) {
                // Remove an emptied footer portion from its paragraph.
                if (checkEmptyDateTime && FieldType.op_Equality(fieldType, FieldType.getFooter()) &&
                        placeholderPortion.getParagraph() != null) {
                    // The portion is removed only when checkEmptyDateTime is true, the value is
                    // null or empty, and the captured field type was a footer field. In every
                    // other empty case the portion stays and its text becomes empty.
                    placeholderPortion.getParagraph().getPortions().remove(placeholderPortion);
                } else {
                    // Delete text if it is necessary.
                    placeholderPortion.setText(StringHelper.EMPTY);
                }
            } else    // Otherwise put string text.
            {
                // Non-empty text is passed through PptHelper.stripWhitespace before it is
                // assigned.
                placeholderPortion.setText(PptHelper.stripWhitespace(value));
            }
        }
    }

    /**
     * Sets the visibility of a placeholder portion of the given type on each slide or notes slide in presentation.
     */
    final void setVisibilityOnSlides(byte type, boolean affectNotes, boolean checkMast) {
        // Slides are walked by index. affectNotes selects either the notes slides, skipping slides
        // that have none, or the slides themselves, never both.
        for (int i = 0; i < presentation.getSlides().size(); i++) {
            // Slides Notes are separate Parents for Presentation
            // obtain each slide.
            Slide slide = (Slide) presentation.getSlides().get_Item(i);

            // Place and show notes slide numbers on each notes slide.
            if (affectNotes) {
                if (slide.getNotesSlideManager().getNotesSlide() != null) {
                    setPlaceholderVisibility((BaseSlide) slide.getNotesSlideManager().getNotesSlide(), type, checkMast);
                }
            } else    // Place and show slide numbers on each slide.
            {
                setPlaceholderVisibility(slide, type, checkMast);
            }
        }
    }

    /**
     * Sets visibility of a placeholder portion of a given type on slide.
     */
    final void setPlaceholderVisibility(BaseSlide slide, byte type, boolean checkMaster) {
        // For a Slide, the loop runs over its layout's shapes. With checkMaster set, each layout
        // placeholder of the requested type triggers addPlaceholderFromParent, which copies from
        // the layout onto the slide.
        if (TypeHelper.isInstanceOf(slide, Slide.class)) {
            Iterator shapes = ((Slide) slide).getInternalLayoutSlide().getShapes().iterator();
            try {
                while (shapes.hasNext()) {
                    Shape shape = (Shape) shapes.next();
                    if (shape.getPlaceholder() != null && type == shape.getPlaceholder().getType()) {
                        if (checkMaster) {
                            // Make sure that slide has all layout's placeholders.
                            addPlaceholderFromParent(slide, ((Slide) slide).getInternalLayoutSlide(), type);
                        } else {
                            setSlideNumberText(slide, type);
                        }
                    }
                }
            } finally {
                if (TypeHelper.isOfType(shapes, IDisposable.class)) {
                    ((IDisposable) shapes).dispose();
                }
            }
        }

        // This is a separate if rather than an else. For a NotesSlide, the parent is the
        // presentation's notes master instead of a layout.
        if (TypeHelper.isInstanceOf(slide, NotesSlide.class)) {
            Iterator shapes = ((NotesSlide) slide).getPresentation().getMasterNotesSlideManager().getMasterNotesSlide().getShapes().iterator();
            try {
                while (shapes.hasNext()) {
                    Shape shape = (Shape) shapes.next();
                    if (shape.getPlaceholder() != null && type == shape.getPlaceholder().getType()) {
                        if (checkMaster) {
                            // The notes master is looked up again through the notes slide's own
                            // presentation, so the same parent feeds both the loop and the copy.
                            addPlaceholderFromParent(slide,
                                    (BaseSlide) ((NotesSlide) slide).getPresentation().getMasterNotesSlideManager().getMasterNotesSlide(), type);
                        } else {
                            setSlideNumberText(slide, type);
                        }
                    }
                }
            } finally {
                if (TypeHelper.isOfType(shapes, IDisposable.class)) {
                    ((IDisposable) shapes).dispose();
                }
            }
        }
    }

    /**
     * Synchronizes the placeholders of a slide with those of its layout.
     */
    final void syncPlaceholders(Slide slide, BaseSlide layout) {
        if (slide != null && layout != null) {
            // The flag is true when the slide's layout ID equals getLayoutSlideId and the settings
            // are not the default footer layout. Both IDs are masked to their low 32 bits, so they
            // compare as unsigned values. When it is true, footer, slide-number and date/time
            // placeholders are never copied, whatever the flags say.
            boolean checkEmptyDateTime = ((slide.getLayoutSlide().getSlideId() & 0xFFFF_FFFFL) == (getLayoutSlideId() & 0xFFFF_FFFFL) &&
                    !presentation.getSettings().isDefaultFooterLayout());

            // Add placeholder from layout to slide if necessary.
            List<Shape> lostShapes = new List<Shape>();
            // The first pass collects layout placeholders that have no counterpart on the slide
            // into lostShapes. The second pass attaches them to the slide.
            Iterator layoutShapes = layout.getShapes().iterator();
            try {
                while (layoutShapes.hasNext()) {
                    Shape shape = (Shape) layoutShapes.next();
                    if (shape.getPlaceholder() != null) {
                        byte phType = shape.getPlaceholder().getType();

                        // Footer (6), slide-number (5) and date/time (4) placeholders are skipped
                        // when their flag is off or checkEmptyDateTime is true. Every other type,
                        // including header 7, is always checked.
                        if (phType == 6) {
                            if (!footersVisible || checkEmptyDateTime) {
                                continue;
                            }
                        } else if (phType == 5) {
                            if (!slideNumbersVisible || checkEmptyDateTime) {
                                continue;
                            }
                        } else if (phType == 4) {
                            if (!dateTimesVisible || checkEmptyDateTime) {
                                continue;
                            }
                        }

                        // Check whether placeholder is present on the slide.
                        boolean found = false;
                        Iterator slideShapes = slide.getShapes().iterator();
                        try {
                            while (slideShapes.hasNext()) {
                                Shape slideShape = (Shape) slideShapes.next();
                                if (slideShape.getPlaceholder() != null) {
                                    // A match needs both the type and the index to be equal.
                                    // Shapes are tested in order, so an unindexed shape of this
                                    // type that appears earlier wins over a later exact match.
                                    if (slideShape.getPlaceholder().getType() == phType &&
                                            slideShape.getPlaceholder().getIndex() == shape.getPlaceholder().getIndex()) {
                                        found = true;
                                        break;
                                    }

                                    // A placeholder of this type without an index takes the layout's placeholder.
                                    if (slideShape.getPlaceholder().getType() == phType && slideShape.getPlaceholder().getIndex() == 0xFFFFFFFFL) {
                                        // The unindexed slide shape is detached from the slide's
                                        // shape collection and given the layout's placeholder.
                                        // That counts as found, so the placeholder is not added
                                        // again.
                                        slide.shapeCollection.removeShape(slideShape);
                                        slideShape.addPlaceholder(shape.getPlaceholder());
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        } finally {
                            if (TypeHelper.isOfType(slideShapes, IDisposable.class)) {
                                ((IDisposable) slideShapes).dispose();
                            }
                        }

                        if (!found) {
                            lostShapes.addItem(shape);
                        }
                    }
                }
            } finally {
                if (TypeHelper.isOfType(layoutShapes, IDisposable.class)) {
                    ((IDisposable) layoutShapes).dispose();
                }
            }

            // Add lost placeholder shape to the slide.
            Iterator lostIterator = lostShapes.iterator();
            try {
                while (lostIterator.hasNext()) {
                    Shape shape = (Shape) lostIterator.next();
                    // For each lost placeholder, the first slide shape whose placeholder is
                    // unindexed, of any type, is detached and given the layout placeholder.
                    // copyPlaceholderShape then runs whether or not such a shape was found.
                    Iterator slideShapes = slide.getShapes().iterator();
                    try {
                        while (slideShapes.hasNext()) {
                            Shape slideShape = (Shape) slideShapes.next();
                            if (slideShape.getPlaceholder() != null && slideShape.getPlaceholder().getIndex() == 0xFFFFFFFFL) {
                                slide.shapeCollection.removeShape(slideShape);
                                slideShape.addPlaceholder(shape.getPlaceholder());
                                break;
                            }
                        }
                    } finally {
                        if (TypeHelper.isOfType(slideShapes, IDisposable.class)) {
                            ((IDisposable) slideShapes).dispose();
                        }
                    }
                    copyPlaceholderShape(slide, shape);
                }
            } finally {
                if (TypeHelper.isOfType(lostIterator, IDisposable.class)) {
                    ((IDisposable) lostIterator).dispose();
                }
            }

            // Force refresh.
            refreshDateTimeText(slide);
        }
    }

    /**
     * Get first layout slide ShapeTree ID.
     */
    final long getLayoutSlideId() {
        // Returns the shape tree ID of the first layout. It returns 0 when there is no
        // presentation or there are no layouts.
        if (presentation != null && presentation.getLayoutSlides().size() > 0) {
            return ((LayoutSlide) presentation.getLayoutSlides().get_Item(0)).getShapeTree().getId();
        }

        return 0L;
    }

    /**
     * Create date time string for DateTimeFormatInfo and fieldname and locale.
     */
    static String getDateTimeFormat(String fieldName, String locale) {
        // Fall back to en-us when the locale is missing or invalid.
        CultureInfo2 cultureInfo = null;
        // A null locale falls back to en-us. So does a name that makes getCultureInfo throw
        // ArgumentException. Any other exception propagates.
        if (locale == null) {
            cultureInfo = CultureInfo2.getCultureInfo("en-us");
        } else {
            try {
                cultureInfo = CultureInfo2.getCultureInfo(locale);
            } catch (ArgumentException ignored) {
                cultureInfo = CultureInfo2.getCultureInfo("en-us");
            }
        }

        // Date/time patterns of the chosen culture.
        DateTimeFormatInfo dfInfo = cultureInfo.getDateTimeFormat();

        // The short date pattern is the default. The field name's position in dateTimeFieldNames
        // picks the case, so "datetime1" is 0 and "datetime13" is 12. A name outside the table
        // keeps the default.
        String format = dfInfo.getShortDatePattern();
        switch (dateTimeFieldNames.indexOf(fieldName)) {
            case 0:
                // Fixed short date pattern for ja-jp.
                if ("ja-jp".equals(StringHelper.toLowerInvariant(cultureInfo.toString()))) {
                    format = "yyyy/M/d";
                }
                break;
            case 1:
                format = dfInfo.getLongDatePattern();
                break;
            case 2:
                format = "dd MMMM yyyy";
                break;
            case 3:
                // "datetime4" keeps the part of the long date pattern after a leading quoted
                // literal, or else after the first space. For "dddd, MMMM d, yyyy" there is no
                // leading quote and the first space is at index 5, so the format becomes "MMMM d,
                // yyyy".
                boolean bFormatOK = false;
                if (dfInfo.getLongDatePattern().charAt(0) == '\'') {
                    int k = StringHelper.indexOf(dfInfo.getLongDatePattern(), '\'', 1);
                    if (k > 0) {
                        // For a pattern such as "'X' d MMMM", the closing quote is at index 2, so
                        // the format is " d MMMM", keeping the leading space.
                        format = StringHelper.substring(dfInfo.getLongDatePattern(), k + 1);
                        bFormatOK = true;
                    }
                }

                if (!bFormatOK) {
                    for (int k = 0; k < dfInfo.getLongDatePattern().length(); k++) {
                        if (dfInfo.getLongDatePattern().charAt(k) == ' ') {
                            format = StringHelper.substring(dfInfo.getLongDatePattern(), k + 1);
                            bFormatOK = true;
                            break;
                        }
                    }
                }

                if (!bFormatOK) {
                    // This fixed pattern is used only when the long date pattern has neither a
                    // closing quote after a leading quote nor any space.
                    format = "MMMM dd, yyyy";
                }
                break;
            case 4:
                // The quoted hyphens are literal separators, so the day, abbreviated month and
                // two-digit year are joined by "-".
                format = "dd'-'MMM'-'yy";
                break;
            case 5:
                format = "MMMM yy";
                break;
            case 6:
                format = "MMM'-'yy";
                break;
            case 7:
                // For either of these two LCIDs, the long date pattern is joined directly to a
                // fixed hour-and-minute suffix with no separator. Other cultures get the short
                // date and short time patterns joined by a space.
                if (cultureInfo.getLcid() == 0x0804 || cultureInfo.getLcid() == 4100) {
                    format = StringHelper.format("{0}{1}", new Object[]{dfInfo.getLongDatePattern(), "h时m分"});
                } else {
                    format = StringHelper.format("{0} {1}", new Object[]{dfInfo.getShortDatePattern(), dfInfo.getShortTimePattern()});
                }
                break;
            case 8:
                // Same LCID test as above. Here the long date pattern is followed by a day-name
                // specifier and a fixed hour, minute and second suffix, all with no separators.
                if (cultureInfo.getLcid() == 0x0804 || cultureInfo.getLcid() == 4100) {
                    format =
                            StringHelper.format("{0}{1}{2}", new Object[]{dfInfo.getLongDatePattern(), "dddd", "h时m分s秒"});
                } else {
                    format = StringHelper.format("{0} {1}", new Object[]{dfInfo.getShortDatePattern(), dfInfo.getLongTimePattern()});
                }
                break;
            case 9:
                // "datetime10" and "datetime11" use 24-hour clocks, the second with seconds.
                format = "HH:mm";
                break;
            case 10:
                format = "HH:mm:ss";
                break;
            case 11:
                if (cultureInfo.getLcid() == 0x0804 || cultureInfo.getLcid() == 4100) {
                    format = StringHelper.format("{0}{1}", new Object[]{"tt", "h时m分"});
                } else {
                    // A 12-hour clock followed by the culture's AM/PM designator ("tt").
                    format = "h:mm tt";
                }
                break;
            case 12:
                if (cultureInfo.getLcid() == 0x0804 || cultureInfo.getLcid() == 4100) {
                    format = StringHelper.format("{0}{1}", new Object[]{"tt", "h时m分s秒"});
                } else {
                    format = "h:mm:ss tt";
                }
                break;
        }

        // The method returns formatted text, not a pattern. The chosen pattern is applied through
        // DateTime2.getInstance() in the chosen culture, so updateDateTimePortion can assign the
        // result straight to a portion.
        return DateTime2.getInstance().format(format, cultureInfo);
    }

    /**
     * Applies flags for text objects of the masters.
     */
    private void applyFlagsToMasters() {
        // Every master's text style state receives all three flags, so all masters agree with the
        // fields afterwards.
        Iterator masters = presentation.getMasters().iterator();
        try {
            while (masters.hasNext()) {
                applyFlags(((MasterSlide) masters.next()).getStyles().getTextStyleState());
            }
        } finally {
            if (TypeHelper.isOfType(masters, IDisposable.class)) {
                ((IDisposable) masters).dispose();
            }
        }

        // Layout style states are reset rather than given the flags.
        Iterator layouts = presentation.getLayoutSlides().iterator();
        try {
            while (layouts.hasNext()) {
                // Reset the text style state of each layout.
                ((LayoutSlide) layouts.next()).getShapeTree().getTextStyleState().reset();
            }
        } finally {
            if (TypeHelper.isOfType(layouts, IDisposable.class)) {
                ((IDisposable) layouts).dispose();
            }
        }
    }

    /**
     * Applies flags to style.
     */
    private void applyFlags(TextStyleState outState) {
        // A master without a text style state is skipped.
        if (outState == null) {
            return;
        }

        //- 'Italic' is Footer
        //- 'Hidden' is DateTime
        //- 'Underline' is SlideNumber
        outState.setItalic(footersVisible);
        // The mapping here must match readMasterFlags, or a read after a write would swap the
        // flags.
        outState.setHidden(dateTimesVisible);
        outState.setUnderlined(slideNumbersVisible);
    }

    /**
     * In every type-5 AutoShape placeholder, each slide-number field portion in the first
     * paragraph gets the text of n. Other paragraphs are untouched. This relies on such
     * placeholders having a text frame.
     */
    private static void setSlideNumberText(IBaseSlide slide, int n) {
        Iterator shapes = slide.getShapes().iterator();
        try {
            while (shapes.hasNext()) {
                AutoShape autoShape = TypeHelper.asType((Shape) shapes.next(), AutoShape.class);
                if (autoShape != null && autoShape.getPlaceholder() != null) {
                    // Found slide number placeholder.
                    if (autoShape.getPlaceholder().getType() == 5) {
                        Iterator portions = autoShape.getTextFrame().getParagraphs().get_Item(0).getPortions().iterator();
                        try {
                            while (portions.hasNext()) {
                                Portion portion = (Portion) portions.next();
                                if (portion.hasField() && FieldType.op_Equality((FieldType) portion.getField().getType(), FieldType.getSlideNumber())) {
                                    // n is formatted in the current culture, so n = 12 becomes
                                    // that culture's rendering of 12, such as "12".
                                    portion.setText(Int32Helper.format(n, CultureInfo2.getCurrentCulture()));
                                }
                            }
                        } finally {
                            if (TypeHelper.isOfType(portions, IDisposable.class)) {
                                ((IDisposable) portions).dispose();
                            }
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.isOfType(shapes, IDisposable.class)) {
                ((IDisposable) shapes).dispose();
            }
        }
    }

    /**
     * Every AutoShape with a text frame is scanned across all paragraphs and portions. Shapes of
     * other kinds, and AutoShapes without text, are skipped.
     */
    private static void refreshDateTimeText(IBaseSlide slide) {
        Iterator shapes = slide.getShapes().iterator();
        try {
            while (shapes.hasNext()) {
                AutoShape autoShape = TypeHelper.asType((Shape) shapes.next(), AutoShape.class);
                if (autoShape != null && autoShape.getTextFrame() != null) {
                    // Look for date/time fields in the text.
                    Iterator paragraphs = autoShape.getTextFrame().getParagraphs().iterator();
                    try {
                        while (paragraphs.hasNext()) {
                            Iterator portions = ((Paragraph) paragraphs.next()).getPortions().iterator();
                            try {
                                while (portions.hasNext()) {
                                    Portion portion = (Portion) portions.next();
                                    // The "datetime" prefix is a cheap first filter.
                                    // updateDateTimePortion checks the field type against the full
                                    // date/time list again.
                                    if (portion.hasField() && StringHelper.startsWith(portion.getField().getType().getInternalString(), "datetime")) {
                                        updateDateTimePortion(portion);
                                    }
                                }
                            } finally {
                                if (TypeHelper.isOfType(portions, IDisposable.class)) {
                                    ((IDisposable) portions).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isOfType(paragraphs, IDisposable.class)) {
                            ((IDisposable) paragraphs).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.isOfType(shapes, IDisposable.class)) {
                ((IDisposable) shapes).dispose();
            }
        }
    }

    /**
     * Re-create date portion text.
     */
    private static void updateDateTimePortion(Portion portion) {
        // A portion is left alone if it is null, has no field, or has a field type missing from
        // getDateTimeTypes, even when that type's name starts with "datetime".
        if (portion == null || portion.getField() == null || !FieldType.getDateTimeTypes().containsItem((FieldType) portion.getField().getType())) {
            return;
        }

        // Format the current date/time for the field type.
        portion.setText(getDateTimeFormat(portion.getField().getType().getInternalString(), null));
    }

    /**
     * Sets the visibility of a placeholder with the given type on each master in the presentation.
     */
    private void setMasterVisibility(byte type, boolean value) {
        // Type 7 skips the slide masters. The notes master and the handout master are handled for
        // every type whenever they exist.
        if (type != 7) {
            Iterator masters = presentation.getMasters().iterator();
            try {
                while (masters.hasNext()) {
                    ((MasterSlideHeaderFooterManager) ((IMasterSlide) masters.next()).getHeaderFooterManager()).setPlaceholderVisibility(type, value);
                }
            } finally {
                if (TypeHelper.isOfType(masters, IDisposable.class)) {
                    ((IDisposable) masters).dispose();
                }
            }
        }
        // Apply to the master notes slide.
        IMasterNotesSlide notesSlide = presentation.getMasterNotesSlideManager().getMasterNotesSlide();
        // A presentation without a notes master skips this step.
        if (notesSlide != null) {
            ((MasterNotesSlideHeaderFooterManager) notesSlide.getHeaderFooterManager()).setPlaceholderVisibility(type, value);
        }

        // Apply to the master handout slide.
        IMasterHandoutSlide handoutSlide = presentation.getMasterHandoutSlideManager().getMasterHandoutSlide();
        // A presentation without a handout master skips this step.
        if (handoutSlide != null) {
            ((MasterHandoutSlideHeaderFooterManager) handoutSlide.getHeaderFooterManager()).setPlaceholderVisibility(type, value);
        }
    }

    /**
     * Sets text on a selected placeholder of a given type on master slide.
     */
    private void setMasterText(byte type, String value, boolean checkEmptyDateTime) {
        // Same fan-out as setMasterVisibility: slide masters for every type except 7, then the
        // notes and handout masters when present.
        if (type != 7) {
            Iterator masters = presentation.getMasters().iterator();
            try {
                while (masters.hasNext()) {
                    ((MasterSlideHeaderFooterManager) ((IMasterSlide) masters.next()).getHeaderFooterManager()).setPlaceholderText(type, value, checkEmptyDateTime);
                }
            } finally {
                if (TypeHelper.isOfType(masters, IDisposable.class)) {
                    ((IDisposable) masters).dispose();
                }
            }
        }

        // The notes master gets the same text and checkEmptyDateTime flag as the slide masters.
        IMasterNotesSlide notesSlide = presentation.getMasterNotesSlideManager().getMasterNotesSlide();
        if (notesSlide != null) {
            ((MasterNotesSlideHeaderFooterManager) notesSlide.getHeaderFooterManager()).setPlaceholderText(type, value, checkEmptyDateTime);
        }

        IMasterHandoutSlide handoutSlide = presentation.getMasterHandoutSlideManager().getMasterHandoutSlide();
        // The handout master is updated last. If it is missing, nothing happens here.
        if (handoutSlide != null) {
            ((MasterHandoutSlideHeaderFooterManager) handoutSlide.getHeaderFooterManager()).setPlaceholderText(type, value, checkEmptyDateTime);
        }
    }
}
