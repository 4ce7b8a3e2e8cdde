package com.example.finsys;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;

public class ExportDatabaseToCSV{

    Context context;
	public ExportDatabaseToCSV(Context ctx) {
		this.context = ctx;
	}

    public  String exportDataBaseIntoCSV(String stmt,String filename){
        DbHelper dh = new DbHelper(this.context);

        String filePath = Environment.getExternalStorageDirectory() + File.separator + filename+".csv";

        File f = new File(filePath);
        if (f.exists()) {
            f = new File(fgen.Context.getCacheDir(),filename+".csv");
        }
        try {
            CSVWriter csvWrite = null;
            Cursor curCSV = null;
            f.createNewFile();
            csvWrite = new CSVWriter(new FileWriter(f));
            SQLiteDatabase ddb = dh.getReadableDatabase();
            curCSV = ddb.rawQuery(stmt,null);
            csvWrite.writeNext(curCSV.getColumnNames());
            int columns = curCSV.getColumnCount();

            while (curCSV.moveToNext()) {
                String[] arrStr = new String[columns];
                String arrStr1 = "";
                for (int j = 0; j < columns; j++) {
                    arrStr1 = arrStr1 + curCSV.getString(j) + fgen.textseprator;
                }
                csvWrite.writeNext(arrStr1.split(fgen.textseprator));
            }
            csvWrite.close();
            curCSV.close();
        } catch (Exception sqlEx) {
            Log.e("Error:", sqlEx.getMessage(), sqlEx);
        }
        // the file written: the cache's when one of that name was already on external storage
        return f.getPath();
    }
}
