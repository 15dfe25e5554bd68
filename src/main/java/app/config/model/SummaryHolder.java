/*
 * Adds summaryText accessors, which are distinct by name from the summary accessors inherited from
 * BaseText.
 */
package app.config.model;

public interface SummaryHolder extends BaseText {
  public void setSummaryText(String summary);
  public String getSummaryText();
}
