package com.dalrerio.christian.arabicbible;

/** The New Testament's book list: the old list's screen over the new names (testament 2). */
public class NewGenActivitylist extends OldGenActivitylist {
	{
		// An instance initializer, so both fields are set before onCreate runs.
		namesArray = R.array.new_gen_name_array;
		testment = 2;
	}
}
