/*
 * Collects the extrusion properties of one shape, fed in as numbered keys with raw values, and
 * writes them as a single o:extrusion element through a WmlWriter. setValue converts each value to
 * its attribute text, stores it in the field for that key and keeps a count of significant values.
 * writeExtrusion then writes the element only when that count is positive. The stored texts and
 * the count are shared by the two methods and are never cleared, so every setValue call made on an
 * instance before writeExtrusion shows up in the same element.
 */
package com.belvovio.signature.internal.c.a.w;

/**
 * Collects the extrusion properties of a shape and writes them as an o:extrusion element.
 */

final class ExtrusionWriter {
    ///#region fields

    private WmlWriter writer;
    /**
     * Used only to turn the Color2 value of key 647 into attribute text.
     */
    private RtfTextCodec textCodec;
    /**
     * Counts significant values passed to setValue; writeExtrusion writes nothing while it is zero
     * or below, and nothing in this class ever lowers it.
     */
    private int flagCount = 0;
    // following attributes are the extrusion element of shape
    private String specularity = null;
    private String diffusity = null;
    private String shininess = null;
    private String edge = null;
    private String foreDepth = null;
    private String backDepth = null;
    private String plane = null;
    private String color = null;
    private String on = null;
    private String metal = null;
    private String lightFace = null;
    private String rotationAngleX = null;
    private String rotationAngleY = null;
    private String orientationX = null;
    private String orientationY = null;
    private String orientationZ = null;
    private String orientationAngle = null;
    private String rotationCenterX = null;
    private String rotationCenterY = null;
    private String rotationCenterZ = null;
    private String render = null;
    private String facet = null;
    private String viewpointX = null;
    private String viewpointY = null;
    private String viewpointZ = null;
    private String viewpointOriginX = null;
    private String viewpointOriginY = null;
    private String skewAngle = null;
    private String skewAmount = null;
    private String brightness = null;
    private String lightPositionX = null;
    private String lightPositionY = null;
    private String lightPositionZ = null;
    private String lightLevel = null;
    private String lightPosition2X = null;
    private String lightPosition2Y = null;
    private String lightPosition2Z = null;
    private String lightLevel2 = null;
    private String lockRotationCenter = null;
    private String autoRotationCenter = null;
    /**
     * Set only by key 765, and then only to the text perspective.
     */
    private String type = null;
    private String lightHarsh = null;
    private String lightHarsh2 = null;

    ///#endregion fields

    ///#region constructors

    ExtrusionWriter(WmlWriter writer, RtfTextCodec textCodec) {
        this.writer = writer;
        this.textCodec = textCodec;
    } ///#end constructors

    /**
     * Takes one extrusion property as a numeric key and a raw value. The first switch decides
     * whether the value counts toward flagCount, and the second converts it to text and stores it
     * in the field for that key. Keys handled as numbers cast val to Integer directly, so any
     * other type there throws ClassCastException.
     */
    final void setValue(int key, Object val) {
        // count the property; for these keys only a false value counts
        if (val instanceof Boolean) {
            // Example: setValue(700, Boolean.FALSE) stores on but leaves flagCount unchanged,
            // while setValue(703, Boolean.FALSE) raises it by one; Boolean.TRUE does the reverse
            // for each of these two keys.
            switch (key) {
                case 703:
                case 763:
                case 765:
                case 766:
                    if (!(Boolean) val) {
                        ++flagCount;
                    }
                    break;
                default:
                    if ((Boolean) val) {
                        ++flagCount;
                    }
                    break;
            }
        } else // any non-boolean value counts
        {
            // Only Boolean values are tested, so a zero Integer, an empty string or a null value
            // raises the count as well.
            ++flagCount;
        }

        // Each key fills one field, so a repeated key overwrites the earlier text while the first
        // switch counts it again; keys with no case here are counted but otherwise ignored.
        switch (key) {
            case 640:
                specularity = ValueConverter.toText(val);
                break;
            case 641:
                diffusity = ValueConverter.toText(val);
                break;
            case 642:
                // Shininess, the orientation vector and both light positions are formatted with
                // NumberParser.formatNumber instead of a ValueConverter method.
                shininess = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 643:
                edge = ValueConverter.intToText((Integer) val);
                break;
            case 644:
                foreDepth = ValueConverter.intToText((Integer) val);
                break;
            case 645:
                backDepth = ValueConverter.intToText((Integer) val);
                break;
            case 646:
                // plane and render use EnumConverter2, with enumToText here and enumToDisplay for
                // key 713.
                plane = EnumConverter2.enumToText((Integer) val);
                break;
            case 647:
                // val must be a Color2 here, or the cast throws ClassCastException.
                color = textCodec.formatValue((com.belvovio.signature.internal.document.layout.internal.Color2) val);
                break;
            // Keys 649, 650, 651, 653 and 702 store nothing, yet the first switch still counts
            // them, so any of them alone makes writeExtrusion emit the element while every stored
            // field is still null.
            case 649:
                break;
            case 650:
                break;
            case 651:
                break;
            case 653:
                break;
            case 700:
                // convertValue gets true as its second argument for keys 703, 763 and 766, the
                // keys whose false value counts, and false for 700, 701, 764 and 767.
                on = ValueConverter.convertValue(val, false);
                break;
            case 701:
                metal = ValueConverter.convertValue(val, false);
                break;
            case 702:
                break;
            case 703:
                lightFace = ValueConverter.convertValue(val, true);
                break;
            case 704:
                rotationAngleX = ValueConverter.toText(val);
                break;
            case 705:
                rotationAngleY = ValueConverter.toText(val);
                break;
            case 706:
                orientationX = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 707:
                orientationY = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 708:
                orientationZ = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 709:
                orientationAngle = ValueConverter.toText(val);
                break;
            case 710:
                rotationCenterX = ValueConverter.toText(val);
                break;
            case 711:
                rotationCenterY = ValueConverter.toText(val);
                break;
            case 712:
                // Only the Z part of the rotation centre uses intToDisplay and must be an Integer;
                // X and Y are passed to toText without a cast. All three viewpoint parts below use
                // intToDisplay.
                rotationCenterZ = ValueConverter.intToDisplay((Integer) val);
                break;
            case 713:
                render = EnumConverter2.enumToDisplay((Integer) val);
                break;
            case 714:
                facet = ValueConverter.toText(val);
                break;
            case 715:
                viewpointX = ValueConverter.intToDisplay((Integer) val);
                break;
            case 716:
                viewpointY = ValueConverter.intToDisplay((Integer) val);
                break;
            case 717:
                viewpointZ = ValueConverter.intToDisplay((Integer) val);
                break;
            case 718:
                viewpointOriginX = ValueConverter.toText(val);
                break;
            case 719:
                viewpointOriginY = ValueConverter.toText(val);
                break;
            case 720:
                skewAngle = ValueConverter.toText(val);
                break;
            case 721:
                // Only skewAmount is formatted with intToName.
                skewAmount = ValueConverter.intToName((Integer) val);
                break;
            case 722:
                brightness = ValueConverter.toText(val);
                break;
            case 723:
                lightPositionX = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 724:
                lightPositionY = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 725:
                lightPositionZ = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 726:
                lightLevel = ValueConverter.toText(val);
                break;
            case 727:
                lightPosition2X = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 728:
                lightPosition2Y = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 729:
                lightPosition2Z = com.belvovio.signature.internal.document.layout.internal.NumberParser.formatNumber((Integer) val);
                break;
            case 730:
                lightLevel2 = ValueConverter.toText(val);
                break;
            case 763:
                lockRotationCenter = ValueConverter.convertValue(val, true);
                break;
            case 764:
                autoRotationCenter = ValueConverter.convertValue(val, false);
                break;
            case 765:
                if (!(Boolean) val) // only the non-default value is written
                {
                    // A true value for key 765 leaves type as it was, so once perspective is set
                    // it stays for the rest of this instance's life.
                    type = "perspective";
                }
                break;
            case 766:
                lightHarsh = ValueConverter.convertValue(val, true);
                break;
            case 767:
                lightHarsh2 = ValueConverter.convertValue(val, false);
                break;
            default:
                break;
        }
    }

    /**
     * Call after all setValue calls for the shape. Returns at once when no counted value was seen;
     * otherwise writes o:extrusion with v:ext and every stored field in a fixed order, passing
     * null fields to the writer as they are. Nothing is reset, so a second call writes the same
     * element again.
     */
    final void writeExtrusion() {
        if (flagCount <= 0) {
            return;
        }

        // have any extrusion attribute then output it
        this.writer.writeStartElement("o:extrusion");

        // v:ext is always written with the value view, before any stored field.
        this.writer.writeAttribute("v:ext", "view");
        this.writer.writeAttribute("specularity", specularity);
        this.writer.writeAttribute("diffusity", diffusity);
        this.writer.writeAttribute("shininess", shininess);
        this.writer.writeAttribute("edge", edge);
        this.writer.writeAttribute("foredepth", foreDepth);
        this.writer.writeAttribute("backdepth", backDepth);
        this.writer.writeAttribute("plane", plane);
        this.writer.writeAttribute("color", color);
        this.writer.writeAttribute("on", on);
        this.writer.writeAttribute("metal", metal);
        this.writer.writeAttribute("lightface", lightFace);
        this.writer.writePointAttribute("rotationangle", rotationAngleY, rotationAngleX);
        this.writer.writeListAttribute("orientation", orientationX, orientationY, orientationZ);
        this.writer.writeAttribute("orientationangle", orientationAngle);
        this.writer.writeListAttribute("rotationcenter", rotationCenterX, rotationCenterY, rotationCenterZ);
        this.writer.writeAttribute("render", render);
        this.writer.writeAttribute("facet", facet);
        this.writer.writeListAttribute("viewpoint", viewpointX, viewpointY, viewpointZ);
        this.writer.writePointAttribute("viewpointorigin", viewpointOriginX, viewpointOriginY);
        this.writer.writeAttribute("skewangle", skewAngle);
        this.writer.writeAttribute("skewamt", skewAmount);
        this.writer.writeAttribute("brightness", brightness);
        this.writer.writeListAttribute("lightposition", lightPositionX, lightPositionY, lightPositionZ);
        this.writer.writeAttribute("lightlevel", lightLevel);
        this.writer.writeListAttribute("lightposition2", lightPosition2X, lightPosition2Y, lightPosition2Z);
        this.writer.writeAttribute("lightlevel2", lightLevel2);
        this.writer.writeAttribute("lockrotationcenter", lockRotationCenter);
        this.writer.writeAttribute("autorotationcenter", autoRotationCenter);
        this.writer.writeAttribute("type", type);
        this.writer.writeAttribute("lightharsh", lightHarsh);
        this.writer.writeAttribute("lightharsh2", lightHarsh2);

        // The early return skips the start and end calls together, so they are made as a pair
        // unless a writer call throws.
        this.writer.writeEndElement();
    }
}
