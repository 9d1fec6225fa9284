/*
 * Holds the attributes of one animation element, read from an XML reader and written back out.
 * Fields start at defaults, and the reader constructor overwrites only the attributes it finds. On
 * output, fields still at their default or null are left out, so an unset value and an explicit
 * default look the same. A shared keyword table maps each attribute name to the switch case that
 * stores it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class AnimationNode4 extends ElementBase
{
    /**
     * These parsed values are both the field defaults and the markers writeElement compares
     * against to leave an attribute out.
     */
    public static final int NODE_TYPE_DEFAULT = AnimationNodeTypeTable.parseNodeType("default");
    public static final int PRESET_CLASS_CUSTOM = AnimationPresetClass.parsePresetClass("custom");
    private int nodeType;
    private String presetId;
    private String presetSubType;
    private int presetClass;
    private String masterElement;
    private String groupId;
    private String animId;
    private String href;
    /**
     * Kept as a double so NaN can mean absent; every other field uses null or a default constant
     * instead.
     */
    private double audioLevel;
    private String smilBegin;
    private String smilEnd;
    private String smilDur;
    private String repeatDur;
    private String repeatCount;
    /**
     * The position of each name is the case number in the constructor's switch, so reordering or
     * inserting a name changes which field a value lands in.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("presentation:node-type",
        "presentation:preset-id", "presentation:preset-sub-type", "presentation:preset-class", "presentation:master-element",
        "presentation:group-id", "anim:id", "xlink:href", "anim:audio-level", "smil:begin", "smil:end", "smil:dur",
        "smil:repeatDur", "smil:repeatCount");
    
    /**
     * Sets defaults first so attributes missing from the input keep their marker values, then
     * reads only attributes. An unknown name makes the handler return false and leaves all fields
     * unchanged.
     */
    public AnimationNode4(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        resetDefaults();
        readAttributes(
            reader,
            new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String name, String value)
                {
                    switch (ATTRIBUTE_NAMES.indexOf(name))
                    {
                        case 0:
                            {
                                // Stored as an int code and turned back into text by
                                // formatNodeType when written.
                                nodeType = AnimationNodeTypeTable.parseNodeType(value);
                                return true;
                            }case 1:
                            {
                                presetId = value;
                                return true;
                            }case 2:
                            {
                                presetSubType = value;
                                return true;
                            }case 3:
                            {
                                presetClass = AnimationPresetClass.parsePresetClass(value);
                                return true;
                            }case 4:
                            {
                                masterElement = value;
                                return true;
                            }case 5:
                            {
                                groupId = value;
                                return true;
                            }case 6:
                            {
                                animId = value;
                                return true;
                            }case 7:
                            {
                                href = value;
                                return true;
                            }case 8:
                            {
                                // A parsed level replaces the NaN default, so writeElement will
                                // emit it.
                                audioLevel = parseDouble(value);
                                return true;
                            }case 9:
                            {
                                smilBegin = value;
                                return true;
                            }case 10:
                            {
                                smilEnd = value;
                                return true;
                            }case 11:
                            {
                                smilDur = value;
                                return true;
                            }case 12:
                            {
                                repeatDur = value;
                                return true;
                            }case 13:
                            {
                                repeatCount = value;
                                return true;
                            }
                        default:
                            return false;
                    }
                }
            });
        // This class reads no child elements itself; the base readElement takes over the reader
        // after the attributes.
        readElement(reader);
    }
    
    /**
     * Leaves every attribute unset, so a new instance writes only the start and end tags.
     */
    public AnimationNode4()
    {
        resetDefaults();
    }
    
    /**
     * Both constructors call this, so an instance is never left with zeroed int codes for node
     * type and preset class.
     */
    private void resetDefaults()
    {
        this.nodeType = NODE_TYPE_DEFAULT;
        this.presetClass = PRESET_CLASS_CUSTOM;
        // NaN compares unequal even to itself, which is why writeElement tests it with isNaN and
        // not with an equality check.
        this.audioLevel = Double.NaN;
    }
    
    /**
     * Writes each attribute only when it differs from its default. For example, a node read with
     * presentation:preset-class="custom" parses to PRESET_CLASS_CUSTOM, so the attribute is
     * dropped on output.
     */
    @Override
    public void writeElement(String ns, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.startElement(ns, name, null);
        // Compared with the parsed default, so an input value that parses to the same code as
        // "default" is also omitted.
        if (this.nodeType != NODE_TYPE_DEFAULT) {
            writer.writeAttribute("presentation:node-type", AnimationNodeTypeTable.formatNodeType(this.nodeType));
        }
        if (this.presetId != null) {
            writer.writeAttribute("presentation:preset-id", this.presetId);
        }
        if (this.presetSubType != null) {
            writer.writeAttribute("presentation:preset-sub-type", this.presetSubType);
        }
        if (this.presetClass != PRESET_CLASS_CUSTOM) {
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
        if (this.href != null) {
            writer.writeAttribute("xlink:href", this.href);
        }
        // Only a level set by the reader or by parsing is written; a node never given one keeps
        // NaN and skips the attribute.
        if (!com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils.isNaN(this.audioLevel)) {
            writer.writeAttribute("anim:audio-level", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(this.audioLevel));
        }
        if (this.smilBegin != null) {
            writer.writeAttribute("smil:begin", this.smilBegin);
        }
        if (this.smilEnd != null) {
            writer.writeAttribute("smil:end", this.smilEnd);
        }
        if (this.smilDur != null) {
            writer.writeAttribute("smil:dur", this.smilDur);
        }
        if (this.repeatDur != null) {
            writer.writeAttribute("smil:repeatDur", this.repeatDur);
        }
        if (this.repeatCount != null) {
            writer.writeAttribute("smil:repeatCount", this.repeatCount);
        }
        writer.endElement();
    }
}
