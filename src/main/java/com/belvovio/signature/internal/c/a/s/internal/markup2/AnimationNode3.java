/*
 * Holds one animation node element that is read from markup and written back. The reading
 * constructor calls reset for defaults, then fills twelve attribute fields by finding each
 * attribute name's position in ATTR_NAMES, and appends every param child to params in read order.
 * write emits each attribute only when it differs from its default (null, DEFAULT_NODE_TYPE or
 * CUSTOM_PRESET_CLASS), except anim:command, then writes the params. Node type and preset class
 * are stored as parsed codes and turned back into text by their tables on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class AnimationNode3
        extends ElementBase {
    /**
     * Parsed code from AnimationNodeTypeTable; it stays DEFAULT_NODE_TYPE when the attribute is
     * absent, and that value keeps the attribute out of the output.
     */
    private int nodeType;
    private String presetId;
    private String presetSubType;
    /**
     * Parsed code from AnimationPresetClass; CUSTOM_PRESET_CLASS plays the same omit-on-write role
     * as the node type default.
     */
    private int presetClass;
    private String masterElement;
    private String groupId;
    private String animId;
    private String command;
    private String smilBegin;
    private String smilEnd;
    private String targetElement;
    private String subItem;
    /**
     * Param children in read order; reset creates the list, so it is not null after either
     * constructor.
     */
    private List<AnimationParam> params;

    public AnimationNode3(XmlReader reader) {
        // reset must come before readAttributes so that absent attributes keep their defaults and
        // params exists before any child is appended.
        reset();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String value) {
                // The index is the name's position in ATTR_NAMES, so the case labels must stay
                // aligned with that list; for example presentation:preset-class sits at position
                // 3. Returning false reports the attribute as not handled here.
                switch (ATTR_NAMES.indexOf(key)) {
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
                        command = value;
                        return true;
                    case 8:
                        smilBegin = value;
                        return true;
                    case 9:
                        smilEnd = value;
                        return true;
                    case 10:
                        targetElement = value;
                        return true;
                    case 11:
                        subItem = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Only position 12, param, is taken as a child; any other name returns false.
                switch (ATTR_NAMES.indexOf(reader.t9())) {
                    case 12:
                        AnimationParam param = new AnimationParam(reader);
                        params.addItem(param);
                        return true;
                }
                return false;
            }
        });
    }

    public AnimationNode3() {
        reset();
    }

    private void reset() {
        nodeType = DEFAULT_NODE_TYPE;
        presetClass = CUSTOM_PRESET_CLASS;
        params = new List<>();
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);

        // Comparing with the default code means an element read without this attribute gains none
        // on output.
        if (this.nodeType != DEFAULT_NODE_TYPE) {
            writer.writeAttribute("presentation:node-type", AnimationNodeTypeTable.formatNodeType(this.nodeType));
        }
        if (this.presetId != null) {
            writer.writeAttribute("presentation:preset-id", this.presetId);
        }
        if (this.presetSubType != null) {
            writer.writeAttribute("presentation:preset-sub-type", this.presetSubType);
        }
        if (this.presetClass != CUSTOM_PRESET_CLASS) {
            writer.writeAttribute("presentation:preset-class", AnimationPresetClass.formatPresetClass(this.presetClass));
        }
        if (this.masterElement != null) {
            writer.writeAttribute("presentation:master-element", this.masterElement);
        }
        if (this.groupId != null) {
            writer.writeAttribute("presentation:group-id", this.groupId);
        }
        if (this.animId != null) {
            writer.writeAttribute("anim:id", this.animId);
        }
        // anim:command is written with no null check, unlike every other attribute here.
        writer.writeAttribute("anim:command", this.command);
        if (this.smilBegin != null) {
            writer.writeAttribute("smil:begin", this.smilBegin);
        }
        if (this.smilEnd != null) {
            writer.writeAttribute("smil:end", this.smilEnd);
        }
        if (this.targetElement != null) {
            writer.writeAttribute("smil:targetElement", this.targetElement);
        }
        if (this.subItem != null) {
            writer.writeAttribute("anim:sub-item", this.subItem);
        }

        // Each param is written as anim:param; the finally block disposes the iterator when it
        // implements IDisposable, even if a write throws.
        Iterator iterator = this.params.iterator();
        try {
            while (iterator.hasNext()) {
                ((AnimationParam) iterator.next()).write("anim", writer, "param");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Codes for the literal values default and custom, computed once in the static block and used
     * as the omit-on-write markers.
     */
    public static final int DEFAULT_NODE_TYPE;
    public static final int CUSTOM_PRESET_CLASS;

    private static final KeywordTable ATTR_NAMES;
    static {
        DEFAULT_NODE_TYPE = AnimationNodeTypeTable.parseNodeType("default");
        CUSTOM_PRESET_CLASS = AnimationPresetClass.parsePresetClass("custom");
        // The order matters: each name's position is the case label used by the attribute and
        // child switches above.
        ATTR_NAMES = new KeywordTable("presentation:node-type", "presentation:preset-id", "presentation:preset-sub-type", "presentation:preset-class", "presentation:master-element", "presentation:group-id", "anim:id", "anim:command", "smil:begin", "smil:end", "smil:targetElement", "anim:sub-item", "param");
    }
}
