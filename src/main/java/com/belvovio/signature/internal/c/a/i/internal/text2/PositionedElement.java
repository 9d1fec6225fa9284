/*
 * Shared base for elements placed at a location, holding a name, width, enabled flag, format
 * string and an optional DrawingContainer. Subclasses define getBounds from the location, and
 * PathBuilder uses that to measure them. Both constructors set the same defaults: enabled, empty
 * format and no container.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.vendor.port.engine.system.SerializableAttribute;

@SerializableAttribute
public abstract class PositionedElement extends Element2
{
    private float width;
    /**
     * Each element holds its own FloatPoint; getLocation returns that instance itself, so changes
     * made through it move the element.
     */
    private FloatPoint location;
    private String name;
    private boolean enabled;
    private String format;
    /**
     * Horizontal offset that ListElement applies to its location and doubles into its width.
     */
    public static final float DEFAULT_OFFSET = 1.75f;
    private DrawingContainer container;
    /**
     * Kept in step with container by setContainer; setHasContainer can change it alone.
     */
    private boolean containerSet;
    private static final boolean DEFAULT_FLAG = true;
    
    public float getWidth() {
        return this.width;
    }
    
    public void setWidth(final float value) {
        this.width = value;
    }
    
    public FloatPoint getLocation() {
        return this.location;
    }
    
    public void copyLocationTo(final FloatPoint location) {
        location.copyTo(this.location);
    }
    
    public abstract RectangleF2 getBounds();
    
    public String getName() {
        return this.name;
    }
    
    public void setName(final String value) {
        this.name = value;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(final boolean value) {
        this.enabled = value;
    }
    
    public boolean hasContainer() {
        return this.containerSet;
    }
    
    void setHasContainer(final boolean value) {
        this.containerSet = value;
    }
    
    public String getFormat() {
        return this.format;
    }
    
    public void setFormat(final String value) {
        this.format = value;
    }
    
    public DrawingContainer getContainer() {
        return this.container;
    }
    
    public void setContainer(final DrawingContainer value) {
        this.container = value;
        // The flag follows the new value, so passing null clears both the reference and the flag.
        this.containerSet = (this.container != null);
    }
    
    protected PositionedElement(final FloatPoint location, final String name) {
        // A private copy of the empty point, so writing the location below never changes
        // FloatPoint.EMPTY.
        this.location = FloatPoint.EMPTY.copy();
        this.enabled = true;
        this.format = StringFormatter.EMPTY;
        this.container = null;
        this.containerSet = false;
        location.copyTo(this.location);
        this.name = name;
    }
    
    protected PositionedElement() {
        this.location = FloatPoint.EMPTY.copy();
        this.enabled = true;
        this.format = StringFormatter.EMPTY;
        this.container = null;
        this.containerSet = false;
    }
}
