package com.belvovio.signature.internal.slides;

import java.awt.Color;

import com.belvovio.signature.internal.drawing8.ColorValue;

/**
 * Represents notes and comments layouting options
 */
public class NotesCommentsLayoutingOptions implements INotesCommentsLayoutingOptions {
    private int notesPosition;
    private int commentsPosition;
    private int commentsAreaWidth;
    /**
     * This ColorValue instance is never replaced; new colors are copied into it, so the object
     * from getCommentsAreaObject stays current.
     */
    private ColorValue commentsArea = new ColorValue();
    private boolean showCommentsByNoAuthor;

    public NotesCommentsLayoutingOptions() {
        this.notesPosition = 0;
        this.commentsPosition = 0;
        // 150 is the same lower limit that setCommentsAreaWidth enforces.
        this.commentsAreaWidth = 150;
        // The default is copied into the field's own instance rather than assigned, keeping the
        // field object created above.
        ColorValue.getDefault().copyTo(this.commentsArea);
        this.showCommentsByNoAuthor = false;
    }

    /**
     * Gets "show comments that belong to one of unknown authors" option.
     */
    @Override
    public final boolean getShowCommentsByNoAuthor() {
        return this.showCommentsByNoAuthor;
    }

    /**
     * Sets "show comments that belong to one of unknown authors" option.
     */
    @Override
    public final void setShowCommentsByNoAuthor(boolean value) {
        this.showCommentsByNoAuthor = value;
    }

    /**
     * Gets the position of notes in layouting document
     */
    @Override
    public final int getNotesPosition() {
        return this.notesPosition;
    }

    /**
     * Sets the position of notes in layouting document
     */
    @Override
    public final void setNotesPosition(int value) {
        this.notesPosition = value;
    }

    /**
     * Gets the position of comments in layouting document
     */
    @Override
    public final int getCommentsPosition() {
        return this.commentsPosition;
    }

    /**
     * Sets the position of comments in layouting document
     */
    @Override
    public final void setCommentsPosition(int value) {
        this.commentsPosition = value;
    }

    /**
     * Gets the area color for comments on layouted document.
     */
    @Override
    public final Color getCommentsAreaColor() {
        return ColorValue.toColor(getCommentsAreaObject());
    }

    /**
     * Returns the live object, not a copy.
     */
    ColorValue getCommentsAreaObject() {
        return this.commentsArea;
    }

    /**
     * Sets the area color for comments on layouted document.
     */
    @Override
    public final void setCommentsAreaColor(Color value) {
        assignCommentsArea(ColorValue.fromColor(value));
    }

    void assignCommentsArea(ColorValue value) {
        value.copyTo(this.commentsArea);
    }

    /**
     * Gets the area width for comments on layouted document.
     */
    @Override
    public final int getCommentsAreaWidth() {
        return this.commentsAreaWidth;
    }

    /**
     * Sets the area width for comments on layouted document; values below 150 are raised to 150.
     */
    @Override
    public final void setCommentsAreaWidth(int value) {
        this.commentsAreaWidth = value;
        // Widths below 150 are clamped rather than rejected: 100, 0 and any negative value all
        // become 150.
        if (this.commentsAreaWidth < 150) {
            this.commentsAreaWidth = 150;
        }
    }

    /**
     * True when either position is non-zero; only the value 0 counts as no position.
     */
    final boolean hasNotesOrCommentsPosition() {
        return getNotesPosition() != 0 || getCommentsPosition() != 0;
    }

    final void copyFrom(INotesCommentsLayoutingOptions options) {
        setShowCommentsByNoAuthor(options.getShowCommentsByNoAuthor());
        setNotesPosition(options.getNotesPosition());
        setCommentsPosition(options.getCommentsPosition());
        // Assumes the source is a NotesCommentsLayoutingOptions; any other implementation throws
        // ClassCastException here.
        assignCommentsArea((((NotesCommentsLayoutingOptions) options).getCommentsAreaObject().copy()));
        // Goes through the setter, so the 150 floor also applies to the copied width.
        setCommentsAreaWidth(options.getCommentsAreaWidth());
    }
}
