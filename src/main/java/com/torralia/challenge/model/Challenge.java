/*
 * Holds one named challenge: its puzzles in insertion order and the pack it belongs to. PackLoader
 * fills it through the setters and addPuzzle.
 */
package com.torralia.challenge.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.torralia.challenge.packs.PackInfo;

public class Challenge implements Serializable{

	private String name;

	private ArrayList<Puzzle> puzzles;

	private PackInfo pack;

	public String getName() {
		return this.name;
	}

	public void addPuzzle(Puzzle puzzle) {

		// The list is created lazily, so getPuzzles returns null until the first addPuzzle call.
		if (puzzles == null) {
			puzzles = new ArrayList<Puzzle>();
		}
		puzzles.add(puzzle);
	}

	public void setPack(PackInfo packInfo) {
		pack = packInfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PackInfo getPack() {
		return pack;
	}

	public ArrayList<Puzzle> getPuzzles() {
		return puzzles;
	}
}
