/*
 * Provides a default ResourceHandler and an adapter that lets any ResourceHandler act as an
 * SvgTransformer. The default handler marks each resource as processed and keeps its document
 * name. Its configure sets the mode to ResourceMode.None. It decodes bytes with the default
 * AsciiEncoding and ignores the key. The adapter forwards the transform calls directly, and for
 * configure it moves a DocumentResource's values through a ConversionState around the handler
 * call.
 */
package com.belvovio.signature.internal.svgimage;

import com.belvovio.signature.internal.shared.lib.core.options.imaging.ImageFormat2;
import com.belvovio.signature.internal.components.imaging.engine.api.options.ResourceMode;
import com.belvovio.signature.internal.core.engine.impl.platform.resources.DocumentResource;
import com.belvovio.signature.internal.c.a.a.g.svg.SvgTransformer;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class DefaultResourceHandler implements ResourceHandler {

    /**
     * isProcessed is a one-element out array; slot 0 is set to true and the name is returned
     * unchanged.
     */
    @Override
    public String resolve(byte[] data, ImageFormat2 fileExtension, String docName, boolean[] isProcessed) {
        isProcessed[0] = true;
        return docName;
    }

    @Override
    public void configure(ConversionState state) {
        state.setMode(ResourceMode.None);
    }

    /**
     * The key plays no part; the result depends only on the bytes.
     */
    @Override
    public String encode(byte[] data, String key) {
        return AsciiEncoding.getDefault().getString(data);
    }

    public static SvgTransformer adaptHandler(ResourceHandler handler) {
        return new HandlerAdapter(handler);
    }

    static class HandlerAdapter implements SvgTransformer {

        private ResourceHandler handler;

        HandlerAdapter(ResourceHandler handler) {
            this.handler = handler;
        }

        @Override
        public String transform(byte[] data, ImageFormat2 fileExtension, String docName, boolean[] isProcessed) {
            return handler.resolve(data, fileExtension, docName, isProcessed);
        }

        /**
         * Name and primary stream go into the state but are not copied back. Only the secondary
         * stream, enabled flag, content and mode are written back to the resource, so a handler's
         * changes to those four are the only ones that reach it.
         */
        @Override
        public void configure(DocumentResource resource) {
            ConversionState state = new ConversionState();
            state.setStream(resource.getSecondaryStream());
            state.setEnabled(resource.isEnabled());
            state.setContent(resource.getValue());
            state.setMode(resource.getFilter());
            state.setName(resource.getName());
            state.setSource(resource.getPrimaryStream());
            handler.configure(state);
            resource.setSecondaryStream(state.getStream());
            resource.setEnabled(state.isEnabled());
            resource.setValue(state.getContent());
            resource.setFilter(state.getMode());
        }

        @Override
        public String transformWithKey(byte[] data, String key) {
            return handler.encode(data, key);
        }
    }
}
