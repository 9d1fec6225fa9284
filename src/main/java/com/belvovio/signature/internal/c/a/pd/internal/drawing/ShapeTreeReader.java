/*
 * Builds shape containers from a lockedCanvas or grpSp element. Each public read method checks the
 * element name, stores the reader and fills a new container through a recursive child loop. Group
 * properties go to a ShapeProperties object, sp and cxnSp to the group reader, pic to the outline
 * reader and txSp text to the text body reader, while nested grpSp elements recurse. The four
 * collaborators are created lazily with default implementations and can be replaced through
 * setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.layout10.LockedCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.ShapeContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.ShapeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.layout10.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Reads information about a set of shapes.
/// </summary>
public class ShapeTreeReader {
    /**
     * XML reader set by each public read and used by every private method.
     */
    private XmlReader shapeReader;
    private TextBodySource textBodyReader;
    private OutlineSource outlineReader;
    private PdfVisitor groupReader;
    private ShapeProperties shapeBuilder;
    /**
     * Positions are case labels: grpSpPr 0, sp 1, cxnSp 2, grpSp 3, pic 4, txSp 5, and 6 to 8 are
     * skipped.
     */
    private final static ElementTagIndex tagIndex = new ElementTagIndex("grpSpPr", "sp", "cxnSp", "grpSp", "pic", "txSp", "extLst", "graphicFrame",
            "nvGrpSpPr");


    /// <summary>
    /// Gets shape builder.
    /// </summary>
    /// <returns>Shape builder.</returns>
    public ShapeProperties getShapeBuilder() {
        if (shapeBuilder == null) {
            shapeBuilder = new ShapeProperties();
        }
        return shapeBuilder;
    }


    /// <summary>
    /// Sets shape builder.
    /// </summary>
    /// <param name="value">Shape builder.</param>
    public void setShapeBuilder(final ShapeProperties value) {
        shapeBuilder = value;
    }


    /// <summary>
    /// Gets outline reader.
    /// </summary>
    /// <returns>Outline reader.</returns>
    public OutlineSource getOutlineReader() {
        // Lazily a PictureReader, used for pic children.
        if (outlineReader == null) {
            outlineReader = new PictureReader();
        }

        return outlineReader;
    }


    /// <summary>
    /// Sets outline reader.
    /// </summary>
    /// <param name="value">Outline reader.</param>
    public void setOutlineReader(final OutlineSource value) {
        outlineReader = value;
    }


    /// <summary>
    /// Gets group reader.
    /// </summary>
    /// <returns>Group reader.</returns>
    public PdfVisitor getGroupReader() {
        // Lazily a PdfDocument, used for sp and cxnSp children.
        if (groupReader == null) {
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
    /// Gets text reader.
    /// </summary>
    /// <returns>Text reader.</returns>
    public TextBodySource getTextBodyReader() {
        // Lazily a TextBodyParser, used for txSp children.
        if (textBodyReader == null) {
            textBodyReader = new TextBodyParser();
        }

        return textBodyReader;
    }


    /// <summary>
    /// Sets text reader.
    /// </summary>
    /// <param name="value">Text reader.</param>
    public void setTextBodyReader(final TextBodySource value) {
        textBodyReader = value;
    }


    /// <summary>
    /// Returns a locked canvas.
    /// </summary>
    /// <param name="reader">XML reader</param>
    /// <returns>A LockedCanvas class object.</returns>
    public LockedCanvas readLockedCanvas(final XmlReader reader) {
        // Returns null for any other element, leaving the stored reader as it was.
        if (!"lockedCanvas".equals(reader.getName())) {
            return null;
        }

        shapeReader = reader;
        LockedCanvas canvas = new LockedCanvas();
        readShapeTreeChildren(canvas);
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

        shapeReader = reader;
        ShapeRenderer group = new ShapeRenderer();
        readShapeTreeChildren(group);
        return group;
    }


    private void readShapeTreeChildren(final ShapeContainer container) {
        // The loop name is taken from the element the reader is on, so the same method serves
        // lockedCanvas, grpSp and nested groups.
        String name = shapeReader.getName();
        while (shapeReader.isElement(name)) {
            switch (tagIndex.indexOf(shapeReader.getName())) {
                case 0:
                    // The container is passed along so the property reader can add what it reads
                    // directly to it.
                    getShapeBuilder().readGroupProperties(shapeReader, container);
                    break;

                case 1:
                case 2:
                    readShapeChild(container);
                    break;

                case 4:
                    readGroupChild(container);
                    break;

                case 5:
                    // Text is attached only when the cast yields a ShapeRenderer; for any other
                    // container this case adds nothing.
                    ShapeRenderer group = TypeConverter.cast(container, ShapeRenderer.class);
                    if (group != null) {
                        group.add(getTextBodyReader().readTextBody(shapeReader));
                    }
                    break;

                case 3:
                    readNestedGroup(container);
                    break;

                case 7:
                case 8:
                case 6:
                    shapeReader.skip();
                    break;

                default:
                    shapeReader.skip();
                    break;
            }
        }
    }


    private void readGroupChild(final ShapeContainer container) {
        // pic elements go to the outline reader, whose result is added unchecked.
        container.add(getOutlineReader().readOutline(shapeReader));
    }


    private void readShapeChild(final ShapeContainer container) {
        // sp and cxnSp elements go to the group reader, whose result is added unchecked.
        container.add(getGroupReader().readGroup(shapeReader));
    }


    private void readNestedGroup(final ShapeContainer container) {
        // The recursion takes grpSp as its loop name and returns at the end of that element; the
        // finished group is then added to its parent.
        ShapeRenderer group = new ShapeRenderer();
        readShapeTreeChildren(group);
        container.add(group);
    }

}
