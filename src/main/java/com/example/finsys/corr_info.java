/*
 * Shows the `activity_corr_info` layout with the `corr_info` menu. Choosing the info item calls
 * `fgen.writefile` with `fgen.file_bt` and empty text, and the click is consumed; other items go
 * to the default handling.
 */
package com.example.finsys;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public class corr_info extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corr_info);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.corr_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.btnInfo) {
			fgen.writefile(fgen.file_bt, "");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
