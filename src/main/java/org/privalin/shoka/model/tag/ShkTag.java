/*
 * Interns tags by name in a static, sorted registry, so get returns the same instance for the same
 * name. Equality and hashing compare names only, so tags that come from deserialization or setTags
 * still match the interned ones.
 */
package org.privalin.shoka.model.tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class ShkTag implements Serializable {
	private static final long serialVersionUID = 8782996291880005155L;
	
	private final String mName;
	
	private static Map<String, ShkTag> mInstances = new TreeMap<String, ShkTag>();
	
	/**
	 * A null name makes the TreeMap throw a NullPointerException.
	 */
	public static ShkTag get(String pTag) {
		ShkTag vRet = null;
		if (mInstances.containsKey(pTag)) vRet = mInstances.get(pTag);
		else {
			vRet = new ShkTag(pTag);
			mInstances.put(pTag, vRet);
		}
		
		return vRet;
	}
	
	public static void cleanup() {
		mInstances.clear();
	}
	
	public static Collection<String> getTags() {
		return new ArrayList<String>(mInstances.keySet());
	}
	
	/**
	 * Replaces the whole registry, and later get calls return these instances. If two tags share a
	 * name, the last one wins.
	 */
	public static void setTags(Collection<ShkTag> pTags) {
		mInstances = new TreeMap<String, ShkTag>();
		for (ShkTag s : pTags) mInstances.put(s.getName(), s);
	}
	
	private ShkTag(String pName) {
		mName = pName;
	}
	
	@Override
	public String toString() {
		return String.format("[tag:%s]", mName);
	}

	@Override
	public boolean equals(Object pObj) {
		if (pObj instanceof ShkTag) {
			ShkTag vOtherTag = (ShkTag)pObj;
			return mName.equals(vOtherTag.getName());
		} else return false;
	}

	@Override
	public int hashCode() {
		return mName.hashCode();
	}

	public String getName() {return mName;}
}
