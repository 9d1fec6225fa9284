/*
 * Represents a math paragraph holding optional paragraph properties and an ordered list of math
 * elements. The reading constructor fills both from child elements, the no-argument constructor
 * starts empty for building through addMathElement and setParaProperties, and write emits the
 * properties first and then each math element in list order, all with the "m" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Math Paragraph Element
 */
public class MathParagraph extends ElementBase {

    /**
     * Optional; null when no oMathParaPr child was read or set.
     */
    private JustificationElement paraProperties;
    /**
     * Created in both constructors by initLists, so it is never null and the add and write paths
     * need no null check.
     */
    private List<MathElement> mathElements;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("oMathParaPr", "oMath");

    public MathParagraph(XmlReader xmlReader) {
        initLists();
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        {
                            // Each oMathParaPr child replaces the previous one, so only the last
                            // survives.
                            paraProperties = new JustificationElement(xmlReader);
                            break;
                        }
                    case 1:
                        {
                            // oMath children are appended, keeping their document order for write.
                            MathElement mathElement = new MathElement(xmlReader);
                            mathElements.addItem(mathElement);
                            break;
                        }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public MathParagraph() {
        initLists();
    }

    /**
     * Init collection of elements.
     */
    private void initLists() {
        mathElements = new List<MathElement>();
    }

    /**
     * Write content to xml writer.
     *
     * @param prefix    Prefix of the element
     * @param xmlWriter Xml writer
     * @param localName Local name of the element
     */
    @Override
    public void write(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        if (paraProperties != null)
            paraProperties.write("m", xmlWriter, "oMathParaPr");
        // The iterator is disposed in the finally block below, so disposal happens even if writing
        // a math element throws.
        Iterator<MathElement> iterator = mathElements.iterator();
        try {
            while (iterator.hasNext()) {
                MathElement mathElement = iterator.next();
                mathElement.write("m", xmlWriter, "oMath");
            }
        } finally {
            // The dispose call runs only when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Sets the value.
     *
     * @param value Value
     */
    public final void setParaProperties(JustificationElement value) {
        paraProperties = value;
    }

    /**
     * Adds the math element.
     *
     * @return Math element.
     */
    public final MathElement addMathElement() {
        // The new element starts empty and is appended at the end; the caller fills in the
        // returned object.
        MathElement mathElement = new MathElement();
        mathElements.addItem(mathElement);
        return mathElement;
    }

    /**
     * Gets the value.
     *
     * @return Value
     */
    public final JustificationElement getParaProperties() {
        return paraProperties;
    }

    /**
     * Gets the math elements.
     *
     * @return Math elements.
     */
    public final MathElement[] getMathElements() {
        // Returns the elements as an array in list order; an empty list gives a zero-length array.
        return mathElements.toArray(new MathElement[0]);
    }
}
