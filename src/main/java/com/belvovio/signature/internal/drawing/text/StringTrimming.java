package com.belvovio.signature.internal.drawing.text;

/**
 * Specifies how to trim characters from a string that does not completely fit into a layout shape.
 */
public enum StringTrimming
{
    /// <summary>
    /// Specifies no trimming.
    /// </summary>
    None,

    /// <summary>
    /// Specifies trimming to the nearest character.
    /// </summary>
    Character,

    /// <summary>
    /// Specifies trimming to the nearest word.
    /// </summary>
    Word,

    /// <summary>
    /// Specifies trimming to the nearest character, and an ellipsis (...) is inserted to indicate the omitted portion.
    /// </summary>
    EllipsisCharacter,

    /// <summary>
    /// Specifies trimming to the nearest word, and an ellipsis (...) is inserted to indicate the omitted portion.
    /// </summary>
    EllipsisWord,

    /// <summary>
    /// A special trimming method that removes characters and replaces them with an ellipsis (...) mark in the middle of the string, keeping as much of the last part of the string as possible.
    ///             </summary>
    EllipsisPath;
    
    /**
     * Each call yields a new array. Callers may reorder or overwrite it without affecting the enum
     * or other callers.
     */
    public static StringTrimming[] copyValues() {
        return values().clone();
    }

}
