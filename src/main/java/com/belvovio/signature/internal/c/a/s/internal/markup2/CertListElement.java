/*
 * Keeps an ordered list of CertificateReference entries, one per Cert child read from XML or
 * appended by addCert. writeTo writes every entry as xd:Cert inside the element's own tag, in list
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CertListElement extends XmlElementBase
{
    /**
     * Created by initCerts in both constructors and never reassigned, so it is never null and
     * starts empty.
     */
    private List<CertificateReference> certs;
    private static final KeywordTable certNames;
    
    public CertListElement(final XmlReader reader) {
        this.initCerts();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader current) {
                // Matching uses getName, the name as read, rather than the local name, so the
                // child's name must match the table entry "Cert" in that form.
                switch (CertListElement.certNames.indexOf(reader.getName())) {
                    case 0: {
                        final CertificateReference cert = new CertificateReference(reader);
                        CertListElement.this.certs.addItem(cert);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public CertListElement() {
        this.initCerts();
    }
    
    private void initCerts() {
        this.certs = new List<CertificateReference>();
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        final Iterator iterator = this.certs.iterator();
        try {
            while (iterator.hasNext()) {
                ((CertificateReference) iterator.next()).writeTo("xd", xmlWriter, "Cert");
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // does this even when writing an entry throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
    
    /**
     * Returns the new empty entry so the caller can fill it in; it is already in the list and will
     * be written.
     */
    public final CertificateReference addCert() {
        final CertificateReference certificateReference = new CertificateReference();
        this.certs.addItem(certificateReference);
        return certificateReference;
    }
    
    static {
        certNames = new KeywordTable("Cert");
    }
}
