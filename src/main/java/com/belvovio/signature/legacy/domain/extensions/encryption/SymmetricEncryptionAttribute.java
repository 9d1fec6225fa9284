/*
 * Runtime-visible, type-level annotation carrying the same type code, key and salt as
 * SymmetricEncryption's three-argument constructor. The salt defaults to the two-argument
 * constructor's literal.
 */
package com.belvovio.signature.legacy.domain.extensions.encryption;

import com.belvovio.signature.utils.common.Public;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SymmetricEncryptionAttribute {
    @Public
    int algorithmType();

    @Public
    String key();

    @Public
    String salt() default "70a7c497d77d4253b8012ba124f907c9";
}
