/*
 * Holds text spacing as one named child, either `spcPct` or `spcPts`, stored as a `NamedValue`
 * whose value is the matching element object. The reading constructor keeps the last recognised
 * child. `writeTo` uses the stored name both to pick the cast and as the child's element name.
 * `createSpacing` builds an empty child once, for callers that set up spacing in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextSpacing extends ElementBase
{
    private NamedValue spacing;
    
    public TextSpacing(final XmlReader reader) {
        // A later recognised child replaces an earlier one; unrecognised children return false and
        // are left to the base class.
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader childReader) {
                switch (TextSpacing.typeNames.indexOf(reader.getLocalName())) {
                    case 0: {
                        TextSpacing.this.spacing = new NamedValue("spcPct", new ColorValue(reader));
                        break;
                    }
                    case 1: {
                        TextSpacing.this.spacing = new NamedValue("spcPts", new PercentValue(reader));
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
    
    public TextSpacing() {
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.spacing != null) {
            // The stored name decides both the cast and the written element name; a name outside
            // the table writes an empty wrapper element.
            switch (TextSpacing.typeNames.indexOf(this.spacing.getName())) {
                case 0: {
                    ((ColorValue)this.spacing.getValue()).writeTo("a", writer, this.spacing.getName());
                    break;
                }
                case 1: {
                    ((PercentValue)this.spacing.getValue()).writeTo("a", writer, this.spacing.getName());
                    break;
                }
            }
        }
        writer.writeEndElement();
    }
    
    /**
     * Sets up the spacing only once: a second call throws, and so does any name other than the two
     * in `typeNames`. For example, `createSpacing("spcPts")` stores and returns a `NamedValue`
     * named "spcPts" holding a new `PercentValue`.
     */
    public final NamedValue createSpacing(final String name) {
        if (this.spacing != null) {
            throw new Exception("TextSpacing already is initialized.");
        }
        switch (TextSpacing.typeNames.indexOf(name)) {
            case 0: {
                this.spacing = new NamedValue("spcPct", new ColorValue());
                break;
            }
            case 1: {
                this.spacing = new NamedValue("spcPts", new PercentValue());
                break;
            }
            default: {
                throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
            }
        }
        return this.spacing;
    }
    
    public final NamedValue getSpacing() {
        return this.spacing;
    }
    
    /**
     * Index 0 is `spcPct` and index 1 is `spcPts`, matching every switch in the class.
     */
    private static final KeywordTable typeNames = new KeywordTable("spcPct", "spcPts");
}
