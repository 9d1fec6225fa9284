/*
 * Resolver whose answers depend only on one flag set at construction. With the flag set, every
 * name and value matches at index 0 and the reference is "*". Without it, nothing matches, indices
 * are −1 and the reference is empty. In both cases isResolved reports true.
 */
package com.belvovio.signature.internal.shapes4;

class WildcardMatcher implements ReferenceResolver
{
    private final boolean matchAll;
    
    public WildcardMatcher(final boolean matchAll) {
        this.matchAll = matchAll;
    }
    
    @Override
    public boolean matchesName(final String name) {
        return this.matchAll;
    }
    
    @Override
    public boolean isResolved() {
        return true;
    }
    
    @Override
    public String getReference() {
        return this.matchAll ? "*" : "";
    }
    
    @Override
    public boolean matches(final StringValue value) {
        return this.matchAll;
    }
    
    @Override
    public int indexOfName(final String name) {
        return this.matchAll ? 0 : -1;
    }
    
    @Override
    public int indexOf(final StringValue value) {
        return this.matchAll ? 0 : -1;
    }
}
