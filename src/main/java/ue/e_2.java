package ue;

/**
 * Joins KCallable and Function under one type argument and adds nothing.
 */
public interface e_2<R> extends kotlin.reflect.KCallable<R>, kotlin.Function<R> {}
