/*
 * Title and description string properties, each with a getter and a setter, over BaseText.
 */
package app.config.model;

/** 名称/描述 */
public interface PairWithDescription extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setDescription(String detail);
  public String getDescription();
}
