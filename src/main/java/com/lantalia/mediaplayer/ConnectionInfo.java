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
	
	public final boolean parse(String d) {
		
		boolean parsed = true;
		int t = 0;
		
		try {
			
			//type
			t = 0;
			int mark = d.indexOf(" | ", t);
			String b = d.substring(t, mark); t = mark + 3;
			type = SourceType.fromValue(Integer.parseInt(b.trim()));
			
			//title
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;		
			title = b;

			//port
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;
			port = b;
			
			//userId
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;		
			userId = b;

			//password
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;		
			password = b;

			//serverType
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;
			serverType = b;

			//passive mode, followed by an optional encoding
			mark = d.indexOf(" | ", t);
			if(mark == -1) 
			{
				b = d.substring(t);
				if(b.equals("true"))
					passiveMode = true;				
			}
			else
			{
				b = d.substring(t, mark); 
				t = mark + 3;		
				if(b.equals("true"))
					passiveMode = true;

				b = d.substring(t);				
				encoding = b;				
			}
			
		} catch (Exception e) {
			parsed = false;
		}
		
		return parsed;
	}
}
