package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public abstract class PostScriptInterpreter2 implements FontProgram2 {
	protected FontDefaults textState;
	protected FontConstants pathState;
	protected TableHolder operandStack;
	/**
	 * Unlike the other state fields, this one is created at declaration, so it exists before
	 * either constructor body runs.
	 */
	protected OperandStack graphicsState = new OperandStack();
	protected FontPlaceholder colorState;
	protected SubtableHolder options;
	protected ErrorHandler fontCache;
	private DictParserBase context;
	/**
	 * Shared by all interpreter instances of every subclass, so each operator is reported at most
	 * once per process for a given namespace.
	 */
	private static final Dictionary<String, String> reportedOperators;

	static {
		reportedOperators = new Dictionary<String, String>();
	}

	public PostScriptInterpreter2() {
		this(new SubtableHolder());
	}

	/**
	 * Initializes a new instance of the {@link PostScriptInterpreter2} class.
	 * 
	 * @param options
	 *            type of subroutine call and other parsing options.
	 */
	public PostScriptInterpreter2(SubtableHolder options) {
		textState = new FontDefaults();
		pathState = new FontConstants();
		operandStack = new TableHolder();
		colorState = new FontPlaceholder();
		this.options = options;
		// The error handler is taken from the global font environment once, at construction.
		fontCache = FontEnvironment.getInstance().getFontStore().getErrorHandler();
	}

	/**
	 * Gets the stack of the operands.
	 * 
	 * @return stack of the operands.
	 */
	@Override
	public final TableHolder getOperandStack() {
		return operandStack;
	}

	/**
	 * Gets the graphics state.
	 * 
	 * @return graphics state.
	 */
	@Override
	public final OperandStack getGraphicsState() {
		return graphicsState;
	}

	@Override
	public final ErrorHandler getFontCache() {
		return fontCache;
	}

	/**
	 * Gets the current configuration options.
	 * 
	 * @return the {@link SubtableHolder} object that represents the configuration of the
	 *         parser.
	 */
	@Override
	public final SubtableHolder getOptions() {
		return options;
	}

	public final DictParserBase getContext() {
		return context;
	}

	public final void setContext(DictParserBase value) {
		context = value;
	}

	/**
	 * Executes the operations read from the given content.
	 * 
	 * @param content
	 *            byte content object containing the post script code.
	 */
	@Override
	public final void execute(ByteSegmentStack content) {
		// A new reader is made on every call. Any runtime failure while reading or executing is
		// wrapped, with the original as its cause.
		try {
			FontCursor reader = createReader(content);
			while (reader.moveNext()) {
				executeOperation(reader);
			}
		} catch (RuntimeException error) {
			throw new FontFormatException4("Could not run font program", error);
		}
	}

	/**
	 * Creates instance of the font content postscript interpreter.
	 * 
	 * @param content
	 *            font program postscript byte segments.
	 * @return instance of the font content postscript interpreter.
	 */
	protected abstract FontCursor createReader(ByteSegmentStack content);

	/**
	 * The current program operand processing method that needs to be overriden by
	 * the descendant classes.
	 * 
	 * @param reader
	 *            Postscript Dict format token reader.
	 */
	protected abstract void executeOperation(FontCursor reader);

	// reports each unsupported operator once per interpreter type namespace
	protected final void reportUnsupported(String operand) {
		String opId = StringHelper.join(new String[] { ObjectUtils.getType(this).getNamespace(), operand });
		// The unlocked check skips the lock for operators already reported. The second check,
		// under the lock, lets only one thread add and report a given key.
		if (!reportedOperators.containsKey(opId))
			synchronized (reportedOperators) {
				if (!reportedOperators.containsKey(opId)) {
					reportedOperators.addItem(opId, operand);
					fontCache
							.report(StringHelper.format("PostScript error. Operator \"{0}\" is not supported.",
									new Object[] { operand }));
				}
			}
	}
}
