/*
 * Writes the role map, a dictionary that maps the structure types used here to standard ones. The
 * constructor fixes four mappings, since addMapping is private, and they cover the types used
 * elsewhere: /Presentation for the root element, /Slide for pages, plus /Header and /Footer.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class RoleMap extends PdfStream {

    private Dictionary<String, String> roleMappings = new Dictionary<String, String>();

    public RoleMap(ExportContext document) {
        super(document);
        // A reader that does not know these types treats /Slide as /Part, /Presentation as
        // /Document, and headers and footers as /Sect.
        this.addMapping("/Header", "/Sect");
        this.addMapping("/Footer", "/Sect");
        this.addMapping("/Slide", "/Part");
        this.addMapping("/Presentation", "/Document");
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        Iterator<KeyValuePair<String, String>> enumerator = this.roleMappings.iterator();
        try {
            while (enumerator.hasNext()) {
                KeyValuePair<String, String> item = enumerator.next();
                // Each mapping becomes one key and value pair, for example /Slide /Part.
                writer.writePair(item.getKey(), item.getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        writer.endDictionary();
        writer.endObject();
    }

    private void addMapping(String from, String to) {
        this.roleMappings.addItem(from, to);
    }
}
