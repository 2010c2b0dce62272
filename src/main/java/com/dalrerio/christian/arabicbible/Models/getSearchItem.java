/*
 * All five fields are final and set only in the constructor. Its parameter order (title, part,
 * gen, testament, text) puts the text last, so callers must pass the two strings and three ints in
 * exactly that order.
 */
package com.dalrerio.christian.arabicbible.Models;

/** A search result: the book, its chapter, and the text around the match. */
public class getSearchItem {
    private final String title, text;
    private final int part, gen, testment;

    public getSearchItem(String title, int part, int gen, int testment, String text) {
        this.title = title;
        this.part = part;
        this.gen = gen;
        this.testment = testment;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public int getPart() {
        return part;
    }

    public int getGen() {
        return gen;
    }

    public int getTestment() {
        return testment;
    }

    public String getText() {
        return text;
    }
}
