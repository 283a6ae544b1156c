/*
 * Holds one fruit's data from the template and builds a cached vertical view for it on demand.
 * getLayout creates the advanced-images block first and then the main block.
 * checkAdvanceVisibility attaches or detaches the advanced block as the button toggles
 * showAdvance. The rating bar writes back into rating, which the storage later sorts and saves.
 * compareRippenTime answers the month filter, and clearVisibleControls drops the cached views so
 * the next getLayout builds new ones.
 */
package ru.garderix;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class Fruit {
	public String  		brief			= "";
	public String		name			= "";
	public String		naturalName		= "";
	/**
	 * Month numbers. A from value of 0 means the fruit ripens all year, and a from value greater
	 * than to means the range wraps past December.
	 */
	public Integer		ripenTimeFrom	= 0;
	public Integer		ripenTimeTo		= 0;
	public String		priceDescription= "";
	public String		description		= "";
	/**
	 * User rating set by the five-star bar. The value 999 marks the common information entry,
	 * which hides the name, natural name, ripening, price and rating rows.
	 */
	public Integer		rating			= 0;
	public Integer		orderIndex		= 0;
	public String		mainImage		= "";
	public boolean		showAdvance		= false;	
	public FruitAdvanceList	advance			= null;
	/**
	 * When true, the next getLayout discards the cached views and builds new ones; every call
	 * resets it to false.
	 */
	public boolean		rebuildLayout	= false;
	public  LinearLayout		layout			= null;
	public LinearLayout		advanceLayout	= null;
	public	Button				button			= null;
	public TextView nameText			= null;
	
	
	public Fruit(){
		advance = new FruitAdvanceList();
	}

	ImageView 	image =null;	
	Bitmap 		bm  = null;
	public  LinearLayout getLayout( Context context){
		int	i = 0;
		
		
		// Only the references are dropped, so both blocks are rebuilt below. The advanced block
		// must exist before the main block, because checkAdvanceVisibility may attach it.
		if (layout != null && rebuildLayout==true){
			// need free all objects
			layout 			= null;
			advanceLayout 	= null;
			button 			= null;
		}
		
		if (advanceLayout==null){
			advanceLayout = new LinearLayout(context);
			advanceLayout.setOrientation(LinearLayout.VERTICAL);

			
			for (i=0; i < advance.size(); i++){
				
				// A name of three characters or fewer means the entry has no image.
				if (advance.get(i).filename.length() > 3){
					advanceLayout.addView(getImage( context, advance.get(i).filename));
				}
				
			
				TextView adv_desc = new TextView(context);
				adv_desc.setText(advance.get(i).description);
				advanceLayout.addView(adv_desc);
			}
			TextView delimitel = new TextView(context);
			delimitel.setText("--------------------------------------");
			advanceLayout.addView(delimitel);	
		}

		
		// Cached between calls, so the same view tree is returned and the storage can re-add it
		// after detaching it.
		if (layout == null){
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);

			// getImage returns null when mainImage has three characters or fewer, so such a fruit
			// shows no image.
			if (this.mainImage.length() > 3){
				layout.addView(getImage( context, this.mainImage));
			}
			
			// rating 999 marks the common information entry
			if (rating.intValue()!=999){
				nameText = new TextView(context);
				nameText.setText(context.getText(R.string.framename)+": "+this.name);
				layout.addView(nameText);

				TextView nm = new TextView(context);
				nm.setText(context.getText(R.string.framenaturalname)+": "+this.naturalName);
				layout.addView(nm);
				

				TextView rt = new TextView(context);
				rt.setText(context.getText(R.string.framerippen)+": "+getRippen( context));
				layout.addView(rt);
				
				
				TextView pr = new TextView(context);
				pr.setText(context.getText(R.string.frameprice)+": "+this.priceDescription);
				layout.addView(pr);
			}
			
			TextView dsc = new TextView(context);
			dsc.setText(this.description);
			layout.addView(dsc);

			if (rating.intValue()!=999){
				RatingBar RB = new RatingBar(context);
				RB.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				RB.setMax(5);
				RB.setNumStars(5);
				RB.setStepSize(1.0f);
				RB.setRating(rating);
				RB.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
		                public void onRatingChanged( RatingBar ratingBar, float rating, boolean fromUser){
		                    Fruit.this.rating = (int)rating;
		                }
				});
				layout.addView(RB);
			}

			
			
			
			
			// The button is created even with no advanced entries, because checkAdvanceVisibility
			// sets its text either way; it is only added to the layout when entries exist.
			button = new Button(context);
			button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			button.setOnClickListener (new View.OnClickListener (){
			    public void onClick(View v) {
			    	Fruit.this.showAdvance = !Fruit.this.showAdvance;
			    	checkAdvanceVisibility();
				}
			});				
			
			if (advance.size()>0){
				layout.addView(button);
			}

			TextView delimitel = new TextView(context);
			delimitel.setText("--------------------------------------");
			layout.addView(delimitel);
			
			// Applies the current showAdvance state, so a rebuilt fruit reopens its advanced
			// block.
			checkAdvanceVisibility();
		}
		rebuildLayout=false;
		return layout;
	}

	private void checkAdvanceVisibility(){
    	if (this.showAdvance){
    		layout.addView(advanceLayout);
    		button.setText(R.string.disableadvance);
    	}
    	else{
    		if (advanceLayout!=null){
    			layout.removeView(advanceLayout);
    		}
    		button.setText(R.string.enableadvance);
    	}		
	}
	
	private ImageView getImage(Context context, String filename){
		image = null;
		if (this.bm!=null){
			this.bm.recycle();
			this.bm = null;
		}
		
		if (filename.length()>3){
			AssetManager am = context.getAssets();
			try	{image = new ImageView( context);InputStream is = am.open(filename);image.setImageBitmap( BitmapFactory.decodeStream(is));is.close();}
			catch (IOException e){e.printStackTrace();}
		}
		return image;
	}
	
	
	private String getRippen( Context context){
		String ret;
		if (this.ripenTimeFrom == 0){
			ret = context.getString(R.string.rippeneverytime);
		}
		else{
			ret = utils.getMonth(context,ripenTimeFrom)	+" - "+utils.getMonth( context,ripenTimeTo); 
		}		

		return ret;
	}

	
	/**
	 * Month 0 means no filter. A plain range is tested directly, and a wrapping range is split in
	 * two. For example, with from 11 and to 2, month 1 is checked against 1..2 and 11..12 and
	 * passes, while month 5 fails both.
	 */
	public boolean compareRippenTime( int month){
		boolean ret = false;
		
		if (month == 0){
			ret = true;
		}
		else if (this.ripenTimeFrom==0){
			ret = true;
		}
		else if (this.ripenTimeFrom <= this.ripenTimeTo && ( utils.between( month, ripenTimeFrom, ripenTimeTo))){
			ret = true;
		}
		else if (this.ripenTimeFrom>this.ripenTimeTo 
				&& (utils.between( month, 1, ripenTimeTo) 
				|| utils.between( month, ripenTimeFrom, 12))
				){
			ret = true;
		}		
		
		return ret;
	}
	
	/**
	 * Empties and forgets both blocks so the next getLayout creates new views; showAdvance and
	 * rating are kept.
	 */
	public void clearVisibleControls(){

		if (advanceLayout != null){
			advanceLayout.removeAllViews();
		}
		
		if (layout != null){
			layout.removeAllViews();
		}

		layout = null;
		advanceLayout = null;
	}
}
