/*
 * Creates the elements of a configuration document. newElement looks up a location in a static map
 * and then either builds a generic ConfigElement or reflectively calls the registered class's
 * constructor with this model and the location. The static initializer resolves class names
 * through decodeName and loadClass, keeps each resulting Class in a typeN field, and fills
 * constructorTypes, the parameter list that every registered class must offer as a public
 * constructor. The model itself holds no instance fields: construction hands the document type
 * context to MutationEventSupport, and the lookup tables are static and shared by all instances.
 */
package app.config.model.impl;

import app.events.MutationEventSupport;
import app.config.model.ConfigModelBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/** 承载模型信息的工作区，为内置和扩展的模型提供基础特性 */
public class ConfigModel extends MutationEventSupport
        implements ConfigModelBase {

  /**
   * Maps a location string to the Class whose constructor newElement calls; only the static
   * initializer writes it. A missing key and a null value both come back from get as null.
   */
  private static HashMap classCache;
  /**
   * Parameter types passed to getConstructor; newElement supplies its arguments as this model and
   * then the location, so a registered class needs a public constructor that takes those two types
   * in that order.
   */
  private static final Class[] constructorTypes;

  /**
   * When the flag is off and no class is registered, returns a generic ConfigElement; otherwise it
   * constructs the registered class through reflection. Any Exception on the reflective path is
   * printed to standard output and rethrown as an IllegalStateException, so callers see no checked
   * reflection exceptions.
   */
  public a.c.a.Element newElement(String location) throws a.c.a.DOMException {
    // Reads the static flag once, so the branch test and the catch block use the same value for
    // this call.
    boolean DISABLED = ConfigElement.disabled;
    Class implClass = (Class) classCache.get(location);
    if (!DISABLED && (implClass == null)) {
      ConfigElement element = new ConfigElement(this, location);
      if (a.a.a.h.bb.A != 0) {
        ConfigElement.disabled = !DISABLED;
      }
      return element;
    }
    try {
      /* Use class implementation */
      Constructor ctor = implClass.getConstructor(constructorTypes);
      // Order must match constructorTypes: the model first, then the location.
      Object[] initargs = {this, location};
      return (a.c.a.Element) ctor.newInstance(initargs);
    } catch(Exception exc) {
      Throwable t = exc;
      // Reflection wraps an exception thrown by the constructor itself in
      // InvocationTargetException; unwrapping it reports the real cause's class and message
      // instead of the wrapper's. When the flag is set, the wrapper is reported as it is.
      if (!DISABLED && (exc instanceof InvocationTargetException)) {
        t = ((InvocationTargetException) exc).getTargetException();
      }
      System.out.println(decodeName("") + t.getClass().getName());
      System.out.println(t.getMessage());
      // The new exception carries no cause, so the two printed lines above are the only record of
      // the underlying exception's type and message.
      throw new IllegalStateException(decodeName("") + location + decodeName(""));
    }
  }

  /** 构造函数 */
  public ConfigModel(a.c.a.DocumentType context) {
     // All instance state lives in MutationEventSupport; this class adds only static tables.
     super(context, false);
  }

  /** 将类名转换为 Class 实例 */
  static Class loadClass(String name) {
    if (name.isEmpty()) return null; // hidden class name: no class, so the tag makes a ConfigElement
    try {
      // Class.forName with one argument also initializes the named class, so that class's static
      // initializer runs while ConfigModel's static block is still in progress.
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // The Error propagates unchanged out of the static initializer, so ConfigModel fails to
      // initialize; later attempts to use it throw NoClassDefFoundError.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /** XOR with a rolling five-step key. */
  private static String decodeName(String input) {
    // Returns at once on empty input, because the do-while below runs its body at least once and
    // would otherwise index position 0 of an empty array.
    if (input.isEmpty()) return input;
    char[] array = input.toCharArray();
    int size = array.length;
    int i = 0;
    // Each character is XORed with a value picked by its position modulo 5. XOR undoes itself, so
    // running the same routine twice returns the original input.
    do {
      // This default applies only at residue 4, the one case the switch does not list; for example
      // index 9 gives 9 % 5 = 4, so the value stays 5.
      int bit = 5;
      switch (i % 5) {
        case 0: bit = 58; break;
        case 1: bit = 17; break;
        case 2: bit = 17; break;
        case 3: bit = 7; break;
      }
      // Every key is below 64, so only the low six bits of each character can change, and the char
      // cast keeps the result in 16 bits.
      array[i] = (char) (array[i] ^ bit);
      i++;
    } while (i < size);
    return String.valueOf(array);
  }

  /**
   * Holds classes loaded by the static initializer: type1 and type2 feed constructorTypes, and
   * type3 through type37 become the values in classCache.
   */
  static Class type1;
  static Class type2;
  static Class type3;
  static Class type4;
  static Class type5;
  static Class type6;
  static Class type7;
  static Class type8;
  static Class type9;
  static Class type10;
  static Class type11;
  static Class type12;
  static Class type13;
  static Class type14;
  static Class type15;
  static Class type16;
  static Class type17;
  static Class type18;
  static Class type19;
  static Class type20;
  static Class type21;
  static Class type22;
  static Class type23;
  static Class type24;
  static Class type25;
  static Class type26;
  static Class type27;
  static Class type28;
  static Class type29;
  static Class type30;
  static Class type31;
  static Class type32;
  static Class type33;
  static Class type34;
  static Class type35;
  static Class type36;
  static Class type37;
  static {
    // When this flag is set during class initialization, each ternary below skips loadClass and
    // uses the field's current value, which is null for a field not yet assigned.
    boolean DISABLED = ConfigElement.disabled;
    // Each ternary calls loadClass only when its typeN field is still null and stores the result
    // there, so a reference that is already assigned is reused and not loaded again.
    constructorTypes = new Class[] {
      (type1 != null || DISABLED)? type1 : (type1 = loadClass(decodeName(""))),
      (type2 != null || DISABLED)? type2 : (type2 = loadClass(decodeName("")))        };
    // The map exists before any put. A loadClass result of null is stored as a null value, which
    // newElement handles the same way as an absent key.
    classCache = new HashMap();

    // Entries are added in source order. HashMap keeps only the last value for a repeated key, so
    // a later put with an equal location replaces an earlier one.
    classCache.put(
      "",
      (type3 != null || DISABLED)? type3 : (type3 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type4 != null || DISABLED)? type4 : (type4 = loadClass(decodeName(""))));
    classCache.put(
      "",
      (type5 != null || DISABLED)? type5 : (type5 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type6 != null || DISABLED)? type6 : (type6 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type7 != null || DISABLED)? type7 : (type7 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type8 != null || DISABLED)? type8 : (type8 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type9 != null || DISABLED)? type9 : (type9 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type10 != null || DISABLED)? type10 : (type10 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type11 != null || DISABLED)? type11 : (type11 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type12 != null || DISABLED)? type12 : (type12 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type13 != null || DISABLED)? type13 : (type13 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type14 != null || DISABLED)? type14 : (type14 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type15 != null || DISABLED)? type15 : (type15 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type16 != null || DISABLED)? type16 : (type16 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type17 != null || DISABLED)? type17 : (type17 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type18 != null || DISABLED)? type18 : (type18 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type19 != null || DISABLED)? type19 : (type19 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type20 != null || DISABLED)? type20 : (type20 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type21 != null || DISABLED)? type21 : (type21 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type22 != null || DISABLED)? type22 : (type22 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type23 != null || DISABLED)? type23 : (type23 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type24 != null || DISABLED)? type24 : (type24 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type25 != null || DISABLED)? type25 : (type25 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type26 != null || DISABLED)? type26 : (type26 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type27 != null || DISABLED)? type27 : (type27 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type28 != null || DISABLED)? type28 : (type28 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type29 != null || DISABLED)? type29 : (type29 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type30 != null || DISABLED)? type30 : (type30 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type31 != null || DISABLED)? type31 : (type31 = loadClass(decodeName(""))));
    classCache.put(
      "",
      (type32 != null || DISABLED)? type32 : (type32 = loadClass(decodeName(""))));
    classCache.put(
      "",
      (type33 != null || DISABLED)? type33 : (type33 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type34 != null || DISABLED)? type34 : (type34 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type35 != null || DISABLED)? type35 : (type35 = loadClass(decodeName(""))));
    classCache.put(
      "",
      (type36 != null || DISABLED)? type36 : (type36 = loadClass(decodeName(""))));
    classCache.put(
      decodeName(""),
      (type37 != null || DISABLED)? type37 : (type37 = loadClass(decodeName(""))));
  }
}
