/*
 * Names one field of a data line and its place on that line, with the field's type looked up by
 * name from ValueTypeRegistry.
 */
package com.teltavel.location;

// A column of a map's data file: its name, its place on the line and its type
public class DataColumn {

	private String name;
	private String typeName;
	private int index;

	public DataColumn(String name, String typeName, int index) {
		this.name = name;
		this.typeName = typeName;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The type is looked up on every call, not cached.
	 */
	public ValueType getType() {
		return ValueTypeRegistry.getType(typeName);
	}
}
