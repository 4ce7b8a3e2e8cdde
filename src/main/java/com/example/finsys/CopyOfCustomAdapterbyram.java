package com.example.finsys;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class CopyOfCustomAdapterbyram extends ArrayAdapter<team> {

	 public ArrayList<team> feedList;
	 public Context context;
 	 boolean checkBoxState[];
 	 ViewHolder viewHolder;
	 
	 public CopyOfCustomAdapterbyram(Context context,  int textViewResourceId,ArrayList<team> feedlst) {
		super(context, textViewResourceId, feedlst);
		this.context = context;
		this.feedList = new ArrayList<team>();
		this.feedList.addAll(feedlst);

		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		Log.v("convertView", String.valueOf(position));

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.view_item, null);
			viewHolder = new ViewHolder();

			viewHolder.col1 = (TextView) convertView
					.findViewById(R.id.tvcol1);
			viewHolder.col2 = (TextView) convertView
					.findViewById(R.id.tvcol2);
			viewHolder.col3 = (TextView) convertView
					.findViewById(R.id.tvcol3);


			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.chk1);
			convertView.setTag(viewHolder);
	
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		team team = feedList.get(position);
		viewHolder.col1.setText(team.getcol1().toString());
		viewHolder.col2.setText(team.getcol2().toString());
		viewHolder.col3.setText(team.getcol3().toString());
		
	    viewHolder.checkBox.setChecked(team.isSelected());
		viewHolder.checkBox.setTag(team);
		
		return convertView;

	}

	public class ViewHolder {
		TextView col1;
		TextView col2;
		TextView col3;
		TextView col4;
 		CheckBox checkBox;
	}

	
	
	
}
