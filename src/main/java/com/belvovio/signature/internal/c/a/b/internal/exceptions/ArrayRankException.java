package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
 * 如果尝试在多维数组的数组操作中使用一维数组或者相反，则抛出 {@code ArrayRankException} 异常。
 */
public class ArrayRankException extends SystemException2 {

    /**
     * Shared default message, used only by the no-argument constructor.
     */
    private static final String ARRAY_RANK_MESSAGE = "Attempted to operate on an array with the incorrect number of dimensions.";

    /**
     * 初始化 {@code ArrayRankException} 类的新实例。
     */
    public ArrayRankException() {
        super(ARRAY_RANK_MESSAGE);
    }

    /**
     * 将指定错误消息初始化 {@code ArrayRankException} 类的新实例。
     *
     * @param message 说明异常原因的消息。
     */
    public ArrayRankException(String message) {
        super(message);
    }

    /**
     * 用指定的错误消息和对作为此异常起因的内部异常的引用初始化 {@code ArrayRankException} 类的新实例。
     *
     * @param message        说明异常的消息。
     * @param innerException 导致当前异常的异常；如果未指定内部异常，则是一个 null 引用。
     */
    public ArrayRankException(String message, Throwable innerException) {
        super(message, innerException);
    }


    /**
     * 用导致当前异常的异常初始化 {@code ArrayRankException} 类的新实例。
     *
     * @param innerException 导致当前异常的异常；如果未指定内部异常，则是一个 null 引用。
     */
    public ArrayRankException(Throwable innerException) {
        // The only constructor that takes a cause without a message. Whatever message results is
        // left to SystemException2.
        super(innerException);
    }
}
