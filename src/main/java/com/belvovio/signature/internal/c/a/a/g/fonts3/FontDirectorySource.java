/*
 * Contract for a provider of font search directories, with a hook for attaching a ResourceProvider
 * listener.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.imaging.codec.collections.ResourceProvider;

public interface FontDirectorySource {
    String[] getDirectories();

    void setListener(ResourceProvider listener);
}
