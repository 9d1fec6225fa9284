package com.belvovio.signature.internal.c.a.t;

public abstract class RecalculationValidationException extends ValidationException {
    /**
     * Инициализирует новый экземпляр класса {@code RecalculationValidationException}.
     */
    protected RecalculationValidationException() {
    }

    /**
     * Инициализирует новый экземпляр класса {@code RecalculationValidationException}, указанным сообщением.
     *
     * @param message Сообщение.
     */
    protected RecalculationValidationException(String message) {
        super(message);
    }

    /**
     * Инициализирует новый экземпляр класса {@code RecalculationValidationException}, указанным сообщением и внутренним исключением.
     *
     * @param message Сообщение.
     * @param inner   Внутреннее исключение.
     */
    protected RecalculationValidationException(String message, RuntimeException inner) {
        super(message, inner);
    }
}
