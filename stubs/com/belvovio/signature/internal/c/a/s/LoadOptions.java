// Stand-in for the embedded presentation engine's LoadOptions (internal.c.a.s): what opening a
// presentation needs besides its bytes, which is its password.
package com.belvovio.signature.internal.c.a.s;

/** Options for opening a presentation. */
public class LoadOptions {
    private String password;

    public LoadOptions() {
    }

    /** Gets the password of an encrypted presentation; null when none was given. */
    public String getPassword() {
        return password;
    }

    /** Sets the password that opens an encrypted presentation. */
    public void setPassword(String value) {
        password = value;
    }
}
