/*
 * Runs commands through per-type processors, caching one processor per command class name, and
 * writes separating whitespace to the output between commands. processWithResult first pads the
 * writer based on the previously recorded command type, then runs the processor and records the
 * new command's type for the next call. dispatch routes a command array to its cached processor
 * under an instance lock, with a nesting limit shared by all instances. getInstance gives each
 * thread its own processor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

public class StreamProcessor implements ProcessorContext {

    private static final Logger logger = DebugLog.getLogger(StreamProcessor.class.getName());

    /**
     * Keyed by the command's full type name, so all commands of one class share one processor.
     */
    private Dictionary2<String, ProcessorContext> cache = new Dictionary2<String, ProcessorContext>();
    private final Object lock = new Object();
    /**
     * Holds the type of the last command handled by processWithResult, which applyWhitespace reads
     * to decide on a separator; it starts at 0 and reset sets it back to 0.
     */
    private int depth;
    private boolean processing = false;
    /**
     * One instance per thread, created lazily by getInstance.
     */
    private static final ThreadLocal<StreamProcessor> instances = new ThreadLocal<StreamProcessor>();


    public static StreamProcessor getInstance() {
        if (instances.get() == null) {
            instances.set(new StreamProcessor());
        }

        return instances.get();
    }

    public StreamProcessor() {
        setDepth(0);
    }

    /**
     * After a reset the stored type is 0, so needsSpace returns false and no space is written
     * before the next command.
     */
    public final void reset() {
        depth = 0;
        processing = false;
    }

    @Override
    public final long process(TokenWriter reader, PdfObject command) {
        return processWithResult(reader, command, true);
    }

    public long processWithResult(TokenWriter reader, PdfObject command, boolean asResult) {
        long ret = 0;
        try {
            CommandObject ltCommand = TypeConverter.tryCast(command, CommandObject.class);
            if (command == null) {
                throw new ProcessingException();
            }

            ProcessorContext processor = resolveProcessor(reader, command, ltCommand);

            // When asResult is false the processor's return value is dropped and 0 is returned.
            if (asResult) {
                ret = processor.process(reader, command);
            } else {
                processor.process(reader, command);
            }
            if (command.isMarked()) {
                command.getMarker().setMarked(false);
            }
            // Recorded only after the processor returns, so it becomes the previous type for the
            // next call's whitespace check.
            setDepth(ltCommand.getCommandType());
        } catch (ClassCastException e) {
            // Cast failures from the processor or helpers surface as ProcessingException with the
            // same message.
            throw new ProcessingException(e.getMessage());
        }
        return ret;
    }


    // Processors are cached per concrete command type name
    private ProcessorContext resolveProcessor(TokenWriter reader, PdfObject command, CommandObject ltCommand) {
        ProcessorContext processor = null;
        String cacheKey = ObjectHelper.getType(command).getFullName();
        boolean found;

        {
            ProcessorContext[] tmpProcessor0 = new ProcessorContext[]{processor};
            found = cache.tryGetValue(cacheKey, tmpProcessor0);
            processor = tmpProcessor0[0];
        }
        if (!found) {
            processor = command.createProcessor();
            cache.addItem(cacheKey, processor);
        }
        // Whitespace is written before the processor runs, with the writer state's level passed as
        // the third needsSpace argument.
        applyWhitespace(ltCommand, reader, reader.getState().getLevel());

        return processor;
    }

    /**
     * Static, so the limit counts dispatch calls in progress across every instance and thread
     * together.
     */
    private static int nesting = 0;
    private static final int MAX_DEPTH = 250;

    @Override
    public void dispatch(TokenSource tokenSource, PdfObject[] cmd) {
        // Guards against runaway recursion through nested commands
        synchronized (StreamProcessor.class) {
            nesting++;
            // The counter is undone here because this throw comes before the try whose finally
            // would decrement it; with MAX_DEPTH at 250, at most 249 calls can be active at once.
            if (nesting == MAX_DEPTH) {
                nesting--;
                throw new ProcessingException();
            }
        }

        ProcessorContext processor = null;
        try {

            // A first element that is not a command throws inside the try, so the finally still
            // releases the nesting slot.
            if (!(cmd[0] instanceof CommandObject)) {
                throw new ProcessingException();
            }
            // The instance lock is held across processor.dispatch; a nested dispatch on the same
            // instance re-enters it, because Java monitors are reentrant.
            synchronized (lock) {

                String cacheKey = ObjectHelper.getType(cmd[0]).getFullName();
                boolean found;

                {
                    ProcessorContext[] tmpProcessor0 = new ProcessorContext[]{processor};
                    found = cache.tryGetValue(cacheKey, tmpProcessor0);
                    processor = tmpProcessor0[0];
                }
                if (!found) {
                    processor = cmd[0].createProcessor();
                    cache.addItem(cacheKey, processor);
                }


                ProcessingFlagHolder hasEnabled = TypeConverter.tryCast(processor, ProcessingFlagHolder.class);
                if (hasEnabled != null) {
                    // Processors that take a processing flag receive this instance's current value
                    // before each dispatch.
                    hasEnabled.setProcessing(isProcessing());
                }

                processor.dispatch(tokenSource, cmd);

            }
        } catch (ClassCastException e) {
            logger.log(Level.INFO, "Exception occur", e);
            throw new ProcessingException(e.getMessage());
        } finally {
            synchronized (StreamProcessor.class) {
                nesting--;
            }
        }
    }

    private void applyWhitespace(CommandObject ltCommand, TokenWriter reader, int deref) {
        // The first argument is the command about to be handled, and the second is the type stored
        // after the previous one. For example, a stored type of 5 followed by a command of type 1
        // gives true, so a space is written unless the last byte is already whitespace.
        if (needsSpace(ltCommand.getCommandType(), getDepth(), deref) && !CharClassifier.isWhitespace((char) (reader.getLastByte() & 0xFF)) && ' ' != (char) (reader.getLastByte() & 0xFF)) {
            reader.write((byte) 32);
        }

        // A type 8 command at level 0 also gets a CR LF pair in front of it when the last byte is
        // not whitespace.
        if (ltCommand.getCommandType() == 8 && deref == 0 && !CharClassifier.isWhitespace((char) (reader.getLastByte() & 0xFF))) {
            reader.write((byte) 13);
            reader.write((byte) 10);
        }
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean value) {
        processing = value;
    }

    private int getDepth() {
        return depth;
    }

    private void setDepth(int value) {
        depth = value;
    }

    private static boolean needsSpace(int lastCommandType, int currentType, int depth) {
        // These four values of the first argument never get a leading space.
        if (lastCommandType == 6 || lastCommandType == 7 || lastCommandType == 3 || lastCommandType == 2) {
            return false;
        }

        // A stored type of 0, as after construction or reset, never gets a space.
        if (currentType == 0) {
            return false;
        }

        // Type 8 also needs a positive level, while types 5, 1, 10 and 3 need nothing more. Type 3
        // counts here only as the second argument, because a first argument of 3 has already
        // returned false.
        return ((currentType == 8) && depth > 0) ||
                currentType == 5 ||
                currentType == 1 ||
                currentType == 10 ||
                currentType == 3;
    }
}
