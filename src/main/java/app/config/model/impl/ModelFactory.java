/*
 * Supplies one shared factory object and creates ConfigModel documents. Each new document gets a
 * root child built by newElementNS from the given model and type strings.
 */
package app.config.model.impl;

import app.config.model.ModelFactoryBase;

public class ModelFactory extends a.a.a.h.DOMImplementationImpl implements ModelFactoryBase {
  static a.a.a.h.DOMImplementationImpl instance = new ModelFactory();

  /**
   * Returns the same object on every call; that object is created once, when the class is
   * initialized.
   */
  public static a.c.a.DOMImplementation instance() {
    return instance;
  }

  public a.c.a.Document createDocument(String model, String type,
                   a.c.a.DocumentType context)
            throws a.c.a.DOMException {

    boolean DISABLED = ConfigElement.disabled;
    // The model must exist before its root element, because newElementNS is called on this
    // instance and the element is then added to it.
    ConfigModel tmp = new ConfigModel(context);
    tmp.addChild(tmp.newElementNS(model, type));
    if (DISABLED) {
       a.a.a.h.bb.A += 1;
    }
    return tmp;
  }
}
