/*
 * Enumerates the selectable maps and gives each one a fixed point value through getPoints.
 */
package com.zallalio.risik.connection.beans.enums;

public enum Maps{
	///this enum describes all possible maps
	italy,
	europe,
	africa,
	usa,
	world,
	earth;
	
	/**
	 * Values run from 25 for italy up to 1000 for earth; the initial 0 is returned only for a
	 * constant without a case.
	 */
	public int getPoints(){
		int points = 0;
		switch(this){
		case africa:
			points = 100;
			break;
		case earth:
			points = 1000;
			break;
		case europe:
			points = 50;
			break;
		case italy:
			points = 25;
			break;
		case usa:
			points = 250;
			break;
		case world:
			points = 500;
			break;
		}
		return points;
	}
}
