/*
 * Builds node writers that pass their output through a StateNodeWriter bound to a shared
 * SaveContext. The base factory's writer becomes that StateNodeWriter's delegate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.states;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.SaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerOptions;
import com.belvovio.signature.internal.markup.serialization.HtmlNodeWriter;
import com.belvovio.signature.internal.markup.serialization.MarkupWriterFactory;

public class StateNodeProcessor extends MarkupWriterFactory {
    private final SaveContext context;

    public StateNodeProcessor(SaveContext context) {
        this.context = context;
    }

    @Override
    public HtmlNodeWriter createWriter(Node node, SerializerOptions settings, OutputSink output) {
        // The StateNodeWriter is created first because it is the output sink handed to the base
        // writer; the caller receives the wrapper, not the base writer.
        StateNodeWriter writer = new StateNodeWriter(context, output);
        writer.setDelegate(super.createWriter(node, settings, writer));
        return writer;
    }
}
