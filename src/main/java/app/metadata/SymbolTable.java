/*
 * Indexes a set of scopes and every scope reachable through their items, and makes sure the root
 * scope is among them. The constructor fixes the entry arrays, their names and a name-to-scope
 * table; nothing changes them afterwards. Views of one symbol table per type code are built on
 * first request and cached. They cover either all scopes or one scope picked by name. The find
 * methods resolve a scope by name and then look up the qualifier in that scope's table of the
 * matching kind.
 */
package app.metadata;

import app.api.ElementInfo;
import app.api.EntryTable;
import app.api.FunctionInfo;
import app.api.HandleList;
import app.api.MetaData;
import app.api.ModuleInfo;
import app.api.NamespaceInfo;
import app.api.SymbolIndex;
import app.api.TypeInfo;
import app.api.VariableInfo;
import app.api.View;
import app.metadata.impl.EntryArray;
import app.metadata.impl.FieldList;
import app.metadata.impl.NameArray;
import app.metadata.impl.SimpleView;
import app.metadata.impl.TypedView;
import app.strings.Keys;
import app.strings.NameTable;

import java.util.Vector;

public class SymbolTable implements SymbolIndex {

	private Scope[] entries;  // given scopes and the scopes reachable from them
	private String[] names;  // name of each entry
	private int size;  // number of entries in the above arrays
	private NameTable hashMap;  // entries by name
	
	private View[] typeCache;  // caching of views
	private View[][] keyedCache;  // caching of named views
	
	private FieldList fieldList;  // built on first call of getFieldList

	private static final short MAX_TYPE_CODE = 16;
	/**
	 * Indexed by type code 0 to 16. The true codes 1, 2, 3, 5, 6, 11, 15 and 16 are exactly the
	 * cases the view switches handle.
	 */
	private static final boolean[] validTypeCodes = { 
		false, true, true, true, false, true, true, 
		false, false, false, false, true, false, false, 
		false, true, true};

	/**
	 * Constructor that takes an array of scopes
	 */
	public SymbolTable(Scope[] scopes) {
		fieldList = null;
		int n = scopes.length;
		// At least n+1 slots, so the root scope can be appended without growing the arrays.
		names = new String[Math.max(n+1, 5)];
		entries = new Scope[Math.max(n+1, 5)];
		int i = 0;
		boolean hit = false;
		while (i < n) {
			names[i] = scopes[i].getName();
			entries[i] = scopes[i];
			// Identity comparison: only the ROOT_NAME instance itself marks the root as already
			// present.
			if (names[i] == Names.ROOT_NAME)
				hit = true;
			i++;
		}
		if (!hit) {
			names[n] = Names.ROOT_NAME;
			entries[n] = Scope.ROOT;
			n++;
		}
		// append every item scope not yet listed; appended scopes are visited too
		i = 0;
		// The bound n grows while scopes are appended, so appended scopes also get their items
		// scanned. Each scope is added at most once, so the loop ends. Items are scanned from last
		// to first.
		while (i < n) {
			Scope entry = entries[i];
			Vector list = entry.getItems();
			int k = (list == null ? -1 : list.size() - 1);
			while (k >= 0) {
				Scope queue = (Scope) list.elementAt(k);
				int j = 0;
				while (j < n) {
					if (queue == entries[j])
						break;
					j++;
				}
				if (j == n) {
					// Capacity doubles when full; for example, 5 entries in 5 slots become 10
					// slots.
					if (n == entries.length) {
						String[] temp1 = new String[2*n];
						System.arraycopy(names, 0, temp1, 0, n);
						names = temp1;
						Scope[] temp2 = new Scope[2*n];
						System.arraycopy(entries, 0, temp2, 0, n);
						entries = temp2;
					}
					names[n] = queue.getName();
					entries[n] = queue;
					n++;
				}
				k--;
			}
			i++;
		}
		hashMap = new NameTable(n*2);
		i = 0;
		while (i < n) {
			// A null scope name is stored under Keys.DEFAULT, the same key the find methods use
			// for a null name.
			hashMap.put(orDefault(names[i]), entries[i]);
			i++;
		}
		size = n;
		typeCache = new View[MAX_TYPE_CODE + 1];  // simple views
		// One row per entry index, so the index that getNamedView finds selects that scope's
		// cached views.
		keyedCache = new View[n][MAX_TYPE_CODE + 1];  // named views
	}

	/**
	 * Creates the meta data from the entry names
	 */
	public MetaData createMetaData() {
		return new NameArray(names, size);
	}
	
	/**
	 * Creates the entries table
	 */
	public EntryTable createEntries() {
		return new EntryArray(entries, size);
	}
	
	/**
	 * Construct view of a given symbol type
	 */
	public synchronized View getTypeView(short type) {
		if (type <= 0 || type > MAX_TYPE_CODE)
			return null;
		if (!validTypeCodes[type])
			return null;

		NameTable[] maps = new NameTable[size];
		View view = typeCache[type];
		if (view == null) {
			int i = 0;
			while (i < size) {
				// Codes 3, 15 and 16 all read the namespaces table. Only 15 and 16 get a TypedView
				// that keeps the code.
				switch (type) {
					case 1 :
						maps[i] = entries[i].variables;
						break;
					case 2 :
						maps[i] = entries[i].functions;
						break;
					case 5 :
						maps[i] = entries[i].types;
						break;
					case 3 :
					case 15 :
					case 16 :
						maps[i] = entries[i].namespaces;
						break;
					case 6 :
						maps[i] = entries[i].elements;
						break;
					case 11 :
						maps[i] = entries[i].modules;
						break;
					default : 
						break;
				}
				i++;
			}
			if (type == 15
					|| type == 16)
				typeCache[type] = new TypedView(
					names, 
					maps, 
					size, 
					type);
			else
				typeCache[type] = new SimpleView(
					names, 
					maps, 
					size);
		}
		return typeCache[type];
	}
	
	/**
	 * Construct view of given type with given name
	 */
	public synchronized View getNamedView(short type, String name) {
		if (type <= 0 || type > MAX_TYPE_CODE)
			return null;
		if (!validTypeCodes[type])
			return null;
		int n = size;
		int i = 0;
		NameTable map;
		while (i < n) {
			// Names are matched by reference, not equals, unlike the find methods. A null name
			// matches an entry whose name is null.
			if (names[i] == name)
				break;
			i++;
		}
		// An unknown name returns null and caches nothing.
		if (i == n)
			return null;
		if (keyedCache[i][type] == null) {
			map = null;
			switch (type) {
				case 1 :
					map = entries[i].variables;
					break;
				case 2 :
					map = entries[i].functions;
					break;
				case 5 :
					map = entries[i].types;
					break;
				case 3 :
				case 15 :
				case 16 :
					map = entries[i].namespaces;
					break;
				case 6 :
					map = entries[i].elements;
					break;
				case 11 :
					map = entries[i].modules;
					break;
				default :
					break;
			}
			if (type == 15
					|| type == 16)
				keyedCache[i][type] = new TypedView(
					name, 
					map, 
					type);
			else
				keyedCache[i][type] = new SimpleView(
					name, 
					map);
		}
		return keyedCache[i][type];
	}

	/**
	 * Collects the handles of all entries into one list, built once
	 */
	public synchronized HandleList getFieldList() {
		if (fieldList == null) {
			int total = 0;
			int i = 0;
			while (i < size) {
				// Only the first handleCount slots of each scope's handles array count. With
				// counts 2 and 3 the list has 5 handles, and the second scope's handles land at
				// positions 2 to 4, in entry order.
				total += entries[i].handleCount;
				i++;
			}
			Handle[] all = new Handle[total];
			int pos = 0;
			i = 0;
			while (i < size) {
				Scope entry = entries[i];
				System.arraycopy(entry.handles, 0, all, pos, entry.handleCount);
				pos += entry.handleCount;
				i++;
			}
			fieldList = new FieldList(all, all.length);
		}
		return fieldList;
	}

	public NamespaceInfo findNamespace(String qualifier, String name) {
		// A null name maps to Keys.DEFAULT to match the constructor's registration. A scope that
		// is not found gives null before any table lookup.
		Scope ns = (Scope) hashMap.get(orDefault(name));
		if (ns == null)
			return null;
		return (NamespaceInfo) ns.namespaces.get(qualifier);
	}

	public VariableInfo findVariable(String qualifier, String name) {
		Scope ns = (Scope) hashMap.get(orDefault(name));
		if (ns == null)
			return null;
		return (VariableInfo) ns.variables.get(qualifier);
	}

	public FunctionInfo findFunction(String qualifier, String name) {
		Scope ns = (Scope) hashMap.get(orDefault(name));
		if (ns == null)
			return null;
		return (FunctionInfo) ns.functions.get(qualifier);
	}

	public TypeInfo findType(String qualifier, String name) {
		Scope ns = (Scope) hashMap.get(orDefault(name));
		if (ns == null)
			return null;
		return (TypeInfo) ns.types.get(qualifier);
	}

	public ElementInfo findElement(String qualifier, String name) {
		Scope ns = (Scope) hashMap.get(orDefault(name));
		if (ns == null)
			return null;
		return (ElementInfo) ns.elements.get(qualifier);
	}

	public ModuleInfo findModule(String qualifier, String name) {
		Scope ns = (Scope) hashMap.get(orDefault(name));
		if (ns == null)
			return null;
		return (ModuleInfo) ns.modules.get(qualifier);
	}
	
	private static final String orDefault(String name) {
		// Gives null names a real key, so lookups and registration agree on it.
		return name == null ? Keys.DEFAULT : name; 
	}
	
}
