/*
 * Edits one doll. Its needles are loaded from the database by the "ID" extra and shown in
 * DollView, and onPause writes the name and the whole needle list back. Back first drops focus
 * from the name field, then leaves care mode, and only after both closes the screen. The options
 * menu toggles the name field, the share button and the doll extras. The share button snapshots
 * the doll container to a JPEG in the cache dir and offers it through a FileProvider content Uri.
 */
package com.pellator.voodoodoll.androidmarket.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.ad.AdHelper;
import com.pellator.voodoodoll.androidmarket.constant.IMenu;
import com.pellator.voodoodoll.androidmarket.database.DBAdapter;
import com.pellator.voodoodoll.androidmarket.ui.model.Needle;
import com.pellator.voodoodoll.androidmarket.ui.view.DollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DollActivity extends BaseActivity implements View.OnClickListener {

	private DollView dollView;
	private EditText et_name;
	private Button btnDisk;
	private DBAdapter dbAdapter;

	/**
	 * True while the name field, the disk button and the doll extras are visible. The menu
	 * item IMenu.EXTRAS toggles it.
	 */
	private boolean showExtras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fades in on open, and finish() applies the same pair on close.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		setContentView(R.layout.activity_doll);

		// Extras start visible, which matches the hide_extras title set in onCreateOptionsMenu.
		showExtras = true;

		dbAdapter = new DBAdapter(this);
		// Opened here and closed in onDestroy, and loadNeedleList and onPause use it in between.
		dbAdapter.open();

		dollView = (DollView) findViewById(R.id.dollView);
		et_name = (EditText) findViewById(R.id.et_name);
		btnDisk = (Button) findViewById(R.id.btn_disk);

		et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Hides the soft keyboard when the name field loses focus, including when
				// onBackPressed calls clearFocus.
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		Intent intent = getIntent();
		// -1 means no stored doll was passed. DollListActivity's instant button sends no extras,
		// and then no doll id is set on the view and no needles are loaded.
		int id = intent.getIntExtra("ID", -1);
		if(id!=-1){
			String name = intent.getStringExtra("NAME");
			dollView.setDollId(id);
			et_name.setText(name);

			dollView.setNeedleList(loadNeedleList(id));
		}

		adHelper = AdHelper.newInstance(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

    @Override
    public void onBackPressed() {
        // Any exception while handling back is logged to Crashlytics and the default back still
        // runs, so the screen can still close.
        try {
            if (et_name.hasFocus()) {
                et_name.clearFocus();
            } else if (dollView.isCareMode()) {
                dollView.finishCareMode();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            super.onBackPressed();
        }
    }
	
	/**
	 * Builds one Needle per row returned for the doll id, and an empty result gives an empty list.
	 * The cursor is closed on both paths.
	 */
	private ArrayList<Needle> loadNeedleList(int id){
		ArrayList<Needle> needleList = new ArrayList<>();
		Cursor c = dbAdapter.fetchAllNeedles(id);
        if (c.getCount() > 0) {
            // The needle bitmap is decoded only to pass its width and height to each Needle. It is
            // recycled after all rows are read.
            Bitmap bmp_needle = BitmapFactory.decodeResource(getResources(), R.drawable.needle);
            do {
                Needle needle = new Needle(c, bmp_needle.getWidth(), bmp_needle.getHeight());
                needleList.add(needle);
            } while(c.moveToNext());
            bmp_needle.recycle();
            c.close();
        } else {
			c.close();
		}
		return needleList;
	}
	
	@Override
	protected void onPause() {
        try {
            // Saving replaces rather than merges. The doll's name is updated, all its stored
            // needles are deleted, and then each needle in the view is inserted again with
            // booleans stored as 1 or 0. A failure is logged and super.onPause still runs.
            if (dollView != null && dollView.dollId != -1) {
                dbAdapter.updatePerson(dollView.dollId, et_name.getText().toString());

                // delete needles
                dbAdapter.deleteNeedles(dollView.dollId);
                // insert needles
                ArrayList<Needle> needleList = dollView.getNeedleList();
                for (Needle needle : needleList) {
                    dbAdapter.insertNeedle(dollView.dollId, needle.x, needle.y, needle.width, needle.height, needle.direction, needle.movable ? 1 : 0, needle.blooding ? 1 : 0);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		dbAdapter.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item IMenu.EXTRAS is the extras toggle, and onPrepareOptionsMenu and onOptionsItemSelected
		// look it up by that id. Its title is updated in onPrepareOptionsMenu.
		menu.add(0, IMenu.EXTRAS, 0, R.string.hide_extras);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (showExtras) {
			menu.findItem(IMenu.EXTRAS).setTitle(R.string.hide_extras);
		} else {
			menu.findItem(IMenu.EXTRAS).setTitle(R.string.show_extras);
		}
        return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Applies the visibility to the name field, the share button and the doll view. It also
	 * records the state that onPrepareOptionsMenu reads to pick the item title.
	 */
	private void showExtras(boolean isShow, MenuItem item) {
		if (isShow) {
			et_name.setVisibility(View.VISIBLE);
			btnDisk.setVisibility(View.VISIBLE);
			dollView.showExtras(true);
		} else {
			et_name.setVisibility(View.INVISIBLE);
			btnDisk.setVisibility(View.INVISIBLE);
			dollView.showExtras(false);
		}
		showExtras = isShow;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case IMenu.EXTRAS: {
				// Flips the current state: visible becomes hidden and hidden becomes visible.
				if (showExtras) {
					showExtras(false, item);
				} else {
					showExtras(true, item);
				}
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_disk: {
                ViewGroup vg = (ViewGroup) findViewById(R.id.doll_container);
				// The share button is hidden while the container's drawing cache is built, so it
				// is left out of the captured image, and is then shown again.
				v.setVisibility(View.INVISIBLE);
				vg.buildDrawingCache();
				Bitmap bmp = vg.getDrawingCache();
				v.setVisibility(View.VISIBLE);

				try {
					// Writes the capture at JPEG quality 100 to a new uniquely named file with
					// prefix voodoo_ and suffix .jpg in the app cache dir.
					File imageFile = File.createTempFile("voodoo_", ".jpg", getCacheDir());
					FileOutputStream fout = new FileOutputStream(imageFile);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					fout.flush();
					fout.close();

					// The authority is the package name plus ".fileprovider". getUriForFile
					// succeeds only if a FileProvider with that authority is declared for the app.
					Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);

					// The chooser shares the temp file's content Uri as image/jpeg, readable by the receiver.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setType("image/jpeg");
					intent.putExtra(Intent.EXTRA_STREAM, uri);            
					startActivity(Intent.createChooser(intent, "Send"));

				} catch (IOException e) {
					// On an IO failure the stack trace is printed and no share starts.
					e.printStackTrace();
				}

				break;
			}
		}
	}
}
