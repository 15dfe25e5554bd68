/*
 * Title and label properties as getter/setter pairs, extending BaseText's summary and detail.
 */
package app.config.model;

/** 名称/标签 */
public interface TextPairBase extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();
}
