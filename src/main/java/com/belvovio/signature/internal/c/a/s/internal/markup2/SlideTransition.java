/*
 * Models a slide transition with a target shape id, an effect, direction and speed held as parsed
 * codes, a delay time, a start scale, a path id and an optional sound child. Both constructors
 * allocate the delay object and then apply initDefaults, whose values come from the static block.
 * write compares each field with its default, or with null, and emits only what differs. The shape
 * id is the exception and is written on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideTransition extends XmlElementBase {
    private String shapeId;
    private int effect;
    private int direction;
    private int speed;
    private FileTime delay;
    private String startScale;
    private String pathId;
    private HyperlinkAction sound;
    public static final int DEFAULT_EFFECT;
    public static final int DEFAULT_DIRECTION;
    public static final int DEFAULT_SPEED;
    public static final FileTime DEFAULT_DELAY;
    private static final KeywordTable ATTRIBUTE_NAMES;

    static {
        // Defaults come from running keywords through the same parsers the reading constructor
        // uses, so a read value such as "none" or "medium" compares equal to its default in write
        // and is not written.
        DEFAULT_EFFECT = TransitionType2.parseTransitionType("none");
        DEFAULT_DIRECTION = PresetDirectionTable.directionIndex("none");
        DEFAULT_SPEED = SpeedCodes.parseSpeed("medium");
        DEFAULT_DELAY = FileTime.ZERO.copy();
        ATTRIBUTE_NAMES = new KeywordTable("draw:shape-id", "presentation:effect", "presentation:direction", "presentation:speed", "presentation:delay", "presentation:start-scale", "presentation:path-id", "sound");
    }

    public SlideTransition(final XmlReader xmlReader) {
        // delay must exist before initDefaults, which passes it to copyFrom.
        this.delay = new FileTime();
        this.initDefaults();
        final AttributeHandler attributeHandler = new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String shapeId) {
                switch (SlideTransition.ATTRIBUTE_NAMES.indexOf(s)) {
                    default: {
                        return false;
                    }
                    case 0: {
                        SlideTransition.this.shapeId = shapeId;
                        return true;
                    }
                    case 1: {
                        SlideTransition.this.effect = TransitionType2.parseTransitionType(shapeId);
                        return true;
                    }
                    case 2: {
                        SlideTransition.this.direction = PresetDirectionTable.directionIndex(shapeId);
                        return true;
                    }
                    case 3: {
                        SlideTransition.this.speed = SpeedCodes.parseSpeed(shapeId);
                        return true;
                    }
                    case 4: {
                        // The delay field is never reassigned here; the parsed time goes through
                        // copyFrom with the object allocated in the constructor.
                        parseTimeValue(shapeId).copyFrom(SlideTransition.this.delay);
                        return true;
                    }
                    case 5: {
                        SlideTransition.this.startScale = shapeId;
                        return true;
                    }
                    case 6: {
                        SlideTransition.this.pathId = shapeId;
                        return true;
                    }
                }
            }
        };

        this.readAttributes(xmlReader, attributeHandler);
        final ChildHandler childHandler = new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader reader) {
                // Children match by local name, so only "sound" at index 7 is taken; the
                // colon-prefixed attribute entries cannot equal a local name.
                switch (SlideTransition.ATTRIBUTE_NAMES.indexOf(xmlReader.getLocalName())) {
                    default: {
                        return false;
                    }
                    case 7: {
                        SlideTransition.this.sound = new HyperlinkAction(xmlReader);
                        return true;
                    }
                }
            }
        };

        this.readChildren(xmlReader, childHandler);
    }

    public SlideTransition() {
        this.delay = new FileTime();
        this.initDefaults();
    }

    private void initDefaults() {
        this.effect = SlideTransition.DEFAULT_EFFECT;
        this.direction = SlideTransition.DEFAULT_DIRECTION;
        this.speed = SlideTransition.DEFAULT_SPEED;
        SlideTransition.DEFAULT_DELAY.copyFrom(this.delay);
        // Default start scale, the same string write checks before emitting the attribute.
        this.startScale = "100%";
    }

    @Override
    public void write(final String prefix, final XmlWriter xmlWriter, final String tagName) {
        xmlWriter.writeStartElement(prefix, tagName, null);
        // Written on every call, even when no shape id was read.
        xmlWriter.writeAttribute("draw:shape-id", this.shapeId);
        if (this.effect != SlideTransition.DEFAULT_EFFECT) {
            xmlWriter.writeAttribute("presentation:effect", TransitionType2.formatTransitionType(this.effect));
        }
        if (this.direction != SlideTransition.DEFAULT_DIRECTION) {
            xmlWriter.writeAttribute("presentation:direction", PresetDirectionTable.directionName(this.direction));
        }
        if (this.speed != SlideTransition.DEFAULT_SPEED) {
            xmlWriter.writeAttribute("presentation:speed", SpeedCodes.formatSpeed(this.speed));
        }
        // Delay is compared by value with FileTime.areEqual, and formatTime is given its tick
        // count.
        if (!FileTime.areEqual(this.delay, SlideTransition.DEFAULT_DELAY)) {
            xmlWriter.writeAttribute("presentation:delay", formatTime(this.delay.getTicks()));
        }
        // Exact string comparison, so an equal scale spelled differently, such as "100.0%", is
        // still written.
        if (!"100%".equals(this.startScale)) {
            xmlWriter.writeAttribute("presentation:start-scale", this.startScale);
        }
        if (this.pathId != null) {
            xmlWriter.writeAttribute("presentation:path-id", this.pathId);
        }
        if (this.sound != null) {
            this.sound.writeElement("presentation", xmlWriter, "sound");
        }
        xmlWriter.writeEndElement();
    }
}
