/*
 * Holds the 3-D extrusion settings of a shape, read from the attributes of one XML element and
 * written back as one element. The reader constructor sets the unset markers, assigns each
 * recognised attribute through a switch over attributeNames positions, and then passes the reader
 * to readChildren. writeAttributes writes the start tag, each attribute whose field differs from
 * its marker, and the end tag, with no child elements. Markers are null for strings, 0 for the
 * enum and BoolFormatMap ints, NaN for the three floats, and the parsed defaults for projection,
 * render mode and plane.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 Holds the 3-D extrusion attributes of a shape.
 */
public class Extrusion3DProperties extends ElementBase {
    /**
     * Index from DocumentViewMode; 0 means absent.
     */
    private int extension;
    /**
     * BoolFormatMap index, where 0 means absent. lockRotationCenter, autoRotationCenter, metal,
     * lightFace, lightHarsh and lightHarsh2 follow the same rule.
     */
    private int lightingOn;
    /**
     * Unset when it equals defaultProjection rather than 0, so a parsed "parallel" is omitted on
     * write. renderMode and plane work the same way with their own defaults.
     */
    private int projection;
    private int renderMode;
    private String viewpointOrigin;
    private String viewpoint;
    private int plane;
    /**
     * NaN means absent; orientationAngle and shininess use the same marker.
     */
    private float skewAngle;
    /**
     * String fields keep the raw attribute text, unchecked, and null means absent.
     */
    private String skewAmount;
    private String foreDepth;
    private String backDepth;
    private String orientation;
    private float orientationAngle;
    private int lockRotationCenter;
    private int autoRotationCenter;
    private String rotationCenter;
    private String rotationAngle;
    private int colorMode;
    private String color;
    private float shininess;
    private String specularity;
    private String diffusity;
    private int metal;
    private String edge;
    private String facet;
    private int lightFace;
    private String brightness;
    private String lightPosition;
    private String lightLevel;
    private int lightHarsh;
    private String lightPosition2;
    private String lightLevel2;
    private int lightHarsh2;

    /**
     Default value for projection attribute.
     */
    public static final int defaultProjection = ProjectionTypes.parseProjection("parallel");

    /**
     Default value for render-mode attribute.
     */
    public static final int defaultRenderMode = RenderModes.parseRenderMode("solid");

    /**
     Default value for plane attribute.
     */
    public static final int defaultPlane = ProjectionPlane.parsePlane("XY");

    /**
     Mapping from attribute name to attribute enum value.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "v:ext",
            "on",
            "type",
            "render",
            "viewpointorigin",
            "viewpoint",
            "plane",
            "skewangle",
            "skewamt",
            "foredepth",
            "backdepth",
            "orientation",
            "orientationangle",
            "lockrotationcenter",
            "autorotationcenter",
            "rotationcenter",
            "rotationangle",
            "colormode",
            "color",
            "shininess",
            "specularity",
            "diffusity",
            "metal",
            "edge",
            "facet",
            "lightface",
            "brightness",
            "lightposition",
            "lightlevel",
            "lightharsh",
            "lightposition2",
            "lightlevel2",
            "lightharsh2"
    );

    /**
     Initializes instance from XML reader.
     @param
     reader XML reader positioned on the element.
     */
    public Extrusion3DProperties(XmlReader reader) {
        // Sets the markers before parsing so that parsed values overwrite them. String fields need
        // no reset because they start as null.
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Case numbers are positions in attributeNames, so they must follow that list's
                // order exactly.
                switch (attributeNames.indexOf(name)) {
                    case 0: //v:ext
                        // v:ext is the only prefixed name in the table; all the others are matched
                        // without a prefix.
                        extension = DocumentViewMode.parseViewMode(value);
                        return true;
                    case 1: //on
                        lightingOn = BoolFormatMap.parse(value);
                        return true;
                    case 2: //type
                        projection = ProjectionTypes.parseProjection(value);
                        return true;
                    case 3: //render
                        renderMode = RenderModes.parseRenderMode(value);
                        return true;
                    case 4: //viewpointorigin
                        viewpointOrigin = value;
                        return true;
                    case 5: //viewpoint
                        viewpoint = value;
                        return true;
                    case 6: //plane
                        plane = ProjectionPlane.parsePlane(value);
                        return true;
                    case 7: //skewangle
                        // Parsed as a double and then narrowed to float, so any precision beyond
                        // float's is lost before the value is written back.
                        skewAngle = (float) parseDouble(value);
                        return true;
                    case 8: //skewamt
                        skewAmount = value;
                        return true;
                    case 9: //foredepth
                        foreDepth = value;
                        return true;
                    case 10: //backdepth
                        backDepth = value;
                        return true;
                    case 11: //orientation
                        orientation = value;
                        return true;
                    case 12: //orientationangle
                        orientationAngle = (float) parseDouble(value);
                        return true;
                    case 13: //lockrotationcenter
                        lockRotationCenter = BoolFormatMap.parse(value);
                        return true;
                    case 14: //autorotationcenter
                        autoRotationCenter = BoolFormatMap.parse(value);
                        return true;
                    case 15: //rotationcenter
                        rotationCenter = value;
                        return true;
                    case 16: //rotationangle
                        rotationAngle = value;
                        return true;
                    case 17: //colormode
                        // colorMode goes through AutoCustomType, unlike the boolean-like fields
                        // around it.
                        colorMode = AutoCustomType.parseType(value);
                        return true;
                    case 18: //color
                        color = value;
                        return true;
                    case 19: //shininess
                        shininess = (float) parseDouble(value);
                        return true;
                    case 20: //specularity
                        specularity = value;
                        return true;
                    case 21: //diffusity
                        diffusity = value;
                        return true;
                    case 22: //metal
                        metal = BoolFormatMap.parse(value);
                        return true;
                    case 23: //edge
                        edge = value;
                        return true;
                    case 24: //facet
                        facet = value;
                        return true;
                    case 25: //lightface
                        lightFace = BoolFormatMap.parse(value);
                        return true;
                    case 26: //brightness
                        brightness = value;
                        return true;
                    case 27: //lightposition
                        lightPosition = value;
                        return true;
                    case 28: //lightlevel
                        lightLevel = value;
                        return true;
                    case 29: //lightharsh
                        lightHarsh = BoolFormatMap.parse(value);
                        return true;
                    case 30: //lightposition2
                        lightPosition2 = value;
                        return true;
                    case 31: //lightlevel2
                        lightLevel2 = value;
                        return true;
                    case 32: //lightharsh2
                        lightHarsh2 = BoolFormatMap.parse(value);
                        return true;
                }
                // Names that match no case are reported as not handled.
                return false;
            }
        });
        // Called after the attributes are stored; no field of this class receives any child
        // content.
        readChildren(reader);
    }

    /**
     * Creates an instance with every attribute unset, so writing it straight away gives an element
     * with no attributes.
     */
    public Extrusion3DProperties() {
        resetDefaults();
    }

    /**
     Resets attributes to default values.
     */
    private void resetDefaults() {
        extension = 0;
        lightingOn = 0;
        projection = defaultProjection;
        renderMode = defaultRenderMode;
        plane = defaultPlane;
        // NaN marks the float as absent. A real 0 is treated as a value and would be written as
        // such.
        skewAngle = Float.NaN;
        orientationAngle = Float.NaN;
        lockRotationCenter = 0;
        autoRotationCenter = 0;
        colorMode = 0;
        shininess = Float.NaN;
        metal = 0;
        lightFace = 0;
        lightHarsh = 0;
        lightHarsh2 = 0;
    }

    /**
     Writes the element with its attributes.
     @param
     prefix Element prefix.
     @param
     writer XML writer.
     @param
     localName Element name.
     */
    @Override
    public void writeAttributes(String prefix, XmlWriter writer, String localName) {
        // The start tag opens here, and every attribute follows before the end tag, because no
        // child content is written in between.
        writer.writeStartElement(prefix, localName, null);
        if (extension != 0)
            writer.writeAttribute("v:ext", DocumentViewMode.formatViewMode(extension));

        if (lightingOn != 0)
            writer.writeAttribute("on", BoolFormatMap.format(lightingOn));

        // A projection equal to the default is left out, whether it was set directly or parsed
        // from the input.
        if (projection != defaultProjection)
            writer.writeAttribute("type", ProjectionTypes.formatProjection(projection));

        if (renderMode != defaultRenderMode)
            writer.writeAttribute("render", RenderModes.formatRenderMode(renderMode));

        if (viewpointOrigin != null)
            writer.writeAttribute("viewpointorigin", viewpointOrigin);

        if (viewpoint != null)
            writer.writeAttribute("viewpoint", viewpoint);

        if (plane != defaultPlane)
            writer.writeAttribute("plane", ProjectionPlane.formatPlane(plane));

        // isNaN is required because NaN compares unequal to itself, so a plain != NaN test would
        // let every value through, NaN included.
        if (!SingleUtils.isNaN(skewAngle))
            writer.writeAttribute("skewangle", LongFormatter.formatFloat(skewAngle));

        if (skewAmount != null)
            writer.writeAttribute("skewamt", skewAmount);

        if (foreDepth != null)
            writer.writeAttribute("foredepth", foreDepth);

        if (backDepth != null)
            writer.writeAttribute("backdepth", backDepth);

        if (orientation != null)
            writer.writeAttribute("orientation", orientation);

        if (!SingleUtils.isNaN(orientationAngle))
            writer.writeAttribute("orientationangle", LongFormatter.formatFloat(orientationAngle));

        if (lockRotationCenter != 0)
            writer.writeAttribute("lockrotationcenter", BoolFormatMap.format(lockRotationCenter));

        if (autoRotationCenter != 0)
            writer.writeAttribute("autorotationcenter", BoolFormatMap.format(autoRotationCenter));

        if (rotationCenter != null)
            writer.writeAttribute("rotationcenter", rotationCenter);

        if (rotationAngle != null)
            writer.writeAttribute("rotationangle", rotationAngle);

        // 0 is absent; any other value is turned back into a name by AutoCustomType.formatType.
        if (colorMode != 0)
            writer.writeAttribute("colormode", AutoCustomType.formatType(colorMode));

        if (color != null)
            writer.writeAttribute("color", color);

        if (!SingleUtils.isNaN(shininess))
            writer.writeAttribute("shininess", LongFormatter.formatFloat(shininess));

        if (specularity != null)
            writer.writeAttribute("specularity", specularity);

        if (diffusity != null)
            writer.writeAttribute("diffusity", diffusity);

        if (metal != 0)
            writer.writeAttribute("metal", BoolFormatMap.format(metal));

        if (edge != null)
            writer.writeAttribute("edge", edge);

        if (facet != null)
            writer.writeAttribute("facet", facet);

        if (lightFace != 0)
            writer.writeAttribute("lightface", BoolFormatMap.format(lightFace));

        if (brightness != null)
            writer.writeAttribute("brightness", brightness);

        if (lightPosition != null)
            writer.writeAttribute("lightposition", lightPosition);

        if (lightLevel != null)
            writer.writeAttribute("lightlevel", lightLevel);

        // lightHarsh and lightHarsh2 are written separately, each only when it is non-zero.
        if (lightHarsh != 0)
            writer.writeAttribute("lightharsh", BoolFormatMap.format(lightHarsh));

        if (lightPosition2 != null)
            writer.writeAttribute("lightposition2", lightPosition2);

        if (lightLevel2 != null)
            writer.writeAttribute("lightlevel2", lightLevel2);

        if (lightHarsh2 != 0)
            writer.writeAttribute("lightharsh2", BoolFormatMap.format(lightHarsh2));

        // Closes the element opened at the start. Child elements are never written, even if the
        // input had some.
        writer.writeEndElement();
    }

}
