/*
 * Filters team rows in the shared fgen lists by a case-insensitive substring search across col1 to
 * col5. The constructor makes the given list fgen.feedListmain, and both filtering methods store
 * their result in fgen.feedListresult for other code to read.
 */
package com.example.finsys;

import android.widget.Filter;

import java.util.ArrayList;

public class filterteam extends Filter{
    String srchar="";
    public filterteam(ArrayList<team> feedListmain,String sr) {
        fgen.feedListmain=feedListmain;
        srchar=sr;
    }
    //FILTERING OCCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results=new FilterResults();

        // A null shared list is treated as empty, so it gives zero rows.
        if(fgen.feedListmain==null) fgen.feedListmain=new ArrayList<team>();

        //CHECK CONSTRAINT VALIDITY
        if(constraint.length() == 0) {
            // An empty constraint returns the shared list itself, not a copy.
            results.count=fgen.feedListmain.size();
            results.values=fgen.feedListmain;
            fgen.feedListresult=fgen.feedListmain;
        }else{
            //add items to arraylist
            ArrayList<team> filteredPlayers=new ArrayList<team>();
            // matches against the stored search text, not the constraint
            String search=srchar.toLowerCase();
            // The constraint only chooses between the two branches; the text matched is srchar,
            // trimmed and lower-cased, e.g. " Ab" matches a row whose col3 is "CABLE".
            for(int i=0;i<fgen.feedListmain.size();i++) {
                team bu = fgen.feedListmain.get(i);
                String find_it=bu.getcol1().toString().trim().toLowerCase();
                String findgc=search.toLowerCase();findgc=findgc.trim();
                // A row is added at most once even if several columns match, and rows keep their
                // original order.
                if (find_it.contains(findgc)   || fgen.feedListmain.get(i).getcol2().toString().trim().toLowerCase().contains(findgc)
                        || fgen.feedListmain.get(i).getcol3().toString().trim().toLowerCase().contains(findgc)
                        || fgen.feedListmain.get(i).getcol4().toString().trim().toLowerCase().contains(findgc) || fgen.feedListmain.get(i).getcol5().toString().trim().toLowerCase().contains(findgc) ) {
                    filteredPlayers.add(fgen.feedListmain.get(i));
                }
            }

            results.count=filteredPlayers.size();
            results.values=filteredPlayers;
            fgen.feedListresult= (ArrayList<team>) results.values;
        }
        return results;
    }
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        //REFRESH
        fgen.feedListresult=(ArrayList<team>) results.values;
    }
}
