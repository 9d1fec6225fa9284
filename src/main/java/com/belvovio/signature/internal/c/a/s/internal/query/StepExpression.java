/*
 * Holds the parts of one path step: an axis code, an inner expression, a node name and namespace,
 * a position value and a default string, read through getters. Only the inner expression and the
 * default value can be replaced after construction. The two-argument constructor builds the
 * wildcard form.
 */
package com.belvovio.signature.internal.c.a.s.internal.query;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StepExpression extends CffFdSelectReader {

    /**
     * Stays StringHelper.EMPTY until setDefaultValue is called.
     */
    private String defaultValue = StringHelper.EMPTY;
    private CffFdSelectReader inner;
    private String nodeName;
    private String namespace;
    private int position;
    private int axis;
    protected boolean wildcard;

    public StepExpression(int axis, CffFdSelectReader inner, String nodeName, String namespace, int position) {
        this.axis = axis;
        this.inner = inner;
        this.nodeName = nodeName;
        this.namespace = namespace;
        this.position = position;
    }

    public StepExpression(int axis, CffFdSelectReader inner) {
        // Name and namespace are empty and position is 9 here; wildcard is set after the delegated
        // call because the full constructor leaves it false.
        this(axis, inner, StringHelper.EMPTY, StringHelper.EMPTY, 9);
        this.wildcard = true;
    }

    @Override
    public int getNodeType() {
        return 0;
    }

    @Override
    public int getResultType() {
        return 3;
    }

    public final CffFdSelectReader getInner() {
        return inner;
    }

    public final void setInner(CffFdSelectReader value) {
        inner = value;
    }



    public final String getNodeName(){
        return nodeName;
    }

    public final String getNamespace(){
        return namespace;
    }

    public final int getPosition(){
        return position;
    }

    public final int getAxis(){
        return axis;
    }

    public final boolean isWildcard(){
        return wildcard;
    }


    public final String getDefaultValue(){
        return defaultValue;
    }
    public final void setDefaultValue(String value){
        defaultValue = value;
    }
}
