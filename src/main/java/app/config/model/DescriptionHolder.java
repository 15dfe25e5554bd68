/*
 * Adds description accessors, declared separately from the detail accessors inherited from
 * BaseText.
 */
package app.config.model;

public interface DescriptionHolder extends BaseText {
  public void setDescription(String detail);
  public String getDescription();
}
