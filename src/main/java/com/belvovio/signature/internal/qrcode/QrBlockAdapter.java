/*
 * Declares a package-private subclass of DetectionState that adds no members of its own.
 */
package com.belvovio.signature.internal.qrcode;

class QrBlockAdapter extends DetectionState {
}
