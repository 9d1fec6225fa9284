/*
 * Base for math list nodes. Each node carries an integer kind fixed at construction, implements
 * write and copy, and is disposable. Static helpers dispose or copy a whole list, and each treats
 * a null list as nothing to do.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

abstract class MathNode implements Disposable {
    /**
     * The only constructor overwrites this default of 100.
     */
    private int kind = 100;

    MathNode(int kind) {
        this.kind = kind;
    }

    int getKind() {
        return kind;
    }

    /**
     * isSimple and isPlainKind give the same answer: true for any kind below 9.
     */
    boolean isSimple() {
        return kind < 9;
    }

    boolean isPlainKind() {
        return kind < 9;
    }

    abstract void write(ContentWriter writer);

    @Override
    public void dispose() {
    }

    static void disposeAll(GenericList<MathNode> list) {
        if (list == null)
            return;
        for (MathNode node : list)
            node.dispose();
    }

    abstract MathNode copy();

    /**
     * Each element is copied through its own copy method into a new list. A node whose copy
     * throws, such as MathAtom, makes the whole call fail.
     */
    static <T extends MathNode> GenericList<T> copyAll(GenericList<T> list) {
        if (list == null)
            return null;
        GenericList<T> wList = new GenericList<T>();
        for (T node : list)
            wList.addItem((T) node.copy());
        return wList;
    }
}
