/*
 * Reads and writes a table style list: a def attribute parsed into a ClassType plus repeated
 * tblStyle children held as TableStyle2 objects in document order. Writing always emits the
 * element under prefix "a" in the drawingml namespace, declares the relationships namespace if
 * needed, writes def, then each style in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableStyles extends ElementBase {
    /**
     * Not null on any shown path: init copies ClassType.EMPTY into it, the setter copies into it,
     * and only the def handler swaps in a new instance.
     */
    private ClassType defaultStyle = new ClassType();

    private List<TableStyle2> tableStyles;

    private static final KeywordTable NAMES = new KeywordTable(
            "def",
            "tblStyle"
    );

    public TableStyles() {
        init();
    }

    private void init() {
        // Start from a copy of the shared empty value.
        ClassType.EMPTY.copyTo(defaultStyle);
        tableStyles = new List<TableStyle2>();
    }

    public TableStyles(final XmlReader _reader) {
        init();

        readAttributes(_reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String _name, String _value) {
                switch (NAMES.indexOf(_name)) {
                    case 0: {
                        // Replaces the instance prepared by init with one parsed from the
                        // attribute text by ClassType's constructor.
                        defaultStyle = new ClassType(_value);
                        return true;
                    }
                }
                return false;
            }
        });
        readChildren(_reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader _child) {
                // Only tblStyle (index 1) is taken as a child; def at index 0 is an attribute name
                // and falls through to false.
                switch (NAMES.indexOf(_reader.getLocalName())) {
                    case 1: {
                        TableStyle2 value = new TableStyle2(_reader);
                        tableStyles.addItem(value);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void writeElement(String _prefix, final XmlWriter _writer, String _name) {
        // Ignores _prefix and always writes prefix "a" with the drawingml namespace URI.
        _writer.writeStartElement("a", _name, "http://schemas.openxmlformats.org/drawingml/2006/main");
        // Declares xmlns:r only when no prefix is yet bound to the relationships namespace, so
        // nested writes don't repeat the declaration.
        if (_writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            _writer.writeNamespacedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        // def is written every time, even when it still holds the copied empty value: the
        // formatted copy is upper-cased and wrapped in braces.
        _writer.writeAttribute("def", StringHelper.concat(new String[]{"{", StringHelper.toUpper(LongFormatter.format(defaultStyle.copy())), "}"}));
        Iterator<TableStyle2> iterator = tableStyles.iterator();
        try {
            while (iterator.hasNext()) {
                TableStyle2 _tableStyle = iterator.next();
                _tableStyle.writeElement("a", _writer, "tblStyle");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        _writer.writeEndElement();
    }

    public final TableStyle2 addTableStyle() {
        TableStyle2 result = new TableStyle2();
        tableStyles.addItem(result);
        return result;
    }

    public final ClassType getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * Copies value into the held instance instead of keeping value itself; a null value throws
     * NullPointerException.
     */
    public final void setDefaultStyle(ClassType value) {
        value.copyTo(defaultStyle);
    }

    public final TableStyle2[] getTableStyles() {
        return tableStyles.toArray(new TableStyle2[0]);
    }
}
