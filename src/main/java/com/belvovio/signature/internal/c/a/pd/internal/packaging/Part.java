/*
 * Represents one package part: its name, content type, a buffer stream and the relationships whose
 * relative targets resolve from that name. Content is either written straight into the buffer or
 * gathered as numbered pieces through addPiece. getStream concatenates the pieces the first time
 * it finds the buffer empty, then disposes them. resolveTarget turns a relationship id into a part
 * path or an external URI.
 */
package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UriHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class Part implements Disposable {
    private final String partName;
    private String contentType;
    private Stream stream;
    private boolean complete = true;
    /**
     * Pieces are keyed by piece index and emptied once getStream has copied them.
     */
    private IndexedDictionary<Integer, PackagePart> pieces = new IndexedDictionary<Integer, PackagePart>();
    private final RelationshipCollection relationships;

    /**
     * Takes its name from the piece's base name with an empty content type; further pieces of the
     * same part arrive through addPiece.
     */
    public Part(PackagePart piece) {
        this(piece.getPieceName().getBaseName(), StringHelper.EMPTY);

        pieces.set_Item(piece.getPieceName().getIndex(), piece);
    }

    public Part(String partName, String contentType) {
        BitTest.requireNotNull(partName, "partName");

        this.partName = partName;
        this.contentType = contentType;
        stream = new PartBufferStream(50000000);
        // This part's name serves as the relationships' base URI, so their relative targets
        // resolve from the part's directory.
        relationships = new RelationshipCollection(partName);
    }

    // Copies the buffered content to the file at the given path, then closes the buffer.
    public void setText(String text) {
        FileStream2 source = FileStreams.openWrite(text);

        try {
            // Rewinding first means the whole buffer is copied, wherever earlier writes left the
            // position.
            stream.setPosition(0);
            BitTest.copyStream(stream, source);
            stream.setPosition(0);
        } finally {
            // The buffer and the file are closed even when the copy throws.
            stream.close();
            source.close();
        }
    }

    public String resolveTarget(String rId) {
        if (!BitTest.isNotNullOrEmpty(rId)) {
            return "";
        }

        Relationship relationship = relationships.getById(rId);

        if (relationship == null) {
            return "";
        }

        if (relationship.isExternal()) {
            String uri = relationship.getTarget();

            if (StringHelper.startsWith(uri, "file:///")) {
                uri = UriHelper.unescapeUri(StringHelper.replace(uri, "file:///", ""));
            }

            return uri;
        }

        if (UriHelper.isAbsoluteUri(relationship.getTarget())) {
            return relationship.getTarget();
        }

        return resolveRelativeTarget(relationship);
    }

    /**
     * Rejects external relationships; for example, target 'media/a.png' on part
     * '/word/document.xml' resolves to '/word/media/a.png'.
     */
    public String resolveRelativeTarget(Relationship relationship) {
        if (relationship.isExternal()) {
            throw new InvalidOperationException2("An internal target is expected here.");
        }

        return OpcPackage2.resolveUri(partName, relationship.getTarget());
    }

    public String getPartName() {
        return partName;
    }

    public String getExtension() {
        // Leading dots are trimmed, so '/word/_rels/document.xml.rels' yields 'rels', the value
        // loadRelationships compares against.
        return StringHelper.trimStart(PathHelper.getExtension(partName), new char[] { '.' });
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String value) {
        contentType = value;
    }

    // Assembles the content from the collected pieces on first access.
    public Stream getStream() {
        // A non-empty buffer means content was already written or assembled, so the pieces are not
        // read again.
        if (stream.getLength() > 0) {
            return stream;
        }

        for (PackagePart packagePart : pieces.getValues()) {
            // Each piece resets the flag, so after the loop it reflects only whether the last
            // piece copied carried the '.last' marker; with no pieces it keeps its previous value.
            complete = false;

            BitTest.copyStream(packagePart.getStream(), stream);

            if (packagePart.getPieceName().isLast()) {
                complete = true;
            }

            packagePart.dispose();
        }

        pieces.clear();
        stream.setPosition(0);

        // By this point the pieces are already disposed and cleared, so the partial content stays
        // in the buffer.
        if (!complete) {
            throw new RuntimeException(partName + " part is incomplete.");
        }

        return stream;
    }
    
    public void setStream(Stream value) {
        stream = value;
    }

    public MemoryStream2 getByteContent() {
        // The stream itself is returned when it already is a MemoryStream2; otherwise it is copied
        // into a new one sized from its length.
        MemoryStream2 ms = TypeConverter.tryCast(getStream(), MemoryStream2.class);

        if (ms != null) {
            return ms;
        }

        ms = new MemoryStream2((int)getStream().getLength());
        BitTest.copyStream(getStream(), ms);
        return ms;
    }

    public byte[] getBytes() {
        return getByteContent().toArray();
    }

    public RelationshipCollection getRelationships() {
        return relationships;
    }

    public void addPiece(PackagePart piece) {
        pieces.addItem(piece.getPieceName().getIndex(), piece);
    }

    /**
     * Nulling the stream and the pieces leaves nothing for a second call to release.
     */
    public void dispose() {
        if (stream != null) {
            stream.dispose();
        }

        stream = null;
        if (pieces == null) {
            return;
        }

        for (PackagePart p : pieces.getValues()) {
            p.dispose();
        }

        pieces.clear();
        pieces = null;
    }
}
