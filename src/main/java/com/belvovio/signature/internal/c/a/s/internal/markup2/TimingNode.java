/*
 * Represents one timing node element with presentation, anim and smil attributes and an ordered
 * list of child animation elements. The reading constructor resets every field to its default,
 * copies recognised attributes into fields, then builds one child object per recognised child
 * element and stores it with its element name. writeElement reverses this: it writes each
 * attribute that differs from its default, then walks the child list and, choosing by each stored
 * name, casts the value back to its type and writes it under the anim prefix. The shared
 * ATTRIBUTE_NAMES table ties the names to the case numbers in all three switches.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

/**
 * Extends ElementBase, whose readAttributes, readChildren and parseDouble drive the reading
 * constructor.
 */
public class TimingNode extends ElementBase {
    /**
     * Coded fields hold integers from their parsers; on write each is compared with a default,
     * either a DEFAULT_ constant or 0.
     */
    private int nodeType;
    /**
     * Free-text attributes are kept verbatim and written only when non-null.
     */
    private String presetId;
    private String presetSubType;
    private int presetClass;
    private String masterElement;
    private String groupId;
    private String animId;
    private String begin;
    private String end;
    private String dur;
    private String repeatDur;
    private String repeatCount;
    private int restart;
    private int restartDefault;
    private int fill;
    private int fillDefault;
    /**
     * Parsed with the inherited parseDouble; 0 means unset and is not written.
     */
    private double accelerate;
    private double decelerate;
    private boolean autoReverse;
    private int endSync;
    /**
     * Children in read order, each tagged with its element local name; the tag decides both the
     * cast and the element name used on write.
     */
    private List<NamedValue> children;

    /**
     * Defaults come from parsing the default keywords when the class loads; restart and
     * restartDefault use different parsers, so each constant must stay tied to the parser its
     * field uses.
     */
    public static final int DEFAULT_NODE_TYPE = AnimationNodeTypeTable.parseNodeType("default");
    public static final int CUSTOM_PRESET_CLASS = AnimationPresetClass.parsePresetClass("custom");
    public static final int DEFAULT_RESTART = VisibilityModeValues.parseVisibilityMode("default");
    public static final int INHERIT_RESTART_DEFAULT = VisibilityMode.parse("inherit");

    /**
     * Indices 0 to 19 are attribute names and 20 to 30 child element names; inserting or
     * reordering entries shifts every case number in the constructor and in writeElement.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("presentation:node-type",
            "presentation:preset-id",
            "presentation:preset-sub-type",
            "presentation:preset-class",
            "presentation:master-element",
            "presentation:group-id",
            "anim:id",
            "smil:begin",
            "smil:end",
            "smil:dur",
            "smil:repeatDur",
            "smil:repeatCount",
            "smil:restart",
            "smil:restartDefault",
            "smil:fill",
            "smil:fillDefault",
            "smil:accelerate",
            "smil:decelerate",
            "smil:autoReverse",
            "smil:endsync",
            "animate",
            "set",
            "animateMotion",
            "animateColor",
            "animateTransform",
            "transitionFilter",
            "par",
            "seq",
            "iterate",
            "audio",
            "command");

    public TimingNode(XmlReader reader) {
        // Defaults go first so attributes absent from the element keep them.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Names outside 0 to 19 return false, including the child element names that share
                // the table.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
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
                        begin = value;
                        return true;

                    case 8:
                        end = value;
                        return true;

                    case 9:
                        dur = value;
                        return true;

                    case 10:
                        repeatDur = value;
                        return true;

                    case 11:
                        repeatCount = value;
                        return true;

                    case 12:
                        restart = VisibilityModeValues.parseVisibilityMode(value);
                        return true;

                    case 13:
                        // restartDefault is parsed with VisibilityMode, not with
                        // VisibilityModeValues like smil:restart, matching
                        // INHERIT_RESTART_DEFAULT.
                        restartDefault = VisibilityMode.parse(value);
                        return true;

                    case 14:
                        // fill and fillDefault have no constant; their default is 0, which
                        // writeElement treats as unset.
                        fill = AnimationFill.parseFillMode(value);
                        return true;

                    case 15:
                        fillDefault = AnimationFillDefault.parseFillDefault(value);
                        return true;

                    case 16:
                        // accelerate and decelerate are stored as parsed, with no range check.
                        accelerate = parseDouble(value);
                        return true;

                    case 17:
                        decelerate = parseDouble(value);
                        return true;

                    case 18:
                        // Read through LongFormatter.toBoolean but written back as the text true
                        // rather than 1.
                        autoReverse = LongFormatter.toBoolean(value);
                        return true;

                    case 19:
                        // endSync likewise defaults to 0 and is written only when non-zero.
                        endSync = EndSyncMode.parse(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        // child elements are read from the constructor's reader
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only indices 20 to 30 build a child; anything else returns false and adds
                // nothing to the list.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 20:
                        // The name stored with each child is the fixed table entry, not the
                        // reader's text, so writeElement can map it back to the same case.
                        AnimateElement4 animateNode = new AnimateElement4(reader);
                        children.addItem(new NamedValue("animate", animateNode));
                        break;

                    case 21:
                        // Example: a set child is stored as a NamedValue named set holding a
                        // SmilAnimation, and on write case 21 casts it back and writes it with
                        // prefix anim and name set.
                        SmilAnimation setNode = new SmilAnimation(reader);
                        children.addItem(new NamedValue("set", setNode));
                        break;

                    case 22:
                        AnimateElement2 motionNode = new AnimateElement2(reader);
                        children.addItem(new NamedValue("animateMotion", motionNode));
                        break;

                    case 23:
                        SmilAnimation2 colorNode = new SmilAnimation2(reader);
                        children.addItem(new NamedValue("animateColor", colorNode));
                        break;

                    case 24:
                        AnimateElement transformNode = new AnimateElement(reader);
                        children.addItem(new NamedValue("animateTransform", transformNode));
                        break;

                    case 25:
                        SmilAnimationBehavior filterNode = new SmilAnimationBehavior(reader);
                        children.addItem(new NamedValue("transitionFilter", filterNode));
                        break;

                    case 26:
                        // par is read as another TimingNode, so nested par elements recurse
                        // through this constructor to whatever depth the document has.
                        TimingNode parNode = new TimingNode(reader);
                        children.addItem(new NamedValue("par", parNode));
                        break;

                    case 27:
                        AnimationNode seqNode = new AnimationNode(reader);
                        children.addItem(new NamedValue("seq", seqNode));
                        break;

                    case 28:
                        AnimationNode2 iterateNode = new AnimationNode2(reader);
                        children.addItem(new NamedValue("iterate", iterateNode));
                        break;

                    case 29:
                        AnimationNode4 audioNode = new AnimationNode4(reader);
                        children.addItem(new NamedValue("audio", audioNode));
                        break;

                    case 30:
                        AnimationNode3 commandNode = new AnimationNode3(reader);
                        children.addItem(new NamedValue("command", commandNode));
                        break;

                    default:
                        return false;
                }
                // Every matched case breaks to here, reporting the element as consumed.
                return true;
            }
        });
    }

    /**
     * Builds a node with defaults and an empty child list; callers can fill the list through
     * getChildren, since the attributes have no setters.
     */
    public TimingNode() {
        initDefaults();
    }

    private void initDefaults() {
        // Resets every field except the text ones, which stay null; the child list is created
        // here, so both constructors start with an empty list.
        nodeType = DEFAULT_NODE_TYPE;
        presetClass = CUSTOM_PRESET_CLASS;
        restart = DEFAULT_RESTART;
        restartDefault = INHERIT_RESTART_DEFAULT;
        fill = 0;
        fillDefault = 0;
        accelerate = 0;
        decelerate = 0;
        autoReverse = false;
        endSync = 0;
        // A new list per instance; without it the child handler's addItem would have no target.
        children = new List();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // Attributes are written in table order, each only when it differs from its default:
        // non-null for text, a non-default code, non-zero for numbers, true for autoReverse.
        if (this.nodeType != DEFAULT_NODE_TYPE) {
            writer.writeAttributeString("presentation:node-type", AnimationNodeTypeTable.formatNodeType(this.nodeType));
        }

        if (this.presetId != null) {
            writer.writeAttributeString("presentation:preset-id", this.presetId);
        }

        if (this.presetSubType != null) {
            writer.writeAttributeString("presentation:preset-sub-type", this.presetSubType);
        }

        // presetClass defaults to custom, so only a non-custom class is written.
        if (this.presetClass != CUSTOM_PRESET_CLASS) {
            writer.writeAttributeString("presentation:preset-class", AnimationPresetClass.formatPresetClass(this.presetClass));
        }

        if (this.masterElement != null) {
            writer.writeAttributeString("presentation:master-element", this.masterElement);
        }

        if (this.groupId != null) {
            writer.writeAttributeString("presentation:group-id", this.groupId);
        }

        if (this.animId != null) {
            writer.writeAttributeString("anim:id", this.animId);
        }

        if (this.begin != null) {
            writer.writeAttributeString("smil:begin", this.begin);
        }

        if (this.end != null) {
            writer.writeAttributeString("smil:end", this.end);
        }

        if (this.dur != null) {
            writer.writeAttributeString("smil:dur", this.dur);
        }

        if (this.repeatDur != null) {
            writer.writeAttributeString("smil:repeatDur", this.repeatDur);
        }

        if (this.repeatCount != null) {
            writer.writeAttributeString("smil:repeatCount", this.repeatCount);
        }

        // Each coded attribute is formatted with the mapper matching the one that parsed it.
        if (this.restart != DEFAULT_RESTART) {
            writer.writeAttributeString("smil:restart", VisibilityModeValues.formatVisibilityMode(this.restart));
        }

        if (this.restartDefault != INHERIT_RESTART_DEFAULT) {
            writer.writeAttributeString("smil:restartDefault", VisibilityMode.format(this.restartDefault));
        }

        // fill and fillDefault use their own name functions; a code of 0 is never written, even
        // when the parser returned 0 for an explicit keyword.
        if (this.fill != 0) {
            writer.writeAttributeString("smil:fill", AnimationFill.fillModeName(this.fill));
        }

        if (this.fillDefault != 0) {
            writer.writeAttributeString("smil:fillDefault", AnimationFillDefault.fillDefaultName(this.fillDefault));
        }

        // Exact comparison with 0, so any non-zero parsed value, however small, is written.
        if (this.accelerate != 0) {
            writer.writeAttributeString("smil:accelerate", LongFormatter.formatDouble(this.accelerate));
        }

        if (this.decelerate != 0) {
            writer.writeAttributeString("smil:decelerate", LongFormatter.formatDouble(this.decelerate));
        }

        // Written only when true, and then as the text true.
        if (this.autoReverse) {
            writer.writeAttributeString("smil:autoReverse", this.autoReverse ? "true" : "false");
        }

        if (this.endSync != 0) {
            writer.writeAttributeString("smil:endsync", EndSyncMode.format(this.endSync));
        }

        // Children are written after all attributes, in list order.
        Iterator<NamedValue> iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = iterator.next();
                // The stored name selects the cast; a value whose type does not match its name
                // throws ClassCastException, and a name outside 20 to 30 is skipped with no
                // output.
                switch (ATTRIBUTE_NAMES.indexOf(item.getName())) {
                    case 20: {
                        AnimateElement4 tmp_element = (AnimateElement4) item.getValue();
                        // Every child is written with the anim prefix and its stored name as the
                        // element name.
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 21: {
                        SmilAnimation tmp_element = (SmilAnimation) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 22: {
                        AnimateElement2 tmp_element = (AnimateElement2) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 23: {
                        SmilAnimation2 tmp_element = (SmilAnimation2) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 24: {
                        AnimateElement tmp_element = (AnimateElement) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 25: {
                        SmilAnimationBehavior tmp_element = (SmilAnimationBehavior) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 26: {
                        // A nested par writes itself through this same method, recursing into its
                        // own children.
                        TimingNode tmp_element = (TimingNode) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 27: {
                        AnimationNode tmp_element = (AnimationNode) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 28: {
                        AnimationNode2 tmp_element = (AnimationNode2) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 29: {
                        AnimationNode4 tmp_element = (AnimationNode4) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    case 30: {
                        AnimationNode3 tmp_element = (AnimationNode3) item.getValue();
                        tmp_element.writeElement("anim", writer, item.getName());
                        break;
                    }
                    default:
                        break;
                }
            }
        } finally {
            // Runs even if a child write throws, so an iterator that is IDisposable is disposed in
            // every case.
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

    public final String getBegin() {
        return begin;
    }

    public final String getRepeatDur() {
        return repeatDur;
    }

    public final String getRepeatCount() {
        return repeatCount;
    }

    public final int getRestart() {
        return restart;
    }

    public final int getFill() {
        return fill;
    }

    public final boolean isAutoReverse() {
        return autoReverse;
    }

    /**
     * Returns the list field itself, so items added through it are written by writeElement as long
     * as their names match cases 20 to 30.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }
}
