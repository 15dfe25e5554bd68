/*
 * Title, label, note and remark strings plus one boolean flagged property; the boolean getter uses
 * the is prefix rather than get.
 */
package app.config.model;

/** 简单对象 */
public interface FlaggedPair extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  public void setNote(String note);
  public String getNote();

  public void setRemark(String remark);
  public String getRemark();

  // Specific properties
  public void setFlagged(boolean flagged);
  public boolean isFlagged();
}
