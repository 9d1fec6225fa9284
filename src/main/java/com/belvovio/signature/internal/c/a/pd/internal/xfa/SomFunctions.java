/*
 * Exposes SOM node operations to the script engine. invoke unwraps the script this-value to a
 * SomNode, maps the called member name to its position in functionTable and runs the matching
 * branch, wrapping the result as a script value. registerMembers sets up the member names, and
 * getResultType and getOwnerType report the type data the script layer asks for.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SomFunctions extends ScriptMethod {
    static final ReflectedType classType = TypeConverter.typeOf(SomNode.class);
    /**
     * Each entry's position is its case number in invoke, so reordering or inserting an entry
     * changes which branch a name runs.
     */
    private static final ElementTagIndex functionTable = new ElementTagIndex(
        "resolveNode",
        "resolveNodes",
        "get_all",
        "get_classAll",
        "get_classIndex",
        "get_name",
        "get_index",
        "set_name",
        "get_nodes",
        "get_parent",
        "get_somExpression",
        "get_this"
    );

    @Override
    public void registerMembers() {
        removeName("resolveNode");
        removeName("resolveNodes");
        addParameter("all", 1);
        addParameter("classAll", 1);
        addParameter("classIndex", 1);
        addParameter("index", 1);
        addParameter("name", 3);
        addParameter("nodes", 1);
        addParameter("parent", 1);
        addParameter("somExpression", 1);
        addParameter("this", 1);
    }

    @Override
    public ReflectedType getResultType() {
        return classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue thisValue, JsValue[] args) {
        // thisValue must wrap a SomNode, or this cast throws ClassCastException.
        SomNode somNode = (SomNode) thisValue.unwrap();

        // A name that matches no case falls through to the ScriptException at the end.
        switch (functionTable.indexOf(name)) {
            case 0:
                // resolveNode takes args[0] as the SOM expression; with no match the script gets
                // undefined rather than null.
                XslNodeBase node = somNode.resolveFirst(args[0].toString());
                if (node == null) {
                    return undefinedValue();
                }

                return objectValue(node, ObjectHelper.getType(node));
            case 1:
                // resolveNodes always hands back a list object, which may be empty.
                NodeList2 nodes = somNode.select(args[0].toString());
                return objectValue(nodes, ObjectHelper.getType(nodes));
            // all, classAll and classIndex all return undefined.
            case 2:
                return undefinedValue();
            case 3:
                return undefinedValue();
            case 4:
                return undefinedValue();
            case 5:
                return stringValue(somNode.getName());
            case 6:
                return intValue(somNode.getIndexInParent());
            case 7:
                // set_name takes args[0] as text and returns undefined; the cached SOM expression
                // is not cleared here.
                somNode.setName(args[0].toString());
                return undefinedValue();
            case 8:
                return objectValue(somNode.getChildren(), ObjectHelper.getType(somNode.getChildren()));
            case 9:
                return objectValue(somNode.getParent(), ObjectHelper.getType(somNode.getParent()));
            case 10:
                return stringValue(somNode.getSomExpression());
            case 11:
                // get_this returns the same wrapped value unchanged.
                return thisValue;
        }

        throw new ScriptException("unknown function");
    }

    @Override
    protected ReflectedType getOwnerType() {
        return XslClassNameNode.typeClass;
    }
}
