/*
 * ShapeProvider extension with six boolean state queries: hidden, read-only, visible, enabled,
 * selected and dirty.
 */
package com.belvovio.signature.internal.layout5;

interface FlagsProvider extends ShapeProvider
{
    boolean isHidden();
    
    boolean isReadOnly();
    
    boolean isVisible();
    
    boolean isEnabled();
    
    boolean isSelected();
    
    boolean isDirty();
}
