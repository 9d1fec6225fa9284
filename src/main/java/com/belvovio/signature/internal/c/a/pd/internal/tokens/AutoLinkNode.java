/*
 * Holds decoded text as a token list, builds one AutoLinkDetector over the full text at
 * construction, and returns a shared AutoLinkScanner as its token factory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.TokenListBase;
import com.belvovio.signature.internal.codec.core.pd.internal.scanning.Scanner;

public class AutoLinkNode extends TokenListBase
{
	  /**
	   * A single scanner instance serves every node.
	   */
	  private static final Scanner TYPE = new AutoLinkScanner();
	  private AutoLinkDetector detector;

    public AutoLinkNode(DecodedTextReader decodedTextReader) {
        super(decodedTextReader);
        setDetector(new AutoLinkDetector(decodedTextReader.toString()));
    }
    
    public final AutoLinkDetector getDetector() {
        return detector;
    }
    
    private void setDetector(AutoLinkDetector value) {
        detector = value;
    }

	@Override
    public Scanner getTokenFactory()
	  {
	    return TYPE;
	  }
}
