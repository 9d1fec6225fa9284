/*
 * Pairs a ResourcePath with a flag saying whether the resource is embedded. The string constructor
 * parses href through ResourcePath.parseText and always marks the entry as not embedded.
 */
package com.belvovio.signature.internal.layout5;

final class ResourceEntry {
    private ResourcePath resource;
    private boolean embedded;

    ResourceEntry(ResourcePath resourcePath, boolean embedded) {
        resource = resourcePath;
        this.embedded = embedded;
    }

    ResourceEntry(String href) {
        this(ResourcePath.parseText(href), false);
    }

    final ResourcePath getResource() {
        return resource;
    }

    final boolean isEmbedded() {
        return embedded;
    }
}
