/*
 * Holds one saved connection: its source type, title, FTP-style settings and credentials. It can
 * also rebuild itself from the one-line text form that ConnectionStore writes. Parsing fills the
 * fields in order from a string split on " | ".
 */
package com.lantalia.mediaplayer;

public final class ConnectionInfo {

	public SourceType type;
	public String title;
	
	public String port;
	public String userId;
	public String password;
	public String serverType;
	public boolean passiveMode;
	public String encoding;
	
	/**
	 * Every String field except type starts as an empty string, so parse can fail part-way without
	 * leaving those fields null.
	 */
	public ConnectionInfo() {
		title = "";
		port = "";
		userId = "";
		password = "";
		serverType = "";
		passiveMode = false;
		encoding = "";
	}

	public ConnectionInfo(SourceType type, String title) {
		assign(type, title, "", "", "", "", false, "");
	}

	public ConnectionInfo(SourceType type, String title, String userId, String password, String serverType) {
		assign(type, title, "", userId, password, serverType, false, "");
	}

	public ConnectionInfo(SourceType type, String title, String port, String userId, String password, String serverType, boolean passiveMode, String encoding) {
		assign(type, title, port, userId, password, serverType, passiveMode, encoding);
	}
	
	/**
	 * Shared by the argument constructors. A null serverType or encoding leaves that field as it
	 * was, and in these constructors the field has not been set yet, so it stays null.
	 */
	private void assign(SourceType type, String title, String port, String userId, String password, String serverType, boolean passiveMode, String encoding) {
		
		this.type = type;
		this.title = title;
		this.port = port;
		this.userId = userId;
		this.password = password;
		if(serverType != null)
			this.serverType = serverType;
		this.passiveMode = passiveMode;
		if(encoding != null)
			this.encoding = encoding;
	}
	
	/**
	 * Expects "type | title | port | userId | password | serverType | passive" with an optional "
	 * | encoding" on the end. For example, "1 | Home | 21 | user | pw | x | true | UTF-8" gives
	 * type fromValue(1), port "21", passiveMode true and encoding "UTF-8". Returns false on any
	 * exception, but fields assigned before the failure keep their new values.
	 */
	public final boolean parse(String data) {
		
		boolean parsed = true;
		int start = 0;
		
		try {
			
			//type
			start = 0;
			// If a separator is missing, indexOf returns -1 and substring throws. That falls into
			// the catch, so any of the first six fields being absent makes parse return false.
			int mark = data.indexOf(" | ", start);
			String field = data.substring(start, mark); start = mark + 3;
			type = SourceType.fromValue(Integer.parseInt(field.trim()));
			
			//title
			mark = data.indexOf(" | ", start);
			field = data.substring(start, mark); start = mark + 3;		
			title = field;

			//port
			mark = data.indexOf(" | ", start);
			field = data.substring(start, mark); start = mark + 3;
			port = field;
			
			//userId
			mark = data.indexOf(" | ", start);
			field = data.substring(start, mark); start = mark + 3;		
			userId = field;

			//password
			mark = data.indexOf(" | ", start);
			field = data.substring(start, mark); start = mark + 3;		
			password = field;

			//serverType
			mark = data.indexOf(" | ", start);
			field = data.substring(start, mark); start = mark + 3;
			serverType = field;

			//passive mode, followed by an optional encoding
			mark = data.indexOf(" | ", start);
			// With no seventh separator, the rest of the line is the passive flag and encoding
			// keeps its previous value. Passive mode is only ever set to true here, and any other
			// text leaves it unchanged.
			if(mark == -1) 
			{
				field = data.substring(start);
				if(field.equals("true"))
					passiveMode = true;				
			}
			else
			{
				field = data.substring(start, mark); 
				start = mark + 3;		
				if(field.equals("true"))
					passiveMode = true;

				field = data.substring(start);				
				encoding = field;				
			}
			
		} catch (Exception e) {
			parsed = false;
		}
		
		return parsed;
	}
}
