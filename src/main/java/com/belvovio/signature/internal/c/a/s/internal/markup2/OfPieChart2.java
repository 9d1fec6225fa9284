package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Second-pie data points of a pie-of-pie or bar-of-pie chart.
 */
public class OfPieChart2 extends ElementBase {
    // Contained items.
    
    private List<PtCountElement> dataPoints;
    
    /**
     * Lookup table for child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "secondPiePt");
    
    /**
     * Constructs a new OfPieChart2 instance.
     */
    public OfPieChart2(XmlReader reader) {
        // The list must exist before readChildren runs, because the handler appends each
        // secondPiePt to it.
        initDataPoints();
        // Every secondPiePt child is kept in document order. An element with none leaves the list
        // empty, not null.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0: // "secondPiePt"
                        PtCountElement dataPoint = new PtCountElement(reader);
                        dataPoints.addItem(dataPoint);
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Creates a new empty instance of the object.
     */
    public OfPieChart2() {
        initDataPoints();
    }

    private void initDataPoints() {
        dataPoints = new List<PtCountElement>();
    }

    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Points are written in list order, each with the "c" prefix, whatever prefix this element
        // gets.
        Iterator<PtCountElement> enumerator = dataPoints.iterator();
        try {
            while (enumerator.hasNext())
                enumerator.next().writeElement("c", writer, "secondPiePt");
        } finally {
            // The finally block runs even if a point fails to write. The iterator is disposed only
            // when it implements IDisposable.
            if (TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }

        writer.writeEndElement();
    }

    /**
     * Adds a new data point to <b>dataPoints</b> collection.
     */
    public final PtCountElement addDataPoint() {
        // The new point is appended last and returned so the caller can fill it in.
        PtCountElement dataPoint = new PtCountElement();
        dataPoints.addItem(dataPoint);
        return dataPoint;
    }
    
    /**
     * Gets a list of data points contained in this element.
     */
    public final PtCountElement[] getDataPoints() {
        // Returns the current points as an array.
        return dataPoints.toArray(new PtCountElement[0]);
    }
}
