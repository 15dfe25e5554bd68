/*
 * Title and description string properties, each with a getter and a setter, added to BaseText.
 */
package app.config.model;

/** 简单对象 */
public interface TitleDescSet extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  // Specific properties
  public void setDescription(String description);
  public String getDescription();
}
