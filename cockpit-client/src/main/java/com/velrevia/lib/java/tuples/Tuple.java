/*
 * Holds two values of possibly different types, fixed at construction and read through getFirst
 * and getSecond.
 */
package com.velrevia.lib.java.tuples;

/**
 * Two values that belong together.
 */
public class Tuple<A, B> {

	private final A first;
	private final B second;

	public Tuple(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
