/*
 * Adds note getter and setter to the summary and detail that BaseText declares.
 */
package app.config.model;

/** 仅注解 */
public interface NoteSetter extends BaseText {
  public void setNote(String note);
  public String getNote();
}
