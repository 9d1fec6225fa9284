// Stand-in for the word-processing engine's WordML2003SaveOptions (internal.layout5): options for WordprocessingML 2003 XML, which the stand-in cannot write.
package com.belvovio.signature.internal.layout5;

/**
 * WordprocessingML 2003 output (31); saving with these options raises NotSupportedException.
 */
public class WordML2003SaveOptions extends SaveOptions {
    @Override
    public int getSaveFormat() {
        return 31;
    }
}
