/*
 * Reads an optional on/off setting from a separate XML part, found from the given element by a
 * fixed URI, and exposes it through getValue and setValue. The constructor walks the children of
 * that part's document element. For each child that matches the keyword table, it re-parses the
 * child's outer XML with a fresh reader and builds an OnOffValue from it. With a null element or
 * no part found, nothing is read and the value stays null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.MarkupNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.StringXmlReader;

public class DataDisplayOptions16 extends InsertionMode {
    private OnOffValue value;
    private ElementContainer2 part;
    private static final KeywordTable DATA_DISPLAY_KEYWORDS = new KeywordTable("dataDisplayOptions16");

    public DataDisplayOptions16(CopyableElement lstStyle) {
        super();
        if (lstStyle == null) {
            return;
        }
        String relUri = "{56B9EC1D-385E-4148-901F-78D8002777C0}";
        this.part = findPartByUri(lstStyle, relUri);
        if (this.part == null) {
            return;
        }
        try {
            // A runtime exception anywhere in this loop goes to PptHelper.ignore, so the object is
            // still built and keeps whatever value was set before the failure.
            for (MarkupNode node : (Iterable<MarkupNode>) this.part.getDocument().getDocumentElement()) {
                switch (DATA_DISPLAY_KEYWORDS.indexOf(node.getLocalName())) {
                    case 0: {
                        StringReader2 r_str = new StringReader2(
                                node.getOuterXml());
                        try {
                            StringXmlReader r = new StringXmlReader(r_str);
                            try {
                                r.setNormalization(true);
                                // advance to the first element node
                                while (!r.isEof() &&
                                        r.getNodeType() != 1) {
                                    r.read();
                                }
                                if (!r.isEof()) {
                                    // Each matching child replaces the value, so with two matches
                                    // the last one wins.
                                    this.setValue(new OnOffValue(r));
                                }
                            } finally {
                                if (r != null) {
                                    r.dispose();
                                }
                            }
                        } finally {
                            // This runs after the inner reader's finally block, so the two readers
                            // are released in reverse order of creation.
                            if (r_str != null) {
                                r_str.dispose();
                            }
                        }
                        break;
                    }
                }
            }
        } catch (RuntimeException ex) {
            PptHelper.ignore(ex);
        }
    }

    public final OnOffValue getValue() {
        return this.value;
    }

    public final void setValue(OnOffValue value) {
        this.value = value;
    }
}
