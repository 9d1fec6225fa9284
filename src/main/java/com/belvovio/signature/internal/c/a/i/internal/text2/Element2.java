/*
 * Gives drawable elements their shared state: a name, a parent link, a visibility flag, a listener
 * collection owned by the element and a disposed flag. Subclasses implement accept for visitor
 * dispatch and may override prepare, which does nothing here. The base dispose only marks the
 * element disposed. Subclasses that hold resources release them and then call super.dispose, as
 * Raster2 does.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

public abstract class Element2 implements IDisposable {
    private String name;
    private Element2 parent;
    private final NameValueCollection listener;
    private boolean visible;
    private boolean disposed;

    protected Element2() {
        this.name = StringFormatter.Empty;
        this.listener = new NameValueCollection(this);
        this.visible = true;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract void accept(Verification visitor);

    public Element2 getParent() {
        return this.parent;
    }

    public void setParent(Element2 parent) {
        this.parent = parent;
    }

    public NameValueCollection getListener() {
        return this.listener;
    }

    public final boolean isDisposed() {
        return this.disposed;
    }

    public void prepare(FloatPoint[] sourcePoints, FloatPoint[] targetPoints, Matrix2 matrix) {
    }

    @Override
    public void dispose() {
        this.disposed = true;
    }
}
