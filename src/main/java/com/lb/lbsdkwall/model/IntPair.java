/*
 * Holds two ints as a serializable pair with plain getters and setters; nothing constrains either
 * value.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

public class IntPair implements Serializable{
	private int first;
	private int second;
	public int getFirst() {
		return first;
	}
	public void setFirst(int first) {
		this.first = first;
	}
	public int getSecond() {
		return second;
	}
	public void setSecond(int second) {
		this.second = second;
	}
}
