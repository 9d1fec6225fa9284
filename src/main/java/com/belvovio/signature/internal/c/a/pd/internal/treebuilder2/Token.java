package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMLocator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ErrorHandler;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPools;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.uri.UriSyntax;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * The Class Token.
 */
public abstract class Token {

    /**
     * The Constant EOF.
     */
    public static final Token EOF = new EofToken();
    /**
     * Kind code fixed by each subclass: 0 start tag, 1 end tag, 2 characters, 3 comment, 4
     * doctype, 5 attribute, 6 end of input. toString turns it into a name through HtmlTokenType.
     */
    private final int type;

    /**
     * Instantiates a new token.
     *
     * @param type the type
     */
    private Token(int type) {
        this.type = type;
    }

    /**
     * Creates the character.
     *
     * @param data the data
     * @return the character token
     */
    public static CharacterToken createCharacter(String data) {
        // Pooled tokens come back empty because every reset clears the data before releasing, so
        // the token holds exactly the given text.
        CharacterToken token = CharacterToken.POOL.acquire();
        token.appendString(data);
        return token;
    }

    /**
     * Creates the character from char.
     *
     * @param data the data
     * @return the character token
     */
    public static CharacterToken createCharacterFromChar(char data) {
        CharacterToken token = CharacterToken.POOL.acquire();
        token.appendChar(data);
        return token;
    }

    /**
     * Creates the comment.
     *
     * @return the comment
     */
    public static Comment2 createComment() {
        return Comment2.POOL.acquire();
    }

    /**
     * Creates the bogus comment.
     *
     * @param data the data
     * @param bogus the bogus
     * @return the comment
     */
    public static Comment2 createBogusComment(String data, boolean bogus) {
        Comment2 comment = Comment2.POOL.acquire();
        comment.appendDataString(data);
        comment.bogus = bogus;
        return comment;
    }

    /**
     * Creates the doctype.
     *
     * @return the doctype
     */
    public static Doctype createDoctype() {
        return Doctype.POOL.acquire();
    }

    /**
     * Creates the start tag.
     *
     * @return the start tag
     */
    public static StartTag createStartTag() {
        return StartTag.POOL.acquire();
    }

    /**
     * Creates the named start tag.
     *
     * @param data the data
     * @return the start tag
     */
    public static StartTag createNamedStartTag(String data) {
        StartTag token = StartTag.POOL.acquire();
        token.appendName(data);
        return token;
    }

    /**
     * Creates the end tag.
     *
     * @return the end tag
     */
    public static EndTag createEndTag() {
        return EndTag.POOL.acquire();
    }

    /**
     * Creates the named end tag.
     *
     * @param data the data
     * @return the end tag
     */
    public static EndTag createNamedEndTag(String data) {
        EndTag token = EndTag.POOL.acquire();
        token.appendName(data);
        return token;
    }

    /**
     * Recycle.
     *
     * @param token the token
     */
    public static void recycle(Token token) {
        // Each subclass's reset clears its state and then returns the instance to its pool.
        // EofToken keeps the empty base reset, so recycling EOF does nothing and the shared
        // singleton never enters a pool. The token can be handed out again at once, so the caller
        // must not keep using it.
        token.reset();
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * toString.
     *
     * @return the string
     */
    @Override
    public String toString() {
        return EnumHelper.getName(HtmlTokenType.class, this.type);
    }

    /**
     * Reset.
     */
    protected void reset() {
    }

    /**
     * The Class CharacterToken.
     */
    public static class CharacterToken extends Token {

        /**
         * The Constant POOL.
         */
        public static final ObjectPool<CharacterToken> POOL = ObjectPools.createPerCorePool(CharacterToken.class);
        private final TextBuilder2 data = new TextBuilder2();

        // Cached result of isWhitespace(); null until computed.
        private Boolean whitespaceCache = null;

        /**
         * Instantiates a new character token.
         */
        public CharacterToken() {
            super(2);
        }

        /**
         * Append char.
         *
         * @param ch the character
         */
        public void appendChar(char ch) {
            this.data.append(ch);
        }

        /**
         * Append string.
         *
         * @param str the string
         */
        public void appendString(String str) {
            this.data.append(str);
        }

        /**
         * Gets the data.
         *
         * @return the data
         */
        public String getData() {
            return this.data.toString();
        }

        /**
         * toString.
         *
         * @return the string
         */
        @Override
        public String toString() {
            return getData();
        }

        /**
         * Checks if is single char.
         *
         * @param chr the character
         * @return true, if is single char
         */
        public boolean isSingleChar(char chr) {
            // True only when the data is exactly one character equal to chr. For example "aa" or
            // empty data give false.
            return this.data.getLength() == 1 && CharUtil.areEqual(this.data.charAt(0), chr);
        }

        /**
         * Checks if is whitespace.
         *
         * @return true, if is whitespace
         */
        public boolean isWhitespace() {
            // Only space, tab, LF, FF and CR count, so empty data is whitespace. The result is
            // cached, and appendChar and appendString do not clear it, so call this only once the
            // data is complete. reset clears the cache for the next use.
            if (this.whitespaceCache == null) {
                this.whitespaceCache = new Boolean(true);
                int len = this.data.getLength();
                for (int i = 0; i < len; i++) {
                    char c = data.charAt(i);
                    if (c != ' ' && c != '\t' && c != '\n' && c != '\f' && c != '\r') {
                        this.whitespaceCache = false;
                        break;
                    }
                }
            }
            return this.whitespaceCache;
        }

        /**
         * Reset.
         */
        @Override
        protected void reset() {
            // Clear before releasing, because once the token is in the pool other code can acquire
            // it.
            this.data.setLength(0);
            this.whitespaceCache = null;
            POOL.release(this);
        }
    }

    /**
     * The Class Doctype.
     */
    public static class Doctype extends Token {


        /**
         * The Constant POOL.
         */
        public static final ObjectPool<Doctype> POOL = ObjectPools.createPerCorePool(Doctype.class);
        /**
         * The name builder belongs to the token for its whole life. The identifier builders are
         * borrowed from the shared builder pool only while the identifier exists.
         */
        private TextBuilder2 name;
        private TextBuilder2 publicIdentifier;
        private TextBuilder2 systemIdentifier;

        /**
         * If this is true, the document is in quirks mode, regardless of the
         * DOCTYPE contents.
         */
        public boolean forceQuirks;

        /**
         * Instantiates a new doctype.
         */
        public Doctype() {
            super(4);

            name = new TextBuilder2();
        }

        /**
         * Gets the name.
         *
         * @return the name
         */
        public String getName() {
            return name.toString();
        }

        /**
         * Gets the public identifier.
         *
         * @return the public identifier
         */
        public String getPublicIdentifier() {
            // Null means the identifier is missing, which is not the same as an empty identifier
            // made by createPublicIdentifier.
            if (publicIdentifier == null) {
                return null;
            }
            return publicIdentifier.toString();
        }

        /**
         * Gets the system identifier.
         *
         * @return the system identifier
         */
        public String getSystemIdentifier() {
            if (systemIdentifier == null) {
                return null;
            }
            return systemIdentifier.toString();
        }

        /**
         * Appends a character to the name.
         *
         * @param ch The character.
         */
        public void appendName(char ch) {
            if (this.name == null) {
                this.name = (TextBuilder2) ObjectPools.getBuilderPool().acquire();
            }
            this.name.append(ch);
        }

        /**
         * Appends a character to the public identifier.
         *
         * @param ch The character.
         */
        public void appendPublicIdentifier(char ch) {
            if (this.publicIdentifier == null) {
                this.publicIdentifier = (TextBuilder2) ObjectPools.getBuilderPool().acquire();
            }
            this.publicIdentifier.append(ch);
        }

        /**
         * Appends a character to the system identifier.
         *
         * @param ch The character.
         */
        public void appendSystemIdentifier(char ch) {
            if (this.systemIdentifier == null) {
                this.systemIdentifier = (TextBuilder2) ObjectPools.getBuilderPool().acquire();
            }
            this.systemIdentifier.append(ch);
        }

        /**
         * Creates the public identifier.
         */
        public void createPublicIdentifier() {
            // Makes the identifier present but empty. Later appendPublicIdentifier calls extend
            // this builder.
            this.publicIdentifier = (TextBuilder2) ObjectPools.getBuilderPool().acquire();
        }

        /**
         * Creates the system identifier.
         */
        public void createSystemIdentifier() {
            this.systemIdentifier = (TextBuilder2) ObjectPools.getBuilderPool().acquire();
        }

        /**
         * Reset.
         */
        @Override
        protected void reset() {
            // The name builder is kept and only emptied. Identifier builders go back to the
            // builder pool and become null again, so a reused token reports them as missing.
            this.name.setLength(0);
            if (this.publicIdentifier != null) {
                ObjectPools.getBuilderPool().release(this.publicIdentifier);
                this.publicIdentifier = null;
            }
            if (this.systemIdentifier != null) {
                ObjectPools.getBuilderPool().release(this.systemIdentifier);
                this.systemIdentifier = null;
            }
            this.forceQuirks = false;
            POOL.release(this);
        }
    }

    /**
     * Pool policy that creates and resets attributes.
     */
    private static class AttributeFactory extends ObjectPools.PoolPolicy {

        /**
         * Creates the attribute.
         *
         * @return the attribute
         */
        public TagToken.Attribute2 createAttribute() {
            return new TagToken.Attribute2();
        }

        /**
         * Checks if is resettable.
         *
         * @return true, if is resettable
         */
        @Override
        public boolean isResettable() {
            return true;
        }

        /**
         * Reset attribute.
         *
         * @param object the object
         */
        public void resetAttribute(TagToken.Attribute2 object) {
            // Attribute2.reset only releases the attribute, so this policy is what empties name
            // and value for the next user. isResettable tells the pool it may call it.
            object.name.setLength(0);
            object.value.setLength(0);
        }

        /**
         * Reset.
         *
         * @param object the object
         */
        @Override
        public void reset(Object object) {
            resetAttribute((TagToken.Attribute2) object);
        }

        /**
         * Creates the.
         *
         * @return the object
         */
        @Override
        public Object create() {
            return createAttribute();
        }
    }

    /**
     * Shared state of start and end tags. tagInfo caches the TagName looked up from the current
     * name text.
     */
    public static abstract class TagToken extends Token {

        public Attribute2 currentAttribute;
        public boolean selfClosing;
        public AttributeList attributes;
        protected TextBuilder2 tagName;
        private TagName tagInfo;

        protected TagToken(int type) {
            super(type);
            this.tagName = new TextBuilder2();
            this.attributes = new AttributeList();
        }

        public String getName() {
            return this.tagName.toString();
        }

        /**
         * Replaces the whole name and drops the cached tagInfo, so the next lookup uses the new
         * name.
         */
        public void setName(String value) {
            this.tagName.setLength(0);
            this.tagName.append(value);
            this.tagInfo = null;
        }

        /**
         * Only setName and reset clear the cache; appendName and appendNameChar do not. Call this
         * after the name is complete.
         */
        public TagName getTagInfo() {
            if (this.tagInfo == null) {
                this.tagInfo = TagName.forName(getName());
            }
            return this.tagInfo;
        }

        /**
         * Appends the text as given, without lower-casing, unlike appendNameChar.
         */
        public void appendName(String name) {
            this.tagName.append(name);
        }

        /**
         * Append name character, lower-cased.
         *
         * @param data The character.
         */
        public void appendNameChar(char data) {
            if (!CharUtil.isLower(data)) {
                data = CharUtil.toLower(data);
            }
            this.tagName.append(data);
        }

        /**
         * Keeps the first attribute with a given name and removes the later ones, reporting each
         * removal when a handler is given. Names compare exactly, so "ID" and "id" both stay.
         * Example: a, b, a, a leaves a, b and makes two reports.
         */
        public void removeDuplicateAttributes(ErrorHandler errorHandler) {
            GenericList<String> attributeNames = new GenericList<String>();
            for (int i = 0; i < this.attributes.size(); i++) {
                String currentAttributeName = this.attributes.get_Item(i).name.toString();
                if (attributeNames.containsItem(currentAttributeName)) {
                    if (errorHandler != null) {
                        errorHandler.handle(new DOMInfo((byte) 2,
                                StringHelper.format("Duplicate attribute name '{0}'", new Object[]{currentAttributeName}), "",
                                null, null, new DOMLocator(-1L, -1L, 0L, -1L, null, null)));
                    }
                    this.attributes.removeAt(i);
                    // Step back because removeAt shifts the next attribute into slot i.
                    i--;
                } else {
                    attributeNames.addItem(currentAttributeName);
                }
            }
        }

        public Attribute2 addAttribute() {
            // The new attribute becomes currentAttribute, which is where later name and value
            // characters go.
            currentAttribute = Attribute2.POOL.acquire();
            attributes.addItem(currentAttribute);
            return currentAttribute;
        }

        public void addNamedAttribute(String name, String value) {
            Attribute2 attr = this.addAttribute();
            attr.name.append(name);
            attr.value.append(value);
        }

        public boolean isTag(TagName tag) {
            // Compares object identity, not name text, so a match requires TagName.forName to give
            // the same instance as tag.
            return ObjectHelper.referenceEquals(getTagInfo(), tag);
        }

        /**
         * Reset.
         */
        @Override
        protected void reset() {
            tagName.setLength(0);
            // Attributes go back to their pool before the list is cleared; clearing first would
            // lose track of them.
            for (Iterator<Attribute2> iterator = this.attributes.iterator(); iterator.hasNext(); ) {
                Attribute2 el = iterator.next();
                el.reset();
            }
            this.attributes.clear();
            this.currentAttribute = null;
            this.tagInfo = null;
            this.selfClosing = false;
            super.reset();
        }

        /**
         * The name and value builders are created once and emptied by the pool policy on release,
         * not by reset.
         */
        public static class Attribute2 extends Token {

            /**
             * The Constant POOL.
             */
            public static final ObjectPool<Attribute2> POOL = new ObjectPool<Token.TagToken.Attribute2>(
                    new AttributeFactory(), 20, Attribute2.class);
            /**
             * The name.
             */
            public TextBuilder2 name;
            /**
             * The value.
             */
            public TextBuilder2 value;

            /**
             * Instantiates a new attribute.
             */
            public Attribute2() {
                super(5);
                name = new TextBuilder2();
                value = new TextBuilder2();
            }

            /**
             * Reset.
             */
            @Override
            protected void reset() {
                POOL.release(this);
            }
        }

        /**
         * Lookups scan in list order and stop at the first name that matches exactly, case
         * included.
         */
        public static class AttributeList extends GenericList<Token.TagToken.Attribute2> {

            public boolean hasAttribute(String attributeName) {
                for (Token.TagToken.Attribute2 token : this) {
                    if (StringHelper.areEqual(token.name.toString(), attributeName)) {
                        return true;
                    }
                }
                return false;
            }

            public boolean hasAnyAttribute(String... attributeNames) {
                for (Token.TagToken.Attribute2 token : this) {
                    if (UriSyntax.matchesAny(token.name.toString(), attributeNames)) {
                        return true;
                    }
                }
                return false;
            }

            public String getAttributeValue(String attributeName) {
                for (Token.TagToken.Attribute2 token : this) {
                    if (StringHelper.areEqual(token.name.toString(), attributeName)) {
                        return token.value.toString();
                    }
                }
                // Null means there is no such attribute. An attribute that is present but has no
                // value gives an empty string.
                return null;
            }

        }
    }

    /**
     * The Class StartTag.
     */
    public static class StartTag extends TagToken {

        /**
         * The Constant POOL.
         */
        public final static ObjectPool<StartTag> POOL = ObjectPools.createPerCorePool(StartTag.class);

        /**
         * Instantiates a new start tag.
         */
        public StartTag() {
            super(0);
        }

        /**
         * toString.
         *
         * @return the string
         */
        @Override
        public String toString() {
            // Shows only the name and the self-closing mark; attributes are left out.
            if (this.selfClosing) {
                return StringHelper.concat(new String[]{"<", getName(), "/>"});
            }
            return StringHelper.concat(new String[]{"<", getName(), ">"});
        }

        /**
         * Reset.
         */
        @Override
        protected void reset() {
            // Clear the tag state before the release so the pool never hands out a filled token.
            super.reset();
            POOL.release(this);
        }

    }

    /**
     * The Class EndTag.
     */
    public static class EndTag extends TagToken {

        /**
         * The Constant POOL.
         */
        public final static ObjectPool<EndTag> POOL = ObjectPools.createPerCorePool(EndTag.class);

        /**
         * Instantiates a new end tag.
         */
        public EndTag() {
            super(1);
        }

        @Override
        public String toString() {
            return StringHelper.concat(new String[]{"</", getName(), ">"});
        }

        @Override
        protected void reset() {
            // Same order as StartTag: clear first, then release.
            super.reset();
            POOL.release(this);
        }
    }

    /**
     * The Class Comment2.
     */
    public static class Comment2 extends Token {

        /**
         * The Constant POOL.
         */
        public final static ObjectPool<Comment2> POOL = ObjectPools.createPerCorePool(Comment2.class);
        private TextBuilder2 data;
        /**
         * If this is true, the comment is a bogus comment.
         */
        public boolean bogus;

        /**
         * Instantiates a new comment.
         */
        public Comment2() {
            super(3);

            this.data = new TextBuilder2();
        }

        /**
         * Appends a character to the data.
         *
         * @param ch character
         */
        public void appendData(char ch) {
            this.data.append(ch);
        }

        public void appendDataString(String Data) {
            this.data.append(Data);
        }

        public String getData() {
            return this.data.toString();
        }

        /**
         * to String.
         *
         * @return string
         */
        @Override
        public String toString() {
            if (this.bogus) {
                return StringHelper.concat(new String[]{"<", getData(), ">"});
            }
            return StringHelper.concat(new String[]{"<", getData(), ">"});
        }

        /**
         * Reset.
         */
        @Override
        protected void reset() {
            this.data.setLength(0);
            this.bogus = false;
            POOL.release(this);
        }
    }

    /**
     * The Class EofToken.
     */
    private static class EofToken extends Token {

        /**
         * Instantiates a new eof token.
         */
        public EofToken() {
            // Not pooled: EOF is one shared instance and its reset does nothing.
            super(6);
        }
    }
}
