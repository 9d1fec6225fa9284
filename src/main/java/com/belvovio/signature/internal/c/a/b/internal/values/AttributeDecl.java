/*
 * Holds one XML Schema attribute declaration: the settings read from the schema (name, default,
 * fixed, form, use, ref, type and an inline simple type) and the results filled in later (resolved
 * qualified name, resolved type and declaration info). Accessors marked with ElementMeta are
 * paired by the schema attribute name they carry. getTypeDefinition, getResolvedType and
 * getEffectiveType all read the type stored by setResolvedType, so they return null until that
 * call has been made. copy starts from a clone and then sets the three qualified-name fields to
 * the results of their own duplicate() calls.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.metadata.TypeItem;
import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.AttributeWrapper;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.NodeWrapper;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.ValidationContext;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.ValidationItem;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;

public class AttributeDecl
        extends SchemaComponent implements Cloneable
{
    private SimpleTypeContent simpleType;
    private String name;
    private String defaultValue;
    private String fixedValue;
    /**
     * Starts at 0, matching the intDefault of 0 declared in the Metadata annotation on the form
     * accessors; use below follows the same rule.
     */
    private int form = 0;
    private int use = 0;
    /**
     * setRef and setType turn null into EMPTY, so these two fields hold EMPTY rather than null
     * when no ref or type is set.
     */
    private XmlQualifiedName refValue = XmlQualifiedName.EMPTY;
    private XmlQualifiedName typeValue = XmlQualifiedName.EMPTY;
    /**
     * setResolvedValue stores its argument as given, but copy calls duplicate() on this field, so
     * copy expects it to be non-null.
     */
    private XmlQualifiedName resolvedValue = XmlQualifiedName.EMPTY;
    /**
     * Holds the type passed to setResolvedType; it stays null until then, and the three derived
     * type getters read it.
     */
    private SimpleTypeContent complexType;
    private DeclarationInfo declaration;

    @ElementMeta(name = "default")
    public final String getDefaultValue()
    {
        return defaultValue;
    }

    @ElementMeta(name = "default")
    public final void setDefaultValue(String value)
    {
        defaultValue = value;
    }

    @ElementMeta(name = "fixed")
    public final String getFixedValue()
    {
        return fixedValue;
    }

    @ElementMeta(name = "fixed")
    public final void setFixedValue(String value)
    {
        fixedValue = value;
    }

    @ElementMeta(name = "form")
    @com.belvovio.signature.internal.tasks.Metadata(
            intDefault = 0, type = FormValues.class)
    public final int getForm()
    {
        return form;
    }

    @ElementMeta(name = "form")
    @com.belvovio.signature.internal.tasks.Metadata(
            intDefault = 0, type = FormValues.class)
    public final void setForm(int value)
    {
        form = value;
    }

    @ElementMeta(name = "name")
    public final String getName()
    {
        return name;
    }

    @ElementMeta(name = "name")
    public final void setName(String value)
    {
        name = value;
    }

    @ElementMeta(name = "ref")
    public final XmlQualifiedName getRef()
    {
        return refValue;
    }

    @ElementMeta(name = "ref")
    public final void setRef(XmlQualifiedName value)
    {
        refValue = value == null ? XmlQualifiedName.EMPTY : value;
    }

    @ElementMeta(name = "type")
    public final XmlQualifiedName getType()
    {
        return typeValue;
    }

    @ElementMeta(name = "type")
    public final void setType(XmlQualifiedName value)
    {
        typeValue = value == null ? XmlQualifiedName.EMPTY : value;
    }

    @TypeItem(name = "simpleType")
    public final SimpleTypeContent getSimpleType()
    {
        return simpleType;
    }

    @TypeItem(name = "simpleType")
    public final void setSimpleType(SimpleTypeContent value)
    {
        simpleType = value;
    }

    @ElementMeta(name = "use")
    @com.belvovio.signature.internal.tasks.Metadata(
            intDefault = 0, type = UseValues.class)
    public final int getUse()
    {
        return use;
    }

    @ElementMeta(name = "use")
    @com.belvovio.signature.internal.tasks.Metadata(
            intDefault = 0, type = UseValues.class)
    public final void setUse(int value)
    {
        use = value;
    }

    @XmlMarker
    public final XmlQualifiedName getResolvedValue()
    {
        return resolvedValue;
    }

    @XmlMarker
    @Deprecated
    public final Object getTypeDefinition()
    {
        // Returns null before the type has been resolved.
        if (complexType == null) {
            return null;
        }

        // types from the XML Schema namespace are exposed through their datatype
        if ("http://www.w3.org/2001/XMLSchema".equals(complexType.getQualifiedName()
                .getNamespace()))
        {
            return complexType.getDatatype();
        }
        else {
            return complexType;
        }
    }

    @XmlMarker
    public final SimpleTypeContent getResolvedType()
    {
        return complexType;
    }

    @XmlMarker
    public final FacetCollection getEffectiveType()
    {
        // Unlike getTypeDefinition, this returns the datatype whatever namespace the resolved type
        // is in.
        if (complexType != null) {
            return complexType.getDatatype();
        }
        return null;
    }

    public final NodeWrapper wrap(NodeWrapper nodeWrapper,
                                  ValidationContext context, ParticleSpec particle, SchemaNode parent)
    {
        // With no particle there is nothing to validate against, so no wrapper is built and null
        // is returned.
        if (particle != null) {
            ValidationItem item = new ValidationItem();
            item.setNodeType(4);
            item.setParticle(particle);
            // The parent node is added to the item's ancestors so the wrapper can be validated in
            // the context of its parent.
            item.ancestors.add(parent);
            return new AttributeWrapper(nodeWrapper, context, item, this);
        }

        return null;
    }

    public final void setResolvedValue(XmlQualifiedName value)
    {
        resolvedValue = value;
    }

    public final void setResolvedType(SimpleTypeContent value)
    {
        complexType = value;
    }

    public final DeclarationInfo getDeclaration()
    {
        return declaration;
    }

    public final void setDeclaration(DeclarationInfo value)
    {
        declaration = value;
    }

    public final boolean hasDefault()
    {
        // Only the default setting is checked; a declaration with just a fixed value gives false,
        // and an empty default string still counts as a default.
        return defaultValue != null;
    }

    @Override
    @XmlMarker
    public String getNameText() {
        // Maps the base class's name text onto the name field, so both accessors read and write
        // the same value.
        return getName();
    }

    @Override
    @XmlMarker
    public void setNameText(String s) {
        setName(s);
    }

    @Override
    public AbstractNode copy()
    {
        // The clone is taken first, and the qualified-name fields are then replaced; the remaining
        // fields keep whatever values clone() gives them.
        AttributeDecl result = (AttributeDecl)this.cloneObject();
        result.refValue = refValue.duplicate();
        result.typeValue = typeValue.duplicate();
        result.resolvedValue = resolvedValue.duplicate();
        return result;
    }

    @Override
    protected Object cloneObject() {
        try {
            // The class implements Cloneable, and any CloneNotSupportedException that still occurs
            // is rethrown as an unchecked IllegalStateException.
            return clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
