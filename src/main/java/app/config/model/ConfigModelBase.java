package app.config.model;

/** 基类 */
public interface ConfigModelBase extends a.c.a.Document {
}
