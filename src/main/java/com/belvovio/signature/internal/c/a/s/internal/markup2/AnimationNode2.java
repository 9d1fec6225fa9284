/*
 * Models one animation timing element as attribute fields plus an ordered list of nested animation
 * elements, read from XML by the reader constructor and written back by writeTo. Attribute names
 * and child element names share one keyword table, ATTRIBUTE_NAMES: positions 0–23 select
 * attribute fields and positions 24–34 select child element kinds, and the reading and writing
 * switches both rely on those positions. initDefaults sets every field first, and writeTo writes
 * an attribute only when its field differs from that default (or, for strings, is non-null), so
 * default values never reach the output. Each child is stored as a NamedValue whose name picks the
 * cast on write and becomes the written element name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Animation timing node holding SMIL and presentation attributes and nested animation elements.
 */
public class AnimationNode2 extends ElementBase {
    /**
     * Holds a code from AnimationNodeTypeTable; DEFAULT_NODE_TYPE is the starting value, and it is
     * the one value writeTo does not write.
     */
    private int nodeType;
    private String presetId;
    private String presetSubType;
    private int presetClass;
    private String masterElement;
    private String groupId;
    private String animId;
    private String targetElement;
    private String subItem;
    private String iterateType;
    /**
     * This reference is never reassigned: both the default and parsed values are copied into it
     * with copyTo, so the instance returned by getIterateInterval stays the one that writeTo
     * formats.
     */
    private FileTime iterateInterval = new FileTime();
    private String begin;
    private String end;
    private String dur;
    private String repeatDur;
    private String repeatCount;
    private int restart;
    private int restartDefault;
    private int fill;
    private int fillDefault;
    private double accelerate;
    private double decelerate;
    private boolean autoReverse;
    private int endSync;
    /**
     * Children in document order; each name must be one of entries 24–34 of ATTRIBUTE_NAMES,
     * because writeTo's switch has no default and silently skips any other name.
     */
    private List<NamedValue> children;

    /**
     * initDefaults runs before reading, so any attribute missing from the XML keeps the default
     * that writeTo later compares against. Attributes are read in the first readElement pass and
     * child elements in the second.
     */
    public AnimationNode2(XmlReader reader) {
        initDefaults();
        readElement(reader,
                new AttributeHandler() {
                    @Override
                    public boolean handle(String name, String value) {
                        // The attribute's table position selects the field to set; names that
                        // match a child entry (24 and up) or no entry fall to default and return
                        // false, leaving the attribute unclaimed.
                        switch ((ATTRIBUTE_NAMES.indexOf(name))) {
                            case 0:
                                nodeType = AnimationNodeTypeTable.parseNodeType(value);
                                return true;

                            case 1:
                                presetId = value;
                                return true;

                            case 2:
                                presetSubType = value;
                                return true;

                            case 3:
                                presetClass = AnimationPresetClass.parsePresetClass(value);
                                return true;

                            case 4:
                                masterElement = value;
                                return true;

                            case 5:
                                groupId = value;
                                return true;

                            case 6:
                                animId = value;
                                return true;

                            case 7:
                                targetElement = value;
                                return true;

                            case 8:
                                subItem = value;
                                return true;

                            case 9:
                                iterateType = value;
                                return true;

                            case 10:
                                // The parsed time is copied into the existing FileTime instead of
                                // replacing the field.
                                parseTimeValue(value).copyTo(iterateInterval);
                                return true;

                            case 11:
                                begin = value;
                                return true;

                            case 12:
                                end = value;
                                return true;

                            case 13:
                                dur = value;
                                return true;

                            case 14:
                                repeatDur = value;
                                return true;

                            case 15:
                                repeatCount = value;
                                return true;

                            case 16:
                                // restart and restartDefault are decoded with two different
                                // tables, and writeTo formats each with the same table that
                                // decoded it, so any change to one side must be made on the other
                                // as well.
                                restart = VisibilityModeValues.parseVisibilityMode(value);
                                return true;

                            case 17:
                                restartDefault = VisibilityMode.parse(value);
                                return true;

                            case 18:
                                fill = AnimationRestartMap.parseValue(value);
                                return true;

                            case 19:
                                fillDefault = AnimationFill.parseFillMode(value);
                                return true;

                            case 20:
                                // Parsed as doubles; 0.0 is both the default and the value that
                                // writeTo leaves out.
                                accelerate = parseDouble(value);
                                return true;

                            case 21:
                                decelerate = parseDouble(value);
                                return true;

                            case 22:
                                autoReverse = LongFormatter.parseBoolean(value);
                                return true;

                            case 23:
                                endSync = AnimationEndSync.parse(value);
                                return true;

                            default:
                                return false;

                        }
                    }
                });
        // Second pass: each recognised child builds its own object from the reader and is appended
        // under a fixed name, so the list keeps the order the children appear in.
        readElement(reader,
                new ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Child names are looked up in the same table as the attributes, which is
                        // why the child cases start at 24.
                        switch ((ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))) {
                            case 24:
                                AnimateElement4 animateElement4 = new AnimateElement4(reader);
                                children.addItem(new NamedValue("animate", animateElement4));
                                return true;

                            case 25:
                                SmilAnimation smilAnimation = new SmilAnimation(reader);
                                children.addItem(new NamedValue("set", smilAnimation));
                                return true;

                            case 26:
                                AnimateElement2 animateElement2 = new AnimateElement2(reader);
                                children.addItem(new NamedValue("animateMotion", animateElement2));
                                return true;

                            case 27:
                                SmilAnimation2 smilAnimation2 = new SmilAnimation2(reader);
                                children.addItem(new NamedValue("animateColor", smilAnimation2));
                                return true;

                            case 28:
                                AnimateElement animateElement = new AnimateElement(reader);
                                children.addItem(new NamedValue("animateTransform", animateElement));
                                return true;

                            case 29:
                                SmilAnimationBehavior smilAnimationBehavior = new SmilAnimationBehavior(reader);
                                children.addItem(new NamedValue("transitionFilter", smilAnimationBehavior));
                                return true;

                            case 30:
                                TimingNode timingNode = new TimingNode(reader);
                                children.addItem(new NamedValue("par", timingNode));
                                return true;

                            case 31:
                                AnimationNode animationNode = new AnimationNode(reader);
                                children.addItem(new NamedValue("seq", animationNode));
                                return true;

                            case 32:
                                // An iterate child is another AnimationNode2, so the nesting depth
                                // of the tree follows the nesting of the XML.
                                AnimationNode2 animationNode2 = new AnimationNode2(reader);
                                children.addItem(new NamedValue("iterate", animationNode2));
                                return true;

                            case 33:
                                AnimationNode4 animationNode4 = new AnimationNode4(reader);
                                children.addItem(new NamedValue("audio", animationNode4));
                                return true;

                            case 34:
                                AnimationNode3 animationNode3 = new AnimationNode3(reader);
                                children.addItem(new NamedValue("command", animationNode3));
                                return true;

                            default:
                                return false;

                        }
                    }
                });
    }

    /**
     * Builds an empty node with all defaults and an empty child list, ready to be filled through
     * getChildren and written.
     */
    public AnimationNode2() {
        initDefaults();
    }

    /**
     * Both constructors must call this. It is the only place children is created, and without it
     * writeTo would fail when it iterates children. These values are also the ones writeTo treats
     * as "not set".
     */
    private void initDefaults() {
        nodeType = DEFAULT_NODE_TYPE;
        presetClass = CUSTOM_PRESET_CLASS;
        DEFAULT_ITERATE_INTERVAL.copyTo(iterateInterval);
        restart = DEFAULT_RESTART;
        restartDefault = INHERIT_RESTART_DEFAULT;
        fill = 0;
        fillDefault = 0;
        accelerate = 0.0;
        decelerate = 0.0;
        autoReverse = false;
        endSync = 0;
        children = new List<NamedValue>();
    }


    /**
     * Writes the start element with the caller's prefix, then attributes in a fixed order, then
     * each child under the prefix "anim" whatever prefix the caller gave, and finally the end
     * element.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        if (nodeType != DEFAULT_NODE_TYPE) {
            writer.writeAttribute("presentation:node-type",
                    AnimationNodeTypeTable.formatNodeType(nodeType));
        }
        if (presetId != null) {
            writer.writeAttribute("presentation:preset-id", presetId);
        }
        if (presetSubType != null) {
            writer.writeAttribute("presentation:preset-sub-type", presetSubType);
        }
        if (presetClass != CUSTOM_PRESET_CLASS) {
            writer.writeAttribute("presentation:preset-class",
                    AnimationPresetClass.formatPresetClass(presetClass));
        }
        if (masterElement != null) {
            writer.writeAttribute("presentation:master-element", masterElement);
        }
        if (groupId != null) {
            writer.writeAttribute("presentation:group-id", groupId);
        }
        if (animId != null) {
            writer.writeAttribute("anim:id", animId);
        }
        if (targetElement != null) {
            writer.writeAttribute("smil:targetElement", targetElement);
        }
        if (subItem != null) {
            writer.writeAttribute("anim:sub-item", subItem);
        }
        if (iterateType != null) {
            writer.writeAttribute("anim:iterate-type", iterateType);
        }
        // The interval is written only when it differs from DEFAULT_ITERATE_INTERVAL; a copy is
        // formatted rather than the field itself.
        if (FileTime.notEquals(iterateInterval, DEFAULT_ITERATE_INTERVAL)) {
            writer.writeAttribute("anim:iterate-interval",
                    formatTime(iterateInterval.copy()));
        }
        if (begin != null) {
            writer.writeAttribute("smil:begin", begin);
        }
        if (end != null) {
            writer.writeAttribute("smil:end", end);
        }
        if (dur != null) {
            writer.writeAttribute("smil:dur", dur);
        }
        if (repeatDur != null) {
            writer.writeAttribute("smil:repeatDur", repeatDur);
        }
        if (repeatCount != null) {
            writer.writeAttribute("smil:repeatCount", repeatCount);
        }
        if (restart != DEFAULT_RESTART) {
            writer.writeAttribute("smil:restart",
                    VisibilityModeValues.formatVisibilityMode(restart));
        }
        if (restartDefault != INHERIT_RESTART_DEFAULT) {
            writer.writeAttribute("smil:restartDefault", VisibilityMode.format(restartDefault));
        }
        if (fill != 0) {
            writer.writeAttribute("smil:fill", AnimationRestartMap.formatValue(fill));
        }
        if (fillDefault != 0) {
            writer.writeAttribute("smil:fillDefault", AnimationFill.fillModeName(fillDefault));
        }
        if (accelerate != 0.0) {
            writer.writeAttribute("smil:accelerate", LongFormatter.formatDouble(accelerate));
        }
        if (decelerate != 0.0) {
            writer.writeAttribute("smil:decelerate", LongFormatter.formatDouble(decelerate));
        }
        // Only true is ever written, because a false value is skipped as the default.
        if (autoReverse) {
            writer.writeAttribute("smil:autoReverse",
                    ((autoReverse) ? ("true") : ("false")));
        }
        if (endSync != 0) {
            writer.writeAttribute("smil:endsync", AnimationEndSync.format(endSync));
        }
        // The finally block disposes the iterator if it is IDisposable, even when a child's
        // writeTo throws.
        Iterator<NamedValue> iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = iterator.next();
                // The stored name selects the cast. It must match the class the reader constructor
                // pairs with that name, or the cast throws ClassCastException. For example, an
                // entry named "par" must hold a TimingNode.
                switch ((ATTRIBUTE_NAMES.indexOf(namedValue.getName()))) {
                    case 24:
                        ((AnimateElement4)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 25:
                        ((SmilAnimation)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 26:
                        ((AnimateElement2)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 27:
                        ((SmilAnimation2)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 28:
                        ((AnimateElement)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 29:
                        ((SmilAnimationBehavior)namedValue.getValue()).writeTo("anim", writer, namedValue
                    .getName());
                        break;

                    case 30:
                        ((TimingNode)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 31:
                        ((AnimationNode)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 32:
                        ((AnimationNode2)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 33:
                        ((AnimationNode4)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                    case 34:
                        ((AnimationNode3)namedValue.getValue()).writeTo("anim", writer, namedValue.getName());
                        break;

                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }


    public final int getNodeType() {
        return nodeType;
    }


    public final String getPresetId() {
        return presetId;
    }


    public final String getPresetSubType() {
        return presetSubType;
    }


    public final int getPresetClass() {
        return presetClass;
    }


    public final String getGroupId() {
        return groupId;
    }


    public final String getTargetElement() {
        return targetElement;
    }


    public final String getIterateType() {
        return iterateType;
    }


    /**
     * Returns the field instance itself, not a copy, so it is the same object that writeTo
     * compares and formats.
     */
    public final FileTime getIterateInterval() {
        return iterateInterval;
    }


    public final String getBegin() {
        return begin;
    }


    public final int getFill() {
        return fill;
    }


    /**
     * Returns the live list. Entries added here are written only if their names are among table
     * entries 24–34.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }

    /**
     * Defaults are computed once, by parsing keyword strings when the class loads; initDefaults
     * assigns them and writeTo compares against them.
     */
    public static final int DEFAULT_NODE_TYPE = AnimationNodeTypeTable.parseNodeType("default");
    public static final int CUSTOM_PRESET_CLASS = AnimationPresetClass.parsePresetClass("custom");
    /**
     * A copy of FileTime.ZERO, so this default is a separate instance from ZERO itself.
     */
    public static final FileTime DEFAULT_ITERATE_INTERVAL = FileTime.ZERO.copy();
    public static final int DEFAULT_RESTART = VisibilityModeValues.parseVisibilityMode("default");
    public static final int INHERIT_RESTART_DEFAULT = VisibilityMode.parse("inherit");
    /**
     * Order is significant: every switch in this class uses these positions, so inserting or
     * reordering an entry shifts every case number after it.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("presentation:node-type",
            "presentation:preset-id", "presentation:preset-sub-type", "presentation:preset-class",
            "presentation:master-element", "presentation:group-id", "anim:id", "smil:targetElement",
            "anim:sub-item", "anim:iterate-type", "anim:iterate-interval", "smil:begin", "smil:end",
            "smil:dur", "smil:repeatDur", "smil:repeatCount", "smil:restart", "smil:restartDefault",
            "smil:fill", "smil:fillDefault", "smil:accelerate", "smil:decelerate", "smil:autoReverse",
            "smil:endsync", "animate", "set", "animateMotion", "animateColor", "animateTransform",
            "transitionFilter", "par", "seq", "iterate", "audio", "command");
}
