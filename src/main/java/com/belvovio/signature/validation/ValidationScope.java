/*
 * Runs a validator. If validate throws a RuntimeException, this validator is stored in the static
 * current field and the exception is rethrown; a successful run leaves current null.
 */
package com.belvovio.signature.validation;

public class ValidationScope
{
    private static Validator current;

    private static void setCurrent(Validator value)
    {
        current = value;
    }

    public static void runValidation(Validator validator)
    {
		try
		{
			setCurrent(null);
			validator.validate();
		}
		catch (RuntimeException ex)
		{
			// remember the validator that failed before rethrowing
			setCurrent(validator);
			throw ex;
		}
    }
}
