/*
 * Models a notes slide tied to a parent slide. The constructor wires in its notes style, color
 * mapping, theme manager, default placeholders and renderer, and the other members read those
 * parts or create them lazily. The notes text is found by scanning the shape collection for a
 * placeholder shape, and placeholder lookups go to the presentation's master notes slide for a
 * matching shape.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Represents a notes slide in a presentation.
 */
public class NotesSlide extends BaseSlide implements INotesSlide {
    /**
     * Both fields are also created on demand by several getters below, so every path that reads
     * them first makes sure they exist.
     */
    private VisibleStyledItem notesStyles;
    private ParagraphLinks colorMapping;


    /**
     * The header footer manager of notes slide.
     */
    private NotesSlideHeaderFooterManager headerFooterManager;

    Slide parentSlide;
    private final NotesSlideThemeManager themeManager;
    private boolean showMasterShapes;

    /**
     * Ctor for internal creating.
     */
    NotesSlide(NotesSlideManager notesSlideManager) {
        super(notesSlideManager);

        // These fields have no initializers, so anything the lazy getters below create during
        // super() is not reset afterwards. The null checks keep such an instance instead of
        // replacing it.
        if (colorMapping == null) {
            colorMapping = new ParagraphLinks();
        }
        if (this.notesStyles == null) {
            this.notesStyles = new VisibleStyledItem();
        }

        // Runs after the null checks, so the object linked back to this slide is the same one the
        // getters will return.
        colorMapping.setSlide(this);
        themeManager = new NotesSlideThemeManager(this);
        // The parent is read from the manager, so the manager must already know its slide when a
        // notes slide is built.
        this.parentSlide = notesSlideManager.getSlide();
        this.showMasterShapes = true;

        NotesSlidePlaceholders.addPlaceholders(this);
        // getShapeTree casts getRenderer() back to NotesSlideRenderer and relies on the renderer
        // set here.
        setRenderer(new NotesSlideRenderer(this));
    }

    final NotesSlideRenderer getShapeTree() {
        return (NotesSlideRenderer) super.getRenderer();
    }

    /**
     * Returns the same lazily created object as getNotesStyles, so base-class and package callers
     * share one style instance; getColorMappingFormat and getColorMapping share theirs the same
     * way.
     */
    @Override
    ShapeFormatBase getNotesStyleFormat() {
        if (this.notesStyles == null) {
            this.notesStyles = new VisibleStyledItem();
        }
        return this.notesStyles;
    }

    @Override
    ChartSeriesState getColorMappingFormat() {
        if (this.colorMapping == null) {
            this.colorMapping = new ParagraphLinks();
        }
        return this.colorMapping;
    }

    final VisibleStyledItem getNotesStyles() {
        if (this.notesStyles == null) {
            this.notesStyles = new VisibleStyledItem();
        }
        return this.notesStyles;
    }

    final ParagraphLinks getColorMapping() {
        if (this.colorMapping == null) {
            this.colorMapping = new ParagraphLinks();
        }
        return this.colorMapping;
    }

    /**
     * Gets the header footer manager of the notes slide.
     */
    @Override
    public final INotesSlideHeaderFooterManager getHeaderFooterManager() {
        // Created on the first request and reused afterwards, so repeated calls return the same
        // manager.
        if (this.headerFooterManager == null) {
            this.headerFooterManager = new NotesSlideHeaderFooterManager(this);
        }
        return this.headerFooterManager;
    }

    /**
     * Gets NotesTextFrame.
     */
    @Override
    public final ITextFrame getNotesTextFrame() {
        // Returns the text frame of the first shape whose placeholder type is 1 and that is an
        // AutoShape. Shapes without a placeholder are skipped, and a type-1 placeholder that is
        // not an AutoShape does not end the search. The result is null when nothing matches.
        Iterator iterator = getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                Shape shape = (Shape) iterator.next();
                if (shape.getPlaceholder() == null) {
                    continue;
                }
                if (shape.getPlaceholder().getType() == 1) {
                    if (TypeHelper.isInstance(shape, AutoShape.class)) {
                        AutoShape autoShape = (AutoShape) shape;
                        return autoShape.getTextFrame();
                    }
                }
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, including
            // when the loop returns early.
            if (TypeHelper.implementsType(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return null;
    }

    /**
     * Returns the theme manager of this notes slide.
     */
    @Override
    public final IOverrideThemeManager getThemeManager() {
        return themeManager;
    }

    /**
     * Returns parent slide.
     */
    @Override
    public final ISlide getParentSlide() {
        return parentSlide;
    }

    /**
     * Gets the value indicating whether need to draw shapes from master notes slide.
     */
    @Override
    public boolean getShowMasterShapes() {
        return showMasterShapes;
    }

    /**
     * Sets the value indicating whether need to draw shapes from master notes slide.
     */
    @Override
    public void setShowMasterShapes(boolean value) {
        this.showMasterShapes = value;
    }


    @Override
    Shape[] getPlaceholderShapes(IPlaceholder placeholder) {
        // With no presentation or no master notes slide there is nothing to look up, so the shared
        // empty array is returned.
        if (getPresentation() == null ||
            getPresentation().getMasterNotesSlideManager().getMasterNotesSlide() == null) {
            return emptyShapes;
        }

        // At most one shape results: the master slide's resolver returns a single match, which is
        // wrapped in a one-element array, and no match gives the empty array.
        Shape masterShape = ((BaseSlide) getPresentation().getMasterNotesSlideManager().getMasterNotesSlide()).
                placeholderResolver.findShape(placeholder, null);
        return masterShape == null ? emptyShapes : new Shape[]{masterShape};
    }
}
