/*
 * Keeps an ordered path of cells, where revisiting a cell cuts the path back to that cell.
 */
package com.torralia.challenge.model;

import java.util.ArrayList;
import java.util.List;

public class MoveHistory {

	private ArrayList<Cell> items = new ArrayList<Cell>();

	public List<Cell> getItems() {
		return items;
	}

	/**
	 * An existing cell cuts off everything after it: toggling B on path A,B,C,D leaves A,B, while
	 * truncateFrom(B) would leave only A.
	 */
	public void toggle(Cell pos) {
		int index = items.indexOf(pos);
		if (index >= 0) {
			for (int i = items.size() - 1; i > index; i--) {
				items.remove(i);
			}
		} else {
			items.add(pos);
		}
	}

	public void clear () {
		if (this.items != null) {
			this.items.clear();
		}
	}

	public void truncateFrom(Cell pos) {
		int index = items.indexOf(pos);
		if (index >= 0) {
			for (int i = items.size() - 1; i >= index; i--) {
				items.remove(i);
			}
		}
	}

	public int size() {
		return items.size();
	}

	public boolean contains(Cell pos) {
		return items.indexOf(pos) >= 0;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}
}
