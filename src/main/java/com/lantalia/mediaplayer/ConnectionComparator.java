/*
 * Orders saved connections for the connection list, first by the numeric value of their source
 * type and then by title. Entries of type Local that have equal type values are treated as equal,
 * so a stable sort keeps their current order.
 */
package com.lantalia.mediaplayer;

import java.text.Collator;
import java.util.Comparator;

final class ConnectionComparator implements Comparator {

	/**
	 * Collator for the default locale, so titles sort by locale rules rather than by raw character
	 * codes.
	 */
	private final Collator collator;

	ConnectionComparator() {
		
		collator = Collator.getInstance();
	}

	public final int compare(Object o1, Object o2) {
		
		ConnectionInfo c1 = (ConnectionInfo)o1;
		ConnectionInfo c2 = (ConnectionInfo)o2;
		// A lower type value sorts first. Titles are compared only when both entries have the same
		// type value and are not both Local.
		if(c1.type.getValue() > c2.type.getValue()) 
			return 1;
		else if(c1.type.getValue() < c2.type.getValue()) 
			return -1;
		else if(c1.type == SourceType.Local && c2.type == SourceType.Local) 
			return 0;
		else 
			return collator.compare(c1.title, c2.title);
	}
}
