/*
 * Adds no members of its own to TargetHolder and acts as a shared subtype.
 */
package com.belvovio.signature.internal.layout5;

class RecordBase extends TargetHolder {
}
