/*
 * Exception for schema errors that keeps the message format, its arguments, help file data and an
 * optional error node alongside the formatted message. Each constructor chains into the
 * seven-argument constructor. That constructor formats the message through formatMessage, passes
 * the inner exception to the base class, assigns a fixed error code and stores every field. When
 * an error node is given through the node constructors or applyErrorInfo, the help file, context
 * and keyword come from the node's name, position and length. getMessage returns the override
 * field when it is set and the base message otherwise.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.schema;

@com.belvovio.signature.internal.arrayutil.FormatInfoMarker()
public class SchemaException extends com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2
{
   /**
    * Raw format string before arguments are applied. setFormat changes it without reformatting the
    * message already passed to the base class.
    */
   private String format;
   private String[] args;
   private String helpFile;
   private int helpContext;
   private int helpKeyword;
   @com.belvovio.signature.internal.shaded.imaging.engine.internal.arrayutil.LayoutProperties()
   private com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo;
   private String messageOverride;

   /**
    * Same as passing a null message, which selects the built-in default text.
    */
   public SchemaException()
   {
      this((String)null);
   }

   public SchemaException(String message)
   {
      this(message, (com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3)null, 0, 0);
   }

   public SchemaException(String message, RuntimeException innerException)
   {
      this(message, innerException, 0, 0);
   }

   public SchemaException(String message, RuntimeException innerException, int helpContext, int helpKeyword)
   {
      // A null message selects the default text; any other message becomes the only argument of
      // the format "{0}". The args array holds {message} in both cases, including a null entry
      // when the message is null.
      this(message == null ? "A Schema error occurred." : "{0}", new String[] { message }, innerException, null, helpContext, helpKeyword, (com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode)null);
   }

   public SchemaException(String format, String[] args)
   {
      this(format, args, null, null, 0, 0, null);
   }

   public SchemaException(String format, String arg0)
   {
      this(format, new String[] { arg0 }, null, null, 0, 0, null);
   }

   public SchemaException(String format, String arg0, String helpFile, int helpContext, int helpKeyword)
   {
      this(format, new String[] { arg0 }, null, helpFile, helpContext, helpKeyword, null);
   }

   public SchemaException(String format, String helpFile, int helpContext, int helpKeyword)
   {
      // Passes a null argument array through a typed cast.
      this(format, com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.cast(null, String[].class), null, helpFile, helpContext, helpKeyword, (com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode)null);
   }

   public SchemaException(String format, String[] args, String helpFile, int helpContext, int helpKeyword)
   {
      this(format, args, null, helpFile, helpContext, helpKeyword, null);
   }

   public SchemaException(String format, com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo)
   {
      this(format, com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper.cast(null, String[].class), errorInfo);
   }

   public SchemaException(String format, String arg0, com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo)
   {
      this(format, new String[] { arg0 }, errorInfo);
   }

   public SchemaException(String format, String[] args, com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo)
   {
      // errorInfo must be non-null, because its name, position and length become the help file,
      // context and keyword.
      this(format, args, null, errorInfo.getName(), errorInfo.getPosition(), errorInfo.getLength(), errorInfo);
   }

   public SchemaException(String format, String[] args, RuntimeException innerException, String helpFile, int helpContext, int helpKeyword, com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo)
   {
      // The message is built here, before the fields are stored, so later changes to format or
      // args do not alter it.
      super(SchemaException.formatMessage(format, args), innerException);

      this.assignErrorCode(-2146232000);

      this.format = format;
      this.args = args;
      this.helpFile = helpFile;
      this.helpContext = helpContext;
      this.helpKeyword = helpKeyword;
      this.errorInfo = errorInfo;
   }

   /**
    * Falls back to text joined from "UNKNOWN(", the format and ")" when formatting throws
    * MissingCultureResourcesException. For example, format "x" gives the parts "UNKNOWN(", "x",
    * ")". Any other exception propagates.
    */
   public static String formatMessage(String format, String[] args)
   {
      String msg = null;
      try
      {
         msg = com.belvovio.signature.internal.shaded.imaging.engine.internal.sqltypes.SchemaNode.format(format, args);
      }
      catch (com.belvovio.signature.internal.c.a.b.internal.exceptions.MissingCultureResourcesException e)
      {
         msg = com.belvovio.signature.internal.shaded.imaging.engine.internal.arrayutil.ErrorText.concat4(new String[] { "UNKNOWN(", format, ")" });
      }
      return msg;
   }

   public final String getFormat()
   {
      return this.format;
   }

   public final String[] getArgs()
   {
      return this.args;
   }

   public final String getHelpFile()
   {
      return this.helpFile;
   }

   public final int getHelpContext()
   {
      return this.helpContext;
   }

   public final int getHelpKeyword()
   {
      return this.helpKeyword;
   }

   public final com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode getErrorInfo()
   {
      return this.errorInfo;
   }

   /**
    * Overwrites the three help fields and leaves errorInfo unchanged.
    */
   public final void setHelpInfo(String helpFile, int helpContext, int helpKeyword)
   {
      this.helpFile = helpFile;
      this.helpContext = helpContext;
      this.helpKeyword = helpKeyword;
   }

   public final void setErrorInfo(com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo)
   {
      this.errorInfo = errorInfo;
   }

   /**
    * Unlike setErrorInfo, this also copies the node's name, position and length into the help
    * fields, so errorInfo must be non-null.
    */
   public final void applyErrorInfo(com.belvovio.signature.internal.c.a.b.internal.values.AbstractNode errorInfo)
   {
      this.errorInfo = errorInfo;
      this.helpFile = errorInfo.getName();
      this.helpContext = errorInfo.getPosition();
      this.helpKeyword = errorInfo.getLength();
   }

   public final void setFormat(String value)
   {
      this.format = value;
   }

   @Override
   public String getMessage()
   {
   	if (this.messageOverride == null)
   		return super.getMessage();
   	else
   		return this.messageOverride;
   }
}
