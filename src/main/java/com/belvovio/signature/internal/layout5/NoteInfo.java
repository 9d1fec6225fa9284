package com.belvovio.signature.internal.layout5;

/// Represents information about a note (author, level and title).
final class NoteInfo implements Cloneable {
    private String author;

    private int level;

    private String title;

    /// Creates a shallow copy of the current object.
    /// <returns>Cloned object.</returns>
    final NoteInfo copy() {
        return (NoteInfo) this.memberwiseClone();
    }

    /// Gets or sets the author of note.
    final String getAuthor() {
        return this.author;
    }

    final void setAuthor(String value) {
        this.author = value;
    }

    /// Gets or sets the level of note.
    final int getLevel() {
        return this.level;
    }

    final void setLevel(int value) {
        this.level = value;
    }

    /// Gets or sets the title of note.
    final String getTitle() {
        return this.title;
    }

    final void setTitle(String value) {
        this.title = value;
    }

    /**
     * The class implements Cloneable, so the checked exception is wrapped rather than propagated.
     */
    private Object memberwiseClone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
