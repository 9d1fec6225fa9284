/*
 * Wraps a token so that the encoder's flag field holds this node's flags while parse and the
 * three-argument parseNext run; every other call is forwarded to the wrapped token. After a
 * successful parse the wrapped token is replaced by the parse result and this wrapper is returned,
 * so the flags stay attached to whatever the parse produced.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Wraps another token and sets its flags on the encoder while the wrapped token parses.
 */
class FlaggedDelegatingNode implements TokenInterface
{
    private final byte flags;
    /**
     * Not final: parse, both parseNext overloads and accept swap in the token they get back.
     */
    private TokenInterface next;

    public FlaggedDelegatingNode(byte flags, TokenInterface next)
    {
        this.flags = flags;
        this.next = next;
    }

    @Override
    public byte getCode()
    {
        return this.flags;
    }

    @Override
    public int getLength()
    {
        // Masking with (byte)255 is an and with -1, so only the bits in 0x70 decide. For example,
        // flags 0x35 mask to 48 and give 32, and a masked value with no case, such as 0 or 64,
        // gives 64.
        switch ((int)(flags) & (byte)255 & (byte)112)
        {
            case 32:
                return 32;
            case 48:
                return 32;
            case 96:
                return 96;
            case 112:
                return 96;
            default:
                return 64;
        }
    }

    @Override
    public boolean isBlank()
    {
        return next.isBlank();
    }

    @Override
    public boolean isComplete()
    {
        return next.isComplete();
    }

    @Override
    public boolean isSimple()
    {
        return true;
    }

    @Override
    public boolean accepts(TokenInterface other, TextRecordEncoder style)
    {
        return next.accepts(other, style);
    }

    @Override
    public void appendTo(StringBuilder sb)
    {
        next.appendTo(sb);
    }

    @Override
    public void appendTo(char[] data, TextRecordEncoder style, StringBuilder sb)
    {
        next.appendTo(data, style, sb);
    }

    @Override
    public void accept(PdfVisitor visitor)
    {
        this.next = visitor.visit(this.next);
    }

    @Override
    public TokenInterface parseNext(char[] data, TextRecordEncoder style)
    {
        // This two-argument overload leaves the encoder's flag untouched, unlike the overloads
        // that take a context.
        TokenInterface result = this.next.parseNext(data, style);
        if (result == null)
        {
            return null;
        }
        else
        {
            this.next = result;
            return this;
        }
    }

    @Override
    public TokenInterface parse(char[] data, TextRecordEncoder style, ParseContext context)
    {
        style.flag = this.flags;
        TokenInterface result = this.next.parse(data, style, context);
        // Reset to -1 after the wrapped parse, so these flags do not carry over into tokens parsed
        // later.
        style.flag = (byte)-1;
        if (result == null)
        {
            return null;
        }
        else
        {
            this.next = result;
            return this;
        }
    }

    @Override
    public TokenInterface parseNext(char[] data, TextRecordEncoder style, ParseContext context)
    {
        style.flag = this.flags;
        TokenInterface result = this.next.parseNext(data, style, context);
        style.flag = (byte)-1;
        if (result == null)
        {
            return null;
        }
        else
        {
            this.next = result;
            return this;
        }
    }

    @Override
    public CellValue evaluate(char[] data, TextRecordEncoder style)
    {
        return next.evaluate(data, style);
    }
}
