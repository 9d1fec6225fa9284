/*
 * Holds the CertificateExtension objects parsed from a DER SEQUENCE, one per child, in the base
 * collection's inner list, and finds them by index or by OID. The node constructor marks the
 * collection initialized even when it is given null, which yields an empty list. A node that is
 * not a SEQUENCE raises an exception. Lookup by OID is a linear scan that returns the first match.
 */
package com.belvovio.signature.internal.c.a.s.internal.x509;

import com.belvovio.signature.internal.slides.Collections.CollectionBase;
import com.belvovio.signature.internal.slides.Collections.IEnumerable;
import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.der.DerNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class ExtensionCollection extends CollectionBase implements IEnumerable {

    private boolean initialized;

    public ExtensionCollection() {

    }

    public ExtensionCollection(DerNode node) {
        this();
        this.initialized = true;

        if (node == null) {
            return;
        }

        // extensions must be a SEQUENCE
        if (node.getTag() != 48) {
            // CertificateRevocationList.parse catches this exception type and turns it into its
            // generic CryptographicException.
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Invalid extensions format");
        }

        for (int j = 0; j < node.getChildCount(); j++) {
            DerNode extNode = node.getChild(j);
            CertificateExtension extension = new CertificateExtension(extNode);
            getInnerList().addItem(extension);
        }
    }

    public int indexOfOid(String oid) {
        if (oid == null) {
            throw new ArgumentNullException("oid");
        }

        for (int i = 0; i < getInnerList().size(); i++) {
            if (StringHelper.equals(((CertificateExtension)getInnerList().get_Item(i)).getOid(), oid)) {
                return i;
            }
        }

        // -1 means no extension matched; findByOid maps that to null.
        return -1;
    }

    @Override
    public IEnumerator iterator() {
        return getInnerList().iterator();
    }

    public CertificateExtension getExtension(int index) {
        return (CertificateExtension) getInnerList().get_Item(index);
    }

    public CertificateExtension findByOid(String oid) {
        int index = indexOfOid(oid);
        if (index == -1) {
            return null;
        }

        return (CertificateExtension) getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int index) {
        return getExtension(index);
    }
}
