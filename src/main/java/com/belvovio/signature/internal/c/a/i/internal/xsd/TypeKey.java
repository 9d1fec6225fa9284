/*
 * Equality key that combines an object type with an identity, an expression, a name and argument
 * types. Identity and expression are flattened to text once, at construction, so comparing keys is
 * plain string equality; the name and argument types are compared by TypeKeyBase.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.text.TextBuilder;

class TypeKey extends TypeKeyBase {
    private String expressionText;
    private AbstractType type;
    private String identityText;

    /**
     * The text is rendered once here, so later changes to the expression or identity objects do
     * not alter an existing key.
     */
    public TypeKey(AbstractType objectType, SchemaIdentity identity, SchemaExpression expression, String name, AbstractType[] argumentTypes) {
        super(name, argumentTypes);
        if (expression != null) {
            TextBuilder textBuilder = new TextBuilder();
            expression.appendTo(textBuilder);
            this.expressionText = textBuilder.toString();
        }
        if (identity != null) {
            TextBuilder textBuilder = new TextBuilder();
            ItemWriter.write(identity, textBuilder);
            this.identityText = textBuilder.toString();
        }
        this.type = objectType;
    }

    /**
     * Checks the cheap parts first: same type class, then identity text, then expression text, and
     * only then the base name and argument-type match.
     */
    @Override
    public boolean equals(Object obj) {
        TypeKey typeKey = obj instanceof TypeKey ? (TypeKey) obj : null;
        if (typeKey == null) {
            return false;
        }
        if (!this.type.isSameClass(typeKey.type)) {
            return false;
        }
        if (!StringFormatter.stringEquals(this.identityText, typeKey.identityText)) {
            return false;
        }
        return StringFormatter.stringEquals(this.expressionText, typeKey.expressionText) ? super.matchesBase(typeKey) : false;
    }

    /**
     * The hash uses only the type, so keys sharing a type land in one bucket and equals tells them
     * apart.
     */
    @Override
    public int hashCode() {
        return this.type.hashCode();
    }
}
