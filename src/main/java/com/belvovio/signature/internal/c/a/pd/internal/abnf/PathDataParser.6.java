/*
 * Builds a syntax tree from a token stream, with one method per grammar rule, each following the
 * same steps. A method records the first lookahead token as its start. It chooses branches by
 * peeking at token types or by asking a prediction table. For each child rule it pushes a follow
 * set, calls the child and pops the set again, then adds the child's tree or matched token to a
 * nil root. At the end it calls postProcess and records the token span on the result. On a
 * ParseException2 each method either reports, recovers and returns an error node, or, in
 * parseRepeatList, hands off to parseTracked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.abnf;

import com.belvovio.signature.internal.c.a.pd.internal.tokens4.AbstractParser;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LalrParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.LexerContext;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.TokenSet;
import com.belvovio.signature.internal.c.a.pd.internal.tokens4.ValueSlot;
import com.belvovio.signature.internal.c.a.pd.internal.tree.DefaultNodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.ErrorRecovery;
import com.belvovio.signature.internal.c.a.pd.internal.tree.NodeFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tree.TokenRecovery;

public class PathDataParser extends AbstractParser {

    public static final int GRAD = 18;
    public static final int CMD_MOVE_TO = 31;
    public static final int ELEMENTS = 38;
    public static final int C_WSP = 39;
    public static final int ALTERNATION = 40;
    public static final int REPETITION = 46;
    public static final int GROUP = 47;
    public static final int OPTION = 49;
    public static final int RULE_END = 50;
    /**
     * Follow sets handed to pushFollow or match; several share a value, so LOOKAHEAD_SET_4, 5, 7,
     * 8, 14 and 15 hold equal contents, as do 2 and 3, 11 and 12, and 1, 6, 9 and 13.
     */
    public static final TokenSet LOOKAHEAD_SET_1 = new TokenSet(new long[]{2L});
    public static final TokenSet LOOKAHEAD_SET_2 = new TokenSet(new long[]{4611686018427387968L});
    public static final TokenSet LOOKAHEAD_SET_3 = new TokenSet(new long[]{4611686018427387968L});
    public static final TokenSet LOOKAHEAD_SET_4 = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LOOKAHEAD_SET_5 = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LOOKAHEAD_SET_6 = new TokenSet(new long[]{2L});
    public static final TokenSet LOOKAHEAD_SET_7 = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LOOKAHEAD_SET_8 = new TokenSet(new long[]{4611686224602726400L});
    public static final TokenSet LOOKAHEAD_SET_9 = new TokenSet(new long[]{2L});
    public static final TokenSet LOOKAHEAD_SET_10 = new TokenSet(new long[]{4611686224602726402L});
    public static final TokenSet LOOKAHEAD_SET_11 = new TokenSet(new long[]{4611686018427387906L});
    public static final TokenSet LOOKAHEAD_SET_12 = new TokenSet(new long[]{4611686018427387906L});
    public static final TokenSet LOOKAHEAD_SET_13 = new TokenSet(new long[]{2L});

	public static final TokenSet LOOKAHEAD_SET_14 = new TokenSet(new long[]{4611686224602726400L});
	public static final TokenSet LOOKAHEAD_SET_15 = new TokenSet(new long[]{4611686224602726400L});

    /**
     * Creates every node, nil root and error node these methods return; replacing it changes the
     * shape of every tree produced.
     */
    protected NodeFactory builder = new DefaultNodeFactory();
    /**
     * parseGroup calls predict on this directly, so it must hold a table before that method runs
     * or the call throws a NullPointerException.
     */
    protected ParseState ruleSelector;
    /**
     * parseRepeatList calls predict on this on every loop pass to decide whether another
     * separator-and-number pair follows; it must be set before that method runs.
     */
    protected EncodingTable14 loopSelector;

    // Prediction table that picks the alternative in parseGroup.
    protected static class ParseState extends LalrParserBase {
        /**
         * Binds the prediction fields to fixed tables for decision 10; predict reads its lookahead
         * tokens through the given context, so that context must be the stream being parsed.
         */
        public ParseState(LexerContext context) {
            recognizer = context;
            decisionNumber = 10;
            eot = shortTable22_1;
            eof = shortTable22_2;
            min = charTable22_1;
            max = charTable22_2;
            accept = shortTable22_3;
            special = shortTable22_4;
            transition = shortGrid22;
        }
    }
	/**
	 * Single-object result slot; the start and stop tokens come from the ValueSlot base, which is
	 * why each method can set them alongside the value.
	 */
	private static class ValueHolder extends ValueSlot {

		private Object	value;

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public void setValue(Object value) {
			this.value = value;
		}
	}

	/**
	 * Carries parseGroup's tree, plus the start and stop tokens it covers.
	 */
	private static class GroupResult extends ValueSlot {

		private Object	value;

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public void setValue(Object value) {
			this.value = value;
		}
	}

	/**
	 * Carries the tree returned by parseNumber, which parseGroup, parseRepeatList and callers
	 * attach as a child.
	 */
	private static class ElementResult extends ValueSlot {

		private Object	value;

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public void setValue(Object value) {
			this.value = value;
		}
	}

    /**
     * Parses one of three shapes chosen by ruleSelector: a lone number; number, optional run of
     * type-62 tokens, a required type-6 token, optional run of 62, number; or number, optional run
     * of 62, number. Every token matched, including the separators, becomes a child of the result,
     * so "a ⟨62⟩ ⟨6⟩ b" under alternative 2 yields four children.
     */
    private GroupResult parseGroup() {
        GroupResult returnValue = new GroupResult();
        // Taken before anything is consumed, so the span and any error node start at this rule's
        // first token.
        returnValue.setStart(input.peekToken(1));

        Object group = null;
        Object wspToken = null;
        Object wsp = null;
        Object eltr = null;
        Object eltsp = null;
        Object wsp2 = null;
        Object wspToken2 = null;
        Object wsp3 = null;
        Object eltr2 = null;
        Object eltsp2 = null;
        Object wsp4 = null;
        Object wspToken3 = null;
        Object wsp5 = null;
        Object eltr3 = null;

        try {
            // Predict returns the alternative number; a value other than 1, 2 or 3 skips every
            // case, leaving group null when postProcess runs.
            switch (ruleSelector.predict(input)) {
                case 1: {
                    group = builder.createNil();
                    // The pushed follow set lets recovery inside parseNumber know which tokens may
                    // legally come next; the decrement right after the call pops it so the follow
                    // stack stays balanced.
                    pushFollow(LOOKAHEAD_SET_1);
                    ElementResult number = parseNumber();
                    state.followStackPointer--;
                    builder.addChild(group, number.getValue());
                    break;
                }

                case 2: {
                    group = builder.createNil();
                    pushFollow(LOOKAHEAD_SET_2);
                    ElementResult number = parseNumber();
                    state.followStackPointer--;
                    builder.addChild(group, number.getValue());

                    boolean	matchedSet = false;

                    do {
                        // Defaults to 2 (stop) and switches to 1 only when the next token is type
                        // 62, so the loop consumes zero or more of them.
                        int group_0_opt = 2;

                        if (input.peekType(1) == 62)
                            group_0_opt = 1;

                        switch (group_0_opt) {
                        case 1:
                            {
                                Token wspMatch = (Token) match(input, 62,
                                        LOOKAHEAD_SET_3);
                                Object wspNode = builder.create(wspMatch);
                                builder.addChild(group, wspNode);
                                break;
                            }

                        default:
                            matchedSet = true; // loop termination
                            break;
                        }
                    } while (!matchedSet);

                    // Unlike the surrounding runs, this type-6 token is required; match throws
                    // ParseException2 when it is absent, sending control to the catch block.
                    Token matched = (Token) match(input, 6,
                            LOOKAHEAD_SET_4);
                    Object matchedNode = builder.create(matched);
                    builder.addChild(group, matchedNode);
                    matchedSet = false;

                    do {
                        int group_1_opt = 2;

                        if (input.peekType(1) == 62)
                            group_1_opt = 1;

                        switch (group_1_opt) {
                        case 1:
                            {
                                Token wspMatch2 = (Token) match(input, 62,
                                        LOOKAHEAD_SET_5);
                                Object wspNode2 = builder.create(wspMatch2);
                                builder.addChild(group, wspNode2);
                                break;
                            }

                        default:
                            matchedSet = true; // loop termination
                            break;
                        }
                    } while (!matchedSet);

                    pushFollow(LOOKAHEAD_SET_6);
                    ElementResult number2 = parseNumber();
                    state.followStackPointer--;
                    builder.addChild(group, number2.getValue());
                    break;
                }

                case 3: {
                    group = builder.createNil();
                    pushFollow(LOOKAHEAD_SET_7);
                    ElementResult number = parseNumber();
                    state.followStackPointer--;
                    builder.addChild(group, number.getValue());

                    boolean	matchedSet = false;

                    do {
                        int group_0_opt = 2;

                        if (input.peekType(1) == 62)
                            group_0_opt = 1;

                        switch (group_0_opt) {
                        case 1:
                            {
                                Token wspMatch = (Token) match(input, 62,
                                        LOOKAHEAD_SET_8);
                                Object wspNode = builder.create(wspMatch);
                                builder.addChild(group, wspNode);
                                break;
                            }

                        default:
                            matchedSet = true; // loop termination
                            break;
                        }
                    } while (!matchedSet);

                    pushFollow(LOOKAHEAD_SET_9);
                    ElementResult number2 = parseNumber();
                    state.followStackPointer--;
                    builder.addChild(group, number2.getValue());
                    break;
                }
            }

            // Offset -1 is the last consumed token, closing the span opened by setStart.
            returnValue.setStop(input.peekToken(-1));
            returnValue.setValue(builder.postProcess(group));

            builder.setTokenBoundaries(returnValue.getValue(),
                    (Token) returnValue.getStart(), (Token) returnValue.getStop());
        } catch (ParseException2 e) {
            // Recovery consumes tokens until one in the current follow sets appears, then an error
            // node covering start up to the last consumed token replaces the partial tree.
            reportError(e);
            recover(input, e);
            returnValue.setValue(builder.errorNode(input,
                    (Token) returnValue.getStart(), input.peekToken(-1), e));
        }

        return returnValue;
    }

	/**
	 * Skips a leading run of type-62 tokens, then, only if the next token is type 17, 24, 36 or
	 * 37, parses a repeat list followed by a trailing run of 62. The skipped separators are
	 * gathered in wspRecovery but never placed in the tree, so the result is a nil root with
	 * either one child, the list, or none.
	 */
	private ValueHolder45 parseNumVal() {

		ValueHolder45 returnValue = new ValueHolder45();
		returnValue.setStart(input.peekToken(1));

		Object number = null;
		Object wsp = null;
		Object wsp2 = null;
		Object numbers = null;
		Object wsp3 = null;
		Object wsp4 = null;
		// The labels name the stream each collector holds; they collect subtrees or tokens for the
		// rewrite after parsing.
		TokenRecovery wspRecovery = new TokenRecovery(builder, "token WSP");
		ErrorRecovery numbersRecovery = new ErrorRecovery(builder, "rule numbers");

		try {

			boolean matchedSet = false;

			do {
				int numVal_0_opt = 2;

				if (input.peekType(1) == 62)
					numVal_0_opt = 1;

				switch (numVal_0_opt) {
					case 1: {
						Token wspToken = (Token) match(input, 62,
								LOOKAHEAD_SET_10);
						wspRecovery.add(wspToken);
						break;
					}

					default:
						matchedSet = true; // loop termination
						break;
				}
			} while (!matchedSet);

			// One-token decision: the list is optional and is attempted only when its first token
			// can start a number.
			int numVal_1_opt = 2;

			switch (input.peekType(1)) {
				case 17:
				case 24:
				case 36:
				case 37: {
					numVal_1_opt = 1;
					break;
				}
			}

			switch (numVal_1_opt) {
				case 1: {
					pushFollow(LOOKAHEAD_SET_11);
					ValueHolder44 numbers_ = parseRepeatList();
					state.followStackPointer--;
					numbersRecovery.add(numbers_.getValue());

					matchedSet = false;

					do {
						int sequence_0_opt = 2;

						if (input.peekType(1) == 62)
							sequence_0_opt = 1;

						switch (sequence_0_opt) {
							case 1: {
								Token wspToken2 = (Token) match(input, 62,
										LOOKAHEAD_SET_12);
								wspRecovery.add(wspToken2);
								break;
							}

							default:
								matchedSet = true; // loop termination
								break;
						}
					} while (!matchedSet);
				}
			}

			returnValue.setValue(number);
			new ErrorRecovery(builder, "rule retval", returnValue != null ? returnValue
					.getValue()
					: null);
			Object numVal = builder.createNil();

			// Only one tree is taken, because at most one list was added in the optional branch
			// above.
			if (numbersRecovery.hasNext())
				builder.addChild(numVal, numbersRecovery.nextTree());

			// Reset rewinds the collector so it can be read again from the beginning.
			numbersRecovery.reset();

			returnValue.setValue(numVal);
			returnValue.setValue(numVal);

			returnValue.setStop(input.peekToken(-1));

			// The value set just before is replaced by the post-processed root, which is what
			// callers receive.
			returnValue.setValue(builder.postProcess(numVal));

			builder.setTokenBoundaries(returnValue.getValue(),
					(Token) returnValue.getStart(),
					(Token) returnValue.getStop());
		} catch (ParseException2 e) {
			reportError(e);
			recover(input, e);
			returnValue.setValue(builder.errorNode(input,
					(Token) returnValue.getStart(), input.peekToken(-1), e));
		}

		return returnValue;

	}

	/**
	 * Parses a number followed by any count of comma_wsp-then-number pairs and keeps only the
	 * numbers as siblings under a nil root. For input "1, 2 3" with both separators accepted by
	 * the predictor, the loop runs twice and the tree holds three number children; the separators
	 * are collected but dropped.
	 */
	private ValueHolder44 parseRepeatList() {

		ValueHolder44 returnValue = new ValueHolder44();
		returnValue.setStart(input.peekToken(1));

		Object n_repeat = null;
		Object number = null;
		Object repeatlist = null;
		Object comma_wsp = null;
		ErrorRecovery numberRecovery = new ErrorRecovery(builder, "rule number");
		ErrorRecovery commaWspRecovery = new ErrorRecovery(builder, "rule comma_wsp");

		try {
			pushFollow(SET_3_1);
			ElementResult number_ = parseNumber();
			state.followStackPointer--;
			numberRecovery.add(number_.getValue());

			boolean matchedSet = false;

			do {
				int repeatList_0_opt = 2;

				// The loop continues only on predictor alternative 1; any other answer ends it, so
				// a trailing separator with no number after it can stop the loop when the
				// predictor rejects it.
				switch (loopSelector.predict(input)) {
					case 1: {
						pushFollow(SET_3_2);
						ValueHolder54 comma_wsp_ = parseCommaWsp();
						state.followStackPointer--;
						commaWspRecovery.add(comma_wsp_.getValue());

						pushFollow(SET_3_3);
						ElementResult number2 = parseNumber();
						state.followStackPointer--;
						numberRecovery.add(number2.getValue());
						break;
					}

					default:
						matchedSet = true; // loop termination
						break;
				}
			} while (!matchedSet);

			returnValue.setValue(n_repeat);
			new ErrorRecovery(builder, "rule retval", returnValue != null ? returnValue
					.getValue()
					: null);
			Object repeatList = builder.createNil();

			// Unlike parseNumVal, this drains every collected number, preserving input order.
			while (numberRecovery.hasNext()) {
				builder.addChild(repeatList, numberRecovery.nextTree());
			}

			numberRecovery.reset();

			returnValue.setValue(repeatList);
			returnValue.setValue(repeatList);

			returnValue.setStop(input.peekToken(-1));

			returnValue.setValue(builder.postProcess(repeatList));

			builder.setTokenBoundaries(returnValue.getValue(),
					(Token) returnValue.getStart(),
					(Token) returnValue.getStop());
		} catch (ParseException2 e) {
			// Error handling goes through parseTracked with the numbers collected so far, rather
			// than the report, recover and errorNode steps used by the other methods.
			returnValue.setValue(parseTracked(25, "INVALID_INPUT", e,
					numberRecovery));
		}

		return returnValue;

	}

	/**
	 * Returns a nil root that holds one range child when the next token is type 17, 24, 36 or 37,
	 * and no children otherwise; with no children the start and stop tokens may enclose nothing
	 * consumed.
	 */
	private ValueHolder43 parseOptional() {

		ValueHolder43 returnValue = new ValueHolder43();
		returnValue.setStart(input.peekToken(1));

		Object token = null;
		Object range = null;

		try {
			Object option = builder.createNil();
			int optional_0_opt = 2;

			switch (input.peekType(1)) {
				case 17:
				case 24:
				case 36:
				case 37: {
					optional_0_opt = 1;
					break;
				}
			}

			// Case 1 has no break, but it is the last label, so control simply leaves the switch.
			switch (optional_0_opt) {
				case 1: {
					pushFollow(SET_3_4);
					ValueHolder42 range_ = parseRange();
					state.followStackPointer--;
					builder.addChild(option, range_.getValue());
				}
			}

			returnValue.setStop(input.peekToken(-1));
			returnValue.setValue(builder.postProcess(option));

			builder.setTokenBoundaries(returnValue.getValue(),
					(Token) returnValue.getStart(),
					(Token) returnValue.getStop());
		} catch (ParseException2 e) {
			reportError(e);
			recover(input, e);
			returnValue.setValue(builder.errorNode(input,
					(Token) returnValue.getStart(), input.peekToken(-1), e));
		}

		return returnValue;

	}

	/**
	 * Parses one dictionary, then repeats comma_wsp plus dictionary while the next token is type 6
	 * or 62. Only the dictionary trees become children, so "a ⟨6⟩ b ⟨62⟩ c" yields three siblings.
	 */
	private ValueHolder42 parseRange() {

		ValueHolder42 returnValue = new ValueHolder42();
		returnValue.setStart(input.peekToken(1));

		Object length = null;
		Object comma_wsp = null;
		Object length_ = null;
		Object comma_wsp2 = null;
		ErrorRecovery lengthRecovery = new ErrorRecovery(builder, "rule length");
		ErrorRecovery commaWspRecovery = new ErrorRecovery(builder, "rule comma_wsp");

		try {
			pushFollow(SET_3_5);
			ValueHolder34 length2 = parseDictionary();
			state.followStackPointer--;
			lengthRecovery.add(length2.getValue());

			boolean matchedSet = false;

			do {
				int range_0_opt = 2;

				// A one-token check: a separator seen here commits the loop to parsing comma_wsp
				// and another dictionary, and a missing dictionary after it raises ParseException2
				// instead of ending the loop.
				switch (input.peekType(1)) {
					case 6:
					case 62: {
						range_0_opt = 1;
						break;
					}
				}

				switch (range_0_opt) {
					case 1: {
						pushFollow(SET_3_6);
						ValueHolder54 comma_wsp_ = parseCommaWsp();
						state.followStackPointer--;
						commaWspRecovery.add(comma_wsp_.getValue());

						pushFollow(SET_3_7);
						ValueHolder34 length2_ = parseDictionary();
						state.followStackPointer--;
						lengthRecovery.add(length2_.getValue());
						break;
					}

					default:
						matchedSet = true; // loop termination
						break;
				}
			} while (!matchedSet);

			returnValue.setValue(length);
			new ErrorRecovery(builder, "rule retval", returnValue != null ? returnValue
					.getValue()
					: null);
			Object range = builder.createNil();

			// Children are added in the order the dictionaries were parsed.
			while (lengthRecovery.hasNext()) {
				builder.addChild(range, lengthRecovery.nextTree());
			}

			lengthRecovery.reset();

			returnValue.setValue(range);
			returnValue.setValue(range);

			returnValue.setStop(input.peekToken(-1));

			returnValue.setValue(builder.postProcess(range));

			builder.setTokenBoundaries(returnValue.getValue(),
					(Token) returnValue.getStart(),
					(Token) returnValue.getStop());
		} catch (ParseException2 e) {
			reportError(e);
			recover(input, e);
			returnValue.setValue(builder.errorNode(input,
					(Token) returnValue.getStart(), input.peekToken(-1), e));
		}

		return returnValue;

	}

	/**
	 * Collects a leading run of type-62 tokens, then, only when the next token is type 30, 46, 50,
	 * 52, 53 or 58, a transform list and a trailing run of 62. Every piece becomes a child of one
	 * nil root in input order; unlike parseNumVal, the separators are kept as nodes.
	 */
	private ValueHolder41 parseCharVal() {

		ValueHolder41 returnValue = new ValueHolder41();
		returnValue.setStart(input.peekToken(1));

		Object insensitive_string = null;
		Object dquote = null;
		Object dquote2 = null;
		Object string = null;
		Object caseInsensitiveString = null;
		Object dquote3 = null;

		try {
			Object insensitiveString = builder.createNil();
			boolean matchedSet = false;

			do {
				int charVal_0_opt = 2;

				// A switch with one label does the same job as the if tests elsewhere: it picks
				// option 1 only for type 62.
				switch (input.peekType(1)) {
					case 62: {
						charVal_0_opt = 1;
						break;
					}
				}

				switch (charVal_0_opt) {
					case 1: {
						Token string2 = (Token) match(input, 62,
								SET_3_8);
						Object stringNode = builder.create(string2);
						builder.addChild(insensitiveString, stringNode);
						break;
					}

					default:
						matchedSet = true; // loop termination
						break;
				}
			} while (!matchedSet);

			int charVal_1_opt = 2;

			switch (input.peekType(1)) {
				case 30:
				case 46:
				case 50:
				case 52:
				case 53:
				case 58: {
					charVal_1_opt = 1;
					break;
				}
			}

			// The trailing run is parsed only after a transform list, so separators with nothing
			// after them are all taken by the leading loop.
			switch (charVal_1_opt) {
				case 1: {
					pushFollow(SET_3_9);
					ValueHolder35 caseSensitiveString = parseTransformList();
					state.followStackPointer--;
					builder.addChild(
							insensitiveString,
							caseSensitiveString.getValue());

					matchedSet = false;

					do {
						int sequence_0_opt = 2;

						if (input.peekType(1) == 62)
							sequence_0_opt = 1;

						switch (sequence_0_opt) {
							case 1: {
								Token string3 = (Token) match(input, 62,
										SET_3_10);
								Object stringNode2 = builder.create(string3);
								builder.addChild(insensitiveString, stringNode2);
								break;
							}

							default:
								matchedSet = true; // loop termination
								break;
						}
					} while (!matchedSet);
				}
			}

			returnValue.setStop(input.peekToken(-1));
			// With no matching tokens the root stays empty, and postProcess receives a nil node
			// with no children.
			returnValue.setValue(builder.postProcess(insensitiveString));

			builder.setTokenBoundaries(returnValue.getValue(),
					(Token) returnValue.getStart(), (Token) returnValue.getStop());
		} catch (ParseException2 e) {
			reportError(e);
			recover(input, e);
			returnValue.setValue(builder.errorNode(input,
					(Token) returnValue.getStart(), input.peekToken(-1), e));
		}

		return returnValue;

	}

}
