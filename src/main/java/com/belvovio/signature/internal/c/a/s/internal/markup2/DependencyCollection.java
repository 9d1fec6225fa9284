/*
 * Holds an ordered list of TableRef2 dependency entries for one XML element and writes it back
 * out. The reading constructor turns each child named dependency into a TableRef2 and appends it,
 * so the list keeps the order the children are read in. The no-argument constructor starts with an
 * empty list for building in code. writeTo emits the wrapper element, then each entry as a
 * table:dependency child in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DependencyCollection extends ElementBase {
    /**
     * Both constructors create this list empty through resetDependencies before any reading, so
     * adding and writing never find it unset.
     */
    private List<TableRef2> dependencies; // !=null

    public DependencyCollection(XmlReader reader) {
        resetDependencies();
        readElement(reader,
            new ElementBase.ChildHandler() {
                @Override
                public boolean handle(XmlReader child) {
                    // The child's local name is looked up in DEPENDENCY_ATTRIBUTES, where
                    // dependency is index 0; any other child reaches no case, gets false and is
                    // not kept.
                    switch (DEPENDENCY_ATTRIBUTES.indexOf(reader.getLocalName())) {
                        case 0: {
                            // dependency
                            TableRef2 dependency = new TableRef2(reader);
                            dependencies.addItem(dependency);
                            return true;
                        }
                    }
                    return false;
                }
            }
        );
    }

    public DependencyCollection() {
        resetDependencies();
    }

    //region fields

    private void resetDependencies() {
        this.dependencies = new List<TableRef2>();
    }

    //endregion

    //region writing

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // An explicit iterator is used instead of a for-each loop so that the finally block can
        // still dispose it when a nested writeTo throws.
        Iterator<TableRef2> iterator = this.dependencies.iterator();
        try {
            while (iterator.hasNext()) {
                TableRef2 dependency = iterator.next();
                dependency.writeTo("table", writer, "dependency");
            }
        } finally {
            // release the iterator if it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    //endregion

    //region attributes
    private final static KeywordTable DEPENDENCY_ATTRIBUTES = new KeywordTable(
            // 0
            "dependency");
    //endregion
}
