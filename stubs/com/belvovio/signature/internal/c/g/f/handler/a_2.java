// Stand-in for the licensing engine's licence handler internal.c.g.f.handler.a_2, through which License
// applies and checks a licence. It NEVER accepts a licence: applying one always fails and the check always
// answers "not licensed", so the library stays in evaluation mode and the trial rules apply in every run.
package com.belvovio.signature.internal.c.g.f.handler;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;

public class a_2 {

    public a_2() {
    }

    /**
     * Whether a valid licence has been applied: never.
     */
    public boolean nSp() {
        return false;
    }

    /**
     * Applies the licence file at licensePath for the product: refused.
     */
    public void a(String licensePath, String product) {
        throw refused();
    }

    /**
     * Applies the licence read from the stream for the product: refused.
     */
    public void a(Stream licenseStream, String product) {
        throw refused();
    }

    /**
     * Applies the default licence of the product (after metered keys are accepted): refused.
     */
    public void a(String product) {
        throw refused();
    }

    private static InvalidOperationException refused() {
        return new InvalidOperationException(
                "No licence can be applied in this build; the library runs in evaluation mode.");
    }
}
