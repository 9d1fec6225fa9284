/*
 * Wraps the caller's target stream for one rendered figure, together with an in-memory buffer and
 * the dimension the renderer reports. FigureRenderer hands the buffer's output view to the options
 * as the log stream and writes the figure to the target stream. It then stores the returned
 * dimension with setResult. Because isText is fixed to false, getText always yields null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.renderers;

import com.belvovio.signature.internal.c.a.pd.internal.tex2.AbstractDimension;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.OutputStream;

/**
 * Implements figure output.
 */
public final class FigureOutput implements OutputTarget {
    private OutputStream outputStream;
    private Stream buffer;
    private AbstractDimension result;

    FigureOutput(OutputStream outputStream) {
        this.outputStream = outputStream;
        this.buffer = new MemoryStream2();
    }

    /**
     * Returns an output-stream view of the private memory buffer, not of the target.
     * FigureRenderer passes it to the options as the log stream.
     */
    public OutputStream getOutputStream() {
        return this.buffer.toOutputStream();
    }

    public AbstractDimension getResult() {
        return result;
    }

    void setResult(AbstractDimension value) {
        result = value;
    }

    @Override
    public boolean isText() {
        return false;
    }

    @Override
    public boolean isStream() {
        return true;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public Object getTarget() {
        return this.outputStream;
    }

    @Override
    public String getText() {
        return this.isText() ? TypeConverter.convert(this.getTarget(), String.class) : null;
    }

    @Override
    public OutputStream getTargetStream() {
        return this.outputStream;
    }
}
