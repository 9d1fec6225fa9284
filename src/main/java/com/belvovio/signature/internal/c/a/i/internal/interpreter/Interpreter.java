/*
 * Executes PostScript against a graphics device. The constructor builds a processing context, an
 * operand executor, a scope exit handler and a loop executor that is given that same handler. It
 * then runs an OperatorRegistry against the context and seeds the context's state stack with the
 * registry's operator table. run installs a reader for the stream, parses and dispatches tokens
 * one by one, and always cleans up afterwards. executeOperands, executeFile and executeString run
 * nested sequences through the same executor, and all of them stop once the shared handler becomes
 * active.
 */
package com.belvovio.signature.internal.c.a.i.internal.interpreter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.components.rendering.engine.internal.context.ProcessingContext;
import com.belvovio.signature.internal.core.api.imaging.internal.device.GraphicsDevice;
import com.belvovio.signature.internal.postscript.stack.DictionaryStackSetup;
import com.belvovio.signature.internal.c.a.i.internal.execution.OperandExecutor;
import com.belvovio.signature.internal.c.a.i.internal.execution.PostScriptParser;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsReaderObject;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.postscript.operators.OperatorRegistry;
import com.belvovio.signature.internal.settings2.ConfigSettings;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class Interpreter {
    private final ProcessingContext context;
    private final OperandExecutor dispatcher;
    private final ScopeExitHandler scopeExitHandler;
    private final LoopExecutor loopExecutor;
    private final ConfigSettings operandStack;

    public Interpreter(GraphicsDevice apsContext) {
        if (apsContext == null) {
            throw new ArgumentNullException("apsContext");
        }
        context = new ProcessingContext(this, apsContext);
        dispatcher = new OperandExecutor(context);
        scopeExitHandler = new ScopeExitHandler();
        // Passes the same handler instance, so a scope made active during execution stops loops
        // and token reading alike.
        loopExecutor = new LoopExecutor(getScopeExitHandler());
        operandStack = new ConfigSettings();
        OperatorRegistry registry = new OperatorRegistry();
        registry.execute(context);
        DictionaryStackSetup.initialize(context.getStateStack(), registry.getOperatorTable());
    }

    public final ScopeExitHandler getScopeExitHandler() { return scopeExitHandler; }
    public final LoopExecutor getLoopExecutor() { return loopExecutor; }
    public final ConfigSettings getOperandStack() { return operandStack; }


    /// Processes the whole PostScript document.
    /// <param name="stream">The stream that contains all PostScript commands.</param>
    public final void run(Stream stream) {
        if (context.getCurrentProcedure() != null) {
            throw new ApplicationException("PostScript is already interpreting. Call RunProcedure instead.");
        }
        try {
            loadStream(stream);
            executeTokens(context.getCurrentProcedure().getReader());
        } finally {
            // Runs even if parsing or an operator throws. It ends any active scope and clears the
            // reader, so the next run starts from a clean state.
            cleanup();
        }
    }

    /// Processes operands in specified order.
    /// <param name="operands">Set of operands to execute.</param>
    public final void executeOperands(Iterable<Object> operands) {
        executeOperands(operands, false);
    }

    /// Processes operands in specified order.
    /// <param name="operands">Set of operands to execute.</param>
    /// <param name="forceExecution">Passed on to the operand executor for each operand.</param>
    public final void executeOperands(Iterable<Object> operands, boolean forceExecution) {
        if (operands == null) {
            throw new ArgumentNullException("operands");
        }
        // Each operand is executed before shouldBreak is checked, so the operand that makes a
        // scope active still runs completely, and the sequence stops right after it.
        for (Object operand : operands) {
            dispatcher.execute(operand, forceExecution);
            if (shouldBreak(operand)) {
                break;
            }
        }
    }

    /// Processes the PostScript document contained in a PsReaderObject instance.
    /// <param name="fileOperand">The PsReaderObject instance containing the PostScript document.</param>
    public final void executeFile(PsReaderObject fileOperand) {
        if (fileOperand == null) {
            throw new ArgumentNullException("fileOperand");
        }
        executeTokens(fileOperand.getReader());
    }

    /// Executes a sequence of tokens contained in a PsString instance.
    /// <param name="stringOperand">A PsString instance containing a sequence of valid tokens.</param>
    public final void executeString(PsString stringOperand) {
        if (stringOperand == null) {
            throw new ArgumentNullException("stringOperand");
        }
        executeOperands(PostScriptParser.parse(stringOperand.getText()));
    }

    private void loadStream(Stream source) {
        // Rewinding means the whole document is read even if the stream was read from before.
        source.setPosition(0);
        PsTokenizer tokenizer = new PsTokenizer(source);
        context.setCurrentReader(new PsReaderObject(tokenizer));
    }

    private void cleanup() {
        // Ending an active scope here keeps a pending exit from one run from stopping the next.
        if (getScopeExitHandler().isActive()) {
            getScopeExitHandler().end();
        }
        context.setCurrentReader((PsReaderObject) null);
    }

    private boolean shouldBreak(Object operand) {
        if (!getScopeExitHandler().isActive()) {
            return false;
        }
        // The operand that owns the active scope ends it; any other operand
        // breaks the current sequence.
        if (getScopeExitHandler().isExitOperand(operand)) {
            getScopeExitHandler().end();
            return false;
        }
        return true;
    }

    private void executeTokens(PsTokenizer tokenizer) {
        String token = null;
        // readToken is called before the active check, so if a scope is already active, one token
        // is read and not executed.
        while ((token = tokenizer.readToken()) != null &&
                !getScopeExitHandler().isActive()) {
            // Each token is parsed on its own, then dispatched without forcing execution.
            Object operand = PostScriptParser.parseToken(token);
            dispatcher.execute(operand, false);
            if (shouldBreak(operand)) {
                break;
            }
        }
    }
}
