/*
 * Filters Doctors_Team rows in the shared fgen lists by a case-insensitive substring search across
 * col1 to col5. The constructor makes the given list fgen.feedListmain_doc, and each filtering
 * pass writes its result into fgen.feedListresult_doc, which other code reads.
 */
package com.example.finsys;

import android.widget.Filter;

import java.util.ArrayList;

public class filterteam_doc extends Filter{
    String srchar="";
    public filterteam_doc(ArrayList<Doctors_Team> feedListmain_doc, String sr) {
        fgen.feedListmain_doc = new ArrayList<Doctors_Team>();
        // The caller's list becomes the shared one; if it is null, performFiltering replaces it
        // with an empty list.
        fgen.feedListmain_doc =feedListmain_doc;
        srchar=sr;
    }
    //FILTERING OCCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results=new FilterResults();

        if(fgen.feedListmain_doc==null) fgen.feedListmain_doc=new ArrayList<Doctors_Team>();

        //CHECK CONSTRAINT VALIDITY
        if(constraint.length() == 0) {
            // With an empty constraint the whole shared list is returned as the same object, so
            // later changes to that list also show in the result.
            results.count=fgen.feedListmain_doc.size();
            results.values=fgen.feedListmain_doc;
            fgen.feedListresult_doc=fgen.feedListmain_doc;
        }else{
            //add items to arraylist
            ArrayList<Doctors_Team> filteredPlayers=new ArrayList<Doctors_Team>();
            // matches against the stored search text, not the constraint
            String search=srchar.toLowerCase();
            // Matching uses srchar from the constructor, trimmed and lower-cased, not the
            // constraint, e.g. "LOG" matches a row whose col2 is "Cardiology".
            for(int i=0;i<fgen.feedListmain_doc.size();i++) {
                Doctors_Team bu = fgen.feedListmain_doc.get(i);
                String find_it=bu.getcol1().toString().trim().toLowerCase();
                String findgc=search.toLowerCase();findgc=findgc.trim();
                if (find_it.contains(findgc)   || fgen.feedListmain_doc.get(i).getcol2().toString().trim().toLowerCase().contains(findgc)
                        || fgen.feedListmain_doc.get(i).getcol3().toString().trim().toLowerCase().contains(findgc)
                        || fgen.feedListmain_doc.get(i).getcol4().toString().trim().toLowerCase().contains(findgc) || fgen.feedListmain_doc.get(i).getcol5().toString().trim().toLowerCase().contains(findgc) ) {
                    // Each row is added at most once, in its original order, even when several
                    // columns match.
                    filteredPlayers.add(fgen.feedListmain_doc.get(i));
                }
            }

            results.count=filteredPlayers.size();
            results.values=filteredPlayers;
            fgen.feedListresult_doc= (ArrayList<Doctors_Team>) results.values;
        }
        return results;
    }
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        //REFRESH
        fgen.feedListresult_doc=(ArrayList<Doctors_Team>) results.values;
    }
}
