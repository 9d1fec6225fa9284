package com.belvovio.signature.internal.tasks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface ThreadAffinity
{
	// Defaults to false, so an annotation that omits the member reads as not synchronized.
	boolean isSynchronized() default false;
}
