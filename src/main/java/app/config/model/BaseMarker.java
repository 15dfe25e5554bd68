/*
 * Empty sub-interface of BaseText that only names a type, with no added members.
 */
package app.config.model;

public interface BaseMarker extends BaseText {
}
