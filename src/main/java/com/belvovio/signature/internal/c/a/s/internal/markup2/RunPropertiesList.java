/*
 * Holds an ordered list of run-property children, each stored as a name and value pair tagged
 * "rPr". The reading constructor appends one pair for each rPr child through readChildren. writeTo
 * walks the pairs and dispatches on each name, writing the value under prefix w. Pairs whose name
 * is not in the table produce no output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class RunPropertiesList extends ElementBase {
    /**
     * Created by both constructors, so it is never null once construction ends.
     */
    private List<NamedValue> runProperties;

    public RunPropertiesList(XmlReader reader) {
        this.initRunProperties();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (childNames.indexOf(reader.getName())) {
                    case 0:
                        RunProperties3 runProperties = new RunProperties3(reader);
                        // The child is stored with the name rPr so that writeTo can later choose
                        // how to write it from that name.
                        RunPropertiesList.this.runProperties.addItem(new NamedValue("rPr", runProperties));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public RunPropertiesList() {
        this.initRunProperties();
    }

    private void initRunProperties() {
        this.runProperties = new List<NamedValue>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator<NamedValue> runProperty = this.runProperties.iterator();
        try {
            while (runProperty.hasNext()) {
                NamedValue runPropertyPair = runProperty.next();
                // Dispatches on the stored name. Case 0 is rPr, and any other name is passed over
                // without writing anything.
                switch (childNames.indexOf(runPropertyPair.getName())) {
                    case 0:
                        ((RunProperties3) runPropertyPair.getValue()).writeTo("w", writer, runPropertyPair.getName());
                        break;
                    default:
                        break;
                }
            }
        } finally {
            // Disposes the iterator in finally, and only if it implements IDisposable, so this
            // happens even when writing a pair throws.
            if (TypeHelper.instanceOf(runProperty, IDisposable.class)) {
                ((IDisposable) runProperty).dispose();
            }
        }
        writer.writeEndElement();
    }

    private static final KeywordTable childNames = new KeywordTable("rPr");
}
