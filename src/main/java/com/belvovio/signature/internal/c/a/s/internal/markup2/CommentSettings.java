/*
 * Reads and writes an element with an isComment flag and optional cpLocks and extLst children. The
 * flag defaults to true before parsing, and writeTo emits it only when false. Children are built
 * from the reader and written back under the a14 prefix in a fixed order, cpLocks then extLst. One
 * keyword table serves both attributes and children: index 0 is the only attribute accepted, and
 * indices 1 and 2 are the only children accepted.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CommentSettings extends ElementBase {
    private boolean isComment;
    private ShapeLocks2 cpLocks;
    private ExtensionList4 extLst;
    private static final KeywordTable attributeNames = new KeywordTable("isComment",
            "cpLocks",
            "extLst");

    public CommentSettings(XmlReader xmlReader) {
        resetComment();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        isComment = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child names are looked up in the same table as attributes, so a child named
                // isComment maps to 0 and falls to the default branch.
                switch (attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        cpLocks = new ShapeLocks2(xmlReader);
                        break;
                    case 2:
                        extLst = new ExtensionList4(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public CommentSettings() {
        resetComment();
    }

    private void resetComment() {
        this.isComment = true;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (!isComment) {
            // This branch is reached only when isComment is false, so the attribute written here
            // is always "0".
            writer.writeAttribute("isComment", isComment ? "1" : "0");
        }
        if (cpLocks != null) {
            cpLocks.writeTo("a14", writer, "cpLocks");
        }
        if (extLst != null) {
            extLst.writeTo("a14", writer, "extLst");
        }
        writer.writeEndElement();
    }

}
