/*
 * Wraps every call to a remote JSON web service behind static methods. Each method builds the
 * endpoint from fgen.Serverip, the shared urlextra path and an operation name, posts one JSON
 * object whose five string fields are col1 to col5, reads the whole reply through
 * convertInputStreamToString and parses it as a JSON array of objects. Most methods return col1 of
 * the last array element, while the list methods turn each element into a team or Doctors_Team.
 * Network failures are not thrown: their text goes to fgen.finalresult and the method returns its
 * default value. Higher-level helpers chain the calls: next_no_pk uses next_no, seek_iname,
 * chk_primarykey and execute_transaction to pick and reserve a document number, and
 * sendImageToServer writes image chunks through execute_transaction before it calls a save
 * operation.
 */
package com.example.finsys;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class wservice_json {

	public static String JSON_URL = "http://192.168.1.234/payment/PayMentService.svc/";
	private static String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	public static String SOAP_ACTION;
	/**
	 * Full endpoint URL of the request being built; every request method assigns it first and then
	 * passes it to its own HttpPost, so the value left here is the URL of the most recent call.
	 */
	public static String OPERATION_NAME;
	public static Vector<String> Vector;
	public static String[] denemeList;
	/**
	 * mq receives the exception text when ping_cocd, getlistdata1 or getdoctors cannot parse a
	 * reply as a JSON array of objects.
	 */
	public static String mq, value1;
	public static String mq0;
	public static String mq1;
	public static List<String> data;
	/**
	 * Path inserted between the server address and the operation name. getlistdata1 may rewrite
	 * it, and because it is static every later call, of any method, uses the rewritten value.
	 */
	public static String urlextra = "/web_and/PayMentService.svc/";
	/**
	 * Cached client used only by getHttpClient and shutdownHttpClient; the request methods create
	 * their own local client each time, and the local variable of the same name hides this field.
	 */
	public static HttpClient httpClient;
	/**
	 * Connection-establish timeout in milliseconds, applied through BasicHttpParams; callws,
	 * SendSMS, SendEmail1, chk_pk and excute_cmd_imgxx build a DefaultHttpClient without params,
	 * so this limit does not apply to them.
	 */
	public static int timeout = 2000;// 2000 milli seconds
	private static final String TAG = "fin";

	/**
	 * Posts the three arguments as col1 to col3 to the Opencon operation. The result is col1 of
	 * the last reply element, or the exception text if the reply is not a JSON array of objects,
	 * or "Did not work!" when the entity has no content stream. If the request itself throws, the
	 * result stays "" and the error text is in fgen.finalresult.
	 */
	public static String callws(String newdate, String query, String dmlstr) {
		String returncode = "";
		ArrayList<team> list = new ArrayList<team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "Opencon";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			// All five keys are always sent; unused slots carry "-" so the server always receives
			// the same five-field shape.
			jsonObject.accumulate("col1", newdate);
			jsonObject.accumulate("col2", query);
			jsonObject.accumulate("col3", dmlstr);
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					// The loop overwrites returncode on each pass, so the last element wins. For
					// example, [{"col1":"A"},{"col1":"B"}] returns "B", and an empty array leaves
					// "".
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {
					returncode = e.toString();
				}
			} else
				returncode = "Did not work!";

		} catch (Exception e) {
			// Only transport and request errors reach this block, and returncode keeps its initial
			// "" here, so a caller must read fgen.finalresult to learn what failed.
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Reachability check against the ping_cocd operation, with newdate in col1. It returns true
	 * only when the last reply element's col1 reads as true. On every other outcome it returns
	 * false and leaves a message in fgen.finalresult.
	 */
	public static boolean ping_cocd(String newdate) {
		boolean returncode = false;
		ArrayList<team> list = new ArrayList<team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "ping_cocd";
		try {
			// Only the connect timeout is set here; once connected, a slow reply is not bounded by
			// these params.
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", newdate);
			jsonObject.accumulate("col2", "-");
			jsonObject.accumulate("col3", "-");
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						// Boolean.parseBoolean accepts only "true", in any letter case; any other
						// text, such as "1" or "yes", gives false.
						returncode = Boolean.parseBoolean(b.getString("col1"));
					}

				} catch (Exception e) {
					// A reply that is not a JSON array of objects leaves returncode false, and
					// only mq records why.
					wservice_json.mq = e.toString();
				}
			} else {

				returncode = false;
			}

		} catch (Exception e) {
			// Turns the exception text into a short message: a match on the exact 503 text becomes
			// the stopped-service message, text containing "Data Network Not Available" is reduced
			// to just that phrase, and any other text is kept as it is.
			fgen.finalresult = e.toString().trim();
			if (fgen.finalresult
					.trim()
					.equals("org.ksoap2.transport.HttpResponseException: HTTP request failed, HTTP status: 503"))
				fgen.finalresult = "Web Service is Stopped.Please Start";
			else if (fgen.finalresult.trim().contains(
					"Data Network Not Available"))
				fgen.finalresult = "Data Network Not Available";
			else
				fgen.finalresult = e.toString().trim();

		}
		// This runs for every false result, including after the catch block above, so a false
		// return always leaves "Data Network Not Available" in fgen.finalresult.
		if (returncode != true)
			fgen.finalresult = "Data Network Not Available";
		return returncode;
	}

	/**
	 * Single-value lookup used throughout this class: col2 carries a query and col3 the name of
	 * the result column, for example "DTT", "CNT" or "vch". It returns col1 of the last reply
	 * element, "-" when nothing was read, and "0" when the reply could not be parsed.
	 */
	public static String seek_iname(String newdate, String query, String dmlstr) {
		String returncode = "-";
		ArrayList<team> list = new ArrayList<team>();
		// Cleared first so that, after the call, fgen.finalresult holds only this call's error, or
		// stays empty when there was none.
		fgen.finalresult = "";
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "seek_iname";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", newdate);
			jsonObject.accumulate("col2", query);
			jsonObject.accumulate("col3", dmlstr);
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {

					// "0" is what next_no sees as a zero count, so a reply that cannot be parsed
					// makes next_no retry and then fall back to 1.
					returncode = "0";
					fgen.finalresult = e.toString();
				}

			}

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Posts a date and a query to the new_no operation and returns col1 of the last element. The
	 * default "-" comes back both for an empty array and for a reply that could not be parsed,
	 * because the inner catch is empty.
	 */
	public static String new_no(String mcddate, String query) {
		String returncode = "-";
		ArrayList<team> list = new ArrayList<team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "new_no";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", mcddate);
			jsonObject.accumulate("col2", query);
			jsonObject.accumulate("col3", "-");
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				JSONArray arr;
				try {
					arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Same reply handling as new_no, but dmlstr travels in col5, not col3, for the
	 * seek_iname_multi operation.
	 */
	public static String seek_iname_multi(String newdate, String query,
			String dmlstr) {
		String returncode = "-";
		ArrayList<team> list = new ArrayList<team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra
				+ "seek_iname_multi";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", newdate);
			jsonObject.accumulate("col2", query);
			jsonObject.accumulate("col3", "-");
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", dmlstr);
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				JSONArray arr;
				try {
					arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Fetches rows from the getlist operation, with the four arguments in col1 to col4. Each reply
	 * element becomes a team built from col1 to col5 and false.
	 */
	public static ArrayList<team> getlistdata1(String dcode, String pkey,
			String hospital, String tableName) {
		// For one server name the path without the web_and segment is used. For every other server
		// the web_and path is restored unless it is already present. Because urlextra is shared,
		// this choice also steers getdoctors and every other later call.
		if (fgen.Serverip.toUpperCase().equals("APP.SERVICE.EXAMPLE"))
			urlextra = "/PayMentService.svc/";
		else {
			if (!urlextra.toUpperCase().contains("WEB_AND"))
				urlextra = "/web_and/PayMentService.svc/";
		}

		ArrayList<team> list = new ArrayList<team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "getlist";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", dcode);
			jsonObject.accumulate("col2", pkey);
			jsonObject.accumulate("col3", hospital);
			jsonObject.accumulate("col4", tableName);
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			HttpResponse response1 = httpClient.execute(httpPost);
			String result = "";
			InputStream inputStream = null;
			inputStream = response1.getEntity().getContent();

			// convert InputStream to string

			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						// getString throws when any of col1 to col5 is missing. The throw lands in
						// the catch below and stops the loop, so the list keeps only the elements
						// read before the bad one.
						team t = new team(b.getString("col1"), b
								.getString("col2"), b.getString("col3"), b
								.getString("col4"), b.getString("col5"), false);
						list.add(t);
					}

				} catch (Exception e) {
					mq = e.toString();
				}
			}

		}

		catch (SocketException e) {
			// SocketException is caught before the general Exception so it gets its own branch;
			// both branches record the text in fgen.finalresult and return whatever was added to
			// the list so far.
			e.printStackTrace();
			fgen.finalresult = e.toString();
		} catch (Exception e) {
			e.printStackTrace();
			fgen.finalresult = e.toString();
		}
		return list;
	}

	/**
	 * Same getlist request as getlistdata1, but each element becomes a Doctors_Team whose last
	 * argument holds image bytes decoded from col5. Unlike getlistdata1, it does not adjust
	 * urlextra first, so it uses whatever path the last call left.
	 */
	public static ArrayList<Doctors_Team> getdoctors(String dcode,
			String pkey, String hospital, String tableName) {
		ArrayList<Doctors_Team> list = new ArrayList<Doctors_Team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "getlist";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", dcode);
			jsonObject.accumulate("col2", pkey);
			jsonObject.accumulate("col3", hospital);
			jsonObject.accumulate("col4", tableName);
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			HttpResponse response1 = httpClient.execute(httpPost);
			String result = "";
			InputStream inputStream = null;
			inputStream = response1.getEntity().getContent();

			// convert InputStream to string

			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						byte[] decodedBytes;
						// col5 is expected to be Base64 text. If it is missing or invalid, the
						// bytes of a fixed string are used instead, so the row is still added
						// rather than ending the whole loop.
						try {
							decodedBytes = Base64.decode(b.getString("col5"),
									Base64.DEFAULT);
						} catch (Exception e) {
							String str = "examplecompanydata";
							decodedBytes = str.getBytes();
						}

						// col4 is passed for both the fourth and the fifth text arguments, and
						// col5 reaches the object only as the decoded bytes.
						Doctors_Team t = new Doctors_Team(b.getString("col1"),
								b.getString("col2"), b.getString("col3"),
								b.getString("col4"), b.getString("col4"),
								decodedBytes);
						list.add(t);
					}

				} catch (Exception e) {
					mq = e.toString();
				}
			}

		}

		catch (SocketException e) {
			e.printStackTrace();
			fgen.finalresult = e.toString();
		} catch (Exception e) {
			e.printStackTrace();
			fgen.finalresult = e.toString();
		}
		return list;
	}

	/**
	 * Same request and reply rules as callws, sent to the sendSMS operation.
	 */
	public static String SendSMS(String newdate, String query, String dmlstr) {
		ArrayList<team> list = new ArrayList<team>();
		String returncode = "";
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "sendSMS";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", newdate);
			jsonObject.accumulate("col2", query);
			jsonObject.accumulate("col3", dmlstr);
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {
					returncode = e.toString();
				}
			} else
				returncode = "Did not work!";

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Builds one separator-joined parameter string from the twelve arguments and posts it as col1
	 * to the SendEmail operation. It returns col1 of the last reply element, the parse error text,
	 * "Did not work!", or "" on any failure.
	 */
	public static String SendEmail1(String to, String cc, String bc,
			String subject, String bodymsg, String attach, String efrom,
			String sender, int emread, Boolean deldata, String doctorcode,
			String qu) {
		ArrayList<team> list = new ArrayList<team>();
		String returncode = "";
		try {
			// Empty values become "-" so that no field between two separators is empty. A null
			// argument throws here, and the outer catch below returns "" without setting
			// fgen.finalresult.
			to = (to.equals("")) ? "-" : to;
			cc = (cc.equals("")) ? "-" : cc;
			bc = (bc.equals("")) ? "-" : bc;
			subject = ((subject.equals(""))) ? "-" : subject;
			bodymsg = ((bodymsg.equals(""))) ? "-" : bodymsg;
			attach = ((attach.equals(""))) ? "-" : attach;
			efrom = ((efrom.equals(""))) ? "-" : efrom;
			sender = ((sender.equals(""))) ? "-" : sender;
			doctorcode = ((doctorcode.equals(""))) ? "-" : doctorcode;
			qu = ((qu.equals(""))) ? "-" : qu;
			// The values travel only as this single joined string, so their order is the only
			// thing that tells them apart. emread is appended as decimal text, and deldata as
			// "true", "false" or "null".
			String prmstr = to + fgen.textseprator + cc + fgen.textseprator
					+ bc + fgen.textseprator + subject + fgen.textseprator
					+ bodymsg + fgen.textseprator + attach + fgen.textseprator
					+ efrom + fgen.textseprator + sender + fgen.textseprator
					+ emread + fgen.textseprator + deldata + fgen.textseprator
					+ doctorcode + fgen.textseprator + qu;

			OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "SendEmail";
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(OPERATION_NAME);
				JSONObject jsonObject = new JSONObject();
				jsonObject.accumulate("col1", prmstr);
				// col2 and col3 are sent as empty strings here, not "-" as in most other calls.
				jsonObject.accumulate("col2", "");
				jsonObject.accumulate("col3", "");
				jsonObject.accumulate("col4", "-");
				jsonObject.accumulate("col5", "-");
				String wsdata = jsonObject.toString();
				StringEntity entity = new StringEntity(wsdata);
				httpPost.setEntity(entity);
				httpPost.setHeader("Content-type",
						"application/json; charset=UTF-8");

				// Execute HTTP Post Request
				HttpResponse response1 = httpClient.execute(httpPost);
				InputStream inputStream = null;
				// get response content and convert it to json string
				inputStream = response1.getEntity().getContent();
				String result = "";
				if (inputStream != null) {
					result = convertInputStreamToString(inputStream);
					try {
						JSONArray arr = new JSONArray(result);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject b = (JSONObject) arr.getJSONObject(i);
							returncode = b.getString("col1");
						}

					} catch (Exception e) {
						returncode = e.toString();
					}
				} else
					returncode = "Did not work!";

			} catch (Exception e) {
				fgen.finalresult = e.toString().trim();

			}
		} catch (Exception e) {

		}
		return returncode;
	}

	/**
	 * Joins its eight arguments with fgen.textseprator into col1 for the chk_pk operation. String
	 * concatenation turns a null argument into the text "null" rather than throwing. Reply
	 * handling matches callws.
	 */
	public static String chk_pk(String mcd, String tbl, String dcode,
			String lpart, String rpart, String docdate, String prmdocno,
			String vchnum) {
		String returncode = "";
		ArrayList<team> list = new ArrayList<team>();
		String prmstr = mcd + fgen.textseprator + tbl + fgen.textseprator
				+ dcode + fgen.textseprator + lpart + fgen.textseprator + rpart
				+ fgen.textseprator + docdate + fgen.textseprator + prmdocno
				+ fgen.textseprator + vchnum;

		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "chk_pk";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", prmstr);
			jsonObject.accumulate("col2", "");
			jsonObject.accumulate("col3", "");
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {
					returncode = e.toString();
				}
			} else
				returncode = "Did not work!";

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Returns the next number after the value the query yields, passed through fgen.Lpad with mlen
	 * and "0". For example, a query result of "41" gives minc 42, and fgen.Lpad receives "42", the
	 * integer of mlen and "0".
	 */
	public static String next_no(String mcd, String query, String mlen,
			String msql0) {

		try {
			int minc = 0;
			// msql0 names the result column that seek_iname reads. A result that fgen.make_Int
			// cannot parse throws, and the catch below counts it as zero.
			String query1 = wservice_json.seek_iname(mcd, query, msql0);
			try {
				minc = fgen.make_Int(query1.trim());
			} catch (Exception e1) {
				minc = 0;
			}
			// A zero result is asked for once more, because seek_iname returns "0" for a reply it
			// could not parse. If the count is still zero the number starts at 1; otherwise the
			// count found is raised by one.
			if (minc == 0) {
				// MinCount is zero (0) then Run AGAIN
				query1 = wservice_json.seek_iname(mcd, query, msql0);
				try {
					minc = fgen.make_Int(query1.trim());
				} catch (Exception e1) {
					minc = 0;
				}
				if (minc == 0)
					minc = 1;
			} else
				minc = minc + 1;

			return fgen.Lpad(String.valueOf(minc), fgen.make_Int(mlen),
					"0");
		} catch (Exception e) {
			// Any exception, for example one from making mlen an int, is returned as the number
			// itself, so callers receive the exception text in place of digits.
			return e.toString();
		}

	}

	/*
	 * Generates the next document number, reserving it through
	 * chk_primarykey; sets fgen.u_num_ok to "Y" when the number is not yet
	 * present in the table.
	 */
	public static String next_no_pk(String mcd, String mtab, String mfld,
			String mlgnfld, String mtype, String ldate, String mlen) {
		double dd = 0;
		String maxvchdate, vchpkey;
		String msql, msql1, vchnum, vchnum1;
		// Every query in this method is limited to the date range fgen.cdt1 to fgen.cdt2, in
		// dd/mm/yyyy, and to branch fgen.mbr and type mtype.
		maxvchdate = "between to_Date('" + fgen.cdt1
				+ "','dd/mm/yyyy') and to_date('" + fgen.cdt2 + "','dd/mm/yyyy')";
		// The loop has no exit condition; it ends only through the return further down, once a
		// pass gets a chkinsert other than "Y".
		while (true) {
			msql = "select max(" + mfld + ")+0 as vch from " + mtab
					+ " where branchcd='" + fgen.mbr + "' and type='" + mtype
					+ "' and " + mlgnfld + " " + maxvchdate;

			vchnum = wservice_json.next_no(mcd, msql, mlen, "vch");
			msql1 = "select max(" + mfld + ") as vch from " + mtab
					+ " where branchcd='" + fgen.mbr + "' and type='" + mtype
					+ "' and " + mlgnfld + " " + maxvchdate;

			// vchnum1 is the unpadded maximum. With a maximum of 41, vchnum "000042" gives 42 - 1
			// = 41, which matches, so the pass goes on to reserve 42. A vchnum of 1 (no rows in
			// range yet) is never retried, because the retry applies only above 1.
			vchnum1 = wservice_json.seek_iname(mcd, msql1, "vch");

			// retry while the new number does not follow the current maximum
			if (fgen.make_double(vchnum) - 1 != fgen.make_double(vchnum1))
				if (fgen.make_double(vchnum) > 1)
					continue;

			// The reservation key joins the upper-cased table name, branch, type, the padded
			// number and cdt1, so two passes with the same number try the same key.
			vchpkey = mtab.toUpperCase() + fgen.mbr + mtype + vchnum
					+ fgen.cdt1;
			String chkinsert, posnum;
			String chkselect;

			chkinsert = wservice_json.chk_primarykey(mcd, vchpkey, mtype,
					vchnum, ldate);
			// dd counts passes. After more than 20, the number is computed again and chkinsert is
			// forced to "N", so this pass checks the number and returns it instead of looping
			// further.
			if (dd > 20) {
				// Force Generate vchnum after too many attempts
				msql = "select max(" + mfld + ")+0 as vch from " + mtab
						+ " where branchcd='" + fgen.mbr + "' and type='"
						+ mtype + "' and " + mlgnfld + " " + maxvchdate;

				vchnum = wservice_json.next_no(mcd, msql, mlen, "vch");
				chkinsert = "N";
				dd = 0;
			}
			dd = dd + 1;

			// chk_primarykey answers "Y" when the key could not be inserted; such a pass goes
			// round the loop again. Any other answer ends the search here.
			if (chkinsert != "Y") {
				msql = "SELECT BRANCHCD||" + mfld + " AS CNT FROM " + mtab
						+ " where branchcd='" + fgen.mbr + "' and type='"
						+ mtype + "' and " + mlgnfld + " " + maxvchdate
						+ " AND " + mfld + "='" + vchnum + "'";
				// fgen.u_num_ok becomes "Y" only when seek_iname returns exactly "0". Any other
				// result, including the "-" it returns when the reply array is empty, sets it to
				// "N". The number is returned in both cases.
				posnum = "0";
				chkselect = wservice_json.seek_iname(mcd, msql, "CNT");
				if (!posnum.equals(chkselect)) {
					fgen.u_num_ok = "N";
					chkinsert = "N";
				} else
					chkinsert = "Y";

				if (chkinsert == "Y") {
					fgen.u_num_ok = "Y";
				}

				return vchnum;

			}
		}
	}

	// Tries to reserve the key in WSR_CTRL4; returns "Y" when the insert was
	// not saved (the key is already taken)
	public static String chk_primarykey(String mcd, String mfinpkfld,
			String mtype, String mvchnum, String mvchdate) {

		// The row records the key, branch fgen.mbr, type, the voucher date parsed as DD/MM/YYYY,
		// the number, user fgen.muname and the server's SYSDATE.
		String qry = "INSERT INTO WSR_CTRL4 (FINPKFLD, BRANCHCD, TYPE, VCHDATE, VCHNUM, ENT_BY, ENT_DT, PRINTED, ACODE) VALUES ('"
				+ mfinpkfld
				+ "','"
				+ fgen.mbr
				+ "','"
				+ mtype
				+ "',TO_DATE('" + mvchdate + "','DD/MM/YYYY'),'" + mvchnum
				+ "','" + fgen.muname + "',SYSDATE,'1','-')";


		String retval = wservice_json.execute_transaction(mcd, qry);

		// Any reply without "DATA SAVED" in it counts as a taken key, including the "" that
		// execute_transaction returns when the request fails, so next_no_pk goes round again on a
		// network error too.
		String returncode = !retval.toUpperCase().contains("DATA SAVED") ? "Y"
				: "N";

		return returncode;

	}

	/**
	 * Posts a date or code with a query to the execute_transaction operation. Unlike
	 * execute_transaction, it defaults to "-" and ignores a reply that cannot be parsed, so that
	 * case also returns "-".
	 */
	public static String execute_transactionxxx(String newdate, String query) {
		String returncode = "-";
		ArrayList<team> list = new ArrayList<team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra
				+ "execute_transaction";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", newdate);
			jsonObject.accumulate("col2", query);
			jsonObject.accumulate("col3", "-");
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {

				}
			}

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Sends one SQL statement in col2 to the execute_transaction operation and returns col1 of the
	 * last reply element. chk_primarykey and sendImageToServer look for "DATA SAVED" in this text.
	 * It returns "" when the request throws, and then fgen.finalresult holds the error.
	 */
	public static String execute_transaction(String newdate, String query) {
		String returncode = "";
		ArrayList<team> list = new ArrayList<team>();
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra
				+ "execute_transaction";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", newdate);
			jsonObject.accumulate("col2", query);
			jsonObject.accumulate("col3", "-");
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5", "-");
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {
					returncode = e.toString();
				}
			} else {
				returncode = "Did not work!";
			}

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Reads the stream line by line and joins the lines with nothing between them, so line breaks
	 * in the reply are dropped. This does not affect JSON parsing, because JSON does not depend on
	 * whitespace outside strings. The reader uses the platform default charset, which is UTF-8 on
	 * Android.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		// An IOException from readLine propagates to the caller's outer catch before this line
		// runs.
		inputStream.close();
		return result;

	}

	/**
	 * Asks the server for its current date as DD/MM/YYYY. A result shorter than 6 characters, such
	 * as "-", "0" or "", counts as a failed lookup, and the device date from fgen.gettodaydate is
	 * returned instead.
	 */
	public static String Server_date() {
		String x = wservice_json.seek_iname(fgen.mcd,
				"select to_char(sysdate,'DD/MM/YYYY') AS DTT from DUAL", "DTT");
		if (x.trim().length() < 6)
			x = fgen.gettodaydate();
		return x;
	}

	/**
	 * Same as Server_date, but with the time as hh24:mi:ss; on a short result it falls back to
	 * fgen.gettodaydate_time.
	 */
	public static String Ent_date() {
		String x = wservice_json.seek_iname(fgen.mcd,
				"select to_char(sysdate,'DD/MM/YYYY hh24:mi:ss') AS DTT from DUAL", "DTT");
		if (x.trim().length() < 6)
			x = fgen.gettodaydate_time();
		return x;
	}

	/**
	 * Joins mode, query, s1, s2, s3 and oldpass with fgen.textseprator into col1 and posts to the
	 * execute_cmd_img operation. Reply handling matches callws. No timeout applies here, because
	 * the client is built without params.
	 */
	public static String excute_cmd_imgxx(String mode, String query,
			byte[] imageFilePath, String s1, String s2, String s3, String oldpass) {
		ArrayList<team> list = new ArrayList<team>();
		String returncode = "";
		String prmstr = mode + fgen.textseprator + query + fgen.textseprator
				+ s1 + fgen.textseprator + s2 + fgen.textseprator + s3
				+ fgen.textseprator + oldpass;
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra
				+ "execute_cmd_img";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", prmstr);
			jsonObject.accumulate("col2", "-");
			jsonObject.accumulate("col3", "-");
			jsonObject.accumulate("col4", "-");
			jsonObject.accumulate("col5",
					Base64.encodeToString(imageFilePath, Base64.DEFAULT));
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			// the raw bytes replace the JSON entity set above
			httpPost.setEntity(new ByteArrayEntity(imageFilePath));
			httpPost.setHeader("Content-type", "application/json; charset=UTF-8");

			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}

				} catch (Exception e) {
					returncode = e.toString();
				}
			} else {
				returncode = "Did not work!";
			}

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Same joined col1 as excute_cmd_imgxx, but rpt is sent inside the JSON as Base64 in col5, and
	 * the connect timeout is applied.
	 */
	public static String excute_cmd_img(String mode, String query, byte[] rpt,
			String s1, String s2, String s3, String oldpass) {
		ArrayList<team> list = new ArrayList<team>();
		String returncode = "";
		String prmstr = mode + fgen.textseprator + query + fgen.textseprator
				+ s1 + fgen.textseprator + s2 + fgen.textseprator + s3
				+ fgen.textseprator + oldpass;
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra
				+ "execute_cmd_img";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", prmstr);
			jsonObject.accumulate("col2", "-");
			jsonObject.accumulate("col3", "-");
			jsonObject.accumulate("col4", "-");
			// Base64.DEFAULT inserts line breaks into the encoded text; JSONObject escapes them
			// inside the string. A null rpt throws here, and the method then returns "" with the
			// error in fgen.finalresult.
			jsonObject.accumulate("col5",
					Base64.encodeToString(rpt, Base64.DEFAULT));
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}
				} catch (Exception e) {
					returncode = e.toString();
				}
			} else {
				returncode = "Did not work!";
			}
		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();
		}

		return returncode;
	}

	/**
	 * Posts a file name, three extra values and the Base64 image to the uploadImage operation.
	 */
	public static String uploadImageToServer(String imagefileName,
			byte[] imageFilePath, String s1, String s2, String s3) {
		ArrayList<team> list = new ArrayList<team>();
		String returncode = "";
		OPERATION_NAME = "http://" + fgen.Serverip + urlextra + "uploadImage";
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", imagefileName);
			jsonObject.accumulate("col2", s1);
			jsonObject.accumulate("col3", s2);
			jsonObject.accumulate("col4", s3);
			jsonObject.accumulate("col5",
					Base64.encodeToString(imageFilePath, Base64.DEFAULT));
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");

			// Execute HTTP Post Request
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						// The value of col1 is read only so that a missing key throws. Any reply
						// with at least one element that has col1 yields "SAVED" whatever that
						// value says, while an empty array leaves "".
						b.getString("col1");
						returncode = "SAVED";
					}

				} catch (Exception e) {
					returncode = e.toString();
				}
			} else
				returncode = "Did not work!";

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;
	}

	/**
	 * Stores the encoded image in MYIMG rows under path1 and f2, then asks the saveImageNew
	 * operation to assemble them, sending mode, c1, c2, path1 and f2. It returns "SAVED" on
	 * success, otherwise the reply or error text.
	 */
	public static String sendImageToServer(String mode, byte[] imageFilePath,
			String c1, String c2, String f1, String f2, String path1) {
		ArrayList<team> list = new ArrayList<team>();
		String returncode = "";
		try {

			String pqry;
			pqry = "";
			String base64 = Base64.encodeToString(imageFilePath,
					Base64.DEFAULT);

			// the encoded image is stored in MYIMG in chunks of 2000 chars
			int len = base64.length();
			int dlimt = 2000;
			// Worked example: for 4500 encoded characters, nttms = 2 full chunks are stored with
			// SRNO 0 and 1, and slen ends at 4000. The remaining 500 characters get SRNO nttm2 + 1
			// = 3, so SRNO 2 never appears. A length that is an exact multiple of 2000 writes no
			// remainder row.
			int nttms = len / dlimt;
			int nttm2 = len / dlimt;
			String qry = "";
			int slen = 0, elen = dlimt;

			for (int i1 = 0; i1 < nttms; i1++) {
				String str = base64.substring(slen, elen);
				slen += dlimt;
				elen += dlimt;
				pqry = "to_clob('" + str + "')";
				qry = "INSERT INTO MYIMG (FSTR,T_NAME,SRNO,IMGCHAR) VALUES ('"
						+ path1 + "','" + f2 + "','" + i1 + "'," + pqry + ") ";
				// The result of each insert is not checked, so a failed chunk does not stop the
				// upload or change the returned value.
				execute_transaction(mode, qry);
			}
			if (len > slen) {
				String pqry1 = base64.substring(slen, len);
				String str = pqry1;
				nttm2 = nttm2 + 1;
				pqry1 = "to_clob('" + str + "')";
				qry = "INSERT INTO MYIMG (FSTR,T_NAME,SRNO,IMGCHAR) VALUES ('"
						+ path1 + "','" + f2 + "','" + nttm2 + "'," + pqry1
						+ ") ";
				execute_transaction(mode, qry);
			}
			OPERATION_NAME = "http://" + fgen.Serverip + urlextra
					+ "saveImageNew";
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					wservice_json.timeout);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(OPERATION_NAME);
			JSONObject jsonObject = new JSONObject();
			jsonObject.accumulate("col1", mode);
			jsonObject.accumulate("col2", c1);
			jsonObject.accumulate("col3", c2);
			jsonObject.accumulate("col4", path1);
			jsonObject.accumulate("col5", f2);
			String wsdata = jsonObject.toString();
			StringEntity entity = new StringEntity(wsdata);
			httpPost.setEntity(entity);
			httpPost.setHeader("Content-type",
					"application/json; charset=UTF-8");
			HttpResponse response1 = httpClient.execute(httpPost);
			InputStream inputStream = null;
			// get response content and convert it to json string
			inputStream = response1.getEntity().getContent();
			String result = "";
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
				try {
					JSONArray arr = new JSONArray(result);
					// The default "SAVED" holds when the reply array is empty; otherwise col1 of
					// the last element replaces it.
					returncode = "SAVED";
					for (int i = 0; i < arr.length(); i++) {
						JSONObject b = (JSONObject) arr.getJSONObject(i);
						returncode = b.getString("col1");
					}
					// A "DATA SAVED" reply in any letter case is normalised to "SAVED". The MYIMG
					// rows for path1 are deleted only on this path, after a reply that parses.
					if (returncode.toUpperCase().equals("DATA SAVED"))
						returncode = "SAVED";

					// Deleting MYIMG Data
					execute_transaction(mode, "DELETE FROM MYIMG WHERE FSTR='"
							+ path1 + "'");
				} catch (Exception e) {
					returncode = e.toString();
				}
			} else
				returncode = "Did not work!";

		} catch (Exception e) {
			fgen.finalresult = e.toString().trim();

		}
		return returncode;

	}



	/**
	 * Builds a default client and logs, at verbose level under TAG, each registered scheme's name,
	 * default port and socket factory class, then returns the client.
	 */
	private static HttpClient createHttpClient() {
        HttpClient httpClient = new DefaultHttpClient();
        SchemeRegistry schemeRegistry = httpClient.getConnectionManager().getSchemeRegistry();

        /* log to make sure we are setup with all non-default schemes */
        for (String name : schemeRegistry.getSchemeNames()) {
            Scheme scheme;
            scheme = schemeRegistry.getScheme(name);
            Log.v(TAG, "Scheme: " + scheme.getName() + ", port: " + scheme.getDefaultPort() + ", factory: " + scheme.getSocketFactory().getClass().getName());
        }
        
        httpClient.getParams();
        return httpClient;
    }
	/**
	 * Creates the shared client on first use and hands back the same instance afterwards, until
	 * shutdownHttpClient clears it.
	 */
	public static HttpClient getHttpClient() {		
        if (httpClient == null) {
        	httpClient = createHttpClient();
        }
        return httpClient;
	}    
	
	/**
	 * Shuts down the shared client's connection manager and clears the field, so the next
	 * getHttpClient call builds a fresh client.
	 */
	private static void shutdownHttpClient() {
		if(httpClient!=null) {
			if (httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
			httpClient = null;
		}
	}    

}
