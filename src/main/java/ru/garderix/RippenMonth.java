/*
 * Month number shown in the filter spinner, with its text taken from utils.getMonth.
 */
package ru.garderix;

import android.content.Context;

public class RippenMonth{
	public int month = 0;
	
	public RippenMonth( int _month){
		this.month = _month;
	}
	
	public String toString( Context context){
		return utils.getMonth( context, month);
	}
}
