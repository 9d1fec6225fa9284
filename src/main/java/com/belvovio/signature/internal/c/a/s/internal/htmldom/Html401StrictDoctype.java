/*
 * Document type node that, while being constructed, checks whether it declares HTML with the HTML
 * 4.01 public identifier and stores the answer in a flag read through isHtml401Strict. All five
 * constructor arguments go to the XmlDocumentType base first, and every other behaviour comes from
 * there.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmldom;

import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlDocumentType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Html401StrictDoctype extends XmlDocumentType {
    /**
     * Assigned only in the constructor and false by default, so a missing name, a missing public
     * id or any other identifier leaves it false.
     */
    private boolean html401Strict;
    private static final KeywordTable PUBLIC_ID_HTML401 = new KeywordTable("-//W3C//DTD HTML 4.01//EN");

    public Html401StrictDoctype(String name, String publicId, String systemId, String internalSubset, XmlDocument2 document) {
        super(name, publicId, systemId, internalSubset, document);
        // The name test ignores case, so html, Html and HTML all pass; a null or empty name or
        // public id skips the lookup altogether.
        if (!StringHelper.isNullOrEmpty(name) && StringHelper.areEqual(StringHelper.toUpper(name), "HTML") && !StringHelper.isNullOrEmpty(publicId)) {
            // The identifier is upper-cased before the lookup, so -//w3c//dtd html 4.01//en
            // matches the table's single entry at index 0 just as the spelling in the table does.
            switch (PUBLIC_ID_HTML401.indexOf(StringHelper.toUpper(publicId))) {
                case 0:
                    html401Strict = true;
                    break;
            }
        }
    }

    public final boolean isHtml401Strict() {
        return html401Strict;
    }
}
