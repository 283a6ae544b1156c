/*
 * One advanced entry of a fruit: a description text and an asset image name.
 */
package ru.garderix;

public class FruitAdvance {
	public String description = "";
	public String filename = "";
	
	public FruitAdvance( String _description, String _filename){
		this.description = _description;
		this.filename = _filename;
	}
}
