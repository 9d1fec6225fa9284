/*
 * Extends the mouse event with wheel scroll amounts on three axes and a unit mode. WheelEventInit
 * adds deltaX, deltaY, deltaZ and deltaMode entries to the mouse init dictionary. The init
 * constructor lets MouseEvent and UIEvent copy their values first, then copies the four wheel
 * values. createWheelEvent fixes the type as "wheel" and goes through createEvent, which flags the
 * init before building the event.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "WheelEvent")
public class WheelEvent extends MouseEvent {

    // Constants
    public static final long DOM_DELTA_PIXEL = 0x00;

    /**
     * Because DOM_DELTA_PIXEL is 0, an init with no deltaMode entry reads as pixel mode. Line
     * units use 1 and page units use 2.
     */
    public static final long DOM_DELTA_LINE = 0x01;

    public static final long DOM_DELTA_PAGE = 0x02;


    /**
     * The scroll amounts are doubles, so fractional deltas are kept, while deltaMode holds a
     * whole-number unit code.
     */
    private double deltaX;

    private double deltaY;

    private double deltaZ;

    private long deltaMode;

    @DOMConstructorAttribute
    public WheelEvent(String type) {
        // Leaves the deltas at 0.0 and deltaMode at 0, which is DOM_DELTA_PIXEL.
        super(type);
    }

    @DOMConstructorAttribute
    public WheelEvent(String type, WheelEventInit init) {
        // Resolves to MouseEvent's init constructor because WheelEventInit extends MouseEventInit.
        // Coordinates, keys and buttons therefore come from the same init.
        super(type, init);

        setDeltaX(init.getDeltaX());
        setDeltaY(init.getDeltaY());
        setDeltaZ(init.getDeltaZ());
        setDeltaMode(init.getDeltaMode());
    }

    public static Event createWheelEvent(WheelEventInit init) {
        // For a WheelEventInit argument, overload resolution picks this class's createEvent, so
        // the result is a WheelEvent rather than a MouseEvent.
        return createEvent("wheel", init);
    }

    // create a wheel event
    public static Event createEvent(String type, WheelEventInit init) {

        // The caller's init is modified here, before the constructor reads it.
        init.setTrusted2(true);

        return new WheelEvent(type, init);
    }

    public class WheelEventInit
            extends MouseEventInit {
        public WheelEventInit() {
            super();
        }

        @DOMNameAttribute(name = "deltaX")
        public double getDeltaX() {
            // A missing delta entry reads as 0.0. An init with only deltaY set to 120 gives deltaX
            // 0.0, deltaY 120.0 and deltaZ 0.0.
            return DictionaryHelper.<String, Object, java.lang.Double>getValueOrDefault(String.class, Object.class, java.lang.Double.class, this, "deltaX", 0.0).doubleValue();
        }

        @DOMNameAttribute(name = "deltaX")
        public void setDeltaX(double value) {
            set_Item("deltaX", value);
        }

        @DOMNameAttribute(name = "deltaY")
        public double getDeltaY() {
            return DictionaryHelper.<String, Object, java.lang.Double>getValueOrDefault(String.class, Object.class, java.lang.Double.class, this, "deltaY", 0.0).doubleValue();
        }

        @DOMNameAttribute(name = "deltaY")
        public void setDeltaY(double value) {
            set_Item("deltaY", value);
        }

        @DOMNameAttribute(name = "deltaZ")
        public double getDeltaZ() {
            return DictionaryHelper.<String, Object, java.lang.Double>getValueOrDefault(String.class, Object.class, java.lang.Double.class, this, "deltaZ", 0.0).doubleValue();
        }

        @DOMNameAttribute(name = "deltaZ")
        public void setDeltaZ(double value) {
            set_Item("deltaZ", value);
        }

        @DOMNameAttribute(name = "deltaMode")
        public long getDeltaMode() {
            // A missing entry reads as 0L, which equals DOM_DELTA_PIXEL.
            return DictionaryHelper.<String, Object, java.lang.Long>getValueOrDefault(String.class, Object.class, java.lang.Long.class, this, "deltaMode", 0L).longValue();
        }

        @DOMNameAttribute(name = "deltaMode")
        public void setDeltaMode(long value) {
            set_Item("deltaMode", value);
        }
    }

    @DOMNameAttribute(name = "deltaX")
    public double getDeltaX() {
        return this.deltaX;
    }

    @DOMNameAttribute(name = "deltaX")
    private void setDeltaX(double deltaX) {
        this.deltaX = deltaX;
    }

    @DOMNameAttribute(name = "deltaY")
    public double getDeltaY() {
        return this.deltaY;
    }

    @DOMNameAttribute(name = "deltaY")
    private void setDeltaY(double deltaY) {
        this.deltaY = deltaY;
    }

    @DOMNameAttribute(name = "deltaZ")
    public double getDeltaZ() {
        return this.deltaZ;
    }

    @DOMNameAttribute(name = "deltaZ")
    private void setDeltaZ(double deltaZ) {
        this.deltaZ = deltaZ;
    }

    @DOMNameAttribute(name = "deltaMode")
    public long getDeltaMode() {
        return this.deltaMode;
    }

    @DOMNameAttribute(name = "deltaMode")
    private void setDeltaMode(long deltaMode) {
        this.deltaMode = deltaMode;
    }
}
