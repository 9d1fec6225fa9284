/*
 * Reads an animation timing element from an XmlReader into fields and a list of nested child
 * elements, and writes it back through XmlWriter. The reading constructor first calls reset to
 * load defaults. It then routes each attribute through a switch keyed on the name's index in
 * ATTRIBUTE_NAMES, and each child element through a second switch on the same table, which builds
 * a typed child and stores it with its element name. writeXml emits only the attributes that
 * differ from those defaults, then replays the children in stored order, using each stored name to
 * choose both the cast and the local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class AnimationNode extends ElementBase
{

    /**
     * Enumerated attributes are held as int codes produced by the parse helper of their table
     * class, and are turned back into text by the matching format helper on write.
     */
    private int nodeType;
    private String presetId;
    private String presetSubType;
    private int presetClass;
    /**
     * String attributes are kept verbatim; null means the attribute was absent, and it is then
     * omitted on write.
     */
    private String masterElement;
    private String groupId;
    private String animId;
    private int endSync;
    /**
     * Timing values such as begin, end and dur are not parsed here; the text that was read is
     * exactly the text written.
     */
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
     * Zero counts as unset for accelerate and decelerate, so an explicit value of 0 read from
     * markup is not written back.
     */
    private double accelerate;
    private double decelerate;
    private boolean autoReverse;
    /**
     * Each entry pairs a child element's local name with the object built from it; the name later
     * selects both the cast and the element name in writeXml.
     */
    private List<NamedValue> children;
    public static final int DEFAULT_NODE_TYPE;
    public static final int CUSTOM_PRESET_CLASS;
    public static final int DEFAULT_RESTART;
    public static final int INHERIT_RESTART_DEFAULT;
    /**
     * One table, shared by the attribute handler, the child handler and writeXml, holds both the
     * attribute names and the child element names.
     */
    private static final KeywordTable ATTRIBUTE_NAMES;
    
    public AnimationNode(XmlReader reader)
    {
        // Defaults must be in place before reading, because only attributes present in the markup
        // get assigned; for example, an element without smil:restart keeps DEFAULT_RESTART, which
        // writeXml then leaves out.
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            
            @Override
            public boolean handle(String name, String value)
            {
                // The name is looked up in ATTRIBUTE_NAMES and its position picks the field; only
                // positions 0 to 19 have cases here.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        nodeType = AnimationNodeTypeTable.parseNodeType(value);
                        break;

                    case 1:
                        presetId = value;
                        break;

                    case 2:
                        presetSubType = value;
                        break;

                    case 3:
                        presetClass = AnimationPresetClass.parsePresetClass(value);
                        break;

                    case 4:
                        masterElement = value;
                        break;

                    case 5:
                        groupId = value;
                        break;

                    case 6:
                        animId = value;
                        break;

                    case 7:
                        endSync = EndSyncValues.parse(value);
                        break;

                    case 8:
                        begin = value;
                        break;

                    case 9:
                        end = value;
                        break;

                    case 10:
                        dur = value;
                        break;

                    case 11:
                        repeatDur = value;
                        break;

                    case 12:
                        repeatCount = value;
                        break;

                    case 13:
                        restart = VisibilityModeValues.parseVisibilityMode(value);
                        break;

                    case 14:
                        restartDefault = VisibilityMode.parse(value);
                        break;

                    case 15:
                        fill = AnimationRestartMap.parseValue(value);
                        break;

                    case 16:
                        fillDefault = AnimationFill.parseFillMode(value);
                        break;

                    case 17:
                        accelerate = ElementBase.parseDouble(value);
                        break;

                    case 18:
                        decelerate = ElementBase.parseDouble(value);
                        break;

                    case 19:
                        autoReverse = LongFormatter.parseBoolean(value);
                        break;

                    default:
                        // An unknown name, or a child element name at positions 20 to 30, returns
                        // false to report that this handler did not consume the attribute.
                        return false;
                }
                return true;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            
            // Child elements are read from the enclosing reader, positioned on the child
            @Override
            public boolean handle(XmlReader child)
            {
                // Only positions 20 to 30 have cases, so an element name outside that range
                // returns false and is not handled by this node.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    case 20:
                        AnimateElement4 animate = new AnimateElement4(reader);
                        // Each child is built from the reader at its current position and
                        // appended, so children stay in document order; the stored name is the
                        // exact table string, so writeXml finds the same case again.
                        children.addItem(new NamedValue("animate", animate));
                        break;

                    case 21:
                        SmilAnimation set = new SmilAnimation(reader);
                        children.addItem(new NamedValue("set", set));
                        break;

                    case 22:
                        AnimateElement2 animateMotion = new AnimateElement2(reader);
                        children.addItem(new NamedValue("animateMotion", animateMotion));
                        break;

                    case 23:
                        SmilAnimation2 animateColor = new SmilAnimation2(reader);
                        children.addItem(new NamedValue("animateColor", animateColor));
                        break;

                    case 24:
                        AnimateElement animateTransform = new AnimateElement(reader);
                        children.addItem(new NamedValue("animateTransform", animateTransform));
                        break;

                    case 25:
                        SmilAnimationBehavior transitionFilter = new SmilAnimationBehavior(reader);
                        children.addItem(new NamedValue("transitionFilter", transitionFilter));
                        break;

                    case 26:
                        TimingNode par = new TimingNode(reader);
                        children.addItem(new NamedValue("par", par));
                        break;

                    case 27:
                        // A nested seq is read by another AnimationNode, so this constructor
                        // recurses as deep as the seq nesting in the markup.
                        AnimationNode seq = new AnimationNode(reader);
                        children.addItem(new NamedValue("seq", seq));
                        break;

                    case 28:
                        AnimationNode2 iterate = new AnimationNode2(reader);
                        children.addItem(new NamedValue("iterate", iterate));
                        break;

                    case 29:
                        AnimationNode4 audio = new AnimationNode4(reader);
                        children.addItem(new NamedValue("audio", audio));
                        break;

                    case 30:
                        AnimationNode3 command = new AnimationNode3(reader);
                        children.addItem(new NamedValue("command", command));
                        break;

                    default:
                        return false;
                }
                return true;
            }

        });
    }

    /**
     * Only the constructors call this, on a new object, so the string fields it does not touch are
     * still null.
     */
    private void reset()
    {
        nodeType = DEFAULT_NODE_TYPE;
        presetClass = CUSTOM_PRESET_CLASS;
        restart = DEFAULT_RESTART;
        restartDefault = INHERIT_RESTART_DEFAULT;
        // Each guarded reset leaves the field at zero or false, the same result a plain assignment
        // would give.
        if (endSync != 0)
            endSync = 0;
        if (fill != 0)
            fill = 0;
        if (fillDefault != 0)
            fillDefault = 0;
        if (accelerate != 0.0D)
            accelerate = 0.0D;
        if (decelerate != 0.0D)
            decelerate = 0.0D;
        if (autoReverse)
            autoReverse = false;
        // A new empty list is created, so any children held before are dropped.
        children = new List<NamedValue>();
    }

    /**
     * Builds a node with all defaults and no children, for code that creates the element instead
     * of reading it.
     */
    public AnimationNode()
    {
        reset();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        // Children are written between this start tag and the closing writeEndElement, so they
        // nest inside it.
        writer.writeStartElement(prefix, localName, null);
        // Each attribute is written only when it differs from its default; for example, nodeType
        // parsed from "default" equals DEFAULT_NODE_TYPE and so produces no presentation:node-type
        // attribute.
        if (nodeType != DEFAULT_NODE_TYPE)
            writer.writeAttribute("presentation:node-type", AnimationNodeTypeTable.formatNodeType(nodeType));
        if (presetId != null)
            writer.writeAttribute("presentation:preset-id", presetId);
        if (presetSubType != null)
            writer.writeAttribute("presentation:preset-sub-type", presetSubType);
        if (presetClass != CUSTOM_PRESET_CLASS)
            writer.writeAttribute("presentation:preset-class", AnimationPresetClass.formatPresetClass(presetClass));
        if (masterElement != null)
            writer.writeAttribute("presentation:master-element", masterElement);
        if (groupId != null)
            writer.writeAttribute("presentation:group-id", groupId);
        if (animId != null)
            writer.writeAttribute("anim:id", animId);
        // For endSync, fill and fillDefault the code 0 stands for unset and suppresses the
        // attribute.
        if (endSync != 0)
            writer.writeAttribute("smil:endsync", EndSyncValues.format(endSync));
        if (begin != null)
            writer.writeAttribute("smil:begin", begin);
        if (end != null)
            writer.writeAttribute("smil:end", end);
        if (dur != null)
            writer.writeAttribute("smil:dur", dur);
        if (repeatDur != null)
            writer.writeAttribute("smil:repeatDur", repeatDur);
        if (repeatCount != null)
            writer.writeAttribute("smil:repeatCount", repeatCount);
        if (restart != DEFAULT_RESTART)
            writer.writeAttribute("smil:restart", VisibilityModeValues.formatVisibilityMode(restart));
        if (restartDefault != INHERIT_RESTART_DEFAULT)
            writer.writeAttribute("smil:restartDefault", VisibilityMode.format(restartDefault));
        if (fill != 0)
            writer.writeAttribute("smil:fill", AnimationRestartMap.formatValue(fill));
        if (fillDefault != 0)
            writer.writeAttribute("smil:fillDefault", AnimationFill.fillModeName(fillDefault));
        if (accelerate != 0.0D)
            writer.writeAttribute("smil:accelerate", LongFormatter.formatDouble(accelerate));
        if (decelerate != 0.0D)
            writer.writeAttribute("smil:decelerate", LongFormatter.formatDouble(decelerate));
        // This branch runs only when autoReverse is true, so false is never written; an absent
        // attribute means false after reset.
        if (autoReverse)
            writer.writeAttribute("smil:autoReverse", autoReverse ? "true" : "false");
        // Children are replayed in list order, which is the order they were read or added through
        // getChildren.
        Iterator iterator = children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue value = (NamedValue)iterator.next();
                    // The stored name is looked up again. A name outside positions 20 to 30
                    // matches no case, and that child is skipped without output. A value whose
                    // class differs from the one tied to its name fails the cast with
                    // ClassCastException.
                    switch (ATTRIBUTE_NAMES.indexOf(value.getName())) {
                    // Every child is written with the prefix anim and its stored name as the local
                    // name, whatever its kind.
                    case 20:
                    {
                            ((AnimateElement4) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 21:
                    {
                            ((SmilAnimation) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 22:
                    {
                            ((AnimateElement2) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 23:
                    {
                            ((SmilAnimation2) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 24:
                    {
                            ((AnimateElement) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 25:
                    {
                            ((SmilAnimationBehavior) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 26:
                    {
                            ((TimingNode) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    // A nested seq writes itself through this same method, recursing to the depth
                    // of the stored tree.
                    case 27:
                    {
                            ((AnimationNode) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 28:
                    {
                            ((AnimationNode2) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 29:
                    {
                            ((AnimationNode4) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }
                    case 30:
                    {
                            ((AnimationNode3) value.getValue()).
                                    writeXml("anim", writer,
                                            value.getName());
                            break;
                    }

                    }
            }
        }
        finally
        {
            // The disposal sits in finally so that an iterator implementing IDisposable is
            // disposed even when writing a child throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        writer.writeEndElement();
    }

    public final int getNodeType()
    {
        return nodeType;
    }

    /**
     * Returns the field itself, so items a caller adds here are written by writeXml and must
     * follow the pairing of name to type that writeXml casts to.
     */
    public final List<NamedValue> getChildren()
    {
        return children;
    }

    static 
    {
        // Defaults are obtained through the same parse helpers the reader uses, so they equal the
        // codes an explicit default keyword would produce, and the inequality tests in writeXml
        // line up with them.
        DEFAULT_NODE_TYPE = AnimationNodeTypeTable.parseNodeType("default");
        CUSTOM_PRESET_CLASS = AnimationPresetClass.parsePresetClass("custom");
        DEFAULT_RESTART = VisibilityModeValues.parseVisibilityMode("default");
        INHERIT_RESTART_DEFAULT = VisibilityMode.parse("inherit");
        // Order matters: each case number in the switches is an index into this array, so
        // inserting or reordering names shifts every case after it.
        ATTRIBUTE_NAMES = new KeywordTable(new String[] {
            "presentation:node-type", "presentation:preset-id", "presentation:preset-sub-type", "presentation:preset-class", "presentation:master-element", "presentation:group-id", "anim:id", "smil:endsync", "smil:begin", "smil:end", 
            "smil:dur", "smil:repeatDur", "smil:repeatCount", "smil:restart", "smil:restartDefault", "smil:fill", "smil:fillDefault", "smil:accelerate", "smil:decelerate", "smil:autoReverse", 
            "animate", "set", "animateMotion", "animateColor", "animateTransform", "transitionFilter", "par", "seq", "iterate", "audio", 
            "command"
        });
    }
}
