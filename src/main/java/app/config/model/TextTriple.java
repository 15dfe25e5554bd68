/*
 * Title, label and description string properties, each with a getter and a setter, over BaseText.
 */
package app.config.model;

public interface TextTriple extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  // Specific properties
  public void setDescription(String description);
  public String getDescription();
}
