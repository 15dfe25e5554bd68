/*
 * Contract for a data column's type, reached by name through DataColumn.getType().
 */
package com.teltavel.location;

// The type of a data column: its default value, how a value is shown, how two values compare
public interface ValueType {

	public String getDefaultValue();

	public String normalize(String value);

	public int compare(Object o1, Object o2);
}
