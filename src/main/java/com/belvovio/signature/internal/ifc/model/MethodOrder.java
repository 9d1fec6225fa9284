/*
 * Annotation kept at runtime on methods, carrying an integer sort index; ProjectModel tags its
 * methods with it.
 */
package com.belvovio.signature.internal.ifc.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodOrder {
    int sortIndex();
}
