/*
 * Empty package-private base class for several model types that declares no members.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

class Record {
}
