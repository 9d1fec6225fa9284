/*
 * Reads a list element whose definedName children become DefinedName objects, and writes them back
 * in the same order. Only definedName children are taken. The list is created before reading so
 * that the handler can append to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.core.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DefinedNameList extends ElementBase {
    private List<DefinedName> definedNames;

    private static final KeywordTable nameTable = new KeywordTable("definedName");

    public DefinedNameList(XmlReader reader) {
        initList();
        readChildren(reader, new ChildHandler() {
            @Override
            public final boolean handle(XmlReader XmlReader) {
                // Any other child name returns false and is left to readChildren.
                switch (nameTable.indexOf(reader.getLocalName())) {
                    case 0:
                        DefinedName definedName = new DefinedName(reader);
                        definedNames.addItem(definedName);
                        return true;
                }
                return false;
            }
        });
    }

    public DefinedNameList() {
        initList();
    }

    private void initList() {
        definedNames = new List<DefinedName>();
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        // The outer element uses the caller's ns and name, while each child is written with the
        // ssml prefix regardless of ns.
        writer.writeStartElement(ns, name, null);
        Iterator iterator = definedNames.iterator();
        try {
            while (iterator.hasNext()) {
                ((DefinedName) iterator.next()).writeContent("ssml", writer, "definedName");
            }
        } finally {
            // An iterator that implements IDisposable is disposed in finally, even if writing a
            // child throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Returns the names as an array in list order; an empty list yields an empty array.
     */
    public final DefinedName[] getDefinedNames() {
        return definedNames.toArray(new DefinedName[0]);
    }
}
