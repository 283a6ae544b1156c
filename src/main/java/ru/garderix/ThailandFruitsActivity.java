/*
 * Main screen that loads the fruit template, restores saved ratings and shows the fruits sorted
 * and filtered by ripening month. onCreate parses the raw template into the shared FruitsStorage,
 * then sets up the month spinner and builds the list. Every sort or filter change goes through
 * rebuildItems, which re-sorts and re-adds the storage view. Ratings are saved on pause, on
 * destroy and whenever the sort choice changes.
 */
package ru.garderix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ThailandFruitsActivity extends Activity {
	
	  LinearLayout detailedLayout=null;
	  RadioGroup    group=null;
	  FruitsStorage storage=null;

	  private ArrayList<RippenMonth>	monthList  		= null;
	  private RippenMonthAdapter	monthAdapter		= null;
	  private Spinner				rippenFilterSpinner	= null;

	  protected void onPause() {
			  saveSettings();
		      super.onPause();
	  }
		  
	  
	  
	  protected void onDestroy() {
			  saveSettings();
		      super.onDestroy();
	  }
	  
	  
	  /** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);


	    
	    TextView sortText1  = (TextView)findViewById(R.id.sortText);
	    sortText1.setText(getString( R.string.sorttext));
	        
	    
	    RadioButton name   = (RadioButton)findViewById(R.id.nameRadio);
	    name.setText(getString( R.string.byname));
	    
	    
	    RadioButton rating = (RadioButton)findViewById(R.id.ratingRadio);
	    rating.setText(getString( R.string.byrating));
	    
	    
	    detailedLayout = (LinearLayout)findViewById(R.id.detailedLayout);
	    detailedLayout.removeAllViews();

	    
	    group  = (RadioGroup)findViewById(R.id.sortGroup);
	    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				rebuildItems(false);
				saveSettings();
			}
	    	
		});
	    
	    
	    storage=FruitsStorage.getReference();
	    // Any parse, I/O or number format error is shown in a dialog, and the screen is still
	    // built with whatever fruits were added.
	    try {
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  	        DocumentBuilder builder = factory.newDocumentBuilder();
  	       
  	        InputStream is = this.getResources().openRawResource(R.raw.template);
  	        Document document;
  	        try {document = builder.parse(is);} finally {is.close();}
  	      
  	        storage.parseXML( document);

  	        // Must follow parseXML, since ratings are matched to fruits already in the list.
  	        storage.loadSettings( this);


  	        
  	        
	    }catch (Exception e) {utils.AlertDialog( this, "Error: "+e.getMessage()+e.toString());} 
	    	    
  	    
  	    
	    initializeFilterControls();
	    
	    // Passing true drops views cached in the shared storage, which may still belong to an
	    // earlier instance of this activity.
	    rebuildItems( true);
	    
	}
	
	private void initializeFilterControls(){
		
		  TextView filtertext  = (TextView)findViewById(R.id.rippenFilterText);
		  filtertext.setText(R.string.filtertext);

		    monthList = new ArrayList<RippenMonth>();
			monthAdapter = new RippenMonthAdapter( this, R.layout.rippenfilterlayout, monthList);
			monthAdapter.activity=this;

			rippenFilterSpinner  = (Spinner)findViewById( R.id.rippenFilterSpinner);			
			rippenFilterSpinner.setAdapter( monthAdapter);
			rippenFilterSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener(){
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3){
						rebuildItems(false);
					}
					public void onNothingSelected(AdapterView<?> arg0){
					}
				}
			); 

			// Thirteen entries, 0 through 12; the entry at position 0 is month 0, which shows
			// every fruit.
			for (int i=0; i<=12; i++){
				monthAdapter.add(new RippenMonth(i));
			}
	}
	

	protected void saveSettings(){
		storage.saveSettings( this);
	}

	protected void rebuildItems( boolean rebuidStorage){
		// Detaches the reused storage container first, since a view cannot be added while it still
		// has a parent.
		detailedLayout.removeAllViews();
		

		if (rebuidStorage){
			storage.clearVisibleControls();
		}
		
		// The checked button's position within the group is used as the sort mode, so the button
		// order must match SORTMODE_BY_NAME and SORTMODE_BY_RATING.
		storage.sortItems( group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
		
		
		// Falls back to month 0, which shows every fruit, when the spinner is not yet set up or
		// has no selection.
		if (rippenFilterSpinner==null){
			detailedLayout.addView(storage.getLayout( this, 0));
		}
		else if(rippenFilterSpinner.getSelectedItemPosition()<0){
			detailedLayout.addView(storage.getLayout( this, 0));
		}
		else{
			RippenMonth mnth = monthAdapter.getItem( rippenFilterSpinner.getSelectedItemPosition());
			if (mnth!=null){
				detailedLayout.addView(storage.getLayout( this, mnth.month));
			}
			else{
				detailedLayout.addView(storage.getLayout( this, 0));
			}
		}
	}
	
	}
