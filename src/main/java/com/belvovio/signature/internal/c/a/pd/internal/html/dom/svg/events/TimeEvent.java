/*
 * DOM event for timing that exposes a view and a numeric detail through public getters backed by
 * private setters. Both constructors forward to Event, and the three-argument one sets bubbles and
 * cancelable on an inline EventInit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.events;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.views.IAbstractView;

@DOMObjectAttribute
@DOMNameAttribute(name = "TimeEvent")
public class TimeEvent extends Event {

    public TimeEvent(String type) {
        super(type);
    }

    /**
     * bubbles and cancelable are final because the anonymous EventInit's initializer block
     * captures them.
     */
    public TimeEvent(String type, final boolean bubbles, final boolean cancelable) {
        super(type, new EventInit() {{
            setBubbles2(bubbles);
            setCancelable2(cancelable);
        }});
    }

    @DOMNameAttribute(name = "initTimeEvent")
    public void initTimeEvent(String typeArg, IAbstractView viewArg, long detailArg) {

    }

    private IAbstractView auto_View;

    @DOMNameAttribute(name = "view")
    public IAbstractView getView() {
        return auto_View;
    }

    @DOMNameAttribute(name = "view")
    private void setView(IAbstractView value) {
        auto_View = value;
    }
    /**
     * detail is a long and starts at 0, and view starts null, until a setter assigns them.
     */
    private long auto_Detail;

    @DOMNameAttribute(name = "detail")
    public long getDetail() {
        return auto_Detail;
    }

    @DOMNameAttribute(name = "detail")
    private void setDetail(long value) {
        auto_Detail = value;
    }
}
