/*
 * Adds no members; it is a DetectionState under a separate type.
 */
package com.belvovio.signature.internal.qrcode;

class ExtendedDetectionState extends DetectionState {
}
