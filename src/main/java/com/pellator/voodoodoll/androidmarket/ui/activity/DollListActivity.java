/*
 * Lists stored dolls in a grid, opens one in DollActivity on tap, and asks before deleting one on
 * long press. personCount is reread from the database on every reload and numbers the name of a
 * doll added with btn_add. An interstitial ad is requested at start. When back is pressed and the
 * ad is loaded, an analytics event is logged and the ad is shown. Closing the ad requests the next
 * one and finishes the screen; otherwise back behaves normally.
 */
package com.pellator.voodoodoll.androidmarket.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.ad.AdHelper;
import com.pellator.voodoodoll.androidmarket.database.DBAdapter;
import com.pellator.voodoodoll.androidmarket.database.model.Person;
import com.pellator.voodoodoll.androidmarket.play.analytics.TrackerManager;
import com.pellator.voodoodoll.androidmarket.ui.adapter.DollsAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class DollListActivity extends BaseActivity implements View.OnClickListener {

	private DBAdapter dbAdapter;
	private GridView gridview;
	private DollsAdapter mAdapter;
	private int personCount;
	/**
	 * Id of the doll picked by the last long press, which the delete dialog's OK button deletes.
	 * It stays -1 until a long press happens.
	 */
	private int deletePersonId = -1;
    private AlertDialog deleteDialog;

    InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dolls);
		
		personCount = 1;

		gridview = (GridView) findViewById(R.id.gridview);

		dbAdapter = new DBAdapter(this);
		dbAdapter.open();

		initGridView();

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad ends the screen, completing the back press that showed it. A new
                // ad is requested first.
                requestNewInterstitial();
                finish();
            }
        });

        // Create ad request.
        requestNewInterstitial();
        adHelper = AdHelper.newInstance(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The editor may have renamed a doll: show what is stored now.
		refreshGridView();
	}

	@Override
	protected void onDestroy() {
		dbAdapter.close();
        super.onDestroy();
	}

    private void createDeleteDialog() {
        // A new dialog is built and shown on each long press, and both buttons dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete);
        builder.setIcon(android.R.drawable.ic_delete);
        builder.setMessage(R.string.delete_confirm_msg);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The grid is reloaded only when deletePerson reports success.
                if(dbAdapter.deletePerson(deletePersonId))
                    refreshGridView();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

	private void initGridView(){
		ArrayList<Person> personList = dbAdapter.fetchAllPersons();
		// Count taken at load and at each refresh. btn_add uses it for the new doll's name number
		// and as the second insert argument.
		personCount = personList.size();

		mAdapter = new DollsAdapter(this, personList);
		gridview.setAdapter(mAdapter);

		try {
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Person person = mAdapter.getItem(position);
					startDollActivity(person._id, person.name);
				}
			});

			gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					Person person = mAdapter.getItem(position);
					deletePersonId = person._id;
                    createDeleteDialog();
					return true;
				}
			});
		} catch (SecurityException e) {
			// A SecurityException while attaching the listeners is only logged, and the grid stays
			// without tap handling.
			Log.e("Voodoo", e.toString());
		}
	}
	
	@Override
	public void onClick(View v){
		// Only btn_add and btn_instant are handled, and clicks on other views do nothing.
		switch(v.getId()){
		case R.id.btn_add:
			// For example, with 3 dolls stored this inserts "HATE 3".
			dbAdapter.insertPerson("HATE "+personCount, personCount);
			refreshGridView();
			break;
		case R.id.btn_instant:
			// Opens the editor with no ID extra, so DollActivity loads no stored doll.
			startDollActivity();
			break;
		}
	}

	/**
	 * Reloads all persons, updates personCount, and hands the list to the existing adapter rather
	 * than creating a new one.
	 */
	private void refreshGridView() {
		ArrayList<Person> list = dbAdapter.fetchAllPersons();
		personCount = list.size();
		mAdapter.setItems(list);
	}

	private void startDollActivity(){
		Intent intent = new Intent(this, DollActivity.class);
		startActivity(intent);
	}

	private void startDollActivity(int id, String name){
		Intent intent = new Intent(this, DollActivity.class);
		// "ID" and "NAME" are the extra keys that DollActivity.onCreate reads.
		intent.putExtra("ID", id);
		intent.putExtra("NAME", name);
		startActivity(intent);
	}

    @Override
    public void onBackPressed() {
        // The ad is shown only once loading has finished. Its close listener then finishes the
        // screen. The event's screen name is this class's simple name, "DollListActivity".
        if (mInterstitialAd.isLoaded()) {
            final String screenName = TrackerManager.getScreenName(this);
            final String category = "Ad";
            final String action = "Show Interstitial";
            TrackerManager.event(screenName, category, action);
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    private void requestNewInterstitial() {
        // Builds a request that registers several devices as test devices and starts loading into
        // the shared interstitial. isLoaded stays false until that load completes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C8173A446D57783089E45120B3858CB4")
                .addTestDevice("FE0BD4A780827B553EA650A7BE7360BD")
                .addTestDevice("53594E81A6C099B0DF48965D6CB6529C")
                .addTestDevice("7867B3750217427CAB4AA93A0B101DBE")
                .addTestDevice("F6745B601C80D945BDA9D93F9BACC6F1")
                .addTestDevice("FAE354A017762895DA8A2027CB2DDF5D")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
