/*
 * Title, label and note string properties, each a getter/setter pair, declared over BaseText.
 */
package app.config.model;

/** 名称/标签/描述 */
public interface TripleText extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  public void setNote(String note);
  public String getNote();
}
