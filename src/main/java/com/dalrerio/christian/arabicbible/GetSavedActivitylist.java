/*
 * Reloads the bookmarks from DataBaseHandler on each resume and keeps them in saved, so a row's
 * position picks the same bookmark for both taps and long presses. A delete goes through the
 * handler and then rebuilds the list. Opening a chapter sets ReadingActivityNew's static position
 * fields before starting it, and that screen reads them when it opens.
 */
package com.dalrerio.christian.arabicbible;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrerio.christian.arabicbible.Adapters.NavDrawerListAdapter;
import com.dalrerio.christian.arabicbible.Models.NavDrawerItem;
import com.dalrerio.christian.arabicbible.Models.getDrawerItem;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;

import java.util.ArrayList;

/**
 * The bookmarks: the list screen over the rows of Saved. A tap opens the chapter in
 * ReadingActivityNew; a long press asks, then removes the bookmark.
 */
public class GetSavedActivitylist extends OldGenActivitylist {
	DataBaseHandler db;
	/**
	 * Bookmarks in the order of the rows shown. It is replaced together with the adapter so that
	 * list positions keep indexing it correctly.
	 */
	ArrayList<getDrawerItem> saved;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DataBaseHandler(this);
		list = findViewById(R.id.mainListView);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(GetSavedActivitylist.this, 5)
						.setMessage("هل تريد حذف هذه العلامة؟")
						.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The position was captured when the dialog opened, and saved is
								// read when "yes" is tapped. The row is matched for deletion by
								// name, chapter, testament and book number.
								getDrawerItem item = saved.get(position);
								db.deleteReading(item.getName(), item.getPartno(), item.getTestment(), item.getGenno());
								// Rebuilds both saved and the adapter, so later positions match
								// the rows that remain.
								showSaved();
							}
						})
						.setNegativeButton("لا", null)
						.show();
				// Returning true consumes the long press, so the list does not also treat it as a
				// tap.
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up bookmarks that changed while another screen was open.
		showSaved();
	}

	void showSaved() {
		saved = db.getsaved();
		ArrayList<NavDrawerItem> items = new ArrayList<NavDrawerItem>();
		for (getDrawerItem item : saved) {
			// Each row reads as the name, the word for chapter, then the number. For example, a
			// bookmark with partno 3 ends in "الاصحاح 3". NavDrawerItem ignores the icon argument
			// 0.
			items.add(new NavDrawerItem(item.getName() + " الاصحاح " + item.getPartno(), 0));
		}
		list.setAdapter(new NavDrawerListAdapter(getApplicationContext(), items));
	}

	@Override
	public void displayView(int position) {
		// Uses the same position as the adapter built by the last showSaved.
		getDrawerItem item = saved.get(position);
		ReadingActivityNew.title_get = item.getName();
		ReadingActivityNew.nextp = item.getPartno();
		ReadingActivityNew.genno = item.getGenno();
		ReadingActivityNew.testmentno = item.getTestment();
		startActivity(new Intent(this, ReadingActivityNew.class));
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}
}
