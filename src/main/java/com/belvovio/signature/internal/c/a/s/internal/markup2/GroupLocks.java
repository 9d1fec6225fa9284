/*
 * Represents a set of group lock flags taken from the attributes of one XML element, plus an
 * optional extension-list child. The reading constructor first clears every flag. parseAttributes
 * then sets each recognized flag from its string value, and parseChildren picks up "extLst".
 * writeTo emits only the flags that are true, so a false flag and a missing attribute produce the
 * same output. The getters and setters let callers read and change the flags before writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GroupLocks extends ElementBase {

    private boolean noGroup;
    private boolean noUngroup;
    private boolean noSelect;
    private boolean noRotation;
    private boolean noChangeAspect;
    private boolean noMove;
    private boolean noResize;
    private ExtensionList4 extensionList;
    /**
     * Attribute names take indexes 0 to 6 and the child name "extLst" takes index 7. This lets the
     * attribute switch and the child switch share one table without clashing.
     */
    private static final KeywordTable tagNames =
            new KeywordTable("noGrp", "noUngrp", "noSelect", "noRot", "noChangeAspect", "noMove", "noResize",
                    "extLst");

    public GroupLocks(final XmlReader reader) {
        // Every flag starts false, so any attribute missing from the element reads as unlocked.
        resetLocks();

        parseAttributes(
                reader,
                new ElementBase.AttributeHandler() {
                    @Override
                    public boolean handle(String name, String value) {
                        switch (GroupLocks.tagNames.indexOf(name)) {
                            case 0: // noGrp

                                // LongFormatter.toBoolean converts the attribute text, and all
                                // seven flags use this same conversion.
                                noGroup = LongFormatter.toBoolean(value);
                                return true;

                            case 1: // noUngrp

                                noUngroup = LongFormatter.toBoolean(value);
                                return true;

                            case 2: // noSelect

                                noSelect = LongFormatter.toBoolean(value);
                                return true;

                            case 3: // noRot

                                noRotation = LongFormatter.toBoolean(value);
                                return true;

                            case 4: // noChangeAspect

                                noChangeAspect = LongFormatter.toBoolean(value);
                                return true;

                            case 5: // noMove

                                noMove = LongFormatter.toBoolean(value);
                                return true;

                            case 6: // noResize

                                noResize = LongFormatter.toBoolean(value);
                                return true;

                            // Unknown attributes return false as not handled. So does "extLst",
                            // since index 7 has no case in the attribute switch.
                            default:
                                return false;
                        }
                    }
                }
        );

        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Index 7 is the only case handled here; a child named like one of the
                        // flag attributes falls to default and is not handled.
                        switch (GroupLocks.tagNames.indexOf(reader.getLocalName())) {
                            case 7: // extLst

                                extensionList = new ExtensionList4(reader);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );
    }

    public GroupLocks() {
        resetLocks();
    }

    private void resetLocks() {
        noGroup = false;
        noUngroup = false;
        noSelect = false;
        noRotation = false;
        noChangeAspect = false;
        noMove = false;
        noResize = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        if (noGroup) {
            // This line is reached only when the flag is true, so the value written is "1".
            writer.writeAttributeString("noGrp", noGroup ? "1" : "0");
        }

        if (noUngroup) {
            writer.writeAttributeString("noUngrp", noUngroup ? "1" : "0");
        }

        if (noSelect) {
            writer.writeAttributeString("noSelect", noSelect ? "1" : "0");
        }

        if (noRotation) {
            writer.writeAttributeString("noRot", noRotation ? "1" : "0");
        }

        if (noChangeAspect) {
            writer.writeAttributeString("noChangeAspect", noChangeAspect ? "1" : "0");
        }

        if (noMove) {
            writer.writeAttributeString("noMove", noMove ? "1" : "0");
        }

        if (noResize) {
            writer.writeAttributeString("noResize", noResize ? "1" : "0");
        }

        // The extension list goes after all the attributes, because attributes cannot be added
        // once a child element has been started.
        if (extensionList != null) {
            extensionList.writeTo("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * The argument is cast to ExtensionList4, so any other CopyableElement type throws
     * ClassCastException. Passing null clears the extension, and writeTo then skips it.
     */
    public final void setExtension(CopyableElement extension) {
        extensionList = (ExtensionList4) extension;
    }

    public final boolean isNoGroup() {
        return noGroup;
    }

    public final void setNoGroup(boolean value) {
        noGroup = value;
    }

    public final boolean isNoUngroup() {
        return noUngroup;
    }

    public final void setNoUngroup(boolean value) {
        noUngroup = value;
    }

    public final boolean isNoSelect() {
        return noSelect;
    }

    public final void setNoSelect(boolean value) {
        noSelect = value;
    }

    public final boolean isNoRotation() {
        return noRotation;
    }

    public final void setNoRotation(boolean value) {
        noRotation = value;
    }

    public final boolean isNoChangeAspect() {
        return noChangeAspect;
    }

    public final void setNoChangeAspect(boolean value) {
        noChangeAspect = value;
    }

    public final boolean isNoMove() {
        return noMove;
    }

    public final void setNoMove(boolean value) {
        noMove = value;
    }

    public final boolean isNoResize() {
        return noResize;
    }

    public final void setNoResize(boolean value) {
        noResize = value;
    }

    /**
     * Returns null when no extension was read or set.
     */
    public final CopyableElement getExtension() {
        return extensionList;
    }
}
