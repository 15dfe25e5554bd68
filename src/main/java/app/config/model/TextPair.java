/*
 * Title and label string properties, each a getter/setter pair, declared over BaseText.
 */
package app.config.model;

/** 名称/标签 - 接口 */
public interface TextPair extends BaseText {
  public void setTitle(String t);
  public String getTitle();

  public void setLabel(String s);
  public String getLabel();
}
