/*
 * Exposes an integer id and parent id, each readable and writable.
 */
package com.belvovio.signature.internal.layout5;

interface Identifiable
{
    int getIdInternal();

    void setIdInternal(int id);

    int getParentIdInternal();

    void setParentIdInternal(int parentId);
}
