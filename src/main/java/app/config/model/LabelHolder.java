/*
 * Adds a single label string property to the summary and detail that BaseText declares.
 */
package app.config.model;

public interface LabelHolder extends BaseText {
  public void setLabel(String label);
  public String getLabel();
}
