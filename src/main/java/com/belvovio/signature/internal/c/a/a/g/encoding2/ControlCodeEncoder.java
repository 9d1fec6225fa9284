/*
 * Turns one control character into a token. encodeControlCode checks the code and uses its
 * one-character string as the key for the inherited lookupStream. A found token goes to
 * writeStream, which reads the token's data from the stream and appends it to the parser's
 * results. The key table comes from registerHandlers, which the base constructor calls before this
 * class's constructor body runs.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding2;

import com.belvovio.signature.internal.shaded.lib.core.pcl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.lib.core.pcl.exceptions.PclParseException;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.ColonSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.BreakSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.CommaSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.DedentSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.DotSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.NoopSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.SeparatorSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.SpaceSymbol;
import com.belvovio.signature.internal.core.common.lib.imaging.symbols.TabSymbol;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.pcl.parser.PclParser;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Handles control characters by looking up their mapped tokens.
 */
public class ControlCodeEncoder extends EncoderBase {

    public ControlCodeEncoder() {
        initialize();
    }

    public ControlCodeEncoder(PclParser context) {
        super(context);
        initialize();
    }

    private void initialize() {
    }

    /**
     * Looks up the token mapped to the supplied control character and reads
     * its data from the stream.
     *
     * @param code A character code to encode.
     * @param stream The input stream.
     */
    public boolean encodeControlCode(int code, ColorSpace2 stream) {

        // Only codes above 15 other than 32 are rejected, so 0 to 15 and 32 pass; this throw sits
        // outside the try and so is not rewrapped.
        if ((code > 0xf) && (code != 0x20)) {
            throw new ArgumentException2("Control code character must be from range " + "10-15, 32.");
        }

        // Any runtime failure in lookup, token creation or reading, including a PclParseException
        // from writeStream, becomes a PclParseException with the original as its cause.
        try {
            writeControlCode(code, stream);
        } catch (RuntimeException ex) {
            throw new PclParseException("Catched exception: ", ex);
        }
        // Returns true whether or not a token was mapped for the code.
        return true;
    }

    private void writeControlCode(int code, ColorSpace2 stream) {
        // Code 32 gives a one-space key; a key is found only if it equals one of the symbol value
        // strings registered below.
        String key = CharHelper.charToString((char) code);

        Token token = lookupStream(key);
        if (token != null) {
            writeStream(token, key, stream);
        } else {
            // lookupStream has already added this key to the shared static unmappedNames list, so
            // the same one-character string is added a second time here.
            unmappedNames.addItem(StringUtils.newString(new char[]{(char) code}));
        }
    }

    /**
     * FillAllName handlers using Reflection functions
     */
    @Override
    void registerHandlers() {
        operatorMap.addItem(SeparatorSymbol.value, TypeUtils.typeOf(SeparatorSymbol.class));
        operatorMap.addItem(TabSymbol.value, TypeUtils.typeOf(TabSymbol.class));
        operatorMap.addItem(SpaceSymbol.value, TypeUtils.typeOf(SpaceSymbol.class));
        operatorMap.addItem(NoopSymbol.value, TypeUtils.typeOf(NoopSymbol.class));
        operatorMap.addItem(BreakSymbol.value, TypeUtils.typeOf(BreakSymbol.class));
        operatorMap.addItem(DedentSymbol.value, TypeUtils.typeOf(DedentSymbol.class));
        operatorMap.addItem(ColonSymbol.value, TypeUtils.typeOf(ColonSymbol.class));
        operatorMap.addItem(CommaSymbol.value, TypeUtils.typeOf(CommaSymbol.class));
        operatorMap.addItem(DotSymbol.value, TypeUtils.typeOf(DotSymbol.class));
    }
}
