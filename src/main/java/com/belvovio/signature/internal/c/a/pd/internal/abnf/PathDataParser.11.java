/*
 * Recursive-descent rules for a few path-data commands. Each rule records the first lookahead
 * token as its start, matches tokens by type number, builds a subtree through the shared builder,
 * then records the last consumed token as its stop and stamps the token boundaries on the result.
 * The composite rules call a command-letter rule, skip any run of type 62 tokens, then call an
 * argument-sequence rule, calling pushFollow before each sub-rule and decrementing
 * state.followDepth after it. A ParseException2 anywhere in a rule is reported, recovered from,
 * and stored in place of the tree as an error node spanning the tokens consumed so far.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.tree.DefaultNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.ErrorRecovery;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.TokenCollector;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.SyntaxError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.UnexpectedTokenError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;

public class PathDataParser extends AbstractParser
{
  /**
   * Token type numbers. The rules below compare input.lookAhead(1) against the literal values, so
   * changing a constant here does not change what they accept.
   */
  public static final int TOKEN_22 = 22;
  public static final int TOKEN_24 = 24;
  public static final int TOKEN_26 = 26;
  public static final int TOKEN_27 = 27;
  public static final int TOKEN_31 = 31;
  public static final int TOKEN_53 = 53;
  public static final int WSP = 62;
  /**
   * Each TokenSet wraps one long word of token-type bits. These sets go to pushFollow or match as
   * the follow sets that error recovery consults, so editing a word changes where recovery
   * resynchronises, not what a rule accepts.
   */
  public static final TokenSet SET_4_1 = new TokenSet(new long[] { 4611686018427387968L });
  public static final TokenSet CURVE_SET_A = new TokenSet(new long[] { 4611826755915743232L });
  public static final TokenSet SCALE_RPAREN_SET = new TokenSet(new long[] { 2L });
  public static final TokenSet ROTATE_FUNCTION_SET = new TokenSet(new long[] { 4611686224602726400L });
  public static final TokenSet CURVE_SET_B = new TokenSet(new long[] { 4611686224602726400L });
  public static final TokenSet CURVE_SET_C = new TokenSet(new long[] { 4611826755915743296L });
  public static final TokenSet CURVE_SET_D = new TokenSet(new long[] { 4611686224602726400L });
  public static final TokenSet COORDINATE_PAIR_SEQUENCE_SET = new TokenSet(new long[] { 4611686224602726400L });
  public static final TokenSet MOVE_SET_A = new TokenSet(new long[] { 4611686224602726400L });
  public static final TokenSet COORD_SET_A = new TokenSet(new long[] { 4611686224602726400L });
  public static final TokenSet COORD_SET_B = new TokenSet(new long[] { 2L });
  public static final TokenSet COORD_SET_C = new TokenSet(new long[] { 4611686224602726400L });
  public static final TokenSet COORD_SET_D = new TokenSet(new long[] { 4611686224602726400L });
  /**
   * Every rule creates, links and post-processes its nodes through this factory, so replacing it
   * changes the shape of every returned tree, error nodes included.
   */
  protected NodeFactory builder = new DefaultNodeFactory();

  // Lookahead tables for decision 10
  protected static class ParseState extends LalrParserBase
  {
    /**
     * Points the LalrParserBase fields at the shared static DFA10 arrays of PathDataParser. Only
     * references are assigned, so all ParseState instances read the same tables. The recognizer is
     * the given context, which drives the lookahead.
     */
    public ParseState(LexerContext context)
    {
      recognizer = context;

      decisionNumber = 10;

      eot = PathDataParser.DFA10_EOT;
      eof = PathDataParser.DFA10_EOF;
      min = PathDataParser.DFA10_MIN;
      max = PathDataParser.DFA10_MAX;
      accept = PathDataParser.DFA10_ACCEPT;
      special = PathDataParser.DFA10_SPECIAL;
      transition = PathDataParser.DFA10_TRANSITION;
    }
  }
  /**
   * Mutable single-value result slot that a rule fills and returns. Callers read getValue for the
   * tree, and the start/stop token fields inherited from ValueSlot for the span.
   * parseSmoothQuadBezierCurveto stores this type's value but does not keep the slot.
   */
  private static class CoordinatePairResult extends ValueSlot
  {
    private Object value;

    @Override
    public Object getValue()
    {
      return value;
    }

    @Override
    public void setValue(Object paramObject)
    {
      value = paramObject;
    }
  }

  private static class ValueHolder extends ValueSlot
  {
    private Object value;

    @Override
    public Object getValue()
    {
      return value;
    }

    @Override
    public void setValue(Object paramObject)
    {
      value = paramObject;
    }
  }

  /**
   * Result slot returned by parseSmoothQuadIdent. It has the same single-field layout as the other
   * slots, so only the declared type tells them apart.
   */
  private static class CoordinatePairNode extends ValueSlot
  {
    private Object value;

    @Override
    public Object getValue()
    {
      return value;
    }

    @Override
    public void setValue(Object paramObject)
    {
      value = paramObject;
    }
  }

  private static class SmoothQuadBezierNode extends ValueSlot
  {
    private Object value;

    @Override
    public Object getValue()
    {
      return value;
    }

    @Override
    public void setValue(Object paramObject)
    {
      value = paramObject;
    }
  }

  /**
   * Result slot returned by parseQuadraticArgsRule. It holds either the one-token tree or an error
   * node.
   */
  private static class SmoothQuadCurveNode extends ValueSlot
  {
    private Object value;

    @Override
    public Object getValue()
    {
      return value;
    }

    @Override
    public void setValue(Object paramObject)
    {
      value = paramObject;
    }
  }

  /**
   * Accepts exactly one token of type 43 or 44 and returns it as the only child of a fresh nil
   * root. For example, lookahead 44 is consumed and wrapped. Lookahead 45 throws
   * UnexpectedTokenError, which the catch turns into an error node, after recover has moved the
   * input.
   */
  private SmoothQuadCurveNode parseQuadraticArgsRule()
  {
    SmoothQuadCurveNode localSmoothQuadCurveNode = new SmoothQuadCurveNode();
    // The start must be taken before anything is consumed, so the token boundaries set at the end
    // cover the whole rule and the error node starts at the right token.
    localSmoothQuadCurveNode.setStart(input.lookToken(1));
    Object root = null;
    Object matched = null;
    Object matchedTree = null;
    try
    {
      Object ruleRoot = builder.nil();

      Token localToken = input.lookToken(1);
      // accepts one token out of the range 43..44
      if ((input.lookAhead(1) < 43) || (input.lookAhead(1) > 44))
      {
        throw new UnexpectedTokenError(null, input);
      }
      input.consume();
      builder.addChild(ruleRoot, builder.create(localToken));

      // Clears the recovery flag once a token has really been matched, so later failures are
      // treated as fresh errors.
      state.errorRecovery = false;

      // lookToken(-1) is the last consumed token, here the single matched one, which becomes the
      // stop of the span.
      localSmoothQuadCurveNode.setStop(input.lookToken(-1));
      localSmoothQuadCurveNode.setValue(builder.rulePostProcessing(ruleRoot));
      builder.setTokenBoundaries(localSmoothQuadCurveNode.getValue(), (Token)localSmoothQuadCurveNode.getStart(), (Token)localSmoothQuadCurveNode.getStop());
    }
    catch (ParseException2 localParseException2)
    {
      reportError(localParseException2);
      recover(input, localParseException2);
      localSmoothQuadCurveNode.setValue(builder.errorNode(input, (Token)localSmoothQuadCurveNode.getStart(), input.lookToken(-1), localParseException2));
    }
    return localSmoothQuadCurveNode;
  }

  /**
   * Parses a command letter via parseSmoothQuadIdent, then zero or more type 62 tokens, then the
   * argument part via parseCoordinatePair. The result is a nil root whose first child is the
   * letter subtree and whose second child is the argument subtree. The skipped type 62 tokens go
   * only into wspTokens and never reach the tree.
   */
  private SmoothQuadBezierNode parseSmoothQuadBezierCurveto()
  {
    SmoothQuadBezierNode localSmoothQuadBezierNode = new SmoothQuadBezierNode();
    localSmoothQuadBezierNode.setStart(input.lookToken(1));
    Object root = null;
    Object wsp = null;
    Object identResult = null;
    Object sequenceResult = null;
    Object wspTree = null;

    TokenCollector wspTokens = new TokenCollector(builder, "token WSP");
    ErrorRecovery errorRecovery1 = new ErrorRecovery(builder, "rule smooth_quadratic_bezier_curveto_ident");
    ErrorRecovery errorRecovery2 = new ErrorRecovery(builder, "rule coordinate_pair_sequence");
    try
    {
      // The follow set is pushed before the call so recovery inside the sub-rule knows what may
      // come next. The decrement right after the call pops it again. If the two stop pairing up,
      // the follow stack grows with each call.
      pushFollow(MOVE_SET_A);

      CoordinatePairNode localCoordinatePair = parseSmoothQuadIdent();
      state.followDepth -= 1;
      // The sub-rule's value, a tree or an error node, is held in this recovery holder until it is
      // pulled out below with nextTree.
      errorRecovery1.add(localCoordinatePair.getValue());

      // skip any whitespace tokens
      int i = 1;
      do
      {
        // Loops while the next token is type 62. For input 62, 62, then a number, it matches twice
        // and exits on the third token, leaving that token unconsumed. match is only reached when
        // the lookahead is already 62, so its follow set matters only to match's own checks.
        switch (input.lookAhead(1) == 62 ? 1 : 2)
        {
          case 1:
            Token localToken2 = (Token)match(input, 62, COORD_SET_A);
            wspTokens.add(localToken2);
            break;
          case 2:
            i = 0;
          }
      }
      while (i != 0);

      // This follow set is the one in force while the argument rule runs. It is also the one
      // recovery uses if that rule fails at the end of the command.
      pushFollow(COORD_SET_B);

      CoordinatePairResult localCoordinateSequence = parseCoordinatePair();
      state.followDepth -= 1;
      errorRecovery2.add(localCoordinateSequence.getValue());

      localSmoothQuadBezierNode.setValue(root);
      new ErrorRecovery(builder, "rule retval", localSmoothQuadBezierNode != null ? localSmoothQuadBezierNode.getValue() : null);

      // A fresh root is built here, and the two children are added in parse order: letter first,
      // then arguments.
      Object ruleRoot = builder.nil();
      builder.addChild(ruleRoot, errorRecovery1.nextTree());
      builder.addChild(ruleRoot, errorRecovery2.nextTree());

      localSmoothQuadBezierNode.setValue(ruleRoot);
      localSmoothQuadBezierNode.setValue(ruleRoot);

      localSmoothQuadBezierNode.setStop(input.lookToken(-1));
      // rulePostProcessing may reshape the nil root before it becomes the returned value. The
      // boundaries are then set on that final value, not on ruleRoot.
      localSmoothQuadBezierNode.setValue(builder.rulePostProcessing(ruleRoot));
      builder.setTokenBoundaries(localSmoothQuadBezierNode.getValue(), (Token)localSmoothQuadBezierNode.getStart(), (Token)localSmoothQuadBezierNode.getStop());
    }
    catch (ParseException2 localParseException2)
    {
      reportError(localParseException2);
      recover(input, localParseException2);
      localSmoothQuadBezierNode.setValue(builder.errorNode(input, (Token)localSmoothQuadBezierNode.getStart(), input.lookToken(-1), localParseException2));
    }
    return localSmoothQuadBezierNode;
  }

  /**
   * Accepts one token of type 56 or 57, consumes it, and returns it wrapped under a nil root. Any
   * other lookahead throws and yields an error node instead, with the input moved by recover.
   */
  private CoordinatePairNode parseSmoothQuadIdent()
  {
    CoordinatePairNode localCoordinatePairNode = new CoordinatePairNode();
    localCoordinatePairNode.setStart(input.lookToken(1));
    Object root = null;
    Object matched = null;
    Object matchedTree = null;
    try
    {
      Object ruleRoot = builder.nil();

      Token localToken = input.lookToken(1);
      // accepts one token out of the range 56..57
      if ((input.lookAhead(1) < 56) || (input.lookAhead(1) > 57))
      {
        throw new UnexpectedTokenError(null, input);
      }
      input.consume();
      builder.addChild(ruleRoot, builder.create(localToken));

      state.errorRecovery = false;

      localCoordinatePairNode.setStop(input.lookToken(-1));
      localCoordinatePairNode.setValue(builder.rulePostProcessing(ruleRoot));
      builder.setTokenBoundaries(localCoordinatePairNode.getValue(), (Token)localCoordinatePairNode.getStart(), (Token)localCoordinatePairNode.getStop());
    }
    catch (ParseException2 localParseException2)
    {
      reportError(localParseException2);
      recover(input, localParseException2);
      localCoordinatePairNode.setValue(builder.errorNode(input, (Token)localCoordinatePairNode.getStart(), input.lookToken(-1), localParseException2));
    }
    return localCoordinatePairNode;
  }

  /**
   * Same three-step shape as parseSmoothQuadBezierCurveto: the letter via parseCurveIdentSequence,
   * skipped type 62 tokens, then the arguments via parseCoordinatePairTriplet. Each sub-rule runs
   * under its own pushed follow set, and the two results become the children of a new root.
   */
  private CurvetoResult parseCurvetoIdent()
  {
    CurvetoResult localCurvetoResult = new CurvetoResult();
    localCurvetoResult.setStart(input.lookToken(1));

    Object root = null;
    Object wsp = null;
    Object identResult = null;
    Object sequenceResult = null;
    Object wspTree = null;

    TokenCollector wspTokens = new TokenCollector(builder, "token WSP");

    ErrorRecovery errorRecovery1 = new ErrorRecovery(builder, "rule curveto_ident");
    ErrorRecovery errorRecovery2 = new ErrorRecovery(builder, "rule coordinate_pair_triplet_sequence");
    try
    {
      pushFollow(COORD_SET_C);

      CurvetoIdentResult localCurveIdent = parseCurveIdentSequence();
      state.followDepth -= 1;
      errorRecovery1.add(localCurveIdent.getValue());

      // skip any whitespace tokens
      int i = 1;
      do
      {
        // The loop runs zero or more times. A command letter followed directly by its arguments
        // never enters case 1.
        switch (input.lookAhead(1) == 62 ? 1 : 2)
        {
          case 1:
            Token localToken2 = (Token)match(input, 62, COORD_SET_D);
            wspTokens.add(localToken2);
            break;
          case 2:
            i = 0;
          }
      }
      while (i != 0);

      // The follow set pushed here belongs to the last sub-rule of the command, so errors inside
      // the arguments recover against it.
      pushFollow(CURVETO_TRIPLETS_FOLLOW);

      CoordinatePairTripletResult localCoordinateTripletSequence = parseCoordinatePairTriplet();
      state.followDepth -= 1;
      errorRecovery2.add(localCoordinateTripletSequence.getValue());

      localCurvetoResult.setValue(root);
      new ErrorRecovery(builder, "rule retval", localCurvetoResult != null ? localCurvetoResult.getValue() : null);

      Object ruleRoot = builder.nil();
      builder.addChild(ruleRoot, errorRecovery1.nextTree());
      builder.addChild(ruleRoot, errorRecovery2.nextTree());

      localCurvetoResult.setValue(ruleRoot);
      localCurvetoResult.setValue(ruleRoot);

      localCurvetoResult.setStop(input.lookToken(-1));
      localCurvetoResult.setValue(builder.rulePostProcessing(ruleRoot));
      builder.setTokenBoundaries(localCurvetoResult.getValue(), (Token)localCurvetoResult.getStart(), (Token)localCurvetoResult.getStop());
    }
    catch (ParseException2 localParseException2)
    {
      reportError(localParseException2);
      recover(input, localParseException2);
      localCurvetoResult.setValue(builder.errorNode(input, (Token)localCurvetoResult.getStart(), input.lookToken(-1), localParseException2));
    }
    return localCurvetoResult;
  }

  /**
   * Single-token rule for types 7 and 8. Lookahead 7 or 8 is consumed and wrapped; anything
   * outside that range becomes an error node through the catch.
   */
  private CurvetoIdentResult parseCurveIdentSequence()
  {
    CurvetoIdentResult localCurvetoIdentResult = new CurvetoIdentResult();
    localCurvetoIdentResult.setStart(input.lookToken(1));

    Object root = null;
    Object matched = null;
    Object matchedTree = null;
    try
    {
      Object ruleRoot = builder.nil();

      Token localToken = input.lookToken(1);
      // accepts one token out of the range 7..8
      if ((input.lookAhead(1) < 7) || (input.lookAhead(1) > 8))
      {
        throw new UnexpectedTokenError(null, input);
      }
      input.consume();
      builder.addChild(ruleRoot, builder.create(localToken));

      state.errorRecovery = false;

      localCurvetoIdentResult.setStop(input.lookToken(-1));
      localCurvetoIdentResult.setValue(builder.rulePostProcessing(ruleRoot));
      builder.setTokenBoundaries(localCurvetoIdentResult.getValue(), (Token)localCurvetoIdentResult.getStart(), (Token)localCurvetoIdentResult.getStop());
    }
    catch (ParseException2 localParseException2)
    {
      reportError(localParseException2);
      recover(input, localParseException2);
      localCurvetoIdentResult.setValue(builder.errorNode(input, (Token)localCurvetoIdentResult.getStart(), input.lookToken(-1), localParseException2));
    }
    return localCurvetoIdentResult;
  }

  /**
   * The letter comes from parseSmoothCurvetoSign, which yields an imaginary node rather than the
   * letter token. The arguments come from parseCoordinatePairDouble. Type 62 tokens in between are
   * matched and dropped.
   */
  private SmoothCurvetoResult parseSmoothCurvetoIdent()
  {
    SmoothCurvetoResult localSmoothCurvetoResult = new SmoothCurvetoResult();
    localSmoothCurvetoResult.setStart(input.lookToken(1));

    Object root = null;
    Object wsp = null;
    Object identResult = null;
    Object sequenceResult = null;
    Object wspTree = null;

    TokenCollector wspTokens = new TokenCollector(builder, "token WSP");

    ErrorRecovery errorRecovery1 = new ErrorRecovery(builder, "rule smooth_curveto_ident");
    ErrorRecovery errorRecovery2 = new ErrorRecovery(builder, "rule coordinate_pair_double_sequence");
    try
    {
      // pushFollow and the decrement after each call must stay paired around the sub-rule
      // invocation. The sequence call below follows the same rule.
      pushFollow(SMOOTH_CURVETO_IDENT_FOLLOW);

      SmoothCurvetoIdentResult localCurveIdent = parseSmoothCurvetoSign();
      state.followDepth -= 1;
      errorRecovery1.add(localCurveIdent.getValue());

      // skip any whitespace tokens
      int i = 1;
      do
      {
        switch (input.lookAhead(1) == 62 ? 1 : 2)
        {
          case 1:
            Token localToken2 = (Token)match(input, 62, SMOOTH_CURVETO_WSP_FOLLOW);
            wspTokens.add(localToken2);
            break;
          case 2:
            i = 0;
          }
      }
      while (i != 0);

      pushFollow(SMOOTH_CURVETO_DOUBLES_FOLLOW);
      CoordinatePairDoubleResult localCoordinateDoubleSequence = parseCoordinatePairDouble();
      state.followDepth -= 1;
      errorRecovery2.add(localCoordinateDoubleSequence.getValue());

      localSmoothCurvetoResult.setValue(root);
      new ErrorRecovery(builder, "rule retval", localSmoothCurvetoResult != null ? localSmoothCurvetoResult.getValue() : null);

      Object ruleRoot = builder.nil();
      builder.addChild(ruleRoot, errorRecovery1.nextTree());
      builder.addChild(ruleRoot, errorRecovery2.nextTree());

      localSmoothCurvetoResult.setValue(ruleRoot);
      localSmoothCurvetoResult.setValue(ruleRoot);

      localSmoothCurvetoResult.setStop(input.lookToken(-1));
      localSmoothCurvetoResult.setValue(builder.rulePostProcessing(ruleRoot));
      builder.setTokenBoundaries(localSmoothCurvetoResult.getValue(), (Token)localSmoothCurvetoResult.getStart(), (Token)localSmoothCurvetoResult.getStop());
    }
    catch (ParseException2 localParseException2)
    {
      reportError(localParseException2);
      recover(input, localParseException2);
      localSmoothCurvetoResult.setValue(builder.errorNode(input, (Token)localSmoothCurvetoResult.getStart(), input.lookToken(-1), localParseException2));
    }
    return localSmoothCurvetoResult;
  }

  /**
   * Chooses an alternative from one token of lookahead: 48 selects the first branch and 49 the
   * second. Any other type throws SyntaxError before anything is consumed, and the catch turns
   * that into an error node.
   */
  private SmoothCurvetoIdentResult parseSmoothCurvetoSign()
  {
    SmoothCurvetoIdentResult localSmoothCurvetoIdentResult = new SmoothCurvetoIdentResult();
    localSmoothCurvetoIdentResult.setStart(input.lookToken(1));

    Object root = null;
    Object lowerToken = null;
    Object upperToken = null;
    Object lowerTree = null;
    Object upperTree = null;

    TokenCollector lowerTokens = new TokenCollector(builder, "token S_LOVER");
    TokenCollector upperTokens = new TokenCollector(builder, "token S_UPPER");
    try
    {
      // The initial 2 is overwritten by the first switch on every path that does not throw.
      int i = 2;

      switch (input.lookAhead(1))
      {
      case 48:
        i = 1;
        break;
      case 49:
        i = 2;
        break;
      default:
        throw new SyntaxError("", 55, 0, input);
      }

      // the lower-case form yields a relative node, the upper-case form an absolute one
      switch (i)
      {
      case 1:
        // The matched token is collected in lowerTokens only. The tree gets a new node of type 55
        // instead, so the source letter is not in the result, and only the node type records which
        // form was seen.
        Token localTokenL = (Token)match(input, 48, S_LOWER_FOLLOW);
        lowerTokens.add(localTokenL);

        localSmoothCurvetoIdentResult.setValue(root);

        new ErrorRecovery(builder, "rule retval", localSmoothCurvetoIdentResult != null ? localSmoothCurvetoIdentResult.getValue() : null);
        // A fresh nil root replaces the null root, and the imaginary node is its only child.
        // rulePostProcessing below receives this root.
        root = builder.nil();
        builder.addChild(root, builder.create(55, "SMOOTH_CURVETO_REL"));

        localSmoothCurvetoIdentResult.setValue(root);
        localSmoothCurvetoIdentResult.setValue(root);
        break;
      case 2:
        // Same as the first branch, but it matches type 49 and emits a type 54 node. The two
        // branches differ only in the matched type and the node created.
        Token localTokenU = (Token)match(input, 49, S_UPPER_FOLLOW);
        upperTokens.add(localTokenU);

        localSmoothCurvetoIdentResult.setValue(root);

        new ErrorRecovery(builder, "rule retval", localSmoothCurvetoIdentResult != null ? localSmoothCurvetoIdentResult.getValue() : null);
        root = builder.nil();
        builder.addChild(root, builder.create(54, "SMOOTH_CURVETO_ABS"));

        localSmoothCurvetoIdentResult.setValue(root);
        localSmoothCurvetoIdentResult.setValue(root);
      }

      // The stop is the letter token just matched. The span of this rule is therefore one token,
      // even though its tree holds a synthesized node.
      localSmoothCurvetoIdentResult.setStop(input.lookToken(-1));
      localSmoothCurvetoIdentResult.setValue(builder.rulePostProcessing(root));
      builder.setTokenBoundaries(localSmoothCurvetoIdentResult.getValue(), (Token)localSmoothCurvetoIdentResult.getStart(), (Token)localSmoothCurvetoIdentResult.getStop());
    }
    catch (ParseException2 localParseException2)
    {
      reportError(localParseException2);
      recover(input, localParseException2);
      // On failure the value becomes an error node from the start token to the last consumed
      // token. When the failure is the SyntaxError above, nothing has been consumed by this rule.
      localSmoothCurvetoIdentResult.setValue(builder.errorNode(input, (Token)localSmoothCurvetoIdentResult.getStart(), input.lookToken(-1), localParseException2));
    }
    return localSmoothCurvetoIdentResult;
  }
}
