/*
 * Parses transform lists of the form transform (comma_wsp transform)* by recursive descent and
 * builds the tree through a NodeFactory. parseTransformList calls parseTransform in a loop that
 * choiceSelector drives. parseTransform looks one token ahead to pick a function rule such as
 * parseMatrix or parseTranslate. Those rules match the function token, optional whitespace, the
 * numeric arguments and a closing parenthesis. Each rule returns a ValueSlot holding its start
 * token, its stop token and its node, and lowers state.depth once after every nested rule call. A
 * ParseException inside a rule is reported and the input is resynchronised, and the rule still
 * returns a result whose value comes from builder.recover.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ParseException;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.SyntaxError;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;
import com.belvovio.signature.internal.c.a.pd.internal.tree.DefaultNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.ErrorRecovery;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.TokenRule;

public class PathDataParser extends AbstractParser {
/**
 * Token type codes; TRANSLATE_FUNCTION holds 58, the same type that parseTransform dispatches on
 * and that parseTranslate matches as its first token.
 */
public static final int GRAD = 18;
public static final int CMD_MOVE_TO = 31;
public static final int QUADRATIC_BEZIER_CURVETO_ABS = 43;
public static final int OPTION = 49;
public static final int SMOOTH_QUADRATIC_BEZIER_CURVETO_ABS = 56;
public static final int SMOOTH_QUADRATIC_BEZIER_CURVETO_REL = 57;
public static final int TRANSLATE_FUNCTION = 58;
public static final int TOKEN_SKEW = 59;
/**
 * Sets that are passed to expect() before a sub-rule or to match() after a token, each wrapping a
 * single 64-bit word. Several hold identical words, so the five EXPECT_ sets declared here accept
 * the same token types.
 */
public static final TokenSet FOLLOW_TRANSFORM_LIST = new TokenSet(new long[]{4611686018427387968L});
public static final TokenSet FOLLOW_TRANSFORM = new TokenSet(new long[]{206175338496L});
public static final TokenSet FOLLOW_WSP = new TokenSet(new long[]{4611686018427387968L});
public static final TokenSet FIRST_TRANSFORM_LIST = new TokenSet(new long[]{4611686018427387970L});
public static final TokenSet FIRST_COMMA_WSP = new TokenSet(new long[]{302937444758585344L});
public static final TokenSet FOLLOW_COMMA = new TokenSet(new long[]{4611686018427387970L});
public static final TokenSet EXPECT_MATRIX_START = new TokenSet(new long[]{2L});
public static final TokenSet EXPECT_TRANSLATE_START = new TokenSet(new long[]{2L});
public static final TokenSet EXPECT_SCALE = new TokenSet(new long[]{2L});
public static final TokenSet EXPECT_ROTATE = new TokenSet(new long[]{2L});
public static final TokenSet EXPECT_SKEW_X = new TokenSet(new long[]{2L});
public static final TokenSet FOLLOW_MATRIX_C = new TokenSet(new long[]{4611686018427387968L});
public static final TokenSet FOLLOW_MATRIX_C_SEPARATOR = new TokenSet(new long[]{206175338496L});
public static final TokenSet FOLLOW_MATRIX_RPAREN = new TokenSet(new long[]{2L});
/**
 * Creates, links and spans every node the rules produce; because the field is protected and not
 * final, a subclass may swap the factory before parsing.
 */
protected NodeFactory builder = new DefaultNodeFactory();
/**
 * choiceSelector decides whether parseTransformList reads another pair, and optionSelector decides
 * whether parseTranslate reads a second number. Both are called without null checks, so they must
 * be assigned before those rules run.
 */
protected ChoiceSelector choiceSelector;
protected AlternativeSelector optionSelector;
// Prediction tables for decision 10.
protected static class ParseState extends LalrParserBase {
/**
 * Binds the given lexer context to the static decision-10 tables and sets numStates to 10, so
 * every instance works on the same shared tables.
 */
public ParseState(LexerContext lexer) {
this.lexerContext = lexer;
this.numStates = 10;
this.actionTable = DECISION_10_ACTION_TABLE;
this.gotoTable = DECISION_10_GOTO_TABLE;
this.actionCheck = DECISION_10_ACTION_CHECK;
this.gotoCheck = DECISION_10_GOTO_CHECK;
this.actionBase = DECISION_10_ACTION_BASE;
this.gotoBase = DECISION_10_GOTO_BASE;
this.productions = DECISION_10_PRODUCTIONS;
}
}
/**
 * A minimal ValueSlot that carries one untyped value. The four holder classes differ only in type,
 * which lets each rule return its built node alongside the start and stop tokens set on the slot.
 */
private static class ValueHolder extends ValueSlot {
private Object value;
@Override
public Object getValue() {
return this.value;
}
@Override
public void setValue(Object value) {
this.value = value;
}
}
private static class CommaWspResult extends ValueSlot {
private Object value;
@Override
public Object getValue() {
return this.value;
}
@Override
public void setValue(Object value) {
this.value = value;
}
}
private static class TransformResult extends ValueSlot {
private Object value;
@Override
public Object getValue() {
return this.value;
}
@Override
public void setValue(Object value) {
this.value = value;
}
}
private static class TransformListResult extends ValueSlot {
private Object value;
@Override
public Object getValue() {
return this.value;
}
@Override
public void setValue(Object value) {
this.value = value;
}
}
// transform (comma_wsp transform)*
private TransformListResult parseTransformList() {
TransformListResult result = new TransformListResult();
// The first lookahead token is recorded before anything is consumed, so the span and any recovery
// cover the whole rule.
result.setStart(input.getToken(1));
boolean alt11 = false;
Object node = null;
Object node1 = null;
Object node2 = null;
Object node3 = null;
ErrorRecovery _errorRecovery1 = new ErrorRecovery(builder, "rule transform");
ErrorRecovery _errorRecovery2 = new ErrorRecovery(builder, "rule comma_wsp");
try {
// expect() receives the set of token types that may begin the upcoming sub-rule.
expect(FIRST_TRANSFORM_LIST);
TransformResult transformResult = parseTransform();
// Each nested rule call is followed by exactly one decrement of state.depth; dropping one would
// leave the counter one higher for every such call.
state.depth--;
_errorRecovery1.add(transformResult.getValue());
alt11 = true;
do {
int choice11;
choice11 = 2;
// The initial 2 is overwritten here. Only a selector result of 1 parses another comma_wsp and
// transform; any other value ends the loop.
choice11 = choiceSelector.select(input);
switch (choice11) {
case 1 : {
expect(FIRST_COMMA_WSP);
CommaWspResult commaWspResult = parseCommaWsp();
state.depth--;
_errorRecovery2.add(commaWspResult.getValue());
expect(FOLLOW_COMMA);
TransformResult transformResult2 = parseTransform();
state.depth--;
_errorRecovery1.add(transformResult2.getValue());
}
break;
default:
alt11 = false;
}
} while (alt11);
result.setValue(node);
new ErrorRecovery(builder, "rule retval", result != null ? result.getValue() : null);
Object node_1;
// Builds the list node from every transform collected in _errorRecovery1, adding them as children
// in parse order. The comma_wsp values in _errorRecovery2 are not attached, so two transforms
// separated by a comma give a node with two children.
node_1 = builder.createNode();
while (_errorRecovery1.hasNext()) {
builder.addChild(node_1, _errorRecovery1.next());
}
_errorRecovery1.clear();
result.setValue(node_1);
result.setValue(node_1);
// getToken(-1) is the last consumed token, so the span runs from the first token of the list to
// its last.
result.setStop(input.getToken(-1));
result.setValue(builder.toNode(node_1));
builder.setSpan(result.getValue(), (Token) result.getStart(), (Token) result
.getStop());
}
catch (ParseException ex) {
// Reports the error, resynchronises the input, and then asks the builder for a recovery node over
// the tokens consumed so far, so the caller still receives a result instead of an exception.
reportError(ex);
recover(input, ex);
result.setValue(builder.recover(input, (Token) result.getStart(), input.getToken(-1),
ex));
}
return result;
}
// Picks the transform function from the keyword token that starts it.
private TransformResult parseTransform() {
TransformResult result = new TransformResult();
result.setStart(input.getToken(1));
Object node = null;
Object node1 = null;
Object node2 = null;
Object node3 = null;
Object node4 = null;
Object node5 = null;
Object node6 = null;
try {
{
int choice12 = 6;
// Dispatch uses only the type of the next token. Type 30 leads to matrix, 58 to translate, 50 to
// scale, 46 to rotate, 52 to skewX and 53 to skewY. Any other type throws SyntaxError before a
// node is created.
switch (input.getTokenType(1)) {
case 30: {
choice12 = 1;
}
break;
case 46: {
choice12 = 4;
}
break;
case 50: {
choice12 = 3;
}
break;
case 52: {
choice12 = 5;
}
break;
case 53: {
choice12 = 6;
}
break;
case 58: {
choice12 = 2;
}
break;
default:
throw new SyntaxError("", 21, 0, input);
}
switch (choice12) {
case 1 : {
// Each branch makes the chosen function's node the sole child of a fresh node, which toNode then
// finalises and builder spans.
node = builder.createNode();
expect(EXPECT_MATRIX_START);
MatrixResult matrixResult = parseMatrix();
state.depth--;
builder.addChild(node, matrixResult.getValue());
}
break;
case 2 : {
node = builder.createNode();
expect(EXPECT_TRANSLATE_START);
TranslateResult translateResult = parseTranslate();
state.depth--;
builder.addChild(node, translateResult.getValue());
}
break;
case 3 : {
node = builder.createNode();
expect(EXPECT_SCALE);
ScaleResult scaleResult = parseScale();
state.depth--;
builder.addChild(node, scaleResult.getValue());
}
break;
case 4 : {
node = builder.createNode();
expect(EXPECT_ROTATE);
RotateResult rotateResult = parseRotate();
state.depth--;
builder.addChild(node, rotateResult.getValue());
}
break;
case 5 : {
node = builder.createNode();
expect(EXPECT_SKEW_X);
SkewXResult skewXResult = parseSkewX();
state.depth--;
builder.addChild(node, skewXResult.getValue());
}
break;
case 6 : {
node = builder.createNode();
expect(EXPECT_SKEW_Y);
SkewYResult skewYResult = parseSkewY();
state.depth--;
builder.addChild(node, skewYResult.getValue());
}
break;
default:
break;
}
}
// The span runs from the transform's first token to its last consumed token.
result.setStop(input.getToken(-1));
result.setValue(builder.toNode(node));
builder.setSpan(result.getValue(), (Token) result.getStart(), (Token) result
.getStop());
}
catch (ParseException ex) {
reportError(ex);
recover(input, ex);
result.setValue(builder.recover(input, (Token) result.getStart(), input.getToken(-1),
ex));
}
return result;
}
// MATRIX_FUNCTION WSP* number (comma_wsp number){5} WSP* RPAREN
private MatrixResult parseMatrix() {
MatrixResult result = new MatrixResult();
result.setStart(input.getToken(1));
boolean alt38 = false;
Object node = null;
Object node1 = null;
Object node2 = null;
Object node3 = null;
Object node4 = null;
Object node5 = null;
Object node6 = null;
Object node7 = null;
Object node8 = null;
Object node9 = null;
Object node10 = null;
Object node11 = null;
Object node12 = null;
Object node13 = null;
Object node14 = null;
Object node15 = null;
Object node16 = null;
Object node17 = null;
Object node18 = null;
Object node19 = null;
TokenRule _token1 = new TokenRule(builder, "token MATRIX_FUNCTION");
TokenRule _token2 = new TokenRule(builder, "token WSP");
TokenRule _token3 = new TokenRule(builder, "token RPAREN");
ErrorRecovery _errorRecovery = new ErrorRecovery(builder, "rule number");
ErrorRecovery _errorRecovery1 = new ErrorRecovery(builder, "rule comma_wsp");
try {
// Type 30 is the function keyword; match consumes it and keeps it in _token1 so it becomes the
// first child of the result.
_token1.add((Token) match(input, 30, FOLLOW_MATRIX_FUNCTION));
alt38 = true;
// Consumes zero or more tokens of type 62 (WSP). The loop peeks at one token and stops at the
// first token of any other type, so input with no whitespace is also accepted.
do {
int choice38 = 2;
if (input.getTokenType(1) == 62) {
choice38 = 1;
}
switch (choice38) {
case 1 : {
_token2.add((Token) match(input, 62, FOLLOW_WSP_AFTER_MATRIX_FUNCTION));
}
break;
default:
alt38 = false;
}
} while (alt38);
// Six numbers are required in a fixed order, with a comma_wsp between each pair, and each one is
// preceded by expect() with the set for its position.
expect(FOLLOW_MATRIX_A);
ElementResult x = parseNumber();
state.depth--;
_errorRecovery.add(x.getValue());
expect(FOLLOW_MATRIX_A_SEPARATOR);
CommaWspResult commaWspResult = parseCommaWsp();
state.depth--;
_errorRecovery1.add(commaWspResult.getValue());
expect(FOLLOW_MATRIX_B);
ElementResult y = parseNumber();
state.depth--;
_errorRecovery.add(y.getValue());
expect(FOLLOW_MATRIX_B_SEPARATOR);
CommaWspResult commaWspResult2 = parseCommaWsp();
state.depth--;
_errorRecovery1.add(commaWspResult2.getValue());
expect(FOLLOW_MATRIX_C);
ElementResult y2 = parseNumber();
state.depth--;
_errorRecovery.add(y2.getValue());
expect(FOLLOW_MATRIX_C_SEPARATOR);
CommaWspResult commaWspResult4 = parseCommaWsp();
state.depth--;
_errorRecovery1.add(commaWspResult4.getValue());
expect(FOLLOW_MATRIX_D);
ElementResult y4 = parseNumber();
state.depth--;
_errorRecovery.add(y4.getValue());
expect(FOLLOW_MATRIX_D_SEPARATOR);
CommaWspResult commaWspResult5 = parseCommaWsp();
state.depth--;
_errorRecovery1.add(commaWspResult5.getValue());
expect(FOLLOW_MATRIX_E);
ElementResult y5 = parseNumber();
state.depth--;
_errorRecovery.add(y5.getValue());
expect(FOLLOW_MATRIX_E_SEPARATOR);
CommaWspResult commaWspResult6 = parseCommaWsp();
state.depth--;
_errorRecovery1.add(commaWspResult6.getValue());
expect(FOLLOW_MATRIX_F);
ElementResult y6 = parseNumber();
state.depth--;
_errorRecovery.add(y6.getValue());
alt38 = true;
// Trailing whitespace is consumed the same way, reusing alt38 and _token2.
do {
int choice39 = 2;
if (input.getTokenType(1) == 62) {
choice39 = 1;
}
switch (choice39) {
case 1 : {
_token2.add((Token) match(input, 62, FOLLOW_WSP_BEFORE_MATRIX_RPAREN));
}
break;
default:
alt38 = false;
}
} while (alt38);
// Type 47 (RPAREN) must come after the trailing whitespace to close the call.
_token3.add((Token) match(input, 47, FOLLOW_MATRIX_RPAREN));
result.setValue(node);
new ErrorRecovery(builder, "rule retval", result != null ? result.getValue() : null);
Object node_1;
// The matrix node's children are the function token, the six numbers and the closing parenthesis.
// Whitespace and comma_wsp are consumed but not attached, so matrix(1 0 0 1 5 5) yields eight
// children.
node_1 = builder.createNode();
builder.addChild(node_1, _token1.getNode());
while (_errorRecovery.hasNext()) {
builder.addChild(node_1, _errorRecovery.next());
}
_errorRecovery.clear();
builder.addChild(node_1, _token3.getNode());
result.setValue(node_1);
result.setValue(node_1);
result.setStop(input.getToken(-1));
result.setValue(builder.toNode(node_1));
builder.setSpan(result.getValue(), (Token) result.getStart(), (Token) result
.getStop());
}
catch (ParseException ex) {
reportError(ex);
recover(input, ex);
result.setValue(builder.recover(input, (Token) result.getStart(), input.getToken(-1),
ex));
}
return result;
}
// TRANSLATE_FUNCTION WSP* number (comma_wsp number)? WSP* RPAREN
private TranslateResult parseTranslate() {
TranslateResult result = new TranslateResult();
result.setStart(input.getToken(1));
boolean alt37 = false;
Object node = null;
Object node1 = null;
Object node2 = null;
Object node3 = null;
Object node4 = null;
Object node5 = null;
Object node6 = null;
Object node7 = null;
Object node8 = null;
Object node9 = null;
Object node10 = null;
Object node11 = null;
TokenRule _token1 = new TokenRule(builder, "token TRANSLATE_FUNCTION");
TokenRule _token2 = new TokenRule(builder, "token WSP");
TokenRule _token3 = new TokenRule(builder, "token RPAREN");
ErrorRecovery _errorRecovery = new ErrorRecovery(builder, "rule number");
ErrorRecovery _errorRecovery1 = new ErrorRecovery(builder, "rule comma_wsp");
try {
// Same shape as the matrix rule, but it starts with type 58 and requires only one number.
_token1.add((Token) match(input, 58, FOLLOW_TRANSLATE_FUNCTION));
alt37 = true;
do {
int choice37 = 2;
if (input.getTokenType(1) == 62) {
choice37 = 1;
}
switch (choice37) {
case 1 : {
_token2.add((Token) match(input, 62, FOLLOW_WSP_AFTER_TRANSLATE_FUNCTION));
}
break;
default:
alt37 = false;
}
} while (alt37);
expect(FOLLOW_TRANSLATE_X);
ElementResult x = parseNumber();
state.depth--;
_errorRecovery.add(x.getValue());
{
int choice = 2;
// The second number is read only when optionSelector returns 1, in which case a comma_wsp and a
// number follow.
choice = optionSelector.select(input);
if (choice == 1) {
expect(FOLLOW_TRANSLATE_X_SEPARATOR);
CommaWspResult commaWspResult = parseCommaWsp();
state.depth--;
_errorRecovery1.add(commaWspResult.getValue());
expect(FOLLOW_TRANSLATE_Y);
ElementResult y = parseNumber();
state.depth--;
_errorRecovery.add(y.getValue());
}
}
alt37 = true;
do {
int choice38 = 2;
if (input.getTokenType(1) == 62) {
choice38 = 1;
}
switch (choice38) {
case 1 : {
_token2.add((Token) match(input, 62, FOLLOW_WSP_BEFORE_TRANSLATE_RPAREN));
}
break;
default:
alt37 = false;
}
} while (alt37);
_token3.add((Token) match(input, 47, FOLLOW_TRANSLATE_RPAREN));
result.setValue(node);
new ErrorRecovery(builder, "rule retval", result != null ? result.getValue() : null);
Object node_1;
// translate(10) yields three children: the function token, one number and RPAREN. translate(10,20)
// yields four.
node_1 = builder.createNode();
builder.addChild(node_1, _token1.getNode());
while (_errorRecovery.hasNext()) {
builder.addChild(node_1, _errorRecovery.next());
}
_errorRecovery.clear();
builder.addChild(node_1, _token3.getNode());
result.setValue(node_1);
result.setValue(node_1);
result.setStop(input.getToken(-1));
result.setValue(builder.toNode(node_1));
builder.setSpan(result.getValue(), (Token) result.getStart(), (Token) result
.getStop());
}
catch (ParseException ex) {
reportError(ex);
recover(input, ex);
result.setValue(builder.recover(input, (Token) result.getStart(), input.getToken(-1),
ex));
}
return result;
}
}
