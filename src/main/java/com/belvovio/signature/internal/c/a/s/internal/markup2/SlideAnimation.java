/*
 * Models one animation entry tied to a shape: its effect, direction, speed, delay, start scale,
 * path id and an optional sound child. Both constructors first set defaults, which the reading
 * constructor then overrides from attributes and a sound child element. writeTo emits only values
 * that differ from those defaults, so a read-then-write round trip drops attributes whose values
 * equal the defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideAnimation extends ElementBase {
    private String shapeId;
    private int effect;
    private int direction;
    private int speed;
    private FileTime delay;
    private String startScale;
    private String pathId;
    private HyperlinkAction sound;
    /**
     * These four constants are set in the static block at the end of the class by parsing the
     * keywords none and medium, so they match whatever codes the lookup tables return for those
     * words.
     */
    public static final int effectNone;
    public static final int directionNone;
    public static final int speedMedium;
    public static final FileTime defaultDelay;
    private static final KeywordTable attributeKeys = new KeywordTable("draw:shape-id", "presentation:effect",
            "presentation:direction", "presentation:speed", "presentation:delay", "presentation:start-scale",
            "presentation:path-id", "sound");

    public SlideAnimation(XmlReader reader) {
        // delay must exist before initDefaults, which copies the default into it rather than
        // assigning a reference.
        delay = new FileTime();
        // Defaults are set before reading so that any attribute present replaces them and any
        // absent one keeps its default.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String qualifiedName, String value) {
                switch (SlideAnimation.attributeKeys.indexOf(qualifiedName)) {
                    case 0:
                        SlideAnimation.this.shapeId = value;
                        return true;
                    case 1:
                        SlideAnimation.this.effect = TransitionType2.parseTransitionType(value);
                        return true;
                    case 2:
                        SlideAnimation.this.direction = PresetDirectionTable.directionIndex(value);
                        return true;
                    case 3:
                        SlideAnimation.this.speed = SpeedCodes.parseSpeed(value);
                        return true;
                    case 4:
                        final FileTime duration = ElementBase.parseDuration(value);
                        // Copying into the existing delay keeps this instance's own FileTime
                        // instead of holding the parsed object.
                        duration.copyTo(SlideAnimation.this.delay);
                        return true;
                    case 5:
                        SlideAnimation.this.startScale = value;
                        return true;
                    case 6:
                        SlideAnimation.this.pathId = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // The sound key sits at index 7 of the attribute table but is matched here against
                // child local names; the attribute switch above returns false for it.
                switch (SlideAnimation.attributeKeys.indexOf(reader.getLocalName())) {
                    case 7:
                        SlideAnimation.this.sound = new HyperlinkAction(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public SlideAnimation() {
        delay = new FileTime();
        initDefaults();
    }

    private void initDefaults() {
        effect = SlideAnimation.effectNone;
        direction = SlideAnimation.directionNone;
        speed = SlideAnimation.speedMedium;
        // Copies the shared default, so later changes to delay cannot alter defaultDelay.
        SlideAnimation.defaultDelay.copyTo(delay);
        startScale = "100%";
    }

    @Override
    public void writeTo(String tagPrefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(tagPrefix, elementName, null);
        writer.writeAttributeString("draw:shape-id", shapeId);
        // Example: an input with presentation:effect set to none parses to effectNone and is
        // omitted here on output.
        if (effect != SlideAnimation.effectNone) {
            writer.writeAttributeString("presentation:effect", TransitionType2.formatTransitionType(effect));
        }
        if (direction != SlideAnimation.directionNone) {
            writer.writeAttributeString("presentation:direction", PresetDirectionTable.directionName(direction));
        }
        if (speed != SlideAnimation.speedMedium) {
            writer.writeAttributeString("presentation:speed", SpeedCodes.formatSpeed(speed));
        }
        if (!FileTime.isEqual(delay, SlideAnimation.defaultDelay)) {
            // A copy is formatted, so formatDelay receives a separate FileTime from this
            // instance's field.
            writer.writeAttributeString("presentation:delay", formatDelay(delay.copy()));
        }
        if (!"100%".equals(startScale)) {
            writer.writeAttributeString("presentation:start-scale", startScale);
        }
        if (pathId != null) {
            writer.writeAttributeString("presentation:path-id", pathId);
        }
        // The sound child is written last because attributes must precede any child content.
        if (sound != null) {
            sound.writeTo("presentation", writer, "sound");
        }
        writer.writeEndElement();
    }

    static {
        effectNone = TransitionType2.parseTransitionType("none");
        directionNone = PresetDirectionTable.directionIndex("none");
        speedMedium = SpeedCodes.parseSpeed("medium");
        // Copied so the shared default is a separate FileTime from FileTime.zero.
        defaultDelay = FileTime.zero.copy();
    }
}
