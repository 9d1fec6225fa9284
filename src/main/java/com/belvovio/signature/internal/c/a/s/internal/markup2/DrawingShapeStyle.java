/*
 * Holds the custom-shape geometry and extrusion attributes of one element, plus its equation and
 * handle children, and carries them through XML in both directions. The reading constructor first
 * sets defaults through initialize. It then lets each recognised attribute overwrite its field and
 * collects equation and handle children into two lists. writeElement walks the same fields in
 * table order and emits an attribute only when it differs from the default that initialize sets
 * or, for fields with no default, when it is non-null, so a value equal to its default is dropped
 * on output. Equations are always written before handles, whatever order they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * The {@code DrawingShapeStyle} class represents drawing properties of a custom shape,
 * with its equation and handle child elements.
 * 
 */
public class DrawingShapeStyle extends XmlElementBase
{
    /**
     * The type of shape.
     */
    private String drawType;

    /**
     * The viewbox coordinate space for the shape.
     */
    private String viewBox;

    /**
     * Whether the [Mirror Vertical] option is selected.
     */
    private boolean mirrorVertical;

    /**
     * Whether the [Mirror Horizontal] option is selected.
     */
    private boolean mirrorHorizontal;

    /**
     * Raw text of the drawooo:sub-view-size attribute. It has no default, stays null until read
     * and is written only when non-null. It has a getter but no setter, so only the reading
     * constructor fills it.
     */
    private String subViewSize;

    /**
     * Raw text of the drawooo:enhanced-path attribute, kept apart from enhancedPath, which holds
     * draw:enhanced-path. Both can be present and each is written under its own name. No accessor
     * reads or sets this field, so it only carries a read value through to writeElement.
     */
    private String oooEnhancedPath;

    /**
     * The angle of the text rotation.
     */
    private double textRotateAngle;

    /**
     * Whether the allowed extrusion is specified.
     */
    private boolean extrusionAllowed;

    /**
     * Whether the allowed text path is specified.
     */
    private boolean textPathAllowed;

    /**
     * Whether the concentric gradient fill allowed is specified.
     */
    private boolean concentricGradientFillAllowed;

    /**
     * Whether the 3D objects should be extruded.
     */
    private boolean extrusion;

    /**
     * Definition of extrusion brightness.
     */
    private String extrusionBrightness;

    /**
     * Definition of extrusion depth.
     */
    private String extrusionDepth;

    /**
     * Definition of extrusion diffusion.
     */
    private String extrusionDiffusion;

    /**
     * Definition of extrusion number of line segments.
     */
    private int extrusionLineSegments;

    /**
     * Definition of extrusion light face.
     */
    private boolean extrusionLightFace;

    /**
     * Definition of extrusion first light harsh.
     */
    private boolean extrusionFirstLightHarsh;

    /**
     * Definition of extrusion second light harsh.
     */
    private boolean extrusionSecondLightHarsh;

    /**
     * Definition of extrusion first light level.
     */
    private String extrusionFirstLightLevel;

    /**
     * Definition of extrusion second light level.
     */
    private String extrusionSecondLightLevel;

    /**
     * Definition of extrusion first light direction.
     */
    private String extrusionFirstLightDirection;

    /**
     * Definition of extrusion second light direction.
     */
    private String extrusionSecondLightDirection;

    /**
     * Definition of extrusion metal.
     */
    private boolean extrusionMetal;

    /**
     * Definition of shade mode as a ShadeModel code.
     */
    private int shadeMode;

    /**
     * Definition of extrusion rotation angle.
     */
    private String extrusionRotationAngle;

    /**
     * Definition of extrusion rotation center.
     */
    private String extrusionRotationCenter;

    /**
     * Definition of extrusion shininess.
     */
    private String extrusionShininess;

    /**
     * Definition of extrusion skew.
     */
    private String extrusionSkew;

    /**
     * Definition of extrusion specularity.
     */
    private String extrusionSpecularity;

    /**
     * Definition of extrusion projection as a ProjectionTypes2 code.
     */
    private int projection;

    /**
     * Definition of extrusion viewpoint.
     */
    private String extrusionViewpoint;

    /**
     * Definition of extrusion origin.
     */
    private String extrusionOrigin;

    /**
     * Definition of extrusion color.
     */
    private boolean extrusionColor;

    /**
     * Definition of enhanced path. 
     * It is used to specify the path for the custom shape.
     */
    private String enhancedPath;

    /**
     * Definition of path stretch point X.
     */
    private double pathStretchPointX;

    /**
     * Definition of path stretch point Y.
     */
    private double pathStretchPointY;

    /**
     * Definition of text areas.
     */
    private String textAreas;

    /**
     * Definition of glue points.
     */
    private String gluePoints;

    /**
     * Definition of glue point type as a ClipModes code.
     */
    private int gluePointType;

    /**
     * Definition of glue point leaving directions.
     */
    private String gluePointLeavingDirections;

    /**
     * Whether the text is mapped along the custom shape path.
     */
    private boolean textPath;

    /**
     * Definition of text path mode as a GeometryMode code.
     */
    private int textPathMode;

    /**
     * Definition of text path scale as a TextPathScale code.
     */
    private int textPathScale;

    /**
     * Definition of text path same letter heights.
     */
    private boolean textPathSameLetterHeights;

    /**
     * Definition of modifiers.
     */
    private String modifiers;

    /**
     * Equation items, written as "equation" elements.
     */
    private List<OdfGuide> equations;

    /**
     * Handle items, written as "handle" elements.
     */
    private List<DrawHandle> handles;
    /**
     * Default shade mode code ("flat").
     */
    public static final int flatValue = ShadeModel.fromName("flat");

    /**
     * Default projection code ("parallel").
     */
    public static final int parallelValue = ProjectionTypes2.parse("parallel");

    /**
     * Default glue point type code ("none").
     */
    public static final int noneValue = ClipModes.parse("none");

    /**
     * Default text path mode code ("normal").
     */
    public static final int normalValue = GeometryMode.parse("normal");

    /**
     * Default text path scale code ("path").
     */
    public static final int pathValue = TextPathScale.parse("path");

    /**
     * Maps each name to its index, and the switch cases below use those indices as constants.
     * Indices 0 to 44 are prefixed attribute names, and 45 and 46 are the local names of child
     * elements. Inserting or reordering an entry shifts every later index and makes the wrong case
     * fire, so the table and both switches must change together. Because attributes and children
     * share one table, an attribute named equation would hit index 45, find no attribute case and
     * be reported unhandled.
     */
    private static final KeywordTable attributeNames = new KeywordTable("draw:type", "svg:viewBox", "draw:mirror-vertical", "draw:mirror-horizontal", "drawooo:sub-view-size", "drawooo:enhanced-path", "draw:text-rotate-angle", "draw:extrusion-allowed", "draw:text-path-allowed", "draw:concentric-gradient-fill-allowed", "draw:extrusion", "draw:extrusion-brightness", "draw:extrusion-depth", "draw:extrusion-diffusion", "draw:extrusion-number-of-line-segments", "draw:extrusion-light-face", "draw:extrusion-first-light-harsh", "draw:extrusion-second-light-harsh", "draw:extrusion-first-light-level", "draw:extrusion-second-light-level", "draw:extrusion-first-light-direction", "draw:extrusion-second-light-direction", "draw:extrusion-metal", "dr3d:shade-mode", "draw:extrusion-rotation-angle", "draw:extrusion-rotation-center", "draw:extrusion-shininess", "draw:extrusion-skew", "draw:extrusion-specularity", "dr3d:projection", "draw:extrusion-viewpoint", "draw:extrusion-origin", "draw:extrusion-color", "draw:enhanced-path", "draw:path-stretchpoint-x", "draw:path-stretchpoint-y", "draw:text-areas", "draw:glue-points", "draw:glue-point-type", "draw:glue-point-leaving-directions", "draw:text-path", "draw:text-path-mode", "draw:text-path-scale", "draw:text-path-same-letter-heights", "draw:modifiers", "equation", "handle");

    /**
     * Initializes a new instance of the DrawingShapeStyle class from the reader positioned on the element.
     * 
     * @param reader XML reader used to initialize the element.
     */
    public DrawingShapeStyle(XmlReader reader)
    {
        // Defaults must be in place before the attribute callback runs: any attribute present
        // overwrites the value set here and any absent one keeps it. Calling initialize afterwards
        // would wipe the parsed values. It also creates both child lists, which readChildren
        // appends to.
        initialize();
        // The callback returns true for an attribute it stored and false for any other, leaving
        // unrecognised attributes to readAttributes. A repeated attribute simply overwrites the
        // field with whichever value is seen last.
        readAttributes(reader, (attributeName, attributeValue) ->
        {
            {
                {
                    // The table holds prefixed names such as draw:type, so a match needs the name
                    // to arrive with exactly that prefix; otherwise it falls to the default case.
                    switch (attributeNames.indexOf(attributeName))
                    {
                        case 0:
                        {
                            {
                                drawType = attributeValue;
                            }
                            return true;
                        }
                        case 1:
                        {
                            {
                                viewBox = attributeValue;
                            }
                            return true;
                        }
                        case 2:
                        {
                            {
                                // Boolean attributes go through LongFormatter.parseBoolean and
                                // only the resulting true or false is kept, so on output the value
                                // is rewritten as the literal "true" or "false" rather than the
                                // original spelling.
                                mirrorVertical = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 3:
                        {
                            {
                                mirrorHorizontal = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 4:
                        {
                            {
                                subViewSize = attributeValue;
                            }
                            return true;
                        }
                        case 5:
                        {
                            {
                                oooEnhancedPath = attributeValue;
                            }
                            return true;
                        }
                        case 6:
                        {
                            {
                                // Parsed with the inherited parseDouble. writeElement formats it
                                // back with LongFormatter.formatDouble and skips it when it equals
                                // 0.0, so an explicit zero angle is dropped on output.
                                textRotateAngle = parseDouble(attributeValue);
                            }
                            return true;
                        }
                        case 7:
                        {
                            {
                                extrusionAllowed = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 8:
                        {
                            {
                                textPathAllowed = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 9:
                        {
                            {
                                concentricGradientFillAllowed = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 10:
                        {
                            {
                                extrusion = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 11:
                        {
                            {
                                // Extrusion measurements such as brightness are kept as raw
                                // strings, not parsed. They are written back exactly as read
                                // unless they match the default text compared in writeElement.
                                extrusionBrightness = attributeValue;
                            }
                            return true;
                        }
                        case 12:
                        {
                            {
                                extrusionDepth = attributeValue;
                            }
                            return true;
                        }
                        case 13:
                        {
                            {
                                extrusionDiffusion = attributeValue;
                            }
                            return true;
                        }
                        case 14:
                        {
                            {
                                // Parsed to an int. writeElement omits it when it equals 30, the
                                // value initialize sets, so a document stating 30 loses the
                                // attribute but keeps the meaning.
                                extrusionLineSegments = LongFormatter.parseInt(attributeValue);
                            }
                            return true;
                        }
                        case 15:
                        {
                            {
                                extrusionLightFace = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 16:
                        {
                            {
                                extrusionFirstLightHarsh = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 17:
                        {
                            {
                                extrusionSecondLightHarsh = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 18:
                        {
                            {
                                extrusionFirstLightLevel = attributeValue;
                            }
                            return true;
                        }
                        case 19:
                        {
                            {
                                extrusionSecondLightLevel = attributeValue;
                            }
                            return true;
                        }
                        case 20:
                        {
                            {
                                extrusionFirstLightDirection = attributeValue;
                            }
                            return true;
                        }
                        case 21:
                        {
                            {
                                extrusionSecondLightDirection = attributeValue;
                            }
                            return true;
                        }
                        case 22:
                        {
                            {
                                extrusionMetal = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 23:
                        {
                            {
                                // Stores the code that ShadeModel.fromName gives for the text.
                                // writeElement turns it back into text with ShadeModel.toName, and
                                // a value that maps to flatValue is not written at all. For
                                // example, reading flat yields flatValue and the attribute
                                // disappears on output.
                                shadeMode = ShadeModel.fromName(attributeValue);
                            }
                            return true;
                        }
                        case 24:
                        {
                            {
                                extrusionRotationAngle = attributeValue;
                            }
                            return true;
                        }
                        case 25:
                        {
                            {
                                extrusionRotationCenter = attributeValue;
                            }
                            return true;
                        }
                        case 26:
                        {
                            {
                                extrusionShininess = attributeValue;
                            }
                            return true;
                        }
                        case 27:
                        {
                            {
                                extrusionSkew = attributeValue;
                            }
                            return true;
                        }
                        case 28:
                        {
                            {
                                extrusionSpecularity = attributeValue;
                            }
                            return true;
                        }
                        case 29:
                        {
                            {
                                // Same code round trip, through ProjectionTypes2.parse here and
                                // ProjectionTypes2.format on output. A value equal to
                                // parallelValue suppresses the attribute.
                                projection = ProjectionTypes2.parse(attributeValue);
                            }
                            return true;
                        }
                        case 30:
                        {
                            {
                                extrusionViewpoint = attributeValue;
                            }
                            return true;
                        }
                        case 31:
                        {
                            {
                                extrusionOrigin = attributeValue;
                            }
                            return true;
                        }
                        case 32:
                        {
                            {
                                extrusionColor = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 33:
                        {
                            {
                                // Holds draw:enhanced-path, the path value exposed through
                                // getEnhancedPath and setEnhancedPath. drawooo:enhanced-path at
                                // index 5 goes to oooEnhancedPath instead.
                                enhancedPath = attributeValue;
                            }
                            return true;
                        }
                        case 34:
                        {
                            {
                                // Stretch point coordinates default to 0.0 and, like the text
                                // angle, are dropped on output when zero.
                                pathStretchPointX = parseDouble(attributeValue);
                            }
                            return true;
                        }
                        case 35:
                        {
                            {
                                pathStretchPointY = parseDouble(attributeValue);
                            }
                            return true;
                        }
                        case 36:
                        {
                            {
                                textAreas = attributeValue;
                            }
                            return true;
                        }
                        case 37:
                        {
                            {
                                gluePoints = attributeValue;
                            }
                            return true;
                        }
                        case 38:
                        {
                            {
                                // ClipModes.parse here pairs with ClipModes.toName in
                                // writeElement. Both must agree on the codes for a value to come
                                // back out as the same text.
                                gluePointType = ClipModes.parse(attributeValue);
                            }
                            return true;
                        }
                        case 39:
                        {
                            {
                                gluePointLeavingDirections = attributeValue;
                            }
                            return true;
                        }
                        case 40:
                        {
                            {
                                textPath = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 41:
                        {
                            {
                                // GeometryMode and TextPathScale codes follow the same pattern.
                                // They are parsed here and formatted back only when they differ
                                // from normalValue and pathValue.
                                textPathMode = GeometryMode.parse(attributeValue);
                            }
                            return true;
                        }
                        case 42:
                        {
                            {
                                textPathScale = TextPathScale.parse(attributeValue);
                            }
                            return true;
                        }
                        case 43:
                        {
                            {
                                textPathSameLetterHeights = LongFormatter.parseBoolean(attributeValue);
                            }
                            return true;
                        }
                        case 44:
                        {
                            {
                                modifiers = attributeValue;
                            }
                            return true;
                        }
                        // Any name outside 0 to 44 falls through to return false. That includes
                        // the child names at 45 and 46 and any name not in the table.
                        default:
                        {
                            break;
                        }
                    }

                    return false;
                }
            }
        });

        // The callback reads the current element name from the constructor's reader rather than
        // from its own parameter, which is named XmlReader and is not used. Each equation or
        // handle child is parsed by its own constructor from that same reader and appended, so
        // repeated children accumulate in the order they are read.
        readChildren(reader, (XmlReader) ->
        {
            // Children are matched by local name without a prefix, unlike the prefixed attribute
            // names earlier in the same table.
            switch (attributeNames.indexOf(reader.getLocalName()))
            {
                case 45:
                {
                    // Each equation child becomes a new OdfGuide appended to equations; no limit
                    // is placed on how many are kept.
                    OdfGuide odfGuide = new OdfGuide(reader);
                    equations.addItem(odfGuide);
                    break;
                }
                case 46:
                {
                    DrawHandle drawHandle = new DrawHandle(reader);
                    handles.addItem(drawHandle);
                    break;
                }
                // Returning false marks any other child as not handled here; it is not stored in
                // either list.
                default:
                {
                    return false;
                }
            }

            return true;
        });
    }

    /**
     * Initializes a new instance of the DrawingShapeStyle class.
     */
    public DrawingShapeStyle()
    {
        // An instance built this way has null drawType, viewBox and the other strings without
        // defaults, and empty equation and handle lists, until setters or addEquation fill them.
        initialize();
    }

    /**
     * Sets the default for every field that has one, and writeElement compares against the same
     * values. Changing a default here without changing the matching comparison there makes that
     * attribute always written or wrongly dropped. Fields not set here (drawType, viewBox,
     * subViewSize, oooEnhancedPath, extrusionRotationCenter, enhancedPath, textAreas, gluePoints,
     * gluePointLeavingDirections, modifiers) start as null. All of them except drawType are
     * written only when non-null.
     */
    private void initialize()
    {
        mirrorVertical = false;
        mirrorHorizontal = false;
        textRotateAngle = 0.0;
        extrusionAllowed = false;
        textPathAllowed = false;
        concentricGradientFillAllowed = false;
        extrusion = false;
        extrusionBrightness = "33%";
        extrusionDepth = "36pt 0";
        extrusionDiffusion = "0%";
        extrusionLineSegments = 30;
        extrusionLightFace = true;
        extrusionFirstLightHarsh = true;
        extrusionSecondLightHarsh = true;
        extrusionFirstLightLevel = "66%";
        extrusionSecondLightLevel = "66%";
        extrusionFirstLightDirection = "(5 0 1)";
        extrusionSecondLightDirection = "(-5 0 1)";
        extrusionMetal = false;
        // Code-valued fields take the codes computed once in the static constants, so writeElement
        // compares against the very same int.
        shadeMode = flatValue;
        extrusionRotationAngle = "0 0";
        extrusionShininess = "50%";
        extrusionSkew = "50 45";
        extrusionSpecularity = "0%";
        projection = parallelValue;
        extrusionViewpoint = "3.5cm -3.5cm 25cm";
        extrusionOrigin = "0.5 -0.5";
        extrusionColor = false;
        pathStretchPointX = 0.0;
        pathStretchPointY = 0.0;
        gluePointType = noneValue;
        textPathMode = normalValue;
        textPathScale = pathValue;
        textPath = false;
        textPathSameLetterHeights = false;
        // Each instance gets its own lists; the reading constructor relies on them existing before
        // readChildren appends to them.
        equations = new List<OdfGuide>();
        handles = new List<DrawHandle>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        // Writes the start tag, then attributes in the table's order, then equation children, then
        // handle children, then the end tag.
        writer.writeStartElement(prefix, localName, null);
        // draw:type is the only attribute written without a check. When drawType was never read or
        // set, it is null and is passed to the writer as such.
        writer.writeAttribute("draw:type", drawType);
        if (viewBox != null)
        {{
            writer.writeAttribute("svg:viewBox", viewBox);
        }}

        // Booleans whose default is false are written only when true, so the value written here is
        // always "true".
        if (mirrorVertical)
        {{
            writer.writeAttribute("draw:mirror-vertical", mirrorVertical ? "true" : "false");
        }}

        if (mirrorHorizontal)
        {{
            writer.writeAttribute("draw:mirror-horizontal", mirrorHorizontal ? "true" : "false");
        }}

        if (subViewSize != null)
        {{
            writer.writeAttribute("drawooo:sub-view-size", subViewSize);
        }}

        if (oooEnhancedPath != null)
        {{
            writer.writeAttribute("drawooo:enhanced-path", oooEnhancedPath);
        }}

        if (textRotateAngle != 0.0)
        {{
            writer.writeAttribute("draw:text-rotate-angle", LongFormatter.formatDouble(textRotateAngle));
        }}

        if (extrusionAllowed)
        {{
            writer.writeAttribute("draw:extrusion-allowed", extrusionAllowed ? "true" : "false");
        }}

        if (textPathAllowed)
        {{
            writer.writeAttribute("draw:text-path-allowed", textPathAllowed ? "true" : "false");
        }}

        if (concentricGradientFillAllowed)
        {{
            writer.writeAttribute("draw:concentric-gradient-fill-allowed", concentricGradientFillAllowed ? "true" : "false");
        }}

        if (extrusion)
        {{
            writer.writeAttribute("draw:extrusion", extrusion ? "true" : "false");
        }}

        // String fields with defaults are compared against the literal set in initialize. For
        // example, a read brightness of 33% is omitted, while 40% is written back as 40%. The
        // comparison is on exact text, so 33.0% would be written.
        if (!"33%".equals(extrusionBrightness))
        {{
            writer.writeAttribute("draw:extrusion-brightness", extrusionBrightness);
        }}

        if (!"36pt 0".equals(extrusionDepth))
        {{
            writer.writeAttribute("draw:extrusion-depth", extrusionDepth);
        }}

        if (!"0%".equals(extrusionDiffusion))
        {{
            writer.writeAttribute("draw:extrusion-diffusion", extrusionDiffusion);
        }}

        if (extrusionLineSegments != 30)
        {{
            // formatInt turns the count back into text; for example, 24 is written and 30 is not.
            writer.writeAttribute("draw:extrusion-number-of-line-segments", LongFormatter.formatInt(extrusionLineSegments));
        }}

        // Booleans whose default is true are written only when false, so this attribute always
        // carries "false".
        if (!extrusionLightFace)
        {{
            writer.writeAttribute("draw:extrusion-light-face", extrusionLightFace ? "true" : "false");
        }}

        if (!extrusionFirstLightHarsh)
        {{
            writer.writeAttribute("draw:extrusion-first-light-harsh", extrusionFirstLightHarsh ? "true" : "false");
        }}

        if (!extrusionSecondLightHarsh)
        {{
            writer.writeAttribute("draw:extrusion-second-light-harsh", extrusionSecondLightHarsh ? "true" : "false");
        }}

        if (!"66%".equals(extrusionFirstLightLevel))
        {{
            writer.writeAttribute("draw:extrusion-first-light-level", extrusionFirstLightLevel);
        }}

        if (!"66%".equals(extrusionSecondLightLevel))
        {{
            writer.writeAttribute("draw:extrusion-second-light-level", extrusionSecondLightLevel);
        }}

        if (!"(5 0 1)".equals(extrusionFirstLightDirection))
        {{
            writer.writeAttribute("draw:extrusion-first-light-direction", extrusionFirstLightDirection);
        }}

        if (!"(-5 0 1)".equals(extrusionSecondLightDirection))
        {{
            writer.writeAttribute("draw:extrusion-second-light-direction", extrusionSecondLightDirection);
        }}

        if (extrusionMetal)
        {{
            writer.writeAttribute("draw:extrusion-metal", extrusionMetal ? "true" : "false");
        }}

        // flatValue is the default, so it is not written
        if (shadeMode != flatValue)
        {{
            writer.writeAttribute("dr3d:shade-mode", ShadeModel.toName(shadeMode));
        }}

        if (!"0 0".equals(extrusionRotationAngle))
        {{
            writer.writeAttribute("draw:extrusion-rotation-angle", extrusionRotationAngle);
        }}

        // The rotation center has no default in initialize, so unlike its neighbours it is checked
        // for null rather than compared with a literal.
        if (extrusionRotationCenter != null)
        {{
            writer.writeAttribute("draw:extrusion-rotation-center", extrusionRotationCenter);
        }}

        if (!"50%".equals(extrusionShininess))
        {{
            writer.writeAttribute("draw:extrusion-shininess", extrusionShininess);
        }}

        if (!"50 45".equals(extrusionSkew))
        {{
            writer.writeAttribute("draw:extrusion-skew", extrusionSkew);
        }}

        if (!"0%".equals(extrusionSpecularity))
        {{
            writer.writeAttribute("draw:extrusion-specularity", extrusionSpecularity);
        }}

        // parallelValue is the default, so it is not written
        if (projection != parallelValue)
        {{
            writer.writeAttribute("dr3d:projection", ProjectionTypes2.format(projection));
        }}

        // Viewpoint defaults to the text 3.5cm -3.5cm 25cm. An equivalent value spelled
        // differently, such as with extra spaces, differs as a string and is written.
        if (!"3.5cm -3.5cm 25cm".equals(extrusionViewpoint))
        {{
            writer.writeAttribute("draw:extrusion-viewpoint", extrusionViewpoint);
        }}

        if (!"0.5 -0.5".equals(extrusionOrigin))
        {{
            writer.writeAttribute("draw:extrusion-origin", extrusionOrigin);
        }}

        if (extrusionColor)
        {{
            writer.writeAttribute("draw:extrusion-color", extrusionColor ? "true" : "false");
        }}

        if (enhancedPath != null)
        {{
            writer.writeAttribute("draw:enhanced-path", enhancedPath);
        }}

        if (pathStretchPointX != 0.0)
        {{
            // Coordinates go through LongFormatter.formatDouble, so the written text is that
            // formatter's rendering of the double rather than the original attribute text.
            writer.writeAttribute("draw:path-stretchpoint-x", LongFormatter.formatDouble(pathStretchPointX));
        }}

        if (pathStretchPointY != 0.0)
        {{
            writer.writeAttribute("draw:path-stretchpoint-y", LongFormatter.formatDouble(pathStretchPointY));
        }}

        if (textAreas != null)
        {{
            writer.writeAttribute("draw:text-areas", textAreas);
        }}

        if (gluePoints != null)
        {{
            writer.writeAttribute("draw:glue-points", gluePoints);
        }}

        // noneValue is the default, so it is not written
        if (gluePointType != noneValue)
        {{
            writer.writeAttribute("draw:glue-point-type", ClipModes.toName(gluePointType));
        }}

        if (gluePointLeavingDirections != null)
        {{
            writer.writeAttribute("draw:glue-point-leaving-directions", gluePointLeavingDirections);
        }}

        if (textPath)
        {{
            writer.writeAttribute("draw:text-path", textPath ? "true" : "false");
        }}

        // normalValue is the default, so it is not written
        if (textPathMode != normalValue)
        {{
            writer.writeAttribute("draw:text-path-mode", GeometryMode.format(textPathMode));
        }}

        // pathValue is the default, so it is not written
        if (textPathScale != pathValue)
        {{
            writer.writeAttribute("draw:text-path-scale", TextPathScale.format(textPathScale));
        }}

        if (textPathSameLetterHeights)
        {{
            writer.writeAttribute("draw:text-path-same-letter-heights", textPathSameLetterHeights ? "true" : "false");
        }}

        if (modifiers != null)
        {{
            writer.writeAttribute("draw:modifiers", modifiers);
        }}

        // Equations are written before handles, each under the draw prefix with a fixed local
        // name, regardless of where they appeared among the children when read.
        Iterator<OdfGuide> equationIterator = equations.iterator();
        try
        {
            while (equationIterator.hasNext())
            {
                OdfGuide equation = equationIterator.next();
                {
                    equation.writeElement("draw", writer, "equation");
                }
            }
        }
        finally
        {
            // The iterator is disposed in finally, and only if it implements IDisposable, so the
            // check runs even when writing a child throws.
            if (TypeHelper.isInstance(equationIterator, IDisposable.class))
                ((IDisposable)equationIterator).dispose();
        }

        // The same write-and-dispose pattern as for equations, applied to the handle list.
        Iterator<DrawHandle> handleIterator = handles.iterator();
        try
        {
            while (handleIterator.hasNext())
            {
                DrawHandle handle = handleIterator.next();
                {
                    handle.writeElement("draw", writer, "handle");
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(handleIterator, IDisposable.class))
                ((IDisposable)handleIterator).dispose();
        }

        // Closes the element opened at the start; every path through the method reaches this point
        // unless a child write throws.
        writer.writeEndElement();
    }

    /**
     * Adds new guide item.
     * 
     * @return A new guide item.
     */
    public final OdfGuide addEquation()
    {
        // The new guide is empty and appended after any equations already present, so it is
        // written last among them. The caller fills it through the returned reference, which is
        // the same object held in the list.
        OdfGuide odfGuide = new OdfGuide();
        equations.addItem(odfGuide);
        return odfGuide;
    }

    /**
     * Gets the type of shape.
     * 
     * @return String representing the type of shape.
     */
    public final String getDrawType()
    {
        return drawType;
    }

    /**
     * Sets the type of shape.
     * 
     * @param value String representing the type of shape.
     */
    public final void setDrawType(String value)
    {
        drawType = value;
    }

    /**
     * Gets the viewbox of coordinate space for the shape.
     * 
     * @return String representing the viewbox.
     */
    public final String getViewBox()
    {
        return viewBox;
    }

    /**
     * Sets the viewbox of coordinate space for the shape.
     * 
     * @param value String representing the viewbox.
     */
    public final void setViewBox(String value)
    {
        // Setting null removes svg:viewBox from output, since writeElement writes it only when
        // non-null.
        viewBox = value;
    }

    /**
     * Gets whether the [Mirror Vertical] option is selected.
     * 
     * @return True or false.
     */
    public final boolean isMirrorVertical()
    {
        return mirrorVertical;
    }

    /**
     * Gets whether the [Mirror Horizontal] option is selected.
     * 
     * @return True or false.
     */
    public final boolean isMirrorHorizontal()
    {
        return mirrorHorizontal;
    }

    /**
     * Returns the raw drawooo:sub-view-size text or null. No setter exists, so only the reading
     * constructor sets it.
     */
    public final String getSubViewSize()
    {
        return subViewSize;
    }

    /**
     * Gets the path for the custom shape.
     * 
     * @return The path for the custom shape.
     */
    public final String getEnhancedPath()
    {
        return enhancedPath;
    }

    /**
     * Sets the path for the custom shape.
     * 
     * @param value The path for the custom shape.
     */
    public final void setEnhancedPath(String value)
    {
        // Setting null drops draw:enhanced-path from output; drawooo:enhanced-path is unaffected.
        enhancedPath = value;
    }

    /**
     * Gets the horizontal stretch point.
     * 
     * @return The horizontal stretch point.
     */
    public final double getPathStretchPointX()
    {
        return pathStretchPointX;
    }

    /**
     * Gets the vertical stretch point.
     * 
     * @return The vertical stretch point.
     */
    public final double getPathStretchPointY()
    {
        return pathStretchPointY;
    }

    /**
     * Gets the text areas.
     * 
     * @return The text areas.
     */
    public final String getTextAreas()
    {
        return textAreas;
    }

    /**
     * Gets a value indicating whether the text should be mapped along the custom shape path.
     * 
     * @return A value indicating whether the text should be mapped along the custom shape path.
     */
    public final boolean isTextPath()
    {
        return textPath;
    }

    /**
     * Gets the modifiers.
     * 
     * @return The modifiers.
     */
    public final String getModifiers()
    {
        return modifiers;
    }

    /**
     * Sets the modifiers.
     * 
     * @param value The modifiers.
     */
    public final void setModifiers(String value)
    {
        // Setting null drops draw:modifiers from output.
        modifiers = value;
    }

    /**
     * Gets equation items.
     * 
     * @return Array of equation items.
     */
    public final OdfGuide[] getEquations()
    {
        // Returns the equations in list order; this class offers no accessor for the handles.
        return equations.toArray(new OdfGuide[0]);
    }

}
