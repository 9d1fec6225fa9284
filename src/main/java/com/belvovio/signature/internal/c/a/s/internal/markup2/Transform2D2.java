/*
 * Models a 2D transform: a rotation angle, two flip flags and up to four child elements for
 * offset, extent, child offset and child extent. The reader constructor resets rotation and flips,
 * reads them from attributes, then builds each child from the element whose local name matches;
 * code that builds one by hand uses the create methods, each allowed once per child. write puts
 * the rotation back in 60000ths of a degree and emits the children with the "a" prefix in a fixed
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.office.shared.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.core.office.shared.ms.System.MathUtil;

public class Transform2D2 extends ElementBase {
    /**
     * Held in degrees: the attribute text is divided by 60000 on read and multiplied back on
     * write, so a rot of 5400000 becomes 90.0.
     */
    private float rotation;
    private boolean flipH;
    private boolean flipV;
    private OffsetElement offset;
    private Extent extent;
    private OffsetElement childOffset;
    private Extent childExtent;
    /**
     * Indices 0 to 2 are matched as attributes and 3 to 6 as child local names; the order must
     * stay aligned with both switches.
     */
    private static final KeywordTable attributeNames = new KeywordTable("rot", "flipH", "flipV", "off", "ext", "chOff", "chExt");

    public Transform2D2(XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch(Transform2D2.attributeNames.indexOf(attributeName)) {
                    case 0:
                        // stored in 60000ths of a degree
                        Transform2D2.this.rotation = LongFormatter.parseAngle(value) / 60000.0F;
                        return true;
                    case 1:
                        Transform2D2.this.flipH = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        Transform2D2.this.flipV = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Any namespace prefix is cut off before lookup: "a:off" becomes "off", index 3,
                // and a name without a colon is kept whole, because indexOf gives -1 and the
                // substring then starts at 0.
                switch(Transform2D2.attributeNames.indexOf(reader.getName().substring(reader.getName().indexOf(':') + 1))) {
                    case 3:
                        // A repeated child overwrites the earlier one here, unlike createOffset,
                        // which refuses a second.
                        Transform2D2.this.offset = new OffsetElement(reader);
                        break;
                    case 4:
                        Transform2D2.this.extent = new Extent(reader);
                        break;
                    case 5:
                        Transform2D2.this.childOffset = new OffsetElement(reader);
                        break;
                    case 6:
                        Transform2D2.this.childExtent = new Extent(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public Transform2D2() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.rotation = 0.0F;
        this.flipH = false;
        this.flipV = false;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // A rotation of 0 is omitted; -0.0F also compares equal to 0.0F and is omitted too.
        if(this.rotation != 0.0F) {
            // The angle is scaled to 60000ths, rounded half to even, then passed through
            // TypeHelper.formatDouble with 14 and LongFormatter.normalize; for 90.0 the scaled
            // value is 5400000.
            writer.writeAttribute("rot", LongFormatter.normalize(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(this.rotation * 60000.0F)), 14)));
        }

        if(this.flipH) {
            // A flag is written, as "1", only when it is set; false is left out, since it matches
            // the default that resetDefaults restores.
            writer.writeAttribute("flipH", this.flipH?"1":"0");
        }

        if(this.flipV) {
            writer.writeAttribute("flipV", this.flipV?"1":"0");
        }

        // Children go out as off, ext, chOff, chExt, whatever their order in the input.
        if(this.offset != null) {
            this.offset.write("a", writer, "off");
        }

        if(this.extent != null) {
            this.extent.write("a", writer, "ext");
        }

        if(this.childOffset != null) {
            this.childOffset.write("a", writer, "chOff");
        }

        if(this.childExtent != null) {
            this.childExtent.write("a", writer, "chExt");
        }

        writer.writeEndElement();
    }

    /**
     * Each create method adds its child at most once: a second call throws instead of replacing
     * the child already present, and the new empty child is returned for the caller to fill in.
     */
    public final OffsetElement createOffset() {
        if(this.offset != null) {
            throw new Exception("Only one <off> element can be added.");
        } else {
            this.offset = new OffsetElement();
            return this.offset;
        }
    }

    public final Extent createExtent() {
        if(this.extent != null) {
            throw new Exception("Only one <ext> element can be added.");
        } else {
            this.extent = new Extent();
            return this.extent;
        }
    }

    public final OffsetElement createChildOffset() {
        if(this.childOffset != null) {
            throw new Exception("Only one <chOff> element can be added.");
        } else {
            this.childOffset = new OffsetElement();
            return this.childOffset;
        }
    }

    public final Extent createChildExtent() {
        if(this.childExtent != null) {
            throw new Exception("Only one <chExt> element can be added.");
        } else {
            this.childExtent = new Extent();
            return this.childExtent;
        }
    }

    public final float getRotation() {
        return this.rotation;
    }

    /**
     * Takes degrees, matching what the reader stores, not the 60000ths used in the markup.
     */
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final boolean isFlipH() {
        return this.flipH;
    }

    public final void setFlipH(boolean flipH) {
        this.flipH = flipH;
    }

    public final boolean isFlipV() {
        return this.flipV;
    }

    public final void setFlipV(boolean flipV) {
        this.flipV = flipV;
    }

    public final OffsetElement getOffset() {
        return this.offset;
    }

    public final Extent getExtent() {
        return this.extent;
    }

    public final OffsetElement getChildOffset() {
        return this.childOffset;
    }

    public final Extent getChildExtent() {
        return this.childExtent;
    }
}
