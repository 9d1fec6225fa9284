/*
 * Null-reference error built on NullPointerException, so ordinary Java null handling catches it.
 * getInnerException returns the attached cause.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.codec.core.base.internal.runtime.RuntimeTypeTag;

/**
 * NullReferenceException.
 */
@RuntimeTypeTag
public class NullReferenceException2 extends NullPointerException {
    private static final String defaultMessage = "Object reference not set to an instance of an object.";
    
      public NullReferenceException2() {
           super(defaultMessage);
       }

      public NullReferenceException2(String message) {
           super(message);
       }
    
       public NullReferenceException2(String message, Throwable cause) {
           // NullPointerException offers no constructor that takes a cause, so the cause is set
           // afterwards through initCause.
           super(message);
           super.initCause(cause);
       }

       /**
        * Returns the inner exception.
        */
       public Throwable getInnerException() {
           return getCause();
       }
}
