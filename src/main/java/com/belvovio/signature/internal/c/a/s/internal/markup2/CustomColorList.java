/*
 * Collects custClr children into an ordered list of CustomColor objects and writes them back in
 * the same order under the element's start and end tags. reset() gives both constructors an empty
 * list, so writeTo works even when nothing was read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.thirdparty.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CustomColorList extends ElementBase {
    /**
     * The list is created by reset(), and the reader constructor appends one entry for each
     * matching child.
     */
    private List<CustomColor> customColors;

    private static final KeywordTable attributeNames = new KeywordTable("custClr");

    public CustomColorList(XmlReader reader) {
        reset();


        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Unlike ControlList, children are matched on their qualified name from getName(),
                // not on their local name. Any name the table does not list returns false.
                switch ((attributeNames.indexOf(reader.getName()))) {
                    case 0:
                        // Repeated custClr children are all kept, in document order.
                        CustomColor customColor = new CustomColor(reader);
                        customColors.addItem(customColor);

                        return true;

                }
                return false;
            }
        });
    }

    public CustomColorList()
    {
        this.reset();
    }

    private void reset() {
        customColors = new List<CustomColor>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);


        // Each color is written with the arguments "a" and "custClr". The iterator is disposed in
        // finally if it implements IDisposable.
        Iterator iterator = this.customColors.iterator();
        try {
            while (iterator.hasNext())
                ((CustomColor) iterator.next()).writeTo("a", writer, "custClr");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }
}
