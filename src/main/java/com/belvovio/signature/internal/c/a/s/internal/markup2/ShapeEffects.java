/*
 * Holds optional line properties and one effect container, either an effectLst or an effectDag.
 * The effect is stored as a NamedValue so that write can find its class again from the stored
 * name. Output puts ln first and then the effect, both with the "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeEffects extends XmlElementBase
{
    private LineProperties line;
    private NamedValue effects;
    private static final KeywordTable effectNames;

    public ShapeEffects(final XmlReader reader) {
        this.readChildren(reader, new XmlElementBase.ChildHandler(){

            @Override
            public boolean handleChild(final XmlReader child) {
                // Both effect kinds share the effects field, so whichever comes last in the input
                // is kept.
                switch (ShapeEffects.effectNames.lookup(reader.getLocalName())) {
                    case 0: {
                        ShapeEffects.this.line = new LineProperties(reader);
                        return true;
                    }
                    case 1: {
                        ShapeEffects.this.effects = new NamedValue("effectLst", new EffectList(reader));
                        return true;
                    }
                    case 2: {
                        ShapeEffects.this.effects = new NamedValue("effectDag", new EffectContainer(reader));
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Starts with neither a line nor effects, so write emits an empty element until they are set.
     */
    public ShapeEffects() {
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        if (this.line != null) {
            this.line.write("a", writer, "ln");
        }
        if (this.effects != null) {
            // Index 0 is the line, which is never stored here, so only indices 1 and 2 lead to
            // output.
            switch (ShapeEffects.effectNames.lookup(this.effects.getName())) {
                case 1: {
                    ((EffectList)this.effects.getValue()).write("a", writer, this.effects.getName());
                    break;
                }
                case 2: {
                    ((EffectContainer)this.effects.getValue()).write("a", writer, this.effects.getName());
                    break;
                }
            }
        }
        writer.writeEndElement();
    }

    /**
     * Allowed once only: a second call throws rather than replacing a line that is already set,
     * whether it came from the input or from an earlier call.
     */
    public final LineProperties createLine() {
        if (this.line != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <ln> element can be added.");
        }
        this.line = new LineProperties();
        return this.line;
    }

    public final LineProperties getLine() {
        return this.line;
    }

    static {
        // This order sets the case numbers used while reading and writing.
        effectNames = new KeywordTable("ln", "effectLst", "effectDag");
    }
}
