package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.collections3.DictionaryHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 An event object represeting and uncaught error in the execution of the document.
*/
@DOMObjectAttribute
@DOMNameAttribute(name="ErrorEvent")
public class ErrorEvent extends Event
{
    
    /** 
     The error message, eventually with file name and line number.
    */
    private String message;
    @DOMNameAttribute(name="message")
    public String getMessage()
    {
        return message;
    }
    @DOMNameAttribute(name="message")
    private void setMessage(String value)
    {
        message = value;
    }
    
    /** 
     The location (when applicable) where the error occured.
    */
    private String fileName;
    @DOMNameAttribute(name="filename")
    public String getFileName()
    {
        return fileName;
    }
    @DOMNameAttribute(name="filename")
    private void setFileName(String value)
    {
        fileName = value;
    }
    
    /** 
     The value of the line the error occured in.
    */
    private long lineNo;
    @DOMNameAttribute(name="lineno")
    public long getLineNo()
    {
        return lineNo;
    }
    @DOMNameAttribute(name="lineno")
    private void setLineNo(long value)
    {
        lineNo = value;
    }
    
    /** 
     The value of the column the error occured in.
    */
    private long colNo;
    @DOMNameAttribute(name="colno")
    public long getColNo()
    {
        return colNo;
    }
    @DOMNameAttribute(name="colno")
    private void setColNo(long value)
    {
        colNo = value;
    }
    
    /** 
     Holds the JavaScript error that has occurred, if any.
    */
    private Object error;
    @DOMNameAttribute(name="error")
    public Object getError()
    {
        return error;
    }
    @DOMNameAttribute(name="error")
    private void setError(Object value)
    {
        error = value;
    }
    
    /** 
     Creates a new ErrorEvent providing an Error instance.
     
     @param error The given exception as thrown.
    */
    public ErrorEvent(final Exception error)
    {
        // The anonymous ErrorEventInit sets only the error entry. The message and file name
        // therefore fall back to the empty string, and the line and column fall back to 0, through
        // the getters below.
        this(new ErrorEventInit()
        {
            {
                setError2(error);
            }
        });
    }
    
    /** 
     Creates a new ErrorEvent providing an Error instance.
     
     @param error The given exception as thrown.
     @param errorEventInit The related event details.
    */
    public ErrorEvent(Exception error, ErrorEventInit errorEventInit)
    {
        super("error", errorEventInit);
        setMessage(errorEventInit.getMessage2());
        setFileName(errorEventInit.getFileName2());
        setColNo(errorEventInit.getColNo2());
        setLineNo(errorEventInit.getLineNo2());
        setError(error);
    }
    
    /** 
     Creates a new ErrorEvent using the given options.
     
     @param errorEventInit The available options for the error event.
    */
    @DOMConstructorAttribute
    public ErrorEvent(ErrorEventInit errorEventInit)
    {
        // The event type is always "error", whatever the options contain.
        super("error", errorEventInit);
        // Each option is copied once at construction. The private setters leave the event fixed
        // afterwards, so a later change to errorEventInit is not seen.
        setMessage(errorEventInit.getMessage2());
        setFileName(errorEventInit.getFileName2());
        setColNo(errorEventInit.getColNo2());
        setLineNo(errorEventInit.getLineNo2());
        setError(errorEventInit.getError4());
    }
    

    /**
     * Options are stored as dictionary entries under the keys "message", "filename", "lineno",
     * "colno" and "error". Each getter and its setter must use the same key, or a value that was
     * set reads back as its default.
     */
    public static class ErrorEventInit extends EventInit
    {
        /** 
         Gets the message of the error.
         
         @property
         @type string
        */
        public String getMessage2()
        {
            // A missing message reads as the empty string, not null.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, String.class, this, "message", StringHelper.EMPTY);
        }
        
        /** 
         Sets the error.
         
         @property
         @type Error
        */
        public void setError2(Object value)
        {
            set_Item("error", value);
        }
        
        /** 
         Sets the message of the error.
        */
        public void setMessage2(String message)
        {
            set_Item("message", message);
        }
        
        /** 
         Gets the file name of the location of the error.
         
         @property
         @type string
        */
        public String getFileName2()
        {
            // A missing file name reads as the empty string, not null.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, String.class, this, "filename", StringHelper.EMPTY);
        }
        
        /** 
         Sets the file name of the location of the error.
        */
        public void setFileName2(String fileName)
        {
            set_Item("filename", fileName);
        }
        
        /** 
         Gets the line number of the location of the error.
         
         @property
         @type Number
        */
        public long getLineNo2()
        {
            // A missing line number reads as 0. The setter stores a boxed long, which matches the
            // Long type requested here.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Long.class, this, "lineno", 0L);
        }
        
        /** 
         Sets the line number of the location of the error.
        */
        public void setLineNo2(long lineNo)
        {
            set_Item("lineno", lineNo);
        }
        
        /** 
         Gets the column number of the location of the error.
         
         @property
         @type Number
        */
        public long getColNo2()
        {
            // A missing column number reads as 0. The setter stores a boxed long, which matches
            // the Long type requested here.
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Long.class, this, "colno", 0L);
        }
        
        /** 
         Sets the column number of the location of the error.
        */
        public void setColNo2(long colNo)
        {
            set_Item("colno", colNo);
        }
        
        /** 
         Gets the error.
         
         @property
         @type Error
        */
        public Object getError4()
        {
            return DictionaryHelper.getValueOrDefault(String.class, Object.class, Object.class, this, "error", 0);
        }
    }
}
