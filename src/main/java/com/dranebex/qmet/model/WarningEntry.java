/*
 * Holds the texts of one warning. The full constructor takes title, validFrom, validTo,
 * description and note in that order, with validFrom before validTo, unlike the field order.
 */
package com.dranebex.qmet.model;

/**
 * Warning report object for an individual entry.
 */
public class WarningEntry {

	public String title;

	public String validTo;

	public String validFrom;

	public String description;

	public String note;

	public WarningEntry() {
	}

	public WarningEntry(String title, String validFrom, String validTo, String description, String note) {
		this.title = title;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.description = description;
		this.note = note;
	}
}
