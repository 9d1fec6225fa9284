/*
 * Models a picture shape element with the spid, name, showAsIcon, r:id, imgW and imgH attributes
 * and optional extLst and pic children, read from an XmlReader and written back out. Both
 * constructors call setDefaults first, so an empty name and NaN sizes mark values that
 * writeElement omits, as does null for spid and embedId. Sizes are kept in points and converted
 * back to the integer scale only on output. addPic creates the single pic child when none was read
 * or added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PictureShape2 extends ElementBase {
    private String spid;
    private String name;
    private boolean showAsIcon;
    private String embedId;
    private double imgWidth;
    private double imgHeight;
    private ExtensionListNode extLst;
    private AlternateContent2 pic;
    /**
     * One table serves both handlers: indices 0 to 5 are attribute names, 6 and 7 are child
     * element names.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("spid", "name", "showAsIcon", "r:id", "imgW", "imgH", "extLst", "pic");

    public PictureShape2(XmlReader xmlReader) {
        setDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String str, String str2) {
                // An attribute named extLst or pic matches index 6 or 7 and falls to default, so
                // it is reported as not handled, like an unknown name.
                switch (PictureShape2.KEYWORDS.indexOf(str)) {
                    case 0:
                        PictureShape2.this.spid = str2;
                        return true;
                    case 1:
                        PictureShape2.this.name = str2;
                        return true;
                    case 2:
                        PictureShape2.this.showAsIcon = LongFormatter.toBoolean(str2);
                        return true;
                    case 3:
                        PictureShape2.this.embedId = str2;
                        return true;
                    case 4:
                        // EMU to points
                        PictureShape2.this.imgWidth = LongFormatter.toInt64(str2) / 12700.0d;
                        return true;
                    case 5:
                        // Same scale as the width: imgH="254000" becomes 20.0 points.
                        PictureShape2.this.imgHeight = LongFormatter.toInt64(str2) / 12700.0d;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // A child named like an attribute (indices 0 to 5) goes to default; reading a
                // second extLst or pic replaces the first.
                switch (PictureShape2.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 6:
                        PictureShape2.this.extLst = new ExtensionListNode(xmlReader);
                        break;
                    case 7:
                        PictureShape2.this.pic = new AlternateContent2(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public PictureShape2() {
        setDefaults();
    }

    private void setDefaults() {
        this.name = "";
        this.showAsIcon = false;
        // NaN marks an unset size; writeElement tests it with DoubleUtils.isNaN and skips the
        // attribute.
        this.imgWidth = Double.NaN;
        this.imgHeight = Double.NaN;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.spid != null) {
            writer.writeAttribute("spid", this.spid);
        }
        if (!"".equals(this.name)) {
            writer.writeAttribute("name", this.name);
        }
        if (this.showAsIcon) {
            // Only reached when showAsIcon is true, so the written value is always 1; false is the
            // default and is left out.
            writer.writeAttribute("showAsIcon", this.showAsIcon ? "1" : "0");
        }
        if (this.embedId != null) {
            // The r prefix is declared on this element only when the writer has no prefix bound to
            // the relationships namespace yet, so r:id always resolves.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
                writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttribute("r:id", this.embedId);
        }
        if (!DoubleUtils.isNaN(this.imgWidth)) {
            // Converts points back by multiplying by 12700 and rounding half to even, then
            // converting and formatting the result; 10.5 points gives 133350.
            writer.writeAttribute("imgW", LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(this.imgWidth * 12700.0d)), 14)));
        }
        if (!DoubleUtils.isNaN(this.imgHeight)) {
            writer.writeAttribute("imgH", LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(this.imgHeight * 12700.0d)), 14)));
        }
        if (this.extLst != null) {
            // Children are always written extLst then pic with the p prefix, whatever order they
            // were read in.
            this.extLst.writeElement("p", writer, "extLst");
        }
        if (this.pic != null) {
            this.pic.writeElement("p", writer, "pic");
        }
        writer.writeEndElement();
    }

    /**
     * Throws when a pic is already present, whether it came from the reader or an earlier call, so
     * the element keeps at most one.
     */
    public final AlternateContent2 addPic() {
        if (this.pic != null) {
            throw new Exception("Only one <pic> element can be added.");
        }
        this.pic = new AlternateContent2();
        return this.pic;
    }

    public final String getSpid() {
        return this.spid;
    }

    public final void setSpid(String str) {
        this.spid = str;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final boolean isShowAsIcon() {
        return this.showAsIcon;
    }

    public final String getEmbedId() {
        return this.embedId;
    }

    public final void setEmbedId(String str) {
        this.embedId = str;
    }

    public final double getImgWidth() {
        return this.imgWidth;
    }

    /**
     * The value is in points; pass Double.NaN to drop imgW from the output.
     */
    public final void setImgWidth(double width) {
        this.imgWidth = width;
    }

    public final double getImgHeight() {
        return this.imgHeight;
    }

    public final void setImgHeight(double height) {
        this.imgHeight = height;
    }

    public final AlternateContent2 getPic() {
        return this.pic;
    }
}
