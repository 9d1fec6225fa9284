package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * This element specifies a list of control elements.
 *
 */
public class ControlList2 extends XmlElementBase {
    private List<AlternateContent> controls;

    private static final KeywordTable elementIndex = new KeywordTable(
            "control");

    /**
     * Initializes a new instance of the {@link ControlList2} class
     * from the <see cref="XmlReader" />.
     *
     * @param reader
     *            the reader.
     */
    public ControlList2(XmlReader reader) {
        // The list must exist before readChildren runs, because the handler appends to it.
        initializeControls();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Each control child is read as an AlternateContent and appended in document
                // order; other names make the handler return false.
                switch (elementIndex.lookup(reader.getLocalName())) {
                    case 0:
                        AlternateContent control = new AlternateContent(reader);
                        controls.addItem(control);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Initializes a new instance of the {@link ControlList2} class.
     */
    public ControlList2() {
        initializeControls();
    }

    private void initializeControls() {
        this.controls = new List<>();
    }

    /**
     * Writes the xml.
     *
     * @param prefix
     *            the prefix.
     * @param writer
     *            the writer.
     * @param elementName
     *            the name.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        Iterator iterator = this.controls.iterator();
        try {
            // Controls are always written with the p prefix and the name control, whatever prefix
            // the list itself receives.
            while (iterator.hasNext()) {
                ((AlternateContent) iterator.next()).writeXml("p", writer, "control");
            }
        } finally {
            // Runs even when a write throws, so a disposable iterator is always released.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Adds a new control.
     *
     * @return the created control.
     */
    public final AlternateContent addControl() {
        // The new control is appended, so it is written after all existing ones. Callers fill it
        // in through the returned reference.
        AlternateContent control = new AlternateContent();
        this.controls.addItem(control);
        return control;
    }

    /**
     * Gets the controls.
     *
     * @return the controls listed.
     */
    public final AlternateContent[] getControls() {
        return this.controls.toArray(new AlternateContent[0]);
    }

}
