/*
 * Holds the animation attributes of one element and round-trips them through XML. The reading
 * constructor first applies defaults, then overwrites them from recognised attributes and an
 * optional sound child. Write emits each optional attribute only when it differs from its default,
 * so a value that was never set, or that equals the default, is left out. The parse and format
 * helpers used on read and write are paired, so each emitted keyword reads back to the same code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AnimationSettings extends XmlElementBase {
    private String shapeId;
    private int effect;
    private int direction;
    private int speed;
    private FileTime delay = new FileTime();
    private String startScale;
    private String pathId;
    /**
     * Parsed sound child; null when the element has none, and write then emits no sound element.
     */
    private HyperlinkAction sound;
    /**
     * These sentinel codes come from parsing the same keywords that write compares against. A
     * field equal to one of them counts as unset and is not written.
     */
    public static final int EFFECT_NONE =
            TransitionType2.parseTransitionType("none");
    public static final int DIRECTION_NONE =
            PresetDirectionTable.directionIndex("none");
    public static final int SPEED_MEDIUM =
            SpeedCodes.parseSpeed("medium");
    /**
     * Default delay that write compares against; a delay equal to it is omitted from the output.
     */
    public static final FileTime DELAY_DEFAULT;

    static {
        // The default is held as a copy of FileTime.ZERO, so instances copy from this object and
        // not from ZERO itself.
        DELAY_DEFAULT = FileTime.ZERO.copy();
    }

    /**
     * Positions in this table are the case labels below: 0 to 6 are attribute names, and 7 is the
     * sound child name matched in the child handler.
     */
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("draw:shape-id", "presentation:effect",
                    "presentation:direction", "presentation:speed",
                    "presentation:delay", "presentation:start-scale",
                    "presentation:path-id", "sound");

    public AnimationSettings(XmlReader reader) {
        // Defaults are set before attributes are read, so any attribute the element lacks keeps
        // its default instead of the Java zero value.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        shapeId = value;
                        return true;
                    case 1:
                        effect =
                                TransitionType2.parseTransitionType(value);
                        return true;
                    case 2:
                        direction =
                                PresetDirectionTable.directionIndex(value);
                        return true;
                    case 3:
                        speed =
                                SpeedCodes.parseSpeed(value);
                        return true;
                    case 4:
                        // The parsed time is copied into the existing delay object instead of
                        // replacing the reference.
                        XmlElementBase.parseFileTime(value).copyTo(delay);
                        return true;
                    case 5:
                        startScale = value;
                        return true;
                    case 6:
                        pathId = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader child) {
                // The child is looked up by local name, so a prefixed sound element still matches
                // entry 7. Any other child returns false and is left to readChildren.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 7:
                        sound = new HyperlinkAction(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public AnimationSettings() {
        initDefaults();
    }

    private void initDefaults() {
        effect = EFFECT_NONE;
        direction = DIRECTION_NONE;
        speed = SPEED_MEDIUM;
        // Copying into the instance's own delay object keeps delay separate from DELAY_DEFAULT, so
        // later copies into delay never change the shared default.
        DELAY_DEFAULT.copyTo(delay);
        startScale = "100%";
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The shape id is written whether or not it was set.
        writer.writeAttribute("draw:shape-id", shapeId);
        if (effect != EFFECT_NONE) {
            writer.writeAttribute("presentation:effect", TransitionType2.formatTransitionType(effect));
        }
        if (direction != DIRECTION_NONE) {
            writer.writeAttribute("presentation:direction", PresetDirectionTable.directionName(direction));
        }
        if (speed != SPEED_MEDIUM) {
            writer.writeAttribute("presentation:speed", SpeedCodes.formatSpeed(speed));
        }
        if (FileTime.notEquals(delay, DELAY_DEFAULT)) {
            writer.writeAttribute("presentation:delay", formatTime(delay.copy()));
        }
        // The default is compared as an exact string, so "100%" is omitted while a value such as
        // "100.0%" is written.
        if (!"100%".equals(startScale)) {
            writer.writeAttribute("presentation:start-scale", startScale);
        }
        if (pathId != null) {
            writer.writeAttribute("presentation:path-id", pathId);
        }
        if (sound != null) {
            // The sound child is always written under the presentation prefix, whatever prefix was
            // passed in.
            sound.write("presentation", writer, "sound");
        }
        writer.writeEndElement();
    }
}
