/*
 * Reads and writes an XML element holding playback settings: a volume, a mute flag, a slide count
 * and a show-when-stopped flag, plus a common time node child and a target element child. The
 * reader constructor first sets defaults, then passes each attribute and each child element to
 * handlers that match names by their position in one keyword table. writeTo emits the start tag
 * and writes an attribute only when its value differs from the default. It always writes both
 * children with prefix "p", then closes the tag. Volume is kept as a percentage and is read or
 * written either with a "%" suffix or as thousandths of a percent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Media element
 */
public class AudioMediaElement extends XmlElementBase {
    /**
     * Volume in percent
     */
    private float volume;
    /**
     * Mute
     */
    private boolean mute;
    /**
     * Slide count (numSld)
     */
    private long slideNumber;
    /**
     * Show the media when it is stopped
     */
    private boolean showWhenStopped;

    /**
     * Common time node
     */
    private CommonTimeNode commonTimeNode;
    /**
     * Target element
     */
    private TargetElement targetElement;

    /**
     * Positions 0 to 3 are attribute names and 4 and 5 are child element names; the case labels in
     * both handlers depend on this order, so entries must not be reordered.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("vol", "mute", "numSld", "showWhenStopped",
            "cTn", "tgtEl");

    //region AudioMediaElement()

    public AudioMediaElement(XmlReader reader) {
        // Defaults are set before parsing so that any attribute missing from the XML keeps its
        // default value, which writeTo then leaves out.
        resetDefaults();

        parseElement(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    // Volume in percent
                    case 0:
                        // The value must be non-empty because its last character is checked. With
                        // a trailing percent sign the number before it is taken as is, so "80%"
                        // gives 80; otherwise the number is in thousandths, so "80000" gives 80000
                        // / 1000 = 80.
                        volume = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000.0f;
                        return true;
                    // Mute
                    case 1:
                        mute = LongFormatter.parseBoolean(value);
                        return true;
                    // Slide count
                    case 2:
                        slideNumber = parseLong(value);
                        return true;
                    // Show the media when it is stopped
                    case 3:
                        showWhenStopped = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        parseElement(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // The child is matched by its qualified name and built from the outer reader;
                // names other than positions 4 and 5 return false.
                switch (attributeKeys.indexOf(reader.getName())) {
                    // Common time node
                    case 4:
                        commonTimeNode = new CommonTimeNode(reader);
                        break;
                    // Target element
                    case 5:
                        targetElement = new TargetElement(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }
    //endregion

    //region AudioMediaElement()

    public AudioMediaElement() {
        // Both children are created with their no-argument constructors so that writeTo, which
        // always serializes them, has objects to write.
        resetDefaults();
        this.commonTimeNode = new CommonTimeNode();
        this.targetElement = new TargetElement();
    }
    //endregion

    //region resetDefaults()

    private void resetDefaults() {
        this.volume = 50.0f;
        this.mute = false;
        this.slideNumber = 1L;
        this.showWhenStopped = true;
    }
    //endregion

    //region writeTo(String, XmlWriter, String)


    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // The default of 50 is left out. In percent mode 80 is written as 80 followed by "%";
        // otherwise it is multiplied by 1000, rounded by MathUtil.roundToEven and formatted as
        // 80000, which the reader constructor divides back to 80.
        if (this.volume != 50.0f) {
            if (writer.percentMode) {
                writer.writeAttribute("vol",
                        StringHelper.concat(new String[]{LongFormatter.formatFloat(this.volume), "%"}));
            } else {
                writer.writeAttribute("vol",
                        LongFormatter.normalize(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(this.volume * 1000.0f)), 14)));
            }
        }
        if (this.mute) {
            // This branch runs only when mute is true, so the value written is always "1".
            writer.writeAttribute("mute", this.mute ? "1" : "0");
        }
        // Only the low 32 bits are compared with the default of 1, so any value whose low 32 bits
        // equal 1 counts as the default and is not written.
        if ((this.slideNumber & 0xFFFFFFFFL) != 1L) {
            writer.writeAttribute("numSld", LongFormatter.formatLong(this.slideNumber));
        }
        if (!this.showWhenStopped) {
            // Reached only when the flag is false, so "0" is written; true is the default and is
            // omitted.
            writer.writeAttribute("showWhenStopped", this.showWhenStopped ? "1" : "0");
        }

        // Children are written after all attributes, since an attribute cannot follow child
        // content in a start tag.
        this.commonTimeNode.writeTo("p", writer, "cTn");
        this.targetElement.writeTo("p", writer, "tgtEl");


        writer.writeEndElement();
    }

    //endregion
    //region getVolume() / setVolume(float)

    /**
     * Volume in percent
     */
    public final float getVolume() {
        return volume;
    }

    /**
     * Volume in percent
     */
    public final void setVolume(float value) {
        volume = value;
    }
    //endregion

    //region isMute() / setMute(boolean)

    /**
     * Mute
     */
    public final boolean isMute() {
        return mute;
    }

    /**
     * Mute
     */
    public final void setMute(boolean value) {
        mute = value;
    }
    //endregion

    //region getSlideNumber() / setSlideNumber(long)

    /**
     * Slide count (numSld)
     */
    public final long getSlideNumber() {
        return slideNumber;
    }

    /**
     * Slide count (numSld)
     */
    public final void setSlideNumber(long value) {
        slideNumber = value;
    }
    //endregion

    //region isShowWhenStopped() / setShowWhenStopped(boolean)

    /**
     * Show the media when it is stopped
     */
    public final boolean isShowWhenStopped() {
        return showWhenStopped;
    }

    /**
     * Show the media when it is stopped
     */
    public final void setShowWhenStopped(boolean value) {
        showWhenStopped = value;
    }
    //endregion

    //region getCommonTimeNode()

    /**
     * Common time node
     */
    public final CommonTimeNode getCommonTimeNode() {
        return this.commonTimeNode;
    }
    //endregion

    //region getTargetElement()

    /**
     * Target element
     */
    public final TargetElement getTargetElement() {
        return this.targetElement;
    }
    //endregion
}
