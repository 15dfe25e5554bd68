/*
 * Title, label, summary and description properties; the summary pair repeats the signatures
 * BaseText already declares, so it adds no new method.
 */
package app.config.model;

/** 名称/标签/概要/描述 */
public interface QuadText extends BaseText {
  public void setTitle(String name);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();

  public void setSummary(String summary);
  public String getSummary();

  public void setDescription(String description);
  public String getDescription();
}
