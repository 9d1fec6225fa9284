/*
 * Subclass of UriParser2 whose second constructor stores the given scheme name in the inherited
 * scheme field.
 */
package com.belvovio.signature.internal.compat.ms.System;

class TypeReference extends UriParser2 {

    public TypeReference() {
    }

    public TypeReference(String schemeName) {
        this.scheme = schemeName;
    }

}
