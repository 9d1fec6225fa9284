/*
 * Tokenizes Type 1 font program text by plugging three part parsers (numbers, literal names and
 * eexec data) into the shared ParserBase machinery, then folds what they report into per-parse
 * state. The base class drives parsing. parseAt tags each matched token with a type in ParseState,
 * collectItem mirrors each collected byte into a local list, and onItemParsed routes each part's
 * result either into the operand stack or into the state's data. reset must run before parsing,
 * because it is the only place the stack, state and byte list are created.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.collections.OperandStack;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class Type1Parser extends ParserBase implements OperandStackHolder
{

    /**
     * Receives every number reported by the NumberTokenizer part, in parse order.
     */
    private OperandStack<Double> operandStack;
    private ParseState parseState;
    /**
     * Every byte passed to collectItem, appended in order; reset replaces it with an empty list.
     */
    private List<Byte> collectedBytes;

    public Type1Parser(ParserInput input, ParserBase parent)
    {
        super(input, parent);

        // Byte sequences the base parser works with; the end tokens come in both CR and LF
        // variants, plus a bare put that matches without a line ending.
        dupTokens = new byte[][] { Encoding2.getAscii().getBytes("dup") };
        endTokens = new byte[][] { Encoding2.getAscii().getBytes("|\r"), Encoding2.getAscii().getBytes("|\n"),
            Encoding2.getAscii().getBytes("NP\r"), Encoding2.getAscii().getBytes("NP\n"),
            Encoding2.getAscii().getBytes("put\r"), Encoding2.getAscii().getBytes("put\n"), Encoding2.getAscii().getBytes("put") };

        // The parts are handed to the base in this order: number, literal name, eexec decoder. The
        // first two read straight from the input stream, while the decoder gets the whole input.
        super.setParts(new FontMetricsPart[] { new NumberTokenizer(this, input.getStream()),
            new LiteralNameToken(this, input.getStream()), new Type1EexecDecoder(input, this), });

    }

    @Override
    public OperandStack<Double> getOperandStack()
    {
        return this.operandStack;
    }

    @Override
    public void setOperandStack(OperandStack<Double> value)
    {
        this.operandStack = value;
    }

    public ParseState getParseState()
    {
        return parseState;
    }

    public void setParseState(ParseState sate)
    {
        this.parseState = sate;
    }

    @Override
    public void reset()
    {
        // The stack, state and byte list are created only here, so they stay null until reset has
        // run at least once.
        this.operandStack = new OperandStack<Double>();
        this.parseState = new ParseState();
        this.collectedBytes = new List<Byte>();

        super.reset();
    }

    @Override
    protected byte[] parseAt(int position, int[] resultLength)
    {
        byte[] token = super.parseAt(position, resultLength);
        // A null from the base means no token was found here, and it is passed through without
        // touching parseState.
        if (token == null)
        {
            return null;
        }

        // eexec section terminators get type 3, any other token type 2
        if (ByteArrays.sequenceMatches(token, Encoding2.getAscii().getBytes("|\r"))
            || ByteArrays.sequenceMatches(token, Encoding2.getAscii().getBytes("|\n"))
            || ByteArrays.sequenceMatches(token, Encoding2.getAscii().getBytes("NP\r"))
            || ByteArrays.sequenceMatches(token, Encoding2.getAscii().getBytes("NP\n")))
        {
            this.parseState.setType(3);
        }
        else
        {
            // Every other match gets type 2, including the dup token and the put variants.
            this.parseState.setType(2);
        }

        return token;
    }

    @Override
    protected void collectItem(int index)
    {
        // The byte is recorded locally before the base class handles it, so collectedBytes keeps
        // the order in which the base sees items.
        this.collectedBytes.addItem(this.items[index]);
        super.collectItem(index);
    }

    @Override
    public void onItemParsed(Object sender)
    {
        NumberTokenizer num = null;

        if ((num = TypeHelper.cast(sender, NumberTokenizer.class)) != null)
        {
            // The number also becomes the state's value only while the state's type still holds
            // Integer.MIN_VALUE. The int cast truncates toward zero, so 3.7 becomes 3 and -2.5
            // becomes -2.
            if (this.parseState.getType() == Integer.MIN_VALUE)
            {
                this.parseState.setValue((int) num.getValue());
            }

            // The number is pushed whether or not it was also stored in the state.
            getOperandStack().add(num.getValue());
        }
        else
        {
            Type1EexecDecoder eexec = null;
            if ((eexec = TypeHelper.cast(sender, Type1EexecDecoder.class)) != null)
            {
                // Decrypted eexec bytes replace whatever data the state held, and so do literal
                // names below, so the last part to report wins.
                this.parseState.setData(eexec.getDecrypted());
            }
            else
            {
                LiteralNameToken literal = null;
                if ((literal = TypeHelper.cast(sender, LiteralNameToken.class)) != null)
                {
                    this.parseState.setData(Encoding2.getAscii().getBytes(literal.getTextInput()));
                }
            }
        }

        // The base is notified after the state update for every sender, including senders that
        // match none of the branches.
        super.onItemParsed(sender);
    }
}
