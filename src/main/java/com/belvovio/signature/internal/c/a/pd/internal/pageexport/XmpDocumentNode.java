/*
 * Pairs an XMP stream, handled by StreamFingerprint, with a SizeF2 value so that both take part in
 * equality and hashing; equals routes through isEqualTo, which needs the base isSameAs check and
 * equal sizes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class XmpDocumentNode extends StreamFingerprint {

    /**
     * Filled by copyTo in the constructor, so the caller's SizeF2 reference is never stored.
     */
    private final SizeF2 identity = new SizeF2();

    public XmpDocumentNode(SizeF2 identity, Stream xmpStream) {
        super(xmpStream);
        identity.copyTo(this.identity);
    }

    public boolean isEqualTo(XmpDocumentNode other) {
        if (ObjectHelper.referenceEquals((Object) null, other)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        } else {
            return super.isSameAs(other) && other.identity.equals(identity.duplicate());
        }
    }
    
    @Override
    public boolean equals(Object other) {
        if (ObjectHelper.referenceEquals((Object) null, other)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        } else {
            // A null from asType ends in isEqualTo's null check, which returns false.
            return isEqualTo(TypeConverter.asType(other, XmpDocumentNode.class));
        }
    }

    @Override
    public int hashCode() {
        // Mixes both hashes; a base hash of 2 and a size hash of 5 give (2 * 397) ^ 5 = 799.
        return (super.hashCode() * 397) ^ identity.hashCode();
    }

    public static boolean areEqual(XmpDocumentNode node1, XmpDocumentNode node2) {
        return ObjectHelper.areEqual(node1, node2);
    }
    
    public static boolean areNotEqual(XmpDocumentNode node1, XmpDocumentNode node2) {
        return !ObjectHelper.areEqual(node1, node2);
    }

}
