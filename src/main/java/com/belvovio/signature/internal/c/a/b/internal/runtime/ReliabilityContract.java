package com.belvovio.signature.internal.c.a.b.internal.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Informs callers about the consistency and reliability that can be expected from a type, member, or member signature.
 */
@Target({
        // Not allowed on fields or parameters. Runtime retention lets reflection read the
        // contract.
        ElementType.CONSTRUCTOR,
        ElementType.METHOD,
        ElementType.TYPE,
        ElementType.PACKAGE,
        ElementType.ANNOTATION_TYPE
})
@Retention(RetentionPolicy.RUNTIME)
public @interface ReliabilityContract {

    /**
     * Expected success for the operation.
     */
    int operationResult();

    /**
     * State consistency characteristics of the member.
     */
    int consistencyGuarantees();
}
