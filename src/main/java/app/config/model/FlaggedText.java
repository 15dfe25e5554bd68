/*
 * Six string properties, three int properties (count, position and rank) and a boolean flagged
 * property, each a getter/setter pair over BaseText.
 */
package app.config.model;

/** 简单对象 */
public interface FlaggedText extends BaseText {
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

  public void setCount(int count);
  public int getCount();

  public void setPosition(int position);
  public int getPosition();

  /**
   * The summaryText name differs from the summary accessors inherited from BaseText, so both pairs
   * exist side by side and neither overrides the other.
   */
  public void setSummaryText(String summary);
  public String getSummaryText();

  public void setRank(int rank);
  public int getRank();

  public void setDescription(String description);
  public String getDescription();
}
