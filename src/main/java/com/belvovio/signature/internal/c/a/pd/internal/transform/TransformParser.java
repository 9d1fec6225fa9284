/*
 * Reads an xfrm element from an XmlReader into a Transform or a ChildTransform. Flip flags and
 * rotation come from attributes on xfrm itself. Each child element is then dispatched by its
 * position in attributeKeys until the reader is no longer inside xfrm. The reader is held in a
 * field that each parse call replaces, and the private read methods use that field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;

public class TransformParser implements ElementTagIndexHolder {

    private XmlReader reader;

    /**
     * The index order drives the switch cases: 0 is ext, 1 is off, 2 is chExt and 3 is chOff; any
     * other index falls to the default branch.
     */
    private static final ElementTagIndex attributeKeys = new ElementTagIndex("ext", "off", "chExt", "chOff");

    /**
     * Reads element:
     * <code>
     * <a:xfrm rot="21540000">
     * <a:off x="1367451" y="2967335" />
     * <a:ext cx="7215848" cy="2171393" />
     * <a:chOff x="1367451" y="2967335" />
     * <a:chExt cx="7215848" cy="2171393" />
     * </a:xfrm>
     * </code>
     */
    public ChildTransform parseShapeXfrm(XmlReader reader) {
        // Returns null without reading when the reader is not positioned on an xfrm element.
        if (!"xfrm".equals(reader.getName())) return null;

        this.reader = reader;
        ChildTransform transform = new ChildTransform();

        readShapeXfrm(transform);
        return transform;
    }

    public Transform parseXfrm(XmlReader reader) {
        if (!"xfrm".equals(reader.getName())) return null;

        this.reader = reader;
        Transform transform = new Transform();

        readXfrm(transform);
        return transform;
    }


    private void readShapeXfrm(ChildTransform transform) {
        readFlipsAndRotation(transform);

        // Only this shape variant also stores chExt and chOff into the child box; absent
        // attributes read as 0.
        while (reader.isElement("xfrm")) {
            int tagIndex = attributeKeys.indexOf(reader.getName());

            // Handled cases continue the loop straight away; only unrecognised elements go through
            // reader.skip.
            switch (tagIndex) {
                case 0:
                    readExtent(transform);
                    continue;
                case 1:
                    readOffset(transform);
                    continue;
                case 2:
                    transform.setChildWidth(reader.readDouble("cx", 0));
                    transform.setChildHeight(reader.readDouble("cy", 0));
                    continue;
                case 3:
                    transform.setChildOffsetX(reader.readDouble("x", 0));
                    transform.setChildOffsetY(reader.readDouble("y", 0));
                    continue;
                default:
                    reader.skip();
            }
        }
    }

    private void readXfrm(Transform transform) {
        readFlipsAndRotation(transform);

        // chExt and chOff reach the default branch here and are skipped, since a plain Transform
        // has no child box.
        while (reader.isElement("xfrm")) {
            int tagIndex = attributeKeys.indexOf(reader.getName());
            switch (tagIndex) {
                case 0:
                    readExtent(transform);
                    continue;
                case 1:
                    readOffset(transform);
                    continue;
                default:
                    reader.skip();
            }
        }
    }

    private void readFlipsAndRotation(Transform transform) {
        transform.setFlipH(reader.readBoolean("flipH", false));
        transform.setFlipV(reader.readBoolean("flipV", false));
        // The rot attribute defaults to 0 and is passed to Angle.fromRadians as it stands.
        transform.setRotation(Angle.fromRadians(reader.readDouble("rot", 0)));
    }

    private void readOffset(Transform transform) {
        transform.setOffsetX(reader.readDouble("x", 0));
        transform.setOffsetY(reader.readDouble("y", 0));
    }

    /**
     * A missing cx or cy gives a zero extent, which ChildTransform treats as scale 1.
     */
    private void readExtent(Transform transform) {
        transform.setWidth(reader.readDouble("cx", 0));
        transform.setHeight(reader.readDouble("cy", 0));
    }
}
