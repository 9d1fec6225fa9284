package com.belvovio.signature.handlers.presentation;

import com.belvovio.signature.internal.slides.Presentation;

/// <summary>Presentation holder interface.</summary>
public interface PresentationHolder {
    /// <summary>Gets the loaded presentation.</summary>
    Presentation getPresentation();

    /**
     * The setter allows a holder's presentation to be replaced after it is loaded, and cleared when
     * it is released.
     */
    void setPresentation(Presentation value);
}
