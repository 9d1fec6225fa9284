/*
 * Runtime-retained annotation, placed on other annotation types, with disabled and enabled flags
 * and an integer limit. Its nested Defaults class implements it directly and returns the same
 * values as the declared defaults (false, true, 32767), so callers can get default settings
 * without reading an annotation.
 */
package com.belvovio.signature.internal.platform.dotnet.compat.internal.system;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface FeatureFlags {


    /**
     * Instance that returns the default values.
     */
    class Defaults implements FeatureFlags {
        @Override public boolean disabled() { return false; }
        @Override public boolean enabled() { return true; }
        @Override public int limit() { return 32767; }
        @Override public Class<? extends Annotation> annotationType() { return FeatureFlags.class; }
    }

    boolean disabled() default false;

    boolean enabled() default true;

    int limit() default 32767;
}
