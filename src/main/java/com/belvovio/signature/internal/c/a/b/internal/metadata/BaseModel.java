/*
 * Abstract base with only a protected no-argument constructor, so it can be extended but not
 * created directly.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

public abstract class BaseModel {


    protected BaseModel() {
    }


}
