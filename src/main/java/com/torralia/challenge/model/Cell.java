package com.torralia.challenge.model;

import java.io.Serializable;

/**
 * One board square: x is the column and y the row. Equal by value, so new cells match stored ones.
 */
@SuppressWarnings("serial")
public class Cell implements Serializable {

	private final int x;
	private final int y;

	public Cell(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Cell)) {
			return false;
		}
		Cell other = (Cell) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}
}
