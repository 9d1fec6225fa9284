/*
 * Base runtime exception that adds an inner-exception accessor, a settable integer error code and
 * a toString that lists message, cause and stack frames. setHResult and assignErrorCode both write
 * the same field, which getErrorCode reads. That field stays 0 until one of them is called.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * SystemException.
 */
public class SystemException3 extends RuntimeException {
    private static final String defaultMessage = "Exception of type System.Exception was thrown.";
    
        public SystemException3() {
           super(defaultMessage);
       }

      public SystemException3(String message) {
           super(message);
       }

       public SystemException3(String message, Throwable cause) {
           super(message, cause);
       }
    
       public SystemException3(Throwable cause) {
           super(cause);
       }
    
       /**
        * Returns the inner exception.
        */
       public Throwable getInnerException() {
           return getCause();
       }
 
    	int errorCode;

	public TypeKind getExceptionType(){
 		// Resolves the type through TypeHelper from the runtime class, so each subclass reports
 		// its own type.
 		return TypeHelper.getType(this.getClass());
	}

	protected void setHResult(int errorCode){
 		assignErrorCode(errorCode);
	}

	protected int getErrorCode(){
 		return this.errorCode;
	}

	protected void assignErrorCode(int value){
 		this.errorCode = value;
	}


	@Override
	public String toString() {
		String result;

		String message = getMessage();
		// Class.toString adds a "class " prefix, so message "x" on this class gives "class
		// ...SystemException3: x". An empty message drops the colon part.
		if (message != null && message.length() > 0)
			result = this.getClass().toString() + ": " + message;
		else
			result = this.getClass().toString();

		if (getCause() != null) {
			// The cause's full toString is inlined, followed by a newline and the
			// end-of-inner-exception marker. The stack frames then follow, one per line.
			result += " ---> " + getCause().toString() + Environment2.lineSeparator + "   --- End of inner exception stack trace ---";
		}
		if (getStackTrace() != null && getStackTrace().length > 0) {
			for (StackTraceElement ste : getStackTrace()) {
				result += Environment2.lineSeparator + ste.toString();
			}
		}
		return result;
	}
}
