/*
 * Marker sub-interface of BaseText that adds no methods of its own.
 */
package app.config.model;

public interface AltMarker extends BaseText {
}
