package com.example.finsys;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
	private List<String> listHead = new ArrayList<String>();
	private List<String> listField = new ArrayList<String>();
	private List<String> listQuery = new ArrayList<String>();
	
	public void newRow(){
		listHead = new ArrayList<String>();
		listField = new ArrayList<String>();
	}
	
	public void add(String head, String field){
		listHead.add(head);
		listField.add(field);
	}
	
	public void add(String head,int field){
		listHead.add(head);
		listField.add(Integer.toString(field));
	}
	
	public void add(String head,Object field){
		listHead.add(head);
		listField.add(field.toString());
	}
	
	public void addRows(String tableName){
		String saveQuery = saveQuery(tableName);
		listQuery.add(saveQuery);
	}
	
	private String saveQuery(String tablename){
		String	Query="",Head="",Field="";
		
		
		for(int i=0;i<listHead.size();i++){
			Head = Head + (Head.length()>0 ? ","+listHead.get(i).toUpperCase() : listHead.get(i).toUpperCase() );
			String field = (listField.get(i).toUpperCase().trim().contains("TO_CHAR") || listField.get(i).toUpperCase().trim().contains("TO_DATE") ? listField.get(i) : "'"+listField.get(i)+"'");
			Field = Field + (Field.length()>0 ? ","+chkNull(field) : chkNull(field) );
			Query =  Head.length()>0 ? "INSERT INTO "+tablename+" ("+Head+") VALUES ("+Field+") " : "" ;
		}
		
		return Query; 
	}
	
	String chkNull(String field ){
		return field.equals("''") ? "'-'" : field;
	}
	
	public boolean saveData(){
		String quries = "";
		for(int i=0;i<listQuery.size();i++){
			quries = quries + ( quries.length()>0 ? "!~!~!"+listQuery.get(i) : listQuery.get(i) );
		}
		
		return !wservice_json.execute_transaction(fgen.mcd, quries).toUpperCase().contains("DATA NOT SAVED") ? true : false;
	}
}
