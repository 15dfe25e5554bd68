package app.config.model;

/** 基类 */
public interface NullBase extends BaseText {
}
