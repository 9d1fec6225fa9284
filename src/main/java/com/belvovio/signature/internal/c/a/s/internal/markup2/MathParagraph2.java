/*
 * Models a math paragraph made of optional paragraph properties followed by an ordered list of
 * math runs. The reader constructor fills both from child elements, and addRun lets callers build
 * runs in code. writeElement emits the properties first and then every run in list order, all
 * under the "m" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.core.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.port.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.port.core.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class MathParagraph2 extends XmlElementBase {
    private MathParagraphProperties mPr;
    /**
     * Created empty by resetDefaults in both constructors, so it is never null.
     */
    private List<ElementList3> runs;
    private static final KeywordTable childNames = new KeywordTable("mPr", "mr");

    public MathParagraph2(XmlReader reader) {
        resetDefaults();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Runs are appended in document order; a second mPr replaces the first.
                switch (childNames.indexOf(reader.getName())) {
                    case 0: {
                        mPr = new MathParagraphProperties(reader);
                        break;
                    }
                    case 1: {
                        ElementList3 nested = new ElementList3(reader);
                        runs.addItem(nested);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public MathParagraph2() {
        resetDefaults();
    }

    private void resetDefaults() {
        runs = new List<ElementList3>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        if (mPr != null) {
            mPr.writeElement("m", writer, "mPr");
        }
        // The iterator is walked by hand so it can be disposed in the finally block even if
        // writing a run throws.
        Iterator iterator = runs.iterator();
        try {
            while (iterator.hasNext()) {
                ((ElementList3) iterator.next()).writeElement("m", writer, "mr");
            }
        } finally {
            // release the iterator if it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final void setMPr(MathParagraphProperties value) {
        mPr = value;
    }

    /**
     * Appends a new empty run and returns it for the caller to fill in; it is written after any
     * runs already present.
     */
    public final ElementList3 addRun() {
        ElementList3 result = new ElementList3();
        runs.addItem(result);
        return result;
    }

    public final MathParagraphProperties getMPr() {
        return mPr;
    }

    /**
     * Returns an array built from the list rather than the list itself, so adding runs goes
     * through addRun.
     */
    public final ElementList3[] getRuns() {
        return runs.toArray(new ElementList3[0]);
    }
}
