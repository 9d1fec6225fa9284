/*
 * Represents one shared-string entry made of plain text, rich-text runs, phonetic runs and
 * phonetic properties, parsed from child elements and written back under the ssml prefix. Plain
 * text is built by joining node values, while runs and phonetic runs are kept as lists in input
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SharedStringItem extends ElementBase {
    private String text;
    private List<TextRun2> runs;
    private List<SpeechTextRange> phonetics;
    private TextFontProperties phoneticProperties;

    /**
     * Indices 0 to 3 select the cases in the reading handler below.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("t", "r", "rPh", "phoneticPr");

    public SharedStringItem(XmlReader reader) {
        initLists();
        final XmlReader reader2 = reader;
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                switch (ELEMENT_NAMES.indexOf(reader2.getLocalName())) {
                    case 0:
                        // Starts with the value of the t node itself; unless that element is
                        // empty, it reads forward and appends each node's value until the node
                        // type equals 15, including the value of that final node, so text spread
                        // over several nodes becomes one string.
                        SharedStringItem.this.text = reader2.getValue();
                        if (!reader2.isEmptyElement()) {
                            while (reader2.getNodeType() != 15) {
                                reader2.read();
                                SharedStringItem.this.text = StringHelper.concat(SharedStringItem.this.text, reader2.getValue());
                            }
                        }
                        break;
                    case 1:
                        // Each r child becomes one run, and several runs keep document order.
                        TextRun2 run = new TextRun2(reader2);
                        SharedStringItem.this.runs.addItem(run);
                        break;
                    case 2:
                        SpeechTextRange phonetic = new SpeechTextRange(reader2);
                        SharedStringItem.this.phonetics.addItem(phonetic);
                        break;
                    case 3:
                        SharedStringItem.this.phoneticProperties = new TextFontProperties(reader2);
                        break;
                    default:
                        return false;
                }
                return true;
            }


        });
    }

    public SharedStringItem() {
        initLists();
    }

    /**
     * The lists start empty so the handler and writeTo never see null; text and phoneticProperties
     * stay null until they are set.
     */
    private void initLists() {
        runs = new List<>();
        phonetics = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Null text leaves out the t element, while an empty string still writes one.
        if (text != null) {
            writeTextElement("ssml", writer, "t", text, true);
        }
        // Output order is t, then all runs, then all phonetic runs, then phoneticPr.
        Iterator<TextRun2> iterator = runs.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("ssml", writer, "r");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Iterator<SpeechTextRange> iterator2 = phonetics.iterator();
        try {
            while (iterator2.hasNext()) {
                iterator2.next().writeTo("ssml", writer, "rPh");
            }
        } finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        if (phoneticProperties != null) {
            phoneticProperties.writeTo("ssml", writer, "phoneticPr");
        }
        writer.writeEndElement();
    }

    public final String getText() {
        return text;
    }

    /**
     * Setting null removes the t element from output.
     */
    public final void setText(String value) {
        text = value;
    }

    /**
     * Returns the runs as an array in insertion order.
     */
    public final TextRun2[] getRuns() {
        return runs.toArray(new TextRun2[0]);
    }
}
