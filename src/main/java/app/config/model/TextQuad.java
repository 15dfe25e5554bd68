/*
 * Title, label, note and remark string properties as getter/setter pairs, added to the inherited
 * summary and detail.
 */
package app.config.model;

public interface TextQuad extends BaseText {
  public void setTitle(String title);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  public void setNote(String note);
  public String getNote();

  public void setRemark(String remark);
  public String getRemark();
}
