/*
 * Runtime-retained annotation for types carrying four required int values, alignment, size, count
 * and offset, with no defaults; it is tagged Inheritable with flags 12 and inherited false.
 */
package com.belvovio.signature.internal.interop;

import com.belvovio.signature.internal.arrayutil.Inheritable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inheritable(flags = 12, inherited = false)
public @interface StructLayout {

    int alignment();

    int size();

    int count();

    int offset();
}
