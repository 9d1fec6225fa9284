/*
 * Writes a frameset's frame data under a file name taken from its default URL and returns that
 * name. The bytes go either to the owning ElementList4 as a part or to a file in the locator's
 * folder. Validation and the non-empty URL check run before any output.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.NamedPart;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FramesetSaver extends ResourceLocator
{
    FramesetSaver(final String baseUrl, final ElementList4 owner) throws Exception {
        super(baseUrl, owner, "", "", "Frame file cannot be written to disk when saving the document to a stream.", false, false);
    }
    
    final String saveFrameset(final Frameset frameset) throws Exception {
        frameset.validate();
        StringUtil2.checkNotEmpty(frameset.getFrameDefaultUrl());
        final String framesetFileName = ExtensionMapper.getFileName(frameset.getFrameDefaultUrl());
        // With an owner, the data becomes an octet-stream part and no directory is created or file
        // opened.
        if (this.getOwner() != null) {
            this.getOwner().savePart(new ByteArrayPart("application/octet-stream", framesetFileName, frameset.getFrameData()));
        }
        else {
            this.ensureDirectory();
            final NamedPart part = ObjectUtil.createFileStream(this.combinePath(framesetFileName));
            // close sits in finally so the file stream is released even when write throws.
            try {
                part.write(frameset.getFrameData(), 0, frameset.getFrameData().length);
            }
            finally {
                part.close();
            }
        }
        return framesetFileName;
    }
}
