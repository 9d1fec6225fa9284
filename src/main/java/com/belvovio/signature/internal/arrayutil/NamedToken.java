/*
 * Pairs a name with a RuntimeEnvironment; the one-argument constructor takes the shared
 * RuntimeEnvironment.getInstance(), and the two-argument one stores whatever is passed, null
 * included.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.reflection.RuntimeEnvironment;

public class NamedToken {
    private String name;
    private RuntimeEnvironment token;

    public NamedToken(String name) {
        this.name = name;
        token = RuntimeEnvironment.getInstance();
    }

    public NamedToken(String name, RuntimeEnvironment token) {
        this.name = name;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public RuntimeEnvironment getToken() {
        return token;
    }
}
