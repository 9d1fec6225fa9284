/*
 * Builds a tree of shape containers from a drawing XML stream positioned on a lockedCanvas or
 * grpSp element. Each public read method checks the element name, stores the reader in a field and
 * passes a fresh container to a recursive child loop. In that loop, sp and cxnSp children go to
 * the group reader and nested grpSp elements recurse into new ShapeRenderer objects. grpSpPr
 * children go to a second loop that sends fills to the shape reader and xfrm to the effect reader.
 * The stored reader is shared by every private method, so a public read must set it before any of
 * them run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.layout10.LockedCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.ShapeContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.ShapeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformSource;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/// <summary>
/// Reads information about a group of objects.
/// </summary>
public class GroupShapeReader {
    private FillSource shapeReader;
    private TransformSource effectReader;
    private PdfVisitor groupReader;
    /**
     * Set by each public read before parsing and used by every private method, so one instance
     * follows one reader at a time.
     */
    private XmlReader xmlReader;
    /**
     * Positions in this table are the case labels used below, e.g. grpSpPr 0, grpSp 3, xfrm 9 and
     * blipFill to solidFill 10 to 15; reordering names shifts every label, and names not listed
     * fall to the default branches.
     */
    private final static ElementTagIndex tagIndex = new ElementTagIndex("grpSpPr", "sp", "cxnSp", "grpSp", "extLst", "graphicFrame", "nvGrpSpPr", "pic",
            "txSp", "xfrm", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill", "effectDag", "effectLst",
            "scene3d");


    /// <summary>
    /// Gets shape reader.
    /// </summary>
    /// <returns>Shape reader.</returns>
    public FillSource getShapeReader() {
        // The default is rebuilt whenever the field is null, so setting null later restores a
        // V4Header instead of leaving no reader.
        if (shapeReader == null) {
            shapeReader = new V4Header();
        }

        return shapeReader;
    }


    /// <summary>
    /// Sets shape reader.
    /// </summary>
    /// <param name="value">Shape reader.</param>
    public void setShapeReader(final FillSource value) {
        shapeReader = value;
    }


    /// <summary>
    /// Gets group reader.
    /// </summary>
    /// <returns>Group reader.</returns>
    public PdfVisitor getGroupReader() {
        if (groupReader == null) {
            // Lazily a PdfDocument, the parser used for sp and cxnSp children.
            groupReader = new PdfDocument();
        }

        return groupReader;
    }


    /// <summary>
    /// Sets group reader.
    /// </summary>
    /// <param name="value">Group reader.</param>
    public void setGroupReader(final PdfVisitor value) {
        groupReader = value;
    }


    /// <summary>
    /// Gets effect reader.
    /// </summary>
    /// <returns>Effect reader.</returns>
    public TransformSource getEffectReader() {
        if (effectReader == null) {
            // Lazily a TransformParser, used for xfrm inside grpSpPr.
            effectReader = new TransformParser();
        }

        return effectReader;
    }


    /// <summary>
    /// Sets effect reader.
    /// </summary>
    /// <param name="value">Effect reader.</param>
    public void setEffectReader(final TransformSource value) {
        effectReader = value;
    }


    /// <summary>
    /// Returns a locked canvas.
    /// </summary>
    /// <param name="reader">XML reader</param>
    /// <returns>A LockedCanvas class object.</returns>
    public LockedCanvas readLockedCanvas(final XmlReader reader) {
        // Other elements give null and leave the stored reader unchanged.
        if (!"lockedCanvas".equals(reader.getName())) {
            return null;
        }

        xmlReader = reader;
        LockedCanvas canvas = new LockedCanvas();
        readShapeChildren(canvas);
        return canvas;
    }


    /// <summary>
    /// Returns a group of shapes.
    /// </summary>
    /// <param name="reader">XML reader</param>
    /// <returns>A <see cref="ShapeRenderer"/> class object.</returns>
    public ShapeRenderer readGroupShape(final XmlReader reader) {
        if (!"grpSp".equals(reader.getName())) {
            return null;
        }

        xmlReader = reader;
        ShapeRenderer group = new ShapeRenderer();
        readShapeChildren(group);
        return group;
    }


    private void readShapeChildren(final ShapeContainer container) {
        // The loop name comes from the current element, so the same method serves lockedCanvas,
        // grpSp and nested groups.
        String tagName = xmlReader.getName();
        while (xmlReader.isElement(tagName)) {
            // grpSpPr is 0, sp and cxnSp are 1 and 2, and a nested grpSp is 3; extLst,
            // graphicFrame, nvGrpSpPr, pic and txSp (4 to 8) are skipped like unknown names.
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 0:
                    readGroupProperties(container);
                    break;

                case 1:
                case 2:
                    readGroupChild(container);
                    break;

                case 3:
                    readNestedGroup(container);
                    break;

                case 5:
                case 6:
                case 7:
                case 8:
                case 4:
                    xmlReader.skip();
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }
    }


    private void readNestedGroup(final ShapeContainer container) {
        // The recursion takes grpSp as its loop name and returns at the end of that element; only
        // then is the finished group added to its parent.
        ShapeRenderer group = new ShapeRenderer();
        readShapeChildren(group);
        container.add(group);
    }


    private void readGroupChild(final ShapeContainer container) {
        container.add(getGroupReader().readGroup(xmlReader));
    }


    private void readGroupProperties(final ShapeContainer container) {
        String groupPropName = "grpSpPr";
        // Fills (10 to 15) and xfrm (9) are added to the container itself, beside its shapes;
        // effectDag, effectLst, scene3d and extLst are skipped.
        while (xmlReader.isElement(groupPropName)) {
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 16:
                case 17:
                case 18:
                case 4:
                    xmlReader.skip();
                    break;

                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    container.add(getShapeReader().readFill(xmlReader));
                    break;

                case 9:
                    container.add(getEffectReader().readTransform(xmlReader));
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }
    }

}
