/*
 * Holds at most one target child, chosen among five element names. Each name is wrapped in a
 * NamedValue whose value has a type fixed by that name. Reading stores whichever known child
 * appears. createTarget builds an empty target in code and works only once per instance.
 * writeElement casts the value back to its type by name and writes it with the prefix "p", except
 * "bmkTgt", which uses "p14".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class TargetElement
        extends ElementBase {
    
    /**
     * The NamedValue's name decides the cast in writeElement, so the name and the value type must
     * stay paired as both constructors create them.
     */
    private NamedValue target;

    /**
     * Indexes 0–4 are used by all three switches below, so reordering this table breaks the
     * reading, writing and creation paths together.
     */
    private static final KeywordTable targetNames = new KeywordTable("sldTgt", "sndTgt", "spTgt", "inkTgt", "bmkTgt");

    public TargetElement(final yd reader) {
        readChildren(reader, new ChildHandler() {
            final yd localVar = reader;

            @Override
            public boolean handle(yd reader) {
                // Each known child overwrites target, so when several appear only the last is
                // kept. Unknown names return false and leave target unchanged.
                switch (targetNames.indexOf(this.localVar.t9())) {
                    case 0:
                        TargetElement.this.target = new NamedValue("sldTgt", new NoOpElement(this.localVar));
                        return true;
                    case 1:
                        TargetElement.this.target = new NamedValue("sndTgt", new DocumentSource(this.localVar));
                        return true;
                    case 2:
                        TargetElement.this.target = new NamedValue("spTgt", new ShapeTarget(this.localVar));
                        return true;
                    case 3:
                        TargetElement.this.target = new NamedValue("inkTgt", new CellBorderData(this.localVar));
                        return true;
                    case 4:
                        TargetElement.this.target = new NamedValue("bmkTgt", new ShapeBookmark(this.localVar));
                        return true;
                }
                return false;
            }
        });
    }

    public TargetElement() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // With no target, an empty wrapper element is still written.
        if (this.target != null)
            switch (targetNames.indexOf(
                    this.target.getName())) {
                case 0:
                    ((NoOpElement) this.target.getValue()).writeElement("p",
                            writer, this.target.getName());
                    break;
                case 1:
                    ((DocumentSource) this.target.getValue()).writeElement("p",
                            writer, this.target.getName());
                    break;
                case 2:
                    ((ShapeTarget) this.target.getValue()).writeElement("p",
                            writer, this.target.getName());
                    break;
                case 3:
                    ((CellBorderData) this.target.getValue()).writeElement("p",
                            writer, this.target.getName());
                    break;

                // Bookmark targets are the only ones written with the "p14" prefix.
                case 4:
                    ((ShapeBookmark) this.target.getValue()).writeElement("p14",
                            writer, this.target.getName());
                    break;
            }

        writer.writeEndElement();
    }

    
    /**
     * Throws if a target already exists, including one filled in by the reader constructor, and
     * throws for any name outside the five listed. The returned NamedValue holds a freshly built
     * empty element of the matching type.
     */
    public final NamedValue createTarget(String name) {
        if (this.target != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Target already is initialized.");
        }

        switch (targetNames.indexOf(name)) {
            case 0:
                this.target = new NamedValue("sldTgt", new NoOpElement());
                break;
            case 1:
                this.target = new NamedValue("sndTgt", new DocumentSource());
                break;
            case 2:
                this.target = new NamedValue("spTgt", new ShapeTarget());
                break;
            case 3:
                this.target = new NamedValue("inkTgt", new CellBorderData());
                break;
            case 4:
                this.target = new NamedValue("bmkTgt", new ShapeBookmark());
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Wrong element: ", name}));
        }

        return this.target;
    }


    public final NamedValue getTarget() {
        return this.target;
    }
}
