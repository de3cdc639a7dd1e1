package com.valbeza.dazhong.view;

/**
 * One row of a PinnedSectionListView's adapter: a section header (type 1) or an item under it
 * (type 0). listPosition is the row, sectionPosition the index of its section, dataPosition the
 * index in the data list (-1 for a header).
 */
public class PinnedItem {
	public final int type;
	public final String text;

	public int sectionPosition;
	public int listPosition;
	public int dataPosition;

	public PinnedItem(int type, String text) {
		this.type = type;
		this.text = text;
	}

	/**
	 * The fast-scroll overlay shows a section by this text, e.g. "A".
	 */
	@Override
	public String toString() {
		return text;
	}
}
