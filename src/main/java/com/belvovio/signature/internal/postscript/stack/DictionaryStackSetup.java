/*
 * Builds the interpreter's starting dictionary stack in a fixed order. First an empty bottom
 * dictionary is pushed and new user and error dictionaries are created. Next the supplied operator
 * table becomes the system dictionary and is changed in place: it gains entries that name the
 * standard dictionaries, plus a few preset values. Last, the system, global and user dictionaries
 * are pushed.
 */
package com.belvovio.signature.internal.postscript.stack;

import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;

/**
 * Initializes a dictionary stack.
 *
 */
public final class DictionaryStackSetup {

    private DictionaryStackSetup() {
    }

    /**
     * Initializes the dictionary stack.
     *
     * @param dictionaryStack The dictionary stack to initialize.
     * @param operatorMap     The table of operators to use.
     * @throws com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentNullException The dictionaryStack parameter or the operatorMap
     *                                                                                           parameter is null.
     */
    public static void initialize(DictionaryStack dictionaryStack, PsDictionary operatorMap) {
        if (dictionaryStack == null) {
            throw new ArgumentNullException("dictionaryStack");
        }

        if (operatorMap == null) {
            throw new ArgumentNullException("operatorMap");
        }

        // defineSystemNames reads the user and error dictionaries, so initDictionaries must run
        // first or those entries would get whatever the stack held before.
        initDictionaries(dictionaryStack);
        defineSystemNames(dictionaryStack, operatorMap);
        pushStandardDictionaries(dictionaryStack);
    }

    private static void initDictionaries(DictionaryStack stack) {
        stack.push(new PsDictionary());
        stack.setUserDictionary(new PsDictionary());
        stack.setErrorDictionary(new PsDictionary());
        // The error dictionary starts with an empty procedure array under "handleerror".
        stack.getErrorDictionary().put("handleerror", new PsArray());
    }

    private static void defineSystemNames(DictionaryStack stack, PsDictionary operatorMap) {
        PsDictionary fontDirectory = new PsDictionary();
        stack.setSystemDictionary(operatorMap);
        // The system dictionary stores itself, so looking up "systemdict" returns the operator
        // table.
        operatorMap.put("systemdict", stack.getSystemDictionary());
        operatorMap.put("globaldict", stack.getGlobalDictionary());
        operatorMap.put("userdict", stack.getUserDictionary());
        operatorMap.put("errordict", stack.getErrorDictionary());
        operatorMap.put("$error", new PsDictionary());
        operatorMap.put("HalftoneType", Integer.valueOf(1));
        operatorMap.put("Frequency", Integer.valueOf(1));
        operatorMap.put("languagelevel", Integer.valueOf(3));
        // Both font directory names point to one dictionary, so a font added through either name
        // is seen through the other.
        operatorMap.put("GlobalFontDirectory", fontDirectory);
        operatorMap.put("SharedFontDirectory", fontDirectory);
    }

    private static void pushStandardDictionaries(DictionaryStack stack) {
        stack.push(stack.getSystemDictionary());
        stack.push(stack.getGlobalDictionary());
        // The user dictionary is pushed last, so it is searched before the global and system
        // dictionaries.
        stack.push(stack.getUserDictionary());
    }
}
