/*
 * Manages the engine's input stack, its conditional and alignment state, and its diagnostic
 * output, on top of the equivalence table that TexBaseProcessor keeps. The current source lives in
 * curInput, outside inputStack. pushInput and popInput move copies of it between the two. Line
 * sources keep their buffer in commandMap and their TexSource in fontMap, both keyed by input
 * level; token-list sources carry their own token list. Pseudo files are fed one line at a time
 * from pendingLines. In eTeX mode each file level records the group boundary and the top of the
 * conditional stack when it opens, so warnings can be printed when a group or conditional ends in
 * a different file. dump and undump write and read the table in run-length chunks and must stay in
 * step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Supplies TexBaseProcessor's tracing and grouping hooks and adds input-stack, conditional,
 * alignment and diagnostic handling on top of the inherited table.
 */
class TexEngine extends TexBaseProcessor {
    static final int BUFFER_LIMIT = 200;
    /**
     * Same value as the literal depth at which pushInput reports an input stack overflow.
     */
    static final int STACK_LIMIT = 5000;
    /**
     * Same value as the literal level count at which beginFileReading reports a text input level
     * overflow.
     */
    private static final int TEXT_LEVEL_LIMIT = 10;
    static final int LINE_WIDTH = 75;
    /**
     * showSaveGroups reads save contexts at or above this offset as box register assignments and
     * prints the register as context minus this base.
     */
    static final int SETBOX_BASE = 1 << 30;
    /**
     * Contexts at or above this value are global assignments: showSaveGroups subtracts 32768
     * first. For example, GLOBAL_SETBOX_BASE + 7 prints \global\setbox7=.
     */
    static final int GLOBAL_SETBOX_BASE = SETBOX_BASE + 32768;

    private final ContentWriter writer;
    private final FontManagerHolder memory;
    /**
     * Compared by reference with EPOCH in getDateTime, which falls back to the inherited date when
     * they are the same object.
     */
    private final Date dateTime;
    /**
     * Grows only through addCharCount, and only while the current input state is collecting.
     */
    private long charCount = 0;
    // Line buffer of each input level
    private Dictionary2<Integer, ByteString> commandMap = new Dictionary2<Integer, ByteString>();

    /**
     * Reset to zero by initInputStacks.
     */
    private int pendingCount = 0;
    // Lines of the pseudo files that are being read
    private Stack2<Queue2<String>> pendingLines = new Stack2<Queue2<String>>();

    /**
     * beginDiagnostic lowers 19 to 18 for the length of a diagnostic, and finishInput switches 19
     * to 17 around its closing notice. Both modes are restored afterwards.
     */
    private int printMode = 17;
    private ErrorMode errorMode = ErrorMode.ErrorStopMode;
    private boolean tracing = true;
    private HistoryLevel history;
    /**
     * Shared by beginDiagnostic/endDiagnostic and showContext. Each call overwrites it, so nested
     * diagnostics would lose the outer mode.
     */
    private int savedPrintMode;

    // Current input source, and a stack of those that are pending
    private final Stack2<InputState> inputStack = new Stack2<InputState>();
    // maximum stack depth so far
    private int maxStackDepth = 0;
    /**
     * Never stored on inputStack while it is current. getInputListCopy adds it in front of the
     * stacked copies.
     */
    private InputState curInput = new InputState();// Current input source
    // Number of open text input levels
    private int inputLevel = 0;
    // Number of open input parens
    private int openParens = 0;

    /**
     * Keyed by curInput.index, so each text input level has at most one source. setCurrentSource
     * replaces any earlier one at that level.
     */
    private final Dictionary2<Integer, TexSource> fontMap = new Dictionary2<Integer, TexSource>();
    /**
     * Acts as the running line number of the innermost file level. printLocation prints it after
     * "l.", beginFileReading saves it into lineMap, endFileReading restores it, and pushCondition
     * stores it in each new Span.
     */
    private int savedChar = 0;
    private final Dictionary2<Integer, Integer> lineMap = new Dictionary2<Integer, Integer>(); // Line number saved when an input level is opened
    /**
     * Keys run from 0 upward without gaps. A kind-5 token list records the count when it begins,
     * and endTokenList removes the highest keys until that count is reached again.
     */
    private Dictionary2<Integer, GenericList<Token>> boxRegisters = new Dictionary2<Integer, GenericList<Token>>();

    private int alignState = 0;
    /**
     * Set by showContext and checkAlignmentPreamble while they walk the reversed input list.
     * getTopInputState and printLocation read it afterwards.
     */
    private int curIndex; // Index into the reversed list of input states

    /**
     * Keyed by input level and set to false when an eTeX file level opens. isConditionalTrue
     * unboxes the stored value, so the current level must have an entry before it is read.
     */
    private Map<Integer, Boolean> conditionalTrue = new HashMap<Integer, Boolean>();
    private Map<Integer, Integer> condLineMap = new HashMap<Integer, Integer>(); // Group boundary when an input level is opened
    private Map<Integer, Integer> condEndMap = new HashMap<Integer, Integer>(); // Top of the conditional stack when an input level is opened
    private Span curCond = new Span(); // Current pending conditional
    private Stack2<Span> condStack = new Stack2<Span>(); // Enclosing pending conditionals

    /**
     * Plain storage for callers. Nothing in this class reads it.
     */
    private int curLevel;
    /**
     * count starts at 1000000. backInput moves it down or up by command code, and endTokenList
     * treats a value of 500000 or less at the end of a kind-1 list as fatal.
     */
    private CharNodeState curAlign = new CharNodeState();
    private Stack2<CharNodeState> alignStack = new Stack2<CharNodeState>(); // Saved states of enclosing alignments
    private String jobName;
    /**
     * Sentinel for getDateTime, which tests it by identity. A different Date holding the same
     * instant counts as a real date.
     */
    static Date EPOCH = new GregorianCalendar(1970, 1, 1).getTime();

    TexEngine(AbstractTexScanner scanner, TexFontSpec fontSpec, TexOptions options) {
        // The second argument is true when no input is configured or the input is a TexInput.
        super(options.getConfig().getMode(),
                options.getConfig().getInput() == null ||
                        (options.getConfig().getInput() instanceof TexInput));

        history = HistoryLevel.FatalErrorStop;
        writer = new ContentWriter(this, scanner, options);
        if (isInitMode())
            jobName = " (INITEX)";
        dateTime = options.getDateTime();
        // Installs the font spec on curInput before any level is pushed, so level 0 starts with
        // it.
        setCurInputFontSpec(fontSpec);
        if (isInitMode()) {
            // In init mode the writer must initialize before primitives and tables are built. A
            // false result aborts construction with TexFatalException.
            if (!writer.initialize())
                throw new TexFatalException();
            initPrimitives();
            initTables();
        }
        // Created last, after init mode has filled the tables.
        memory = new FontManagerHolder(this, options);
    }

    ContentWriter getWriter() {
        return writer;
    }

    @Override
    Date getDateTime() {
        // Uses the configured date unless it is the EPOCH object itself.
        return dateTime == EPOCH ? super.getDateTime() : dateTime;
    }

    long getCharCount() {
        return charCount;
    }

    int getCondCount() {
        return condStack.size();
    }

    Map<Integer, String[]> getDisplayedLines() {
        // Always returns null, so callers must handle a missing result.
        return null;
    }

    int getPrintMode() {
        return printMode;
    }

    void setPrintMode(int printMode) {
        this.printMode = printMode;
    }

    ErrorMode getErrorMode() {
        return errorMode;
    }

    void setErrorMode(ErrorMode errorMode) {
        this.errorMode = errorMode;
    }

    boolean isTracing() {
        return tracing;
    }

    void setTracing(boolean tracing) {
        this.tracing = tracing;
    }

    HistoryLevel getHistory() {
        return history;
    }

    void setHistory(HistoryLevel history) {
        this.history = history;
    }

    TexGlue getLineSkip() {
        return getGlueParam(GlueParam.LINE_SKIP);
    }

    TexGlue getBaselineSkip() {
        return getGlueParam(GlueParam.BASELINE_SKIP);
    }

    TexGlue getParSkip() {
        return getGlueParam(GlueParam.PAR_SKIP);
    }

    TexGlue getAboveDisplaySkip() {
        return getGlueParam(GlueParam.ABOVE_DISPLAY_SKIP);
    }

    TexGlue getBelowDisplaySkip() {
        return getGlueParam(GlueParam.BELOW_DISPLAY_SKIP);
    }

    TexGlue getAboveDisplayShortSkip() {
        return getGlueParam(GlueParam.ABOVE_DISPLAY_SHORT_SKIP);
    }

    TexGlue getBelowDisplayShortSkip() {
        return getGlueParam(GlueParam.BELOW_DISPLAY_SHORT_SKIP);
    }

    TexGlue getLeftSkip() {
        return getGlueParam(GlueParam.LEFT_SKIP);
    }

    TexGlue getRightSkip() {
        return getGlueParam(GlueParam.RIGHT_SKIP);
    }

    TexGlue getTopSkip() {
        return getGlueParam(GlueParam.TOP_SKIP);
    }

    TexGlue getSplitTopSkip() {
        return getGlueParam(GlueParam.SPLIT_TOP_SKIP);
    }

    void setSplitTopSkip(TexGlue glue) {
        setGlueParam(GlueParam.SPLIT_TOP_SKIP, glue);
    }

    TexGlue getTabSkip() {
        return getGlueParam(GlueParam.TAB_SKIP);
    }

    TexGlue getSpaceSkip() {
        return getGlueParam(GlueParam.SPACE_SKIP);
    }

    TexGlue getXspaceSkip() {
        return getGlueParam(GlueParam.XSPACE_SKIP);
    }

    TexGlue getParFillSkip() {
        return getGlueParam(GlueParam.PAR_FILL_SKIP);
    }

    TexGlue getThinMuSkip() {
        return getGlueParam(GlueParam.THIN_MU_SKIP);
    }

    TexGlue getMedMuSkip() {
        return getGlueParam(GlueParam.MED_MU_SKIP);
    }

    TexGlue getThickMuSkip() {
        return getGlueParam(GlueParam.THICK_MU_SKIP);
    }

    GenericList<Token> getOutputRoutine() {
        return getTokenList(getWriterLevel());
    }

    GenericList<Token> getEveryPar() {
        return getTokenList(getEveryParIndex());
    }

    GenericList<Token> getEveryMath() {
        return getTokenList(getEveryMathIndex());
    }

    GenericList<Token> getEveryDisplay() {
        return getTokenList(getEveryDisplayIndex());
    }

    GenericList<Token> getEveryHbox() {
        return getTokenList(getEveryHboxIndex());
    }

    GenericList<Token> getEveryVbox() {
        return getTokenList(getEveryVboxIndex());
    }

    GenericList<Token> getEveryJob() {
        return getTokenList(getEveryJobIndex());
    }

    GenericList<Token> getEveryCr() {
        return getTokenList(getEveryCrIndex());
    }

    GenericList<Token> getErrHelp() {
        return getTokenList(getErrHelpIndex());
    }

    GenericList<Token> getEveryEof() {
        return getTokenList(getEveryEofIndex());
    }

    int getPretolerance() {
        return getIntParam(IntParam.PRETOLERANCE);
    }

    int getTolerance() {
        return getIntParam(IntParam.TOLERANCE);
    }

    int getLinePenalty() {
        return getIntParam(IntParam.LINE_PENALTY);
    }

    int getHyphenPenalty() {
        return getIntParam(IntParam.HYPHEN_PENALTY);
    }

    int getExHyphenPenalty() {
        return getIntParam(IntParam.EX_HYPHEN_PENALTY);
    }

    int getClubPenalty() {
        return getIntParam(IntParam.CLUB_PENALTY);
    }

    int getWidowPenalty() {
        return getIntParam(IntParam.WIDOW_PENALTY);
    }

    int getDisplayWidowPenalty() {
        return getIntParam(IntParam.DISPLAY_WIDOW_PENALTY);
    }

    int getBrokenPenalty() {
        return getIntParam(IntParam.BROKEN_PENALTY);
    }

    int getBinOpPenalty() {
        return getIntParam(IntParam.BIN_OP_PENALTY);
    }

    int getRelPenalty() {
        return getIntParam(IntParam.REL_PENALTY);
    }

    int getPreDisplayPenalty() {
        return getIntParam(IntParam.PRE_DISPLAY_PENALTY);
    }

    int getPostDisplayPenalty() {
        return getIntParam(IntParam.POST_DISPLAY_PENALTY);
    }

    int getInterLinePenalty() {
        return getIntParam(IntParam.INTER_LINE_PENALTY);
    }

    int getDoubleHyphenDemerits() {
        return getIntParam(IntParam.DOUBLE_HYPHEN_DEMERITS);
    }

    int getFinalHyphenDemerits() {
        return getIntParam(IntParam.FINAL_HYPHEN_DEMERITS);
    }

    int getAdjDemerits() {
        return getIntParam(IntParam.ADJ_DEMERITS);
    }

    int getMag() {
        return getIntParam(IntParam.MAG);
    }

    void setMag(int value) {
        setIntParam(IntParam.MAG, value);
    }

    int getDelimiterFactor() {
        return getIntParam(IntParam.DELIMITER_FACTOR);
    }

    int getLooseness() {
        return getIntParam(IntParam.LOOSENESS);
    }

    int getTime() {
        return getIntParam(IntParam.TIME);
    }

    int getDay() {
        return getIntParam(IntParam.DAY);
    }

    int getMonth() {
        return getIntParam(IntParam.MONTH);
    }

    int getYear() {
        return getIntParam(IntParam.YEAR);
    }

    int getShowBoxBreadth() {
        return getIntParam(IntParam.SHOW_BOX_BREADTH);
    }

    int getShowBoxDepth() {
        return getIntParam(IntParam.SHOW_BOX_DEPTH);
    }

    int getHbadness() {
        return getIntParam(IntParam.HBADNESS);
    }

    int getVbadness() {
        return getIntParam(IntParam.VBADNESS);
    }

    void setVbadness(int value) {
        setIntParam(IntParam.VBADNESS, value);
    }

    int getPausing() {
        return getIntParam(IntParam.PAUSING);
    }

    int getTracingOnline() {
        return getIntParam(IntParam.TRACING_ONLINE);
    }

    void setTracingOnline(int value) {
        setIntParam(IntParam.TRACING_ONLINE, value);
    }

    int getTracingMacros() {
        return getIntParam(IntParam.TRACING_MACROS);
    }

    int getTracingStats() {
        return getIntParam(IntParam.TRACING_STATS);
    }

    void setTracingStats(int value) {
        setIntParam(IntParam.TRACING_STATS, value);
    }

    int getTracingParagraphs() {
        return getIntParam(IntParam.TRACING_PARAGRAPHS);
    }

    int getTracingPages() {
        return getIntParam(IntParam.TRACING_PAGES);
    }

    int getTracingOutput() {
        return getIntParam(IntParam.TRACING_OUTPUT);
    }

    int getTracingLostChars() {
        return getIntParam(IntParam.TRACING_LOST_CHARS);
    }

    int getTracingCommands() {
        return getIntParam(IntParam.TRACING_COMMANDS);
    }

    private int getTracingRestores() {
        return getIntParam(IntParam.TRACING_RESTORES);
    }

    private int getTracingAssigns() {
        return getETeXParam(ETeXPrimitives.TRACING_ASSIGNS);
    }

    private int getTracingGroups() {
        return getETeXParam(ETeXPrimitives.TRACING_GROUPS);
    }

    private int getTracingNesting() {
        return getETeXParam(ETeXPrimitives.TRACING_NESTING);
    }

    int getPredisplayDirection() {
        return getETeXParam(ETeXPrimitives.PREDISPLAY_DIRECTION);
    }

    int getLastLineFit() {
        return getETeXParam(ETeXPrimitives.LAST_LINE_FIT);
    }

    int getSavingVdiscards() {
        return getETeXParam(ETeXPrimitives.SAVING_VDISCARDS);
    }

    int getSavingHyphCodes() {
        return getETeXParam(ETeXPrimitives.SAVING_HYPH_CODES);
    }

    int getMaxPenaltyValue() {
        // Reads slot 0 of the inherited state values. hasMaxPenaltyValue treats only positive
        // values as present.
        return getStateValue(0);
    }

    boolean hasMaxPenaltyValue() {
        return getMaxPenaltyValue() > 0;
    }

    int getUcHyph() {
        return getIntParam(IntParam.UC_HYPH);
    }

    int getOutputPenalty() {
        return getIntParam(IntParam.OUTPUT_PENALTY);
    }

    int getMaxDeadCycles() {
        return getIntParam(IntParam.MAX_DEAD_CYCLES);
    }

    int getHangAfter() {
        return getIntParam(IntParam.HANG_AFTER);
    }

    int getFloatingPenalty() {
        return getIntParam(IntParam.FLOATING_PENALTY);
    }

    int getGlobalDefs() {
        return getIntParam(IntParam.GLOBAL_DEFS);
    }

    int getFam() {
        return getIntParam(IntParam.FAM);
    }

    int getEscapeChar() {
        return getIntParam(IntParam.ESCAPE_CHAR);
    }

    int getDefaultHyphenChar() {
        return getIntParam(IntParam.DEFAULT_HYPHEN_CHAR);
    }

    int getDefaultSkewChar() {
        return getIntParam(IntParam.DEFAULT_SKEW_CHAR);
    }

    int getEndLineChar() {
        return getIntParam(IntParam.END_LINE_CHAR);
    }

    int getNewLineChar() {
        return getIntParam(IntParam.NEW_LINE_CHAR);
    }

    void setNewLineChar(int value) {
        setIntParam(IntParam.NEW_LINE_CHAR, value);
    }

    int getLanguage() {
        return getIntParam(IntParam.LANGUAGE);
    }

    int getLeftHyphenMin() {
        return getIntParam(IntParam.LEFT_HYPHEN_MIN);
    }

    int getRightHyphenMin() {
        return getIntParam(IntParam.RIGHT_HYPHEN_MIN);
    }

    int getHoldingInserts() {
        return getIntParam(IntParam.HOLDING_INSERTS);
    }

    int getErrorContextLines() {
        return getIntParam(IntParam.ERROR_CONTEXT_LINES);
    }

    int getParIndent() {
        return getDimenParam(DimenParam.parIndent);
    }

    int getMathSurround() {
        return getDimenParam(DimenParam.mathSurround);
    }

    int getLineSkipLimit() {
        return getDimenParam(DimenParam.lineSkipLimit);
    }

    int getHSize() {
        return getDimenParam(DimenParam.hSize);
    }

    int getVSize() {
        return getDimenParam(DimenParam.vSize);
    }

    int getMaxDepth() {
        return getDimenParam(DimenParam.maxDepth);
    }

    int getSplitMaxDepth() {
        return getDimenParam(DimenParam.splitMaxDepth);
    }

    int getBoxMaxDepth() {
        return getDimenParam(DimenParam.boxMaxDepth);
    }

    int getHFuzz() {
        return getDimenParam(DimenParam.hFuzz);
    }

    int getVFuzz() {
        return getDimenParam(DimenParam.vFuzz);
    }

    void setVFuzz(int value) {
        setDimenParam(DimenParam.vFuzz, value);
    }

    int getDelimiterShortfall() {
        return getDimenParam(DimenParam.delimiterShortfall);
    }

    int getNullDelimiterSpace() {
        return getDimenParam(DimenParam.nullDelimiterSpace);
    }

    int getScriptSpace() {
        return getDimenParam(DimenParam.scriptSpace);
    }

    int getPreDisplaySize() {
        return getDimenParam(DimenParam.preDisplaySize);
    }

    int getDisplayWidth() {
        return getDimenParam(DimenParam.displayWidth);
    }

    int getDisplayIndent() {
        return getDimenParam(DimenParam.displayIndent);
    }

    int getOverfullRule() {
        return getDimenParam(DimenParam.overfullRule);
    }

    void setOverfullRule(int value) {
        setDimenParam(DimenParam.overfullRule, value);
    }

    int getHangIndent() {
        return getDimenParam(DimenParam.hangIndent);
    }

    int getHOffset() {
        return getDimenParam(DimenParam.hOffset);
    }

    int getVOffset() {
        return getDimenParam(DimenParam.vOffset);
    }

    int getEmergencyStretch() {
        return getDimenParam(DimenParam.emergencyStretch);
    }

    ByteString getFirstCommand() {
        // Returns the buffer of input level 0, or null when level 0 has never stored one.
        return commandMap.containsKey(0)
                ? commandMap.get_Item(0) : null;
    }

    /**
     * Holds curInput at index 0, followed by the stacked copies. Callers reverse the list and then
     * treat index getInputDepth(), the last element, as the current source.
     */
    GenericList<InputState> getInputListCopy() {
        GenericList<InputState> inputs = new GenericList<InputState>(inputStack);
        inputs.insertItem(0, curInput);
        return inputs;
    }

    InputState getTopInputState() {
        // Same reversed order as showContext, so curIndex selects the state that showContext or
        // checkAlignmentPreamble last stopped on.
        GenericList<InputState> inputs = getInputListCopy();
        inputs.reverse();
        return inputs.get_Item(curIndex);
    }

    int getMaxStackDepth() {
        return maxStackDepth;
    }

    int getInputDepth() {
        return inputStack.size();
    }

    int getCurInputSize() {
        // A value of 0 marks a token-list source, for which InputState.getLimit reports the token
        // count. Any other value marks a line-buffer source.
        return curInput.state;
    }

    void setCurInputSize(int value) {
        curInput.state = value;
    }

    int getCurInputLevel() {
        return curInput.index;
    }

    void setCurInputLevel(int value) {
        curInput.index = value;
    }

    int getCurInputLine() {
        return curInput.loc;
    }

    void setCurInputLine(int value) {
        curInput.loc = value;
    }

    int getCurInputStart() {
        // For token lists this is the token count. For line sources it is the cached end position
        // of the buffer.
        return curInput.getLimit();
    }

    void setCurInputStart(int value) {
        curInput.setLimit(value);
    }

    int getCurInputEnd() {
        return curInput.name;
    }

    void setCurInputEnd(int value) {
        curInput.name = value;
    }

    TexFontSpec getCurInputFontSpec() {
        return curInput.file;
    }

    void setCurInputFontSpec(TexFontSpec value) {
        curInput.file = value;
    }

    int getOpenParens() {
        return openParens;
    }

    void setOpenParens(int value) {
        openParens = value;
    }

    int getSavedCharValue() {
        return savedChar;
    }

    void setSavedCharValue(int value) {
        savedChar = value;
    }

    boolean isBoxEmpty() {
        // True for a line source with no file spec and name 0. printLocation then prints "<*>" at
        // the bottom level or "<insert>" above it.
        return curInput.file == null && curInput.name == 0;
    }

    TexSource getCurrentSource() {
        return fontMap.get_Item(getCurInputLevel());
    }

    void setCurrentSource(TexSource source) {
        fontMap.set_Item(getCurInputLevel(), source);
    }

    GenericList<Token> getCurrentTokens() {
        return curInput.tokens;
    }

    void setCurrentTokens(GenericList<Token> tokens) {
        curInput.tokens = tokens;
    }

    int getCurInputPos() {
        return curInput.getIndex();
    }

    void setCurInputPos(int value) {
        curInput.setIndex(value);
    }

    int getCurInputStartPos() {
        return curInput.nameRef;
    }

    void setCurInputStartPos(int value) {
        curInput.nameRef = value;
    }

    int getCurInputEndPos() {
        return curInput.paramStart;
    }

    void setCurInputEndPos(int value) {
        curInput.paramStart = value;
    }

    int getAlignState() {
        return alignState;
    }

    void setAlignState(int value) {
        alignState = value;
    }

    int getBoxRegisterCount() {
        return boxRegisters.size();
    }

    int getTokenCount() {
        return curAlign.count;
    }

    void setTokenCount(int value) {
        curAlign.count = value;
    }

    int getCurIndex() {
        return curIndex;
    }

    void setCurIndex(int value) {
        curIndex = value;
    }

    boolean isConditionalTrue() {
        // Throws on unboxing if the current level never received a value through
        // setConditionalTrue or beginFileReading.
        return conditionalTrue.get(curInput.index).booleanValue();
    }

    void setConditionalTrue(boolean z) {
        conditionalTrue.put(curInput.index, z);
    }

    // Index of the top of the conditional stack, -1 when it is empty
    private int getCondTopIndex() {
        return condStack.size() == 0 ? -1 : condStack.size() - 1;
    }

    Span getCurrentCond() {
        // Returns the innermost saved conditional, not curCond. It returns null once every pushed
        // conditional has been popped, and finishInput uses that as its loop end.
        return condStack.size() == 0 ? null : condStack.peek();
    }

    int getCurCondStart() {
        return curCond.getLimit();
    }

    void setCurCondStart(int value) {
        curCond.setLimit(value);
    }

    int getCurCondLine() {
        return curCond.getCode();
    }

    int getCurCondType() {
        return curCond.getLine();
    }

    GenericList<Span> getCondStackCopy() {
        return new GenericList<Span>(condStack);
    }

    int getCurLevel() {
        return curLevel;
    }

    void setCurLevel(int value) {
        curLevel = value;
    }

    GenericList<MathNode> getAlignCells() {
        return curAlign.getAlignCells();
    }

    void setAlignCells(GenericList<MathNode> value) {
        curAlign.setAlignCells(value);
    }

    int getTokenStartLine() {
        return curAlign.startLine;
    }

    void setTokenStartLine(int value) {
        curAlign.startLine = value;
    }

    int getTokenLength() {
        return curAlign.length;
    }

    void setTokenLength(int value) {
        curAlign.length = value;
    }

    int getTokenDepth() {
        return curAlign.depth;
    }

    void setTokenDepth(int value) {
        curAlign.depth = value;
    }

    GenericList<MathNode> getCurCondList() {
        return curAlign.condList;
    }

    void setCurCondList(GenericList<MathNode> value) {
        curAlign.condList = value;
    }

    String getJobNameValue() {
        return jobName;
    }

    void setJobNameValue(String value) {
        jobName = value;
    }

    boolean isCollectingName() {
        return curInput.isCollecting();
    }

    void setCollectingName(boolean value) {
        curInput.setCollecting(value);
    }

    @Override
    void overflow(String value, int index) {
        writer.overflow(value, index);
    }

    @Override
    void reportError(String value) {
        writer.reportError(value);
    }

    FontManagerHolder getMemory() {
        return memory;
    }

    void setStackNumber(int value) {
        updateStackNumber(value);
    }

    void endTrace() {
        finishTrace();
    }

    ByteString getCurNode() {
        // Reads the buffer of the current input level, keyed the same way as setCurNode.
        return commandMap.get_Item(getCurInputLevel());
    }

    void setCurNode(ByteString value) {
        commandMap.set_Item(getCurInputLevel(), value);
    }

    void replaceCurNode(int i, int i1, char c) {
        setCurNode(getCurNode().replace(i, i1, c));
    }

    void putEndLineChar() {
        // Writes the end-line character at position getCurInputStart() of the current buffer,
        // replacing one position there.
        replaceCurNode(getCurInputStart(), 1, (char) getEndLineChar());
    }

    boolean inputLine(boolean z) {
        return inputLine(getCurrentSource(), z);
    }

    boolean inputLine(TexSource source, boolean z) {
        // A null line means the source has ended. The current buffer then keeps its old contents
        // and false is returned.
        ByteString line = ContentWriter.readLine(source, z);
        if (line == null)
            return false;
        setCurNode(line);
        return true;
    }

    boolean loadLine(String s) {
        // Stores whatever the writer converts, and then reports false if that stored value is
        // null.
        setCurNode(writer.toByteString(s));
        if (getCurNode() == null)
            return false;
        return true;
    }

    void beginDiagnostic() {
        savedPrintMode = printMode;
        if (getTracingOnline() > 0 || printMode != 19)
            return;
        --printMode;
        if (history == HistoryLevel.Spotless)
            history = HistoryLevel.WarningIssued;
    }

    void endDiagnostic(boolean z) {
        // Starts a fresh line, adds an empty line when z is true, and then restores the mode saved
        // by beginDiagnostic.
        writer.printNl("");
        if (z)
            writer.printLn();
        printMode = savedPrintMode;
    }

    @Override
    protected void pushBackToken(Token token, boolean[] zs) {
        // zs[0] is an in/out flag. When it is already true the token goes to the front of the
        // current list. Otherwise backInput starts a new backed-up list and the flag becomes true
        // only in eTeX mode, so later tokens are prepended to that list.
        if (zs[0])
            getCurrentTokens().insertItem(0, token);
        else {
            backInput(token);
            zs[0] = isETeXMode();
        }
    }

    @Override
    protected void traceRestore(int i, String s) {
        // Traces only when statistics are enabled and tracingrestores is positive.
        if (isStatsEnabled())
            if (getTracingRestores() > 0)
                traceEntry(i, s);
    }

    private void traceAssign(int i, String s) {
        if (isStatsEnabled())
            if (getTracingAssigns() > 0)
                traceEntry(i, s);
    }

    private void traceEntry(int i, String s) {
        // Prints "{s <entry>}" inside a diagnostic. The entry is the table value at index i as the
        // writer shows it.
        beginDiagnostic();
        writer.printChar('{').print(s).printChar(' ');
        writer.showEqtb(i);
        writer.printChar('}');
        endDiagnostic(false);
    }

    private void traceGroup(boolean z) {
        // Requires statistics and a positive tracinggroups. z true prints "leaving", false prints
        // "entering".
        if (isStatsEnabled())
            if (getTracingGroups() > 0) {
                beginDiagnostic();
                writer.printChar('{')
                        .print(z ? "leaving " : "entering ")
                        .printGroup(z)
                        .printChar('}');
                endDiagnostic(false);
            }
    }

    @Override
    protected void traceAssignNode(PositionedNode node, String s) {
        if (isStatsEnabled())
            if (getTracingAssigns() > 0)
                writer.traceNode(node, s);
    }

    @Override
    protected void traceRestoreNode(PositionedNode node, String s) {
        if (isStatsEnabled())
            if (getTracingRestores() > 0)
                writer.traceNode(node, s);
    }

    @Override
    protected void saveGroupState() {
        // eTeX only. Pushes the current line number as a saved line and advances the save pointer
        // by one; onGroupEnd takes that step back.
        if (!isETeXMode())
            return;
        pushSavedLine(0, getSavedCharValue());
        setSavePointer(getSavePointer() + 1);
    }

    @Override
    protected void traceGroupEntry() {
        if (isETeXMode())
            traceGroup(false);
    }

    @Override
    protected boolean checkReassign(int i, Node2 node, boolean z) {
        // Outside eTeX mode this always returns false and traces nothing.
        if (!isETeXMode())
            return false;
        // Only a local assignment can be a reassignment. For a global one the text is "globally
        // changing" and false is returned.
        if (!z) {
            Node2 current = getEquiv(i);
            // When the current equivalent matches the new value, the current entry is destroyed
            // and true reports the reassignment to the caller.
            if (current.matches(node, false)) {
                traceAssign(i, "reassigning");
                destroyEntry(current);
                return true;
            }
        }
        traceAssign(i, (z ? "globally " : "") + "changing");
        return false;
    }

    @Override
    protected void traceInto(int i) {
        if (isETeXMode())
            traceAssign(i, "into");
    }

    @Override
    protected void onGroupEnd(TexBaseProcessor.NodeInfo i) {
        if (!isETeXMode())
            return;
        traceGroup(true);
        // The file-mismatch check runs only when the group boundary recorded for the current input
        // level equals the boundary being closed.
        if (condLineMap.get(inputLevel) == getCurBoundary())
            checkGroupFileMismatch(i);
        // Undoes the extra save slot added by saveGroupState.
        setSavePointer(getSavePointer() - 1);
    }

    void define(PositionedNode node, int i, Node2 node2) {
        defineWithScope(node, i, node2, false);
    }

    void defineWithScope(PositionedNode node, int i, Node2 node2, boolean z) {
        // A null node selects the table-index path. Otherwise z picks a global or a local node
        // definition.
        if (node == null)
            defineEntry(i, node2, z);
        else
        if (z)
            defineNodeGlobally(node, node2);
        else
            defineNode(node, node2);
    }

    private void defineNode(PositionedNode node, Node2 node2) {
        node.prepare();
        // An equal value is only traced as a reassignment and reported to ChangeTracker. The level
        // and the save stack stay unchanged.
        if (node.getValue().sameValue(node2)) {
            traceAssignNode(node, "reassigning");
            ChangeTracker.onChanged(node);
        }
        else {
            traceAssignNode(node, "changing");
            // The old value is saved only when it was set at another group level, so leaving the
            // group can restore it. A second change in the same group saves nothing.
            if (node.getLevel() != getCurGroupLevel())
                saveEntry(node);
            node.setValue(node2);
            node.setLevel(getCurGroupLevel());
            traceAssignNode(node, "into");
            ChangeTracker.onChanged(node);
        }
    }

    private void defineNodeGlobally(PositionedNode node, Node2 node2) {
        node.prepare();
        traceAssignNode(node, "globally changing");
        // Level 1 is the outermost group level, so no save entry is made and leaving groups does
        // not undo the value.
        node.setLevel((byte)1);
        node.setValue(node2);
        traceAssignNode(node, "into");
        ChangeTracker.onChanged(node);
    }

    private void checkGroupFileMismatch(TexBaseProcessor.NodeInfo i) {
        GenericList<InputState> inputs = getInputListCopy();
        inputs.reverse();
        int level = inputLevel;
        int i1 = inputs.size() - 1;
        boolean flag = false;
        // Walks down from the current input level while each level recorded the boundary being
        // closed. For example, with inputLevel 2 and levels 2 and 1 both holding boundary B, both
        // entries are rewritten to the group's saved boundary and the walk stops at level 0.
        while (condLineMap.get(level) == getCurBoundary() && level > 0) {
            if (getTracingNesting() > 0) {
                // Skips token-list states and states of deeper levels to reach the state of this
                // level. A file spec there marks the group as ending in a different file.
                while (inputs.get(i1).state == 0 || inputs.get(i1).index > level)
                    --i1;
                if (inputs.get(i1).file != null)
                    flag = true;
            }
            // Points this level at the enclosing group's boundary, so the next group to close is
            // compared against the right value.
            condLineMap.put(level, i.savedBoundary);
            --level;
        }

        // The warning prints at most once per call, and only if tracingnesting found a file-backed
        // level.
        if (!flag)
            return;
        writer.printNl("Warning: end of ")
                .printGroup(true)
                .print(" of a different file")
                .printLn();
        if (getTracingNesting() > 1)
            showContext();
        if (getHistory() == HistoryLevel.Spotless)
            setHistory(HistoryLevel.WarningIssued);
    }

    private void checkIfFileMismatch() {
        GenericList<InputState> inputs = getInputListCopy();
        inputs.reverse();
        int level = inputLevel;
        int i = inputs.size() - 1;
        boolean flag = false;
        // Same walk as checkGroupFileMismatch but for conditionals. Each matching level is moved
        // to the stack top minus one, because the caller pops the conditional right after.
        while (condEndMap.get(level) == getCondTopIndex()) {
            if (getTracingNesting() > 0) {
                while (inputs.get(i).state == 0 || inputs.get(i).index > level)
                    --i;
                if (inputs.get(i).file != null)
                    flag = true;
            }
            condEndMap.put(level, getCondTopIndex() - 1);
            --level;
        }
        if (!flag)
            return;
        writer.printNl("Warning: end of ")
                .printCmdChr(105, getCurCondLine())
                .printIfLine(getCurCondType())
                .print(" of a different file")
                .printLn();
        if (getTracingNesting() > 1)
            showContext();
        if (getHistory() == HistoryLevel.Spotless)
            setHistory(HistoryLevel.WarningIssued);
    }

    void fileWarning() {
        // Runs only when tracingnesting is positive, and prints only when a group or conditional
        // opened in this file is still pending.
        if (getTracingNesting() <= 0)
            return;
        if (condLineMap.get(inputLevel) != getCurBoundary() ||
                condEndMap.get(inputLevel) != getCondTopIndex()) {
            int savePointer = getSavePointer();
            byte groupLevel = getCurGroupLevel();
            int groupType = getCurGroupType();
            // Temporarily rewinds the save pointer and group level to walk outward through groups
            // opened in this file. All three fields are restored after the loop.
            setSavePointer(getCurBoundary());
            while (condLineMap.get(inputLevel) != getSavePointer()) {
                setCurGroupLevel((byte)(getCurGroupLevel() - 1));
                writer.printNl("Warning: end of file when ")
                        .printGroup(true)
                        .print(" is incomplete");
                leaveGroupLevel(false);
            }

            setSavePointer(savePointer);
            setCurGroupLevel(groupLevel);
            setCurGroupType(groupType);
            // Starts from curCond and walks down the reversed stack copy until the top recorded
            // for this level is reached.
            Span span = curCond;
            GenericList<Span> conds = getCondStackCopy();
            conds.reverse();
            int topIndex = getCondTopIndex();
            while (condEndMap.get(inputLevel) != topIndex) {
                writer.printNl("Warning: end of file when ")
                        .printCmdChr(105, span.getCode());
                // A limit value of 2 adds \else to the description of the conditional.
                if (span.getLimit() == 2)
                    writer.printEsc("else");
                writer.printIfLine(span.getLine())
                        .print(" is incomplete");
                // Steps to the next enclosing conditional. topIndex counts down from the current
                // stack top.
                span = conds.get(topIndex--);
            }
            writer.printLn();
            if (getTracingNesting() > 1)
                showContext();
            if (getHistory() == HistoryLevel.Spotless)
                setHistory(HistoryLevel.WarningIssued);
        }
    }

    GenericList<Token> getBoxRegister(int i) {
        return boxRegisters.get_Item(i);
    }

    void setBoxRegister(int i, GenericList<Token> tokens) {
        boxRegisters.set_Item(i, tokens);
    }

    private void printLocation(TokenRecord record) {
        // The record line stays -1 for terminal, insert and read sources. Only file sources get a
        // line number.
        record.setLine(-1);
        if (getCurInputFontSpec() == null) {
            if (isBoxEmpty()) {
                writer.printNl(curIndex == 0 ? "<*>" : "<insert> ")
                        .printChar(' ');
                record.setText(curIndex == 0 ? "<*>" : "<insert>");
            } else {
                writer.printNl("<read ");
                record.setText("<read ");
                // A name of 17 prints "<read *>". Other names print one less, so name 5 gives
                // "<read 4>" in both the output and the record.
                if (getCurInputEnd() == 17)
                    writer.printChar('*');
                else
                    writer.printInt(getCurInputEnd() - 1);
                record.setText(record.getText() + (getCurInputEnd() == 17 ? "*" : Integer.valueOf(getCurInputEnd() - 1)) + ">");
                writer.printChar('>')
                        .printChar(' ');
            }
        } else {
            // For an outer file level, its current line is the value saved in lineMap when the
            // next level opened. The innermost level uses the live counter.
            if (getCurInputLevel() != inputLevel) {
                writer.printNl("l.")
                        .printInt(lineMap.get_Item(getCurInputLevel() + 1))
                        .printChar(' ');
                record.setLine(lineMap.get_Item(getCurInputLevel() + 1));
            }
            else {
                writer.printNl("l.")
                        .printInt(getSavedCharValue())
                        .printChar(' ');
                record.setLine(getSavedCharValue());
            }
        }
    }

    private void printTokenListType(TokenRecord record) {
        String s = null;
        // Maps the token-list kind stored in the position field to a label. Unknown kinds print
        // "?".
        switch (getCurInputPos()) {
            case 0:
                s = "<argument> ";
                break;
            case 1:
            case 2:
                s = "<template> ";
                break;
            case 3:
                // Kind 3 is "recently read" once its location reaches the list end, and "to be
                // read again" otherwise.
                s = getCurInputLine() == getCurrentTokens().size()
                        ? "<recently read> " : "<to be read again> ";
                break;
            case 4:
                s = "<inserted text> ";
                break;
            case 5:
                break;
            case 6:
                s = "<output> ";
                break;
            case 7:
                s = "<everypar> ";
                break;
            case 8:
                s = "<everymath> ";
                break;
            case 9:
                s = "<everydisplay> ";
                break;
            case 10:
                s = "<everyhbox> ";
                break;
            case 11:
                s = "<everyvbox> ";
                break;
            case 12:
                s = "<everyjob> ";
                break;
            case 13:
                s = "<everycr> ";
                break;
            case 14:
                s = "<mark> ";
                break;
            case 15:
                s = "<everyeof> ";
                break;
            case 16:
                s = "<write> ";
                break;
            default:
                s = "?";
                break;
        }
        record.setType(getCurInputPos());
        // Kind 5 prints the control sequence at the list's start position, not a fixed label.
        if (getCurInputPos() == 5) {
            writer.printLn()
                    .printCs(getCurInputStartPos());
            record.setText(writer.getCsName(getCurInputStartPos()));
        } else {
            writer.printNl(s);
            record.setText(s.trim());
        }
    }

    private int pseudoprintLine() {
        // The value filled in by beginPseudoPrint is captured before any text is printed and
        // returned unchanged.
        int[] is = {0};
        writer.beginPseudoPrint(is);
        int i1 = is[0];
        if (getCurNode().isEmpty())
            return i1;
        // The character at the limit is printed unless it is the end-line character. With limit 10
        // and an ordinary character there, positions 0 through 10 are printed.
        int i2 = getCurNode().charAt(getCurInputStart()) == getEndLineChar()
                ? getCurInputStart() : getCurInputStart() + 1;
        if (i2 <= 0)
            return i1;
        for (int i = 0; i <= i2 - 1; i++) {
            // Marks where reading has reached, so the context splits at the current location.
            if (i == getCurInputLine())
                writer.markReadPosition();
            writer.printAscii(getCurNode().charAt(i));
        }

        return i1;
    }

    private int pseudoprintTokenList() {
        int[] is = {0};
        writer.beginPseudoPrint(is);
        int i1 = is[0];
        // Shows the current list with the read position at loc. 100000 caps the number of tokens
        // shown.
        writer.showTokenList(getCurrentTokens(), getCurInputLine(), 100000);
        return i1;
    }

    void showContext() {
        // Counts printed context lines, starting at -1, for comparison with errorcontextlines.
        int i = -1;
        GenericList<InputState> inputs = getInputListCopy();
        inputs.reverse();
        curIndex = getInputDepth();
        boolean flag = false;
        while (true) {
            // curInput is swapped to each level in turn so the getters read that level. It is
            // restored to the last list element before the method returns.
            curInput = inputs.get_Item(curIndex);
            // flag is always false on entry. It becomes true for a line source that is a real file
            // (name 0) or the bottom level, and the loop ends after handling that level.
            flag = flag == false
                    && getCurInputSize() != 0
                    && ((getCurInputFontSpec() != null && getCurInputEnd() == 0) || curIndex == 0) ? true : false;

            // Levels beyond errorcontextlines are elided with a single "...". The current level
            // and the stopping level are always shown.
            if (curIndex != getInputDepth() &&
                    !flag &&
                    i >= getErrorContextLines()) {
                if (i == getErrorContextLines()) {
                    writer.printNl("...");
                    ++i;
                }
            }
            else if (curIndex != getInputDepth() &&
                    getCurInputSize() == 0 &&
                    getCurInputPos() == 3 &&
                    getCurInputLine() >= getCurInputStart()) {}
            else {
                writer.beginContextLine();
                savedPrintMode = printMode;
                TokenRecord record = new TokenRecord();
                // Each printed level adds a TokenRecord when the writer has a context recorder.
                if (writer.getContextRecorder() != null)
                    writer.getContextRecorder().getRecords().add(record);
                int printed;
                if (getCurInputSize() != 0) {
                    printLocation(record);
                    printed = pseudoprintLine();
                }
                else {
                    printTokenListType(record);
                    printed = pseudoprintTokenList();
                }

                printMode = savedPrintMode;
                writer.endContextLine(printed, record);
                ++i;
            }
            if (flag) {
                curInput = inputs.get_Item(inputs.size() - 1);
                return;
            }
            --curIndex;
        }
    }

    void pushInput() {
        // maxStackDepth tracks the deepest stack seen. Overflow is reported when the depth reaches
        // 5000 as the new maximum.
        if (getInputDepth() > maxStackDepth) {
            maxStackDepth = getInputDepth();
            if (getInputDepth() == 5000)
                writer.overflow("input stack size", 5000);
        }
        // A copy is pushed, so later edits to curInput's fields do not change the saved state. The
        // token list and file spec are shared.
        inputStack.push(curInput.copy());
    }

    private void popInput() {
        curInput = inputStack.pop();
    }

    private void backList(GenericList<Token> tokens) {
        beginTokenList(tokens, 3);
    }

    void insList(GenericList<Token> tokens) {
        beginTokenList(tokens, 4);
    }

    void beginBackedUpToken(Token token) {
        beginSingleTokenList(token, 3);
    }

    void beginSingleTokenList(Token token, int i) {
        GenericList<Token> tokens = new GenericList<Token>();
        tokens.addItem(token);
        beginTokenList(tokens, i);
    }

    void beginTokenList(GenericList<Token> tokens, int i) {
        pushInput();
        setCurInputSize(0);
        setCurrentTokens(tokens);
        setCurInputPos(i);
        // Kinds below 5 (argument, template, backed-up, inserted) only reset the location to 0.
        if (i < 5) {
            setCurInputLine(0);
            return;
        }
        if (i == 5) {
            // Kind 5 records the current register count, which endTokenList uses to trim registers
            // added while the list is read.
            setCurInputEndPos(getBoxRegisterCount());
            return;
        }
        setCurInputLine(0);
        // Kinds above 5 are traced only when tracingmacros exceeds 1.
        if (getTracingMacros() <= 1)
            return;
        beginDiagnostic();
        writer.printNl("");
        switch (i) {
            case 14:
                writer.printEsc("mark");
                break;
            case 16:
                writer.printEsc("write");
                break;
            default:
                // Kinds 6 and up map to a code offset by the writer level. Kind 7 passes 1 +
                // getWriterLevel().
                writer.printCmdChr(72, i - 6 + getWriterLevel());
                break;
        }
        writer.print("->").printTokenList(tokens);
        endDiagnostic(false);
    }

    void endTokenList() {
        if (getCurInputPos() >= 3) {
            if (getCurInputPos() == 5) {
                // Drops registers created while this kind-5 list was read, highest key first.
                while (getBoxRegisterCount() > getCurInputEndPos())
                    boxRegisters.removeItemByKey(getBoxRegisterCount() - 1);
            }
        }
        else if (getCurInputPos() == 1) {
            // A template list (kind 1) must end with count above 500000. The count is then set to
            // 0.
            if (curAlign.count <= 500000)
                writer.fatalError("(interwoven alignment preambles are not allowed)");
            curAlign.count = 0;
        }
        popInput();
        // The interrupt check runs after the pop, when the stack is consistent.
        writer.checkInterrupt();
    }

    void backInput(Token token) {
        // First closes token lists that are fully read (location at limit), except templates, so
        // finished lists do not pile up under the new one.
        while (getCurInputSize() == 0 && getCurInputLine() == getCurInputStart() && getCurInputPos() != 2)
            endTokenList();
        GenericList<Token> tokens = new GenericList<Token>();
        tokens.addItem(token);
        // Codes below 512 lower curAlign.count by one and codes from 512 to 767 raise it by one.
        // For example, 300 gives -1, 600 gives +1, and 800 leaves it unchanged.
        if (token.getCommandCode() < 768)
            if (token.getCommandCode() < 512)
                --curAlign.count;
            else
                ++curAlign.count;
        pushInput();
        setCurInputSize(0);
        setCurrentTokens(tokens);
        setCurInputPos(3);
        setCurInputLine(0);
    }

    void backError(Token token) {
        // Interrupts are disabled only while the token is pushed back, then error() runs with them
        // enabled.
        writer.setInterruptAllowed(false);
        backInput(token);
        writer.setInterruptAllowed(true);
        writer.error();
    }

    void insError(Token token) {
        writer.setInterruptAllowed(false);
        backInput(token);
        // Relabels the backed-up list as inserted text (kind 4), so context shows "<inserted
        // text>".
        setCurInputPos(4);
        writer.setInterruptAllowed(true);
        writer.error();
    }

    void beginFileReading() {
        // Overflow is reported when ten levels are already open, before the count grows.
        if (inputLevel == 10)
            writer.overflow("text input levels", 10);
        ++inputLevel;
        pushInput();
        setCurInputLevel(inputLevel);
        int level = getCurInputLevel();
        // eTeX mode records, per level, the current group boundary and the conditional top, which
        // the mismatch checks compare against later.
        if (isETeXMode()) {
            conditionalTrue.put(level, false);
            condLineMap.put(level, getCurBoundary());
            condEndMap.put(level, getCondTopIndex());
        }

        // Saves the current line number so endFileReading can restore it when this level closes.
        lineMap.set_Item(level, savedChar);
        commandMap.set_Item(level, ByteString.EMPTY);
        // State 1 marks a line source, with no file and name 0, until the caller fills them in.
        setCurInputSize(1);
        setCurInputFontSpec((TexFontSpec)null);
        setCurInputEnd(0);
    }

    void endFileReading() {
        savedChar = lineMap.get_Item(getCurInputLevel());
        // Names 18 and 19 are pseudo files, whose line queue is discarded. File sources copy the
        // source buffer into the level's line buffer first.
        if (getCurInputEnd() == 18 ||
                getCurInputEnd() == 19)
            pseudoClose();
        else if (getCurInputFontSpec() != null) {
            setCurNode(getCurrentSource().getBuffer());
            // A BufferedStreamSource is left open when at most one state is stacked. Every other
            // file source is closed.
            if (!(getCurInputFontSpec() instanceof BufferedStreamSource) ||
                    inputStack.size() > 1)
                writer.closeSource(getCurrentSource());
        }

        popInput();
        --inputLevel;
    }

    void clearForErrorPrompt() {
        // Closes fully read terminal-style line levels (location past limit) while any level
        // remains stacked, then ends the line.
        while (getCurInputSize() != 0 &&
                isBoxEmpty() &&
                getInputDepth() > 0 &&
                getCurInputLine() > getCurInputStart())
            endFileReading();
        writer.printLn();
    }

    void initInputStacks() {
        inputStack.clear();
        maxStackDepth = 0;
        inputLevel = 0;
        openParens = 0;
        pendingCount = 0;
        if (isETeXMode()) {
            // Level 0 starts with boundary 0 and conditional top -1, the value getCondTopIndex
            // gives for an empty stack.
            condLineMap.put(0, 0);
            condEndMap.put(0, -1);
        }
        boxRegisters.clear();
        curInput.state = 33;
        setCurInputLevel(0);
        savedChar = 0;
        curAlign.count = 1000000;
    }

    void pushCondition(char c) {
        // The current conditional moves onto the stack, and the new one records c and the current
        // line number.
        condStack.push(curCond);
        curCond = new Span(c, savedChar);
    }

    void popCondition() {
        // The mismatch check runs before the pop, while the top index still equals the value
        // recorded for this level.
        if (isETeXMode() && condEndMap.get(inputLevel) == getCondTopIndex())
            checkIfFileMismatch();
        curCond = condStack.pop();
    }

    void pushAlignment() {
        // The saved copy shares alignCells and condList with the live state. A fresh condList is
        // installed so the inner alignment does not add to the outer one's.
        alignStack.push(curAlign.copy());
        curAlign.condList = new GenericList<MathNode>();
    }

    void popAlignment() {
        // Clears the inner list before restoring the outer state, whose own condList is untouched.
        curAlign.condList.clear();
        curAlign = alignStack.pop();
    }

    void checkAlignmentPreamble() {
        GenericList<InputState> inputs = getInputListCopy();
        inputs.reverse();
        curIndex = getInputDepth();
        // Walks down from the current source past fully read token lists that are not templates,
        // leaving curIndex on the first other state.
        while (inputs.get_Item(curIndex).getIndex() != 2 &&
                inputs.get_Item(curIndex).loc == inputs.get_Item(curIndex).getLimit() &&
                inputs.get_Item(curIndex).state == 0)
            --curIndex;
        // The state reached must be a template token list (kind 2) that is fully read. Anything
        // else is fatal.
        if (inputs.get_Item(curIndex).getIndex() != 2 ||
                inputs.get_Item(curIndex).loc < inputs.get_Item(curIndex).getLimit() ||
                inputs.get_Item(curIndex).state != 0)
            writer.fatalError("(interwoven alignment preambles are not allowed)");
    }

    boolean showConditionals() {
        // Neither return path calls endDiagnostic, so the caller must end the diagnostic.
        beginDiagnostic();
        writer.printNl("")
                .printLn();
        GenericList<Span> conds = getCondStackCopy();
        int size = conds.size();
        if (size == 0) {
            writer.printNl("### ")
                    .print("no active conditionals");
            return false;
        }
        int code = getCurCondLine();
        int line = getCurCondType();
        int limit = getCurCondStart();
        // Prints one line per stack element, numbered from the stack size down to 1. The first
        // line shows curCond, and each later line shows the element read in the previous pass, so
        // the last element read is never printed.
        for (int i = 0; i < conds.size(); i++) {
            writer.printNl("### level ")
                    .printInt(size--)
                    .print(": ")
                    .printCmdChr(105, code);
            if (limit == 2)
                writer.printEsc("else");
            writer.printIfLine(line);
            code = conds.get_Item(i).getCode();
            line = conds.get_Item(i).getLine();
            limit = conds.get_Item(i).getLimit();
        }

        return true;
    }

    void showSaveGroups(GenericList<NestEntry> entries, int boxFlag, int shipOutFlag) {
        // Index into the nest entries, moved downward as groups are matched to them.
        int i2 = entries.size() - 1;
        int savePointer = getSavePointer();
        byte groupLevel = getCurGroupLevel();
        int groupType = getCurGroupType();
        // Rewinds the save pointer and group level to walk outward through open groups. The
        // originals are restored when group type 0 is reached.
        setSavePointer(getCurBoundary());
        setCurGroupLevel((byte)(getCurGroupLevel() - 1));
        int i3 = 1;
        writer.printNl("")
                .printLn();
        // i4 sets how much each group prints: 0 adds the box context and then the name and size, 1
        // adds the name and size, 2 adds only "{", and 3 adds nothing. Every group ends with ")".
        while (true) {
            int i4 = 0;
            writer.printNl("### ")
                    .printGroup(true);
            if (getCurGroupType() == 0) {
                setSavePointer(savePointer);
                setCurGroupLevel(groupLevel);
                setCurGroupType(groupType);
                return;
            }
            int i5 = 0;
            // Entries with mode 102 are skipped. At index 0 the mode defaults to 1.
            do {
                if (i2 < entries.size())
                    i5 = entries.get_Item(i2).mode;
                if (i2 > 0)
                    --i2;
                else
                    i5 = 1;
            } while (i5 == 102);
            writer.print(" (");
            String s = null;
            switch (getCurGroupType()) {
                case 1:
                    ++i2;
                    i4 = 2;
                    break;
                case 2:
                case 3:
                    s = "hbox";
                    break;
                case 4:
                    s = "vbox";

                    break;
                case 5:
                    s = "vtop";
                    break;
                case 6:
                    // Alignment groups alternate through i3. An align entry or cr group is printed
                    // and sets i3 to 0, so the next alignment group prints halign or valign,
                    // chosen by mode -1, and resets i3 to 1.
                    if (i3 == 0) {
                        s = (i5 == -1) ? "halign" : "valign";
                        i3 = 1;
                        i4 = 1;
                        break;
                    }
                    writer.print((i3 == 1) ? "align entry" : "cr");
                    if (i2 >= i3)
                        i2 -= i3;
                    i3 = 0;
                    i4 = 3;
                    break;
                case 7:
                    ++i2;
                    i3 = -1;
                    writer.printEscName("noalign");
                    i4 = 2;
                    break;
                case 8:
                    writer.print("output");
                    i4 = 3;
                    break;
                case 9:
                    i4 = 2;
                    break;
                case 10:
                case 13:
                    writer.printEsc((getCurGroupType() == 10) ? "discretionary" : "mathchoice");
                    for (int i6 = 1; i6 < 3; ++i6)
                        if (i6 <= getSaved(-2))
                            writer.print("{}");
                    i4 = 2;
                    break;
                case 11:
                    // Insert number 255 prints \vadjust. Any other number prints \insert followed
                    // by the number.
                    int insertNumber = getSaved(-2);
                    writer.printEsc((insertNumber == 255) ? "vadjust" : "insert");
                    if (insertNumber != 255)
                        writer.printInt(insertNumber);
                    i4 = 2;
                    break;
                case 12:
                    s = "vcenter";
                    i4 = 1;
                    break;
                case 14:
                    ++i2;
                    writer.printEsc("begingroup");
                    i4 = 3;
                    break;
                case 15:
                    if (i5 == 203)
                        writer.printChar('$');
                    else if (entries.get_Item(i2).mode == 203) {
                        writer.printCmdChr(48, getSaved(-2));
                        i4 = 3;
                        break;
                    }
                    writer.printChar('$');
                    i4 = 3;
                    break;
                case 16:
                    writer.printEsc("middle");
                    i4 = 3;
                    break;
                default:
                    break;
            }
            if (i4 == 0) {
                int context = getSaved(-4);
                if (context != 0) {
                    // Below SETBOX_BASE the context's sign picks the second code argument, 0 or 1,
                    // and its absolute value is printed as a scaled amount.
                    if (context < SETBOX_BASE) {
                        writer.printCmdChr((Math.abs(entries.get_Item(i2).mode) == 1) ? 21 : 22, (context > 0) ? 0 : 1);
                        writer.printScaled(Math.abs(context));
                    }
                    else if (context < boxFlag) {
                        if (context >= GLOBAL_SETBOX_BASE) {
                            writer.printEsc("global");
                            context -= 32768;
                        }
                        writer.printEsc("setbox").printInt(context - SETBOX_BASE).printChar('=');
                    }
                    else
                        writer.printCmdChr(31, context - (shipOutFlag - 100));
                }
            }
            if (i4 <= 1) {
                writer.printEsc(s);
                int size = getSaved(-2);
                // A nonzero size prints " to" or " spread", chosen by saved slot -3 being 0,
                // followed by the size in points.
                if (size != 0)
                    writer.printChar(' ').print((getSaved(-3) == 0) ? "to" : "spread").printScaled(size).print("pt");
            }

            if (i4 <= 2)
                writer.printChar('{');
            writer.printChar(')');
            nextOuterGroup();
        }
    }

    void dump(Dump dump) {
        // Writes the table in chunks: a count of distinct entries and those entries, then a count
        // of following copies of the last one. For values A B C C C D at 0..5 with boundary 6, it
        // writes 3, A, B, C, then 2, then 1, D, then 0.
        int index = getFirstEqtbIndex();
        int i1;
        int i2;
        do {
            int i = 0;
            // The first region compares entries with sameValue. The second loop compares raw
            // values up to the table size.
            for (i1 = index; i1 < getRegionBoundary() - 1; ++i1)
                if (getEquiv(i1).sameValue(getEquiv(i1 + 1))) {
                    i = 1;
                    break;
                }
            if (i != 0) {
                // i2 ends the written part just after the first entry of a run, and i1 advances to
                // the last equal entry.
                i2 = ++i1;
                while (i1 < getRegionBoundary() - 1) {
                    if (!getEquiv(i1).sameValue(getEquiv(i1 + 1)))
                        break;
                    ++i1;
                }
            }
            else
                i2 = getRegionBoundary();
            dump.writeInt(i2 - index);
            while (index < i2) {
                dump.writeEntry(getEquiv(index));
                ++index;
            }
            index = i1 + 1;
            dump.writeInt(index - i2);
        } while (index < getRegionBoundary());
        do {
            int i = 0;
            for (i1 = index; i1 < getEqtbSize(); ++i1)
                if (getEqtbEntry(i1).getRawValue() == getEqtbEntry(i1 + 1).getRawValue()) {
                    i = 1;
                    break;
                }
            if (i != 0) {
                i2 = ++i1;
                while (i1 < getEqtbSize()) {
                    if (getEqtbEntry(i1).getRawValue() != getEqtbEntry(i1 + 1).getRawValue())
                        break;
                    ++i1;
                }
            }
            else
                i2 = getEqtbSize() + 1;
            dump.writeInt(i2 - index);
            while (index < i2) {
                dump.writeEntry(getEquiv(index));
                ++index;
            }
            index = i1 + 1;
            dump.writeInt(index - i2);
        } while (index <= getEqtbSize());
        // The hash and the tables must follow in the same order that undump reads them.
        dumpHash(dump);
        dumpTables(dump);
        writer.printLn()
                .printInt(dump.getLocationsDumped())
                .print(" memory locations dumped; current usage is ")
                .printChar('&')
                .printInt(dump.getCurrentUsage());
        writer.printLn()
                .printInt(getControlSequenceCount())
                .print(" multiletter control sequences");
    }

    void undump(TfmReader reader) {
        int index = getFirstEqtbIndex();
        int i;
        for (;;) {
            final int n1 = reader.readInt();
            // Each chunk must hold at least one entry and stay inside the table. Otherwise a
            // TexSyntaxException is thrown.
            if (n1 < 1 || index + n1 > getEqtbSize() + 1)
                throw new TexSyntaxException();
            for (i = index; i <= index + n1 - 1; ++i)
                reader.readEntry(i, this);
            i = index + n1;
            final int n1v = reader.readInt();
            if (n1v < 0 || i + n1v > getEqtbSize() + 1)
                throw new TexSyntaxException();
            // Repeats are restored by copying the last entry read into each following slot. A
            // repeat count of 0 copies nothing.
            for (int i1 = i; i1 <= i + n1v - 1; ++i1)
                setEquiv(i1, getEquiv(i - 1));
            index = i + n1v;
            if (index > getEqtbSize())
                break;
        }

        // Read after the table, in the order dump wrote them.
        undumpHash(reader);
        undumpTables(reader);
    }

    void finish(AbstractTexScanner scanner) {
        finishInput(scanner, false);
    }

    void finishInput(AbstractTexScanner scanner, boolean z) {
        beginFinalCleanup();
        // Unwinds every stacked level, ending token lists and closing file levels.
        while (getInputDepth() > 0)
            if (getCurInputSize() == 0)
                endTokenList();
            else
                endFileReading();
        // With z true, only the input is unwound and no closing report is printed.
        if (z)
            return;
        while (getOpenParens() > 0) {
            writer.print(" )");
            --openParens;
        }
        if (getCurGroupLevel() > 1) {
            writer.printNl("(")
                    .printEsc("end occurred ")
                    .print("inside a group at level ")
                    .printInt(getCurGroupLevel() - 1)
                    .printChar(')');
            if (isETeXMode()) {
                // In eTeX mode the scanner must be a ListContainer, because it is cast to supply
                // the nest entries and flags.
                final ListContainer listContainer = (ListContainer) scanner;
                showSaveGroups(listContainer.getNestEntries(), listContainer.getBoxFlag(), listContainer.getShipOutFlag());
            }
        }

        // Reports each incomplete conditional and pops it, until getCurrentCond finds the stack
        // empty.
        while (getCurrentCond() != null) {
            writer.printNl("(")
                    .printEsc("end occured ")
                    .print("when ")
                    .printCmdChr(105, getCurCondLine());
            if (curCond.getLine() != 0)
                writer.print(" on line ").printInt(getCurCondType());
            writer.print(" was incomplete)");
            popCondition();
        }

        if (history == HistoryLevel.Spotless)
            return;
        if (history != HistoryLevel.WarningIssued &&
                errorMode.ordinal() >= ErrorMode.ErrorStopMode.ordinal())
            return;
        if (printMode != 19)
            return;
        // Prints the notice in mode 17, then returns to 19.
        printMode = 17;
        writer.print("(see the transcript file for additional information)");
        printMode = 19;
    }

    void pseudoStart(String s, int i) {
        final Queue2<String> lines = new Queue2<String>();
        // Splits the text on the newlinechar value, so each piece becomes one queued line.
        final String[] ss = StringHelper.split(s, (char) getNewLineChar());
        for (String s1 : ss)
            lines.enqueue(s1);
        pendingLines.push(lines);
        beginFileReading();
        setSavedCharValue(0);
        setCurInputStart(0);
        setCurInputLine(getCurInputStart() + 1);
        // A positive i gives name 19 and prints "( " with an open paren counted. Otherwise the
        // name is 18.
        setCurInputEnd((i > 0)
                ? 19 : 18);
        if (i > 0) {
            writer.prepareLine("", 3);
            writer.print("( ");
            ++openParens;
        }
        setCurrentSource(new StringScanner());
    }

    boolean pseudoInput() {
        // False when no pseudo file is open or its queue is empty. The queue itself is removed
        // only by pseudoClose, through endFileReading.
        if (pendingLines.size() == 0)
            return false;
        final Queue2<String> lines = pendingLines.peek();
        if (lines.size() == 0)
            return false;
        setCurNode(new ByteString(lines.dequeue()));
        return true;
    }

    private void pseudoClose() {
        pendingLines.pop();
    }

    void addCharCount(long l) {
        // Characters are counted only while the current input state is collecting a name.
        if (isCollectingName())
            charCount += l;
    }

    /**
     * Alignment bookkeeping saved and restored by pushAlignment and popAlignment.
     */
    static class CharNodeState {
        GenericList<MathNode> alignCells;
        int startLine;
        int length;
        int depth;
        int count = 1000000;
        GenericList<MathNode> condList;

        GenericList<MathNode> getAlignCells() {
            return alignCells;
        }

        void setAlignCells(GenericList<MathNode> alignCells) {
            this.alignCells = alignCells;
        }

        /**
         * Copies the numbers, but both lists are shared with the original by reference.
         */
        CharNodeState copy() {
            final CharNodeState state = new CharNodeState();
            state.setAlignCells(getAlignCells());
            state.startLine = startLine;
            state.length = length;
            state.depth = depth;
            state.count = count;
            state.condList = condList;
            return state;
        }
    }

    /**
     * One input source: a token list when state is 0, or a line source otherwise. index holds the
     * text input level or, for token lists, the list kind.
     */
    static class InputState {
        private int cachedSize;
        private boolean collecting = true;
        int state = 33;
        int index;
        int loc;
        int name;
        TexFontSpec file;
        GenericList<Token> tokens;
        int nameRef;
        int paramStart;

        // Token lists report their own length
        int getLimit() {
            return state == 0
                    ? tokens.size()
                    : cachedSize;
        }

        void setLimit(int cachedSize) {
            this.cachedSize = cachedSize;
        }

        int getIndex() {
            return index;
        }

        void setIndex(int level) {
            index = level;
        }

        boolean isCollecting() {
            return collecting;
        }

        void setCollecting(boolean collecting) {
            this.collecting = collecting;
        }

        InputState copy() {
            final InputState copy = new InputState();
            copy.state = state;
            copy.index = index;
            copy.loc = loc;
            // For a token list this stores the current list size as the cached size. That value
            // only matters if the copy's state later becomes nonzero.
            copy.setLimit(getLimit());
            copy.name = name;
            copy.file = file;
            copy.tokens = tokens;
            copy.setIndex(getIndex());
            copy.nameRef = nameRef;
            copy.paramStart = paramStart;
            copy.collecting = collecting;
            return copy;
        }
    }
}
