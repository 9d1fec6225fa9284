/*
 * Holds an arbitrary Java object as a StackCommand whose type is reported as "wrapper", so the
 * object can travel on the interpreter's stacks. getValue and setValue read and replace the held
 * object, and toString and toPrint render the object's own text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

public class PostScriptObjectWrapper extends StackCommand
{
    /**
     * The constructor and setValue both accept null.
     */
    private Object value;

    public PostScriptObjectWrapper( Object value )
    {
        super( "wrapper", true );
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue( Object val )
    {
        this.value = val;
    }

    @Override
    public int hashCode()
    {
        throw new RuntimeException( "Method is not implemented" );
    }

    @Override
    public boolean equals( Object obj )
    {
        throw new RuntimeException( "Method is not implemented" );
    }

    @Override
    public Object clone()
    {
        throw new RuntimeException( "Method is not implemented" );
    }

    @Override
    public StackCommand copy()
    {
        throw new RuntimeException( "Method is not implemented" );
    }

    @Override
    public String getType()
    {
        return "wrapper";
    }

    @Override
    public boolean execute( PostScriptStack data )
    {
        throw new RuntimeException( "Method is not implemented" );
    }

    @Override
    public boolean checkAndExecute( PostScriptStack data )
    {
        return execute( data );
    }

    @Override
    public String cvs()
    {
        throw new RuntimeException( "Method is not implemented" );
    }

    @Override
    public String toString()
    {
        // With a null value, this call, and so toPrint as well, throws a NullPointerException.
        return this.value.toString();
    }

    @Override
    public String toPrint()
    {
        return toString();
    }
}
