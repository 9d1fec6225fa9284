/*
 * Marker annotation with no members, kept at runtime and applicable to methods, fields and
 * parameters.
 */
package com.belvovio.signature.internal.xml.dom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlIgnore2{};
