package com.velrevia.lib.java.collections;

/**
 * A list.
 */
public interface IList_<E> extends java.util.List<E> {
}
