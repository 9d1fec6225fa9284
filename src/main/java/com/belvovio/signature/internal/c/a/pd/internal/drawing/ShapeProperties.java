/*
 * Reads shape-property children into a drawing node or a group. Each reader method loops while its
 * container element is open, looks up the child name and routes it to a transform, fill, geometry
 * or scene3d parser, skipping the rest. Group properties handle only transform and fill, while
 * shape properties also take geometry and the ln element. Parsers are created lazily on first use
 * and can be swapped through setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.layout10.AbstractDrawingNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.ShapeContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

public class ShapeProperties {

    /**
     * Case numbers in both reader methods are positions in this list: 0 transform, 1 to 6 fills, 7
     * to 10 skipped, 11 and 12 geometry, 13 ln, 14 sp3d; adding a name in the middle shifts those
     * cases.
     */
    private static final ElementTagIndex shapeNames = new ElementTagIndex(
            "xfrm",
            "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill",
            "effectDag", "effectLst", "extLst",
            "scene3d",
            "custGeom", "prstGeom",
            "ln"
            , "sp3d"  // Not used by current implementation
    );

    private TransformSource transform;
    private FillParser blipFill;
    private GeometryParser geometry;
    private Scene3dParser scene3d;

    public void readGroupProperties(XmlReader reader, ShapeContainer group) {
        // The loop is keyed to the literal grpSpPr, so this method reads only that element.
        while (reader.isOpen("grpSpPr")) {
            switch (shapeNames.indexOf(reader.getName())) {
                case 0:
                    // Groups use parseShapeXfrm, while readShapeProperties uses parseXfrm for the
                    // same xfrm element.
                    group.setTransform(getTransform().parseShapeXfrm(reader));
                    break;
                // Every fill kind, not only blipFill, goes to the same FillParser, and its result
                // becomes the group fill.
                case 1: case 2: case 3: case 4: case 5: case 6:
                    group.setFill(getBlipFill().parse(reader));
                    break;
                // Geometry, ln and sp3d have no case here and fall to the default branch, so a
                // group takes no geometry.
                case 7: case 8: case 9: case 10: // effects, extLst and scene3d are skipped
                    reader.skip();
                    break;
                default:
                    // Unknown item, just skip it
                    reader.skip();
            }
        }
    }

    public void readShapeProperties(XmlReader reader, AbstractDrawingNode current) {
        while (reader.isOpen("spPr")) {
            switch (shapeNames.indexOf(reader.getName())) {
                case 0:
                    current.setTransform(getTransform().parseXfrm(reader));
                    break;
                case 1: case 2: case 3: case 4: case 5: case 6:
                    current.setFill(getBlipFill().parse(reader));
                    break;
                case 7: case 8: case 9: case 10: case 14: // effects, extLst, scene3d and sp3d are skipped
                    reader.skip();
                    break;
                // Custom and preset geometry share one GeometryParser; the separate cases only
                // label them.
                case 11: // custom geometry
                    current.setGeometry(getGeometry().parse(reader));
                    break;
                case 12: // preset geometry
                    current.setGeometry(getGeometry().parse(reader));
                    break;
                // The ln element is parsed by the Scene3dParser, and its result is stored with
                // setScene3d.
                case 13:
                    current.setScene3d(getScene3d().parse(reader));
                    break;
                default:
                    // Unknown item, just skip it
                    reader.skip();
            }
        }
    }

    /**
     * The lazy getters below share one pattern: a default is built on the first call, and passing
     * null to a setter makes the next call build a new default.
     */
    public GeometryParser getGeometry() {
        if (geometry == null) {
            geometry = new EventNameSet();
        }
        return geometry;
    }

    public void setGeometry(GeometryParser geometry) {
        this.geometry = geometry;
    }

    public FillParser getBlipFill() {
        if (blipFill == null) {
            blipFill = new V4Header();
        }
        return blipFill;
    }

    public void setBlipFill(FillParser blipFill) {
        this.blipFill = blipFill;
    }

    public TransformSource getTransform() {
        if (transform == null) {
            transform = new TransformParser();
        }
        return transform;
    }

    public void setTransform(TransformSource transform) {
        this.transform = transform;
    }

    public Scene3dParser getScene3d() {
        if (scene3d == null) {
            scene3d = new LineReader();
        }
        return scene3d;
    }

    public void setScene3d(Scene3dParser scene3d) {
        this.scene3d = scene3d;
    }
}
