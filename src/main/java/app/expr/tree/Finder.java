/*
 * One method, find, over a Descriptor array, offset and maximum, returning int.
 */
package app.expr.tree;

import app.model.Descriptor;

public interface Finder {
	public int find(Descriptor pts[], int off, int max);
}
