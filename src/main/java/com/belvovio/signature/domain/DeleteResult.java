package com.belvovio.signature.domain;

/**
 * Keeps results of deleting operations: the same members as UpdateResult (processing time,
 * document sizes, succeeded and failed signatures, output stream).
 */
public class DeleteResult extends UpdateResult
{
}
