/*
 * Registers a set of named constants backed by Integer with the EnumBase registry when the class
 * is initialised. NoError is 0 and every other value is a distinct single bit, running from 1 up
 * to 524288 and then 16777216 and 33554432, with the four bits between skipped, so the values can
 * be combined as a mask. ChainStatus.describeCode switches on exactly these non-zero values.
 */
package com.belvovio.signature.internal.c.a.a.g.chainstatus;

import com.belvovio.signature.internal.core.ported.framework.lang.EnumBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;

@RuntimeTypeMarker
public final class ChainStatusFlags extends EnumBase
{
    static {
        // The anonymous Builder subclass adds the constants in its instance initialiser, so all of
        // them are present before register receives it.
        EnumBase.register(new EnumBase.Builder(ChainStatusFlags.class, Integer.class) {
            {
                this.addConstant("NoError", 0L);
                this.addConstant("NotTimeValid", 1L);
                this.addConstant("NotTimeNested", 2L);
                this.addConstant("Revoked", 4L);
                this.addConstant("NotSignatureValid", 8L);
                this.addConstant("NotValidForUsage", 16L);
                this.addConstant("UntrustedRoot", 32L);
                this.addConstant("RevocationStatusUnknown", 64L);
                this.addConstant("Cyclic", 128L);
                this.addConstant("InvalidExtension", 256L);
                this.addConstant("InvalidPolicyConstraints", 512L);
                this.addConstant("InvalidBasicConstraints", 1024L);
                this.addConstant("InvalidNameConstraints", 2048L);
                this.addConstant("HasNotSupportedNameConstraint", 4096L);
                this.addConstant("HasNotDefinedNameConstraint", 8192L);
                this.addConstant("HasNotPermittedNameConstraint", 16384L);
                this.addConstant("HasExcludedNameConstraint", 32768L);
                this.addConstant("PartialChain", 65536L);
                this.addConstant("CtlNotTimeValid", 131072L);
                this.addConstant("CtlNotSignatureValid", 262144L);
                this.addConstant("CtlNotValidForUsage", 524288L);
                this.addConstant("OfflineRevocation", 16777216L);
                this.addConstant("NoIssuanceChainPolicy", 33554432L);
            }
        });
    }
    
    /**
     * The private constructor means the class is used only through the registry.
     */
    private ChainStatusFlags() {
    }
}
