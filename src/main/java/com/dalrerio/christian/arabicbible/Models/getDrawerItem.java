/*
 * Immutable holder whose four values, all set in the constructor, locate one chapter. The same
 * four values identify the row when the bookmark list deletes it.
 */
package com.dalrerio.christian.arabicbible.Models;

/** A saved bookmark: a row of the Saved table. */
public class getDrawerItem {
    private final String name;
    private final int partno, testment, genno;

    public getDrawerItem(String name, int partno, int testment, int genno) {
        this.name = name;
        this.partno = partno;
        this.testment = testment;
        this.genno = genno;
    }

    public String getName() {
        return name;
    }

    public int getPartno() {
        return partno;
    }

    public int getTestment() {
        return testment;
    }

    public int getGenno() {
        return genno;
    }
}
