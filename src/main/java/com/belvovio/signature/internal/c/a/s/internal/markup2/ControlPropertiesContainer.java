/*
 * Holds at most one run-properties child, read from a ctrlPr element, and writes it back under the
 * m prefix between the container's own start and end tags. The reading constructor fills the field
 * through readChildren. The no-argument constructor leaves the field null until
 * addControlProperties is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ControlPropertiesContainer extends ElementBase {
    private RunPropertiesHolder controlProperties;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("ctrlPr");

    public ControlPropertiesContainer(XmlReader reader) {
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only a child named ctrlPr (index 0) is taken, and a second ctrlPr replaces the
                // first. Any other name returns false and leaves the field unchanged.
                switch (ControlPropertiesContainer.ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 0: {
                        ControlPropertiesContainer.this.controlProperties = new RunPropertiesHolder(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public ControlPropertiesContainer() {
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        // Nothing is written for the child if it was never read or added.
        if (this.controlProperties != null) {
            this.controlProperties.writeContent("m", writer, "ctrlPr");
        }
        writer.writeEnd();
    }

    /**
     * Throws if properties already exist, whether they were read from XML or added earlier, so the
     * element never holds two ctrlPr children.
     */
    public final RunPropertiesHolder addControlProperties() {
        if (this.controlProperties != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }
        return this.controlProperties = new RunPropertiesHolder();
    }

    public final RunPropertiesHolder getControlProperties() {
        return this.controlProperties;
    }
}
