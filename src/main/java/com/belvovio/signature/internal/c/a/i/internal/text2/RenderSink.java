/*
 * Base for elements that own an ordered list of child elements and keep each child's parent link
 * in step with that list. accept visits visible children in order and rethrows each failure, other
 * than RenderException, as an ArgumentException naming the child's type. prepare and dispose also
 * pass down to every child after or before the base work. Adding and inserting set the parent,
 * while removeChild and setChild clear the parent of the child taken out.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.vendor.port.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.vendor.port.engine.system.SerializableAttribute;
import com.belvovio.signature.internal.vendor.port.engine.system.collections.Generic.List;

@SerializableAttribute
public abstract class RenderSink extends Element2
{
    private final List<Element2> children;

    public int getChildCount() {
        return this.children.size();
    }

    public Element2 getChild(final int index) {
        return this.children.get_Item(index);
    }

    public void setChild(final int index, final Element2 value) {
        // The old child at the index is detached before the new one is attached; either may be
        // null.
        final Element2 oldChild = this.children.get_Item(index);
        if (oldChild != null) {
            oldChild.setParent((Element2)null);
        }
        if (value != null) {
            value.setParent(this);
        }
        this.children.set_Item(index, value);
    }
    
    public RenderSink() {
        this.children = new List<Element2>();
    }
    
    // Failures other than RenderException are rethrown with the child's type and stack trace.
    @Override
    public void accept(final ElementVisitor visitor) {
        if (this.isVisible()) {
            // The count is read once before the loop, so children added while visiting are not
            // reached in this pass.
            for (int count = this.getChildCount(), i = 0; i < count; ++i) {
                final Element2 child = this.getChild(i);
                try {
                    child.accept(visitor);
                }
                catch (RenderException ex) {
                    // RenderException passes through unchanged, so it is not wrapped a second time
                    // here.
                    throw ex;
                }
                catch (Throwable rex) {
                    // The message joins the child's type, the original message and the formatted
                    // stack trace; the original exception is not attached as a cause.
                    throw new ArgumentException(StringFormatter.concat(TypeUtils.getType(child), " : ", rex.getMessage(), "[ ", stackTraceText(rex), "]"));
                }
            }
        }
    }

    private static String stackTraceText(final Throwable throwable) {
        final StringBuilder sb = new StringBuilder(1000);
        for (final StackTraceElement item : throwable.getStackTrace()) {
            // Each frame becomes "Class.method", a newline and tab, then "line in File" and a
            // newline.
            sb.append(item.getClassName()).append('.').append(item.getMethodName()).append("\n\t").append(item.getLineNumber()).append(" in ").append(item.getFileName()).append('\n');
        }
        return sb.toString();
    }

    public void insertChild(final int index, final Element2 value) {
        // The value must be non-null, since its parent is set before it is stored.
        value.setParent(this);
        this.children.insertItem(index, value);
    }
    
    public int addChild(final Element2 value) {
        value.setParent(this);
        this.children.add(value);
        // The returned index is the new child's position, the last in the list.
        return this.children.size() - 1;
    }
    
    public void removeChild(final Element2 value) {
        final int index = this.children.indexOf(value);
        // A value that is not a child leaves the list and the value's parent unchanged.
        if (index != -1) {
            value.setParent((Element2)null);
            this.children.removeAt(index);
        }
    }
    
    public void addChildren(final Element2[] value) {
        for (final Element2 element2 : value) {
            this.addChild(element2);
        }
    }
    
    public void clearChildren() {
        this.children.clear();
    }
    
    final int indexOfChild(final Element2 value) {
        return this.children.indexOf(value);
    }
    
    @Override
    public void prepare(final FloatPoint[] minPoint, final FloatPoint[] maxPoint, final Matrix2 parentTransform) {
        // The base runs first, then each child in order, all sharing the same output arrays and
        // parent transform.
        super.prepare(minPoint, maxPoint, parentTransform);
        for (int count = this.getChildCount(), i = 0; i < count; ++i) {
            this.getChild(i).prepare(minPoint, maxPoint, parentTransform);
        }
    }
    
    @Override
    public void dispose() {
        // Null entries, which setChild can store, are skipped here.
        for (final Element2 child : this.children) {
            if (child != null) {
                child.dispose();
            }
        }
        this.children.clear();
        // Children are disposed and the list cleared before the base disposal runs.
        super.dispose();
    }
}
