/*
 * A two-constant enum with no fields or behavior.
 */
package com.belvovio.signature.internal.shapes4;

enum DigestAlgorithm {
    rtl_Digest_AlgorithmMD5, rtl_Digest_AlgorithmInvalid
}
