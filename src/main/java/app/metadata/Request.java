/*
 * Plain record of a use; BlockRef.finish drops those with sourceValue 2 and findConflicts compares
 * their targets.
 */
package app.metadata;

import app.payload.Payload;

/** The use of a target: the target, how it is used (sourceValue) and its value by id (uriType 1) or by reference (2). */
public class Request {

    public Target target;
    public short sourceValue;
    public short uriType;
    public Payload uri;
}
