package ue;

/**
 * Joins a_2 and ee.c_2 under one type argument and adds nothing.
 */
public interface e_2<R> extends a_2<R>, ee.c_2<R> {}
