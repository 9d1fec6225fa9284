/*
 * Holds a URI and a location string, set only by the constructor and read back through getters.
 */
package com.belvovio.signature.internal.layout5;

final class ExternalReference implements Cloneable {
    private String uri;
    private String location;

    ExternalReference(String uri, String location) {
        this.uri = uri;
        this.location = location;
    }

    final String getUri() {
        return this.uri;
    }

    final String getLocation() {
        return this.location;
    }
}
