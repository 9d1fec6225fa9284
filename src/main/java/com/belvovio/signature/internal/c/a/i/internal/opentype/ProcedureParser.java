/*
 * Parses one dictionary entry that starts at "/" and ends at "def", "end" or one of their
 * variants, building a CompositeItem that holds the entry name, its values and a kind code. Its
 * children are token readers for words, blocks, arrays, strings, literal and plain names, numbers
 * and private-section data, plus nested dictionaries when allowed. Each finished child calls
 * handleToken, which copies the child's result onto the stack. Numbers are also gathered into a
 * separate list, and a number stored under the name "lenIV" is passed on to the shared parse
 * source. reset must run before each entry so that the stack and number list start empty.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.collections.NumberList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class ProcedureParser extends ParserBase implements ParserCallback {
    /**
     * The entry being built. Its name comes from the word tokenizer, and each later value token
     * adds one value and replaces the kind.
     */
    private CompositeItem stack;
    /**
     * Every number value of the entry, in the order read.
     */
    private NumberList<Double> numbers;

    public ProcedureParser(ParseSource parseSource, ParserBase parserBase, boolean allowNested, boolean useLists) {
        super(parseSource, parserBase);
        super.startTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("/")
                };
        super.endTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("end"),
                        Encoding2.ascii().getBytes("def"),
                        Encoding2.ascii().getBytes("readonly def"),
                        Encoding2.ascii().getBytes("executeonly def"),
                        Encoding2.ascii().getBytes("noaccess def"),
                        Encoding2.ascii().getBytes("ND\r"),
                        Encoding2.ascii().getBytes("ND\n"),
                        Encoding2.ascii().getBytes("|-\r"),
                        Encoding2.ascii().getBytes("|-\n")
                };
        List<FontMetricsPart> children = new List<FontMetricsPart>();
        // The word tokenizer must stay first in this list, because reset reaches it by index 0 and
        // casts it.
        children.addItem(new WordTokenizer(this, parseSource.getBytes()));
        children.addItem(new Type1PrivateDecoder(parseSource, this));
        children.addItem(new BlockTokenizer(this, parseSource.getBytes()));
        children.addItem(new ArrayToken(this, parseSource.getBytes()));
        children.addItem(new StringToken(this, parseSource.getBytes()));
        children.addItem(new Type1PrivateParser(parseSource, this));
        children.addItem(new LiteralNameToken(this, parseSource.getBytes()));
        children.addItem(new NumberTokenizer(this, parseSource.getBytes()));
        // When allowNested is true, a dictionary child is added and receives this parser's
        // useLists value. That dictionary hands the value to its own entries as allowNested, with
        // useLists false. So from a dictionary made with useLists true, its entries may hold one
        // more dictionary, but that dictionary's entries cannot nest again.
        if (allowNested) {
            children.addItem(new DictionaryParser(parseSource, this, useLists));
        }

        children.addItem(new NameToken(this, parseSource.getBytes()));
        super.setChildren(children.toArray(new FontMetricsPart[0]));
    }

    public CompositeItem getStack() {
        return this.stack;
    }

    public void setStack(CompositeItem value) {
        this.stack = value;
    }

    @Override
    public NumberList<Double> getNumbers() {
        return this.numbers;
    }

    @Override
    public void setNumbers(NumberList<Double> value) {
        this.numbers = value;
    }

    @Override
    public void reset() {
        this.setStack(new CompositeItem());
        this.setNumbers(new NumberList<Double>());
        ((WordTokenizer) super.getChildren()[0]).setEnabled(true);
        super.reset();
    }

    @Override
    protected void onByte(int value) {
        super.onByte(value);
    }

    @Override
    public void handleToken(Object obj) {
        LiteralNameToken literalNameToken;
        WordTokenizer wordTokenizer;
        if ((wordTokenizer = TypeHelper.<WordTokenizer>tryCast(obj, WordTokenizer.class)) != null) {
            // A word token sets the entry name and adds no value, so the kind keeps whatever
            // earlier value tokens set.
            this.stack.setName(wordTokenizer.getText());
        } else if ((literalNameToken = TypeHelper.<LiteralNameToken>tryCast(obj, LiteralNameToken.class)) != null) {
            this.stack.add((Object) literalNameToken.getText());
            // Because each value token replaces the kind, an entry with several values ends with
            // the kind of its last one: a number followed by a string ends with kind 0, not 2.
            this.stack.setKind(0);
        } else {
            StringToken stringToken;
            if ((stringToken = TypeHelper.<StringToken>tryCast(obj, StringToken.class)) != null) {
                this.stack.add((Object) stringToken.getText());
                this.stack.setKind(0);
            } else {
                NameToken nameToken;
                if ((nameToken = TypeHelper.<NameToken>tryCast(obj, NameToken.class)) != null) {
                    this.stack.add((Object) nameToken.getText());
                    this.stack.setKind(0);
                } else {
                    BlockTokenizer blockTokenizer;
                    if ((blockTokenizer = TypeHelper.<BlockTokenizer>tryCast(obj, BlockTokenizer.class)) != null) {
                        this.stack.add((Object) blockTokenizer.getText());
                        this.stack.setKind(5);
                    } else {
                        ArrayToken arrayToken;
                        if ((arrayToken = TypeHelper.<ArrayToken>tryCast(obj, ArrayToken.class)) != null) {
                            this.stack.add((Object) arrayToken.getText());
                            this.stack.setKind(5);
                        } else {
                            NumberTokenizer numberTokenizer;
                            if ((numberTokenizer = TypeHelper.<NumberTokenizer>tryCast(obj, NumberTokenizer.class)) != null) {
                                this.stack.add(Double.valueOf(numberTokenizer.getValue()));
                                this.stack.setKind(2);
                                this.getNumbers().add(numberTokenizer.getValue());
                                // The name test uses the name already set by the word tokenizer.
                                // For "/lenIV 4 def" the source's lenIV becomes 4, and a
                                // fractional value is truncated toward zero by the int cast.
                                if ("lenIV".equals(this.stack.getName())) {
                                    this.getSource().setLenIV((int) numberTokenizer.getValue());
                                }
                            } else {
                                Type1PrivateParser type1PrivateParser;
                                if ((type1PrivateParser = TypeHelper.<Type1PrivateParser>tryCast(obj, Type1PrivateParser.class)) != null) {
                                    this.stack.add(type1PrivateParser.getState());
                                    this.stack.setKind(4);
                                } else {
                                    DictionaryParser dictionaryParser;
                                    if ((dictionaryParser = TypeHelper.<DictionaryParser>tryCast(obj, DictionaryParser.class)) != null) {
                                        // A nested dictionary is stored as its whole entry list,
                                        // one stack per inner entry.
                                        this.stack.add(dictionaryParser.getEntries());
                                        this.stack.setKind(3);
                                    } else {
                                        Type1PrivateDecoder type1PrivateDecoder;
                                        if ((type1PrivateDecoder = TypeHelper.<Type1PrivateDecoder>tryCast(obj, Type1PrivateDecoder.class)) != null) {
                                            this.stack.add(type1PrivateDecoder.getDecrypted());
                                            this.stack.setKind(8);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Base handling runs after the stack is updated, for every token type, including ones that
        // match no branch.
        super.handleToken(obj);
    }
}
