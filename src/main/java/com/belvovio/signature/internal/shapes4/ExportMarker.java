/*
 * Declares an empty marker interface that tags types without adding members.
 */
package com.belvovio.signature.internal.shapes4;

interface ExportMarker {
}
