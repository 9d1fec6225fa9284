/*
 * Lists visual style modes, from as displayed through wireframe and hidden to rendered.
 */
package com.belvovio.signature.internal.cad.dwg;

public enum DwgVisualStyleMode {
    AsDisplayed,
    Wireframe,
    Hidden,
    Rendered;
    
    public static DwgVisualStyleMode[] getValues() {
        return values().clone();
    }
    
}
