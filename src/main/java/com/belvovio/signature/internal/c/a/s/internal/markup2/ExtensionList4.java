/*
 * Reads the ext children of a DrawingML extension list and writes them back, and also acts as a
 * copyable container whose children are exposed as XmlContentWrapper items. Unlike the other
 * readers here, it walks the XmlReader itself. It turns each ext element into a DefaultElement,
 * skips any other element, and stops at the end element whose name equals the start element's
 * name. getCopyTarget appends a fresh empty DefaultElement for a copy to fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ExtensionList4 extends CopyableElement {
    private List<DefaultElement> extensions;

    private static final KeywordTable childNames = new KeywordTable("ext");

    public ExtensionList4(XmlReader reader) {
        initExtensions();

        // A self-closing element has no end tag, so the loop below would otherwise read past it
        // into the parent's content.
        if (reader.isEmptyElement()) {
            return;
        }

        String name = reader.getName();
        // read is true when the previous step already left the reader on the next node. In that
        // case readNext is not called again, unless the reader has reached end of file.
        boolean read = false;
        // 15 = end element, 1 = element
        while ((read && !reader.isEof() || reader.readNext()) && (reader.getNodeType() != 15 || !StringHelper.isSameName(reader.getName(), name))) {
            read = false;
            if (reader.getNodeType() != 1) {
                continue;
            }

            switch (childNames.indexOf(reader.getName())) {
                case 0:
                    DefaultElement child = new DefaultElement(reader);
                    extensions.addItem(child);
                    read = true;
                    break;

                default:
                    reader.skip();
                    read = true;
                    break;
            }
        }
    }

    public ExtensionList4() {
        initExtensions();
    }

    private void initExtensions() {
        extensions = new List<DefaultElement>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // If the prefix a is not bound to the DrawingML namespace in the writer's scope, the
        // namespace URI is passed so the writer can declare it. Otherwise null reuses the existing
        // binding.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
            writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        else
            writer.writeStartElement(prefix, localName, null);
        Iterator iterator = extensions.iterator();
        try {
            while (iterator.hasNext())
                ((DefaultElement) iterator.next()).writeTo("a", writer, "ext");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }

    @Override
    protected CopyableElement createInstance() {
        return new ExtensionList4();
    }

    @Override
    public XmlContentWrapper getCopyTarget() {
        DefaultElement child = new DefaultElement();
        extensions.addItem(child);
        return child;
    }

    @Override
    public XmlContentWrapper[] getChildren() {
        return extensions.toArray(new DefaultElement[0]);
    }
}
