package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// Represents universal time node properties for presentation animation timing node.
/// </summary>
///
public class CommonTimeNode extends ElementBase
{
    // <summary>
    /// Gets or sets node identifier. Unique within single &lt;sld&gt;
    /// </summary>
    private int nodeId;
    private long presetId;
    private byte presetClass;
    private long presetSubtype;
    private String duration;
    private String repeatCount;
    private String repeatDur;
    private float speed;
    private float accelerate;
    private float decelerate;
    private boolean autoReverse;
    private byte restart;
    private byte fill;
    private byte syncBehavior;
    private String tmFilter;
    private String evtFilter;
    private byte display;
    private byte masterRelation;
    private int buildLevel;
    private long groupId;
    private byte afterEffect;
    private byte nodeType;
    private byte nodePhase;
    private float presetBounceEnd;
    private ConditionListElement stCondLst;
    private ConditionListElement endCondLst;
    private TimingTrigger endSync;
    private IterateSettings iterate;
    private TimeNodeContainer childTnLst;
    private TimeNodeContainer subTnLst;

    /**
     * The switch cases depend on this order. Indices 0 to 23 are attributes and 24 to 29 are child
     * elements, so inserting or moving a name shifts every later case.
     */
    private static final KeywordTable attributeNames = new KeywordTable("id","presetID","presetClass","presetSubtype","dur","repeatCount","repeatDur","spd","accel","decel","autoRev","restart","fill","syncBehavior","tmFilter","evtFilter","display","masterRel","bldLvl","grpId","afterEffect","nodeType","nodePh","p14:presetBounceEnd","stCondLst","endCondLst","endSync","iterate","childTnLst","subTnLst");

    public CommonTimeNode(final XmlReader reader)
    {
        // Defaults must be set before parsing, because every attribute absent from the input keeps
        // its "absent" marker and is later skipped by writeTo.
        this.resetDefaults();
        // For spd, accel, decel and presetBounceEnd, a value ending in '%' is taken as a
        // percentage as it stands. Any other value is read as thousandths of a percent. For
        // example, "50%" and "50000" both give 50.0. The value must be non-empty, since its last
        // character is read.
        this.readAttributes(reader, new ElementBase.AttributeHandler() {  @Override public boolean handle(String name, String value) {switch (attributeNames.indexOf(name)) {case 0:
        { CommonTimeNode.this.nodeId = LongFormatter.parseInt(value); return true; } case 1:
        { CommonTimeNode.this.presetId = LongFormatter.parseInt(value); return true; } case 2:
        { CommonTimeNode.this.presetClass = PresetClassConverter.parsePresetClass(value); return true; } case 3:
        { CommonTimeNode.this.presetSubtype = LongFormatter.parseInt(value); return true; } case 4:
        { CommonTimeNode.this.duration = value; return true; } case 5:
        { CommonTimeNode.this.repeatCount = value; return true; } case 6:
        { CommonTimeNode.this.repeatDur = value; return true; } case 7:
        { CommonTimeNode.this.speed = value.charAt(value.length() - 1) == '%' ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000f; return true; } case 8:
        { CommonTimeNode.this.accelerate = value.charAt(value.length() - 1) == '%' ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000f; return true; } case 9:
        { CommonTimeNode.this.decelerate = value.charAt(value.length() - 1) == '%' ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000f; return true; } case 10:
        { CommonTimeNode.this.autoReverse = LongFormatter.parseBoolean(value); return true; } case 11:
        { CommonTimeNode.this.restart = LinkUpdateMode.parseMode(value); return true; } case 12:
        { CommonTimeNode.this.fill = FillModeMapper.parseFillMode(value); return true; } case 13:
        { CommonTimeNode.this.syncBehavior = LockFlags.parseLockFlag(value); return true; } case 14:
        { CommonTimeNode.this.tmFilter = value; return true; } case 15:
        { CommonTimeNode.this.evtFilter = value; return true; } case 16:
        { CommonTimeNode.this.display = ElementBase.parseFlag(value); return true; } case 17:
        { CommonTimeNode.this.masterRelation = ClickActionConverter.parse(value); return true; } case 18:
        { CommonTimeNode.this.buildLevel = LongFormatter.parseInt(value); return true; } case 19:
        { CommonTimeNode.this.groupId = ElementBase.parseUnsignedInt(value); return true; } case 20:
        { CommonTimeNode.this.afterEffect = ElementBase.parseFlag(value); return true; } case 21:
        { CommonTimeNode.this.nodeType = TimingNodeType.parseNodeType(value); return true; } case 22:
        { CommonTimeNode.this.nodePhase = ElementBase.parseFlag(value); return true; } case 23:
        { CommonTimeNode.this.presetBounceEnd = value.charAt(value.length() - 1) == '%' ? (float)LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000f; return true; } }return false; } });
        // Each known child replaces any earlier one of the same name. Unknown names return false
        // and are not consumed here.
        this.readChildren(reader, new ElementBase.ChildHandler() {  @Override public boolean handle(XmlReader childReader) {switch (attributeNames.indexOf(reader.getLocalName())) {case 24:
        { CommonTimeNode.this.stCondLst = new ConditionListElement(reader); break; } case 25:
        { CommonTimeNode.this.endCondLst = new ConditionListElement(reader); break; } case 26:
        { CommonTimeNode.this.endSync = new TimingTrigger(reader); break; } case 27:
        { CommonTimeNode.this.iterate = new IterateSettings(reader); break; } case 28:
        { CommonTimeNode.this.childTnLst = new TimeNodeContainer(reader); break; } case 29:
        { CommonTimeNode.this.subTnLst = new TimeNodeContainer(reader); break; } default:
            return false; }return true; } });
    }

    public CommonTimeNode()
    {
        this.resetDefaults();
    }

    private void resetDefaults()
    {
        this.nodeId = -1;
        // One below the smallest int, so no int-range preset ID equals it. writeTo uses it to mean
        // "no presetID".
        this.presetId = -2147483649L;
        this.presetClass = -1;
        // Same out-of-int-range marker as presetId, meaning "no presetSubtype".
        this.presetSubtype = -2147483649L;
        // Kept as a string. writeTo omits the attribute only for exactly "1000", so an equal value
        // spelled differently, such as "1000.0", is still written.
        this.repeatCount = "1000";
        // Speed is in percent. The default of 100 is never written.
        this.speed = 100.0f;
        this.accelerate = 0.0f;
        this.decelerate = 0.0f;
        this.autoReverse = false;
        // -1 is the "absent" marker for every byte field here and for nodeId and buildLevel. A
        // real value of -1 therefore can never be written.
        this.restart = -1;
        this.fill = -1;
        this.syncBehavior = -1;
        this.display = -1;
        this.masterRelation = -1;
        this.buildLevel = -1;
        // All 32 low bits set marks an absent group id. writeTo masks to 32 bits, so any long
        // whose low 32 bits are all ones is treated as absent too.
        this.groupId = 4294967295L;
        this.afterEffect = -1;
        this.nodeType = -1;
        this.nodePhase = -1;
        // NaN marks "absent". It is tested with isNaN, because NaN never compares equal to itself.
        this.presetBounceEnd = Float.NaN;
    }

    /**
     Writes the contents of current element to XML.

     @param prefix The prefix for the element.
     @param writer The writer of XML data.
     @param localName Local name of the element
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (this.nodeId != -1) {
            writer.writeAttribute("id", LongFormatter.format(this.nodeId));
        }
        if (this.presetId != -2147483649L) {
            writer.writeAttribute("presetID", LongFormatter.format(this.presetId));
        }
        if (this.presetClass != -1) {
            writer.writeAttribute("presetClass", PresetClassConverter.formatPresetClass(this.presetClass));
        }
        if (this.presetSubtype != -2147483649L) {
            writer.writeAttribute("presetSubtype", LongFormatter.format(this.presetSubtype));
        }
        if (this.duration != null) {
            writer.writeAttribute("dur", this.duration);
        }
        if (!"1000".equals(this.repeatCount)) {
            writer.writeAttribute("repeatCount", this.repeatCount);
        }
        if (this.repeatDur != null) {
            writer.writeAttribute("repeatDur", this.repeatDur);
        }
        // Omitted at the default. Otherwise it is written either as a percentage with '%' or as
        // thousandths of a percent, rounded half to even. For example, 12.5 gives "12.5%" or
        // 12500, and 0.0125 gives 12.5, which rounds to 12.
        if ((double)this.speed != (double)100f) {
            if (writer.usePercentUnits) {
                writer.writeAttribute("spd", StringHelper.concat(new String[]{LongFormatter.format(this.speed), "%"}));
            } else {
                writer.writeAttribute("spd", LongFormatter.format(TypeHelper.roundToPrecision(Double.valueOf(MathUtil.roundToEven(this.speed * 1000f)), 14)));
            }
        }
        // Same two output forms as spd. Zero is the default and is never written.
        if ((double)this.accelerate != (double)0.0f) {
            if (writer.usePercentUnits) {
                writer.writeAttribute("accel", StringHelper.concat(new String[]{LongFormatter.format(this.accelerate), "%"}));
            } else {
                writer.writeAttribute("accel", LongFormatter.format(TypeHelper.roundToPrecision(Double.valueOf(MathUtil.roundToEven(this.accelerate * 1000f)), 14)));
            }
        }
        if ((double)this.decelerate != (double)0.0f) {
            if (writer.usePercentUnits) {
                writer.writeAttribute("decel", StringHelper.concat(new String[]{LongFormatter.format(this.decelerate), "%"}));
            } else {
                writer.writeAttribute("decel", LongFormatter.format(TypeHelper.roundToPrecision(Double.valueOf(MathUtil.roundToEven(this.decelerate * 1000f)), 14)));
            }
        }
        // Only a true value is written. False is the default and is omitted.
        if (this.autoReverse) {
            writer.writeAttribute("autoRev", this.autoReverse ? "1" : "0");
        }
        if (this.restart != -1) {
            writer.writeAttribute("restart", LinkUpdateMode.formatMode(this.restart));
        }
        if (this.fill != -1) {
            writer.writeAttribute("fill", FillModeMapper.formatFillMode(this.fill));
        }
        if (this.syncBehavior != -1) {
            writer.writeAttribute("syncBehavior", LockFlags.formatLockFlag(this.syncBehavior));
        }
        if (this.tmFilter != null) {
            writer.writeAttribute("tmFilter", this.tmFilter);
        }
        if (this.evtFilter != null) {
            writer.writeAttribute("evtFilter", this.evtFilter);
        }
        if (this.display != -1) {
            // A tri-state flag: -1 is absent and 1 is written as "1". Any other value is written
            // as "0".
            writer.writeAttribute("display", this.display == 1 ? "1" : "0");
        }
        if (this.masterRelation != -1) {
            writer.writeAttribute("masterRel", ClickActionConverter.format(this.masterRelation));
        }
        if (this.buildLevel != -1) {
            writer.writeAttribute("bldLvl", LongFormatter.format(this.buildLevel));
        }
        // Only the low 32 bits are compared, matching the unsigned 32-bit range of grpId.
        if ((this.groupId & 4294967295L) != 4294967295L) {
            writer.writeAttribute("grpId", LongFormatter.formatUnsigned(this.groupId));
        }
        if (this.afterEffect != -1) {
            writer.writeAttribute("afterEffect", this.afterEffect == 1 ? "1" : "0");
        }
        if (this.nodeType != -1) {
            writer.writeAttribute("nodeType", TimingNodeType.formatNodeType(this.nodeType));
        }
        if (this.nodePhase != -1) {
            writer.writeAttribute("nodePh", this.nodePhase == 1 ? "1" : "0");
        }
        // Same two output forms as spd, with the prefixed attribute name kept as read.
        if (!SingleUtils.isNaN(this.presetBounceEnd)) {
            if (writer.usePercentUnits) {
                writer.writeAttribute("p14:presetBounceEnd", StringHelper.concat(new String[]{LongFormatter.format(this.presetBounceEnd), "%"}));
            } else {
                writer.writeAttribute("p14:presetBounceEnd", LongFormatter.format(TypeHelper.roundToPrecision(Double.valueOf(MathUtil.roundToEven(this.presetBounceEnd * 1000f)), 14)));
            }
        }
        // Child elements follow all attributes, because attributes belong to the start tag. Their
        // order here is fixed: stCondLst, endCondLst, endSync, iterate, childTnLst, subTnLst.
        if (this.stCondLst != null) {
            this.stCondLst.writeTo("p", writer, "stCondLst");
        }
        if (this.endCondLst != null) {
            this.endCondLst.writeTo("p", writer, "endCondLst");
        }
        if (this.endSync != null) {
            this.endSync.writeTo("p", writer, "endSync");
        }
        if (this.iterate != null) {
            this.iterate.writeTo("p", writer, "iterate");
        }
        if (this.childTnLst != null) {
            this.childTnLst.writeTo("p", writer, "childTnLst");
        }
        if (this.subTnLst != null) {
            this.subTnLst.writeTo("p", writer, "subTnLst");
        }
        writer.writeEndElement();
    }

    /**
     * Each create method allows a single instance. A list read by the parsing constructor counts
     * too, so calling this on a parsed node that already has stCondLst throws.
     */
    public final ConditionListElement createStCondLst()
    {
        if (this.stCondLst != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <stCondLst> element can be added.");
        }
        this.stCondLst = new ConditionListElement();
        return this.stCondLst;
    }

    public final ConditionListElement createEndCondLst()
    {
        if (this.endCondLst != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <endCondLst> element can be added.");
        }
        this.endCondLst = new ConditionListElement();
        return this.endCondLst;
    }

    public final TimingTrigger createEndSync()
    {
        if (this.endSync != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <endSync> element can be added.");
        }
        this.endSync = new TimingTrigger();
        return this.endSync;
    }

    public final IterateSettings createIterate()
    {
        if (this.iterate != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <iterate> element can be added.");
        }
        this.iterate = new IterateSettings();
        return this.iterate;
    }

    public final TimeNodeContainer createChildTnLst()
    {
        if (this.childTnLst != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <childTnLst> element can be added.");
        }
        this.childTnLst = new TimeNodeContainer();
        return this.childTnLst;
    }

    /**
     Gets or sets the animation parent sub-time node list.
     &lt;p:subTnLst&gt;
     (Time Node List)
     &lt;/p:subTnLst&gt;
     */
    public final TimeNodeContainer getSubTnLst()
    {
        return this.subTnLst;
    }

    /**
     * Unlike the other child lists, subTnLst can be replaced or cleared. Null makes writeTo omit
     * it.
     */
    public final void setSubTnLst(TimeNodeContainer value)
    {
        this.subTnLst = value;
    }

    /**
     Gets or sets node identifier. Unique within single &lt;sld&gt;
     */
    public final int getNodeId()
    {
        return this.nodeId;
    }

    /**
     * Setting -1 makes writeTo omit the id.
     */
    public final void setNodeId(int value)
    {
        this.nodeId = value;
    }

    /**
     Gets or sets an ID of the associated preset animation behavior, if this animation was created by applying a preset.
     */
    public final long getPresetId()
    {
        return this.presetId;
    }

    /**
     * Setting -2147483649 makes writeTo omit presetID.
     */
    public final void setPresetId(long value)
    {
        this.presetId = value;
    }

    /**
     Gets or sets the type of preset used to produce this effect.
     */
    public final byte getPresetClass()
    {
        return this.presetClass;
    }

    public final void setPresetClass(byte value)
    {
        this.presetClass = value;
    }


    public final long getPresetSubtype()
    {
        return this.presetSubtype;
    }

    public final void setPresetSubtype(long value)
    {
        this.presetSubtype = value;
    }

    /**
     Gets or sets count of milliseconds in simple duration, as a string in the form of xsd:dur, or indefinite
     */
    public final String getDuration()
    {
        return this.duration;
    }

    public final void setDuration(String value)
    {
        this.duration = value;
    }

    /**
     Gets or sets number of times to repeat (as decimal real number)
     */
    public final String getRepeatCount()
    {
        return this.repeatCount;
    }

    public final void setRepeatCount(String value)
    {
        this.repeatCount = value;
    }

    /**
     Gets or sets simple duration in milliseconds for how long to repeat
     */
    public final String getRepeatDur()
    {
        return this.repeatDur;
    }

    public final void setRepeatDur(String value)
    {
        this.repeatDur = value;
    }

    /**
     Gets or sets how fast or slow the element should play
     */
    public final float getSpeed()
    {
        return this.speed;
    }

    /**
     * Expects percent. 100 makes writeTo omit spd.
     */
    public final void setSpeed(float value)
    {
        this.speed = value;
    }

    /**
     Gets or sets how slow or fast the animation ramps up (0 to 100%)
     */
    public final float getAccelerate()
    {
        return this.accelerate;
    }

    public final void setAccelerate(float value)
    {
        this.accelerate = value;
    }

    /**
     Gets or sets determines how slow or fast the animation ramps down (from 0 to 100%)
     */
    public final float getDecelerate()
    {
        return this.decelerate;
    }

    public final void setDecelerate(float value)
    {
        this.decelerate = value;
    }

    /**
     Gets or sets specifies whether the animation should reverse after each iteration
     */
    public final boolean isAutoReverse()
    {
        return this.autoReverse;
    }

    public final void setAutoReverse(boolean value)
    {
        this.autoReverse = value;
    }

    /**
     Gets or sets how to restart the element in case it gets triggered while active
     */
    public final byte getRestart()
    {
        return this.restart;
    }

    public final void setRestart(byte value)
    {
        this.restart = value;
    }

    /**
     Gets or sets how to reset this element if a previous iteration of it is still active
     */
    public final byte getFill()
    {
        return this.fill;
    }

    public final void setFill(byte value)
    {
        this.fill = value;
    }

    /**
     Gets or sets time node list filter if this node represents a tmTgt parallel container with multiple child behaviors
     targeting multiple shapes
     */
    public final String getTmFilter()
    {
        return this.tmFilter;
    }

    public final void setTmFilter(String value)
    {
        this.tmFilter = value;
    }

    /**
     Gets or sets event filter if this node represents a tmTgt parallel container with multiple child behaviors
     */
    public final String getEvtFilter()
    {
        return this.evtFilter;
    }

    public final void setEvtFilter(String value)
    {
        this.evtFilter = value;
    }

    /**
     Gets or sets specifies whether the corresponding child container is active and playing
     */
    public final byte getDisplay()
    {
        return this.display;
    }

    public final void setDisplay(byte value)
    {
        this.display = value;
    }

    /**
     Gets or sets how a master container's children timings should be adjusted for parallel elements with other tracks
     after child builds appended or inserted
     */
    public final byte getMasterRelation()
    {
        return this.masterRelation;
    }

    public final void setMasterRelation(byte value)
    {
        this.masterRelation = value;
    }

    /**
     Gets or sets build group identifier of shapes on this time node
     */
    public final long getGroupId()
    {
        return this.groupId;
    }

    /**
     * Only the low 32 bits are used on output. A value with all of them set makes writeTo omit
     * grpId.
     */
    public final void setGroupId(long value)
    {
        this.groupId = value;
    }

    /**
     Gets or sets whether this animation effect leaves shape's color transformed after effect ends
     */
    public final byte getAfterEffect()
    {
        return this.afterEffect;
    }

    public final void setAfterEffect(byte value)
    {
        this.afterEffect = value;
    }

    /**
     Gets or sets type of time node.
     */
    public final byte getNodeType()
    {
        return this.nodeType;
    }

    public final void setNodeType(byte value)
    {
        this.nodeType = value;
    }

    /**
     Gets or sets specifies current transport state of this time node.
     */
    public final byte getNodePhase()
    {
        return this.nodePhase;
    }

    public final void setNodePhase(byte value)
    {
        this.nodePhase = value;
    }

    /**
     Gets conditions under which this animation behavior starts.
     &lt;p:stCondLst&gt;
     (Conditionlist of Start)
     &lt;/p:stCondLst&gt;
     */
    public final ConditionListElement getStCondLst()
    {
        return this.stCondLst;
    }

    /**
     Gets conditions under which this animation behavior ends.
     &lt;p:endCondLst&gt;
     (Conditionlist of End)
     &lt;/p:endCondLst&gt;
     */
    public final ConditionListElement getEndCondLst()
    {
        return this.endCondLst;
    }

    /**
     Gets iterating element.
     &lt;p:iterate&gt;
     (Animate Iteration)
     &lt;/p:iterate&gt;
     */
    public final IterateSettings getIterate()
    {
        return this.iterate;
    }

    /**
     Gets the animation parent time node list.
     &lt;p:childTnLst&gt;
     (Time Node List)
     &lt;/p:childTnLst&gt;
     */
    public final TimeNodeContainer getChildTnLst()
    {
        return this.childTnLst;
    }
}
