/*
 * Nine string properties, each a getter/setter pair; here flag is a String, not a boolean. The
 * summaryText and detailText names differ from the summary and detail accessors inherited from
 * BaseText, so they sit alongside those accessors and do not replace them.
 */
package app.config.model;

/** 简单对象 */
public interface TextSeptet extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  public void setNote(String note);
  public String getNote();

  public void setRemark(String remark);
  public String getRemark();

  // Specific properties
  public void setSummaryText(String summary);
  public String getSummaryText();

  public void setDetailText(String detail);
  public String getDetailText();

  public void setFlag(String flag);
  public String getFlag();

  public void setComment(String comment);
  public String getComment();

  public void setDescription(String description);
  public String getDescription();
}
