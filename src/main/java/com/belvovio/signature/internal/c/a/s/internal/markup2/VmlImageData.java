/*
 * Represents a VML image-data element made up only of optional attributes. Most values are kept as
 * the raw strings read, so they are written back unchanged. grayscale, bilevel and
 * o:detectmouseclick are ints where 0 means not set, and o:oleid and o:movie are parsed into
 * floats. The reader constructor resets the defaults and then fills each field by the position of
 * its attribute name in the keyword table. writeTo emits every set field in table order and
 * declares the relationships namespace before an r: attribute when the writer lacks it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.FloatUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class VmlImageData extends ElementBase
{
    private String id;
    private String src;
    /**
     * The crop values stay as the text read, so whatever form the input used is written back as it
     * was; only getters are provided for them.
     */
    private String cropLeft;
    private String cropTop;
    private String cropRight;
    private String cropBottom;
    private String gain;
    private String blackLevel;
    private String gamma;
    /**
     * Holds the int that BooleanValues2.parseBoolean returns; 0 is the unset state that writeTo
     * skips.
     */
    private int grayScale;
    private int biLevel;
    private String chromaKey;
    private String embossColor;
    private String recolorTarget;
    private String href;
    private String altHref;
    private String title;
    private float oleId;
    /**
     * Parsed by BoolFormatMap rather than BooleanValues2, and likewise left out of the output
     * while 0.
     */
    private int detectMouseClick;
    private float movie;
    private String relId;
    /**
     * rId, rPict and rHref hold values for the r: prefixed attributes, each written only when
     * non-null.
     */
    private String rId;
    private String rPict;
    private String rHref;

    public VmlImageData(XmlReader reader)
    {
        // Defaults come first, so an attribute missing from the input keeps its unset value.
        resetDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // The case label is the attribute's position in the table below, and the lookup
                // key includes the prefix: "o:oleid" is 17 and "r:href" is 23.
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        id = value;
                        return true;
                    }
                    case 1:
                    {
                        src = value;
                        return true;
                    }
                    case 2:
                    {
                        cropLeft = value;
                        return true;
                    }
                    case 3:
                    {
                        cropTop = value;
                        return true;
                    }
                    case 4:
                    {
                        cropRight = value;
                        return true;
                    }
                    case 5:
                    {
                        cropBottom = value;
                        return true;
                    }
                    case 6:
                    {
                        gain = value;
                        return true;
                    }
                    case 7:
                    {
                        blackLevel = value;
                        return true;
                    }
                    case 8:
                    {
                        gamma = value;
                        return true;
                    }
                    case 9:
                    {
                        grayScale = BooleanValues2.parseBoolean(value);
                        return true;
                    }
                    case 10:
                    {
                        biLevel = BooleanValues2.parseBoolean(value);
                        return true;
                    }
                    case 11:
                    {
                        chromaKey = value;
                        return true;
                    }
                    case 12:
                    {
                        embossColor = value;
                        return true;
                    }
                    case 13:
                    {
                        recolorTarget = value;
                        return true;
                    }
                    case 14:
                    {
                        href = value;
                        return true;
                    }
                    case 15:
                    {
                        altHref = value;
                        return true;
                    }
                    case 16:
                    {
                        title = value;
                        return true;
                    }
                    case 17:
                    {
                        // parseDouble's double result is narrowed to float, so digits beyond float
                        // precision are lost and values beyond float range become infinite.
                        oleId = (float)parseDouble(value);
                        return true;
                    }
                    case 18:
                    {
                        detectMouseClick = BoolFormatMap.parse(value);
                        return true;
                    }
                    case 19:
                    {
                        movie = (float)parseDouble(value);
                        return true;
                    }
                    case 20:
                    {
                        relId = value;
                        return true;
                    }
                    case 21:
                    {
                        rId = value;
                        return true;
                    }
                    case 22:
                    {
                        rPict = value;
                        return true;
                    }
                    case 23:
                    {
                        rHref = value;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        // Called once the attributes are taken, so the reader finishes this element; nothing from
        // its body is stored in the fields.
        this.readContent(reader);
    }

    public VmlImageData()
    {
        resetDefaults();
    }

    // NaN marks the float attributes as not set
    private void resetDefaults()
    {
        // 0 matches the unset test in writeTo, so a fresh instance writes none of grayscale,
        // bilevel or o:detectmouseclick.
        grayScale = 0;
        biLevel = 0;
        oleId = Float.NaN;
        detectMouseClick = 0;
        movie = Float.NaN;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // Attribute names are written in lower case as in the table, though the fields use mixed
        // case; the o: prefix is written literally, and no declaration for it is written here.
        writer.writeStartElement(prefix, localName, null);
        if (id != null) writer.writeAttribute("id", id);
        if (src != null) writer.writeAttribute("src", src);
        if (cropLeft != null) writer.writeAttribute("cropleft", cropLeft);
        if (cropTop != null) writer.writeAttribute("croptop", cropTop);
        if (cropRight != null) writer.writeAttribute("cropright", cropRight);
        if (cropBottom != null) writer.writeAttribute("cropbottom", cropBottom);
        if (gain != null) writer.writeAttribute("gain", gain);
        if (blackLevel != null) writer.writeAttribute("blacklevel", blackLevel);
        if (gamma != null) writer.writeAttribute("gamma", gamma);
        // For example, grayScale = 0 writes nothing, while any other value goes to
        // BooleanValues2.formatBoolean to get its text.
        if (grayScale != 0) writer.writeAttribute("grayscale", BooleanValues2.formatBoolean(grayScale));
        if (biLevel != 0) writer.writeAttribute("bilevel", BooleanValues2.formatBoolean(biLevel));
        if (chromaKey != null) writer.writeAttribute("chromakey", chromaKey);
        if (embossColor != null) writer.writeAttribute("embosscolor", embossColor);
        if (recolorTarget != null) writer.writeAttribute("recolortarget", recolorTarget);
        if (href != null) writer.writeAttribute("o:href", href);
        if (altHref != null) writer.writeAttribute("o:althref", altHref);
        if (title != null) writer.writeAttribute("o:title", title);
        // A set float is formatted by LongFormatter.formatFloat; a float never parsed is skipped.
        if (!FloatUtils.isNaN(oleId)) writer.writeAttribute("o:oleid", LongFormatter.formatFloat(oleId));
        if (detectMouseClick != 0) writer.writeAttribute("o:detectmouseclick", BoolFormatMap.format(detectMouseClick));
        if (!FloatUtils.isNaN(movie)) writer.writeAttribute("o:movie", LongFormatter.formatFloat(movie));
        if (relId != null) writer.writeAttribute("o:relid", relId);
        // Each r: attribute checks for the prefix on its own, because any one of the three may be
        // the only one present; the declaration has to come before the attribute that uses r:.
        if (rId != null)
        {
            if (writer.getPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            {
                writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttribute("r:id", rId);
        }

        if (rPict != null)
        {
            if (writer.getPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            {
                writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttribute("r:pict", rPict);
        }

        if (rHref != null)
        {
            if (writer.getPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            {
                writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttribute("r:href", rHref);
        }

        // Closes the element with no child content, since image data is written as attributes
        // only.
        writer.writeEndElement();
    }

    /**
     * The getters return the stored strings unparsed; null means the attribute was absent.
     */
    public final String getCropLeft()
    {
        return cropLeft;
    }

    public final String getCropTop()
    {
        return cropTop;
    }

    public final String getCropRight()
    {
        return cropRight;
    }

    public final String getCropBottom()
    {
        return cropBottom;
    }

    public final String getRelId()
    {
        return relId;
    }

    /**
     * Null removes o:relid from the output, since writeTo skips null strings.
     */
    public final void setRelId(String value)
    {
        relId = value;
    }

    /**
     * The order fixes the case labels in the reader, so inserting a name shifts every later case.
     */
    private static final KeywordTable attributeNames = new KeywordTable("id", "src", "cropleft", "croptop", "cropright", "cropbottom", "gain", "blacklevel", "gamma", "grayscale", "bilevel", "chromakey", "embosscolor", "recolortarget", "o:href", "o:althref", "o:title", "o:oleid", "o:detectmouseclick", "o:movie", "o:relid", "r:id", "r:pict", "r:href");
}
