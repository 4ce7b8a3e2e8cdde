/*
 * Holds one column name and its value as a pair; the one-argument constructor sets the value to an
 * empty string.
 */
package com.example.finsys;

public class cls_save   {

	private  String Column,Value;

	public cls_save(String Column , String Value)
	{
		super();
		this.Column=Column;this.Value=Value;
	}

	public cls_save(String Column)
	{
		this(Column, "" );
	}

	public String getColumn() {
		return Column;
	}

	public void setColumn(String column) {
		Column = column;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

}
