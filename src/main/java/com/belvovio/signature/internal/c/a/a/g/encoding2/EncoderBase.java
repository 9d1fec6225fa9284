package com.belvovio.signature.internal.c.a.a.g.encoding2;

import com.belvovio.signature.internal.shaded.lib.core.pcl.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.lib.core.pcl.exceptions.FormatException2;
import com.belvovio.signature.internal.shaded.lib.core.pcl.exceptions.PclParseException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.shaded.lib.core.system.errors.StreamException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.pcl.parser.PclParser;

abstract class EncoderBase {

    protected static Object lockObject = new Object();
    protected PclParser context;
    /**
     * List of NamedActions with PCL Names as Keys
     */
    protected Dictionary2<String, RuntimeType> operatorMap;
    /**
     * List of TypeNames with not mapped names as Values
     */
    protected static ItemList2<String> unmappedNames;
    // Temp values
    Token currentStream;

    public EncoderBase() {
        initialize();
    }

    private void initialize() {
        operatorMap = new Dictionary2<>();
        // The list is static yet replaced each time any encoder is built, so names recorded
        // through earlier instances are no longer reachable from this field.
        unmappedNames = new ItemList2<String>();
        // This runs inside the constructor, before subclass field initializers and constructor
        // bodies, so an override may touch only operatorMap and static state.
        registerHandlers();
    }

    public EncoderBase(PclParser context) {
        this.context = context;
        initialize();
    }

    abstract void registerHandlers();

    /**
     * Attempts to look up a action by name.
     *
     * @param name A name of action.
     * @return Instance of the action, or null if action was not found.
     */
    public Token lookupStream(String name) {
        synchronized (this) {
            if (! operatorMap.containsKey(name)) {
                unmappedNames.addItem(name);
                return null;
            }
            // Each call builds a new object from the registered type with an empty argument array,
            // so every registered type must be constructible that way.
            return (Token) Activator2.invokeWithArgs(operatorMap.get_Item(name), new Object[0]);
        }
    }

    /**
     * Reads the data of a named action from an input stream and adds the action to the results.
     *
     * @param currentStream Instance of an action
     * @param name          A name of an action.
     * @param stream        The input stream.
     * @return The length of the action's data.
     */
    public int writeStream(Token currentStream, String name, ColorSpace2 stream) {
        int length = 0;
        // Stream errors are rethrown as PclParseException. Format and argument errors are dropped,
        // so the token is not added and the length reached so far is returned, which is 0 if
        // indexOf threw.
        try {
            // A positive result is the number of data bytes to read. Zero or a negative value
            // still adds the token, but no data is read.
            length = currentStream.indexOf(name);

            if (length > 0) {
                // decryptStream writes into this field and then clears it, so the field must be
                // set first.
                this.currentStream = currentStream;
                decryptStream(stream, length);
            }

            context.getResults().add(currentStream);
        } catch (StreamException ex) {
            throw new PclParseException("Exception catched: ", ex);
        } catch (FormatException2 ex) {
        } catch (ArgumentException2 ex) {
        }

        return length;
    }

    void decryptStream(ColorSpace2 input, int length) {
        byte[] encrypted = new byte[length];
        input.read(encrypted, 0, length);
        byte[] decrypted = new byte[encrypted.length];
        SystemArray.copyRaw(encrypted, 0, decrypted, 0, encrypted.length);
        currentStream.setBytes(decrypted);
        // Cleared so that a later call cannot write into this token.
        currentStream = null;
    }
}
