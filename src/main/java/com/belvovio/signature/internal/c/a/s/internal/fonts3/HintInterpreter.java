/*
 * Interprets a stream of hinting bytecode that moves glyph outline points. execute reads one
 * opcode byte at a time from a ByteReader2 and hands it to a private handler. The handlers work on
 * the TextState2 held in graphicsState, which holds the value stack, reference points, vectors,
 * rounding settings and point sets, and on the control values reached through fontContext. FDEF
 * registers a body as a reader without running it, and CALL runs a body in a child interpreter
 * that shares the same state, so functions change the caller's stack and points. IF, ELSE and FDEF
 * all move the same position cursor, skipping inline push data through readOpcode.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Holds a cursor into one instruction stream; one instance runs one stream, and each nested CALL
 * creates a further instance linked back through caller.
 */
public class HintInterpreter
{
    /**
     * Absolute index of the next byte to read; execute starts it from the reader, and handlers
     * that consume inline bytes advance it past them.
     */
    private int position = 0;
    /**
     * Byte source for the opcodes; getByte is called with absolute indexes, and every loop here
     * treats getLimit as the last index it may read.
     */
    private ByteReader2 instructions;
    /**
     * Set only by the constructor taking a ShapeObject, whose source supplies the instruction
     * bytes; the other constructors leave it null.
     */
    private ShapeObject owner;
    /**
     * Receives the bodies defined by FDEF in this stream, keyed by function index; callFunction
     * looks bodies up through the table reached via fontContext.
     */
    private OperatorTable functions = new OperatorTable();

    /**
     * Source of font data reached through getValue(): the function table used by CALL, the control
     * values and the size used for pixels per em.
     */
    private Candidate fontContext;

    // Interpreter that issued the CALL running this function, and the index of that function
    private HintInterpreter caller;
    /**
     * Function index this instance runs, or -1 for a top-level stream; callFunction walks the
     * caller chain comparing these values to refuse a nested call of a function that is already
     * running.
     */
    private int functionIndex = -1;

    /**
     * Wraps raw bytes in a ByteReader2 and starts with a fresh TextState2, so this interpreter
     * shares no stack or points with another one.
     */
    public HintInterpreter(byte[] instructions, Candidate fontContext)
    {
        this(new ByteReader2(instructions), fontContext);
    }

    /**
     * Starts with a fresh TextState2; the three-argument form is the one that lets two
     * interpreters share state.
     */
    public HintInterpreter(ByteReader2 instructions, Candidate fontContext)
    {
        this(instructions, fontContext, new TextState2());
    }

    /**
     * graphicsState is kept by reference, so passing an existing state lets this interpreter
     * change the stack and points another one sees, which is how callFunction links frames.
     */
    public HintInterpreter(ByteReader2 instructions, Candidate fontContext, TextState2 graphicsState)
    {
        this.instructions = instructions;
        this.fontContext = fontContext;
        this.graphicsState = graphicsState;

    }

    /**
     * Takes its instructions from the owner's source, which must be an Element2 or the cast fails
     * with ClassCastException, then records the owner.
     */
    public HintInterpreter(ShapeObject owner, Candidate fontContext, TextState2 graphicsState)
    {
        this(new ByteReader2(((Element2)owner.getSource()).instructions), fontContext, graphicsState);
        this.owner = owner;
    }

    /**
     * Exposes the table FDEF writes into, so a caller can read the functions a stream defined once
     * execute has returned.
     */
    public final OperatorTable getFunctions()
    {
        return functions;
    }

    /**
     * Shared mutable state for the opcode handlers; it is public and non-final, so it can be
     * replaced between construction and execute.
     */
    public TextState2 graphicsState;

    /**
     * Runs opcodes until position passes the limit or an ENDF is met. A FontValidationException
     * from any handler ends the run with nothing reported to the caller, while the
     * NotSupportedException from the default branch is not caught and propagates.
     */
    public final void execute()
    {
        try
        {
            // Begins at the reader's current position instead of at zero.
            position = instructions.getPosition();
            // The limit is inclusive: a byte sitting exactly at getLimit() is still read as an
            // opcode.
            while (position <= instructions.getLimit())
            {
                // Opcode bytes are signed in Java, so values from 0x80 upward appear as negative
                // case labels; -80 is 0xB0.
                byte opcd = instructions.getByte(position++);
                switch (opcd)
                {
                    case -123: // SCANCTRL
                        setScanControl();
                        break;
                    case -118: // ROLL
                        roll();
                        break;
                    case -115: // SCANTYPE
                        setScanType();
                        break;
                    // NPUSHB and NPUSHW take their count from the next byte, then push that many
                    // bytes or words.
                    case 64: // NPUSHB
                        pushByteSequence();
                        break;
                    case 65: // NPUSHW
                        pushWordSequence();
                        break;
                    // PUSHB_n and PUSHW_n pass n, and the handlers push n + 1 values read from the
                    // bytes that follow the opcode.
                    case -80: // PUSHB_0
                        pushBytes(0);
                        break;
                    case -79: // PUSHB_1
                        pushBytes(1);
                        break;
                    case -78: // PUSHB_2
                        pushBytes(2);
                        break;
                    case -77: // PUSHB_3
                        pushBytes(3);
                        break;
                    case -76: // PUSHB_4
                        pushBytes(4);
                        break;
                    case -75: // PUSHB_5
                        pushBytes(5);
                        break;
                    case -74: // PUSHB_6
                        pushBytes(6);
                        break;
                    case -73: // PUSHB_7
                        pushBytes(7);
                        break;
                    case -72: // PUSHW_0
                        pushWords(0);
                        break;
                    case -71: // PUSHW_1
                        pushWords(1);
                        break;
                    case -70: // PUSHW_2
                        pushWords(2);
                        break;
                    case -69: // PUSHW_3
                        pushWords(3);
                        break;
                    case -68: // PUSHW_4
                        pushWords(4);
                        break;
                    case -67: // PUSHW_5
                        pushWords(5);
                        break;
                    case -66: // PUSHW_6
                        pushWords(6);
                        break;
                    case -65: // PUSHW_7
                        pushWords(7);
                        break;
                    // Each of the 32 MDRP and MIRP opcodes passes its offset from the first one,
                    // which the handler splits into flag bits and a values index.
                    case -64: // MDRP_0
                        moveDirectRelative(0);
                        break;
                    case -63: // MDRP_1
                        moveDirectRelative(1);
                        break;
                    case -62: // MDRP_2
                        moveDirectRelative(2);
                        break;
                    case -61: // MDRP_3
                        moveDirectRelative(3);
                        break;
                    case -60: // MDRP_4
                        moveDirectRelative(4);
                        break;
                    case -59: // MDRP_5
                        moveDirectRelative(5);
                        break;
                    case -58: // MDRP_6
                        moveDirectRelative(6);
                        break;
                    case -57: // MDRP_7
                        moveDirectRelative(7);
                        break;
                    case -56: // MDRP_8
                        moveDirectRelative(8);
                        break;
                    case -55: // MDRP_9
                        moveDirectRelative(9);
                        break;
                    case -54: // MDRP_10
                        moveDirectRelative(10);
                        break;
                    case -53: // MDRP_11
                        moveDirectRelative(11);
                        break;
                    case -52: // MDRP_12
                        moveDirectRelative(12);
                        break;
                    case -51: // MDRP_13
                        moveDirectRelative(13);
                        break;
                    case -50: // MDRP_14
                        moveDirectRelative(14);
                        break;
                    case -49: // MDRP_15
                        moveDirectRelative(15);
                        break;
                    case -48: // MDRP_16
                        moveDirectRelative(16);
                        break;
                    case -47: // MDRP_17
                        moveDirectRelative(17);
                        break;
                    case -46: // MDRP_18
                        moveDirectRelative(18);
                        break;
                    case -45: // MDRP_19
                        moveDirectRelative(19);
                        break;
                    case -44: // MDRP_20
                        moveDirectRelative(20);
                        break;
                    case -43: // MDRP_21
                        moveDirectRelative(21);
                        break;
                    case -42: // MDRP_22
                        moveDirectRelative(22);
                        break;
                    case -41: // MDRP_23
                        moveDirectRelative(23);
                        break;
                    case -40: // MDRP_24
                        moveDirectRelative(24);
                        break;
                    case -39: // MDRP_25
                        moveDirectRelative(25);
                        break;
                    case -38: // MDRP_26
                        moveDirectRelative(26);
                        break;
                    case -37: // MDRP_27
                        moveDirectRelative(27);
                        break;
                    case -36: // MDRP_28
                        moveDirectRelative(28);
                        break;
                    case -35: // MDRP_29
                        moveDirectRelative(29);
                        break;
                    case -34: // MDRP_30
                        moveDirectRelative(30);
                        break;
                    case -33: // MDRP_31
                        moveDirectRelative(31);
                        break;
                    case -32: // MIRP_0
                        moveIndirectRelative(0);
                        break;
                    case -31: // MIRP_1
                        moveIndirectRelative(1);
                        break;
                    case -30: // MIRP_2
                        moveIndirectRelative(2);
                        break;
                    case -29: // MIRP_3
                        moveIndirectRelative(3);
                        break;
                    case -28: // MIRP_4
                        moveIndirectRelative(4);
                        break;
                    case -27: // MIRP_5
                        moveIndirectRelative(5);
                        break;
                    case -26: // MIRP_6
                        moveIndirectRelative(6);
                        break;
                    case -25: // MIRP_7
                        moveIndirectRelative(7);
                        break;
                    case -24: // MIRP_8
                        moveIndirectRelative(8);
                        break;
                    case -23: // MIRP_9
                        moveIndirectRelative(9);
                        break;
                    case -22: // MIRP_10
                        moveIndirectRelative(10);
                        break;
                    case -21: // MIRP_11
                        moveIndirectRelative(11);
                        break;
                    case -20: // MIRP_12
                        moveIndirectRelative(12);
                        break;
                    case -19: // MIRP_13
                        moveIndirectRelative(13);
                        break;
                    case -18: // MIRP_14
                        moveIndirectRelative(14);
                        break;
                    case -17: // MIRP_15
                        moveIndirectRelative(15);
                        break;
                    case -16: // MIRP_16
                        moveIndirectRelative(16);
                        break;
                    case -15: // MIRP_17
                        moveIndirectRelative(17);
                        break;
                    case -14: // MIRP_18
                        moveIndirectRelative(18);
                        break;
                    case -13: // MIRP_19
                        moveIndirectRelative(19);
                        break;
                    case -12: // MIRP_20
                        moveIndirectRelative(20);
                        break;
                    case -11: // MIRP_21
                        moveIndirectRelative(21);
                        break;
                    case -10: // MIRP_22
                        moveIndirectRelative(22);
                        break;
                    case -9: // MIRP_23
                        moveIndirectRelative(23);
                        break;
                    case -8: // MIRP_24
                        moveIndirectRelative(24);
                        break;
                    case -7: // MIRP_25
                        moveIndirectRelative(25);
                        break;
                    case -6: // MIRP_26
                        moveIndirectRelative(26);
                        break;
                    case -5: // MIRP_27
                        moveIndirectRelative(27);
                        break;
                    case -4: // MIRP_28
                        moveIndirectRelative(28);
                        break;
                    case -3: // MIRP_29
                        moveIndirectRelative(29);
                        break;
                    case -2: // MIRP_30
                        moveIndirectRelative(30);
                        break;
                    case -1: // MIRP_31
                        moveIndirectRelative(31);
                        break;
                    // SVTCA0 and SVTCA1 set the freedom and projection vectors together to one
                    // axis.
                    case 0: // SVTCA0
                        setVectorToAxis(0);
                        break;
                    case 1: // SVTCA1
                        setVectorToAxis(1);
                        break;
                    case 6: // SPVTL_0
                        setProjectionVectorToLine(0);
                        break;
                    case 7: // SPVTL_1
                        setProjectionVectorToLine(1);
                        break;
                    case 14: // SFVTPV
                        setFreedomVectorToProjection();
                        break;
                    case 12: // GPV
                        getProjectionVector();
                        break;
                    case 10: // SPVFS
                        setProjectionVectorFromStack();
                        break;
                    case 16: // SRP0
                        setReferencePoint0();
                        break;
                    case 17: // SRP1
                        setReferencePoint1();
                        break;
                    case 18: // SRP2
                        setReferencePoint2();
                        break;
                    // CALL runs a registered body to completion in a child interpreter before the
                    // next opcode here is read.
                    case 43: // CALL
                        callFunction();
                        break;
                    // FDEF moves position past the body without running it; the body only runs
                    // later through CALL.
                    case 44: // FDEF
                        functionDef();
                        break;
                    case 45: // ENDF
                        endFunction();
                        // ENDF returns from execute instead of breaking, so a function frame stops
                        // here and control goes back to the callFunction of the calling frame.
                        return;
                    case 72: // SCFS
                        setCoordinateFromStack();
                        break;
                    case 46: // MDAP0
                        moveDirectAbsolute(0);
                        break;
                    case 47: // MDAP1
                        moveDirectAbsolute(1);
                        break;
                    case 48: // IUP_0
                        interpolateUntouched(0);
                        break;
                    case 49: // IUP_1
                        interpolateUntouched(1);
                        break;
                    case 57: // IP
                        interpolatePoints();
                        break;
                    case 58: // MSIRP_0
                        moveStackIndirectRelative(0);
                        break;
                    case 59: // MSIRP_1
                        moveStackIndirectRelative(1);
                        break;
                    case 60: // ALIGNRP
                        alignRelativePoint();
                        break;
                    case 62: // MIAP0
                        moveIndirectAbsolute(0);
                        break;
                    case 63: // MIAP1
                        moveIndirectAbsolute(1);
                        break;
                    case 24: // RTG
                        roundToGrid();
                        break;
                    case 104: // ROUND1
                        round(1);
                        break;
                    case 105: // ROUND2
                        round(2);
                        break;
                    case 106: // ROUND3
                        round(3);
                        break;
                    case 107: // ROUND4
                        round(4);
                        break;
                    case 112: // WCVTF
                        writeControlValueFunits();
                        break;
                    case 29: // SCVTCI
                        setControlValueCutIn();
                        break;
                    case 69: // RCVT
                        readControlValue();
                        break;
                    case 68: // WCVTP
                        writeControlValue();
                        break;
                    case 73: // MD_0
                        measureDistance(0);
                        break;
                    case 74: // MD_1
                        measureDistance(1);
                        break;
                    case 66: // WS
                        writeStorage();
                        break;
                    case 67: // RS
                        readStorage();
                        break;
                    case 80: // LT
                        lessThan();
                        break;
                    case 89: // EIF
                        endIf();
                        break;
                    // A false IF moves position past its ELSE or EIF before returning here, so the
                    // loop simply continues from the new position.
                    case 88: // IF
                        ifStatement();
                        break;
                    // ELSE is only reached when the IF branch ran, since a false IF skips past it;
                    // reaching it therefore means the else body must be skipped.
                    case 27: // ELSE
                        skipToElse();
                        break;
                    case 96: // ADD
                        add();
                        break;
                    case 97: // SUB
                        subtract();
                        break;
                    case 98: // DIV
                        divide();
                        break;
                    case 99: // MUL
                        multiply();
                        break;
                    case 100: // ABS
                        absolute();
                        break;
                    case 101: // NEG
                        negate();
                        break;
                    case 84: // EQ
                        equal();
                        break;
                    case 85: // NEQ
                        notEqual();
                        break;
                    case 86: // ODD
                        isOdd();
                        break;
                    case 87: // EVEN
                        isEven();
                        break;
                    case 32: // DUP
                        duplicate();
                        break;
                    case 33: // POP
                        pop();
                        break;
                    case 35: // SWAP
                        swap();
                        break;
                    case 75: // MPPEM
                        pushPpem();
                        break;
                    case 81: // LTEQ
                        lessOrEqual();
                        break;
                    case 82: // GT
                        greaterThan();
                        break;
                    case 83: // GTEQ
                        greaterOrEqual();
                        break;
                    case 37: // CINDEX
                        copyIndex();
                        break;
                    default:
                        // Unknown opcodes end the run with an exception naming the opcode through
                        // the Opcode registration; it is not the exception type caught below, so
                        // it leaves execute.
                        String msg = StringHelper.format("oper\u0430tion 0x{0:x} is not supported", new Object[]{EnumFormatter.format(Opcode.class, opcd)});
                        throw new NotSupportedException(msg);
                }
            }
        }
        catch (FontValidationException ex)
        {
        }
    }

    // Runs the function registered under the index taken from the stack
    private void callFunction()
    {
        // The popped index selects a body from the table reached through fontContext; when no
        // reader is found the call does nothing further, leaving the stack one value shorter.
        int pref = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        ByteReader2 function = fontContext.getValue().getFunctions().getTable().getReader(pref);
        if (function != null)
        {
            // A function may not call itself again while it is still running
            for (HintInterpreter frame = this; frame != null; frame = frame.caller)
            {
                // Walking the caller links from this frame upward finds the index in any enclosing
                // frame, so both a direct repeat and A calling B calling A are refused. The throw
                // is caught by this frame's own execute, which ends this frame only, and its
                // caller then resumes.
                if (frame.functionIndex == pref)
                    throw new FontValidationException();
            }
            // The child shares fontContext and graphicsState, so its pushes, pops and point moves
            // are visible here once it returns; it starts with its own empty functions table.
            HintInterpreter engine = new HintInterpreter(function, fontContext, graphicsState);
            engine.caller = this;
            engine.functionIndex = pref;
            engine.execute();
        }
    }

    // Writes a value into the storage area
    private void writeStorage()
    {
        int var = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int val = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        graphicsState.symbols.set_Item(val, var);
    }

    // Reads a value from the storage area
    private void readStorage()
    {
        int var = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // The cast requires the stored entry to be an Integer; it is unboxed and widened to double
        // before being pushed.
        graphicsState.stack.push((double) ((Integer) graphicsState.symbols.get_Item(Integer.valueOf(var))).intValue());
    }


    // Pushes the pixels per em
    private void pushPpem()
    {
        // The ppem from the font size goes through an int cast, so any fraction is dropped before
        // the value reaches the stack.
        graphicsState.stack.push((double) ((int) fontContext.getValue().getSize().getPpem()));
    }

    /**
     * Pops e2 from the top and then e1, and pushes 1.0 when e1 < e2, else 0.0. Both go through
     * TypeHelper.toInt first, so the comparison is between integers; with 3 pushed before 5, e1 is
     * 3, e2 is 5, and 1.0 is pushed.
     */
    private void lessThan()
    {
        int e2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int e1 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        if (e1 < e2)
            graphicsState.stack.push(1.0);
        else
            graphicsState.stack.push(0.0);
    }

    /**
     * Same pop order as lessThan; pushes 1.0 when e1 <= e2, so two equal values such as 4 and 4
     * give 1.0.
     */
    private void lessOrEqual()
    {
        int e2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int e1 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        if (e1 <= e2)
            graphicsState.stack.push(1.0);
        else
            graphicsState.stack.push(0.0);
    }

    /**
     * Same pop order as lessThan; pushes 1.0 only when e1 is strictly greater, so 5 pushed before
     * 3 gives 1.0.
     */
    private void greaterThan()
    {
        int e2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int e1 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        if (e1 > e2)
            graphicsState.stack.push(1.0);
        else
            graphicsState.stack.push(0.0);
    }

    /**
     * Same pop order as lessThan; pushes 1.0 when e1 >= e2, so equal values give 1.0 here as in
     * lessOrEqual.
     */
    private void greaterOrEqual()
    {
        int e2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int e1 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        if (e1 >= e2)
            graphicsState.stack.push(1.0);
        else
            graphicsState.stack.push(0.0);
    }

    /**
     * Integer equality after TypeHelper.toInt; pushes 1.0 or 0.0 with the same pop order as
     * lessThan.
     */
    private void equal()
    {
        int e2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int e1 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        if (e1 == e2)
            graphicsState.stack.push(1.0);
        else
            graphicsState.stack.push(0.0);
    }

    /**
     * The inverse of equal: pushes 1.0 when the two integers differ, 0.0 when they match.
     */
    private void notEqual()
    {
        int e2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int e1 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        if (e1 != e2)
            graphicsState.stack.push(1.0);
        else
            graphicsState.stack.push(0.0);
    }

    // On a false condition skips to the matching ELSE or EIF
    private void ifStatement()
    {
        // A non-zero value falls through so the next opcodes run as the IF branch; on zero, the
        // scan below moves position past the matching ELSE or EIF.
        int cond = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        if (cond == 0)
        {
            byte opcode = 0;
            // ELSE OR EIF
            int level = 1;
            // level starts at 1 for this IF; a nested IF raises it so only an ELSE or EIF at the
            // outer level ends the scan.
            boolean end = false;
            // The scan goes through readOpcode so inline data after push opcodes is never mistaken
            // for IF, ELSE or EIF; if the stream ends first, position is past the limit and
            // execute's loop stops.
            while (position <= instructions.getLimit())
            {
                if (end)
                    break;

                byte[] opcodeRef = {opcode};
                readOpcode(instructions, opcodeRef);
                opcode = opcodeRef[0];

                switch (opcode)
                {
                    // ELSE
                    case 27:
                        // Only an ELSE belonging to this IF ends the skip; execution then resumes
                        // just after it, inside the else body.
                        if (level == 1)
                            end = true;

                        break;
                    // IF
                    case 88:
                        level = level + 1;
                        break;
                    // EIF
                    case 89:
                        level = level - 1;
                        // When the matching EIF lowers level to 0, execution resumes just after
                        // it; without an ELSE this skips the whole body.
                        if (level == 0)
                            end = true;

                        break;
                }
            }
        }
    }

    // Skips to the EIF matching the ELSE
    private void skipToElse()
    {
        byte opcode = 0;
        // EIF
        int level = 1;
        // Runs when the IF branch executed and reached its ELSE: the else body is skipped up to
        // the matching EIF, with level counting nested IF/EIF pairs. An ELSE met during this scan
        // has no case here and is passed over.
        boolean end = false;
        while (position <= instructions.getLimit())
        {
            if (end)
                break;

            byte[] opcodeRef = {opcode};
            readOpcode(instructions, opcodeRef);
            opcode = opcodeRef[0];

            switch (opcode)
            {
                // Increment Level On IF
                case 88:
                    level = level + 1;
                    break;
                // Decrement Level On EIF
                case 89:
                    level = level - 1;
                    if (level == 0)
                        end = true;

                    break;
            }
        }
    }

    /**
     * EIF needs no action at run time, because a false IF and an executed ELSE both move past the
     * EIF themselves; reaching it only marks the end of a branch that ran.
     */
    private void endIf()
    {
        //do nothing
    }

    /**
     * Records the body that follows FDEF under the popped index without running it; position ends
     * just after ENDF, so execute continues after the definition. If the stream ends without ENDF,
     * nothing is registered.
     */
    private void functionDef()
    {
        // Function index
        int idx = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // start is the first body byte; count trails position by one opcode, so when ENDF is read
        // it still holds the index where ENDF begins, or start itself for an empty body.
        int start = position;
        int count = start;
        boolean end = false;
        while (position <= instructions.getLimit())
        {
            if (end)
                break;
            byte _opcode = 0;

            byte[] opcode = {_opcode};
            readOpcode(instructions, opcode);
            switch (opcode[0])
            {
                case -119: // IDEF
                case 44: // FDEF
                    // A definition nested inside a body throws; execute catches it, which ends
                    // this whole stream with nothing reported.
                    throw new FontValidationException();
                case 45: // ENDF
                    // Register the function body under its index
                    getFunctions().setOperator(idx, new ByteReader2(instructions.getData(), start, count));
                    end = true;
                    break;
            }
            // Updated after the switch, so on the ENDF pass the registered value was taken before
            // this line moved it.
            count = position;
        }
    }

    // Reads an opcode and skips the data pushed inline by it
    private void readOpcode(ByteReader2 buffer, byte[] opcode)
    {
        // Reads one opcode at position and advances past any inline operands, so the scanners only
        // ever see opcode bytes; the opcode itself is returned through the one-element array.
        opcode[0] = buffer.getByte(position++);

        switch (opcode[0])
        {
            case 64: // NPUSHB
            {
                // The count byte is unsigned, so a byte of 0xFF means 255 data bytes to skip;
                // NPUSHW below skips twice its count because each word takes two bytes.
                byte count = instructions.getByte(position++);
                position += count & 0xFF;
                return;
            }
            case 65: // NPUSHW
            {
                byte count = instructions.getByte(position++);
                position += (count & 0xFF) * 2;
                return;
            }
            // PUSHB_n carries n + 1 bytes and PUSHW_n carries n + 1 two-byte words, so PUSHB_0
            // skips 1 byte and PUSHW_7 skips 16.
            case -80: // PUSHB_0
                position += 1;
                return;
            case -79: // PUSHB_1
                position += 2;
                return;
            case -78: // PUSHB_2
                position += 3;
                return;
            case -77: // PUSHB_3
                position += 4;
                return;
            case -76: // PUSHB_4
                position += 5;
                return;
            case -75: // PUSHB_5
                position += 6;
                return;
            case -74: // PUSHB_6
                position += 7;
                return;
            case -73: // PUSHB_7
                position += 8;
                return;
            case -72: // PUSHW_0
                position += 2;
                return;
            case -71: // PUSHW_1
                position += 4;
                return;
            case -70: // PUSHW_2
                position += 6;
                return;
            case -69: // PUSHW_3
                position += 8;
                return;
            case -68: // PUSHW_4
                position += 10;
                return;
            case -67: // PUSHW_5
                position += 12;
                return;
            case -66: // PUSHW_6
                position += 14;
                return;
            case -65: // PUSHW_7
                position += 16;
                return;
        }
    }

    /**
     * Nothing to do here; execute itself returns right after this call, and that return is what
     * ends a function frame.
     */
    private void endFunction()
    {
        //do nothing
    }

    /**
     * Pushes as many unsigned bytes as the count byte names: a count of 3 followed by 0x10 0xFF
     * 0x02 pushes 16, 255 and 2. It stops early without error if the stream ends first.
     */
    private void pushByteSequence()
    {
        byte val = instructions.getByte(position++);
        while ((int)(val & 0xFF) > 0 && position <= instructions.getLimit())
        {
            graphicsState.stack.push((double) (instructions.getByte(position++) & 0xFF));
            // val holds an unsigned count in a byte; the & 0xFF in the loop test keeps counts
            // above 127 positive, so a count of 200 runs 200 times.
            val = (byte) (val - 1);
        }
    }

    /**
     * Each word is two bytes, high byte first, cast to short so it is signed: 0xFF 0xFE gives -2.
     * The loop stops once its limit test fails, even if the count is not used up.
     */
    private void pushWordSequence()
    {
        byte val = instructions.getByte(position++);
        while ((int)(val & 0xFF) > 0 && position <= instructions.getLimit() - 2)
        {
            graphicsState.stack.push((double) (short) (((instructions.getByte(position++) & 0xFF) << 8) + (instructions.getByte(position++) & 0xFF)));
            val = (byte) (val - 1);
        }
    }

    /**
     * PUSHB_n pushes n + 1 unsigned bytes, so PUSHB_2 pushes three values from 0 to 255.
     */
    private void pushBytes(int cnt)
    {
        cnt = cnt + 1;
        while (cnt > 0 && position <= instructions.getLimit())
        {
            graphicsState.stack.push((double) (instructions.getByte(position++) & 0xFF));
            cnt = cnt - 1;
        }
    }

    /**
     * cnt counts bytes: PUSHW_1 gives (1 + 1) * 2 = 4 bytes, read as two signed big-endian words,
     * each pass using 2 of them.
     */
    private void pushWords(int cnt)
    {
        cnt = (cnt + 1) * 2;
        while (cnt > 0 && position <= instructions.getLimit())
        {
            graphicsState.stack.push((double) (short) (((instructions.getByte(position++) & 0xFF) << 8) + (instructions.getByte(position++) & 0xFF)));
            cnt = cnt - 2;
        }
    }

    // Scan Type
    private void setScanType()
    {
        graphicsState.depth = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
    }

    // Scan Conversion Control
    private void setScanControl()
    {
        // Only the low byte of the popped value counts, so 511 and 255 both switch dirty on, 0
        // switches it off, and any other value leaves it unchanged.
        int param = (int)(TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14) & 0xFF);
        // Turn On Scan Conversion If param Is 255
        if (param == 255)
            graphicsState.dirty = true;
        else // turn off scan conversion if param is 0
            if (param == 0)
                graphicsState.dirty = false;
    }

    // Division (26.6)
    // The Top Item On The Stack Is Divided Into The Second Item
    private void divide()
    {
        // Operands are 26.6 values held as doubles: 128 (2.0) divided by 64 (1.0) gives 2 * 64 =
        // 128 (2.0). The result is not rounded, and a zero divisor yields an infinite or NaN
        // double rather than an exception.
        double sig1 = graphicsState.stack.pop();
        double sig2 = graphicsState.stack.pop();
        graphicsState.stack.push(sig2 / sig1 * 64);
    }

    // Multiplication (26.6)
    // The Items Are Removed From The Stack And Replaced With Their Result
    private void multiply()
    {
        // 128 (2.0) times 192 (3.0) gives 128 * 192 / 64 = 384 (6.0); dividing by 64 once removes
        // the doubled scale the raw product carries.
        double sig1 = (double)graphicsState.stack.pop();
        double sig2 = graphicsState.stack.pop();
        graphicsState.stack.push(sig2 * sig1 / 64);
    }

    // The Top Element Of The Stack Is Negated And Pushed Back Onto The Stack
    private void negate()
    {
        double sig1 = graphicsState.stack.pop();
        graphicsState.stack.push(-sig1);
    }

    // Control Value Table Cut-In
    private void setControlValueCutIn()
    {
        // Stores the popped value in graphicsState.scale without conversion.
        graphicsState.scale = graphicsState.stack.pop();
    }

    // Reads A Value From The Control Value Table And Pushes It Onto The Stack
    private void readControlValue()
    {
        // Control values are kept unscaled and multiplied by 64 on the way onto the stack, so an
        // entry holding 5 pushes 320.
        int cvtEntryNo = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        graphicsState.stack.push(fontContext.getValue().getControlValues().get(cvtEntryNo) * 64.0);
    }

    // Replaces The Top Element Of The Stack With Its Absolute Value
    private void absolute()
    {
        double sig1 = graphicsState.stack.pop();
        graphicsState.stack.push(MathUtil.abs(sig1));
    }

    // Duplicates The Top Item On The Stack
    private void duplicate()
    {
        double e = graphicsState.stack.pop();
        graphicsState.stack.push(e);
        graphicsState.stack.push(e);
    }

    // Pushes 1 If The Rounded Top Element Is Odd, Else 0
    private void isOdd()
    {
        // The value is divided by 64 and rounded under the current round state before the parity
        // test, so 192 gives 3 and pushes 1. A negative odd value leaves remainder -1 in Java,
        // which is not 0, so it still counts as odd.
        if (roundValue(graphicsState.stack.pop() / 64, 0) % 2 == 0)
            graphicsState.stack.push(0);
        else
            graphicsState.stack.push(1);
    }

    // Pushes 1 If The Rounded Top Element Is Even, Else 0
    private void isEven()
    {
        // Uses the same rounding as isOdd, so for the same input and round state the two push
        // opposite results; 128 gives 2 and pushes 1.
        if (roundValue(graphicsState.stack.pop() / 64, 0) % 2 == 0)
            graphicsState.stack.push(1);
        else
            graphicsState.stack.push(0);
    }

    // Removes The Top Element From The Stack
    private void pop()
    {
        graphicsState.stack.pop();
    }

    // Write Control Value Table In Funits
    private void writeControlValueFunits()
    {
        // Pops the value first and then the entry index, and stores the value through
        // TypeHelper.toFixed without the division by 64 that writeControlValue applies.
        double value = graphicsState.stack.pop();
        int cvtEntryNo = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        fontContext.getValue().getControlValues().set(cvtEntryNo, TypeHelper.toFixed(Double.valueOf(value), 14));
    }

    // Rounds The Top Element Of The Stack
    private void round(int opcode)
    {
        double value = graphicsState.stack.pop();
        // ROUNDn selects values[n - 1] as the extra amount for roundValue; with version 0 it plays
        // no part and 100 becomes 1.5625, rounded to 2, pushed as 128.
        int distance = roundValue(value / 64, graphicsState.values[opcode - 1]) * 64;
        graphicsState.stack.push((double) distance);
    }

    // Write Control Value Table In Pixels
    private void writeControlValue()
    {
        // The 26.6 value is divided by 64 before storing, so 320 passes 5.0 to TypeHelper.toFixed,
        // matching the scale readControlValue multiplies back.
        double value = graphicsState.stack.pop();
        int cvtEntryNo = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        fontContext.getValue().getControlValues().set(cvtEntryNo, TypeHelper.toFixed(Double.valueOf(value / 64), 14));
    }

    // Swap The Top Two Elements On The Stack
    private void swap()
    {
        double e2 = graphicsState.stack.pop();
        double e1 = graphicsState.stack.pop();
        graphicsState.stack.push(e2);
        graphicsState.stack.push(e1);
    }

    /**
     * matrix holds the freedom vector and textMatrix the projection vector, with lineMatrix set
     * alongside; primaryFont then computes projections and secondaryFont moves points for the
     * point handlers. Opcode 0 uses the y axis with AccumulatingCombiner, opcode 1 the x axis with
     * IdentityOperation.
     */
    private void setVectorToAxis(int opcode)
    {
        switch (opcode)
        {
            // SVTCA0
            case 0:
                graphicsState.matrix.set(0, 1);
                graphicsState.textMatrix.set(0, 1);
                graphicsState.lineMatrix.set(0, 1);
                graphicsState.primaryFont = new AccumulatingCombiner();
                graphicsState.secondaryFont = new AccumulatingCombiner();
                //Freedom Vector To Y-Axis (0, 1)
                //Projection Vector To Y-Axis (0, 1)
                break;
            // SVTCA1
            case 1:
                // Freedom Vector To X-Axis (1, 0)
                // Projection Vector To X-Axis (1, 0)
                graphicsState.matrix.set(1, 0);
                graphicsState.textMatrix.set(1, 0);
                graphicsState.lineMatrix.set(1, 0);
                graphicsState.primaryFont = new IdentityOperation();
                graphicsState.secondaryFont = new IdentityOperation();
                break;
        }
    }

    // Set Projection Vector To Line
    private void setProjectionVectorToLine(int opcode)
    {
        // Pops target and then RP, and takes the vector from target, read through clipPaint, to
        // RP, read through textPaint, in current coordinates, so the two ends can come from
        // different point sets.
        int target = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int RP = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // The Points Of The Specified Line
        double signX;
        double signY;
        signX = graphicsState.textPaint.getCurrent().xCoords[RP] - graphicsState.clipPaint.getCurrent().xCoords[target];
        signY = graphicsState.textPaint.getCurrent().yCoords[RP] - graphicsState.clipPaint.getCurrent().yCoords[target];
        switch (opcode)
        {
            case 0:
                graphicsState.textMatrix.set(signX, signY);
                graphicsState.lineMatrix.set(signX, signY);
                // Only the projection side changes here; matrix and secondaryFont keep the freedom
                // vector set earlier.
                graphicsState.primaryFont = new DirectionalStep(graphicsState.textMatrix);
                break;
            // 90 Degree Rotated Projection Vector
            case 1:
                // Opcode 1 turns the vector a quarter turn: (x, y) becomes (y, -x), so (3, 4)
                // becomes (4, -3).
                double temp = signY;
                signY = -signX;
                signX = temp;
                graphicsState.textMatrix.set(signX, signY);
                graphicsState.lineMatrix.set(signX, signY);
                graphicsState.primaryFont = new DirectionalStep(graphicsState.textMatrix);
                break;
        }
    }

    // Set Freedom Vector To Projection Vector
    private void setFreedomVectorToProjection()
    {
        // The operation is picked from the copied components: both nonzero uses DirectionalStep
        // over matrix, only y nonzero uses AccumulatingCombiner as SVTCA0 does, and otherwise
        // IdentityOperation as SVTCA1 does, which also covers a zero vector.
        graphicsState.matrix.set(graphicsState.textMatrix.getX(), graphicsState.textMatrix.getY());
        if (graphicsState.matrix.getX() != 0 && graphicsState.matrix.getY() != 0)
        {
            graphicsState.secondaryFont = new DirectionalStep(graphicsState.matrix);
        }
        else if (graphicsState.matrix.getY() != 0)
            graphicsState.secondaryFont = new AccumulatingCombiner();
        else
            graphicsState.secondaryFont = new IdentityOperation();
    }

    // ROLL Top Three Stack Elements
    // The Third Element Is Moved To The Top Of The Stack
    private void roll()
    {
        // With a on top, then b, then c, pushing b, a, c leaves c on top with a and b below it: 1,
        // 2, 3 with 3 on top becomes 2, 3, 1 with 1 on top.
        double a = graphicsState.stack.pop();
        double b = graphicsState.stack.pop();
        double c = graphicsState.stack.pop();
        graphicsState.stack.push(b);
        graphicsState.stack.push(a);
        graphicsState.stack.push(c);
    }

    // Aligns The Points Taken From The Stack With Reference Point rp0
    private void alignRelativePoint()
    {
        // graphicsState.level serves as a repeat count: one point is popped per pass, and it is
        // reset to 1 afterwards so the next such instruction acts on a single point unless the
        // count is set again. A count of zero or less pops nothing.
        while (graphicsState.level > 0)
        {
            int point = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
            // The projected distance from rp0, read through shadowPaint, to the point, read
            // through clipPaint; moving by its negative makes that distance zero, so a distance of
            // 1.5 moves the point by -1.5.
            double projOutputE1E2 = graphicsState.primaryFont.transform((graphicsState.clipPaint.getCurrent().xCoords[point] - graphicsState.shadowPaint.getCurrent().xCoords[graphicsState.fillMode]), graphicsState.clipPaint.getCurrent().yCoords[point] - graphicsState.shadowPaint.getCurrent().yCoords[graphicsState.fillMode]);
            // Move Along The Freedom Vector
            graphicsState.secondaryFont.applyToElement(graphicsState.clipPaint.getCurrent(), point, -projOutputE1E2);
            graphicsState.level -= 1;
        }
        graphicsState.level = 1;
    }

    // Sets Reference Point rp0 To The Point Taken From The Stack
    private void setReferencePoint0()
    {
        // fillMode holds rp0 as a point index; the relative move handlers read it against
        // shadowPaint.
        graphicsState.fillMode = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
    }

    // Sets Reference Point rp1 To The Point Taken From The Stack
    private void setReferencePoint1()
    {
        // strokeMode holds rp1, read against shadowPaint by interpolatePoints.
        graphicsState.strokeMode = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
    }

    // Sets Reference Point rp2 To The Point Taken From The Stack
    private void setReferencePoint2()
    {
        // clipMode holds rp2, read against clipPaint by interpolatePoints.
        graphicsState.clipMode = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
    }

    // Interpolate Point
    // Moves Each Point So That Its Position Relative To rp1 And rp2 Is Kept From The Original Outline
    private void interpolatePoints()
    {
        // Repeats once per popped point under the same level counter as alignRelativePoint,
        // resetting it to 1 at the end.
        while (graphicsState.level > 0)
        {
            int point = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
            // Original Projection Of The Point
            double projOriginalPG1PG2 = graphicsState.primaryFont.transform(graphicsState.textPaint.getOriginal().xCoords[point], graphicsState.textPaint.getOriginal().yCoords[point]);
            // Original Projection Of rp1
            double projOriginalPG1PG2TXStart = graphicsState.primaryFont.transform(graphicsState.shadowPaint.getOriginal().xCoords[graphicsState.strokeMode], graphicsState.shadowPaint.getOriginal().yCoords[graphicsState.strokeMode]);
            // Original Projection Of rp2
            double projOriginalPG2PG2TXEnd = graphicsState.primaryFont.transform(graphicsState.clipPaint.getOriginal().xCoords[graphicsState.clipMode], graphicsState.clipPaint.getOriginal().yCoords[graphicsState.clipMode]);
            // Current Projection Of The Point
            double projScaledPG1PG2 = graphicsState.primaryFont.transform(graphicsState.textPaint.getCurrent().xCoords[point], graphicsState.textPaint.getCurrent().yCoords[point]);
            // Current Projection Of rp1
            double projScaledPG1PG2TXStart = graphicsState.primaryFont.transform(graphicsState.shadowPaint.getCurrent().xCoords[graphicsState.strokeMode], graphicsState.shadowPaint.getCurrent().yCoords[graphicsState.strokeMode]);
            // Current Projection Of rp2
            double projScaledPG2PG2TXEnd = graphicsState.primaryFont.transform(graphicsState.clipPaint.getCurrent().xCoords[graphicsState.clipMode], graphicsState.clipPaint.getCurrent().yCoords[graphicsState.clipMode]);
            // Skip If The Reference Points Coincide
            if (projOriginalPG1PG2TXStart != projOriginalPG2PG2TXEnd)
            {
                boolean normal = TypeHelper.isInstance(graphicsState.primaryFont, IdentityOperation.class);
                double origpg1pg2StPoint = projOriginalPG1PG2TXStart;
                double origpg1pg2EndPoint = projOriginalPG2PG2TXEnd;
                // Nonzero here because the test above excluded equal projections, so the division
                // below is finite.
                double origLength = origpg1pg2EndPoint - origpg1pg2StPoint;
                double scaledpg1pg2StPoint;
                double scaledpg1pg2EndPoint;
                scaledpg1pg2StPoint = projScaledPG1PG2TXStart;
                scaledpg1pg2EndPoint = projScaledPG2PG2TXEnd;
                double scaleLength = scaledpg1pg2EndPoint - scaledpg1pg2StPoint;
                // weight1 is the point's fraction of the way from rp1 to rp2 in the original
                // outline, and the target keeps that fraction in the current outline. With
                // original rp1 0, rp2 100 and point 25 it is 0.25; current rp1 10 and rp2 210 give
                // 10 + 200 * 0.25 = 60, so a point now at 35 moves by 25.
                double weight1 = (projOriginalPG1PG2 - origpg1pg2StPoint) / origLength;
                double weight2 = (origpg1pg2EndPoint - projOriginalPG1PG2) / origLength;
                double delta = scaledpg1pg2StPoint + (scaledpg1pg2EndPoint - scaledpg1pg2StPoint) * weight1;
                // Directional Movement
                graphicsState.secondaryFont.applyToElement(graphicsState.textPaint.getCurrent(), point, delta - projScaledPG1PG2);
            }
            graphicsState.level -= 1;
        }
        graphicsState.level = 1;
    }

    // Interpolate Untouched Points
    // Untouched Points Of Each Contour Are Interpolated Between Or Shifted With The Touched Points
    private void interpolateUntouched(int opCode)
    {
        // opCode 1 works on x with touchedX and any other value on y with touchedY; only current
        // coordinates change, while the original ones serve as the reference shape.
        Element2 _current = graphicsState.textPaint.getCurrent();
        Element2 _original = graphicsState.textPaint.getOriginal();
        boolean[] touchedStore = opCode == 1 ? _current.touchedX : _current.touchedY;
        // ep is the first point of the contour in hand; contours are consecutive index ranges,
        // each ending at endPoints[i] read as an unsigned 16-bit value.
        int ep = 0;
        for (int i = 0; i < graphicsState.textPaint.getCurrent().contourCount; i++)
        {
            // end point Index Of The Contour
            /*ushort*/
            int contour_end_point = _current.endPoints[i] & 0xFFFF;
            int p1 = 0;
            int prev_p1 = -1;
            // first_touched and last_touched bound the run of touched points; after the scan,
            // points before the first and after the last are fitted against this pair through
            // interpolateRange, so the contour's two ends are treated as joined.
            int first_touched = -1;
            int last_touched = -1;
            int contour_point = ep;
            int[] foundIdx = {p1};
            // Each touched point found is paired with the previous one, and the untouched points
            // strictly between them are fitted between the two; adjacent touched points leave
            // nothing to fit. The search resumes one past each find.
            while (findNextTouched(contour_point, contour_end_point, touchedStore, foundIdx))
            {
                p1 = foundIdx[0];
                // Hold The First Touched
                if (first_touched == -1)
                    first_touched = p1;

                // Hold The Last Touched
                last_touched = p1;

                // Shift The Points Between The Previous Touch
                if (prev_p1 != -1 && (p1 - prev_p1 - 1) > 0)
                    interpolateRange(opCode, _original, _current, prev_p1, p1, prev_p1 + 1, p1 - 1);

                // Hold The Previous Touched
                prev_p1 = p1;
                // Advance The Contours Start Point
                contour_point = prev_p1 + 1;
            }
            // Shift The Untouched Points Of The Contour
            if (first_touched != -1 && last_touched != -1)
                if (first_touched != last_touched)
                {
                    // Shift The Points Between The Start Of The Contour And The First Touch
                    if (ep != first_touched)
                        interpolateRange(opCode, _original, _current, first_touched, last_touched, ep, first_touched - 1);

                    // Shift The Points Between The Last Touch And The End Of The Contour
                    if (contour_end_point != last_touched)
                        interpolateRange(opCode, _original, _current, first_touched, last_touched, last_touched + 1, contour_end_point);

                }
                else
                {
                    // Shift The Entire Contours By The Amount The Single Reference Point Was Shifted
                    double _shiftReferencePoint = opCode == 1 ? _original.xCoords[prev_p1] : _original.yCoords[prev_p1];
                    // With a single touched point, its current minus original coordinate is added
                    // to every other point of the contour; a contour with no touched points is
                    // left unchanged.
                    double d = (opCode == 1 ? _current.xCoords[prev_p1] : _current.yCoords[prev_p1]);
                    double _shift = d - _shiftReferencePoint;
                    for (p1 = ep; p1 <= contour_end_point; p1++)
                        if (p1 != prev_p1)
                            switch (opCode)
                            {
                                case 0:
                                    _current.yCoords[p1] += _shift;
                                    break;
                                case 1:
                                    _current.xCoords[p1] += _shift;
                                    break;
                            }

                }

            // The next contour starts right after this one's end point.
            ep = contour_end_point + 1;
        }
    }

    // Sets Coordinate From Stack
    // Moves The Point So That Its Projection Equals The Value Taken From The Stack (26.6)
    private void setCoordinateFromStack()
    {
        // Pops the 26.6 value, then the point; the point moves along the freedom vector by value /
        // 64 minus its current projection, so 320 (5.0) moves a point projecting to 3.5 by 1.5.
        double value = graphicsState.stack.pop();
        int point = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        double origCoordPoint = graphicsState.primaryFont.transform(graphicsState.textPaint.getCurrent().xCoords[point], graphicsState.textPaint.getCurrent().yCoords[point]);
        graphicsState.secondaryFont.applyToElement(graphicsState.textPaint.getCurrent(), point, value / 64.0 - origCoordPoint);
    }


    // Move Direct Absolute Point
    // MDAP[1] Rounds The Point's Projection, MDAP[0] Only Touches It
    private void moveDirectAbsolute(int opCode)
    {
        // With MDAP1, a projection of 3.4 under version 0 rounds to 3, giving a move of -0.4.
        // MDAP0 keeps Distance at 0 but still passes the point to applyToElement.
        int point = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        double Distance = 0.0d;
        switch (opCode)
        {
            // May Have Round
            case 1:
                // 1. Project The Point
                double currCoordPoint = graphicsState.primaryFont.transform(graphicsState.shadowPaint.getCurrent().xCoords[point], graphicsState.shadowPaint.getCurrent().yCoords[point]);
                // 2. Distance To The Rounded Position
                Distance = roundValue(currCoordPoint, graphicsState.values[0]) - currCoordPoint;
                break;
        }
        // 3. Move The Point Along The Freedom Vector By The Distance Calculated
        graphicsState.secondaryFont.applyToElement(graphicsState.shadowPaint.getCurrent(), point, Distance);
        // 4. Set The Reference Points To The Touched Point
        graphicsState.fillMode = point;
        graphicsState.strokeMode = point;
    }

    // Move Indirect Absolute Point
    // Moves A Point To The Position Given By A CVT Entry
    private void moveIndirectAbsolute(int opCode)
    {
        double cutInValue = graphicsState.scale;
        // Pops the control value index first, then the point index.
        int target_distance = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // The target is the raw control value, not multiplied by 64, set against the point's
        // current projection; MIAP1 first rounds it with values[0] under the current round state.
        int point = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // Lookup The Distance In The CVT
        int distance = fontContext.getValue().getControlValues().get(target_distance);
        // Current Projection Of The Point
        double shadowDistance = graphicsState.primaryFont.transform(graphicsState.shadowPaint.getCurrent().xCoords[point], graphicsState.shadowPaint.getCurrent().yCoords[point]);
        // MIAP[1] Rounds The CVT Entry
        if (opCode == 1)
            distance = roundValue(distance, graphicsState.values[0]);

        // Move The Point To That Position
        graphicsState.secondaryFont.applyToElement(graphicsState.shadowPaint.getCurrent(), point, distance - shadowDistance);
        // Set The Point As The New Reference Point
        graphicsState.fillMode = point;
        graphicsState.strokeMode = point;
    }

    // Move Stack Indirect Relative Point
    // Moves The Point So That Its Distance From rp0 Equals The Value Taken From The Stack
    private void moveStackIndirectRelative(int opCode)
    {
        // The distance is popped as an integer 26.6 value and divided by 64: 128 is 2.0, so a
        // point 1.25 from rp0 along the projection moves by 0.75.
        int Dest_Dist = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int PointNumber = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // Measured between the point, read through clipPaint, and rp0, read through shadowPaint.
        // rp1 is then set from rp0 before rp0 may change, so rp1 keeps the old rp0.
        double CurrPntRefPnt = graphicsState.primaryFont.transform(graphicsState.clipPaint.getCurrent().xCoords[PointNumber] - graphicsState.shadowPaint.getCurrent().xCoords[graphicsState.fillMode], graphicsState.clipPaint.getCurrent().yCoords[PointNumber] - graphicsState.shadowPaint.getCurrent().yCoords[graphicsState.fillMode]);
        //Move The Point
        graphicsState.secondaryFont.applyToElement(graphicsState.clipPaint.getCurrent(), PointNumber, Dest_Dist / 64.0 - CurrPntRefPnt);
        // Set rp1 To rp0
        graphicsState.strokeMode = graphicsState.fillMode;
        // Set rp0 To The Point Moved
        if ((opCode & 1) != 0)
            graphicsState.fillMode = PointNumber;

        // Set rp2 To The Point Moved
        graphicsState.clipMode = PointNumber;
    }

    // Move Indirect Relative Point
    // Moves The Point To A Distance From rp0 Given By A CVT Entry
    private void moveIndirectRelative(int opCode)
    {
        // opCode packs flags: 16 sets rp0 to the moved point, 8 enforces the minimum distance held
        // in renderMode, 4 rounds, and the low two bits index values. MIRP_29 is 16 + 8 + 4 + 1:
        // all three flags with values[1].
        int cvtOffset = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int pntIdxToMove = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // The control value is used raw, without the scaling readControlValue applies, and is
        // replaced by plus or minus charSpacing when isNearCutIn holds.
        double cvtEntry = fontContext.getValue().getControlValues().get(cvtOffset);
        if (isNearCutIn(cvtEntry))
        {
            // Keep The Sign Of The CVT Entry
            if (cvtEntry >= 0)
                cvtEntry = graphicsState.charSpacing;
            else
                cvtEntry = -graphicsState.charSpacing;

        }
        // Current And Original Distance From rp0 To The Point Being Moved
        double currentDistanceP = graphicsState.primaryFont.transform(graphicsState.clipPaint.getCurrent().xCoords[pntIdxToMove] - graphicsState.shadowPaint.getCurrent().xCoords[graphicsState.fillMode], graphicsState.clipPaint.getCurrent().yCoords[pntIdxToMove] - graphicsState.shadowPaint.getCurrent().yCoords[graphicsState.fillMode]);
        // origDistanceR drives the sign decisions: with enabled set, a nonzero original distance
        // whose sign differs from the control value flips it, and the minimum-distance clamp below
        // follows the original sign.
        double origDistanceR = graphicsState.primaryFont.transform(graphicsState.clipPaint.getOriginal().xCoords[pntIdxToMove] - graphicsState.shadowPaint.getOriginal().xCoords[graphicsState.fillMode], graphicsState.clipPaint.getOriginal().yCoords[pntIdxToMove] - graphicsState.shadowPaint.getOriginal().yCoords[graphicsState.fillMode]);
        // If AutoFlip Is In Effect And The Signs Differ, Change The Sign Of The CVT Distance
        if (graphicsState.enabled && origDistanceR != 0)
            if ((origDistanceR < 0 && cvtEntry > 0) || (origDistanceR > 0 && cvtEntry < 0))
                cvtEntry = -cvtEntry;

        double newDistanceR2 = 0.0d;
        // Round
        if ((opCode & 4) != 0)
            newDistanceR2 = roundValue(cvtEntry, graphicsState.values[opCode & 3]);
        else
            // No Round
            newDistanceR2 = toFixedPoint(cvtEntry, graphicsState.values[opCode & 3]);

        // Keep The Minimum Distance
        if ((opCode & 8) != 0)
        {
            // With renderMode 1 and a rounded result of 0, an original distance of 4 gives 1 and
            // one of -4 gives -1; a zero original distance counts as positive.
            if (origDistanceR >= 0)
            {
                if (newDistanceR2 < graphicsState.renderMode)
                    newDistanceR2 = graphicsState.renderMode;
            }
            else if (newDistanceR2 > -graphicsState.renderMode)
                newDistanceR2 = -graphicsState.renderMode;
        }

        // Move The Point Along The Freedom Vector
        graphicsState.secondaryFont.applyToElement(graphicsState.clipPaint.getCurrent(), pntIdxToMove, newDistanceR2 - currentDistanceP);
        // Set rp1 To rp0
        graphicsState.strokeMode = graphicsState.fillMode;
        // Set rp0 To The Point Moved
        if ((opCode & 16) != 0)
            graphicsState.fillMode = pntIdxToMove;

        // Set rp2 To The Point Moved
        graphicsState.clipMode = pntIdxToMove;
    }

    // Move Direct Relative Point
    // Keeps The Original Distance Between rp0 And The Point, Applying Cut-In, Rounding And Minimum Distance
    private void moveDirectRelative(int opCode)
    {
        // The target comes from the original outline: the projected original distance from rp0 is
        // passed through applyCutIn, rounded or converted per flag 4 with values[opCode & 3], and
        // clamped per flag 8. As in MIRP, rp1 is then set from rp0 before rp0 changes.
        int point2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        double Distance;
        double originalDistance;
        double scaledDistance2;
        originalDistance = graphicsState.primaryFont.transform(graphicsState.clipPaint.getOriginal().xCoords[point2] - graphicsState.shadowPaint.getOriginal().xCoords[graphicsState.fillMode], graphicsState.clipPaint.getOriginal().yCoords[point2] - graphicsState.shadowPaint.getOriginal().yCoords[graphicsState.fillMode]);
        // Cut In
        Distance = originalDistance;

        // applyCutIn returns its result through this one-element array.
        double[] ref_Distance = {Distance};
        applyCutIn(ref_Distance);
        Distance = ref_Distance[0];
        // Rounding
        double scaledDistance = 0.0d;
        // MDRP_21 is 16 + 4 + 1: round with values[1] and set rp0, with no minimum distance.
        if ((opCode & 4) != 0)
            scaledDistance = roundValue(Distance, graphicsState.values[opCode & 3]);
        else
            scaledDistance = toFixedPoint(Distance, graphicsState.values[opCode & 3]);

        // Keep The Minimum Distance
        if ((opCode & 8) != 0)
        {
            // The clamp follows the sign of the cut-in distance, so a zero distance counts as
            // positive and is raised to renderMode when that is larger.
            if (Distance >= 0)
            {
                if (scaledDistance < graphicsState.renderMode)
                    scaledDistance = graphicsState.renderMode;

            }
            else
            if (scaledDistance > -graphicsState.renderMode)
                scaledDistance = -graphicsState.renderMode;

        }
        // Current Distance From rp0 To The Point
        scaledDistance2 = graphicsState.primaryFont.transform(graphicsState.clipPaint.getCurrent().xCoords[point2] - graphicsState.shadowPaint.getCurrent().xCoords[graphicsState.fillMode], graphicsState.clipPaint.getCurrent().yCoords[point2] - graphicsState.shadowPaint.getCurrent().yCoords[graphicsState.fillMode]);
        // Move The Point Along The Freedom Vector
        graphicsState.secondaryFont.applyToElement(graphicsState.clipPaint.getCurrent(), point2, scaledDistance - scaledDistance2);
        // Set rp1 To rp0
        graphicsState.strokeMode = graphicsState.fillMode;
        // Set rp2 To The Point Moved
        graphicsState.clipMode = point2;
        // Set rp0 To The Point Moved
        if ((opCode & 16) != 0)
            graphicsState.fillMode = point2;

    }


    // Copies The Indexed Stack Element To The Top Of The Stack
    private void copyIndex()
    {
        // Index Greater Than Or Equal To 1
        int index = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        // The index is popped before peeking, so an index of 1 reads peek(0), the element that was
        // just under the index.
        graphicsState.stack.push(graphicsState.stack.peek(index - 1));
    }

    // Round To Grid
    // Sets The Round State Variable To Grid Rounding
    private void roundToGrid()
    {
        // version 1 makes roundValue add the values entry before rounding; any other version
        // leaves that entry out.
        graphicsState.version = 1;
    }

    // Adds Two Stack Items Then Pushes The Sum Onto The Stack
    private void add()
    {
        // 26.6 values add directly because both share one scale: 64 + 32 = 96, which is 1.5.
        double sig1 = graphicsState.stack.pop();
        double sig2 = graphicsState.stack.pop();
        graphicsState.stack.push(sig2 + sig1);
    }

    // Subtracts The Top Stack Item From The Second Then Pushes The Difference Onto The Stack
    private void subtract()
    {
        // Second minus top: with 5 under 2, the result is 3.
        double sig1 = graphicsState.stack.pop();
        double sig2 = graphicsState.stack.pop();
        graphicsState.stack.push(sig2 - sig1);
    }

    // Measure Distance (26.6)
    private void measureDistance(int opcCode)
    {
        // Pops e2 then e1 and projects the vector from e2, read through shadowPaint, to e1, read
        // through clipPaint. MD_0 uses current coordinates and MD_1 original ones; the result is
        // scaled by 64, so 1.5 pushes 96.
        int e2 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        int e1 = TypeHelper.toInt(Double.valueOf(graphicsState.stack.pop()), 14);
        double result = 0;
        switch (opcCode)
        {
            case 0:
                result = graphicsState.primaryFont.transform(graphicsState.clipPaint.getCurrent().xCoords[e1] - graphicsState.shadowPaint.getCurrent().xCoords[e2], graphicsState.clipPaint.getCurrent().yCoords[e1] - graphicsState.shadowPaint.getCurrent().yCoords[e2]);
                break;
            default:
                result = graphicsState.primaryFont.transform(graphicsState.clipPaint.getOriginal().xCoords[e1] - graphicsState.shadowPaint.getOriginal().xCoords[e2], graphicsState.clipPaint.getOriginal().yCoords[e1] - graphicsState.shadowPaint.getOriginal().yCoords[e2]);
                break;
        }
        graphicsState.stack.push(result * 64);
    }

    // Get Projection Vector
    // Pushes X And Y Components Of The Projection Vector Onto The Stack
    private void getProjectionVector()
    {
        // Pushes the components as stored, x first so y ends on top; setProjectionVectorFromStack
        // pops in the reverse order, so the pair can be read back in.
        graphicsState.stack.push(graphicsState.textMatrix.getX());
        graphicsState.stack.push(graphicsState.textMatrix.getY());
    }

    // Set Projection Vector From Stack
    // Pops Y And X From The Stack And Sets The Projection Vectors To (X,Y)
    private void setProjectionVectorFromStack()
    {
        // As with SPVTL, only textMatrix, lineMatrix and primaryFont change; the freedom vector
        // and secondaryFont keep their settings.
        double y = graphicsState.stack.pop();
        double x = graphicsState.stack.pop();
        graphicsState.textMatrix.set(x, y);
        graphicsState.lineMatrix.set(x, y);
        graphicsState.primaryFont = new DirectionalStep(graphicsState.textMatrix);
    }

    // Helper Methods
    private static void interpolateRange(int interpolateType, Element2 origInfo, Element2 currInfo, int p0Idx, int p1Idx, int fromIdx, int toIdx)
    {
        //Original Start Point
        double _origP0 = interpolateType == 1 ? origInfo.xCoords[p0Idx] : origInfo.yCoords[p0Idx];
        //Original End Point
        double _origP1 = interpolateType == 1 ? origInfo.xCoords[p1Idx] : origInfo.yCoords[p1Idx];
        //Current Start Point
        double _currP0 = interpolateType == 1 ? currInfo.xCoords[p0Idx] : currInfo.yCoords[p0Idx];
        //Current End Point
        double _currP1 = interpolateType == 1 ? currInfo.xCoords[p1Idx] : currInfo.yCoords[p1Idx];
        // Points whose original coordinate lies strictly between the two reference originals are
        // placed proportionally between the references' current coordinates; the others are
        // shifted by the nearer reference's move. With originals 10 and 50 now at 12 and 60,
        // original 30 becomes 12 + 48 * 0.5 = 36 and original 5 becomes 7.
        for (int p = fromIdx; p <= toIdx; p++)
        {
            double _orig = interpolateType == 1 ? origInfo.xCoords[p] : origInfo.yCoords[p];
            //Touched Value
            double _touch = 0;
            // Check If Point Is In The Range
            if ((_origP1 > _origP0 && _orig > _origP0 && _orig < _origP1) || (_origP1 < _origP0 && _orig > _origP1 && _orig < _origP0))
            {
                //Scale From Original To New Range
                double _nLength = _origP1 - _origP0;
                double _nNext1 = _origP1 - _orig;
                double _nNext0 = _orig - _origP0;
                // _nLength cannot be zero here because equal reference originals fail both range
                // tests; the ratio runs from 0 at p0 to 1 at p1.
                _touch = _currP0 + (_currP1 - _currP0) * (_nNext0 / _nLength);
            }
            // Shift Points Outside The Range
            else
            {
                //Shift By P0 Or P1 Whichever Is Closer
                double _dr0Dist = MathUtil.abs(_orig - _origP0);
                double _dr1Dist = MathUtil.abs(_origP1 - _orig);
                // _closerToEndVector is 1 when the point is strictly nearer p0's original, which
                // selects p0's shift; a tie selects p1's shift.
                int _closerToEndVector = _dr0Dist < _dr1Dist ? 1 : 0;
                double _shiftValue = _closerToEndVector == 1 ? _currP0 - _origP0 : _currP1 - _origP1;
                double _touchVal = _orig + _shiftValue;
                _touch = _touchVal;
            }
            // interpolateType 0 writes y and 1 writes x, matching interpolateUntouched's opCode.
            switch (interpolateType)
            {
                case 0:
                    currInfo.yCoords[p] = _touch;
                    break;
                case 1:
                    currInfo.xCoords[p] = _touch;
                    break;
            }
        }
    }

    /**
     * Scans the inclusive range for the first set flag and reports its index through
     * foundPointIdx, writing -1 and returning false when none is set.
     */
    private static boolean findNextTouched(int startPointIdx, int endPointIdx, boolean[] touchedStore, int[] foundPointIdx)
    {
        for (int i = startPointIdx; i <= endPointIdx; i++)
            if (touchedStore[i])
            {
                foundPointIdx[0] = i;
                return true;
            }
        foundPointIdx[0] = -1;
        return false;
    }


    /**
     * Snaps the distance to plus or minus charSpacing, keeping its sign, when isNearCutIn holds;
     * otherwise it is left as it was.
     */
    private void applyCutIn(double[] distance)
    {
        if (isNearCutIn(distance[0]))
            if (distance[0] >= 0)
                distance[0] = graphicsState.charSpacing;
            else
                distance[0] = -graphicsState.charSpacing;

    }

    private boolean isNearCutIn(double distance)
    {
        // True when the signed distance lies strictly within wordSpacing of charSpacing: with
        // charSpacing 1 and wordSpacing 0.5, 1.3 qualifies, while 1.6 and -1.3 do not.
        return MathUtil.abs(distance - graphicsState.charSpacing) < graphicsState.wordSpacing;
    }

    private int roundValue(double value, double engineMetrics)
    {
        // version 1 rounds value plus engineMetrics with MathUtil.roundToEven; version 0 and any
        // other version round value alone. The result is an int, so callers get whole units of
        // whatever scale they passed in.
        switch (graphicsState.version)
        {
            case 1:
                return TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(value + engineMetrics)), 14);
            case 0:
            default:
                return TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(value)), 14);
        }
    }

    private static double toFixedPoint(double value, double engineMetrics)
    {
        // Produces an integer through TypeHelper.toInt, so callers that skip rounding still get
        // whole units.
        return TypeHelper.toInt(Double.valueOf(value), 14);
    }

    /**
     * Registers opcode names against their signed byte values so EnumFormatter can print a name;
     * execute uses it only to word the unsupported-opcode message.
     */
    public static final class Opcode extends Enum
    {
        static
        {
            // The anonymous Definition's instance initializer adds the constants when the Opcode
            // class is first initialized.
            Enum.register(new Enum.Definition(HintInterpreter.Opcode.class, Byte.class)
            {
                {
                    addConstant("SVTCA0", 0L);
                    addConstant("SVTCA1", 1L);
                    addConstant("SPVTL_0", 6L);
                    addConstant("SPVTL_1", 7L);
                    addConstant("SPVFS", 10L);
                    addConstant("GPV", 12L);
                    addConstant("SFVTPV", 14L);
                    addConstant("SRP0", 16L);
                    addConstant("SRP1", 17L);
                    addConstant("SRP2", 18L);
                    addConstant("RTG", 24L);
                    addConstant("ELSE", 27L);
                    addConstant("SCVTCI", 29L);
                    addConstant("IDEF", -119L);
                    addConstant("DUP", 32L);
                    addConstant("POP", 33L);
                    addConstant("SWAP", 35L);
                    addConstant("CINDEX", 37L);
                    addConstant("CALL", 43L);
                    addConstant("MDAP0", 46L);
                    addConstant("MDAP1", 47L);
                    addConstant("FDEF", 44L);
                    addConstant("ENDF", 45L);
                    addConstant("IUP_0", 48L);
                    addConstant("IUP_1", 49L);
                    addConstant("IP", 57L);
                    addConstant("MSIRP_0", 58L);
                    addConstant("MSIRP_1", 59L);
                    addConstant("ALIGNRP", 60L);
                    addConstant("MIAP0", 62L);
                    addConstant("MIAP1", 63L);
                    addConstant("NPUSHB", 64L);
                    addConstant("NPUSHW", 65L);
                    addConstant("WS", 66L);
                    addConstant("RS", 67L);
                    addConstant("WCVTP", 68L);
                    addConstant("RCVT", 69L);
                    addConstant("SCFS", 72L);
                    addConstant("MD_0", 73L);
                    addConstant("MD_1", 74L);
                    addConstant("MPPEM", 75L);
                    addConstant("LT", 80L);
                    addConstant("LTEQ", 81L);
                    addConstant("GT", 82L);
                    addConstant("GTEQ", 83L);
                    addConstant("EQ", 84L);
                    addConstant("NEQ", 85L);
                    addConstant("ODD", 86L);
                    addConstant("EVEN", 87L);
                    addConstant("IF", 88L);
                    addConstant("EIF", 89L);
                    addConstant("ADD", 96L);
                    addConstant("SUB", 97L);
                    addConstant("DIV", 98L);
                    addConstant("MUL", 99L);
                    addConstant("ABS", 100L);
                    addConstant("NEG", 101L);
                    addConstant("ROUND1", 104L);
                    addConstant("ROUND2", 105L);
                    addConstant("ROUND3", 106L);
                    addConstant("ROUND4", 107L);
                    addConstant("WCVTF", 112L);
                    addConstant("SCANCTRL", -123L);
                    addConstant("ROLL", -118L);
                    addConstant("SCANTYPE", -115L);
                    addConstant("PUSHB_0", -80L);
                    addConstant("PUSHB_1", -79L);
                    addConstant("PUSHB_2", -78L);
                    addConstant("PUSHB_3", -77L);
                    addConstant("PUSHB_4", -76L);
                    addConstant("PUSHB_5", -75L);
                    addConstant("PUSHB_6", -74L);
                    addConstant("PUSHB_7", -73L);
                    addConstant("PUSHW_0", -72L);
                    addConstant("PUSHW_1", -71L);
                    addConstant("PUSHW_2", -70L);
                    addConstant("PUSHW_3", -69L);
                    addConstant("PUSHW_4", -68L);
                    addConstant("PUSHW_5", -67L);
                    addConstant("PUSHW_6", -66L);
                    addConstant("PUSHW_7", -65L);
                    addConstant("MDRP_0", -64L);
                    addConstant("MDRP_1", -63L);
                    addConstant("MDRP_2", -62L);
                    addConstant("MDRP_3", -61L);
                    addConstant("MDRP_4", -60L);
                    addConstant("MDRP_5", -59L);
                    addConstant("MDRP_6", -58L);
                    addConstant("MDRP_7", -57L);
                    addConstant("MDRP_8", -56L);
                    addConstant("MDRP_9", -55L);
                    addConstant("MDRP_10", -54L);
                    addConstant("MDRP_11", -53L);
                    addConstant("MDRP_12", -52L);
                    addConstant("MDRP_13", -51L);
                    addConstant("MDRP_14", -50L);
                    addConstant("MDRP_15", -49L);
                    addConstant("MDRP_16", -48L);
                    addConstant("MDRP_17", -47L);
                    addConstant("MDRP_18", -46L);
                    addConstant("MDRP_19", -45L);
                    addConstant("MDRP_20", -44L);
                    addConstant("MDRP_21", -43L);
                    addConstant("MDRP_22", -42L);
                    addConstant("MDRP_23", -41L);
                    addConstant("MDRP_24", -40L);
                    addConstant("MDRP_25", -39L);
                    addConstant("MDRP_26", -38L);
                    addConstant("MDRP_27", -37L);
                    addConstant("MDRP_28", -36L);
                    addConstant("MDRP_29", -35L);
                    addConstant("MDRP_30", -34L);
                    addConstant("MDRP_31", -33L);
                    addConstant("MIRP_0", -32L);
                    addConstant("MIRP_1", -31L);
                    addConstant("MIRP_2", -30L);
                    addConstant("MIRP_3", -29L);
                    addConstant("MIRP_4", -28L);
                    addConstant("MIRP_5", -27L);
                    addConstant("MIRP_6", -26L);
                    addConstant("MIRP_7", -25L);
                    addConstant("MIRP_8", -24L);
                    addConstant("MIRP_9", -23L);
                    addConstant("MIRP_10", -22L);
                    addConstant("MIRP_11", -21L);
                    addConstant("MIRP_12", -20L);
                    addConstant("MIRP_13", -19L);
                    addConstant("MIRP_14", -18L);
                    addConstant("MIRP_15", -17L);
                    addConstant("MIRP_16", -16L);
                    addConstant("MIRP_17", -15L);
                    addConstant("MIRP_18", -14L);
                    addConstant("MIRP_19", -13L);
                    addConstant("MIRP_20", -12L);
                    addConstant("MIRP_21", -11L);
                    addConstant("MIRP_22", -10L);
                    addConstant("MIRP_23", -9L);
                    addConstant("MIRP_24", -8L);
                    addConstant("MIRP_25", -7L);
                    addConstant("MIRP_26", -6L);
                    addConstant("MIRP_27", -5L);
                    addConstant("MIRP_28", -4L);
                    addConstant("MIRP_29", -3L);
                    addConstant("MIRP_30", -2L);
                    addConstant("MIRP_31", -1L);
                }
            });
        }

        /**
         * Private so the type is reached only through its registered constants.
         */
        private Opcode()
        {
        }
    }
}
