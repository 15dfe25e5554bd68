/*
 * Declares description accessors; its only detail accessors are the ones inherited from BaseText.
 */
package app.config.model;

public interface DetailHolder extends BaseText {
  public void setDescription(String details);
  public String getDescription();
}
