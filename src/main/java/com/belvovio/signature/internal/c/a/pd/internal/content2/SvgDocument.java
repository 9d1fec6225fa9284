/*
 * A document part for SVG content. When visited it renders into the given sink. Registering a
 * handler stores nothing here. checkUnique rejects a handler whose name already matches an
 * existing part.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.handlers.ContentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.handlers.ObjectHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;

public class SvgDocument extends DocumentBase implements ContentHandler, DocumentSink {
    public SvgDocument(RenderingContext context) {
        super(context);
    }

    @Override
    public void visit(MimeSink sink) {
        renderSink(sink);
    }

    @Override
    public void register(ObjectHandler handler) {

    }

    @Override
    public void checkUnique(ObjectHandler handler) {
        // Any existing part with the handler's name causes NotSupportedException3.
        if (super.findPart(handler.getName()) != null) {
            throw new NotSupportedException3();
        }
    }
}
