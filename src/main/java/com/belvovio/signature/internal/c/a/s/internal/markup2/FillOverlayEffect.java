package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Fill overlay effect: a blend mode attribute and at most one fill element, stored under its
 * element name.
 */
public class FillOverlayEffect extends ElementBase {
    // The specified shading or blend mode to apply when displaying one fill
    // over another. A&nbsp;blend mode determines what happens when shapes
    // overlap: does the top shape cover the lower shape, get blended so that
    // the bottom shape shows through, and so on.
    private int blend;
    // Fill which must be added and blended with existing fill, even if the
    // existing shape doesn't have fill specified. The new fill must be blended
    // at the rendering stage.
    private NamedValue fill;

    // IDs of DrawingML elements.
    //  blend                                       0
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("blend",
        // fill elements                          1-6
        "noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill");

    /// <summary>
    /// Initializes a new instance of the <see cref="FillOverlayEffect"/> class from XML.
    /// </summary>
    /// <param name="reader">An XML stream reader positioned on the fill overlay element.</param>
    public FillOverlayEffect(XmlReader reader) {
        // The blend field has no explicit initial value. If the attribute is missing, it stays 0,
        // and writeTo still writes the name mapped from 0.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean processAttribute(String _name, String _value) {

                // The blend attribute and the fill elements share one lookup table. The attribute
                // handler accepts only index 0, and the child handler accepts only indexes 1 to 6.
                switch (ELEMENT_NAMES.indexOf(_name)) {
                    case 0: {
                        blend = BlendModes.parseMode(_value);
                        return true;
                    }

                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean processChild(XmlReader childReader) {
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    // Each fill child replaces the one before it, so if several are present only
                    // the last is kept.
                    case 1: {
                        fill = new NamedValue("noFill", new MainNamespaceElement(reader));
                        break;

                    }

                    case 2: {
                        fill = new NamedValue("solidFill", new ColorElement3(reader));
                        break;

                    }

                    case 3: {
                        fill = new NamedValue("gradFill", new GradientFillProperties(reader));
                        break;

                    }

                    case 4: {
                        fill = new NamedValue("blipFill", new BlipFill(reader));
                        break;

                    }

                    case 5: {
                        fill = new NamedValue("pattFill", new PatternFill(reader));
                        break;

                    }

                    case 6: {
                        fill = new NamedValue("grpFill", new GenericElement6(reader));
                        break;
                    }

                    default:
                        return false;
                }

                return true;

            }
        });
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="FillOverlayEffect"/> class.
    /// </summary>
    public FillOverlayEffect() {
    }

    /// <summary>
    /// Writes an XML representation of the object to the specified writer.
    /// </summary>
    /// <param name="prefix">Namespace prefix.</param>
    /// <param name="writer">Object that manages writing elements.</param>
    /// <param name="elementName">Element QName.</param>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Blend is always written, unlike the fill, which is written only when present.
        writer.writeAttribute("blend", BlendModes.modeName(blend));
        if (fill != null) {
            // The stored fill name picks the cast and the write method. A name outside indexes 1
            // to 6 writes nothing.
            switch (ELEMENT_NAMES.indexOf(fill.getName())) {
                case 1:
                    ((MainNamespaceElement) fill.getValue()).writeContent("a", writer,
                        fill.getName());
                    break;
                case 2:
                    ((ColorElement3) fill.getValue()).writeTo("a", writer, fill.getName());
                    break;
                case 3:
                    ((GradientFillProperties) fill.getValue()).writeElement("a", writer,
                        fill.getName());
                    break;
                case 4:
                    ((BlipFill) fill.getValue()).writeTo("a", writer, fill.getName());
                    break;
                case 5:
                    ((PatternFill) fill.getValue()).writeTo("a", writer, fill.getName());
                    break;
                case 6:
                    ((GenericElement6) fill.getValue()).writeElement("a", writer, fill.getName());
                    break;
            }
        }

        writer.writeEndElement();
    }

    /// <summary>
    /// Creates fill.
    /// </summary>
    /// <param name="elementName">Name of fill to create.</param>
    /// <returns>Added element. This is object of type <see cref="MainNamespaceElement"/> 
    /// - <b>noFill</b>, 
    /// <see cref="ColorElement3"/> - <b>solidFill</b>,
    /// <see cref="GradientFillProperties"/> - <b>gradFill</b>,
    /// <see cref="BlipFill"/> - <b>blipFill</b>,
    /// <see cref="PatternFill"/> - <b>pattFill</b>,
    /// <see cref="GenericElement6"/> - <b>grpFill</b>.
    /// </returns>
    /// <exception cref="Exception">FillProperties already is initialized.</exception>
    public final NamedValue addFill(String elementName) {
        // Only one fill can be added. This also throws when the fill was already read from XML.
        if (fill != null) {
            throw new Exception("FillProperties already is initialized.");
        }

        // Only the six fill names are accepted. "blend", which is index 0, or any unknown name
        // falls to the default and throws.
        switch (ELEMENT_NAMES.indexOf(elementName)) {
            case 1: {
                fill = new NamedValue("noFill", new MainNamespaceElement());
                break;
            }

            case 2: {
                fill = new NamedValue("solidFill", new ColorElement3());
                break;

            }

            case 3: {
                fill = new NamedValue("gradFill", new GradientFillProperties());
                break;

            }

            case 4: {
                fill = new NamedValue("blipFill", new BlipFill());
                break;

            }

            case 5: {
                fill = new NamedValue("pattFill", new PatternFill());
                break;

            }

            case 6: {
                fill = new NamedValue("grpFill", new GenericElement6());
                break;
            }

            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
        }

        // The returned pair is the stored field itself, so its value can be configured in place
        // after creation.
        return fill;
    }

    /// <summary>
    /// Gets the specified shading or blend mode to apply when displaying one fill over another.
    /// Use <see cref="BlendModes"/> class for translate between XML values and internal
    /// values. A&nbsp;blend mode determines what happens when shapes overlap:
    /// does the top shape cover the lower shape, get blended
    /// so that the bottom shape shows through, and so on.
    /// </summary>
    /// <value>Blend mode.</value>
    public final int getBlend() {
        return blend;
    }

    /// <summary>
    /// Sets the specified shading or blend mode to apply when displaying one fill over another.
    /// Use <see cref="BlendModes"/> class for translate between XML values and internal
    /// values. A&nbsp;blend mode determines what happens when shapes overlap:
    /// does the top shape cover the lower shape, get blended
    /// so that the bottom shape shows through, and so on.
    /// </summary>
    /// <value>Blend mode.</value>
    public final void setBlend(int value) {
        // The value is stored without a range check, and writeTo passes it straight to
        // BlendModes.modeName.
        blend = value;
    }

    /// <summary>
    /// Gets fill which must be added and blended with existing fill, even if the
    /// existing shape doesn't have fill specified. The new fill must be blended at the rendering stage.
    /// </summary>
    ///<seealso cref="#addFill(String) addFill"/>
    /// <value>Object representing fill.</value>
    public final NamedValue getFill() {
        // This is null until a fill is read from XML or added through addFill.
        return fill;
    }
}
