/*
 * Reads and writes a presentation OLE-object element. Attributes set the shape id, name, icon
 * flag, relationship id, image sizes and program id. Child elements set either an embed or a link
 * object, held as one name-tagged value, plus an optional picture. Defaults mark absence: an empty
 * name and NaN sizes are left out on write. Objects built empty are filled through the setters and
 * add methods, and the add methods refuse to replace a child that is already set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.DoubleUtils;
import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * An OLE object element: shape id, name, relationship id, image size, program id,
 * the embedded or linked object and its picture. Image sizes are read in EMUs and
 * kept divided by 12700.
 * 
 */
public class PictureShape
    extends ElementBase
{

    private String spid;
    private String name;
    private boolean showAsIcon;
    private String relId;
    private double imgWidth;
    private double imgHeight;
    private String progId;
    private NamedValue oleObject;
    private AlternateContent2 picture;
    private final static KeywordTable childNames;

    static {
        // One table serves both passes: indices 0–6 are attribute names and 7–9 are child names.
        // The case numbers in both handlers, in write and in addOleObject depend on this order.
        childNames = new KeywordTable("spid", "name", "showAsIcon", "r:id", "imgW", "imgH", "progId"
            , "embed", "link", "pic");
    }

    public PictureShape(final XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String prefix, String value) {
                switch (childNames.indexOf(prefix)) {
                    case 0:
                        spid = value;
                        return true;

                    case 1:
                        name = value;
                        return true;

                    case 2:
                        showAsIcon = LongFormatter.toBoolean(value);
                        return true;

                    case 3:
                        relId = value;
                        return true;

                    case 4:
                        // Example: imgW="1270000" becomes 1270000 / 12700 = 100.0 in the field.
                        imgWidth = ((double) LongFormatter.toLong(value));
                        imgWidth = (imgWidth / 12700.0);
                        return true;

                    case 5:
                        imgHeight = ((double) LongFormatter.toLong(value));
                        imgHeight = (imgHeight / 12700.0);
                        return true;

                    case 6:
                        progId = value;
                        return true;

                }
                return false;
            }

        });
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current) {
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 7:
                        // embed and link share the oleObject slot; if both appear, the later one
                        // replaces the earlier.
                        oleObject = new NamedValue("embed", new ColorSchemeElement2(reader));
                        break;

                    case 8:
                        oleObject = new NamedValue("link", new LinkElement4(reader));
                        break;

                    case 9:
                        picture = new AlternateContent2(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }

        });
    }

    public PictureShape() {
        initDefaults();
    }

    private void initDefaults() {

        // The empty string and NaN act as not-set markers, which write checks before emitting
        // name, imgW and imgH.
        name = "";
        showAsIcon = false;
        imgWidth = Double.NaN;
        imgHeight = Double.NaN;
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        // The namespace argument is ignored: the element always uses the p prefix with the
        // presentation namespace. The r and a prefixes are declared on it when the writer has no
        // prefix for those namespaces yet.
        writer.writeStartElement("p", tagName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writePrefixedAttribute("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (spid!= null) {
            writer.writeAttribute("spid", spid);
        }
        if (!"".equals(name)) {
            writer.writeAttribute("name", name);
        }
        // Only true is written, so the attribute appears as "1" or not at all.
        if (showAsIcon) {
            writer.writeAttribute("showAsIcon", (showAsIcon)?"1":"0");
        }
        if (relId!= null) {
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
                writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttribute("r:id", relId);
        }
        // sizes are written back in EMUs
        if (!DoubleUtils.isNaN(imgWidth)) {
            // Example: a width of 10.5 gives 10.5 * 12700 = 133350, which is rounded and converted
            // before formatting. A tiny width such as 0.00001 gives 0.127, which rounds to 0.
            writer.writeAttribute("imgW", LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.round((imgWidth * 12700.0))), 14)));
        }
        if (!DoubleUtils.isNaN(imgHeight)) {
            writer.writeAttribute("imgH", LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.round((imgHeight * 12700.0))), 14)));
        }
        if (progId!= null) {
            writer.writeAttribute("progId", progId);
        }
        if (oleObject!= null) {
            // The stored tag name picks the cast; it matches the literal used when reading or in
            // addOleObject.
            switch (childNames.indexOf(oleObject.getName())) {
                case 7:
                    ((ColorSchemeElement2) oleObject.getValue()).write("p", writer, oleObject.getName());
                    break;

                case 8:
                    ((LinkElement4) oleObject.getValue()).write("p", writer, oleObject.getName());
                    break;

            }
        }
        if (picture!= null) {
            // Children go out after all attributes: the OLE object first, then pic.
            picture.write("p", writer, "pic");
        }
        writer.writeEndElement();
    }

    /**
     * This element specifies the picture for this object.
     * 
     */
    public final AlternateContent2 addPic() {
        // A pic read from the source also counts, so this throws on an instance that was parsed
        // with one.
        if (picture!= null) {
            throw new Exception("Only one <pic> element can be added.");
        }
        picture = new AlternateContent2();
        return picture;
    }

    /**
     * A group of elements for specifying embedded or linked OLE info.
     * 
     * @param tagName "embed" or "link"
     */
    public final NamedValue addOleObject(String tagName) {
        if (oleObject!= null) {
            throw new Exception("OleObject already is initialized.");
        }
        // Matching is exact against the table, and only indices 7 and 8 are accepted.
        // addOleObject("link") stores a new LinkElement4 under "link", while a name such as "pic"
        // or "spid" resolves to another index and throws.
        switch (childNames.indexOf(tagName)) {
            case 7:
                oleObject = new NamedValue("embed", new ColorSchemeElement2());
                break;

            case 8:
                oleObject = new NamedValue("link", new LinkElement4());
                break;

            default:
                throw new Exception(StringHelper.concat(new String[] {"Wrong element: ", tagName}));
        }
        return oleObject;
    }

    public final String getSpid() {
        return spid;
    }

    public final void setSpid(String value) {
        spid = value;
    }

    public final String getName() {
        return name;
    }

    /**
     * Setting "" suppresses the name attribute on the next write.
     */
    public final void setName(String value) {
        name = value;
    }

    public final boolean isShowAsIcon() {
        return showAsIcon;
    }

    /**
     * Setting false removes the showAsIcon attribute on the next write.
     */
    public final void setShowAsIcon(boolean value) {
        showAsIcon = value;
    }

    public final String getRelId() {
        return relId;
    }

    public final void setRelId(String value) {
        relId = value;
    }

    /**
     * Returns NaN when no imgW was read or set.
     */
    public final double getImgWidth() {
        return imgWidth;
    }

    /**
     * The value is in the divided units, not EMUs; setting NaN drops imgW from the output.
     */
    public final void setImgWidth(double value) {
        imgWidth = value;
    }

    public final double getImgHeight() {
        return imgHeight;
    }

    public final void setImgHeight(double value) {
        imgHeight = value;
    }

    public final String getProgId() {
        return progId;
    }

    public final void setProgId(String value) {
        progId = value;
    }

    /**
     * A group of elements for specifying embedded or linked OLE info.
     * 
     */
    public final NamedValue getOleObject() {
        return oleObject;
    }

    /**
     * This element specifies the picture for this object.
     * 
     */
    public final AlternateContent2 getPicture() {
        return picture;
    }

}
