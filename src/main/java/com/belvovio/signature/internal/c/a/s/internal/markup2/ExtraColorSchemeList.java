/*
 * Keeps an ordered list of extra color schemes, each a ThemeColorsElement. Schemes come from the
 * reading constructor, which turns every "extraClrScheme" child into one, or from addColorScheme,
 * which appends a blank one for the caller to fill. writeContent emits all of them under the "a"
 * prefix in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ExtraColorSchemeList extends ElementBase {
    /**
     * Created by initialize in both constructors, so it is never null; duplicates are kept in
     * order.
     */
    private List<ThemeColorsElement> colorSchemes;

    private static final KeywordTable extraClrSchemeName = new KeywordTable(
            "extraClrScheme");

    public ExtraColorSchemeList(XmlReader extraColorSchemeListReader) {
        this.initialize();

        readChildren(extraColorSchemeListReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader reader) {
                // Any child name other than "extraClrScheme" returns false and is not consumed.
                switch (extraClrSchemeName.indexOf(extraColorSchemeListReader.getLocalName())) {
                    case 0:
                        ThemeColorsElement colorScheme = new ThemeColorsElement(extraColorSchemeListReader);
                        colorSchemes.addItem(colorScheme);
                        return true;

                }
                return false;
            }
        });
    }

    public ExtraColorSchemeList() {
        this.initialize();
    }

    private void initialize() {
        this.colorSchemes = new List<ThemeColorsElement>();
    }

    /**
     * The returned scheme is the same object held in the list, so changes made to it show up when
     * the list is written.
     */
    public final ThemeColorsElement addColorScheme() {
        ThemeColorsElement colorScheme = new ThemeColorsElement();
        this.colorSchemes.addItem(colorScheme);

        return colorScheme;
    }

    /**
     * Returns the schemes in insertion order as an array.
     */
    public final ThemeColorsElement[] getColorSchemes() {
        return this.colorSchemes.toArray(new ThemeColorsElement[0]);
    }


    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);

        // The iterator is disposed in finally when it implements IDisposable.
        Iterator iterator = this.colorSchemes.iterator();
        try {
            while (iterator.hasNext()) {
                ((ThemeColorsElement) iterator.next()).writeContent("a", writer, "extraClrScheme");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
