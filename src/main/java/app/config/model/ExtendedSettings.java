/*
 * Flat property contract: six string properties, an int level and a boolean enabled flag, each as
 * a getter/setter pair, plus the inherited summary and detail. Nothing in the interface links the
 * properties, so each implementation decides how they are stored.
 */
package app.config.model;

public interface ExtendedSettings extends BaseText {
  public void setTitle(String t);
  public String getTitle();

  public void setLabel(String s);
  public String getLabel();

  public void setNote(String n);
  public String getNote();

  public void setRemark(String r);
  public String getRemark();

  public void setComment(String c);
  public String getComment();

  public void setDescription(String d);
  public String getDescription();

  public void setLevel(int l);
  public int getLevel();

  public void setEnabled(boolean e);
  public boolean isEnabled();
}
