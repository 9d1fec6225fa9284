/*
 * Models a font set: three script faces (latin, ea, cs), any number of font declarations, and an
 * optional extension list. The reader constructor fills these from child elements matched by local
 * name. The no-argument constructor creates three empty faces instead. writeTo emits the faces,
 * then the fonts, then extLst, all under the "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TextFontSet extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
{
    private com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3 latin;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3 ea;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3 cs;
    /**
     * Created by initFonts in both constructors, so addFont, getFonts and writeTo can rely on it.
     */
    private List<com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration> fonts;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList4 extensionList;

    private static final KeywordTable elementNames = new KeywordTable("latin", "ea", "cs",
            "font", "extLst"
    );

    public TextFontSet(final XmlReader reader)
    {
        initFonts();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Matched on local name. A repeated latin, ea or cs child overwrites the earlier
                // one, while font children accumulate in order.
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        latin = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3(reader);
                        break;
                    case 1:
                        ea = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3(reader);
                        break;
                    case 2:
                        cs = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3(reader);
                        break;
                    case 3:
                        com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration font = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration(reader);
                        fonts.addItem(font);
                        break;
                    case 4:
                        extensionList = new com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * The three faces are created here because writeTo calls writeTo on each without a null check.
     */
    public TextFontSet()
    {
        initFonts();

        latin = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3();
        ea = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3();
        cs = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3();
    }

    private void initFonts()
    {
        fonts = new List<com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration>();
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Requires latin, ea and cs to be non-null. The reader constructor sets them only when the
        // matching children are present.
        latin.writeTo("a", writer, "latin");
        ea.writeTo("a", writer, "ea");
        cs.writeTo("a", writer, "cs");

        // Fonts are written in insertion order. The iterator is disposed in finally when it
        // implements IDisposable, even if a write throws.
        Iterator iterator = fonts.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration) iterator.next()).writeTo("a", writer, "font");
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        if (extensionList != null)
        {
            extensionList.writeTo("a", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Appends with no limit. Each new font is written after those already in the list.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration addFont()
    {
        com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration font = new com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration();
        fonts.addItem(font);
        return font;
    }

    /**
     * The argument is cast to ExtensionList4, so a CopyableElement of another type throws
     * ClassCastException. Null clears the extension list, and writeTo then skips extLst.
     */
    public final void setExtensionList(CopyableElement value)
    {
        extensionList = (com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList4) value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3 getLatin()
    {
        return latin;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3 getEa()
    {
        return ea;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3 getCs()
    {
        return cs;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration[] getFonts()
    {
        return fonts.toArray(new com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration[0]);
    }

    /**
     * Returned under the wider CopyableElement type, the same type that setExtensionList accepts.
     */
    public final CopyableElement getExtensionList()
    {
        return extensionList;
    }
}
