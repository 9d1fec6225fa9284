package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/// <summary>
/// The exception that is thrown when an I/O error occurs.
/// </summary>
@FormatInfoMarker
public class IoException extends SystemException2 {
  /// <summary>
  /// Initializes a new instance of the <see cref="IoException"/> class
  /// with its message string set to a default message describing the error.
  /// </summary>
  public IoException() {
    // Fixed default text with no path or operation in it. Callers that need detail must use a
    // message constructor.
    super("I/O error occurred.");
  }

  /// <summary>
  /// Initializes a new instance of the <see cref="IoException"/> class with
  /// the specified error message.
  /// </summary>
  /// <param name="message">
  /// The error message that explains the reason for the exception.
  /// </param>
  public IoException(String message) {
    super(message);
  }

  /// <summary>
  /// Initializes a new instance of the <see cref="IoException"/> class
  /// with the specified error message and inner exception.
  /// </summary>
  /// <param name="message">
  /// The error message that explains the reason for the exception.
  /// </param>
  /// <param name="innerException">
  /// The exception that is the cause of the current exception, or a
  /// <b>null</b>
  /// .
  /// </param>
  public IoException(String message, Throwable innerException) {
    // The message and the possibly null cause go straight to SystemException2.
    super(message, innerException);
  }

}
