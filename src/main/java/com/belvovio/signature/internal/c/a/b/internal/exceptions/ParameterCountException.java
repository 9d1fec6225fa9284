package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/// <summary>
/// Exception for unexpected number of parameters.
/// </summary>
public class ParameterCountException extends ApplicationException2 {
  /// <summary>
  /// Initializes a new instance of the <see cref="ParameterCountException"/> class
  /// with a default error message.
  /// </summary>
  public ParameterCountException() {
    // Fixed default text. It names neither the expected nor the actual count, so callers that know
    // them should pass their own message.
    super("Number of parameters specified does not match the expected number.");
  }

  /// <summary>
  /// Initializes a new instance of the <see cref="ParameterCountException"/> class
  /// with a specified error message.
  /// </summary>
  /// <param name="message">
  /// The error message that explains the reason for the exception.
  /// </param>
  public ParameterCountException(String message) {
    super(message);
  }

  /// <summary>
  /// Initializes a new instance of the <see cref="ParameterCountException"/> class
  /// with a specified error message and the exception that is the cause of this exception.
  /// </summary>
  /// <param name="message">
  /// The error message that explains the reason for the exception.</param>
  /// <param name="innerException">
  /// The exception that is the cause of the current exception, or a <b>null</b>.
  /// </param>
  public ParameterCountException(String message, Throwable innerException) {
    // The cause is handed unchanged to ApplicationException2, and may be null, as the doc states.
    super(message, innerException);
  }
}
