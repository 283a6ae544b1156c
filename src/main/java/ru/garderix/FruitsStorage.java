/*
 * Keeps the single shared list of fruits, filled by parseXML from the template document and
 * reordered by sortItems. Sorting never moves list elements; it rewrites each fruit's orderIndex.
 * getLayout walks those indices 0..size-1 to show the fruits in sorted order, filtered by month.
 * Ratings are saved in shared preferences keyed by brief, so loadSettings must run after parseXML
 * has filled the list. The container view and each fruit's cached views persist until
 * clearVisibleControls drops them.
 */
package ru.garderix;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

final class FruitsStorage extends ArrayList<Fruit> {
	/**
	 * Created once when the class loads; every caller of getReference shares this list and its
	 * cached views.
	 */
	private static FruitsStorage storage=new FruitsStorage();
	private FruitsStorage(){}
	 
	public static FruitsStorage getReference(){return storage;}
	
	public LinearLayout layout = null;
	
	static final int SORTMODE_BY_NAME = 0;
	static final int SORTMODE_BY_RATING = 1;

	public static final String PREFS_NAME = "GardeRixPrefsFile";
	
	
	/**
	 * A negative month is treated as 0, which shows every fruit. The container is reused and
	 * emptied on each call, so the caller must first detach it from any earlier parent.
	 */
	public LinearLayout getLayout( Context context, int month){
		if (month <0){
			month = 0;
		}
		
		if (layout==null){
			layout = new LinearLayout( context);
			layout.setOrientation(LinearLayout.VERTICAL);
		}
		layout.removeAllViews();
		Fruit obj;
		
		
		for (int i=0; i<this.size(); i++){
			// Takes position i in the sorted order, not in the list.
			obj = getItemByOrder(i);
				if (obj!=null){
					if (obj.compareRippenTime(month)){
						layout.addView(obj.getLayout(context));
					}
				}
		}
		
		return layout;
	}
	
	
	/**
	 * Linear search for the fruit whose orderIndex equals the given value. An index past the end
	 * is clamped to the last position, and null is returned when no fruit carries that index.
	 */
	public Fruit getItemByOrder(int _order){
		Fruit obj = null;
		if (_order >= this.size())
			_order = size()-1;
		
		
		for (int o=0; o<size() && obj ==null; o++){
			if (this.get(o).orderIndex == _order){
				obj = this.get(o);
			}
		}

		return obj;
	}

	/**
	 * Case-insensitive match on brief; the first match wins, and null means no match.
	 */
	public Fruit getItemByBrief( final String brief){
		Fruit obj = null;
		
		for (int i=0; i<size() && obj == null; i++){
			if (this.get(i).brief.equalsIgnoreCase(brief)){
				obj = this.get(i); 
			}
		}
		
		return obj;
	}



	
	/**
	 * Exchange sort over order positions. Indices are first reset to list order. Then, for every
	 * pair of positions i < j, the fruits at those positions swap indices when out of order. By
	 * name, the order is ascending and case-sensitive; by rating, it is descending, with ties
	 * ordered by brief ignoring case. Any other mode keeps list order.
	 */
	public void sortItems(int sortMethod){
		
		int		i;
		int		j;
		Fruit	obji;
		Fruit	objj;
		boolean changeOrder;
		int		tmp;
		
		for (i=0; i<size(); i++){
			this.get(i).orderIndex = i;
		}
		
		
		for (i=0;i<this.size()-1; i++){
			for (j=i+1; j<this.size(); j++){
				obji = getItemByOrder(i);
				objj = getItemByOrder(j);					
				
				changeOrder = false;
				if (sortMethod == FruitsStorage.SORTMODE_BY_NAME){
					if (obji.name.compareTo(objj.name) > 0){
						changeOrder = true;
					}
					else{
						changeOrder = false;
					}
				}
				else if (sortMethod == FruitsStorage.SORTMODE_BY_RATING){
					// The pair is kept when i's rating is higher, or equal with a brief not after
					// j's. For example, ratings 3 and 5 cause a swap, so the 5 comes first.
					if (obji.rating>=objj.rating && (obji.rating!=objj.rating || (obji.brief.compareToIgnoreCase(objj.brief)<=0))){
						changeOrder = false;
					}
					else{
						changeOrder = true;
					}
				}
				
	  			 if (changeOrder){
					tmp = obji.orderIndex;
					obji.orderIndex = objj.orderIndex;
					objj.orderIndex = tmp;
				 }
			}
		}	
	}
	

	
	/**
	 * Clears the current fruits first, so a second parse replaces the list rather than adding to
	 * it. Returns an error text or the result of the last parsed element, since each element
	 * overwrites ret.
	 */
	public String parseXML( Document document){		
	
		this.freeItems();
		String ret			= "";

		
		Node root = document.getFirstChild();
		
		if (root==null){
			ret = "No found root item";
		}
		else if (!root.getNodeName().equalsIgnoreCase("template")){
			ret = "No root item is not TEMPLATE";
		}
		else{
			// Whitespace text nodes are children too; only elements are parsed.
			for (int idx=0; idx<root.getChildNodes().getLength();idx++){
				if (root.getChildNodes().item(idx).getNodeType()==Node.ELEMENT_NODE){
					ret = parceItem( root.getChildNodes().item(idx));
				}
			}
		}
		
		return ret;
	}



	/**
	 * Empties the container as well, since its child views belong to the fruits being dropped.
	 */
	private void freeItems(){

		if (layout !=null){
			layout.removeAllViews();
		}
		this.clear();
		
	}

	/**
	 * Every element under the root must be named items. Each of its element children is parsed as
	 * a fruit, and OK2 is returned only when there are none.
	 */
	private String parceItem(Node item){	
		String ret = "OK2";		
		int idx;
		if (item.getNodeName().equalsIgnoreCase("items")){
			for (idx=0; idx<item.getChildNodes().getLength(); idx++){
				if (item.getChildNodes().item(idx).getNodeType()==Node.ELEMENT_NODE){
					ret = parceTemplate( item.getChildNodes().item(idx));
				}
			}			
		}
		else{
			ret = "Template child item is not ITEMS";
		}
		return ret;
	}


	
	private String parceTemplate(Node item){ // returns the error text, or the fruit brief on success
		String 		ret = "OK";
		Node 		attribute;
		Fruit obj;

		// Attributes are read in a fixed order, and the first missing one stops parsing, so that
		// fruit is not added. The month values go through Integer.valueOf, which throws
		// NumberFormatException on non-numeric text.
		if (!item.getNodeName().equalsIgnoreCase("fruit")){
			ret = "Item is not type of FRUIT";
		}
		else{
			
			
			obj = new Fruit();
			attribute = item.getAttributes().getNamedItem("brief");
	    	if (attribute==null){
	    		ret = "No fount BRIEF if item";
	    	}	
	    	else{
	    		obj.brief = attribute.getNodeValue();
	    		attribute = item.getAttributes().getNamedItem("name");
	        	if (attribute==null){
	        		ret = "No fount NAME if item";
	        	}	
	        	else{
	        		obj.name = attribute.getNodeValue();
	        		attribute = item.getAttributes().getNamedItem("naturalname");
	            	if (attribute==null){
	            		ret = "No fount NATURALNAME if item";
	            	}	
	            	else{
	            		obj.naturalName = attribute.getNodeValue();
	            		attribute = item.getAttributes().getNamedItem("filename");
	                	if (attribute==null){
	                		ret = "No fount FILENAME if item";
	                	}	
	                	else{
	                		obj.mainImage = attribute.getNodeValue();                		
	                		attribute = item.getAttributes().getNamedItem("pricedescription");
	                    	if (attribute==null){
	                    		ret = "No fount PRICEDESCRIPTION if item";
	                    	}	
	                    	else{
	                    		obj.priceDescription = attribute.getNodeValue();
	                    		attribute = item.getAttributes().getNamedItem("description");
	                        	if (attribute==null){
	                        		ret = "No fount DESCRIPTION if item";
	                        	}	
	                        	else{
	                        		obj.description = attribute.getNodeValue();
	                        		attribute = item.getAttributes().getNamedItem("rippentimefrom");
	                            	if (attribute==null){
	                            		ret = "No fount RIPPENTIMEFROM if item";
	                            	}	
	                            	else{
	                            		obj.ripenTimeFrom = Integer.valueOf(attribute.getNodeValue());
	                            		attribute = item.getAttributes().getNamedItem("rippentimeto");
	                                	if (attribute==null){
	                                		ret = "No fount RIPPENTIMETO if item";
	                                	}	
	                                	else{
	                                		obj.ripenTimeTo = Integer.valueOf(attribute.getNodeValue());

	                                		// The entry with brief _common becomes the common
	                                		// information entry.
	                                		if (obj.brief.equalsIgnoreCase("_common")){
	                                			obj.rating = 999;
	                                		}
	                                		else{
	                                			obj.rating = 0;
	                                		}
	                                		
	                                		
	                                		if (item.hasChildNodes()){
	                                			int i;
	                                			
		                                		for (i=0; i<item.getChildNodes().getLength();i++){
		                                			// Matched by name alone, in any letter case, so
		                                			// every child named advancedimages adds entries.
		                                			if (item.getChildNodes().item(i).getNodeName().equalsIgnoreCase("advancedimages")){
			                                			parceAdvanced(obj, item.getChildNodes().item(i));
		                                			}
		                                		}
	                                			
	                                		}

	                                		
	                                		
	                                		
	                                		this.add(obj);
	                                		ret = obj.brief; 
	                                	}
	                            	}
	                        	}
	                    	}
	                	}
	            	}
	        	}
	    	}
		}
		return ret;
	}


	/**
	 * Every child element must have description and filename attributes, or getNamedItem returns
	 * null; text nodes are skipped.
	 */
	private void parceAdvanced(Fruit obj, Node item){
		for (int i=0; i<item.getChildNodes().getLength(); i++){
			if (item.getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE){
    			obj.advance.add(
    				item.getChildNodes().item(i).getAttributes().getNamedItem("description").getNodeValue()
    				, 
    				item.getChildNodes().item(i).getAttributes().getNamedItem("filename").getNodeValue()
    			);
			}
    		}
	}
	
	/**
	 * Rewrites the whole preferences file; clearing first removes keys left by a longer earlier
	 * list. Entries are stored by list position as brief{i} and rating{i}, and commit writes
	 * synchronously. Always returns an empty string.
	 */
	public String saveSettings( Context context){
		String ret = "";
		
	      SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	      SharedPreferences.Editor editor = settings.edit();
	      editor.clear();
	      editor.putInt("Version" , 1);
	      editor.putInt("Cnt", this.size());
	      for (int i=0; i<this.size(); i++){
	        editor.putString( "brief"+i, this.get(i).brief);
	        editor.putInt( "rating"+i, this.get(i).rating);

	      }

	      editor.commit();
		
		return ret;
	}

	
	/**
	 * Matches saved entries by brief, so fruits added, removed or reordered in the template keep
	 * their ratings. A missing rating key gives 2, and a brief with no current fruit is skipped.
	 */
	public String loadSettings( Context context){
		String ret = "";
		
	      SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	      int cnt = settings.getInt("Cnt", 0);
	      String brief;
	      Fruit obj;
	      
	       
	      for (int i=0; i<cnt; i++){
	        brief = settings.getString("brief"+i, "unknown");
	        
	        obj = this.getItemByBrief(brief);
	        
	        if (obj != null){
	            obj.rating = settings.getInt("rating"+i, 2);
	          
	          }
	      }

	      return ret;
	}
	
	/**
	 * Fruit views are dropped only when the shared container was built. Nulling the container
	 * makes the next getLayout create a new one.
	 */
	public void clearVisibleControls(){
		if (this.layout != null){
			for (int i=0; i<this.size(); i++){
				this.get(i).clearVisibleControls();
			}
		}
		
		this.layout = null;
	}
}
