/*
 * Declares title and label string accessors on top of the BaseText summary and detail.
 */
package app.config.model;

public interface TextPairThird extends BaseText {
  public void setTitle(String title);
  public String getTitle();

  public void setLabel(String label);
  public String getLabel();
}
