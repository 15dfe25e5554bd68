/*
 * Holds a module entry's name, descriptor, default value, signature and attribute handle in public
 * mutable fields, all starting null, and hands them out through the ModuleInfo getters without any
 * checks.
 */
package app.metadata;

import app.api.HandleInfo;
import app.api.ModuleInfo;
import app.api.Owner;

public class FieldInfo implements ModuleInfo {
	
	public String name = null;
	public String descriptor = null;
	public String defaultValue = null;
	public String signature = null;
	public Handle attributes = null;
	
	public short getKind() {	
		// Kind code 11 is the same code that SymbolTable uses to pick each scope's modules table.
		return 11;
	}

	public String getName() {
		return name;
	}
		
	public String getDescriptor() {
		return descriptor;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}
	
	public HandleInfo getAttributes() {
		return attributes;
	}
	
	/**
	 * Always returns null
	 */
	public Owner getOwner() {
		return null;
	}
	
}
