/*
 * Reads a MOBI body and its embedded resources into a Document. loadBody decodes the raw bytes
 * with the loader codec, lets FilePosPattern produce the text to import, re-encodes that text and
 * hands it to an HtmlImporter with mobiFormat set. The importer's ResourceLoader2 is given this
 * loader as its callback, and resourceLoading turns index URIs into resource bytes through
 * getResourceBytes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChunkSink;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class MobiDocumentLoader extends DocumentLoaderBase implements IResourceLoadingCallback
{
    MobiDocumentLoader(final XmlInput inputBase, final Document document) {
        super(inputBase, document);
    }
    
    @Override
    public final int resourceLoading(final ResourceLoadingArgs resourceLoadingArgs) throws Exception {
        final String uri;
        // Index URIs are 1-based: a parsed index n reads resource n-1, while index 0 becomes -1 in
        // getResourceIndex and, like any non-positive value, ends with null data.
        if (NumberParser.isIndexUri((uri = resourceLoadingArgs.getUri()))) {
            final int resourceIndex;
            if ((resourceIndex = getResourceIndex(resourceLoadingArgs.getUri())) > 0) {
                final byte[] resourceBytes;
                if ((resourceBytes = this.getResourceBytes(resourceIndex - 1)) != null) {
                    resourceLoadingArgs.setData(resourceBytes);
                    return 2;
                }
            }
        }
        // Every outcome returns 2; a failed lookup sets the data to null rather than leaving it as
        // it was.
        resourceLoadingArgs.setData(null);
        return 2;
    }
    
    @Override
    protected final void validateFormat() {
        if (this.getLoaderOptions().getVersion() >= 8) {
            throw new IllegalStateException("MOBI reader doesn't support newer AZW3 documents.");
        }
    }
    
    @Override
    protected final void loadBody(final byte[] bytes) throws Exception {
        final String decodeText = this.getLoaderOptions().getCodec().decodeText(bytes);
        final FilePosPattern filePosPattern;
        (filePosPattern = new FilePosPattern(this.getLoaderOptions().getCodec())).setPattern(decodeText);
        // FilePosPattern is primed with the decoded text and then searched from offset 0 over the
        // raw bytes; its result is the text that gets re-encoded and imported.
        final String find = filePosPattern.find(new ChunkSink(bytes), 0);
        final ResourceLoader2 resourceLoader2 = new ResourceLoader2(this, this.getDocument().getWarningCallback());
        final FormatOptions formatOptions = new FormatOptions();
        formatOptions.mobiFormat = true;
        final HtmlImporter importer = new HtmlImporter(formatOptions, 50, resourceLoader2);
        final byte[] encodeText = this.getLoaderOptions().getCodec().encodeText(find);
        final MemoryStream2 stream = new MemoryStream2(encodeText);
        try {
            importer.importFrom(stream, this.getLoaderOptions().getCodec(), this.getDocument(), false);
        }
        finally {
            stream.close();
        }
    }
    
    private static int getResourceIndex(final String s) {
        final int index;
        if ((index = NumberParser.parseIndex(s)) != 0) {
            return index;
        }
        return -1;
    }
    
    @Override
    protected final byte[] getResourceBytes(final int index) throws Exception {
        // The index is mapped through the loader options first; a mapped index absent from the
        // resource store yields null, which resourceLoading reports as null data.
        final int mapResourceIndex = this.getLoaderOptions().mapResourceIndex(index);
        if (this.getResourceStore().hasResource(mapResourceIndex)) {
            return this.getResourceStore().readResource(this.getStorage(), mapResourceIndex);
        }
        return null;
    }
}
