/*
 * Reads an element whose ext children become ExtensionItem objects and writes them back in order,
 * each under the cx prefix. No accessor exposes the items, so the list only carries content from
 * reading to writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.core.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ExtensionList extends ElementBase {
    private List<ExtensionItem> extensions;

    private static final KeywordTable nameTable = new KeywordTable("ext");


    public ExtensionList(XmlReader reader) {
        initList();
        // initList creates the list before this call, because the handler appends to it.
        readChildren(reader, new ChildHandler() {
            @Override
            public final boolean handle(XmlReader xmLreader) {
                // Only the ext name is matched; any other child returns false.
                switch (nameTable.indexOf(reader.getLocalName())) {
                    case 0:
                        ExtensionItem extensionItem = new ExtensionItem(reader);
                        extensions.addItem(extensionItem);
                        return true;
                }
                return false;
            }
        });
    }

    public ExtensionList() {
        initList();
    }

    private void initList() {
        extensions = new List<ExtensionItem>();
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        // With no ext children the element is still written, as an empty start and end pair.
        writer.writeStartElement(ns, name, null);
        Iterator iterator = extensions.iterator();
        try {
            while (iterator.hasNext()) {
                ((ExtensionItem) iterator.next()).writeContent("cx", writer, "ext");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
