/*
 * Reads and writes a content-control properties element that holds an optional placeholder child
 * and any number of attr children. The reading constructor walks the child elements through
 * readChildren and matches each local name against CHILD_NAMES by index. The no-argument
 * constructor starts with no children. Both constructors create the attribute list first, because
 * the child handler appends to it and writeElement iterates over it. writeElement emits the
 * placeholder before the attr entries, all under the "w" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ContentControlProperties extends ElementBase {
    /**
     * At most one placeholder is kept, so a repeated placeholder child replaces the earlier one.
     */
    private WordValueElement2 placeholder;
    private List<XmlNamedValue> attributes;
    private static final KeywordTable CHILD_NAMES = new KeywordTable("placeholder", "attr");

    public ContentControlProperties(XmlReader xmlReader) {
        initAttributes();
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader xmlReader2) {
                switch (ContentControlProperties.CHILD_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        ContentControlProperties.this.placeholder = new WordValueElement2(xmlReader);
                        return true;
                    case 1:
                        ContentControlProperties.this.attributes.addItem(new XmlNamedValue(xmlReader));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ContentControlProperties() {
        initAttributes();
    }

    private void initAttributes() {
        this.attributes = new List<>();
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        if (this.placeholder != null) {
            this.placeholder.writeElement("w", xmlWriter, "placeholder");
        }
        // Entries are written in the order they were read.
        Iterator<XmlNamedValue> it = this.attributes.iterator();
        try {
            Iterator<XmlNamedValue> it2 = it;
            while (it2.hasNext()) {
                it2.next().writeElement("w", xmlWriter, "attr");
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if
            // writing an entry throws.
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable)it).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
}
