/*
 * Holds a fixed, ordered list of loader descriptors, built once in the static initializer and
 * exposed as an array through getRegisteredDescriptors.
 */
package com.belvovio.signature.internal.c.a.cd;

public class ImageLoadersRegistry
{
    /**
     * Registration order matters: Image.getFileFormat_internalized appends these after its default
     * descriptor and tests from the end. PlainLoaderDescriptor is therefore tried first, and
     * VersionedLoaderDescriptor(0) last among these.
     */
    private static final com.belvovio.signature.internal.c.a.cd.system.collections.Generic.List<IImageLoaderDescriptor> descriptors = new com.belvovio.signature.internal.c.a.cd.system.collections.Generic.List<IImageLoaderDescriptor>();
    private static final com.belvovio.signature.internal.c.a.cd.internal.lang.StringList cadExtensions;
    static {
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.VersionedLoaderDescriptor(0));
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.VersionedLoaderDescriptor(1));
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.SubtypeLoaderDescriptor());
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.BinaryLoaderDescriptor());
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.TextLoaderDescriptor());
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.CompoundLoaderDescriptor());
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.RasterLoaderDescriptor());
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.VectorLoaderDescriptor());
        descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.PlainLoaderDescriptor());

        cadExtensions = new com.belvovio.signature.internal.c.a.cd.internal.lang.StringList(".dwg", ".dxf", ".dgn", ".dwf", ".ifc", ".stl", ".igs", ".iges");
    }

    /**
     * Returns the descriptors as an array, in registration order.
     */
    public static IImageLoaderDescriptor[] getRegisteredDescriptors() {
        return descriptors.toArray(new IImageLoaderDescriptor[]{});
    }
}
