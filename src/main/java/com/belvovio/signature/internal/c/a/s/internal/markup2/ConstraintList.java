/*
 * Holds an ordered list of Constraint2 children read from constr elements and writes them back as
 * dgm:constr children of one wrapper element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ConstraintList extends ElementBase {
    private List<Constraint2> constraints;

    private static final KeywordTable names = new KeywordTable("constr");


    public ConstraintList(XmlReader reader) {
        initList();
        this.parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // The handler reads from the enclosing reader rather than its child argument. A
                // constr child is parsed by Constraint2's constructor and appended; any other name
                // returns false to parseChildren.
                switch (names.indexOf(reader.getLocalName())) {
                    case 0:
                        Constraint2 constraint = new Constraint2(reader);
                        constraints.addItem(constraint);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ConstraintList() {
        initList();
    }

    private void initList() {
        this.constraints = new List<Constraint2>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator iterator = constraints.iterator();
        // The finally disposes the iterator when it implements IDisposable, even if a constraint's
        // writeTo throws partway through.
        try {
            while (iterator.hasNext())
                ((Constraint2) iterator.next()).writeTo("dgm", writer, "constr");
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }

    public final Constraint2[] getConstraints() {
        return constraints.toArray(new Constraint2[0]);
    }
}
