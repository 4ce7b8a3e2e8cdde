/*
 * Shows the signed-in member's home screen: a leaderboard, a greeting with profile picture, a
 * scrolling count of locally stored items not yet sent, and a navigation drawer whose entries open
 * the module's other screens. onCreate runs the steps in order: it resolves the user's group,
 * builds one SQL query that scores each member in that group from asks, gives and replies, fetches
 * the rows through wservice_json and hands them to the inner FamilyNexusAdapter for a fixed-header
 * table. Local SQLite profile data sets the greeting and avatar, and fgen.mulevel picks the admin
 * or member drawer. Static fields let refresh_lblmsg update the label once onCreate has set them,
 * and the total it leaves in msgtot later decides whether logout may go ahead.
 */
package com.example.finsys;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.finsys.adapters.BaseTableAdapter;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class skc_mainpage extends AppCompatActivity
implements NavigationView.OnNavigationItemSelectedListener {

	private String squery;
	/**
	 * Unposted-item total left by the last refresh_lblmsg; the logout dialog checks it.
	 */
	public static int msgtot;
	/**
	 * Static so the static refresh_lblmsg can reach them; they point at the views of the most
	 * recently created instance.
	 */
	public static TextView textview,lblwelcome;
	public static ImageView pimg;
	BaseTableAdapter baseTableAdapter;
    TableFixHeader tableFixHeader;
	int columncount=0,rowcount=0;
	int[] widtharr;
	ArrayList<team> fedlist;
	String[] headarr;
	NavigationView navigationView ;
	/**
	 * True for three seconds after the first Back press; onDestroy also reads it to decide whether
	 * to end the process.
	 */
	boolean exit=false;
	/**
	 * Query fragments for the leaderboard; after the table is built, two of them are reused to
	 * hold the gender code and the title.
	 */
	String profileName="",summaryPrefix="",summaryMiddle="",groupAsksQuery="",mailboxQuery="",givesQuery="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skc_mainpage);
        textview = (TextView) findViewById(R.id.lblmsg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(null);
	    TextView lbluname = (TextView) findViewById(R.id.lbluname);
	    lblwelcome = (TextView) findViewById(R.id.lblwelcome);
	    pimg = (ImageView) findViewById(R.id.pimage);
	    // fgen.grpcode, the group that the module's screens read, is the user's group in EVAS4 (Login_pkg sets it too; the main menu's line comes here without it)
	    fgen.grpcode=wservice_json.seek_iname(fgen.mcd,"select grpcode from evas4 where trim(username)='"+fgen.muname.replace("'","''")+"'","grpcode");
	    // Outer SELECT packs member, asks, gives, replies, last entry time and score into col1,
	    // joined by fgen.textseprator, and repeats the score as col2 for sorting; e.g. 3 asks, 1
	    // give and 2 replies score 3*10+1*10+2*20 = 80.
	    summaryPrefix="SELECT ENT_BY||'"+fgen.textseprator+"'||Tot_Asks||'"+fgen.textseprator+"'||Tot_Gives||'"+fgen.textseprator+"'||Tot_Responses"+
		    "||'"+fgen.textseprator+"'||to_char(Last_Entry,'DD/MM/YYYY HH24:MI:SS')||'"+fgen.textseprator+"'||((Tot_Asks*10)+(Tot_Gives*10)+(Tot_Responses*20)) "+
	    		"as col1,((Tot_Asks*10)+(Tot_Gives*10)+(Tot_Responses*20)) as col2,'-' as col3,'-' as col4,'-' as col5 from (";

	    // Middle SELECT sums each member's counts across the union below and keeps the latest
	    // vchdate as Last_Entry.
	    summaryMiddle="SELECT ENT_BY,SUM(CASKS) AS Tot_Asks,sum(CGIVE) as Tot_Gives,sum(cresp) as Tot_Responses,max(lastact) as Last_Entry FROM (";
	    groupAsksQuery="select max(vchdate) as lastact,ENT_BY,count(*) AS CASKS,0 AS CGIVE,0 as Cresp FROM TBASKS WHERE GRPCODE='"+fgen.grpcode+"' GROUP BY ENT_BY union all ";
	    // UNION ALL matches columns by position, so this count(*) of AS and GI mailbox rows lands
	    // in the Cresp column, and the unnamed 0 fills CASKS.
	    mailboxQuery="select max(vchdate) as lastact,ENT_BY,0,0 AS CGIVE,count(*) FROM mailbox WHERE (type='AS' or type='GI') and GRPCODE='"+fgen.grpcode+"' GROUP BY ENT_BY union all ";
	    // Closes both open subqueries and sorts members by score, highest first.
	    givesQuery="select max(vchdate) as lastact,ENT_BY,0 AS CASKS,count(*) AS CGIVE,0 as Cresp FROM TBGIVES WHERE GRPCODE='"+fgen.grpcode+"' GROUP BY ENT_BY) group by ent_by) order by col2 desc";
	    squery=summaryPrefix+summaryMiddle+groupAsksQuery+mailboxQuery+givesQuery;
		fedlist=new ArrayList<>();
		// Each returned team carries the packed col1 string, which the adapter splits back into
		// columns.
		fedlist=wservice_json.getlistdata1(fgen.mcd,"-",squery,"");
	    headarr=new String[]{"Member","Asks","Gives","Reply","Last_Entry","Score"};
	    widtharr=new int[] {100,80,80,80,100,50};
	    // columncount and rowcount are activity fields read by the adapter's constructor and
	    // getters, so they must be set before the adapter is built below.
	    columncount=headarr.length;
	    rowcount=fedlist.size()+2;
	    
	    
	    tableFixHeader = (TableFixHeader) findViewById(R.id.table);
	    baseTableAdapter = new skc_mainpage.FamilyNexusAdapter(this, fedlist,headarr,widtharr);
	    tableFixHeader.setAdapter(baseTableAdapter);
	    // Cleared so that, below, a gender other than M or F leaves an empty title instead of the
	    // SQL fragment this field held.
	    groupAsksQuery="";
	    	// An empty local tbprofiles means no profile has been saved, so the user is greeted by
	    	// login name and asked to fill it in.
	    	if (fgen.getdata_fromsql(this, "select propname  as col1,'-' as col2,'-' as col3,'-' as col4,'-' as col5 from tbprofiles").size() < 1)   {
	    		lblwelcome.setText("Welcome "+fgen.muname+"!! Happy to see you!!");
	    		alertbox(fgen.mtitle,"Profile Not Updated Please Update");
	    	} else {
				// summaryMiddle holds the gender code, groupAsksQuery the title
				summaryMiddle =fgen.seek_iname_sqlite("select GENDER from tbprofiles");
				if (summaryMiddle.toString().trim().equals("M")) {
					groupAsksQuery = "Mr.";
				} else if (summaryMiddle.toString().trim().equals("F")) {
					groupAsksQuery = "Ms.";
				}
				profileName = fgen.seek_iname_sqlite("select propname from tbprofiles");
				lblwelcome.setText("Welcome " + groupAsksQuery + " " + profileName + "!! Happy to see you!!");
			}
	    refresh_lblmsg();
	    // Tapping the unposted-messages label starts Chatservice and recounts at once;
	    // startService returns before the service runs, so the count shows the state at the moment
	    // of the tap.
	    textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent serviceIntent = new Intent(getApplicationContext(), Chatservice.class);
				startService(serviceIntent);
				refresh_lblmsg();
			}  	
		});


		lbluname.setText(fgen.muname);

		byte[] blob = fgen.seek_iname_sqlite_image("select image from tbprofiles");
		Bitmap bitmap1 = null;

	    // A null blob throws on .length and lands in the catch, which, like any other failure
	    // while decoding, falls back to the bundled user1 drawable.
	    try {
			// very small blobs are treated as no picture; the default avatar is used instead
			if (blob.length <= 22) {
				// The default drawable is JPEG-encoded at quality 100 so it goes through the same
				// fgen.getImage byte path as a stored picture.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.user1);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				blob = stream.toByteArray();
				bitmap1 = fgen.getImage(blob);
			} else {
				blob = fgen.seek_iname_sqlite_image("select image from tbprofiles");
				bitmap1 = fgen.getImage(blob);
			}
		} catch (Exception e) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user1);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			blob = stream.toByteArray();
			bitmap1 = fgen.getImage(blob);
		}

	    pimg.setImageBitmap(bitmap1);
	    
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is attached to the drawer, but its indicator is disabled and the toolbar icon
        // was cleared above, so the toolbar shows no drawer button.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Level "0" gets the admin drawer and any other level the member drawer; both use the
        // menu_* ids, so onNavigationItemSelected serves either.
        if (fgen.mulevel.trim().equals("0")) {
            create_menu_admin();
        } else {
            create_menu_user();
        }
        navigationView.setNavigationItemSelectedListener(this);
    }

	/**
	 * Holds one table row as the fields split out of a team's col1, indexed in header order.
	 */
	private class Nexus {

		private final String[] data;

		private Nexus(String[] data) {
			this.data = data;
		}

	}

	/**
	 * A named group of rows; the table shows one thin separator row for each group, ahead of that
	 * group's rows.
	 */
	private class NexusTypes {

		private final String name;
		private final List<Nexus> list;

		NexusTypes(String name) {
			this.name = name;
			this.list = new ArrayList<Nexus>();
		}

		public int size() {
			return list.size();
		}

		public Nexus get(int index) {
			return list.get(index);
		}

	}

	/**
	 * Feeds TableFixHeader, which asks for row -1 and column -1 as the fixed header row and first
	 * column. Body rows are numbered from 0 across groups: each group takes one separator row
	 * followed by its data rows. The single group here has an empty name, so row 0 is a thin blank
	 * row and row k shows data row k-1.
	 */
	public class FamilyNexusAdapter extends BaseTableAdapter {

		/**
		 * Placeholder values, replaced by the constructor's arrays.
		 */
		private String[] headers = { "Name", "RAM" };
		private int[] widths = { 120, 100 };
		private final float density;

		private final NexusTypes[] familys = new NexusTypes[] {
				new NexusTypes("") };

		public FamilyNexusAdapter(final Context context,ArrayList<team> fedlist, String[] headarr, int[] widtharr ) {
			headers=headarr;widths=widtharr;
			density = context.getResources().getDisplayMetrics().density;
			
			// Rebuilds each row by splitting col1 on fgen.textseprator; String.split treats that
			// separator as a regular expression, and a col1 with fewer than columncount fields
			// throws ArrayIndexOutOfBoundsException.
			for (int k=0;k<fedlist.size();k++) {
				String[] dd=new String[columncount];
				for (int t2=0;t2<=columncount-1;t2++) {
					dd[t2]= fedlist.get(k).getcol1().split(fgen.textseprator)[t2].toString().trim();
				}
				familys[0].list.add(new Nexus(dd));
			}
		}

		@Override
		public int getRowCount() {
			return rowcount;
		}

		@Override
		public int getColumnCount() {
			return columncount;
		}

		@Override
		public View getView(int row, int column, View convertView,
				ViewGroup parent) {
			// getItemViewType returns only 0 to 4, so the default branch is never reached while
			// the two stay in step.
			final int itemViewType = getItemViewType(row, column);
			switch (itemViewType) {
			case 0:
				return getFirstHeader(row, column, convertView, parent);
			case 1:
				return getHeader(row, column, convertView, parent);
			case 2:
				return getFirstBody(row, column, convertView, parent);
			case 3:
				return getBody(row, column, convertView, parent);
			case 4:
				return getFamilyView(row, column, convertView, parent);
			default:
				throw new RuntimeException("wtf?");
			}
		}

		private View getFirstHeader(int row, int column, View convertView,
				ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.item_table_header_first, parent, false);
			} else {
				view = convertView;
			}
			((TextView) view.findViewById(R.id.text1)).setText(headers[0]);
			return view;
		}

		/**
		 * Header for scrollable column c shows headers[c+1], since headers[0] belongs to the fixed
		 * column drawn by getFirstHeader; column 0 shows "Asks".
		 */
		private View getHeader(int row, int column, View convertView,
				ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_table_header,
						parent, false);
			} else {
				view = convertView;
			}
			((TextView) view.findViewById(R.id.text1)).setText(headers[column + 1]);
			return view;
		}

		/**
		 * Fixed first cell of a data row: the member name from getDevice(row).data[0], on a
		 * background chosen by row parity.
		 */
		private View getFirstBody(int row, int column, View convertView,
				ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_table_first,
						parent, false);
			} else {
				view = convertView;
			}
			view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1
					: R.drawable.bg_table_color2);
			((TextView) view.findViewById(R.id.text1))
					.setText(getDevice(row).data[0]);
			return view;
		}

		/**
		 * Scrolling data cell; column c reads field c+1, so column 4 shows the score.
		 */
		private View getBody(int row, int column, View convertView,
				ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_table, parent,
						false);
			} else {
				view = convertView;
			}
			view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1
					: R.drawable.bg_table_color2);
			((TextView) view.findViewById(R.id.text1))
					.setText(getDevice(row).data[column+1]);
			return view;
		}

		/**
		 * Separator row: only its fixed first cell shows the group name, which is empty here.
		 */
		private View getFamilyView(int row, int column, View convertView,
				ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.item_table_family, parent, false);
			} else {
				view = convertView;
			}
			String text = "";
			if (column == -1) {
				text = getFamily(row).name;
			}
			((TextView) view.findViewById(R.id.text1)).setText(text);
			return view;
		}

		@Override
		public int getWidth(int column) {
			// Widths are in dp, shifted by one like the headers and scaled by screen density; e.g.
			// column -1 uses 100dp, which is 300px at density 3.0.
			return Math.round(widths[column + 1] * density);
		}

		@Override
		public int getHeight(int row) {
			// Header row 35dp, data rows 45dp, separator rows 1dp, all scaled by density.
			int height = 35;
			if (row != -1) {
				height = 45;
				if (isFamily(row)) {
					height = 1;
				}
			}
			return Math.round(height * density);
		}

		@Override
		public int getItemViewType(int row, int column) {
			if (row == -1 && column == -1) {
				return 0; // แถว header ด้านซ้ายบน
			} else if (row == -1) {
				return 1; // แถว header
			} else if (isFamily(row)) {
				return 4; // family
			} else if (column == -1) {
				return 2; // body แถวซ้ายสุด
			} else {
				return 3; // body
			}
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}

		/**
		 * Subtracts each group's span (one separator plus its rows) while row is positive; landing
		 * exactly on 0 means the row starts a group. With 3 data rows, row 0 is a separator, while
		 * row 2 gives 2-4 = -2, a data row.
		 */
		private boolean isFamily(int row) {
			int i = 0;
			while (row > 0) {
				row -= (1 + familys[i++].size());
			}
			return row == 0;
		}

		/**
		 * Same walk with >=, stopping at the first group whose span takes row below zero; that
		 * group owns the row.
		 */
		private NexusTypes getFamily(int row) {
			int i = 0;
			while (row >= 0) {
				row -= (1 + familys[i++].size());
			}
			return familys[i - 1];
		}

		private Nexus getDevice(int row) {
			int i = 0;
			while (row >= 0) {
				row -= (1 + familys[i++].size());
			}
			// After the walk, row is negative by the number of the group's rows from this one to
			// the end, so adding the group size gives the list index; with 3 rows, row 2 ends at
			// -2 and maps to get(1).
			return familys[i - 1].get(row + familys[i - 1].size());
		}

	}

	/**
	 * Item ids for the drawer, shared by the three menu builders and onNavigationItemSelected; it
	 * matches on these values, so each must stay unique.
	 */
	int menu_sharing=0,menu_ask=1,menu_gives=2,menu_goals=3,menu_mentor=4,menu_forumask=5,menu_formgivs=6,
    		menu_profile=7,menu_logout=8,menu_broadcast=9,menu_grp=10,menu_user=11,menu_ulist=12,menu_mygrp=13,
    		menu_direc=14,menu_pass=15,menu_myreplyes=16;
	
	private void create_menu_user() {

        Menu mymenu = navigationView.getMenu();
	    // All items share order 1, so they appear in the order added; Sharing and Ask sit in group
	    // 1, the rest in group 2.
	    mymenu.add(1, menu_sharing, 1, "Sharing")
                .setIcon(R.drawable.ic_menu_share);
        mymenu.add(1, menu_ask, 1, "Ask")
                .setIcon(R.drawable.ic_menu_manage);
	    mymenu.add(2, menu_gives, 1, "Gives")
                .setIcon(R.drawable.ic_menu_send);
        mymenu.add(2, menu_goals, 1, "Goals")
                .setIcon(R.drawable.ic_menu_slideshow);
        mymenu.add(2, menu_mygrp, 1, "My Group")
                .setIcon(R.drawable.ic_menu_gallery);
    
	    mymenu.add(2, menu_mentor, 1, "Mentor Speak")
                .setIcon(R.drawable.abc_ic_menu_copy_mtrl_am_alpha);
        mymenu.add(2, menu_forumask, 1, "Forum Ask")
                .setIcon(R.drawable.ic_menu_gallery);
        mymenu.add(2, menu_formgivs, 1, "Forum Gives")
                .setIcon(R.drawable.abc_ic_menu_paste_mtrl_am_alpha);

        mymenu.add(2, menu_myreplyes, 1, "My Replies")
                .setIcon(R.drawable.abc_ic_menu_share_mtrl_alpha);
        mymenu.add(2, menu_direc, 1, "Directory")
                .setIcon(R.drawable.ic_menu_gallery);
	    mymenu.add(2, menu_profile, 1, "My Profile")
                .setIcon(R.drawable.ic_menu_gallery);
        mymenu.add(2, menu_pass, 1, "Change Password")
                .setIcon(R.drawable.ic_menu_send);
        mymenu.add(2, menu_logout, 1, "Log Out")
                .setIcon(R.drawable.ic_menu_gallery);
	}

	/**
	 * Admin drawer leaves out Ask, Gives, Goals, My Group, Mentor Speak and Directory, and adds
	 * broadcast, group master, user master and user list entries.
	 */
	private void create_menu_admin() {
		Menu mymenu = navigationView.getMenu();
		mymenu.add(1, menu_sharing, 1, "Sharing").setIcon(R.drawable.ic_menu_share);
		mymenu.add(2, menu_forumask, 1, "Forum Ask").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_formgivs, 1, "Forum Gives").setIcon(R.drawable.abc_ic_menu_paste_mtrl_am_alpha);
		mymenu.add(2, menu_myreplyes, 1, "My Replies").setIcon(R.drawable.abc_ic_menu_share_mtrl_alpha);
		mymenu.add(2, menu_broadcast, 1, "Msg Broadcast").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_grp, 1, "Group Master").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_user, 1, "User Master").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_ulist, 1, "User List").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_profile, 1, "My Profile").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_pass, 1, "Change Password").setIcon(R.drawable.ic_menu_send);
		mymenu.add(2, menu_logout, 1, "Log Out").setIcon(R.drawable.ic_menu_gallery);
	}
   
	@Override
	public void onBackPressed() {
		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// First Back sets exit and shows a hint; a second Back within three seconds closes the
		// drawer if it is open and finishes. The posted Runnable resets the flag after the delay.
		if(exit) {   
			if(drawer.isDrawerOpen(GravityCompat.START) ){ 
				drawer.closeDrawer(GravityCompat.START);
			}
			finish();
			super.onBackPressed();
		} else { 
			Toast.makeText(this, "Press Back again to Exit.", 
					Toast.LENGTH_LONG).show();
			exit = true;   
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					exit = false;
				}
			}, 3 * 1000); 
	  	
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Adds a Forum submenu and the drawer menu resource to the navigation drawer, not to the
        // options menu passed in, each time the system builds the options menu.
        Menu mymenu = navigationView.getMenu();
        SubMenu top = mymenu.addSubMenu(0, 7, 1, "Forum").
        		setIcon(R.drawable.ic_menu_camera);

        top.add(7, 61, 1, "Ask").
                	setIcon(R.drawable.ic_menu_camera);

        getMenuInflater().inflate(R.menu.activity_mainpage_drawer, mymenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
		// Several entries open the same screen and differ only in the fgen.btnid they set;
		// clearing it first keeps a previous code from carrying over to entries that set none.
		fgen.btnid="";
		if (id == menu_sharing) {
			fgen.btnid = "110001";
			startActivity(new Intent(skc_mainpage.this, skc_sharing.class));
		} else if (id == menu_ask) {
			startActivity(new Intent(skc_mainpage.this, skc_ask.class));
		} else if (id == menu_gives) {
			startActivity(new Intent(skc_mainpage.this, skc_gives.class));
		} else if (id == menu_goals) {
			startActivity(new Intent(skc_mainpage.this, skc_goal.class));
		} else if (id == menu_mentor) {
			fgen.btnid = "110004";
			startActivity(new Intent(skc_mainpage.this, skc_sharing.class));
		} else if (id == menu_forumask) {
			fgen.btnid = "110005";
			startActivity(new Intent(skc_mainpage.this, skc_form_ask.class));
		} else if (id == menu_formgivs) {
			fgen.btnid = "110006";
			startActivity(new Intent(skc_mainpage.this, skc_form_ask.class));
		} else if (id == menu_profile) {
			startActivity(new Intent(skc_mainpage.this, skc_profile.class));
		} else if (id == menu_broadcast) {
			startActivity(new Intent(skc_mainpage.this, skc_broadcast.class));
		} else if (id == menu_grp) {
			startActivity(new Intent(skc_mainpage.this, skc_grp.class));
		} else if (id == menu_user) {
			startActivity(new Intent(skc_mainpage.this, skc_user.class));
		} else if (id == menu_ulist) {
			fgen.btnid = "110007";
			startActivity(new Intent(skc_mainpage.this, rptlevel3.class));
		} else if (id == menu_mygrp) {
			startActivity(new Intent(skc_mainpage.this, Skc_mygrp.class));
		} else if (id == menu_pass) {
			startActivity(new Intent(skc_mainpage.this, skc_pass.class));
		} else if (id == menu_direc) {
			fgen.btnid = "110008";
			startActivity(new Intent(skc_mainpage.this, rptlevel3.class));
		} else if (id == menu_myreplyes) {
			fgen.btnid = "110009";
			startActivity(new Intent(skc_mainpage.this, rptlevel3.class));
		} else if (id == menu_logout) {
			new AlertDialog.Builder(this)
					.setMessage("Do you want to Logout ?")
					.setTitle(fgen.mtitle)
					.setCancelable(true)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Logout is refused while any local item is unposted; otherwise the
							// local evas and tbprofiles rows are deleted and the login screen is
							// opened.
							if (msgtot > 0) {
								alertbox(fgen.mtitle, "Some Msgs are Still Unposted ,Please Exit Application using App Manager.");
							} else {
								fgen.exc_sqlite(skc_mainpage.this, "delete from evas");
								fgen.exc_sqlite(skc_mainpage.this, "delete from tbprofiles");
								Intent iimg = new Intent(skc_mainpage.this, Login_pkg.class);
								startActivityForResult(iimg, 1);
								finish();
							}
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {}
					})
					.show();
		}
        // Closes the drawer for every item, including Log Out while its dialog is showing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    
    /**
     * Adds a combined set of member and admin entries to the drawer; Menu.add appends and replaces
     * nothing, so each call adds another set of items.
     */
    private void my_menu() {

		Menu mymenu = navigationView.getMenu();
		mymenu.add(1, menu_sharing, 1, "Sharing").setIcon(R.drawable.ic_menu_share);
		mymenu.add(1, menu_ask, 1, "Ask").setIcon(R.drawable.ic_menu_manage);
		mymenu.add(2, menu_gives, 1, "Gives").setIcon(R.drawable.ic_menu_send);
		mymenu.add(2, menu_goals, 1, "Goals").setIcon(R.drawable.ic_menu_slideshow);
		mymenu.add(2, menu_mentor, 1, "Mentor Speak").setIcon(R.drawable.abc_ic_menu_copy_mtrl_am_alpha);
		mymenu.add(2, menu_forumask, 1, "Forum Ask").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_formgivs, 1, "Forum Gives").setIcon(R.drawable.abc_ic_menu_paste_mtrl_am_alpha);
		mymenu.add(2, menu_profile, 1, "My Profile").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_broadcast, 1, "Msg Broadcast").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_grp, 1, "Group Master").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_user, 1, "User Master").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_ulist, 1, "User List").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_direc, 1, "Directory").setIcon(R.drawable.ic_menu_gallery);
		mymenu.add(2, menu_logout, 1, "Log Out").setIcon(R.drawable.ic_menu_gallery);
	}
	
	@Override
	public void onDestroy(){
    	super.onDestroy();
    	// Alarm, receiver and chat service are stopped before the process may be ended below.
    	cancelAlarm(fgen.currentview);
    	disableBroadcastReceiver(fgen.currentview);
    	stopService(new Intent(this,Chatservice.class));
    	// only the second Back press ends the app; a rotation or a logout to the team login does not
    	if (exit && isFinishing()) {
    		android.os.Process.killProcess(android.os.Process.myPid());
    		System.exit(0);
    	}
    }

    public void cancelAlarm(View view) {
		Intent intent = new Intent(this, AlarmReceiverchat.class);
		// AlarmManager.cancel removes only alarms whose PendingIntent matches this one: the same
		// AlarmReceiverchat intent with request code 0.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	public void disableBroadcastReceiver(View view) {
		ComponentName receiver = new ComponentName(this, AlarmReceiverchat.class);
		PackageManager pm = this.getPackageManager();
		// The disabled state persists until the component is enabled again; DONT_KILL_APP keeps
		// the running app alive while the setting changes.
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * Informational dialog with a single OK button that only dismisses it.
	 */
	public void alertbox(String title, String mymessage)
	{
		new AlertDialog.Builder(this)
		.setMessage(mymessage)
		.setTitle(title)
		.setCancelable(true)
		.setNeutralButton(android.R.string.ok,
		new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {}
		})
		.show();
	}
	
	/**
	 * Counts rows with SENT='N' in each local table, builds the marquee text and leaves the total
	 * in msgtot. It is static and writes the static textview, so it works only after onCreate has
	 * set that view. Example: 2 goals and 1 ask give msgtot 3 and the text "Showing (3) Unposted
	 * Msg,Click this to Refresh :,Goals - 2,Asks - 1".
	 */
	public static void refresh_lblmsg() {
			msgtot=0;
			String str="";
			String tot = fgen.seek_iname_sqlite("select count(*)  AS CNT from TBPROFILES WHERE TRIM(SENT)='N'");
			// Each nonzero count goes through Integer.parseInt, so a non-numeric result from
			// seek_iname_sqlite throws.
			if (!tot.trim().equals("0") ) {
				str=str+"Profiles - "+tot;
				msgtot=msgtot+Integer.parseInt(tot.trim());
			}

			tot = fgen.seek_iname_sqlite("select count(*)  AS CNT from TBGOALS WHERE TRIM(SENT)='N'");
			if (!tot.trim().equals("0") ) {
				str=str+(",")+"Goals - "+tot;
				msgtot=msgtot+Integer.parseInt(tot.trim());
			}

			tot = fgen.seek_iname_sqlite("select count(*)  AS CNT from TBASKS WHERE TRIM(SENT)='N'");
			if (!tot.trim().equals("0") ) {
				str=str+(",")+"Asks - "+tot;
				msgtot=msgtot+Integer.parseInt(tot.trim());
			}

			tot = fgen.seek_iname_sqlite("select count(*)  AS CNT from TBGIVES WHERE TRIM(SENT)='N'");
			if (!tot.trim().equals("0") ) {
				str=str+(",")+"Gives - "+tot;
				msgtot=msgtot+Integer.parseInt(tot.trim());
			}

			tot = fgen.seek_iname_sqlite("select count(*)  AS CNT from TBSHARE WHERE TRIM(SENT)='N'");
			if (!tot.trim().equals("0") ) {
				str=str+(",")+"Shares - "+tot;
				msgtot=msgtot+Integer.parseInt(tot.trim());
			}

			tot = fgen.seek_iname_sqlite("select count(*)  AS CNT from MAILBOX WHERE TRIM(SENT)='N' AND TYPE='BM'");
			if (!tot.trim().equals("0") ) {
				str=str+(",")+"Broadcast Msg - "+tot;
				msgtot=msgtot+Integer.parseInt(tot.trim());
			}

			if (msgtot != 0) {
				str = "Showing ("+msgtot+") Unposted Msg,Click this to Refresh :" +str;
			}
			// A single-line MARQUEE label scrolls only while it is selected, so selection is set
			// before the text.
			textview.setSelected(true);
			textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textview.setSingleLine(true);
			textview.setText(str);
	   }	
}
