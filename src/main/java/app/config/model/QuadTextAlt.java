/*
 * Five string properties (title, label, note, remark and description), each a getter/setter pair,
 * on top of the inherited summary and detail.
 */
package app.config.model;

public interface QuadTextAlt extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  public void setNote(String note);
  public String getNote();

  public void setRemark(String remark);
  public String getRemark();

  public void setDescription(String description);
  public String getDescription();
}
