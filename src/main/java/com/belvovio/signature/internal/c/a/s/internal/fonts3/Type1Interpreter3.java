/*
 * Tokenizes a PostScript-style font program and records each token in an AfmEntry dictionary. The
 * constructor sets the start pattern and end patterns and registers the child parsers; reset must
 * run before parsing, because it is the only place the dictionary and the operand stack are
 * created. visit works out which child produced a token, adds its value to the dictionary along
 * with a numeric type code, pushes real numbers onto the operand stack, and then passes the token
 * to the base class. A real number that follows the name lenIV also sets that value on the source.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;

public class Type1Interpreter3 extends ContentParser implements DoubleStackProvider {

    /**
     * Null until reset runs; visit writes to it without a null check.
     */
    private AfmEntry dictionary;

    public final AfmEntry getDictionary() {
        return dictionary;
    }

    private Stack<Double> operandStack;

    @Override
    public final Stack<Double> getOperandStack() {
        return operandStack;
    }

    public Type1Interpreter3(FontStreamState fontState, ContentParser lvaluePStack, boolean parseType1Only, boolean parseBlendPrint) {
        super(fontState, lvaluePStack);
        // A definition starts at a slash, and any of the end patterns ends it, including variants
        // with carriage-return or line-feed endings.
        startPatterns = new byte[][] {Encoding2.getAscii().getBytes("/")};
        endPatterns = new byte[][] {Encoding2.getAscii().getBytes("end"),
                Encoding2.getAscii().getBytes("def"), Encoding2.getAscii().getBytes("readonly def"), Encoding2.getAscii().getBytes("executeonly def"),
                Encoding2.getAscii().getBytes("noaccess def"), Encoding2.getAscii().getBytes("ND\r"), Encoding2.getAscii().getBytes("ND\n"),
                Encoding2.getAscii().getBytes("|-\r"), Encoding2.getAscii().getBytes("|-\n")
        };

        // The position of each child in this list matters: reset reaches the name parser through
        // index 0, so it must stay first.
        List<PatternNode> childrenList = new List<PatternNode>();
        childrenList.addItem(new NameLiteral(this, fontState.getData()));
        childrenList.addItem(new RenderScope(fontState, this));
        childrenList.addItem(new NumberFormatter(this, fontState.getData()));
        childrenList.addItem(new BracketedTextReader(this, fontState.getData()));
        childrenList.addItem(new ParenthesizedScanner(this, fontState.getData()));
        childrenList.addItem(new FontDictParser(fontState, this));
        childrenList.addItem(new PostScriptTokenStream(this, fontState.getData()));
        childrenList.addItem(new RealNumberTable(this, fontState.getData()));
        // The dictionary-section parser is added only when parseType1Only is true; otherwise,
        // tokens of that type never reach visit.
        if (parseType1Only) {
            childrenList.addItem(new DictionarySection(fontState, this, parseBlendPrint));
        }
        childrenList.addItem(new AsciiWordParser(this, fontState.getData()));
        super.setChildren(childrenList.toArray(new PatternNode[] {}));
    }

    @Override
    public void reset() {
        dictionary = new AfmEntry();
        operandStack = new Stack<Double>();

        ((NameLiteral) super.getChildren()[0]).setEnabled(true);
        super.reset();
    }

    @Override
    protected void advance(int skip) {
        super.advance(skip);
    }

    @Override
    public void visit(Object token) {
        NameLiteral name;
        // The first matching type is used and only one branch runs; tokens of any other type add
        // nothing but still go to the base visit.
        if ((name = TypeHelper.cast(token, NameLiteral.class)) != null) {
            dictionary.add(name.getValue());
        } else {
            PostScriptTokenStream literal;
            if ((literal = TypeHelper.cast(token, PostScriptTokenStream.class)) != null) {
                // The Object cast picks the overload that stores the value, and the int that
                // follows records its type code: 0 here for literals, parenthesized text and
                // words, 5 for integer and bracketed values, 2 for reals, 4 for arrays, 3 for
                // dictionaries and 8 for binary sections.
                dictionary.add((Object) literal.getValue());
                dictionary.add((int) 0);
            } else {
                ParenthesizedScanner v;
                if ((v = TypeHelper.cast(token, ParenthesizedScanner.class)) != null) {
                    dictionary.add((Object) v.getValue());
                    dictionary.add((int) 0);
                } else {
                    AsciiWordParser wd;
                    if ((wd = TypeHelper.cast(token, AsciiWordParser.class)) != null) {
                        dictionary.add((Object) wd.getValue());
                        dictionary.add((int) 0);
                    } else {
                        NumberFormatter iv;
                        if ((iv = TypeHelper.cast(token, NumberFormatter.class)) != null) {
                            dictionary.add((Object) iv.getValue());
                            dictionary.add((int) 5);
                        } else {
                            BracketedTextReader uiv;
                            if ((uiv = TypeHelper.cast(token, BracketedTextReader.class)) != null) {
                                dictionary.add((Object) uiv.getValue());
                                dictionary.add((int) 5);
                            } else {
                                RealNumberTable b;
                                if ((b = TypeHelper.cast(token, RealNumberTable.class)) != null) {
                                    // add real to stack
                                    dictionary.add(Double.valueOf(b.getValue()));
                                    dictionary.add((int) 2);
                                    // Reals are the only tokens pushed onto the operand stack, so
                                    // it holds just the real-number operands seen since the last
                                    // reset.
                                    getOperandStack().push(b.getValue());
                                    // The current dictionary name decides this: a real that
                                    // follows lenIV passes its converted value to the source's
                                    // setLenIV.
                                    if ("lenIV".equals(dictionary.getName())) {
                                        getSource().setLenIV(TypeHelper.convert(Double.valueOf(b.getValue()), 14));
                                    }
                                } else {
                                    FontDictParser arr;
                                    if ((arr = TypeHelper.cast(token, FontDictParser.class)) != null) {

                                        dictionary.add(arr.getValue());
                                        dictionary.add((int) 4);
                                    } else {
                                        DictionarySection dict;
                                        if ((dict = TypeHelper.cast(token, DictionarySection.class)) != null) {

                                            dictionary.add(dict.getValue());
                                            dictionary.add((int) 3);
                                        } else {
                                            RenderScope bin;
                                            if ((bin = TypeHelper.cast(token, RenderScope.class)) != null) {

                                                dictionary.add(bin.getValue());
                                                dictionary.add((int) 8);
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
        super.visit(token);
    }
}
