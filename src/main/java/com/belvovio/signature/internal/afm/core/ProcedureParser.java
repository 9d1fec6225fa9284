/*
 * Parses one /name value definition, starting at "/" and ending at end, a def variant, ND or |-.
 * It builds a Token from what its children report. The WordParser child supplies the key, and
 * whichever value child reports last sets the value together with a position code for its kind.
 * Number values are also pushed on the value stack. A number under the key lenIV is written to the
 * shared ParserState as the block size that the charstring parsers later skip. DictParser collects
 * the finished Tokens.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.afmdata.Token;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.parse.core.StackHolder;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.parse.token.AlphaParser;
import com.belvovio.signature.internal.c.a.a.g.parse.token.BraceBlockParser;
import com.belvovio.signature.internal.c.a.a.g.parse.token.BracketBlockParser;
import com.belvovio.signature.internal.ext.shared.lib.engine.token.NumberParser;
import com.belvovio.signature.internal.c.a.a.g.parse.token.ParenBlockParser;
import com.belvovio.signature.internal.c.a.a.g.parse.token.PathParser;
import com.belvovio.signature.internal.c.a.a.g.parse.token.WordParser;

public class ProcedureParser extends TokenParser implements StackHolder {
	public ProcedureParser(final ParserState input, TokenParser parent, boolean parseDict, boolean parseAlpha) {
		super(input, parent);
		startTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("/") };
		endTokens = new byte[][] { AsciiEncoding.getInstance().getBytes("end"), AsciiEncoding.getInstance().getBytes("def"),
				AsciiEncoding.getInstance().getBytes("readonly def"), AsciiEncoding.getInstance().getBytes("executeonly def"),
				AsciiEncoding.getInstance().getBytes("noaccess def"), AsciiEncoding.getInstance().getBytes("ND\r"), AsciiEncoding.getInstance().getBytes("ND\n"),
				AsciiEncoding.getInstance().getBytes("|-\r"), AsciiEncoding.getInstance().getBytes("|-\n") };
		// WordParser must stay first, because reset re-enables children index 0 by casting it to
		// WordParser.
		ItemList parsers = new ItemList();
		parsers.addItem(new WordParser(this, input.getData()));
		parsers.addItem(new CharStringDefParser(input, this));
		parsers.addItem(new BraceBlockParser(this, input.getData()));
		parsers.addItem(new BracketBlockParser(this, input.getData()));
		parsers.addItem(new ParenBlockParser(this, input.getData()));
		parsers.addItem(new ArrayParser(input, this));
		parsers.addItem(new PathParser(this, input.getData()));
		parsers.addItem(new NumberParser(this, input.getData()));
		// Only with parseDict set can a value be a nested dictionary.
		if (parseDict) {
			parsers.addItem(new DictParser(input, this, parseAlpha));
		}
		parsers.addItem(new AlphaParser(this, input.getData()));
		super.setChildren(TypeUtils.cast(parsers.toArray(TypeUtils.arrayOf(AbstractParser.class)), AbstractParser[].class));
	}

	private Token operands;

	public final Token getOperands() {
		return operands;
	}

	private ObjectStack procedureStack;

	@Override
	public final ObjectStack getValueStack() {
		return procedureStack;
	}

	@Override
	public void reset() {
		// A new Token and stack per reset keep one definition's key, value and numbers out of the
		// next.
		operands = new Token();
		procedureStack = new ObjectStack();
		((WordParser) super.getChildren()[0]).setEnabled(true);
		super.reset();
	}

	@Override
	protected void advance(int index) {
		super.advance(index);
	}

	@Override
	public void onEvent(Object sender) {
		WordParser word = TypeUtils.asType(sender, WordParser.class);
		if (word != null) {
			// Only this branch sets the key. Every branch below replaces both value and position,
			// so a later value event overwrites an earlier one.
			operands.setKey(word.getValue());
		} else {
			PathParser path = TypeUtils.asType(sender, PathParser.class);
			if (path != null) {
				operands.setValue(path.getValue());
				// Position codes by kind: 0 for path, parenthesized and alpha text, 5 for brace
				// and bracket blocks, 2 for numbers, 4 for arrays, 3 for dictionaries and 8 for
				// charstrings.
				operands.setPosition(0);
			} else {
				ParenBlockParser parenbracePath = TypeUtils.asType(sender, ParenBlockParser.class);
				if (parenbracePath != null) {
					operands.setValue(parenbracePath.getValue());
					operands.setPosition(0);
				} else {
					AlphaParser alpha = TypeUtils.asType(sender, AlphaParser.class);
					if (alpha != null) {
						operands.setValue(alpha.getValue());
						operands.setPosition(0);
					} else {
						BraceBlockParser braceBlock = TypeUtils.asType(sender, BraceBlockParser.class);
						if (braceBlock != null) {
							operands.setValue(braceBlock.getValue());
							operands.setPosition(5);
						} else {
							BracketBlockParser bracketBlock = TypeUtils.asType(sender, BracketBlockParser.class);
							if (bracketBlock != null) {
								operands.setValue(bracketBlock.getValue());
								operands.setPosition(5);
							} else {
								NumberParser number = TypeUtils.asType(sender, NumberParser.class);
								if (number != null) {
									operands.setValue(Double.valueOf(number.getValue()));
									operands.setPosition(2);
									// The number becomes both the value and a stack entry. The
									// stack therefore keeps every number seen in the definition,
									// while the value holds only the last one.
									getValueStack().push(Double.valueOf(number.getValue()));
									if ("lenIV".equals(operands.getKey())) {
										// Example: /lenIV 4 def sets the block size to 4, and each
										// charstring decrypted afterwards drops its first 4 bytes.
										// The key has to be reported before the number for this
										// check to match.
										getInput().setBlockSize(TypeUtils.toInt(number.getValue()));
									}
								} else {
									ArrayParser array = TypeUtils.asType(sender, ArrayParser.class);
									if (array != null) {
										operands.setValue(array.getStack());
										operands.setPosition(4);
									} else {
										DictParser dict = TypeUtils.asType(sender, DictParser.class);
										if (dict != null) {
											operands.setValue(dict.getDictionary());
											operands.setPosition(3);
										} else {
											CharStringDefParser charString = TypeUtils.asType(sender, CharStringDefParser.class);
											if (charString != null) {
												// The stored bytes are the decrypted body with the
												// block-size prefix already removed by the child.
												operands.setValue(charString.getValue());
												operands.setPosition(8);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		super.onEvent(sender);
	}
}
