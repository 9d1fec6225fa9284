package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Abstract base class for the font programs.
 */
abstract class FontProgramBase implements PdfPage {
    /**
     * See GraphicsState.
     */
    protected GraphicsState graphicsState;

    /**
     * See PathStack.
     */
    protected PathStack pathStack;

    protected FontDictionary2 resources;

    /**
     * See PsStack.
     */
    protected PsStack operands;

    /**
     * See EncodingTable.
     */
    protected EncodingTable encodings;

    /**
     * See ResourceProvider.
     */
    protected ResourceProvider provider;

    /**
     * See ErrorSink.
     */
    protected ErrorSink logger;

    private DelegatingCharStringReader parentContext;

    /**
     * Dictionary of all reported operators.
     */
    static Dictionary2<String, String> reportedOperators = new Dictionary2();

    private static final Object errorLock = new Object();


    /**
     * Initializes a new instance of the class.
     */
    public FontProgramBase() {
        this(new ResourceProvider());
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param provider Resource provider.
     */
    public FontProgramBase(ResourceProvider provider) {
        // Each program gets its own operand stack, graphics state, path stack, resources and
        // encodings.
        this.operands = new PsStack();
        this.graphicsState = new GraphicsState();
        this.pathStack = new PathStack();
        this.resources = new FontDictionary2();
        this.encodings = new EncodingTable();
        this.provider = provider;
        // The error sink is read once here; an instance keeps the one current at construction.
        this.logger = FontSettings.getInstance().getEncoding().getErrorSink();
    }

    /**
     * See GraphicsState.
     */
    @Override
    public GraphicsState getGraphicsState() {
        return graphicsState;
    }

    /**
     * See PathStack.
     */
    @Override
    public PathStack getPathStack() {
        return pathStack;
    }

    /**
     * See FontDictionary2.
     */
    @Override
    public FontDictionary2 getResources() {
        return resources;
    }

    /**
     * See PsStack.
     */
    @Override
    public PsStack getOperands() {
        return operands;
    }

    /**
     * See EncodingTable.
     */
    @Override
    public EncodingTable getEncodings() {
        return encodings;
    }

    /**
     * See ErrorSink.
     */
    @Override
    public ErrorSink getLogger() {
        return logger;
    }

    /**
     * See ResourceProvider.
     */
    @Override
    public ResourceProvider getProvider() {
        return provider;
    }

    /**
     * Gets the parent context.
     */
    public DelegatingCharStringReader getParentContext() {
        return this.parentContext;
    }

    /**
     * Sets the parent context.
     */
    public void setParentContext(DelegatingCharStringReader value) {
        this.parentContext = value;
    }

    /**
     * Runs the font program.
     *
     * @param buffer Buffer containing program data.
     */
    @Override
    public void run(SegmentedBuffer buffer) {
        // A RuntimeException from creating or stepping the interpreter is wrapped in
        // FontException4 with the original as its cause; Errors pass through unwrapped.
        try {
            ProgramInterpreter interpreter = this.createInterpreter(buffer);
            // step runs once after each successful moveNext and never after it returns false.
            while (interpreter.moveNext()) {
                step(interpreter);
            }
        } catch (RuntimeException ex) {
            throw new FontException4("Could not run font program", ex);
        }
    }

    /**
     * Creates the interpreter.
     *
     * @param buffer Buffer to interpret instructions from.
     * @return program interpreter
     */
    protected abstract ProgramInterpreter createInterpreter(SegmentedBuffer buffer);

    /**
     * Executes a single program step.
     *
     * @param interpreter program interpreter.
     */
    protected abstract void step(ProgramInterpreter interpreter);

    /**
     * Reports an unsupported operator.
     *
     * @param op Operator to report.
     */
    protected void reportUnsupportedOperator(String op) {
        // The key joins the runtime class's full name with the operator, so subclasses report the
        // same operator separately.
        String key = StringHelper.concat(new String[] {
                ObjectHelper.getType(this).getFullName(), op});

        // The check outside the lock skips locking once a key is reported; it is repeated inside
        // so two threads do not both log.
        if (!reportedOperators.containsKey(key)) {
            synchronized (errorLock) {
                if (!reportedOperators.containsKey(key)) {
                    reportedOperators.addItem(key, op);
                    this.logger
                            .log(
                                    StringHelper.format("PostScript error. Operator \"{0}\" is not supported.",
                                            new Object[] {op}));
                }
            }
        }
    }

    /**
     * Encapsulates a callback.
     */
    interface Callback {
        /**
         * Runs the callback.
         */
        void run();
    }
}
