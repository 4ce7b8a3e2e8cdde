/*
 * Calls a SOAP 1.1 web service at fgen.SOAP_ADDRESS through ksoap2. Each static method builds a
 * request in the WSDL_TARGET_NAMESPACE namespace and sends it over a 20-second HTTP transport. It
 * then turns the reply into a string, a boolean or a list of rows. Before each call a method
 * writes the operation's name and action into the shared static fields OPERATION_NAME and
 * SOAP_ACTION, and the string-returning methods also leave their result in the static value1.
 * Errors are returned as values, never thrown: string methods return exception text or a marker,
 * list methods return the rows parsed so far, and getlistdata1 and ping_cocd also leave error text
 * in fgen.finalresult.
 */
package com.example.finsys;

import android.util.Base64;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class wservice1 {
	/**
	 * Namespace given to every request object; each SOAP_ACTION value below is this namespace
	 * followed by the operation name.
	 */
	private static String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	/**
	 * HTTP timeout in milliseconds handed to every HttpTransportSE: 1000*20 = 20,000 ms, so a call
	 * that stalls longer ends in an exception and takes its method's error path.
	 */
	public static int timeout = 1000*20;
	/**
	 * Shared by all methods: OPERATION_NAME is overwritten at the start of each call, and value1
	 * holds the string result of whichever of seek_iname, SendEmail1, callws, execute_transaction,
	 * chk_pk, next_no or excute_cmd ran last, so read the return value rather than this field.
	 */
	public static String OPERATION_NAME, value1;
	public static Vector<String> Vector;
	public static List<String> data;
	public static String[] denemeList;
	/**
	 * SOAP action for the call in progress; every method sets it before building its request and
	 * passes it to HttpTransportSE.call.
	 */
	public static String SOAP_ACTION;
	
	/**
	 * Runs the Getlist operation with five string parameters and turns each child element of the
	 * response into a team built from its col1 to col5 fields, with false as the last constructor
	 * argument.
	 */
	public static ArrayList<team> getlistdata1(String cocd, String mbr , String mid, String psquery, String srchtext) {
		

		// Cleared first so that afterwards an empty fgen.finalresult means no exception occurred;
		// on failure it holds the exception text, letting a caller tell an error from a query that
		// returned no rows.
		fgen.finalresult ="";
		
		SOAP_ACTION = "http://tempuri.org/Getlist";
		OPERATION_NAME = "Getlist";
		ArrayList<team> teams = new ArrayList<team>();
		SoapObject response = null;
		
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
		PropertyInfo cocdInfo = new PropertyInfo();
		cocdInfo.setName("cocd");
		cocdInfo.setValue(cocd);
		// Each parameter goes in as a PropertyInfo with an explicit name, and the element names
		// are sent exactly as written; the four blocks below follow the same pattern.
		cocdInfo.setType(android.R.string.class);
		request.addProperty(cocdInfo);
		
        PropertyInfo mbrInfo = new PropertyInfo();
        mbrInfo.setName("mbr");
        mbrInfo.setValue(mbr);
        mbrInfo.setType(android.R.string.class);
        request.addProperty(mbrInfo);
        
        PropertyInfo midInfo = new PropertyInfo();
        midInfo.setName("mid");
        midInfo.setValue(mid);
        midInfo.setType(android.R.string.class);
        request.addProperty(midInfo);
		
        PropertyInfo psqueryInfo = new PropertyInfo();
        psqueryInfo.setName("psquery");
        psqueryInfo.setValue(psquery);
        psqueryInfo.setType(android.R.string.class);
        request.addProperty(psqueryInfo);
        
        PropertyInfo srchtextInfo = new PropertyInfo();
        srchtextInfo.setName("srchtext");
        srchtextInfo.setValue(srchtext);
        srchtextInfo.setType(android.R.string.class);
        request.addProperty(srchtextInfo);
        
        // SOAP 1.1 envelope; registering MarshalBase64 lets byte[] values be written as base64,
        // and dotNet = true makes ksoap2 write parameters in the form .NET services read.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        
        (new MarshalBase64()).register(envelope);
        
        envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// A new transport is made per call, aimed at fgen.SOAP_ADDRESS with the 20-second timeout.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			androidHttpTransport.debug = true;
			// The reply is cast to a SoapObject whose children are rows; if the service returns
			// anything else the cast throws and the general catch returns the still-empty list.
			response = (SoapObject) envelope.getResponse();
			int ls = response.getPropertyCount();
			// One team per child element; if any row fails to convert the loop stops, and the rows
			// already added are still returned with the error text in fgen.finalresult.
			for (int i =0; i<ls;i++)
			{
				SoapObject so = (SoapObject) response.getProperty(0);
				response = (SoapObject) envelope.getResponse();
				// Row i of the response; each column is then read by its element name, col1
				// through col5.
				so = (SoapObject) response.getProperty(i);
				
				teams.add(new team(so.getPropertyAsString("col1"),so
						.getPropertyAsString("col2"), so
						.getPropertyAsString("col3"), so
						.getPropertyAsString("col4"), so
						.getPropertyAsString("col5"),false));
			}
	    
		}
		catch(SocketException e)
		{
							
			 e.printStackTrace();
			 // SocketException covers network failures; both catch branches record the exception
			 // text the same way, so callers see only the message.
			 fgen.finalresult = e.toString();
		}
		catch(Exception ex) {			
			ex.printStackTrace();
			 fgen.finalresult = ex.toString();
		} 
		return teams;
	}

	/**
	 * Runs seek_iname, sending a query in squery and the column to read in col1, and returns the
	 * reply as text. Any failure, including a null reply whose toString throws, returns "-"
	 * instead. The company code goes out as co_cd here but as co_Cd in several later methods.
	 */
	public static String seek_iname(String coCd, String mbr, String mid, String squery, String col1) 
	{
		SOAP_ACTION  = "http://tempuri.org/seek_iname";
		OPERATION_NAME = "seek_iname";
		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
		request.addProperty("co_cd",coCd);
		request.addProperty("mbr",mbr);
		request.addProperty("mid",mid);
		request.addProperty("squery",squery);
		request.addProperty("col1",col1);
		
		
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		(new MarshalBase64()).register(envelope);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{ 
			androidHttpTransport.call(SOAP_ACTION, envelope);
			value1 = envelope.getResponse().toString();

		}
		catch (Exception e) 
		{
			value1 = "-";
		}
		return value1;
	}
	
	/**
	 * Asks the server for its date as DD/MM/YYYY through seek_iname. Any reply under 6 characters
	 * after trimming counts as a failure: the "-" that seek_iname returns on error has length 1,
	 * so fgen.gettodaydate supplies the device date, while a normal 10-character date passes
	 * through.
	 */
	public static String Server_date() {
		String value1="";
		value1 = wservice1.seek_iname(fgen.mcd, fgen.mbr , "-","select to_char(sysdate,'DD/MM/YYYY') AS DTT from DUAL", "DTT");
		if(value1.trim().length()<6) {
			value1 = fgen.gettodaydate();
		}
		return  value1; 
	}
	
	/**
	 * Same as Server_date but with the time to the second; the 6-character threshold again catches
	 * the "-" marker, and the fallback comes from fgen.gettodaydate_time.
	 */
	public static String Ent_date() {
		String value1="";
		value1 = wservice1.seek_iname(fgen.mcd, fgen.mbr , "-","select to_char(sysdate,'DD/MM/YYYY hh24:mi:ss') AS DTT from DUAL", "DTT");
		if(value1.trim().length()<6) {
			value1 = fgen.gettodaydate_time();
		}
		return  value1; 
	}
	
	
	
	/**
	 * Hands every mail setting, including SMTP host, port, SSL flag, sender name and password, to
	 * the SendEmail operation, which does the sending. Returns the reply text, or the exception
	 * text plus a trailing space on failure, so the result is never null.
	 */
	public static String SendEmail1(String firm,String mailto,String cc,String bcc, String smtp_host, String sender, String send_name,String password,int port,Boolean ssl,String subject, String body)
	{
		SOAP_ACTION  = "http://tempuri.org/SendEmail";
		OPERATION_NAME = "SendEmail";
		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
		
		
		PropertyInfo pi=new PropertyInfo();
		
		request.addProperty("firm",firm);
		request.addProperty("mailto",mailto);
		request.addProperty("cc",cc);
		request.addProperty("bcc",bcc);
		request.addProperty("smtp_host",smtp_host);
		request.addProperty("sender",sender);
		request.addProperty("send_name",send_name);
		request.addProperty("password",password);
		// port is added as an int and ssl as a Boolean, so ksoap2 writes them as typed values
		// rather than strings.
		request.addProperty("port",port);
		request.addProperty("ssl",ssl);
		// This element is named Subject with a capital S, unlike its neighbours; names reach the
		// service exactly as written.
		request.addProperty("Subject",subject);
		request.addProperty("body",body);
		
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		(new MarshalBase64()).register(envelope);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{ 
			androidHttpTransport.call(SOAP_ACTION, envelope);
			value1 = envelope.getResponse().toString();
		}
		catch (Exception e)
		{
			value1 = e.toString()+" ";
		}
		return value1;
	}
	

	/**
	 * Runs Getlist with four parameters, without srchtext, and returns each row as a map from col1
	 * to col4 to their string values. Unlike getlistdata1 it neither clears nor sets
	 * fgen.finalresult, so a network failure and a query with no rows both come back as an empty
	 * list.
	 */
	public static ArrayList<HashMap<String, Object>> getlistdata(String cocd,String mbr, String mid, String psquery) {
		SOAP_ACTION = "http://tempuri.org/Getlist";
		OPERATION_NAME = "Getlist";
		ArrayList<HashMap<String, Object>> teams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> teamsData = new HashMap<String, Object>();
		SoapObject response = null;
		
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE ,
				OPERATION_NAME);
		
		PropertyInfo pi = new PropertyInfo();
		pi.setName("cocd");
		pi.setValue(cocd);
		pi.setType(android.R.string.class);
		request.addProperty(pi);
		
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("mbr");
		pi1.setValue(mbr);
		pi1.setType(android.R.string.class);
		request.addProperty(pi1);
		
		PropertyInfo pi2 = new PropertyInfo();
		pi2.setName("mid");
		pi2.setValue(mid);
		pi2.setType(android.R.string.class);
		request.addProperty(pi2);
		
		PropertyInfo pi3 = new PropertyInfo();
		pi3.setName("psquery");
		pi3.setValue(psquery);
		pi3.setType(android.R.string.class);
		request.addProperty(pi3);
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		(new MarshalBase64()).register(envelope);
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			androidHttpTransport.debug = true;
			response = (SoapObject) envelope.getResponse();
			int ls = response.getPropertyCount();
			
			for (int i =0; i<ls;i++)
			{
			    SoapObject so = (SoapObject) response.getProperty(0);
		
				response = (SoapObject) envelope.getResponse();
				SoapObject so1 = (SoapObject) response.getProperty(i);			
				// A new map per row keeps list entries independent; the keys are the same column
				// names read from the reply.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("col1", so1.getPropertyAsString("col1"));
				map.put("col2", so1.getPropertyAsString("col2"));
				map.put("col3", so1.getPropertyAsString("col3"));
				map.put("col4", so1.getPropertyAsString("col4"));
				teams.add(map);
			}
		} 
		catch(SocketException e)
		{
			 // Failures are only printed; the caller receives whatever rows were gathered before
			 // the exception, often none.
			 e.printStackTrace();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		} 
		return teams;
	}
	
	/**
	 * Same as getlistdata except that it calls the Getlist_any operation; the four request
	 * parameters and the col1 to col4 row mapping match, so a change to one usually belongs in
	 * both.
	 */
	public static ArrayList<HashMap<String, Object>> getlistdata_any(String cocd,String mbr, String mid, String psquery) {
		SOAP_ACTION = "http://tempuri.org/Getlist_any";
		OPERATION_NAME = "Getlist_any";
		ArrayList<HashMap<String, Object>> teams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> teamsData = new HashMap<String, Object>();
		SoapObject response = null;
		
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE ,
				OPERATION_NAME);
		
		PropertyInfo pi = new PropertyInfo();
		pi.setName("cocd");
		pi.setValue(cocd);
		pi.setType(android.R.string.class);
		request.addProperty(pi);
		
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("mbr");
		pi1.setValue(mbr);
		pi1.setType(android.R.string.class);
		request.addProperty(pi1);
		
		PropertyInfo pi2 = new PropertyInfo();
		pi2.setName("mid");
		pi2.setValue(mid);
		pi2.setType(android.R.string.class);
		request.addProperty(pi2);
		
		PropertyInfo pi3 = new PropertyInfo();
		pi3.setName("psquery");
		pi3.setValue(psquery);
		pi3.setType(android.R.string.class);
		request.addProperty(pi3);
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		(new MarshalBase64()).register(envelope);
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			androidHttpTransport.debug = true;
			// Same reply handling as getlistdata: a reply that is not a SoapObject throws at the
			// cast and yields an empty list.
			response = (SoapObject) envelope.getResponse();
			int ls = response.getPropertyCount();
			
			for (int i =0; i<ls;i++)
			{
			    SoapObject so = (SoapObject) response.getProperty(0);
		
				response = (SoapObject) envelope.getResponse();
				SoapObject so1 = (SoapObject) response.getProperty(i);			
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("col1", so1.getPropertyAsString("col1"));
				map.put("col2", so1.getPropertyAsString("col2"));
				map.put("col3", so1.getPropertyAsString("col3"));
				map.put("col4", so1.getPropertyAsString("col4"));
				teams.add(map);
			}
		}
		catch(SocketException e)
		{
			 e.printStackTrace();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		} 
		return teams;
	}
	
	/**
	 * Calls Opencon with the company code and two column values and returns the reply text; on
	 * failure it returns the exception text with no trailing space, unlike the other string
	 * methods here.
	 */
	public static String callws(String coCd, String col1, String col2) {		
		coCd.toLowerCase().trim();		
		SOAP_ACTION = "http://tempuri.org/Opencon";
		OPERATION_NAME = "Opencon";
		
		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
		request.addProperty("co_cd",coCd);
		request.addProperty("col1",col1);
		request.addProperty("col2",col2);
		
		// 110 is the value of SoapEnvelope.VER11, so this and the following methods build the same
		// SOAP 1.1 envelope as those naming the constant.
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
		
		(new MarshalBase64()).register(envelope);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{  
			androidHttpTransport.call(SOAP_ACTION, envelope);		
			value1 = (envelope.getResponse().toString());
		}
		catch (Exception e) 
		{
			value1 ="" + e.toString(); 
		}
		return value1;
	}
	
	/**
	 * Asks the ping_cocd operation about one company code and returns true only when the reply
	 * text parses as true. Boolean.parseBoolean ignores case and gives false for any other text,
	 * so an unexpected reply counts as a negative answer and leaves fgen.finalresult untouched.
	 */
	public static boolean ping_cocd(String coCd) {
		SOAP_ACTION = "http://tempuri.org/ping_cocd";
		OPERATION_NAME = "ping_cocd";
		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
		
		request.addProperty("co_cd",coCd);
		
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
		
		(new MarshalBase64()).register(envelope);
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{ 
			androidHttpTransport.call(SOAP_ACTION, envelope);		
			String value = envelope.getResponse().toString();  
			return Boolean.parseBoolean(value);
		}
		catch (Exception e) 
		{
			// on failure the reason is left in fgen.finalresult
			fgen.finalresult = e.toString().trim();
			// A 503 status from the transport is turned into a message asking the user to start
			// the web service. Any message containing Data Network Not Available is shortened to
			// exactly that text. Every other exception keeps its own text.
			if (fgen.finalresult.trim().equals("org.ksoap2.transport.HttpResponseException: HTTP request failed, HTTP status: 503"))
			{
				fgen.finalresult = "Web Severice is Stopped.Please Start";
			}
			else if (fgen.finalresult.trim().contains("Data Network Not Available"))
			{
				fgen.finalresult = "Data Network Not Available";
			}
			else
			{
				fgen.finalresult = e.toString().trim();
			}
			return false;
		}
	}
	
	/**
	 * Sends a company code and a query string to execute_transaction and returns the reply text,
	 * or the exception text plus a trailing space on failure. A null reply also lands in the
	 * catch, so the result is never null.
	 */
	public static String execute_transaction(String coCd, String query) {
		
		SOAP_ACTION = "http://tempuri.org/execute_transaction";
		
		OPERATION_NAME = "execute_transaction";

		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
		
		PropertyInfo pi=new PropertyInfo();
		
		pi.setName("co_Cd");
		pi.setValue(coCd);
		pi.setType(android.R.string.class);
		request.addProperty(pi);
		pi=new PropertyInfo();
		pi.setName("query1");
		pi.setValue(query);
		pi.setType(android.R.string.class);
		request.addProperty(pi);
		
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
		
		(new MarshalBase64()).register(envelope);
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{ 
			androidHttpTransport.call(SOAP_ACTION, envelope);
			value1 = envelope.getResponse().toString();
		}
		catch (Exception e) 
		{
			value1 = e.toString()+" ";
		}
		
		return value1;
	}

	/**
	 * Sends pk_str together with mbr, vty, vchnum, vchdate, acode and uname to chk_pk and returns
	 * the reply text or exception text. The request is built with the literal operation name,
	 * which equals OPERATION_NAME.
	 */
	public static String chk_pk(String coCd, String pk_str, String mbr, String vty, String vchnum, String vchdate,String acode,String uname) {
		
		SOAP_ACTION = "http://tempuri.org/chk_pk"; 
		OPERATION_NAME = "chk_pk";
		
		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,"chk_pk");
		request.addProperty("co_Cd",coCd);
		request.addProperty("pk_str",pk_str);
		request.addProperty("mbr",mbr);
		request.addProperty("vty",vty);
		request.addProperty("vchnum",vchnum);
		request.addProperty("vchdate",vchdate);
		request.addProperty("acode",acode);
		request.addProperty("uname",uname);
		
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
		
		(new MarshalBase64()).register(envelope);
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{
			androidHttpTransport.call(SOAP_ACTION, envelope);
			value1 = envelope.getResponse().toString();
		}
		catch (Exception e) 
		{
			value1 = e.toString()+" ";
		}
		
		return value1;
	}
	
	/**
	 * Calls next_no with a query, a limit and the column to read; limit is sent as a string, and
	 * the reply or exception text comes back as a string that is never null.
	 */
	public static String next_no(String coCd, String mbr,String mid, String psquery, String limit,String col1) {
		
		SOAP_ACTION = "http://tempuri.org/next_no";
		OPERATION_NAME = "next_no";
		
		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
				
		request.addProperty("co_Cd",coCd);
		request.addProperty("mbr",mbr);
		request.addProperty("mid",mid);
		request.addProperty("psquery",psquery);
		request.addProperty("limit",limit);
		request.addProperty("col1",col1);
		
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
		
		(new MarshalBase64()).register(envelope);
		
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{
			androidHttpTransport.call(SOAP_ACTION, envelope);
			value1 = envelope.getResponse().toString();
		}
		catch (Exception e) 
		{
			value1 = e.toString()+" ";
		}		
		return value1;
	}
	
	/**
	 * Same request shape as execute_transaction, sending co_Cd and query1, but it calls the
	 * execute_cmd1 operation. The method name differs from the operation name, so search for the
	 * operation name when tracing server calls.
	 */
	public static String excute_cmd(String coCd, String query) {
		
		SOAP_ACTION = "http://tempuri.org/execute_cmd1";
		OPERATION_NAME = "execute_cmd1";

		SoapObject request=new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
		
		PropertyInfo pi=new PropertyInfo();
		
		pi.setName("co_Cd");
		pi.setValue(coCd);
		pi.setType(android.R.string.class);
		request.addProperty(pi);
		pi=new PropertyInfo();
		pi.setName("query1");
		pi.setValue(query);
		pi.setType(android.R.string.class);
		request.addProperty(pi);
		
		
		SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
		
		(new MarshalBase64()).register(envelope);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try
		{
			androidHttpTransport.call(SOAP_ACTION, envelope);		
			value1 = envelope.getResponse().toString();
		}
		catch (Exception e) 
		{
			value1 = e.toString()+" ";
		}
		return value1;		
	}
		
	/**
	 * Runs Getlist with the same five parameters as getlistdata1 and builds a Doctors_Team per row
	 * from the text columns and the col5 bytes. It never touches fgen.finalresult, so errors show
	 * only as a shorter or empty list.
	 */
	public static ArrayList<Doctors_Team> getdoctors(String cocd, String mbr , String mid, String psquery, String srchtext) {
		
		SOAP_ACTION = "http://tempuri.org/Getlist";
		OPERATION_NAME = "Getlist";
		ArrayList<Doctors_Team> teams = new ArrayList<Doctors_Team>();
		SoapObject response = null;
		
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
		PropertyInfo cocdInfo = new PropertyInfo();
		cocdInfo.setName("cocd");
		cocdInfo.setValue(cocd);
		cocdInfo.setType(android.R.string.class);
		request.addProperty(cocdInfo);
		
        PropertyInfo mbrInfo = new PropertyInfo();
        mbrInfo.setName("mbr");
        mbrInfo.setValue(mbr);
        mbrInfo.setType(android.R.string.class);
        request.addProperty(mbrInfo);
        
        PropertyInfo midInfo = new PropertyInfo();
        midInfo.setName("mid");
        midInfo.setValue(mid);
        midInfo.setType(android.R.string.class);
        request.addProperty(midInfo);
		
        PropertyInfo psqueryInfo = new PropertyInfo();
        psqueryInfo.setName("psquery");
        psqueryInfo.setValue(psquery);
        psqueryInfo.setType(android.R.string.class);
        request.addProperty(psqueryInfo);
        
        PropertyInfo srchtextInfo = new PropertyInfo();
        srchtextInfo.setName("srchtext");
        srchtextInfo.setValue(srchtext);
        srchtextInfo.setType(android.R.string.class);
        request.addProperty(srchtextInfo);
      
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
      (new MarshalBase64()).register(envelope);		
      envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(fgen.SOAP_ADDRESS,timeout);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			androidHttpTransport.debug = true;
			response = (SoapObject) envelope.getResponse();
			int ls = response.getPropertyCount();
			for (int i =0; i<ls;i++)
			{
				SoapObject so = (SoapObject) response.getProperty(0);
				response = (SoapObject) envelope.getResponse();
				so = (SoapObject) response.getProperty(i);
				byte[] dd1;
				// col5 carries a Base64 image; fall back to fixed bytes when it can't be decoded
				try {
					// Flag 0 is Base64.DEFAULT, and surrounding whitespace is trimmed first. A
					// missing or malformed col5 lands in the inner catch, so one bad image does
					// not end the loop.
					dd1 = Base64.decode(so.getPropertyAsString("col5").trim(), 0);
				}catch(Exception ex){
					dd1 ="placeholderimagedata".getBytes();
				}
				teams.add(new Doctors_Team(so.getPropertyAsString("col1"),so
						.getPropertyAsString("col2"), so
						.getPropertyAsString("col3"), so
						.getPropertyAsString("col4"), so
						.getPropertyAsString("col4"),dd1));
			}
	    
		}
		catch(SocketException e)
		{
			 // As in getlistdata, exceptions are only printed and the rows parsed so far are
			 // returned.
			 e.printStackTrace();
		}
		catch(Exception ex) {			
			ex.printStackTrace();
		} 
		return teams;
	}
}
