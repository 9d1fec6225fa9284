/*
 * Descriptor that also decides whether a stream can be loaded.
 */
package com.belvovio.signature.internal.c.a.cd;

public interface IImageLoaderDescriptor extends IImageDescriptor {
    boolean canLoad(StreamContainer stream, LoadOptions loadOptions);
}
