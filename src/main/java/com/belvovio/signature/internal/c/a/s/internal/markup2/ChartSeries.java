/*
 * Models a chart series element with up to eight optional children, each kept in its own field.
 * The reading constructor walks the child elements by hand, dispatching on their names, and skips
 * any child it does not know. The no-argument constructor plus the add and set methods build the
 * same structure in code. writeTo emits the children in a fixed order under prefix c.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartSeries extends ElementBase {
    /**
     * Written unconditionally by writeTo. It is set only by the no-argument constructor or by an
     * idx child in the input.
     */
    private LongValue index;
    private OnOffValue invertIfNegative;
    private MarkerElement marker;
    private OnOffValue bubble3D;
    private LongValue explosion;
    private ShapeProperties5 shapeProperties;
    private GenericElement3 pictureOptions;
    private ExtensionList3 extensionList;

    public ChartSeries(XmlReader reader) {
        // For an empty element the constructor returns at once, so every field, index included,
        // stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        // Saved so that only the end tag of this element stops the loop, not the end tag of some
        // nested element.
        String startName = reader.getName();
        boolean isFinished = false;
        // The loop runs until the end tag with the same name as the start tag. isFinished is set
        // after pictureOptions and after skipping an unknown child, and the next pass then tests
        // the node the reader already stands on instead of reading again, unless the input has
        // ended.
        while ((isFinished && !reader.isEof()) || reader.hasMore()) {
            isFinished = false;
            // node type 15 is an end element, 1 a start element
            if (reader.getNodeType() == 15 && StringHelper.equal(reader.getName(), startName)) {
                break;
            }
            // Only start elements are dispatched. Text, comments and other end tags are passed
            // over when the loop advances.
            if (reader.getNodeType() == 1) {
                // Cases follow the order of childNames. A child that appears twice replaces the
                // object read earlier.
                switch (childNames.indexOf(reader.getName())) {
                    case 0:
                        index = new LongValue(reader);
                        break;
                    case 1:
                        invertIfNegative = new OnOffValue(reader);
                        break;
                    case 2:
                        marker = new MarkerElement(reader);
                        break;
                    case 3:
                        bubble3D = new OnOffValue(reader);
                        break;
                    case 4:
                        explosion = new LongValue(reader);
                        break;
                    case 5:
                        shapeProperties = new ShapeProperties5(reader);
                        break;
                    case 6:
                        pictureOptions = new GenericElement3(reader);
                        isFinished = true;
                        break;
                    case 7:
                        extensionList = new ExtensionList3(reader);
                        break;
                    default:
                        // Skips the unknown child together with everything nested in it, so none
                        // of its descendants are dispatched.
                        reader.skip();
                        isFinished = true;
                        break;
                }
            }
        }
    }

    /**
     * Creates only index, because writeTo writes idx without a null check. Every other child
     * starts null.
     */
    public ChartSeries() {
        this.index = new LongValue();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // The element itself uses the caller's prefix, but every child is written with prefix c.
        // Null children are left out.
        writer.writeStartElement(prefix, localName, null);
        index.writeTo("c", writer, "idx");
        if (invertIfNegative != null) {
            invertIfNegative.writeTo("c", writer, "invertIfNegative");
        }
        if (marker != null) {
            marker.writeTo("c", writer, "marker");
        }
        if (bubble3D != null) {
            bubble3D.writeTo("c", writer, "bubble3D");
        }
        if (explosion != null) {
            explosion.writeTo("c", writer, "explosion");
        }
        if (shapeProperties != null) {
            shapeProperties.writeTo("c", writer, "spPr");
        }
        if (pictureOptions != null) {
            pictureOptions.writeTo("c", writer, "pictureOptions");
        }
        if (extensionList != null) {
            extensionList.writeTo("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Each add method allows only one child of its kind. A second call throws instead of replacing
     * the existing child. The new child is returned so the caller can fill it in.
     */
    public final OnOffValue addInvertIfNegative() {
        if (invertIfNegative != null) {
            throw new Exception("Only one <invertIfNegative> element can be added.");
        }
        invertIfNegative = new OnOffValue();
        return invertIfNegative;
    }

    public final MarkerElement addMarker() {
        if (marker != null) {
            throw new Exception("Only one <marker> element can be added.");
        }
        marker = new MarkerElement();
        return marker;
    }

    public final OnOffValue addBubble3D() {
        if (bubble3D != null) {
            throw new Exception("Only one <bubble3D> element can be added.");
        }
        bubble3D = new OnOffValue();
        return bubble3D;
    }

    public final LongValue addExplosion() {
        if (explosion != null) {
            throw new Exception("Only one <explosion> element can be added.");
        }
        explosion = new LongValue();
        return explosion;
    }

    public final ShapeProperties5 addShapeProperties() {
        if (shapeProperties != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    public final void setPictureOptions(XmlContentWrapper pictureOptions) {
        // The cast throws ClassCastException for any wrapper that is not a GenericElement3.
        // Passing null clears the field.
        this.pictureOptions = (GenericElement3) pictureOptions;
    }

    public final void setExtensionList(CopyableElement extensionList) {
        // Same pattern as setPictureOptions: the argument must be an ExtensionList3 or null.
        this.extensionList = (ExtensionList3) extensionList;
    }

    public final LongValue getIndex() {
        return this.index;
    }

    public final OnOffValue getInvertIfNegative() {
        return this.invertIfNegative;
    }

    public final MarkerElement getMarker() {
        return this.marker;
    }

    public final OnOffValue getBubble3D() {
        return this.bubble3D;
    }

    public final LongValue getExplosion() {
        return this.explosion;
    }

    public final ShapeProperties5 getShapeProperties() {
        return this.shapeProperties;
    }

    public final GenericElement3 getPictureOptions() {
        return this.pictureOptions;
    }

    public final CopyableElement getExtensionList() {
        return this.extensionList;
    }

    /**
     * The order of the names fixes the case numbers in the reading constructor: idx is 0 and
     * extLst is 7.
     */
    private static final KeywordTable childNames = new KeywordTable("idx", "invertIfNegative", "marker", "bubble3D", "explosion", "spPr", "pictureOptions", "extLst");
}
