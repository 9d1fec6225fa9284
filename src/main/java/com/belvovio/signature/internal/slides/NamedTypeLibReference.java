/*
 * Mutable holder for a single name, exposed through the getter and setter of the type-library
 * reference interface.
 */
package com.belvovio.signature.internal.slides;

class NamedTypeLibReference implements IVbaReferenceOleTwiddledTypeLib {
    private String name;

    NamedTypeLibReference(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void setName(String value) {
        this.name = value;
    }
}
