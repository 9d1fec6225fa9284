package com.belvovio.signature.internal.components.rendering.engine.internal.readers;

import com.belvovio.signature.internal.components.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.components.rendering.engine.internal.context.ProcessingContext;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;

/**
 * Virtual reader that can be utilized for processing string produced by procedures.
 * 
 */
public class ProcedureReader extends BufferedFillReader
{
    /**
     * The context.
     */
    private final ProcessingContext context;
    /**
     * The procedure.
     */
    private final PsArray procedure;

    /**
     * Initializes a new instance of the {@link ProcedureReader} class.
     * 
     * @param context
     *            The context.
     * @param procedure
     *            The procedure.
     */
    public ProcedureReader(ProcessingContext context, PsArray procedure)
    {
        // Both arguments are required because fill depends on them.
        if (context == null)
        {
            throw new ArgumentNullException("context");
        }

        if (procedure == null)
        {
            throw new ArgumentNullException("procedure");
        }

        this.context = context;
        this.procedure = procedure;
    }

    /**
     * Fill buffer from input stream.
     * 
     * @return Number of bytes placed into the buffer.
     */
    @Override
    protected int fill()
    {
        // Execute tokens.
        context.getInterpreter().executeOperands(procedure);

        // Read string.
        PsString ps = context.getElements().popAs(PsString.class);
        // The procedure is expected to leave a string on the operand stack; that string is the
        // next chunk of data.
        int length = ps.getLength();
        // An empty result keeps the old buffer and position, so hasBytes stays false and readers
        // see the end of data.
        if (length == 0)
        {
            return 0;
        }

        // Each fill replaces the whole buffer and restarts at 0; bytes from earlier fills are
        // discarded.
        this.bytes = new byte[length];
        ps.copyTo(bytes, 0, length);
        this.position = 0;
        return length;
    }
}
