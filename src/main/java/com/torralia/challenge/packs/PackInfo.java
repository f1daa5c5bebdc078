package com.torralia.challenge.packs;

import java.io.Serializable;

/**
 * One entry of packs/packs.xml: a pack's name, description, level file and score.
 */
@SuppressWarnings("serial")
public class PackInfo implements Serializable {

	private final String name;
	private final String description;
	private final String file;
	private int score;

	public PackInfo(String name, String description, String file) {
		this.name = name;
		this.description = description;
		this.file = file;
	}

	/** Progress is kept under the pack's name. */
	public String getId() {
		return name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getFile() {
		return file;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
