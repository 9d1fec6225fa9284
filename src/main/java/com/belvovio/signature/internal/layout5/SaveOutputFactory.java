/*
 * Builds the save output parameters for a given save context.
 */
package com.belvovio.signature.internal.layout5;

interface SaveOutputFactory {
    SaveOutputParameters createOutput(SaveContext context) throws Exception;
}
