/*
 * Callback that notifyStart invokes with the parser as it begins.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.core;

interface ElementListener {
    void onStart(Object element);
}
