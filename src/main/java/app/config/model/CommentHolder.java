/*
 * Adds one comment string property to the summary and detail that BaseText declares.
 */
package app.config.model;

public interface CommentHolder extends BaseText {
  public void setComment(String comment);
  public String getComment();
}
