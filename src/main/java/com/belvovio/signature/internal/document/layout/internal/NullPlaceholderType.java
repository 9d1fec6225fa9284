/*
 * Provides one shared PropertyType for PropertyValue whose value and default are both null; it
 * reports itself as nullable, read-only and valid under the fixed property name "property1".
 */
package com.belvovio.signature.internal.document.layout.internal;

final class NullPlaceholderType extends PropertyType
{
    static NullPlaceholderType INSTANCE;
    
    static {
        NullPlaceholderType.INSTANCE = new NullPlaceholderType();
    }
    
    /**
     * Private, so INSTANCE is the only instance.
     */
    private NullPlaceholderType() {
        super(PropertyValue.class);
    }
    
    @Override
    public final Object getValue() {
        return null;
    }
    
    @Override
    final String getPropertyName() {
        return "property1";
    }
    
    @Override
    final boolean isNullable() {
        return true;
    }
    
    @Override
    final Object getDefault() {
        return null;
    }
    
    @Override
    public final boolean isReadOnly() {
        return true;
    }
    
    @Override
    final boolean isValid() {
        return true;
    }
}
