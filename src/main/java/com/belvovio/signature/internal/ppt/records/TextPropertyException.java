package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/** 
 Text property exception.
*/
public class TextPropertyException extends Exception
{
   /**
    * Without a message, the base class decides what message to report.
    */
   public TextPropertyException()
{}
    /** 
     Initializes a new instance of the {@link TextPropertyException} class.
    
     @param message The message.
    */
   public TextPropertyException(String message)
{
      super(message);
}
}
