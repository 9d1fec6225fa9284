/*
 * Holds an event listener's attributes as parsed codes and strings plus an optional sound child,
 * and writes them back. Keyword attributes go through lookup classes that turn XML values into int
 * codes and back. initFields first sets every such field to its default, and writeTo omits an
 * attribute whose field still equals that default, so an explicit default in the input, such as
 * presentation:speed="medium", is dropped on output. The event name and the action are always
 * written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PresentationEventListener extends ElementBase {
    //Listener event (script:event-name)
    // Name of calling event.
    private String eventName;
    // Action, that link calls (presentation:action)
    private int action;
    // Effect applied to object bound with event listener. (presentation:effect)
    private int effect;
    // Direction of the effect. (presentation:direction)
    private int direction;
    // Speed of effect applied to object bound with event listener. (presentation:speed)
    private int speed;
    // Initial scale for transition effect. (presentation:start-scale)
    private String startScale;
    // target   (xlinkHref)
    private String href;
    // link type (xlinkType)
    private int type;
    // link show (xlinkShow)
    private int show;
    // action type (xlinkActuate)
    private int actuate;
    //Macro method name (presentation:verb)
    private long verb;
    /// <summary>
    /// Sound element of the event listener.
    /// </summary>
    private HyperlinkAction sound;

    /**
     * The defaults come from parsing the same keywords the attributes use, so the comparisons in
     * writeTo match whatever code each parser gives for none, medium and simple.
     */
    public static final int DEFAULT_EFFECT = TransitionType2.parseTransitionType("none");
    public static final int DEFAULT_DIRECTION = PresetDirectionTable.directionIndex("none");
    public static final int DEFAULT_SPEED = SpeedCodes.parseSpeed("medium");
    public static final int DEFAULT_TYPE = SimpleFieldType.parseSimpleFieldType("simple");


    /**
     * Entry 11, sound, is a child element name rather than an attribute: the attribute handler has
     * no case for it and the child handler matches only it.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("script:event-name", "presentation:action", "presentation:effect", "presentation:direction", "presentation:speed", "presentation:start-scale", "xlink:href", "xlink:type", "xlink:show", "xlink:actuate", "presentation:verb", "sound");

    public PresentationEventListener(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean processAttribute(String _name, String _value) {
                switch(ATTRIBUTE_NAMES.indexOf(_name)) {
                    case 0:
                        eventName = _value;
                        return true;
                    case 1:
                        action = HyperlinkActions.parse(_value);
                        return true;
                    case 2:
                        effect = TransitionType2.parseTransitionType(_value);
                        return true;
                    case 3:
                        direction = PresetDirectionTable.directionIndex(_value);
                        return true;
                    case 4:
                        speed = SpeedCodes.parseSpeed(_value);
                        return true;
                    case 5:
                        startScale = _value;
                        return true;
                    case 6:
                        href = _value;
                        return true;
                    case 7:
                        type = SimpleFieldType.parseSimpleFieldType(_value);
                        return true;
                    case 8:
                        show = EmbedType.parseEmbedType(_value);
                        return true;
                    case 9:
                        actuate = TriggerLookup.parseTrigger(_value);
                        return true;
                    case 10:
                        verb = parseLong(_value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Local names have no prefix, so of these entries only sound can match a child; a later
        // sound child replaces an earlier one.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean processChild(XmlReader childReader) {
                switch(ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 11:
                        sound = new HyperlinkAction(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public PresentationEventListener() {
        initFields();
    }

    private void initFields() {
        action = 0;
        effect = DEFAULT_EFFECT;
        direction = DEFAULT_DIRECTION;
        speed = DEFAULT_SPEED;
        // startScale keeps the raw string and writeTo compares it as text, so an equal scale
        // spelled differently, such as 100.0%, is still written back.
        startScale = "100%";
        type = DEFAULT_TYPE;
        show = 0;
        actuate = 0;
        // writeTo treats this verb value as unset and leaves the attribute out.
        verb = 4294967295L;
    }

    /// <summary>
    /// Writes an XML representation of the object to the specified writer.
    /// </summary>
    /// <param name="prefix">Namespace prefix.</param>
    /// <param name="writer">Object that manages writing elements.</param>
    /// <param name="elementName">Element QName.</param>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Written every time, even when no script:event-name attribute was read and eventName is
        // still null.
        writer.writeAttribute("script:event-name", eventName);
        writer.writeAttribute("presentation:action", HyperlinkActions.toName(action));
        if(effect != DEFAULT_EFFECT) {
            writer.writeAttribute("presentation:effect", TransitionType2.formatTransitionType(effect));
        }

        if(direction != DEFAULT_DIRECTION) {
            writer.writeAttribute("presentation:direction", PresetDirectionTable.directionName(direction));
        }

        if(speed != DEFAULT_SPEED) {
            writer.writeAttribute("presentation:speed", SpeedCodes.formatSpeed(speed));
        }

        if(!"100%".equals(startScale)) {
            writer.writeAttribute("presentation:start-scale", startScale);
        }

        // initFields gives href no default; it stays null unless an xlink:href attribute was read,
        // and null means the attribute is omitted.
        if(href != null) {
            writer.writeAttribute("xlink:href", href);
        }

        if(type != DEFAULT_TYPE) {
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
        }

        // show and actuate start at 0 in initFields, and only a nonzero code is written.
        if(show != 0) {
            writer.writeAttribute("xlink:show", EmbedType.formatEmbedType(show));
        }

        if(actuate != 0) {
            writer.writeAttribute("xlink:actuate", TriggerLookup.formatTrigger(actuate));
        }

        // Only the low 32 bits are compared, so -1L is skipped as well as 4294967295; for example
        // a verb of 5 is written and either of those is not.
        if((verb & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("presentation:verb", LongFormatter.format(verb));
        }

        // The sound child is always written with prefix presentation and element name sound,
        // whatever prefix the listener itself got.
        if(sound != null) {
            sound.writeElement("presentation", writer, "sound");
        }

        writer.writeEndElement();
    }
}
