/*
 * Empty sub-interface of BaseText; it adds no methods and only supplies a type.
 */
package app.config.model;

public interface PlainMarker extends BaseText {
}
