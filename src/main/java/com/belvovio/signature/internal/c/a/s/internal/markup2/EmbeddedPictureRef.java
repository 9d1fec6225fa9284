package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>Element that refers to an embedded picture.</p>
 */
public class EmbeddedPictureRef extends ElementBase
{

    /**
     * String that contains the r:embed reference to the picture.
     */
    private String embedId;
    /**
     * The <c>name</c> attribute; empty when not set.
     */
    private String name;
    /**
     * The <c>builtIn</c> attribute.
     */
    private boolean builtIn;

    /**
     * <p>Initializes a new instance of the {@link EmbeddedPictureRef} class</p> during
     * parsing from XML content.
     * 
     * @param reader XmlReader to read element from.
     */
    @SuppressWarnings("deprecation")
    public EmbeddedPictureRef(XmlReader reader)
    {
        // Defaults are set first, so name stays empty and builtIn stays false when those
        // attributes are absent.
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRS.indexOf(name))
                {
                    case 0: 
                        embedId = value;
                        return true;
                    case 1: 
                        // The qualifier is needed because the handler parameter name hides the
                        // field.
                        EmbeddedPictureRef.this.name = value;
                        return true;
                    case 2: 
                        builtIn = XmlConvert.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }

        });
        this.readContent(reader);
    }

    /**
     * <p>Initializes a new instance of the {@link EmbeddedPictureRef} class.</p>
     */
    @SuppressWarnings("deprecation")
    public EmbeddedPictureRef()
    {
        this.resetDefaults();
    }

    private void resetDefaults()
    {
        name = "";
        builtIn = false;
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // The r prefix is declared only when the writer has no prefix for the relationships
        // namespace yet, so an enclosing declaration is reused.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeNamespace(
                "xmlns", 
                "r", 
                null, 
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        // r:embed is written on every call, unlike the optional attributes below.
        writer.writeAttribute("r:embed", embedId);
        // An empty name is treated as not set and omitted, so a present but empty name attribute
        // is dropped on write.
        if (!"".equals(this.name))
            writer.writeAttribute("name", this.name);
        // builtIn is written only when true, so false is never serialized.
        if (builtIn)
            writer.writeAttribute("builtIn", builtIn ? "1" : "0");
        writer.writeEndElement();
    }

    /**
     * <p>Gets <c>embedId</c> property of the {@link EmbeddedPictureRef} class.</p>
     */
    public final String getEmbedId()
    {
        return embedId;
    }

    /**
     * <p>Sets <c>embedId</c> property of the {@link EmbeddedPictureRef} class.</p>
     */
    public final void setEmbedId(String value)
    {
        embedId = value;
    }

    /**
     * <p>Gets <c>name</c> property of the {@link EmbeddedPictureRef} class.</p>
     */
    public final String getName()
    {
        return name;
    }

    /**
     * <p>Sets <c>name</c> property of the {@link EmbeddedPictureRef} class.</p>
     */
    public final void setName(String value)
    {
        name = value;
    }

    /**
     * <p>Gets <c>builtIn</c> property of the {@link EmbeddedPictureRef} class.</p>
     */
    public final boolean isBuiltIn()
    {
        return builtIn;
    }

    /**
     * <p>Sets <c>builtIn</c> property of the {@link EmbeddedPictureRef} class.</p>
     */
    public final void setBuiltIn(boolean value)
    {
        builtIn = value;
    }

    private static final KeywordTable ATTRS = new KeywordTable(
        "r:embed", 
        "name", 
        "builtIn");
}
