// Stand-in for the embedded presentation engine's IParagraph (internal.slides): a paragraph of a text
// frame.
package com.belvovio.signature.internal.slides;

/** A paragraph: portions of text that share a paragraph format. */
public interface IParagraph {
    /** Replaces the text of the paragraph, keeping the format of its first portion. */
    void setText(String value);

    /** Gets the portions of the paragraph. */
    PortionCollection getPortions();

    /** Gets the format of the paragraph. */
    ParagraphFormat getParagraphFormat();
}
