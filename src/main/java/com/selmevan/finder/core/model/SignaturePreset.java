package com.selmevan.finder.core.model;

/**
 * A known file signature, made from a row of name, hex bytes and offset.
 */
public final class SignaturePreset {
	public final String name;
	public final String hex;
	public final String offset;

	/**
	 * The row needs at least three entries in the order name, hex, offset; any further entries are
	 * ignored.
	 */
	public SignaturePreset(String[] row) {
		this.name = row[0];
		this.hex = row[1];
		this.offset = row[2];
	}

	@Override
	public final String toString() {
		// This is the text a picker row shows.
		return name + "  " + hex;
	}
}
