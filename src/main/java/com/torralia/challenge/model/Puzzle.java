/*
 * Represents one grid puzzle with an id, a side size, its owning challenge and a list of flows
 * parsed from text.
 */
package com.torralia.challenge.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class Puzzle implements Serializable {

	private int id;
	private int size;
	private Challenge challenge;
	public ArrayList<Flow> flows;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setChallenge(Challenge challenge) {
		this.challenge = challenge;
	}

	/**
	 * Each comma-separated item is four space-separated integers wrapped in one delimiter
	 * character at each end; for example "(0 1 3 4)" gives the endpoints (0,1) and (3,4). A
	 * repeated call appends more flows instead of replacing them.
	 */
	public void parseFlows(String flowsText){
		if (this.flows == null) {
			this.flows = new ArrayList<Flow>();
		}

		String[] flowsString = flowsText.split(",");
		int i = 0;
		for (String lineString: flowsString) {
			String[] coord = lineString.trim().substring(1, lineString.trim().length()-1).trim().split(" ");
			Cell cell1 = new Cell(Integer.parseInt(coord[0]), Integer.parseInt(coord[1]));
			Cell cell2 = new Cell(Integer.parseInt(coord[2]), Integer.parseInt(coord[3]));

			// The i-th flow takes the i-th colour from the first row of Flow.colors.
			Flow flow = new Flow(cell1, cell2, Flow.colors[0][i]);
			this.flows.add(flow);
			i++;
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public ArrayList<Flow> getFlows() {
		return flows;
	}

	public Challenge getChallenge() {
		return challenge;
	}
}
