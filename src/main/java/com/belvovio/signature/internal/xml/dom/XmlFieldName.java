/*
 * Runtime field annotation holding one name, empty by default, which XmlTypeAttributes keeps when
 * it finds it on a member.
 */
package com.belvovio.signature.internal.xml.dom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlFieldName {
    String getName() default "";
}
