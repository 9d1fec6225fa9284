/*
 * Holds one animation command element made of an optional byte type, an optional command string
 * and a single behavior child. The reading constructor first sets the defaults. It then lets
 * readAttributes route each attribute through ATTRIBUTE_NAMES and readChildren route child element
 * names through the same table, so parsed values replace the defaults. writeElements writes the
 * type only when it is not -1 and the command only when it is non-null, but it always writes the
 * behavior as a p:cBhvr child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AnimationEffect extends ElementBase {
    private byte type;
    private String command;
    private AnimateBehavior behavior;
    /**
     * One table serves both attributes (indexes 0 and 1) and the child element name (index 2), so
     * the switch cases below depend on this order.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("type", "cmd", "cBhvr");

    public AnimationEffect(final XmlReader reader) {
        // Setting the -1 marker before parsing means an element with no type attribute keeps -1
        // and is later written without one.
        this.resetType();
        // A default behavior exists before any child is read, so writeElements can always call it
        // even when no cBhvr child appears.
        this.behavior = new AnimateBehavior();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String value) {
                switch (AnimationEffect.ATTRIBUTE_NAMES.indexOf(attr)) {
                    case 0: {
                        AnimationEffect.this.type = TriggerTypeMapper.parseByte(value);
                        return true;
                    }
                    case 1: {
                        AnimationEffect.this.command = value;
                        return true;
                    }
                    default: {
                        // Returning false reports the attribute as one this class does not handle.
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader child_reader) {
                switch (AnimationEffect.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 2: {
                        // A later cBhvr child replaces the default behavior, or one read earlier,
                        // because the field is simply reassigned.
                        AnimationEffect.this.behavior = new AnimateBehavior(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public AnimationEffect() {
        this.resetType();
        this.behavior = new AnimateBehavior();
    }

    private void resetType() {
        // -1 is the value writeElements checks in order to leave out the type attribute.
        this.type = -1;
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        if (this.type != -1) {
            writer.writeAttributeString("type", TriggerTypeMapper.formatByte(this.type));
        }
        if (this.command != null) {
            writer.writeAttributeString("cmd", this.command);
        }
        this.behavior.writeElements("p", writer, "cBhvr");
        writer.writeEndElement();
    }

    public final byte getType() {
        return this.type;
    }

    public final void setType(final byte value) {
        this.type = value;
    }

    public final String getCommand() {
        return this.command;
    }

    public final void setCommand(final String value) {
        this.command = value;
    }

    public final AnimateBehavior getBehavior() {
        return this.behavior;
    }
}
