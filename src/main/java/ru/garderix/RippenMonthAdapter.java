/*
 * Feeds RippenMonth entries to the filter spinner, using the same custom row for the closed view
 * and the drop-down list. Each row is inflated anew from rippenfilterlayout and filled with the
 * month text from toString(Context). Until activity is set, rows come from the default
 * ArrayAdapter view instead.
 */
package ru.garderix;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class RippenMonthAdapter  extends ArrayAdapter<RippenMonth>{

	public Activity activity = null;

	public RippenMonthAdapter(Context context, int textViewResourceId, List<RippenMonth> objects){
		super(context, textViewResourceId, objects);
	}
	


	@Override 
	public View getDropDownView(int position, View convertView, ViewGroup parent){		
		return getCustomLanguageView(position, convertView, parent);
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomLanguageView(position, convertView, parent);
	}

	public View getCustomLanguageView(int position, View convertView, ViewGroup parent) {
		
		View row = null;
		
		// activity supplies both the inflater and the context for the month text.
		if (this.activity == null){
			return super.getView(position, convertView, parent);
		}
		
		
		row = activity.getLayoutInflater().inflate(R.layout.rippenfilterlayout, parent, false);
		
		TextView langRowName = (TextView) row.findViewById(R.id.rippenFilterItemText);
		
		langRowName.setText(
				(getItem(position)).toString(activity)
		);
		
	
		return row;
	}
}
