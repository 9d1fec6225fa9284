/*
 * Exposes a shape's ShapeBase plus WordArt, inline and visibility flags.
 */
package com.belvovio.signature.internal.layout5;

interface ShapeInfo
{
    boolean isWordArt();
    
    boolean isInline();
    
    ShapeBase getShape();
    
    boolean isVisible();
}
