/*
 * List of a fruit's advanced entries, with a helper that wraps both strings into an entry.
 */
package ru.garderix;

import java.util.ArrayList;

public class FruitAdvanceList  extends ArrayList<FruitAdvance>{

	public void add( String _description, String _filename){
		
		super.add(new FruitAdvance( _description, _filename));
	}
}
