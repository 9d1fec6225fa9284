/*
 * Represents a PostScript name, literal or executable. Executing a literal pushes it onto the
 * operand stack. Executing an executable name resolves it through the dictionary stack and
 * substitutes the result on the execution stack, raising Undefined when no entry exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import java.io.Serializable;

/**
 * postScript name
 */
public class PsName extends PsObject implements Serializable {
    private String name;

    public PsName(String name) {
        this(name, false);
    }

    public PsName(String name, boolean literal) {
        super("name", literal);
        this.name = name;
    }

    /**
     * Assumes this name is on top of the execution stack, since the resolving path pops it.
     */
    @Override
    public boolean execute(PostScriptStack stack) {
        if (isLiteral()) {
            stack.pushOperand(this);
            return true;

        } else {
            // look the name up in the dictionaries and replace it on the execution stack
            StackCommand cmd = stack.getDictionaries().lookup(this);
            if (cmd == null) {
                error(stack, new Undefined());
                return false;
            }

            // The name is popped and its bound command pushed in its place, so that command is
            // what runs next.
            stack.getExecStack().pop();
            stack.getExecStack().push(cmd);

            return false;
        }
    }

    public int length() {
        return name.length();
    }

    @Override
    public String getType() {
        return "nametype";
    }

    public String getValue() {
        return name;
    }

    @Override
    public Object clone() {
        return new PsName(name, literal);
    }

    @Override
    public boolean equals(Object e) {
        // Names also equal strings with the same text, so the name abc equals the string abc.
        if (e instanceof PsName) {
            return getValue().equals(((PsName) e).getValue());
        } else if (e instanceof PsString) {
            return getValue().equals(((PsString) e).getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String cvs() {
        return name;
    }

    @Override
    public String toString() {
        // A literal name abc prints as /abc, while cvs gives the bare abc.
        return (isLiteral() ? "/" : "") + name;
    }

}
