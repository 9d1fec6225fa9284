/*
 * Integer command codes from 0 to 120, kept as plain int constants and registered by name with
 * EnumBase in the static block. Several names share one value, so a switch or comparison on the
 * int cannot tell, for example, ESCAPE from RELAX. Some names, such as MAX_CHAR_CODE,
 * MIN_INTERNAL, MAX_INTERNAL, MAX_NON_PREFIXED_COMMAND and MAX_COMMAND, reuse a neighbouring
 * code's value and mark the ends of bands that range checks can test. The class has only a private
 * constructor, so it is used through its static members.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class CommandCodes extends EnumBase
{
    /**
     * ESCAPE and RELAX both hold 0. Because 0 is also the default for an int, a code field that
     * was never assigned reads as either of them.
     */
    public static final int ESCAPE = 0;

    ///<summary>
    /// Relax;
    ///</summary>
    public static final int RELAX = 0;

    ///<summary>
    /// LeftBrace;
    ///</summary>
    public static final int LEFT_BRACE = 1;

    ///<summary>
    /// RightBrace;
    ///</summary>
    public static final int RIGHT_BRACE = 2;

    ///<summary>
    /// MathShift;
    ///</summary>
    public static final int MATH_SHIFT = 3;

    ///<summary>
    /// TabMark;
    ///</summary>
    public static final int TAB_MARK = 4;

    /**
     * CAR_RET and OUT_PARAM share 5, so the run 0 to 15 stays dense, with one slot per value even
     * where two names exist.
     */
    public static final int CAR_RET = 5;

    public static final int OUT_PARAM = 5;

    ///<summary>
    /// MacParam;
    ///</summary>
    public static final int MAC_PARAM = 6;

    ///<summary>
    /// SupMark;
    ///</summary>
    public static final int SUP_MARK = 7;

    ///<summary>
    /// SubMark;
    ///</summary>
    public static final int SUB_MARK = 8;

    /**
     * IGNORE and ENDV share 9, so a test for one is always true for the other.
     */
    public static final int IGNORE = 9;

    public static final int ENDV = 9;

    ///<summary>
    /// Spacer;
    ///</summary>
    public static final int SPACER = 10;

    ///<summary>
    /// Letter;
    ///</summary>
    public static final int LETTER = 11;

    ///<summary>
    /// OtherChar;
    ///</summary>
    public static final int OTHER_CHAR = 12;

    /**
     * ACTIVE_CHAR, PAR_END and MATCH all equal 13. A switch may list only one of them as a case
     * label, since duplicate case constants do not compile.
     */
    public static final int ACTIVE_CHAR = 13;

    public static final int PAR_END = 13;

    public static final int MATCH = 13;

    ///<summary>
    /// Comment;
    ///</summary>
    public static final int COMMENT = 14;

    /**
     * END_MATCH and STOP join COMMENT on 14, the same three-way sharing as on 13.
     */
    public static final int END_MATCH = 14;

    public static final int STOP = 14;

    /**
     * INVALID_CHAR, DELIM_NUM and MAX_CHAR_CODE share 15, the top of the band that fits in four
     * bits.
     */
    public static final int INVALID_CHAR = 15;

    public static final int DELIM_NUM = 15;

    /**
     * MAX_CHAR_CODE closes the lowest band. The test code <= MAX_CHAR_CODE holds for the 16 values
     * 0 through 15 and fails from CHAR_NUM (16) onward, so renumbering anything near this band can
     * move a code across that test.
     */
    public static final int MAX_CHAR_CODE = 15;

    ///<summary>
    /// CharNum;
    ///</summary>
    public static final int CHAR_NUM = 16;

    /**
     * MATH_CHAR_NUM takes 17, right after CHAR_NUM. Codes 16 through 67 each have a single name
     * and run without gaps up to END_CS_NAME.
     */
    public static final int MATH_CHAR_NUM = 17;

    public static final int MARK = 18;

    public static final int XRAY = 19;

    public static final int MAKE_BOX = 20;

    public static final int HMOVE = 21;

    ///<summary>
    /// VMove;
    ///</summary>
    public static final int VMOVE = 22;

    public static final int UNHBOX = 23;

    public static final int UNVBOX = 24;

    public static final int REMOVE_ITEM = 25;

    public static final int HSKIP = 26;

    public static final int VSKIP = 27;

    public static final int MSKIP = 28;

    public static final int KERN = 29;

    public static final int MKERN = 30;

    ///<summary>
    /// LeaderShip;
    ///</summary>
    public static final int LEADER_SHIP = 31;

    public static final int HALIGN = 32;

    public static final int VALIGN = 33;

    public static final int NO_ALIGN = 34;

    public static final int VRULE = 35;

    public static final int HRULE = 36;

    public static final int INSERT = 37;

    public static final int VADJUST = 38;

    ///<summary>
    /// IgnoreSpaces;
    ///</summary>
    public static final int IGNORE_SPACES = 39;

    public static final int AFTER_ASSIGNMENT = 40;

    public static final int AFTER_GROUP = 41;

    public static final int BREAK_PENALTY = 42;

    public static final int START_PAR = 43;

    public static final int ITAL_CORR = 44;

    public static final int ACCENT = 45;

    public static final int MATH_ACCENT = 46;

    public static final int DISCRETIONARY = 47;

    public static final int EQ_NO = 48;

    public static final int LEFT_RIGHT = 49;

    ///<summary>
    /// MathComp;
    ///</summary>
    public static final int MATH_COMP = 50;

    ///<summary>
    /// LimitSwitch;
    ///</summary>
    public static final int LIMIT_SWITCH = 51;

    public static final int ABOVE = 52;

    public static final int MATH_STYLE = 53;

    public static final int MATH_CHOICE = 54;

    public static final int NON_SCRIPT = 55;

    public static final int VCENTER = 56;

    ///<summary>
    /// CaseShift;
    ///</summary>
    public static final int CASE_SHIFT = 57;

    ///<summary>
    /// Message;
    ///</summary>
    public static final int MESSAGE = 58;

    public static final int EXTENSION = 59;

    public static final int IN_STREAM = 60;

    /**
     * BEGIN_GROUP (61) and END_GROUP (62) are separate values from LEFT_BRACE (1) and RIGHT_BRACE
     * (2), so comparing against one pair never matches the other.
     */
    public static final int BEGIN_GROUP = 61;

    public static final int END_GROUP = 62;

    public static final int OMIT = 63;

    public static final int EX_SPACE = 64;

    public static final int NO_BOUNDARY = 65;

    public static final int RADICAL = 66;

    /**
     * END_CS_NAME (67) is the last code below the internal band that starts at 68.
     */
    public static final int END_CS_NAME = 67;

    /**
     * MIN_INTERNAL shares 68 with CHAR_GIVEN and opens the inclusive band 68 to 89 that
     * MAX_INTERNAL closes. That is 22 codes, so MIN_INTERNAL <= c && c <= MAX_INTERNAL accepts
     * CHAR_GIVEN through REGISTER.
     */
    public static final int MIN_INTERNAL = 68;

    public static final int CHAR_GIVEN = 68;

    public static final int MATH_GIVEN = 69;

    /**
     * LAST_ITEM and MAX_NON_PREFIXED_COMMAND share 70. Codes at or below 70 pass c <=
     * MAX_NON_PREFIXED_COMMAND, while TOKS_REGISTER (71) and later fail it, even though 71 to 89
     * still lie inside the internal band.
     */
    public static final int LAST_ITEM = 70;

    public static final int MAX_NON_PREFIXED_COMMAND = 70;

    /**
     * TOKS_REGISTER (71) is the first code past MAX_NON_PREFIXED_COMMAND, so 71 to 100 are the 30
     * codes above that marker and up to MAX_COMMAND.
     */
    public static final int TOKS_REGISTER = 71;

    public static final int ASSIGN_TOKS = 72;

    public static final int ASSIGN_INT = 73;

    public static final int ASSIGN_DIMEN = 74;

    public static final int ASSIGN_GLUE = 75;

    public static final int ASSIGN_MU_GLUE = 76;

    public static final int ASSIGN_FONT_FIMEN = 77;

    public static final int ASSIGN_FONT_INT = 78;

    public static final int SET_AUX = 79;

    public static final int SET_PREV_GRAF = 80;

    public static final int SET_PAGE_DIMEN = 81;

    public static final int SET_PAGE_INT = 82;

    public static final int SET_BOX_DIMEN = 83;

    public static final int SET_SHAPE = 84;

    public static final int DEF_CODE = 85;

    public static final int DEF_FAMILY = 86;

    public static final int SET_FONT = 87;

    public static final int DEF_FONT = 88;

    /**
     * REGISTER and MAX_INTERNAL share 89, the last code of the internal band.
     */
    public static final int REGISTER = 89;

    public static final int MAX_INTERNAL = 89;

    /**
     * ADVANCE opens 90 to 100, the 11 codes above MAX_INTERNAL and up to MAX_COMMAND. Both bounds
     * are inclusive, so c > MAX_INTERNAL && c <= MAX_COMMAND selects ADVANCE through
     * SET_INTERACTION.
     */
    public static final int ADVANCE = 90;

    public static final int MULTIPLY = 91;

    public static final int DIVIDE = 92;

    public static final int PREFIX = 93;

    public static final int LET = 94;

    public static final int SHORTHAND_DEF = 95;

    public static final int READ_TO_CS = 96;

    public static final int DEF = 97;

    public static final int SET_BOX = 98;

    public static final int HYPH_DATA = 99;

    /**
     * SET_INTERACTION and MAX_COMMAND share 100, the last code at or below MAX_COMMAND.
     */
    public static final int SET_INTERACTION = 100;

    public static final int MAX_COMMAND = 100;

    /**
     * UNDEFINED_CS (101) is the first code for which c > MAX_COMMAND holds, and codes 101 to 120
     * all fall on that side of the test.
     */
    public static final int UNDEFINED_CS = 101;

    public static final int EXPAND_AFTER = 102;

    public static final int NO_EXPAND = 103;

    public static final int INPUT = 104;

    public static final int IF_TEST = 105;

    public static final int FI_OR_ELSE = 106;

    public static final int CS_NAME = 107;

    public static final int CONVERT = 108;

    public static final int THE = 109;

    public static final int TOP_BOT_MARK = 110;

    /**
     * CALL, LONG_CALL, OUTER_CALL and LONG_OUTER_CALL take 111 to 114 in one run, so a range test
     * on 111..114 matches these four and nothing else.
     */
    public static final int CALL = 111;

    public static final int LONG_CALL = 112;

    public static final int OUTER_CALL = 113;

    public static final int LONG_OUTER_CALL = 114;

    public static final int END_TEMPLATE = 115;

    public static final int DONT_EXPAND = 116;

    /**
     * GLUE_REF, SHAPE_REF, BOX_REF and DATA take 117 to 120, the top of the range. DATA at 120 is
     * the largest value in the class, so an array indexed by code needs 121 slots.
     */
    public static final int GLUE_REF = 117;

    public static final int SHAPE_REF = 118;

    public static final int BOX_REF = 119;

    ///<summary>
    /// Data;
    ///</summary>
    public static final int DATA = 120;

    /**
     * Registers the names with their values as long literals, spelled in PascalCase (Relax, not
     * RELAX), and adds shared values once per name. Each number is written a second time here, so
     * changing a constant without changing its addValue line leaves the field and its registered
     * value disagreeing. The block runs when the class is initialised; reading a compile-time
     * constant such as RELAX does not by itself trigger it.
     */
    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new EnumDefinition(CommandCodes.class, Integer.class)
            {
                {
                    this.addValue("Escape", 0l);

                    this.addValue("Relax", 0l);

                    this.addValue("LeftBrace", 1l);

                    this.addValue("RightBrace", 2l);

                    this.addValue("MathShift", 3l);

                    this.addValue("TabMark", 4l);

                    this.addValue("CarRet", 5l);
                    this.addValue("OutParam", 5l);

                    this.addValue("MacParam", 6l);

                    this.addValue("SupMark", 7l);

                    this.addValue("SubMark", 8l);

                    this.addValue("Ignore", 9l);
                    this.addValue("Endv", 9l);

                    this.addValue("Spacer", 10l);

                    this.addValue("Letter", 11l);

                    this.addValue("OtherChar", 12l);

                    this.addValue("ActiveChar", 13l);
                    this.addValue("ParEnd", 13l);
                    this.addValue("Match", 13l);

                    this.addValue("Comment", 14l);
                    this.addValue("EndMatch", 14l);
                    this.addValue("Stop", 14l);

                    this.addValue("InvalidChar", 15l);
                    this.addValue("DelimNum", 15l);
                    this.addValue("MaxCharCode", 15l);

                    this.addValue("CharNum", 16l);

                    this.addValue("MathCharNum", 17l);

                    this.addValue("Mark", 18l);

                    this.addValue("XRay", 19l);

                    this.addValue("MakeBox", 20l);

                    this.addValue("HMove", 21l);

                    this.addValue("VMove", 22l);

                    this.addValue("UnHBox", 23l);

                    this.addValue("UnVBox", 24l);

                    this.addValue("RemoveItem", 25l);

                    this.addValue("HSkip", 26l);

                    this.addValue("VSkip", 27l);

                    this.addValue("MSkip", 28l);

                    this.addValue("Kern", 29l);

                    this.addValue("MKern", 30l);

                    this.addValue("LeaderShip", 31l);

                    this.addValue("HAlign", 32l);

                    this.addValue("VAlign", 33l);

                    this.addValue("NoAlign", 34l);

                    this.addValue("VRule", 35l);

                    this.addValue("HRule", 36l);

                    this.addValue("Insert", 37l);

                    this.addValue("VAdjust", 38l);

                    this.addValue("IgnoreSpaces", 39l);

                    this.addValue("AfterAssignment", 40l);

                    this.addValue("AfterGroup", 41l);

                    this.addValue("BreakPenalty", 42l);

                    this.addValue("StartPar", 43l);

                    this.addValue("ItalCorr", 44l);

                    this.addValue("Accent", 45l);

                    this.addValue("MathAccent", 46l);

                    this.addValue("Discretionary", 47l);

                    this.addValue("EqNo", 48l);

                    this.addValue("LeftRight", 49l);

                    this.addValue("MathComp", 50l);

                    this.addValue("LimitSwitch", 51l);

                    this.addValue("Above", 52l);

                    this.addValue("MathStyle", 53l);

                    this.addValue("MathChoice", 54l);

                    this.addValue("NonScript", 55l);

                    this.addValue("VCenter", 56l);

                    this.addValue("CaseShift", 57l);

                    this.addValue("Message", 58l);

                    this.addValue("Extension", 59l);

                    this.addValue("InStream", 60l);

                    this.addValue("BeginGroup", 61l);

                    this.addValue("EndGroup", 62l);

                    this.addValue("Omit", 63l);

                    this.addValue("ExSpace", 64l);

                    this.addValue("NoBoundary", 65l);

                    this.addValue("Radical", 66l);

                    this.addValue("EndCsName", 67l);

                    this.addValue("MinInternal", 68l);
                    this.addValue("CharGiven", 68l);

                    this.addValue("MathGiven", 69l);

                    this.addValue("LastItem", 70l);
                    this.addValue("MaxNonPrefixedCommand", 70l);

                    this.addValue("ToksRegister", 71l);

                    this.addValue("AssignToks", 72l);

                    this.addValue("AssignInt", 73l);

                    this.addValue("AssignDimen", 74l);

                    this.addValue("AssignGlue", 75l);

                    this.addValue("AssignMuGlue", 76l);

                    this.addValue("AssignFontFimen", 77l);

                    this.addValue("AssignFontInt", 78l);

                    this.addValue("SetAux", 79l);

                    this.addValue("SetPrevGraf", 80l);

                    this.addValue("SetPageDimen", 81l);

                    this.addValue("SetPageInt", 82l);

                    this.addValue("SetBoxDimen", 83l);

                    this.addValue("SetShape", 84l);

                    this.addValue("DefCode", 85l);

                    this.addValue("DefFamily", 86l);

                    this.addValue("SetFont", 87l);

                    this.addValue("DefFont", 88l);

                    this.addValue("Register", 89l);
                    this.addValue("MaxInternal", 89l);

                    this.addValue("Advance", 90l);

                    this.addValue("Multiply", 91l);

                    this.addValue("Divide", 92l);

                    this.addValue("Prefix", 93l);

                    this.addValue("Let", 94l);

                    this.addValue("ShorthandDef", 95l);

                    this.addValue("ReadToCs", 96l);

                    this.addValue("Def", 97l);

                    this.addValue("SetBox", 98l);

                    this.addValue("HyphData", 99l);

                    this.addValue("SetInteraction", 100l);
                    this.addValue("MaxCommand", 100l);

                    this.addValue("UndefinedCs", 101l);

                    this.addValue("ExpandAfter", 102l);

                    this.addValue("NoExpand", 103l);

                    this.addValue("Input", 104l);

                    this.addValue("IfTest", 105l);

                    this.addValue("FiOrElse", 106l);

                    this.addValue("CsName", 107l);

                    this.addValue("Convert", 108l);

                    this.addValue("The", 109l);

                    this.addValue("TopBotMark", 110l);

                    this.addValue("Call", 111l);

                    this.addValue("LongCall", 112l);

                    this.addValue("OuterCall", 113l);

                    this.addValue("LongOuterCall", 114l);

                    this.addValue("EndTemplate", 115l);

                    this.addValue("DontExpand", 116l);

                    this.addValue("GlueRef", 117l);

                    this.addValue("ShapeRef", 118l);

                    this.addValue("BoxRef", 119l);

                    this.addValue("Data", 120l);
                }
            });
    }

    /**
     * Private and not called here, leaving the class as a holder of constants and their static
     * registration.
     */
    private CommandCodes()
    {
    }
}
