/*
 * Element handler and processor extension built on EventNameSet. annotate acts only on processors
 * that checkHandler accepts, treats them as AbstractPageHandler and appends the elements from
 * resolveGlyphs. resolveGlyphs always ends by throwing NotSupportedException3, so any call that
 * reaches it ends with that exception. process normally registers the factory with the dispatcher
 * and then initializes the handler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.handlers.ElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render2.RenderHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout.EncodingSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout.EventDispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.layout.GlyphMapping;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.LazyHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Listener;
import com.belvovio.signature.internal.c.a.pd.internal.listeners.ListenerWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public class AnnotationHandler extends EventNameSet implements ElementHandler, ProcessorExtension {
    public AnnotationHandler(RenderSession renderSession) {
        super(renderSession);
    }


    public void annotate(DocumentProcessor processor) {
        if (checkHandler(processor) == null) {
            return;
        }
        // The cast assumes every processor accepted by checkHandler is an AbstractPageHandler; any
        // other type raises ClassCastException here.
        AbstractPageHandler pageState = (AbstractPageHandler) processor;

        pageState.addElements(resolveGlyphs(pageState.getEncodingSource(), new LazyHandler(processor.getSession().getEventListener())));
    }

    // Glyph resolution is not supported; a missing encoding source is reported before failing.
    protected GenericList<LayoutElement> resolveGlyphs(EncodingSource pageSetting, GlyphMapping glyphMapping) {
        if (pageSetting == null) {
            EventDispatcher.report(context.getEventSource());
        }
        throw new NotSupportedException3();
    }
    /**
     * No preparation is needed, so this hook is empty.
     */
    public void prepare(RenderHandler handler) {
    }

    public void process(RenderHandler self, Factory theSubHeader) {
        EventDispatcher dispatcher = context.getUserAgent().getEventDispatcher();
        GenericList listeners = new GenericList<>();
        listeners.addItem(new ListenerWrapper(dispatcher.getListener()));
        // When find returns an entry for the handler's id, the method throws before it registers
        // anything or initializes the handler.
        if (super.find(self.getId()) != null) {
            resolveGlyphs(new Os22xHeader(context), new LazyHandler(context.getEventListener()));
            throw new NotSupportedException3();
        }
        // Registration happens before self.initialize, so the factory already has the wrapped
        // listener when the handler receives it.
        dispatcher.register(theSubHeader, (Listener[]) listeners.toArray(new Listener[0]));
        self.initialize(theSubHeader);
    }

}
