/*
 * Adds a note string property, with a getter and a setter, to BaseText.
 */
package app.config.model;

public interface NoteHolder extends BaseText {
  public void setNote(String note);
  public String getNote();
}
