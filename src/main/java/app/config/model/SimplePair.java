/*
 * Adds one title string property, with a getter and a setter, to BaseText.
 */
package app.config.model;

/** 简单名称 */
public interface SimplePair extends BaseText {
  public void setTitle(String name);
  public String getTitle();
}
