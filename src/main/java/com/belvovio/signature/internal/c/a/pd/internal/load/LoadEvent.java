/*
 * Builds an event of type "LSLoadEvent" that carries the document it concerns and the input source
 * it was loaded from.
 */
package com.belvovio.signature.internal.c.a.pd.internal.load;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.Event;

public class LoadEvent extends Event {
    /**
     * Both fields are set only by the constructor through private setters, so they cannot change
     * after construction.
     */
    private Document2 target;
    private UriInputSource input;

    public LoadEvent(final Document2 target, final UriInputSource input) {
        super("LSLoadEvent");

        setTarget(target);
        setInput(input);
    }

    public Document2 getTarget2() {
        return this.target;
    }

    private void setTarget(Document2 target) {
        this.target = target;
    }

    public UriInputSource getInput() {
        return this.input;
    }

    private void setInput(UriInputSource input) {
        this.input = input;
    }
}
