/*
 * Holds one value for a template node, and the first child is that value's content. getText,
 * setText, valueEquals and resolveValue act only on that first child. setText creates a text child
 * when there is none, and otherwise converts the string into the type named by the child's tag
 * using the current culture. valueEquals compares contents type by type when the tags match, and
 * by text when they differ.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ValueNode extends TemplateElement
{
    /**
     * Index order sets the switch cases below, from 0 for text to 8 for time. Tags missing from
     * this list, such as shape or image tags, get an index that matches no case.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex typeIndex =
        new com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex("text", "boolean", "date", "dateTime", "decimal", "exData", "float", "integer", "time");

    ValueNode()
    {
        // The override attribute defaults to false, and isOverride reads it back through
        // findAttribute.
        PropertyFactory.createBoolean(this, "override", false);
    }

    public boolean isOverride()
    {
        return TypeConverter.convert(findAttribute("override").getValue(), boolean.class);
    }

    @Override
    void applyAttributes(RenderContext2 context, XmlNode styleNode)
    {
        // This list is wider than typeIndex because it also matches arc, image, path and line
        // tags. setText leaves content with those tags unchanged.
        new ElementMatcher(new String[]
        {
            com.belvovio.signature.internal.c.a.pd.internal.xfa.ArcElement.tagName(), "boolean", "date",
            "dateTime", "decimal", "exData", "float", com.belvovio.signature.internal.c.a.pd.internal.xfa.ImageElement.tagName(), "integer",
            com.belvovio.signature.internal.c.a.pd.internal.xfa.PathElement.tagName(),
            com.belvovio.signature.internal.c.a.pd.internal.xfa.LineElement.tagName(), "text", "time"
        }, this).applyMatches(context, styleNode, this);

        super.applyAttributes(context, styleNode);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new ValueNode();
    }

    public static String valueTag()
    {
        return "value";
    }

    static String extractText(TemplateElement value)
    {
        TextValueHolder m = TypeConverter.cast(value, TextValueHolder.class);

        // Returns null for content that is not a TextValueHolder, and otherwise its text in the
        // current culture.
        return m == null ? null : m.getText(CultureInfo2.current());
    }

    public String getText()
    {
        // With no children there is no content, so the result is null.
        if (getChildren().size() == 0)
        {
            return null;
        }

        return extractText((TemplateElement)getChildren().get(0));
    }

    /**
     * The text element is appended after any existing children. getText and setText still read the
     * first child, so it becomes the content only if the node had no children.
     */
    public void addTextNode()
    {
        TextField tfn = (TextField)ElementRegistry.getInstance().getElement("text", 1);

        ((SomNode)tfn).setParent(this);

        getChildren().add(tfn);
    }

    boolean valueEquals(TemplateElement other)
    {
        // Empty content or a null other is never equal.
        if (getChildren().size() == 0 || other == null)
        {
            return false;
        }

        TemplateElement content = (TemplateElement)getChildren().get(0);

        // When the tags differ, both elements are cast to TextValueHolder and their
        // current-culture texts are compared. For example, "text" content holding "5" equals
        // integer content whose text is "5".
        if (!StringHelper.equals(content.getTagName(), other.getTagName()))
        {
            return StringHelper.equals(((TextValueHolder)content).getText(CultureInfo2.current()), ((TextValueHolder)other).getText(CultureInfo2.current()));
        }

        // When the tags match, the comparison depends on the other element's tag.
        switch (typeIndex.indexOf(other.getTagName()))
        {
            case 0: //text
                return StringHelper.equals(((TextField)other).getText(), ((TextField)content).getText());
            case 1: //boolean
                return com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean.valueEquals(((BooleanNode)other).getValue(), ((BooleanNode)content).getValue());
            case 2: //date
                return StringHelper.equals(((PatternTemplate)other).getText(), ((PatternTemplate)content).getText());
            case 3: //dateTime
                return StringHelper.equals(((NumberElement)other).getText(), ((NumberElement)content).getText());
            case 4: //decimal
                // For decimal, float and integer, the other's value is compared with this
                // content's value converted to text by TypeConverter.toText.
                return ((DecimalElement)other).getValue().equals(TypeConverter.toText(((DecimalElement)content).getValue()));
            case 5: //exData
                return StringHelper.equals(((ExDataElement)other).getData(), ((ExDataElement)content).getData());
            case 6: //float
                return ((FloatProperty)other).getValue().equals(TypeConverter.toText(((FloatProperty)content).getValue()));
            case 7: //integer
                return ((IntegerValue)other).getValue().equals(TypeConverter.toText(((IntegerValue)content).getValue()));
            case 8: //time
                return StringHelper.equals(((TimeField)other).getValue(), ((TimeField)content).getValue());
            default:
                return false;
        }
    }

    public void setText(String newValue)
    {
        if (getChildren().size() == 0)
        {
            // With no children, a new TextField holding newValue becomes the content whatever the
            // value looks like.
            TextField textField = new TextField(this, newValue);
            getChildren().add(textField);
        }
        else
        {
            TemplateElement content = (TemplateElement)getChildren().get(0);

            switch (typeIndex.indexOf(content.getTagName()))
            {
                case 0: //text
                    ((TextField)content).setText(newValue);
                    break;
                case 1: //boolean
                    ((BooleanNode)content).setValue(IntParser.parseInt(newValue) != 0);
                    break;
                case 2: //date
                    ((PatternTemplate)content).setText(newValue);
                    break;
                case 3: //dateTime
                    ((NumberElement)content).setText(newValue);
                    break;
                case 4: //decimal
                    ((DecimalElement)content).setValue(Decimal2.parse(newValue, 511, CultureInfo2.current()).value());
                    break;
                case 5: //exData
                    ((ExDataElement)content).setData(newValue);
                    break;
                case 6: //float
                    ((com.belvovio.signature.internal.c.a.pd.internal.xfa.FloatProperty)content).setValue(FloatUtil.parseFloat(newValue, 511, CultureInfo2.current()));
                    break;
                case 7: //integer
                    ((com.belvovio.signature.internal.c.a.pd.internal.xfa.IntegerValue)content).setValue(IntParser.parseInt(newValue, 511, CultureInfo2.current()));
                    break;
                case 8: //time
                    ((com.belvovio.signature.internal.c.a.pd.internal.xfa.TimeField)content).setValue(newValue);
                    // Content whose tag is not in typeIndex matches no case and is left unchanged.
                    break;
            }
        }
    }

    @Override
    public String getTagName()
    {
        return valueTag();
    }

    void onPrepare(com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection pages, com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint origin, com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2 parentSize)
    {
    }

    @Override
    com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2 resolveValue(com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2 parentSize)
    {
        // Delegates to the first child. A ValueNode with no children uses the base behaviour.
        if (getChildren().size() == 0)
        {
            return super.resolveValue(parentSize);
        }

        return ((TemplateElement)getChildren().get(0)).resolveValue(parentSize.duplicate());
    }
}
