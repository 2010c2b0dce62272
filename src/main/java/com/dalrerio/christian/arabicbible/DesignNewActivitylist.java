package com.dalrerio.christian.arabicbible;

import android.content.Intent;
import android.os.Bundle;

/**
 * Book list of the new design: the books of testament {@link #testmentno}; a tap opens
 * ReadingActivityNew at chapter 1 of that book.
 */
public class DesignNewActivitylist extends OldGenActivitylist {
	/** 1 lists the Old Testament, 2 the New; set before the screen starts. */
	public static int testmentno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copied at each create, so changing testmentno later affects only lists opened
		// afterwards.
		testment = testmentno;
		namesArray = testment == 2 ? R.array.new_gen_name_array : R.array.old_gen_name_array;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void displayView(int position) {
		// The title comes from the same array the list shows, indexed by position, so genno is the
		// book's 0-based index.
		ReadingActivityNew.title_get = getResources().getStringArray(namesArray)[position];
		ReadingActivityNew.genno = position;
		// A book from this list always opens at chapter 1.
		ReadingActivityNew.nextp = 1;
		ReadingActivityNew.testmentno = testment;
		startActivity(new Intent(this, ReadingActivityNew.class));
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}
}
