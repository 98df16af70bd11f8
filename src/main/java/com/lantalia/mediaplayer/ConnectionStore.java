/*
 * Keeps the list of saved connections and mirrors it into the app's private shared preferences.
 * The constructor loads it once. Every set, add or remove changes the in-memory Vector, then sorts
 * it and rewrites all entries. Because of that sort, an index a caller used before a change may
 * point to a different entry afterwards.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public final class ConnectionStore {
	
	public Context context;
	public Vector connections;
	private static final Comparator COMPARATOR;

	public ConnectionStore(Context context) {
    
		this.context = context;
		// Reads a count key and then one string per index. Entries that fail to parse are dropped
		// silently, so the list can be shorter than the stored count.
		SharedPreferences saved = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
		int connection_count = saved.getInt("DiceConnectionInfoCount", 0);
    
		connections = new Vector();
		for(int i=0; i < connection_count; ++i) {
			ConnectionInfo info = new ConnectionInfo();
			if(info.parse(saved.getString("DiceConnectionInfo" + i, ""))) {
				connections.add(info);
			}
		}
	}

	private void save() {
		
		SharedPreferences.Editor editor; 
		editor = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
		
		// Sorts the live Vector in place, so positions seen through get() change after every save.
		Collections.sort(connections, COMPARATOR);
		// Keys at indexes at or above the new count are not removed. The constructor never reads
		// them because it stops at the count.
		editor.putInt("DiceConnectionInfoCount", connections.size());
		for(int i=0; i < connections.size(); ++i) {
			ConnectionInfo info = (ConnectionInfo) connections.get(i);
			String entry = info.type.getValue() + " | " + info.title + " | " + info.port + " | " + info.userId + " | " + info.password + " | " + info.serverType + " | " + info.passiveMode + " | " + info.encoding;
			editor.putString("DiceConnectionInfo" + i, entry);
		}
		// commit writes synchronously and blocks the calling thread until the preferences are
		// stored.
		editor.commit();
	}

	public final int count() {
		return connections == null ? 0 : connections.size();
	}

	public final int countByType(SourceType type) {
		
		int count = 0;
		for(int i=0; i < connections.size(); ++i)
			if(((ConnectionInfo)connections.get(i)).type == type) 
				count++;
		return count;
	}

	public final ConnectionInfo get(int no) {
    
		return connections == null ? null : (ConnectionInfo) connections.get(no);
	}

	public final void set(int no, ConnectionInfo info) {
		
		connections.set(no, info); 
		save();
	}

	public final void add(ConnectionInfo info) {
		
		connections.add(info); 
		save();
	}

	public final void remove(int no) {
		
		connections.remove(no); 
		save();
	}
  
	static 
	{
		COMPARATOR = new ConnectionComparator();
	}	
}
