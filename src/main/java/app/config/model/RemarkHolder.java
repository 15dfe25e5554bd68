/*
 * Adds a remark string property, with a getter and a setter, to BaseText.
 */
package app.config.model;

public interface RemarkHolder extends BaseText {
  public void setRemark(String remark);
  public String getRemark();
}
