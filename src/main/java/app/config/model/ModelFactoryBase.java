package app.config.model;

/** 基类 */
public interface ModelFactoryBase extends a.c.a.DOMImplementation {
}
