/*
 * Declares a member-less interface, so implementing it tags a type without adding any methods.
 */
package com.belvovio.signature.internal.slides;

interface IMarker {
}
