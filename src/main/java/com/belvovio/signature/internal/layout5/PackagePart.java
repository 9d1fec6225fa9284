package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Represents a single part within an ODF zip package,
 * holding the part name and its content stream.
 *
 */
final class PackagePart {
    private String partName;
    private MemoryStream2 contentStream;
    private static final KeywordTable knownExtensions = new KeywordTable(".xml", ".rdf", ".png");

    PackagePart(String name)
        throws Exception {
        // A part created by name alone starts with an empty in-memory stream.
        this(name, new MemoryStream2());
    }

    PackagePart(String partName, MemoryStream2 stream) {
        // The name must not be null, but the stream may be null here or later through setStream.
        ObjectUtil.requireNotNull(partName, "PackagePart.Name");
        this.partName = partName;
        this.contentStream = stream;
    }

    /**
     * Part name within ODF package.
     *
     * @return part name
     */
    final String getName() {
        return this.partName;
    }

    /**
     * Part content.
     *
     * @return the current {@code MemoryStream2} value
     */
    final MemoryStream2 getStream() {
        return this.contentStream;
    }

    final void setStream(MemoryStream2 value) {
        this.contentStream = value;
    }

    /**
     * Flag shows that current part is a relations part.
     *
     * @return {@code true} if the condition is met; otherwise, {@code false}
     */
    final boolean isRelationshipPart() {
        return TextEscaper.isKnownPartPath(this.partName);
    }

    final String getContentType()
        throws Exception {
        // The lookup result is the extension's position in knownExtensions, so reordering that
        // table changes which content type each extension gets.
        switch (knownExtensions.lookup(ExtensionMapper.getExtension(this.partName))) {
            case 0: {
                return "text/xml";
            }
            case 1: {
                return "application/rdf+xml";
            }
            case 2: {
                return "image/png";
            }
        }
        // Any other extension, including none, gives an empty content type.
        return "";
    }
}
