package app.config.model;

/** 基类 */
public interface EmptyBase extends BaseText {
}
