/*
 * Reads 3-D scene and shape settings from the current XML element into BorderSet5 and
 * GeometryParams objects. Each element is read in two passes: moveToNextChild walks the
 * attributes, rewind moves the cursor back, and an isElement loop walks the child elements. Names
 * map to case numbers by their position in ELEMENT_NAMES. The static entry points create a reader
 * instance that shares the caller's OoxmlAttributeReader, so the private helpers advance the same
 * cursor as the loop that calls them. Unknown attributes go to reportUnexpectedTag and unknown
 * elements to skipUnexpectedTag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class Scene3DReader extends ShapeXmlHelper 
{
    private WordmlDocumentReader partReader;
    private OoxmlAttributeReader xmlReader;
    private ComplianceSettings relations;

    /**
     * Case numbers in the readers below are indexes into this list: 0 to 3 are scene children, 4
     * to 7 shape attributes, 8 to 11 shape children, and 12 to 20 light rig, camera and backdrop
     * names. Reordering the list changes the meaning of every switch.
     */
    private final static KeywordTable ELEMENT_NAMES = new KeywordTable(
        "backdrop", "camera", "lightRig", "extLst",
        "z", "extrusionH", "contourW", "prstMaterial",
        "bevelT", "bevelB", "extrusionClr", "contourClr",
        "dir", "rig", "rot", "fov", "prst", "zoom", "anchor", "norm", "up"
    );

    private Scene3DReader(WordmlDocumentReader partReader, ComplianceSettings relations) 
    {
        this.partReader = partReader;
        this.xmlReader = partReader.getOptions();
        this.relations = relations;
    }

    /**
     * Passes false as the useSignatureSet flag given to BorderSet5.
     */
    static BorderSet5 readScene3D(WordmlDocumentReader reader, ComplianceSettings settings) throws Exception 
    {
        return readScene3DWithOptions(reader, false, settings);
    }

    /**
     * useSignatureSet only reaches the BorderSet5 constructor; the parsing itself does not depend
     * on it.
     */
    static BorderSet5 readScene3DWithOptions(
        WordmlDocumentReader reader, boolean useSignatureSet,
        ComplianceSettings settings) throws Exception 
    {
        OoxmlAttributeReader xml = reader.getOptions();
        Scene3DReader sceneReader = new Scene3DReader(reader, settings);

        BorderSet5 scene = new BorderSet5(useSignatureSet);

        // Each child of scene3d is dispatched once. backdrop replaces the scene's backdrop, while
        // camera and lightRig fill objects the scene already holds.
        while (xml.isElement("scene3d")) 
        {
            switch (ELEMENT_NAMES.indexOf(xml.getLocalName())) {
                case 0:
                    scene.setBackdrop(sceneReader.readBackdrop());
                    break;
                case 1:
                    sceneReader.readCamera(scene.getCamera());
                    break;
                case 2:
                    sceneReader.readLightRig(scene.getLightRig());
                    break;
                case 3:
                    scene.setExtensions(ExtensionListReader.read(reader));
                    break;
                default:
                    skipUnexpectedTag(xml);
                    break;
            }
        }

        return scene;
    }

    static GeometryParams readShape3D(
        WordmlDocumentReader reader, 
        ComplianceSettings settings) throws Exception 
    {
        return readShape3DWithOptions(reader, false, settings);
    }

    static GeometryParams readShape3DWithOptions(
        WordmlDocumentReader reader,
         boolean useSignatureSet,
        ComplianceSettings settings) throws Exception 
    {
        OoxmlAttributeReader xml = reader.getOptions();
        Scene3DReader sceneReader = new Scene3DReader(reader, settings);
        // The element name is saved before the attribute pass, because getLocalName returns
        // attribute names during that pass and the child loop must test against this element.
        String localName = xml.getLocalName();

        GeometryParams geometry = new GeometryParams(useSignatureSet);

        // attributes first, then the child elements
        while (xml.moveToNextChild()) 
        {
            switch (ELEMENT_NAMES.indexOf(xml.getLocalName())) 
            {
                // z goes through readDouble with the settings, while extrusionH and contourW are
                // read as plain doubles and prstMaterial as a line-cap value.
                case 4:
                    geometry.setScaleX(xml.readDouble(settings));
                    break;
                case 5:
                    geometry.setRotation(xml.getDoubleValue());
                    break;
                case 6:
                    geometry.setScaleY(xml.getDoubleValue());
                    break;
                case 7:
                    geometry.setLineCap(AttributeFormatter.parseLineCap(xml.getValue()));
                    break;
                default:
                    reportUnexpectedTag(xml);
                    break;
            }
        }

        xml.rewind();

        while (xml.isElement(localName)) 
        {
            switch (ELEMENT_NAMES.indexOf(xml.getLocalName())) {
                case 3:
                    geometry.setExtensions(ExtensionListReader.read(reader));
                    break;
                case 8:
                    geometry.setStartShadow(sceneReader.readBevel());
                    break;
                case 9:
                    geometry.setEndShadow(sceneReader.readBevel());
                    break;
                // Loops over every color inside extrusionClr but keeps only the first non-null
                // one. Later colors are read and dropped, and a null result leaves the field open
                // for the next color.
                case 10:
                    while (xml.isElement("extrusionClr")) 
                    {
                        ColorSpec color = ColorReader.parseColor(xml, settings);
                        if (geometry.getExtrusionColor() == null && color != null)
                        {
                            geometry.setExtrusionColor(color);
                        }
                    }
                    break;
                // Applies the same first-non-null rule as extrusionClr, this time to the contour
                // color.
                case 11:
                    while (xml.isElement("contourClr")) 
                    {
                        ColorSpec color = ColorReader.parseColor(xml, settings);
                        if (geometry.getContourColor() == null && color != null)
                        {
                            geometry.setContourColor(color);
                        }
                    }
                    break;
                default:
                    skipUnexpectedTag(xml);
                    break;
            }
        }

        return geometry;
    }

    /**
     * Reads the dir and rig attributes, then the rot child, into the given LightRig. It fills an
     * existing object instead of returning a new one.
     */
    private void readLightRig(LightRig lightRig) 
    {
        while (xmlReader.moveToNextChild()) 
        {
            switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) 
            {
                case 12:
                    lightRig.setDirection(AttributeFormatter.parseDirection(xmlReader.getValue()));
                    break;
                case 13:
                    lightRig.setRig(AttributeFormatter.parseRig(xmlReader.getValue()));
                    break;
                default:
                    reportUnexpectedTag(xmlReader);
                    break;
            }
        }

        xmlReader.rewind();

        while (xmlReader.isElement("lightRig")) 
        {
            switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) 
            {
                case 14:
                    lightRig.setRotation(readCameraRotation());
                    break;
                default:
                    skipUnexpectedTag(xmlReader);
                    break;
            }
        }
    }

    /**
     * Among the camera attributes, fov becomes an Angle rotation, prst an integer depth, and zoom
     * a length parsed with the compliance settings. The rot child is stored through setMaterial.
     */
    private void readCamera(Transform3D camera) 
    {
        while (xmlReader.moveToNextChild()) 
        {
            switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) 
            {
                case 15:
                    camera.setRotation(new Angle(xmlReader.getDoubleValue()));
                    break;
                case 16:
                    camera.setDepth(AttributeFormatter.parseInteger(xmlReader.getValue()));
                    break;
                case 17:
                    camera.setScale(NumericConverter.parseLengthDefault(xmlReader.getValue(), relations));
                    break;
                default:
                    reportUnexpectedTag(xmlReader);
                    break;
            }
        }

        xmlReader.rewind();

        while (xmlReader.isElement("camera")) 
        {
            switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) {
                case 14:
                    camera.setMaterial(readCameraRotation());
                    break;
                default:
                    skipUnexpectedTag(xmlReader);
                    break;
            }
        }
    }

    /**
     * Builds a new backdrop from its anchor, norm, up and extLst children. norm and up both use
     * readNormal3D and differ only in which slot they fill.
     */
    private ShapeStyle3 readBackdrop() throws Exception 
    {
        ShapeStyle3 backdrop = new ShapeStyle3();

        while (xmlReader.isElement("backdrop")) 
        {
            switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) 
            {
                case 3:
                    backdrop.setExtensions(ExtensionListReader.read(partReader));
                    break;
                case 18:
                    backdrop.setPrimary(readAnchor3D());
                    break;
                case 19:
                    backdrop.setSecondary(readNormal3D());
                    break;
                case 20:
                    backdrop.setTertiary(readNormal3D());
                    break;
                default:
                    skipUnexpectedTag(xmlReader);
                    break;
            }
        }

        return backdrop;
    }

    /**
     * Bevel size comes from the w and h attributes, each 76200.0 when missing. prst is parsed from
     * an empty string when it is absent.
     */
    private BorderSet3 readBevel() 
    {
        BorderSet3 dimensions = new BorderSet3();

        dimensions.setWidth(xmlReader.getDoubleAttribute("w", 76200.0));
        dimensions.setHeight(xmlReader.getDoubleAttribute("h", 76200.0));
        dimensions.setMultiplier(AttributeFormatter.parsePreset(xmlReader.getStringAttribute("prst", "")));

        return dimensions;
    }

    /**
     * lat, lon and rev become the top, right and bottom Angles, each 0 when absent.
     */
    private BorderSet4 readCameraRotation() 
    {
        BorderSet4 border = new BorderSet4();

        border.setTopBorder(new Angle(xmlReader.getDoubleAttribute("lat", 0.0)));
        border.setRightBorder(new Angle(xmlReader.getDoubleAttribute("lon", 0.0)));
        border.setBottomBorder(new Angle(xmlReader.getDoubleAttribute("rev", 0.0)));

        return border;
    }

    /**
     * anchor reads the x, y and z attributes, while readNormal3D reads dx, dy and dz. Both default
     * each axis to 0 and pass the compliance settings to the reader.
     */
    private Vector3 readAnchor3D() 
    {
        Vector3 vector = new Vector3();

        vector.setX(xmlReader.readDoubleAttribute("x", 0.0, relations));
        vector.setY(xmlReader.readDoubleAttribute("y", 0.0, relations));
        vector.setZ(xmlReader.readDoubleAttribute("z", 0.0, relations));
        return vector;
    }

    private Vector3 readNormal3D() 
    {
        Vector3 vector = new Vector3();

        vector.setX(xmlReader.readDoubleAttribute("dx", 0.0, relations));
        vector.setY(xmlReader.readDoubleAttribute("dy", 0.0, relations));
        vector.setZ(xmlReader.readDoubleAttribute("dz", 0.0, relations));
        return vector;
    }
}
