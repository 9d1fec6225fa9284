/*
 * Works out a numeric file format code for a stream. getFileFormat converts a java InputStream and
 * hands it to getFileFormat_internalized, which lets loader descriptors test the stream through a
 * StreamContainer. When none accepts it, the method falls back to ImageFormatProbe flags mapped by
 * mapFormatFlags. For a DwgLoaderDescriptor it reads a version string and maps that string's
 * position in autoCadVersions to a code, with isDwtFile choosing between two code sets. Each
 * probing step rewinds the shared stream first, and 0 comes back when nothing recognizes the
 * stream. Image also holds a parent image and a color palette, which releaseManagedResources
 * drops.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.internal.streams.StreamReleaser;
import com.belvovio.signature.internal.c.a.cd.internal.streams.StreamWrapper;

/**
 * Base for all image classes.
 */
public abstract class Image extends com.belvovio.signature.internal.c.a.cd.DataStreamSupporter
{
    private Image parentImage;
    private com.belvovio.signature.internal.c.a.cd.IColorPalette colorPalette;

    /**
     * Order matters here: getFileFormat_internalized switches on a version's index in this list,
     * so indexes 0 to 19 map to codes, and inserting or moving an entry shifts every later
     * mapping. Indexes 6 and 7 share one code set.
     */
    private static final com.belvovio.signature.internal.c.a.cd.internal.lang.StringList autoCadVersions = new com.belvovio.signature.internal.c.a.cd.internal.lang.StringList(
            "MC0.0",
            "AC1.2",
            "AC1.40",
            "AC1.50",
            "AC2.10",
            "AC2.21",
            "AC2.22",
            "AC1001",
            "AC1002",
            "AC1003",
            "AC1004",
            "AC1006",
            "AC1009",
            "AC1012",
            "AC1014",
            "AC1015",
            "AC1018",
            "AC1021",
            "AC1024",
            "AC1027");

    /**
     * Public entry point: wraps the java InputStream with Stream.fromJava and returns whatever
     * getFileFormat_internalized returns, which is 0 when the stream is unrecognized.
     */
    public static long getFileFormat(java.io.InputStream stream)
    {
        return getFileFormat_internalized(com.belvovio.signature.internal.c.a.cd.system.io.Stream.fromJava(stream));
    }

    static long getFileFormat_internalized(com.belvovio.signature.internal.c.a.cd.system.io.Stream stream)
    {
        // Stays 0 unless a descriptor matches and yields a code, so unrecognized streams and
        // unlisted versions return 0.
        long fileFormat = 0;
        // The one-argument constructor leaves disposeStreamOnClose false, so disposing this
        // container does not dispose the caller's stream.
        com.belvovio.signature.internal.c.a.cd.StreamContainer container = new com.belvovio.signature.internal.c.a.cd.StreamContainer(stream);
        com.belvovio.signature.internal.c.a.cd.IImageLoaderDescriptor loaderDescriptor = null;
        try {

            com.belvovio.signature.internal.c.a.cd.system.collections.Generic.List<com.belvovio.signature.internal.c.a.cd.IImageLoaderDescriptor> descriptors = new com.belvovio.signature.internal.c.a.cd.system.collections.Generic.List<com.belvovio.signature.internal.c.a.cd.IImageLoaderDescriptor>();
            // DefaultLoaderDescriptor sits at index 0, so the backwards loop tries it only after
            // every registered descriptor has declined.
            descriptors.addItem(new com.belvovio.signature.internal.c.a.cd.internal.loaders.DefaultLoaderDescriptor());
            descriptors.addRange(com.belvovio.signature.internal.c.a.cd.internal.common.ArrayHelper.toList(com.belvovio.signature.internal.c.a.cd.ImageLoadersRegistry.getRegisteredDescriptors()));

            // The last registered descriptor that accepts the stream wins.
            for (int index = descriptors.size() - 1; index >= 0; index--) {
                com.belvovio.signature.internal.c.a.cd.IImageLoaderDescriptor currentDescriptor = descriptors.get_Item(index);
                // Rewinds to the container's start before each canLoad, because a descriptor that
                // rejected the stream may have moved its position.
                container.seekBegin();

                if (currentDescriptor.canLoad(container, null)) {
                    loaderDescriptor = currentDescriptor;
                    break;
                }
            }
        }
        finally {
            // When the container does not own the stream, any StreamWrapper it holds goes back to
            // StreamReleaser, pairing with the wrap done in the StreamContainer constructor.
            // tryExtract reports the wrapper through the one-element holder array.
            if (!container.isStreamDisposedOnClose()) {
                StreamWrapper[] wrapperTakeIfHolder = {null};
                boolean streamWrapperRetrieveResult = StreamWrapper.tryExtract(container, wrapperTakeIfHolder);
                StreamWrapper streamWrapper = wrapperTakeIfHolder[0];
                if (streamWrapperRetrieveResult) {
                    StreamReleaser.getInstance().release(streamWrapper);
                }
            }

            // Rewinding before dispose leaves the shared stream at the position it had when the
            // container was built, ready for the next read.
            container.seekBegin();
            container.dispose();
        }

        // Fallback when no descriptor accepted the stream: probe the raw format flags. A zero
        // mapping falls through, and with no descriptor the method then returns 0.
        if (loaderDescriptor == null) {
            com.belvovio.signature.internal.c.a.cd.StreamContainer plainContainer = new com.belvovio.signature.internal.c.a.cd.StreamContainer(stream);
            try {
                plainContainer.seekBegin();
                // readFlags reads the unwrapped stream directly; plainContainer is there to rewind
                // it first and to release its wrapper afterwards.
                long imageFormat = mapFormatFlags(com.belvovio.signature.internal.c.a.cd.internal.probing.ImageFormatProbe.readFlags(stream));
                if (imageFormat != 0) {
                    return imageFormat;
                }
            }
            finally {
                if (!plainContainer.isStreamDisposedOnClose()) {
                    StreamWrapper[] wrapperTakeIfHolder2 = {null};
                    boolean streamWrapperRetrieveResult = StreamWrapper.tryExtract(plainContainer, wrapperTakeIfHolder2);
                    StreamWrapper streamWrapper = wrapperTakeIfHolder2[0];
                    if (streamWrapperRetrieveResult) {
                        StreamReleaser.getInstance().release(streamWrapper);
                    }
                }
                plainContainer.seekBegin();
                plainContainer.dispose();
            }
        }

        if (loaderDescriptor != null) {
            // Only a DwgLoaderDescriptor gets version-based codes; every other descriptor reports
            // the first entry of its supported formats.
            if (com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.isInstance(loaderDescriptor, com.belvovio.signature.internal.c.a.cd.internal.loaders.DwgLoaderDescriptor.class)) {
                // When this comes back null, each case below picks its third code instead of the
                // DWG or DWT one.
                com.belvovio.signature.internal.c.a.cd.internal.loaders.SubtypeLoaderDescriptor subLoaderDescriptor = com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.asType(loaderDescriptor, com.belvovio.signature.internal.c.a.cd.internal.loaders.SubtypeLoaderDescriptor.class);

                // Short-circuit: the file extension is checked only when there is a subtype
                // descriptor, the only case that uses checkDwt.
                boolean checkDwt = (subLoaderDescriptor != null) && isDwtFile(stream);
                com.belvovio.signature.internal.c.a.cd.internal.header.ImageHeaderReader reader = new com.belvovio.signature.internal.c.a.cd.internal.header.ImageHeaderReader(stream, null);
                String version = null;

                // The version string comes from the header when ImageHeaderReader finds one, and
                // otherwise from StreamTypeDetector.
                if (reader.hasHeader()) {
                    version = reader.getHeader().getValue();
                }
                else {
                    version = com.belvovio.signature.internal.c.a.cd.internal.detection.StreamTypeDetector.detect(stream);
                }

                // Both readers may have consumed bytes, so the stream is put back at absolute
                // offset 0, not at any earlier start position.
                stream.seek(0, 0);

                // Map the version string to a file format code.
                switch (autoCadVersions.indexOf(version)) {
                    // Worked case: "AC1015" is index 15, which gives 24, or 71 when checkDwt is
                    // true, or 46 without a subtype descriptor. Across all cases, each DWT code is
                    // the DWG code plus 47, and each third code is the DWG code plus 22.
                    case 0:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 57L : 10L;
                        }
                        else {
                            fileFormat = 32L;
                        }
                        break;
                    case 1:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 58L : 11L;
                        }
                        else {
                            fileFormat = 33L;
                        }
                        break;
                    case 2:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 59L : 12L;
                        }
                        else {
                            fileFormat = 34L;
                        }
                        break;
                    case 3:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 60L : 13L;
                        }
                        else {
                            fileFormat = 35L;
                        }
                        break;
                    case 4:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 61L : 14L;
                        }
                        else {
                            fileFormat = 36L;
                        }
                        break;
                    case 5:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 62L : 15L;
                        }
                        else {
                            fileFormat = 37L;
                        }
                        break;
                    // AC2.22 and AC1001 fall through to one shared code set, so from here on the
                    // DWG code is the index plus 9 rather than the index plus 10.
                    case 6:
                    case 7:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 63L : 16L;
                        }
                        else {
                            fileFormat = 38L;
                        }
                        break;
                    case 8:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 64L : 17L;
                        }
                        else {
                            fileFormat = 39L;
                        }
                        break;
                    case 9:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 65L : 18L;
                        }
                        else {
                            fileFormat = 40L;
                        }
                        break;
                    case 10:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 66L : 19L;
                        }
                        else {
                            fileFormat = 41L;
                        }
                        break;
                    case 11:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 67L : 20L;
                        }
                        else {
                            fileFormat = 42L;
                        }
                        break;
                    case 12:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 68L : 21L;
                        }
                        else {
                            fileFormat = 43L;
                        }
                        break;
                    case 13:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 69L : 22L;
                        }
                        else {
                            fileFormat = 44L;
                        }
                        break;
                    case 14:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 70L : 23L;
                        }
                        else {
                            fileFormat = 45L;
                        }
                        break;
                    case 15:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 71L : 24L;
                        }
                        else {
                            fileFormat = 46L;
                        }
                        break;
                    case 16:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 72L : 25L;
                        }
                        else {
                            fileFormat = 47L;
                        }
                        break;
                    case 17:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 73L : 26L;
                        }
                        else {
                            fileFormat = 48L;
                        }
                        break;
                    case 18:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 74L : 27L;
                        }
                        else {
                            fileFormat = 49L;
                        }
                        break;
                    case 19:
                        if (subLoaderDescriptor != null) {
                            fileFormat = checkDwt ? 75L : 28L;
                        }
                        else {
                            fileFormat = 50L;
                        }
                        break;
                    // Any index outside 0 to 19 leaves fileFormat at 0.
                    default:
                        break;
                }
            }
            else {
                // Non-DWG descriptors report the first entry of getSupportedFormat, unboxed from
                // Long.
                fileFormat = (java.lang.Long) loaderDescriptor.getSupportedFormat().get(0);
            }
        }

        return fileFormat;
    }

    /**
     * Looks through a StreamWrapper to its source stream when needed. Only a FileStream with a
     * name can qualify, so any other stream returns false.
     */
    private static boolean isDwtFile(com.belvovio.signature.internal.c.a.cd.system.io.Stream stream) {
        com.belvovio.signature.internal.c.a.cd.system.io.FileStream fileStream = com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.asType(stream, com.belvovio.signature.internal.c.a.cd.system.io.FileStream.class);
        if (fileStream == null && stream instanceof com.belvovio.signature.internal.c.a.cd.internal.streams.StreamWrapper) {
            fileStream = com.belvovio.signature.internal.c.a.cd.internal.lang.TypeCast.asType(((com.belvovio.signature.internal.c.a.cd.internal.streams.StreamWrapper) stream).getSourceStream(), com.belvovio.signature.internal.c.a.cd.system.io.FileStream.class);
        }

        if (fileStream != null && fileStream.getName() != null) {
            // The extension is normalized through PathHelper before the exact comparison with
            // ".dwt".
            String extension = com.belvovio.signature.internal.c.a.cd.internal.common.PathHelper.normalize(com.belvovio.signature.internal.c.a.cd.internal.io.PathUtils.getExtension(fileStream.getName()));
            return ".dwt".equals(extension);
        }

        return false;
    }

    // Maps detected format flags to file format codes; 0 when not recognized.
    private static long mapFormatFlags(long fileFormat) {
        // The cast keeps only the low 32 bits, and each case matches one exact value. A
        // combination such as 6 (2 and 4 together) therefore maps to 0, while 16, for instance,
        // maps to 5.
        int currentFormat = (int) fileFormat;
        switch (currentFormat) {
            case 2:
                return 2L;
            case 4:
                return 3L;
            case 8:
                return 4L;
            case 16:
                return 5L;
            case 32:
                return 6L;
            case 64:
                return 7L;
            case 512:
                return 9L;
            default:
                return 0L;
        }
    }

    /**
     * Drops the references to the parent image and the palette, then lets the base class release
     * the rest.
     */
    @Override
    protected void releaseManagedResources() {
        this.parentImage = null;
        this.colorPalette = null;
        super.releaseManagedResources();
    }
}
