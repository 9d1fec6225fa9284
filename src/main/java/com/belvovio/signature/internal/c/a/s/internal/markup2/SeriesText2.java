/*
 * Holds a chart series text source: a formula string, an optional multi-level string cache and an
 * optional extension list. The reading constructor fills these from children named f,
 * multiLvlStrCache and extLst. writeElement writes them back in that order under the c prefix,
 * always including f.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SeriesText2 extends XmlElementBase {
    private String formula;
    private PointSet multiLevelStringCache;
    private ExtensionList3 extensionList;
    private static final KeywordTable elementNames = new KeywordTable("f", "multiLvlStrCache", "extLst");

    public SeriesText2(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (elementNames.indexOf(reader.getLocalName())) {
                    case 0: // f
                        // Captured before any content is read, so an empty f can skip the joining
                        // loop below and keep just the first read.
                        boolean isEmpty = reader.isEmptyElement();
                        formula = reader.readContentAsString();
                        if (isEmpty)
                            break;

                        // 15 is the end-element node type
                        while (reader.getNodeType() != 15) {
                            reader.advance();
                            formula = StringHelper.concat(formula, reader.readContentAsString());
                        }
                        break;
                    case 1: // multiLvlStrCache
                        // A repeated multiLvlStrCache or extLst child replaces the earlier one.
                        multiLevelStringCache = new PointSet(reader);
                        break;
                    case 2: // extLst
                        extensionList = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public SeriesText2() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // f is passed to writeStringElement even when formula is null; how null is written is left
        // to that helper.
        writeStringElement("c", writer, "f", formula, false);
        if (multiLevelStringCache != null)
            multiLevelStringCache.writeElement("c", writer, "multiLvlStrCache");
        if (extensionList != null)
            extensionList.writeElement("c", writer, "extLst");
        writer.writeEndElement();
    }

    /**
     * Throws rather than replacing an existing cache, whether read or created; reuse it through
     * getMultiLevelStringCache.
     */
    public final PointSet createMultiLevelStringCache() {
        if (multiLevelStringCache != null)
            throw new Exception("Only one <multiLvlStrCache> element can be added.");
        multiLevelStringCache = new PointSet();
        return multiLevelStringCache;
    }

    public final String getFormula() {
        return formula;
    }

    public final void setFormula(String formula) {
        this.formula = formula;
    }

    public final PointSet getMultiLevelStringCache() {
        return multiLevelStringCache;
    }

    /**
     * The extension list is exposed only as CopyableElement, and this class has no setter for it.
     */
    public final CopyableElement getExtensionList() {
        return extensionList;
    }
}
