/*
 * Base for font program interpreters: a subclass supplies readOperand to turn a byte buffer into
 * an operand cursor and handleOperand to act on it, while this class owns the shared tables that
 * handlers read and write. Handlers reach the tables through the FontProgramContext getters. The
 * run method drives the loop and wraps each runtime failure in FontProgramException. Unsupported
 * operators are reported through the string table from FontServices, with a static dictionary,
 * shared by all instances, keeping each report to a single message.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.core.shared.impl.system.collections.Generic.Dictionary;

abstract class FontProgramInterpreter implements FontProgramContext {
    protected CharMapTable dictionaryStack;
    protected DictionaryTable operandStack;
    protected MetricsTable resources;
    protected PsOperandStack pathState;
    protected HeaderTable graphicsState;
    protected SubroutineTable fontHost;
    protected StringTable errorHandler;
    private CffDictHandler currentHandler;

    interface OperatorHandler {
        void handle();
    }

    public FontProgramInterpreter() {
        this(new SubroutineTable());
    }
    public FontProgramInterpreter(SubroutineTable fontHost) {
        this.pathState = new PsOperandStack();
        this.dictionaryStack = new CharMapTable();
        this.operandStack = new DictionaryTable();
        this.resources = new MetricsTable();
        this.graphicsState = new HeaderTable();
        this.fontHost = fontHost;
        // Taken from the FontServices singleton at construction, so FontServices must be ready
        // before any interpreter is built.
        this.errorHandler = FontServices.getInstance().getGlyphStore().getStringTable();
    }


    protected abstract void handleOperand(CffOperand operand);

    @Override
    public HeaderTable getGraphicsState() {
        return this.graphicsState;
    }

    @Override
    public CharMapTable getDictionaryStack() {
        return dictionaryStack;
    }

    @Override
    public MetricsTable getResources() {
        return resources;
    }

    @Override
    public PsOperandStack getPathState() {
        return pathState;
    }

    @Override
    public DictionaryTable getOperandStack() {
        return operandStack;
    }

    @Override
    public StringTable getErrorHandler() {
        return errorHandler;
    }

    @Override
    public SubroutineTable getFontHost() {
        return fontHost;
    }
    public CffDictHandler getHandler() {
        return currentHandler;
    }

    public void setHandler(CffDictHandler value) {
        currentHandler = value;
    }

    /**
     * The operand is read once; the loop then keeps passing the same object to handleOperand while
     * hasNext is true, so it ends only when handling has advanced the operand to its end.
     */
    @Override
    public void run(ChunkedByteBuffer program) {
        try {
            CffOperand operand = readOperand(program);
            while (operand.hasNext()) {
                handleOperand(operand);
            }
        } catch (RuntimeException e) {
            // Every RuntimeException, including ones thrown by subclass handlers, is wrapped here,
            // so callers see a single exception type with the cause attached.
            throw new FontProgramException("Could not run font program", e);
        }
    }

    /**
     * Static and shared by every interpreter instance and subclass; keys combine the runtime class
     * name with the operator text.
     */
    static Dictionary<String, String> unsupportedOperators = new Dictionary<String, String>();
    private static final Object p_lock = new Object();

    protected abstract CffOperand readOperand(ChunkedByteBuffer program);

    // Reports each unsupported operator only once per interpreter type.
    protected void reportUnsupported(String operator) {
        // Using the runtime class name in the key lets two interpreter subclasses each report the
        // same operator once.
        String key = StringFormatter.join(new String[]{TypeUtils.getType(this).getName(), operator});
        if (!unsupportedOperators.containsKey(key)) {
            // The first containsKey check skips the lock for keys already seen; the second check
            // under the lock stops two threads that both missed from reporting twice.
            synchronized (p_lock) {
                if (!unsupportedOperators.containsKey(key)) {
                    unsupportedOperators.addItem(key, operator);
                    errorHandler.report(StringFormatter.format("PostScript error. Operator \"{0}\" is not supported.",
                            new Object[]{operator}));
                }
            }
        }
    }
}
