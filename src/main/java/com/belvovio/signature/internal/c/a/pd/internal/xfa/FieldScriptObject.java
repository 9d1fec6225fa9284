/*
 * Exposes a FieldNode to form scripts. Reading the default property or rawValue returns the
 * field's raw value or script null, and writing either replaces the field's value node.
 * parentSubform yields a SOM expression for the enclosing subform, and clearItems, addItem and
 * isNull map to the field's own methods. Names not in the method list fall through to
 * PropertyScriptObject, which matches them to node attributes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.forms.FieldNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

public class FieldScriptObject extends PropertyScriptObject
{
    static final ReflectedType scriptType = TypeConverter.typeOf(FieldNode.class);

    /**
     * Index in this list is the case label in invoke: the getters for the default property and
     * rawValue share cases 0–1, and their setters share cases 2–3.
     */
    private static final ElementTagIndex methodIndex = new ElementTagIndex(
            "get_{default}",
            "get_rawValue",
            "set_{default}",
            "set_rawValue",
            "get_parentSubform",
            "clearItems",
            "addItem",
            "get_isNull"
    );

    @Override
    public void registerMethods()
    {
        // These names are removed before the property names below are registered; addItem and
        // clearItems are still dispatched by invoke.
        removeName("addItem");
        removeName("boundItem");
        removeName("clearItems");
        removeName("execCalculate");
        removeName("execEvent");
        removeName("execInitialize");
        removeName("execValidate");

        addParameter("{default}", 3);
        addParameter("access", 3);
        addParameter("accessKey", 3);
        addParameter("anchorType", 3);
        addParameter("borderColor", 3);
        addParameter("borderWidth", 3);
        addParameter("colSpan", 3);
        addParameter("fillColor", 3);
        addParameter("fontColor", 3);
        addParameter("formatMessage", 3);
        addParameter("formattedValue", 3);
        addParameter("h", 3);
        addParameter("hAlign", 3);
        addParameter("locale", 3);
        addParameter("mandatory", 3);
        addParameter("mandatoryMessage", 3);
        addParameter("maxH", 3);
        addParameter("maxW", 3);
        addParameter("minH", 3);
        addParameter("minW", 3);
        // parentSubform and isNull are registered with 1 instead of 3, and invoke handles only a
        // getter for each.
        addParameter("parentSubform", 1);
        addParameter("presence", 3);
        addParameter("rawValue", 3);
        addParameter("relevant", 3);
        addParameter("rotate", 3);
        addParameter("use", 3);
        addParameter("usehref", 3);
        addParameter("validationMessage", 3);
        addParameter("vAlign", 3);
        addParameter("w", 3);
        addParameter("x", 3);
        addParameter("y", 3);
        addParameter("rawValue", 3);
        addParameter("isNull", 1);
    }

    @Override
    public ReflectedType getResultType()
    {
        return scriptType;
    }

    @Override
    protected ReflectedType getOwnerType()
    {
        return XslRootNode.classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue thisObject, JsValue[] parameters)
    {
        FieldNode field = (FieldNode) thisObject.unwrap();

        switch (methodIndex.indexOf(name))
        {
            case 0:
            case 1:
                // A missing raw value becomes script null, not an empty string.
                return field.getRawValue() == null ? nullValue() : wrap(field.getRawValue());
            case 2:
            case 3:
                // Setting null removes the value node only when a raw value exists, which leaves
                // the field null.
                if (parameters[0].unwrap() == null)
                {
                    if (field.getRawValue() != null)
                    {
                        field.getNodes().remove(field.getNodes().find(ValueNode.valueTag()));
                    }
                }
                else
                {
                    // A non-null write removes the existing value node before anything is set, so
                    // a value whose string form is "NaN" ends with the old value removed and
                    // nothing set, the same outcome as assigning null.
                    if (field.findChild(ValueNode.valueTag()) != null)
                    {
                        field.getNodes().remove(field.getNodes().find(ValueNode.valueTag()));
                    }

                    if (!"NaN".equals(parameters[0].toString()))
                    {
                        field.setRawValue(parameters[0].toString());
                    }
                }
                return undefined();
            case 4:
                // A field outside any subform gives undefined; otherwise the result is the string
                // SomNode builds for the subform.
                SubformField subform = field.getSubform();
                if (subform != null)
                {
                    TextBuilder2 somExpression = new TextBuilder2();
                    SomNode.buildSomExpression(subform, somExpression);
                    return wrap(somExpression.toString());
                }
                return undefined();
            case 5:
                field.clear();
                return undefined();
            case 6:
                // With one argument the second addItem value defaults to a single space; any
                // arguments past the second are ignored.
                field.addItem(parameters[0].toString(), parameters.length == 1 ? " " : parameters[1].toString());
                return undefined();
            case 7:
                return wrapBoolean(field.isNull());
        }

        return super.invoke(name, thisObject, parameters);
    }
}
