package com.example.finsys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Chatservice1 extends Service {
	
    public static final String ACTION_MyIntentService = "com.example.androidintentservice.RESPONSE";
    public static String SOAP_ACTION,OPERATION_NAME;
    public static String SOAP_ADDRESS="" , Serverip="" , muid="", mcd="", mq="",mbr="", mpass="",mq1="",mq2="", mq3="",mq4="",mq5="";
    public static String vty="",squery="",seektype="", value1="",wsresult,myear="";
 	public static int pos1=0;
 	public static String file_Serverinfo = "mytns";
 	 public static SQLiteDatabase db;
    private static Context mycontext;
 	public static int timeout=8000; 
 	 private static String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
 	  final int NOTIFY_ID = 1;
 	 int count=0;
 	 Thread backgroundThread;
 	 private boolean isRunning;
 	
 	SharedPreferences sharedpreferences;
 	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	 
 
 	@Override
 	public void onCreate() {

		mycontext=this;
		isRunning = false;
		Serverip = readfile(file_Serverinfo);
		mcd = fgen.mcd ;
		mbr = fgen.mbr ;
			SOAP_ADDRESS = "http://"+Serverip+"/service1.asmx";
			WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
 		sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		
		if (sharedpreferences.contains("mymcd")) {
			mcd=sharedpreferences.getString("mymcd", "");
		}
		if (sharedpreferences.contains("myuname")) {
			muid=sharedpreferences.getString("myuname", "");
		}
		if (sharedpreferences.contains("mymbr")) {
			mbr=sharedpreferences.getString("mymbr", "");
		}
		 backgroundThread = new Thread(myTask);
 	 }

 	@Override
 	public void onDestroy() {
 		isRunning = false;

 	
 	}

 	@Override
 	public int onStartCommand(Intent intent, int flags, int startId) {
 	if (!this.isRunning) {
 			isRunning = true;
 			backgroundThread.start();
 		}
 		return START_STICKY;
  	}

 	private Runnable myTask = new Runnable() {

 		public void run() {
       	  if (checkserver())
        	  
   	  	{ 
   			try {
	  	String sq[]={"01","21","31"};
   			if (sq.length>0) {
  				
   	  		for (int i = 0; i <= sq.length-1; i++) {
   	  			vty=sq[i].trim();
  	  		
   		 if(vty.equals("01"))
   		 {
  			ArrayList<team> c = new ArrayList<team>();
  			squery="SELECT REMARKS AS COL1 ,vchnum as col2,TO_CHAR(VCHDATE,'DD/MM/YYYY') AS COL3,'-' AS COL4,'-' as col5 FROM SCRATCH WHERE TYPE='MT' and TRIM(COL9)='"+fgen.muname.trim().toUpperCase().replace("'", "''")+"' AND TRIM(COL40)='N' ";
  			c=getlistdata1(mcd, mbr, "-", squery, "");
    		if (c.size()>0) {
    			for (int ii = 0; ii < c.size(); ++ii) {
    				team t = c.get(ii);
    				excute_cmd(mcd, "update scratch set col40='Y' where branchcd='"+mbr.replace("'", "''")+"' and type='MT' and vchnum='"+t.getcol2().toString().trim().replace("'", "''")+"' and to_char(VCHDATE,'DD/MM/YYYY')='"+t.getcol3().toString().trim().replace("'", "''")+"'"  );
    				NotificationManager mManager;

                    mManager = (NotificationManager) Chatservice1.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mycontext);
                    mBuilder.setContentTitle("Finsys ERP");
                    if(count==0) {
                        mBuilder.setContentText(t.getcol1());
                    }else {
                        mBuilder.setContentText((count) + " Notifications");
                    }
                    Intent resultIntent = new Intent();
                    resultIntent.setComponent(new ComponentName("com.example.finsys", "com.example.finsys.Login_frm"));
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(mycontext);
                    stackBuilder.addNextIntent(resultIntent);

                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent( 0,    PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);
                    mBuilder.setTicker("Finsys ERP");
                    mBuilder.setSmallIcon(R.drawable.ic_launcher);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    mBuilder.setNumber(count);
                    mManager.notify(NOTIFY_ID, mBuilder.build());
                    count++;

    			}
  			}
   		 }
  	  	} }
   			} catch (Exception e) {
  			}
  	  		} 
  	
  		stopSelf();
  	  		  	
    	}
    	
 	

     };
      public ArrayList<team> getlistdata1(String cocd,String mbr,String mid,String psquery,String srchtext)
  	{
  		         
 		SOAP_ACTION =WSDL_TARGET_NAMESPACE+"Getlist";
 		OPERATION_NAME = "Getlist";
 		
  		ArrayList<team> c = new ArrayList<team>();
 		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
 	 
 		PropertyInfo unameProp =new PropertyInfo();
 			unameProp.setName("cocd");
 			unameProp.setValue(cocd);
 			unameProp.setType(android.R.string.class);
 			request.addProperty(unameProp);
 		
 				 	

 	 	 
 			PropertyInfo pass2=new PropertyInfo();
 			pass2.setName("mbr");
 			pass2.setValue(mbr);
 			pass2.setType(android.R.string.class);
 			request.addProperty(pass2);
  			
 			PropertyInfo pass1=new PropertyInfo();
 			pass1.setName("mid");
 			pass1.setValue(mid);
 			pass1.setType(android.R.string.class);
 			request.addProperty(pass1);
  			
 			PropertyInfo p1=new PropertyInfo();
 			p1.setName("psquery");
 			p1.setValue(psquery);
 			p1.setType(android.R.string.class);
 			request.addProperty(p1);
  			
 			PropertyInfo p2=new PropertyInfo();
 			p2.setName("srchtext");
 			p2.setValue(srchtext);
 			p2.setType(android.R.string.class);
 			request.addProperty(p2);
 			

 		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
 		envelope.dotNet = true;
 		envelope.setOutputSoapObject(request);

 		constr(); 		
 		HttpTransportSE androidHttpTransport = new HttpTransportSE(constr());
 		try {

 			mq5="OK";
 			androidHttpTransport.call(SOAP_ACTION, envelope);
 			androidHttpTransport.debug=true;

 			SoapObject result1 = (SoapObject)envelope.getResponse();
 			int count = result1.getPropertyCount(); 
 			for (int i = 0; i < count; i++)
 			{

 			SoapObject result = (SoapObject)result1.getProperty(0);
 			 result1 = (SoapObject) envelope.getResponse();
 			 result = (SoapObject) result1.getProperty(i);
 			c.add(new team(result.getPropertyAsString("col1"),result.getPropertyAsString("col2"),result.getPropertyAsString("col3"),result.getPropertyAsString("col4"),result.getPropertyAsString("col5"),false));

			}			


 		}
 		 catch (SocketException e) {
 			 e.printStackTrace();
 			 mq5=e.toString();
		}
 		catch (Exception e) {
 			 e.printStackTrace();
 			 mq5=e.toString();
		}
 	 
 		return c; 		      	 
 	}
      public static String constr(){
  		
  		SOAP_ADDRESS = "http://"+Serverip+"/web_and/Service1.asmx";
  		return SOAP_ADDRESS;
  		
  	}
      
      public boolean pingCmd(String addr) {
          try {        	  
              String ping = "ping  -c 1 -W 3 " + addr ;
      
              Process pingProcess = Runtime.getRuntime().exec(ping);
    
              try {
      
                  pingProcess.waitFor();
              }
              catch (InterruptedException ex) {
      
                  ex.printStackTrace();
              }
    
              int exitValue=pingProcess.exitValue();
    
              return (exitValue == 0);
          }
          catch (IOException ex) {
            
          }
          return false;
      }

      public static String excute_cmd(String coCd,String query1)
   	{
   		String operationName1="";
   		operationName1="execute_cmd1";
   		SOAP_ACTION=WSDL_TARGET_NAMESPACE+operationName1;
   		OPERATION_NAME=operationName1;
   		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, operationName1);
   		
   	 			PropertyInfo unameProp1 =new PropertyInfo();
   				unameProp1.setName("co_Cd");
   				unameProp1.setValue(coCd);
   				unameProp1.setType(android.R.string.class);
   				request.addProperty(unameProp1);
   				
   				PropertyInfo pass1=new PropertyInfo();
   				pass1.setName("query1");
   				pass1.setValue(query1);
   				pass1.setType(android.R.string.class);
   				request.addProperty(pass1);
   				
   		
   		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
   		envelope.dotNet = true;
   		envelope.setOutputSoapObject(request);
   		HttpTransportSE androidHttpTransport = new HttpTransportSE(constr());
   		try {
   			androidHttpTransport.call(SOAP_ACTION, envelope);
   			
   				Object  result = (Object)envelope.getResponse();
   				value1=result.toString();
   				
   				
   		} catch (Exception e) {
   			value1=e.toString() + " ";
   		}
   		return value1;
   		
   	}

      public boolean checkserver() {
          return pingCmd(Serverip);
      }
    
         
      public class team {
  	  	
  	  	private String col1 = null;
  	 	private String col2 = null;
  	 	private String col3 = null;
  	 	private String col4 = null;
  	 	private String col5 = null;
  	 	boolean selected = false;
  	 	
  	 	public team(String col1,String col2,String col3,String col4,String col5, boolean selected) {
  	 		super();
  	 		this.col1 = col1;
  	 		this.col2 = col2;
  	 		this.col3 = col3;
  	 		this.col4 = col4;
  	 		this.col5 = col5;
  	 		this.selected = selected;
  	 	}

  	 	public void set(Object object, String col1) {
  			
  		}

  		public String getcol1() {
  	 		return col1;
  	 	}

  	 	public void setcol1(String col1) {
  	 		this.col1 = col1;
  	 	}

  	 		public String getcol2() {
  	 			return col2;
  	 	}

  	 		public void setcol2(String col2) {
  	 			this.col2 = col2;
  	 	}

  	 	public String getcol3() {
  	 		return col3;
  	 	}

  	 	public void setcol3(String col3) {
  	 		this.col3 = col3;
  	 	}
  	 	
  	 	public String getcol4() {
 	 		return col4;
 	 	}

 	 	public void setcol4(String col4) {
 	 		this.col4 = col4;
 	 	}
 	 	
 	 	public String getcol5() {
	 		return col5;
	 	}

	 	public void setcol5(String col5) {
	 		this.col5 = col5;
	 	}


 	 	public boolean isSelected() {
 	 		return selected;
 	 	}

 	 	public void setSelected(boolean selected) {
 	 		this.selected = selected;
 	 	}
 	 
 	 }
      
      public static Boolean writefile(String fname,String contents)
		{
			try
			{
	            String pp = Environment.getExternalStorageDirectory() + File.separator +fname+ ".txt";
	            File f = new File(pp);
	            if(!f.exists())
	                f.createNewFile();
	            FileWriter fw = new FileWriter(f.getAbsoluteFile());
	            BufferedWriter bw = new BufferedWriter(fw);
	            bw.write(contents);
	            bw.close();
	            Log.d("Suceess","Sucess");
	            return true;
	            
	        } catch (IOException e) {
		       	e.printStackTrace();
		       	return false;
		       	}
			
		}
		
      public static String readfile(String fname)
    	{
    	String pp = Environment.getExternalStorageDirectory() + File.separator +fname+ ".txt";
        File fl = new File(pp);
        if(!fl.exists())
            writefile(fname, "");
          
            try 
            {
                StringBuffer buf=new StringBuffer();
                BufferedReader br = new BufferedReader(new FileReader(pp));
                String line;
                while ((line=br.readLine())!=null)
                {
                    buf.append(line);
                }
                 
            	
                return buf.toString();
            }
            catch (IOException e) 
            {
            	e.printStackTrace(); 
            }
            
           return null;  
    	}
     

      
      
 }
