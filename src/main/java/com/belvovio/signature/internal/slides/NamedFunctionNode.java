/*
 * Represents a named function call in a formula tree, with child TextProvider nodes as arguments
 * in insertion order. createFrame evaluates each child against the same ObjectHolder and passes
 * the values, with the name, to FormulaFunctions. getText and toString render the call as text
 * such as SUM(A1, B1). getChildren returns the list itself, not a copy.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class NamedFunctionNode implements TextProvider {
    private final String name;
    /**
     * This order is the argument order both for evaluation and for the text forms.
     */
    private final List<TextProvider> children;

    public final String getName() {
        return this.name;
    }

    public final IGenericEnumerable<TextProvider> getChildren() {
        return this.children;
    }

    public NamedFunctionNode(String value) {
        this.name = value;
        this.children = new List<TextProvider>();
    }

    @Override
    public final CellValue createFrame(ObjectHolder book) {
        // The capacity is preset to the child count, because exactly one value is added per child.
        IGenericList<CellValue> args = new List<CellValue>(this.children.size());
        Iterator<TextProvider> iterator = getChildren().iterator();
        try {
            // Each child's result is passed through duplicate() before it joins the argument list,
            // in child order.
            while (iterator.hasNext())
                args.addItem(iterator.next().createFrame(book).duplicate());
        } finally {
            // The iterator is disposed only when it implements IDisposable, and this also runs
            // when a child throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        return FormulaFunctions.evaluate(getName(), args, book);
    }

    public final void addChild(TextProvider child) {
        this.children.addItem(child);
    }

    @Override
    public final String getText(CellAddress baseAddress) {
        TextBuilder2 builder = new TextBuilder2(getName());
        builder.append('(');
        Iterator<TextProvider> iterator = getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                TextProvider child = iterator.next();
                // Each argument is rendered relative to baseAddress and followed by ", ". With
                // children A1 and B1, the builder holds "SUM(A1, B1, " before trimming.
                builder.appendFormat("{0}, ", new Object[]{child.getText(baseAddress)});
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        // drop the trailing ", " after the last argument
        if (this.children.size() > 0)
            builder.remove(builder.length() - 2, 2);
        // With no children nothing is trimmed, which gives "SUM()". The example above ends as
        // "SUM(A1, B1)".
        builder.append(')');
        return builder.toString();
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2(getName());
        builder.append('(');
        Iterator<TextProvider> iterator = getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                TextProvider child = iterator.next();
                // Unlike getText, each argument comes from the child's toString, so no base
                // address is used.
                builder.appendFormat("{0}, ", new Object[]{child});
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        // drop the trailing ", " after the last argument
        if (this.children.size() > 0)
            builder.remove(builder.length() - 2, 2);
        builder.append(')');
        return builder.toString();
    }
}
