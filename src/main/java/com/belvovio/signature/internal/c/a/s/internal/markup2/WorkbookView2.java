/*
 * Reads and writes an element that carries a disablePrompts flag, the numbers xWindow, yWindow and
 * count, and a list of dataValidation children parsed into DataValidation objects. Defaults are
 * applied first, so the list exists and any number not read holds the 4294967295 unset marker.
 * Recognised attributes then overwrite these defaults, and each dataValidation child is appended
 * in document order. writeXml emits only values that differ from their defaults, followed by every
 * validation in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class WorkbookView2 extends XmlElementBase {
    /**
     * DisablePrompts
     */
    private boolean disablePrompts;

    /**
     * xWindow attribute
     */
    private long xWindow;

    /**
     * yWindow attribute
     */
    private long yWindow;

    /**
     * DataValidationCount
     */
    private long count;

    /**
     * Data validations
     */
    private List<DataValidation> dataValidations;

    public WorkbookView2(final XmlReader reader) {
        setDefaults();
        this.readAttributes(reader,
                new XmlElementBase.AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        // The table lists four attribute names and then the child name; this
                        // handler uses indices 0 to 3 and declines dataValidation.
                        switch (attributeKeys.indexOf(name)) {
                            case 0:
                                disablePrompts = LongFormatter.parseBoolean(value);
                                return true;
                            case 1:
                                xWindow = XmlElementBase.parseLong(value);
                                return true;
                            case 2:
                                yWindow = XmlElementBase.parseLong(value);
                                return true;
                            case 3:
                                count = XmlElementBase.parseLong(value);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
        this.readChildren(reader,
                new XmlElementBase.ChildHandler() {
                    @Override
                    public boolean handleChild(XmlReader childReader) {
                        // Only index 4 is handled as a child; a child named like one of the
                        // attributes is declined.
                        switch (attributeKeys.indexOf(reader.getName())) {
                            case 4:
                                DataValidation dataValidation = new DataValidation(reader);
                                dataValidations.addItem(dataValidation);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
    }

    public WorkbookView2() {
        setDefaults();
    }

    private void setDefaults() {
        disablePrompts = false;
        xWindow = 4294967295L;
        yWindow = 4294967295L;
        count = 4294967295L;
        dataValidations = new List<>();
    }

    private static final KeywordTable attributeKeys =
            new KeywordTable("disablePrompts", "xWindow", "yWindow", "count", "dataValidation");

    @Override
    public void writeXml(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);

        // disablePrompts is written only when true, and then as 1; false is the default and is
        // left out.
        if (disablePrompts) writer.writeAttribute("disablePrompts", disablePrompts ? "1" : "0");
        // Each window coordinate and count is compared on its low 32 bits, so 4294967295 or -1 is
        // omitted, while xWindow = 240 is written as xWindow="240".
        if ((xWindow & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("xWindow", LongFormatter.formatLong(xWindow));
        if ((yWindow & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("yWindow", LongFormatter.formatLong(yWindow));
        if ((count & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("count", LongFormatter.formatLong(count));

        // Each validation is written as dataValidation in the ssml namespace regardless of ns, and
        // the iterator is disposed in finally if it implements IDisposable.
        Iterator iterator = dataValidations.iterator();
        try {
            while (iterator.hasNext()) ((DataValidation) iterator.next()).writeXml("ssml", writer, "dataValidation");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }
}
