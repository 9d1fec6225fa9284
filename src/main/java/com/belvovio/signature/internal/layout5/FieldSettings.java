package com.belvovio.signature.internal.layout5;

/**
 * Holds field settings.
 */
final class FieldSettings
{
    /**
     * Start offset of a field.
     */
    int startOffset;

    /**
     * End offset of a field.
     */
    int endOffset;

    /**
     * Type of field
     */
    TextColumnList kind;

    /**
     * Field label.
     */
    String label;

    /**
     * True if a field is hidden.
     */
    boolean isHidden;

    /**
     * True if a field is locked.
     */
    boolean isLocked;

    /**
     * Code of a field.
     */
    String text;

    /**
     * Field owner.
     */
    RevisionProperties owner;
}
