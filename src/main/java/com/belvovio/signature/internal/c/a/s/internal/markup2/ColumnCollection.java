/*
 * Holds an ordered list of column elements read from "col" children and writes them back out. The
 * reading constructor creates the list, then appends one ColumnElement per "col" child in document
 * order, and reports any other child as unhandled. writeTo wraps the columns in an element named
 * by the caller and writes each one as "col" with prefix "ssml".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ColumnCollection extends ElementBase {
    private List<ColumnElement> columns;

    private static final KeywordTable colKeys =
            new KeywordTable("col");


    public ColumnCollection(XmlReader reader) {
        // The list has to exist before readChildren starts appending to it.
        initColumns();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // Repeated "col" children are all kept, in order.
                switch (colKeys.indexOf(reader.getLocalName())) {
                    case 0:
                        ColumnElement column =
                                new ColumnElement(reader);
                        columns.addItem(column);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Starts with an empty list, and writeTo then emits an empty wrapper element.
     */
    public ColumnCollection() {
        initColumns();
    }


    private void initColumns() {
        columns = new List<ColumnElement>();
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        Iterator iterator = columns.iterator();
        try {
            while (iterator.hasNext())
                ((ColumnElement) iterator.next()).writeTo("ssml", writer,
                        "col");
        } finally {
            // Disposes the iterator when it implements IDisposable, including when a column write
            // throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }


    /**
     * Returns the columns as an array in the order they were read.
     */
    public final ColumnElement[] getColumns() {
        return columns.toArray(new ColumnElement[0]);
    }

}
