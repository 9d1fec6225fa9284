/*
 * Marks a single named point in the element tree and hands it to visitors while it is visible. The
 * constructor stores the coordinates in the element's own FloatPoint instance, so later changes to
 * the caller's point do not move it. The name is fixed at construction, and endsWithUnderscore
 * tests whether its last character is an underscore.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.vendor.port.engine.system.SerializableAttribute;

@SerializableAttribute
public class NamedPoint extends Element2
{
    private FloatPoint point;
    private final String name;
    
    public NamedPoint(final FloatPoint point, final String name) {
        // Starts from a copy of the shared empty point, so the copy below never writes into
        // FloatPoint.EMPTY.
        this.point = FloatPoint.EMPTY.copy();
        point.copyTo(this.point);
        this.name = name;
    }
    
    @Override
    public void accept(final ElementVisitor visitor) {
        if (this.isVisible()) {
            visitor.visit(this);
        }
    }
    
    /**
     * Returns the stored instance itself, so changes made through it move this point.
     */
    public FloatPoint getPoint() {
        return this.point;
    }
    
    public void copyPointTo(final FloatPoint point) {
        point.copyTo(this.point);
    }
    
    public String getName() {
        return this.name;
    }
    
    public boolean endsWithUnderscore() {
        return StringFormatter.endsWith(this.name, "_");
    }
}
