/*
 * Maps property tags to named tags and back, and looks tags up by name.
 */
package com.belvovio.signature.internal.c.a.e;

public interface INamedPropertyTagProvider {
    long getNamedTag(long tag);

    long getOriginalTag(long tag);

    long getTagByName(String name);
}
