/*
 * Adds a single title string property, with a getter and a setter, to BaseText.
 */
package app.config.model;

public interface TitleHolder extends BaseText {
  public void setTitle(String name);
  public String getTitle();
}
