// Stand-in for the presentation engine's IPresentationInfo (internal.slides), the result of
// PresentationFactory.getPresentationInfo.
package com.belvovio.signature.internal.slides;

/** What detection found out about a presentation. */
public interface IPresentationInfo {
    /** The load format (the engine's LoadFormat numbers); 255 when the format is unknown. */
    int getLoadFormat();

    /** Whether the presentation is encrypted (opening it needs its password). */
    boolean isEncrypted();
}
