/*
 * Holds an animation timing condition: an event code, an optional delay and at most one trigger
 * child, which is tgtEl, tn or rtn. The trigger is stored as a NamedValue that pairs the child
 * name with its element object. write uses that name both to choose the cast and as the tag, so
 * the name and the stored type must match. createTrigger builds the child in code and throws on a
 * second call or an unknown name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TimingTrigger
        extends ElementBase {
    /**
     * Code from AnimationAttributeCodes; -1 means there was no evt attribute and keeps it out of
     * the output.
     */
    private byte event;
    private String delay; // null for none
    private NamedValue trigger;

    public TimingTrigger(XmlReader reader) {
        reset();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String value) {
                switch (ATTR_NAMES.indexOf(key)) {
                    case 0:
                        event = AnimationAttributeCodes.encode(value);
                        return true;
                    case 1:
                        delay = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // If several trigger children appear, the last one read replaces the others.
                switch (ATTR_NAMES.indexOf(reader.t9())) {
                    case 2:
                        trigger = (new NamedValue("tgtEl", new TargetElement(reader)));
                        return true;
                    case 3:
                        trigger = (new NamedValue("tn", new IntValueElement8(reader)));
                        return true;
                    case 4:
                        trigger = (new NamedValue("rtn", new RuntimeNodeElement(reader)));
                        return true;
                }
                return false;
            }
        });
    }

    public TimingTrigger() {
        reset();
    }

    private void reset() {
        event = ((byte) - 1);
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);
        if (this.event != -1) {
            writer.writeAttribute("evt", AnimationAttributeCodes.decode(this.event));
        }
        if (this.delay != null) {
            writer.writeAttribute("delay", this.delay);
        }
        if (this.trigger != null) {
            // The stored name is looked up in the same table used for reading, so only tgtEl, tn
            // and rtn are written, each under the p prefix with its own name as the tag.
            switch (ATTR_NAMES.indexOf(this.trigger.getName())) {
                case 2:
                    ((TargetElement) this.trigger.getValue()).write("p", writer, this.trigger.getName());
                    break;
                case 3:
                    ((IntValueElement8) this.trigger.getValue()).write("p", writer, this.trigger.getName());
                    break;
                case 4:
                    ((RuntimeNodeElement) this.trigger.getValue()).write("p", writer, this.trigger.getName());
                    break;
            }
        }
        writer.writeEndElement();
    }

    public final NamedValue createTrigger(String name) {
        // Refuses to replace an existing trigger, including one read from markup.
        if (trigger != null) {
            throw new Exception("Trigger already is initialized.");
        }

        switch (ATTR_NAMES.indexOf(name)) {
            case 2:
                return (trigger = new NamedValue("tgtEl", new TargetElement()));
            case 3:
                return (trigger = new NamedValue("tn", new IntValueElement8()));
            case 4:
                return (trigger = new NamedValue("rtn", new RuntimeNodeElement()));
        }

        // Any name other than the three trigger names ends here, including the attribute names evt
        // and delay at positions 0 and 1.
        throw new Exception(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Wrong element: ", name}));
    }

    public final byte getEvent() {
        return this.event;
    }

    public final void setEvent(byte value) {
        this.event = value;
    }

    public final String getDelay() {
        return this.delay;
    }

    public final void setDelay(String value) {
        this.delay = value;
    }

    public final NamedValue getTrigger() {
        return this.trigger;
    }

    private static final KeywordTable ATTR_NAMES;
    static {
        // Positions 0 and 1 are attributes; positions 2 to 4 are the trigger child names that
        // read, write and createTrigger all share.
        ATTR_NAMES = new KeywordTable("evt", "delay", "tgtEl", "tn", "rtn");
    }
}
