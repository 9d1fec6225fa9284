package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.document.ContentBlock;
import com.belvovio.signature.internal.c.a.pd.internal.document.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering3.DrawingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Painter;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ErrorMessage;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ContentStream;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the main class for handling the interpretation of a PostScript
 * stream. It is responsible for managing the underlying data structures,
 * including the execution context, dictionaries, operand stack, command stack,
 * and resource list.
 */
public class PostScriptInterpreter implements Stepper
{
    public static final String FORMAT_VERSION = "3.0";
    /**
     * Product name.
     */
    public static final String PRODUCT_NAME = "Aspose.EPS";
    /*
     * Product revision.
     */
    public static final String API_VERSION = "1.0.0";
    private Canvas canvas;

    /**
     * Page display size.
     */
    private Dimension pageSize;

    /**
     * If true, the interpreter does additional checks when parsing PostScript
     * files.
     */
    private boolean strict;
    /**
     * Streaming class, controls the reading of data from a PS stream.
     */
    private EpsDocument stream;
    /**
     * Static, so the flag is shared by every interpreter instance.
     */
    private static boolean debugEnabled;

    private Debugger debugger;
    /**
     * Utility variable holding interpreter options.
     */
    private InterpreterOptions options;
    /**
     * Operand stack
     */
    private OperandStack operandStack;
    /**
     * Command stack
     */
    private CommandStack execStack;

    /**
     * Holds the current execution context.
     */
    private PostScriptStack context;
    private ResourceList resources;
    private DictionaryStore dictionaries;

    private ContentSource source;
    private ActionListener actionListener;
    /**
     * Null means no breakpoint. Otherwise it is compared with content block levels in syncSource.
     */
    private Integer breakpoint;
    /**
     * True if command processing is enabled.
     */
    private boolean enabled = true;
    private List<Exception> exceptions = new ArrayList<Exception>();
    private boolean repaintEnabled = true;

    /**
     * Creates a new PostScriptInterpreter
     */
    public PostScriptInterpreter(ContentSource source, boolean strict)
    {
        this.canvas = null;
        this.source = source;
        this.strict = strict;
    }

    public PostScriptInterpreter(ContentSource source)
    {
        this(source, false);
    }

    /**
     * Constructor for using with breakpoints
     */
    public PostScriptInterpreter(ContentSource source, int breakpoint) {
        this(source, false);

        this.breakpoint = breakpoint;
    }

    @Override
    public void initialize(boolean offset) throws IOException {
        // Strictness is carried over from the previous context, so it must be read before the
        // context is replaced below. On the first call with no canvas it defaults to false, and
        // the bounds come from the source.
        final ExecutionContext ec = (canvas == null)
                ? new ExecutionContext(source, source.getBounds(), (context == null) ? false : context.isStrict())
                : new ExecutionContext(canvas, context.isStrict());

        // Each initialization starts from fresh stacks, resources and dictionaries, so nothing
        // from an earlier run survives.
        operandStack = new OperandStack();
        execStack = new CommandStack();
        context = new PostScriptStack(this, ec, strict);
        resources = new ResourceList();
        dictionaries = new DictionaryStore();
        // rewind the stream and lift its read limit
        EpsDocument tmp = stream;
        // Both setStream and setOptions must have been called before this, since the stream and
        // options.offset are used without checks.
        tmp.reset();
        tmp.setLimit(Integer.MAX_VALUE);
        // if the options defines an offset, then move past the header
        // directives
        if ((options.offset != 0) && !offset)
        {
            // The header is skipped one byte at a time. Reads are then confined to the window:
            // offset 30 and length 1000 give an end position of 1030 and a 1000-byte limit.
            // Passing offset=true ignores the window and interprets the whole stream.
            while (tmp.getRandomAccessStream().getPosition() < options.offset)
                tmp.getStream().read();  // skip the PS header directives

            tmp.setEndPosition(options.offset + options.length);
            tmp.setLimit(options.length);
        }
        else
        {
            // With no window, the whole stream is interpreted from the start with no read limit.
            tmp.reset();
            tmp.setLimit(Integer.MAX_VALUE);
        }

        // add the stream to the exec stack
        execStack.push(tmp);

        // notify the debugger, if present
        if (debugger != null)
        {
            // The debugger sees the initial state before any command runs.
            debugger.notifyStep(operandStack, execStack, context);
        }
    }

    /**
     * Propagates the current content block to the document and to all resource
     * contexts, unless the breakpoint level has been reached.
     */
    public void syncSource()
    {
        // If the source is unlicensed or the stream carries no metadata, the document's current
        // source is used instead of the interpreter's own.
        ContentSource mayRequireSync = context.getDocument()
                .getSource();
        // The source passed to the constructor must be a ContentBlock, or this cast throws
        // ClassCastException.
        ContentBlock current = (ContentBlock) source;
        if (!isSourceSupported() || !stream.isHasMetadata()) {
            current = (ContentBlock) mayRequireSync;
        }
        // Below the breakpoint level, or with no breakpoint, the block is cleared, set back on the
        // document and shared with every resource. At exactly that level, only a Painter's
        // breakpoint is set. Above it, nothing changes.
        if (breakpoint == null || current.getLevel() < breakpoint) {
            current.clear();
            current.setTitle((String) null);
            context.getDocument().setSource((ContentSource) current);
            for (int i = 0; i < resources.size(); i++) {
                // Every resource entry is expected to be an ExecutionContext whose block is a
                // ContentBlock.
                ExecutionContext ecContex = (ExecutionContext) resources.get(i);
                ContentBlock contentBlocks = (ContentBlock) ecContex.getBlock();
                contentBlocks.setBlock(current);
            }
        } else if (breakpoint != null && current.getLevel() == (int) breakpoint
                && current instanceof Painter) {
            DrawingHelper.getPainter(((Painter) current))
                    .setBreakpoint((int) breakpoint);
        }
    }

    private boolean isSourceSupported() {
        return LicenseHelper.isLicensedFor(source);
    }

    public void setStream(EpsDocument stream)
    {
        setStreamWithLimit(stream, Integer.MAX_VALUE);
    }

    /**
     * The limit holds only until initialize, which resets it.
     */
    public void setStreamWithLimit(EpsDocument stream, int limit) {
        this.stream = stream;
        stream.setLimit(limit);
    }

    public EpsDocument getStream() {
        return stream;
    }

    public PostScriptParser getCurrentState() {
        return stream.getParser();
    }

    public ContentStream getContentStream() {
        return (ContentStream) stream.getStream();
    }

    public void setOptions(InterpreterOptions options) {
        this.options = options;
    }

    /**
     * Returns operand stack. This stack hold operands.
     */
    public OperandStack getOperandStack() {
        return operandStack;
    }

    /**
     * Returns execution stack. This stack holds commands.
     */
    public CommandStack getExecStack() {
        return execStack;
    }

    /**
     * Returns the state of the PostScript stack.
     */
    public PostScriptStack getContext() {
        return context;
    }

    /**
     * Returns list of resources.
     */
    public ResourceList getResources() {
        return this.resources;
    }

    /**
     * Returns list of dictionaries.
     */
    public DictionaryStore getDictionaries() {
        return dictionaries;
    }

    @Override
    public boolean step() {
        return executeNext(true);
    }

    /**
     * The command is peeked and popped only once it reports completion, so an unfinished command
     * stays on top and runs again next step. A popped Stop is pushed back so it stays on top. A
     * PostScriptException ends the run only when the context is aborted or stopped; otherwise it
     * is recorded and the failing command is discarded. An empty stack records the stream
     * position and returns false.
     */
    public boolean executeNext(boolean refresh) {
        boolean executed = false;
        if (execStack.isEmpty() == false) {
            StackCommand command = execStack.peekCommand();
            try {
                executed = command.checkAndExecute(context);
                if (executed) {
                    command = (StackCommand) execStack.pop();
                    if (command instanceof Stop) {
                        execStack.push(command);
                    }
                }
            } catch (PostScriptException ex) {
                if (context.isAborted() || context.isStopped()) {
                    return false;
                }
                exceptions.add(ex);
                if (!execStack.isEmpty() && execStack.peekCommand() == command) {
                    execStack.pop();
                }
            }
        } else {
            stream.recordPosition();
            return false;
        }

        // runToEnd passes false so the debugger is notified once at the end rather than after
        // every step.
        if (refresh == true && debugger != null) {
            debugger.notifyStep(operandStack, execStack, context);
        }

        return true;
    }

    @Override
    public void runToEnd() {
        boolean run = true;
        try {
            while (run) {
                try {
                    run = executeNext(false);
                } catch (BreakpointException ex) {
                    if (debugger != null) {
                        System.err.println("BreakPoint Found...");
                        run = false;
                    } else {
                        System.err.println("BreakPoint found but ignored, run with -debug to break.");
                        run = true;
                    }
                }
            }
        } catch (ClassCastException ex) {
            System.err.println("ClassCastException, PS processing stopped.");
            throw new RuntimeException(ex);
        }

        if (debugger != null) {
            debugger.notifyStep(operandStack, execStack, context);
        }
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /**
     * The argument is the offset flag of initialize: true ignores the offset window in the
     * options.
     */
    public void run(boolean initialize) throws java.io.IOException {
        initialize(initialize);

        runToEnd();
    }

    /**
     * This differs from executeNext in four ways: an OtherSubr end marker is discarded and ends
     * the run, a PostScriptException never ends the run, the debugger is not notified, and an empty
     * stack does not record the stream position.
     */
    public boolean stepQuietly() {
        if (execStack.isEmpty() == true) {
            return false;
        }

        StackCommand command = execStack.peekCommand();
        boolean executed = false;

        // end marker of an OtherSubr: discard it and stop
        if (command instanceof MarkOtherSubrEnd)
        {
            command = (StackCommand) execStack.pop();
            return false;
        }

        try {
            executed = command.checkAndExecute(context);
            if (executed) {
                command = (StackCommand) execStack.pop();
                if (command instanceof Stop) {
                    execStack.push(command);
                }
            }

        } catch (PostScriptException ex) {
            exceptions.add(ex);
            if (!execStack.isEmpty() && execStack.peekCommand() == command) {
                execStack.pop();
            }
        }
        return true;
    }

    /**
     * Runs until the stack empties or an OtherSubr end marker is reached. Breakpoints are always
     * ignored here.
     */
    public void runQuietly() {
        boolean run = true;

        try {
            while (run == true) {
                try {
                    run = stepQuietly();
                } catch (BreakpointException ex) {
                    System.err.println("BreakPoint found but ignored, run with -debug to break.");
                    run = true;
                }
            }
        } catch (ClassCastException ex1) {
            System.err.println("ClassCastException, PS processing stopped.");
            throw new RuntimeException(ex1);
        }
    }

    /**
     * The previous debugger is detached first. The new one must be non-null because attach is
     * called on it.
     */
    public void setDebugger(Debugger debugger) {
        if (this.debugger != null) {
            this.debugger.detach(this);
        }
        this.debugger = debugger;
        debugger.attach(this);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * For error handling
     */
    public void addErrorMessage(String message) {
        exceptions.add(new ErrorMessage(message));
    }

    /**
     * Replaces the list, so later error messages go into the caller's list.
     */
    public void setExceptions(List<Exception> exceptions) {
        this.exceptions = exceptions;
    }

    public static boolean getDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean isDebugEnabled) {
        debugEnabled = isDebugEnabled;
    }

    public boolean getRepaintEnabled() {
        return repaintEnabled;
    }

    public void setRepaintEnabled(boolean enabled) {
        repaintEnabled = enabled;
    }
}
