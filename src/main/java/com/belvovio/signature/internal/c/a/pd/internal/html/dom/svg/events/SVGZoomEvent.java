/*
 * DOM event for zoom changes that carries the zoom rectangle plus the previous and new scale and
 * translation. Both constructors forward to Event, and the second builds its init object inline.
 * The five values are held in plain fields with public getters and private setters, so callers of
 * the public API can read them but not assign them, and they stay null or 0 until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.events;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGZoomEvent")
public class SVGZoomEvent extends Event {
    public SVGZoomEvent(String type) {
        super(type);
    }

    /**
     * EventInit is filled through an anonymous subclass's instance initializer, which is why
     * bubbles and cancelable are final: the initializer captures them. For example, ("zoom", true,
     * false) gives an init with bubbles true and cancelable false.
     */
    public SVGZoomEvent(String type, final boolean bubbles, final boolean cancelable) {
        super(type, new EventInit() {{
            setBubbles2(bubbles);
            setCancelable2(cancelable);
        }});
    }

    private SVGRect auto_ZoomRectScreen;

    @DOMNameAttribute(name = "zoomRectScreen")
    public SVGRect getZoomRectScreen() {
        return auto_ZoomRectScreen;
    }

    @DOMNameAttribute(name = "zoomRectScreen")
    private void setZoomRectScreen(SVGRect value) {
        auto_ZoomRectScreen = value;
    }

    /**
     * Float fields default to 0, so before assignment previousScale and newScale read 0 rather
     * than 1.
     */
    private float auto_PreviousScale;

    @DOMNameAttribute(name = "previousScale")
    public float getPreviousScale() {
        return auto_PreviousScale;
    }

    @DOMNameAttribute(name = "previousScale")
    private void setPreviousScale(float value) {
        auto_PreviousScale = value;
    }

    private SVGPoint auto_PreviousTranslate;

    @DOMNameAttribute(name = "previousTranslate")
    public SVGPoint getPreviousTranslate() {
        return auto_PreviousTranslate;
    }

    @DOMNameAttribute(name = "previousTranslate")
    private void setPreviousTranslate(SVGPoint value) {
        auto_PreviousTranslate = value;
    }

    private float auto_NewScale;

    @DOMNameAttribute(name = "newScale")
    public float getNewScale() {
        return auto_NewScale;
    }

    @DOMNameAttribute(name = "newScale")
    private void setNewScale(float value) {
        auto_NewScale = value;
    }

    private SVGPoint auto_NewTranslate;

    @DOMNameAttribute(name = "newTranslate")
    public SVGPoint getNewTranslate() {
        return auto_NewTranslate;
    }

    @DOMNameAttribute(name = "newTranslate")
    private void setNewTranslate(SVGPoint value) {
        auto_NewTranslate = value;
    }
}
