/*
 * Binds a name to an ActionContext owner and an optional FieldResult value. The fields are never
 * reassigned, and withOwner and withValue return new copies with one part replaced, leaving the
 * original untouched.
 */
package com.belvovio.signature.internal.layout5;

class ScopedName
{
    private String name;
    private ActionContext owner;
    private FieldResult value;
    
    ScopedName(final ActionContext owner, final String name, final FieldResult value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }
    
    final String getName() {
        return this.name;
    }
    
    final ActionContext getOwner() {
        return this.owner;
    }
    
    final FieldResult getValue() {
        return this.value;
    }
    
    /**
     * A null value counts as having no value.
     */
    final boolean hasValue() {
        return this.value != null;
    }
    
    final ScopedName withOwner(final ActionContext newOwner) {
        return new ScopedName(newOwner, this.name, this.value);
    }
    
    final ScopedName withValue(final FieldResult newValue) {
        return new ScopedName(this.owner, this.name, newValue);
    }
}
