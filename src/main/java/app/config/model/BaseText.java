/*
 * Root of the text interfaces: adds summary and detail string properties to a.c.a.Element.
 */
package app.config.model;

public interface BaseText extends a.c.a.Element {
  public void setSummary(String summary);
  public String getSummary();

  public void setDetail(String detail);
  public String getDetail();
}
