/*
 * Adds remark getter and setter to the summary and detail that BaseText declares.
 */
package app.config.model;

/** 仅注解 */
public interface RemarkSetter extends BaseText {
  public void setRemark(String remark);
  public String getRemark();
}
