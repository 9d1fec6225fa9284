package com.belvovio.signature.internal.common.api.base.internal.model;

/**
 * Container2 subtype that declares no fields or methods of its own.
 */
public class QueryResult extends Container2
{
}
