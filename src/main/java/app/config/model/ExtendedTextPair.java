/*
 * Title, label and description strings plus an int level, each exposed as a getter/setter pair
 * alongside the BaseText properties.
 */
package app.config.model;

/** 扩展的 名称/标签 */
public interface ExtendedTextPair extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  // Specific properties
  public void setLevel(int level);
  public int getLevel();

  public void setDescription(String description);
  public String getDescription();
}
