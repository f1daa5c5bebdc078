package com.torralia.challenge.model;

import java.io.Serializable;

/**
 * A pair of same-coloured endpoints and the pipe the player drew between them.
 */
@SuppressWarnings("serial")
public class Flow implements Serializable {

	/** Row 0 gives the flows of a puzzle their colours in order. */
	public static int[][] colors = {{
			0xFFFF0000, 0xFF0000FF, 0xFF00C000, 0xFFFFFF00, 0xFFFF8000, 0xFF00FFFF,
			0xFFFF00FF, 0xFF800000, 0xFF8000FF, 0xFF808080, 0xFFFFC0CB, 0xFF008080
	}};

	private final Cell start;
	private final Cell end;
	private final int color;
	/** Not serialized: MoveHistory is not Serializable, and a puzzle sent in an intent starts empty. */
	private transient MoveHistory path;

	public Flow(Cell start, Cell end, int color) {
		this.start = start;
		this.end = end;
		this.color = color;
	}

	public Cell getStart() {
		return start;
	}

	public Cell getEnd() {
		return end;
	}

	public int getColor() {
		return color;
	}

	/** Null until the flow is first touched. */
	public MoveHistory getPath() {
		return path;
	}

	public void setPath(MoveHistory path) {
		this.path = path;
	}

	/** True when the drawn path holds both endpoints. */
	public boolean isConnected() {
		return path != null && path.contains(start) && path.contains(end);
	}
}
