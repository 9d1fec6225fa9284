/*
 * Opens a stream by wrapping the options' source with StreamUtils and closes it by releasing the
 * options, so closeStream follows initStream.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.StreamUtils;

class ChartStreamProvider implements IStreamProvider {
    public ChartStreamProvider() {}

    @Override
    public void initStream(StreamProviderOptions options) throws Exception
    {
        options.stream = StreamUtils.wrapInputStream(options.source);
    }

    @Override
    public void closeStream(StreamProviderOptions options) throws Exception
    {
        options.release();
    }
}
