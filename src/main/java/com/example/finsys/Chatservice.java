/*
 * Runs an Android Service whose background thread pushes rows marked unsent in the device's SQLite
 * tables to a JSON-over-HTTP service, and raises notifications for incoming messages. onCreate
 * reads the host from a text file on external storage and loads the company, branch and user
 * codes. onStartCommand starts the thread once, and the thread stops the service when its single
 * pass ends. Every remote helper POSTs a JSON object with fields col1 to col5 to a method under
 * urlextra and parses a JSON array reply. Static fields such as Serverip, mcd, mbr, muname, vchnum
 * and mq carry state between these calls, so onCreate must run first.
 */
package com.example.finsys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static helpers read Serverip and mycontext, which only onCreate fills. Called from elsewhere
 * before the service exists, they build URLs from an empty host and open the database with a null
 * context.
 */
public class Chatservice extends Service {
	
	
	/**
	 * Created in onCreate and started at most once from onStartCommand. A Thread object cannot be
	 * started twice, which is why isRunning guards the call.
	 */
	Thread backgroundThread;
	/**
	 * True from the first onStartCommand. onDestroy clears it but does not interrupt
	 * backgroundThread, which ends only when myTask returns.
	 */
	private boolean isRunning;
	/**
	 * Counts the message notifications raised by this service instance. Its value before the
	 * increment picks the notification text and the badge number.
	 */
	int count=0;
	final int NOTIFY_ID = 1;
	SharedPreferences sharedpreferences;
	public static final String ACTION_MyIntentService = "com.example.androidintentservice.RESPONSE";
	private static String LOG_TAG = "Chatservice";
	/**
	 * Shared SQLite handle, reassigned by each local query helper with a fresh DbHelper.
	 */
	public static SQLiteDatabase db;
	/**
	 * Set to this service in onCreate. The static image helper and the notification builder depend
	 * on it.
	 */
	private static Context mycontext;
	public static DbHelper dbh;
	/**
	 * Base name of the file under external storage that holds the server host. readfile and
	 * writefile append ".txt" to it.
	 */
	public static String file_Serverinfo="mytns";
    public static String Serverip="";
    /**
     * Session values shared by every step of the sync: company code, branch, user id and name, the
     * cdt1 to cdt2 date range, and the type code in progress. mq to mq4 are reusable holders for
     * queries and replies.
     */
    public static String mcd="",mbr="",muid="",myear="",muname="",vty="",mpass="",
    		cdt1="",cdt2="",seektype="",mq="",mq1="",mq2="",mq3="",mq4="";
	/**
	 * Server date and candidate voucher number for the row being sent; both are overwritten per
	 * row and per branch.
	 */
	public static String mq5="",vchdate="" , vchnum="";
	/**
	 * Built in onCreate from Serverip. The JSON helpers here post to OPERATION_NAME instead.
	 */
	public static String SOAP_ADDRESS ="";
	public static String SOAP_ACTION;
	/**
	 * The sync queries place this delimiter between columns to pack a row into one COL1 string,
	 * and Java later splits on it. String.split treats it as a regular expression; this value
	 * holds no regex metacharacters, so it splits literally. The remote helpers join their parts
	 * with fgen.textseprator instead.
	 */
	public static String textseprator="!~!~!";
	public static int pos1;
	/**
	 * TBNAME and VTY name the table and type of the current branch, and several branches reassign
	 * VTY from each row. pk_error keeps the last chk_pk reply.
	 */
	public static String TBNAME="",VTY="",pk_error="";
	public static String wsresult,value1="";

	private static String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	  public static String OPERATION_NAME,squery="",urlextra="/web_and/PayMentService.svc/";
	  /**
	   * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
	   */
	  public static int timeout =  2 * 60 * 1000; 
	  
	/**
	 * Nothing is set here; onCreate fills in the service state.
	 */
	public Chatservice() {
           
    }

    /**
     * Returning null means clients cannot bind. The service runs only through start requests and
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
         
        return null;
    }
    
    /**
     * Returning true asks the system to call onRebind, rather than onBind, when clients bind
     * again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(LOG_TAG, "in onUnbind");
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.v(LOG_TAG, "in onRebind");
        super.onRebind(intent);
    }
    
    /**
     * Order matters here. The host comes from the file before SOAP_ADDRESS is built, the company
     * code from SQLite may swap the host, and SharedPreferences values, when present, override the
     * codes read earlier.
     */
    @Override
    public void onCreate() 
    {
        mycontext=this;
    	isRunning = false;
    	// readfile creates an empty file on first run, so Serverip can be an empty string. It is
    	// null if the read throws IOException.
    	Serverip = readfile(file_Serverinfo);
    	// The mcd value from fgen is replaced two lines down by the evas table value, which is "0"
    	// when that table has no rows.
    	mcd=fgen.mcd;
    	mbr=fgen.mbr;
    	mcd = seek_iname_sqlite("select cocd from evas");
		
    	// A company code of SKC replaces the host read from the file with a fixed one.
    	if(mcd.equals("SKC")) 
    		Serverip="203.0.113.10";
    	
    	SOAP_ADDRESS = "http://"+Serverip+"/web_and/Service1.asmx";
    	WSDL_TARGET_NAMESPACE = "http://tempuri.org/"; 
    	
    	// Each preference key is checked separately, and a missing key leaves the earlier value in
    	// place. The myuname key fills muid.
    	sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
    		if (sharedpreferences.contains("mymcd"))
    			mcd = sharedpreferences.getString("mymcd","");
    		
    		if (sharedpreferences.contains("myuname"))
    			muid = sharedpreferences.getString("myuname","");
    		
    		if (sharedpreferences.contains("mymbr"))
    			mbr = sharedpreferences.getString("mymbr","");
    	
    	// Only built here; the thread starts on the first onStartCommand.
    	backgroundThread = new Thread(myTask);
    }
    
    

    @Override
    public void onDestroy() 
    {
    	// Only the flag is cleared; a pass already running in backgroundThread keeps going.
    	isRunning = false;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
		// Repeated start commands while the flag is set do nothing, so at most one pass runs per
		// service instance.
		if(!isRunning) 
        {
		    isRunning = true;
		    backgroundThread.start();
		}  
		return 2;
	}
    
    /**
     * Runs the system ping with one packet (-c 1) and a three-second wait (-W 3), and reports
     * reachability from the exit code. It returns true only for exit code 0, and an IOException
     * from starting the process gives false. The call blocks the calling thread until ping exits.
     */
    public boolean pingCmd(String addr){
    	Runtime runtime = Runtime.getRuntime();
		try {
			String cmd = "ping  -c 1 -W 3 " + addr;
			Process ping = runtime.exec(cmd);
			try {
				ping.waitFor();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			int x = ping.exitValue();
			if(x==0)
				return true;
			else
				return false;
		} catch (IOException e) {
			return false;
		}
		
	}
    
    /**
     * Checks only ICMP reachability of Serverip, not whether the web service answers; ping_cocd
     * tests the service itself.
     */
    public boolean checkserver() { 
    	return pingCmd(Serverip);
    }
    
    /**
     * Writes toWrite to <external storage>/<filename>.txt, creating the file if needed. FileWriter
     * opened without append truncates the file, so earlier content is replaced. Returns false on
     * IOException.
     */
    public Boolean writefile(String filename, String toWrite){
        try {
        	String mfolder=Environment.getExternalStorageDirectory()+File.separator+filename+".txt";
        	File sdFile=new File(mfolder);
            if(!sdFile.exists())
            	sdFile.createNewFile();               	
            FileWriter fstream = new FileWriter(sdFile.getAbsoluteFile());
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(toWrite);
            out.close();
            Log.d("Suceess", "Sucess");
            return true;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        } 
    }
    
    /**
     * Reads the whole file as one string, creating it empty when missing so that a first run
     * returns "". readLine drops line breaks, so lines "a" and "b" come back as "ab". Returns null
     * on IOException.
     */
    public String  readfile(String filename){
    	String mfolder=Environment.getExternalStorageDirectory()+File.separator+filename+".txt";
    	File sdFile=new File(mfolder);
    	if(!sdFile.exists())
    		writefile(filename,"");
    	try{
    		
    		StringBuffer datax = new StringBuffer();
			String sLine = null;
			BufferedReader br=new BufferedReader(new FileReader(mfolder));
			while ((sLine = br.readLine()) != null) { 	
				datax.append(sLine); 
			}  
			
			return datax.toString();
			
    	}catch (IOException ex) {	ex.printStackTrace();		}		
		return null;
    }
    
    /**
     * Runs a statement with no result set through a new helper for the given context. The sync
     * uses it to mark local rows sent after the server confirms.
     */
    public  void exc_sqlite(Context mycontext,String myquery) 
    {
		dbh = new DbHelper(mycontext);
        db = dbh.getWritableDatabase(); 
        db.execSQL(myquery);
    }
    
    /**
     * Returns column 0 of the last row the query yields, as a string, and "0" when there are no
     * rows. If that value is NULL, str.equals throws, the catch swallows the exception and vret
     * keeps "0", so NULL also gives "0". Exceptions from rawQuery itself happen outside the try
     * and reach the caller.
     */
    public   String seek_iname_sqlite(String myquery) 
    {
    	String vret="0";
    	  	dbh = new DbHelper(getApplicationContext());
           db = dbh.getReadableDatabase();                
           Cursor cursor = db.rawQuery(myquery, null);
           
           try {
        	        String str="0";
		            if(cursor.moveToFirst()) {				         	        
				        do {                                	        
				        	str=cursor.getString(0);										
				            
				        	} 
				        while (cursor.moveToNext());
						}
					
					if(str.equals(null)) {
						str="0";
						 vret=str;
					}else{
				      vret=str;
					}
					
		            
    			} catch (Exception e) {
    			} 
        return vret;
    }
    
    /**
     * Maps each row of a local query into a team, so the query must return at least five columns.
     * The passed context is replaced by the application context. Column 0 is reformatted from
     * "dd/MM/yyyy HH:mm:ss" to "dd/MM/yyyy" when it parses; a value without a time part fails to
     * parse and is kept unchanged.
     */
    public ArrayList<team> getdata_fromsql(Context mContext,String myquery) {
    
        mContext=getApplicationContext();   
        SimpleDateFormat sdfx= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        
        dbh = new DbHelper(mContext);
        ArrayList<team> myarray = new ArrayList<team>(); 	        
        db = dbh.getReadableDatabase();                
        Cursor cursor = db.rawQuery(myquery, null); 	        
        
       	        
      	  if(cursor.moveToFirst()) {				         	        
      	        do {
      	        	String jdate="";
      	        	try{	jdate = sdf2.format(sdfx.parse(cursor.getString(0)));	}
      	        	catch(Exception e){		}
      	        	if(jdate.equals(""))
      	        		jdate=cursor.getString(0);
      	        	  	        	
      	            // Columns 1 to 4 go in unchanged and selected starts false. A NULL column 0
      	            // fails to parse and ends as a null col1, so callers that split getcol1 need
      	            // the packed column to be non-NULL.
      	            myarray.add (new team(jdate,cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),false));
      	            
      	        } while (cursor.moveToNext());
      	  }	    
    	        
    	        cursor.close();
    	 return myarray;
    }
    /**
     * Asks the server for its current date as DD/MM/YYYY through seek_iname on company mcd. A
     * reply shorter than six characters after trimming, such as "" after a network failure, is
     * replaced by the device's date.
     */
    public static String Server_date() {    	
		  String vret;
		vret=seek_iname(mcd,"select to_char(sysdate,'DD/MM/YYYY') AS DTT from DUAL","DTT");
		if(vret.trim().length()<6){
			vret=gettodaydate();						
				}    	        
		return vret;
	    }
    
    
    /**
     * Device date in the default time zone, formatted dd/MM/yyyy.
     */
    public static String gettodaydate( ) {
    	
    	Date date = new Date() ;
        SimpleDateFormat dateFormat = new SimpleDateFormat(
               "dd/MM/yyyy") ;
         String returndate=dateFormat.format(date).toString().trim();
            
     return returndate ;   
    }
    /**
     * Parses a whole decimal number. Null, blank, "12.5" or anything beyond int range gives 0
     * instead of throwing.
     */
    public static Integer make_Int(String ds) {
    	Integer numv=0;
    	try {
    		numv=Integer.valueOf(ds) ;
             
    	} catch (Exception e) {
    		numv=0;
    	}
    	return numv;
    }
    
/**
 * Prepends pChar until the length reaches pLength, so Lpad("42", 6, "0") adds four zeros and gives
 * "000042". A value already at or past pLength comes back unchanged. A pChar longer than one
 * character is still added count times, so the result can overshoot.
 */
public static String Lpad(String value,Integer pLength,String pChar) {
		
    	  StringBuilder lpad = new StringBuilder();
    	    int count = pLength - value.length();
    	    while(count > 0) {
    	      lpad.append(pChar);
    	      --count;
    	    }
    	    lpad.append(value);
    	    return lpad.toString();
		
		
	}
/**
 * Static blob counterpart of seek_iname_sqlite: returns column 0 of the last row as bytes. It
 * opens the database through mycontext, so onCreate must have run. With no rows, bytes_arr stays
 * null, bytes_arr.equals throws, the catch swallows it and null is returned.
 */
public static byte[] seek_iname_sqlite_image(String myquery) 
{
	byte[] vret=null;
	dbh = new DbHelper(mycontext);
       db = dbh.getReadableDatabase();                
       Cursor cursor = db.rawQuery(myquery, null);
       
       try {
    	        byte[] bytes_arr=null;
	            if(cursor.moveToFirst()) {				         	        
			        do {                                	        
			        	bytes_arr=cursor.getBlob(0);										
			            
			        	} 
			        while (cursor.moveToNext());
					}
				
				if(bytes_arr.equals(null)) {
					bytes_arr=null;
					 vret=bytes_arr;
				}else{
			      vret=bytes_arr;
				}
				
	            
		} catch (Exception e) {			
		} 
    return vret;
}
/**
 * Maps local rows into Doctors_Team with column 5 read as a blob, so the query needs at least six
 * columns. Column 0 is reformatted from "dd/MM/yyyy HH:mm:ss" to "dd/MM/yyyy" when it parses, and
 * kept raw otherwise.
 */
public ArrayList<Doctors_Team> getdata_fromsql_doctors(Context mContext,String myquery) {
    
    SimpleDateFormat sdfx= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
    
    dbh = new DbHelper(mContext);
    ArrayList<Doctors_Team> myarray = new ArrayList<Doctors_Team>(); 	        
    db = dbh.getReadableDatabase();                
    Cursor cursor = db.rawQuery(myquery, null); 	        
    
    seek_iname_sqlite_image("select image from tbprofiles") ;	     
   	        
  	  if(cursor.moveToFirst()) {				         	        
  	        do {
  	        	Date jdate=null;
  	        	try{	
  	        		jdate = sdfx.parse(cursor.getString(0));   
  	        		}
  	        	
  	        	catch(Exception e){	}
  	        	
  	        	// When parsing failed, jdate is null and format throws, so js stays "" and the raw
  	        	// value is used below.
  	        	String js="";
  	        	try{  js = sdf2.format(jdate);  
  	        	}   	       
                catch(Exception e){			        	
  			    }
  	        
  	        	byte[] encrypted1=null;
  	        	try 
  	        	{                                        
		            encrypted1 = cursor.getBlob(5);
  			       
  			    } 
	             catch (Exception e) 
	             {			        	    
	        	    // When getBlob throws, a fixed fallback byte string takes the place of the
	        	    // image for this row.
	        	    encrypted1="acmeplaceholder".getBytes();
				 }
  	           
  	           if(js.equals(""))
    	        		js=cursor.getString(0);
  	        	myarray.add (new Doctors_Team(js,cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),encrypted1));
  	            
  	        } while (cursor.moveToNext());
  	  }	    
	        
	        cursor.close();
	 return myarray;
}

/**
 * Runs a query on the server through its getlist method. Company, request, query text and type go
 * in col1 to col4, and each element of the reply array becomes a team built from its col1 to col5.
 * A reply that fails to parse stops the loop and leaves its message in mq, keeping the items
 * already added. Connection failures go to fgen.finalresult, so an empty list means either no rows
 * or a failure.
 */
public ArrayList<team> getlistdata1(String ucocd,String ureq,String uquery,String utype)
{  
   ArrayList<team> mylist = new ArrayList<team>();
		 
   OPERATION_NAME="http://"+Serverip+urlextra+"getlist";  
    
    try {
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		
		json.accumulate("col1", ucocd);
		json.accumulate("col2", ureq);
		json.accumulate("col3", uquery);
		 json.accumulate("col4", utype);
		 json.accumulate("col5", "-");
        String jsonstr = json.toString();
        
        httppost.setEntity(new StringEntity(jsonstr));
		
        // Execute POST request to the given URL
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");
         
        // Blocks the calling thread until the server answers, so these helpers must run off the
        // main thread, as myTask does.
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    
			    // Every element must carry col1 to col5; a missing key throws and ends the loop.
			    mylist.add (new team(jo_inside.getString("col1"),jo_inside.getString("col2"),jo_inside.getString("col3"),jo_inside.getString("col4"),jo_inside.getString("col5"),false));
	
		            }  
			
			
		    }catch(Exception e) {
		    	mq=e.toString();	
		    }
		}
        
    }catch (SocketException e) {    	
    	e.printStackTrace(); fgen.finalresult=e.toString();
    }   catch(Exception e) {
    	e.printStackTrace(); fgen.finalresult=e.toString();
    }
			
		return mylist;
      	  

}


/**
 * Sends a statement plus binary data through the server's execute_cmd_img method. The six text
 * parts are joined with fgen.textseprator into col1, and the bytes go Base64-encoded in col5, with
 * null sent as an empty string. It returns col1 of the last reply element, the exception text if
 * the reply does not parse, "Did not work!" when there is no body, or "" after a connection
 * failure, whose text goes to fgen.finalresult.
 */
public static String  excute_cmd_img(String part1,String part2,byte[] bt,String part3,String part4,String part5, String part6) 
{
    String result="";
    String uquery="";
    // bt is left out of the joined text, so the server receives part1 to part6 in that order.
    uquery=part1+fgen.textseprator+part2+fgen.textseprator+part3+fgen.textseprator+part4+fgen.textseprator+part5+fgen.textseprator+part6;
    OPERATION_NAME="http://"+Serverip+urlextra+"execute_cmd_img";
		    
    try {
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		
		json.accumulate("col1", uquery);  
		json.accumulate("col2", "-");
		json.accumulate("col3", "-");
		json.accumulate("col4", "-");
		// Flag 0 selects the encoder's default options, and an empty array encodes to an empty
		// string.
		json.accumulate("col5", Base64.encodeToString(bt == null ? new byte[0] : bt, 0)
				.toString());
		 
        String jsonstr = json.toString(); 
       
        httppost.setEntity(new StringEntity(jsonstr));
        
        // Execute POST request to the given URL
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");
         
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
	    
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    
			    result=jo_inside.getString("col1");
		            }  
						
		    }catch(Exception e) {		    	
		    	
				result=e.toString();
			
		    }
		}
		else
 			result = "Did not work!";
			
  			    } catch(Exception e) {
			    	fgen.finalresult=e.toString().trim();
				    
			    }
  
return result;  	
}

/**
 * Sends the company code to the server's ping_cocd method and turns the reply's col1 into a
 * boolean. Boolean.parseBoolean accepts only "true" in any letter case, so an empty reply, a parse
 * error or a connection failure all give false.
 */
public static boolean ping_cocd(String part1) 
{
    String result="";
    String uquery="";
    uquery=part1 ;
    OPERATION_NAME="http://"+Serverip+urlextra+"ping_cocd";
		    
    try {
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		
		json.accumulate("col1", uquery);  
		json.accumulate("col2", "-");
		json.accumulate("col3", "-");
		json.accumulate("col4", "-");
		json.accumulate("col5", "-");		
		 
        String jsonstr = json.toString(); 
       
        httppost.setEntity(new StringEntity(jsonstr));        
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");         
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
	    
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    
			    result=jo_inside.getString("col1");
			    
			    }  
						
		    }catch(Exception e) {		    	
		    	
				// Parse errors go to mq and leave result empty, which parses as false.
				mq=e.toString();
			
		    }
		}
			
  			    } catch(Exception e) {
			    	// For the exact 503 text and for data-network messages, the failure is reduced
			    	// to a short message in fgen.finalresult. Other exceptions keep their own
			    	// text.
			    	fgen.finalresult=e.toString().trim();
			    	if(fgen.finalresult.trim().equals("org.ksoap2.transport.HttpResponseException: HTTP request failed, HTTP status: 503"))
			    		fgen.finalresult="Web Severice is Stopped.Please Start";
			    	else if(fgen.finalresult.trim().contains("Data Network Not Available"))
			    		fgen.finalresult="Data Network Not Available";
			    	else
			    		fgen.finalresult=e.toString().trim();
			    }
    
return Boolean.parseBoolean(result);  	
}

/**
 * Joins the eight parts with fgen.textseprator into col1, sends them to the server's chk_pk method
 * and returns col1 of the reply. The sync loops treat a reply of exactly "N" as a free key; error
 * text, "Did not work!" and "" all count as a clash.
 */
public String  chk_pk(String part1,String part2,String part3,String part4,String part5,String part6, String part7,String part8) 
{
	String result="";
    
    String uquery="";
    uquery=part1+fgen.textseprator+part2+fgen.textseprator+part3+fgen.textseprator+part4+fgen.textseprator+part5+fgen.textseprator+part6+fgen.textseprator+part7+fgen.textseprator+part8;
    OPERATION_NAME="http://"+Serverip+urlextra+"chk_pk";
		    
    try {
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		
		json.accumulate("col1", uquery);  
		json.accumulate("col2", "");
		json.accumulate("col3", "");
		json.accumulate("col4", "-");
		json.accumulate("col5", "-");
		 
        String jsonstr = json.toString(); 
       
        httppost.setEntity(new StringEntity(jsonstr));
        
        // Execute POST request to the given URL
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");
         
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
	    
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    
			    result=jo_inside.getString("col1");
			    
			    }  
						
		    }catch(Exception e) {		    	
		    	
				result=e.toString();
			
		    }
		}
		else
 			result = "Did not work!";
			
  			    } catch(Exception e) {
			    	fgen.finalresult=e.toString().trim();
				    
			    }
  	
return result;  	
}


/**
 * Runs a single-value lookup on the server, with company, SQL and the column name to read in col1
 * to col3, and returns col1 of the last reply element. It returns "" on a connection failure, with
 * the text in fgen.finalresult, and the exception text when the reply does not parse.
 */
public static String  seek_iname(String part1,String part2,String part3) 
{
	String result="";
    
    OPERATION_NAME="http://"+Serverip+urlextra+"seek_iname";
		    
    try {
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		
		json.accumulate("col1", part1);  
		json.accumulate("col2", part2);
		json.accumulate("col3", part3);
		json.accumulate("col4", "-");
		json.accumulate("col5", "-");
		 
        String jsonstr = json.toString(); 
       
        httppost.setEntity(new StringEntity(jsonstr));
        
        // Execute POST request to the given URL
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");
         
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
	    
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    
			    result=jo_inside.getString("col1");
			    
			    }  
						
		    }catch(Exception e) {		    	
		    	
				result=e.toString();
			
		    }
		}
		else
 			result = "Did not work!";
			
  			    } catch(Exception e) {
			    	fgen.finalresult=e.toString().trim();
				    
			    }


return result;  	
}

/**
 * Makes the same getlist call as getlistdata1 but builds Doctors_Team items, with col5 decoded
 * from Base64 into image bytes.
 */
public static ArrayList<Doctors_Team> getdoctors(String ucocd,String ureq,String uquery,String utype)
{  
   ArrayList<Doctors_Team> mylist = new ArrayList<Doctors_Team>();
		 
   OPERATION_NAME="http://"+Serverip+urlextra+"getlist";  
    
    try {
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		
		json.accumulate("col1", ucocd);
		json.accumulate("col2", ureq);
		json.accumulate("col3", uquery);
		 json.accumulate("col4", utype);
		 json.accumulate("col5", "-");
        String jsonstr = json.toString();
        
        httppost.setEntity(new StringEntity(jsonstr));
		
        // Execute POST request to the given URL
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");
         
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    byte[] mybt;
			    try{
			     mybt=Base64.decode(jo_inside.getString("col5"),Base64.DEFAULT);
			    }
			    catch(Exception e){		    	
			    	// A col5 that is missing or not valid Base64 gets a fixed fallback byte
			    	// string, so that element is still added.
			    	mybt="acmeplaceholder".getBytes();
			    }
			    
			    mylist.add (new Doctors_Team(jo_inside.getString("col1"),jo_inside.getString("col2"),jo_inside.getString("col3"),jo_inside.getString("col4"),jo_inside.getString("col4"),mybt));
	
		            }  
			
			
		    }catch(Exception e) {
		    	mq=e.toString();	
		    }
		}
        
    }catch (SocketException e) {    	
    	e.printStackTrace(); fgen.finalresult=e.toString();
    }   catch(Exception e) {
    	e.printStackTrace(); fgen.finalresult=e.toString();
    }
			
		return mylist;
      	  

}


/**
 * Sends an email through the server's SendEmail method. Each empty text argument becomes "-" so no
 * slot in the joined string is empty, and then all twelve values are joined with fgen.textseprator
 * into col1. sport5 and enablessl5 become text such as "587" and "true". Arguments must not be
 * null, since equals is called on them before the try. Returns col1 of the reply, as the other
 * helpers do.
 */
public static String  SendEmail1(String mcmpnm1,String tomail5,String ccmail5,String bccmail5,String mserver5,String smtpmailid5,String dispnm5,String pswd5,int sport5,Boolean enablessl5,String sbj5, String message5) 
{
	String result="";
    
    OPERATION_NAME="http://"+Serverip+urlextra+"SendEmail";
    if(mcmpnm1.equals(""))  mcmpnm1="-";
    if(tomail5.equals(""))  tomail5="-";
    if(ccmail5.equals(""))  ccmail5="-";
    if(bccmail5.equals(""))  bccmail5="-";
    if(mserver5.equals(""))  mserver5="-";
    if(smtpmailid5.equals(""))  smtpmailid5="-";
    if(dispnm5.equals(""))  dispnm5="-";
    if(pswd5.equals(""))  pswd5="-";
    if(sbj5.equals(""))  sbj5="-";
    if(message5.equals(""))  message5="-";
    
    try {
    	 
    	String journal=mcmpnm1+fgen.textseprator+tomail5+fgen.textseprator+ccmail5+fgen.textseprator+bccmail5+fgen.textseprator+mserver5+fgen.textseprator+smtpmailid5+fgen.textseprator+dispnm5+fgen.textseprator+pswd5+fgen.textseprator+sport5+fgen.textseprator+enablessl5+fgen.textseprator+sbj5+fgen.textseprator+message5;	
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		json.accumulate("col1", journal);
		json.accumulate("col2", "");
		json.accumulate("col3","");
		json.accumulate("col4","-");
		json.accumulate("col5","-");
		 
       String jsonstr = json.toString(); 
      
       httppost.setEntity(new StringEntity(jsonstr));
              
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");
         
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
	    
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    
			    result=jo_inside.getString("col1");
			    
			    }  
						
		    }catch(Exception e) {		    	
		    	
				result=e.toString();
			
		    }
		}
		else
 			result = "Did not work!";
			
  			    } catch(Exception e) {
			    	fgen.finalresult=e.toString().trim();
				    
			    }


return result;  	
}

/**
 * Builds the next sequence number: seek_iname runs sql on the server and reads column part4, and
 * the reply is parsed, incremented and left-padded with zeros to width part3. A reply of "000041"
 * with part3 "6" gives 41 + 1 = 42, so "000042". An empty or non-numeric reply gives 0 + 1, so
 * "000001".
 */
public static String next_no(String mcd,String sql,String part3,String part4){
  	
	try
	{
	 String vret;
	 int lastno=0;
	 vret=seek_iname(mcd,sql,part4);
     try 
     {
       lastno=fgen.make_Int(vret);
     }
     catch(Exception e)
     {           
     } 
	            
     return fgen.Lpad(String.valueOf(lastno+1),fgen.make_Int(part3), "0");
	
	}
	catch(Exception e)
	{
		return e.toString();
	}
}

/**
 * Runs one SQL statement on the server through execute_transaction, with the company in col1 and
 * the statement in col2. The sync treats a trimmed reply of exactly "Data Saved" as success;
 * anything else, including "" after a connection failure, leaves the local row unsent.
 */
public static String execute_transaction(String part1,String part2) 
{
    String result="";
    OPERATION_NAME="http://"+Serverip+urlextra+"execute_transaction";
		    
    try {
    	
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(OPERATION_NAME);	
		JSONObject json = new JSONObject();
		
		json.accumulate("col1", part1);  
		json.accumulate("col2", part2);
		json.accumulate("col3", "-");
		json.accumulate("col4","-");
		json.accumulate("col5","-");
		 
        String jsonstr = json.toString(); 
             
        httppost.setEntity(new StringEntity(jsonstr));
              
        // Execute POST request to the given URL
        httppost.setHeader("Content-type", "application/json; charset=UTF-8");
         
        HttpResponse httpResponse = httpclient.execute(httppost);
        InputStream inputStream = httpResponse.getEntity().getContent();
	    
		if(inputStream != null)
		{
            String result1 = convertInputStreamToString(inputStream);
		
		try{
		    
			JSONArray men= new JSONArray(result1);
			for (int i=0; i<men.length(); i++) {
			    JSONObject jo_inside = men.getJSONObject(i);
			    
			    result=jo_inside.getString("col1");
			    
			    }  
						
		    }catch(Exception e) {		    	
		    	
				result=e.toString();
			
		    }
		}
		else
 			result = "Did not work!";
			
  			    } catch(Exception e) {
			    	fgen.finalresult=e.toString().trim();
				     
			    }
  
return result;  	
}



/**
 * Reads the body line by line, joins the lines with no separator and decodes with the platform
 * default charset, then closes the stream.
 */
private static String convertInputStreamToString(InputStream inputStream) throws IOException
    {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
 
        inputStream.close();
        return result;
 
    }



  /**
   * One sync pass over the type codes in a_vty, run on backgroundThread. Each upload branch reads
   * pending local rows, writes them to the server and updates the local copy only after a
   * confirmed reply.
   */
  public Runnable myTask = new Runnable() 
  {
      public void run() 
      {
    	  // The pass starts only when ping_cocd answers true for the company code. Otherwise the
    	  // service stops itself before any data moves.
    	  mcd = seek_iname_sqlite("select cocd from evas");
    	  if(ping_cocd(mcd)!=true)
    	  {
	    		 stopSelf();
	    		 return;
    	  }
          try 
          {
        	  
        	  // Identity values are reloaded from the evas table, overriding for this pass what
        	  // onCreate took from SharedPreferences.
        	  mcd = seek_iname_sqlite("select cocd from evas");	
        	  mbr= seek_iname_sqlite("select branchcd from evas");
        	  muid = seek_iname_sqlite("select userid from evas");
        	  muname = seek_iname_sqlite("select username from evas");
        	  cdt1= seek_iname_sqlite("select cdt1 from evas");
        	  cdt2 = seek_iname_sqlite("select cdt2 from evas");
        	  // Codes run in this fixed order. An entry with no branch below, such as "31", passes
        	  // through without effect.
        	  String [] a_vty={"01","21","22","23","24","25","26","27","28","29","30","31"};
        	  // Indexes 0 to 11 match the twelve entries of a_vty.
        	  for(int i=0;i<=11;i++) 
   	    	   {
   	    		vty=a_vty[i].trim();
           
          //MESSAGE
       if(vty.equals("01"))
       {
    	ArrayList<team> myarray= new ArrayList<team>();   
		// This query runs on the server through getlistdata1, not locally. It fetches MT rows
		// addressed to this user name, trimmed and upper-cased, whose COL40 is 'N'; col2 and col3
		// of each result carry the number and date used to flag it.
		squery="SELECT REMARKS AS COL1 ,vchnum as col2,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS COL3,'-' AS COL4,'-' as col5 FROM SCRATCH WHERE TYPE='MT' and TRIM(COL9)='"+muname.trim().toUpperCase()+"' AND TRIM(COL40)='N' ";
		myarray=getlistdata1(mcd,"-",squery,"");
		
		        if(myarray.size()>0)
		        {
		        	
				for(int j=0;j<myarray.size();j++) 
				{	        			        		
				team dt=myarray.get(j);

				// Flags the message on the server before notifying, so the COL40='N' filter skips
				// it on the next pass. The reply is not checked.
				execute_transaction(mcd,"update scratch set col40='Y' where branchcd='"+mbr+"' and type='MT' and vchnum='"+dt.getcol2().toString().trim()+"' and to_char(VCHDATE,'DD/MM/YYYY')='"+dt.getcol3().toString().trim()+"'");
		  
 				 // Every notification uses id 1, so each one replaces the last. The first shows
 				 // the message text and later ones show a count: the second reads "1
 				 // Notifications" and the third "2 Notifications", because count is read before it
 				 // is incremented.
 				 int mId = 1;
 			     
 			       NotificationManager mNotifyMgr =
 			         (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
 			     NotificationCompat.Builder mBuilder =
 			      new NotificationCompat.Builder(mycontext);
 			      mBuilder.setContentTitle("Acme Office");
 			      if(count==0)
 			    	  mBuilder.setContentText(dt.getcol1());
 			      else
 			    	  mBuilder.setContentText(count+" "+"Notifications");
 			      // Tapping the notification opens Login_frm in a new task and clears any existing
 			      // task of the app.
 			      Intent launchintent1 = new Intent();
 			      
						launchintent1.setComponent(new ComponentName("com.example.finsys", 
												"com.example.finsys.Login_frm"));
			      
 			      launchintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
 			        Intent.FLAG_ACTIVITY_CLEAR_TASK);

 			      // TaskStackBuilder wraps the launch intent in a PendingIntent.
 			      // FLAG_UPDATE_CURRENT updates an existing one with request code 0 instead of
 			      // creating another.
 			      TaskStackBuilder stackBuilder = TaskStackBuilder.create(mycontext);
 			      stackBuilder.addNextIntent(launchintent1);
 			      PendingIntent resultPendingIntent =
 			      stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
 			      mBuilder.setContentIntent(resultPendingIntent);
 			      mBuilder.setTicker("Acme Office");

 			      mBuilder.setSmallIcon(R.drawable.ic_launcher);
 			      // The notification is removed when the user taps it.
 			      mBuilder.setAutoCancel(true);
 			      mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                  mBuilder.setDefaults(Notification.PRIORITY_MAX);
                  mBuilder.setDefaults(Notification.DEFAULT_ALL);
                  // Shows count before this notification's increment, so the first notification
                  // shows 0.
                  mBuilder.setNumber(count);

				mNotifyMgr.notify(mId, mBuilder.build());
				// Advances the count that chooses the text and badge for the next message.
				count++;
		    }
          
         }
   }

//END MESSAGE
        
// SCRATCH entries
       
                else if(vty.equals("21")) {
                	
                 seek_iname_sqlite("select vchdate  from scratch");
					// Packs sixteen local SCRATCH columns into COL1 in this order: BRANCHCD 0,
					// TYPE 1, VCHNUM 2, VCHDATE 3, ACODE 4, ICODE 5, COL1 6, COL8 7, COL9 8, COL10
					// 9, COL11 10, COL12 11, COL14 12, COL4 13, ENT_BY 14, ENT_DT 15. The split
					// indexes below follow this order. SQLite's || yields NULL when any operand is
					// NULL, so every column must be non-NULL for the row to split.
					squery="SELECT BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||VCHNUM||'"+textseprator+"'||VCHDATE||'"+textseprator+"'||ACODE||'"+textseprator+"'||ICODE||'"+textseprator+
						     "'||COL1||'"+textseprator+"'||COL8||'"+textseprator+"'||COL9||'"+textseprator+"'||COL10||'"+textseprator+"'||COL11||'"+textseprator+"'||COL12||'"+textseprator+"'||COL14||'"+textseprator+"'||COL4||'"+textseprator+"'||ENT_BY||'"+textseprator+"'||ENT_DT AS COL1 ,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM SCRATCH WHERE TYPE='MT' AND TRIM(SENT)='N' ";
			                                          	
        	    ArrayList<team> myarray= new ArrayList<team>(); 
    		        // Runs locally through getdata_fromsql and picks only MT rows whose SENT is
    		        // 'N'.
    		        myarray=getdata_fromsql(getApplicationContext(),squery);
       			        	    
			        if(myarray.size()>0)
           		{
				    for(int j=0;j<myarray.size();j++) 
				   {	      
		          team dt=myarray.get(j);
         		
				// The new number is the server's highest MT vchnum in this branch within the cdt1
				// to cdt2 date range, plus one, padded to six digits.
				mq="select max(vchnum) as VCHNUM from SCRATCH where  branchcd='"+seek_iname_sqlite("select branchcd from evas")+"' and type='MT' and vchdate between to_date('"+cdt1+"','DD/MM/YYYY') AND TO_DATE('"+cdt2+"','DD/MM/YYYY')";
				String vch=next_no(mcd,mq,"6","vchnum"); 
        			   
				// The local VCHNUM at index 2 is replaced by the server number vch. COL12 lands in
				// REMARKS and COL14 in COL40, and ENT_DT is converted with a date-only mask.
				mq="insert into SCRATCH (BRANCHCD,TYPE,VCHNUM,VCHDATE,ACODE,ICODE,COL1,COL8,COL9,COL10,COL11,REMARKS,COL40,col4,ENT_BY ,ENT_DT) VALUES('"+dt.getcol1().split(textseprator)[0]+"','"+dt.getcol1().split(textseprator)[1]+"','"+vch+"',to_date('"+dt.getcol1().split(textseprator)[3]+"','DD/MM/YYYY') ,'"+dt.getcol1().split(textseprator)[4]+"','"+dt.getcol1().split(textseprator)[5]+"','"+
					dt.getcol1().split(textseprator)[6]+"','"+dt.getcol1().split(textseprator)[7]+"','"+dt.getcol1().split(textseprator)[8]+"','"+
							dt.getcol1().split(textseprator)[9]+"','"+dt.getcol1().split(textseprator)[10]+"','"+dt.getcol1().split(textseprator)[11]+"','"+dt.getcol1().split(textseprator)[12]+"','"+dt.getcol1().split(textseprator)[13]+"','"+dt.getcol1().split(textseprator)[14]+"',to_date('"+dt.getcol1().split(textseprator)[15]+"','DD/MM/YYYY'))";
				mq1=execute_transaction(mcd,mq);
				
		     	// Only this exact reply marks the local row. Any other reply leaves SENT as 'N',
		     	// so the row is tried again on the next pass.
		     	if(mq1.trim().equals("Data Saved"))
				{    
				    // Finds the local row by its original number at index 2 and stores the
				    // server's number in col6.
				    mq5="update scratch set col6='"+vch+"' ,sent='Y' where branchcd='"+mbr+"' and  vchnum='"+dt.getcol1().split(textseprator)[2]+"' and type='MT' ";
		                    
				    exc_sqlite(getApplicationContext(),mq5);
			    }
		    		        	
			}
          }
        }  
				 
         // GOALS

                else if(vty.equals("22")) {
        	seek_iname_sqlite("select vchdate  from scratch");
        	squery="SELECT branchcd||'"+textseprator+"'||type||'"+textseprator+"'||vchnum||'"+textseprator+"'||vchdate||'"+textseprator+"'||acode||'"+textseprator+"'||goals_last||'"+textseprator+"'||achievements||'"+textseprator+
        							"'||goals_coming||'"+textseprator+"'||poa||'"+textseprator+"'||ent_by||'"+textseprator+"'||ent_dt AS COL1 ,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TBGOALS WHERE TYPE='GO' AND TRIM(SENT)='N' ";	                          	
			   
			        	    ArrayList<team> myarray= new ArrayList<team>(); 
			        		        myarray=getdata_fromsql(getApplicationContext(),squery);
										// One server date serves every row of this branch and is
										// passed to chk_pk.
										vchdate=Server_date();
										       			        	    
			        if(myarray.size()>0)
           		{
				    for(int j=0;j<myarray.size();j++) 
				   {	      
				    team dt=myarray.get(j);		
        		   		
		    	// Base number: the server's highest GO vchnum for this branch and user name, plus
		    	// one, six digits wide.
		    	mq="select max(vchnum) as VCHNUM from TBGOALS where  branchcd='"+mbr+"' and type='GO' and trim(ent_by)='"+muname+"'";
		    	vchnum=next_no(mcd,mq,"6","vchnum");
		    	// cdd keeps the first candidate for use after the tenth attempt.
		    	String cdd=vchnum;
		    	           		    			    
			// look for a free voucher number; after 10 tries fall back to the first one
			int attempt=0;
			// vchnum is reassigned each round before attempt is added, so offsets accumulate. From
			// base 000042 the candidates are 000042, 000043, 000045, 000048, 000052 and so on. The
			// loop ends as soon as chk_pk replies exactly "N", or when the tenth try forces "N".
			do{
					String vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		    		vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),6, "0");
		   			// The key string joins table, branch, type, candidate, the device's current
		   			// year and user name; the remaining parts are sent separately as well.
		   			pk_error=chk_pk(mcd,"TBGOALS"+mbr+"GO"+vchnum+vdd+muname,mbr,"GO",vchnum,vchdate,muid,muname);
		   			attempt++;
		   			if(attempt>=10){
		   				pk_error="N";
		   				vchnum=cdd;
		   				}
    				}
			while(pk_error.equals("N")==false);
				
				
         // Index map for TBGOALS: 0 branchcd, 1 type, 3 vchdate, 4 acode, 5 goals_last, 6
         // achievements, 7 goals_coming, 8 poa, 9 ent_by, and 10 ent_dt with date and time. Index
         // 2 is replaced by the new vchnum.
         mq="insert into TBGOALS (branchcd ,type ,vchnum , vchdate ,acode ,goals_last ,achievements ,goals_coming ,poa ,ent_by ,ent_dt ) VALUES('"+(dt.getcol1().split(textseprator)[0])+"','"+dt.getcol1().split(textseprator)[1]+"','"+vchnum+"',to_date('"+dt.getcol1().split(textseprator)[3]+"','DD/MM/YYYY') ,'"+
             	dt.getcol1().split(textseprator)[4]+"','"+dt.getcol1().split(textseprator)[5]+"','"+dt.getcol1().split(textseprator)[6]+"','"+dt.getcol1().split(textseprator)[7]+"','"+dt.getcol1().split(textseprator)[8]+"','"+dt.getcol1().split(textseprator)[9]+"',to_date('"+dt.getcol1().split(textseprator)[10]+"','DD/MM/YYYY hh24:mi:ss'))";
				mq1=execute_transaction(mcd,mq);
				
		     	if(mq1.trim().equals("Data Saved"))
				{    
				    // Finds the local row by its original number at index 2. The new server number
				    // is not stored locally.
				    mq5="update TBGOALS set sent='Y' where branchcd='"+mbr+"' and  vchnum='"+dt.getcol1().split(textseprator)[2]+"' and type='GO' ";
		                    
				    exc_sqlite(getApplicationContext(),mq5);
			    }
		    		        	
		          }
          }
        }    //END GOALS
                   
		   // ASKS
                      
			          else if(vty.equals("23")) {
				          		                 
                 // TBASKS packs ACODE before VCHNUM, so here the original number sits at index 3
                 // and the date at 4, unlike the other tables. SENT, RECEIVED and READ at indexes
                 // 18 to 20 are fetched but not sent.
                 squery="SELECT BRANCHCD ||'"+textseprator+"'||TYPE ||'"+textseprator+"'||ACODE ||'"+textseprator+"'||VCHNUM ||'"+textseprator+"'||VCHDATE ||'"+textseprator+"'||GOAL||'"+textseprator+"'||FINANCE ||'"+textseprator+"'||BUSINESS||'"+textseprator+"'||SALES ||'"+textseprator+"'||PEOPLE ||'"+textseprator+"'||PROCESS ||'"+textseprator+"'||VENDORS ||'"+textseprator+"'||EXPERTKNOW ||'"+textseprator+"'||ENT_BY ||'"+textseprator+"'||ENT_DT ||'"+textseprator+"'||POST ||'"+textseprator+"'||MSGSEEN ||'"+textseprator+"'||GRPCODE ||'"+textseprator+"'||SENT ||'"+textseprator+"'||RECEIVED ||'"+textseprator+"'||READ AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TBASKS WHERE TYPE='AS' AND TRIM(SENT)='N'";           		        	                	                	
				
				ArrayList<team> myarray= new ArrayList<team>(); 
				myarray=getdata_fromsql(getApplicationContext(),squery);
				vchdate=Server_date();
				
					        if(myarray.size()>0)
	           		{
		    				for(int j=0;j<myarray.size();j++) 
		    				{	        			        		
			    				team dt=myarray.get(j);		         		

			    				// Base number: the server's highest AS vchnum for this branch and
			    				// user name, plus one.
			    				mq="select max(vchnum) as VCHNUM from TBASKS where  branchcd='"+mbr+"' and type='AS' and trim(ent_by)='"+muname+"'";
			    				vchnum=next_no(mcd,mq,"6","vchnum");
			    				String cdd=vchnum;

			    				int attempt=0;
			    				// Same search as for goals: offsets accumulate (base, +1, +3, +6
			    				// and so on) until chk_pk says "N", and cdd is used after the
			    				// tenth try.
			    				do{
			    					String vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
					    		    vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),6, "0");
					   			    pk_error=chk_pk(mcd,"TBASKS"+mbr+"AS"+vchnum+vdd+muname,mbr,"AS",vchnum,vchdate,muid,muname);
					   			    attempt++;
					   			    if(attempt>=10){
					   				    pk_error="N";
					   				    vchnum=cdd;
					   				    }
					    		}
			    				while(pk_error.equals("N")==false);


			    				// Indexes 0 to 2 and 5 to 17 go over in column order. Index 4 is
			    				// the voucher date and 14 is ENT_DT with time, and the new vchnum
			    				// replaces the local number.
			    				mq="insert into TBASKS (BRANCHCD ,TYPE ,ACODE ,VCHNUM ,VCHDATE ,GOAL , FINANCE ,BUSINESS  ,SALES ,PEOPLE ,PROCESS ,VENDORS ,EXPERTKNOW ,ENT_BY ,ENT_DT ,POST ,MSGSEEN ,GRPCODE) VALUES('"+(dt.getcol1().split(textseprator)[0])+"','"+dt.getcol1().split(textseprator)[1]+"','"+dt.getcol1().split(textseprator)[2]+"','"+vchnum+"',to_date('"+dt.getcol1().split(textseprator)[4]+"','DD/MM/YYYY') ,'"+
								      				dt.getcol1().split(textseprator)[5]+"','"+dt.getcol1().split(textseprator)[6]+"','"+dt.getcol1().split(textseprator)[7]+"','"+dt.getcol1().split(textseprator)[8]+"','"+dt.getcol1().split(textseprator)[9]+"','"+dt.getcol1().split(textseprator)[10]+"','"+dt.getcol1().split(textseprator)[11]+"','"+
								      				dt.getcol1().split(textseprator)[12]+"','"+dt.getcol1().split(textseprator)[13]+"',to_date('"+dt.getcol1().split(textseprator)[14]+"','DD/MM/YYYY hh24:mi:ss'),'"+dt.getcol1().split(textseprator)[15]+"','"+dt.getcol1().split(textseprator)[16]+"','"+dt.getcol1().split(textseprator)[17]+"')";
			    				mq1=execute_transaction(mcd,mq);

			    				if(mq1.trim().equals("Data Saved"))
			    				{    
								    // Uses index 3, the original local number, and limits the
								    // update to the current user's rows.
								    mq5="update TBASKS set sent='Y' where branchcd='"+mbr+"' and  vchnum='"+dt.getcol1().split(textseprator)[3]+"' and type='AS' AND TRIM(ENT_BY)='"+muname+"' ";

								    exc_sqlite(getApplicationContext(),mq5);
								}
		    		        }			    					

					     }
		}
		   
		   // GIVES
               else if(vty.equals("24")) {
			   	// TBGIVES order: BRANCHCD 0, TYPE 1, VCHNUM 2, VCHDATE 3, ACODE 4, FINANCE 5
			   	// through EXPERTKNOW 11, ENT_BY 12, ENT_DT 13, POST 14, MSGSEEN 15, GRPCODE 16.
			   	// The last three packed columns are fetched but not sent.
			   	squery="SELECT BRANCHCD ||'"+textseprator+"'||TYPE ||'"+textseprator+"'||VCHNUM ||'"+textseprator+"'||VCHDATE ||'"+textseprator+"'||ACODE ||'"+textseprator+"'||FINANCE ||'"+textseprator+"'||BUSINESS||'"+textseprator+"'||SALES ||'"+textseprator+"'||PEOPLE ||'"+textseprator+"'||PROCESS ||'"+textseprator+"'||VENDORS ||'"+textseprator+"'||EXPERTKNOW ||'"+textseprator+"'||ENT_BY ||'"+textseprator+"'||ENT_DT ||'"+textseprator+"'||POST ||'"+textseprator+"'||MSGSEEN ||'"+textseprator+"'||GRPCODE ||'"+textseprator+"'||SENT ||'"+textseprator+"'||RECEIVED ||'"+textseprator+"'||READ AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TBGIVES WHERE TYPE='GI' AND TRIM(SENT)='N'";           		        	                	                	
	        	      	
	        	    ArrayList<team> myarray= new ArrayList<team>(); 
			        		        myarray=getdata_fromsql(getApplicationContext(),squery);
										vchdate=Server_date();
										       			        	    
			        if(myarray.size()>0)
           		{
				    for(int j=0;j<myarray.size();j++) 
				   {	      
				    team dt=myarray.get(j);		
		         		
				 // Base number: the server's highest GI vchnum for this branch and user name, plus
				 // one.
				 mq="select max(vchnum) as VCHNUM from TBGIVES where  branchcd='"+mbr+"' and type='GI' and trim(ent_by)='"+muname+"'";
				 vchnum=next_no(mcd,mq,"6","vchnum");
				 String cdd=vchnum;
			      int attempt=0;
			      // Same accumulating candidate search as the goals branch, with GI as the type
			      // inside the key.
			      do{
					String vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		    		vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),6, "0");
		   			pk_error=chk_pk(mcd,"TBGIVES"+mbr+"GI"+vchnum+vdd+muname,mbr,"GI",vchnum,vchdate,muid,muname);
		   			attempt++;
		   			if(attempt>=10){
		   				pk_error="N";
		   				vchnum=cdd;
		   				}
    				}
			     while(pk_error.equals("N")==false);
				
	// ENT_DT at index 13 is converted with date and time, and the new vchnum replaces index 2.
	mq="insert into TBGIVES (BRANCHCD ,TYPE  ,VCHNUM ,VCHDATE,ACODE , FINANCE ,BUSINESS  ,SALES ,PEOPLE ,PROCESS ,VENDORS ,EXPERTKNOW ,ENT_BY ,ENT_DT ,POST ,MSGSEEN ,GRPCODE) VALUES('"+(dt.getcol1().split(textseprator)[0])+"','"+dt.getcol1().split(textseprator)[1]+"','"+vchnum+"',to_date('"+dt.getcol1().split(textseprator)[3]+"','DD/MM/YYYY') ,'"+
             				dt.getcol1().split(textseprator)[4]+"','"+dt.getcol1().split(textseprator)[5]+"','"+dt.getcol1().split(textseprator)[6]+"','"+dt.getcol1().split(textseprator)[7]+"','"+dt.getcol1().split(textseprator)[8]+"','"+dt.getcol1().split(textseprator)[9]+"','"+dt.getcol1().split(textseprator)[10]+"','"+dt.getcol1().split(textseprator)[11]+"','"+
             				dt.getcol1().split(textseprator)[12]+"',to_date('"+dt.getcol1().split(textseprator)[13]+"','DD/MM/YYYY hh24:mi:ss'),'"+dt.getcol1().split(textseprator)[14]+"','"+dt.getcol1().split(textseprator)[15]+"','"+dt.getcol1().split(textseprator)[16]+"')";
			    mq1=execute_transaction(mcd,mq);
				
		     	if(mq1.trim().equals("Data Saved"))
				{    
				    // Marked by its original number at index 2, limited to this user.
				    mq5="update TBGIVES set sent='Y' where branchcd='"+mbr+"' and  vchnum='"+dt.getcol1().split(textseprator)[2]+"' and type='GI' AND TRIM(ENT_BY)='"+muname+"' ";
		                    
				    exc_sqlite(getApplicationContext(),mq5);
			    }
		    		        	
			}
          }

        }   // END GIVES

// SHARE

	   else if(vty.equals("25")) {
                	
				seek_iname_sqlite("select vchnum from tbshare");
					// TBSHARE order: BRANCHCD 0, TYPE 1, VCHNUM 2, VCHDATE 3, Mtext 4, GRPCODE 5,
					// ENT_BY 6, ENT_DT 7, MSGSEEN 8, POST 9. The insert takes 4 to 9 in the same
					// order.
					squery="SELECT BRANCHCD ||'"+textseprator+"'||TYPE ||'"+textseprator+"'||VCHNUM ||'"+textseprator+"'||VCHDATE ||'"+textseprator+"'||Mtext||'"+textseprator+"'||GRPCODE ||'"+textseprator+"'||ENT_BY||'"+textseprator+"'||ENT_DT ||'"+textseprator+"'||MSGSEEN||'"+textseprator+"'||POST AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM TBSHARE WHERE TYPE='SH' AND TRIM(SENT)='N'";           		        	                	                	
				 
    	    ArrayList<team> myarray= new ArrayList<team>(); 
		        myarray=getdata_fromsql(getApplicationContext(),squery);
					vchdate=Server_date();
				
		        if(myarray.size()>0)
           		{
				    for(int j=0;j<myarray.size();j++) 
				   {	      
				    team dt=myarray.get(j);		
				    
				    // Base number: the server's highest SH vchnum for this branch and user name,
				    // plus one.
				    mq="select max(vchnum) as VCHNUM from TBSHARE where  branchcd='"+mbr+"' and type='SH' and trim(ent_by)='"+muname+"'";
					vchnum=next_no(mcd,mq,"6","vchnum"); 
					String cdd=vchnum;
					 	    			    
					 		    int attempt=0;
								// Same accumulating candidate search, keyed with type SH.
								do{
									String vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
									vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),6, "0");
								pk_error=chk_pk(mcd,"TBSHARE"+mbr+"SH"+vchnum+vdd+muname,mbr,"SH",vchnum,vchdate,muid,muname);
								attempt++;
								    if(attempt>=10){
									pk_error="N";
									vchnum=cdd;
									}
								}
							while(pk_error.equals("N")==false);

					// Unlike the branches above, a row that fails to split or send is skipped here
					// and the loop goes on. In the earlier upload branches, such an exception
					// reaches the outer catch and ends the whole pass.
					try
					{
				    mq="insert into TBSHARE (BRANCHCD ,TYPE  ,VCHNUM ,VCHDATE,MTEXT,GRPCODE ,ENT_BY ,ENT_DT ,MSGSEEN ,POST) VALUES('"+(dt.getcol1().split(textseprator)[0])+"','"+dt.getcol1().split(textseprator)[1]+"','"+vchnum+"',to_date('"+dt.getcol1().split(textseprator)[3]+"','DD/MM/YYYY') ,'"+
					dt.getcol1().split(textseprator)[4]+"','"+dt.getcol1().split(textseprator)[5]+"','"+dt.getcol1().split(textseprator)[6]+"',to_date('"+dt.getcol1().split(textseprator)[7]+"','DD/MM/YYYY hh24:mi:ss'),'"+dt.getcol1().split(textseprator)[8]+"','"+dt.getcol1().split(textseprator)[9]+"')";
					mq1=execute_transaction(mcd,mq);
					
					if(mq1.trim().equals("Data Saved"))
					{    
					   // Finds the local row by its original number at index 2, limited to this
					   // user.
					   mq5="update TBSHARE set sent='Y' where branchcd='"+mbr+"' and  vchnum='"+dt.getcol1().split(textseprator)[2]+"' and type='SH' AND TRIM(ENT_BY)='"+muname+"' ";
						
				       exc_sqlite(getApplicationContext(),mq5);
			        }
					}
					catch(Exception e)
					{
					}
		    		        	
			     }

		    }
	   }
					  
	//=========  END SHARE 
       
	//MAILBOX
	else if(vty.equals("26")) {
       	
		             // TBNAME and VTY are static, and the mailing step further down in this branch
		             // reads them again.
		             TBNAME="MAILBOX";
		             VTY="AS";
		             
		 seek_iname_sqlite("select BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||VCHNUM||'"+textseprator+"'||VCHDATE||'"+textseprator+"'||MSGTO||'"+
			                      textseprator+"'||MSGFROM||'"+textseprator+"'||MSGDT||'"+textseprator+"'||SUBJECT||'"+textseprator+"'||MSGTXT||'"+textseprator+"'||MSGSEEN||'"+
			                      textseprator+"'||ENT_BY||'"+textseprator+"'||ENT_DT||'"+textseprator+"'||FSTR||'"+
			                      textseprator+"'||TNAME||'"+textseprator+"'||LSUBJ||'"+textseprator+"'||GRPCODE AS COL1 from "+TBNAME);
		                                  		                		                		          
       // MAILBOX order: BRANCHCD 0, TYPE 1, VCHNUM 2, VCHDATE 3, MSGTO 4, MSGFROM 5, MSGDT 6,
       // SUBJECT 7, MSGTXT 8, MSGSEEN 9, ENT_BY 10, ENT_DT 11, FSTR 12, TNAME 13, LSUBJ 14,
       // GRPCODE 15.
       squery="SELECT BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||VCHNUM||'"+textseprator+"'||VCHDATE||'"+textseprator+"'||MSGTO||'"+
           textseprator+"'||MSGFROM||'"+textseprator+"'||MSGDT||'"+textseprator+"'||SUBJECT||'"+textseprator+"'||MSGTXT||'"+textseprator+"'||MSGSEEN||'"+
           textseprator+"'||ENT_BY||'"+textseprator+"'||ENT_DT||'"+textseprator+"'||FSTR||'"+
           textseprator+"'||TNAME||'"+textseprator+"'||LSUBJ||'"+textseprator+"'||GRPCODE AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM "+TBNAME+" WHERE TYPE='"+VTY+"' AND TRIM(SENT)='N'";
		 		                          				                		                		          
		ArrayList<team> myarray= new ArrayList<team>(); 
		        myarray=getdata_fromsql(getApplicationContext(),squery);
					vchdate=Server_date();
		        if(myarray.size()>0)
		        {
				    for(int j=0;j<myarray.size();j++) 
				    {	      
				    team dt=myarray.get(j);		
		         		
				// The max query uses VTY as set for this branch. VTY is then taken from the row's
				// own type, which the query has already fixed to AS.
				mq="select max(vchnum) as VCHNUM from "+TBNAME+" where  branchcd='"+mbr+"' AND TYPE='"+VTY+"' AND  trim(ent_by)='"+muname+"'";
				vchnum=next_no(mcd,mq,"6","vchnum"); 
				String cdd=vchnum;
				int attempt=0;
			      
				VTY=dt.getcol1().split(textseprator)[1];
						String vdd;
				do
				{
								vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
								vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),6, "0");
								// Key parts: table, branch, type, candidate, device year and user
								// name.
								pk_error=chk_pk(mcd,TBNAME+mbr+VTY+vchnum+vdd+muname,mbr,VTY,vchnum,vchdate,muid,muname);
								attempt++;
								if(attempt>=10)
								{
								pk_error="N";
								vchnum=cdd;
								
								}	
								
				  }while(pk_error.equals("N")==false);
				 
								try
								{
								// All sixteen values go over in order except index 2. MSGDT and
								// ENT_DT carry a time, but VCHDATE does not.
								mq="INSERT INTO "+TBNAME+" (BRANCHCD,TYPE,VCHNUM,VCHDATE,MSGTO,MSGFROM,MSGDT,SUBJECT,MSGTXT,MSGSEEN,ENT_BY,ENT_DT,FSTR,TNAME,LSUBJ,GRPCODE) VALUES('"+
										dt.getcol1().split(textseprator)[0]+"','"+dt.getcol1().split(textseprator)[1]+"','"+vchnum+"',to_date('"+dt.getcol1().split(textseprator)[3]+"','DD/MM/YYYY') ,'"+
										dt.getcol1().split(textseprator)[4]+"','"+dt.getcol1().split(textseprator)[5]+"',to_date('"+dt.getcol1().split(textseprator)[6]+"','DD/MM/YYYY hh24:mi:ss'),'"+
										dt.getcol1().split(textseprator)[7]+"','"+dt.getcol1().split(textseprator)[8]+"','"+dt.getcol1().split(textseprator)[9]+"','"+
										dt.getcol1().split(textseprator)[10]+"',to_date('"+dt.getcol1().split(textseprator)[11]+"','DD/MM/YYYY hh24:mi:ss'),'"+
										dt.getcol1().split(textseprator)[12]+"','"+dt.getcol1().split(textseprator)[13]+"','"+
										dt.getcol1().split(textseprator)[14]+"','"+dt.getcol1().split(textseprator)[15]+"')";
												 
								mq1=execute_transaction(mcd,mq);
								
								if(mq1.trim().equals("Data Saved"))
								{    
								    // Marked by the original number and the row's type, limited to
								    // this user.
								    mq5="update "+TBNAME+" set sent='Y' where branchcd='"+mbr+"' and  vchnum='"+dt.getcol1().split(textseprator)[2]+"' and type='"+VTY+"' AND TRIM(ENT_BY)='"+muname+"' ";
										
								exc_sqlite(getApplicationContext(),mq5);
							}
								}
								catch(Exception e)
								{
								}
				}
			}

          	// mail every entry that has not been mailed yet
          	squery="SELECT BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||VCHNUM||'"+textseprator+"'||VCHDATE||'"+textseprator+"'||MSGTO||'"+
             textseprator+"'||MSGFROM||'"+textseprator+"'||MSGDT||'"+textseprator+"'||SUBJECT||'"+textseprator+"'||MSGTXT||'"+textseprator+"'||MSGSEEN||'"+
             textseprator+"'||ENT_BY||'"+textseprator+"'||ENT_DT||'"+textseprator+"'||FSTR||'"+
             textseprator+"'||TNAME||'"+textseprator+"'||LSUBJ||'"+textseprator+"'||GRPCODE AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM "+TBNAME+" WHERE TYPE='"+VTY+"' AND TRIM(MAILED)='N'";
 		 		                          				                		                		          
			// Second step: every AS row whose MAILED is still 'N' is mailed, whether or not it was
			// sent just now.
			ArrayList<team> myarray2= new ArrayList<team>(); 
			myarray2=getdata_fromsql(getApplicationContext(),squery);
			String tablename,columnname,userto,remarks,msgfrom,refkey,subjto,mailer,to_email_id;
			String posted_on,remarks_text,userfrom,frmname,askgivesuggest,email_body;
		    
			if(myarray2.size()>0)
	           		{
				    for(int j=0;j<myarray2.size();j++) 
				    {	      
				    team dt=myarray2.get(j);		            		
					// Index 13 serves as the table and index 14 as the column of a follow-up
					// query. Index 4 is the recipient user id, 8 the quoted remarks, 5 the sender
					// profile name, 12 the row key and 7 the subject.
					tablename=dt.getcol1().split(textseprator)[13].trim();
		            columnname=dt.getcol1().trim().split(textseprator)[14].trim();
		            userto=dt.getcol1().trim().split(textseprator)[4].trim();
		            remarks=dt.getcol1().trim().split(textseprator)[8].trim();
		            msgfrom=dt.getcol1().trim().split(textseprator)[5].trim();
		            refkey=dt.getcol1().trim().split(textseprator)[12].trim();
		        	subjto=dt.getcol1().trim().split(textseprator)[7].trim();
		            
		            // Server lookup returning "email<sep>propname" for the recipient. It takes the
		            // profile email unless that is blank or '-', and the evas4 emailid otherwise.
		            mq="select (CASE WHEN NVL(TRIM(B.EMAIL),'-')='-' THEN a.emailid ELSE B.EMAIL END)||'"+textseprator+"'||propname emailid from evas4 a,TBPROFILES B where TRIM(A.USERID)||TRIM(A.USERNAME)=TRIM(b.ACODE)||TRIM(B.ANAME) AND A.userid='"+userto+"'";
		            
		            mq5=seek_iname(mcd,mq,"emailid");
		            // A reply without the separator means no match or an error. The entry is
		            // skipped and keeps MAILED 'N' for the next pass.
		            if(!mq5.contains(textseprator))
		            	continue;
		            mailer = mq5.trim().split(textseprator)[1].toString();
		            to_email_id=mq5.trim().split(textseprator)[0].toString();
		            
		            // Reads the referenced row's date and the named column. FSTR is matched
		            // against branch, type, trimmed number, date and trimmed account code, joined
		            // with no separator.
		            mq="SELECT TO_CHAR(VCHDATE,'DD/MM/YYYY')||'"+textseprator+"'||"+columnname+" as remarks FROM "+tablename+"  WHERE BRANCHCD||tYPE||TRIM(VCHNUM)||TO_CHAR(VCHDATE,'DD/MM/YYYY')||TRIM(ACODE)='"+refkey+"'";
		                                 				
	             	mq5=seek_iname(mcd,mq,"remarks");  
	             	if(!mq5.contains(textseprator))
	             		continue;
	             	posted_on = mq5.trim().split(textseprator)[0].toString();
	             	remarks_text=mq5.trim().split(textseprator)[1].toString();
	             	
	             	// Same lookup for the sender, matched by profile name instead of user id.
	             	mq="select (CASE WHEN NVL(TRIM(B.EMAIL),'-')='-' THEN a.emailid ELSE B.EMAIL END)||'"+textseprator+"'||propname emailid from evas4 a,TBPROFILES B where TRIM(A.USERID)||TRIM(A.USERNAME)=TRIM(b.ACODE)||TRIM(B.ANAME) AND TRIM(B.ANAME)='"+msgfrom+"'";
	          	
				 mq5=seek_iname(mcd,mq,"emailid");
				 if(!mq5.contains(textseprator))
				 	continue;
				 // Index 1 (propname) becomes userfrom and index 0 (email) becomes frmname. Both
				 // go into the subject and the signature.
				 userfrom=mq5.trim().split(textseprator)[1].toString();
				 frmname=mq5.trim().split(textseprator)[0].toString();
				 
				 // Stays empty unless the referenced table is TBGIVES or TBASKS.
				 askgivesuggest = "";
				 if(tablename.equals("TBGIVES"))
					 askgivesuggest="Gives";
					
				 if(tablename.equals("TBASKS"))
					 askgivesuggest="Ask";
					
				// Passed as the SSL flag of the mail call.
				boolean fq=true;  
				
				String subj="(From : "+userfrom+") "+subjto;
				
				email_body="Hello "+mailer+",<br/><br/>";
	            // A value of 52 or more characters is cut to its first 50; one of exactly 51 stays
	            // whole.
	            if(columnname.length()>51) 
	                columnname=columnname.substring(0, 50);
	            email_body=email_body+"Please refer to your "+ askgivesuggest +" posted on "+ posted_on +" ("+ columnname +"...)" ;
	            
	            email_body=email_body+"<br>("+ remarks_text +")<br><br>";
	            email_body=email_body+"<br><br>"+ remarks +"<br><br><br>";
	            email_body=email_body+"Thanks & Regards,<br>";
	            email_body=email_body+userfrom+"<br>";
	            email_body=email_body+frmname+"<br><br>";
				 
	            email_body=email_body+"<br>===========================================================";
	            
				 // The mail goes out through the server's SendEmail method, using the fixed sender
				 // settings in this call and port 587, with the body wrapped in styled HTML.
				 mq2=SendEmail1("Sample Advisors",to_email_id,"","","smtp.gmail.com","mailer@acme.example","Sample Advisors","YOUR_SMTP_PASSWORD",587,fq,subj,"<html><body style='font-family: Arial, Helvetica, sans-serif; font-weight: 700; font-size: 13px; font-style: italic; color: #474646'>"+email_body+"</body></html>");	
				 
					 // Only this exact reply marks the local row as mailed. Otherwise the row is
					 // retried on the next pass.
					 if(mq2.trim().equals("Mail Sent Successfully"))
						{    
							mq5="update "+TBNAME+" set mailed='Y' where branchcd='"+mbr+"' and  vchnum='"+dt.getcol1().split(textseprator)[2]+"' and type='"+VTY+"' AND TRIM(ENT_BY)='"+muname+"' ";
					    	exc_sqlite(getApplicationContext(),mq5);
					    }  
						 
					 // mq2 is shared static state and is cleared before the next entry.
					 mq2=""; 
                 }
				}
		 	//END MAILBOX
	    
      }
	   
      //PROFILES
	   			  
	  else if(vty.equals("27")) {					           		                	                	
		             // Profiles sync only the current user's row in this branch.
		             TBNAME="TBPROFILES";
		             VTY="PF";
				
				seek_iname_sqlite("select ACODE from "+TBNAME);
				
				// Order: BRANCHCD 0, TYPE 1, ACODE 2, ANAME 3, ANAME1 4, EMAIL 5, COMPANY 6,
				// BUSINESS 7, PRODUCTS 8, CLIENTS 9, TESTIMONIALS 10, ENT_BY 11, ENT_DT 12,
				// CONTACT 13, DOB 14, ANNIVERSARY 15, PROPNAME 16, GENDER 17. image is the sixth
				// result column and is read as a blob. TRIM(SENT)!='Y' is not true when SENT is
				// NULL, so such rows are left out.
				mq=" SELECT BRANCHCD ||'"+textseprator+"'||TYPE ||'"+textseprator+"'||ACODE ||'"+textseprator+"'||ANAME ||'"+textseprator+"'||ANAME1 ||'"+textseprator+"'||EMAIL ||'"+textseprator+"'||COMPANY ||'"+textseprator+"'||BUSINESS ||'"+textseprator+"'||PRODUCTS ||'"+textseprator+"'||CLIENTS ||'"+textseprator+"'||TESTIMONIALS ||'"+textseprator+"'||ENT_BY ||'"+textseprator+"'||ENT_DT ||'"+textseprator+"'||CONTACT ||'"+textseprator+"'||DOB ||'"+textseprator+"'||ANNIVERSARY ||'"+textseprator+"'||PROPNAME||'"+textseprator+"'||GENDER  AS COL1,'-' as col2,'-' as col3,'-' as col4,'-' as  col5,image as img1 FROM "+TBNAME+" WHERE TRIM (ACODE)='"+muid+"' and trim(branchcd)='"+mbr+"' AND TRIM(SENT)!='Y'";
			      		                		                		          
				ArrayList<Doctors_Team> myarray= new ArrayList<Doctors_Team>(); 
		        // getdata_fromsql_doctors puts the packed string in col1 and the image bytes in
		        // img1.
		        myarray=getdata_fromsql_doctors(getApplicationContext(),mq);
		        if(myarray.size()>0)
           		{
				    for(int j=0;j<myarray.size();j++) 
				   {	      
				    Doctors_Team dt=myarray.get(j);
				    try
				    {
				    	// the server's old row is moved to branch DD until the new one is saved
				    	mq="UPDATE "+TBNAME+" SET BRANCHCD='DD' where trim(branchcd)='"+dt.getcol1().trim().split(textseprator)[0]+"'  and type='"+dt.getcol1().trim().split(textseprator)[1]+"'and trim(acode)='"+dt.getcol1().trim().split(textseprator)[2]+"'";
				    	// Its reply is not checked, so the insert below runs even if this move did
				    	// not happen.
				    	mq1=execute_transaction(mcd,mq); 
				    	
						// Text fields go in column order. ENT_DT at index 12 is converted with
						// date and time, while DOB and ANNIVERSARY stay text.
						mq="INSERT INTO "+TBNAME+" (BRANCHCD ,TYPE ,ACODE ,ANAME ,ANAME1 ,EMAIL ,COMPANY ,BUSINESS ,PRODUCTS ,CLIENTS ,TESTIMONIALS,ENT_BY ,ENT_DT ,CONTACT ,DOB ,ANNIVERSARY ,PROPNAME,GENDER) VALUES ('"+
							dt.getcol1().trim().split(textseprator)[0]+"','"+
							dt.getcol1().trim().split(textseprator)[1]+"','"+
							dt.getcol1().trim().split(textseprator)[2]+"','"+
							dt.getcol1().trim().split(textseprator)[3]+"','"+
							dt.getcol1().trim().split(textseprator)[4]+"','"+
							dt.getcol1().trim().split(textseprator)[5]+"','"+
							dt.getcol1().trim().split(textseprator)[6]+"','"+
							dt.getcol1().trim().split(textseprator)[7]+"','"+
							dt.getcol1().trim().split(textseprator)[8]+"','"+
							dt.getcol1().trim().split(textseprator)[9]+"','"+
							dt.getcol1().trim().split(textseprator)[10]+"','"+
							dt.getcol1().trim().split(textseprator)[11]+"',TO_DATE('"+
							dt.getcol1().trim().split(textseprator)[12]+"','DD/MM/YYYY hh24:mi:ss'),'"+
							dt.getcol1().trim().split(textseprator)[13]+"','"+
							dt.getcol1().trim().split(textseprator)[14]+"','"+
							dt.getcol1().trim().split(textseprator)[15]+"','"+
							dt.getcol1().trim().split(textseprator)[16]+"','"+
							dt.getcol1().trim().split(textseprator)[17]+"')";
						// Sent through excute_cmd_img so the image bytes travel with the insert.
						// The other parts are the table, the column name "image", a where clause
						// for the new row and the account code. The where clause names the
						// original branch, so it cannot match the row parked under DD.
						mq1=excute_cmd_img(mcd,mq,dt.getimg1(),TBNAME,"image","BRANCHCD='"+dt.getcol1().trim().split(textseprator)[0]+"' AND TYPE='"+dt.getcol1().trim().split(textseprator)[1]+"' AND TRIM(ACODE)='"+dt.getcol1().trim().split(textseprator)[2]+"' AND TRIM(ANAME)='"+dt.getcol1().trim().split(textseprator)[3]+"'",dt.getcol1().trim().split(textseprator)[2]);
			     		// On success, the local row is marked sent and the parked DD copy is
			     		// deleted on the server. On any other reply, the DD copy goes back to its
			     		// original branch.
			     		if(mq1.trim().equals("Data Saved"))
						{    
						    mq5="update "+TBNAME+" set sent='Y' where branchcd='"+mbr+"' and  trim(acode)='"+dt.getcol1().split(textseprator)[2]+"' and type='PF'  ";
				                    
						    exc_sqlite(getApplicationContext(),mq5);
						    	mq="delete from "+TBNAME+" where trim(branchcd)='DD'  and type='"+dt.getcol1().trim().split(textseprator)[1]+"'and trim(acode)='"+dt.getcol1().trim().split(textseprator)[2]+"'";
						    	mq1=execute_transaction(mcd,mq);
					    }
			     		else
			     		{
			     			// Restores the parked row; its reply is not checked.
			     			mq="UPDATE "+TBNAME+" SET BRANCHCD='"+dt.getcol1().trim().split(textseprator)[0]+"' where trim(branchcd)='DD'  and type='"+dt.getcol1().trim().split(textseprator)[1]+"'and trim(acode)='"+dt.getcol1().trim().split(textseprator)[2]+"'";
			     			mq1=execute_transaction(mcd,mq);
			     		}
				    	
				    }
				    catch(Exception e)
				    {
				    	
				    }
			}

		    }	
	  }
			//============   END PROFILES
	    
		// BM MAILBOX	    
	    else if(vty.equals("28")) {					           		                	                	
	    	 // BM messages can span several rows that share branch, type, number and date. They
	    	 // are grouped by that key, and each group gets one new number.
	    	 TBNAME="MAILBOX";
		     VTY="BM";
		 // DISTINCT over the packed key yields one entry per message, ordered by number.
		 squery="SELECT DISTINCT BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||VCHNUM||'"+textseprator+"'||VCHDATE AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM "+TBNAME+" WHERE TYPE='"+VTY+"' AND TRIM(SENT)='N' order by vchnum";
		      		                		                		          
				ArrayList<team> myarray= new ArrayList<team>(); 
		        myarray = getdata_fromsql(getApplicationContext(),squery);
		        if(myarray.size()>0)
           		{
    				    for(int j=0;j<myarray.size();j++) 
    				    {	      
					    team dt=myarray.get(j);		
      
					    // Uses VTY as BM for the max query; VTY is then set from the key's own
					    // type.
					    mq="select max(vchnum) as VCHNUM from "+TBNAME+" where  branchcd='"+mbr+"' AND TYPE='"+VTY+"' AND  trim(ent_by)='"+muname+"'";
					    vchnum=next_no(mcd,mq,"6","vchnum");
					    String cdd=vchnum;
					    int attempt=0;
					    
					    VTY=dt.getcol1().split(textseprator)[1];
					    String vdd;
					    // Same accumulating search as the other branches, with at most ten tries
					    // before cdd is used.
					    do
					    {
    					    vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    					    vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),6, "0");
    					    pk_error=chk_pk(mcd,TBNAME+mbr+VTY+vchnum+vdd+muname,mbr,VTY,vchnum,vchdate,muid,muname);
    					    attempt++;
    					    if(attempt>=10)
    					    {
    					        pk_error="N";
    					        vchnum=cdd;
    					    }
					    }
					    while(pk_error.equals("N")==false);
				
				// all rows of this message go out under the same new voucher number
				squery="SELECT "+
					  		  "BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||VCHNUM||'"+textseprator+"'||VCHDATE||'"+textseprator+"'||MSGTO||'"+
					  		  textseprator+"'||MSGFROM||'"+textseprator+"'||MSGDT||'"+textseprator+"'||SUBJECT||'"+textseprator+"'||MSGTXT||'"+textseprator+"'||MSGSEEN||'"+
					  		  textseprator+"'||ENT_BY||'"+textseprator+"'||ENT_DT||'"+textseprator+"'||FSTR||'"+
					  		  textseprator+"'||TNAME||'"+textseprator+"'||LSUBJ||'"+textseprator+"'||GRPCODE AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM "+TBNAME+" WHERE TYPE='"+VTY+"' and  BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||VCHNUM||'"+textseprator+"'||VCHDATE='"+dt.getcol1()+"' AND TRIM(SENT)='N'";
			
		        // Fetches every unsent row of this message by matching the packed key exactly.
		        ArrayList<team> myarray1= new ArrayList<team>(); 
				        myarray1=getdata_fromsql(getApplicationContext(),squery);
				        vchdate=Server_date();
				        
    					if(myarray1.size()>0)
           			    {
    						for(int j1=0;j1<myarray1.size();j1++) 
    						{	      
				    			team dt1=myarray1.get(j1);		
				    			try
				    			{
				    			// Each row keeps its own fields but takes the group's new vchnum.
				    			// The index order matches the MAILBOX layout above.
				    			mq="INSERT INTO "+TBNAME+" (BRANCHCD,TYPE,VCHNUM,VCHDATE,MSGTO,MSGFROM,MSGDT,SUBJECT,MSGTXT,MSGSEEN,ENT_BY,ENT_DT,FSTR,TNAME,LSUBJ,GRPCODE) VALUES('"+
				    					dt1.getcol1().split(textseprator)[0]+"','"+dt1.getcol1().split(textseprator)[1]+"','"+vchnum+"',to_date('"+dt1.getcol1().split(textseprator)[3]+"','DD/MM/YYYY') ,'"+
				    					dt1.getcol1().split(textseprator)[4]+"','"+dt1.getcol1().split(textseprator)[5]+"',to_date('"+dt1.getcol1().split(textseprator)[6]+"','DD/MM/YYYY hh24:mi:ss'),'"+
				    					dt1.getcol1().split(textseprator)[7]+"','"+dt1.getcol1().split(textseprator)[8]+"','"+dt1.getcol1().split(textseprator)[9]+"','"+
				    					dt1.getcol1().split(textseprator)[10]+"',to_date('"+dt1.getcol1().split(textseprator)[11]+"','DD/MM/YYYY hh24:mi:ss'),'"+
				    					dt1.getcol1().split(textseprator)[12]+"','"+dt1.getcol1().split(textseprator)[13]+"','"+
				    					dt1.getcol1().split(textseprator)[14]+"','"+dt1.getcol1().split(textseprator)[15]+"')";
                    		                                 
				    			mq1=execute_transaction(mcd,mq);
				                
				    			if(mq1.trim().equals("Data Saved"))
				    			{    
								    // This update matches every local row with that number, type
								    // and user, not only the current one.
								    mq5="update "+TBNAME+" set sent='Y' where branchcd='"+mbr+"' and  vchnum='"+dt1.getcol1().split(textseprator)[2]+"' and type='"+VTY+"' AND TRIM(ENT_BY)='"+muname+"' ";
                                      
								    exc_sqlite(getApplicationContext(),mq5);
								}
				    			}
				    			catch(Exception e)
				    			{
				    			}

    		        		}
					    }	
   				    }
					
    		}  
	    }
  	        //==========   END BM MAILBOX	
  	        
  	      // GROUPS
  	    
  	    else if(vty.equals("29")) {					           		                	                	
		             // GRPMASTER rows carry a group code rather than a voucher number.
		             TBNAME="GRPMASTER";
		             VTY="GR";
		        // Order: BRANCHCD 0, TYPE 1, GRPCODE 2, GROUPNAME 3, ENT_BY 4, ENT_DT 5.
		        squery="SELECT BRANCHCD||'"+textseprator+"'||TYPE||'"+textseprator+"'||GRPCODE||'"+textseprator+"'||GROUPNAME||'"+textseprator+"'||ENT_BY||'"+textseprator+"'||ENT_DT AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM "+TBNAME+" WHERE TYPE='"+VTY+"'  AND TRIM(SENT)='N'";           		        	                	                	
	        	      	
				ArrayList<team> myarray= new ArrayList<team>(); 
				        myarray=getdata_fromsql(getApplicationContext(),squery);
											               			        	            
				vchdate=Server_date();
				
			        if(myarray.size()>0)
	           		{
				    	for(int j=0;j<myarray.size();j++) 
				    	{	      
				    		team dt=myarray.get(j);		
				    		try
				    		{
					    	// Base code: the server's highest grpcode for this branch and type,
					    	// plus one, padded to four digits, so "0007" becomes "0008".
					    	mq="select max(grpcode) as VCHNUM from "+TBNAME+" where  branchcd='"+mbr+"' AND TYPE='"+VTY+"'";
			                vchnum=next_no(mcd,mq,"4","vchnum");
			                String cdd=vchnum;
			                VTY=dt.getcol1().split(textseprator)[1];
				 
							int attempt=0;
		    		         // Same accumulating search, with candidates padded to width 4.
		    		         do
							 {
								String vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
								vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),4, "0");
								pk_error=chk_pk(mcd,TBNAME+mbr+VTY+vchnum+vdd+muname,mbr,VTY,vchnum,vchdate,muid,muname);
								attempt++;
								if(attempt>=10){
								pk_error="N";
								vchnum=cdd;
								}
					    	 }while(pk_error.equals("N")==false);
							            						
                             // The new code replaces GRPCODE at index 2, and ENT_DT carries date
                             // and time.
                             mq="INSERT INTO "+TBNAME+" (BRANCHCD,TYPE ,GRPCODE ,GROUPNAME ,ENT_BY,ENT_DT) VALUES('"+
                             dt.getcol1().split(textseprator)[0]+"','"+dt.getcol1().split(textseprator)[1]+"','"+
                             vchnum+"','"+
                             dt.getcol1().split(textseprator)[3]+"','"+dt.getcol1().split(textseprator)[4]+"',to_date('"+
                             dt.getcol1().split(textseprator)[5]+"','DD/MM/YYYY hh24:mi:ss'))";
                             mq1=execute_transaction(mcd,mq);
		     	
                             if(mq1.trim().equals("Data Saved"))
				    		  {    
				    			// Finds the local row by its original group code.
				    			mq5="update "+TBNAME+" set sent='Y' where branchcd='"+mbr+"' and grpcode='"+dt.getcol1().split(textseprator)[2]+"' and type='"+VTY+"' ";
		                    
				    			exc_sqlite(getApplicationContext(),mq5);
				    		  }
				    		}
				    		catch(Exception e)
				    		{
				    		}
		    		        	
					      }
         			} 
				                    
				    }
	  	            //==========   END GROUPS
	  	       
           //************ USERS	    
      	          else if(vty.equals("30")) {				           		                	                	
		    // EVAS4 holds the user rows. VTY is cleared here and later set to each row's original
		    // userid for the key.
		    TBNAME="EVAS4";
		    VTY="";
		// Order: branchcd 0, userid 1, USERNAME 2, LEVEL3PW 3, CONTACTNO 4, EMAILID 5, GroupName
		// 6, GrpCode 7, Deactivate 8, ulevel 9. Only this branch's unsent rows are read.
		squery="SELECT branchcd||'"+textseprator+"'||userid||'"+textseprator+"'||USERNAME||'"+textseprator+"'||LEVEL3PW||'"+textseprator+"'||CONTACTNO||'"+textseprator+"'||EMAILID||'"+textseprator+"'||GroupName||'"+textseprator+"'||GrpCode||'"+textseprator+"'||Deactivate||'"+textseprator+"'||ulevel AS COL1,'-' col2,'-' AS COL3,'-' AS COL4,'-' as col5 FROM "+TBNAME+" WHERE BRANCHCD='"+mbr+"' and TRIM(SENT)='N'";

					ArrayList<team> myarray= new ArrayList<team>(); 
					        myarray=getdata_fromsql(getApplicationContext(),squery);
					        vchdate=Server_date();
														        if(myarray.size()>0)
					           		{
								    for(int j=0;j<myarray.size();j++) 
								    {	      
									    team dt=myarray.get(j);
			 
					            		try
					            		{
							    // New userid: the server's highest USERID in this branch, plus
							    // one, padded to six digits.
							    mq="select max(USERID) as VCHNUM from "+TBNAME+" where  branchcd='"+mbr+"' ";
							    vchnum=next_no(mcd,mq,"6","vchnum"); 
							    String cdd=vchnum;
					 				  	             							    			    
			    		                int attempt=0;
							      
							      	// The original userid takes the type position in the chk_pk
							      	// key.
							      	VTY=dt.getcol1().split(textseprator)[1];
									String vdd;
							     	do
									{
									vdd=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
									vchnum=Lpad(String.valueOf(make_Int(vchnum)+attempt),6, "0");
									pk_error=chk_pk(mcd,TBNAME+mbr+VTY+vchnum+vdd+muname,mbr,VTY,vchnum,vchdate,muid,muname);
									attempt++;
									if(attempt>=10)
									{
									pk_error="N";
									vchnum=cdd;
									
									}
								   	  
									}while(pk_error.equals("N")==false);
									            						
					                 // The new userid replaces index 1, and the other nine values
					                 // go in order.
					                 mq="insert into evas4 (branchcd,userid,USERNAME,LEVEL3PW,CONTACTNO,EMAILID,GroupName,GrpCode,Deactivate,ulevel)"+
															  " VALUES('"+dt.getcol1().split(textseprator)[0]+"','"+
															  vchnum+"','"+
															  dt.getcol1().split(textseprator)[2]+"','"+
															  dt.getcol1().split(textseprator)[3]+"','"+
															  dt.getcol1().split(textseprator)[4]+"','"+
															  dt.getcol1().split(textseprator)[5]+"','"+
															  dt.getcol1().split(textseprator)[6]+"','"+
															  dt.getcol1().split(textseprator)[7]+"','"+
															  dt.getcol1().split(textseprator)[8]+"','"+
															  dt.getcol1().split(textseprator)[9]+"')";
							     	mq1=execute_transaction(mcd,mq);
	
						    		if(mq1.trim().equals("Data Saved"))
						    		{    
						    			// Finds the local row by its original userid.
						    			mq5="update "+TBNAME+" set sent='Y' where branchcd='"+mbr+"' and  userid='"+dt.getcol1().split(textseprator)[1]+"'  ";
														                    	    
						    			exc_sqlite(getApplicationContext(),mq5);
		    		                    }
									}
								catch(Exception e){
									}						    		        	
							   }
		         		} 
		                    
					 }
		//============   END USERS
				      
    	   }
          
      }	catch(Exception ex) {
        	     // Any exception that escapes a branch ends the remaining codes of this pass, and
        	     // only "error" is logged.
        	     Log.v(LOG_TAG, "error");
        
       }
      	 // Each start command therefore runs one pass, after which the service stops; the next
      	 // pass needs a new start.
      	 stopSelf(); 
      }
  };
	
	/**
	 * Row holder with five text columns, an image byte array and a selection flag.
	 */
	class team_dr  {
		 private String col1; 
		 private String col2;
		 private String col3,col4,col5;
		 byte[] img;
		 
		 boolean selected = false;
		   public team_dr(String col1, String col2,String col3,String col4,String col5, byte[] img, boolean selected) {
		     super();
		     this.col1=col1;
		     this.col2=col2;
		     this.col3=col3;
		     this.col4=col4;
		     this.col5=col5;
		     this.img=img;
		     this.selected = selected;
		   }
		   public String getcol1() {
			   return col1;
		   }
		   
		   public void setcol1(String details)
		   {
			   this.col1 = details;
		   }
		   
		   public String getcol2() {
			   return col2;
		   }
		   
		   public void setcol2(String details)
		   {
			   this.col2 = details;
		   }
		   
		   public String getcol3() {
			   return col3;
		   }
		   
		   public void setcol3(String details)
		   {
			   this.col3 = details;
		   }
		   
		   
		   public String getcol4() {
			   return col4;
		   }
		   
		   public void setcol4(String details)
		   {
			   this.col4 = details;
		   }
		   
		   
		   
		   public String getcol5() {
			   return col5;
		   }
		   
		   public void setcol5(String details)
		   {
			   this.col5 = details;
		   }
		   
		   public byte[] getimg() {
			   return img;
		   }
		   public void setImg(byte[] details)
		   {
			   this.img = details;
		   }
		   
		 
		   public boolean isSelected() {
		     return selected;
		   }
		
		   public void setSelected(boolean selected) {
		     this.selected = selected;
		   }
		 
		   /**
		    * Empty body; calling it changes nothing.
		    */
		   public void set(Object o, String details) {
		   }
  		
	}
	
	/**
	 * Row holder filled by getdata_fromsql and getlistdata1. In the upload branches, col1 carries
	 * a whole row packed with textseprator and col2 to col5 hold '-'.
	 */
	class team  {
		 private String col1; 
		 private String col2;
		 private String col3,col4,col5;
		 
		 boolean selected = false;
		   public team(String col1, String col2,String col3,String col4,String col5, boolean selected) {
		     super();
		     this.col1=col1;
		     this.col2=col2;
		     this.col3=col3;
		     this.col4=col4;
		     this.col5=col5;
		     this.selected = selected;
		   }
		   public String getcol1() {
			   return col1;
		   }
		   
		   public void setcol1(String details)
		   {
			   this.col1 = details;
		   }
		   
		   public String getcol2() {
			   return col2;
		   }
		   
		   public void setcol2(String details)
		   {
			   this.col2 = details;
		   }
		   
		   public String getcol3() {
			   return col3;
		   }
		   
		   public void setcol3(String details)
		   {
			   this.col3 = details;
		   }
		   
		   
		   public String getcol4() {
			   return col4;
		   }
		   
		   public void setcol4(String details)
		   {
			   this.col4 = details;
		   }
		   
		   
		   
		   public String getcol5() {
			   return col5;
		   }
		   
		   public void setcol5(String details)
		   {
			   this.col5 = details;
		   }
		   
		   
		 
		   public boolean isSelected() {
		     return selected;
		   }
		
		   public void setSelected(boolean selected) {
		     this.selected = selected;
		   }
		 
		   /**
		    * Empty body; calling it changes nothing.
		    */
		   public void set(Object o, String details) {
		   }
  		
	}

	
	
   }
