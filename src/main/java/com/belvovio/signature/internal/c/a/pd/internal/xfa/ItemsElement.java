/*
 * Wraps the XFA "items" element, whose children are values of the kinds named in
 * getAllowedChildren. The constructor registers its attributes with defaults, and two accessors
 * read the first child, either as text or as a template element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 Wrapper around items template element
 */
public class ItemsElement extends XfaElement {

    public ItemsElement() {
        // Presence defaults to the FileFormat2 DEFAULT constant, the text attributes start empty
        // and save starts false.
        PropertyFactory.createObject(this, "presence", TypeConverter.box(FormValueMapper.FileFormat2.DEFAULT));
        PropertyFactory.createString(this, "ref", StringHelper.Empty);
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
        PropertyFactory.createBoolean(this, "save", false);
    }

    @Override
    public TemplateElement createCopy() {
        return new ItemsElement();
    }

    /**
     Gets the XFA element tag name
     */
    public static String tagName() {
        return "items";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getAllowedChildren() {
        return new String[]
                {
                        "boolean",
                        "date",
                        "dateTime",
                        "decimal",
                        "exData",
                        "float",
                        ImageElement.tagName(),
                        "integer",
                        "text",
                        "time"
                };
    }

    /**
     Gets first child's text, or empty string if item doesn't have children
     */
    public String getFirstItemText() {
        if (getChildren().size() == 0)
            return StringHelper.Empty;

        // Only the first child is read and later items are ignored; it is cast directly to
        // TemplateElement before ValueNode.extractText takes its text.
        return ValueNode.extractText((TemplateElement) getChildren().getItems().get_Item(0));
    }

    /**
     Returns the first child as a template element, or null if there are no children
     */
    TemplateElement getFirstItem() {
        // An empty child list gives null rather than an exception, so callers must check for null;
        // otherwise the first child goes through TypeConverter.cast.
        if (getChildren().size() == 0)
            return null;

        return TypeConverter.cast(getChildren().getItems().get_Item(0), TemplateElement.class);
    }
}
