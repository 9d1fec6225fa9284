/*
 * Walks a window of tokens, bounded by first and last nodes of a linked list, with a cursor that
 * starts before the first node. nextToken and peekToken move or inspect that cursor and report the
 * shared EOF token past the window. Sub-sequences reuse the same list with narrower bounds, so no
 * tokens are copied when a range is taken. readBlock and skipPair consume tokens while counting
 * nesting, and iteration and toString build on the same node walk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens3;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.LinkedList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.LinkedListNode;

public class TokenSequence implements TokenSource {
    protected LinkedListNode<HashToken> first;
    protected LinkedListNode<HashToken> last;
    /**
     * Null before the first nextToken, which is what makes that first call return first.
     */
    protected LinkedListNode<HashToken> current;
    private LinkedList<HashToken> tokens;
    private String name;

    protected TokenSequence(TokenSource source) {
        this(source, source.getSourceName());
    }

    protected TokenSequence(GenericList2<HashToken> source, String name) {
        // The list is wrapped in a new LinkedList whose first and last nodes become the window
        // bounds.
        this(new LinkedList<HashToken>(source));
        setName(name);
    }

    protected TokenSequence(TokenSequence source, HashToken from, HashToken to) {
        // from is searched forward and to backward, both inside the source's window, so with
        // repeated tokens the range runs from the first occurrence of from to the last occurrence
        // of to; a token that is not found leaves that bound null.
        this(source.tokens, source.findNode(from), source.findNodeBackward(to));
        setName(source.getSourceName());
    }

    private TokenSequence(LinkedList<HashToken> source) {
        this(source, source.getFirst(), source.getLast());
    }

    private TokenSequence(LinkedList<HashToken> source, LinkedListNode<HashToken> first, LinkedListNode<HashToken> last) {
        this.tokens = source;
        this.first = first;
        this.last = last;
    }

    @Override
    public HashToken getCurrent() {
        if (current == null) {
            return null;
        }
        return current.getValue();
    }

    @Override
    public String getSourceName() {
        return name;
    }

    private void setName(String value) {
        name = value;
    }

    @Override
    public HashToken nextToken() {
        if (current == null) {
            if (first == null) {
                // An empty window yields EOF at once.
                return BasicToken.EOF;
            } else {
                current = first;
                return current.getValue();
            }
        }

        if (ObjectHelper.referenceEquals(current, last)) {
            // The cursor stays on last, so every further call keeps returning EOF.
            return BasicToken.EOF;
        }

        current = current.getNext();
        return current.getValue();
    }

    @Override
    public HashToken peekToken() {
        if (current == null) {
            if (first == null) {
                return BasicToken.EOF;
            }
            return first.getValue();
        }

        if (ObjectHelper.referenceEquals(current, last)) {
            return BasicToken.EOF;
        }

        // Same checks as nextToken, but current is left unchanged.
        return current.getNext().getValue();
    }

    @Override
    public HashToken getLastToken() {
        return last.getValue();
    }

    @Override
    public TokenSource subSequence(HashToken from, HashToken to) {
        return new TokenSequence(this, from, to);
    }

    @Override
    public HashToken nextAndSync() {
        HashToken next = nextToken();
        // sync does nothing in this class, so this behaves like nextToken unless a subclass
        // overrides sync.
        sync();
        return next;
    }

    @Override
    public void sync() {
    }

    @Override
    public void skipNulls() {
        skipPair((byte) 0, (byte) 0);
    }

    protected void skipPair(byte begin, byte end) {
        long parens;
        HashToken token;

        parens = 0;

        // A do-while loop, so at least one token is consumed even if it matches neither type.
        do {
            token = nextToken();
            // The byte is masked to 0-255, so (byte) 0x80 is compared as 128 rather than -128.
            if (token.getType() == (begin & 0xff)) {
                parens++;
            } else if (token.getType() == (end & 0xff)) {
                parens--;
            }
        } while (((0xFFFFFFFFL & parens) != 0) && (ObjectHelper.referenceEquals(token, BasicToken.EOF) == false));
    }

    @Override
    public TokenSource readBlock() {
        HashToken start;
        HashToken token;
        long parens;
        int open;
        int close;

        open = 0;
        close = 0;

        // start ends up as the token after the one peekToken returns, found by looking up its
        // node.
        start = peekToken();
        if (ObjectHelper.referenceEquals(start, BasicToken.EOF) == false) {
            start = findNode(start).getNext().getValue();
        }

        parens = 0;

        // consume tokens until the open/close count is balanced or the end is reached
        do {
            token = nextToken();
            if (token.getType() == (open & 0xff)) {
                parens++;
            } else if (token.getType() == (close & 0xff)) {
                parens--;
            }
        } while (((0xFFFFFFFFL & parens) != 0) && (ObjectHelper.referenceEquals(token, BasicToken.EOF) == false));

        // The mask tests the low 32 bits of the count; a non-zero value here means EOF ended the
        // loop before the count balanced.
        if ((0xFFFFFFFFL & parens) != 0) {
            // Unbalanced: the block runs from start through the token the cursor stopped on.
            return subSequence(start, current.getValue());
        } else if (ObjectHelper.referenceEquals(start, current.getValue())) {
            // When no node holds null, both bounds come back null and the result yields EOF at
            // once.
            return subSequence(null, null);
        } else {
            // Balanced: the block ends one token before the current one, leaving that final token
            // out.
            return subSequence(start, current.getPrevious().getValue());
        }
    }

    @Override
    public LinkedListNode<HashToken> findNode(HashToken token) {
        LinkedListNode<HashToken> node;

        node = this.first;
        for (; node != null; node = node.getNext()) {
            // Matches by identity, not equals, so an equal but distinct token is not found.
            if (ObjectHelper.referenceEquals(node.getValue(), token)) {
                return node;
            }

            // Stops at last because the list may be shared with a wider sequence whose nodes run
            // past this window.
            if (ObjectHelper.referenceEquals(node, this.last)) {
                break;
            }
        }

        return null;
    }

    private LinkedListNode<HashToken> findNodeBackward(HashToken token) {
        LinkedListNode<HashToken> node;

        node = this.last;
        for (; node != null; node = node.getPrevious()) {
            if (ObjectHelper.referenceEquals(node.getValue(), token)) {
                return node;
            }

            if (ObjectHelper.referenceEquals(node, this.first)) {
                break;
            }
        }

        return null;
    }

    @Override
    public IEnumerator2<HashToken> iterator() {
        // Drives this sequence's own cursor, so iterating consumes tokens and later nextToken
        // calls continue after them.
        return new TokenIterator(new Supplier() {
            public HashToken nextToken() {
                return TokenSequence.this.nextToken();
            }

            @Override
            public Object invoke() {
                return nextToken();
            }
        });
    }

    @Override
    public String toString() {
        TextBuilder2 sb;
        LinkedListNode<HashToken> node;

        sb = new TextBuilder2();
        node = this.first;
        for (; node != null; ) {
            // Joins the token texts with no separator, from first to last, regardless of where the
            // cursor is.
            sb.append(node.getValue().getText());
            if (ObjectHelper.referenceEquals(node, this.last)) {
                break;
            }
            node = node.getNext();
        }

        return sb.toString();
    }
}
